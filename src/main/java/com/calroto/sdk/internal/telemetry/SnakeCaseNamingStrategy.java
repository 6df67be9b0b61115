/*
 * Gson naming hook that drops a leading lowercase m from a field name, then splits the rest before
 * each uppercase letter and lowercases the pieces.
 */
package com.calroto.sdk.internal.telemetry;

import com.google.gson.FieldNamingStrategy;

import java.lang.reflect.Field;
import java.util.regex.Pattern;

/**
 * Convert camel-case Java fields to snake_case serialized objects.
 */
class SnakeCaseNamingStrategy implements FieldNamingStrategy {
    private static final Pattern UPPERCASE_BOUNDARY = Pattern.compile("(?=\\p{Lu})");

    @Override
    public String translateName(Field f) {
        if (f.getName().startsWith("m")) {
            return toSnakeCase(f.getName().substring(1));
        }
        return toSnakeCase(f.getName());
    }

    /**
     * Each capital starts a new piece joined by an underscore, so deviceModel becomes device_model
     * and abcURL becomes abc_u_r_l.
     */
    static String toSnakeCase(String name) {
        String[] names = UPPERCASE_BOUNDARY.split(name);
        StringBuffer result = new StringBuffer();
        for (String temp : names) {
            if (result.length() > 0) {
                result.append("_");
            }
            result.append(temp.toLowerCase());
        }
        return result.toString();
    }
}
