/*
 * Glide transformation that cuts a sub-bitmap of the source at the given ratio. equals, hashCode
 * and the disk key depend on ratio alone, so Glide reuses cached results only for the same ratio.
 */
package com.tortalin.tortalin.widget;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/** Crops to the height/width ratio, keeping the bottom. */
public class GlideScaleBottomTransform extends BitmapTransformation {
    private final float ratio;

    public GlideScaleBottomTransform(float ratio) {
        this.ratio = ratio;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // Too tall: keep full width and the bottom rows, e.g. 320x1000 at ratio 1.46875 keeps 470
        // rows from y = 530.
        if (height > width * ratio) {
            int cropHeight = Math.round(width * ratio);
            return Bitmap.createBitmap(toTransform, 0, height - cropHeight, width, cropHeight);
        }
        // Otherwise keep full height, centred horizontally, e.g. 640x470 at ratio 1.46875 keeps
        // 320 columns from x = 160.
        int cropWidth = Math.round(height / ratio);
        return Bitmap.createBitmap(toTransform, (width - cropWidth) / 2, 0, cropWidth, height);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideScaleBottomTransform && ((GlideScaleBottomTransform) o).ratio == ratio;
    }

    @Override
    public int hashCode() {
        return Float.hashCode(ratio);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update((getClass().getName() + ratio).getBytes(CHARSET));
    }
}
