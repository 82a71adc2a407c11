/*
 * Interface with a boolean method b and an Object-returning getValue.
 */
package ci;

public interface l_2 {

    boolean b();

    Object getValue();

}
