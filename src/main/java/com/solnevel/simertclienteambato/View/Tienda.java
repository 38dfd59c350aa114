/*
 * Shows sales points on a map and in a list. The screen starts at a position passed in the intent
 * and asks PresenterTienda for stores around it. Each reply to respuestaTienda replaces the
 * markers and the list. Further requests are sent when the map becomes ready, when a press on the
 * map lasts at least 150 ms, and when the device location is centered. Each request carries the
 * camera target and zoom plus a token and key built from a timestamp. Work that needs the map
 * waits for mapa, which stays null until onMapReady.
 */
package com.solnevel.simertclienteambato.View;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.Location;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.solnevel.simertclienteambato.Adapter.AdaptadorTienda;
import com.solnevel.simertclienteambato.Model.LTienda;
import com.solnevel.simertclienteambato.Presenter.PresenterTienda;
import com.solnevel.simertclienteambato.R;
import com.solnevel.simertclienteambato.Response.ResponseTienda;
import com.solnevel.simertclienteambato.Servicio.OnComunicacionTienda;
import com.solnevel.simertclienteambato.Util.ConnectivityReceiver;
import com.solnevel.simertclienteambato.Util.CustomEventMapView;
import com.solnevel.simertclienteambato.Util.Function;
import com.solnevel.simertclienteambato.Util.Gps;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class Tienda extends Function implements OnComunicacionTienda {

    @BindView(R.id.mapViewTienda)
    CustomEventMapView mapViewTienda;
    @BindView(R.id.recyclerTienda)
    RecyclerView recyclerTienda;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.btnUbicacion)
    ImageView btnUbicacion;
    @BindView(R.id.btnRegresar)
    ImageView btnRegresar;
    /**
     * Start latitude from the intent. The first GPS fix overwrites it, and it is passed to
     * AdaptadorTienda as the origin for the list.
     */
    protected double lt_mapa;
    protected double lg_mapa;
    /**
     * Zoom from the intent; only the first request in onCreate uses it.
     */
    protected double zoom;
    protected Gps gps;
    protected PresenterTienda presenterTienda;
    protected GoogleMap mapa;
    /**
     * The intent's token and key are sent only with the first request; later requests compute
     * their own pair from a timestamp.
     */
    protected String token;
    protected String key;
    /**
     * Milliseconds at creation. centrarUbicacionGps reuses it, so those requests carry the
     * creation time rather than the time of the request.
     */
    protected String timeStanD;
    protected LatLng latLng;
    /**
     * Markers currently on the map, kept so the next reply can remove them before drawing new
     * ones.
     */
    protected ArrayList<Marker> marcadorTienda;
    protected AdaptadorTienda adaptadorTienda;
    /**
     * Time in ms of the last ACTION_DOWN, read on ACTION_UP to measure how long the press lasted.
     */
    protected long tiempoAnt;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tienda);
        ButterKnife.bind(Tienda.this);
        toolbar.setTitle("Tiendas");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        presenterTienda = new PresenterTienda(Tienda.this);
        // The MapView must get onCreate before getMapAsync; the other lifecycle methods below
        // forward the remaining calls.
        mapViewTienda.onCreate(savedInstanceState);
        // Runs before the extras are read; with both permissions granted it creates the Gps
        // helper.
        verificarPermisosGps();

        // Precondition: the intent must carry latitud, longitud, zoom, token and key.
        Bundle parametros = this.getIntent().getExtras();
        lt_mapa = parametros.getDouble("latitud");
        lg_mapa = parametros.getDouble("longitud");
        zoom = parametros.getDouble("zoom");
        token = parametros.getString("token");
        key = parametros.getString("key");
        timeStanD = String.valueOf(Calendar.getInstance().getTime().getTime());

        marcadorTienda = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(Tienda.this, RecyclerView.VERTICAL, false);
        recyclerTienda.setLayoutManager(layoutManager);
        // The first request uses the intent's own coordinates, zoom, token and key, before the map
        // is ready.
        presenterTienda.obtenerTienda(lt_mapa, lg_mapa, zoom, token, key, timeStanD);
        mapViewTienda.setOnTouchListerner(new CustomEventMapView.onTouchListerner() {
            @Override
            public void onTouch(MotionEvent ev) {
                final int action = ev.getAction();
                // ACTION_MASK keeps only the action code and drops the pointer index bits.
                switch (action & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        tiempoAnt = new Date().getTime();

                        break;
                    case MotionEvent.ACTION_UP:
                        // the map may not be ready yet
                        if (mapa == null) {
                            break;
                        }
                        // How long the finger was down. For example, a DOWN at 1000 ms and an UP
                        // at 1400 ms give 400, which triggers a reload; an UP at 1100 gives 100,
                        // which is ignored.
                        long tiempoAct = new Date().getTime() - tiempoAnt;
                        latLng = mapa.getCameraPosition().target;
                        double lat = latLng.latitude;
                        double lng = latLng.longitude;
                        // This local zoom shadows the field, so the field keeps the intent value.
                        double zoom = mapa.getCameraPosition().zoom;
                        String timeStand = String.valueOf(Calendar.getInstance().getTime().getTime());
                        // short taps do not reload the stores
                        if (tiempoAct < 150) {
                        } else {
                            if (mapa != null) {
                                // token = SHA256(timestamp + MD5(longitude)) and key = MD5(token +
                                // timestamp + zoom), built with the helpers inherited from
                                // Function. The same timestamp is sent alongside them.
                                presenterTienda.obtenerTienda(lat, lng, zoom, SHA256(timeStand + MD5(String.valueOf(lng))), MD5(SHA256(timeStand + MD5(String.valueOf(lng))) + timeStand + zoom), timeStand);
                            }
                        }
                }
            }
        });
        mapViewTienda.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                // Until this assignment mapa is null, which is why the touch handler and the
                // centering methods check it first.
                mapa = googleMap;
                // Uses the intent position, not the GPS. The camera moves there at zoom 17 below.
                LatLng latLng = new LatLng(lt_mapa, lg_mapa);
                googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                try {
                    boolean success = googleMap.setMapStyle(
                            MapStyleOptions.loadRawResourceStyle(
                                    Tienda.this, R.raw.style_json));
                    if (!success) {
                        Log.e("style mapa", "Style parsing failed.");
                    }
                } catch (Resources.NotFoundException e) {
                    Log.e("style map", "Can't find style. Error: ", e);
                }
                if (mapa != null) {
                    mapa.moveCamera(CameraUpdateFactory.zoomTo(17));
                    mapa.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                    mapa.getUiSettings().setZoomControlsEnabled(false);
                    mapa.getUiSettings().setZoomGesturesEnabled(false);
                    mapa.getUiSettings().setMyLocationButtonEnabled(false);
                    mapa.getUiSettings().setCompassEnabled(false);
                    // setMyLocationEnabled needs fine location, so it is requested here first with
                    // request code 1.
                    if (ContextCompat.checkSelfPermission(getApplicationContext(),
                            Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(Tienda.this,
                                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                    } else {
                        mapa.setMyLocationEnabled(true);
                    }
                }
                // Any tap on the map turns off zoom and scroll gestures, so after that the camera
                // moves only from code.
                mapa.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                    @Override
                    public void onMapClick(LatLng latLng) {
                        mapa.getUiSettings().setZoomGesturesEnabled(false);
                        mapa.getUiSettings().setScrollGesturesEnabled(false);
                    }
                });
                String timeStand = String.valueOf(Calendar.getInstance().getTime().getTime());
                // Second request, sent once the camera sits on the start position at zoom 17, with
                // a fresh timestamp for the token and key.
                presenterTienda.obtenerTienda(mapa.getCameraPosition().target.latitude, mapa.getCameraPosition().target.longitude, mapa.getCameraPosition().zoom, SHA256(timeStand + MD5(String.valueOf(mapa.getCameraPosition().target.longitude))), MD5(SHA256(timeStand + MD5(String.valueOf(mapa.getCameraPosition().target.longitude))) + timeStand + mapa.getCameraPosition().zoom), timeStand);
                mapa.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(Marker marker) {
                        if (ConnectivityReceiver.isConnected()) {
                        } else {
                        }
                        // Returning false leaves the map's default marker handling in place: it
                        // centers on the marker and opens its info window with the title and
                        // snippet.
                        return false;
                    }
                });
            }
        });
        btnUbicacion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                centrarUbicacionGps();
            }
        });
        btnRegresar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * checkSelfPermission returns 0 when granted and -1 when denied, so the sum is 0 only when
     * both permissions are granted. For example, fine location granted (0) plus phone state denied
     * (-1) gives -1, so both are requested again.
     */
    private void verificarPermisosGps() {
        if ((ContextCompat.checkSelfPermission(Tienda.this,
                Manifest.permission.ACCESS_FINE_LOCATION) + ContextCompat.checkSelfPermission(
                Tienda.this, Manifest.permission.READ_PHONE_STATE)) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(Tienda.this, new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE}, 1);
        } else {
            centrarUbicacionGps();
        }
    }

    /**
     * Works in two steps. The first call with permissions only creates Gps; later calls, including
     * the one from locationListener, center on the last fix and request stores there.
     */
    private void centrarUbicacionGps() {
        if ((ContextCompat.checkSelfPermission(Tienda.this,
                Manifest.permission.ACCESS_FINE_LOCATION) + ContextCompat.checkSelfPermission(
                Tienda.this, Manifest.permission.READ_PHONE_STATE)) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(Tienda.this, new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE}, 1);
        } else {
            if (gps == null) {
                // Nothing moves yet; the camera moves once Gps reports a location through
                // locationListener.
                gps = new Gps(getApplicationContext(), locationListener);
            } else {
                Location location = gps.getLastLocation();
                if (location != null) {
                    if (mapa != null) {
                        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                        if (mapa != null) {
                            mapa.moveCamera(CameraUpdateFactory.zoomTo(17));
                            mapa.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                            mapa.getUiSettings().setZoomControlsEnabled(false);
                            mapa.getUiSettings().setZoomGesturesEnabled(false);
                            mapa.getUiSettings().setCompassEnabled(false);
                            if (ContextCompat.checkSelfPermission(getApplicationContext(),
                                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(Tienda.this,
                                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                            } else {
                                mapa.setMyLocationEnabled(true);
                            }
                        }
                        // Read after the camera move, so this is the fix's position at zoom 17.
                        LatLng latLngs = mapa.getCameraPosition().target;
                        double lat = latLngs.latitude;
                        double lng = latLngs.longitude;
                        double zoom = mapa.getCameraPosition().zoom;

                        // Built from timeStanD, the timestamp stored in onCreate, not a fresh one.
                        presenterTienda.obtenerTienda(lat, lng, zoom, SHA256(timeStanD + MD5(String.valueOf(lng))), MD5(SHA256(timeStanD + MD5(String.valueOf(lng))) + timeStanD + zoom), timeStanD);
                    }
                }
            }
        }
    }

    /**
     * Callbacks from Gps: a new fix, location services off (with or without a resolvable status),
     * and Play services unavailable.
     */
    Gps.LocationListener locationListener = new Gps.LocationListener() {
        @Override
        public void onLocationChange(Location location) {
            if (gps != null) {
                // gps is set here, so centrarUbicacionGps takes its centering branch. The fix then
                // becomes the list origin, and updates stop after this first fix.
                centrarUbicacionGps();
                lt_mapa = location.getLatitude();
                lg_mapa = location.getLongitude();
                gps.stopLocationUpdates();
                gps.onstop();
            } else {
                // With no Gps yet, the permission check runs again, which creates one once
                // permissions are granted.
                verificarPermisosGps();
            }
        }

        @Override
        public void onGpsDisableNewApi(final Status status) {
            // Shows the system dialog for turning location on; the result comes back under
            // Gps.REQUEST_CHECK_SETTINGS.
            Tienda.this.runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        status.startResolutionForResult(Tienda.this, Gps.REQUEST_CHECK_SETTINGS);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public void onGpsDisable() {
            // Fallback when no resolution is offered: a dialog that either opens the location
            // settings screen or is dismissed.
            Tienda.this.runOnUiThread(new Runnable() {
                public void run() {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(Tienda.this);
                    dialog.setTitle(getString(R.string.msg_sericios_ubicacion_deshabilitados));
                    dialog.setMessage(getString(R.string.msg_activar_sericios_ubicacion));
                    dialog.setPositiveButton(getString(R.string.str_ajustes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(myIntent);
                        }
                    });
                    dialog.setNegativeButton(getString(R.string.str_ignorar), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    dialog.show();
                }
            });
        }

        @Override
        public void onGooglePlayServicesDisable(int status) {

        }
    };

    @Override
    public void respuestaTienda(ResponseTienda body) {
        if (body != null) {
            if (body.getEn() == 1) {
                if (marcadorTienda != null) {
                    eliminarMarcadoresTienda();
                }
                // A null or empty store list leaves the map without markers, because the old
                // markers have already been removed above.
                if (body.getlT() != null) {
                    if (body.getlT().size() > 0) {
                        for (LTienda tienda : body.getlT()) {
                            // While mapa is null, no marker is added and no adapter is set, so the
                            // reply is dropped.
                            if (mapa != null) {
                                Marker markerCar = mapa.addMarker(new MarkerOptions()
                                        .position(new LatLng(tienda.getLt(), tienda.getLg()))
                                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.pin_tienda))
                                        .title("Punto de venta")
                                        .snippet(tienda.getDescripcion()));
                                marcadorTienda.add(markerCar);
                                // A new adapter over the whole list is built and set on every
                                // pass, so the last one set shows every store. Tapping a row
                                // centers the map on that store.
                                adaptadorTienda = new AdaptadorTienda(Tienda.this, lt_mapa, lg_mapa, body.getlT(), new AdaptadorTienda.OnClicklistener() {
                                    @Override
                                    public void onClic(LTienda ltienda) {
                                        centrarUbicacionTienda(ltienda.getLt(), ltienda.getLg());
                                    }
                                });
                                recyclerTienda.setAdapter(adaptadorTienda);
                            }
                        }
                    }
                }
            } else {
                eliminarMarcadoresTienda();
            }
        } else {
            eliminarMarcadoresTienda();
        }
    }

    @Override
    public void errorRespuestaTienda() {
    }

    /**
     * Removes each marker from the map, then empties the list so the same markers are never
     * removed twice.
     */
    public void eliminarMarcadoresTienda() {
        if (marcadorTienda != null) {
            for (Marker marker : marcadorTienda) {
                marker.remove();
            }
            marcadorTienda.clear();
        }
    }

    /**
     * Shows a fixed no-data notice whose only button closes it.
     */
    private void aviso() {
        new AlertDialog.Builder(this).setMessage("Lo sentimos. en este momento no tenemos datos que mostrar.").setTitle("AVISO").setPositiveButton("ACEPTAR", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        }).show();
    }

    /**
     * Moves the camera to a store at zoom 17 without sending a new store request.
     */
    public void centrarUbicacionTienda(double lt, double lng) {
        LatLng latLng = new LatLng(lt, lng);
        if (mapa != null) {
            mapa.moveCamera(CameraUpdateFactory.zoomTo(17));
            mapa.moveCamera(CameraUpdateFactory.newLatLng(latLng));
            mapa.getUiSettings().setZoomControlsEnabled(false);
            mapa.getUiSettings().setZoomGesturesEnabled(false);
            mapa.getUiSettings().setCompassEnabled(false);
            if (ContextCompat.checkSelfPermission(getApplicationContext(),
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(Tienda.this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            } else {
                mapa.setMyLocationEnabled(true);
            }
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // MapView needs every activity lifecycle call forwarded to keep its rendering in step with
        // the activity.
        mapViewTienda.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapViewTienda.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapViewTienda.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mapViewTienda.onStop();
    }

    @Override
    protected void onDestroy() {
        // Also stops location updates if Gps was ever created.
        super.onDestroy();
        mapViewTienda.onDestroy();
        if (gps != null) {
            gps.stopLocationUpdates();
            gps.onstop();
        }
    }
}
