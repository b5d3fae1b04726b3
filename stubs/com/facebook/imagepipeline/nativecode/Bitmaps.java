// Stand-in for Fresco's Bitmaps (imagepipeline 1.13.0), whose native part does not load in the JVM: the copy runs in Java.
package com.facebook.imagepipeline.nativecode;

import android.graphics.Bitmap;

import com.facebook.common.internal.Preconditions;

public class Bitmaps {

    /** Copies src's pixels into dest, a mutable bitmap of the same size and config. */
    public static void copyBitmap(Bitmap dest, Bitmap src) {
        Preconditions.checkArgument(src.getConfig() == dest.getConfig());
        Preconditions.checkArgument(dest.isMutable());
        Preconditions.checkArgument(dest.getWidth() == src.getWidth());
        Preconditions.checkArgument(dest.getHeight() == src.getHeight());
        nativeCopyBitmap(dest, dest.getRowBytes(), src, src.getRowBytes(), dest.getHeight());
    }

    /**
     * The stride arguments are ignored here, and pixels go through int ARGB arrays rather than
     * being copied row by row as raw bytes, as Fresco's native copy does.
     */
    private static void nativeCopyBitmap(Bitmap dest, int destStride, Bitmap src, int srcStride, int rows) {
        int w = src.getWidth();
        int[] px = new int[w * rows];
        src.getPixels(px, 0, w, 0, 0, w, rows);
        dest.setPixels(px, 0, w, 0, 0, w, rows);
    }
}
