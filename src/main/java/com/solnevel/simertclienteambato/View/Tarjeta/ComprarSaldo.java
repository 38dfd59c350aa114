/*
 * An Android screen for buying balance with a saved card. It shows an amount the user steps up and
 * down between limits from the server, and sends the purchase after a confirmation dialog.
 * onCreate reads the user and city ids from shared preferences and asks PresenterLimite for the
 * limits. Those arrive in respuestaLimite, which sets min, max and incre and shows min as the
 * starting amount. Buying builds a comma-joined string with CreateTokenKey and passes its three
 * parts to PresenterComprarSaldo. The reply arrives in respuestaComprarSaldo.
 */
package com.solnevel.simertclienteambato.View.Tarjeta;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solnevel.simertclienteambato.Model.TarjetaCredito;
import com.solnevel.simertclienteambato.Presenter.PresenterComprarSaldo;
import com.solnevel.simertclienteambato.R;
import com.solnevel.simertclienteambato.Response.ResponseApi;
import com.solnevel.simertclienteambato.Servicio.OnComunicacionComprarSaldo;
import com.solnevel.simertclienteambato.Servicio.OnComunicacionLimite;
import com.solnevel.simertclienteambato.Util.Function;

import java.util.Date;

import org.jetbrains.annotations.Nullable;

