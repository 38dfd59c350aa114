/*
 * Collects a card's holder, number, expiry, CVV and type, checks them, and sends them through
 * CreditCardRequest. onCreate reads the user's data saved in "datosUsuario" and builds the form;
 * when a card was passed, it fills the form and shows the delete button. Saving and deleting both
 * start with solicitarToken, and the con in its reply then signs registrarTarjeta or
 * eliminarTarjeta. The field tarjeta decides whether a save deletes first. The wait indicator
 * opened before the token request is closed on every error and on the final reply.
 */
package com.solnevel.simertclienteambato.View.Tarjeta;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.solnevel.simertclienteambato.Model.TarjetaCredito;
import com.solnevel.simertclienteambato.R;
import com.solnevel.simertclienteambato.Response.ResponseApi;
import com.solnevel.simertclienteambato.Util.Function;

import java.util.Date;

/**
 * Adds a credit card, or edits or deletes the one passed as Parcelable extra "tarjeta". Each card
 * call first asks for the session token (solicitar-token) and is signed as SeleccionFormaPago
 * signs its calls. The server has no call that changes a card, so an edit deletes the saved card
 * and registers the new data. On success the screen closes, and SeleccionFormaPago reloads the
 * cards in onResume.
 */
public class AgregarTarjeta extends Function {

    /**
     * Parallel to TIPOS: spinner position i shows NOMBRES_TIPO[i] and stands for TIPOS[i], so both
     * arrays must keep the same order and length.
     */
    private static final String[] NOMBRES_TIPO = {"Visa", "American Express", "MasterCard", "Diners Club", "Discover"};
    private static final int[] TIPOS = {TarjetaCredito.TIPO_VISA, TarjetaCredito.TIPO_AMEX,
            TarjetaCredito.TIPO_MASTERCARD, TarjetaCredito.TIPO_DINERS_CLUB, TarjetaCredito.TIPO_DISCOVER};

