/*
 * Checks that the HTTP client of BasicHttpApi takes its default proxy from the active network
 * type. Each call to getHttpClient reflects the network and the system properties as they are at
 * that moment. Robolectric's ConnectivityManager shadow sets the network. The http.proxyHost and
 * http.proxyPort properties give the proxy.
 */
package com.youku.player.base.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.youku.player.base.utils.PreferencesUtil;
import com.youku.player.manager.AppContext;

import org.apache.http.HttpHost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class BasicHttpApiTest {

    @Before
    public void setUp() {
        // Drops the static preferences handle so that no test reuses one opened for another
        // application instance.
        PreferencesUtil.sp = null;
        AppContext.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // The proxy properties belong to the whole process, so leaving them set would change later
        // tests.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private static void activeNetwork(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow network is connected and available, with the given type and subtype 0.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * On a mobile network the client takes the system proxy, or none; on Wi-Fi it has none.
     */
    @Test
    public void mobileNetworkUsesTheSystemProxy() {
        BasicHttpApi api = new BasicHttpApi(new DefaultHttpClient(), "pkg");
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "3128");
        activeNetwork(ConnectivityManager.TYPE_MOBILE);
        assertEquals(new HttpHost("127.0.0.1", 3128), proxyOf(api));

        // On Wi-Fi the client has no proxy, even though both properties are still set.
        activeNetwork(ConnectivityManager.TYPE_WIFI);
        assertNull(proxyOf(api));

        activeNetwork(ConnectivityManager.TYPE_MOBILE);
        assertEquals(new HttpHost("127.0.0.1", 3128), proxyOf(api));
        // With the host property cleared, the port alone does not give a proxy.
        System.clearProperty("http.proxyHost");
        assertNull(proxyOf(api));
    }

    private static Object proxyOf(BasicHttpApi api) {
        return api.getHttpClient().getParams().getParameter(ConnRoutePNames.DEFAULT_PROXY);
    }
}
