// Stand-in for Android Image Cropper's CropImageView (com.theartofdev.edmodo.cropper): an image
// view without the crop window; the app only configures it (Function.croppin).
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows its image scaled as asked. No crop window is drawn, so the crop settings (aspect ratio,
 * crop rectangle, auto zoom, progress bar) have no effect.
 */
public class CropImageView extends ImageView {

    /** How the image is fitted into the view. */
    public enum ScaleType {
        FIT_CENTER
    }

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScaleType(ScaleType scaleType) {
        super.setScaleType(ImageView.ScaleType.valueOf(scaleType.name()));
    }

    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
    }

    public void setFixedAspectRatio(boolean fixAspectRatio) {
    }

    public void setAutoZoomEnabled(boolean autoZoomEnabled) {
    }

    public void setShowProgressBar(boolean showProgressBar) {
    }

    public void setCropRect(Rect rect) {
    }
}
