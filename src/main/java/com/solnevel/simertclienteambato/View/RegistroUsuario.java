/*
 * Runs the user sign-up screen: onCreate fills the form from intent extras and from a saved draft,
 * the register button validates the fields in a fixed order and hands them to
 * RegistrarUsuarioPresenter, and respuesta or respuestaFacebook store the returned user and move
 * on to Splash. Two sign-up paths share one form, chosen by the integer extra "aux": when it is 1
 * the key fields are hidden and the idFacebook request is sent, otherwise the plain request is
 * sent. Tapping the phone field starts an Account Kit phone login, sometimes after a runtime
 * permission request, and onActivityResult writes the verified number back into the form. Pressing
 * back saves a draft of the form that onCreate restores on the next visit.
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
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.facebook.accountkit.ui.UIManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.material.snackbar.Snackbar;
import com.solnevel.simertclienteambato.Model.RegistrarUsuario;
import com.solnevel.simertclienteambato.Presenter.RegistrarUsuarioPresenter;
import com.solnevel.simertclienteambato.R;
import com.solnevel.simertclienteambato.Servicio.OnComunicacionRegistrarUsuario;
import com.solnevel.simertclienteambato.Util.ConnectivityReceiver;
import com.solnevel.simertclienteambato.Util.Function;

import java.util.HashMap;
import java.util.Map;

/**
 * Passed to RegistrarUsuarioPresenter as its listener in onCreate, and also acts as an AdapterView
 * item listener and a ConnectivityReceiver listener; correovalido, verificarCedula and MD5 are not
 * declared here and are reached through Function.
 */
