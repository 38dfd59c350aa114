/*
 * onCreate starts three independent sources: the map through getMapAsync, the socket service
 * through bindService, and a chain of server requests that begins with localizar from the current
 * position. respuestaLocalizacion starts three requests: the balance, the city's spots and lots,
 * and the nearest spot. Each reply is stored in a field and then drawn. Each draw method returns
 * early until both mapa and its data exist, and onMapReady calls them again, so replies may arrive
 * in any order. Socket pushes update existing markers through the id maps. destino is set by
 * whichever spot, lot or nearest spot was shown last, and the route button aims at it.
 */
package com.solnevel.simertclienteambato.View;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.material.snackbar.Snackbar;
import com.mapbox.services.api.ServicesException;
import com.mapbox.services.api.directions.v5.MapboxDirections;
import com.mapbox.services.api.directions.v5.models.DirectionsResponse;
import com.mapbox.services.api.directions.v5.models.DirectionsRoute;
import com.mapbox.services.commons.geojson.LineString;
import com.mapbox.services.commons.models.Position;
import com.solnevel.simertclienteambato.Model.LHorarios;
import com.solnevel.simertclienteambato.Model.LParqueaderos;
import com.solnevel.simertclienteambato.Model.LPlazas;
import com.solnevel.simertclienteambato.Model.LZonas;
import com.solnevel.simertclienteambato.Model.Localizar;
import com.solnevel.simertclienteambato.Model.LoginUsuario;
import com.solnevel.simertclienteambato.Model.Plaza;
import com.solnevel.simertclienteambato.Model.PlazaCercana;
import com.solnevel.simertclienteambato.Model.Posicion;
import com.solnevel.simertclienteambato.Model.Saldo;
import com.solnevel.simertclienteambato.Presenter.LocalizarPresenter;
import com.solnevel.simertclienteambato.Presenter.PlazasPresentador;
import com.solnevel.simertclienteambato.Presenter.PresenterPlazaCercana;
import com.solnevel.simertclienteambato.Presenter.SaldoPresenter;
import com.solnevel.simertclienteambato.R;
import com.solnevel.simertclienteambato.Response.ResponsePlazaCercana;
import com.solnevel.simertclienteambato.Servicio.ConexionServer;
import com.solnevel.simertclienteambato.Servicio.OnComunicacionActualizarSaldo;
import com.solnevel.simertclienteambato.Servicio.OnComunicacionLozalizar;
import com.solnevel.simertclienteambato.Servicio.OnComunicacionPlazaCerca;
import com.solnevel.simertclienteambato.Servicio.OnComunicacionPlazas;
import com.solnevel.simertclienteambato.Servicio.OnComunicationLogin;
import com.solnevel.simertclienteambato.Util.ConnectivityReceiver;
import com.solnevel.simertclienteambato.Util.CustomEventMapView;
import com.solnevel.simertclienteambato.Util.Function;
import com.solnevel.simertclienteambato.Util.Gps;
import com.solnevel.simertclienteambato.Util.VariablesGlobales;
import com.solnevel.simertclienteambato.View.Tarjeta.SeleccionFormaPago;
import com.solnevel.simertclienteambato.elementos.ItemSelectorViewVehiculo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The map version of the main screen: the city's zones, parking spots and parking lots on a
 * Google map with their state icons, a spot's or lot's details on tapping its marker, the nearest
 * spot, the walking route to the shown spot and its clearing, the balance and the current zone.
 * Parking itself is done on PrincipalAmbato, which "Parquear" opens. The map work waits for
 * onMapReady: markers are drawn once both the map and the server data are there.
 */
