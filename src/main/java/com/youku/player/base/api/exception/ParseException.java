package com.youku.player.base.api.exception;

/**
 * An API answer that could not be read.
 */
public class ParseException extends Exception {
    private static final long serialVersionUID = 1L;

    public ParseException(String message) {
        super(message);
    }
}
