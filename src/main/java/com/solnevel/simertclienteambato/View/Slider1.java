/*
 * The first screen in the Slider1 → Slider2 sequence, where the user enters a first name and
 * surname. Values already stored through the inherited obtenerDatosLogin are shown in the fields.
 * Tapping next validates both fields, writes them into the stored DatosLogin through
 * guardarDatosLogin and opens Slider2. Tapping back returns to Login.
 */
package com.solnevel.simertclienteambato.View;

import android.content.Intent;
import android.os.Bundle;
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

public class Slider1 extends Function {

    @BindView(R.id.img_regresar) ImageView imgRegresar;
    @BindView(R.id.edit_name) EditText editName;
    @BindView(R.id.edit_apellido) EditText editApellido;
    @BindView(R.id.img_siguiente) ImageView imgSiguiente;
    private int idFacebook;
    private String nombre,correo,apellido;
    private DatosLogin datosLogin;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slider1);
        ButterKnife.bind(this);

        // This fresh instance is replaced by the stored record before anything is saved.
        datosLogin = new DatosLogin();

        // Both checks copy the stored name and surname into the fields; the first is for records
        // of type 2, and the second is for any non-null record.
        if (obtenerDatosLogin().getTipo()==2){
            editName.setText(obtenerDatosLogin().getNombre());
            editApellido.setText(obtenerDatosLogin().getApellido());
        }

        if (obtenerDatosLogin()!= null){
            editName.setText(obtenerDatosLogin().getNombre());
            editApellido.setText(obtenerDatosLogin().getApellido());
        }

        // Regresar
        imgRegresar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the keyboard before leaving, and finish() removes this screen from the
                // back stack.
                cerrarTeclado(editName);
                Intent intent = new Intent(Slider1.this, Login.class);
                startActivity(intent);
                finish();
            }
        });

        // Siguiente
        imgSiguiente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in this order: name empty, name shorter than 3, surname empty,
                // surname shorter than 3. Only the first failure is shown; for example, "  Al "
                // trims to "Al", which has length 2 and gives "Verifique su nombre".
                if (editName.getText().toString().trim().isEmpty()) {
                    Toast.makeText(Slider1.this, "Ingrese su nombre", Toast.LENGTH_SHORT).show();
                } else {
                    if (editName.getText().toString().trim().length() < 3) {
                        Toast.makeText(Slider1.this, "Verifique su nombre", Toast.LENGTH_SHORT).show();
                    }else{
                        if (editApellido.getText().toString().trim().isEmpty()){
                            Toast.makeText(Slider1.this, "Ingrese su apellido", Toast.LENGTH_SHORT).show();
                        }else{
                            if (editApellido.getText().toString().trim().length() < 3) {
                                Toast.makeText(Slider1.this, "Verifique su apellido", Toast.LENGTH_SHORT).show();
                            }else{
                                // Loads the stored record and changes only the two names, so the
                                // object's other fields keep their values when it is saved again.
                                datosLogin = obtenerDatosLogin();
                                datosLogin.setNombre(editName.getText().toString().trim());
                                datosLogin.setApellido(editApellido.getText().toString().trim());
                                guardarDatosLogin(datosLogin);
                                Intent intent = new Intent(Slider1.this, Slider2.class);
                                startActivity(intent);
                                cerrarTeclado(editName);
                                // finish() makes the back key on Slider2 skip this screen; Slider2
                                // reopens it only through its own back arrow.
                                finish();
                            }
                        }

                    }

                }

            }
        });


    }
}
