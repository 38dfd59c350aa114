/*
 * Lets the user write a comment about one contact reason and send it with location and device
 * data. onCreate reads the chosen reason and city from the launching intent, then connects a Play
 * services client. When that client connects, onConnected checks the location settings and may
 * prompt the user to turn on GPS. Tapping send checks the phone-state permission and the input,
 * then calls the presenter and shows a blocking progress dialog. The presenter's reply arrives in
 * RespuestaEnviarContacto, which dismisses that dialog and decides whether to close; onDestroy
 * disconnects the client opened in onCreate.
 */
package com.solnevel.simertclienteambato.View;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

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
import com.solnevel.simertclienteambato.Model.Contactenos;
import com.solnevel.simertclienteambato.Presenter.PresentadorContactenos;
import com.solnevel.simertclienteambato.R;
import com.solnevel.simertclienteambato.Servicio.OnComunicacionContactenos;
import com.solnevel.simertclienteambato.Util.Function;

import org.json.JSONException;
import org.json.JSONObject;

public class DetalleContactenosActivity extends Function implements OnComunicacionContactenos,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Built in onConnected only to describe the accuracy and intervals used for the location
     * settings check.
     */
    private LocationRequest mLocationRequest;
    private GoogleApiClient mGoogleApiClient;

    /**
     * Request code passed to startResolutionForResult and matched in onActivityResult to recognise
     * the answer from the GPS settings dialog.
     */
    private static final int REQUEST_LOCATION = 199;
    /**
     * Pending location settings check; its callback handles the outcome.
     */
    private PendingResult<LocationSettingsResult> result;
    private int idCiudad;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_titulo)
    TextView tvTitulo;
    @BindView(R.id.et_comentario)
    EditText etComentario;
    @BindView(R.id.btn_enviar)
    Button btnEnviar;

    /**
     * Contact reason chosen on the previous screen; its motivo titles this screen and its id is
     * sent with the comment.
     */
    private Contactenos.LMC lmc;
    /**
     * Created by mostrarDialog and dismissed in RespuestaEnviarContacto, so each send needs a
     * reply before the dialog closes.
     */
    private ProgressDialog progress;
    private PresentadorContactenos presentadorContactenos;
    private int idUsuario;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalle_contactenos);
        ButterKnife.bind(this);

        // Defaults to 0 when no user id is saved.
        idUsuario = getSharedPreferences("datosUsuario", MODE_PRIVATE).getInt("idUsuario", 0);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle("Detalle contactenos");

        presentadorContactenos = new PresentadorContactenos(this);
        // Both values come from the launching screen; without extras lmc is not assigned and
        // idCiudad keeps its default of 0.
        Bundle objetoEnviado = getIntent().getExtras();
        if (objetoEnviado != null) {
            lmc = objetoEnviado.getParcelable("contactenosSeleccionado");
            // getInt returns 0 when the key is absent.
            idCiudad = objetoEnviado.getInt("idCiudad");
        }

        tvTitulo.setText(lmc.getMotivo());

        // Starts the asynchronous location settings check; the screen is usable before the check
        // completes.
        verificacionGPS();
    }

    public void verificacionGPS() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).build();
        // Connecting is asynchronous; onConnected or onConnectionFailed is called later.
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnected(Bundle arg0) {
        mLocationRequest = LocationRequest.create();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Prefers an update every 30 s (30 * 1000 ms) but accepts updates as often as every 5 s.
        mLocationRequest.setInterval(30 * 1000);
        mLocationRequest.setFastestInterval(5 * 1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(mLocationRequest);

        // Shows the resolution dialog without the option that would let the user suppress it in
        // future.
        builder.setAlwaysShow(true);

        result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                // Only RESOLUTION_REQUIRED is acted on. Settings that are already satisfied need
                // nothing, and any other status, such as settings that cannot be changed, falls
                // through silently.
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            // Opens the system dialog for enabling location; the user's answer
                            // comes back through onActivityResult with REQUEST_LOCATION.
                            status.startResolutionForResult(DetalleContactenosActivity.this, REQUEST_LOCATION);
                        } catch (IntentSender.SendIntentException ignored) {
                        }
                        break;
                }
            }
        });
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an accepted GPS dialog gives feedback; a refusal, or any other request code, is
        // ignored without a message.
        if (requestCode == REQUEST_LOCATION) {
            if (resultCode == Activity.RESULT_OK) {
                Toast.makeText(this, "GPS activado", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow closes this screen; other items go to the base class.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public void mostrarDialog(final String mensaje) {
        // Posted to the UI thread so this method can be called from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progress = new ProgressDialog(DetalleContactenosActivity.this);
                progress.setMessage(mensaje);
                progress.setIndeterminate(false);
                // The dialog cannot be cancelled by the user, so only RespuestaEnviarContacto
                // closes it.
                progress.setCancelable(false);
                progress.show();
            }
        });
    }

    @Override
    public void RespuestaListaContactos(Contactenos contactenos) {

    }

    @Override
    public void onClick(Contactenos.LMC notificacion) {

    }

    @Optional
    @OnClick(R.id.btn_enviar)
    public void onViewClicked() {
        Animation myAnim;
        // The tap animation is skipped when the button field is null.
        if (btnEnviar != null) {
            myAnim = AnimationUtils.loadAnimation(this, R.anim.clic_anim_menu);
            btnEnviar.startAnimation(myAnim);
        }
        // The send passes obtenerIMEI's result, so READ_PHONE_STATE is checked first; without it
        // this tap only requests the permission (request code 1) and sends nothing.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
        } else {
            // An empty comment is rejected with a toast; text made only of whitespace is not empty
            // and is sent.
            if (!etComentario.getText().toString().isEmpty()) {
                // With a last known GPS fix, its latitude and longitude are sent; otherwise 0.0,
                // 0.0 is sent in their place. In both branches the GPS flag is 1 when comprobarGPS
                // returns true and 0 otherwise.
                if (locat() != null) {
                    presentadorContactenos.enviarContacto(lmc.getIdMotivoContacto(), etComentario.getText().toString(), idUsuario, idCiudad, 1, locat().getLatitude(), locat().getLongitude(), comprobarGPS(DetalleContactenosActivity.this) ? 1 : 0, obtenerIMEI(DetalleContactenosActivity.this));
                    // Shown after the request starts; the reply in RespuestaEnviarContacto
                    // dismisses it.
                    mostrarDialog("Enviando contacto");
                } else {
                    presentadorContactenos.enviarContacto(lmc.getIdMotivoContacto(), etComentario.getText().toString(), idUsuario, idCiudad, 1, 0.0, 0.0, comprobarGPS(DetalleContactenosActivity.this) ? 1 : 0, obtenerIMEI(DetalleContactenosActivity.this));
                    mostrarDialog("Enviando contacto");
                }
            } else {
                Toast.makeText(this, "Ingrese datos en el campo contacto.", Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Returns the GPS provider's cached last fix when fine or coarse location permission is
     * granted. Returns null without either permission or when that provider has no cached fix; it
     * never requests a fresh fix.
     */
    public Location locat(){
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        @SuppressLint("MissingPermission") Location location = null;
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

        }else {
           location =  locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            return location;
        }
        return null;
    }

    @Override
    public void RespuestaEnviarContacto(final String dato) {
        // Closes the dialog opened by mostrarDialog before the reply is examined.
        progress.dismiss();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // A null reply closes the screen. For a JSON reply, an en value of 1 shows the
                // text under m in an alert that closes the screen on Aceptar, and any other en
                // value closes at once. A reply without en, or text that is not valid JSON, leaves
                // the screen open.
                if (dato != null) {
                    try {
                        JSONObject obj = new JSONObject(dato);
                        if (obj.has("en")) {
                            if (obj.getInt("en") == 1) {
                                new AlertDialog.Builder(DetalleContactenosActivity.this)
                                        .setMessage(obj.getString("m"))
                                        .setTitle("Alerta")
                                        .setCancelable(false)
                                        .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                // Cancels the alert before finish so the alert does
                                                // not stay attached to the finished activity.
                                                dialog.cancel();
                                                finish();
                                            }
                                        }).show();
                            } else {
                                finish();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the Play services connection opened by verificacionGPS.
        mGoogleApiClient.disconnect();
    }
}
