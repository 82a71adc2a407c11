/*
 * Turns Route values into JSON strings and back, using the shared Json instance from AppContext
 * and Route's serializer; null maps to null in both directions.
 */
package com.mirorix.malus.plugin.config;

import app.context.AppContext;

public final class RouteConverter {
    public final String encode(Route value) {
        if (value == null) {
            return null;
        }
        return AppContext.INSTANCE.getJson().encodeToString(Route.Companion.serializer(), value);
    }

    public final Route decode(String value) {
        if (value == null) {
            return null;
        }
        return AppContext.INSTANCE.getJson().decodeFromString(Route.Companion.serializer(), value);
    }
}
