/*
 * Runs the main parking screen for a logged-in user. It reads the saved user from shared
 * preferences, starts and binds the ConexionServer service, and locates the user's city and zone
 * through presenters. It enables parking once both the balance and the zone tariff are known.
 * Presenters and the service answer through the callback methods, which fill fields such as
 * idZona, costoZona, totalTiempoFraccion and dinero that the dialogs later read. Parking runs as a
 * chain of dialogs: duration picker, plaza verification, confirmation, then the reply in
 * respuestaRegistro or reactivarRegistro. That reply saves "datosPlaza", schedules an alarm and
 * opens ParqueoUsuario.
 */
package com.solnevel.simertclienteambato.View;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.FacebookSdk;
import com.facebook.accountkit.AccessToken;
import com.facebook.accountkit.Account;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitCallback;
import com.facebook.accountkit.AccountKitError;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.facebook.accountkit.ui.AccountKitConfiguration;
import com.facebook.accountkit.ui.LoginType;
import com.facebook.accountkit.ui.ThemeUIManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.solnevel.simertclienteambato.Adapter.Item;
import com.solnevel.simertclienteambato.Adapter.ItemAdapter;
import com.solnevel.simertclienteambato.Adapter.ParqueaderoAdapter;
import com.solnevel.simertclienteambato.Model.LParqueaderos;
import com.solnevel.simertclienteambato.Model.LPlazas;
import com.solnevel.simertclienteambato.Model.LTienda;
import com.solnevel.simertclienteambato.Model.LVehiculos;
import com.solnevel.simertclienteambato.Model.LZonas;
import com.solnevel.simertclienteambato.Model.Localizar;
import com.solnevel.simertclienteambato.Model.LoginUsuario;
import com.solnevel.simertclienteambato.Model.Plaza;
import com.solnevel.simertclienteambato.Model.PlazaCercana;
import com.solnevel.simertclienteambato.Model.Posicion;
import com.solnevel.simertclienteambato.Model.Saldo;
import com.solnevel.simertclienteambato.Model.SaldoCanjear;
import com.solnevel.simertclienteambato.Model.Vehiculos;
import com.solnevel.simertclienteambato.Presenter.ContrasenaPresenter;
import com.solnevel.simertclienteambato.Presenter.LocalizarPresenter;
import com.solnevel.simertclienteambato.Presenter.PlazasPresentador;
import com.solnevel.simertclienteambato.Presenter.PresenterCierreSesion;
import com.solnevel.simertclienteambato.Presenter.PresenterInicioSesion;
import com.solnevel.simertclienteambato.Presenter.PresenterPlazaCercana;
import com.solnevel.simertclienteambato.Presenter.PresenterReferido;
import com.solnevel.simertclienteambato.Presenter.PresenterTienda;
import com.solnevel.simertclienteambato.Presenter.PresenterVerificarPlaza;
import com.solnevel.simertclienteambato.Presenter.RegistrarVehiculoPresenter;
import com.solnevel.simertclienteambato.Presenter.SaldoCanjearPresenter;
import com.solnevel.simertclienteambato.Presenter.SaldoPresenter;
import com.solnevel.simertclienteambato.Presenter.VehiculosPresenter;
import com.solnevel.simertclienteambato.R;
import com.solnevel.simertclienteambato.Response.ResponseApi;
import com.solnevel.simertclienteambato.Response.ResponsePlazaCercana;
import com.solnevel.simertclienteambato.Response.ResponseTienda;
import com.solnevel.simertclienteambato.Response.ResponseVerificarPlaza;
import com.solnevel.simertclienteambato.Servicio.AlarmReceiver;
import com.solnevel.simertclienteambato.Servicio.ConexionServer;
import com.solnevel.simertclienteambato.Servicio.OnComunicacionActualizarSaldo;
import com.solnevel.simertclienteambato.Servicio.OnComunicacionCierreSesion;
import com.solnevel.simertclienteambato.Servicio.OnComunicacionContrasena;
import com.solnevel.simertclienteambato.Servicio.OnComunicacionInicioSesion;
import com.solnevel.simertclienteambato.Servicio.OnComunicacionListaVehiculos;
import com.solnevel.simertclienteambato.Servicio.OnComunicacionLozalizar;
import com.solnevel.simertclienteambato.Servicio.OnComunicacionPlazaCerca;
import com.solnevel.simertclienteambato.Servicio.OnComunicacionPlazas;
import com.solnevel.simertclienteambato.Servicio.OnComunicacionReferido;
import com.solnevel.simertclienteambato.Servicio.OnComunicacionTienda;
import com.solnevel.simertclienteambato.Servicio.OnComunicacionVerificarPlaza;
import com.solnevel.simertclienteambato.Servicio.OnComunicationLogin;
import com.solnevel.simertclienteambato.Servicio.OnComunicationSaldoCanje;
import com.solnevel.simertclienteambato.SimertAplication;
import com.solnevel.simertclienteambato.Util.ConnectivityReceiver;
import com.solnevel.simertclienteambato.Util.Function;
import com.solnevel.simertclienteambato.Util.Gps;
import com.solnevel.simertclienteambato.Util.Preferencia;
import com.solnevel.simertclienteambato.Util.VariablesGlobales;
import com.solnevel.simertclienteambato.View.Tarjeta.SeleccionFormaPago;
import com.solnevel.simertclienteambato.elementos.ItemSelectorViewVehiculo;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.services.api.directions.v5.models.DirectionsRoute;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Implements the callback interfaces of every presenter and of ConexionServer, so those components
 * report back into this activity. Callbacks that may arrive off the UI thread, such as
 * respuestaRegistro and reactivarRegistro, post their view work with runOnUiThread.
 */
