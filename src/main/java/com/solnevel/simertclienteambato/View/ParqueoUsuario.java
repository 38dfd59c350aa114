/*
 * Runs the screen for an active parking session. It shows the parked car on a Google map, counts
 * down the paid time left and then counts up the overtime, and lets the user add time, release the
 * spot, route on foot to the car, or use the drawer menu. Session values come from the
 * "datosPlaza" preferences, which onCreate reads once and then clears, or from the launching
 * intent's extras. Requests go through the bound ConexionServer, and respuestaActualizar and
 * respuesta do their work on the UI thread. When the CountDownTimer finishes, the overtime
 * runnable on customHandler takes over; a confirmed time increase stops that runnable and starts a
 * new countdown.
 */
package com.solnevel.simertclienteambato.View;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.solnevel.simertclienteambato.Model.LSitios;
import com.solnevel.simertclienteambato.Model.LoginUsuario;
import com.solnevel.simertclienteambato.Model.Saldo;
import com.solnevel.simertclienteambato.Presenter.PresenterCierreSesion;
import com.solnevel.simertclienteambato.Presenter.SaldoPresenter;
import com.solnevel.simertclienteambato.R;
import com.solnevel.simertclienteambato.Response.ResponseApi;
import com.solnevel.simertclienteambato.Servicio.AlarmReceiver;
import com.solnevel.simertclienteambato.Servicio.Aviso;
import com.solnevel.simertclienteambato.Servicio.ConexionServer;
import com.solnevel.simertclienteambato.Servicio.OnComunicacionActualizarTiempo;
import com.solnevel.simertclienteambato.Servicio.OnComunicacionCierreSesion;
import com.solnevel.simertclienteambato.Servicio.OnComunicationLogin;
import com.solnevel.simertclienteambato.SimertAplication;
import com.solnevel.simertclienteambato.Util.ConnectivityReceiver;
import com.solnevel.simertclienteambato.Util.CustomEventMapView;
import com.solnevel.simertclienteambato.Util.Function;
import com.solnevel.simertclienteambato.Util.Gps;
import com.solnevel.simertclienteambato.Util.LatLngEvaluator;
import com.solnevel.simertclienteambato.Util.Preferencia;
import com.solnevel.simertclienteambato.Util.SoundManager;
import com.solnevel.simertclienteambato.Util.VariablesGlobales;
import com.mapbox.mapboxsdk.annotations.Icon;
import com.mapbox.services.api.ServicesException;
import com.mapbox.services.api.directions.v5.MapboxDirections;
import com.mapbox.services.api.directions.v5.models.DirectionsResponse;
import com.mapbox.services.api.directions.v5.models.DirectionsRoute;
import com.mapbox.services.commons.geojson.LineString;
import com.mapbox.services.commons.models.Position;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the login, time-update, notice, connectivity, drawer and logout callback interfaces
 * so all of them land on this one screen; the callbacks it has no use for are left empty at the
 * end.
 */
