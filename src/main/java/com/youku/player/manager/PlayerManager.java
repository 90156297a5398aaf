package com.youku.player.manager;

public class PlayerManager {
}
