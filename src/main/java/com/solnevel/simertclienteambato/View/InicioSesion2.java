/*
 * Login screen activity: it checks that the user and password fields are filled, shows a blocking
 * wait dialog, and hands the user name and the MD5 result of the password to a LoginPresenter
 * built with this activity as its OnComunicationLogin listener. The result comes back through
 * ingresarLogin. On success it stores the user's profile and the FCM token in the datosUsuario
 * preferences, sets the banderaInicio login flag and opens PrincipalAmbato. A separate recovery
 * dialog collects a phone number, sends it through recuperarContra, and recuperarContrasenia
 * closes the wait dialog and shows the returned message.
 */
package com.solnevel.simertclienteambato.View;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.iid.FirebaseInstanceId;
import com.solnevel.simertclienteambato.Model.LoginUsuario;
import com.solnevel.simertclienteambato.Model.Saldo;
import com.solnevel.simertclienteambato.Model.Usuario;
import com.solnevel.simertclienteambato.Presenter.LoginPresenter;
import com.solnevel.simertclienteambato.R;
import com.solnevel.simertclienteambato.Servicio.OnComunicationLogin;
import com.solnevel.simertclienteambato.Util.ConnectivityReceiver;
import com.solnevel.simertclienteambato.Util.Function;

public class InicioSesion2 extends Function implements OnComunicationLogin {

    @BindView(R.id.img_regresar)
    ImageView imgRegresar;
    @BindView(R.id.editUsuario)
    EditText editUsuario;
    @BindView(R.id.editClave)
    EditText editClave;
    @BindView(R.id.btn_ingresar)
    Button btnIngresar;
    @BindView(R.id.txtRecuperar)
    TextView txtRecuperar;

    /**
     * Wait dialog for the login request; a new one is created on each accepted tap, and each
     * branch of ingresarLogin dismisses it.
     */
    private ProgressDialog pDialog;

