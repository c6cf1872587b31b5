package com.ixvora.ixvora.listeners;

import android.graphics.Bitmap;

/*triggers when the bitmap is fetched*/
public interface OnBitmapReady {
    /**
     * Receives the fetched bitmap once it is available.
     */
    void onBitmapReady(Bitmap bitmap);
}
