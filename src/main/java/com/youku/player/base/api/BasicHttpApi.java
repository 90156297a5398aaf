package com.youku.player.base.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import com.youku.player.base.api.exception.ParseException;
import com.youku.player.base.api.exception.PlayerException;
import com.youku.player.manager.AppContext;

import java.io.IOException;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Api 基础请求操作 未添加任何对象操作
 */
public class BasicHttpApi extends AbstractHttpApi {

	public BasicHttpApi(DefaultHttpClient httpClient, String packageName) {
		super(httpClient, packageName);
	}

	@Override
	public HttpClient getHttpClient() {
		// reset proxy when on a mobile network
		NetworkInfo networkInfo = ((ConnectivityManager) AppContext.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// On a mobile network the client takes the system proxy; on Wi-Fi, or with no active
		// network, the proxy left from a mobile network is cleared.
		if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
			final String proxHost = Proxy.getDefaultHost();
			final int port = Proxy.getDefaultPort();

			// A port of -1 means no system proxy. The proxy is then cleared so requests do not
			// reuse one left from an earlier connection.
			if (proxHost != null && port != -1) {
				final HttpHost proxy = new HttpHost(proxHost, port);
				mHttpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
			} else {
				mHttpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, null);
			}
		} else {
			mHttpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, null);
		}

		// The proxy is stored on the shared client, so it applies to every later request.
		return mHttpClient;
	}

	@Override
	public <T> T doHttpRequest(String paramString, RequestParam<T> param) throws ParseException, com.youku.player.base.api.exception.SecurityException, PlayerException,
	IOException {
		return executeHttpRequest(paramString, param);
	}

}
