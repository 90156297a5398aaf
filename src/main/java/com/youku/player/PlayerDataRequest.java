package com.youku.player;

/**
 * A request for the play data of the data source's current item.
 */
public class PlayerDataRequest {
}
