/*
 * Receives an image's loaded result of type T, or its cancellation or failure, each tagged with
 * the image Uri.
 */
package net.zennoria.artedulib.img;

import android.net.Uri;

public interface FrescoBitmapCallback<T> {
    public void onSuccess(Uri imageUri, T result);

    public void onCancel(Uri imageUri);

    public void onFailure(Uri imageUri, Throwable throwable);
}
