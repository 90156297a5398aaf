package com.youku.player.base.utils;

import com.youku.player.base.api.exception.ParseException;
import com.youku.player.base.api.exception.PlayerException;
import com.youku.player.base.parser.JSONParser;

import java.io.IOException;

public class JSONUtil {

    /**
     * Turns an answer body, already checked by the request's validator, into the parser's class;
     * an empty body throws IOException.
     */
    public static Object consume(JSONParser parser, String content) throws PlayerException, IOException, ParseException {
        if (content == null || content.length() == 0) {
            throw new IOException("empty content");
        }
        return parser.parse(content);
    }
}
