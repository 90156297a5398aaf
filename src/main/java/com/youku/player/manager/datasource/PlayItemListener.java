package com.youku.player.manager.datasource;

/**
 * Told when the data source moves to another item.
 */
public interface PlayItemListener {

    void onCurrentItemChanged(PlayItem item);
}
