package com.solnevel.simertclienteambato.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.solnevel.simertclienteambato.Entorno;
import com.solnevel.simertclienteambato.R;
import com.solnevel.simertclienteambato.Util.VariablesGlobales;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Contact: the reasons listed, one chosen opens the form, the comment sent with the position. */
@RunWith(RobolectricTestRunner.class)
public class ContactenosTest {

    @BeforeClass
    public static void servidor() {
        Entorno.servidor();
    }

    @Before
    public void preparar() {
        Entorno.preparar();
        // The user is only saved on the device; these tests do not register it on the server.
        Entorno.guardarUsuario(71, "0987650371", "contacto@prueba.ec");
    }

    private static ListarContactenosActivity abrirLista() {
        return Robolectric.buildActivity(ListarContactenosActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ListarContactenosActivity.class).putExtra("idCiudad", 1)).setup().get();
    }

    @Test
    public void eligeUnMotivoYEnviaElComentarioConLaPosicion() {
        // Both permissions and a fixed GPS location are set before the screens open, so the
        // position the server gets must be exactly this point.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE);
        Location fijo = new Location(LocationManager.GPS_PROVIDER);
        fijo.setLatitude(-1.2431);
        fijo.setLongitude(-78.6296);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fijo);

        ListarContactenosActivity lista = abrirLista();
        ListView motivos = lista.findViewById(R.id.lista_contactenos);
        // Waits for all four reasons and for the wait dialog to be gone, so the list is final
        // before its rows are read.
        Entorno.esperar(() -> motivos.getAdapter().getCount() == 4 && !ShadowDialog.getLatestDialog().isShowing());
        // populateItems builds the list's child views so that getChildAt can reach the rows.
        shadowOf(motivos).populateItems();
        assertEquals("Reclamo por sanción", ((TextView) motivos.getChildAt(1).findViewById(R.id.tv_descripcion)).getText().toString());
        // The second row is the reason with id 2, as the server record checked below shows.
        motivos.getChildAt(1).findViewById(R.id.btn_registrar).performClick();

        DetalleContactenosActivity detalle = Robolectric.buildActivity(DetalleContactenosActivity.class,
                shadowOf(lista).getNextStartedActivity()).setup().get();
        assertEquals("Reclamo por sanción", ((TextView) detalle.findViewById(R.id.tv_titulo)).getText().toString());
        detalle.findViewById(R.id.btn_enviar).performClick();
        // An empty comment is refused on the screen with this toast.
        assertEquals("Ingrese datos en el campo contacto.", ShadowToast.getTextOfLatestToast());

        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) detalle.findViewById(R.id.et_comentario)).setText("El parquímetro de la calle Sucre no funciona");
        detalle.findViewById(R.id.btn_enviar).performClick();
        // The reply arrives on another thread; the wait ends once the latest dialog is the
        // confirmation alert.
        Entorno.esperar(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog respuesta = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Gracias, su mensaje fue enviado. Le responderemos pronto",
                ((TextView) respuesta.findViewById(android.R.id.message)).getText().toString());
        // The newest entry the server recorded is the one this test sent.
        List<JsonObject> recibidos = Entorno.servidor().contactos();
        JsonObject contacto = recibidos.get(recibidos.size() - 1);
        assertEquals("El parquímetro de la calle Sucre no funciona", contacto.get("contacto").getAsString());
        assertEquals("2", contacto.get("idMotivoContacto").getAsString());
        assertEquals(-1.2431, contacto.get("latitud").getAsDouble(), 1e-9);
        assertEquals(-78.6296, contacto.get("longitud").getAsDouble(), 1e-9);
        // Confirming the alert and then idling the looper must close the form.
        respuesta.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(detalle.isFinishing());
    }

    /** With no answer from the server the list tells so and the wait dialog goes. */
    @Test
    public void sinRespuestaAvisaYQuitaLaEspera() {
        String servidor = VariablesGlobales.urlServer;
        // The list's setup runs while this unreachable address is set. The finally puts the real
        // address back even if opening fails, so later tests reach the server.
        VariablesGlobales.urlServer = "http://127.0.0.1:1/";
        try {
            abrirLista();
        } finally {
            VariablesGlobales.urlServer = servidor;
        }
        Entorno.esperar(() -> "No se pudo cargar la lista de contactenos.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
