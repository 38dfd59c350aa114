/*
 * Collects and checks the user's cédula and an optional referral code. It then either passes the
 * user on to Slider5 to choose a password, or registers the account at once, depending on the
 * stored login tipo. Data moves between steps through the inherited obtenerDatosLogin and
 * guardarDatosLogin, so each step rereads the saved DatosLogin. A non-empty referral code is first
 * looked up through PresenterConsultarReferido, and its answer in respuestaConsultarReferido
 * repeats the same tipo split. Direct registration answers in respuestaFacebook, which closes the
 * dialog that mostrarDialog opened before the request.
 */
package com.solnevel.simertclienteambato.View;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solnevel.simertclienteambato.Model.DatosLogin;
import com.solnevel.simertclienteambato.Model.Referido;
import com.solnevel.simertclienteambato.Model.RegistrarUsuario;
import com.solnevel.simertclienteambato.Presenter.PresenterConsultarReferido;
import com.solnevel.simertclienteambato.Presenter.RegistrarUsuarioPresenter;
import com.solnevel.simertclienteambato.R;
import com.solnevel.simertclienteambato.Servicio.OnComunicacionConsultarReferido;
import com.solnevel.simertclienteambato.Servicio.OnComunicacionRegistrarUsuario;
import com.solnevel.simertclienteambato.Util.Function;
import com.solnevel.simertclienteambato.Util.Preferencia;

