/*
 * Holds one RenderingControl change snapshot of mute, volume and preset names. Each value has a
 * flag in changedFlags that starts false and turns true only when its setter runs, so readers can
 * tell which values the event carried.
 */
package app.state;

import java.util.HashMap;

public class RenderingControlState {

    private HashMap<String, Boolean> changedFlags = new HashMap<>();
    private boolean mute;
    private int volume;
    private String presetNameList;

    public RenderingControlState() {
        changedFlags.put("Mute", false);
        changedFlags.put("Volume", false);
        changedFlags.put("PresetNameList", false);
    }

    public void setMute(boolean mute){
        this.mute = mute;
        changedFlags.put("Mute", true);
    }

    public void setVolume(int volume){
        this.volume = volume;
        changedFlags.put("Volume", true);
    }

    public void setPresetNameList(String presetNameList){
        this.presetNameList = presetNameList;
        changedFlags.put("PresetNameList", true);
    }

    @Override
    public String toString() {
        // Example: after setVolume(20) alone, this gives the flag map followed by "false,20,null".
        return changedFlags.toString() + mute + "," + volume + "," + presetNameList;
    }
}
