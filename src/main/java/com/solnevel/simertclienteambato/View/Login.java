/*
 * Runs the entry screen, which offers three ways forward: a plain start, a link to a separate
 * sign-in screen, and Facebook login. A Facebook login shows a progress dialog, saves the user id
 * and requests the user's name and email from the Graph API. It then asks LoginPresenter to check
 * that id. The check's answer comes back through ingresarLoginFacebook. A known account is saved
 * to shared preferences and opens PrincipalAmbato. An unknown one is stored through
 * guardarDatosLogin and opens Slider1. An Account Kit result arriving in onActivityResult also
 * leads to Slider1.
 */
package com.solnevel.simertclienteambato.View;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.firebase.iid.FirebaseInstanceId;
import com.solnevel.simertclienteambato.Model.DatosLogin;
import com.solnevel.simertclienteambato.Model.LoginUsuario;
import com.solnevel.simertclienteambato.Model.Saldo;
import com.solnevel.simertclienteambato.Model.Usuario;
import com.solnevel.simertclienteambato.Presenter.LoginPresenter;
import com.solnevel.simertclienteambato.R;
import com.solnevel.simertclienteambato.Servicio.OnComunicationLogin;
import com.solnevel.simertclienteambato.Util.ConnectivityReceiver;
import com.solnevel.simertclienteambato.Util.Function;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnComunicationLogin so the presenter can report results back here; only the Facebook
 * callback does any work.
 */
