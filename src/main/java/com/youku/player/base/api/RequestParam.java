package com.youku.player.base.api;

import com.youku.player.base.api.validator.OpenAPIValidator;
import com.youku.player.base.parser.JSONParser;

/**
 * One API request: its url, how the answer is checked and parsed, and its cookie handling.
 */
public class RequestParam<T> {

    public String url;

    public final JSONParser parser;

    public final OpenAPIValidator validator;

    /** Requests are sent with GET. */
    public final boolean isGet;

    /** Sends cookie with the request. */
    public boolean isSetCookie;

    /** Keeps a cookie that the answer returns, appended to the saved one ... */
    public boolean isUpdateCookie;

    /** ... or replacing it. */
    public boolean isCoverCookie;

    public String cookie;

    public RequestParam(JSONParser parser, OpenAPIValidator validator, boolean isGet) {
        this.parser = parser;
        this.validator = validator;
        this.isGet = isGet;
    }
}
