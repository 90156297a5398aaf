/*
 * Declares the contract of a player data source: it holds the play list and current PlayItem,
 * takes builders to add, replace or insert items, serves data requests and events, and fans
 * results out to registered player, playlist, play item and ad listeners. The nested
 * PlayerListener receives item changes, built PlayInfo and play end. PlayerCallback carries the
 * error codes, the BizzType enum and the delivery of errors and events to a PlayerListener.
 */
package com.youku.player.manager.datasource;

import android.os.Bundle;

import com.youku.player.PlayerDataRequest;
import com.youku.player.entity.PlayItemBuilder;
import com.youku.player.entity.VideoInfo;
import com.youku.player.manager.PlayInfo;

import java.util.ArrayList;

/**
 * 当前播放资源的数据源
 */
public interface PlayerDataSource {

    public static final String TAG = "PlayerDataSource";

    public static final String KEY_DEFINITION = "definition";

    public static final String KEY_DIRECTORY = "directory";

    public static final String KEY_KEYWORD = "keyword";

    public static final String KEY_SID = "sid";

    public static final String KEY_TVID = "tvid";

    public static final String KEY_VID = "vid";

    public static final String KEY_CID = "cid";

    public static final String KEY_PASSPORT = "passport";

    public static final String KEY_LOCAL_LIST = "locallist";

    public static final String KEY_VIDEO_LIST = "video_list";

    public static final String KEY_PROTO_VIDEO_INDEX = "proto_video_index";

    public static final String KEY_TITLE = "title";

    public static final String KEY_START_POSITION = "startposition";

    public static final String KEY_CURRENT_POSITION = "currentposition";

    public static final String KEY_URI = "uri";

    public static final String KEY_INDEX = "index";

    public static final String KEY_REFRESH = "refresh";

    public static final String KEY_PAGE = "page";

    public static final String KEY_PAGE_SIZE = "pagesize";

    public static final String KEY_CHANGE_LANGUAGE = "changeLanguage";

    public static final int VALUE_ONE = 1;

    public static final int VALUE_TWO = 2;

    public static final int VALUE_THREE = 3;

    public static final int VALUE_FOUR = 4;

    public static final int VALUE_SIX = 6;

    /**
     * Default and maximum page size are both 15, so the default page is already at the maximum.
     */
    public static final int DEFAULT_PAGE_SIZE = 15;

    public static final int MAX_PAGE_SIZE = 15;

    public static final int FIRST_INDEX = 0;
    /**
     * Is -1, below FIRST_INDEX; PlayList.current clamps any negative cursor to 0.
     */
    public static final int INVALID_INDEX = -1;

    public void setLanguage(VideoInfo.LanguageBean language);

    public VideoInfo.LanguageBean getLanguage();

    public PlayItem getCurrentItem();

    public PlayList<PlayItem> getPlayList();

    public void release();

    public void setPlaylistType(PlaylistType type);

    public void start();

    public boolean hasPlayItems();

    public void stop();

    public boolean isPlaying();

    public void addPlayItem(PlayItemBuilder builder);

    /**
     * Takes builders rather than items; PlayItemConverter.toPlayItems turns such a list into
     * items, dropping unknown play types.
     */
    public void setPlayItems(ArrayList<PlayItemBuilder> builder);

    public void insertPlayItems(ArrayList<PlayItemBuilder> builder, int position);

    public void requestData(PlayerDataRequest requestInfo);

    public void notifyEvent(int event, Bundle bundle);


    public void setPlayItemBuilder(PlayItemBuilder builder);

    public void addPlayerCallback(PlayerCallback playerCallback);

    public void addAdInfoListener(AdInfoListener mAdInfoListener);

    public void addPlaylistListener(PlaylistListener listener);

    public void addPlayerListener(PlayerListener mPlayerListener);

    public void addPlayItemListener(PlayItemListener mPlayItemListener);

    /**
     * IllegalArgumentException is unchecked, so this throws clause records the failure without
     * forcing callers to catch it.
     */
    public void restoreState(Bundle savedState) throws IllegalArgumentException;

    public static interface PlayerListener {
        void onPlayItemChanged(PlayItem item, int error);

        void onPlayInfo(PlayInfo playInfo);

        void onPlayEnd();
    }

    public static interface PlayerCallback {
        public static final int ERROR_CODE_4000 = 4000;
        public static final int ERROR_CODE_4001 = 4001;
        public static final int ERROR_CODE_4002 = 4002;
        public static final int ERROR_CODE_4003 = 4003;
        public static final int ERROR_CODE_4004 = 4004;
        public static final int ERROR_CODE_4005 = 4005;
        /**
         * The uri item reports this code through onError when its uri is empty.
         */
        public static final int ERROR_URI_EMPTY = 4006;

        public static final int ERROR_CODE_4007 = 4007;

        public static final int ERROR_CODE_4012 = 4012;
        public static final int ERROR_CODE_4008 = 4008;
        public static final int ERROR_CODE_4009 = 4009;
        public static final int ERROR_CODE_4010 = 4010;
        public static final int ERROR_CODE_4011 = 4011;
        public static final int ERROR_CODE_4020 = 4020;


        /**
         * PLAYINFO is the starting bizz type of every new PlayItem; ordinals follow declaration
         * order, from PLAYINFO at 0 to PADVERT at 4.
         */
        public static enum BizzType {
            PLAYINFO,
            NEXTPREVIOUS,
            ALBUMVIDEOLIST,
            VIDEOAT,
            PADVERT;

            /**
             * Linear search over values(): 2 gives ALBUMVIDEOLIST, while a negative value or 5 and
             * above gives null rather than an exception.
             */
            public static BizzType fromOrdinal(int ordinal) {

                for (BizzType t : BizzType.values()) {
                    if (ordinal == t.ordinal()) {
                        return t;
                    }
                }

                return null;
            }
        }

        public void notifyError(PlayerListener playerListener, int error, String message, Object extra);

        public void notifyEvent(PlayerListener playerListener, Object object);

        public void addListener(PlayerListener instance);

        public void setFlags(boolean dlna, boolean local);
    }
}
