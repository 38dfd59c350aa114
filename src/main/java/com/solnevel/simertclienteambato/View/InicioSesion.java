/*
 * Runs the app's login screen, which offers three ways in: a typed user and password, a Facebook
 * login button, and an Account Kit flow reached through onLogin. It also lets the user ask for
 * password recovery by phone number. Each server request shows the shared pDialog first, and the
 * presenter's callbacks dismiss it. A successful login saves the user's profile in the
 * "datosUsuario" preferences and a login-kind flag in "banderaInicio", then opens Principal and
 * finishes. Connectivity is checked before each navigation or request and is reported with
 * snackbars. Runtime permissions go through a map from request codes to pending listeners, which
 * is filled before each system request and emptied when the result arrives.
 */
package com.solnevel.simertclienteambato.View;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.StyleRes;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.facebook.accountkit.ui.AccountKitConfiguration;
import com.facebook.accountkit.ui.LoginType;
import com.facebook.accountkit.ui.ThemeUIManager;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.iid.FirebaseInstanceId;
import com.solnevel.simertclienteambato.Model.LoginUsuario;
import com.solnevel.simertclienteambato.Model.RegistrarUsuario;
import com.solnevel.simertclienteambato.Model.Saldo;
import com.solnevel.simertclienteambato.Model.Usuario;
import com.solnevel.simertclienteambato.Presenter.LoginPresenter;
import com.solnevel.simertclienteambato.Presenter.PresenterInicioSesion;
import com.solnevel.simertclienteambato.R;
import com.solnevel.simertclienteambato.Servicio.ConexionServer;
import com.solnevel.simertclienteambato.Servicio.OnComunicacionRegistrarUsuario;
import com.solnevel.simertclienteambato.Servicio.OnComunicationLogin;
import com.solnevel.simertclienteambato.Util.ConnectivityReceiver;
import com.solnevel.simertclienteambato.Util.Function;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the view that LoginPresenter calls back through OnComunicationLogin. Only
 * ingresarLogin, ingresarLoginFacebook and recuperarContrasenia carry behaviour here; the other
 * callbacks have empty bodies.
 */
public class InicioSesion extends Function implements OnComunicationLogin, OnComunicacionRegistrarUsuario, ConnectivityReceiver.ConnectivityReceiverListener {

    @BindView(R.id.editUsuario)
    EditText editUsuario;
    @BindView(R.id.editClave)
    EditText editClave;
    @BindView(R.id.btn_ingresar)
    Button btnIngresar;
    @BindView(R.id.lin_lay)
    LinearLayout linLay;
    @BindView(R.id.txt_register)
    TextView txtRegister;
    @BindView(R.id.txtRecuperar)
    TextView txtRecuperar;
    @BindView(R.id.ch_clave)
    CheckBox chClave;
    @BindView(R.id.login_button)
    LoginButton loginButton;
    @BindView(R.id.main_content)
    CoordinatorLayout mainContent;
    @BindView(R.id.txt_version)
    TextView txtVersion;
    @BindView(R.id.txtPregunta)
    TextView txtPregunta;

