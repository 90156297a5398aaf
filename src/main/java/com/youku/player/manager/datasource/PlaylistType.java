package com.youku.player.manager.datasource;

/**
 * Kind of list passed to PlayerDataSource.setPlaylistType.
 */
public enum PlaylistType {
    normal,//普通列表
    teleplay,//电视剧
    recommend//推荐列表
}
