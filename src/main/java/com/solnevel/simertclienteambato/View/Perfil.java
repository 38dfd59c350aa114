/*
 * Shows the signed-in user's profile screen: name, phone, email, a balance coloured by amount, a
 * profile photo and a list of registered vehicles. onCreate reads the user from the "datosUsuario"
 * preferences and starts the presenter requests; each presenter, built with this activity, answers
 * through the callback methods, which update views and close the shared dialogs held in
 * dialogRezice, progress and alertDialog. A new photo comes from the camera or the gallery,
 * returns in onActivityResult, and is shrunk, rotated and saved as JPEG by
 * ImageCompressionAsyncTask. The task then opens a preview whose send button uploads it, and
 * respuestaSubir reloads the photo. Tapping email or phone in the profile editor starts an Account
 * Kit login, with runtime permission requests chained through OnCompleteListener continuations
 * keyed by request code, and the verified value is written back into that field.
 */
package com.solnevel.simertclienteambato.View;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputType;
import android.util.Log;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.ProfileTracker;
import com.facebook.accountkit.Account;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitCallback;
import com.facebook.accountkit.AccountKitError;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.PhoneNumber;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.facebook.accountkit.ui.AccountKitConfiguration;
import com.facebook.accountkit.ui.LoginType;
import com.facebook.accountkit.ui.ThemeUIManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.material.snackbar.Snackbar;
import com.solnevel.simertclienteambato.Adapter.VehiculoAdaptador;
import com.solnevel.simertclienteambato.Model.LVehiculos;
import com.solnevel.simertclienteambato.Model.LoginUsuario;
import com.solnevel.simertclienteambato.Model.Saldo;
import com.solnevel.simertclienteambato.Model.Vehiculos;
import com.solnevel.simertclienteambato.Presenter.ContrasenaPresenter;
import com.solnevel.simertclienteambato.Presenter.EliminarVehiculoPresenter;
import com.solnevel.simertclienteambato.Presenter.RegistrarVehiculoPresenter;
import com.solnevel.simertclienteambato.Presenter.SaldoPresenter;
import com.solnevel.simertclienteambato.Presenter.SubirImagenPerfilPresenter;
import com.solnevel.simertclienteambato.Presenter.VehiculosPresenter;
import com.solnevel.simertclienteambato.R;
import com.solnevel.simertclienteambato.Servicio.OnComunicacionContrasena;
import com.solnevel.simertclienteambato.Servicio.OnComunicacionEliminarVehiculo;
import com.solnevel.simertclienteambato.Servicio.OnComunicacionFotoPerfil;
import com.solnevel.simertclienteambato.Servicio.OnComunicacionListaVehiculos;
import com.solnevel.simertclienteambato.Servicio.OnComunicationLogin;
import com.solnevel.simertclienteambato.SimertAplication;
import com.solnevel.simertclienteambato.Util.ConnectivityReceiver;
import com.solnevel.simertclienteambato.Util.Function;
import com.solnevel.simertclienteambato.Util.ImageLoadingUtils;
import com.solnevel.simertclienteambato.Util.VariablesGlobales;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements every presenter callback interface so the presenters created in onCreate with `this`
 * can deliver their results into the methods below; the spinner callbacks are declared only to
 * satisfy AdapterView.OnItemSelectedListener.
 */
