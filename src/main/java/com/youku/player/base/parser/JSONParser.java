/*
 * Wraps Gson so that any failure to read an answer reaches callers as ParseException.
 */
package com.youku.player.base.parser;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.youku.player.base.api.exception.ParseException;

/**
 * Reads an API answer into the class it was made with.
 */
public class JSONParser {

    private final Class<?> clazz;

    public JSONParser(Class<?> clazz) {
        this.clazz = clazz;
    }

    public Object parse(String content) throws ParseException {
        try {
            Object result = new Gson().fromJson(content, clazz);
            // Gson returns null for a body that is the literal null, and that is rejected here as
            // empty.
            if (result == null) {
                throw new ParseException("empty answer");
            }
            return result;
        } catch (JsonParseException e) {
            // Gson's syntax errors are subclasses of JsonParseException, so they land here too.
            throw new ParseException(e.getMessage());
        }
    }
}
