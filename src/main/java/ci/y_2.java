package ci;

public abstract class y_2 {
    /**
     * Keeps argument order and creates a new r_2 on every call.
     */
    public static final r_2 a(Object first, Object second) {
        return new r_2(first, second);
    }
}
