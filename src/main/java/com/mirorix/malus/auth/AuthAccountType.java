package com.mirorix.malus.auth;

import androidx.annotation.Keep;

import ki.a_2;
import ki.b_2;

@Keep
public enum AuthAccountType {

    MOBILE,
    EMAIL;

    /**
     * Built once; getEntries always returns this same object.
     */
    private static final a_2 $ENTRIES = b_2.a(values());

    public static a_2 getEntries(){
        return $ENTRIES;
    }

}
