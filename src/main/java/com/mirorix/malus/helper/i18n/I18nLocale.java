/*
 * Declares the two locale constants, CHINESE and ENGLISH, and returns a Kotlin EnumEntries list
 * that is built once from values() and cached.
 */
package com.mirorix.malus.helper.i18n;

import androidx.annotation.Keep;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

@Keep
public enum I18nLocale {
    CHINESE, ENGLISH;

    private static final EnumEntries<I18nLocale> ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<I18nLocale> getEntries() {
        return ENTRIES;
    }
}
