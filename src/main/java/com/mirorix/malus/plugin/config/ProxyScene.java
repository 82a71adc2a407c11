/*
 * Declares two constants, MEDIA and GAME, and returns a Kotlin EnumEntries list that is built once
 * from values() and cached.
 */
package com.mirorix.malus.plugin.config;

import androidx.annotation.Keep;

@Keep
public enum ProxyScene {
    MEDIA, GAME;

    private static final kotlin.enums.EnumEntries<ProxyScene> $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries<ProxyScene> getEntries() {
        return $ENTRIES;
    }
}
