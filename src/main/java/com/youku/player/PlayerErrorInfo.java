package com.youku.player;

/**
 * The details of a PlayerMonitor.onError: the decoder's or the API's code, an extra code and a
 * message.
 */
public class PlayerErrorInfo {
    public final int code;
    public final int extra;
    public final String message;

    public PlayerErrorInfo(int code, int extra, String message) {
        this.code = code;
        this.extra = extra;
        this.message = message;
    }

    @Override
    public String toString() {
        return "PlayerErrorInfo{code=" + code + ", extra=" + extra + ", message=" + message + "}";
    }
}