public class PrincipalAmbato extends Function implements
		NavigationView.OnNavigationItemSelectedListener,
		OnComunicacionPlazas,
		View.OnClickListener,
		ItemAdapter.ItemListener,
		OnComunicacionLozalizar,
		OnComunicationLogin,
		ConnectivityReceiver.ConnectivityReceiverListener,
		OnComunicationSaldoCanje,
		OnComunicacionListaVehiculos,
		OnComunicacionContrasena,
		OnComunicacionVerificarPlaza,
		OnComunicacionPlazaCerca,
		OnComunicacionInicioSesion,
		OnComunicacionCierreSesion,
		OnComunicacionTienda,
		OnComunicacionReferido, OnComunicacionActualizarSaldo{
	private PlazasPresentador plazasPresentador;
	private Polyline polyline;
	private PresenterInicioSesion presenterInicioSesion;
	private FirebaseAnalytics mFirebaseAnalytics;
	private List<String> layersIdLibres;
	private List<String> layersIdOcupados;
	private List<String> layersIdOcupadosSensor;
	private List<String> layerIdParqueoLibres;
	private List<String> layerIdParqueoMediaCapacidad;
	private List<String> layerIdParqueoOcupados;
	/**
	 * Vehicles shown in the selector: the server list followed by one extra entry whose alias is
	 * "AGREGAR VEHÍCULO", so the last index is always the add-vehicle item.
	 */
	private List<Vehiculos> listaTemporal;
	private ConexionServer conexionServer;
	private PresenterPlazaCercana presenterPlazaCercana;
	private List<PlazaCercana> listaTemporalCercana;
	private SymbolLayer markers;
	private SymbolLayer markersparqueolibre;
	private Plaza plazaObtenida;
	private VehiculosPresenter vehiculosPresenter;
	/**
	 * True between onPause and onResume; onCreate and respuestaServidorPlazas bind the service
	 * only while it is false.
	 */
	private boolean enPausa;
	private boolean estadoSensor;
	private RegistrarVehiculoPresenter registrarVehiculoPresenter;
	private List<Vehiculos> listaVehiculos;
	/**
	 * Dialog for user-triggered actions such as saving, redeeming or reactivating, created by
	 * mostrarDialog. It is separate from pDialog, and ocultarProgressDialog does not touch it.
	 */
	private ProgressDialog progress;
	private String cedulaUsuario;
	private String celularUsuario;
	private String correoUsuario;
	private String nombreUsuario;
	private String apellidoUsuario;
	private SaldoCanjearPresenter saldoCanjearPresenter;
	/**
	 * Maximum parking time as "HH:mm", cut from the server value in the verficarTiempo callback.
	 * dialogSeleccionarTiempo switches on it, so only "03:00", "01:30" and "02:00" give a working
	 * time stepper.
	 */
	private String tiempoMaximo;
	private String calleSecu;
	private String callePrin;
	/**
	 * Set by mConnection when the service binds and cleared when it disconnects; several uses of
	 * conexionServer check it first.
	 */
	private boolean mBound;
	private ArrayList<Marker> marcadoresPlazasCercana;
	private ArrayList<Marker> marcadoresPlazasLibres;
	private ArrayList<Marker> marcadoresPlazasOcupadas;
	private ArrayList<LPlazas> listaPlazasLibres;
	private ArrayList<LPlazas> listaTemporalPlaza;
	private ArrayList<LPlazas> listaPlazasOcupadas;
	private ArrayList<Marker> marcadoresPlazasOcupadasSensor;
	private ArrayList<LPlazas> listaPlazasOcupadasSensor;
	/**
	 * Current balance from consultarSaldo; habilitarParqueo compares it against costoZona.
	 */
	private double dinero;
	/**
	 * Loading dialog shown from onCreate and at logout, hidden by ocultarProgressDialog once a
	 * location or plaza reply arrives.
	 */
	private ProgressDialog pDialog;
	private ParqueaderoAdapter parqueaderoAdapter;
	private ArrayList<LParqueaderos> allParqueaderos;
	private TextView txt_version;
	private ArrayList<Marker> marcadoresParqueoOcupado;
	private ArrayList<Marker> marcadoresParqueoLibre;
	private ArrayList<Marker> marcadoresParqueoMediaCapacidad;
	private ArrayList<LParqueaderos> listaParqueaderosMediaCapacidad;
	private ArrayList<LParqueaderos> listaParqueosLibres;
	private ArrayList<LParqueaderos> listaParqueosOcupados;
	private ArrayList<LTienda> marcadorListaTienda;
	private ArrayList<Marker> marcadorSitioPago;
	private ArrayList<Marker> marcadorTienda;
	private String zonaPlaza;
	/**
	 * Id of the plaza confirmed in respuestaVerificarPlaza. It is sent with registrarTiempo and
	 * reactivarTiempo and saved as "idPlazaConsulta".
	 */
	private int id_plaza;
	private String tiempo1;
	private String tiempo2;
	private String tiempo3;
	/**
	 * Flags that tell the accept button of dialogSeleccionarTiempo which of tiempo1, tiempo2 or
	 * tiempo3 holds the chosen duration. The branch that opens sets its own flag, and accept
	 * clears the flag it uses.
	 */
	private boolean valortiempo1;
	private boolean valortiempo2;
	private boolean valortiempo3;
	private EditText editNumero;
	private SaldoPresenter saldoPresenter;
	private double latParqueo;
	/**
	 * Minutes in one tariff fraction; for example, "00:15" from the server becomes 15. Cost is the
	 * requested minutes times costoZona divided by this value.
	 */
	private int totalTiempoFraccion;
	private double lgParqueo;
	@StyleRes
	private int selectedThemeId;
	/**
	 * Request code for the AccountKitActivity launched by onLogin; its result lands in
	 * onActivityResult.
	 */
	private static final int FRAMEWORK_REQUEST_CODE = 2;
	protected long tiempoAnt;
	/**
	 * Plaza verification dialog from dialogVerificarParqueo; its own buttons and respuestaRegistro
	 * dismiss it through this field.
	 */
	protected AlertDialog alertDialog;
	Gps gps;
	/**
	 * Cost of the chosen duration, computed by calculoHoraFinal and saved as "consumo" when
	 * parking succeeds.
	 */
	private double costo;
	/**
	 * lt_gps and lg_gps hold the last device fix from locationListener. They are sent with every
	 * parking request next to the plaza coordinates.
	 */
	private double lt_mapa, lg_mapa, lt_gps, lg_gps;
	/**
	 * Coordinates of the verified plaza, set by respuestaVerificarPlaza; they also feed the Tienda
	 * launch extras.
	 */
	private double latitudPlazaSele;
	private int idUsuario, sumM, sumH, minuto, hora, idPlazaFraccion, idCiudad, idZona;
	private int idParqueoTemporal;
	private double longitudPlazaSele;
	protected PresenterVerificarPlaza presenterVerificarPlaza;
	private TextView editCorreo;
	/**
	 * auxEmail and auxPhone are set to 1 when the email or phone field starts an Account Kit
	 * login, so onActivityResult knows which field to fill. Each is reset to 0 after filling.
	 */
	private int auxEmail;
	private TextView editCelular;
	private int auxPhone;
	private ContrasenaPresenter contrasenaPresenter;
	private Localizar localizarCiudad;
	private LocalizarPresenter localizarPresenter;
	private LocationManager locationManager;
	private LocationRequest mLocationRequest;
	private LatLng latLng;
	private LZonas ciudadGetZ;
	/**
	 * Login flag read from "banderaInicio"; onStart uses it to choose between the server photo and
	 * the Facebook photo.
	 */
	private int banderaIni;
	private String placaVehiculo;
	private String fotoFacebook;
	private String urlFotoUsuario;
	private ImageLoader imageLoader;
	private int intPlazaSensor;
	/**
	 * 1 when the selector points at a real vehicle without a photo, 0 on the add-vehicle entry.
	 * The verification dialog allows confirmation only at 1.
	 */
	private int bandVehiculo;
	private Preferencia preferencia;
	private PresenterCierreSesion presenterCierreSesion;
	private String tiempoRegistrable;
	private PresenterTienda presenterTienda;
	private PresenterReferido presenterReferido;
	private String tokenFCM;
	/**
	 * Tariff per fraction from the verficarTiempo callback; while it is 0, habilitarParqueo leaves
	 * the button unchanged.
	 */
	private double costoZona;
	private String horaSalidaReactivacion;
	private String colorVehiculo;
	private String timeStanD;
	/**
	 * Single slot for the current secondary dialog. Every opener dismisses what it holds before
	 * replacing it, and the inner buttons close it through this field, so it must be assigned
	 * before the dialog's buttons are pressed.
	 */
	private AlertDialog dialogRezice;
	private PendingResult<LocationSettingsResult> result;
	private static final int REQUEST_LOCATION = 199;
	private CircleImageView photoUser;
	private TextView txt_calle_principal, txt_calle_secundaria, txt_numero_plaza;
	private DrawerLayout drawer;
	private BottomSheetBehavior sheetBehavior;
	private Animation animShow, animHide;
	protected List<Posicion>[] puntosPlazas;
	private DirectionsRoute currentRoute = null;
	@BindView(R.id.cont_saldo)
	LinearLayout contSaldo;
	@BindView(R.id.cont_perfil)
	LinearLayout contPerfil;
	@BindView(R.id.cont_sitios)
	LinearLayout contSitios;
	@BindView(R.id.cont_mapa)
	LinearLayout contMapa;
	@BindView(R.id.cont_historial)
	LinearLayout contHistorial;
	@BindView(R.id.cont_contactanos)
	LinearLayout contContactanos;
	@BindView(R.id.txtSaldo2)
	TextView txtSaldo2;
	@BindView(R.id.txtDireccion2)
	TextView txtDireccion2;
	@BindView(R.id.txtZona2)
	TextView txtZona2;
	@BindView(R.id.txtDirZona)
	TextView txtDirZona;
	@BindView(R.id.txtCosto)
	TextView txtCosto;
	@BindView(R.id.txtHora)
	TextView txtHora;
	@BindView(R.id.txtHoraFin)
	TextView txtHoraFin;
	@BindView(R.id.editTiempo)
	TextView editTiempo;
	@BindView(R.id.btnParquear)
	Button btnParquear;
	@BindView(R.id.item_selector_view_vehiculos)
	ItemSelectorViewVehiculo itemSelectorViewVehiculos;
	@BindView(R.id.toolbar)
	Toolbar toolbar;
	@BindView(R.id.main_content)
	CoordinatorLayout mainContent;
	@BindView(R.id.contEditTiempo)
	LinearLayout contEditTiempo;
	@BindView(R.id.img_informacion)
	ImageView imgInformacion;
	@BindView(R.id.img_recarga)
	ImageView imgRecarga;
	@BindView(R.id.contInfoParqueo)
	LinearLayout contInfoParqueo;
	/**
	 * Panel of the verification dialog that shows street and plaza data; respuestaVerificarPlaza
	 * switches its visibility.
	 */
	protected LinearLayout contDatosParqueo;

	/**
	 * Sets up the screen and starts the data flow. The service is started and bound, saved user
	 * data is read and the presenters are created. Then the vehicle list, the session record and
	 * the city lookup are requested, and their answers come back through the callbacks. Without a
	 * saved user id, the service is stopped and the activity closes.
	 */
	@Override
	@SuppressLint("ClickableViewAccessibility")
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Initialised first, before the layout and before any Account Kit login started from the
		// contact dialog.
		FacebookSdk.sdkInitialize(getApplicationContext());
		setContentView(R.layout.activity_principal_ambato);
		ButterKnife.bind(this);
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		presenterReferido = new PresenterReferido(this);
		preferencia = new Preferencia();
		timeStanD = String.valueOf(Calendar.getInstance().getTime().getTime());
		this.selectedThemeId = R.style.AppLoginTheme_Blue;
		// The service is started as well as bound, so it keeps running across the rebinds done by
		// respuestaServidorPlazas and the receiver until stopService in onDestroy, logout or back.
		startService(new Intent(this, ConexionServer.class));
		IntentFilter filter = new IntentFilter();
		// Broadcasts with this action make receiver bind the service again; onDestroy unregisters
		// the receiver.
		filter.addAction("servicioDeFondo");
		registerReceiver(receiver, filter);

		if (mBound) {
			conexionServer.cancelNotification(getApplicationContext(), 1);
		}
		toolbar.setTitle("");
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle("");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		verificarPermisosGps();
		Calendar c = new GregorianCalendar();
		hora = c.get(Calendar.HOUR_OF_DAY);
		minuto = c.get(Calendar.MINUTE);
		mostrarProgressDiealog("Cargando...");
		// User identity comes from the "datosUsuario" preferences; an id of 0 means nobody is
		// logged in.
		SharedPreferences prefs = getSharedPreferences("datosUsuario", Context.MODE_PRIVATE);
		idUsuario = prefs.getInt("idUsuario", 0);
		nombreUsuario = prefs.getString("nombre", "");
		apellidoUsuario = prefs.getString("apellido", "");
		correoUsuario = prefs.getString("correo", "");
		cedulaUsuario = prefs.getString("cedula", "");
		celularUsuario = prefs.getString("celular", "");
		SharedPreferences prefsBanderaInicio = getSharedPreferences("banderaInicio", Context.MODE_PRIVATE);
		banderaIni = prefsBanderaInicio.getInt("login", 0);
		// Without a user, the notification is cancelled, the binding released and the service
		// stopped before finishing, so nothing keeps running for a logged-out user.
		if (idUsuario == 0) {
			if (mBound) {
				conexionServer.cancelNotification(getApplicationContext(), 1);
			}
			Intent intent1 = new Intent(PrincipalAmbato.this, ConexionServer.class);

			if (mConnection != null && mBound) {
				unbindService(mConnection);
				mConnection = null;
			}
			stopService(intent1);
			finish();
		} else {
			if (!enPausa) {
				if (this.mConnection != null) {
					Intent intent = new Intent(this, ConexionServer.class);
					bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
				}
			}
		}

		// A pending referral code with a non-zero id is sent; respuestaReferido clears it when the
		// server accepts it, so later starts do not send it again.
		if (obtenerCodigoReferido() != null && obtenerCodigoReferido().getIdCodigo() != 0) {
			presenterReferido.registrarReferido(idUsuario, obtenerCodigoReferido().getIdCodigo());
		}

		fotoFacebook = prefs.getString("fotoFacebook", "");
		// menu lateral
		drawer = findViewById(R.id.drawer_layout);

		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
				this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
		drawer.setDrawerListener(toggle);
		toggle.syncState();
		NavigationView navigationView = findViewById(R.id.nav_view);
		navigationView.setNavigationItemSelectedListener(this);

		View header = navigationView.getHeaderView(0);
		photoUser = header.findViewById(R.id.profile_image);
		txt_version = header.findViewById(R.id.txt_version);
		// The drawer header shows the internal app version from getVersionAppInternal.
		txt_version.setText("V: " + getVersionAppInternal());

		registrarVehiculoPresenter = new RegistrarVehiculoPresenter(this);
		saldoCanjearPresenter = new SaldoCanjearPresenter(this);
		vehiculosPresenter = new VehiculosPresenter(this);
		localizarPresenter = new LocalizarPresenter(this);
		saldoPresenter = new SaldoPresenter(this);
		contrasenaPresenter = new ContrasenaPresenter(this);
		presenterVerificarPlaza = new PresenterVerificarPlaza(this);
		presenterPlazaCercana = new PresenterPlazaCercana(this);
		presenterInicioSesion = new PresenterInicioSesion(this);
		presenterCierreSesion = new PresenterCierreSesion(this);
		presenterTienda = new PresenterTienda(this);

		// First vehicle request; respuesta(LVehiculos) fills the selector. onStart and
		// respuestaLocalizacion request the list again.
		vehiculosPresenter.listVehiculos(idUsuario);
		plazasPresentador = new PlazasPresentador(this);
		listaVehiculos = new ArrayList<>();
		marcadoresPlazasLibres = new ArrayList<>();
		marcadoresPlazasCercana = new ArrayList<>();
		marcadoresPlazasOcupadas = new ArrayList<>();
		marcadoresPlazasOcupadasSensor = new ArrayList<>();

		marcadoresParqueoLibre = new ArrayList<>();
		marcadoresParqueoOcupado = new ArrayList<>();
		marcadoresParqueoMediaCapacidad = new ArrayList<>();
		marcadorTienda = new ArrayList<>();
		marcadorSitioPago = new ArrayList<>();
		listaTemporalCercana = new ArrayList<>();

		// tokenFCM stays null when "datosToken" has no "token" entry, and is passed that way to
		// registroInicioSesion.
		SharedPreferences sharedPreferences = getSharedPreferences("datosToken", Context.MODE_PRIVATE);
		if (sharedPreferences.contains("token")) {
			tokenFCM = sharedPreferences.getString("token", "");
		}

		presenterInicioSesion.registroInicioSesion(idUsuario, obtenerIMEI(getApplicationContext()), tokenFCM);
		// The city lookup starts from this fixed coordinate, not from a GPS fix. falloConexion
		// retries with the same value, and respuestaLocalizacion continues the chain.
		latLng = new LatLng(-1.2427983, -78.6293523);
		localizarPresenter.localizar(latLng.latitude, latLng.longitude, idUsuario);
		itemSelectorViewVehiculos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

			}
		});
		// The verification dialog is kept in alertDialog so its own buttons and respuestaRegistro
		// can dismiss it.
		btnParquear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				alertDialog = dialogVerificarParqueo();
				alertDialog.show();
			}
		});

		imgRecarga.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (ConnectivityReceiver.isConnected()) {
					startActivity(new Intent(PrincipalAmbato.this, SeleccionFormaPago.class));
				}
			}
		});
		// Default duration is 30 minutes from now; calculoHoraFinal fills the end time and the
		// cost.
		editTiempo.setText("00:30");
		txtHora.setText((hora < 10 ? "0" + hora : hora) + ":" + (minuto < 10 ? "0" + minuto : minuto));
		calculoHoraFinal(editTiempo.getText().toString());
		initAnimation();
		contEditTiempo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (dialogRezice != null) {
					dialogRezice.dismiss();
				}
				dialogRezice = dialogSeleccionarTiempo();
				dialogRezice.show();
			}
		});
		imgInformacion.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (dialogRezice != null) {
					dialogRezice.dismiss();
				}
				dialogRezice = dialog_simbologia();
				dialogRezice.show();
			}
		});

		contHistorial.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (ConnectivityReceiver.isConnected()) {
					startActivity(new Intent(PrincipalAmbato.this, HistorialSolicitudes.class));
				}
			}
		});

		contMapa.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(PrincipalAmbato.this, Principal.class);
				startActivity(intent);
			}
		});

		contSaldo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (ConnectivityReceiver.isConnected()) {
					Intent intent = new Intent(PrincipalAmbato.this, Recargar.class);
					startActivity(intent);
				}
			}
		});
		contPerfil.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (ConnectivityReceiver.isConnected()) {
					Intent h = new Intent(PrincipalAmbato.this, Perfil.class);
					h.putExtra("idCiudad", idCiudad);
					startActivity(h);
				}
			}
		});
		contSitios.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (ConnectivityReceiver.isConnected()) {
					// The Tienda token and key are hashed from the current millisecond timestamp
					// and the verified plaza coordinates, using the inherited MD5 and SHA256
					// helpers. The same timestamp is sent as "timeStanD".
					String timeStamp2 = String.valueOf(Calendar.getInstance().getTime().getTime());
					Intent intent = new Intent(PrincipalAmbato.this, Tienda.class);
					intent.putExtra("latitud", latitudPlazaSele);
					intent.putExtra("longitud", longitudPlazaSele);
					intent.putExtra("zoom", longitudPlazaSele);
					intent.putExtra("token", SHA256(timeStamp2 + MD5(String.valueOf(latitudPlazaSele))));
					intent.putExtra("key", MD5(SHA256(timeStamp2 + MD5(String.valueOf(longitudPlazaSele))) + timeStamp2 + 18));
					intent.putExtra("timeStanD", timeStamp2);
					startActivity(intent);
				}
			}
		});
		contContactanos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (ConnectivityReceiver.isConnected()) {
					Intent intent = new Intent(PrincipalAmbato.this, ListarContactenosActivity.class);
					intent.putExtra("idCiudad", idCiudad);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Adds a "HH:mm" duration to the start time in hora and minuto; extra ":ss" parts are ignored.
	 * It writes the end time as "HH:mm" and recomputes costo. Example: 23:50 plus "00:30" gives 23
	 * h and 80 min, so minutes become 20 and (23+1)%24 wraps the hour to "00:20". Example: 22:40
	 * plus "03:00" gives 25 h, reduced to "01:40".
	 */
	public void calculoHoraFinal(String txt) {
		String[] tiempo = txt.split(":");
		int sumH2 = hora + Integer.parseInt(tiempo[0]);
		int sumM2 = minuto + Integer.parseInt(tiempo[1]);

		if (sumH2 >= 24) {
			sumH = sumH2 - 24;
			sumM = sumM2;
			if (sumM2 >= 60) {
				sumM = sumM2 - 60;
				sumH = sumH + 1;
			}
			txtHoraFin.setText((sumH < 10 ? "0" + sumH : sumH) + ":" + (sumM < 10 ? "0" + sumM : sumM));
		} else {
			if (sumM2 >= 60) {
				sumM = sumM2 - 60;
				sumH = (sumH2 + 1) % 24;
				txtHoraFin.setText((sumH < 10 ? "0" + sumH : sumH) + ":" + (sumM < 10 ? "0" + sumM : sumM));
			} else {
				txtHoraFin.setText((sumH2 < 10 ? "0" + sumH2 : sumH2) + ":" + (sumM2 < 10 ? "0" + sumM2 : sumM2));
			}
		}
		// Requested minutes times costoZona divided by the fraction length. For "01:00" at 0.25
		// per 15-minute fraction, 60*0.25/15 = 1.00, shown as "$ 1.00". The value depends on the
		// verficarTiempo callback having set both costoZona and totalTiempoFraccion.
		costo = ((Integer.parseInt(tiempo[0]) * 60) + Integer.parseInt(tiempo[1])) * costoZona / totalTiempoFraccion;
		txtCosto.setText("$ " + String.format("%.2f", costo));
	}


	// Parquear solo si el saldo cubre el costo de la zona, que llega por el socket
	private void habilitarParqueo() {
		// Nothing changes until a zone is matched, the city answer allows app parking (en 1) and
		// the tariff has arrived. consultarSaldo, the zone match and the verficarTiempo callback
		// all call this, so whichever answer comes last decides the button. Example: a balance of
		// 0.40 against a tariff of 0.50 shows "Saldo insuficiente".
		if (idZona == 0 || localizarCiudad.getEn() != 1 || costoZona == 0) {
			return;
		}
		if (dinero >= costoZona) {
			btnParquear.setEnabled(true);
			btnParquear.setText("Parquear");
			btnParquear.setBackgroundColor(getResources().getColor(R.color.colorVerde));
		} else {
			btnParquear.setEnabled(false);
			btnParquear.setText("Saldo insuficiente");
			btnParquear.setBackgroundColor(getResources().getColor(R.color.colorbtn));
		}
	}

	/**
	 * Loads the show and hide view animations into animShow and animHide.
	 */
	private void initAnimation() {
		animShow = AnimationUtils.loadAnimation( this, R.anim.view_show);
		animHide = AnimationUtils.loadAnimation( this, R.anim.view_hide);
	}


	/**
	 * Shows the release notice passed in by onStart, with no cancel option. Accepting clears
	 * "estadoLiberacion", so the next onStart does not show the notice again.
	 */
	private void avisoLiberacion(String mensaje) {
		AlertDialog.Builder dialogo = new AlertDialog.Builder(this);
		dialogo.setCancelable(false);
		dialogo.setMessage(mensaje).setTitle("AVISO").setPositiveButton("ACEPTAR", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				getApplicationContext().getSharedPreferences("estadoLiberacion", MODE_PRIVATE).edit().clear().commit();
				dialog.cancel();
			}
		}).show();
	}

	/**
	 * Undoes onCreate: unregisters the receiver, releases the binding if still bound, dismisses
	 * both progress dialogs so no window outlives the activity, and stops the service.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
		if (mConnection != null) {
			if (mBound) {
				unbindService(mConnection);
			}
		}
		if (pDialog != null) {
			pDialog.dismiss();
			pDialog = null;
		}
		if (progress != null) {
			progress.dismiss();
			progress = null;
		}

		Intent intent = new Intent(PrincipalAmbato.this, ConexionServer.class);
		stopService(intent);
	}

	/**
	 * Handles the server reply to a parking request. resp 1 means the parking started; 2 offers to
	 * reactivate an earlier parking; -8 and -9 ask the user to verify phone or email; 0 and -6
	 * show the server message. A null message ends the call without any change.
	 */
	@Override
	public void respuestaRegistro(String registro, int resp, int idPlazaFraccion, String horaRegisotro, String tiempo, String hora) {
		if (registro == null) {
			return;
		}
		// The reply can arrive from the service thread, so all dialog and view work is posted to
		// the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				if (resp == 1) {
					if (alertDialog != null) {
						alertDialog.dismiss();
					}
					Locale locale = Locale.getDefault();
					SimpleDateFormat formatHora = new SimpleDateFormat("HH:mm:ss", locale);
					String sysHora = formatHora.format(new Date());
					// Saves everything ParqueoUsuario needs under "datosPlaza", with the duration
					// extended to "HH:mm:ss" ("01:30" becomes "01:30:00"). "alias" comes from the
					// plaza number typed in the verification dialog, so editNumero must already
					// exist.
					SharedPreferences prefs = getApplicationContext().getSharedPreferences("datosPlaza", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = prefs.edit();
					editor.putString("lt_mapa", String.valueOf(latitudPlazaSele));
					editor.putString("lg_mapa", String.valueOf(longitudPlazaSele));
					editor.putString("lt_gps", String.valueOf(lt_gps));
					editor.putString("lg_gps", String.valueOf(lg_gps));
					editor.putString("crono", editTiempo.getText().toString() + ":00");
					editor.putInt("idPlazaFraccion", idPlazaFraccion);
					editor.putString("tiempomaximo", tiempoMaximo);
					editor.putString("tiempo", editTiempo.getText().toString() + ":00");
					editor.putString("zona", zonaPlaza);
					editor.putString("consumo", String.valueOf(costo));
					editor.putString("costo", String.valueOf(costoZona));
					editor.putString("horaRegistro", horaRegisotro);
					editor.putString("placa", placaVehiculo);
					editor.putString("color", colorVehiculo);
					editor.putInt("tiempoFraccion", totalTiempoFraccion);
					editor.putInt("idZona", idZona);
					editor.putInt("idPlazaConsulta", id_plaza);
					editor.putString("alias", editNumero.getText().toString().trim());
					editor.apply();

					// alarma 10 minutos antes del fin del parqueo
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					Calendar calendar = new GregorianCalendar();
					String currentTime = dateFormat.format(calendar.getTime());
					// "01:30" is 90 minutes, so valor is 80 and the alarm is set 80 minutes from
					// now. Formatting then parsing the current time drops the milliseconds. The
					// alarm time is stored with state 1 before AlarmReceiver schedules it.
					String[] time = editTiempo.getText().toString().split(":");
					int timeInMin = (Integer.parseInt(time[0]) * 60) + (Integer.parseInt(time[1]));
					int valor = timeInMin - 10;
					try {
						Date date = dateFormat.parse(currentTime);
						calendar.setTime(date);
						calendar.add(Calendar.MINUTE, valor);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					preferencia.setHoraAlarma(dateFormat.format(calendar.getTime()));
					preferencia.setEstadoAlarma(1);
					guardarHoraAlarma(preferencia);
					AlarmReceiver alarmReceiver = new AlarmReceiver();
					alarmReceiver.setAlarm(getApplicationContext(), dateFormat.format(calendar.getTime()));

					ocultarEspera();
					Intent h = new Intent(PrincipalAmbato.this, ParqueoUsuario.class);
					startActivity(h);
					// Finishing keeps back navigation from ParqueoUsuario from returning to this
					// screen.
					finish();
				} else if (resp == 2) {
					ocultarEspera();
					if (dialogRezice != null) {
						dialogRezice.dismiss();
					}
					// The reactivation dialog receives the earlier parking's data from the reply;
					// its buttons send reactivarTiempo, which is answered in reactivarRegistro.
					dialogRezice = reactivacionParqueo(registro, idPlazaFraccion, horaRegisotro, tiempo, hora);
					dialogRezice.show();
				} else if (resp == -8) {
					ocultarEspera();
					if (dialogRezice != null) {
						dialogRezice.dismiss();
					}
					dialogRezice = dialog_correo_celular(resp);
					dialogRezice.show();
				} else if (resp == -9) {
					ocultarEspera();
					if (dialogRezice != null) {
						dialogRezice.dismiss();
					}
					dialogRezice = dialog_correo_celular(resp);
					dialogRezice.show();
				} else if (resp == 0) {
					ocultarEspera();
					aviso(registro);
				} else if (resp == -6) {
					ocultarEspera();
					aviso(registro);
				}
			}
		});
	}

	/**
	 * Receives the zone list of the located city and decides what the parking button offers, based
	 * on localizarCiudad. en 1 allows app parking, en 2 shows the zone but only card payment, and
	 * any other value means no tariff zone. If the located city differs from idCiudad, plazas are
	 * requested again, which calls this method a second time. localizarCiudad must already be set
	 * by respuestaLocalizacion.
	 */
	@Override
	@RequiresApi(api = Build.VERSION_CODES.O)
	public void respuestaServidorPlazas(Plaza plaza) {
		if (plaza == null) {
			return;
		}
		// A successful answer unlocks the drawer that falloConexion locked closed.
		drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
		if (!enPausa && plaza != null) {
			if (this.mConnection != null) {
				Intent intent = new Intent(this, ConexionServer.class);
				bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
			}
		}
		ocultarProgressDialog();
		plazaObtenida = plaza;

		if (localizarCiudad.getEn() == 1) {

			ocultarProgressDialog();
			// Example: the first call with idCiudad 0 and located city 5 stores 5 and asks for
			// city 5's plazas. The second call sees equal ids and goes on.
			if (idCiudad != localizarCiudad.getC().getIdCiudad()) {
				idCiudad = localizarCiudad.getC().getIdCiudad();
				plazasPresentador.getPlazas(idCiudad, idUsuario);
			}

			idCiudad = localizarCiudad.getC().getIdCiudad();
			if (idCiudad != 0) {
				// The city id is persisted in "datosCiudad" and the balance refreshed for that
				// city; consultarSaldo handles the answer.
				SharedPreferences prefs = getApplicationContext().getSharedPreferences("datosCiudad", MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("idCiudad", idCiudad);
				editor.apply();
				saldoPresenter.saldoUsuario(idUsuario, idCiudad);
			}

			LZonas zn = localizarCiudad.getZ();
			if (zn != null) {
				if (plazaObtenida != null) {
					contInfoParqueo.setVisibility(View.VISIBLE);
					// Looks for the zone whose id equals the located zone; a match sets idZona,
					// the labels and zonaPlaza and rechecks the button. With no match, idZona
					// keeps its earlier value, and verficarTiempo below is called with it.
					for (LZonas zonas : plazaObtenida.getlZonas()) {
						if (zonas.getIdZona() == zn.getIdZona()) {
							idZona = zonas.getIdZona();
							zonaPlaza = zonas.getZona();
							txtZona2.setText("ZONA " + zonas.getZona());
							txtDirZona.setText(zonas.getReferencia());
							habilitarParqueo();
							zn = zonas;
						}
					}

					// Tariff data for the zone comes from the service, so conexionServer must
					// already be bound here. The callback converts the fraction to minutes,
					// recomputes the 30-minute cost and retries habilitarParqueo now that
					// costoZona is known.
					conexionServer.verficarTiempo(idZona, idUsuario, new ConexionServer.verificarTiempo() {
						@Override
						public void respuesta(final String tiempo2, final String tiempoMaximoPermitido, final String tiempoFraccion, String detalle, String costoSaldo, final double consumo) {
							runOnUiThread(new Runnable() {
								public void run() {
									tiempoRegistrable = tiempo2;
									costoZona = consumo;
									// substring(0, 5) keeps "HH:mm"; for example, "03:00:00"
									// becomes "03:00", the form dialogSeleccionarTiempo switches
									// on.
									tiempoMaximo = tiempoMaximoPermitido.substring(0, 5);
									String[] tiempo = tiempoFraccion.split(":");
									int tiempoH = Integer.parseInt(tiempo[0]) * 60;
									int tiempoM = Integer.parseInt(tiempo[1]);
									totalTiempoFraccion = tiempoH + tiempoM;
									calculoHoraFinal("00:30:00");
									habilitarParqueo();
								}
							});
						}
					});
				} else {
					ocultarProgressDialog();
					idZona = 0;
					btnParquear.setEnabled(false);
					btnParquear.setText("No es zona tarifada");
					contInfoParqueo.setVisibility(View.GONE);
					btnParquear.setBackgroundColor(getResources().getColor(R.color.colorNegro));
				}
			} else {
				ocultarProgressDialog();
				idZona = 0;
				btnParquear.setEnabled(false);
				btnParquear.setText("No es zona tarifada");
				contInfoParqueo.setVisibility(View.GONE);
				btnParquear.setBackgroundColor(getResources().getColor(R.color.colorNegro));
			}

		} else if (localizarCiudad.getEn() == 2) {
			ocultarProgressDialog();
			if (idCiudad != localizarCiudad.getC().getIdCiudad()) {
				idCiudad = localizarCiudad.getC().getIdCiudad();
				plazasPresentador.getPlazas(idCiudad, idUsuario);
			}
			idCiudad = localizarCiudad.getC().getIdCiudad();
			if (idCiudad != 0) {
				SharedPreferences prefs = getApplicationContext().getSharedPreferences("datosCiudad", MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("idCiudad", idCiudad);
				editor.apply();
				saldoPresenter.saldoUsuario(idUsuario, idCiudad);
			}


			LZonas zn = localizarCiudad.getZ();
			if (zn != null) {
				if (plazaObtenida != null) {
					if (plazaObtenida.getlZonas() != null) {
						contInfoParqueo.setVisibility(View.VISIBLE);

						for (LZonas zonas : plazaObtenida.getlZonas()) {
							if (zonas.getIdZona() == zn.getIdZona()) {
								idZona = zonas.getIdZona();
								// In card-only cities the button is disabled with the card message
								// even when the zone matches. The tariff is still loaded so the
								// cost shows, but habilitarParqueo is not called.
								btnParquear.setEnabled(false);
								btnParquear.setText("Zona tarifada con tarjeta Simert");
								txtZona2.setText("ZONA " + zonas.getZona());
								txtDirZona.setText(zonas.getReferencia());
								btnParquear.setBackgroundColor(getResources().getColor(R.color.colorNegro));
								zn = zonas;
							}
						}

						conexionServer.verficarTiempo(idZona, idUsuario, new ConexionServer.verificarTiempo() {
							@Override
							public void respuesta(final String tiempo2, final String tiempoMaximoPermitido, final String tiempoFraccion, String detalle, String costoSaldo, final double consumo) {
								runOnUiThread(new Runnable() {
									public void run() {
										tiempoRegistrable = tiempo2;
										costoZona = consumo;
										tiempoMaximo = tiempoMaximoPermitido.substring(0, 5);
										String[] tiempo = tiempoFraccion.split(":");
										int tiempoH = Integer.parseInt(tiempo[0]) * 60;
										int tiempoM = Integer.parseInt(tiempo[1]);
										totalTiempoFraccion = tiempoH + tiempoM;
										calculoHoraFinal("00:30:00");
									}
								});
							}
						});
					}
				} else {
					ocultarProgressDialog();
					idZona = 0;
					btnParquear.setEnabled(false);
					btnParquear.setText("No es zona tarifada");
					contInfoParqueo.setVisibility(View.GONE);
					btnParquear.setBackgroundColor(getResources().getColor(R.color.colorNegro));
				}
			} else {
				ocultarProgressDialog();
				idZona = 0;
				btnParquear.setEnabled(false);
				btnParquear.setText("No es zona tarifada");
				contInfoParqueo.setVisibility(View.GONE);
				btnParquear.setBackgroundColor(getResources().getColor(R.color.colorNegro));
			}

		} else {
			// For any en other than 1 or 2, parking is disabled as a non-tariff zone and the info
			// panel is hidden.
			ocultarProgressDialog();
			idZona = 0;
			btnParquear.setEnabled(false);
			btnParquear.setText("No es zona tarifada");
			contInfoParqueo.setVisibility(View.GONE);
			btnParquear.setBackgroundColor(getResources().getColor(R.color.colorNegro));
		}
	}

	/**
	 * Refreshes vehicles and shows any pending release notice. It shows a waiting dialog when
	 * "resParqueo" holds valor 1, checks connectivity and loads the profile photo.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		vehiculosPresenter.listVehiculos(idUsuario);

		SharedPreferences prefs = getSharedPreferences("estadoLiberacion", Context.MODE_PRIVATE);
		if (prefs != null) {
			// idPlazaFraccion is re-read from "estadoLiberacion" on every start and is 0 when
			// nothing was saved.
			idPlazaFraccion = prefs.getInt("idPlazaFraccion", 0);
			if (prefs.contains("liberado")) {
				if (prefs.getInt("liberado", 0) == 1) {
					String avisoMensaje = prefs.getString("mensaje", "");
					avisoLiberacion(avisoMensaje);
				}
			}
		}
		SharedPreferences prefs1 = getSharedPreferences("resParqueo", Context.MODE_PRIVATE);
		if (prefs1 != null) {
			if (prefs1.contains("valor")) {
				if (prefs1.getInt("valor", 0) == 1) {
					mostrarDialog("Espere...");
				}
			}
		}

		checkConnection();
		// The photo URL is built from the global base URL and the user id. With login flag 1 this
		// URL is loaded; otherwise a saved Facebook photo is preferred, with this URL as the
		// fallback.
		urlFotoUsuario = VariablesGlobales.urlFotosUsuario + "/u/img/foto-perfil/" + idUsuario + ".PNG";
		if (banderaIni == 1) {
			if (!urlFotoUsuario.isEmpty()) {
				cargarImagen(photoUser, urlFotoUsuario);
			} else {
				cargarImagen(photoUser, fotoFacebook);
			}
		} else {
			if (!fotoFacebook.isEmpty()) {
				cargarImagen(photoUser, fotoFacebook);
			} else {
				cargarImagen(photoUser, urlFotoUsuario);
			}
		}
	}

	/**
	 * Called by the service with the user's current parking. A stored release decides
	 * idPlazaFraccion; otherwise the server value does. A positive id with connectivity opens
	 * ParqueoUsuario with the server data and closes this screen.
	 */
	@Override
	public void respuesta(int idPlazaFraccionS, String idEstadoPlaza, String crono, String tiempomaximo, String tiempo,
	                      String horaRegistro, String zona, int idZona, String placa, String color, double lt_mapaC, double lg_mapaC,
	                      double lt_gpsC, double lg_gpsC, double costo, String tiempoFraccion, double consumo, int idPlazaConsulta, String alias) {

		SharedPreferences prefs = getSharedPreferences("estadoLiberacion", Context.MODE_PRIVATE);
		if (prefs != null) {
			if (prefs.contains("liberado")) {
				idPlazaFraccion = prefs.getInt("idPlazaFraccion", 0);
			} else {
				idPlazaFraccion = idPlazaFraccionS;
			}
		}
		if (idPlazaFraccion > 0) {
			if (ConnectivityReceiver.isConnected()) {
				runOnUiThread(new Runnable() {
					public void run() {
						Intent intent = new Intent(PrincipalAmbato.this, ParqueoUsuario.class);
						if (tiempoFraccion != null) {
							// The fraction "HH:mm" becomes minutes; for example, "00:30" gives 30.
							// When tiempoFraccion is null, the earlier totalTiempoFraccion is
							// sent.
							String[] fraccion = tiempoFraccion.split(":");
							int tiempoH = Integer.parseInt(fraccion[0]) * 60;
							int tiempoM = Integer.parseInt(fraccion[1]);
							totalTiempoFraccion = tiempoH + tiempoM;
						}

						// This extra carries the id from the server argument, not the field chosen
						// above.
						intent.putExtra("idPlazaFraccion", idPlazaFraccionS);
						intent.putExtra("lt_mapa", String.valueOf(lt_mapaC));
						intent.putExtra("lg_mapa", String.valueOf(lg_mapaC));
						intent.putExtra("lt_gps", String.valueOf(lt_gpsC));
						intent.putExtra("lg_gps", String.valueOf(lg_gpsC));
						intent.putExtra("crono", crono);

						intent.putExtra("tiempomaximo", tiempomaximo);
						intent.putExtra("tiempo", tiempo);
						intent.putExtra("zona", zona);
						intent.putExtra("consumo", String.valueOf(consumo));

						intent.putExtra("placa", placa);
						intent.putExtra("costo", String.valueOf(costo));
						intent.putExtra("idEstadoPlaza", idEstadoPlaza);
						intent.putExtra("color", color);

						intent.putExtra("horaRegistro", horaRegistro);
						intent.putExtra("idZona", idZona);
						intent.putExtra("tiempoFraccion", totalTiempoFraccion);
						intent.putExtra("idPlazaConsulta", idPlazaConsulta);
						intent.putExtra("alias", alias);
						startActivity(intent);
						finish();
					}
				});
			}
		}
	}

	@Override
	public void conectadoServ() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	/**
	 * On connection failure, hides loading, locks the drawer closed and shows an indefinite
	 * snackbar. Its retry repeats the city lookup, and a successful respuestaServidorPlazas
	 * unlocks the drawer.
	 */
	@Override
	public void falloConexion() {
		ocultarProgressDialog();
		drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		Snackbar snackbar = Snackbar
				.make(mainContent, "Problema de conexión", Snackbar.LENGTH_INDEFINITE).setActionTextColor(Color.WHITE)
				.setAction("Reintentar", new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						localizarPresenter.localizar(latLng.latitude, latLng.longitude, idUsuario);
					}
				});
		snackbar.show();
	}

	/**
	 * Routes drawer items to screens; most open only with connectivity, and the exit item asks to
	 * confirm logout. The drawer closes in every case, and returning true marks the item as
	 * handled.
	 */
	@Override
	public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
		int id = menuItem.getItemId();
		if (id == R.id.m_perfil) {
			if (ConnectivityReceiver.isConnected()) {
				Intent h = new Intent(PrincipalAmbato.this, Perfil.class);
				h.putExtra("idCiudad", idCiudad);
				startActivity(h);
			}
		} else if (id == R.id.m_recargar) {

			if (ConnectivityReceiver.isConnected()) {
				startActivity(new Intent(PrincipalAmbato.this, Recargar.class));
			}
		} else if (id == R.id.m_sitios) {

			if (ConnectivityReceiver.isConnected()) {
				Intent h = new Intent(PrincipalAmbato.this, SitiosActivity.class);
				h.putExtra("idCiudad", idCiudad);
				startActivity(h);
			}
		} else if (id == R.id.m_historial) {

			if (ConnectivityReceiver.isConnected()) {
				startActivity(new Intent(PrincipalAmbato.this, HistorialSolicitudes.class));
			}
		} else if (id == R.id.m_fiestas) {

			if (ConnectivityReceiver.isConnected()) {
				startActivity(new Intent(PrincipalAmbato.this, Fiestas.class));
			}
		} else if (id == R.id.m_tienda) {
			// Same Tienda launch as the sites button in onCreate, with hashes from a fresh
			// timestamp.
			if (ConnectivityReceiver.isConnected()) {
				String timeStamp2 = String.valueOf(Calendar.getInstance().getTime().getTime());
				Intent intent = new Intent(PrincipalAmbato.this, Tienda.class);
				intent.putExtra("latitud", latitudPlazaSele);
				intent.putExtra("longitud", longitudPlazaSele);
				intent.putExtra("zoom", longitudPlazaSele);
				intent.putExtra("token", SHA256(timeStamp2 + MD5(String.valueOf(latitudPlazaSele))));
				intent.putExtra("key", MD5(SHA256(timeStamp2 + MD5(String.valueOf(longitudPlazaSele))) + timeStamp2 + 18));
				intent.putExtra("timeStanD", timeStamp2);
				startActivity(intent);
			}
		} else if (id == R.id.m_contactenos) {

			if (ConnectivityReceiver.isConnected()) {
				Intent intent = new Intent(PrincipalAmbato.this, ListarContactenosActivity.class);
				intent.putExtra("idCiudad", idCiudad);
				startActivity(intent);
			}
		} else if (id == R.id.m_acerca) {

			if (ConnectivityReceiver.isConnected()) {
				startActivity(new Intent(PrincipalAmbato.this, Informacion.class));
			}
		} else if (id == R.id.m_salir) {
			cerrarSesion();
		}

		DrawerLayout drawer = findViewById(R.id.drawer_layout);
		drawer.closeDrawer(GravityCompat.START);
		return true;
	}

	/**
	 * Launches another installed app by package name, or opens its store page with ACTION_VIEW. If
	 * no activity can open the link, the exception is swallowed and nothing happens.
	 */
	private void abrirAppExtra() {
		String packagename = "ec.gob.loja.festivalartesloja112722";
		if (isAppInstalled(packagename)) {
			Intent launchIntent = getPackageManager().getLaunchIntentForPackage(packagename);
			if (launchIntent != null) {
				launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(launchIntent);//null pointer check in case package name was not found
			}
		} else {
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packagename)));
			} catch (ActivityNotFoundException e) {
			}
		}
	}

	/**
	 * A package counts as installed when PackageManager returns its info; NameNotFoundException
	 * means it is not.
	 */
	private boolean isAppInstalled(String uri) {
		PackageManager pm = getPackageManager();
		boolean app_installed;
		try {
			pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
			app_installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}
		return app_installed;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		super.onCreateOptionsMenu(menu);
		return true;
	}

	/**
	 * Stores the located city and zone, then requests vehicles, the balance and that city's
	 * plazas. The plazas reply continues in respuestaServidorPlazas, which reads the stored city.
	 */
	@Override
	public void respuestaLocalizacion(Localizar localizar) {
		if (localizar == null) {
			return;
		}

		localizarCiudad = localizar;
		vehiculosPresenter.listVehiculos(idUsuario);
		saldoPresenter.saldoUsuario(idUsuario, localizarCiudad.getC().getIdCiudad());
		plazasPresentador.getPlazas(localizarCiudad.getC().getIdCiudad(), idUsuario);

	}

	/**
	 * Answer to a code redemption. en 1 refreshes the balance, closes the waiting and redeem
	 * dialogs and shows the message; otherwise only the message is shown. progress must already
	 * exist from mostrarDialog.
	 */
	@Override
	public void respuestaCaje(SaldoCanjear saldoCanjear) {
		if (saldoCanjear == null) {
			progress.dismiss();
			return;
		}
		if (saldoCanjear.getEn() == 1) {
			saldoPresenter.saldoUsuario(idUsuario, idCiudad);
			progress.dismiss();
			dialogRezice.dismiss();
			aviso(saldoCanjear.getM());
		} else {
			progress.dismiss();
			aviso(saldoCanjear.getM());
		}
	}

	/**
	 * Rebuilds the selector from the server list plus the add-vehicle entry and moves to index 0.
	 * Example: two vehicles give three items and the rows are shown; no vehicles give one item and
	 * the rows are hidden.
	 */
	@Override
	public void respuesta(LVehiculos vehiculos) {
		if (vehiculos != null) {

			listaVehiculos = vehiculos.getlV();
			Vehiculos vehiculoadd = new Vehiculos();
			vehiculoadd.setAlias("AGREGAR VEHÍCULO");

			listaTemporal = new ArrayList<>();
			if (listaVehiculos != null && listaVehiculos.size() >= 1) {
				for (int i = 0; i < listaVehiculos.size(); i++) {
					listaTemporal.add(listaVehiculos.get(i));
				}
			}
			listaTemporal.add(vehiculoadd);
			itemSelectorViewVehiculos.setMax(listaTemporal.size());
			itemSelectorViewVehiculos.setItemSelectorListener(itemSelectorListenerVehiculo);
			itemSelectorViewVehiculos.setCurrentItem(0);
			if (listaTemporal.size() > 1) {
				itemSelectorViewVehiculos.showRows();
			} else {
				itemSelectorViewVehiculos.dismissRows();
			}
		}
	}

	/**
	 * Shows the balance in three colours: above 1 green, 0.50 to 1 orange, below 0.50 the button
	 * colour. For example, 0.75 is orange. The parking button is then rechecked against the new
	 * balance.
	 */
	@Override
	public void consultarSaldo(Saldo saldoConsul) {
		if (saldoConsul != null) {
			if (saldoConsul.getEn() == 1) {
				Saldo saldo = saldoConsul;
				if (saldo != null) {
					dinero = saldo.getUsuario().getSaldo();

					if (dinero > 1) {
						txtSaldo2.setText("Saldo disponible: $ " + String.format("%.2f", dinero));
						txtSaldo2.setTextColor(getResources().getColor(R.color.colorVerde));
					} else {
						if (dinero >= 0.50 && dinero <= 1) {
							txtSaldo2.setText("Saldo disponible: $ " + String.format("%.2f", dinero));
							txtSaldo2.setTextColor(getResources().getColor(R.color.orange));
						} else {
							txtSaldo2.setText("Saldo disponible: $ " + String.format("%.2f", dinero));
							txtSaldo2.setTextColor(getResources().getColor(R.color.colorbtn));
						}
					}
					habilitarParqueo();
				}
			}
		}
	}

	/**
	 * After a save attempt, closes the waiting and add dialogs; a non-null message reloads
	 * vehicles so the new one appears in the selector.
	 */
	@Override
	public void registrarVehiculo(String mensaje) {
		if (mensaje != null) {
			progress.dismiss();
			dialogRezice.dismiss();
			vehiculosPresenter.listVehiculos(idUsuario);
			Toast.makeText(this, mensaje, Toast.LENGTH_SHORT).show();
		} else {
			dialogRezice.dismiss();
			progress.dismiss();
			Toast.makeText(this, mensaje, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Builds the add-vehicle dialog. It checks plate, colour, alias and an alias of at least 5
	 * characters, in that order. With no vehicles yet it saves directly; otherwise it rejects a
	 * plate already in the list. Saving shows progress, and registrarVehiculo receives the answer.
	 */
	public AlertDialog dialogAgregar() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		final View dialogview = getLayoutInflater().inflate(R.layout.dialog_agregar_vehiculo, null);
		Button aceptar = dialogview.findViewById(R.id.btn_aceptar);
		Button cancelar = dialogview.findViewById(R.id.btn_cancelar);
		final EditText txt_placa = dialogview.findViewById(R.id.txt_placa_vehiculo);
		final EditText txt_color = dialogview.findViewById(R.id.txt_color_vehiculo);
		final EditText txt_alias = dialogview.findViewById(R.id.txt_alias);

		aceptar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (txt_placa.getText().toString().trim().isEmpty()) {
					Toast.makeText(PrincipalAmbato.this, "Ingrese la placa del vehículo", Toast.LENGTH_SHORT).show();
				} else if (txt_placa.getText().toString().trim().isEmpty()) {
					Toast.makeText(PrincipalAmbato.this, "Ingrese la placa del vehículo", Toast.LENGTH_SHORT).show();
				} else if (txt_color.getText().toString().trim().isEmpty()) {
					Toast.makeText(PrincipalAmbato.this, "Ingrese el color del vehículo", Toast.LENGTH_SHORT).show();
				} else if (txt_alias.getText().toString().trim().isEmpty()) {
					Toast.makeText(PrincipalAmbato.this, "Ingrese el alias del vehículo", Toast.LENGTH_SHORT).show();
				} else if (txt_alias.getText().toString().trim().length() < 5) {
					Toast.makeText(PrincipalAmbato.this, "El nombre de alias en muy corto", Toast.LENGTH_SHORT).show();
				} else if (listaVehiculos == null || listaVehiculos.size() == 0) {
					mostrarDialog("Guardando...");
					registrarVehiculoPresenter.registrarVehiculo(idUsuario, txt_alias.getText().toString().trim(),
							txt_placa.getText().toString().trim(), txt_color.getText().toString().trim(), 1);
				} else if (isExist(listaVehiculos, txt_placa.getText().toString().trim())) {
					Toast.makeText(PrincipalAmbato.this, "El vehículo ya ha sido registrado anteriormente", Toast.LENGTH_SHORT).show();
				} else {
					mostrarDialog("Guardando...");
					registrarVehiculoPresenter.registrarVehiculo(idUsuario, txt_alias.getText().toString().trim(),
							txt_placa.getText().toString().trim(), txt_color.getText().toString().trim(), 1);
				}
			}
		});
		cancelar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialogRezice.dismiss();
			}
		});
		builder.setView(dialogview);
		return builder.create();
	}

	/**
	 * Exact string match on the plate; lista is checked only for null, and the scan runs over
	 * listaTemporal.
	 */
	private boolean isExist(List<Vehiculos> lista, String placa) {
		if (lista != null) {
			for (Vehiculos vehiculos : listaTemporal) {
				if (placa.equals(vehiculos.getPlaca())) {
					return true;
				}
			}
		}

		return false;
	}

	@Override
	public void onBackPressed() {
		DrawerLayout drawer = findViewById(R.id.drawer_layout);
		// An open drawer is closed first; back leaves the screen only when the drawer is shut.
		if (drawer.isDrawerOpen(GravityCompat.START)) {
			drawer.closeDrawer(GravityCompat.START);
		} else {
			Log.e("prueba", "back");
			super.onBackPressed();
		}
	}

	/**
	 * Builds the promo-code dialog. key2 mixes the first three code characters with the hashed
	 * cedula, while token and key hash the current timestamp with the user id. These values, user
	 * data and the OS and app versions go to recargarSaldoCanje, answered in respuestaCaje.
	 * substring(0, 3) needs a code of at least three characters.
	 */
	public AlertDialog dialogCanjearCodigo() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		final View dialogview = getLayoutInflater().inflate(R.layout.dialog_canjear_codigo, null);
		Button aceptar = dialogview.findViewById(R.id.btn_aceptar);
		Button cancelar = dialogview.findViewById(R.id.btn_cancelar);
		final EditText txt_codigo = dialogview.findViewById(R.id.txt_codigo);
		aceptar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (aceptar != null) {
					Animation startRotateAnimation = AnimationUtils.loadAnimation(PrincipalAmbato.this, R.anim.clic_anim_menu);
					aceptar.startAnimation(startRotateAnimation);
				}
				if (txt_codigo.getText().toString().trim().isEmpty()) {
					Toast.makeText(PrincipalAmbato.this, "Ingrese el código", Toast.LENGTH_SHORT).show();
				} else {
					if (ConnectivityReceiver.isConnected()) {
						mostrarDialog("Espere...");
						String key2 = MD5(txt_codigo.getText().toString().trim().substring(0, 3) + MD5(cedulaUsuario));
						long timeStamp = Calendar.getInstance().getTime().getTime();
						String timeStamp2 = String.valueOf(timeStamp);
						String token = SHA256(timeStamp + MD5(idUsuario + ""));
						String key = MD5(SHA256(idUsuario + "") + timeStamp);

						String version = Build.VERSION.RELEASE;
						String versionInterna = getVersionAppInternal();
						saldoCanjearPresenter.recargarSaldoCanje(idUsuario, txt_codigo.getText().toString().trim(),
								key2, token, key, timeStamp2, nombreUsuario, apellidoUsuario, celularUsuario, correoUsuario, cedulaUsuario, version, versionInterna, 1);
					}
				}
			}
		});
		cancelar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialogRezice.dismiss();
			}
		});
		builder.setView(dialogview);
		return builder.create();
	}

	/**
	 * onItemCurrent shows the item and copies its plate and colour into placaVehiculo and
	 * colorVehiculo; bandVehiculo changes only in the no-photo branch. onItemClick opens the add
	 * dialog on the add entry; otherwise it resets the start to now and the duration to 30
	 * minutes.
	 */
	ItemSelectorViewVehiculo.ItemSelectorListener itemSelectorListenerVehiculo = new ItemSelectorViewVehiculo.ItemSelectorListener() {
		@Override
		public void onItemCurrent(int item) {
			if (listaTemporal != null) {
				itemSelectorViewVehiculos.setTxtAlias(listaTemporal.get(item).getAlias() + " - " + listaTemporal.get(item).getPlaca());
				placaVehiculo = listaTemporal.get(item).getPlaca();
				colorVehiculo = listaTemporal.get(item).getColor();
				if (listaTemporal.get(item).getFotoVehiculo() == null) {
					if (listaTemporal.get(item).getAlias().equals("AGREGAR VEHÍCULO")) {
						itemSelectorViewVehiculos.setImage(R.drawable.addvehiculo);
						itemSelectorViewVehiculos.setTxtAlias(listaTemporal.get(item).getAlias());
						bandVehiculo = 0;
					} else {
						itemSelectorViewVehiculos.setImage(R.drawable.car);
						bandVehiculo = 1;
					}
				} else {
					itemSelectorViewVehiculos.cargarImagen(listaTemporal.get(item).getFotoVehiculo());
				}
			}
		}

		@Override
		public void onItemClick(int item) {
			if (listaTemporal != null) {
				if (listaTemporal.get(item).getAlias().equals("AGREGAR VEHÍCULO")) {
					if (dialogRezice != null) {
						dialogRezice.dismiss();
					}
					dialogRezice = dialogAgregar();
					dialogRezice.show();
				} else {
					Calendar c = new GregorianCalendar();
					hora = c.get(Calendar.HOUR_OF_DAY);
					minuto = c.get(Calendar.MINUTE);
					txtHora.setText((hora < 10 ? "0" + hora : hora) + ":" + (minuto < 10 ? "0" + minuto : minuto));
					editTiempo.setText("00:30");
					calculoHoraFinal("00:30");
				}
			}
		}
	};

	/**
	 * Builds the duration picker; its half-hour steps depend on tiempoMaximo. "03:00" allows 00:30
	 * to 03:00, "01:30" up to 01:30 and "02:00" up to 02:00. One-element arrays hold each
	 * stepper's position, because anonymous listeners can only capture effectively final locals.
	 */
	public AlertDialog dialogSeleccionarTiempo() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		final View dialogview = getLayoutInflater().inflate(R.layout.seleccion_tiempo, null);
		Button aceptar = dialogview.findViewById(R.id.btn_aceptar);
		Button cancelar = dialogview.findViewById(R.id.btn_cancelar);
		final TextView txtEditTiempo = dialogview.findViewById(R.id.txtEditTiempo);
		ImageView imgMas = dialogview.findViewById(R.id.imgMas);
		ImageView imgMenos = dialogview.findViewById(R.id.imgMenos);


		int[] indice1 = new int[]{0};
		int[] indice2 = new int[]{0};
		int[] indice3 = new int[]{0};


		ArrayList<String> items = new ArrayList<String>();
		items.add("00:30");
		items.add("01:00");
		items.add("01:30");
		items.add("02:00");
		items.add("02:30");
		items.add("03:00");

		ArrayList<String> items2 = new ArrayList<String>();
		items2.add("00:30");
		items2.add("01:00");
		items2.add("01:30");

		ArrayList<String> items3 = new ArrayList<String>();
		items3.add("00:30");
		items3.add("01:00");
		items3.add("01:30");
		items3.add("02:00");


		if (tiempoMaximo != null) {
			switch (tiempoMaximo) {
				case "03:00":
					txtEditTiempo.setText(items.get(0));
					valortiempo1 = true;
					tiempo1 = items.get(0);
					imgMas.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							valortiempo1 = true;
							// Stops at the last entry by comparing the shown text. For example,
							// from "02:30" one press moves the index from 4 to 5 and shows
							// "03:00", after which presses are ignored.
							if (!txtEditTiempo.getText().toString().trim().isEmpty() && !txtEditTiempo.getText().toString().trim().equals("03:00")) {
								indice1[0] = indice1[0] + 1;
								txtEditTiempo.setText(items.get(indice1[0]));
								tiempo1 = items.get(indice1[0]);
							}
						}
					});
					imgMenos.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							valortiempo1 = true;
							if (!txtEditTiempo.getText().toString().trim().isEmpty() && !txtEditTiempo.getText().toString().trim().equals("00:30")) {
								indice1[0] = indice1[0] - 1;
								txtEditTiempo.setText(items.get(indice1[0]));
								tiempo1 = items.get(indice1[0]);
							}
						}
					});
					break;
				case "01:30":
					txtEditTiempo.setText(items2.get(0));
					valortiempo2 = true;
					tiempo2 = items2.get(0);
					imgMas.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							valortiempo2 = true;
							if (!txtEditTiempo.getText().toString().trim().isEmpty() && !txtEditTiempo.getText().toString().trim().equals("01:30")) {
								indice2[0] = indice2[0] + 1;
								txtEditTiempo.setText(items2.get(indice2[0]));
								tiempo2 = items2.get(indice2[0]);
							}
						}
					});
					imgMenos.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							valortiempo2 = true;
							if (!txtEditTiempo.getText().toString().trim().isEmpty() && !txtEditTiempo.getText().toString().trim().equals("00:30")) {
								indice2[0] = indice2[0] - 1;
								txtEditTiempo.setText(items2.get(indice2[0]));
								tiempo2 = items2.get(indice2[0]);
							}
						}
					});
					break;
				case "02:00":
					txtEditTiempo.setText(items3.get(0));
					valortiempo3 = true;
					tiempo3 = items3.get(0);
					imgMas.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							valortiempo3 = true;
							if (!txtEditTiempo.getText().toString().trim().isEmpty() && !txtEditTiempo.getText().toString().trim().equals("02:00")) {
								indice3[0] = indice3[0] + 1;
								txtEditTiempo.setText(items3.get(indice3[0]));
								tiempo3 = items3.get(indice3[0]);
							}
						}
					});
					imgMenos.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							valortiempo3 = true;
							if (!txtEditTiempo.getText().toString().trim().isEmpty() && !txtEditTiempo.getText().toString().trim().equals("00:30")) {
								indice3[0] = indice3[0] - 1;
								txtEditTiempo.setText(items3.get(indice3[0]));
								tiempo3 = items3.get(indice3[0]);
							}
						}
					});
					break;
			}
		}


		aceptar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The first set flag wins and is then cleared. Opening the dialog sets its case's
				// flag, so accepting without touching the steppers applies "00:30" and recomputes
				// end time and cost.
				if (valortiempo1) {
					editTiempo.setText(tiempo1);
					calculoHoraFinal(tiempo1);
					valortiempo1 = false;
				} else if (valortiempo2) {
					editTiempo.setText(tiempo2);
					calculoHoraFinal(tiempo2);
					valortiempo2 = false;
				} else if (valortiempo3) {
					editTiempo.setText(tiempo3);
					calculoHoraFinal(tiempo3);
					valortiempo3 = false;
				}
				dialogRezice.dismiss();
			}
		});
		cancelar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialogRezice.dismiss();
			}
		});
		builder.setView(dialogview);
		return builder.create();
	}

	/**
	 * Plain message dialog with one button; it can be cancelled, unlike avisoLiberacion.
	 */
	private void aviso(String mensaje) {

		AlertDialog.Builder dialogo = new AlertDialog.Builder(this);
		dialogo.setMessage(mensaje).setTitle("AVISO").setPositiveButton("ACEPTAR", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		}).show();
	}

	/**
	 * Loads the image with Universal Image Loader, with no disk cache and 16-bit RGB_565 bitmaps.
	 * The loader is initialised on every call, and on completion the bitmap is set on photoUser.
	 */
	private void cargarImagen(final ImageView imgView, String url) {
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(false)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		imageLoader.displayImage(url, imgView , options, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				super.onLoadingComplete(imageUri, view, loadedImage);
				photoUser.setImageBitmap(loadedImage);
			}

		});
	}

	/**
	 * Any broadcast with the "servicioDeFondo" action registered in onCreate binds the service
	 * again through mConnection.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras();
			Intent intent1 = new Intent(PrincipalAmbato.this, ConexionServer.class);
			bindService(intent1, mConnection, Context.BIND_AUTO_CREATE);
		}
	};

	public void checkConnection() {
		showSnack(ConnectivityReceiver.isConnected());
	}

	// Showing the status in Snackbar
	private void showSnack(boolean isConnected) {

		// Only a lost connection is reported; an available connection shows nothing.
		if (!isConnected) {
			Snackbar snackbar = Snackbar
					.make(mainContent, "Se ha perdido la conexión", Snackbar.LENGTH_INDEFINITE);
			View sbView = snackbar.getView();
			TextView textView = sbView.findViewById(R.id.snackbar_text);
			textView.setTextColor(Color.GREEN);
			snackbar.show();
		}

	}

	/**
	 * A lost connection shows an indefinite snackbar. A regained one shows a short notice and
	 * restarts this activity in a cleared task, so the whole loading chain in onCreate runs again.
	 */
	@Override
	public void onNetworkConnectionChanged(boolean isConnected) {

		if (!isConnected) {
			Snackbar snackbar = Snackbar
					.make(mainContent, "Se ha perdido la conexión", Snackbar.LENGTH_INDEFINITE);
			View sbView = snackbar.getView();
			TextView textView = sbView.findViewById(R.id.snackbar_text);
			textView.setTextColor(Color.GREEN);
			snackbar.show();

		} else {
			Snackbar snackbar = Snackbar
					.make(mainContent, "Se ha establecido la conexión", Snackbar.LENGTH_LONG);
			View sbView = snackbar.getView();
			TextView textView = sbView.findViewById(R.id.snackbar_text);
			textView.setTextColor(Color.WHITE);
			snackbar.show();
			Intent intent = new Intent(getApplicationContext(), PrincipalAmbato.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
		}
	}

	/**
	 * Each call creates a new dialog on the UI thread and stores it in progress; callers close it
	 * through that field.
	 */
	@Override
	public void mostrarDialog(final String msg) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				progress = new ProgressDialog(PrincipalAmbato.this);
				progress.setMessage(msg);
				progress.setIndeterminate(false);
				progress.setCancelable(true);
				progress.show();
			}
		});
	}

	/**
	 * Hides any visible pDialog before creating the next one, so only one loading dialog shows at
	 * a time.
	 */
	protected void mostrarProgressDiealog(final String msg) {
		runOnUiThread(new Runnable() {
			public void run() {
				ocultarProgressDialog();
				pDialog = new ProgressDialog(PrincipalAmbato.this);
				pDialog.setMessage(msg);
				pDialog.setIndeterminate(false);
				pDialog.setCancelable(true);
				pDialog.show();
			}
		});
	}

	@Override
	public void estadoPlaza(int idPlaza, final int estado) {
	}

	protected void ocultarProgressDialog() {
		if (null != pDialog) {
			if (pDialog.isShowing()) {
				pDialog.dismiss();
			}
		}
	}

	/**
	 * Clears enPausa and, when bound, registers again as the service's client. It also makes this
	 * activity the application's connectivity listener, so onNetworkConnectionChanged reaches it.
	 */
	@Override
	public void onResume() {
		super.onResume();
		enPausa = false;
		if (mBound) {
			conexionServer.registrarCliente(this, "PrincipalAmbato");
		}
		SimertAplication.getInstance().setConnectivityListener(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		enPausa = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void estadoParqueadero(int idParqueadero, int capacidad, int plazasOcupadas) {

	}

	@Override
	public void ingresarLogin(LoginUsuario loginUsuario) {

	}

	/**
	 * On connect, keeps the service, registers this activity as client "PrincipalAmbato", calls
	 * getLista and marks the binding. Logout and back set the field to null after unbinding, and
	 * the null checks around bindService and unbindService rely on that.
	 */
	ServiceConnection mConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			ConexionServer.LocalBinder binder = (ConexionServer.LocalBinder) service;
			conexionServer = binder.getService();
			conexionServer.registrarCliente(PrincipalAmbato.this, "PrincipalAmbato");
			conexionServer.getLista();
			mBound = true;
		}

		@Override
		public void onServiceDisconnected(ComponentName arg0) {
			mBound = false;
		}
	};

	@Override
	public void respuestaPlazaCercana(ResponsePlazaCercana ciudadCercana) {

	}

	@Override
	public void respuestaContrasena(String contrasena) {

	}

	@Override
	public void errorInicioSesion() {

	}

	@Override
	public void onClick(View view) {

	}

	@Override
	public void onItemClick(Item item, Switch aSwitch) {

	}

	/**
	 * Legend dialog that can be cancelled; its button closes it through dialogRezice.
	 */
	public AlertDialog dialog_simbologia() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(true);
		final View dialogview = getLayoutInflater().inflate(R.layout.dialog_simbologia, null);
		Button aceptar = dialogview.findViewById(R.id.btn_aceptar);

		aceptar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialogRezice.dismiss();
			}
		});
		builder.setView(dialogview);
		return builder.create();
	}

	/**
	 * Shows an earlier parking found by the server, with registration time, requested time and end
	 * time. Accept sends reactivarTiempo with last argument 0; Descartar asks for confirmation and
	 * sends it with 1; Cancel only closes. Both answers arrive in reactivarRegistro.
	 */
	public AlertDialog reactivacionParqueo(String mensaje, final int idPlazaFraccion, String horaRegisotro, final String tiempo, String hora) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(true);
		final View dialogview = getLayoutInflater().inflate(R.layout.dialog_reactivar_parqueo, null);
		TextView txtMensaje = dialogview.findViewById(R.id.txt_mensaje);
		TextView txtHoraRegistro = dialogview.findViewById(R.id.txt_hora_registro);
		TextView txtTiempoRestante = dialogview.findViewById(R.id.txt_tiempo_restante);
		TextView txtHora = dialogview.findViewById(R.id.txt_hora_salida);
		Button btnAceptar = dialogview.findViewById(R.id.btn_aceptar);
		Button btnCancelar = dialogview.findViewById(R.id.btn_cancelar);
		Button btnDescartar = dialogview.findViewById(R.id.btn_descartar);
		txtHoraRegistro.setText("Hora de registro: " + horaRegisotro);
		txtTiempoRestante.setText("Tiempo solicitado: " + tiempo);
		txtHora.setText("Hora de finalización: " + hora);
		horaSalidaReactivacion = hora;
		txtMensaje.setText(mensaje);
		btnDescartar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				new AlertDialog.Builder(PrincipalAmbato.this).setMessage("¿Está seguro que desea descartar el tiempo del parqueo?. Perderá el tiempo restante de parqueo realizados anteriormente.").setCancelable(false).setTitle("AVISO").setPositiveButton("ACEPTAR", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						dialogRezice.dismiss();
						mostrarDialog("Descartando parqueo anterior.");
						conexionServer.reactivarTiempo(idPlazaFraccion, id_plaza, idZona,
								latitudPlazaSele, longitudPlazaSele, lt_gps, lg_gps, idUsuario, tiempo, placaVehiculo, colorVehiculo, 1);
					}
				}).setNegativeButton("CANCELAR", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						dialogRezice.dismiss();
					}
				}).show();
			}
		});
		btnAceptar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialogRezice.dismiss();
				mostrarDialog("Reactivando");
				conexionServer.reactivarTiempo(idPlazaFraccion, id_plaza, idZona,
						latitudPlazaSele, longitudPlazaSele, lt_gps, lg_gps, idUsuario, tiempo, placaVehiculo, colorVehiculo, 0);
			}
		});
		btnCancelar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialogRezice.dismiss();
			}
		});
		builder.setView(dialogview);
		return builder.create();
	}

	@Override
	public void ingresarLoginFacebook(LoginUsuario loginUsuario) {

	}

	@Override
	public void recuperarContrasenia(LoginUsuario loginUsuario) {

	}

	/**
	 * Session registration has no visible effect; success is only logged.
	 */
	@Override
	public void respuestaInicioSesion(ResponseApi resp) {
		if (resp != null) {
			if (resp.getEn() == 1) {
				Log.e("aviso", "Registro exitoso");
			}
		}
	}

	@Override
	public void errorCierreSesion() {

	}

	@Override
	public void errorRespuestaTienda() {

	}

	/**
	 * On accepted logout, hides loading, cancels the notification, unbinds and stops the service,
	 * and clears "datosUsuario" so onCreate finds no user next time. It then opens Login and
	 * closes. A refusal shows the server message.
	 */
	@Override
	public void respuestaCierreSesion(ResponseApi resp) {
		if (resp != null) {
			if (resp.getEn() == 1) {
				if (pDialog != null) {
					pDialog.dismiss();
				}
				if (mBound) {
					conexionServer.cancelNotification(getApplicationContext(), 1);
				}
				Intent intent1 = new Intent(PrincipalAmbato.this, ConexionServer.class);

				if (mConnection != null) {
					unbindService(mConnection);
					mConnection = null;
				}
				stopService(intent1);
				SharedPreferences prefs = getApplicationContext().getSharedPreferences("datosUsuario", MODE_PRIVATE);
				prefs.edit().clear().apply();
				Intent a = new Intent(PrincipalAmbato.this, Login.class);
				startActivity(a);
				PrincipalAmbato.this.finish();
			} else {
				Toast.makeText(PrincipalAmbato.this, resp.getM(), Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void respuestaTienda(ResponseTienda tienda) {

	}

	/**
	 * Asks for confirmation, then shows loading and sends logout with the user id and the
	 * obtenerIMEI value; respuestaCierreSesion handles the reply.
	 */
	private void cerrarSesion() {
		new AlertDialog.Builder(this).setMessage("Está seguro de cerrar sesión").setTitle("AVISO").setPositiveButton("SI", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				mostrarProgressDiealog("Espere por favor...");
				presenterCierreSesion.registroCierreSesion(idUsuario, obtenerIMEI(getApplicationContext()));
				dialog.cancel();
			}
		}).setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		}).show();
	}

	/**
	 * Back closes the drawer when it is open. Otherwise it closes the service connection, clears
	 * "datosPlaza", stops the service and finishes. Other keys return false and are left
	 * unconsumed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (drawer.isDrawerOpen(GravityCompat.START)) {
				drawer.closeDrawer(GravityCompat.START);
				return true;
			}
			if (mBound) {
				conexionServer.cerrar();
				conexionServer.cancelNotification(getApplicationContext(), 1);
			}
			Intent intent = new Intent(PrincipalAmbato.this, ConexionServer.class);
			if (mConnection != null) {
				unbindService(mConnection);
				mConnection = null;
			}
			getApplicationContext().getSharedPreferences("datosPlaza", MODE_PRIVATE).edit().clear().commit();
			stopService(intent);
			finish();
		}
		return false;
	}

	/**
	 * Builds the contact verification dialog: resp -8 shows only the phone field, -9 only the
	 * email field. Tapping a field starts an Account Kit login whose result fills it in
	 * onActivityResult. The phone must be non-empty and has "+593" replaced by "0"; the email must
	 * be longer than 6 characters. Saves are answered in respuestaEditarUsuario.
	 */
	public AlertDialog dialog_correo_celular(int resp) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		final View dialogview = getLayoutInflater().inflate(R.layout.dialog_edit_correo_celular, null);
		Button aceptar = dialogview.findViewById(R.id.btn_aceptar);
		Button cancelar = dialogview.findViewById(R.id.btn_cancelar);
		editCorreo = dialogview.findViewById(R.id.edit_email);
		editCelular = dialogview.findViewById(R.id.edit_telephone);
		TextView lblInformacion = dialogview.findViewById(R.id.lblInformacion);

		editCelular.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				auxPhone = 1;
				onLoginPhone();
			}
		});
		editCorreo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				auxEmail = 1;
				onLoginEmail();
			}
		});

		if (resp == -8) {
			editCorreo.setVisibility(View.GONE);
			editCelular.setVisibility(View.VISIBLE);
			lblInformacion.setText("Es necesario verificar su número celular");
			aceptar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (editCelular.getText().toString().trim().isEmpty()) {
						Toast.makeText(PrincipalAmbato.this, "Ingrese el número de celular", Toast.LENGTH_SHORT).show();
					} else {
						mostrarDialog("Guardando...");
						String celular = editCelular.getText().toString().trim().replace("+593", "0");
						contrasenaPresenter.editarUsuarioCelular(idUsuario, celular,
								correoUsuario,
								nombreUsuario, apellidoUsuario, cedulaUsuario, 1, 0);
					}
				}
			});
		} else if (resp == -9) {
			editCorreo.setVisibility(View.VISIBLE);
			editCelular.setVisibility(View.GONE);
			lblInformacion.setText("Es necesario verificar su correo");
			aceptar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (editCorreo.getText().toString().trim().length() <= 6) {
						Toast.makeText(PrincipalAmbato.this, "Ingrese el correo", Toast.LENGTH_SHORT).show();
					} else {
						mostrarDialog("Guardando...");
						contrasenaPresenter.editarUsuarioCorreo(idUsuario, celularUsuario,
								editCorreo.getText().toString().trim(),
								nombreUsuario, apellidoUsuario, cedulaUsuario, 1, 1);
					}
				}
			});
		}
		cancelar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				dialogRezice.dismiss();
			}
		});
		builder.setView(dialogview);
		return builder.create();
	}

	/**
	 * Always closes the waiting dialog; the contact dialog closes only when an answer came back.
	 */
	@Override
	public void respuestaEditarUsuario(String respuesta) {
		progress.dismiss();
		if (respuesta != null) {
			dialogRezice.dismiss();
		}
	}

	public void onLoginEmail() {
		onLogin(LoginType.EMAIL);
	}

	public void onLoginPhone() {
		onLogin(LoginType.PHONE);
	}

	/**
	 * Account Kit is asked for an access token rather than an authorization code.
	 */
	private AccountKitActivity.ResponseType getResponseType() {
		return AccountKitActivity.ResponseType.TOKEN;
	}

	/**
	 * Builder for the Account Kit login of the given type, themed with selectedThemeId set in
	 * onCreate.
	 */
	public AccountKitConfiguration.AccountKitConfigurationBuilder createAccountKitConfiguration(LoginType loginType) {

		final AccountKitConfiguration.AccountKitConfigurationBuilder configurationBuilder =
				new AccountKitConfiguration.AccountKitConfigurationBuilder(loginType, getResponseType());

		// Theme
		final ThemeUIManager themeUIManager = new ThemeUIManager(selectedThemeId);
		configurationBuilder.setUIManager(themeUIManager);

		return configurationBuilder;
	}

	/**
	 * Starts an Account Kit login, first asking for a permission when Google Play services are
	 * missing. EMAIL then asks for GET_ACCOUNTS. PHONE asks for READ_PHONE_STATE only if the
	 * configuration enables phone-state reading. Each path ends in getAccountsCompleteListener,
	 * which launches AccountKitActivity with FRAMEWORK_REQUEST_CODE.
	 */
	private void onLogin(LoginType loginType) {

		final Intent intent = new Intent(this, AccountKitActivity.class);
		final AccountKitConfiguration configuration = createAccountKitConfiguration(loginType).build();

		intent.putExtra(
				AccountKitActivity.ACCOUNT_KIT_ACTIVITY_CONFIGURATION,
				configuration
		);

		final OnCompleteListener getAccountsCompleteListener =
				new OnCompleteListener() {
					@Override
					public void onComplete() {
						startActivityForResult(intent, FRAMEWORK_REQUEST_CODE);
					}
				};
		final OnCompleteListener listener;

		switch (loginType) {
			case EMAIL:
				listener = isGooglePlayServicesAvailable() ?
						getAccountsCompleteListener : new OnCompleteListener() {
					@Override
					public void onComplete() {
						requestPermissions(
								Manifest.permission.GET_ACCOUNTS,
								R.string.permissions_get_accounts_title,
								R.string.permissions_get_accounts_message,
								getAccountsCompleteListener);
					}
				};
				break;
			case PHONE:
				final boolean requireRuntimePermissions =
						configuration.isReadPhoneStateEnabled() && !isGooglePlayServicesAvailable();
				listener = requireRuntimePermissions ? new OnCompleteListener() {
					@Override
					public void onComplete() {
						requestPermissions(
								Manifest.permission.READ_PHONE_STATE,
								R.string.permissions_read_phone_state_title,
								R.string.permissions_read_phone_state_message,
								getAccountsCompleteListener);
					}
				} : getAccountsCompleteListener;
				break;
			default:
				listener = getAccountsCompleteListener;
				break;
		}
		listener.onComplete();
	}

	/**
	 * True only when Google Play services report SUCCESS on this device.
	 */
	private boolean isGooglePlayServicesAvailable() {
		return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this)
				== ConnectionResult.SUCCESS;
	}

	private boolean canReadSmsWithoutPermission() {
		return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this)
				== ConnectionResult.SUCCESS;
	}

	/**
	 * Maps request codes from checkRequestPermissions to the continuation to run on grant. Entries
	 * are removed in onRequestPermissionsResult or when the rationale is refused.
	 */
	@SuppressLint("UseSparseArrays")
	private final Map<Integer, OnCompleteListener> permissionsListeners = new HashMap<>();
	/**
	 * Codes start at 4000 and grow by one per request, away from code 1 used for location.
	 */
	private int nextPermissionsRequestCode = 4000;

	private interface OnCompleteListener {
		void onComplete();
	}

	/**
	 * Below API 23 there are no runtime permissions, so the continuation runs immediately.
	 */
	private void requestPermissions(
			final String permission,
			final int rationalTitleRes,
			final int rationaleMsgRes,
			final OnCompleteListener listener) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			if (listener != null) {
				listener.onComplete();
			}
			return;
		}

		checkRequestPermissions(permission, rationalTitleRes, rationaleMsgRes, listener);
	}

	/**
	 * Runs the continuation at once if the permission is already granted. Otherwise it stores it
	 * under a fresh code and requests the permission, after a rationale dialog when the system
	 * asks for one. Declining the rationale drops the continuation.
	 */
	@TargetApi(Build.VERSION_CODES.M)
	private void checkRequestPermissions(
			final String permission,
			final int rationalTitleRes,
			final int rationaleMsgRes,
			final OnCompleteListener listener) {
		if (checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
			if (listener != null) {
				listener.onComplete();
			}
			return;
		}

		final int requestCode = nextPermissionsRequestCode++;
		permissionsListeners.put(requestCode, listener);

		if (shouldShowRequestPermissionRationale(permission)) {
			new AlertDialog.Builder(this)
					.setTitle(rationalTitleRes)
					.setMessage(rationaleMsgRes)
					.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							requestPermissions(
									new String[] {permission},
									requestCode);
						}
					})
					.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							permissionsListeners.remove(requestCode);
						}
					})
					.setIcon(android.R.drawable.ic_dialog_alert)
					.show();
		} else {
			requestPermissions(
					new String[] {permission},
					requestCode);
		}
	}

	/**
	 * Runs a stored continuation only when the first result is granted. Code 1, from the location
	 * check, restarts GPS only when both location and phone-state permissions are granted.
	 */
	@Override
	@TargetApi(Build.VERSION_CODES.M)
	public void onRequestPermissionsResult(
			int requestCode,
			@NonNull String[] permissions,
			@NonNull int[] grantResults) {
		final OnCompleteListener listener = permissionsListeners.remove(requestCode);
		if (listener != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			listener.onComplete();
		}
		// permisos de ubicacion pedidos con el codigo 1: con ambos concedidos se inicia el GPS
		if (requestCode == 1 && grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED
				&& grantResults[1] == PackageManager.PERMISSION_GRANTED) {
			centrarUbicacionGps();
		}
	}

	/**
	 * First handles the location settings result: OK restarts locating, and cancel discards gps so
	 * centrarUbicacionGps builds a new one. Every result then goes through Account Kit parsing,
	 * which ends the method on a null or cancelled result.
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultado de la solicitud para activar la ubicacion
		if (requestCode == Gps.REQUEST_CHECK_SETTINGS) {
			switch (resultCode) {
				case Activity.RESULT_OK: {
					centrarUbicacionGps();

					break;
				}
				case Activity.RESULT_CANCELED: {
					gps = null;
					centrarUbicacionGps();
					break;
				}
				default: {
					break;
				}
			}
		}
		AccountKitLoginResult result = AccountKit.loginResultWithIntent(data);
		if (result == null || result.wasCancelled()) {

			return;
		} else {
			AccessToken accessToken = result.getAccessToken();
			long tokenRefreshIntervalInSeconds = result.getTokenRefreshIntervalInSeconds();
			if (accessToken != null) {
				//Obtener tel y correo
				AccountKit.getCurrentAccount(new AccountKitCallback<Account>() {
					@Override
					public void onSuccess(Account account) {
						// The email flag is checked before the phone flag, and each flag is reset
						// after its field is filled.
						if (auxEmail == 1) {
							editCorreo.setText(account.getEmail());
							auxEmail = 0;
						} else if (auxPhone == 1) {
							String Phnum = account.getPhoneNumber().toString().replace("+593", "0");
							editCelular.setText(Phnum);
							auxPhone = 0;
						}
					}

					@Override
					public void onError(final AccountKitError error) {
					}
				});

			} else {
				Toast.makeText(this, "Error de verificación", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Builds the verification dialog and copies the start time, end time, plate, duration and cost
	 * from the main screen. Verify asks the server about the typed plaza; Parquear closes the
	 * dialog and, with a zone and a real vehicle selected, opens the confirmation.
	 */
	public AlertDialog dialogVerificarParqueo() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(true);
		final View dialogview = getLayoutInflater().inflate(R.layout.dialog_verificar_parqueo_ambato, null);

		editNumero = dialogview.findViewById(R.id.edit_numero_plaza);
		Button btnVerificar = dialogview.findViewById(R.id.btn_verificar);
		// This local button shadows the btnParquear field bound by ButterKnife.
		Button btnParquear = dialogview.findViewById(R.id.btn_parquear);
		Button btnCancelar = dialogview.findViewById(R.id.btn_cancelar);
		txt_calle_principal = dialogview.findViewById(R.id.txt_calle_principal);
		txt_calle_secundaria = dialogview.findViewById(R.id.txt_calle_secundaria);
		txt_numero_plaza = dialogview.findViewById(R.id.txt_numero_plaza);
		TextView txtPlaca = dialogview.findViewById(R.id.txt_placa);
		TextView txtTiempo = dialogview.findViewById(R.id.txt_tiempo_solicitado);
		TextView txtValor = dialogview.findViewById(R.id.txt_valor_total);
		TextView txtHoraDialog = dialogview.findViewById(R.id.txtHora);
		TextView txtHoraFinDialog = dialogview.findViewById(R.id.txtHoraFin);
		txtHoraDialog.setText(txtHora.getText().toString());
		txtHoraFinDialog.setText(txtHoraFin.getText().toString());
		txtPlaca.setText(placaVehiculo);
		txtTiempo.setText(editTiempo.getText().toString().trim());
		txtValor.setText(txtCosto.getText().toString().trim());

		contDatosParqueo = dialogview.findViewById(R.id.cont_datos_parqueo);

		btnVerificar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (editNumero.getText().toString().trim().isEmpty()) {
					Toast.makeText(PrincipalAmbato.this, "Ingrese en número de la plaza", Toast.LENGTH_SHORT).show();
				} else {
					cerrarTeclado(editNumero);
					// The plaza number is upper-cased and trimmed, then checked in the current
					// city; respuestaVerificarPlaza receives the answer.
					presenterVerificarPlaza.verificarPlaza(idCiudad, editNumero.getText().toString().toUpperCase().trim());
					mostrarEspera("Verificando.");
				}
			}
		});
		btnParquear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
					alertDialog.dismiss();
					if (idZona != 0) {
						if (bandVehiculo == 1) {
							dialogRezice = dialog_confirmacion_parqueo(placaVehiculo);
							dialogRezice.show();
						} else {
							Toast.makeText(PrincipalAmbato.this, "Seleccione el vehículo a parquear", Toast.LENGTH_SHORT).show();
						}
					}

			}
		});
		btnCancelar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				alertDialog.dismiss();
			}
		});

		builder.setView(dialogview);
		return builder.create();

	}

	/**
	 * Handles the plaza check. en 1 fills the panel only when main street, cross street and alias
	 * are all non-empty. en 2 shows the server message and fills the panel only if the user
	 * accepts. Any other value hides the panel and shows the message.
	 */
	@Override
	public void respuestaVerificarPlaza(ResponseVerificarPlaza razon) {
		if (razon != null) {
			if (razon.getEn() == 1) {
				ocultarEspera();
				if (razon.getP().getPrincipal() == null || razon.getP().getPrincipal().isEmpty()
						|| razon.getP().getSecundaria() == null || razon.getP().getSecundaria().isEmpty()
						|| razon.getP().getAlias() == null || razon.getP().getAlias().isEmpty()) {
					return;
				}
				contDatosParqueo.setVisibility(View.VISIBLE);
				txt_calle_principal.setText(razon.getP().getPrincipal());
				txt_calle_secundaria.setText(razon.getP().getSecundaria());
				txt_numero_plaza.setText(razon.getP().getAlias());

				// These values are what the parking and reactivation requests send as plaza id and
				// plaza coordinates.
				id_plaza = razon.getP().getIdPlaza();
				latitudPlazaSele = razon.getP().getLatitud();
				longitudPlazaSele = razon.getP().getLongitud();
			} else if (razon.getEn() == 2) {
				ocultarEspera();
				AlertDialog.Builder dialogo = new AlertDialog.Builder(this);
				dialogo.setTitle("AVISO");
				dialogo.setMessage(razon.getM());
				dialogo.setPositiveButton("ACEPTAR", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						if (razon.getP().getPrincipal() != null && !razon.getP().getPrincipal().isEmpty()
								&& razon.getP().getSecundaria() != null && !razon.getP().getSecundaria().isEmpty()
								&& razon.getP().getAlias() != null && !razon.getP().getAlias().isEmpty()) {
							contDatosParqueo.setVisibility(View.VISIBLE);
							txt_calle_principal.setText(razon.getP().getPrincipal());
							txt_calle_secundaria.setText(razon.getP().getSecundaria());
							txt_numero_plaza.setText(razon.getP().getAlias());

							id_plaza = razon.getP().getIdPlaza();
							latitudPlazaSele = razon.getP().getLatitud();
							longitudPlazaSele = razon.getP().getLongitud();
						}
					}
				});
				dialogo.setNegativeButton("CANCELAR", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						contDatosParqueo.setVisibility(View.GONE);
					}
				});
				dialogo.show();
			} else {
				ocultarEspera();
				contDatosParqueo.setVisibility(View.GONE);
				AlertDialog.Builder dialogo = new AlertDialog.Builder(this);
				dialogo.setTitle("AVISO");
				dialogo.setMessage(razon.getM());
				dialogo.setNegativeButton("ACEPTAR", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
				dialogo.show();
			}
		} else {
			ocultarEspera();
		}
	}

	/**
	 * checkSelfPermission returns 0 when granted and -1 when denied, so the sum equals
	 * PERMISSION_GRANTED only when both are granted. For example, one denial gives -1 and triggers
	 * request code 1.
	 */
	private void verificarPermisosGps() {

		if ((ContextCompat.checkSelfPermission(this,
				Manifest.permission.ACCESS_FINE_LOCATION) + ContextCompat
				.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[]{
					Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE
			}, 1);
		} else {
			centrarUbicacionGps();
		}
	}

	// Funcion para obtener la ubicacion
	private void centrarUbicacionGps() {

		// Same two-permission check. The first call creates Gps with locationListener; later calls
		// only ask it for the last location.
		if ((ContextCompat.checkSelfPermission(this,
				Manifest.permission.ACCESS_FINE_LOCATION) + ContextCompat
				.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[]{
					Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE
			}, 1);
		} else {
			if (gps == null) {
				gps = new Gps(getApplicationContext(), locationListener);

			} else {
				gps.getLastLocation();
			}
		}
	}

	/**
	 * onLocationChange stores the fix in lt_gps and lg_gps and stops updates. onGpsDisableNewApi
	 * opens the system settings resolution, whose result returns as REQUEST_CHECK_SETTINGS.
	 * onGpsDisable offers the location settings screen.
	 */
	Gps.LocationListener locationListener = new Gps.LocationListener() {
		@Override
		public void onLocationChange(Location location) {
			if (gps != null) {
				centrarUbicacionGps();
				lt_gps = location.getLatitude();
				lg_gps = location.getLongitude();
				gps.stopLocationUpdates();
				gps.onstop();
			} else {
				verificarPermisosGps();
			}
		}

		@Override
		public void onGpsDisableNewApi(final Status status) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						status.startResolutionForResult(PrincipalAmbato.this, Gps.REQUEST_CHECK_SETTINGS);
					} catch (IntentSender.SendIntentException e) {
						e.printStackTrace();
					}
				}
			});
		}

		@Override
		public void onGooglePlayServicesDisable(int code) {
		}

		@Override
		public void onGpsDisable() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					AlertDialog.Builder builder = new AlertDialog.Builder(PrincipalAmbato.this);
					builder.setTitle(getString(R.string.msg_sericios_ubicacion_deshabilitados));
					builder.setMessage(getString(R.string.msg_activar_sericios_ubicacion));
					builder.setPositiveButton(getString(R.string.str_ajustes), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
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
	};


	/**
	 * Confirmation dialog before parking. Accept shows waiting and sends registrarTiempo with the
	 * verified plaza, zone, both coordinate pairs, the vehicle and the duration; respuestaRegistro
	 * receives the answer.
	 */
	public AlertDialog dialog_confirmacion_parqueo(String placa) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(true);
		final View dialogview = getLayoutInflater().inflate(R.layout.dialog_confirmacion_parqueo, null);
		Button aceptar = dialogview.findViewById(R.id.btn_aceptar);
		Button cancelar = dialogview.findViewById(R.id.btn_cancelar);
		TextView txtInfo = dialogview.findViewById(R.id.txt_info);
		TextView txtPlaca = dialogview.findViewById(R.id.txt_placa);
		txtInfo.setText("¿Está seguro de realizar el parqueo con el vehículo?");
		txtPlaca.setText(placa);

		aceptar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				mostrarEspera("Realizando parqueo.");
				dialogRezice.dismiss();
				// The duration is sent as "HH:mm:ss"; for example, "00:30" becomes "00:30:00".
				conexionServer.registrarTiempo(id_plaza, idZona,
						latitudPlazaSele, longitudPlazaSele, lt_gps, lg_gps, idUsuario, editTiempo.getText().toString() + ":00", placaVehiculo, colorVehiculo);

			}
		});
		cancelar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialogRezice.dismiss();
			}
		});
		builder.setView(dialogview);
		return builder.create();

	}

	/**
	 * Clears the stored referral code only when the server accepts it.
	 */
	@Override
	public void respuestaReferido(ResponseApi referido) {
		if (referido != null) {
			if (referido.getEn() == 1) {
				clearCodigoReferido();
			}
		}
	}

	/**
	 * Handles the answer to reactivarTiempo. On success it saves the same "datosPlaza" keys as
	 * respuestaRegistro, with "crono" taken from diff, schedules the alarm and opens
	 * ParqueoUsuario. On failure it closes the dialogs and shows the message.
	 */
	@Override
	public void reactivarRegistro(String registro, int resp, int idPlazaFraccionS, String horaRegisotro, String tiempo, String diff) {
		if (registro == null) {
			return;
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				if (resp == 1) {
					if (alertDialog != null) {
						alertDialog.dismiss();
					}
					if (progress != null) {
						progress.dismiss();
					}
					Locale locale = Locale.getDefault();
					SimpleDateFormat formatHora = new SimpleDateFormat("HH:mm:ss", locale);
					String sysHora = formatHora.format(new Date());
					// The cost is recomputed from the returned time; for example, "01:00" at 0.50
					// per 30-minute fraction gives 60*0.50/30 = 1.0, saved as "consumo".
					String[] partesTiempo = tiempo.split(":");
					int tiempoH = Integer.parseInt(partesTiempo[0]) * 60;
					int tiempoM = Integer.parseInt(partesTiempo[1]);
					double totalTiempo = tiempoH + tiempoM;
					double cos = (totalTiempo * costoZona) / totalTiempoFraccion;

					SharedPreferences prefs = getApplicationContext().getSharedPreferences("datosPlaza", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = prefs.edit();
					editor.putString("lt_mapa", String.valueOf(latitudPlazaSele));
					editor.putString("lg_mapa", String.valueOf(longitudPlazaSele));
					editor.putString("lt_gps", String.valueOf(lt_gps));
					editor.putString("lg_gps", String.valueOf(lg_gps));
					editor.putString("crono", diff);
					editor.putInt("idPlazaFraccion", idPlazaFraccionS);
					editor.putString("tiempomaximo", tiempoMaximo);
					editor.putString("tiempo", tiempo);
					editor.putString("zona", zonaPlaza);
					editor.putString("consumo", String.valueOf(cos));
					editor.putString("costo", String.valueOf(costoZona));
					editor.putString("horaRegistro", horaRegisotro);
					editor.putString("placa", placaVehiculo);
					editor.putString("color", colorVehiculo);
					editor.putInt("tiempoFraccion", totalTiempoFraccion);
					editor.putInt("idZona", idZona);
					editor.putInt("idPlazaConsulta", id_plaza);
					editor.putString("alias", editNumero.getText().toString().trim());
					editor.apply();

					// alarma a partir del tiempo restante (diff) del parqueo reactivado o del nuevo
					String[] partesDiff = diff.split(":");
					int minutosRestantes = (Integer.parseInt(partesDiff[0]) * 60) + (Integer.parseInt(partesDiff[1]));
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					Calendar calendar = Calendar.getInstance();
					AlarmReceiver alarmReceiver = new AlarmReceiver();
					calendar.add(Calendar.MINUTE, minutosRestantes);
					if (minutosRestantes >= 10) {
						calendar.add(Calendar.MINUTE, -10);
						preferencia.setHoraAlarma(dateFormat.format(calendar.getTime()));
						preferencia.setEstadoAlarma(1);
					} else {
						preferencia.setHoraAlarma(dateFormat.format(calendar.getTime()));
						preferencia.setEstadoAlarma(2);
					}
					guardarHoraAlarma(preferencia);
					alarmReceiver.setAlarm(getApplicationContext(), dateFormat.format(calendar.getTime()));
					Intent h = new Intent(PrincipalAmbato.this, ParqueoUsuario.class);
					startActivity(h);
					PrincipalAmbato.this.finish();
				} else {
					if (progress != null) {
						progress.dismiss();
					}
					if (dialogRezice != null) {
						dialogRezice.dismiss();
					}
					Toast.makeText(PrincipalAmbato.this, registro, Toast.LENGTH_SHORT).show();
				}

			}
		});
	}

	/**
	 * Only estado 4 refreshes the balance; every other value is ignored.
	 */
	@Override
	public void respuestaActualizarSaldo(int estado, String mensaje) {
		if (estado == 4) {
			saldoPresenter.saldoUsuario(idUsuario, idCiudad);
		}
	}
}
