package com.youku.player.base.utils;

import com.youku.player.base.api.exception.ParseException;
import com.youku.player.base.api.exception.PlayerException;
import com.youku.player.base.parser.JSONParser;
import com.youku.player.base.api.validator.OpenAPIValidator;

import java.io.IOException;

public class JSONUtil {

    /**
     * Turns an answer body into the parser's class; an error answer throws PlayerException and an
     * empty body IOException.
     */
    public static Object consume(JSONParser parser, String content) throws PlayerException, IOException, ParseException {
        if (content == null || content.length() == 0) {
            throw new IOException("empty content");
        }
        OpenAPIValidator.checkErrorAnswer(content);
        return parser.parse(content);
    }
}
