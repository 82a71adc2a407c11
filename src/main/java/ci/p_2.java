package ci;

public enum p_2 {
    SYNCHRONIZED,
    PUBLICATION,
    NONE;

    /**
     * Built once from values() when the enum initializes.
     */
    private static final ki.a_2 e = ki.b_2.a(values());
}
