/*
 * Collects a parking lot's registration data on one screen: its name, capacity, minimum billing
 * fraction, fraction cost, a photo, and a location picked by panning a map. The map centre is
 * tracked in lt_parqueo and lg_parqueo. Lifting a finger sends that centre to DireccionPresenter,
 * whose callback fills the two disabled street fields. Location comes from Gps, and
 * GoogleApiClient is used only to ask the user to turn on location settings when no fix is at
 * hand. Values saved under "datosParqueadero" refill the form in onStart and recentre the map once
 * it is ready. The next button validates the form, writes it back there and moves on to
 * HorarioParqueo.
 */
package com.solnevel.simertclienteambato.View;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.location.Location;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.solnevel.simertclienteambato.Model.DatosDireccion;
import com.solnevel.simertclienteambato.Presenter.DireccionPresenter;
import com.solnevel.simertclienteambato.R;
import com.solnevel.simertclienteambato.Util.Function;
import com.solnevel.simertclienteambato.Util.Gps;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;

import java.util.Calendar;

/**
 * Implements the GoogleApiClient callbacks itself, so verificacionGPS can register this activity
 * as both the connection and the failure listener.
 */
public class RegistroParqueadero extends Function implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    @BindView(R.id.btnMiUbicacion)
    Button btnMiUbicacion;
    @BindView(R.id.mapView)
    MapView mapView;
    @BindView(R.id.editCallePrincipal)
    EditText editCallePrincipal;
    @BindView(R.id.edit_CalleSecundaria)
    EditText editCalleSecundaria;
    @BindView(R.id.main_content)
    CoordinatorLayout mainContent;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.btn_skip)
    Button btnSkip;
    @BindView(R.id.btn_next)
    Button btnNext;
    /**
     * Null until onMapReady runs. The touch listener and centrarUbicacionGpsBoton test for null,
     * while verificarPermisosGpsBoton and centrarEnPuntoGuardado require it to be set.
     */
    MapboxMap mapbox;
    @BindView(R.id.editNombreParqueo)
    EditText editNombreParqueo;
    @BindView(R.id.editCapacidad)
    EditText editCapacidad;
    @BindView(R.id.editFraccion)
    EditText editFraccion;
    @BindView(R.id.editCostoFraccion)
    EditText editCostoFraccion;
    @BindView(R.id.imgFraccion)
    ImageView imgFraccion;
    @BindView(R.id.imgParqueo)
    ImageView imgParqueo;
    @BindView(R.id.btnFoto)
    Button btnFoto;
    @BindView(R.id.contMapa)
    LinearLayout contMapa;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Read in onStart, which also shows the photo under its "foto" key. Elsewhere it is used only to
     * check that key before the form can be submitted.
     */
    SharedPreferences fotoParqueadero;

    /**
     * Request code for the location-settings resolution started from onConnected. The resolution
     * in onGpsDisableNewApi uses Gps.REQUEST_CHECK_SETTINGS (1) instead.
     */
    private final static int REQUEST_LOCATION = 199;
    /**
     * Created on first need by centrarUbicacionGpsBoton or onStart, always with locationListener,
     * and reused after that.
     */
    Gps gps;

    /**
     * Replaced on each verificacionGPS call. onConnected passes it to the settings check.
     */
    private GoogleApiClient mGoogleApiClient;
    private static final int SELECT_PICTURE = 200;
    private static final int TAKE_PICTURE = 201;

    protected LocationRequest mLocationRequest;
    /**
     * Map centre read when a touch ends, so the address lookup and the stored coordinates use the
     * same point.
     */
    protected LatLng latLng;
    /**
     * Coordinates of the chosen lot, written by the camera-change listener on any camera move and
     * by the touch listener on finger up. The next button saves them as strings. Both stay 0.0
     * until one of those listeners writes them.
     */
    protected double lt_parqueo;
    protected double lg_parqueo;
    /**
     * Set by the address callback, where the "Carrera" check decides which of st1 and st2 becomes
     * the principal street.
     */
    protected String callePrin;
    protected String calleSecu;
    protected PendingResult<LocationSettingsResult> result;
    /**
     * Initial time shown by the fraction picker; both are reset to 01:00 each time the picker
     * opens.
     */
    protected int hora;
    protected int minuto;

    /**
     * Receives street names for coordinates sent through obtenerDireccion by the touch listener,
     * centrarUbicacionGpsBoton and locationListener. Errors and exceptions are ignored, so the
     * street fields keep their previous text.
     */
    private DireccionPresenter direccionPresenter = new DireccionPresenter(new DireccionPresenter.DireccionListner() {
        @Override
        public void onResponseDireccion(DatosDireccion direccion) {
            String st1 = direccion.getSt1();
            String st2 = direccion.getSt2();

            // With both names present, st1 containing "Carrera" or "carrera" swaps the pair. For
            // st1 "Carrera 5" and st2 "Avenida X", the principal field gets "Avenida X" and the
            // secondary "Carrera 5". Otherwise st1 stays principal.
            if (st1!=null&&st2!=null) {


                if (st1.contains("Carrera") || st1.contains("carrera"))
                {
                    callePrin = st2;
                    calleSecu = st1;
                }else {

                    callePrin = st1;
                    calleSecu = st2;
                }


                if (calleSecu.startsWith("I")||calleSecu.startsWith("i"))
                {
                    editCallePrincipal.setText(callePrin);
                    editCalleSecundaria.setText(calleSecu);
                }else {
                    editCallePrincipal.setText(callePrin);
                    editCalleSecundaria.setText(calleSecu);
                }
            }
            // Only one street known. st1 goes to the principal field, but st2 alone goes to the
            // secondary field, and the other field is emptied. callePrin is set in both cases.
            if (st1!=null&&st2==null){
                callePrin = st1;
                editCallePrincipal.setText(st1);
                editCalleSecundaria.setText("");
            }
            if (st1==null&&st2!=null){
                callePrin = st2;
                editCalleSecundaria.setText(st2);
                editCallePrincipal.setText("");
            }
        }

        @Override
        public void onError(String error) {

        }

        @Override
        public void onException() {

        }
    });


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registro_parqueo);
        // Must follow setContentView, because the @BindView ids are looked up in that layout.
        // Every listener below uses those bound fields.
        ButterKnife.bind(this);

        toolbar.setTitle("Datos parqueadero");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // The street fields are filled only by address lookups and the fraction only by the time
        // picker, so the user cannot type into them.
        editCallePrincipal.setEnabled(false);
        editCalleSecundaria.setEnabled(false);
        editFraccion.setEnabled(false);

        initKeyBoardListener();

        // Leaves the form without saving anything and goes to PreRegistro.
        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnSkip.startAnimation(AnimationUtils.loadAnimation(RegistroParqueadero.this, R.anim.clic_anim_menu));
                startActivity(new Intent(RegistroParqueadero.this, PreRegistro.class));
                // Finishing removes this screen, so going back from PreRegistro does not return
                // here.
                finish();
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
            }
        });

        // Checks, in this order: name present, trimmed name at least 3 characters, capacity,
        // fraction, cost, and the photo key. It stops at the first failure with a toast; a name
        // "AB" fails the second check. Only emptiness and length are checked, not number format.
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnNext.startAnimation(AnimationUtils.loadAnimation(RegistroParqueadero.this, R.anim.clic_anim_menu));
                if (editNombreParqueo.getText().toString().trim().isEmpty()) {
                    Toast.makeText(RegistroParqueadero.this, "Ingrese el nombre del parqueadero", Toast.LENGTH_SHORT).show();
                } else {
                    if (editNombreParqueo.getText().toString().trim().length() < 3) {
                        Toast.makeText(RegistroParqueadero.this, "El nombre del parqueo debe contener mínimo de 3 caracteres", Toast.LENGTH_SHORT).show();
                    } else {
                        if (editCapacidad.getText().toString().trim().isEmpty()) {
                            Toast.makeText(RegistroParqueadero.this, "Ingrese la capacidad del parqueadero", Toast.LENGTH_SHORT).show();
                        } else {
                            if (editFraccion.getText().toString().trim().isEmpty()) {
                                Toast.makeText(RegistroParqueadero.this, "Ingrese la fracción mínima de parqueo", Toast.LENGTH_SHORT).show();
                            } else {
                                if (editCostoFraccion.getText().toString().trim().isEmpty()) {
                                    Toast.makeText(RegistroParqueadero.this, "Ingrese el costo de la fracción", Toast.LENGTH_SHORT).show();
                                } else {
                                    // fotoParqueadero is assigned in onStart, which runs before
                                    // the button can be tapped.
                                    if (!fotoParqueadero.contains("foto")){
                                        Toast.makeText(RegistroParqueadero.this, "Ingrese la foto del parqueadero", Toast.LENGTH_SHORT).show();
                                    } else {
                                        // Saves every field as a trimmed string, coordinates
                                        // included through String.valueOf, into the file that
                                        // onStart and onMapReady read. Coming back to this screen
                                        // therefore restores both the form and the map point.
                                        SharedPreferences preferences = getApplicationContext().getSharedPreferences("datosParqueadero", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor = preferences.edit();
                                        editor.putString("nombreParqueadero", editNombreParqueo.getText().toString().trim());
                                        editor.putString("capacidadParqueadero", editCapacidad.getText().toString().trim());
                                        editor.putString("fraccionParqueadero", editFraccion.getText().toString().trim());
                                        editor.putString("costoParqueadero", editCostoFraccion.getText().toString().trim());
                                        editor.putString("callePrincipalParqueadero", editCallePrincipal.getText().toString().trim());
                                        editor.putString("calleSecundariaParqueadero", editCalleSecundaria.getText().toString().trim());
                                        editor.putString("latitudParqueadero", String.valueOf(lt_parqueo));
                                        editor.putString("longitudParqueadero", String.valueOf(lg_parqueo));
                                        editor.apply();
                                        startActivity(new Intent(RegistroParqueadero.this, HorarioParqueo.class));
                                        overridePendingTransition(R.anim.left_in, R.anim.left_out);
                                        finish();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });

        // MapView needs the activity lifecycle forwarded to it, starting with onCreate here and
        // continuing in the overrides below.
        mapView.onCreate(savedInstanceState);

        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(MapboxMap mapboxMap) {
                mapbox = mapboxMap;
                mapbox.setOnMapClickListener(new MapboxMap.OnMapClickListener() {
                    @Override
                    public void onMapClick(@NonNull LatLng latLng) {
                        // A tap on the map turns zoom and scroll gestures on.
                        mapbox.getUiSettings().setZoomGesturesEnabled(true);
                        mapbox.getUiSettings().setScrollGesturesEnabled(true);
                    }
                });
                // Hides the accuracy circle around the user's marker, and also the compass and the
                // logo.
                mapbox.getMyLocationViewSettings().setAccuracyAlpha(0);
                mapbox.getUiSettings().setCompassEnabled(false);
                mapbox.getUiSettings().setLogoEnabled(false);
                // Keeps the lot coordinates on the camera centre through every move. This includes
                // animated moves that no touch starts, such as recentring on the user or on the
                // saved point.
                mapbox.setOnCameraChangeListener(new MapboxMap.OnCameraChangeListener() {
                    @Override
                    public void onCameraChange(CameraPosition cameraPosition) {
                        lt_parqueo = cameraPosition.target.getLatitude();
                        lg_parqueo = cameraPosition.target.getLongitude();
                    }
                });
                // Centres on the user only once the map exists, because the permission path
                // dereferences mapbox. With saved lot data it goes back to the saved point, which
                // onStart could not do before the map was ready.
                SharedPreferences guardado = getSharedPreferences("datosParqueadero", Context.MODE_PRIVATE);
                if (guardado.contains("nombreParqueadero")) {
                    centrarEnPuntoGuardado(guardado);
                } else {
                    verificarPermisosGpsBoton();
                }
            }
        });

        // On finger up, the map centre is sent for an address lookup and stored as the lot point.
        // Returning false leaves the gesture for the MapView to handle as well.
        mapView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_UP:
                        if (mapbox != null) {
                            latLng = mapbox.getCameraPosition().target;
                            direccionPresenter.obtenerDireccion(latLng.getLatitude(), latLng.getLongitude());
                            lt_parqueo = latLng.getLatitude();
                            lg_parqueo = latLng.getLongitude();
                        }
                        break;

                }
                return false;
            }
        });

        // Recentres on the user's position, asking for location permission first if it is missing.
        btnMiUbicacion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verificarPermisosGpsBoton();
            }
        });

        // Opens a 24-hour picker starting at 01:00 and writes the choice as HH:MM into the
        // disabled fraction field.
        imgFraccion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar.getInstance();
                hora = 1;
                minuto = 0;
                TimePickerDialog tiempoPicker = new TimePickerDialog(RegistroParqueadero.this, new TimePickerDialog.OnTimeSetListener() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {

                        // These locals shadow the hora field and hold the numbers without padding.
                        String hora = String.valueOf(selectedHour);
                        String min = String.valueOf(selectedMinute);

                        // The branches pair each hour case (below, equal to, above 10) with each
                        // minute case, so every choice is padded to two digits. For example, 9 h 5
                        // min gives "09:05", 14 h 30 min gives "14:30", and 10 h 10 min gives
                        // "10:10". A value of exactly 10 needs no padding.
                        if (selectedHour > 10 && selectedMinute < 10) {
                            editFraccion.setText(hora + ":0" + min);
                        } else {
                            if (selectedHour > 10 && selectedMinute > 10) {
                                editFraccion.setText(hora + ":" + min);
                            } else {
                                if (selectedHour < 10 && selectedMinute > 10) {
                                    editFraccion.setText("0" + hora + ":" + min);
                                } else {
                                    if (selectedHour < 10 && selectedMinute < 10) {
                                        editFraccion.setText("0" + hora + ":0" + min);
                                    } else {
                                        if (selectedHour == 0 && selectedMinute == 0) {
                                            editFraccion.setText("0" + hora + ":0" + min);
                                        } else {
                                            if (selectedHour == 10 && selectedMinute == 10) {
                                                editFraccion.setText(hora + ":" + min);
                                            } else {
                                                if (selectedHour == 10 && selectedMinute < 10) {
                                                    editFraccion.setText(hora + ":0" + min);
                                                } else {
                                                    if (selectedHour == 10 && selectedMinute > 10) {
                                                        editFraccion.setText(hora + ":" + min);
                                                    } else {
                                                        if (selectedHour > 10 && selectedMinute == 10) {
                                                            editFraccion.setText(hora + ":" + min);
                                                        } else {
                                                            if (selectedHour < 10 && selectedMinute == 10) {
                                                                editFraccion.setText("0" + hora + ":" + min);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }, hora, minuto, true);

                tiempoPicker.setTitle("Seleccione la fracción");
                tiempoPicker.show();
            }
        });

        // The photo screen receives the typed name, so a name is required first. It gets tipo 2
        // and the trimmed name as extras. onStart reads the photo from "fotoParqueo" when this
        // screen becomes visible again.
        btnFoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editNombreParqueo.getText().toString().trim().isEmpty()){
                    Toast.makeText(RegistroParqueadero.this, "Ingrese en nombre referencial del parqueadero", Toast.LENGTH_SHORT).show();
                }else {
                    Intent intent = new Intent(RegistroParqueadero.this, AgregarImagen.class);
                    intent.putExtra("tipo", 2);
                    intent.putExtra("nombre", editNombreParqueo.getText().toString().trim());
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * Moves the camera to the lot's point saved in "datosParqueadero", at zoom 15 over 3000 ms.
     * mapbox must be ready.
     */
    private void centrarEnPuntoGuardado(SharedPreferences preferences) {
        // Coordinates were saved with String.valueOf, so parsing them returns the same doubles.
        LatLng posicionInicial = new LatLng(Double.parseDouble(preferences.getString("latitudParqueadero", "")), Double.parseDouble(preferences.getString("longitudParqueadero", "")));
        CameraPosition cameraPosition = new CameraPosition.Builder().target(posicionInicial).zoom(15).build();
        mapbox.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 3000);
    }

    /**
     * Builds and connects a new client on each call, after disconnecting the one before. The
     * settings check happens in onConnected.
     */
    public void verificacionGPS() {
        if (mGoogleApiClient != null) {
            // Disconnecting first keeps a single client tied to these callbacks when the check
            // runs more than once.
            mGoogleApiClient.disconnect();
        }
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).build();
        mGoogleApiClient.connect();
    }

    private void verificarPermisosGpsBoton() {
        // Request code 1 is used for every permission request in this activity. With the
        // permission granted, it shows the location marker, which needs mapbox to be ready, and
        // then recentres.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        } else {
            mapbox.getMyLocationViewSettings().setEnabled(true);
            centrarUbicacionGpsBoton();
        }
    }

    private void centrarUbicacionGpsBoton() {
        // The permission is checked again because this method is also reached from
        // locationListener, not only from verificarPermisosGpsBoton.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.ACCESS_FINE_LOCATION},1);
        } else {
            if (gps == null){
                gps = new Gps(getApplicationContext(),locationListener);
            }
            // Uses the last known fix when there is one and the map is ready. Otherwise it runs
            // verificacionGPS so the user can be asked to enable location.
            Location location = gps.getLastLocation();
            if (location!=null&&mapbox!=null){
                LatLng posicionInicial = new LatLng(location.getLatitude(), location.getLongitude());
                direccionPresenter.obtenerDireccion(location.getLatitude(),location.getLongitude());
                // Zoom 15, animated over 3000 ms, as centrarEnPuntoGuardado does for a saved
                // position.
                CameraPosition cameraPosition = new CameraPosition.Builder().target(posicionInicial).zoom(15).build();
                mapbox.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 3000);
            }else{
                verificacionGPS();
            }
        }
    }

    /**
     * Callbacks from Gps. A new fix triggers an address lookup and a recentre, and then location
     * updates stop after that single fix.
     */
    Gps.LocationListener locationListener = new Gps.LocationListener() {
        @Override
        public void onLocationChange(Location location) {
            direccionPresenter.obtenerDireccion(location.getLatitude(),location.getLongitude());
            // Recentres through the permission-checked path, which reads gps.getLastLocation again
            // instead of using the location passed in here.
            centrarUbicacionGpsBoton();
            gps.stopLocationUpdates();
            gps.onstop();
        }

        @Override
        public void onGpsDisableNewApi(final Status status) {
            // Posted to the UI thread so the settings resolution starts there, whatever thread Gps
            // calls back on. Its result comes back under Gps.REQUEST_CHECK_SETTINGS.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        status.startResolutionForResult(RegistroParqueadero.this, Gps.REQUEST_CHECK_SETTINGS);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public void onGpsDisable() {
            // Shows a dialog that opens the system location settings screen or is dismissed.
            // Neither choice does anything else here.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(RegistroParqueadero.this);
                    builder.setTitle(getString(R.string.msg_sericios_ubicacion_deshabilitados));
                    builder.setMessage(getString(R.string.msg_activar_sericios_ubicacion));
                    builder.setPositiveButton(getString(R.string.str_ajustes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            final Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(intent);
                        }
                    });
                    builder.setNegativeButton(getString(R.string.str_ignorar), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    builder.show();
                }
            });
        }

        @Override
        public void onGooglePlayServicesDisable(int result) {

        }
    };

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Describes the location use being checked: high accuracy, a 30000 ms interval and at most
        // one update per 5000 ms. setAlwaysShow asks for the settings dialog to be shown whenever
        // a resolution is needed.
        mLocationRequest = LocationRequest.create();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(30 * 1000);
        mLocationRequest.setFastestInterval(5 * 1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(mLocationRequest);
        builder.setAlwaysShow(true);
        result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(@NonNull LocationSettingsResult result) {
                final Status status = result.getStatus();
                // SUCCESS needs no action, and any other status code is ignored. Only
                // RESOLUTION_REQUIRED shows the system dialog, with REQUEST_LOCATION as its
                // request code.
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            status.startResolutionForResult(RegistroParqueadero.this, REQUEST_LOCATION);
                        } catch (IntentSender.SendIntentException e) {
                        }
                        break;
                }
            }
        });
    }


    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Each lifecycle override below forwards the same event to mapView after calling the
     * superclass.
     */
    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mapView.onStart();

        // Refills the form from saved data on every start, including in a new instance of this
        // activity, so the values survive leaving and returning.
        SharedPreferences preferences = getSharedPreferences("datosParqueadero", Context.MODE_PRIVATE);
        if (preferences.contains("nombreParqueadero")) {
            editNombreParqueo.setText(preferences.getString("nombreParqueadero", ""));
            editCapacidad.setText(preferences.getString("capacidadParqueadero", ""));
            editFraccion.setText(preferences.getString("fraccionParqueadero", ""));
            editCostoFraccion.setText(preferences.getString("costoParqueadero", ""));
            editCallePrincipal.setText(preferences.getString("callePrincipalParqueadero", ""));
            editCalleSecundaria.setText(preferences.getString("calleSecundariaParqueadero", ""));

            // Centring on the saved point needs both a last fix and a ready map. If either is
            // missing, it starts the settings check instead, and onMapReady centres on the saved
            // point once the map arrives.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            } else {
                if (gps == null) {
                    gps = new Gps(getApplicationContext(), locationListener);
                }
                Location location = gps.getLastLocation();
                if (location != null && mapbox != null) {
                    centrarEnPuntoGuardado(preferences);
                } else {
                    verificacionGPS();
                }
            }
        }

        // Reloaded on every start so a photo added through AgregarImagen shows when this screen
        // returns. The "foto" key holds a file path that is decoded into a bitmap.
        fotoParqueadero = getSharedPreferences("fotoParqueo", Context.MODE_PRIVATE);
        if (fotoParqueadero != null) {
            if (fotoParqueadero.contains("foto")) {
                Bitmap bitmap = BitmapFactory.decodeFile(fotoParqueadero.getString("foto", ""));
                imgParqueo.setImageBitmap(bitmap);
            }
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        mapView.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }


    // Hides the map while the soft keyboard is shown and shows it again once it closes
    private void initKeyBoardListener() {
        // Listens on the decor view because its visible frame shrinks when the soft keyboard
        // opens.
        final View decorView = getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private final Rect windowVisibleDisplayFrame = new Rect();
            private int lastVisibleDecorViewHeight;

            @Override
            public void onGlobalLayout() {
                decorView.getWindowVisibleDisplayFrame(windowVisibleDisplayFrame);
                final int visibleDecorViewHeight = windowVisibleDisplayFrame.height();
                // The first layout only records a height. After that, a drop of more than 150 px
                // counts as the keyboard opening and a rise of more than 150 px as it closing. So
                // 1800 to 1000 hides the map, 1000 to 1800 shows it, and 1800 to 1750 changes
                // nothing.
                if (lastVisibleDecorViewHeight != 0) {
                    if (lastVisibleDecorViewHeight > visibleDecorViewHeight + 150) {
                        contMapa.setVisibility(View.GONE);
                    } else if (lastVisibleDecorViewHeight + 150 < visibleDecorViewHeight) {
                        contMapa.setVisibility(View.VISIBLE);
                    }
                }
                // Stored after every layout, so each comparison is against the previous layout,
                // not the first.
                lastVisibleDecorViewHeight = visibleDecorViewHeight;
            }
        });
    }
}
