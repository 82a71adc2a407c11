/*
 * Abstract subclass of h_2 with no members, so only its subclasses can be instantiated.
 */
package ci;

public abstract class g_2 extends h_2 {
}
