/*
 * Runs the user's balance screen: it shows the balance and per-zone time lists for the chosen
 * city, and it takes a code to top up the balance. onCreate reads the user and city from
 * SharedPreferences, asks CiudadPresenter for the city list and SaldoPresenter for the balance,
 * then loads a profile photo. Results come back through the listener methods this activity
 * implements, which fill the views. The idCiudad field links these steps: the spinner listener
 * overwrites it, and every later balance query and redemption sends it. A redemption opens a
 * ProgressDialog through mostrarDialog before the request, and the response callback dismisses it,
 * so the dialog must exist before the response arrives.
 */
package com.solnevel.simertclienteambato.View;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.google.android.material.snackbar.Snackbar;
import com.solnevel.simertclienteambato.Adapter.TiempoAdapter;
import com.solnevel.simertclienteambato.Model.CanjearTarjeta;
import com.solnevel.simertclienteambato.Model.Ciudad;
import com.solnevel.simertclienteambato.Model.LCiudades;
import com.solnevel.simertclienteambato.Model.LoginUsuario;
import com.solnevel.simertclienteambato.Model.Saldo;
import com.solnevel.simertclienteambato.Model.SaldoCanjear;
import com.solnevel.simertclienteambato.Presenter.CanjearTarjetaPresenter;
import com.solnevel.simertclienteambato.Presenter.CiudadPresenter;
import com.solnevel.simertclienteambato.Presenter.RecargarPresenter;
import com.solnevel.simertclienteambato.Presenter.SaldoCanjearPresenter;
import com.solnevel.simertclienteambato.Presenter.SaldoPresenter;
import com.solnevel.simertclienteambato.R;
import com.solnevel.simertclienteambato.Servicio.OnComunicacionCajearTarjeta;
import com.solnevel.simertclienteambato.Servicio.OnComunicacionCiudad;
import com.solnevel.simertclienteambato.Servicio.OnComunicationLogin;
import com.solnevel.simertclienteambato.Servicio.OnComunicationSaldoCanje;
import com.solnevel.simertclienteambato.Servicio.RecargaSaldo;
import com.solnevel.simertclienteambato.SimertAplication;
import com.solnevel.simertclienteambato.Util.ConnectivityReceiver;
import com.solnevel.simertclienteambato.Util.ExpandAndCollapseViewUtil;
import com.solnevel.simertclienteambato.Util.Function;
import com.solnevel.simertclienteambato.Util.VariablesGlobales;
import com.solnevel.simertclienteambato.View.Tarjeta.SeleccionFormaPago;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class Recargar extends Function implements AdapterView.OnItemSelectedListener,
        OnComunicationLogin,
        RecargaSaldo,
        OnComunicationSaldoCanje,
        OnComunicacionCajearTarjeta,
        ConnectivityReceiver.ConnectivityReceiverListener,
        OnComunicacionCiudad {
    /**
     * Milliseconds used both for expanding or collapsing the detail panels and for rotating their
     * arrow icons, so the two animations end together.
     */
    private static final int DURATION = 250;
    /**
     * Null until respuestaListaCiudad gets a response with en == 1; its order matches the spinner
     * entries, so a spinner position indexes straight into it.
     */
    List<Ciudad> listaCiudad;
    SaldoPresenter saldoPresenter;
    protected RecargarPresenter recargdarPresenter;
    protected SaldoCanjearPresenter saldoCanjearPresenter;
    private CanjearTarjetaPresenter canjearTarjetaPresenter;
    private CiudadPresenter ciudadPresenter;
    private TiempoAdapter tiempoAdapter;
    private Saldo saldo;
    private ProgressDialog progress;
    /**
     * Starts from the "datosCiudad" preference (0 if absent) and is replaced by each spinner
     * selection; each balance query and code redemption sends the current value.
     */
    private int idCiudad;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.txtNombre_usuario)
    TextView txtNombreUsuario;
    @BindView(R.id.txtSaldo_usuario)
    TextView txtSaldoUsuario;
    @BindView(R.id.list_zonaA)
    RecyclerView listZonaA;
    @BindView(R.id.imageViewExpand)
    ImageView imageViewExpand;
    @BindView(R.id.imageViewExpand2)
    ImageView imageViewExpand2;
    @BindView(R.id.list_zonaB)
    RecyclerView listZonaB;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.txtCodigo)
    EditText txtCodigo;
    @BindView(R.id.txtMensaje)
    TextView txtMensaje;
    @BindView(R.id.btn_canjear)
    Button btnCanjear;
    @BindView(R.id.fotoUsuario)
    ImageView fotoUsuario;
    @BindView(R.id.main_content)
    CoordinatorLayout mainContent;
    @BindView(R.id.btn_comprar_saldo)
    Button btnComprarSaldo;
    @BindView(R.id.sppinerCiudad)
    Spinner sppinerCiudad;
    @BindView(R.id.contCanjear)
    LinearLayout contCanjear;
    private ViewGroup linearLayoutDetails;
    private ViewGroup linearLayoutDetails2;
    private String nombre;
    private String apellido;
    private int idUsuario;
    private String fotoFacebook;
    private String urlFotoUsuario;
    private ImageLoader imageLoader;
    /**
     * Stored "login" flag from the "banderaInicio" preferences; a value of 1 makes the server
     * photo win over the Facebook photo in onCreate.
     */
    private int banderaIni;
    private int idCiudadSeleccion;
    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recargar);
        ButterKnife.bind(this);
        toolbar.setTitle("Mi Saldo");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        listZonaA.setLayoutManager(mLayoutManager);
        RecyclerView.LayoutManager  mLayoutManager2 = new LinearLayoutManager(this);
        listZonaB.setLayoutManager(mLayoutManager2);
        linearLayoutDetails = findViewById(R.id.linearLayoutDetails);
        linearLayoutDetails2 = findViewById(R.id.linearLayoutDetails2);
        // Kept non-focusable so the field does not take focus when the screen opens; the click
        // listener below switches on focus in touch mode on the first tap.
        txtCodigo.setFocusable(false);
        saldoPresenter = new SaldoPresenter(this);
        recargdarPresenter = new RecargarPresenter(this);
        saldoCanjearPresenter = new SaldoCanjearPresenter(this);
        ciudadPresenter = new CiudadPresenter(this);
        canjearTarjetaPresenter =new CanjearTarjetaPresenter(this);
        saldo = new Saldo();

        SharedPreferences preferences = getSharedPreferences("datosUsuario", Context.MODE_PRIVATE);
        nombre = preferences.getString("nombre", "");
        apellido = preferences.getString("apellido", "");
        // 0 is used when no user id was stored, and that 0 is then sent in the city, balance and
        // photo requests.
        idUsuario = preferences.getInt("idUsuario", 0);
        fotoFacebook = preferences.getString("fotoFacebook", "");
        txtNombreUsuario.setText(nombre + " " + apellido);
        SharedPreferences prefer = getSharedPreferences("banderaInicio", Context.MODE_PRIVATE);
        banderaIni = prefer.getInt("login", 0);
        SharedPreferences prefers = getSharedPreferences("datosCiudad", Context.MODE_PRIVATE);
        idCiudad = prefers.getInt("idCiudad",0);
        // The city list is requested before anything else; its reply fills the spinner, and
        // selecting an entry triggers a fresh balance query for that city.
        ciudadPresenter.listaCiudades(idUsuario);
        // Plain concatenation never yields null or an empty string; for idUsuario 42 it ends in
        // "/u/img/foto-perfil/42.PNG", so the isEmpty test under banderaIni == 1 never picks the
        // Facebook photo.
        urlFotoUsuario = VariablesGlobales.urlFotosRecarga + "/u/img/foto-perfil/" + idUsuario + ".PNG";

        // Either early return also skips the balance request and the code, spinner and purchase
        // listeners set up below, leaving those controls without handlers.
        if (fotoFacebook == null) {
            return;
        }
        if (urlFotoUsuario == null) {
            return;
        }
        // With banderaIni 1 the server photo is loaded; otherwise the Facebook photo is used when
        // one is stored, and the server URL is the fallback.
        if (banderaIni == 1) {
            if (urlFotoUsuario.isEmpty()) {
                cargarImagen(fotoUsuario, fotoFacebook);
            } else {
                cargarImagen(fotoUsuario, urlFotoUsuario);
            }
        } else {
            if (fotoFacebook.isEmpty()) {
                cargarImagen(fotoUsuario, urlFotoUsuario);
            } else {
                cargarImagen(fotoUsuario, fotoFacebook);
            }
        }

        // The first balance query happens only while online; a later spinner selection queries
        // again whatever the connection state.
        if (ConnectivityReceiver.isConnected()) {
            saldoPresenter.saldoUsuario(idUsuario,idCiudad);
        }
        txtCodigo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txtCodigo.setFocusableInTouchMode(true);
            }
        });
        // A Spinner keeps only one item-selected listener, so the anonymous listener set next
        // replaces this activity, and the activity's own onItemSelected is not reached from this
        // spinner.
        sppinerCiudad.setOnItemSelectedListener(this);
        sppinerCiudad.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Before the city list arrives there is nothing to index; once it exists, position
                // i is the same index used to build the spinner's names.
                if(listaCiudad!=null){
                    idCiudad=listaCiudad.get(i).getIdCiudad();
                    saldoPresenter.saldoUsuario(idUsuario,idCiudad);
                    // Only a city whose activo is 1 shows the redemption block, together with that
                    // city's message; any other value hides the block.
                    if(listaCiudad.get(i).getActivo()==1){
                        contCanjear.setVisibility(View.VISIBLE);
                        txtMensaje.setText(listaCiudad.get(i).getMensaje());
                    }else {
                        contCanjear.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        btnComprarSaldo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               startActivity(new Intent(Recargar.this, SeleccionFormaPago.class));
            }
        });
    }



    /**
     * Loads foto (a URI) asynchronously with RGB_565, which uses two bytes per pixel instead of
     * four and drops alpha. The completion listener always writes the bitmap into fotoUsuario
     * rather than into the imageView argument; the two are the same view at every call here.
     */
    private void cargarImagen(final ImageView imageView, String foto) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        //Inicializamos el imageLoader
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        imageLoader.displayImage(foto, imageView, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                fotoUsuario.setImageBitmap(loadedImage);

            }
        });

    }

    @Override
    public void consultarSaldo(Saldo saldo) {

        if (saldo == null) {
            return;
        } else {

            if (saldo.getUsuario() == null) {
                return;
            } else {
                double cuantoSaldo = saldo.getUsuario().getSaldo();
                String s = String.format("%.2f", cuantoSaldo);
                if (cuantoSaldo > 1) {
                    txtSaldoUsuario.setText("$ " + s);
                    txtSaldoUsuario.setTextColor(getResources().getColor(R.color.mapboxGreen));

                } else if (cuantoSaldo >= 0.50 && cuantoSaldo <= 1) {
                    txtSaldoUsuario.setText("$ " + s);
                    txtSaldoUsuario.setTextColor(getResources().getColor(R.color.orange));
                } else {
                    txtSaldoUsuario.setText("$ " + s);
                    txtSaldoUsuario.setTextColor(getResources().getColor(R.color.colorbtn));
                }

                // The tiempoAdapter field is reused for both lists, so after this method it refers
                // only to the zone B adapter.
                tiempoAdapter = new TiempoAdapter(this, saldo.getTiempoZonaA());
                listZonaA.setAdapter(tiempoAdapter);

                tiempoAdapter = new TiempoAdapter(this, saldo.getTiempoZonaB());
                listZonaB.setAdapter(tiempoAdapter);

            }
        }
    }

    /**
     * Uses the panel's current visibility as its state: GONE means expand and show the down arrow,
     * anything else means collapse and show the up arrow. The arrow also spins 180 degrees one way
     * or the other over DURATION.
     */
    public void toggleDetails(View view) {
        if (linearLayoutDetails.getVisibility() == View.GONE) {
            ExpandAndCollapseViewUtil.expand(linearLayoutDetails, DURATION);
            imageViewExpand.setImageResource(R.mipmap.ic_keyboard_arrow_down_black_24dp);
            rotate(-180.0f);
        } else {
            ExpandAndCollapseViewUtil.collapse(linearLayoutDetails, DURATION);
            imageViewExpand.setImageResource(R.mipmap.ic_keyboard_arrow_up_black_24dp);
            rotate(180.0f);

        }

    }

    /**
     * Same toggle as toggleDetails, applied to the second panel and its arrow.
     */
    public void toggleDetails2(View view) {
        if (linearLayoutDetails2.getVisibility() == View.GONE) {
            ExpandAndCollapseViewUtil.expand(linearLayoutDetails2, DURATION);
            imageViewExpand2.setImageResource(R.mipmap.ic_keyboard_arrow_down_black_24dp);
            rotate2(-180.0f);
        } else {
            ExpandAndCollapseViewUtil.collapse(linearLayoutDetails2, DURATION);
            imageViewExpand2.setImageResource(R.mipmap.ic_keyboard_arrow_up_black_24dp);
            rotate2(180.0f);

        }

    }

    /**
     * Each call starts from 0 degrees and rotates about the view's centre (0.5, 0.5 of its own
     * size). setFillAfter keeps the final angle drawn once the animation ends.
     */
    private void rotate(float degree) {
        RotateAnimation rotateAnim = new RotateAnimation(0.0f, degree,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setFillAfter(true);
        rotateAnim.setDuration(DURATION);
        imageViewExpand.startAnimation(rotateAnim);

    }

    private void rotate2(float degree) {
        RotateAnimation rotateAnim = new RotateAnimation(0.0f, degree,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setFillAfter(true);
        rotateAnim.setDuration(DURATION);
        imageViewExpand2.startAnimation(rotateAnim);

    }

    /**
     * These login, vehicle and password callbacks are required by the implemented interfaces and
     * have no work on this screen.
     */
    @Override
    public void ingresarLogin(LoginUsuario usuario) {

    }

    @Override
    public void ingresarLoginFacebook(LoginUsuario usuario) {

    }

    @Override
    public void registrarVehiculo(String motrar) {

    }

    /**
     * Not reached from the city spinner, because onCreate replaces this listener with an anonymous
     * one.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void recuperarContrasenia(LoginUsuario usuario) {

    }

    @Override
    public void respuestaRecarga(String mensaje) {

        if (mensaje == null) {
            return;
        } else {
            saldoPresenter.saldoUsuario(idUsuario,idCiudad);
            Toast.makeText(this, mensaje, Toast.LENGTH_SHORT).show();
        }

    }

    @Optional
    @OnClick(R.id.btn_canjear)
    public void onClick() {
        if (btnCanjear != null) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.clic_anim_menu);
            btnCanjear.startAnimation(animation);
        }

        if (txtCodigo.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Ingrese el código", Toast.LENGTH_SHORT).show();
        } else {
            if (ConnectivityReceiver.isConnected()) {
                // Called on the UI thread, runOnUiThread runs the dialog setup at once, so
                // progress is already set if the catch below has to dismiss it.
                mostrarDialog("Espere...");
                btnCanjear.setEnabled(false);
                // parseInt accepts only a decimal integer within int range; letters, a decimal
                // point or a value above 2147483647 throw NumberFormatException, and such a code
                // is not sent.
                try {
                    canjearTarjetaPresenter.recargarSaldoTarjeta(idUsuario, Integer.parseInt(txtCodigo.getText().toString().trim()),idCiudad);
                } catch (NumberFormatException e) {
                    progress.dismiss();
                    btnCanjear.setEnabled(true);
                    Toast.makeText(this, "Verifique el código ingresado", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void respuestaCaje(SaldoCanjear saldoCanjear) {
        if (saldoCanjear == null) {
            return;
        } else {
            if (saldoCanjear.getEn() == 1) {
                txtCodigo.setText(null);
                progress.dismiss();
                String mensaje = saldoCanjear.getM();
                aviso(mensaje);
                saldoPresenter.saldoUsuario(idUsuario,idCiudad);
                cerrarTeclado(txtCodigo);
            } else {
                cerrarTeclado(txtCodigo);
                progress.dismiss();
                String mensaje = saldoCanjear.getM();


                aviso(mensaje);
                txtCodigo.setText(null);
            }
        }

    }

    @Override
    public void cerrarTeclado(EditText txtText) {
        // Hides the soft keyboard tied to the given field's window; flag 0 hides it whether it was
        // opened explicitly or implicitly.
        InputMethodManager inputManager = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(txtText.getWindowToken(), 0);
    }

    /**
     * Non-cancelable, so back or an outside touch does not close it; only the "Aceptar" button
     * does.
     */
    private void aviso(String show) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setCancelable(false);
        alert.setMessage(show)
                .setTitle("AVISO")
                .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();
    }

    @Override
    public void mostrarDialog(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progress = new ProgressDialog(Recargar.this);
                progress.setMessage(message);
                progress.setIndeterminate(false);
                progress.setCancelable(false);
                progress.show();
            }
        });
    }

    @Override
    protected void onStart() {
        // Checked at every start, but a snackbar appears only when offline; a working connection
        // shows nothing here.
        super.onStart();
        checkConnection();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing a still-shown dialog before the activity goes away avoids Android's
        // leaked-window error; the null check covers screens where no request was made.
        if (progress != null) {
            progress.dismiss();
            progress = null;
        }

    }

    private void checkConnection() {
        boolean isConnected = ConnectivityReceiver.isConnected();
        showSnack(isConnected);
    }

    // Método para crear un SnackBar, que informe al usuario del cambio en la conectividad
    private void showSnack(boolean isConnected) {
        // An indefinite snackbar stays until dismissed or replaced, so the offline notice remains
        // while the user is on the screen.
        if (!isConnected) {
            Snackbar snackbar = Snackbar
                    .make(mainContent, "Se ha perdido la conexión", Snackbar.LENGTH_INDEFINITE);

            View sbView = snackbar.getView();
            TextView textView = sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.GREEN);
            snackbar.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Volvemos a registrarnos para escuchar cambios en la conectividad
        SimertAplication.getInstance().setConnectivityListener(this);
    }

    // Método para recoger los cambios en la conectividad mediante el procesador
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Loss of connection gets a persistent message in green text; a restored connection gets a
        // long-duration message in white text.
        if (!isConnected) {
            Snackbar snackbar = Snackbar
                    .make(mainContent, "Se ha perdido la conexión", Snackbar.LENGTH_INDEFINITE);

            View sbView = snackbar.getView();
            TextView textView = sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.GREEN);
            snackbar.show();
        } else {

            Snackbar snackbar = Snackbar.make(mainContent, "Se ha establecido la conexión", Snackbar.LENGTH_LONG);
            View sbView = snackbar.getView();
            TextView textView = sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
            snackbar.show();
        }
    }

    @Override
    public void respuestaListaCiudad(LCiudades lcu) {
       if(lcu!=null){
           if(lcu.getEn()==1){
               listaCiudad = lcu.getlC();
               String[] arraySppiner = new String[this.listaCiudad.size()];
               for (int i = 0; i< arraySppiner.length; i++){
                   arraySppiner[i] = this.listaCiudad.get(i).getCiudad();
               }
               ArrayAdapter<String> adapterSp = new ArrayAdapter<>(this,R.layout.textview_spinner,arraySppiner);
               adapterSp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
               sppinerCiudad.setAdapter(adapterSp);
           }else{
               Toast.makeText(this, lcu.getM(), Toast.LENGTH_SHORT).show();
           }
       }
    }

    @Override
    public void respuestaCanjearTarjeta(CanjearTarjeta canjearTarjeta) {
        btnCanjear.setEnabled(true);
        progress.dismiss();
        if(canjearTarjeta!=null){
            if (canjearTarjeta.getEn() == 1) {
                txtCodigo.setText(null);
                String mensaje = canjearTarjeta.getM();
                Toast.makeText(this, mensaje, Toast.LENGTH_SHORT).show();
                saldoPresenter.saldoUsuario(idUsuario,idCiudad);
                cerrarTeclado(txtCodigo);
            } else {
                cerrarTeclado(txtCodigo);
                String mensaje = canjearTarjeta.getM();
                Toast.makeText(this, mensaje, Toast.LENGTH_SHORT).show();
                txtCodigo.setText(null);
            }
        }
    }
}
