package com.youku.player.manager;

import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;

import com.youku.player.base.api.YoukuPlayerClient;
import com.youku.player.setting.PlayerSettings;

import java.util.UUID;

/**
 * The player's application context, set up from the host's context when the player is created.
 * It holds the play parameters and the one API client.
 */
public class AppContext extends ContextWrapper {

    private static AppContext sInstance;

    public final PlayParams playParams = new PlayParams();

    private YoukuPlayerClient playerClient;

    private AppContext(Context base) {
        super(base);
    }

    /**
     * Wraps the host's application context; a later call with another application replaces it.
     */
    public static synchronized AppContext init(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (sInstance == null || sInstance.getBaseContext() != app) {
            sInstance = new AppContext(app);
            String guid = PlayerSettings.getGUID(sInstance);
            if (TextUtils.isEmpty(guid)) {
                guid = UUID.randomUUID().toString().replace("-", "");
                PlayerSettings.setGUID(sInstance, guid);
            }
            sInstance.playParams.GUID = guid;
        }
        return sInstance;
    }

    public static AppContext getInstance() {
        return sInstance;
    }

    public static Context getContext() {
        return sInstance;
    }

    public synchronized YoukuPlayerClient getPlayerClient() {
        if (playerClient == null) {
            playerClient = new YoukuPlayerClient(getPackageName());
        }
        return playerClient;
    }

    public static class PlayParams {
        /** This device's id, made once and kept in the settings. */
        public String GUID;
    }
}
