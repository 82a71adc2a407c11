/*
 * Singleton held in a, whose string form is always the text kotlin.Unit.
 */
package ci;

public final class i0_2 {

    private i0_2() {
    }

    public static final i0_2 a = new i0_2();

    @Override
    public String toString() {
        return "kotlin.Unit";
    }
}
