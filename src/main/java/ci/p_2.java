/*
 * Three-constant enum with a private entries list built once from values().
 */
package ci;

public enum p_2 {
    SYNCHRONIZED,
    PUBLICATION,
    NONE;

    private static final kotlin.enums.EnumEntries<p_2> e = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
