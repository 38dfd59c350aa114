package com.solnevel.simertclienteambato.View;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The launcher: opens the main screen when a user is saved on the device, else Login.
 */
public class Splash extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int idUsuario = getSharedPreferences("datosUsuario", MODE_PRIVATE).getInt("idUsuario", 0);
        startActivity(new Intent(this, idUsuario != 0 ? PrincipalAmbato.class : Login.class));
        finish();
    }
}
