/*
 * Annotation with no elements; with no @Retention it is kept only in class files.
 */
package ci;

public @interface s_2 {
}
