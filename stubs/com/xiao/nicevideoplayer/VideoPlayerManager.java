// Stand-in for the NiceVideoPlayer fork's VideoPlayerManager, the player manager under another name (not served here).
package com.xiao.nicevideoplayer;

public class VideoPlayerManager extends NiceVideoPlayerManager {
}
