/*
 * Collects the owner's name, surname, ID number, phone and email, checks them, saves them to the
 * "datosPropietario" shared preferences and then moves on to RegistroParqueadero. Tapping the
 * email or phone field sets a flag and launches the Account Kit login screen. When Google Play
 * Services are unavailable, it first asks for a runtime permission. onActivityResult then fetches
 * the verified account and writes the email or phone into the field whose flag is set. Permission
 * requests share a request-code counter and a map of pending callbacks that
 * onRequestPermissionsResult consumes, and onStart refills the form from the saved preferences.
 */
package com.solnevel.simertclienteambato.View;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import com.solnevel.simertclienteambato.R;
import com.solnevel.simertclienteambato.Util.Function;

import java.util.HashMap;
import java.util.Map;

/**
 * Extends Function, which supplies the static verificarCedula check used before anything is saved.
 */
public class PreRegistro extends Function {

    /**
     * Request code for the Account Kit screen; permission request codes start at 4000, which keeps
     * them apart from this one.
     */
    private static final int FRAMEWORK_REQUEST_CODE = 1;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.btn_skip)
    Button btnSkip;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Theme resource handed to ThemeUIManager for every Account Kit screen; onCreate sets it once.
     */
    @StyleRes
    private int selectedThemeId;
    @BindView(R.id.editCorreo)
    TextView editCorreo;
    @BindView(R.id.editCelular)
    TextView editCelular;
    @BindView(R.id.editNombrePropietario)
    EditText editNombrePropietario;
    @BindView(R.id.editApellidoPropietario)
    EditText editApellidoPropietario;
    @BindView(R.id.editCedula)
    EditText editCedula;

    /**
     * Set to 1 by the tap that starts a login and reset to 0 once the account arrives or the login
     * is cancelled. The email flag is checked first, so if both are 1 only the email field is
     * filled.
     */
    protected int auxEmail, auxPhone;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_registro);
        ButterKnife.bind(this);
        // Must be set before any tap on the email or phone field, because
        // createAccountKitConfiguration reads it.
        selectedThemeId = R.style.AppLoginTheme_Blue;
        toolbar.setTitle("Datos propietario");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // The skip button is bound but hidden, leaving btnNext to advance to the next screen.
        btnSkip.setVisibility(View.GONE);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and stop at the first failure, showing a single toast.
                // For example, a filled name with an empty surname reports only the surname. The
                // ID number reaches Function.verificarCedula only after it is known to be
                // non-empty.
                btnNext.startAnimation(AnimationUtils.loadAnimation(PreRegistro.this, R.anim.clic_anim_menu));
                if(editNombrePropietario.getText().toString().trim().isEmpty()){
                    Toast.makeText(PreRegistro.this, "Ingrese el nombre del propietario", Toast.LENGTH_SHORT).show();
                }else if(editApellidoPropietario.getText().toString().trim().isEmpty()){
                    Toast.makeText(PreRegistro.this, "Ingrese el apellido del propietario", Toast.LENGTH_SHORT).show();
                }else if(editCedula.getText().toString().trim().isEmpty()){
                    Toast.makeText(PreRegistro.this, "Ingrese cédula del propietario", Toast.LENGTH_SHORT).show();
                }else if (!Function.verificarCedula(editCedula.getText().toString().trim())){
                    Toast.makeText(PreRegistro.this, "La cédula ingresada es incorrecta", Toast.LENGTH_SHORT).show();
                }else if(editCelular.getText().toString().trim().isEmpty()){
                    Toast.makeText(PreRegistro.this, "Ingrese celular del propietario", Toast.LENGTH_SHORT).show();
                }else if(editCorreo.getText().toString().trim().isEmpty()){
                    Toast.makeText(PreRegistro.this, "Ingrese el correo del propietario", Toast.LENGTH_SHORT).show();
                }else{
                    // All five values are stored trimmed under fixed keys, the same keys onStart
                    // reads back.
                    SharedPreferences preferences = getApplicationContext().getSharedPreferences("datosPropietario", MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("nombrePropietario", editNombrePropietario.getText().toString().trim());
                    editor.putString("apellidoPropietario", editApellidoPropietario.getText().toString().trim());
                    editor.putString("correoPropietario", editCorreo.getText().toString().trim());
                    editor.putString("celularPropietario", editCelular.getText().toString().trim());
                    editor.putString("cedulaPropietario", editCedula.getText().toString().trim());
                    // apply updates the in-memory preferences at once and writes them to disk in
                    // the background.
                    editor.apply();
                    startActivity(new Intent(PreRegistro.this, RegistroParqueadero.class));
                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    // finish removes this screen from the back stack, so Back from the next screen
                    // does not return to this form.
                    finish();
                }
            }
        });

        //SENTENCIAS PARA REGISTRAR CORREO
        editCorreo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag tells onActivityResult which field the returned account fills.
                auxEmail = 1;
                onLoginEmail();
            }
        });
        //SENTENCIAS PARA REGISTRAR NUMERO CELULAR
        editCelular.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                auxPhone = 1;
                onLoginPhone();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including the return from the Account Kit screen. The saved values
        // fill the fields only while the name is still empty, so a return keeps what the user has
        // typed, and onActivityResult, which runs afterwards, then sets the email or phone.
        SharedPreferences preferences = getSharedPreferences("datosPropietario", MODE_PRIVATE);
        if(preferences.contains("nombrePropietario") && editNombrePropietario.getText().toString().isEmpty()){
            editNombrePropietario.setText(preferences.getString("nombrePropietario", ""));
            editApellidoPropietario.setText(preferences.getString("apellidoPropietario", ""));
            editCorreo.setText(preferences.getString("correoPropietario", ""));
            editCelular.setText(preferences.getString("celularPropietario", ""));
            editCedula.setText(preferences.getString("cedulaPropietario", ""));
        }
    }

    /**
     * Both entry points only choose the LoginType; onLogin does the rest.
     */
    public void onLoginEmail() {
        onLogin(LoginType.EMAIL);
    }

    public void onLoginPhone() {
        onLogin(LoginType.PHONE);
    }

    /**
     * One link of the login chain: each step calls onComplete on the next, and the chain ends with
     * the launch of the Account Kit screen.
     */
    private interface OnCompleteListener {
        void onComplete();
    }

    /**
     * TOKEN asks the login to return an access token directly, which onActivityResult checks for
     * before it reads the account.
     */
    private AccountKitActivity.ResponseType getResponseType() {
        return AccountKitActivity.ResponseType.TOKEN;
    }

    /**
     * Returns the builder rather than a built configuration so a caller can add settings; onLogin
     * builds it straight away.
     */
    public AccountKitConfiguration.AccountKitConfigurationBuilder createAccountKitConfiguration(final LoginType loginType) {
        final AccountKitConfiguration.AccountKitConfigurationBuilder configurationBuilder = new AccountKitConfiguration.AccountKitConfigurationBuilder(loginType, getResponseType());
        configurationBuilder.setUIManager(new ThemeUIManager(selectedThemeId));
        return configurationBuilder;
    }

    /**
     * Builds the launch intent first, then picks the listener that starts the chain: either the
     * plain launcher, or a permission request that calls the launcher once the permission is
     * granted.
     */
    private void onLogin(final LoginType loginType) {
        // create intent for launching the Account Kit activity
        final Intent intent = new Intent(this, AccountKitActivity.class);
        // configure the theme (also configure other properties of the login experience)
        final AccountKitConfiguration configuration = createAccountKitConfiguration(loginType).build();
        intent.putExtra(AccountKitActivity.ACCOUNT_KIT_ACTIVITY_CONFIGURATION, configuration);
        // This listener launches the Account Kit screen for a result. Every branch below reaches
        // it, either directly or after a permission is granted.
        final OnCompleteListener getAccountsCompleteListener = new OnCompleteListener() {
            @Override
            public void onComplete() {
                startActivityForResult(intent, FRAMEWORK_REQUEST_CODE);
            }
        };

        OnCompleteListener startLoginPageCompleteListener;
        switch (loginType) {
            case EMAIL:
                // Without Play Services, GET_ACCOUNTS is requested before launch; with them, the
                // screen opens at once.
                if (!isGooglePlayServicesAvailable()) {
                    startLoginPageCompleteListener = new OnCompleteListener() {
                        @Override
                        public void onComplete() {
                            final String permissionName = Manifest.permission.GET_ACCOUNTS;
                            final int permissionTitleId = R.string.permissions_get_accounts_title;
                            final int permissionMessageId = R.string.permissions_get_accounts_message;
                            requestPermissions(permissionName, permissionTitleId, permissionMessageId,
                                    getAccountsCompleteListener);
                        }
                    };
                } else {
                    startLoginPageCompleteListener = getAccountsCompleteListener;
                }
                break;
            case PHONE:
                // READ_PHONE_STATE is requested only when the configuration enables reading phone
                // state and Play Services are missing; otherwise the screen opens directly.
                if (configuration.isReadPhoneStateEnabled() && !isGooglePlayServicesAvailable()) {
                    startLoginPageCompleteListener = new OnCompleteListener() {
                        @Override
                        public void onComplete() {
                            final String permissionName = Manifest.permission.READ_PHONE_STATE;
                            final int permissionTitleId = R.string.permissions_read_phone_state_title;
                            final int permissionMessageId = R.string.permissions_read_phone_state_message;
                            requestPermissions(permissionName, permissionTitleId, permissionMessageId,
                                    getAccountsCompleteListener);
                        }
                    };
                } else {
                    startLoginPageCompleteListener = getAccountsCompleteListener;
                }
                break;
            default:
                startLoginPageCompleteListener = getAccountsCompleteListener;
                break;
        }

        // Starts the chain. With a permission step, the launch may happen later in
        // onRequestPermissionsResult, or not at all if the permission is denied.
        startLoginPageCompleteListener.onComplete();
    }

    /**
     * True only when Play Services report SUCCESS; any other status counts as unavailable.
     */
    private boolean isGooglePlayServicesAvailable() {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS;
    }

    private boolean canReadSmsWithoutPermission() {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS;
    }

    /**
     * Incremented on each request, so each pending permission request gets its own code and map
     * entry.
     */
    private int nextPermissionsRequestCode = 4000;

    /**
     * Pending listeners keyed by permission request code. An entry is removed when its result
     * arrives or when the rationale dialog is answered No.
     */
    @SuppressLint("UseSparseArrays")
    private final Map<Integer, OnCompleteListener> permissionsListeners =
            new HashMap<>();

    /**
     * Before Android M, permissions are granted at install time, so the listener runs at once;
     * from M on, the runtime check decides.
     */
    private void requestPermissions(
            final String permission,
            final int rationalMessageTitleId,
            final int rationalMessageId,
            final OnCompleteListener listener) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (listener != null) {
                listener.onComplete();
            }
            return;
        }
        checkRequestPermissions(permission, rationalMessageTitleId, rationalMessageId, listener);
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void checkRequestPermissions(
            final String permission,
            final int rationalMessageTitleId,
            final int rationalMessageId,
            final OnCompleteListener listener) {
        // A permission that is already granted skips the request and runs the listener
        // synchronously.
        final int permissionCheck = checkSelfPermission(permission);
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            if (listener != null) {
                listener.onComplete();
            }
            return;
        }

        // The listener is stored before the dialog or request, because its result arrives later in
        // onRequestPermissionsResult under this code.
        final int requestCode = nextPermissionsRequestCode++;
        permissionsListeners.put(requestCode, listener);

        // When the system says a rationale is due, a dialog explains it first. Yes sends the real
        // request; No drops the pending listener, so the login does not start.
        if (shouldShowRequestPermissionRationale(permission)) {
            final DialogInterface.OnClickListener buttonListener =
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                requestPermissions(new String[]{permission}, requestCode);
                            } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                                permissionsListeners.remove(requestCode);
                            }
                        }
                    };
            new AlertDialog.Builder(this)
                    .setTitle(rationalMessageTitleId)
                    .setMessage(rationalMessageId)
                    .setPositiveButton(android.R.string.yes, buttonListener)
                    .setNegativeButton(android.R.string.no, buttonListener)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        } else {
            requestPermissions(new String[]{permission}, requestCode);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(
            final int requestCode,
            @NonNull final String[] permissions,
            @NonNull final int[] grantResults) {
        // remove takes the listener out whether or not the permission was granted, so a denial
        // discards it. Only a grant of the first permission continues to the Account Kit launch,
        // and an unknown code yields null and does nothing.
        final OnCompleteListener listener = permissionsListeners.remove(requestCode);
        if (listener != null && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            listener.onComplete();
        }
    }

    //PROCESOS LUEGO DE QUE EL USUARIO A INICIADO SESION EN FACEBOOK
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A null or cancelled result leaves the fields unchanged and clears the flags, so the
        // next login fills the field that started it.
        final AccountKitLoginResult loginResult = AccountKit.loginResultWithIntent(data);
        if (loginResult == null || loginResult.wasCancelled()) {
            auxEmail = 0;
            auxPhone = 0;
        } else {
            final AccessToken accessToken = loginResult.getAccessToken();
            final long tokenRefreshIntervalInSeconds =
                    loginResult.getTokenRefreshIntervalInSeconds();

            // A result without an access token shows an error toast and reads no account.
            if (accessToken == null) {
                Toast.makeText(this, "Error de verificación", Toast.LENGTH_SHORT).show();
            } else { // acquire the email or phone number
                // The account arrives asynchronously, so the field is filled in the callback
                // rather than here.
                AccountKit.getCurrentAccount(new AccountKitCallback<Account>() {

                    @Override
                    public void onSuccess(final Account account) {
                        //CONDICION PARA MOSTRAR EL CORREO DE USUARIO DE FACEBOOK
                        if(auxEmail == 1){
                            // Writes the verified email, clears its flag and hides the soft
                            // keyboard through cerrarTeclado.
                            editCorreo.setText(account.getEmail());
                            auxEmail = 0;
                            PreRegistro.this.cerrarTeclado(editCorreo);
                        }else if(auxPhone == 1){ //CONDICION PARA MOSTRAR EL NUMERO DE USUARIO DE FACEBOOK
                            // Each occurrence of "+593" is replaced with "0", so "+593987654321"
                            // shows as "0987654321". A number without it is shown exactly as
                            // PhoneNumber.toString returns it.
                            String num = account.getPhoneNumber().toString().replace("+593", "0");
                            editCelular.setText(num);
                            auxPhone = 0;
                            PreRegistro.this.cerrarTeclado(editCelular);
                        }
                    }

                    @Override
                    public void onError(final AccountKitError error) {
                        // A failed account lookup clears both flags, like a cancelled login, and
                        // shows an error toast.
                        auxEmail = 0;
                        auxPhone = 0;
                        Toast.makeText(PreRegistro.this, "Error de verificación", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    /**
     * Hides the soft keyboard for the window that holds the given view; the flags value 0 asks for
     * no special hide behaviour.
     */
    public void cerrarTeclado(TextView view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
