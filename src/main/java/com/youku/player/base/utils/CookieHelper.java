package com.youku.player.base.utils;

import com.youku.player.base.api.RequestParam;

public class CookieHelper {

    /**
     * The cookie that the request sends when its isSetCookie is on.
     */
    public static void setRequestCookie(RequestParam<?> param, String cookie) {
        if (param != null) {
            param.cookie = cookie;
        }
    }
}
