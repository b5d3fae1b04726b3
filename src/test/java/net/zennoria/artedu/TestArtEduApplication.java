/*
 * Prepares the application for Robolectric by putting SoLoader in test mode and giving every media
 * source a MediaInfo before the normal startup runs. Fresco is then restarted with a buffer-memory
 * pipeline.
 */
package net.zennoria.artedu;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.soloader.SoLoader;

import org.robolectric.shadows.ShadowMediaPlayer;

/** Robolectric starts this in place of ArtEduApplication: the phone stand-in has no native libraries for Fresco's SoLoader. */
public class TestArtEduApplication extends ArtEduApplication {
    @Override
    public void onCreate() {
        // Set before super.onCreate() so that the startup it runs already finds SoLoader in test
        // mode.
        SoLoader.setInTestMode();
        // The phone stand-in's media player plays any source (the call ringtone).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        super.onCreate();
        // Fresco's default memory chunks need a native library; buffer memory works here.
        Fresco.shutDown();
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build());
    }
}