    private EditText editTitular, editNumero, editMes, editAnio, editCvv;
    private Spinner spinnerTipo;
    /**
     * Null when adding. When set, it titles the screen, fills the form, shows the delete button
     * and makes a save delete first. eliminarTarjeta sets it back to null once the old card is
     * removed.
     */
    private TarjetaCredito tarjeta;
    private int idUsuario;
    /**
     * Read once in onCreate. A missing key gives "", which still goes into the Base64 values and
     * the signatures.
     */
    private String nombreUsuario, apellidoUsuario, correoUsuario, celularUsuario;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agregar_tarjeta);
        tarjeta = getIntent().getParcelableExtra("tarjeta");
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(tarjeta == null ? "Agregar tarjeta" : "Editar tarjeta");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        SharedPreferences prefs = getSharedPreferences("datosUsuario", Context.MODE_PRIVATE);
        // 0 when no user is saved; the value is sent and signed as it is.
        idUsuario = prefs.getInt("idUsuario", 0);
        nombreUsuario = prefs.getString("nombre", "");
        apellidoUsuario = prefs.getString("apellido", "");
        correoUsuario = prefs.getString("correo", "");
        celularUsuario = prefs.getString("celular", "");

        editTitular = findViewById(R.id.edit_titular);
        editNumero = findViewById(R.id.edit_numero);
        editMes = findViewById(R.id.edit_mes);
        editAnio = findViewById(R.id.edit_anio);
        editCvv = findViewById(R.id.edit_cvv);
        spinnerTipo = findViewById(R.id.spinner_tipo);
        Button btnGuardar = findViewById(R.id.btn_guardar);
        Button btnEliminar = findViewById(R.id.btn_eliminar);

        // Entries appear in NOMBRES_TIPO order; position 0, Visa, shows until something else is
        // selected.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, NOMBRES_TIPO);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipo.setAdapter(adapter);

        // The type follows the first digits of the number as they are typed.
        editNumero.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-digits are dropped first, so "4111 1" gives "41111" and spacing does not
                // delay detection. Below four digits the spinner keeps its current choice.
                String numero = s.toString().replaceAll("\\D", "");
                if (numero.length() >= 4) {
                    // seleccionarTipo ignores a value not in TIPOS, so an unrecognised prefix also
                    // leaves the choice alone.
                    seleccionarTipo(TarjetaCredito.getTipoTarjeta(numero));
                }
            }
        });

        if (tarjeta != null) {
            // Setting the number fires the watcher above, which may pick a type from the digits.
            // The saved type is applied after it, so the stored type wins. Holder and CVV are not
            // filled, so guardar's checks make the user enter them again.
            editNumero.setText(tarjeta.getNumber());
            editMes.setText(tarjeta.getExpirationMonth());
            editAnio.setText(tarjeta.getExpirationYear());
            seleccionarTipo(tarjeta.getType());
            // The delete button appears only when a card was passed, and eliminarTarjeta reads
            // that card's number and con.
            btnEliminar.setVisibility(View.VISIBLE);
        }

        btnGuardar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guardar();
            }
        });
        btnEliminar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(AgregarTarjeta.this).setMessage("¿Está seguro que desea eliminar la tarjeta?")
                        .setTitle("AVISO").setPositiveButton("ACEPTAR", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The confirmation dialog is closed before the wait indicator opens.
                        dialog.cancel();
                        mostrarEspera("Eliminando tarjeta");
                        solicitarToken(new CreditCardRequest.CreditCardListener() {
                            @Override
                            public void error(String error) {
                                ocultarEspera();
                                aviso(error);
                            }

                            @Override
                            public void onResponse(ResponseGenerarToken responseGenerarToken) {
                                // With false, the screen closes after the deletion without
                                // registering anything.
                                eliminarTarjeta(responseGenerarToken.getCon(), false);
                            }
                        });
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

    /**
     * Linear search over TIPOS. For example, TIPOS[2], Mastercard, selects position 2. A value
     * with no match changes nothing.
     */
    private void seleccionarTipo(int tipo) {
        for (int i = 0; i < TIPOS.length; i++) {
            if (TIPOS[i] == tipo) {
                spinnerTipo.setSelection(i);
            }
        }
    }

    /**
     * Checks run in order and only the first failure is shown as a toast; nothing is sent until
     * all pass. Month and year are only checked for being non-empty here.
     */
    private void guardar() {
        if (editTitular.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Ingrese el titular de la tarjeta", Toast.LENGTH_SHORT).show();
        } else if (!validarNumeroTarjeta(editNumero.getText().toString())) {
            Toast.makeText(this, "El número de tarjeta no es válido", Toast.LENGTH_SHORT).show();
        } else if (editMes.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Ingrese el mes de expiración", Toast.LENGTH_SHORT).show();
        } else if (editAnio.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Ingrese el año de expiración", Toast.LENGTH_SHORT).show();
        } else if (editCvv.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Ingrese el código de seguridad", Toast.LENGTH_SHORT).show();
        } else {
            // The indicator stays up across the token request and the register or delete that
            // follows.
            mostrarEspera("Guardando tarjeta");
            solicitarToken(new CreditCardRequest.CreditCardListener() {
                @Override
                public void error(String error) {
                    ocultarEspera();
                    aviso(error);
                }

                @Override
                public void onResponse(ResponseGenerarToken responseGenerarToken) {
                    // With a card passed, the reply's con is first used to delete it; otherwise
                    // the data is registered directly.
                    if (tarjeta != null) {
                        eliminarTarjeta(responseGenerarToken.getCon(), true);
                    } else {
                        registrarTarjeta(responseGenerarToken.getCon());
                    }
                }
            });
        }
    }

    /**
     * The same request and signature as SeleccionFormaPago's: the user's data in Base64, token =
     * SHA256(time + MD5(imei)), key = MD5(celularB64 + idUsuario + apellidoB64).
     */
    private void solicitarToken(CreditCardRequest.CreditCardListener listener) {
        String imei = obtenerIMEI(getApplicationContext());
        // Milliseconds since the epoch as a decimal string. The same string is hashed into the
        // token and sent as time, so both come from this one value.
        String time = "" + new Date().getTime();
        String token = SHA256(time + MD5(imei));
        // idUsuario is appended in decimal: with 15 the input is base64(celular) + "15" +
        // base64(apellido). Celular is used here without the +593 prefix.
        String firma = MD5(base64(celularUsuario) + idUsuario + base64(apellidoUsuario));
        new CreditCardRequest(getApplicationContext()).solicitarToken(idUsuario, imei, base64(correoUsuario),
                base64(celularUsuario), base64(nombreUsuario), base64(apellidoUsuario), token, firma, time, listener);
    }

    /**
     * Number and expiry go in Base64, the form in which the server lists them back. Signed like
     * listar-car: key = MD5(imei + idUsuario + con).
     */
    private void registrarTarjeta(String con) {
        String imei = obtenerIMEI(getApplicationContext());
        String time = "" + new Date().getTime();
        String token = SHA256(time + MD5(imei));
        // con comes from the token reply, so registering cannot start before solicitarToken
        // answers.
        String firma = MD5(imei + idUsuario + con);
        // Digits only, so spaces or dashes typed in the number are not sent.
        String numero = editNumero.getText().toString().replaceAll("\\D", "");
        String mes = editMes.getText().toString().trim();
        // A one-digit month gets a leading zero, so "3" becomes "03". The year is sent trimmed, as
        // typed.
        if (mes.length() == 1) {
            mes = "0" + mes;
        }
        // Unlike in solicitarToken, correo goes as plain text and the phone goes with "+593"
        // added. CVV and holder are sent trimmed and not encoded. The type is TIPOS at the
        // spinner's selected position.
        new CreditCardRequest(getApplicationContext()).registrarCard(idUsuario, imei, con,
                editCvv.getText().toString().trim(), base64(numero), TIPOS[spinnerTipo.getSelectedItemPosition()],
                base64(mes), base64(editAnio.getText().toString().trim()), correoUsuario, "+593" + celularUsuario,
                token, firma, time, editTitular.getText().toString().trim(),
                new CreditCardRequest.CreditCardRegisterListener() {
                    @Override
                    public void error(String error) {
                        ocultarEspera();
                        aviso(error);
                    }

                    @Override
                    public void onResponse(ResponseApi responseApi) {
                        // The server's message is shown before the screen closes.
                        ocultarEspera();
                        Toast.makeText(AgregarTarjeta.this, responseApi.getM(), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
    }

    /**
     * Deletes the card passed to the screen; with registrarDespues the new data is registered
     * next (an edit), otherwise the screen closes.
     */
    private void eliminarTarjeta(final String con, final boolean registrarDespues) {
        // Reads the card number and con from tarjeta, so tarjeta must be set when this is called.
        String imei = obtenerIMEI(getApplicationContext());
        String time = "" + new Date().getTime();
        String token = SHA256(time + MD5(imei));
        String firma = MD5(imei + idUsuario + con);
        // Two con values go out. The session con from the token reply also signs the request; the
        // card's own getCon names the card to delete. The number is sent in the Base64 form the
        // card already holds.
        new CreditCardRequest(getApplicationContext()).eliminarTarjeta(idUsuario, imei, con,
                tarjeta.getNumberBase64(), tarjeta.getCon(), token, firma, time,
                new CreditCardRequest.EliminarCardListener() {
                    @Override
                    public void error(String error) {
                        ocultarEspera();
                        aviso(error);
                    }

                    @Override
                    public void onResponse(ResponseApi responseApi) {
                        // The same session con signs the register call, so no second token is
                        // requested.
                        if (registrarDespues) {
                            // The old card is gone: a retry after a failed registration adds.
                            tarjeta = null;
                            registrarTarjeta(con);
                        } else {
                            ocultarEspera();
                            Toast.makeText(AgregarTarjeta.this, responseApi.getM(), Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                });
    }

    private String base64(String texto) {
        // Base64.DEFAULT breaks lines every 76 characters and ends with a newline; removing the
        // breaks gives one line, so "Ana" becomes "QW5h". getBytes uses the platform charset,
        // UTF-8 on Android.
        return Base64.encodeToString(texto.getBytes(), Base64.DEFAULT).replace("\n", "");
    }

    /**
     * Shows an error text from the requests in a dialog whose only button closes it. The screen
     * stays open so the user can try again.
     */
    private void aviso(String mensaje) {
        new AlertDialog.Builder(this).setMessage(mensaje).setTitle("AVISO").setPositiveButton("ACEPTAR", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        }).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen like back.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