    private LoginPresenter presenterLogin;
    private Usuario usuario;
    /**
     * Phone field of the most recent recovery dialog, reassigned each time dialogRecuperar
     * inflates a layout; respuestaSolicitud also reads it to hide the keyboard.
     */
    private EditText txtPhone;
    /**
     * Recovery dialog currently shown; both its Cancel button and the notice's ACEPTAR button
     * dismiss it through this field.
     */
    private AlertDialog dialogRezice;
    /**
     * FCM token read once in onCreate and saved with the profile on a successful login; it can be
     * null if no token has been generated yet.
     */
    private String tokenFCM = null;
    /**
     * Wait dialog for the recovery request, built by mostrarDialog on the UI thread and dismissed
     * in recuperarContrasenia.
     */
    private ProgressDialog progress;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inicio_sesion2);
        ButterKnife.bind(this);

        tokenFCM = FirebaseInstanceId.getInstance().getToken();

        presenterLogin = new LoginPresenter(this);


        btnIngresar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (btnIngresar != null) {
                    btnIngresar.startAnimation(AnimationUtils.loadAnimation(InicioSesion2.this, R.anim.clic_anim_menu));
                }
                // Both fields are checked after trimming, so input made only of spaces counts as
                // empty and no request is sent.
                if (editUsuario.getText().toString().trim().isEmpty()) {
                    Toast.makeText(InicioSesion2.this, "Ingrese su usuario", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (editClave.getText().toString().trim().isEmpty()) {
                    Toast.makeText(InicioSesion2.this, "Ingrese su clave", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Without a connection the tap does nothing further: no dialog, no message and no
                // request.
                if (ConnectivityReceiver.isConnected()) {
                    // Not cancelable, so the user cannot leave or tap again until ingresarLogin
                    // dismisses it.
                    pDialog = new ProgressDialog(InicioSesion2.this);
                    pDialog.setTitle("Ingresando");
                    pDialog.setMessage("Espere...");
                    pDialog.setIndeterminate(false);
                    pDialog.setCancelable(false);
                    pDialog.show();
                    // The trimmed user name and the MD5 result of the trimmed password are sent;
                    // the typed password itself is not passed on.
                    presenterLogin.ingresarLogin(editUsuario.getText().toString().trim(), MD5(editClave.getText().toString().trim()));
                }

            }
        });

        txtRecuperar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (txtRecuperar != null) {
                    txtRecuperar.startAnimation(AnimationUtils.loadAnimation(InicioSesion2.this, R.anim.clic_anim_menu));
                }
                if (ConnectivityReceiver.isConnected()) {
                    // A fresh dialog is built on every tap and stored so that the Cancel and
                    // notice buttons can dismiss it.
                    dialogRezice = dialogRecuperar();
                    dialogRezice.show();
                }
            }
        });

        imgRegresar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(InicioSesion2.this, Login.class));
                finish();
            }
        });

    }

    /**
     * Builds, but does not show, a non-cancelable phone-number dialog; the caller must store it in
     * dialogRezice, because Cancel dismisses that field.
     */
    public AlertDialog dialogRecuperar() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        View views = getLayoutInflater().inflate(R.layout.dialog_recuperar_contrasena, null);
        Button btnAceptar = views.findViewById(R.id.btn_aceptar);
        Button btnCancelar = views.findViewById(R.id.btn_cancelar);
        txtPhone = views.findViewById(R.id.txt_phone);

        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (txtPhone.getText().toString().trim().isEmpty()) {
                    Toast.makeText(InicioSesion2.this, "Ingrese el número de celular", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Entries shorter than 10 characters after trimming are rejected, so a 9-digit
                // number shows the check message while a 10-digit one passes; longer input is
                // accepted.
                if (txtPhone.getText().toString().trim().length() < 10) {
                    Toast.makeText(InicioSesion2.this, "Verifique el número de celular ingresado", Toast.LENGTH_SHORT).show();
                    return;
                }

                mostrarDialog("Espere...");
                presenterLogin.recuperarContra(txtPhone.getText().toString().trim());
            }
        });

        btnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogRezice.dismiss();
            }
        });
        builder.setView(views);
        return builder.create();
    }

    @Override
    public void ingresarLogin(final LoginUsuario loginUsuario) {
        if (loginUsuario == null) {
            pDialog.dismiss();
            return;
        }
        if (loginUsuario.getEn() == 1) {
            pDialog.dismiss();
            usuario = new Usuario();
            // The user name as typed, an empty clave entry, the getUsuario() fields and the FCM
            // token are written with apply, which saves asynchronously.
            SharedPreferences.Editor shPrefUsuario = getApplicationContext().getSharedPreferences("datosUsuario", Context.MODE_PRIVATE).edit();
            shPrefUsuario.putString("usuario", editUsuario.getText().toString().trim());
            shPrefUsuario.putString("clave", "");
            shPrefUsuario.putString("nombre", loginUsuario.getUsuario().getNombres());
            shPrefUsuario.putString("apellido", loginUsuario.getUsuario().getApellidos());
            shPrefUsuario.putString("celular", loginUsuario.getUsuario().getCelular());
            shPrefUsuario.putString("correo", loginUsuario.getUsuario().getCorreo());
            shPrefUsuario.putInt("idUsuario", loginUsuario.getUsuario().getIdUsuario());
            shPrefUsuario.putString("cedula", loginUsuario.getUsuario().getCedula());
            shPrefUsuario.putString("token", tokenFCM);
            shPrefUsuario.apply();
            // The login flag lives in a separate preferences file; finish() then removes this
            // screen so back does not return to it.
            SharedPreferences.Editor shPrefLogin = getApplicationContext().getSharedPreferences("banderaInicio", Context.MODE_PRIVATE).edit();
            shPrefLogin.putInt("login", 1);
            shPrefLogin.apply();
            startActivity(new Intent(InicioSesion2.this, PrincipalAmbato.class));
            finish();
        } else {
            pDialog.dismiss();
            Toast.makeText(InicioSesion2.this, loginUsuario.getM(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void recuperarContrasenia(final LoginUsuario loginUsuario) {
        if (loginUsuario == null) {
            progress.dismiss();
            return;
        }
        if (loginUsuario.getEn() >= 1) {
            progress.dismiss();
            respuestaSolicitud(loginUsuario.getM());
        } else {
            progress.dismiss();
            respuestaSolicitud(loginUsuario.getM());
        }
    }

    /**
     * Non-cancelable notice whose ACEPTAR hides the keyboard and closes the recovery dialog,
     * returning the user to the login form.
     */
    private void respuestaSolicitud(String msj) {
        new AlertDialog.Builder(this)
                .setMessage(msj)
                .setTitle("AVISO")
                .setCancelable(false)
                .setPositiveButton("ACEPTAR", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cerrarTeclado(txtPhone);
                        dialogRezice.dismiss();
                    }
                }).show();
    }

    @Override
    public void cerrarTeclado(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    @Override
    public void mostrarDialog(final String msj) {
        // Posted to the UI thread so it can be called from any thread; progress is only assigned
        // once the Runnable has run.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progress = new ProgressDialog(InicioSesion2.this);
                progress.setMessage(msj);
                progress.setIndeterminate(false);
                progress.setCancelable(false);
                progress.show();
            }
        });
    }

    /**
     * These OnComunicationLogin callbacks have no effect on this screen.
     */
    @Override
    public void registrarVehiculo(String respuesta) {

    }

    @Override
    public void consultarSaldo(Saldo saldo) {

    }

    @Override
    public void ingresarLoginFacebook(LoginUsuario loginUsuario) {

    }
}
