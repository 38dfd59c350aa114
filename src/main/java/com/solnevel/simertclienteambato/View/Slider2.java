/*
 * The second screen of the sequence, which asks for a mobile number and proves it through Firebase
 * phone authentication. Tapping next checks the input, shows a progress dialog and sends the
 * number to PhoneAuthProvider. mCallbacks then does one of three things: it signs in with a
 * credential that was verified automatically, it keeps the verification id for a code the user
 * types, or, on timeout, it asks for the code in a dialog. Both codes and credentials end in
 * signInWithPhoneAuthCredential. On success it saves the number into the stored DatosLogin and
 * opens Slider4; otherwise it shows an error Snackbar.
 */
package com.solnevel.simertclienteambato.View;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.solnevel.simertclienteambato.Model.DatosLogin;
import com.solnevel.simertclienteambato.R;
import com.solnevel.simertclienteambato.Util.Function;

import java.util.concurrent.TimeUnit;

public class Slider2 extends Function {

    /**
     * mAuth is the shared FirebaseAuth instance, used only to sign in with the phone credential.
     */
    private FirebaseAuth mAuth;
    @BindView(R.id.img_regresar) ImageView imgRegresar;
    @BindView(R.id.img_siguiente) ImageView imgSiguiente;
    @BindView(R.id.txt_titulo) TextView txtTitulo;
    @BindView(R.id.edit_celular) EditText editCelular;
    /**
     * onCodeSent sets mVerificationId, and verifyVerificationCode pairs it with the typed code, so
     * a code can only be checked after the code has been sent.
     */
    private String mVerificationId;
    /**
     * pDialog holds the progress dialog currently shown: mostrarProgressDiealog replaces it, and
     * ocultarProgressDialog dismisses it.
     */
    private ProgressDialog pDialog;
    private DatosLogin datosLogin;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slider2);
        ButterKnife.bind(this);
        mAuth = FirebaseAuth.getInstance();
        datosLogin = new DatosLogin();

        if (obtenerDatosLogin()!=null)
            editCelular.setText(obtenerDatosLogin().getCelular());

        // The greeting uses the stored first name saved by Slider1.
        txtTitulo.setText("Hola "+obtenerDatosLogin().getNombre()+", ¿Cúal es tu número de celular?");

        // Regresar
        imgRegresar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Slider2.this, Slider1.class);
                startActivity(intent);
                finish();
            }
        });

        // Siguiente
        imgSiguiente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The input is checked only for emptiness and length after trimming; for example,
                // "099123456" has 9 characters and is rejected, while non-digit characters are not
                // checked.
                if (editCelular.getText().toString().trim().isEmpty()) {
                    Toast.makeText(Slider2.this, "Ingrese su número de celular", Toast.LENGTH_SHORT).show();
                } else {
                    if (editCelular.getText().toString().trim().length() < 10) {
                        Toast.makeText(Slider2.this, "Verifique el número de celular", Toast.LENGTH_SHORT).show();
                    } else {
                        // The progress dialog stays up through onCodeSent and is dismissed on
                        // completion, failure or timeout.
                        mostrarProgressDiealog("Verificando número espere por favor...");
                        sendVerificationCode(editCelular.getText().toString().trim());
                    }
                }


            }
        });

    }

    /**
     * Hides the soft keyboard using the window token of the given view.
     */
    public void cerrarTeclado(TextView view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * For example, "0991234567" becomes "+593991234567". Only one leading 0 is removed, and input
     * without one is sent whole after the prefix.
     */
    private void sendVerificationCode(String mobile) {
        // Sends the trimmed input in international form, +593 in place of the local number's
        // leading 0, with a 60-second timeout, and the callbacks run on the main thread.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
                "+593" + mobile.trim().replaceFirst("^0", ""),
                60,
                TimeUnit.SECONDS,
                TaskExecutors.MAIN_THREAD,
                mCallbacks);


    }

    // Callback function Verification
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
        @Override
        public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
            // Obtain the verification code from the SMS
            String code = phoneAuthCredential.getSmsCode();

            // Verify the SMS code and try logging in; an instant verification brings no code and
            // signs in with its credential as it is.
            if (code != null) {
                verifyVerificationCode(code);
            } else {
                signInWithPhoneAuthCredential(phoneAuthCredential);
            }
        }

        // Every verification failure, whatever its cause, shows the same dialog; it cannot be
        // cancelled, and its only button just closes it.
        @Override
        public void onVerificationFailed(FirebaseException e) {
            ocultarProgressDialog();
            new AlertDialog.Builder(Slider2.this)
                    .setTitle("Aviso")
                    .setMessage("Hemos bloqueado todas las solicitudes de este dispositivo debido a una actividad inusual. Intenta nuevamente más tarde")
                    .setCancelable(false)
                    .setPositiveButton("ACEPTAR", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        }

        @Override
        public void onCodeSent(String s, PhoneAuthProvider.ForceResendingToken forceResendingToken) {
            super.onCodeSent(s, forceResendingToken);
            // No dialog is changed here, so the progress dialog stays until the timeout or an
            // automatic completion.
            mVerificationId = s;


        }

        // The SMS was not read within the timeout: the user types the code it brought.
        @Override
        public void onCodeAutoRetrievalTimeOut(String s) {
            ocultarProgressDialog();
            // The input field accepts numbers only, and the dialog has only a confirm button.
            final EditText editCodigo = new EditText(Slider2.this);
            editCodigo.setInputType(InputType.TYPE_CLASS_NUMBER);
            new AlertDialog.Builder(Slider2.this)
                    .setTitle("Ingrese el código recibido por SMS")
                    .setView(editCodigo)
                    .setPositiveButton("VERIFICAR", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mostrarProgressDiealog("Verificando código espere por favor...");
                            // The trimmed text is passed on even when it is empty, and the sign-in
                            // result reports any mismatch.
                            verifyVerificationCode(editCodigo.getText().toString().trim());
                        }
                    })
                    .show();
        }

    };

    private void verifyVerificationCode(String code) {
        // Combines the id kept from onCodeSent with the typed or read code into a credential for
        // sign-in.
        PhoneAuthCredential credential = PhoneAuthProvider.getCredential(mVerificationId, code);

        signInWithPhoneAuthCredential(credential);

    }

    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
        // Because the listener is tied to this activity, it is removed if the activity stops
        // before the task completes.
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(Slider2.this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            ocultarProgressDialog();
                            datosLogin = obtenerDatosLogin();
                            // The number saved is the field's current text when sign-in succeeds,
                            // not the exact string sent for verification.
                            datosLogin.setCelular(editCelular.getText().toString().trim());
                            guardarDatosLogin(datosLogin);
                            Intent intent = new Intent(Slider2.this, Slider4.class);
                            startActivity(intent);
                            cerrarTeclado(editCelular);
                            finish();



                        } else {

                            ocultarProgressDialog();
                            //verification unsuccessful.. display an error message

                            String message = "Algo está mal, lo arreglaremos pronto ...";

                            // An invalid code gets its own message; every other failure keeps the
                            // generic one.
                            if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                                message = "Código ingresado no válido...";
                            }

                            // The layout must contain a view with id parent to anchor the
                            // Snackbar; the empty action still gives the user a button that
                            // dismisses it.
                            Snackbar snackbar = Snackbar.make(findViewById(R.id.parent), message, Snackbar.LENGTH_LONG);
                            snackbar.setAction("Aceptar", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            });
                            snackbar.show();
                        }
                    }
                });
    }

    protected void mostrarProgressDiealog(final String mensaje) {
        // Runs on the UI thread so it can be called from any thread. It dismisses any earlier
        // dialog first, so pDialog always refers to the one on screen, and the back key can cancel
        // it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ocultarProgressDialog();
                pDialog = new ProgressDialog(Slider2.this);
                pDialog.setMessage(mensaje);
                pDialog.setIndeterminate(false);
                pDialog.setCancelable(true);
                pDialog.show();
            }
        });
    }

    protected void ocultarProgressDialog() {
        // Does nothing when no dialog has been created or the dialog is already hidden.
        if (pDialog != null && pDialog.isShowing())
            pDialog.dismiss();
    }



}
