package ci;

public abstract class y_2 {
    /**
     * Keeps argument order and creates a new Pair on every call.
     */
    public static final kotlin.Pair a(Object first, Object second) {
        return new kotlin.Pair(first, second);
    }
}