public class Perfil extends Function implements
        OnComunicationLogin,
        OnComunicacionListaVehiculos,
        OnComunicacionEliminarVehiculo, OnComunicacionFotoPerfil,
        OnComunicacionContrasena, ConnectivityReceiver.ConnectivityReceiverListener,
        AdapterView.OnItemSelectedListener {
    /**
     * Views below are injected by ButterKnife.bind in onCreate and are null until that call has
     * run.
     */
    @BindView(R.id.main_content)
    CoordinatorLayout mainContent;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.txtNombre_usuario)
    TextView txtNombreUsuario;
    @BindView(R.id.txtCelular_usuario)
    TextView txtCelularUsuario;
    @BindView(R.id.txtCorreo_usuario)
    TextView txtCorreoUsuario;
    @BindView(R.id.txtSaldo_usuario)
    TextView txtSaldoUsuario;
    @BindView(R.id.btn_agregar)
    ImageView btnAgregar;
    @BindView(R.id.list_vehiculos)
    RecyclerView listVehiculos;
    @BindView(R.id.btn_recargar)
    Button btnRecargar;
    @BindView(R.id.editFoto)
    ImageView editFoto;
    /**
     * Empty-list message, shown instead of the RecyclerView when the user has no vehicles.
     */
    @BindView(R.id.mensaje)
    TextView mensaje;
    /**
     * Loading indicator shown while the first vehicle list request is pending and hidden by
     * respuesta.
     */
    @BindView(R.id.contprogres)
    LinearLayout contprogres;
    @BindView(R.id.btnCancelar)
    Button btnCancelar;
    /**
     * Container hidden again after the photo change is cancelled or uploaded.
     */
    @BindView(R.id.contBnt)
    LinearLayout contBnt;
    @BindView(R.id.fotoUsuario)
    ImageView fotoUsuario;
    @BindView(R.id.btnContrasena)
    TextView btnContrasena;
    /**
     * Edit controls container, hidden when the "banderaInicio" flag equals 2.
     */
    @BindView(R.id.contEditar)
    LinearLayout contEditar;
    /**
     * Presenters are created in onCreate; each reports back through one of the callback methods of
     * this activity.
     */
    private SaldoPresenter saldoPresenter;
    private VehiculosPresenter vehiculosPresenter;
    private EliminarVehiculoPresenter eliminarVehiculoPresenter;
    private RegistrarVehiculoPresenter registrarVehiculoPresenter;
    private VehiculoAdaptador vehiculoAdaptador;
    private Vehiculos vehiculos;
    boolean action = true;
    boolean opcion;
    String usuario;

    private ContrasenaPresenter contrasenaPresenter;
    private static final String TAG = Perfil.class.getName();
    /**
     * Para obtener el user ID y el access Token
     */
    private AccessToken accessToken;

    /**
     * El rastreador del perfil de Facebook
     */
    private ProfileTracker profileTracker;
    /**
     * Created in onCreate before the layout is set.
     */
    private CallbackManager callbackManager;
    /**
     * Holds whichever form dialog is currently open (add, edit vehicle, edit profile, password);
     * cancel buttons and the result callbacks dismiss through this field, so each dialog must be
     * stored here before it is shown.
     */
    private AlertDialog dialogRezice;
    /**
     * Replaced by every mostrarDialog call and dismissed by the vehicle result callbacks.
     */
    private ProgressDialog progress;
    /**
     * Profile values loaded from the "datosUsuario" preferences in onCreate, with "" when a key is
     * missing; urlFotoUsuario is built from idUsuario rather than read.
     */
    private String nombre, apellido, celular, correo, seleccionCorreo, urlFotoUsuario, fotoFacebook, cedula;
    /**
     * cantidadVehiculos is the size of the list a tapped row belonged to, used after a delete to
     * tell whether the list is now empty; banderaIni comes from key "login" of "banderaInicio" and
     * idCiudad from the launching intent.
     */
    private int cantidadVehiculos, idUsuario, banderaIni, idCiudad;
    private SubirImagenPerfilPresenter subirImagenPerfilPresenter;
    /**
     * Last vehicle list received in respuesta; dialogAgregar searches it to reject a plate that is
     * already registered.
     */
    private List<Vehiculos> listaVehiculos;

    /**
     * The two request codes are final instance fields with no initializer, so they can only be
     * assigned here: 100 for the gallery pick and 200 for the camera capture.
     */
    public Perfil() {
        REQUEST_CODE_FROM_GALLERY = 100;
        REQUEST_CODE_CLICK_IMAGE = 200;
    }

    /**
     * Sets up the screen in a fixed order: layout and view binding first, then toolbar, image
     * helpers and presenters, then user data from preferences, then the async balance and vehicle
     * requests whose answers arrive in consultarSaldo and respuesta.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callbackManager = CallbackManager.Factory.create();
        setContentView(R.layout.activity_perfil);
        // Must follow setContentView, because ButterKnife looks the bound views up in the inflated
        // layout.
        ButterKnife.bind(this);
        // Theme passed to Account Kit's ThemeUIManager when a login is configured.
        selectedThemeId = R.style.AppLoginTheme_Blue;

        // Current Facebook SDK token, or null when no Facebook session exists.
        accessToken = AccessToken.getCurrentAccessToken();


        toolbar.setTitle("Mi perfil");
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar has just installed the
        // toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        imageLoadingUtils = new ImageLoadingUtils(this);
        // Capacity is 60 MiB (62,914,560) because sizeOf counts bytes instead of entries; a 1000 x
        // 1000 ARGB_8888 bitmap takes 4,000,000 bytes, so about 15 of them fit before the least
        // recently used is evicted.
        memoryCache = new LruCache<String, Bitmap>(60 * 1024 * 1024) {
            @SuppressLint("NewApi")
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {

                // getByteCount reports the bitmap's pixel memory, which is what the cache limit is
                // measured in.
                return bitmap.getByteCount();
            }
        };
        saldoPresenter = new SaldoPresenter(this);
        vehiculosPresenter = new VehiculosPresenter(this);
        eliminarVehiculoPresenter = new EliminarVehiculoPresenter(this);
        registrarVehiculoPresenter = new RegistrarVehiculoPresenter(this);
        contrasenaPresenter = new ContrasenaPresenter(this);
        subirImagenPerfilPresenter = new SubirImagenPerfilPresenter(this);
        listaVehiculos = new ArrayList<>();

        // Missing keys fall back to "" for strings and 0 for idUsuario.
        SharedPreferences prefs = Perfil.this.
                getSharedPreferences("datosUsuario", Context.MODE_PRIVATE);
        nombre = prefs.getString("nombre", "");
        apellido = prefs.getString("apellido", "");
        celular = prefs.getString("celular", "");
        correo = prefs.getString("correo", "");
        idUsuario = prefs.getInt("idUsuario", 0);
        fotoFacebook = prefs.getString("fotoFacebook","");
        cedula = prefs.getString("cedula", "");

        SharedPreferences pref = getSharedPreferences("banderaInicio", Context.MODE_PRIVATE);
        banderaIni = pref.getInt("login", 0);

        // The launching intent must carry an extras bundle; a bundle without "idCiudad" gives 0.
        idCiudad = getIntent().getExtras().getInt("idCiudad");
        // Asynchronous; the result is shown by consultarSaldo.
        saldoPresenter.saldoUsuario(idUsuario, idCiudad);
        // Flag value 2 hides the edit controls; any other value shows them.
        if (banderaIni==2){
            contEditar.setVisibility(View.GONE);
        }else{
            contEditar.setVisibility(View.VISIBLE);
        }
        // Built by concatenation, so it is never null or empty; for idUsuario 42 it ends in
        // "/u/img/foto-perfil/42.PNG". With banderaIni 1 the server photo is therefore the branch
        // taken.
        urlFotoUsuario = VariablesGlobales.urlFotosPerfil + "/u/img/foto-perfil/" + idUsuario + ".PNG";
        if (banderaIni==1){
            if (urlFotoUsuario != null){
                if (!urlFotoUsuario.isEmpty()){
                    cargarImagen(fotoUsuario, urlFotoUsuario);
                }else {
                    cargarImagen(fotoUsuario, fotoFacebook);
                }
            }

        }else{
            // For any flag other than 1 the stored Facebook photo is preferred, falling back to
            // the server URL when it is empty.
            if (fotoFacebook != null){
                if (!fotoFacebook.isEmpty()){
                    cargarImagen(fotoUsuario, fotoFacebook);
                }else{
                    cargarImagen(fotoUsuario, urlFotoUsuario);
                }
            }

        }

        txtNombreUsuario.setText(nombre + " " + apellido);
        txtCelularUsuario.setText(celular);
        txtCorreoUsuario.setText(correo);

        // The layout manager is set before respuesta attaches an adapter, as RecyclerView needs
        // one to lay out rows.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        listVehiculos.setLayoutManager(layoutManager);
        // Stays visible until respuesta hides it, even when the list is empty.
        contprogres.setVisibility(View.VISIBLE);
        vehiculosPresenter.listVehiculos(idUsuario);

    }

    /**
     * Loads a URL into the photo view with Universal Image Loader, disk caching off and RGB_565
     * decoding (2 bytes per pixel instead of 4 for ARGB_8888).
     */
    private void cargarImagen(ImageView foto, String url) {
        DisplayImageOptions options;
        options = new DisplayImageOptions.Builder()
                .cacheOnDisk(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        imageLoader.displayImage(url, foto, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                // Sets the result on fotoUsuario rather than on the foto argument; every call in
                // this class passes fotoUsuario, so both are the same view.
                fotoUsuario.setImageBitmap(loadedImage);
            }
        });
    }

    /**
     * Colours the balance by amount: above 1 green, from 0.5 to 1 inclusive orange, anything lower
     * (negatives included) colorbtn. For example 1.00 is orange, 1.01 green, 0.49 colorbtn. A null
     * result or a result without a user leaves the view untouched.
     */
    @Override
    public void consultarSaldo(Saldo saldo) {
        if (saldo == null) {
            return;
        }

        if (saldo.getUsuario() != null) {
            double saldoUsuario = saldo.getUsuario().getSaldo();
            if (saldoUsuario > 1) {
                // String.format uses the default locale, so a Spanish locale prints 2.5 as "$
                // 2,50".
                txtSaldoUsuario.setText("$ " + String.format("%.2f", saldoUsuario));
                txtSaldoUsuario.setTextColor(getResources().getColor(R.color.mapboxGreen));
            } else if (saldoUsuario >= 0.5 && saldoUsuario <= 1) {
                txtSaldoUsuario.setText("$ " + String.format("%.2f", saldoUsuario));
                txtSaldoUsuario.setTextColor(getResources().getColor(R.color.orange));
            } else {
                txtSaldoUsuario.setText("$ " + String.format("%.2f", saldoUsuario));
                txtSaldoUsuario.setTextColor(getResources().getColor(R.color.colorbtn));
            }

        }
    }

    /**
     * Result of the add-vehicle request. A null answer only closes the progress dialog, leaving
     * the add form open so the user can retry; a message means success, so the form closes and the
     * list is fetched again.
     */
    @Override
    public void registrarVehiculo(String RegistrarVehiculo) {
        if (RegistrarVehiculo == null) {
            progress.dismiss();
            return;
        }

        if (RegistrarVehiculo != null) {
            listVehiculos.setVisibility(View.VISIBLE);
            progress.dismiss();
            dialogRezice.dismiss();
            // Refetch so listaVehiculos and the adapter include the new plate before another add
            // is checked for duplicates.
            vehiculosPresenter.listVehiculos(idUsuario);

            Toast.makeText(this, RegistrarVehiculo, Toast.LENGTH_SHORT).show();
        } else {
            progress.dismiss();
            dialogRezice.dismiss();

            Toast.makeText(this, RegistrarVehiculo, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Replaces the stored list and builds a new adapter whose row clicks open the edit/delete menu
     * for that vehicle. The click listener captures this response, so cantidadVehiculos is set to
     * the size of the list the tapped row came from.
     */
    @Override
    public void respuesta(final LVehiculos vehiculos) {
        if (vehiculos == null) {
            return;
        }

        listaVehiculos = vehiculos.getlV();
        vehiculoAdaptador = new VehiculoAdaptador(vehiculos.getlV(), new VehiculoAdaptador.OnClicklistener() {
            @Override
            public void onClic(Vehiculos vehiculo) {
                cantidadVehiculos = vehiculos.getlV().size();
                opcionesVehiculo(idUsuario, vehiculo.getPlaca(), vehiculo.getColor(), vehiculo.getAlias());

            }
        });
        // With zero vehicles the adapter is not attached and the empty message is shown instead.
        if (vehiculos.getlV().size() == 0) {
            contprogres.setVisibility(View.GONE);
            mensaje.setVisibility(View.VISIBLE);
        } else {
            contprogres.setVisibility(View.GONE);
            mensaje.setVisibility(View.GONE);
            listVehiculos.setAdapter(vehiculoAdaptador);
        }

    }

    /**
     * Two-item menu: index 0 opens the edit form in dialogRezice, index 1 asks for delete
     * confirmation.
     */
    private void opcionesVehiculo(final int idUsuario, final String placa, final String color, final String alias) {
        final CharSequence[] option = new CharSequence[]{"Editar vehículo", "Eliminar vehiculo"};

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Opciones");
        builder.setItems(option, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // option holds the same string literals compared here, and Java interns identical
                // literals, so the reference comparison matches the tapped item.
                if (option[which] == "Editar vehículo") {
                    dialogRezice = dialogEditar(idUsuario, placa, color, alias);
                    dialogRezice.show();
                } else if (option[which] == "Eliminar vehiculo") {
                    preguntaEliminar(idUsuario, placa);
                } else {
                    dialog.dismiss();
                }
            }
        });
        builder.show();

    }

    /**
     * Does nothing when idUsuario is 0 or the plate is null. On confirm it shows the progress
     * dialog before calling the presenter, since respuestaEliminarVehiculo dismisses that dialog.
     */
    private void preguntaEliminar(final int idUsuario, final String placa) {
        if (idUsuario != 0 && placa != null) {
            new AlertDialog.Builder(this)
                    .setMessage("Desea eliminar el vehículo")
                    .setTitle("AVISO")
                    .setPositiveButton("ACEPTAR", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mostrarDialog("Eliminando....");
                            eliminarVehiculoPresenter.eliminarVehiculo(idUsuario, placa);
                            dialog.cancel();
                        }
                    })
                    .setNegativeButton("CANCELAR", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    })
                    .show();
        }
    }

    /**
     * Builds the edit-vehicle form: the current plate, colour and alias are prefilled and a new
     * plate is typed in. Checks run in order and the first failure shows a toast; a new plate must
     * exceed 6 trimmed characters, so "ABC1234" passes and "ABC123" does not. The presenter
     * receives id, old plate, alias, new plate, colour in that order, and respuestaEditarVehiculo
     * reports the result. The dialog is not cancelable, so only its buttons close it.
     */
    public AlertDialog dialogEditar(final int idUsuario, final String placa, final String color, final String alias) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        LayoutInflater inflater = getLayoutInflater();
        View cajaDeDialogo = inflater.inflate(R.layout.dialog_editar_vehiculo, null);
        Button btnAceptar = cajaDeDialogo.findViewById(R.id.btn_aceptar);
        Button btnCancelar = cajaDeDialogo.findViewById(R.id.btn_cancelar);
        final EditText txtPlaca = cajaDeDialogo.findViewById(R.id.txt_placa_vehiculo);
        final EditText txtNewPlaca = cajaDeDialogo.findViewById(R.id.txt_placaNew_vehiculo);
        final EditText txtColor = cajaDeDialogo.findViewById(R.id.txt_color_vehiculo);
        final EditText txtAlias = cajaDeDialogo.findViewById(R.id.txt_alias);
        // The capital-characters flag asks the soft keyboard for upper case; the text is not
        // upper-cased before it is sent.
        txtNewPlaca.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        txtColor.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        activar2(txtNewPlaca);

        txtPlaca.setText(placa);
        txtColor.setText(color);
        txtAlias.setText(alias);

        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (txtNewPlaca.getText().toString().trim().isEmpty()) {
                    Toast.makeText(Perfil.this, "Ingrese la nueva placa del vehículo", Toast.LENGTH_SHORT).show();
                } else if (txtNewPlaca.getText().toString().trim().length() <= 6) {
                    Toast.makeText(Perfil.this, "Verifique la placa del vehiculo ingresada", Toast.LENGTH_SHORT).show();
                } else if (txtColor.getText().toString().trim().isEmpty()) {
                    Toast.makeText(Perfil.this, "Ingrese el color del vehículo", Toast.LENGTH_SHORT).show();
                } else if (txtAlias.getText().toString().trim().isEmpty()) {
                    Toast.makeText(Perfil.this, "Ingrese el alias del vehículo", Toast.LENGTH_SHORT).show();
                } else {
                    // Progress is shown first because respuestaEditarVehiculo dismisses it.
                    mostrarDialog("Guardando...");
                    eliminarVehiculoPresenter.editarVehiculo(idUsuario, txtPlaca.getText().toString().trim(),
                            txtAlias.getText().toString().trim(),
                            txtNewPlaca.getText().toString().trim(),
                            txtColor.getText().toString().trim());
                }
            }
        });
        btnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works only because the caller stored this dialog in dialogRezice before showing
                // it.
                dialogRezice.dismiss();
            }
        });

        builder.setView(cajaDeDialogo);
        return builder.create();
    }

    /**
     * Builds the add-vehicle form with the same validation as the edit form. A plate already in
     * listaVehiculos is rejected locally; otherwise the plate is upper-cased and sent together
     * with id, alias and colour, and registrarVehiculo gets the answer.
     */
    public AlertDialog dialogAgregar() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        LayoutInflater inflater = getLayoutInflater();
        View cajaDeDialogo = inflater.inflate(R.layout.dialog_agregar_vehiculo, null);
        Button btnAceptar = cajaDeDialogo.findViewById(R.id.btn_aceptar);
        Button btnCancelar = cajaDeDialogo.findViewById(R.id.btn_cancelar);

        final EditText txtPlaca = cajaDeDialogo.findViewById(R.id.txt_placa_vehiculo);
        final EditText txtColor = cajaDeDialogo.findViewById(R.id.txt_color_vehiculo);
        final EditText txtAlias = cajaDeDialogo.findViewById(R.id.txt_alias);


        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (txtPlaca.getText().toString().trim().isEmpty()) {
                    Toast.makeText(Perfil.this, "Ingrese la placa del vehículo", Toast.LENGTH_SHORT).show();
                } else if (txtPlaca.getText().toString().trim().length() <= 6) {
                    Toast.makeText(Perfil.this, "Verifique la placa del vehiculo ingresada", Toast.LENGTH_SHORT).show();
                } else if (txtColor.getText().toString().trim().isEmpty()) {
                    Toast.makeText(Perfil.this, "Ingrese el color del vehículo", Toast.LENGTH_SHORT).show();
                } else if (txtAlias.getText().toString().trim().isEmpty()) {
                    Toast.makeText(Perfil.this, "Ingrese el alias del vehículo", Toast.LENGTH_SHORT).show();
                } else {
                    // With no known vehicles the duplicate search is skipped; the request is the
                    // same as in the final branch.
                    if (listaVehiculos.size() == 0) {
                        mostrarDialog("Guardando...");
                        registrarVehiculoPresenter.registrarVehiculo(
                                idUsuario,
                                txtAlias.getText().toString().trim(),
                                txtPlaca.getText().toString().trim().toUpperCase(),
                                txtColor.getText().toString().trim(), 1);
                    } else if (isExist(listaVehiculos, txtPlaca.getText().toString().trim())) {
                        Toast.makeText(Perfil.this, "El vehículo ya ha sido registrado anteriormente", Toast.LENGTH_SHORT).show();
                    } else {
                        mostrarDialog("Guardando...");
                        registrarVehiculoPresenter.registrarVehiculo(
                                idUsuario,
                                txtAlias.getText().toString().trim(),
                                txtPlaca.getText().toString().trim().toUpperCase(),
                                txtColor.getText().toString().trim(), 1);
                    }
                }
            }
        });
        btnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogRezice.dismiss();
            }
        });

        builder.setView(cajaDeDialogo);
        return builder.create();
    }

    /**
     * Linear scan returning true on the first vehicle whose plate equals the given text exactly
     * (case-sensitive); an empty list gives false. Calling equals on the argument keeps a null
     * stored plate from throwing.
     */
    private boolean isExist(List<Vehiculos> listaVehiculos, String placaVehiculo) {

        for (Vehiculos vehiculo : listaVehiculos) {
            if (placaVehiculo.equals(vehiculo.getPlaca())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the profile editor. The edit fields are kept in instance fields, not locals, because
     * the Account Kit callback in onActivityResult and respuestaEditarUsuario read them after this
     * method returns. Tapping email or phone marks which field to fill and starts a verified login
     * instead of typing. Validation stops at the first failure; on success editarUsuario is called
     * and respuestaEditarUsuario handles the answer.
     */
    public AlertDialog dialogEditarUsuario() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        LayoutInflater inflater = getLayoutInflater();
        View cajaDeDialogo = inflater.inflate(R.layout.dialog_editar_usuario, null);
        Button btnAceptar = cajaDeDialogo.findViewById(R.id.btn_aceptar);
        Button btnCancelar = cajaDeDialogo.findViewById(R.id.btn_cancelar);
        editNombre = cajaDeDialogo.findViewById(R.id.edit_name);
        editApellido = cajaDeDialogo.findViewById(R.id.edit_apellido);
        editCedula = cajaDeDialogo.findViewById(R.id.edit_identifique);
        editCelular = cajaDeDialogo.findViewById(R.id.edit_telephone);
        editEmail = cajaDeDialogo.findViewById(R.id.edit_email);
        Button btnHabCo = cajaDeDialogo.findViewById(R.id.btnHabCorreo);
        editNombre.setText(nombre);
        editApellido.setText(apellido);
        editCedula.setText(cedula);
        editCelular.setText(celular);
        editEmail.setText(correo);
        editEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flag read by the Account Kit callback to decide which field receives the
                // verified value; it is reset to 0 after filling.
                auxEmail = 1;
                onLoginEmail();
            }
        });
        editCelular.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                auxPhone = 1;
                onLoginPhone();
            }
        });
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editNombre.getText().toString().trim().isEmpty()) {
                    Toast.makeText(Perfil.this, "Ingrese su nombre", Toast.LENGTH_SHORT).show();
                }else if (editApellido.getText().toString().trim().isEmpty()) {
                    Toast.makeText(Perfil.this, "Ingrese su apellido", Toast.LENGTH_SHORT).show();
                }else if(editCedula.getText().toString().trim().isEmpty()){
                    Toast.makeText(Perfil.this, "Ingrese su cédula", Toast.LENGTH_SHORT).show();
                }else if(!verificarCedula(editCedula.getText().toString().trim())){
                    Toast.makeText(Perfil.this, "El número de cédula ingresado es incorrecta", Toast.LENGTH_SHORT).show();
                }else if (editCelular.getText().toString().trim().isEmpty()) {
                    Toast.makeText(Perfil.this, "Ingrese su número de celular", Toast.LENGTH_SHORT).show();
                } else if (editEmail.getText().toString().trim().isEmpty()) {
                    Toast.makeText(Perfil.this, "Ingrese su correo", Toast.LENGTH_SHORT).show();
                } else if (!correovalido(editEmail.getText().toString().trim())) {
                    Toast.makeText(Perfil.this, "El correo ingresado es incorrecto", Toast.LENGTH_SHORT).show();
                } else{

                    contrasenaPresenter.editarUsuario(idUsuario,
                            editCelular.getText().toString().trim(),
                            editEmail.getText().toString().trim(),
                            editNombre.getText().toString().trim(),
                            editApellido.getText().toString().trim(),
                            editCedula.getText().toString().trim());
                }
            }
        });
        btnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogRezice.dismiss();
            }
        });

        builder.setView(cajaDeDialogo);
        return builder.create();


    }

    /**
     * Posts to the UI thread, so it can be called from any thread; when already on it the block
     * runs at once. A new non-cancelable ProgressDialog replaces the one held in progress each
     * time.
     */
    @Override
    public void mostrarDialog(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progress = new ProgressDialog(Perfil.this);
                progress.setMessage(msg);
                progress.setIndeterminate(false);
                progress.setCancelable(false);
                progress.show();
            }
        });

    }

    /**
     * Builds the change-password form. The checkbox switches both fields between visible and
     * masked text, moving the cursor back to the end after each input type change. The request is
     * sent only when both fields are filled, equal after trimming and the device is online; it
     * carries the value MD5 returns for the trimmed password, and respuestaContrasena gets the
     * answer.
     */
    public AlertDialog dialogContrasena() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        LayoutInflater inflater = getLayoutInflater();
        View cajaDeDialogo = inflater.inflate(R.layout.dialog_agregar_contrasena, null);
        Button btnAceptar = cajaDeDialogo.findViewById(R.id.btn_aceptar);
        Button btnCancelar = cajaDeDialogo.findViewById(R.id.btn_cancelar);
        final EditText txtContrasena = cajaDeDialogo.findViewById(R.id.txt_contrasena);
        final EditText txtVerificarContrasena = cajaDeDialogo.findViewById(R.id.txt_verificarContrasena);
        CheckBox mostrarContrasena = cajaDeDialogo.findViewById(R.id.ch_clave);


        mostrarContrasena.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    txtContrasena.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    txtContrasena.setSelection(txtContrasena.getText().length());
                    txtVerificarContrasena.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    txtVerificarContrasena.setSelection(txtVerificarContrasena.getText().length());
                } else {
                    txtContrasena.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    txtContrasena.setSelection(txtContrasena.getText().length());
                    txtVerificarContrasena.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    txtVerificarContrasena.setSelection(txtVerificarContrasena.getText().length());
                }
            }
        });
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (txtContrasena.getText().toString().trim().isEmpty()) {
                    Toast.makeText(Perfil.this, "Ingrese la nueva contraseña", Toast.LENGTH_SHORT).show();
                } else if (txtVerificarContrasena.getText().toString().trim().isEmpty()) {
                    Toast.makeText(Perfil.this, "Ingrese la verificación de la contraseña", Toast.LENGTH_SHORT).show();
                } else if (!txtVerificarContrasena.getText().toString().trim().equals(txtContrasena.getText().toString().trim())) {
                    Toast.makeText(Perfil.this, "La verificación de contraseña no coincide", Toast.LENGTH_SHORT).show();
                } else {
                    boolean conected = ConnectivityReceiver.isConnected();
                    // When offline the click does nothing and shows no message.
                    if (conected) {

                        contrasenaPresenter.contrasenaUsuario(idUsuario,
                                MD5(txtContrasena.getText().toString().trim()));
                    }
                }
            }
        });
        btnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogRezice.dismiss();
            }
        });

        builder.setView(cajaDeDialogo);
        return builder.create();

    }

    /**
     * Login callbacks are required by OnComunicationLogin and have no effect on this screen.
     */
    @Override
    public void ingresarLogin(LoginUsuario response) {

    }

    @Override
    public void recuperarContrasenia(LoginUsuario response) {

    }

    @Override
    public void ingresarLoginFacebook(LoginUsuario response) {

    }

    @OnClick({R.id.btn_recargar, R.id.btnCancelar, R.id.btn_agregar, R.id.editFoto, R.id.btnContrasena})
    @Optional
    public void onClick(View view) {
        boolean conect = ConnectivityReceiver.isConnected();
        switch (view.getId()) {
            case R.id.btn_recargar:
                startActivity(new Intent(this, Recargar.class));
                break;
            // Cancelling a photo change reloads the current photo, online only, with the same
            // preference as onCreate, then hides the button container.
            case R.id.btnCancelar:
                if (btnCancelar!=null){
                    btnCancelar.startAnimation(AnimationUtils.loadAnimation(this, R.anim.clic_anim_menu));
                }
                if (conect){
                    if (banderaIni==1){
                        if (!urlFotoUsuario.isEmpty()){
                            cargarImagen(fotoUsuario, urlFotoUsuario);
                        }else{
                            cargarImagen(fotoUsuario, fotoFacebook);
                        }

                    }else {
                        if (!fotoFacebook.isEmpty()){
                            cargarImagen(fotoUsuario, fotoFacebook);
                        }else {
                            cargarImagen(fotoUsuario, urlFotoUsuario);
                        }
                    }
                }

                contBnt.setVisibility(View.GONE);
                break;
            // The add form opens only when online; offline the tap is ignored.
            case R.id.btn_agregar:
                 if (conect){
                     dialogRezice = dialogAgregar();
                     dialogRezice.show();
                 }
                break;
            case R.id.editFoto:
                if (conect){
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Opciones");
                    builder.setItems(optionEdit, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Index order follows optionEdit: 0 is the camera, 1 the gallery.
                            switch (which) {
                                case 0:
                                    abrirCamara();

                                    break;
                                case 1:
                                    cargarImagenGaleria();
                                    break;
                            }
                        }
                    });
                    builder.create().show();
                }



                break;
        }

    }

    /**
     * Without the camera permission it only requests it; onRequestPermissionsResult calls this
     * method again when granted. Otherwise it creates the target file, whose name createImageFile
     * stores in resultado, and starts the capture with REQUEST_CODE_CLICK_IMAGE. Nothing happens
     * when no app handles the capture intent.
     */
    public void abrirCamara() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    REQUEST_PERMISSION_CAMARA);
        } else {

            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                photoFile = null;
                try {
                    photoFile = createImageFile();
                } catch (IOException ex) {
                    Log.e("ex", ex.getLocalizedMessage());
                }
                if (photoFile != null) {
                    // From API 21 the file is shared through a content URI, whose authority must
                    // match the FileProvider declared for the app; older versions pass a plain
                    // file URI.
                    if (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT) {
                        photoUriDomicilio = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photoFile);
                    } else {
                        photoUriDomicilio = Uri.fromFile(photoFile);
                    }
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUriDomicilio);
                }
                startActivityForResult(takePictureIntent, REQUEST_CODE_CLICK_IMAGE);
            }
        }
    }

    /**
     * From API 23 the read-storage permission is checked first, and the method returns after
     * requesting it; onRequestPermissionsResult calls it again on grant.
     */
    private void cargarImagenGaleria() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION_GALERIA);
                return;
            }
        }
        // Tells the compression task to write to a new private file instead of overwriting the
        // picked image.
        tipoFoto = true;

        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQUEST_CODE_FROM_GALLERY);
    }

    /**
     * createTempFile inserts random digits between prefix and suffix, giving names such as
     * idSimert123456789.jpg. Only the name is kept in resultado, and onActivityResult rebuilds the
     * full path from it in the same directory.
     */
    public File createImageFile() throws IOException {
        File image = File.createTempFile("idSimert", ".jpg", getExternalFilesDir(Environment.DIRECTORY_PICTURES + "/SimertCliente"));
        resultado = image.getName();

        return image;
    }

    /**
     * Scales a bitmap to the given size with independent horizontal and vertical factors: 800 x
     * 600 to 400 x 300 gives 0.5 and 0.5. Filtering is on, so scaling is smooth.
     */
    public Bitmap resizeImage(Bitmap bitmapT, int newWidth, int newHeight) {
        Bitmap bitmap = bitmapT;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scaleWidht = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidht, scaleHeight);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

        return bitmap;
    }


    /**
     * Builds the photo preview. bitmapGlobal must already hold the decoded image, as set by the
     * compression task before it calls this. Sending uploads the user id, the compressed file path
     * and bitmapGlobal, and respuestaSubir closes the dialog. Cancel dismisses through
     * alertDialog, which onPostExecute sets to this dialog before showing it.
     */
    public AlertDialog cargarImagenEnviar(final String imgDireccion) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        LayoutInflater inflater = getLayoutInflater();
        View cajaDeDialogo = inflater.inflate(R.layout.dialog_imagen, null);

        final Button btnAceptar = cajaDeDialogo.findViewById(R.id.btn_enviar);
        Button btnCancelar = cajaDeDialogo.findViewById(R.id.btn_cancelar);
        final ImageView imgFoto = cajaDeDialogo.findViewById(R.id.img_foto);

        // Called with the bitmap's own size, so both factors are 1 and the image keeps its
        // dimensions.
        bitmapGlobal = resizeImage(bitmapGlobal, bitmapGlobal.getWidth(), bitmapGlobal.getHeight());
        imgFoto.setImageBitmap(resizeImage(bitmapGlobal, bitmapGlobal.getWidth(), bitmapGlobal.getHeight()));


        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnAceptar.startAnimation(AnimationUtils.loadAnimation(Perfil.this, R.anim.clic_anim_menu));
                subirImagenPerfilPresenter.subirFotoUsuario(idUsuario, imgDireccion, bitmapGlobal);
            }
        });

        btnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });


        builder.setView(cajaDeDialogo);

        return builder.create();
    }

    /**
     * Menu that opens either the profile editor or the password form, storing it in dialogRezice
     * so its cancel button and result callback can dismiss it.
     */
    private void editarPerfil() {
        final CharSequence[] option = new CharSequence[]{"Editar perfil", "Cambiar contraseña"};

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Opciones");
        builder.setItems(option, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (option[which] == "Editar perfil") {
                    dialogRezice = dialogEditarUsuario();
                    dialogRezice.show();
                } else if (option[which] == "Cambiar contraseña") {
                    dialogRezice = dialogContrasena();
                    dialogRezice.show();
                } else {
                    dialog.dismiss();
                }
            }
        });
        builder.show();

    }

    /**
     * Progress is dismissed before the null check so the spinner closes even on failure. A count
     * of 1 means the deleted vehicle was the last: the list is cleared locally and the empty
     * message shown without a new request. Otherwise the list is fetched again; with 3 vehicles,
     * for example, a reload follows.
     */
    @Override
    public void respuestaEliminarVehiculo(String eliminarVehiculo) {
        progress.dismiss();
        if (eliminarVehiculo == null) {
            return;
        }
        Toast.makeText(this, eliminarVehiculo, Toast.LENGTH_SHORT).show();
        if (cantidadVehiculos == 1) {
            listaVehiculos.clear();
            listVehiculos.setVisibility(View.GONE);
            mensaje.setVisibility(View.VISIBLE);
        } else {
            vehiculosPresenter.listVehiculos(idUsuario);
            listVehiculos.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null answer keeps the edit form open for a retry; a message closes it and refreshes the
     * list.
     */
    @Override
    public void respuestaEditarVehiculo(String editarVehiculo) {
        if (editarVehiculo == null) {
            progress.dismiss();
            return;
        }

        dialogRezice.dismiss();
        progress.dismiss();
        Toast.makeText(this, editarVehiculo, Toast.LENGTH_SHORT).show();
        vehiculosPresenter.listVehiculos(idUsuario);
    }

    private File imageFile;


    /**
     * After an upload the preview closes and the photo is reloaded from the server URL, the one
     * built in onCreate for this user.
     */
    @Override
    public void respuestaSubir(String subirImagen) {
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        Toast.makeText(this, subirImagen, Toast.LENGTH_SHORT).show();
        contBnt.setVisibility(View.GONE);
        urlFotoUsuario = VariablesGlobales.urlFotosPerfil + "/u/img/foto-perfil/" + idUsuario + ".PNG";
        cargarImagen(fotoUsuario, urlFotoUsuario);
    }

    /**
     * Opens the edit menu for profile or password.
     */
    @OnClick(R.id.btnContrasena)
    @Optional
    public void onClick() {
        editarPerfil();
    }

    /**
     * A null answer leaves the password form open.
     */
    @Override
    public void respuestaContrasena(String editarContrasena) {

        if (editarContrasena == null) {
            return;
        }
        dialogRezice.dismiss();
        Toast.makeText(this, editarContrasena, Toast.LENGTH_SHORT).show();
    }

    /**
     * The new values are read back from the dialog fields, not from the answer, and saved to
     * "datosUsuario". apply updates the in-memory preferences at once, so the restarted activity
     * reads them in onCreate; restarting with the same intent keeps the idCiudad extra.
     */
    @Override
    public void respuestaEditarUsuario(String editarUsuario) {
        if (editarUsuario == null) {
            return;
        }
        SharedPreferences prefs = getApplicationContext().getSharedPreferences(
                "datosUsuario", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("nombre", editNombre.getText().toString().trim());
        editor.putString("apellido", editApellido.getText().toString().trim());
        editor.putString("celular", editCelular.getText().toString().trim());
        editor.putString("correo", editEmail.getText().toString().trim());
        editor.putString("cedula", editCedula.getText().toString().trim());
        editor.apply();
        dialogRezice.dismiss();
        Toast.makeText(this, editarUsuario, Toast.LENGTH_SHORT).show();
        startActivity(getIntent());
        this.finish();
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Inner (non-static) class so it can read and write the activity's photo state: tipoFoto,
     * photoFile, bitmapGlobal, filename and resultado. fromGallery is stored, but the output
     * location is chosen from tipoFoto.
     */
    @SuppressLint("StaticFieldLeak")
    class ImageCompressionAsyncTask extends AsyncTask<String, Void, String> {

        private boolean fromGallery;

        ImageCompressionAsyncTask(boolean fromGallery) {
            this.fromGallery = fromGallery;
        }

        /**
         * Runs off the UI thread and compresses only the first path; the path it returns goes to
         * onPostExecute.
         */
        @Override
        protected String doInBackground(String... params) {
            if (params != null) {
                return compressImage(params[0]);
            } else {
                return "";
            }
        }

        /**
         * Shrinks a photo to fit 612 x 816 while keeping its aspect ratio, fixes its EXIF rotation
         * and writes it as JPEG at quality 80. Portrait 1632 x 3264 (ratio 0.5 < 0.75) scales by
         * 816 / 3264 = 0.25 to 408 x 816; landscape 2448 x 1836 (ratio 1.33 > 0.75) scales by 612
         * / 2448 = 0.25 to 612 x 459. An image already within the box keeps its size.
         */
        String compressImage(String filePath) {
            Bitmap scaledBitmap;

            BitmapFactory.Options options = new BitmapFactory.Options();

            //by setting this field as true, Bitmapfactory.decodeFile(...) will return null, but only boundary of bitmap will be decoded.
            options.inJustDecodeBounds = true;
            // Reads only the dimensions into options; no pixels are allocated.
            Bitmap bmp = BitmapFactory.decodeFile(filePath, options);

            int actualHeight = options.outHeight;
            int actualWidth = options.outWidth;

            float maxHeight = 816.0f;
            float maxWidth = 612.0f;
            float imgRatio = (float) actualWidth / actualHeight;
            float maxRatio = maxWidth / maxHeight;

            if (actualHeight > maxHeight || actualWidth > maxWidth) {
                if (imgRatio < maxRatio) {
                    imgRatio = maxHeight / actualHeight;
                    actualWidth = (int) (imgRatio * actualWidth);
                    actualHeight = (int) maxHeight;
                } else if (imgRatio > maxRatio) {
                    imgRatio = maxWidth / actualWidth;
                    actualHeight = (int) (imgRatio * actualHeight);
                    actualWidth = (int) maxWidth;
                } else {
                    // Ratio exactly 0.75, for example 3000 x 4000, fills the box at 612 x 816.
                    actualHeight = (int) maxHeight;
                    actualWidth = (int) maxWidth;

                }
            }

            // inSampleSize makes the decoder skip pixels, so the full-resolution image is never
            // held in memory; the factor comes from imageLoadingUtils for the target size.
            options.inSampleSize = imageLoadingUtils.calculateInSampleSize(options, actualWidth, actualHeight);
            options.inJustDecodeBounds = false;
            options.inDither = false;
            options.inPurgeable = true;
            options.inInputShareable = true;
            // 16 KiB scratch buffer for the decoder.
            options.inTempStorage = new byte[16 * 1024];


            try {
                bmp = BitmapFactory.decodeFile(filePath, options);
                // bitmapGlobal keeps this subsampled, unrotated decode; it is what the preview
                // shows and what is uploaded, while the scaled and rotated bitmap only goes to the
                // file.
                bitmapGlobal = bmp;

            } catch (OutOfMemoryError exception) {
                exception.printStackTrace();

            }
            try {
                // Blank canvas of exactly the target size, into which the decoded bitmap is drawn
                // scaled.
                scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError exception) {
                exception.printStackTrace();
                scaledBitmap = null;
            }

            // After the full decode, outWidth and outHeight hold the decoded, subsampled size: a
            // 1224 x 918 decode drawn into 612 x 459 gives ratios 0.5 and 0.5.
            float ratioX = actualWidth / (float) options.outWidth;
            float ratioY = actualHeight / (float) options.outHeight;
            float middleX = actualWidth / 2.0f;
            float middleY = actualHeight / 2.0f;

            Matrix scaleMatrix = new Matrix();
            scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

            Canvas canvas = new Canvas(scaledBitmap);
            canvas.setMatrix(scaleMatrix);
            // The bitmap is centred on the canvas middle, and the matrix scales it about that same
            // point so it ends up filling the canvas.
            canvas.drawBitmap(bmp, middleX - bmp.getWidth() / 2, middleY - bmp.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));


            //check the rotation of the image and display it properly
            ExifInterface exif;
            try {
                // Decoding ignores EXIF orientation, so the rotation tag is read from the source
                // file and applied here. Tags other than 90, 180 and 270 leave an identity matrix,
                // and a read error leaves the image unrotated.
                exif = new ExifInterface(filePath);

                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
                Log.d("EXIF", "Exif: " + orientation);
                Matrix matrix = new Matrix();
                if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                    matrix.postRotate(90);
                    Log.d("EXIF", "Exif: " + orientation);
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                    matrix.postRotate(180);
                    Log.d("EXIF", "Exif: " + orientation);
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                    matrix.postRotate(270);
                    Log.d("EXIF", "Exif: " + orientation);
                }
                scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0,
                        scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix,
                        true);
            } catch (IOException e) {
                e.printStackTrace();
            }

            FileOutputStream out;

            // Gallery images go to a new file in private storage; camera images overwrite the
            // captured file in place.
            if (tipoFoto) {
                filename = getFilename();
                Log.e("fileGaleria", filename);
            } else {
                filename = photoFile.getAbsolutePath();
                Log.e("fileCamara", filename);
            }

            try {
                out = new FileOutputStream(filename);

                //write the compressed bitmap at the destination specified by filename.
                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                out.close();

            } catch (IOException e) {
                e.printStackTrace();
            }
            // The path is returned even if writing failed.
            return filename;
        }

        /**
         * Builds a path like <filesDir>/SimertCliente/<millis>.jpg, creating the folder on first
         * use.
         */
        String getFilename() {
            String filepath = Perfil.this.getFilesDir().toString();
            File file = new File(filepath, "SimertCliente");
            if (!file.exists()) {
                file.mkdirs();
            }
            return file.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg";
        }

        /**
         * Runs on the UI thread: tipoFoto is reset for the next capture, the output path becomes
         * resultado, and any previous preview is replaced by a new one.
         */
        @Override
        protected void onPostExecute(String imgPath) {
            super.onPostExecute(imgPath);
            tipoFoto = false;
            resultado = imgPath;

            if (alertDialog != null) {
                alertDialog.dismiss();
            }
            if (resultado != null && !resultado.isEmpty()) {
                alertDialog = cargarImagenEnviar(resultado);
                alertDialog.show();
            }
        }
    }

    /**
     * Only RESULT_OK results are processed. A gallery pick is turned into a file path through the
     * MediaStore DATA column; a camera capture is found again from the file name createImageFile
     * saved. Both paths are handed to the compression task.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_FROM_GALLERY) {
                mImageCaptureUri = data.getData();
                String[] projection = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(mImageCaptureUri, projection, null, null, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(projection[0]);
                    resultado = cursor.getString(columnIndex);
                    new ImageCompressionAsyncTask(true).execute(resultado);
                    cursor.close();
                }

            } else if (requestCode == REQUEST_CODE_CLICK_IMAGE) {

                // Same directory createImageFile used, so this points at the captured photo.
                File file = new File(
                        this.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/" +
                                "SimertCliente" + "/" + resultado);
                if (file.getPath() != null) {
                    if (!file.getPath().isEmpty()) {
                        new ImageCompressionAsyncTask(true).execute(file.getPath());
                    } else {
                        this.finish();
                    }
                } else {
                    this.finish();
                }
            }
            // Runs for every successful result, not only the Account Kit one; a null or cancelled
            // login result is ignored.
            AccountKitLoginResult loginResult = AccountKit.loginResultWithIntent(data);
            if (loginResult == null || loginResult.wasCancelled()) {

            } else {
                final com.facebook.accountkit.AccessToken accessToken = loginResult.getAccessToken();
                loginResult.getTokenRefreshIntervalInSeconds();
                if (accessToken != null) {
                    // Asynchronous; the flags set by the profile editor choose whether the email
                    // or the phone field receives the verified value, with email checked first.
                    AccountKit.getCurrentAccount(new AccountKitCallback<Account>() {
                        @Override

                        public void onSuccess(Account account) {
                            String phoneNumberString = "";

                            if (auxEmail == 1) {
                                editEmail.setText(account.getEmail());
                                cerrarTeclado(editEmail);
                                auxEmail = 0;
                            } else if (auxPhone == 1) {
                                PhoneNumber phoneNumber = account.getPhoneNumber();
                                phoneNumberString = phoneNumber.getPhoneNumber();
                                // Concatenation binds tighter than ==, so the test compares "0" +
                                // number with null, which is false, and the field gets "0"
                                // followed by the number: 991234567 becomes 0991234567.
                                editCelular.setText("0" + phoneNumberString == null ? null : "0" + phoneNumberString);
                                cerrarTeclado(editCelular);
                                auxPhone = 0;
                            }
                        }

                        @Override
                        public void onError(AccountKitError accountKitError) {

                        }
                    });
                } else {
                    // A successful login without a token only shows an error toast.
                    Toast.makeText(this, "Error de verificación", Toast.LENGTH_SHORT).show();
                }

            }
        }
    }

    /**
     * Hides the soft keyboard opened for the given field.
     */
    public void cerrarTeclado(TextView tv){
        InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(tv.getWindowToken(), 0);
    }


    /**
     * Request code of the Account Kit activity started by onLogin.
     */
    private static final int FRAMEWORK_REQUEST_CODE = 1;
    /**
     * Each permission request takes the next code from 4000 upward, so pending requests stay apart
     * from each other and from 1001 and 1002.
     */
    private int nextPermissionsRequestCode = 4000;
    /**
     * Maps a pending permission request code to the step to run once it is granted; entries are
     * removed when answered or declined.
     */
    @SuppressLint("UseSparseArrays")
    private final Map<Integer, OnCompleteListener> permissionsListeners = new HashMap<>();

    public void onLoginEmail() {

        onLogin(LoginType.EMAIL);
    }

    public void onLoginPhone() {
        onLogin(LoginType.PHONE);
    }

    /**
     * TOKEN makes the login result carry an access token, which onActivityResult reads.
     */
    private AccountKitActivity.ResponseType getResponseType() {
        return AccountKitActivity.ResponseType.TOKEN;
    }

    /**
     * Starts a configuration for the given login type using the theme chosen in onCreate; callers
     * build it.
     */
    public AccountKitConfiguration.AccountKitConfigurationBuilder createAccountKitConfiguration(final LoginType loginType) {

        final AccountKitConfiguration.AccountKitConfigurationBuilder configurationBuilder =
                new AccountKitConfiguration.AccountKitConfigurationBuilder(loginType, getResponseType());

        // ui theming
        final ThemeUIManager themeUIManager;
        themeUIManager = new ThemeUIManager(selectedThemeId);
        configurationBuilder.setUIManager(themeUIManager);

        return configurationBuilder;
    }

    /**
     * Starts Account Kit login for email or phone, sometimes requesting a permission first.
     * Without Play Services, email login first asks for GET_ACCOUNTS, and phone login asks for
     * READ_PHONE_STATE when the configuration reads phone state. Otherwise the login starts
     * directly. The result returns to onActivityResult.
     */
    private void onLogin(final LoginType loginType) {
        // create intent
        final Intent intent = new Intent(this, AccountKitActivity.class);

        final AccountKitConfiguration configuration = createAccountKitConfiguration(loginType).build();

        intent.putExtra(AccountKitActivity.ACCOUNT_KIT_ACTIVITY_CONFIGURATION, configuration);

        // start account kit activity
        final OnCompleteListener getAccountsCompleteListener = new OnCompleteListener() {
            @Override
            public void onComplete() {
                startActivityForResult(intent, FRAMEWORK_REQUEST_CODE);
            }
        };

        final OnCompleteListener completeListener;
        switch (loginType) {
            case EMAIL:
                if (!isGooglePlayServicesAvailable()) {
                    completeListener = new OnCompleteListener() {

                        @Override
                        public void onComplete() {
                            requestPermissions(Manifest.permission.GET_ACCOUNTS,
                                    R.string.permissions_get_accounts_title,
                                    R.string.permissions_get_accounts_message,
                                    getAccountsCompleteListener);
                        }
                    };
                } else {
                    completeListener = getAccountsCompleteListener;
                }
                break;
            case PHONE:
                if (configuration.isReadPhoneStateEnabled() && !isGooglePlayServicesAvailable()) {
                    completeListener = new OnCompleteListener() {

                        @Override
                        public void onComplete() {
                            requestPermissions(Manifest.permission.READ_PHONE_STATE,
                                    R.string.permissions_read_phone_state_title,
                                    R.string.permissions_read_phone_state_message,
                                    getAccountsCompleteListener);
                        }
                    };
                } else {
                    completeListener = getAccountsCompleteListener;
                }
                break;
            default:
                completeListener = getAccountsCompleteListener;
                break;
        }

        // Starts the chain: either the login at once or the permission step that then starts it.
        completeListener.onComplete();
    }

    /**
     * True only when Play Services report SUCCESS on this device.
     */
    private boolean isGooglePlayServicesAvailable() {
        final GoogleApiAvailability availabilityManager = GoogleApiAvailability.getInstance();
        return availabilityManager.isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS;
    }

    private boolean canReadSmsWithoutPermission() {
        final GoogleApiAvailability availabilityManager = GoogleApiAvailability.getInstance();
        return availabilityManager.isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS;
    }

    /**
     * Before API 23 permissions are granted at install, so the continuation runs at once. This
     * four-argument method is separate from the framework's requestPermissions(String[], int) used
     * further down.
     */
    private void requestPermissions(
            final String permission,
            final int rationaleTitleResource,
            final int rationaleMessageResource,
            final OnCompleteListener listener) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (listener != null) {
                listener.onComplete();
            }
        } else {
            checkRequestPermissions(
                    permission,
                    rationaleTitleResource,
                    rationaleMessageResource,
                    listener);
        }
    }

    /**
     * Runs the continuation if the permission is held; otherwise stores it under a fresh request
     * code and asks, showing a rationale dialog first when the system advises one. Choosing no
     * removes the stored continuation, so the login never starts.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void checkRequestPermissions(
            final String permission,
            final int rationaleTitleResource,
            final int rationaleMessageResource,
            final OnCompleteListener listener) {
        final int permissionCheck = checkSelfPermission(permission);

        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            if (listener != null) {
                listener.onComplete();
            }
        } else {
            final int requestCode = nextPermissionsRequestCode++;
            permissionsListeners.put(requestCode, listener);
            if (shouldShowRequestPermissionRationale(permission)) {
                new AlertDialog.Builder(this)
                        .setTitle(rationaleTitleResource)
                        .setMessage(rationaleMessageResource)
                        .setPositiveButton(
                                android.R.string.yes,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialog, final int which) {
                                        requestPermissions(new String[]{permission}, requestCode);
                                    }
                                })
                        .setNegativeButton(
                                android.R.string.no,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialog, final int which) {
                                        permissionsListeners.remove(requestCode);
                                    }
                                })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            } else {
                requestPermissions(new String[]{permission}, requestCode);
            }
        }
    }

    /**
     * Each stored continuation runs at most once, since it is removed before checking, and only
     * when the first result is a grant. The gallery and camera codes then retry their action on
     * grant; a denial does nothing.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(final int requestCode, final @NonNull String[] permissions, final @NonNull int[] grantResults) {
        final OnCompleteListener listener = permissionsListeners.remove(requestCode);
        if (listener != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            listener.onComplete();
        }

        switch (requestCode) {
            case REQUEST_PERMISSION_GALERIA:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    cargarImagenGaleria();
                }
                break;
            case REQUEST_PERMISSION_CAMARA:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    abrirCamara();
                }
                break;
        }
    }


    /**
     * Set to 1 when the profile editor starts an email or phone login and back to 0 once the
     * verified value is written.
     */
    private int auxEmail = 0;
    private int auxPhone = 0;
    /**
     * Photo preview dialog, kept apart from dialogRezice so a form and the preview are tracked
     * separately.
     */
    protected AlertDialog alertDialog;
    /**
     * Path of the last compressed image.
     */
    protected String filename;
    /**
     * Shared across the photo flow: first the camera file name, or the gallery path, then the
     * compressed output path set in onPostExecute.
     */
    protected String resultado;
    private ImageLoader imageLoader;
    private TextView editEmail;
    protected ImageLoadingUtils imageLoadingUtils;
    private EditText editApellido;
    /**
     * True between a gallery pick and the end of its compression; chooses the output file.
     */
    protected boolean tipoFoto;
    @StyleRes
    private int selectedThemeId;
    /**
     * Decoded photo set by the compression task and read by the preview and the upload.
     */
    protected Bitmap bitmapGlobal;
    private EditText editNombre;
    private TextView editCelular;
    private EditText editCedula;
    protected final int REQUEST_CODE_FROM_GALLERY;
    protected final int REQUEST_CODE_CLICK_IMAGE;
    /**
     * Target file of the current camera capture; the compression task overwrites it.
     */
    protected File photoFile;

    protected LruCache<String, Bitmap> memoryCache;
    protected Uri photoUriDomicilio;
    /**
     * Item order defines the indexes in the photo menu: 0 camera, 1 gallery.
     */
    protected String[] optionEdit = {"ABRIR CÁMARA", "SELECCIONAR GALERÍA"};
    protected final static int REQUEST_PERMISSION_GALERIA = 1001;
    protected final static int REQUEST_PERMISSION_CAMARA = 1002;
    private static final int SELECT_PICTURE = 200;
    private static final int TAKE_PICTURE = 201;
    protected Uri mImageCaptureUri;
    /**
     * A lost connection shows an indefinite snackbar with green text, a restored one a long
     * snackbar with white text.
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
        }
    }

    /**
     * Registers this activity with the application so connectivity changes reach
     * onNetworkConnectionChanged.
     */
    @Override
    protected void onResume() {
        super.onResume();
        SimertAplication.getInstance().setConnectivityListener(this);
    }

    /**
     * Checks once at start; only the offline state produces a snackbar here.
     */
    @Override
    protected void onStart() {
        super.onStart();
        checkConnection();
    }

    private void checkConnection() {
        boolean isConnected = ConnectivityReceiver.isConnected();
        showSnack(isConnected);
    }

    private void showSnack(boolean isConnected) {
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
     * One-step continuation used to chain permission requests before the Account Kit login.
     */
    private interface OnCompleteListener {
        void onComplete();
    }

}
