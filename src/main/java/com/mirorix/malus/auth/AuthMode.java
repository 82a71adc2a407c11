/*
 * Tells signing up apart from logging in, and getEntries hands back one shared immutable list of
 * both, with SIGNUP first.
 */
package com.mirorix.malus.auth;

import androidx.annotation.Keep;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

@Keep
public enum AuthMode {

    SIGNUP,
    LOGIN;

    private static final EnumEntries<AuthMode> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<AuthMode> getEntries(){
        return $ENTRIES;
    }

}