public class RegistroUsuario extends Function implements OnComunicacionRegistrarUsuario,AdapterView.OnItemSelectedListener,ConnectivityReceiver.ConnectivityReceiverListener {
    @BindView(R.id.edit_name)
    EditText editName;
    @BindView(R.id.edit_apellido)
    EditText editApellido;
    /**
     * A TextView rather than an EditText: the number is written by the phone verification in
     * onActivityResult, and tapping this view starts that verification.
     */
    @BindView(R.id.edit_telephone)
    TextView editTelephone;
    @BindView(R.id.edit_email)
    EditText editEmail;
    /**
     * Hidden together with verificarClave and the show-key box when origenRegistro is 1; onCreate
     * then fills both with "000" so the key checks in onClick still pass.
     */
    @BindView(R.id.edit_clave)
    EditText editClave;
    @BindView(R.id.btn_next_register)
    Button btnNextRegister;
    @BindView(R.id.lblNombre)
    TextView lblNombre;
    @BindView(R.id.lblApellido)
    TextView lblApellido;
    @BindView(R.id.lblCelular)
    TextView lblCelular;
    @BindView(R.id.lblCorreo)
    TextView lblCorreo;
    @BindView(R.id.lblClave)
    TextView lblClave;
    @BindView(R.id.edit_identifique)
    EditText editIdentifique;
    @BindView(R.id.lblCedula)
    TextView lblCedula;
    @BindView(R.id.lblVerClave)
    TextView lblVerClave;
    @BindView(R.id.verificarClave)
    EditText verificarClave;
    @BindView(R.id.ch_clave)
    CheckBox chClave;
    /**
     * Created afresh by mostrarDialog on each call; respuesta and respuestaFacebook dismiss it, so
     * they depend on mostrarDialog having run first, otherwise the field is still null.
     */
    ProgressDialog progress;
    /**
     * nombre, apellido, correo, idFacebook and fotoFacebook come from intent extras and the names
     * ending in Sh come from the saved draft; seleccionCorreo is appended to the typed email
     * before correovalido checks it, and when it equals "OTRO" the email checks and the plain
     * request are both skipped.
     */
    protected String nombre,apellido,cedula,celular,correo,clave,email,seleccionCorreo="",idFacebook,fotoFacebook,nombreSh,apellidoSh,emailSh,cedulaSh,celularSh;
    protected RegistrarUsuarioPresenter registrarUsuarioPresenter;
    /**
     * origenRegistro is the "aux" extra, 0 when the extra is absent, and picks the sign-up path;
     * auxPhone and auxEmail are one-shot flags set before an Account Kit login and cleared in
     * onActivityResult once it knows which field to fill.
     */
    protected int origenRegistro,auxPhone,auxEmail;
    @BindView(R.id.main_content)
    CoordinatorLayout mainContent;
    @BindView(R.id.contChe)
    LinearLayout contChe;
    @BindView(R.id.contCorreo)
    LinearLayout contCorreo;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_usuario);
        ButterKnife.bind(this);
        // Must be set before any Account Kit login starts, because createAccountKitConfiguration
        // builds its ThemeUIManager from this value.
        selectedThemeId = R.style.AppLoginTheme_Blue;
        registrarUsuarioPresenter = new RegistrarUsuarioPresenter(this);
        // Draft store written by onKeyDown when the user backs out and cleared after a successful
        // registration; keys that are missing read as empty strings.
        SharedPreferences sharedPref = getSharedPreferences("datosRegistroUsuario", MODE_PRIVATE);
        nombreSh = sharedPref.getString("nombre","");
        apellidoSh = sharedPref.getString("apellido","");
        emailSh = sharedPref.getString("email","");
        cedulaSh = sharedPref.getString("cedula","");
        celularSh = sharedPref.getString("celular","");
        // getExtras returns null when the launching intent carries no extras, and every read below
        // dereferences the bundle, so this screen must be started with extras.
        Bundle bundle = getIntent().getExtras();
        idFacebook = bundle.getString("idFacebook");
        correo = bundle.getString("email");
        nombre = bundle.getString("nombre");
        apellido = bundle.getString("apellido");
        fotoFacebook = bundle.getString("fotoFacebook");
        origenRegistro = bundle.getInt("aux");
        // On path 1 the name, surname and email come from the extras and only the cédula and phone
        // are restored from the draft; a draft counts only when both the cedula and celular keys
        // exist.
        if(origenRegistro == 1){
            if(sharedPref.contains("cedula") && sharedPref.contains("celular")){
                editIdentifique.setText(cedulaSh);
                editTelephone.setText(celularSh);
            }
            editClave.setVisibility(View.GONE);
            verificarClave.setVisibility(View.GONE);
            contChe.setVisibility(View.GONE);

            editEmail.setText(correo);
            editName.setText(nombre);
            editApellido.setText(apellido);
            // Placeholder key so the non-empty and match checks in onClick pass while the fields
            // are hidden; on this path this value is what gets hashed and sent.
            editClave.setText("000");
            verificarClave.setText("000");
        } else {
            // On the other path the email field is filled asynchronously from the current Account
            // Kit account on success; an error leaves the field as it is.
            AccountKit.getCurrentAccount(new AccountKitCallback<Account>() {
                @Override
                public void onSuccess(final Account account) {
                    editEmail.setText(account.getEmail());
                }

                @Override
                public void onError(final AccountKitError error) {
                }
            });
            // The draft restore on this path covers name, surname, cédula and phone but never the
            // email, and like path 1 it needs both the cedula and celular keys present.
            if(sharedPref.contains("cedula") && sharedPref.contains("celular")){
                editName.setText(nombreSh);
                editApellido.setText(apellidoSh);
                editIdentifique.setText(cedulaSh);
                editTelephone.setText(celularSh);
            }
        }

        // Switches both key fields between visible and masked text at the same time, then puts
        // each cursor back at the end of its text so typing carries on from there.
        chClave.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    editClave.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    int position = editClave.getText().length();
                    editClave.setSelection(position, position);
                    verificarClave.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    position = verificarClave.getText().length();
                    verificarClave.setSelection(position, position);
                } else {
                    editClave.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    int position = editClave.getText().length();
                    editClave.setSelection(position, position);
                    verificarClave.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    position = verificarClave.getText().length();
                    verificarClave.setSelection(position, position);
                }

            }
        });
        // Each form field gets a watcher that shows its floating label while the trimmed text is
        // non-empty and hides it otherwise, so text made only of spaces keeps the label hidden;
        // the same pattern repeats for the six watchers that follow.
        editName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (editName.getText().toString().trim().length() > 0) {
                    lblNombre.setVisibility(View.VISIBLE);
                } else {
                    lblNombre.setVisibility(View.GONE);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        editApellido.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (editApellido.getText().toString().trim().length() > 0) {
                    lblApellido.setVisibility(View.VISIBLE);
                } else {
                    lblApellido.setVisibility(View.GONE);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        editIdentifique.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (editIdentifique.getText().toString().trim().length() > 0) {
                    lblCedula.setVisibility(View.VISIBLE);
                } else {
                    lblCedula.setVisibility(View.GONE);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Also fires when the draft restore or onActivityResult sets the number through setText,
        // so the label follows those programmatic updates too.
        editTelephone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (editTelephone.getText().toString().trim().length() > 0) {
                    lblCelular.setVisibility(View.VISIBLE);
                } else {
                    lblCelular.setVisibility(View.GONE);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Fires as well when the Account Kit callback in onCreate or onActivityResult writes the
        // email, keeping the label in step with those updates.
        editEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (editEmail.getText().toString().trim().length() > 0) {
                    lblCorreo.setVisibility(View.VISIBLE);
                } else {
                    lblCorreo.setVisibility(View.GONE);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        editClave.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (editClave.getText().toString().trim().length() > 0) {
                    lblClave.setVisibility(View.VISIBLE);
                } else {
                    lblClave.setVisibility(View.GONE);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        verificarClave.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (verificarClave.getText().toString().trim().length() > 0) {
                    lblVerClave.setVisibility(View.VISIBLE);
                } else {
                    lblVerClave.setVisibility(View.GONE);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        editEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Marks the phone field as the target of the next Account Kit result before starting the
        // phone login; onActivityResult reads this flag and then clears it.
        editTelephone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                auxPhone =1;
                onLoginPhone();
            }
        });

    }

    /**
     * Callback for the plain registration request: a null result only closes the dialog, and
     * getEn() equal to 1 counts as success. On success getIdUsuario must hold a decimal integer or
     * parseInt throws, and the stored profile is read back from the form fields, not from the
     * response.
     */
    @Override
    public void respuesta(RegistrarUsuario registrarUsuario) {
        if(registrarUsuario == null){
            progress.dismiss();
            return;
        }
        if(registrarUsuario.getEn() ==1){
            progress.dismiss();
            Toast.makeText(this, registrarUsuario.getM(), Toast.LENGTH_SHORT).show();
            // Profile store under "datosUsuario"; the email goes under "correo" here, while the
            // draft written by onKeyDown uses "email".
            SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("datosUsuario", MODE_PRIVATE);
            SharedPreferences.Editor editorUsuario = sharedPreferences.edit();
            editorUsuario.putInt("idUsuario", Integer.parseInt(registrarUsuario.getIdUsuario()));
            editorUsuario.putString("nombre", editName.getText().toString());
            editorUsuario.putString("apellido", editApellido.getText().toString());
            editorUsuario.putString("celular", editTelephone.getText().toString().trim());
            editorUsuario.putString("correo", editEmail.getText().toString().trim());
            editorUsuario.putString("cedula", editIdentifique.getText().toString().trim());
            editorUsuario.apply();
            startActivity(new Intent(this, Splash.class));
            finish();
            // Still runs after finish() because finish only schedules the teardown; commit writes
            // the cleared draft synchronously, so the next sign-up starts with an empty form.
            getApplicationContext().getSharedPreferences("datosRegistroUsuario", MODE_PRIVATE).edit().clear().commit();
        } else {
            // Any other getEn() value shows the message from getM() and leaves the form filled in
            // for another attempt.
            progress.dismiss();
            Toast.makeText(this, registrarUsuario.getM(), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Same flow as respuesta for the idFacebook request, except that getEn() values 1 and 2 both
     * lead to storing the profile and moving on to Splash.
     */
    @Override
    public void respuestaFacebook(RegistrarUsuario registrarUsuario) {
        if(registrarUsuario == null){
            progress.dismiss();
            return;
        }
        if(registrarUsuario.getEn() ==1 || registrarUsuario.getEn() ==2){
            progress.dismiss();
            Toast.makeText(this, registrarUsuario.getM(), Toast.LENGTH_SHORT).show();
            SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("datosUsuario", MODE_PRIVATE);
            SharedPreferences.Editor editorUsuario = sharedPreferences.edit();
            editorUsuario.putInt("idUsuario", Integer.parseInt(registrarUsuario.getIdUsuario()));
            editorUsuario.putString("nombre", editName.getText().toString());
            editorUsuario.putString("apellido", editApellido.getText().toString());
            editorUsuario.putString("celular", editTelephone.getText().toString().trim());
            editorUsuario.putString("correo", editEmail.getText().toString().trim());
            editorUsuario.putString("cedula", editIdentifique.getText().toString().trim());
            editorUsuario.apply();
            startActivity(new Intent(this, Splash.class));
            finish();
            getApplicationContext().getSharedPreferences("datosRegistroUsuario", MODE_PRIVATE).edit().clear().commit();
        } else {
            progress.dismiss();
            Toast.makeText(this, registrarUsuario.getM(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Back press saves the trimmed name, surname, email, cédula and phone as a draft under
     * "datosRegistroUsuario", then opens InicioSesion and closes this screen; the key fields are
     * not part of the draft, and both branches return false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("datosRegistroUsuario", MODE_PRIVATE);
            SharedPreferences.Editor editorUsuario = sharedPreferences.edit();
            editorUsuario.putString("nombre", editName.getText().toString().trim());
            editorUsuario.putString("apellido", editApellido.getText().toString().trim());
            editorUsuario.putString("email", editEmail.getText().toString().trim());
            editorUsuario.putString("cedula", editIdentifique.getText().toString().trim());
            editorUsuario.putString("celular", editTelephone.getText().toString().trim());
            editorUsuario.apply();
            startActivity(new Intent(this, InicioSesion.class));
            finish();
            return false;
        }
        return false;
    }

    /**
     * Builds the dialog through runOnUiThread so it can be called from any thread; it cannot be
     * cancelled, so it stays up until respuesta or respuestaFacebook dismisses it.
     */
    @Override
    public void mostrarDialog(final String mensaje) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progress = new ProgressDialog(RegistroUsuario.this);
                progress.setMessage(mensaje);
                progress.setIndeterminate(false);
                progress.setCancelable(false);
                progress.show();
            }
        });
    }
    /**
     * Validation runs in a fixed order and stops at the first failure with a toast: email, names,
     * surnames, cédula presence and then verificarCedula, phone, key presence, then key match. For
     * example, a cédula that fails verificarCedula together with an empty phone reports only the
     * cédula error.
     */
    @OnClick({R.id.btn_next_register, R.id.btnHabCorreo})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next_register:

                if (btnNextRegister != null) {
                    // The click animation plays before validation, so it runs even when a check
                    // then fails.
                    btnNextRegister.startAnimation(AnimationUtils.loadAnimation(this, R.anim.clic_anim_menu));
                }
                // On path 1 only emptiness is checked, since the email came from the extras;
                // otherwise the typed email plus seleccionCorreo must also pass correovalido,
                // unless seleccionCorreo is "OTRO", which skips both checks.
                if (origenRegistro == 1){
                    if (editEmail.getText().toString().trim().isEmpty()) {
                        Toast.makeText(RegistroUsuario.this, "Ingrese su correo", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else{
                    if(!seleccionCorreo.equals("OTRO")){
                        if (editEmail.getText().toString().trim().isEmpty()) {
                            Toast.makeText(RegistroUsuario.this, "Ingrese su correo", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (!correovalido(editEmail.getText().toString().trim()+seleccionCorreo)) {
                            Toast.makeText(RegistroUsuario.this, "Verifique el correo ingresado", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }
                if(editName.getText().toString().trim().isEmpty()){
                    Toast.makeText(RegistroUsuario.this, "Ingrese sus nombres", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(editApellido.getText().toString().trim().isEmpty()){
                    Toast.makeText(RegistroUsuario.this, "Ingrese sus apellidos", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (editIdentifique.getText().toString().trim().isEmpty()) {
                    Toast.makeText(RegistroUsuario.this, "Ingrese su número de cédula", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!verificarCedula(editIdentifique.getText().toString().trim())) {
                    Toast.makeText(RegistroUsuario.this, "El número de cédula ingresado es incorrecta", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (editTelephone.getText().toString().trim().isEmpty()) {
                    Toast.makeText(RegistroUsuario.this, "Ingrese su número de teléfono", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (editClave.getText().toString().trim().isEmpty()) {
                    Toast.makeText(RegistroUsuario.this, "Ingrese una clave para el registro", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Keys are compared after trimming, so "abc " and "abc" match; the trimmed key is
                // also what MD5 receives below.
                if (!verificarClave.getText().toString().trim().equals(editClave.getText().toString().trim())) {
                    Toast.makeText(RegistroUsuario.this, "La verificación de la clave es incorrecta", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Path 1 sends idFacebook and the hash of the "000" placeholder set in onCreate;
                // the dialog is shown first so the response callback has a dialog to dismiss.
                if(origenRegistro == 1) {
                    mostrarDialog("Espere...");
                    registrarUsuarioPresenter.registrarUsuarioFacbook(idFacebook, editTelephone.getText().toString().trim(), editEmail.getText().toString().trim(), MD5(editClave.getText().toString().trim()), editName.getText().toString().trim(), editApellido.getText().toString().trim(), editIdentifique.getText().toString().trim(), 1, 1);
                } else {
                    // The plain request is sent only when seleccionCorreo is not "OTRO" and
                    // ConnectivityReceiver reports a connection; otherwise the click ends with no
                    // dialog and no request.
                    if (!seleccionCorreo.equals("OTRO")) {
                        if (ConnectivityReceiver.isConnected()) {
                            mostrarDialog("Espere...");
                            registrarUsuarioPresenter.registrarUsuario(editTelephone.getText().toString().trim(), editEmail.getText().toString().trim(), MD5(editClave.getText().toString().trim()), editName.getText().toString().trim(), editApellido.getText().toString().trim(), editIdentifique.getText().toString().trim(), 1, 1);
                        }
                    }
                }
                break;
            case R.id.btnHabCorreo:
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the screen starts, so the lost-connection snackbar appears whenever the
        // screen is shown while offline.
        checkConnection();
    }
    public void checkConnection() {
        boolean isConnected = ConnectivityReceiver.isConnected();
        showSnack(isConnected);
    }
    /**
     * Shows only the lost-connection message, indefinitely and with green text; when connected it
     * shows nothing, unlike onNetworkConnectionChanged, which also announces a reconnection.
     */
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
     * Connectivity callback: a drop shows an indefinite snackbar and a reconnection shows a long
     * one with white text; a new snackbar takes the place of any snackbar already on screen.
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
     * One step in the login chain: onLogin links an optional permission step to the step that
     * starts AccountKitActivity, and onRequestPermissionsResult runs the stored step once access
     * is granted.
     */
    private interface OnCompleteListener {
        void onComplete();
    }
    /**
     * Request code used when onLogin starts AccountKitActivity for a result.
     */
    private static final int FRAMEWORK_REQUEST_CODE = 1;
    /**
     * Starts an email login; unlike the phone field's click handler, nothing here sets auxEmail,
     * so onActivityResult fills the email only if auxEmail was set beforehand.
     */
    public void onLoginEmail() {

        onLogin(LoginType.EMAIL);
    }
    public void onLoginPhone() {
        onLogin(LoginType.PHONE);
    }
    @StyleRes
    private int selectedThemeId;
    /**
     * Each pending runtime permission request takes the next code counting up from 4000, so
     * requests in flight at the same time each map to their own step in permissionsListeners.
     */
    private int nextPermissionsRequestCode = 4000;

    /**
     * Pending steps keyed by permission request code; an entry is removed when its result arrives
     * or when the rationale dialog is declined.
     */
    @SuppressLint("UseSparseArrays")
    private final Map<Integer, OnCompleteListener> permissionsListeners = new HashMap<>();
    /**
     * TOKEN makes the login return an access token, which onActivityResult requires before it asks
     * for the account.
     */
    private AccountKitActivity.ResponseType getResponseType() {
        return AccountKitActivity.ResponseType.TOKEN;
    }
    /**
     * Returns the builder unbuilt, set up with the given login type, the TOKEN response type and
     * the screen's theme; onLogin calls build() on it with no further settings.
     */
    public AccountKitConfiguration.AccountKitConfigurationBuilder createAccountKitConfiguration(final LoginType loginType) {
        final AccountKitConfiguration.AccountKitConfigurationBuilder configurationBuilder =
                new AccountKitConfiguration.AccountKitConfigurationBuilder(
                        loginType,
                        getResponseType());

        final UIManager theme = new ThemeUIManager(selectedThemeId);
        configurationBuilder.setUIManager(theme);
        return configurationBuilder;
    }

    /**
     * Builds the AccountKitActivity intent and a final step that launches it, then decides whether
     * a permission step must come first; the chosen step runs at once.
     */
    private void onLogin(final LoginType loginType) {
        final Intent intent = new Intent(this, AccountKitActivity.class);
        final AccountKitConfiguration.AccountKitConfigurationBuilder configurationBuilder
                = createAccountKitConfiguration(loginType);


        final AccountKitConfiguration configuration = configurationBuilder.build();

        intent.putExtra(
                AccountKitActivity.ACCOUNT_KIT_ACTIVITY_CONFIGURATION,
                configuration);

        final OnCompleteListener getAccountsCompleteListener = new OnCompleteListener() {
            @Override
            public void onComplete() {
                startActivityForResult(intent, FRAMEWORK_REQUEST_CODE);
            }
        };

        OnCompleteListener preAccountKitListener = null;
        switch (loginType) {
            // With Google Play services available the login starts directly; without them
            // GET_ACCOUNTS is requested first, and the login starts only if that permission is
            // granted.
            case EMAIL:
                // request permission to get email accounts
                preAccountKitListener = isGooglePlayServicesAvailable() ?
                        getAccountsCompleteListener :
                        new OnCompleteListener() {
                            @Override
                            public void onComplete() {
                                requestPermissions(
                                        Manifest.permission.GET_ACCOUNTS,
                                        R.string.permissions_get_accounts_title,
                                        R.string.permissions_get_accounts_message,
                                        getAccountsCompleteListener);
                            } };
                break;
            // READ_PHONE_STATE is requested first only when the configuration enables reading
            // phone state and canReadSmsWithoutPermission returns false; in every other case the
            // login starts directly.
            case PHONE:
                // request permission to check phone state if read phone state is enabled
                preAccountKitListener = configuration.isReadPhoneStateEnabled()
                        && !canReadSmsWithoutPermission() ?
                        new OnCompleteListener() {
                            @Override
                            public void onComplete() {
                                requestPermissions(
                                        Manifest.permission.READ_PHONE_STATE,
                                        R.string.permissions_read_phone_state_title,
                                        R.string.permissions_read_phone_state_message,
                                        getAccountsCompleteListener);
                            } } :
                        getAccountsCompleteListener;
                break;
            // Any other login type goes straight to the login with no permission step.
            default:
                preAccountKitListener = getAccountsCompleteListener;
                break;
        }
        if(preAccountKitListener != null) {
            preAccountKitListener.onComplete();
        }
    }

    private boolean isGooglePlayServicesAvailable() {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS;
    }

    /**
     * Gives the same answer as isGooglePlayServicesAvailable: true only when the availability
     * check returns SUCCESS.
     */
    private boolean canReadSmsWithoutPermission() {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS;
    }

    /**
     * Below Android M permissions are granted at install time, so the step runs at once; from M
     * on, checkRequestPermissions decides. This overload differs from the inherited
     * requestPermissions(String[], int) by its parameters.
     */
    private void requestPermissions(
            final String permission,
            final int rationaleTitleResourceId,
            final int rationaleMessageResourceId,
            final OnCompleteListener listener) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // no need to request permissions
            if(listener != null) {
                listener.onComplete();
            }
        } else {
            checkRequestPermissions(
                    permission,
                    rationaleTitleResourceId,
                    rationaleMessageResourceId,
                    listener);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void checkRequestPermissions(
            final String permission,
            final int permissionRationalTitle,
            final int permissionRationalMessage,
            final OnCompleteListener listener) {
        // When the permission is already granted the step runs immediately and nothing is stored;
        // otherwise a fresh code is reserved and the step is stored before any dialog, so the
        // later result can find it.
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            final int requestCode = nextPermissionsRequestCode++;
            permissionsListeners.put(requestCode, listener);

            // When the system says a rationale should be shown, Yes sends the system request with
            // the reserved code and No drops the stored step, so the login never starts.
            if (shouldShowRequestPermissionRationale(permission)) {
                // user has previously denied the permission, must display rational context to user
                new AlertDialog.Builder(this)
                        .setTitle(permissionRationalTitle)
                        .setMessage(permissionRationalMessage)
                        .setPositiveButton(
                                android.R.string.yes,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        requestPermissions(new String[] { permission }, requestCode);
                                    }
                                })
                        .setNegativeButton(
                                android.R.string.no,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        permissionsListeners.remove(requestCode);
                                    }
                                })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            } else {
                // either first request for this permission or user has denied with "never ask again"
                requestPermissions(new String[] { permission }, requestCode);
            }
        } else if(listener != null) {
            listener.onComplete();
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(
            final int requestCode,
            @NonNull final String[] permissions,
            @NonNull final int[] grantResults) {
        // The stored step is removed whatever the outcome, so each code is used once; the step
        // runs only when the first, and only requested, permission is granted, and an empty result
        // array runs nothing.
        final OnCompleteListener listener = permissionsListeners.remove(requestCode);
        if (listener != null && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                listener.onComplete();
            }
        }
    }

    /**
     * Treats every result as an Account Kit login result: a missing or cancelled result shows the
     * cancel toast, a result without an access token shows the verification error, and otherwise
     * the account is fetched to fill the flagged field.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        final AccountKitLoginResult loginResult = AccountKit.loginResultWithIntent(data);
        if (loginResult == null || loginResult.wasCancelled()) {
            Toast.makeText(this, "Registro cancelado", Toast.LENGTH_SHORT).show();
        } else {
            final AccessToken accessToken = loginResult.getAccessToken();

            loginResult.getTokenRefreshIntervalInSeconds();
            if (accessToken != null) {
                AccountKit.getCurrentAccount(new AccountKitCallback<Account>() {
                    @Override
                    public void onSuccess(final Account account) {
                        // auxEmail is checked before auxPhone, and the flag that was used is
                        // cleared so a later result does not fill the same field again.
                        if(auxEmail == 1) {
                            editEmail.setText(account.getEmail());
                            cerrarTeclado(editEmail);
                            auxEmail = 0;
                        } else if(auxPhone == 1){
                            String s = account.getPhoneNumber().toString();
                            // Turns the "+593" prefix into "0", for example "+593987654321"
                            // becomes "0987654321"; String.replace acts on every occurrence, not
                            // only on the start.
                            s = s.replace("+593","0");
                            editTelephone.setText(s);
                            cerrarTeclado(editTelephone);
                            auxPhone= 0;
                        }

                    }

                    // Both flags are cleared on failure, so the user must tap the phone field
                    // again to retry the verification.
                    @Override
                    public void onError(final AccountKitError error) {
                        auxEmail = 0;
                        auxPhone = 0;
                        Toast.makeText(RegistroUsuario.this, "Error de verificación", Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                Toast.makeText(this, "Error de verificación", Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Hides the soft keyboard for the window that holds tv; called right after a verified value is
     * written into the form.
     */
    public void cerrarTeclado(TextView tv){
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(tv.getWindowToken(),0);
    }
}
