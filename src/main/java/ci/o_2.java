/*
 * Package-private abstract subclass of n_2 that adds no members of its own.
 */
package ci;

abstract class o_2 extends n_2 {

}
