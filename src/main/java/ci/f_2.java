/*
 * Three-constant enum whose private entries list is built once from values().
 */
package ci;

public enum f_2 {
    WARNING,
    ERROR,
    HIDDEN;

    private static final kotlin.enums.EnumEntries<f_2> e = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
