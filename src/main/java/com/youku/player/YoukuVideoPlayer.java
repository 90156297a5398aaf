package com.youku.player;

/** Skeleton: being written. */
public class YoukuVideoPlayer extends com.youku.player.manager.PlayerManager {
    public YoukuVideoPlayer(android.content.Context context) { }
    public void setScreenView(com.youku.player.widget.YoukuScreenView v) {  }
    public void setPlayerMonitor(PlayerMonitor m) {  }
    public void setExtraParamsListener(ExtraParamsListener l) {  }
    public void setPlayStatCallback(PlayStatCallback c) {  }
    public void startSession(android.app.Activity a) {  }
    public void endSession(android.app.Activity a) {  }
    public int getCurrentPosition() { return 0; }
    public int getDuration() { return 0; }
    public boolean isPlaybackState() { return false; }
    public void play() {  }
    public void stop() {  }
    public void pause() {  }
    public void release() {  }
    public void seekTo(int t) {  }
    public void setPauseAdvertShow(boolean b) {  }
    public boolean isAdvertInPlayback() { return false; }
    public void setPauseAdvertShowData(com.youku.player.entity.AdInfo a, com.youku.player.entity.PauseAdvertShowParams p, int w, int h) {  }
    public void setOnScreenKeep(boolean b) {  }
    public void setUserCookie(String s) {  }
    public void setDataSource(com.youku.player.entity.PlayItemBuilder b) {  }
    public void setPreferLangCode(String s) {  }
    public void setPreferDefinition(int d) {  }
    public void setNeedSkipHeader(boolean b) {  }
    public void setNeedSkipTail(boolean b) {  }
    public void setPlayerIsSmall(boolean b) {  }
    public void setPlayAdvert(boolean b) {  }
    public void setPlayerScreenPercent(int a, int b, int c, int d) {  }
    public void setAdvertAction(String a, java.util.Map<Object, Object> m) {  }
    public java.util.Map<Object, Object> getAdvertAction(String a, java.util.Map<Object, Object> m) { return null; }
    public void setPlayerAction(String a, java.util.Map<Object, Object> m) {  }
    public java.util.Map<Object, Object> getPlayerAction(String a, java.util.Map<Object, Object> m) { return null; }
    public void setNeedPlaySerial(boolean b) {  }
    public void changeDefinition(int d) {  }
    public int getCurrentDefinition() { return 0; }
    public java.util.List<Integer> getSupportDefinitions() { return null; }
    public void setIgnoreDestroy(boolean b) {  }
    public java.util.List<com.youku.player.entity.VideoInfo.LanguageBean> getLanguages() { return null; }
    public void changeLanguage(com.youku.player.entity.VideoInfo.LanguageBean l) {  }
    public com.youku.player.entity.VideoInfo.LanguageBean getCurrentLanguage() { return null; }
    public java.util.ArrayList<Float> getMidPointsInfo() { return null; }
    public void driftVrVideoOrientation(int f, float x) {  }
    public boolean isVrReseted() { return false; }
    public void resetVrVideoPositioin() {  }
    public boolean isVrVideo() { return false; }
    public boolean isTrueViewAdvert() { return false; }
    public boolean canCloseTrueViewAdvert() { return false; }
    public boolean closeTrueViewAdvert() { return false; }
    public int getVideoHeaderTime() { return 0; }
    public int getVideoTailTime() { return 0; }
}
