package com.mirorix.malus.helper.i18n;

import androidx.annotation.Keep;

import ki.a_2;
import ki.b_2;

@Keep
public enum I18nLocale {
    CHINESE, ENGLISH;

    /**
     * Built once from values(), so every getEntries call returns this same object.
     */
    private static final a_2 $ENTRIES = b_2.a(values());

    public static a_2 getEntries() {
        return $ENTRIES;
    }
}
