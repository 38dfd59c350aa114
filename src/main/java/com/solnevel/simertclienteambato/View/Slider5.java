/*
 * Final step for users who choose a password. On Next it shows a progress dialog and sends the
 * stored phone, e-mail, names and cédula, with the MD5 of the entered key, through
 * RegistrarUsuarioPresenter. The answer comes back in respuesta: on success it saves the profile
 * to the datosUsuario preferences and opens Splash, otherwise it shows the server message. A
 * checkbox switches the key field between plain and masked text. The progress field links
 * mostrarDialog to respuesta.
 */
package com.solnevel.simertclienteambato.View;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solnevel.simertclienteambato.Model.DatosLogin;
import com.solnevel.simertclienteambato.Model.RegistrarUsuario;
import com.solnevel.simertclienteambato.Presenter.RegistrarUsuarioPresenter;
import com.solnevel.simertclienteambato.R;
import com.solnevel.simertclienteambato.Servicio.OnComunicacionRegistrarUsuario;
import com.solnevel.simertclienteambato.Util.Function;

public class Slider5 extends Function implements OnComunicacionRegistrarUsuario {


    @BindView(R.id.img_regresar)
    ImageView imgRegresar;
    @BindView(R.id.edit_clave)
    EditText editClave;
    @BindView(R.id.img_siguiente)
    ImageView imgSiguiente;
    @BindView(R.id.ch_pass)
    CheckBox chPass;
    private DatosLogin datosLogin;
    /**
     * Set by mostrarDialog and null until a request has started, hence the checks before
     * dismissing.
     */
    private ProgressDialog progress;
    private RegistrarUsuarioPresenter registrarUsuarioPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slider5);
        ButterKnife.bind(this);
        datosLogin = new DatosLogin();
        registrarUsuarioPresenter = new RegistrarUsuarioPresenter(Slider5.this);
        imgRegresar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Slider5.this, Slider3.class));
                finish();
            }
        });
        imgSiguiente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty trimmed key is rejected; no length or format rule applies. The
                // trimmed text is what gets hashed, so leading or trailing spaces are not part of
                // the password.
                if (editClave.getText().toString().trim().isEmpty()) {
                    Toast.makeText(Slider5.this, "Ingrese su clave", Toast.LENGTH_SHORT).show();
                } else {
                    mostrarDialog("Registrando");
                    registrarUsuarioPresenter.registrarUsuario(obtenerDatosLogin().getCelular(),
                            obtenerDatosLogin().getCorreo(),
                            MD5(editClave.getText().toString().trim()),
                            obtenerDatosLogin().getNombre(),
                            obtenerDatosLogin().getApellido(),
                            obtenerDatosLogin().getCedula(),
                            1, 1);
                }

            }
        });
        // After each setInputType the caret is moved to the end of the text, so toggling leaves it
        // after the last character.
        chPass.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    // VISIBLE_PASSWORD shows the characters, and the else branch masks them again
                    // with TYPE_TEXT_VARIATION_PASSWORD.
                    editClave.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    int position = editClave.getText().length();
                    editClave.setSelection(position, position);
                } else {
                    editClave.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    int position = editClave.getText().length();
                    editClave.setSelection(position, position);
                }
            }
        });
    }

    /**
     * Unlike Slider3, only En 1 counts as success here. Any other value, 2 included, shows the
     * server message in a modal dialog and leaves this screen open. A null answer only closes the
     * progress dialog.
     */
    @Override
    public void respuesta(RegistrarUsuario registrarUsuario) {
        if (registrarUsuario == null) {
            if (progress != null) {
                progress.dismiss();
            }
            return;
        }
        if (registrarUsuario.getEn() == 1) {
            if (progress != null) {
                progress.dismiss();
            }
            Toast.makeText(this, registrarUsuario.getM(), Toast.LENGTH_SHORT).show();
            SharedPreferences settings = getApplicationContext().getSharedPreferences("datosUsuario", MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            // parseInt throws NumberFormatException on a non-numeric id. The cédula comes from
            // stored data because this screen has no cédula field.
            editor.putInt("idUsuario", Integer.parseInt(registrarUsuario.getIdUsuario()));
            editor.putString("nombre", obtenerDatosLogin().getNombre());
            editor.putString("apellido", obtenerDatosLogin().getApellido());
            editor.putString("celular", obtenerDatosLogin().getCelular());
            editor.putString("correo", obtenerDatosLogin().getCorreo());
            editor.putString("cedula", obtenerDatosLogin().getCedula());
            editor.apply();
            startActivity(new Intent(this, Splash.class));
            finish();
            // commit writes synchronously, so the datosRegistroUsuario preferences are empty
            // before this method returns.
            getApplicationContext().getSharedPreferences("datosRegistroUsuario", MODE_PRIVATE)
                    .edit().clear().commit();

        } else {
            if (progress != null) {
                progress.dismiss();
            }
            new AlertDialog.Builder(this)
                    .setTitle("Aviso")
                    .setCancelable(false)
                    .setMessage(registrarUsuario.getM())
                    .setPositiveButton("ACEPTAR", (dialog, id) -> dialog.dismiss())
                    .show();
        }
    }

    /**
     * The caller's text becomes the dialog title, with a fixed message shown under it.
     */
    @Override
    public void mostrarDialog(String mensaje) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progress = new ProgressDialog(Slider5.this);
                progress.setMessage("Espere por favor...");
                progress.setTitle(mensaje);
                progress.setIndeterminate(false);
                progress.setCancelable(false);
                progress.show();
            }
        });
    }

    /**
     * Only registrarUsuario is started from this screen, so no Facebook answer is expected here.
     */
    @Override
    public void respuestaFacebook(RegistrarUsuario registrarUsuario) {

    }
}
