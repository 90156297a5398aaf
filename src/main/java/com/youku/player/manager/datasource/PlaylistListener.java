package com.youku.player.manager.datasource;

/**
 * Told when the data source's play list changes.
 */
public interface PlaylistListener {

    void onPlaylistChanged(PlayList<PlayItem> playList);
}
