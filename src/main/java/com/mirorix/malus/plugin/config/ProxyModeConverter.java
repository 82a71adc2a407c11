/*
 * Turns ProxyMode values into JSON strings and back, using the shared Json instance from
 * AppContext and ProxyMode's serializer; null maps to null in both directions.
 */
package com.mirorix.malus.plugin.config;

import app.context.AppContext;

public final class ProxyModeConverter {
    public final String encode(ProxyMode value) {
        if (value == null) {
            return null;
        }
        return AppContext.INSTANCE.getJson().encodeToString(ProxyMode.Companion.serializer(), value);
    }

    public final ProxyMode decode(String value) {
        if (value == null) {
            return null;
        }
        return AppContext.INSTANCE.getJson().decodeFromString(ProxyMode.Companion.serializer(), value);
    }
}