public class ParqueoUsuario extends Function implements OnComunicationLogin, OnComunicacionActualizarTiempo, Aviso,
        ConnectivityReceiver.ConnectivityReceiverListener, NavigationView.OnNavigationItemSelectedListener, OnComunicacionCierreSesion {

    /**
     * Car position on the map, parsed from decimal strings; the marker, the route destination and
     * the car-centering button all use this pair.
     */
    private double lg_mapa;
    private double lt_mapa;
    private String tiempoRegistro;
    private String zona;
    private String placa;
    private String color;
    /**
     * Requested total time as "HH:MM:SS"; its first two fields go into calculo, and its hours and
     * minutes give totalTP.
     */
    private String tiempo;
    /**
     * Maximum allowed time as "HH:MM"; it is shown in txtSaldoUtilizable and picks the step list
     * in dialogSeleccionarTiempo, which handles only "03:00", "01:30" and "02:00".
     */
    private String tiempomaximo;
    private int idZona;
    private int idCiudad;
    private int numeroPlaza;
    private int idUsuario;
    private int totalT;
    private int idPlazaFraccion;
    private int totalTiempoFraccion;
    /**
     * Session clock as "HH:MM:SS" of time left, or with a leading "-" for time already exceeded;
     * onCreate picks the countdown or the overtime count from it.
     */
    private String crono;
    /**
     * Time the user asked to add, as "HH:MM:SS"; set by the selector's accept button and read by
     * mensaje after a code 1 reply.
     */
    private String tiempoAumento;
    private String alarma;
    private double consumo;
    /**
     * Spot id that respuesta compares with each incoming state change, so the state 4 and state 1
     * notices apply only to this session's spot.
     */
    private int idPlazaConsulta;
    /**
     * Set only on the preferences path; on the intent path it keeps its default of 0.
     */
    private int idEstadoPlaza;
    private LatLng latLng;
    private GoogleMap mapa;
    private CircleImageView photoUser;
    private Polyline polyline;
    /**
     * One slot shared by the route, time-selection and sanction dialogs. Each opener dismisses the
     * previous dialog before storing its own, and the dialogs' buttons dismiss whatever this field
     * holds when they are clicked.
     */
    private AlertDialog dialogRezice;
    /**
     * Supervisor-release notice, kept so that a repeated state 1 reply closes the earlier one
     * first.
     */
    private AlertDialog alertDialog;
    private String alias;

    private static final int DURATION = 250;
    private boolean blink;
    private ObjectAnimator anim;
    /**
     * Overtime in milliseconds taken from a negative crono, plus one second; it seeds the overtime
     * counter.
     */
    private int milliSeconds;
    /**
     * Below this much remaining time (11 minutes), startTimer switches the countdown to the
     * crono_fin style.
     */
    private long timeBlinkInMilliseconds;
    private long timeBlinkInMillisecondsAlarma;
    private String horRegistro;
    private int hSev;
    private int mSev;
    private int sSev;
    private int sumM;
    private int sumH;
    private long totalTimeCountInMilliseconds;
    /**
     * Overtime counter parts: timeSwapBuff is the offset the count starts from, timeInMilliseconds
     * the time since startTime, and updatedTime their sum; respuestaActualizar sets all three to
     * zero.
     */
    long timeInMilliseconds;
    long timeSwapBuff = 0L;
    long updatedTime;
    private int totalPrecioTiempo;


    /**
     * Set by mConnection. conexionServer stays null until the first bind completes, and mBound
     * guards the calls made when leaving.
     */
    private ConexionServer conexionServer;
    private boolean mBound;
    /**
     * Created lazily by the centering methods. The route button sets it back to null when there is
     * no last fix, so the next centering builds a fresh instance.
     */
    Gps gps;

    /**
     * Latest progress dialog; the route lookup and logout each create a new one and replace this
     * reference.
     */
    private ProgressDialog pDialog;
    private DrawerLayout drawer;
    private TextView txt_version;
    private AlertDialog dialogrecaudo;

    @BindView(R.id.mapView)
    CustomEventMapView mapView;
    @BindView(R.id.btn_ruta)
    ImageView btnRuta;
    @BindView(R.id.ivMiUbicacion)
    ImageView ivMiUbicacion;
    @BindView(R.id.ivCarro)
    ImageView ivCarro;
    @BindView((R.id.contInfo))
    LinearLayout contInfo;
    @BindView(R.id.ivBorrarRuta)
    ImageView ivBorrarRuta;
    @BindView(R.id.plazaZona)
    TextView plazaZona;
    @BindView(R.id.txt_plaza)
    TextView txtPlaza;
    @BindView(R.id.horaRegistro)
    TextView horaRegistro;
    @BindView(R.id.tvTimeCount)
    TextView tvTimeCount;
    @BindView(R.id.tvTimeCount2)
    TextView tvTimeCount2;
    @BindView(R.id.btn_aumentar_tiempo)
    Button btnAumentarTiempo;
    @BindView(R.id.tvTimeCountExcedido)
    TextView tvTimeCountExcedido;
    @BindView(R.id.btnLiberar)
    Button btnLiberar;
    @BindView(R.id.tiempSolicitado)
    TextView tiempSolicitado;
    @BindView(R.id.txtColor)
    TextView txtColor;
    @BindView(R.id.cardInfo)
    CardView cardInfo;
    @BindView(R.id.contInfoPlaca)
    LinearLayout contInfoPlaca;
    @BindView(R.id.txtPlaca)
    TextView txtPlaca;
    @BindView(R.id.txtTiempoCrono)
    TextView txtTiempoCrono;
    @BindView(R.id.contInformacion)
    LinearLayout contInformacion;
    @BindView(R.id.txtSaldo_utilizable)
    TextView txtSaldoUtilizable;
    @BindView(R.id.txtSaldo_gastado)
    TextView txtSaldoGastado;
    @BindView(R.id.imgUp)
    ImageView imgUp;
    @BindView(R.id.imgDown)
    ImageView imgDown;
    @BindView(R.id.txtSaldo2)
    TextView txtSaldo2;
    @BindView(R.id.main_content)
    CoordinatorLayout mainContent;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.progressbar)
    ProgressBar progressbar;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.txtPrueba)
    TextView txtPrueba;
    @BindView(R.id.txtHoras)
    TextView txtHoras;
    @BindView(R.id.txtMinutos)
    TextView txtMinutos;

    /**
     * Handler for timerStart's runnable; customHandler drives the overtime count.
     */
    private Handler handler = new Handler();
    private Runnable runnable;
    private SaldoPresenter saldoPresenter;
    private double valor;
    private double dinero;
    private double auxvalor;
    private KeyguardManager keyguardManager;
    private SoundManager sound;
    private CountDownTimer countDownTimer;
    private PresenterCierreSesion presenterCierreSesion;
    /**
     * Reused holder for the alarm state and time that mensaje writes before calling
     * guardarHoraAlarma.
     */
    private Preferencia preferencia;
    private String[] horaServ;
    /**
     * Seconds in crono, passed to startTimer on the countdown path; the overtime path uses
     * milliSeconds instead.
     */
    private int totalSev;
    private int hTP;
    private int mTP;
    private int sTP;
    /**
     * Requested time in whole minutes; "01:30:00" gives 90.
     */
    private int totalTP;
    private int totalTiempoSev;
    private boolean banalarma;
    private int minAlarm;
    /**
     * Sites list from the launching intent; null when that extra is absent.
     */
    private ArrayList<LSitios> lSitios;
    private double costo;
    private String MAPBOX_ACCESS_TOKEN;
    private Icon icon;

    private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;
    private double lt_gps;
    private double lg_gps;
    /**
     * Car marker; when it already exists, onMapReady animates it to the car position instead of
     * adding a second one.
     */
    private Marker marker;


    /**
     * Builds the screen, restores the session from preferences or from the intent, starts the
     * matching clock, then sets up the map and the buttons. Every parse assumes well-formed
     * numeric strings; a missing value ends in a NumberFormatException or a NullPointerException.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_parqueo);
        // Binding must come before any use of the @BindView fields below.
        ButterKnife.bind(this);
        toolbar.setTitle("Parqueo activo");
        tvTimeCountExcedido.setText("00:00:00");
        contInformacion.setVisibility(View.GONE);
        presenterCierreSesion = new PresenterCierreSesion(this);
        preferencia = new Preferencia();

        //Mostrar imagen menu
        drawer = findViewById(R.id.drawer_layout);
        // Links the drawer to the toolbar's menu icon; syncState makes the icon match the drawer's
        // current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        //Funcionalidad NavigationView
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        View headerView = navigationView.getHeaderView(0);
        photoUser = headerView.findViewById(R.id.profile_image);
        txt_version = headerView.findViewById(R.id.txt_version);
        txt_version.setText("V: " + getVersionAppInternal());

        lSitios = this.getIntent().getParcelableArrayListExtra("lSitios");

        // Ids default to 0 when missing. idUsuario goes into the balance, release, recharge and
        // logout requests; idCiudad goes into the balance request and the site and contact lists.
        SharedPreferences prefs = this.getSharedPreferences("datosUsuario", Context.MODE_PRIVATE);
        idUsuario = prefs.getInt("idUsuario", 0);
        SharedPreferences shared = this.getSharedPreferences("datosPlaza", Context.MODE_PRIVATE);
        Log.e("datosPlaza", shared.toString());
        SharedPreferences datosCiudad = this.getSharedPreferences("datosCiudad", Context.MODE_PRIVATE);
        idCiudad = datosCiudad.getInt("idCiudad", 0);


        // A stored idPlazaFraccion marks a session saved in "datosPlaza"; otherwise every value
        // comes from the intent extras. On this path each double is stored as a string, and a
        // missing key's empty default would make parseDouble throw NumberFormatException.
        if (shared.contains("idPlazaFraccion")) {
            lt_mapa = Double.parseDouble(shared.getString("lt_mapa", ""));
            lg_mapa = Double.parseDouble(shared.getString("lg_mapa", ""));

            lt_gps = Double.parseDouble(shared.getString("lt_gps", ""));
            lg_gps = Double.parseDouble(shared.getString("lg_gps", ""));
            costo = Double.parseDouble(shared.getString("costo", ""));

            totalTiempoFraccion = shared.getInt("tiempoFraccion", 0);
            idPlazaFraccion = shared.getInt("idPlazaFraccion", 0);
            crono = shared.getString("crono", "");
            tiempomaximo = shared.getString("tiempomaximo", "");
            tiempo = shared.getString("tiempo", "");
            horRegistro = shared.getString("horaRegistro", "");
            zona = shared.getString("zona", "");
            placa = shared.getString("placa", "");
            color = shared.getString("color", "");
            consumo = Double.parseDouble(shared.getString("consumo", ""));
            idZona = shared.getInt("idZona", 0);
            idPlazaConsulta = shared.getInt("idPlazaConsulta", 0);
            idEstadoPlaza = shared.getInt("idEstadoPlaza", 0);
            txtPlaza.setText(shared.getString("alias", ""));
            Log.e("idPlazaConsulta", idPlazaConsulta + "");
            txtSaldoUtilizable.setText(tiempomaximo);
            // commit writes synchronously, so the stored session is gone before the rest of
            // onCreate runs. From here the values live only in fields, and a later start without
            // stored data takes the intent path.
            getApplicationContext().getSharedPreferences("datosPlaza", Context.MODE_PRIVATE).edit().clear().commit();

            horaRegistro.setText(horRegistro);
            txtPlaca.setText(placa);
            txtColor.setText(color);
            plazaZona.setText("Zona " + zona);
            tvTimeCount2.setText(tiempo);
            if (horRegistro != null) {
                calculo(horRegistro, tiempo);
            }

            // Estado 4: plaza sancionada, read above before the stored data were cleared
            if (idEstadoPlaza == 4) {
                if (dialogRezice != null) {
                    dialogRezice.dismiss();
                }
                dialogRezice = aviso("Sancionado");
                dialogRezice.show();
                //Se cancela la alarma si el estado de la plaza es 4
                AlarmReceiver receiver = new AlarmReceiver();
                // Cancelling the alarm and clearing its stored time leave no reminder pending for
                // a sanctioned spot.
                receiver.cancelAlarm(getApplicationContext());
                clearHoraAlarma();
            }
        } else {
            // getExtras returns null when the intent carries no extras, so this path needs a
            // launching intent that holds every key below.
            Bundle bundle = this.getIntent().getExtras();
            lt_mapa = Double.parseDouble(bundle.getString("lt_mapa"));
            lg_mapa = Double.parseDouble(bundle.getString("lg_mapa"));
            lt_gps = Double.parseDouble(bundle.getString("lt_gps"));
            lg_gps = Double.parseDouble(bundle.getString("lg_gps"));
            costo = Double.parseDouble(bundle.getString("costo"));

            totalTiempoFraccion = bundle.getInt("tiempoFraccion");
            idPlazaFraccion = bundle.getInt("idPlazaFraccion");
            crono = bundle.getString("crono");
            consumo = Double.parseDouble(bundle.getString("consumo"));
            tiempomaximo = bundle.getString("tiempomaximo");
            tiempo = bundle.getString("tiempo");
            horRegistro = bundle.getString("horaRegistro");
            zona = bundle.getString("zona");
            placa = bundle.getString("placa");
            color = bundle.getString("color");
            idZona = bundle.getInt("idZona");
            idPlazaConsulta = bundle.getInt("idPlazaConsulta");
            txtPlaza.setText(bundle.getString("alias"));

            // Bundle.getString returns null for a missing key, so the end-time label is then
            // skipped; a missing number would already have thrown in parseDouble above.
            if (horRegistro != null) {
                calculo(horRegistro, tiempo);
            }
            txtSaldoUtilizable.setText(tiempomaximo);
            horaRegistro.setText(horRegistro);
            plazaZona.setText("Zona " + zona);
            txtPlaca.setText(placa);
            txtColor.setText(color);
            tvTimeCount2.setText(tiempo);
        }

        if (crono != null) {

            // crono must hold three numeric fields; "00:45:30" gives 0*3600 + 45*60 + 30 = 2730
            // seconds.
            horaServ = crono.split(":");
            hSev = Integer.parseInt(horaServ[0]);
            mSev = Integer.parseInt(horaServ[1]);
            sSev = Integer.parseInt(horaServ[2]);

            totalSev = ((hSev * 60) * 60) + (mSev * 60) + (sSev);

            // A leading "-" means the paid time is already over. startTimer(0) runs a one-second
            // countdown whose onFinish shows the overtime views and resets startTime.
            if (crono.contains("-")) {
                startTimer(0);
                tvTimeCount.setTextAppearance(getApplicationContext(), R.style.crono_fin);
                tvTimeCount.setVisibility(View.GONE);
                txtTiempoCrono.setText("Tiempo excedido");
                tvTimeCountExcedido.setVisibility(View.VISIBLE);
                tvTimeCountExcedido.setTextAppearance(getApplicationContext(), R.style.crono_fin);
                // Drops the "-" so that the three fields parse as positive numbers.
                String cron = crono.substring(1, crono.length());
                String[] tim = cron.split(":");

                // Overtime in ms plus one second: "-00:05:10" gives (300 + 10) * 1000 + 1000 =
                // 311000. The first run of updateTimerThread, about 1000 ms later, reaches roughly
                // 312000 ms, adds its own second and shows "00:05:13".
                milliSeconds = ((Integer.parseInt(tim[0]) * 60 * 60) + (Integer.parseInt(tim[1]) * 60) + Integer.parseInt(tim[2])) * 1000 + 1000;
                timeInMilliseconds = milliSeconds;
                timeSwapBuff = milliSeconds;
                updatedTime = milliSeconds;
                startTime = SystemClock.uptimeMillis();
                customHandler.postDelayed(updateTimerThread, 1000);
            } else {
                txtTiempoCrono.setText("Tiempo restante");
                tvTimeCount.setVisibility(View.VISIBLE);
                tvTimeCountExcedido.setVisibility(View.GONE);
                startTimer(totalSev);
            }
        }

        // tiempo must be "HH:MM:SS"; a null tiempo from the intent throws here.
        String[] separated = tiempo.split(":");
        hTP = Integer.parseInt(separated[0]);
        mTP = Integer.parseInt(separated[1]);
        sTP = Integer.parseInt(separated[2]);

        totalTP = ((hTP * 60)) + (mTP);

        Handler handler = new Handler();
        Timer timer = new Timer();

        saldoPresenter = new SaldoPresenter(this);

        // MapView needs the activity lifecycle forwarded to it: onCreate here, and onStart,
        // onResume, onPause, onStop and onDestroy in the matching overrides.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                // The map exists only from this callback on; until it runs, mapa is null and both
                // centering methods do nothing.
                mapa = googleMap;
                centrarUbicacionGps();

                LatLng latLng1 = new LatLng(lt_mapa, lg_mapa);
                // A marker left from an earlier call slides to the car over 2000 ms through
                // LatLngEvaluator instead of being duplicated.
                if (marker != null) {
                    marker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.car));
                    ObjectAnimator markerAnimator = ObjectAnimator.ofObject(marker, "position",
                            new LatLngEvaluator(), marker.getPosition(), latLng1);
                    markerAnimator.setInterpolator(new LinearInterpolator());
                    markerAnimator.setDuration(2000);
                    markerAnimator.start();
                } else {
                    // The centre anchor puts the middle of the car icon on the coordinates.
                    marker = mapa.addMarker(new MarkerOptions()
                            .position(latLng1)
                            .icon(BitmapDescriptorFactory.fromResource(R.mipmap.car))
                            .anchor(0.5f, 0.5f));
                }

                // Any tap on the map turns zoom and scroll gestures back on.
                mapa.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                    @Override
                    public void onMapClick(LatLng point) {
                        mapa.getUiSettings().setZoomGesturesEnabled(true);
                        mapa.getUiSettings().setScrollGesturesEnabled(true);
                    }
                });
                if (mapa != null) {
                    // Zoom 17 is set first, and then the camera jumps to the car without
                    // animation.
                    mapa.moveCamera(CameraUpdateFactory.zoomTo(17)); //17 Predeterminado zoom
                    mapa.moveCamera(CameraUpdateFactory.newLatLng(latLng1));
                    mapa.getUiSettings().setZoomControlsEnabled(false);
                    mapa.getUiSettings().setZoomGesturesEnabled(true);
                    mapa.getUiSettings().setCompassEnabled(true);

                    // The my-location layer is enabled only once fine location is granted;
                    // otherwise the permission is requested with request code 1.
                    if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(ParqueoUsuario.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                    } else {
                        mapa.setMyLocationEnabled(true);
                    }
                }
            }
        });


        // Draws a walking route from the user's last known location to the car, and hides the info
        // card while the route is shown.
        btnRuta.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onClick(View v) {
                cardInfo.setVisibility(View.GONE);
                ivBorrarRuta.setVisibility(View.VISIBLE);

                mapa.getUiSettings().setZoomGesturesEnabled(true);
                mapa.getUiSettings().setScrollGesturesEnabled(true);
                // Fine or coarse permission is enough for the route; with neither, the tap only
                // hides the card and shows the delete button.
                if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                        checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                    mapa.setMyLocationEnabled(true);

                    LatLng latLng = new LatLng(lt_mapa, lg_mapa);

                    // With no Gps yet or no last fix, no route is requested: the Gps is dropped,
                    // and verificarPermisosGps centres on the car and creates a fresh Gps.
                    if (gps != null) {
                        Location location = gps.getLastLocation();
                        if (location != null) {
                            // Mapbox positions take longitude first, unlike LatLng.
                            getRoute(Position.fromCoordinates(location.getLongitude(), location.getLatitude()), Position.fromCoordinates(latLng.longitude, latLng.latitude));
                            centrarUbicacionGps();
                        } else {
                            gps = null;
                            verificarPermisosGps();
                        }
                    } else {
                        verificarPermisosGps();
                    }
                }
            }
        });

        // Removing the route first asks for confirmation through dialogRuta.
        ivBorrarRuta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogRezice != null) {
                    dialogRezice.dismiss();
                }
                dialogRezice = dialogRuta();
                dialogRezice.show();
            }
        });
        ivMiUbicacion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                centrarUbicacionGps();
            }
        });
        ivCarro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                centrarUbicacionGpsCarro();
            }
        });

        // Requests the user's balance for this city; mensaje repeats the request after time is
        // added.
        saldoPresenter.saldoUsuario(idUsuario, idCiudad);

        // Tapping the plate row toggles the extra info panel, which starts hidden, and swaps the
        // up and down arrows.
        contInfoPlaca.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contInformacion.getVisibility() == View.GONE) {
                    contInformacion.setVisibility(View.VISIBLE);
                    imgUp.setVisibility(View.VISIBLE);
                    imgDown.setVisibility(View.GONE);
                } else {
                    contInformacion.setVisibility(View.GONE);
                    imgUp.setVisibility(View.GONE);
                    imgDown.setVisibility(View.VISIBLE);
                }
            }
        });

        // String.format uses the default locale, so the amount may show a comma as decimal
        // separator; respuestaActualizar turns it back into a dot before parsing.
        txtSaldoGastado.setText("$ " + String.format("%.2f", consumo));
    }

    /**
     * Replaces any running countdown with one of tiempoTotal seconds plus one, ticking each
     * second; 2730 gives 2731000 ms and a first tick near "00:45:31". tiempoTotal * 1000 is
     * computed as an int, so it must stay below about 2,147,482 seconds.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void startTimer(int tiempoTotal) {
        timeBlinkInMilliseconds = 11 * 60 * 1000; //min*seg*milis
        // Cancelling first keeps two countdowns from writing to tvTimeCount.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        countDownTimer = new CountDownTimer((tiempoTotal * 1000) + 1000, 1000) {
            public void onTick(long millisUntilFinished) {

                // Splits whole seconds into hours, minutes and seconds: 3725 s gives 1 h, 125 s
                // left, 2 min and 5 s, shown as "01:02:05".
                int time = (int) (millisUntilFinished / 1000);

                int hours = time / 3600;
                int secondsLeft = time - hours * 60 * 60;
                int minutes = secondsLeft / 60;
                int seconds = secondsLeft - minutes * 60;

                // The normal style is applied on every tick and replaced by crono_fin once fewer
                // than 11 minutes remain.
                tvTimeCount.setTextAppearance(getApplicationContext(), R.style.crono);
                if (millisUntilFinished < timeBlinkInMilliseconds) {
                    tvTimeCount.setTextAppearance(getApplicationContext(), R.style.crono_fin);
                }
                tvTimeCount.setText(String.format("%02d", hours) + ":" + String.format("%02d", minutes) + ":" + String.format("%02d", seconds));
            }

            // At zero the overtime count takes over, starting from timeSwapBuff and measuring from
            // this moment.
            public void onFinish() {
                tvTimeCount.setText("00:00:00");
                tvTimeCount.setVisibility(View.GONE);
                // Set to null so that onDestroy and the next startTimer find no finished timer to
                // cancel.
                countDownTimer = null;
                tvTimeCountExcedido.setVisibility(View.VISIBLE);
                tvTimeCountExcedido.setTextAppearance(getApplicationContext(), R.style.crono_fin);
                txtTiempoCrono.setText("Tiempo excedido");
                startTime = SystemClock.uptimeMillis();
                customHandler.postDelayed(updateTimerThread, 1000);
            }
        }.start();
    }

    /**
     * Uptime base of the overtime count; SystemClock.uptimeMillis does not advance while the
     * device is in deep sleep.
     */
    private long startTime = 0L;

    /**
     * Runs updateTimerThread on the main thread; onDestroy and respuestaActualizar remove its
     * callbacks.
     */
    private Handler customHandler = new Handler();

    /**
     * Binding callback used by onResume, the broadcast receiver and onPause. onKeyDown and
     * respuestaCierreSesion set it to null after unbinding, so onPause then skips its own unbind.
     */
    ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            ConexionServer.LocalBinder binder = (ConexionServer.LocalBinder) service;
            conexionServer = binder.getService();
            // Registers this activity with the service as the client named "ParqueoUsuario" before
            // marking the connection as bound.
            conexionServer.registrarCliente(ParqueoUsuario.this, "ParqueoUsuario");
            mBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the flag is reset; conexionServer keeps the old reference.
            mBound = false;

        }
    };

    /**
     * Shows the end hour as the registration hour plus the requested time, using only the first
     * two fields of each. Sums of 24 h or more wrap around: "23:50" + "02:20" -> 25 h 70 min ->
     * "02:10", "23:50" + "00:20" -> "00:10". Minutes carry: "10:45" + "01:30" -> "12:15".
     */
    public void calculo(String tiempo, String rec) {
        String[] separated = tiempo.split(":");
        int hs = Integer.parseInt(separated[0]);
        int ms = Integer.parseInt(separated[1]);
        String[] separated2 = rec.split(":");
        int hr = Integer.parseInt(separated2[0]);
        int mr = Integer.parseInt(separated2[1]);

        int th = hs + hr;
        int tm = ms + mr;

        if (th >= 24) {
            sumH = th - 24;
            sumM = tm;
            if (tm >= 60) {
                sumM = tm - 60;
                sumH = sumH + 1;
            }
            tiempSolicitado.setText((sumH < 10 ? "0" + sumH : sumH) + ":" + (sumM < 10 ? "0" + sumM : sumM));
        } else {
            if (tm >= 60) {
                sumM = tm - 60;
                // The modulo covers a carry past 23 h: "23:45" + "00:30" gives 23 h and 75 min, so
                // 15 min and hour (23 + 1) % 24 = 0, shown as "00:15".
                sumH = (th + 1) % 24;
                tiempSolicitado.setText((sumH < 10 ? "0" + sumH : sumH) + ":" + (sumM < 10 ? "0" + sumM : sumM));
            } else {
                tiempSolicitado.setText((th < 10 ? "0" + th : th) + ":" + (tm < 10 ? "0" + tm : tm));
            }
        }
    }

    /**
     * Centres on the car when fine location is granted; otherwise it requests the permission with
     * request code 1.
     */
    private void verificarPermisosGps() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        } else {
            centrarUbicacionGpsCarro();
        }
    }

    /**
     * Same check, but it centres on the user's own location.
     */
    private void verificarPermisosGpsBusqueda() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        } else {
            centrarUbicacionGps();
        }
    }

    /**
     * Receives updates from Gps. The first fix centres the camera on the user, records the
     * coordinates in lt_gps and lg_gps, and stops further updates.
     */
    Gps.LocationListener locationListener = new Gps.LocationListener() {
        @Override
        public void onLocationChange(Location location) {
            // When the route button has set gps back to null, the update goes to
            // verificarPermisosGps, which builds a new Gps.
            if (gps != null) {

                // centrarUbicacionGps reads gps.getLastLocation, not the location passed in here.
                centrarUbicacionGps();
                lt_gps = location.getLatitude();
                lg_gps = location.getLongitude();

                // Stopping after one fix turns this into a single-shot request.
                gps.stopLocationUpdates();
                gps.onstop();
            } else {
                verificarPermisosGps();
            }
        }

        @Override
        public void onGpsDisableNewApi(final Status status) {
            // Runs on the UI thread, where dialogs and activity starts belong.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        status.startResolutionForResult(ParqueoUsuario.this, Gps.REQUEST_CHECK_SETTINGS);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public void onGpsDisable() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ParqueoUsuario.this);
                    builder.setTitle(getString(R.string.msg_sericios_ubicacion_deshabilitados));
                    builder.setMessage(getString(R.string.msg_activar_sericios_ubicacion));
                    builder.setPositiveButton(getString(R.string.str_ajustes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(intent);
                        }
                    });
                    builder.setNegativeButton(getString(R.string.str_ignorar), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    builder.show();
                }
            });
        }

        // Left empty, so a Play services problem shows nothing here.
        @Override
        public void onGooglePlayServicesDisable(int status) {
        }
    };

    /**
     * Moves the camera to the user's last known position at zoom 17 and creates the Gps on first
     * use; with no last fix or no map yet it does nothing.
     */
    private void centrarUbicacionGps() {
        if (gps == null) {
            gps = new Gps(getApplicationContext(), locationListener);
        }

        Location location = gps.getLastLocation();
        if (location != null) {
            if (mapa != null) {
                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());

                if (mapa != null) {
                    mapa.moveCamera(CameraUpdateFactory.zoomTo(17)); //17 Predeterminado zoom
                    mapa.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                    mapa.getUiSettings().setZoomControlsEnabled(false);
                    mapa.getUiSettings().setZoomGesturesEnabled(true);
                    mapa.getUiSettings().setCompassEnabled(true);

                    if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(ParqueoUsuario.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                    } else {
                        mapa.setMyLocationEnabled(true);
                    }
                }
            }
        }
    }

    /**
     * Same as centrarUbicacionGps but aimed at the car coordinates; it still needs a last user fix
     * to exist, so without one the camera stays where it is.
     */
    private void centrarUbicacionGpsCarro() {

        if (gps == null) {
            gps = new Gps(getApplicationContext(), locationListener);
        }

        Location location = gps.getLastLocation();
        if (location != null) {
            if (mapa != null) {
                LatLng latLng = new LatLng(lt_mapa, lg_mapa);

                if (mapa != null) {
                    mapa.moveCamera(CameraUpdateFactory.zoomTo(17)); //17 Predeterminado zoom
                    mapa.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                    mapa.getUiSettings().setZoomControlsEnabled(false);
                    mapa.getUiSettings().setZoomGesturesEnabled(true);
                    mapa.getUiSettings().setCompassEnabled(true);

                    if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(ParqueoUsuario.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                    } else {
                        mapa.setMyLocationEnabled(true);
                    }
                }
            }
        }
    }

    /**
     * Leaving this screen for good also stops its clocks and ConexionServer.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Stops the overtime runnable, which otherwise keeps posting itself every second after the
        // screen is gone.
        customHandler.removeCallbacks(updateTimerThread);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Dismissing the showing dialogs keeps none of them attached to the destroyed window.
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
        if (dialogRezice != null) {
            dialogRezice.dismiss();
            dialogRezice = null;
        }

        // onPause has already unbound the service by now; stopping it also ends a service started
        // earlier.
        Intent i = new Intent(ParqueoUsuario.this, ConexionServer.class);
        stopService(i);
    }


    /**
     * Only the default view state is saved; the session fields are not put into outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    //DIBUJAR RUTA
    private void getRoute(Position origin, Position destination) {
        // Shown before the request; both the response and the failure callbacks hide it.
        mostrarProgressDiealog("Consultando ruta, por favor espere");

        MapboxDirections client = null;
        try {
            client = new MapboxDirections.Builder<>()
                    .setBaseUrl(VariablesGlobales.urlDirecciones)
                    .setOrigin(origin)
                    .setDestination(destination)
                    .setProfile("walking")
                    .setAccessToken(getString(R.string.access_token))
                    .build();
        } catch (ServicesException servicesException) {
            servicesException.printStackTrace();
            return;
        }

        // Runs the call asynchronously; the callbacks below hide the progress dialog on success
        // and on failure.
        client.enqueueCall(new Callback<DirectionsResponse>() {
            @Override
            public void onResponse(Call<DirectionsResponse> call, Response<DirectionsResponse> response) {
                ocultarProgressDialog();
                if (response.body() == null) {
                    return;
                }
                // A response that arrives after the user has left is dropped, so nothing is drawn
                // on a finishing activity.
                if (ParqueoUsuario.this.isFinishing()) {
                    return;
                }

                try {
                    List<DirectionsRoute> routes = response.body().getRoutes();
                    // Only the first route is drawn; an empty list draws nothing.
                    if (routes.size() > 0) {
                        drawRoute(routes.get(0));
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<DirectionsResponse> call, Throwable throwable) {
                ocultarProgressDialog();
            }
        });
    }

    //DIBUJAR RUTA EN GOOGLE MAPS
    private void drawRoute(DirectionsRoute route) {
        PolylineOptions polylineOptions = new PolylineOptions()
                .width(10)
                .color(Color.parseColor("#00793F"))
                .geodesic(true);
        List<Position> coordinates = LineString.fromPolyline(route.getGeometry(), 6).getCoordinates();
        for (int i = 0; i < coordinates.size(); i++) {
            polylineOptions.add(new LatLng(coordinates.get(i).getLatitude(), coordinates.get(i).getLongitude()));
        }
        // Only the newest polyline is kept in this field, so dialogRuta removes that one.
        polyline = mapa.addPolyline(polylineOptions);
    }

    /**
     * Creates a new progress dialog on each call and keeps it in pDialog; the user can cancel it
     * with the back key.
     */
    protected void mostrarProgressDiealog(String mensaje) {
        pDialog = new ProgressDialog(this);
        pDialog.setMessage(mensaje);
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(true);
        pDialog.show();

    }

    /**
     * Dismisses only a dialog that is showing, so calling it after the user cancelled does
     * nothing.
     */
    protected void ocultarProgressDialog() {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    /**
     * Builds the confirm dialog for clearing the route. Its buttons dismiss dialogRezice, so the
     * caller must store the returned dialog there before a button is pressed.
     */
    public AlertDialog dialogRuta() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        final View view = inflater.inflate(R.layout.dialog_ruta, null);

        Button btnAceptar = view.findViewById(R.id.btn_aceptar);
        Button btnCancelar = view.findViewById(R.id.btn_cancelar);

        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Accepting restores the info card, recentres on the car, removes the drawn line
                // and hides the delete button.
                cardInfo.setVisibility(View.VISIBLE);
                contInfo.setVisibility(View.VISIBLE);

                centrarUbicacionGpsCarro();
                if (polyline != null) {
                    polyline.remove();
                }
                ivBorrarRuta.setVisibility(View.GONE);
                dialogRezice.dismiss();

            }
        });
        btnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogRezice.dismiss();
            }
        });
        dialog.setView(view);
        return dialog.create();
    }


    @Override
    public void consultarSaldo(Saldo saldo) {
        if (saldo != null) {
            // When saldo is not null, saldo.getUsuario() must not be null either.
            dinero = saldo.getUsuario().getSaldo();

            if (dinero != 0) {
                if (dinero > 1) {
                    txtSaldo2.setText("$ " + String.format("%.2f", dinero));
                    txtSaldo2.setTextColor(this.getResources().getColor(R.color.mapboxGreen));
                } else if (dinero >= 0.50 && dinero <= 1) {
                    txtSaldo2.setText("$ " + String.format("%.2f", dinero));
                    txtSaldo2.setTextColor(this.getResources().getColor(R.color.orange));
                } else {
                    txtSaldo2.setText("$ " + String.format("%.2f", dinero));
                    txtSaldo2.setTextColor(this.getResources().getColor(R.color.colorbtn));
                }
            } else {
                txtSaldo2.setText("$ " + String.format("%.2f", dinero));
                txtSaldo2.setTextColor(this.getResources().getColor(R.color.colorbtn));
            }

        }
    }

    /**
     * On any broadcast it binds ConexionServer again through the shared connection.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            Intent service = new Intent(ParqueoUsuario.this, ConexionServer.class);
            bindService(service, mConnection, Context.BIND_AUTO_CREATE);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Makes this screen the connectivity listener of the application object, which feeds
        // onNetworkConnectionChanged.
        SimertAplication.getInstance().setConnectivityListener(this);
        // Binds on every resume, paired with the unbind in onPause; BIND_AUTO_CREATE creates the
        // service if it is not running.
        bindService(new Intent(this, ConexionServer.class), mConnection, Context.BIND_AUTO_CREATE);
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // mConnection is null once the back key or logout has unbound it; unbinding a connection
        // that is no longer bound throws IllegalArgumentException.
        if (mConnection != null) {
            unbindService(mConnection);
        }

        mapView.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mapView.onStop();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * Counts overtime upward. Each run adds the time since startTime to timeSwapBuff, shows the
     * sum as HH:MM:SS, and posts itself again after 1000 ms until its callbacks are removed.
     */
    private Runnable updateTimerThread = new Runnable() {

        public void run() {

            timeInMilliseconds = SystemClock.uptimeMillis() - startTime;

            updatedTime = timeSwapBuff + timeInMilliseconds;

            int totalSegundos = (int) (updatedTime / 1000);
            int minutos = totalSegundos / 60 % 60;
            int horas = totalSegundos / 3600;
            int segundos = totalSegundos % 60;
            int milisegundos = (int) (updatedTime % 1000);

            // The shown second is one ahead of the measured time: 59999 ms is 59 s, which the
            // carry below turns into "00:01:00".
            segundos += 1;

            // Carries when the added second reaches 60, and on into the hours.
            if (segundos == 60) {
                minutos += 1;
                segundos = 0;
                if (minutos == 60) {
                    horas += 1;
                    minutos = 0;
                }
            }
            tvTimeCountExcedido.setText(String.format("%02d", horas) + ":"
                    + String.format("%02d", minutos) + ":" + String.format("%02d", segundos));
            // Reposting from inside run keeps the loop going; only removeCallbacks on
            // customHandler stops it.
            customHandler.postDelayed(this, 1000);
        }
    };

    /**
     * Handles the result of a time recharge; a null message is ignored. Code 1 shows the message
     * and switches back to the countdown view, but the new countdown starts only when the user
     * confirms that message in mensaje.
     */
    @Override
    public void respuestaActualizar(final int codigo, final String mensaje, String tiempoMaximo, final double consumoActualizar) {
        if (mensaje == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // dialogRezice must hold a dialog here; this dismisses the time selector again,
                // which its accept button had already closed.
                dialogRezice.dismiss();
                switch (codigo) {
                    case 1:
                        mensaje(codigo, mensaje);
                        txtTiempoCrono.setText("Tiempo restante");
                        tvTimeCountExcedido.setVisibility(View.GONE);

                        tvTimeCount.setVisibility(View.VISIBLE);
                        // The overtime clock stops and starts again from zero at the next end.
                        customHandler.removeCallbacks(updateTimerThread);
                        tvTimeCountExcedido.setText("00:00:00");

                        // With timeSwapBuff at zero, a later overtime starts from 00:00:00 instead
                        // of continuing the old one.
                        timeInMilliseconds = 0;
                        timeSwapBuff = 0;
                        updatedTime = 0;

                        // Reads the spent amount back from its label: "$ 1,25" becomes "1.25", and
                        // adding 0.50 shows "$ 1.75" or "$ 1,75" depending on the locale.
                        String consumo = txtSaldoGastado.getText().toString().trim().replace("$", "").trim().replace(",", ".");

                        double consumoFinal = Double.parseDouble(consumo) + consumoActualizar;

                        txtSaldoGastado.setText("$ " + String.format("%.2f", consumoFinal));
                        break;
                    default:
                        mensaje(codigo, mensaje);
                        break;
                }
            }
        });
    }

    /**
     * Notice dialog. For code 1, its ACEPTAR button applies the added time: it restarts the
     * countdown, updates the requested and end times, refreshes the balance and moves the stored
     * alarm.
     */
    private void mensaje(final int codigo, String msg) {
        new AlertDialog.Builder(this)
                .setMessage(msg)
                .setTitle("AVISO")
                .setPositiveButton("ACEPTAR", new DialogInterface.OnClickListener() {
                    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (codigo) {
                            case 1:
                                auxvalor = valor;
                                dialog.cancel();
                                // tiempoAumento is "HH:MM:SS"; "00:30:00" gives 1800 seconds.
                                String[] total = tiempoAumento.split(":");
                                int tiempoNuevo = ((Integer.parseInt(total[0]) * 60) * 60) + (Integer.parseInt(total[1]) * 60) + (Integer.parseInt(total[2]));

                                // Time still left on the countdown label; during overtime it reads
                                // "00:00:00", so only the added time counts.
                                String[] total2 = tvTimeCount.getText().toString().trim().split(":");

                                int tiempoNuevo2 = ((Integer.parseInt(total2[0]) * 60) * 60) + (Integer.parseInt(total2[1]) * 60) + (Integer.parseInt(total2[2]));
                                String[] time = tvTimeCount2.getText().toString().split(":");

                                int horas = Integer.parseInt(time[0]);
                                int minutos = Integer.parseInt(time[1]);
                                int segundos = Integer.parseInt(time[2]);

                                // Adds the chosen hours and minutes to the requested total with a
                                // single carry, which is enough because the minutes add up to at
                                // most 59 + 59. "01:45:00" plus "00" and "30" gives 75 minutes,
                                // shown as "02:15:00"; the seconds are reset to 00.
                                int sum1 = horas + Integer.parseInt(txtHoras.getText().toString());
                                int sum2 = minutos + Integer.parseInt(txtMinutos.getText().toString());

                                if (sum2 >= 60) {
                                    int min = sum2 - 60;
                                    sum1 += 1;
                                    tvTimeCount2.setText((sum1 < 10 ? "0" + sum1 : sum1) + ":" + (min < 10 ? "0" + min : min) + ":00");
                                } else {
                                    tvTimeCount2.setText((sum1 < 10 ? "0" + sum1 : sum1) + ":" + (sum2 < 10 ? "0" + sum2 : sum2) + ":00");
                                }

                                saldoPresenter.saldoUsuario(idUsuario, idCiudad);

                                // horaRegistro is the bound TextView, while calculo receives the
                                // stored string horRegistro.
                                if (horaRegistro != null) {
                                    calculo(horRegistro, tvTimeCount2.getText().toString().trim());
                                }

                                String[] split2 = tvTimeCount2.getText().toString().trim().split(":");
                                int h = Integer.parseInt(split2[0]);
                                int m = Integer.parseInt(split2[1]);
                                int s = Integer.parseInt(split2[2]);

                                // New requested total in seconds; "02:15:00" gives 8100.
                                totalT = ((h * 60) * 60) + (m * 60) + s;
                                // New countdown is the time left plus the time added: 605 s left
                                // and "00:30:00" added start 2405 seconds.
                                startTimer(tiempoNuevo + tiempoNuevo2);

                                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                                AlarmReceiver receiver = new AlarmReceiver();
                                Calendar calendar = Calendar.getInstance();
                                String[] alarma = tiempoAumento.split(":");
                                // Shift in minutes: for "01:30:00" hora is 60, which gives 90 in
                                // alarm state 1 and 80 in state 2.
                                int hora = Integer.parseInt(alarma[0]) * 60;
                                // Minutos a sumar a la alarma; sin estado de alarma conocido no se suma nada
                                int minAla = 0;
                                if (obtenerHoraAlarma().getEstadoAlarma() == 1) {
                                    minAla = hora + Integer.parseInt(alarma[1]);
                                } else if (obtenerHoraAlarma().getEstadoAlarma() == 2) {
                                    minAla = hora + Integer.parseInt(alarma[1]) - 10;
                                }
                                // A parking resumed from the server may have no stored alarm to
                                // move.
                                if (obtenerHoraAlarma().getHoraAlarma() == null) {
                                    break;
                                }
                                // The stored time must match "yyyy-MM-dd HH:mm:ss"; on a
                                // ParseException nothing is saved and no alarm is set. After a
                                // shift the alarm state is always written as 1.
                                try {
                                    calendar.setTime(format.parse(obtenerHoraAlarma().getHoraAlarma()));
                                    calendar.add(Calendar.MINUTE, minAla);
                                    preferencia.setEstadoAlarma(1);
                                    preferencia.setHoraAlarma(format.format(calendar.getTime()));
                                    guardarHoraAlarma(preferencia);
                                    receiver.setAlarm(getApplicationContext(), format.format(calendar.getTime()));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                break;
                        }
                    }
                })
                .show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // mBound keeps these service calls from running before the first bind.
            if (mBound) {
                conexionServer.cerrar();
                conexionServer.cancelNotification(getApplicationContext(), 1);
            }

            Intent intent = new Intent(this, ConexionServer.class);
            if (mConnection != null) {
                unbindService(mConnection);
                // Setting the connection to null makes onPause, which follows finish, skip a
                // second unbind.
                mConnection = null;
            }
            // With "datosPlaza" cleared, a later start of this screen takes the intent path.
            getApplicationContext().getSharedPreferences("datosPlaza", Context.MODE_PRIVATE).edit().clear().commit();
            stopService(intent);

            finish();
        }
        return false;
    }

    @Override
    public void respuesta(final int idPlazaParqueo, final String msg, final int idEstado, int tipo) {
        if (idPlazaParqueo == 0 || msg == null || idEstado == 0 || tipo == 0) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (idEstado == 4) {
                    if (idPlazaConsulta == idPlazaParqueo) {
                        AlarmReceiver receiver = new AlarmReceiver();
                        receiver.cancelAlarm(getApplicationContext());
                        clearHoraAlarma();
                        avisoSancionado("La plaza ha sido sancionada. Sancion notificada");
                        getApplicationContext().getSharedPreferences("resParqueo", Context.MODE_PRIVATE).edit().clear().commit();
                    }
                } else if (idEstado == 1) {
                    if (idPlazaConsulta == idPlazaParqueo) {
                        AlarmReceiver receiver = new AlarmReceiver();
                        receiver.cancelAlarm(getApplicationContext());
                        clearHoraAlarma();
                        // Any earlier supervisor notice is dismissed so that only one shows.
                        if (alertDialog != null) {
                            alertDialog.dismiss();
                        }
                        avisoAvisoLiberacionControlador("La plaza ha sido liberada por el supervisor");

                    }
                } else if (idEstado == 11) {
                    AlarmReceiver receiver = new AlarmReceiver();
                    receiver.cancelAlarm(getApplicationContext());
                    clearHoraAlarma();
                    Toast.makeText(ParqueoUsuario.this, "Plaza liberada correctamente", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(ParqueoUsuario.this, PrincipalAmbato.class);
                    startActivity(intent);
                    finish();
                    getApplicationContext().getSharedPreferences("resParqueo", Context.MODE_PRIVATE).edit().clear().commit();

                } else if (idEstado == 5) {
                    AlarmReceiver receiver = new AlarmReceiver();
                    receiver.cancelAlarm(getApplicationContext());
                    clearHoraAlarma();
                    Intent intent = new Intent(ParqueoUsuario.this, PrincipalAmbato.class);
                    startActivity(intent);
                    finish();
                    getApplicationContext().getSharedPreferences("resParqueo", Context.MODE_PRIVATE).edit().clear().commit();
                }
            }
        });
    }

    /**
     * Builds a non-cancelable notice whose only button opens SitiosActivity for the current city;
     * the caller stores and shows the returned dialog.
     */
    public AlertDialog aviso(String msg) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setCancelable(false);
        LayoutInflater inflater = getLayoutInflater();
        final View view = inflater.inflate(R.layout.dialog_aviso, null);

        Button btnAceptar = view.findViewById(R.id.btn_aceptar);

        TextView txtAviso = view.findViewById(R.id.txtAviso);
        txtAviso.setText(msg);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ParqueoUsuario.this, SitiosActivity.class);
                intent.putExtra("idCiudad", idCiudad);
                startActivity(intent);
            }
        });
        dialog.setView(view);
        return dialog.create();
    }

    /**
     * Confirms the release, then asks the service to release idPlazaFraccion for this user.
     * conexionServer must be bound by then, or the call throws NullPointerException.
     */
    private void aviso() {
        new AlertDialog.Builder(this)
                .setMessage("¿Está seguro de finalizar con el parqueo?")
                .setTitle("AVISO")
                .setPositiveButton("SI", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mostrarDialog("Liberando plaza");
                        conexionServer.liberarPlaza(idPlazaFraccion, idUsuario, new ConexionServer.liberarPlazaUsuario() {
                            @Override
                            public void respuesta(final int codigo, final String msg) {
                                if (msg == null) {
                                    return;
                                }
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Code -1 keeps the user on this screen and shows the
                                        // message; any other code counts as released.
                                        if (codigo == -1) {
                                            ocultarDialog();
                                            avisoSancionado(msg);
                                        } else {
                                            AlarmReceiver receiver = new AlarmReceiver();
                                            receiver.cancelAlarm(getApplicationContext());
                                            clearHoraAlarma();

                                            // Records the release in "estadoLiberacion", with
                                            // idPlazaFraccion reset to 0, before moving to
                                            // PrincipalAmbato.
                                            SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("estadoLiberacion",
                                                    Context.MODE_PRIVATE).edit();
                                            editor.putInt("liberado", 1);
                                            editor.putString("mensaje", msg);
                                            editor.putInt("idPlazaFraccion", 0);
                                            editor.apply();
                                            ocultarDialog();
                                            startActivity(new Intent(ParqueoUsuario.this, PrincipalAmbato.class));
                                            finish();
                                        }
                                    }
                                });
                            }
                        });

                        dialog.cancel();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();
    }

    /**
     * Plain notice whose one button only closes it.
     */
    private void avisoSancionado(String msg) {
        new AlertDialog.Builder(this)
                .setMessage(msg)
                .setTitle("AVISO")
                .setPositiveButton("ACEPTAR", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();
    }


    /**
     * Notice that, once accepted, returns to PrincipalAmbato and clears "resParqueo"; it is kept
     * in alertDialog so respuesta can dismiss it.
     */
    private void avisoAvisoLiberacionControlador(String msg) {
        AlertDialog.Builder alert = new AlertDialog.Builder(ParqueoUsuario.this);
        alert.setMessage(msg)
                .setTitle("AVISO")
                .setPositiveButton("ACEPTAR", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(ParqueoUsuario.this, PrincipalAmbato.class);
                        startActivity(intent);
                        finish();
                        getApplicationContext().getSharedPreferences("resParqueo", Context.MODE_PRIVATE).edit().clear().commit();
                        dialog.cancel();
                    }
                });
        alertDialog = alert.create();
        alertDialog.show();
    }

    @OnClick({R.id.btnLiberar, R.id.btn_aumentar_tiempo})
    @Optional
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnLiberar:
                aviso();
                break;
            case R.id.btn_aumentar_tiempo:
                // Adding time is refused from one hour of overtime on: "01:00:00" gives 60 minutes
                // and is refused, "00:59:59" gives 59 and opens the selector. The seconds are
                // ignored.
                String[] datoTiempo = tvTimeCountExcedido.getText().toString().split(":");
                int tiempo = Integer.parseInt(datoTiempo[0]) * 60;
                int transformarSegundosAMinutos = tiempo + Integer.parseInt(datoTiempo[1]);
                if (transformarSegundosAMinutos >= 60) {
                    avisoSancionado("No es posible aumentar tiempo, " +
                            "ha excedido el tiempo solicitado. " +
                            "Por favor, acérquese a su vehículo para " +
                            "revisar su estado.");
                } else {
                    if (dialogRezice != null) {
                        dialogRezice.dismiss();
                    }
                    dialogRezice = dialogSeleccionarTiempo();
                    dialogRezice.show();
                }
                break;
        }
    }

    /**
     * Called from onStart; a lost connection sends the user to PrincipalAmbato.
     */
    private void checkConnection() {
        showSnack(ConnectivityReceiver.isConnected());
    }

    /**
     * Acts only when offline: it shows an indefinite snackbar, then starts PrincipalAmbato in a
     * cleared task and finishes this screen.
     */
    private void showSnack(boolean isConnected) {
        String message;
        int color;
        if (!isConnected) {
            message = "Se ha perdido la conexión";
            color = Color.GREEN;
            Snackbar snackbar = Snackbar.make(mainContent, message, Snackbar.LENGTH_INDEFINITE);
            View sbView = snackbar.getView();
            TextView textView = sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(color);
            snackbar.show();
            Intent intent = new Intent(getApplicationContext(), PrincipalAmbato.class);
            // These flags clear the existing task, so the new screen becomes the only one in it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        String message;
        int color;
        if (!isConnected) {
            message = "Se ha perdido la conexión";
            color = Color.GREEN;
            Snackbar snackbar = Snackbar.make(mainContent, message, Snackbar.LENGTH_INDEFINITE);
            View sbView = snackbar.getView();
            TextView textView = sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(color);
            snackbar.show();
            Intent intent = new Intent(getApplicationContext(), PrincipalAmbato.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else {
            message = "Se ha establecido la conexión";
            color = Color.WHITE;
            Snackbar snackbar = Snackbar.make(mainContent, message, Snackbar.LENGTH_LONG);
            View sbView = snackbar.getView();
            TextView textView = sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(color);
            snackbar.show();
        }
    }

    @Override
    protected void onStart() {
        // checkConnection runs before the map starts, so a start without a connection leaves this
        // screen right away.
        super.onStart();
        checkConnection();
        mapView.onStart();
    }

    /**
     * Formats milliSeconds as HH:MM:SS into tvTimeCount and reposts itself every 1000 ms on
     * handler.
     */
    private void timerStart() {
        runnable = new Runnable() {
            @Override
            public void run() {
                handler.postDelayed(this, 1000);
                int time = (int) (milliSeconds / 1000);
                int hours = time / 3600;
                int secondsLeft = time - hours * 60 * 60;
                int minutes = secondsLeft / 60;
                int seconds02 = secondsLeft - minutes * 60;
                tvTimeCount.setText(String.format("%02d", hours) + ":" + String.format("%02d", minutes) + ":" + String.format("%02d", seconds02));
            }
        };
        handler.postDelayed(runnable, 0);
    }

    private Animation animShow, animHide;

    /**
     * Builds the add-time dialog. tiempomaximo picks a list of 30-minute steps that starts at
     * 00:30 and ends at 03:00, 01:30 or 02:00, and the plus and minus icons move through it. The
     * choice is copied into the activity's txtHoras, txtMinutos and txtPrueba, which the accept
     * button and mensaje read later. Any other tiempomaximo leaves the icons without listeners and
     * the labels unchanged.
     */
    public AlertDialog dialogSeleccionarTiempo() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setCancelable(false);
        LayoutInflater inflater = getLayoutInflater();
        final View view = inflater.inflate(R.layout.seleccion_tiempo, null);

        Button btnAceptar = view.findViewById(R.id.btn_aceptar);
        Button btnCancelar = view.findViewById(R.id.btn_cancelar);
        final TextView txtEditTiempo = view.findViewById(R.id.txtEditTiempo);
        ImageView imgMas = view.findViewById(R.id.imgMas);
        ImageView imgMenos = view.findViewById(R.id.imgMenos);


        final ArrayList<String> items_array = new ArrayList<>();

        items_array.add("00:30");
        items_array.add("01:00");
        items_array.add("01:30");
        items_array.add("02:00");
        items_array.add("02:30");
        items_array.add("03:00");

        final ArrayList<String> items_array2 = new ArrayList<>();

        items_array2.add("00:30");
        items_array2.add("01:00");
        items_array2.add("01:30");

        final ArrayList<String> items_array3 = new ArrayList<>();

        items_array3.add("00:30");
        items_array3.add("01:00");
        items_array3.add("01:30");
        items_array3.add("02:00");

        if (tiempomaximo != null) {
            String[] dat;
            switch (tiempomaximo) {
                case "03:00":
                    txtEditTiempo.setText(items_array.get(0));
                    dat = txtEditTiempo.getText().toString().trim().split(":");

                    txtHoras.setText(dat[0]);
                    txtMinutos.setText(dat[1]);

                    txtPrueba.setText(txtHoras.getText().toString() + ":" + txtMinutos.getText().toString() + ":00");

                    // A one-element array so the anonymous listeners can change the index; both
                    // icons share it.
                    final int[] cont = {0};

                    imgMas.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!txtEditTiempo.getText().toString().trim().isEmpty()) {
                                // Stops at the last step: from "02:30" one press reaches index 5,
                                // "03:00", and further presses do nothing.
                                if (!txtEditTiempo.getText().toString().trim().equals("03:00")) {
                                    cont[0] = cont[0] + 1;
                                    txtEditTiempo.setText(items_array.get(cont[0]));
                                    String[] dat = txtEditTiempo.getText().toString().trim().split(":");

                                    txtHoras.setText(dat[0]);
                                    txtMinutos.setText(dat[1]);

                                    txtPrueba.setText(txtHoras.getText().toString() + ":" + txtMinutos.getText().toString() + ":00");
                                }
                            }
                        }
                    });

                    imgMenos.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!txtEditTiempo.getText().toString().trim().isEmpty()) {
                                // Stops at the first step, index 0.
                                if (!txtEditTiempo.getText().toString().trim().equals("00:30")) {
                                    cont[0] = cont[0] - 1;
                                    txtEditTiempo.setText(items_array.get(cont[0]));
                                    String[] dat = txtEditTiempo.getText().toString().trim().split(":");

                                    txtHoras.setText(dat[0]);
                                    txtMinutos.setText(dat[1]);

                                    txtPrueba.setText(txtHoras.getText().toString() + ":" + txtMinutos.getText().toString() + ":00");
                                }
                            }
                        }
                    });
                    break;
                case "01:30":
                    txtEditTiempo.setText(items_array2.get(0));
                    dat = txtEditTiempo.getText().toString().trim().split(":");

                    txtHoras.setText(dat[0]);
                    txtMinutos.setText(dat[1]);

                    txtPrueba.setText(txtHoras.getText().toString() + ":" + txtMinutos.getText().toString() + ":00");

                    // Separate index for the 1:30 list, from 0 to 2.
                    final int[] cont2 = {0};

                    imgMas.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!txtEditTiempo.getText().toString().trim().isEmpty()) {
                                if (!txtEditTiempo.getText().toString().trim().equals("01:30")) {
                                    cont2[0] = cont2[0] + 1;
                                    txtEditTiempo.setText(items_array2.get(cont2[0]));
                                    String[] dat = txtEditTiempo.getText().toString().trim().split(":");

                                    txtHoras.setText(dat[0]);
                                    txtMinutos.setText(dat[1]);

                                    txtPrueba.setText(txtHoras.getText().toString() + ":" + txtMinutos.getText().toString() + ":00");
                                }
                            }
                        }
                    });

                    imgMenos.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!txtEditTiempo.getText().toString().trim().isEmpty()) {
                                if (!txtEditTiempo.getText().toString().trim().equals("00:30")) {
                                    cont2[0] = cont2[0] - 1;

                                    txtEditTiempo.setText(items_array2.get(cont2[0]));
                                    String[] dat = txtEditTiempo.getText().toString().trim().split(":");

                                    txtHoras.setText(dat[0]);
                                    txtMinutos.setText(dat[1]);

                                    txtPrueba.setText(txtHoras.getText().toString() + ":" + txtMinutos.getText().toString() + ":00");
                                }
                            }
                        }
                    });
                    break;
                case "02:00":
                    txtEditTiempo.setText(items_array3.get(0));
                    dat = txtEditTiempo.getText().toString().trim().split(":");

                    txtHoras.setText(dat[0]);
                    txtMinutos.setText(dat[1]);

                    txtPrueba.setText(txtHoras.getText().toString() + ":" + txtMinutos.getText().toString() + ":00");

                    // Two plus presses reach index 2, "01:30", giving txtHoras "01", txtMinutos
                    // "30" and txtPrueba "01:30:00".
                    final int[] cont3 = {0};

                    imgMas.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!txtEditTiempo.getText().toString().trim().isEmpty()) {
                                if (!txtEditTiempo.getText().toString().trim().equals("02:00")) {
                                    cont3[0] = cont3[0] + 1;
                                    txtEditTiempo.setText(items_array3.get(cont3[0]));
                                    String[] dat = txtEditTiempo.getText().toString().trim().split(":");

                                    txtHoras.setText(dat[0]);
                                    txtMinutos.setText(dat[1]);

                                    txtPrueba.setText(txtHoras.getText().toString() + ":" + txtMinutos.getText().toString() + ":00");
                                }
                            }
                        }
                    });

                    imgMenos.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!txtEditTiempo.getText().toString().trim().isEmpty()) {
                                if (!txtEditTiempo.getText().toString().trim().equals("00:30")) {
                                    cont3[0] = cont3[0] - 1;
                                    txtEditTiempo.setText(items_array3.get(cont3[0]));
                                    String[] dat = txtEditTiempo.getText().toString().trim().split(":");

                                    txtHoras.setText(dat[0]);
                                    txtMinutos.setText(dat[1]);

                                    txtPrueba.setText(txtHoras.getText().toString() + ":" + txtMinutos.getText().toString() + ":00");
                                }
                            }
                        }
                    });
                    break;
            }
        }

        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A "00:00:00" in txtPrueba means no time was chosen, and only a toast is shown;
                // otherwise the request is sent. The dialog closes in both cases.
                if (txtPrueba.getText().toString().equals("00:00:00")) {
                    Toast.makeText(ParqueoUsuario.this, "Ingrese el tiempo a recargar", Toast.LENGTH_SHORT).show();
                } else {
                    // Kept for mensaje, which applies it once respuestaActualizar gets code 1;
                    // conexionServer must already be bound here.
                    tiempoAumento = txtPrueba.getText().toString().trim();
                    conexionServer.recargarTiempo(idPlazaFraccion, tiempoAumento, idZona, idUsuario);
                }
                dialogRezice.dismiss();
            }
        });
        btnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogRezice.dismiss();
            }
        });
        dialog.setView(view);
        return dialog.create();
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();


        if (id == R.id.m_perfil) {
            if (ConnectivityReceiver.isConnected()) {
                Intent intent = new Intent(this, Perfil.class);
                intent.putExtra("idCiudad", idCiudad);
                startActivity(intent);
            }
        } else if (id == R.id.m_recargar) {
            if (ConnectivityReceiver.isConnected()) {
                startActivity(new Intent(this, Recargar.class));
            }

        } else if (id == R.id.m_sitios) {
            if (ConnectivityReceiver.isConnected()) {
                Intent intent = new Intent(this, SitiosActivity.class);
                intent.putExtra("idCiudad", idCiudad);
                startActivity(intent);
            }
        } else if (id == R.id.m_historial) {
            if (ConnectivityReceiver.isConnected()) {
                startActivity(new Intent(this, HistorialSolicitudes.class));
            }
        } else if (id == R.id.m_fiestas) {
            if (ConnectivityReceiver.isConnected()) {
                startActivity(new Intent(this, Fiestas.class));
            }
        } else if (id == R.id.m_tienda) {
            if (ConnectivityReceiver.isConnected()) {
                // Builds the Tienda extras from the map centre and the current time in ms: token =
                // SHA256(time + MD5(longitude)) and key = MD5(token + time + camera zoom). mapa
                // must be ready by this point.
                latLng = mapa.getCameraPosition().target;
                String time = String.valueOf(Calendar.getInstance().getTime().getTime());
                Intent intent = new Intent(this, Tienda.class);
                intent.putExtra("latitud", latLng.latitude);
                intent.putExtra("longitud", latLng.longitude);
                intent.putExtra("zoom", latLng.longitude);
                String dataBuild = (time + MD5(String.valueOf(latLng.longitude)));
                String token = SHA256(dataBuild);
                intent.putExtra("token", token);
                String data = (token + time + mapa.getCameraPosition().zoom);
                String key = MD5(data);
                intent.putExtra("key", key);

                intent.putExtra("timeStanD", time);
                startActivity(intent);
            }
        } else if (id == R.id.m_contactenos) {
            if (ConnectivityReceiver.isConnected()) {
                Intent intent = new Intent(this, ListarContactenosActivity.class);
                intent.putExtra("idCiudad", idCiudad);
                startActivity(intent);
            }
        } else if (id == R.id.m_acerca) {
            if (ConnectivityReceiver.isConnected()) {
                startActivity(new Intent(this, Informacion.class));
            }
        } else if (id == R.id.m_salir) {
            cerrarSesion();
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Confirms logout, shows a progress dialog and sends the user id and obtenerIMEI to the
     * presenter; respuestaCierreSesion handles the reply.
     */
    private void cerrarSesion() {
        new AlertDialog.Builder(this)
                .setMessage("Está seguro de cerrar sesión")
                .setTitle("AVISO")
                .setPositiveButton("SI", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mostrarProgressDiealog("Espere por favor...");
                        presenterCierreSesion.registroCierreSesion(idUsuario, obtenerIMEI(getApplicationContext()));
                        dialog.cancel();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();
    }

    @Override
    public void respuestaCierreSesion(ResponseApi responseApi) {
        if (responseApi == null) {
            return;
        }
        if (responseApi.getEn() == 1) {
            if (pDialog != null) {
                pDialog.dismiss();
            }
            if (mBound) {
                conexionServer.cancelNotification(getApplicationContext(), 1);
            }
            Intent intent = new Intent(this, ConexionServer.class);
            //para desconectar servicio por cerrar sesion
            if (mConnection != null) {
                unbindService(mConnection);
                mConnection = null;
            }
            stopService(intent);
            // Only "datosUsuario" is cleared here; apply writes it asynchronously.
            getApplicationContext().getSharedPreferences("datosUsuario", Context.MODE_PRIVATE).edit().clear().apply();
            startActivity(new Intent(this, Login.class));
            finish();
        } else {
            Toast.makeText(this, responseApi.getM(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Left empty, so a logout error changes nothing on screen.
     */
    @Override
    public void errorCierreSesion() {

    }

    /**
     * These login-related callbacks are empty on this screen.
     */
    @Override
    public void ingresarLogin(LoginUsuario loginUsuario) {

    }

    @Override
    public void ingresarLoginFacebook(LoginUsuario loginUsuario) {

    }

    @Override
    public void registrarVehiculo(String msg) {

    }

    @Override
    public void recuperarContrasenia(LoginUsuario loginUsuario) {

    }
}
