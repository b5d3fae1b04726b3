package net.zennoria.artedu;

import com.facebook.soloader.SoLoader;

/** Robolectric starts this in place of ArtEduApplication: the phone stand-in has no native libraries for Fresco's SoLoader. */
public class TestArtEduApplication extends ArtEduApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
