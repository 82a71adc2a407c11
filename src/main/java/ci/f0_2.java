/*
 * Holds one shared instance in a, and the private constructor stops any other instance being made.
 */
package ci;

public final class f0_2 {

    public static final f0_2 a = new f0_2();

    private f0_2() {
    }
}
