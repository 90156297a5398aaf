/*
 * Wraps one YoukuScreenView, set once in the constructor and never exposed.
 */
package com.youku.player.widget;

public class ScreenViewHolder {

    private final YoukuScreenView screenView;
    
    public ScreenViewHolder(YoukuScreenView screenView) {
        this.screenView = screenView;
    }
}
