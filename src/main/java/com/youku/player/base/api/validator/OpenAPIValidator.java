/*
 * Decides from the HTTP status and the body whether an answer may go on to be parsed.
 */
package com.youku.player.base.api.validator;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.youku.player.base.api.exception.PlayerException;
import com.youku.player.base.api.exception.SecurityException;

/**
 * Checks an API answer before it is parsed. An HTTP status other than 200 and an error answer,
 * {"error":{"code":..,"description":..}}, become exceptions; 401 and 403 are SecurityException.
 */
public class OpenAPIValidator {

    public void validate(int statusCode, String content) throws PlayerException, SecurityException {
        // These two statuses are checked first so they are not reported as PlayerException.
        if (statusCode == 401 || statusCode == 403) {
            throw new SecurityException(statusCode, content);
        }
        if (statusCode != 200) {
            // The raw body becomes the exception's message.
            throw new PlayerException(statusCode, content);
        }
        checkErrorAnswer(content);
    }

    private static void checkErrorAnswer(String content) throws PlayerException {
        JsonElement root;
        try {
            // A body that is not JSON passes this check and is left for the parser to reject.
            root = JsonParser.parseString(content);
        } catch (RuntimeException e) {
            return;
        }
        if (root.isJsonObject() && root.getAsJsonObject().has("error")) {
            JsonObject error = root.getAsJsonObject().getAsJsonObject("error");
            // A missing code gives 0 and a missing description gives "". For example,
            // {"error":{"code":1002}} throws PlayerException(1002, "").
            int code = error.has("code") ? error.get("code").getAsInt() : 0;
            String description = error.has("description") ? error.get("description").getAsString() : "";
            throw new PlayerException(code, description);
        }
    }
}