public class Principal extends Function implements
        OnMapReadyCallback,
        OnComunicacionPlazas,
        OnComunicacionActualizarSaldo,
        OnComunicacionLozalizar,
        OnComunicationLogin,
        OnComunicacionPlazaCerca {

    /**
     * The point PrincipalAmbato localizes the user with; used until the GPS gives a fix.
     */
    private static final double LATITUD_CIUDAD = -1.2427983;
    private static final double LONGITUD_CIUDAD = -78.6293523;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.item_selector_view_vehiculos)
    ItemSelectorViewVehiculo itemSelectorViewVehiculos;
    @BindView(R.id.btnParquear)
    Button btnParquear;
    @BindView(R.id.btnUbicacion)
    ImageView btnUbicacion;
    @BindView(R.id.contInfoDireccion)
    LinearLayout contInfoDireccion;
    @BindView(R.id.txtSaldo)
    TextView txtSaldo;
    @BindView(R.id.txtDireccion)
    TextView txtDireccion;
    @BindView(R.id.txtZona)
    TextView txtZona;
    @BindView(R.id.txtHora)
    TextView txtHora;
    @BindView(R.id.txtHoraFin)
    TextView txtHoraFin;
    @BindView(R.id.contInfoParqueo)
    LinearLayout contInfoParqueo;
    @BindView(R.id.main_content)
    CoordinatorLayout mainContent;
    @BindView(R.id.linearzona)
    LinearLayout linearzona;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.imgParPla)
    ImageView imgParPla;
    @BindView(R.id.btn_ruta)
    Button btnRuta;
    @BindView(R.id.calle_principal)
    TextView callePrincipal;
    @BindView(R.id.card)
    RelativeLayout card;
    @BindView(R.id.conPro)
    LinearLayout conPro;
    @BindView(R.id.numero)
    TextView numero;
    @BindView(R.id.titulo)
    TextView titulo;
    @BindView(R.id.imageViewExpand)
    ImageView imageViewExpand;
    @BindView(R.id.txtSaldo2)
    TextView txtSaldo2;
    @BindView(R.id.txtDireccion2)
    TextView txtDireccion2;
    @BindView(R.id.txtZona2)
    TextView txtZona2;
    @BindView(R.id.txtDirZona)
    TextView txtDirZona;
    @BindView(R.id.ivBorrarRuta)
    ImageView ivBorrarRuta;
    @BindView(R.id.contEditTiempo)
    LinearLayout contEditTiempo;
    @BindView(R.id.editTiempo)
    TextView editTiempo;
    @BindView(R.id.txtCosto)
    TextView txtCosto;
    @BindView(R.id.txtCostoParqueo)
    TextView txtCostoParqueo;
    @BindView(R.id.txtHorario)
    TextView txtHorario;
    @BindView(R.id.btn_cancelar)
    Button btnCancelar;
    @BindView(R.id.bottom_sheet)
    LinearLayout bottomSheet;
    @BindView(R.id.txt_cercano)
    TextView txtCercano;
    @BindView(R.id.idplaza)
    EditText idplaza;
    @BindView(R.id.tipo)
    EditText tipo;
    @BindView(R.id.mapView)
    CustomEventMapView mapView;
    @BindView(R.id.img_informacion)
    ImageView imgInformacion;
    @BindView(R.id.img_recarga)
    ImageView imgRecarga;

    /**
     * Null until onMapReady; every drawing step checks it first.
     */
    private GoogleMap mapa;
    /**
     * Read from the "datosUsuario" preferences; it is 0 when no user id is stored.
     */
    private int idUsuario;
    /**
     * 0 until the server has localized the user. The GPS listener reads 0 as "city not known yet"
     * and skips the nearest-spot search.
     */
    private int idCiudad;
    private double dinero;
    /**
     * Starts at the city point and is replaced by the last GPS fix whenever actualizarUbicacion or
     * the location listener gets one.
     */
    private LatLng miUbicacion;
    /**
     * Null until a spot, lot or nearest spot is shown. Each of these overwrites it, and the route
     * button reads it.
     */
    private LatLng destino;
    /**
     * The last localization with a city. mostrarZona reads its zone and its en code.
     */
    private Localizar localizarCiudad;
    /**
     * The city's data: zones with their boundaries and spots, plus parking lots. Null until the
     * first non-null reply.
     */
    private Plaza plazaObtenida;
    private PlazaCercana plazaCercana;
    /**
     * A single marker, removed and recreated whenever the nearest spot changes.
     */
    private Marker marcadorCercano;
    /**
     * Keyed by id so that socket pushes can find the marker to update. Emptied and refilled on
     * every redraw.
     */
    private final Map<Integer, Marker> marcadoresPlazas = new HashMap<>();
    private final Map<Integer, Marker> marcadoresParqueaderos = new HashMap<>();
    /**
     * Kept so that a redraw can remove the old zone shapes before adding new ones.
     */
    private final List<Polygon> poligonosZonas = new ArrayList<>();
    /**
     * The route line on the map; null when no route is shown.
     */
    private Polyline polyline;
    /**
     * Kept so that onMapReady can draw a route that arrived before the map was ready. Cleared by
     * the erase button.
     */
    private DirectionsRoute currentRoute;
    private Gps gps;
    private ConexionServer conexionServer;
    /**
     * True between onServiceConnected and onServiceDisconnected; mostrarPlaza asks the socket for
     * costs only while it is true.
     */
    private boolean mBound;
    /**
     * What bindService returned; onDestroy unbinds only when the bind succeeded.
     */
    private boolean enlazado;
    /**
     * The legend dialog. It is dismissed before a new one is made, and its own button dismisses it
     * through this field.
     */
    private AlertDialog dialogRezice;
    private LocalizarPresenter localizarPresenter;
    private PlazasPresentador plazasPresentador;
    private SaldoPresenter saldoPresenter;
    private PresenterPlazaCercana presenterPlazaCercana;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_principal);
        ButterKnife.bind(this);
        toolbar.setTitle("");
        title.setText("Mapa de plazas");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        SharedPreferences prefs = getSharedPreferences("datosUsuario", Context.MODE_PRIVATE);
        // A missing id gives 0, which is then sent as is in every request.
        idUsuario = prefs.getInt("idUsuario", 0);

        localizarPresenter = new LocalizarPresenter(this);
        plazasPresentador = new PlazasPresentador(this);
        saldoPresenter = new SaldoPresenter(this);
        presenterPlazaCercana = new PresenterPlazaCercana(this);

        // MapView needs the activity's lifecycle passed on to it, starting with onCreate and the
        // saved state, before getMapAsync.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);
        // BIND_AUTO_CREATE starts the service if it isn't running. The connection callback sets
        // conexionServer later.
        enlazado = bindService(new Intent(this, ConexionServer.class), mConnection, Context.BIND_AUTO_CREATE);

        // Set before verificarPermisosGps, so actualizarUbicacion keeps this point when there is
        // no fix yet.
        miUbicacion = new LatLng(LATITUD_CIUDAD, LONGITUD_CIUDAD);
        verificarPermisosGps();
        // Uses the last GPS fix if verificarPermisosGps found one, or else the city point. The
        // reply starts the rest of the data chain.
        localizarPresenter.localizar(miUbicacion.latitude, miUbicacion.longitude, idUsuario);

        btnRuta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the card and shows the erase icon, then routes from the freshest known
                // position to destino, the item shown on the card.
                card.setVisibility(View.GONE);
                ivBorrarRuta.setVisibility(View.VISIBLE);
                actualizarUbicacion();
                // Position.fromCoordinates takes longitude first, which is the reverse of LatLng's
                // order.
                getRoute(Position.fromCoordinates(miUbicacion.longitude, miUbicacion.latitude),
                        Position.fromCoordinates(destino.longitude, destino.latitude));
            }
        });
        ivBorrarRuta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing currentRoute as well keeps onMapReady from drawing the erased route
                // again.
                if (polyline != null) {
                    polyline.remove();
                    polyline = null;
                }
                currentRoute = null;
                ivBorrarRuta.setVisibility(View.GONE);
            }
        });
        btnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                card.setVisibility(View.GONE);
            }
        });
        txtCercano.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until a successful nearest-spot reply has set plazaCercana.
                // mostrarPlazaCercana sets destino just before the camera moves there.
                if (plazaCercana != null) {
                    mostrarPlazaCercana(plazaCercana);
                    if (mapa != null) {
                        mapa.moveCamera(CameraUpdateFactory.newLatLngZoom(destino, 17));
                    }
                }
            }
        });
        btnUbicacion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves to the last GPS fix. Without a fix, the camera goes to the previous
                // position, which may still be the city point.
                actualizarUbicacion();
                if (mapa != null) {
                    mapa.moveCamera(CameraUpdateFactory.newLatLngZoom(miUbicacion, 17));
                }
            }
        });
        imageViewExpand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows or hides the address panel, and flips the arrow icon to match.
                if (contInfoDireccion.getVisibility() == View.GONE) {
                    contInfoDireccion.setVisibility(View.VISIBLE);
                    imageViewExpand.setImageResource(R.mipmap.ic_keyboard_arrow_down_black_24dp);
                } else {
                    contInfoDireccion.setVisibility(View.GONE);
                    imageViewExpand.setImageResource(R.mipmap.ic_keyboard_arrow_up_black_24dp);
                }
            }
        });
        btnParquear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The vehicle, time and spot are chosen on the main screen, where parking is done.
                Intent intent = new Intent(Principal.this, PrincipalAmbato.class);
                // If PrincipalAmbato is already in the task, the screens above it are cleared and
                // that instance receives the intent instead of a new one being made. This screen
                // then finishes.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            }
        });
        imgRecarga.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a network, tapping recharge is ignored with no message.
                if (ConnectivityReceiver.isConnected()) {
                    startActivity(new Intent(Principal.this, SeleccionFormaPago.class));
                }
            }
        });
        imgInformacion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any earlier legend dialog is dismissed first, so at most one is on screen.
                if (dialogRezice != null) {
                    dialogRezice.dismiss();
                }
                dialogRezice = dialog_simbologia();
                dialogRezice.show();
            }
        });
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mapa = googleMap;
        mapa.getUiSettings().setZoomControlsEnabled(false);
        mapa.getUiSettings().setCompassEnabled(true);
        // Zoom 16 on the current position, which is either the city point or the last fix at this
        // moment.
        mapa.moveCamera(CameraUpdateFactory.newLatLngZoom(miUbicacion, 16));
        // The my-location layer needs the fine-location permission. Without it,
        // onRequestPermissionsResult turns the layer on once the permission is granted.
        if (tienePermisoUbicacion()) {
            mapa.setMyLocationEnabled(true);
        }
        mapa.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // The tag set when each marker was drawn decides which card opens. A marker with
                // any other tag opens nothing.
                Object dato = marker.getTag();
                if (dato instanceof LPlazas) {
                    mostrarPlaza((LPlazas) dato);
                } else if (dato instanceof LParqueaderos) {
                    mostrarParqueadero((LParqueaderos) dato);
                } else if (dato instanceof PlazaCercana) {
                    mostrarPlazaCercana((PlazaCercana) dato);
                }
                // Returning false keeps the map's default handling: centre on the marker and show
                // its title.
                return false;
            }
        });
        // Draws data that arrived before the map. If none has arrived yet, these return early and
        // the server callbacks draw later.
        dibujarMapa();
        dibujarPlazaCercana();
        if (currentRoute != null) {
            drawRoute(currentRoute);
        }
    }

    /**
     * Zones as coloured polygons, spots with the free or occupied icon and lots with theirs. Does
     * nothing until both the map and the city's data are there; a new reply replaces the drawing.
     */
    private void dibujarMapa() {
        if (mapa == null || plazaObtenida == null) {
            return;
        }
        // Old shapes are removed from the map before the lists are cleared; otherwise they would
        // stay drawn with no reference left to remove them.
        for (Polygon poligono : poligonosZonas) {
            poligono.remove();
        }
        for (Marker marker : marcadoresPlazas.values()) {
            marker.remove();
        }
        for (Marker marker : marcadoresParqueaderos.values()) {
            marker.remove();
        }
        poligonosZonas.clear();
        marcadoresPlazas.clear();
        marcadoresParqueaderos.clear();

        for (LZonas zona : plazaObtenida.getlZonas()) {
            if (zona.getLimites() != null) {
                // A zone without a colour gets the green that is also used for routes.
                String color = zona.getColor() != null ? zona.getColor() : "#00793F";
                // A zone may have several boundaries, and each one becomes its own polygon with
                // the zone's colour.
                for (List<Posicion> limite : zona.getLimites()) {
                    PolygonOptions opciones = new PolygonOptions()
                            .strokeColor(Color.parseColor(color))
                            .strokeWidth(3)
                            .fillColor(hexToIntColor(color));
                    for (Posicion posicion : limite) {
                        opciones.add(new LatLng(posicion.getLatitud(), posicion.getLongitud()));
                    }
                    poligonosZonas.add(mapa.addPolygon(opciones));
                }
            }
            if (zona.getlPlazas() != null) {
                for (LPlazas plaza : zona.getlPlazas()) {
                    // Links each spot back to its zone, so that tapping it can show the zone
                    // number and schedule and ask for the zone's cost.
                    plaza.setlZonas(zona);
                    Marker marker = mapa.addMarker(new MarkerOptions()
                            .position(new LatLng(plaza.getLatitud(), plaza.getLongitud()))
                            .title(plaza.getAlias())
                            .icon(getIconPlaza(plaza.isLibre(), this)));
                    marker.setTag(plaza);
                    // If the reply repeats an id, the map keeps only the last marker for it; the
                    // earlier marker stays drawn but gets no pushes.
                    marcadoresPlazas.put(plaza.getIdPlaza(), marker);
                }
            }
        }
        if (plazaObtenida.getlParqueaderos() != null) {
            for (LParqueaderos parqueadero : plazaObtenida.getlParqueaderos()) {
                Marker marker = mapa.addMarker(new MarkerOptions()
                        .position(new LatLng(parqueadero.getLatitud(), parqueadero.getLongitud()))
                        .title(parqueadero.getNombre())
                        .icon(getIconParqueo(parqueadero.isLibre(), this)));
                marker.setTag(parqueadero);
                // Lots are keyed by their own id in a separate map, so a lot and a spot with the
                // same number don't collide.
                marcadoresParqueaderos.put(parqueadero.getIdParqueadero(), marker);
            }
        }
    }

    private void dibujarPlazaCercana() {
        if (mapa == null || plazaCercana == null) {
            return;
        }
        // The previous nearest-spot marker is removed first, so only one is shown.
        if (marcadorCercano != null) {
            marcadorCercano.remove();
        }
        // The icon comes from the spot's state id, not from a free or occupied flag as for the
        // city's spots.
        marcadorCercano = mapa.addMarker(new MarkerOptions()
                .position(new LatLng(plazaCercana.getLatitud(), plazaCercana.getLongitud()))
                .title("Plaza más cercana")
                .icon(getIconPlazaCercana(plazaCercana.getIdEstadoPlaza(), this)));
        marcadorCercano.setTag(plazaCercana);
    }

    private void mostrarPlaza(LPlazas plaza) {
        destino = new LatLng(plaza.getLatitud(), plaza.getLongitud());
        // idplaza and tipo record what the card shows: tipo "1" is a spot and "2" is a lot.
        idplaza.setText(String.valueOf(plaza.getIdPlaza()));
        tipo.setText("1");
        imgParPla.setVisibility(View.VISIBLE);
        imgParPla.setImageResource(plaza.isLibre() ? R.mipmap.plaza_libre : R.mipmap.plaza_ocupada);
        LZonas zona = plaza.getlZonas();
        // For example, a free spot in zone 3 gives "Plaza libre - ZONA 3". A spot without a zone
        // shows only the state.
        titulo.setText((plaza.isLibre() ? "Plaza libre" : "Plaza ocupada") + (zona != null ? " - ZONA " + zona.getZona() : ""));
        numero.setText("Plaza N° " + plaza.getAlias());
        callePrincipal.setText(plaza.getPrincipal() + " y " + plaza.getSecundaria());
        txtHorario.setText(horario(zona));
        // Cleared first, so the previous spot's cost doesn't stay on the card while the socket
        // reply is awaited.
        txtCostoParqueo.setText("");
        // The cost is asked for only when the spot has a zone and the service is bound; otherwise
        // the cost line stays empty.
        if (zona != null && mBound) {
            // The zone's cost and fraction come from the socket, as on PrincipalAmbato.
            conexionServer.verficarTiempo(zona.getIdZona(), idUsuario, new ConexionServer.verificarTiempo() {
                @Override
                public void respuesta(String tiempo, String tiempoMaximo, final String tiempoFraccion, String zona, String descripcion, final double costo) {
                    // The socket replies off the main thread, so the text is set through
                    // runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The fraction must be at least five characters long. "00:30:00"
                            // becomes "00:30", and a cost of 0.5 reads "Costo: $ 0.50 cada 00:30",
                            // with the decimal separator of the device's locale.
                            txtCostoParqueo.setText("Costo: $ " + String.format("%.2f", costo) + " cada " + tiempoFraccion.substring(0, 5));
                        }
                    });
                }
            });
        }
        card.setVisibility(View.VISIBLE);
    }

    private void mostrarParqueadero(LParqueaderos parqueadero) {
        destino = new LatLng(parqueadero.getLatitud(), parqueadero.getLongitud());
        idplaza.setText(String.valueOf(parqueadero.getIdParqueadero()));
        tipo.setText("2");
        // Lots have no free or occupied picture on the card.
        imgParPla.setVisibility(View.GONE);
        titulo.setText("Parqueadero " + texto(parqueadero.getNombre()));
        // Capacity 40 with 12 occupied gives "Disponibles: 28 de 40". Socket pushes update the
        // occupied count in the same tagged object.
        numero.setText("Disponibles: " + (parqueadero.getCapacidad() - parqueadero.getPlazasOcupadas()) + " de " + parqueadero.getCapacidad());
        // texto turns null fields into empty strings, so the card never shows "null".
        callePrincipal.setText(texto(parqueadero.getPrincipal()) + " y " + texto(parqueadero.getSecundaria()));
        txtCostoParqueo.setText("Costo: $ " + texto(parqueadero.getCostoFraccion()) + " cada " + texto(parqueadero.getFraccion()));
        txtHorario.setText("Horario: " + texto(parqueadero.getHorario()));
        card.setVisibility(View.VISIBLE);
    }

    private void mostrarPlazaCercana(PlazaCercana cercana) {
        destino = new LatLng(cercana.getLatitud(), cercana.getLongitud());
        idplaza.setText(String.valueOf(cercana.getIdPlaza()));
        tipo.setText("1");
        // State ids 2 and 4 show the free picture, and every other id shows the occupied one.
        boolean libre = cercana.getIdEstadoPlaza() == 2 || cercana.getIdEstadoPlaza() == 4;
        imgParPla.setVisibility(View.VISIBLE);
        imgParPla.setImageResource(libre ? R.mipmap.plaza_libre : R.mipmap.plaza_ocupada);
        titulo.setText("Plaza más cercana - " + nombreEstadoPlaza(cercana.getIdEstadoPlaza()));
        numero.setText("Plaza N° " + cercana.getAlias());
        callePrincipal.setText(cercana.getPrincipal() + " y " + cercana.getSecundaria());
        txtCostoParqueo.setText("");
        // The schedule line is reused for the distance. The cast drops the fraction, so 152.8
        // becomes 152.
        txtHorario.setText("Distancia: " + (int) distancia(cercana) + " m");
        card.setVisibility(View.VISIBLE);
    }

    private String horario(LZonas zona) {
        // Returns an empty string when there is no zone or the zone has no schedules, which leaves
        // the line blank.
        if (zona == null || zona.getlHorarios() == null || zona.getlHorarios().isEmpty()) {
            return "";
        }
        StringBuilder horario = new StringBuilder("Horario:");
        for (LHorarios h : zona.getlHorarios()) {
            // Each schedule adds a line made of the description, the from time and the to time,
            // such as "Lunes 08:00 - 18:00".
            horario.append("\n").append(texto(h.getDescripcion())).append(" ").append(h.getDesde()).append(" - ").append(h.getHasta());
        }
        return horario.toString();
    }

    private String texto(String valor) {
        return valor == null ? "" : valor;
    }

    private double distancia(PlazaCercana cercana) {
        // Recomputed from the current miUbicacion on each call, so the value changes after a new
        // fix.
        return CalculoDistancia(miUbicacion.latitude, miUbicacion.longitude, cercana.getLatitud(), cercana.getLongitud());
    }

    private void buscarPlazaCercana() {
        // Needs idCiudad from the localization; the GPS listener calls it only once the city is
        // known.
        presenterPlazaCercana.listaPlazaCerca(idCiudad, miUbicacion.latitude, miUbicacion.longitude);
    }

    @Override
    public void respuestaPlazaCercana(ResponsePlazaCercana responsePlazaCercana) {
        // A failed request, an error code or an empty list all end with the same message, and the
        // previous nearest spot, if any, is kept.
        if (responsePlazaCercana == null || responsePlazaCercana.getEn() != 1
                || responsePlazaCercana.getlP() == null || responsePlazaCercana.getlP().isEmpty()) {
            txtCercano.setText("No se encontraron plazas cercanas");
            return;
        }
        // The spot nearest to the current position is chosen here, whatever order the server used.
        // When two spots are equally close, the first one in the list wins.
        PlazaCercana masCercana = null;
        for (PlazaCercana cercana : responsePlazaCercana.getlP()) {
            if (masCercana == null || distancia(cercana) < distancia(masCercana)) {
                masCercana = cercana;
            }
        }
        plazaCercana = masCercana;
        // destino moves to the nearest spot even while the card shows another item, so the route
        // button then goes there.
        destino = new LatLng(plazaCercana.getLatitud(), plazaCercana.getLongitud());
        txtCercano.setText("Plaza más cercana: N° " + plazaCercana.getAlias() + ", " + plazaCercana.getPrincipal()
                + " y " + plazaCercana.getSecundaria() + " (" + (int) distancia(plazaCercana) + " m) "
                + nombreEstadoPlaza(plazaCercana.getIdEstadoPlaza()));
        dibujarPlazaCercana();
    }

    @Override
    public void respuestaLocalizacion(Localizar localizar) {
        // Without a city, nothing more is requested: the balance, the spots and the nearest spot
        // stay unloaded.
        if (localizar == null || localizar.getC() == null) {
            return;
        }
        localizarCiudad = localizar;
        idCiudad = localizar.getC().getIdCiudad();
        // The city id is saved in the "datosCiudad" preferences, so it can be read without
        // localizing again.
        SharedPreferences.Editor editor = getSharedPreferences("datosCiudad", MODE_PRIVATE).edit();
        editor.putInt("idCiudad", idCiudad);
        editor.apply();
        // Three requests start together, and their replies can arrive in any order.
        saldoPresenter.saldoUsuario(idUsuario, idCiudad);
        plazasPresentador.getPlazas(idCiudad, idUsuario);
        buscarPlazaCercana();
    }

    @Override
    public void respuestaServidorPlazas(Plaza plaza) {
        if (plaza == null) {
            return;
        }
        plazaObtenida = plaza;
        // mostrarZona reads localizarCiudad, which is always set before getPlazas is sent, so it
        // is not null here.
        mostrarZona();
        dibujarMapa();
    }

    /**
     * The zone the user is in, found as PrincipalAmbato does: en 1 is a zone paid with the
     * balance, en 2 one paid with the Simert card only.
     */
    private void mostrarZona() {
        LZonas zonaActual = null;
        // A localization without a zone leaves zonaActual null, which leads to the untariffed
        // branch.
        if (localizarCiudad.getZ() != null) {
            for (LZonas zona : plazaObtenida.getlZonas()) {
                // The zone is matched by id in the city data, because only those zone objects
                // carry the number and reference that are shown.
                if (zona.getIdZona() == localizarCiudad.getZ().getIdZona()) {
                    zonaActual = zona;
                }
            }
        }
        // The zone counts as tariffed only if it is found in the city data and the localization's
        // en is 1 or 2; any other en value shows it as untariffed.
        if (zonaActual != null && (localizarCiudad.getEn() == 1 || localizarCiudad.getEn() == 2)) {
            txtZona.setText("ZONA " + zonaActual.getZona());
            txtZona2.setText("ZONA " + zonaActual.getZona());
            txtDireccion.setText(zonaActual.getReferencia());
            txtDirZona.setText(zonaActual.getReferencia());
            // en 1 enables "Parquear". en 2 disables it and shows that the zone is paid with the
            // Simert card.
            if (localizarCiudad.getEn() == 1) {
                btnParquear.setEnabled(true);
                btnParquear.setText("Parquear");
                btnParquear.setBackgroundColor(getResources().getColor(R.color.colorVerde));
            } else {
                btnParquear.setEnabled(false);
                btnParquear.setText("Zona tarifada con tarjeta Simert");
                btnParquear.setBackgroundColor(getResources().getColor(R.color.colorNegro));
            }
        } else {
            txtZona.setText("No es zona tarifada");
            txtZona2.setText("No es zona tarifada");
            txtDireccion.setText("");
            txtDirZona.setText("");
            btnParquear.setEnabled(false);
            btnParquear.setText("No es zona tarifada");
            btnParquear.setBackgroundColor(getResources().getColor(R.color.colorNegro));
        }
    }

    @Override
    public void consultarSaldo(Saldo saldo) {
        // A null reply or an en other than 1 leaves the balance shown before.
        if (saldo != null && saldo.getEn() == 1) {
            dinero = saldo.getUsuario().getSaldo();
            int color;
            // Above 1 is green, 0.50 up to 1 is orange, and below 0.50 takes colorbtn. For
            // example, 1.00 is orange and 0.49 takes colorbtn.
            if (dinero > 1) {
                color = getResources().getColor(R.color.colorVerde);
            } else if (dinero >= 0.50) {
                color = getResources().getColor(R.color.orange);
            } else {
                color = getResources().getColor(R.color.colorbtn);
            }
            txtSaldo.setText("$ " + String.format("%.2f", dinero));
            txtSaldo.setTextColor(color);
            txtSaldo2.setText("Saldo disponible: $ " + String.format("%.2f", dinero));
            txtSaldo2.setTextColor(color);
        }
    }

    @Override
    public void respuestaActualizarSaldo(int estado, String mensaje) {
        // Only state 4 reloads the balance; every other state is ignored here.
        if (estado == 4) {
            saldoPresenter.saldoUsuario(idUsuario, idCiudad);
        }
    }

    /**
     * A spot's state pushed by the server: 1 is free, any other value occupied.
     */
    @Override
    public void estadoPlaza(final int idPlaza, final int estado) {
        // Pushes come from the socket off the main thread, and markers may be changed only on the
        // main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Marker marker = marcadoresPlazas.get(idPlaza);
                // An id without a marker is ignored, such as a spot pushed before the map was
                // drawn.
                if (marker != null) {
                    LPlazas plaza = (LPlazas) marker.getTag();
                    // The pushed state is written into the tagged object, so a later tap on the
                    // marker shows the new state.
                    plaza.setTipo(estado == 1 ? LZonas.ESTADO_LIBRE : LZonas.ESTADO_OCUPADO);
                    if (estado == 1) {
                        // A free push also sets the camera state to 2. An occupied push leaves
                        // that state as it was.
                        plaza.setIdEstadoPlazaCamara(2);
                    }
                    marker.setIcon(getIconPlaza(plaza.isLibre(), Principal.this));
                }
            }
        });
    }

    /**
     * A lot's occupied places pushed by the server.
     */
    @Override
    public void estadoParqueadero(final int idParqueadero, int capacidad, final int plazasOcupadas) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Marker marker = marcadoresParqueaderos.get(idParqueadero);
                if (marker != null) {
                    LParqueaderos parqueadero = (LParqueaderos) marker.getTag();
                    // Only the occupied count is stored. A later tap on the lot computes the
                    // available places from it.
                    parqueadero.setPlazasOcupadas(plazasOcupadas);
                    marker.setIcon(getIconParqueo(parqueadero.isLibre(), Principal.this));
                }
            }
        });
    }

    @Override
    public void falloConexion() {
        // Stays until it is dismissed. The retry restarts the whole chain from localizar with the
        // current position.
        Snackbar.make(mainContent, "Problema de conexión", Snackbar.LENGTH_INDEFINITE).setActionTextColor(Color.WHITE)
                .setAction("Reintentar", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        localizarPresenter.localizar(miUbicacion.latitude, miUbicacion.longitude, idUsuario);
                    }
                }).show();
    }

    // DIBUJAR RUTA, as ParqueoUsuario: mapbox walking directions drawn on the Google map.
    private void getRoute(Position origin, Position destination) {
        // Every way out of this method, and of its callbacks, hides the wait dialog again.
        mostrarEspera("Consultando ruta");
        MapboxDirections client;
        try {
            // The base URL comes from VariablesGlobales and the access token from a string
            // resource; the walking profile asks for a pedestrian route.
            client = new MapboxDirections.Builder<>()
                    .setBaseUrl(VariablesGlobales.urlDirecciones)
                    .setOrigin(origin)
                    .setDestination(destination)
                    .setProfile("walking")
                    .setAccessToken(getString(R.string.access_token))
                    .build();
        } catch (ServicesException servicesException) {
            // If the client can't be built, no request is sent and the wait dialog is hidden.
            servicesException.printStackTrace();
            ocultarEspera();
            return;
        }
        client.enqueueCall(new Callback<DirectionsResponse>() {
            @Override
            public void onResponse(Call<DirectionsResponse> call, Response<DirectionsResponse> response) {
                ocultarEspera();
                // No body, or a screen that is closing, means nothing is drawn.
                if (response.body() == null || isFinishing()) {
                    return;
                }
                List<DirectionsRoute> routes = response.body().getRoutes();
                if (routes != null && routes.size() > 0) {
                    // Only the first route returned is drawn.
                    drawRoute(routes.get(0));
                }
            }

            @Override
            public void onFailure(Call<DirectionsResponse> call, Throwable throwable) {
                // A failed request hides the wait dialog and shows no message.
                ocultarEspera();
            }
        });
    }

    private void drawRoute(DirectionsRoute route) {
        // Stored before the map check, so onMapReady can draw it once the map is ready.
        currentRoute = route;
        if (mapa == null) {
            return;
        }
        // The earlier line is removed first, so only one route is on the map.
        if (polyline != null) {
            polyline.remove();
        }
        PolylineOptions polylineOptions = new PolylineOptions()
                .width(10)
                .color(Color.parseColor("#00793F"))
                .geodesic(true);
        // The geometry is decoded as an encoded polyline with six decimal digits of precision,
        // which must match what the directions request returns.
        List<Position> coordinates = LineString.fromPolyline(route.getGeometry(), 6).getCoordinates();
        for (Position coordinate : coordinates) {
            // The route's coordinates are converted from Position into LatLng, one point of the
            // line each.
            polylineOptions.add(new LatLng(coordinate.getLatitude(), coordinate.getLongitude()));
        }
        polyline = mapa.addPolyline(polylineOptions);
    }

    public AlertDialog dialog_simbologia() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        final View dialogview = getLayoutInflater().inflate(R.layout.dialog_simbologia, null);
        Button aceptar = dialogview.findViewById(R.id.btn_aceptar);
        aceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the field the caller assigns right after creation, so the dialog is built
                // by dialog_simbologia and then stored in dialogRezice.
                dialogRezice.dismiss();
            }
        });
        builder.setView(dialogview);
        return builder.create();
    }

    private boolean tienePermisoUbicacion() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private void verificarPermisosGps() {
        if (!tienePermisoUbicacion()) {
            // Request code 1 is the one onRequestPermissionsResult checks for.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        } else {
            // Created once. A later call after a grant reuses the existing client.
            if (gps == null) {
                gps = new Gps(getApplicationContext(), locationListener);
            }
            actualizarUbicacion();
        }
    }

    /**
     * Takes the last GPS fix as the user's position when there is one.
     */
    private void actualizarUbicacion() {
        if (gps != null && gps.getLastLocation() != null) {
            miUbicacion = new LatLng(gps.getLastLocation().getLatitude(), gps.getLastLocation().getLongitude());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // After a grant, this runs the check again to create the GPS client, and turns on the
        // my-location layer if the map is already there.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            verificarPermisosGps();
            if (mapa != null) {
                mapa.setMyLocationEnabled(true);
            }
        }
    }

    /**
     * One-shot, as on PrincipalAmbato: the first fix becomes the position, the nearest spot is
     * looked up again from it, and the updates stop.
     */
    Gps.LocationListener locationListener = new Gps.LocationListener() {
        @Override
        public void onLocationChange(Location location) {
            miUbicacion = new LatLng(location.getLatitude(), location.getLongitude());
            // While idCiudad is 0, the localization hasn't answered yet; its reply will then
            // search from this new position.
            if (idCiudad != 0) {
                buscarPlazaCercana();
            }
            // Stops after the first fix, so later movement doesn't update the position unless the
            // user taps the location button.
            gps.stopLocationUpdates();
            gps.onstop();
        }

        @Override
        public void onGpsDisableNewApi(Status status) {
            // The newer API's signal is handled the same way as the older one.
            onGpsDisable();
        }

        @Override
        public void onGooglePlayServicesDisable(int code) {
        }

        @Override
        public void onGpsDisable() {
            // The listener may be called off the main thread, and the dialog needs the main
            // thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertNoGpsPrincipal();
                }
            });
        }
    };

    ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            ConexionServer.LocalBinder binder = (ConexionServer.LocalBinder) service;
            conexionServer = binder.getService();
            // Registers this screen under the name "Principal", so the socket's pushes and replies
            // reach its callbacks.
            conexionServer.registrarCliente(Principal.this, "Principal");
            mBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // Only the flag is reset; conexionServer keeps the old reference, but mostrarPlaza no
            // longer uses it.
            mBound = false;
        }
    };

    /**
     * An active parking replayed by the socket is handed over to PrincipalAmbato, which resumes it
     * on ParqueoUsuario.
     */
    @Override
    public void respuesta(int idPlazaFraccion, String idEstadoPlaza, String crono, String tiempomaximo, String tiempo,
                          String horaRegistro, String zona, int idZona, String placa, String color,
                          double lt_mapa, double lg_mapa, double lt_gps, double lg_gps, double costo,
                          String tiempoFraccion, double consumo, int idPlazaConsulta, String alias) {
        // An idPlazaFraccion of 0 or less means there is no active parking, and the callback does
        // nothing.
        if (idPlazaFraccion > 0) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Starts PrincipalAmbato without flags and closes this screen.
                    startActivity(new Intent(Principal.this, PrincipalAmbato.class));
                    finish();
                }
            });
        }
    }

    /**
     * These callbacks of the implemented interfaces do nothing on this screen.
     */
    @Override
    public void respuestaRegistro(String message, int sucess, int idPlazaFraccion, String hora, String tiempo, String salida) {
    }

    @Override
    public void reactivarRegistro(String m, int en, int idPlazaFraccion, String hora, String tiempo, String diff) {
    }

    @Override
    public void conectadoServ() {
    }

    @Override
    public void ingresarLogin(LoginUsuario loginUsuario) {
    }

    @Override
    public void recuperarContrasenia(LoginUsuario loginUsuario) {
    }

    @Override
    public void registrarVehiculo(String mensaje) {
    }

    @Override
    public void ingresarLoginFacebook(LoginUsuario loginUsuario) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // MapView needs each lifecycle step passed on to it for the map to start, pause and
        // release its resources.
        mapView.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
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
        mapView.onLowMemory();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds only when bindService succeeded. The map view is destroyed after the service is
        // released.
        if (enlazado) {
            unbindService(mConnection);
            mBound = false;
        }
        mapView.onDestroy();
    }
}