public class Login extends Function implements OnComunicationLogin {
    @BindView(R.id.txt_inicio_sesion)
    TextView txtInicioSesion;
    @BindView(R.id.login_button)
    LoginButton loginButton;
    @BindView(R.id.boton_facebook)
    Button botonFacebook;
    @BindView(R.id.btn_empezar)
    Button btnEmpezar;
    private CallbackManager callbackManager;
    private LoginPresenter presenterLogin;
    private DatosLogin datosLogin;
    private ProgressDialog pDialog;
    private AccessToken accessToken;
    /**
     * These are filled in asynchronously by the Graph, login and profile callbacks, then read
     * later by ingresarLoginFacebook.
     */
    private String email, nombre, apellido, idFacebook, fotoFacebook,tokenFCM;
    private ProfileTracker profileTracker;
    private Usuario usuario;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before registerCallback below, and onActivityResult forwards every result to
        // it.
        callbackManager = CallbackManager.Factory.create();
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        presenterLogin = new LoginPresenter(this);
        datosLogin = new DatosLogin();
        // Read once at creation; it can be null if Firebase has not yet issued a token, and that
        // value is stored as-is on a successful login.
        tokenFCM = FirebaseInstanceId.getInstance().getToken();
        txtInicioSesion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Login.this, InicioSesion2.class));
                // finish() drops this screen from the back stack, so Back does not return to it.
                finish();
            }
        });

        btnEmpezar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tipo 1 marks the plain start path; the Facebook and Account Kit paths store tipo
                // 2.
                datosLogin.setTipo(1);
                guardarDatosLogin(datosLogin);
                startActivity(new Intent(Login.this, Slider1.class));
                finish();
            }
        });
        // May be null when no session exists; onSuccess replaces it with the new token before
        // getUserData uses it.
        accessToken = AccessToken.getCurrentAccessToken();
        botonFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards the tap to the SDK LoginButton, so its email permission and registered
                // callback apply.
                loginButton.performClick();
            }
        });
        // Without the email permission the Graph response carries no email field, and optString
        // below yields an empty string.
        loginButton.setReadPermissions(Arrays.asList("email"));
        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // Non-cancelable, so the user cannot leave until ingresarLoginFacebook dismisses
                // it on one of its branches.
                pDialog = new ProgressDialog(Login.this);
                pDialog.setTitle("Ingresando");
                pDialog.setMessage("Espere...");
                pDialog.setIndeterminate(false);
                pDialog.setCancelable(false);
                pDialog.show();
                accessToken = loginResult.getAccessToken();
                idFacebook = loginResult.getAccessToken().getUserId();
                getUserData(idFacebook);
                // Runs right after the Graph request is queued; that request already holds the
                // token, so clearing the SDK session does not affect it.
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
        profileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                if (currentProfile != null) {
                    // Keeps a 100x100 picture URI, which is saved with either login outcome.
                    fotoFacebook = currentProfile.getProfilePictureUri(100, 100).toString();
                }
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Delivers the Facebook LoginButton result to callbackManager, which triggers onSuccess,
        // onCancel or onError.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        AccountKitLoginResult loginResult = AccountKit.loginResultWithIntent(data);
        if (loginResult != null && !loginResult.wasCancelled()) {
            // This local Account Kit token shadows the Facebook accessToken field.
            com.facebook.accountkit.AccessToken accessToken = loginResult.getAccessToken();
            loginResult.getTokenRefreshIntervalInSeconds();
            if (accessToken != null) {
                datosLogin.setTipo(2);
                guardarDatosLogin(datosLogin);
                startActivity(new Intent(this, Slider1.class));
                finish();
            } else {
                Toast.makeText(this, "Error de verificación", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Asks the Graph "me" endpoint for the fields listed below. When it completes, it starts the
     * presenter check for id and then parses the profile.
     */
    private void getUserData(final String id) {
        GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                if (presenterLogin == null) {
                    presenterLogin = new LoginPresenter(Login.this);
                }
                // Called before the JSON is parsed, so the presenter's answer is not ordered
                // relative to the email and name fields being set.
                presenterLogin.ingresarLoginFacebook(id);
                try {
                    // optString returns "" when email is absent, but getString throws for a
                    // missing name. The catch then leaves nombre and apellido unchanged.
                    email = object.optString("email");
                    nombre = object.getString("first_name");
                    apellido = object.getString("last_name");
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
    public void ingresarLogin(LoginUsuario loginUsuario) {

    }

    @Override
    public void consultarSaldo(Saldo loginSaldo) {

    }

    @Override
    public void recuperarContrasenia(LoginUsuario loginUsuario) {

    }

    @Override
    public void ingresarLoginFacebook(LoginUsuario loginUsuario) {
        // A null result closes the dialog and keeps the user on this screen.
        if (loginUsuario == null) {
            pDialog.dismiss();
            return;
        }
        // getEn() == 1 is the only value treated as an existing account; any other value falls
        // through to the registration or offline branches.
        if (loginUsuario.getEn() == 1) {
            Log.e("facebook", "bien1");
            pDialog.dismiss();
            usuario = new Usuario();
            // Empty usuario and clave are written, since a Facebook login has no password
            // credentials to store.
            SharedPreferences pref = getApplicationContext().getSharedPreferences("datosUsuario", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("usuario", "");
            editor.putString("clave", "");
            editor.putString("nombre", loginUsuario.getUsuario().getNombres());
            editor.putString("apellido", loginUsuario.getUsuario().getApellidos());
            editor.putString("celular", loginUsuario.getUsuario().getCelular());
            editor.putString("correo", loginUsuario.getUsuario().getCorreo());
            editor.putInt("idUsuario", loginUsuario.getUsuario().getIdUsuario());
            editor.putString("fotoFacebook", fotoFacebook);
            editor.putString("cedula", loginUsuario.getUsuario().getCedula());
            editor.putString("token",tokenFCM);
            editor.apply();
            SharedPreferences banderaInicio = getApplicationContext().getSharedPreferences("banderaInicio", Context.MODE_PRIVATE);
            SharedPreferences.Editor editorBandera = banderaInicio.edit();
            // Sets login = 2 in "banderaInicio", a separate preference file from the user data.
            editorBandera.putInt("login", 2);
            editorBandera.apply();
            startActivity(new Intent(this, PrincipalAmbato.class));
            finish();
        } else if (ConnectivityReceiver.isConnected()) {
            pDialog.dismiss();
            datosLogin.setTipo(2);
            datosLogin.setCorreo(email);
            datosLogin.setNombre(nombre);
            datosLogin.setApellido(apellido);
            datosLogin.setIdFacebook(idFacebook);
            datosLogin.setFotoFacebook(fotoFacebook);
            guardarDatosLogin(datosLogin);
            startActivity(new Intent(this, Slider1.class));
            finish();
        } else {
            // When offline, the dialog is closed and nothing else happens, so the user can try
            // again.
            pDialog.dismiss();
        }
    }

    @Override
    public void registrarVehiculo(String loginRespuesta) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the profile tracker created in onCreate, so it no longer delivers profile changes
        // after the activity is gone.
        profileTracker.stopTracking();
    }
}
