/*
 * Contract for a player screen overlay: implementations receive an anchor view, a PlayerManager, a
 * payload and a size listener, then switch control visibility, full-screen layout and showing
 * state.
 */
package com.youku.player.widget;

import android.view.View;

import com.youku.player.manager.PlayerManager;

public interface ScreenController {

    public void release();
    
    public void setAnchorView(View view);
    
    public void setPlayerManager(PlayerManager pm);

    public void setSizeListener(SizeListener listener);

    public void setPayload(Object payload);

    public void setControlsVisible(boolean isVisible);

    public void setLayoutState(boolean isFullScreen, boolean animif);

    public boolean isShowing();
    
    public void show();
    
    public void hide();

    public interface SizeListener {
        
        void onSizeChanged(int w, int h);
    }
    
}
