/*
 * Builds RequestParams for the live, video, pause-advert and config endpoints. Each is a GET with
 * an OpenAPIValidator and a JSONParser for its answer class, and all are sent through one
 * BasicHttpApi over a pooling client. buildUri gives every url its host, guid and package. It
 * reads the AppContext instance, so AppContext.init must run before any params are built.
 * refreshPlayerConfig pairs a config request with saving the answer and its P2P switch, while
 * getImage skips the validator and parser entirely.
 */
package com.youku.player.base.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.youku.player.base.api.exception.ParseException;
import com.youku.player.base.api.exception.PlayerException;
import com.youku.player.base.api.validator.OpenAPIValidator;
import com.youku.player.base.logger.LG;
import com.youku.player.base.parser.JSONParser;
import com.youku.player.base.utils.PlayerUACheckUtils;
import com.youku.player.entity.AdInfo;
import com.youku.player.entity.LiveInfo;
import com.youku.player.entity.PlayerDecodeConfig;
import com.youku.player.entity.RequestResult;
import com.youku.player.entity.VideoInfo;
import com.youku.player.manager.AppContext;
import com.youku.player.setting.PlayerSettings;
import com.youku.player.setting.ReleaseConfig;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.util.EntityUtils;

/**
 * The player's API client, over BasicHttpApi. Requests go to ReleaseConfig.PLAYER_SDK_HOST_CIBN.
 */
public class YoukuPlayerClient {

    private static final String TAG = "YoukuPlayerClient";

    private final BasicHttpApi mHttpApi;

    /**
     * The pooling connection manager lets the detail loader and the config refresh share the client.
     */
    public YoukuPlayerClient(String packageName) {
        mHttpApi = new BasicHttpApi(new DefaultHttpClient(new PoolingClientConnectionManager()), packageName);
    }

    public <T> T request(RequestParam<T> param) throws ParseException, com.youku.player.base.api.exception.SecurityException, PlayerException, IOException {
        // The address comes from param.url, which the static builders below fill, not from a
        // separate argument.
        return mHttpApi.doHttpRequest(param.url, param);
    }

    /**
     * Downloads and decodes an image, as an item's pause advert; IOException when it can't be had.
     */
    public Bitmap getImage(String url) throws IOException {
        // This goes straight to the client: no User-Agent header and no cookie are added, and no
        // validator runs.
        HttpResponse response = mHttpApi.getHttpClient().execute(new HttpGet(url));
        // The body is read fully even for a non-200 status. Both a bad status and bytes that
        // BitmapFactory cannot decode (it returns null) end in the IOException below.
        byte[] data = EntityUtils.toByteArray(response.getEntity());
        Bitmap image = response.getStatusLine().getStatusCode() == 200 ? BitmapFactory.decodeByteArray(data, 0, data.length) : null;
        if (image == null) {
            throw new IOException("no image at " + url);
        }
        return image;
    }

    /**
     * Fetches the device config when the saved one is missing or stale, and saves it with the P2P
     * switch it carries.
     */
    public void refreshPlayerConfig(Context context) throws ParseException, com.youku.player.base.api.exception.SecurityException, PlayerException, IOException {
        // When the saved config is still valid, no network request is made.
        if (PlayerUACheckUtils.checkSaveUAIsValid(context)) {
            return;
        }
        // Any request or parse failure propagates from here and nothing is saved.
        RequestResult<PlayerDecodeConfig> result = request(getPlayerConfigParams());
        // What is saved is the whole RequestResult, including status, code, desc and the raw
        // results, serialised again by Gson and passed through getSaveUARequest.
        PlayerSettings.setPlayerUA(context, PlayerUACheckUtils.getSaveUARequest(new Gson().toJson(result)));
        // getResult gives null when the answer has no results. The P2P switch is then saved as
        // off, as it is for any p2p value other than 1.
        PlayerDecodeConfig config = result.getResult(PlayerDecodeConfig.class);
        PlayerSettings.setPlayP2PSwitch(context, PlayerUACheckUtils.P2PSaveContent(config != null && config.p2p == 1));
        LG.d(TAG, "refreshPlayerConfig saved.");
    }

    public static RequestParam<LiveInfo> getLiveParams(String liveId, String liveName) {
        RequestParam<LiveInfo> param = new RequestParam<LiveInfo>(new JSONParser(LiveInfo.class), new OpenAPIValidator(), true);
        // A null live name is sent as an empty live_name parameter, not left out.
        param.url = buildUri("/player/live").appendQueryParameter("live_id", liveId)
                .appendQueryParameter("live_name", liveName == null ? "" : liveName).build().toString();
        return param;
    }

    /**
     * The video detail in the given language, or the video's default one when it is empty.
     */
    public static RequestParam<VideoInfo> getVideoParams(String vid, String langCode) {
        RequestParam<VideoInfo> param = new RequestParam<VideoInfo>(new JSONParser(VideoInfo.class), new OpenAPIValidator(), true);
        Uri.Builder builder = buildUri("/player/video").appendQueryParameter("vid", vid);
        // For a null or empty code, lang is left out so the server picks the video's default.
        if (!TextUtils.isEmpty(langCode)) {
            builder.appendQueryParameter("lang", langCode);
        }
        param.url = builder.build().toString();
        return param;
    }

    public static RequestParam<AdInfo> getPauseAdParams(String vid) {
        RequestParam<AdInfo> param = new RequestParam<AdInfo>(new JSONParser(AdInfo.class), new OpenAPIValidator(), true);
        param.url = buildUri("/player/pause_ad").appendQueryParameter("vid", vid).build().toString();
        return param;
    }

    public static RequestParam<RequestResult<PlayerDecodeConfig>> getPlayerConfigParams() {
        // The parser reads the raw RequestResult class, so results stays a JsonElement until
        // refreshPlayerConfig names PlayerDecodeConfig through getResult.
        RequestParam<RequestResult<PlayerDecodeConfig>> param = new RequestParam<RequestResult<PlayerDecodeConfig>>(
                new JSONParser(RequestResult.class), new OpenAPIValidator(), true);
        // Build.MODEL sends the device model, so the answer is chosen per device.
        param.url = buildUri("/player/config").appendQueryParameter("model", Build.MODEL).build().toString();
        return param;
    }

    /**
     * The API address with the device id and package that every request carries.
     */
    private static Uri.Builder buildUri(String path) {
        // The path is joined to the host by plain string concatenation. The guid is read from
        // AppContext, so this fails with a NullPointerException before AppContext.init has run.
        return Uri.parse(ReleaseConfig.PLAYER_SDK_HOST_CIBN + path).buildUpon()
                .appendQueryParameter("guid", AppContext.getInstance().playParams.GUID)
                .appendQueryParameter("pkg", AppContext.getContext().getPackageName());
    }
}
