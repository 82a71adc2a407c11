package ci;

final class k_2 {
    private k_2() {
    }

    public static final k_2 a = new k_2();

    /**
     * Each call returns a new KotlinVersion built from 2, 2, 0.
     */
    public static final kotlin.KotlinVersion a() {
        return new kotlin.KotlinVersion(2, 2, 0);
    }
}
