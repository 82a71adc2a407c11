package ci;

final class k_2 {
    private k_2() {
    }

    public static final k_2 a = new k_2();

    /**
     * Each call returns a new j_2 built from 2, 2, 0.
     */
    public static final j_2 a() {
        return new j_2(2, 2, 0);
    }
}