    /**
     * This is the request code for launching AccountKitActivity. onActivityResult does not compare
     * codes, so it tries to read an Account Kit result from every returned intent.
     */
    private static final int FRAMEWORK_REQUEST_CODE = 1;
    private LoginPresenter presenterLogin;
    private PresenterInicioSesion presenterInicioSesion;
    private ConexionServer conexionServer;
    private SharedPreferences configuracionShare;
    /**
     * One progress dialog is shared by every flow. Each request creates and shows a new one,
     * replacing the reference, and the matching callback dismisses whichever one was created last.
     */
    private ProgressDialog pDialog;
    private CallbackManager callbackManager;
    /**
     * idFacebook, nombre, email and apellido are filled by the Facebook login and the Graph
     * callback. They are forwarded to RegistroUsuario when the server does not know the Facebook
     * account.
     */
    private String idFacebook;
    private String nombre;
    private String email;
    private String apellido;
    private ProfileTracker profileTracker;
    /**
     * Set by profileTracker whenever the current Facebook profile changes. It is saved on a
     * Facebook login or passed on to registration.
     */
    private String fotoFacebook;
    private Usuario usuario;
    private AccessToken accessToken;
    /**
     * The theme handed to Account Kit's ThemeUIManager in createAccountKitConfiguration.
     */
    @StyleRes
    private int selectedThemeId;
    /**
     * The next free code for runtime permission requests. checkRequestPermissions takes the
     * current value and then increments it, so successive requests use 4000, 4001 and so on, and
     * pending requests never share a key.
     */
    private int nextPermissionsRequestCode = 4000;
    /**
     * Holds the recovery dialog so that its cancel button and the ACEPTAR button in
     * respuestaSolicitud can dismiss it. It is set only when the recovery link opens the dialog.
     */
    private AlertDialog dialogRezice;
    private EditText txtPhone;
    /**
     * Read once in onCreate and stored under "token" on each successful login.
     */
    private String tokenFCM;
    /**
     * Maps each permission request code to the listener that runs once the permission is granted.
     * An entry is removed when the result arrives or when the user declines the rationale, so no
     * listener fires twice.
     */
    @SuppressLint("UseSparseArrays")
    private final Map<Integer, OnCompleteListener> permissionsListeners =
            new HashMap<>();
    private int idUsuario;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The CallbackManager must exist before loginButton registers its callback with it,
        // because onActivityResult forwards Facebook results through it.
        super.onCreate(savedInstanceState);
        callbackManager = CallbackManager.Factory.create();
        setContentView(R.layout.activity_inicio_sesion);
        ButterKnife.bind(this);
        selectedThemeId = R.style.AppLoginTheme_Blue;
        tokenFCM = FirebaseInstanceId.getInstance().getToken();
        presenterLogin = new LoginPresenter(this);
        accessToken = AccessToken.getCurrentAccessToken();
        loginButton = findViewById(R.id.login_button);
        loginButton.setText("Ingresar con Facebook");
        // Asking for the email permission is what lets the Graph request in getUserData return the
        // "email" field.
        loginButton.setReadPermissions(Arrays.asList("email"));
        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // The dialog stays up until ingresarLoginFacebook dismisses it. The token is
                // stored first so getUserData can build its Graph request with it. Logging out
                // afterwards ends the Facebook session, so the next tap on the button asks the
                // user to log in again.
                pDialog = new ProgressDialog(InicioSesion.this);
                pDialog.setTitle("Ingresando");
                pDialog.setMessage("Espere...");
                pDialog.setIndeterminate(false);
                pDialog.setCancelable(false);
                pDialog.show();
                accessToken = loginResult.getAccessToken();
                idFacebook = loginResult.getAccessToken().getUserId();
                getUserData(idFacebook);
                LoginManager.getInstance().logOut();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {
                error.printStackTrace();
            }
        });
        chClave.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Both branches switch between visible and hidden password text. Each then calls
                // setSelection with the text length, which puts the cursor back at the end after
                // the input type changes.
                if (isChecked) {
                    editClave.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    editClave.setSelection(editClave.getText().length(), editClave.getText().length());
                } else {
                    editClave.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    editClave.setSelection(editClave.getText().length(), editClave.getText().length());
                }
            }
        });
        // The tracker is stopped in onDestroy. It only keeps the URI of a 100 by 100 profile
        // picture; a null new profile, as on logout, leaves the last URI in place.
        profileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile mProfileOld, Profile mProfile) {
                if (mProfile != null) {
                    // Obtener datos nuevos de usuario
                    fotoFacebook = mProfile.getProfilePictureUri(100, 100).toString();
                }
            }
        };
        // Opens registration only when online, passing aux 2, which is the same value the Account
        // Kit result uses. The activity finishes, so going back from registration does not return
        // here.
        txtRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Iniciar la animación
                if (txtRegister != null) {
                    txtRegister.startAnimation(AnimationUtils.loadAnimation(InicioSesion.this, R.anim.clic_anim_menu));
                }
                if (ConnectivityReceiver.isConnected()) {
                    Intent registro = new Intent(InicioSesion.this, RegistroUsuario.class);
                    registro.putExtra("aux", 2);
                    startActivity(registro);
                    finish();
                }
            }
        });
        // Builds a new recovery dialog on every tap and keeps it in dialogRezice before showing
        // it, so its buttons dismiss the right instance. When offline, only the animation plays.
        txtRecuperar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Iniciar la animación
                if (txtRecuperar != null) {
                    txtRecuperar.startAnimation(AnimationUtils.loadAnimation(InicioSesion.this, R.anim.clic_anim_menu));
                }
                if (ConnectivityReceiver.isConnected()) {
                    dialogRezice = dialogRecuperar();
                    dialogRezice.show();
                }
            }
        });
        txtVersion.setText("V - " + getVersionAppInternal());
    }

    /**
     * Requests the listed profile fields from the Graph API, then sends the Facebook id to the
     * presenter from the completion callback. email uses optString, so a missing email becomes an
     * empty string. first_name and last_name use getString, so if one is missing the JSONException
     * is printed and that field keeps its earlier value, which is null on a first login.
     */
    private void getUserData(final String idFacebook) {
        GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject jsonObject, GraphResponse response) {
                // Recreates the presenter if it is missing, so the Facebook id can always be sent.
                if (presenterLogin == null) {
                    presenterLogin = new LoginPresenter(InicioSesion.this);
                }
                presenterLogin.ingresarLoginFacebook(idFacebook);
                try {
                    email = jsonObject.optString("email");
                    nombre = jsonObject.getString("first_name");
                    apellido = jsonObject.getString("last_name");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,first_name,last_name,email,gender");
        request.setParameters(parameters);
        request.executeAsync();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
        AccountKitLoginResult loginResult = AccountKit.loginResultWithIntent(data);
        if (loginResult != null && !loginResult.wasCancelled()) {
            final com.facebook.accountkit.AccessToken accessToken = loginResult.getAccessToken();
            loginResult.getTokenRefreshIntervalInSeconds();

            if (accessToken != null) {
                Intent registrar = new Intent(InicioSesion.this, RegistroUsuario.class);
                registrar.putExtra("aux", 2);
                startActivity(registrar);
                finish();
            } else {
                Toast.makeText(this, "Error de verificación", Toast.LENGTH_SHORT).show();
            }

        }

    }

    @Override
    public void mostrarDialog(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pDialog = new ProgressDialog(InicioSesion.this);
                pDialog.setMessage(msg);
                pDialog.setIndeterminate(false);
                pDialog.setCancelable(false);
                pDialog.show();
            }
        });
    }

    /**
     * Builds a non-cancelable dialog with a phone field. On accept, the trimmed text is checked in
     * order: empty, then shorter than 10 characters. A 9-character entry is therefore rejected,
     * while a 10-character one shows progress and calls recuperarContra. The answer arrives in
     * recuperarContrasenia.
     */
    public AlertDialog dialogRecuperar() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        View customLayout = getLayoutInflater().inflate(R.layout.dialog_recuperar_contrasena, null);
        Button btnAceptar = customLayout.findViewById(R.id.btn_aceptar);
        Button btncancelar = customLayout.findViewById(R.id.btn_cancelar);
        // Kept in a field so respuestaSolicitud can hide the keyboard from this input.
        txtPhone = customLayout.findViewById(R.id.txt_phone);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (txtPhone.getText().toString().trim().isEmpty()) {
                    Toast.makeText(InicioSesion.this, "Ingrese el número de celular", Toast.LENGTH_SHORT).show();
                } else if (txtPhone.getText().toString().trim().length() < 10) {
                    Toast.makeText(InicioSesion.this, "Verifique el número de celular ingresado", Toast.LENGTH_SHORT).show();
                } else {
                    mostrarDialog("Espere...");
                    presenterLogin.recuperarContra(txtPhone.getText().toString().trim());
                }
            }
        });
        btncancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Works because the caller assigns dialogRezice to this dialog before showing it.
                dialogRezice.dismiss();
            }
        });
        builder.setView(customLayout);
        return builder.create();
    }

    @OnClick(R.id.btn_ingresar)
    public void onClick() {
        if (btnIngresar != null) {
            // Iniciar la animación
            btnIngresar.startAnimation(AnimationUtils.loadAnimation(InicioSesion.this, R.anim.clic_anim_menu));
        }
        if (editUsuario.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Ingrese su usuario", Toast.LENGTH_SHORT).show();
        } else if (editClave.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Ingrese su clave", Toast.LENGTH_SHORT).show();
        } else if (ConnectivityReceiver.isConnected()) {
            pDialog = new ProgressDialog(this);
            pDialog.setTitle("Ingresando");
            pDialog.setMessage("Espere...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
            presenterLogin.ingresarLogin(editUsuario.getText().toString().trim(), MD5(editClave.getText().toString().trim()));

        }
    }

    @Override
    public void ingresarLogin(LoginUsuario loginUsuario) {
        if (loginUsuario == null) {
            pDialog.dismiss();
            return;
        }

        if (loginUsuario.getEn() == 1) {
            pDialog.dismiss();
            usuario = new Usuario();
            // apply updates the in-memory preferences at once and writes to disk later, so
            // Principal can read these values right after it starts.
            SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("datosUsuario", Context.MODE_PRIVATE).edit();
            editor.putString("usuario", editUsuario.getText().toString().trim());
            editor.putString("clave", "");
            editor.putString("nombre", loginUsuario.getUsuario().getNombres());
            editor.putString("apellido", loginUsuario.getUsuario().getApellidos());
            editor.putString("celular", loginUsuario.getUsuario().getCelular());
            editor.putString("correo", loginUsuario.getUsuario().getCorreo());
            editor.putInt("idUsuario", loginUsuario.getUsuario().getIdUsuario());
            editor.putString("cedula", loginUsuario.getUsuario().getCedula());
            editor.putString("token", tokenFCM);
            editor.apply();
            SharedPreferences.Editor editor2 = getApplicationContext().getSharedPreferences("banderaInicio", Context.MODE_PRIVATE).edit();
            editor2.putInt("login", 1);
            editor2.apply();
            Intent menu = new Intent(this, Principal.class);
            startActivity(menu);
            finish();
        } else {
            pDialog.dismiss();
            Toast.makeText(this, loginUsuario.getM(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void consultarSaldo(Saldo saldo) {

    }

    @Override
    public void registrarVehiculo(String registrarVehiculo) {

    }

    @Override
    public void ingresarLoginFacebook(LoginUsuario loginUsuario) {
        if (loginUsuario == null) {
            pDialog.dismiss();
            return;
        }

        if (loginUsuario.getEn() == 1) {
            pDialog.dismiss();
            usuario = new Usuario();
            SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("datosUsuario", Context.MODE_PRIVATE).edit();
            editor.putString("usuario", editUsuario.getText().toString().trim());
            editor.putString("clave", "");
            editor.putString("nombre", loginUsuario.getUsuario().getNombres());
            editor.putString("apellido", loginUsuario.getUsuario().getApellidos());
            editor.putString("celular", loginUsuario.getUsuario().getCelular());
            editor.putString("correo", loginUsuario.getUsuario().getCorreo());
            editor.putInt("idUsuario", loginUsuario.getUsuario().getIdUsuario());
            editor.putString("fotoFacebook", fotoFacebook);
            editor.putString("cedula", loginUsuario.getUsuario().getCedula());
            editor.putString("token", tokenFCM);
            editor.apply();
            SharedPreferences.Editor editor2 = getApplicationContext().getSharedPreferences("banderaInicio", Context.MODE_PRIVATE).edit();
            editor2.putInt("login", 2);
            editor2.apply();
            Intent menu = new Intent(this, Principal.class);
            startActivity(menu);
            finish();
        } else if (ConnectivityReceiver.isConnected()) {
            pDialog.dismiss();
            Intent registrar = new Intent(this, RegistroUsuario.class);
            registrar.putExtra("idFacebook", idFacebook);
            registrar.putExtra("email", email);
            registrar.putExtra("nombre", nombre);
            registrar.putExtra("apellido", apellido);
            registrar.putExtra("fotoFacebook", fotoFacebook);
            registrar.putExtra("aux", 1);
            startActivity(registrar);
            finish();
        } else {
            pDialog.dismiss();
        }
    }

    /**
     * Shows the server's recovery answer in a modal alert. Its button hides the keyboard from
     * txtPhone and closes the recovery dialog, so it relies on dialogRezice and txtPhone having
     * been set by dialogRecuperar.
     */
    private void respuestaSolicitud(String respuesta) {
        new AlertDialog.Builder(this)
                .setMessage(respuesta)
                .setTitle("AVISO")
                .setCancelable(false)
                .setPositiveButton(
                        "ACEPTAR",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                InicioSesion.this.cerrarTeclado(txtPhone);
                                dialogRezice.dismiss();
                            }
                        }
                ).show();

    }

    @Override
    public void cerrarTeclado(EditText editText) {
        // Ocultar el teclado del campo indicado
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    @Override
    public void recuperarContrasenia(LoginUsuario loginUsuario) {
        if (loginUsuario == null) {
            pDialog.dismiss();
            return;
        }
        if (loginUsuario.getEn() >= 1) {
            pDialog.dismiss();
            respuestaSolicitud(loginUsuario.getM());
        } else {
            pDialog.dismiss();
            respuestaSolicitud(loginUsuario.getM());
        }
    }

    @Override
    public void startActivityForResult(final Intent intent, final int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    @SuppressLint("RestrictedApi")
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void startActivityForResult(final Intent intent, final int requestCode, @Nullable final Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    public void respuesta(RegistrarUsuario logUsuario) {

    }

    @Override
    public void respuestaFacebook(RegistrarUsuario logUsuario) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        checkConnection();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        profileTracker.stopTracking();
    }

    public void checkConnection() {
        showSnack(ConnectivityReceiver.isConnected());
    }

    /**
     * Shows a snackbar only when offline; when connected it does nothing. The snackbar is
     * indefinite with green text, so it stays until another snackbar replaces it.
     */
    private void showSnack(boolean isConnected) {
        if (!isConnected) {
            Snackbar snackbar
                    = Snackbar
                    .make(mainContent,
                            "Se ha perdido la conexión",
                            Snackbar.LENGTH_INDEFINITE);
            View sbView = snackbar.getView();
            TextView textView = sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.GREEN);
            snackbar.show();
        }
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        if (!isConnected) {
            Snackbar snackbar
                    = Snackbar
                    .make(mainContent,
                            "Se ha perdido la conexión",
                            Snackbar.LENGTH_INDEFINITE);
            View sbView = snackbar.getView();
            TextView textView = sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.GREEN);
            snackbar.show();
        } else {
            Snackbar snackbar
                    = Snackbar
                    .make(mainContent,
                            "Se ha establecido la conexión",
                            Snackbar.LENGTH_SHORT);
            View sbView = snackbar.getView();
            TextView textView = sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
            snackbar.show();
        }
    }

    /**
     * Starts the Account Kit flow with email as the login type.
     */
    public void onLoginEmail() {
        final LoginType loginType = LoginType.EMAIL;
        onLogin(loginType);
    }

    /**
     * The TOKEN response type makes the Account Kit result carry an access token, which
     * onActivityResult checks before opening registration.
     */
    private AccountKitActivity.ResponseType getResponseType() {
        return AccountKitActivity.ResponseType.TOKEN;
    }

    public AccountKitConfiguration.AccountKitConfigurationBuilder createAccountKitConfiguration(LoginType loginType) {
        AccountKitConfiguration.AccountKitConfigurationBuilder builder =
                new AccountKitConfiguration.AccountKitConfigurationBuilder(loginType, getResponseType());
        final ThemeUIManager themeUIManager;
        themeUIManager = new ThemeUIManager(selectedThemeId);
        builder.setUIManager(themeUIManager);
        return builder;
    }

    /**
     * Puts the built configuration into the AccountKitActivity intent, then picks a listener that
     * launches it with FRAMEWORK_REQUEST_CODE. For EMAIL without Google Play services, the launch
     * is deferred until GET_ACCOUNTS is granted. In every other case it launches at once.
     */
    private void onLogin(final LoginType loginType) {
        // create intent
        final Intent intent = new Intent(this, AccountKitActivity.class);
        // create configuration builder
        AccountKitConfiguration.AccountKitConfigurationBuilder configurationBuilder =
                createAccountKitConfiguration(loginType);
        // set configuration builder for the intent
        AccountKitConfiguration configuration = configurationBuilder.build();
        intent.putExtra(AccountKitActivity.ACCOUNT_KIT_ACTIVITY_CONFIGURATION, configuration);
        // launch the Account Kit activity
        OnCompleteListener getAccountsCompleteListener = new OnCompleteListener() {
            @Override
            public void onComplete() {
                startActivityForResult(intent, FRAMEWORK_REQUEST_CODE);
            }
        };
        final OnCompleteListener onCompleteListener;
        switch (loginType) {
            case EMAIL:
                if (isGooglePlayServicesAvailable()) {
                    onCompleteListener = getAccountsCompleteListener;
                } else {
                    onCompleteListener = new OnCompleteListener() {
                        @Override
                        public void onComplete() {
                            requestPermissions(android.Manifest.permission.GET_ACCOUNTS, R.string.permissions_get_accounts_title, R.string.permissions_get_accounts_message, getAccountsCompleteListener);
                        }
                    };
                }
                break;
            default:
                onCompleteListener = getAccountsCompleteListener;
                break;
        }

        // Starts the chain right away. In the permission path, the launch may happen later in
        // onRequestPermissionsResult, or not at all if the permission is refused.
        onCompleteListener.onComplete();

    }

    /**
     * True only when the availability check returns exactly SUCCESS; any other status, such as
     * missing or outdated services, counts as unavailable.
     */
    private boolean isGooglePlayServicesAvailable() {
        return GoogleApiAvailability.getInstance()
                .isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS;
    }

    /**
     * Below API 23, permissions are granted at install time, so the listener runs immediately. A
     * null listener is allowed here and makes the call a no-op.
     */
    private void requestPermissions(
            final String permission,
            final int rationaleTitleResourceId,
            final int rationaleMessage,
            final OnCompleteListener onCompleteListener) {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            if (onCompleteListener != null) {
                onCompleteListener.onComplete();
            }
        } else {
            checkRequestPermissions(
                    permission,
                    rationaleTitleResourceId,
                    rationaleMessage,
                    onCompleteListener);
        }
    }

    @TargetApi(android.os.Build.VERSION_CODES.M)
    private void checkRequestPermissions(
            final String permission,
            final int rationaleTitleResourceId,
            final int rationaleMessage,
            final OnCompleteListener onCompleteListener) {
        // An already granted permission runs the listener now. Otherwise the listener is stored
        // under a fresh code before anything is asked. If a rationale is due, Yes sends the system
        // request with that code and No removes the entry, so the listener never runs.
        if (checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            if (onCompleteListener != null) {
                onCompleteListener.onComplete();
            }
        } else {
            final int requestCode = nextPermissionsRequestCode++;
            permissionsListeners.put(requestCode, onCompleteListener);
            if (shouldShowRequestPermissionRationale(permission)) {
                new AlertDialog.Builder(this)
                        .setTitle(rationaleTitleResourceId)
                        .setMessage(rationaleMessage)
                        .setPositiveButton(
                                android.R.string.yes,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            final DialogInterface dialog,
                                            final int which) {
                                        // With two arguments, this resolves to the Activity's own
                                        // requestPermissions, not the private four-argument method
                                        // above.
                                        requestPermissions(
                                                new String[]{permission},
                                                requestCode);
                                    }
                                })
                        .setNegativeButton(
                                android.R.string.no,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            final DialogInterface dialog,
                                            final int which) {
                                        permissionsListeners.remove(requestCode);
                                    }
                                })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            } else {
                requestPermissions(
                        new String[]{ permission },
                        requestCode);
            }
        }
    }

    @TargetApi(android.os.Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(
            final int requestCode,
            @NonNull final String[] permissions,
            @NonNull final int[] grantResults) {
        // The entry is removed whatever the outcome, so each code completes at most once. Only the
        // first grant result is checked because a single permission is requested. An empty or
        // denied result drops the listener, so Account Kit is never launched.
        final OnCompleteListener onCompleteListener =
                permissionsListeners.remove(requestCode);
        if (onCompleteListener != null
                && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onCompleteListener.onComplete();
        }
    }

    /**
     * A one-method callback that chains the permission check to the launch of AccountKitActivity.
     */
    private interface OnCompleteListener {
        void onComplete();
    }
}