public class ComprarSaldo extends Function implements OnComunicacionLimite, OnComunicacionComprarSaldo {
    @BindView(R.id.img_menos)
    ImageView imgMenos;
    @BindView(R.id.txt_monto)
    TextView txtMonto;
    @BindView(R.id.img_mas)
    ImageView imgMas;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.btn_comprar)
    Button btnComprar;
    private PresenterLimite presenterLimite;
    /**
     * Server-supplied lower bound, upper bound and step. They stay 0 until respuestaLimite
     * succeeds, and while incre is 0 the +/- buttons rewrite the same amount.
     */
    private double max, min, incre;
    private int idCiudad, idUsuario;
    private PresenterComprarSaldo presenterComprarSaldo;
    private TarjetaCredito tarjetaCredito;
    private String celular, correo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comprar_saldo);
        ButterKnife.bind(this);
        toolbar.setTitle("Comprar saldo");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // The launching intent must carry a "tarjeta" extra. Its getCon() value is read both for
        // the purchase call and inside CreateTokenKey.
        tarjetaCredito = getIntent().getParcelableExtra("tarjeta");
        SharedPreferences sharedPreferences = getSharedPreferences("datosUsuario", MODE_PRIVATE);
        // Missing preferences fall back to id 0 and empty strings, and those are sent to the
        // server as-is.
        idUsuario = sharedPreferences.getInt("idUsuario", 0);
        celular = sharedPreferences.getString("celular", "");
        correo = sharedPreferences.getString("correo", "");
        sharedPreferences = getSharedPreferences("datosCiudad", MODE_PRIVATE);
        idCiudad = sharedPreferences.getInt("idCiudad", 0);
        presenterLimite = new PresenterLimite(this);
        // The request is asynchronous, so the limits and the starting amount appear only when
        // respuestaLimite is called back.
        presenterLimite.obtenerLimite(idUsuario, idCiudad);
        presenterComprarSaldo = new PresenterComprarSaldo(this);
        imgMenos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shown amount is always written with a dot decimal separator, so parseDouble
                // can read it back whatever the device locale.
                double monto = Double.parseDouble(txtMonto.getText().toString().trim());
                // The check is on the current amount before stepping. The result stays at or above
                // min only when amounts move in whole steps from min; for example, 1.00 with min
                // 0.50 and incre 0.25 becomes 0.75.
                if (monto > min) {
                    // String.format uses the default locale, which may write "0,75". Replacing the
                    // comma keeps the text parseable by the buttons and the purchase call.
                    String txtMont = String.format("%.2f", (monto - incre)).replace(",", ".");
                    txtMonto.setText(txtMont);
                }
            }
        });
        imgMas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                double monto = Double.parseDouble(txtMonto.getText().toString().trim());
                // Same pre-step check at the top end. With min 0.50, max 2.00 and incre 0.50, the
                // amount tops out at exactly 2.00. When max - min is not a multiple of incre, the
                // last step can pass max.
                if (monto < max) {
                    String txtMont = String.format("%.2f", (monto + incre)).replace(",", ".");
                    txtMonto.setText(txtMont);
                }
            }
        });
        btnComprar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(ComprarSaldo.this).setMessage("¿Está seguro que desea comprar $ " + txtMonto.getText().toString().trim() + " de saldo SIMERT?").
                        setTitle("AVISO").setPositiveButton("ACEPTAR", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // The wait dialog stays up until respuestaComprarSaldo calls
                        // ocultarEspera.
                        mostrarEspera("Realizando transacción. Espere por favor...");
                        String key = CreateTokenKey();
                        // The split relies on neither hash in the key string containing a comma.
                        // It yields exactly three parts, passed in order as the last three
                        // arguments.
                        String[] datos = key.split(",");
                        presenterComprarSaldo.comprarSaldo(idUsuario,
                                obtenerIMEI(getApplicationContext()),
                                tarjetaCredito.getCon(),
                                Double.parseDouble(txtMonto.getText().toString().trim()),
                                correo,
                                "+593" + celular,
                                datos[0],
                                datos[1],
                                datos[2]);
                    }
                }).setNegativeButton("CANCELAR", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).show();
            }
        });
    }

    @Override
    public void respuestaLimite(ResponseLimite limite) {
        if (limite != null) {
            if (limite.getEn() == BaseRequest.OK) {
                min = limite.getLimite().getMin();
                max = limite.getLimite().getMax();
                incre = limite.getLimite().getIncre();
                // For example, a min of 0.5 is shown as "0.50".
                String montoLimitInf = String.format("%.2f", (min)).replace(",", ".");
                txtMonto.setText(montoLimitInf);
            }
        }
    }

    /**
     * Builds "A,B,T", where T is the current time in milliseconds. A is SHA256 of T followed by
     * the MD5 of the device identifier. B is MD5 of "+593" plus the phone number, the user id and
     * the card's con value. The same T is hashed into A and sent as the third part, so the
     * receiver gets the input it needs to rebuild A.
     */
    public String CreateTokenKey() {
        Date date = new Date();
        long timeMilli = date.getTime();
        String token = MD5(obtenerIMEI(getApplicationContext()));
        String celular = "+593" + this.celular;
        // From here on, imei and key hold the MD5 hash, not the raw device identifier.
        String imei = token;
        String key = imei;
        key=SHA256(timeMilli+key);
        key = key + "," + MD5(celular + idUsuario + tarjetaCredito.getCon()) + "," + timeMilli;
        return key;
    }


    /**
     * Any reply, null too, closes the wait dialog; only on success does accepting the message
     * finish the activity.
     */
    @Override
    public void respuestaComprarSaldo(ResponseApi responseApi) {
        ocultarEspera();
        if (responseApi != null) {
            if (responseApi.getEn() == BaseRequest.OK) {
                new AlertDialog.Builder(this).setMessage(responseApi.getM()).setTitle("AVISO").
                        setPositiveButton("ACEPTAR", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        finish();
                    }
                }).show();
            } else {
                // On a failed purchase, the server's message is shown and the activity stays open
                // so the user can try again.
                new AlertDialog.Builder(this).setMessage(responseApi.getM()).setTitle("AVISO").
                        setPositiveButton("ACEPTAR", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).show();
            }
        } else {
            // A null reply gets only a short toast, with no dialog.
            Toast.makeText(this, "Lo sentimos ha ocurrido un problema, intenta mas tarde", Toast.LENGTH_SHORT).show();
        }
    }
}
