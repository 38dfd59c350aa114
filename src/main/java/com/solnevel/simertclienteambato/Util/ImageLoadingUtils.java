package com.solnevel.simertclienteambato.Util;

import android.content.Context;
import android.graphics.BitmapFactory;

/**
 * Helper for decoding pictures at a reduced size.
 */
public class ImageLoadingUtils {

    /**
     * The context is not needed by the computation and is not kept.
     */
    public ImageLoadingUtils(Context context) {
    }

    /**
     * Largest power of two that, used as inSampleSize, keeps both sides of the picture (outWidth,
     * outHeight of options, read with inJustDecodeBounds) at least as large as reqWidth and
     * reqHeight. A picture already within the requested size gives 1.
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
}
