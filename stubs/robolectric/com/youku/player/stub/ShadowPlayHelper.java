package com.youku.player.stub;

import com.youku.utils.PlayHelper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native library playhelper behind PlayHelper, which can't be had here: the
 * "signed" URL is the URL carrying the values it was given as query parameters. It decodes
 * nothing and computes no real signature.
 */
@Implements(PlayHelper.class)
public class ShadowPlayHelper {

    @Implementation
    protected static String nativeGetEncryptUrl(String url, String vid, String token, String oip,
            String sid, String guid, int flag, int ctype) {
        return url + (url.contains("?") ? "&" : "?") + "vid=" + vid + "&sid=" + sid + "&token=" + token
                + "&oip=" + oip + "&guid=" + guid + "&flag=" + flag + "&ctype=" + ctype;
    }
}
