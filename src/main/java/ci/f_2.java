package ci;

public enum f_2 {
    WARNING,
    ERROR,
    HIDDEN;

    /**
     * Built once from values() when the enum initializes.
     */
    private static final ki.a_2 e = ki.b_2.a(values());
}