public class Slider3 extends Function implements OnComunicacionConsultarReferido, OnComunicacionRegistrarUsuario {
    @BindView(R.id.img_regresar)
    ImageView imgRegresar;
    @BindView(R.id.edit_cedula)
    EditText editCedula;
    @BindView(R.id.img_siguiente)
    ImageView imgSiguiente;
    @BindView(R.id.edit_referido)
    EditText editReferido;
    private PresenterConsultarReferido presenterConsultarReferido;
    private RegistrarUsuarioPresenter registrarUsuarioPresenter;
    /**
     * Replaced in onCreate by an empty instance and later overwritten with the stored copy before
     * each save, so it carries nothing between clicks.
     */
    private DatosLogin datosLogin;
    /**
     * Carries the id returned by the referral lookup into guardarCodigoReferido.
     */
    private Preferencia preferencia;
    /**
     * Stays null until mostrarDialog first runs, which is why every response branch checks it
     * before dismissing.
     */
    private ProgressDialog progress;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slider3);
        ButterKnife.bind(this);
        // Prefills both fields from saved data, so coming back to this screen shows what was
        // entered before. Each getter is called twice, once for the null check and once for the
        // value.
        if (obtenerDatosLogin() != null) {
            editCedula.setText(obtenerDatosLogin().getCedula());
        }
        if (obtenerCodigoReferido() != null) {
            editReferido.setText(obtenerCodigoReferido().getCodigoReferido());
        }
        datosLogin = new DatosLogin();
        presenterConsultarReferido = new PresenterConsultarReferido(this);
        registrarUsuarioPresenter= new RegistrarUsuarioPresenter(this);
        preferencia = new Preferencia();
        // Back opens Slider4 and finishes this screen, so it does not stay on the back stack.
        imgRegresar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Slider3.this, Slider4.class));
                finish();
            }
        });
        imgSiguiente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: an empty cédula, then verificarCedula, then the referral
                // field. Only a blank referral skips the server lookup.
                if (editCedula.getText().toString().trim().isEmpty()) {
                    Toast.makeText(Slider3.this, "Ingrese su número de cédula", Toast.LENGTH_SHORT).show();
                } else {
                    if (!verificarCedula(editCedula.getText().toString().trim())) {
                        Toast.makeText(Slider3.this, "Verifique su número de cédula", Toast.LENGTH_SHORT).show();
                    } else {
                        if (editReferido.getText().toString().trim().isEmpty()) {
                            // With tipo 1 the cédula is saved into the stored DatosLogin and the
                            // user goes on to Slider5 to pick a password. Any other tipo registers
                            // at once with the value MD5 returns for "000" as the password, plus
                            // the stored Facebook id, phone, e-mail and names.
                            if (obtenerDatosLogin().getTipo() == 1) {
                                datosLogin = obtenerDatosLogin();
                                datosLogin.setCedula(editCedula.getText().toString().trim());
                                guardarDatosLogin(datosLogin);
                                startActivity(new Intent(Slider3.this, Slider5.class));
                                finish();
                            } else {
                                // The dialog is shown before the request so that respuestaFacebook
                                // has something to dismiss.
                                mostrarDialog("Registrando");
                                registrarUsuarioPresenter.registrarUsuarioFacbook(obtenerDatosLogin().getIdFacebook()
                                        ,obtenerDatosLogin().getCelular(),
                                        obtenerDatosLogin().getCorreo(),
                                        MD5("000"),
                                        obtenerDatosLogin().getNombre(),
                                        obtenerDatosLogin().getApellido(),
                                        editCedula.getText().toString().trim(),1,1);
                            }

                        } else {
                            // Moving on waits for respuestaConsultarReferido; this click does
                            // nothing else.
                            presenterConsultarReferido.consultarReferido(editReferido.getText().toString().trim());
                        }
                    }
                }

            }
        });
    }


    /**
     * A null answer does nothing and leaves the user here. En 1 stores the referral id before
     * either tipo branch, so it is kept whether the user goes to Slider5 or registers now. En -1
     * shows the server message in a modal dialog. Any other value is ignored.
     */
    @Override
    public void respuestaConsultarReferido(Referido r) {
        if (r != null) {
            if (r.getEn() == 1) {
                if(obtenerDatosLogin().getTipo() == 1){
                    preferencia.setIdCodigo(r.getIdCodigo());
                    guardarCodigoReferido(preferencia);
                    datosLogin = obtenerDatosLogin();
                    datosLogin.setCedula(editCedula.getText().toString().trim());
                    guardarDatosLogin(datosLogin);
                    startActivity(new Intent(Slider3.this, Slider5.class));
                    finish();
                }else{
                    mostrarDialog("Registrando");
                    preferencia.setIdCodigo(r.getIdCodigo());
                    guardarCodigoReferido(preferencia);
                    registrarUsuarioPresenter.registrarUsuarioFacbook(obtenerDatosLogin().getIdFacebook()
                            ,obtenerDatosLogin().getCelular(),
                            obtenerDatosLogin().getCorreo(),
                            MD5("000"),
                            obtenerDatosLogin().getNombre(),
                            obtenerDatosLogin().getApellido(),
                            editCedula.getText().toString().trim(),1,1);
                }



            } else if (r.getEn() == -1) {
                new AlertDialog.Builder(this)
                        .setTitle("Aviso")
                        .setCancelable(false)
                        .setMessage(r.getM())
                        .setPositiveButton("ACEPTAR", (dialog, id) -> dialog.dismiss())
                        .show();
            }
        }
    }

    /**
     * This screen only starts registrarUsuarioFacbook, whose answer comes to respuestaFacebook, so
     * this callback has no work.
     */
    @Override
    public void respuesta(RegistrarUsuario registrarUsuario) {

    }

    /**
     * A null answer only closes the progress dialog. En 1 and 2 both count as success: the new
     * user id and profile, with the cédula read from the field, go into the datosUsuario
     * preferences and Splash starts. Any other value just shows the server message.
     */
    @Override
    public void respuestaFacebook(RegistrarUsuario registrarUsuario) {
        if (registrarUsuario == null) {
            if (progress != null) {
                progress.dismiss();
            }
            return;
        }
        if (registrarUsuario.getEn() == 1 || registrarUsuario.getEn() == 2) {
            if (progress != null) {
                progress.dismiss();
            }
            Toast.makeText(this, registrarUsuario.getM(), Toast.LENGTH_SHORT).show();
            SharedPreferences settings = getApplicationContext().getSharedPreferences("datosUsuario", MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            // parseInt throws NumberFormatException when the id is not a plain decimal integer,
            // which stops the method before apply.
            editor.putInt("idUsuario", Integer.parseInt(registrarUsuario.getIdUsuario()));
            editor.putString("nombre", obtenerDatosLogin().getNombre());
            editor.putString("apellido", obtenerDatosLogin().getApellido());
            editor.putString("celular", obtenerDatosLogin().getCelular());
            editor.putString("correo", obtenerDatosLogin().getCorreo());
            editor.putString("cedula", editCedula.getText().toString().trim());
            editor.putString("fotoFacebook",obtenerDatosLogin().getFotoFacebook());
            editor.apply();
            startActivity(new Intent(this, Splash.class));
            finish();
            // commit writes synchronously, so the datosRegistroUsuario preferences are cleared
            // before this method returns, after finish has been requested.
            getApplicationContext().getSharedPreferences("datosRegistroUsuario", MODE_PRIVATE)
                    .edit().clear().commit();

        } else {
            if (progress != null) {
                progress.dismiss();
            }
            Toast.makeText(this, registrarUsuario.getM(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * runOnUiThread runs the block at once on the UI thread, as from the click handlers, and posts
     * it otherwise. Each call builds a new dialog in progress, so later dismissals only reach the
     * latest one.
     */
    @Override
    public void mostrarDialog(String mensaje) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progress = new ProgressDialog(Slider3.this);
                progress.setMessage(mensaje);
                progress.setIndeterminate(false);
                progress.setCancelable(false);
                progress.show();
            }
        });
    }
}
