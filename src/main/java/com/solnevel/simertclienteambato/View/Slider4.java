/*
 * Handles the e-mail step of the sign-up sliders. It shows the stored e-mail and offers a domain
 * picker the moment an '@' is first added. On Next it checks the address with correovalido, saves
 * it into the stored DatosLogin and opens Slider3, while Back returns to Slider2. The
 * TextWatcher's before and on callbacks share the arroba flag to tell a newly added '@' from one
 * already present.
 */
package com.solnevel.simertclienteambato.View;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solnevel.simertclienteambato.Model.DatosLogin;
import com.solnevel.simertclienteambato.R;
import com.solnevel.simertclienteambato.Util.Function;

public class Slider4 extends Function {
    @BindView(R.id.img_regresar)
    ImageView imgRegresar;
    @BindView(R.id.edit_correo)
    EditText editCorreo;
    @BindView(R.id.img_siguiente)
    ImageView imgSiguiente;
    /**
     * True when the text before the current edit was empty or already held an '@'.
     */
    private boolean arroba;
    private String[] opcionCorreos;
    private DatosLogin datosLogin;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slider4);
        ButterKnife.bind(this);
        // The dialog passes back an index into this array, so the order of entries is the order
        // shown.
        opcionCorreos = new String[]{
                "@gmail.com",
                "@hotmail.com",
                "@yahoo.com",
                "@outlook.com",
                "@mail.com"


        };
        datosLogin = new DatosLogin();
        editCorreo.setText(obtenerDatosLogin().getCorreo());
        // Offers a domain list when the user types the first '@'
        editCorreo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // An empty field counts as already having an '@', so typing '@' as the very first
                // character opens no picker.
                if (editCorreo.getText().toString().isEmpty()) {
                    arroba = true;
                } else {
                    arroba = editCorreo.getText().toString().contains("@");
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!arroba && s.toString().contains("@")) {
                    String t = editCorreo.getText().toString();
                    if (!t.isEmpty() && t.contains("@")) {
                        String[] correoList = t.split("@");
                        if (correoList.length > 0) {
                            new AlertDialog.Builder(Slider4.this)
                                    .setTitle("Seleccione el dominio")
                                    .setCancelable(false)
                                    .setItems(opcionCorreos, (dialog, id) -> {
                                        // This setText fires the watcher again, but the old text
                                        // already holds '@', so arroba turns true and no second
                                        // picker opens.
                                        editCorreo.setText(correoList[0] + opcionCorreos[id]);
                                        editCorreo.setSelection(editCorreo.getText().toString().length());
                                    })
                                    .setNegativeButton("Cancelar", (dialog, id) -> {
                                        arroba=false;
                                        // Clearing the field also passes through the watcher, and
                                        // empty text holds no '@', so no picker appears.
                                        editCorreo.setText(null);
                                        editCorreo.setSelection(editCorreo.getText().length());
                                        dialog.dismiss();
                                    })
                                    .show();
                        }
                    }
                }
            }


            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        imgRegresar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Slider4.this, Slider2.class));
                finish();
            }
        });
        imgSiguiente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the trimmed value is checked and stored.
                if (editCorreo.getText().toString().trim().isEmpty()) {
                    Toast.makeText(Slider4.this, "Ingrese su correo electrónico", Toast.LENGTH_SHORT).show();
                } else {
                    if (correovalido(editCorreo.getText().toString().trim())) {
                        datosLogin = obtenerDatosLogin();
                        datosLogin.setCorreo(editCorreo.getText().toString().trim());
                        guardarDatosLogin(datosLogin);
                        startActivity(new Intent(Slider4.this, Slider3.class));
                        finish();
                    } else {
                        Toast.makeText(Slider4.this, "Verifique el correo ingresado", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
    }
}
