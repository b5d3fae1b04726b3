// Stand-in for LiteAV's event and mode constants.
package com.tencent.rtmp;

public class TXLiveConstants {
    public static final String EVT_MSG = "EVT_MSG", EVT_PARAM1 = "EVT_PARAM1", EVT_PARAM2 = "EVT_PARAM2";
    public static final int RENDER_MODE_ADJUST_RESOLUTION = 1, VIDEO_ANGLE_HOME_RIGHT = 0, VIDEO_ANGLE_HOME_DOWN = 1;
    public static final int PUSH_EVT_PUSH_BEGIN = 1002, PUSH_ERR_NET_DISCONNECT = -1307;
    public static final int PLAY_EVT_RCV_FIRST_I_FRAME = 2003, PLAY_EVT_PLAY_BEGIN = 2004, PLAY_EVT_PLAY_END = 2006,
            PLAY_EVT_PLAY_LOADING = 2007, PLAY_EVT_CHANGE_RESOLUTION = 2009, PLAY_ERR_NET_DISCONNECT = -2301;
}
