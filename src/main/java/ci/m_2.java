/*
 * Public abstract subclass of the package-private o_2, adding no members.
 */
package ci;

public abstract class m_2 extends o_2 {
}
