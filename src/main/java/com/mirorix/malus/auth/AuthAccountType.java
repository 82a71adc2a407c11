/*
 * Lists the two account kinds, mobile and email, and getEntries returns one list built once from
 * values(), in declaration order.
 */
package com.mirorix.malus.auth;

import androidx.annotation.Keep;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

@Keep
public enum AuthAccountType {

    MOBILE,
    EMAIL;

    private static final EnumEntries<AuthAccountType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<AuthAccountType> getEntries(){
        return $ENTRIES;
    }

}
