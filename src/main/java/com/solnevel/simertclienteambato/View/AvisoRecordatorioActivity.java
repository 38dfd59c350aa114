package com.solnevel.simertclienteambato.View;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.solnevel.simertclienteambato.R;
import com.solnevel.simertclienteambato.Util.Function;
import com.solnevel.simertclienteambato.Util.Preferencia;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Opened by AlarmReceiver when the parking reminder fires: tells the driver that the parking time
 * is about to end, with the end hour when it is known, and leads back to the active parking or
 * closes.
 */
public class AvisoRecordatorioActivity extends Function {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aviso_recordatorio);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Recordatorio de parqueo");
        setSupportActionBar(toolbar);

        TextView txtDetalle = findViewById(R.id.txt_detalle);
        Button btnVerParqueo = findViewById(R.id.btn_ver_parqueo);
        Button btnCerrar = findViewById(R.id.btn_cerrar);
        txtDetalle.setText(detalleParqueo());

        btnVerParqueo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                if (isTaskRoot()) {
                    // No screen of the app is left under this one: the main screen resumes the
                    // active parking from the server and opens ParqueoUsuario.
                    intent = new Intent(AvisoRecordatorioActivity.this, PrincipalAmbato.class);
                } else {
                    // The parking screen is still open under this one: bring it back.
                    intent = new Intent(AvisoRecordatorioActivity.this, ParqueoUsuario.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                }
                startActivity(intent);
                finish();
            }
        });
        btnCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The end hour from the saved alarm: estado 1 rings ten minutes before the end, estado 2 at
     * the end itself.
     */
    private String detalleParqueo() {
        StringBuilder detalle = new StringBuilder();
        Preferencia alarma = obtenerHoraAlarma();
        if (alarma.getHoraAlarma() != null) {
            SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Calendar fin = Calendar.getInstance();
                fin.setTime(formato.parse(alarma.getHoraAlarma()));
                if (alarma.getEstadoAlarma() == 1) {
                    fin.add(Calendar.MINUTE, 10);
                }
                detalle.append("Hora de finalización: ")
                        .append(new SimpleDateFormat("HH:mm").format(fin.getTime())).append("\n");
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        detalle.append("Puede aumentar el tiempo o liberar la plaza desde su parqueo activo.");
        return detalle.toString();
    }
}
