package com.youku.player.stub;

import com.youku.pcdn.sdk.Container;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the native P2P accelerator library pcdn_sdk behind Container, which can't be had
 * here: only the calls P2PAcceleraterUtils makes. Start records its parameters, the 8th being
 * the local port; the address of a URL is that URL on the local port.
 */
@Implements(Container.class)
public class ShadowContainer {

    /** The parameters of the running start, null when stopped. */
    private static String[] sStartParams;

    @Implementation
    protected static int pcdn_start(String p1, String p2, String p3, String p4, String p5,
            String p6, String p7, String p8, String p9) {
        sStartParams = new String[] {p1, p2, p3, p4, p5, p6, p7, p8, p9};
        return 0;
    }

    @Implementation
    protected static int pcdn_stop(String names) {
        sStartParams = null;
        return 0;
    }

    /**
     * "http://127.0.0.1:<port>/<name>?url=<url-encoded url>", or the url itself when not started.
     */
    @Implementation
    protected static String pcdn_address(String name, String url, int index) {
        if (sStartParams == null) {
            return url;
        }
        return "http://127.0.0.1:" + sStartParams[7] + "/" + name + "?url="
                + URLEncoder.encode(url, StandardCharsets.UTF_8);
    }

    @Resetter
    public static void reset() {
        sStartParams = null;
    }
}
