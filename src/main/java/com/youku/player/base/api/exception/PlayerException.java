package com.youku.player.base.api.exception;

/**
 * An API answer that reports an error: the HTTP status or the answer's own error code.
 */
public class PlayerException extends Exception {
    private static final long serialVersionUID = 1L;

    private final int code;

    public PlayerException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
