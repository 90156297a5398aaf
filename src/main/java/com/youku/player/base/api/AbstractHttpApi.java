/*
 * Builds a GET or POST for a url, sends it through the client that the subclass's getHttpClient
 * returns, and reads the body as UTF-8 text. The body then goes to the RequestParam's validator,
 * and after that to JSONUtil.consume with the param's parser. Subclasses supply the client and
 * doHttpRequest, and executeHttpRequest is the path they share. Cookies carry from one request to
 * the next through the user cookie in PlayerSettings: a Set-Cookie answer is saved there when the
 * param's isUpdateCookie is on.
 */
package com.youku.player.base.api;

import android.text.TextUtils;

import com.youku.player.base.api.exception.ParseException;
import com.youku.player.base.api.exception.PlayerException;
import com.youku.player.base.logger.LG;
import com.youku.player.base.utils.JSONUtil;
import com.youku.player.manager.AppContext;
import com.youku.player.setting.PlayerSettings;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Sends API requests through the client that getHttpClient gives and turns the answers into
 * results.
 */
public abstract class AbstractHttpApi {

    private static final String TAG = "AbstractHttpApi";

    /**
     * Kept for subclasses. executeHttpRequest never reads this field; it asks getHttpClient for
     * the client.
     */
    protected final DefaultHttpClient mHttpClient;

    /**
     * Sent as the User-Agent header of every request that executeHttpRequest builds.
     */
    protected final String mPackageName;

    public AbstractHttpApi(DefaultHttpClient httpClient, String packageName) {
        mHttpClient = httpClient;
        mPackageName = packageName;
    }

    public abstract HttpClient getHttpClient();

    public abstract <T> T doHttpRequest(String url, RequestParam<T> param) throws ParseException, com.youku.player.base.api.exception.SecurityException, PlayerException,
            IOException;

    /**
     * Sends the request, keeps a returned cookie when asked, lets the param's validator check the
     * answer and its parser read it.
     */
    @SuppressWarnings("unchecked")
    public <T> T executeHttpRequest(String url, RequestParam<T> param) throws ParseException, com.youku.player.base.api.exception.SecurityException, PlayerException,
            IOException {
        LG.d(TAG, "executeHttpRequest url : " + url);
        // A POST is sent with no body, so every parameter has to travel in the url's query.
        HttpRequestBase request = param.isGet ? new HttpGet(url) : new HttpPost(url);
        request.addHeader("User-Agent", mPackageName);
        // Both conditions must hold: a request with isSetCookie on but an empty or null cookie
        // goes out with no Cookie header.
        if (param.isSetCookie && !TextUtils.isEmpty(param.cookie)) {
            request.addHeader("Cookie", param.cookie);
        }
        HttpResponse response = getHttpClient().execute(request);
        int statusCode = response.getStatusLine().getStatusCode();
        // A response with no entity becomes "". If the validator lets that through,
        // JSONUtil.consume rejects it with IOException("empty content").
        String content = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), "UTF-8");

        // Only the first Set-Cookie header is read; any later ones in the same answer are dropped.
        Header setCookie = response.getFirstHeader("Set-Cookie");
        if (param.isUpdateCookie && setCookie != null) {
            String cookie = setCookie.getValue();
            String saved = PlayerSettings.getUserCookie(AppContext.getContext());
            // For example, with saved "a=1" and a new "b=2", "a=1; b=2" is stored. With
            // isCoverCookie on, or with nothing saved, "b=2" alone is stored.
            if (!param.isCoverCookie && !TextUtils.isEmpty(saved)) {
                cookie = saved + "; " + cookie;
            }
            PlayerSettings.setUserCookie(AppContext.getContext(), cookie);
        }

        // The validator runs before parsing, so a 401 surfaces as SecurityException rather than as
        // a ParseException of the error body. With no validator, an error body goes straight to
        // the parser.
        if (param.validator != null) {
            param.validator.validate(statusCode, content);
        }
        // The cast is unchecked. If the parser's class does not match T, the ClassCastException
        // appears only where the caller assigns the result.
        return (T) JSONUtil.consume(param.parser, content);
    }
}
