package com.youku.player.base.api.exception;

/**
 * An API answer that refuses the caller (HTTP 401 or 403).
 */
public class SecurityException extends Exception {
    private static final long serialVersionUID = 1L;

    private final int code;

    public SecurityException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
