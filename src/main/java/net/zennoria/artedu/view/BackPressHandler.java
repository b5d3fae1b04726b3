/*
 * Keeps one LivePlayerView in a singleton; registering another replaces it.
 */
package net.zennoria.artedu.view;

/**
 * Lets the last registered live player take a Back press to leave full screen.
 */
public class BackPressHandler {
    private static BackPressHandler instance = new BackPressHandler();
    private LivePlayerView playerView;

    public static BackPressHandler getInstance() {
        return instance;
    }

    public void register(LivePlayerView playerView) {
        this.playerView = playerView;
    }

    public boolean handleBackPressed() {
        // Returns false, leaving Back to the caller, when no player is registered or the player
        // does not exit full screen.
        return playerView != null && playerView.exitFullScreen();
    }
}
