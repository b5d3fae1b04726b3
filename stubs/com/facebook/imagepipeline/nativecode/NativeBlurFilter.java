// Stand-in for Fresco's NativeBlurFilter (nativeimagefilters 1.13.0), whose native part does not load in the JVM: the
// iterative box blur runs in Java.
package com.facebook.imagepipeline.nativecode;

import android.graphics.Bitmap;

import com.facebook.common.internal.Preconditions;

public class NativeBlurFilter {

    /** Blurs the bitmap in place: iterations passes of a box of the given radius, across the rows, then down the columns. */
    public static void iterativeBoxBlur(Bitmap bitmap, int iterations, int blurRadius) {
        Preconditions.checkNotNull(bitmap);
        Preconditions.checkArgument(iterations > 0);
        Preconditions.checkArgument(blurRadius > 0);
        nativeIterativeBoxBlur(bitmap, iterations, blurRadius);
    }

    private static void nativeIterativeBoxBlur(Bitmap bitmap, int iterations, int radius) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        for (int i = 0; i < iterations; i++) {
            blur(px, h, w, w, 1, radius);
            blur(px, w, h, 1, w, radius);
        }
        bitmap.setPixels(px, 0, w, 0, 0, w, h);
    }

    /** One pass along each of the lines (starting `next` apart, their n pixels `step` apart), each channel the mean of the box, edges repeated. */
    private static void blur(int[] px, int lines, int n, int next, int step, int r) {
        int[] line = new int[n];
        for (int l = 0; l < lines; l++) {
            for (int i = 0; i < n; i++) line[i] = px[l * next + i * step];
            for (int i = 0; i < n; i++) {
                int out = 0;
                for (int shift = 0; shift < 32; shift += 8) {
                    int sum = 0;
                    for (int k = -r; k <= r; k++) sum += line[Math.min(n - 1, Math.max(0, i + k))] >>> shift & 255;
                    out |= sum / (2 * r + 1) << shift;
                }
                px[l * next + i * step] = out;
            }
        }
    }
}
