package com.solnevel.simertclienteambato.Util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.google.android.gms.maps.MapView;

/**
 * Google map view that also tells a listener about every touch it receives, before the map
 * handles it (Tienda uses it to reload the stores after a drag).
 */
public class CustomEventMapView extends MapView {

    /** Receives each touch event that reaches the map. */
    public interface onTouchListerner {
        void onTouch(MotionEvent event);
    }

    private onTouchListerner listener;

    public CustomEventMapView(Context context) {
        super(context);
    }

    public CustomEventMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomEventMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnTouchListerner(onTouchListerner listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (listener != null) {
            listener.onTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }
}
