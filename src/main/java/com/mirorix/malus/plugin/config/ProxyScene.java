package com.mirorix.malus.plugin.config;

import androidx.annotation.Keep;

@Keep
public enum ProxyScene {
    MEDIA, GAME;

    /**
     * Created once when the class loads; getEntries always hands back this same instance.
     */
    private static final ki.a_2 $ENTRIES = ki.b_2.a(values());

    public static ki.a_2 getEntries() {
        return $ENTRIES;
    }
}
