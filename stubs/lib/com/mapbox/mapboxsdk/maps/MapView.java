// Stand-in for the Mapbox Maps SDK's MapView (the map is drawn by native code that cannot load
// here): a view that shows the coordinates of the map centre, pans the camera when dragged and
// hands its MapboxMap to getMapAsync callers.
package com.mapbox.mapboxsdk.maps;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mapbox.mapboxsdk.camera.CameraPosition;

import java.util.Locale;

/**
 * Map area without tiles: a "+" in the middle marks the camera centre, with its latitude and
 * longitude below. Touches go to the OnTouchListener first, as on any view; a drag then pans the
 * camera and a tap is reported to the map's click listener.
 */
public class MapView extends FrameLayout {

    private final MapboxMap mapa;
    private final TextView textoCentro;
    private final int toleranciaToque;
    private boolean destruido;
    private float xAnterior;
    private float yAnterior;
    private float xInicio;
    private float yInicio;
    private boolean arrastrando;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mapa = new MapboxMap(this, getResources().getDisplayMetrics().density);
        toleranciaToque = ViewConfiguration.get(context).getScaledTouchSlop();
        if (getBackground() == null) {
            setBackgroundColor(Color.rgb(0xE8, 0xE8, 0xE8));
        }
        textoCentro = new TextView(context);
        textoCentro.setGravity(Gravity.CENTER);
        textoCentro.setTextColor(Color.DKGRAY);
        addView(textoCentro, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
        mostrarCentro(mapa.getCameraPosition());
    }

    /** Calls back on the main thread with the map, unless the view is destroyed first. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!destruido) {
                    callback.onMapReady(mapa);
                }
            }
        });
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onLowMemory() {
    }

    public void onDestroy() {
        destruido = true;
    }

    void mostrarCentro(CameraPosition posicion) {
        textoCentro.setText(String.format(Locale.US, "+\n%.6f, %.6f",
                posicion.target.getLatitude(), posicion.target.getLongitude()));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A map keeps its drags, even inside a scrolling parent.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                xInicio = xAnterior = event.getX();
                yInicio = yAnterior = event.getY();
                arrastrando = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!arrastrando && Math.hypot(event.getX() - xInicio, event.getY() - yInicio) > toleranciaToque) {
                    arrastrando = true;
                }
                if (arrastrando) {
                    mapa.arrastrar(event.getX() - xAnterior, event.getY() - yAnterior);
                    xAnterior = event.getX();
                    yAnterior = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!arrastrando) {
                    mapa.clic(event.getX() - getWidth() / 2f, event.getY() - getHeight() / 2f);
                }
                break;
        }
        return true;
    }
}
