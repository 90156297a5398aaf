/*
 * Text, color and size are fixed at construction. Width and height stay 0 until their setters are
 * called.
 */
package com.youku.player.entity;

/**
 * How the host wants the pause advert's text shown.
 */
public class PauseAdvertShowParams {
    public String text;
    public int textColor;
    public int textSize;
    public int width;
    public int height;

    public PauseAdvertShowParams(String text, int textColor, int textSize) {
        this.text = text;
        this.textColor = textColor;
        this.textSize = textSize;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
