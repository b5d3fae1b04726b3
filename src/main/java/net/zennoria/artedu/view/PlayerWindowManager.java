/*
 * Eagerly created process-wide singleton holding the current PlayerWindow, whose resume method
 * callers invoke. getCurrentWindow returns null when no window is held.
 */
package net.zennoria.artedu.view;

/**
 * Keeps the floating player window that is open, if any, so a returning screen can resume it.
 */
public class PlayerWindowManager {
    private static PlayerWindowManager instance = new PlayerWindowManager();
    private PlayerWindow currentWindow;

    public interface PlayerWindow {
        void resume();
    }

    public static PlayerWindowManager getInstance() {
        return instance;
    }

    public PlayerWindow getCurrentWindow() {
        return currentWindow;
    }
}
