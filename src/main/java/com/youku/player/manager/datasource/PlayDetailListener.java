package com.youku.player.manager.datasource;

/**
 * The items pass code 0 to onDetailLoaded. onError carries a PlayerCallback error code.
 */
public interface PlayDetailListener {

    public void onDetailLoaded(PlayItem playItem, int code);

    public void onBizzTypeChanged(PlayerDataSource.PlayerCallback.BizzType type);

    /**
     * 通知错误
     */
    public void onError(PlayerDataSource.PlayerCallback.BizzType type, int code, String message);
}
