// Stand-in for the NiceVideoPlayer fork's g_2, the player manager under its short name (not served here).
package com.xiao.nicevideoplayer;

public class g_2 extends NiceVideoPlayerManager {
}
