/*
 * Once for the class, the setup gives a user a balance and one finished 30-minute parking on the
 * server. The test then opens HistorialSolicitudes and checks this month's row and total, and then
 * the empty-month dialog after another month is picked. The setup runs in order: sign-up over
 * HTTP, a card registered and listed, a balance bought while the gateway lambda returns true, then
 * socket events that take a spot and release it. The static id and plaza carry the user and the
 * spot from the setup to the test.
 */
package com.solnevel.simertclienteambato.View;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solnevel.simertclienteambato.Entorno;
import com.solnevel.simertclienteambato.R;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;

/** The parking history by month: this month's parking listed with the total, an empty month told. */
@RunWith(RobolectricTestRunner.class)
public class HistorialSolicitudesTest {

    private static int id, plaza;

    /** Sends a socket event to the stand-in server, as ConexionServer does, and waits for its answer. */
    private static JSONObject emitir(Socket socket, String evento, Object... campos) throws Exception {
        // campos alternates key and value. For example, ("idUsuario", 7, "tiempo", "00:30:00")
        // becomes {idUsuario:7, tiempo:"00:30:00"}. An odd count throws
        // ArrayIndexOutOfBoundsException at the last key.
        JSONObject datos = new JSONObject();
        for (int i = 0; i < campos.length; i += 2) datos.put((String) campos[i], campos[i + 1]);
        BlockingQueue<Object> respuesta = new ArrayBlockingQueue<>(1);
        socket.emit(evento, datos, (Ack) args -> respuesta.add(args[0]));
        // If no ack arrives within 10 seconds, poll returns null and toString throws, which fails
        // the setup.
        return new JSONObject(respuesta.poll(10, TimeUnit.SECONDS).toString());
    }

    /** A user who parked 30 minutes on a spot of zone A this month and then released it. */
    @BeforeClass
    public static void usuarioQueParqueo() throws Exception {
        Entorno.servidor();
        id = Entorno.llamar("u/registro/registrar", "celular", "0987650301", "correo", "historial@prueba.ec",
                "clave", Entorno.md5("clave123"), "nombres", "Ana", "apellidos", "Pérez", "cedula", "0603000301",
                "celularValidado", "1", "correoValidado", "1", "idPlataforma", "2").get("idUsuario").getAsInt();
        // The finally puts back the lambda returning false even if a call throws, so later tests
        // see that gateway.
        Entorno.servidor().setPasarela((u, monto) -> true);
        try {
            String con = Entorno.llamar("x/describ/solicitar-token", "idUsuario", "" + id).get("con").getAsString();
            Entorno.llamar("x/describ/registrar-car", "idUsuario", "" + id, "con", con, "number", "4111111111111111",
                    "type", "1", "expirationMonth", "12", "expirationYear", "2030", "cardHolder", "Ana Pérez");
            // The card's own con is the first entry of lT, and it is what pays for the purchase.
            // It is a different value from the token con used to register and list.
            String tarjeta = Entorno.llamar("x/describ/listar-car", "idUsuario", "" + id, "con", con)
                    .getAsJsonArray("lT").get(0).getAsJsonObject().get("con").getAsString();
            Entorno.llamar("x/describ/comprar-saldo", "idUsuario", "" + id, "con", tarjeta, "costo", "1");
        } finally {
            Entorno.servidor().setPasarela((u, monto) -> false);
        }
        IO.Options opciones = new IO.Options();
        opciones.forceNew = true;
        opciones.transports = new String[]{"websocket"};
        Socket socket = IO.socket(Entorno.servidor().url(), opciones).connect();
        try {
            JSONObject parqueo = null;
            // Spots are tried from 5 down to 1 until a reply has en equal to 1. The decrement also
            // runs after the accepted try, so plaza is raised back afterwards. For example, spot 5
            // refused and spot 4 accepted leaves plaza at 3, which becomes 4.
            for (plaza = 5; plaza >= 1 && (parqueo == null || parqueo.getInt("en") != 1); plaza--) {
                parqueo = emitir(socket, "u_registrar_plaza_tiempo", "idPlaza", plaza, "idZona", 1, "idUsuario", id,
                        "tiempo", "00:30:00", "placa", "PHI0301", "color", "Azul", "lt_mapa", -1.2435,
                        "lg_mapa", -78.6288, "lt_gps", -1.2435, "lg_gps", -78.6288);
            }
            plaza++;
            // If no spot was accepted, plaza ends at 1 and this fails the class setup.
            assertEquals(1, parqueo.getInt("en"));
            emitir(socket, "u_liberar_plaza", "idPlazaFraccion", parqueo.getInt("idPlazaFraccion"), "idUsuario", id);
        } finally {
            socket.close();
        }
    }

    private static String texto(RecyclerView.ViewHolder fila, int id) {
        return ((TextView) fila.itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void listaLosParqueosDelMesYAvisaElMesVacio() throws Exception {
        Entorno.preparar();
        Entorno.guardarUsuario(id, "0987650301", "historial@prueba.ec");
        HistorialSolicitudes historial = Robolectric.buildActivity(HistorialSolicitudes.class).setup().get();
        TextView total = historial.findViewById(R.id.txt_numero_solicitudes);
        RecyclerView lista = historial.findViewById(R.id.recycler_historial);
        Entorno.esperar(() -> total.getText().toString().equals("TOTAL MES: 1"));
        // The list is measured and laid out by hand at 1080 by 2000, so that
        // findViewHolderForAdapterPosition has a bound row to return.
        lista.measure(0, 0);
        lista.layout(0, 0, 1080, 2000);
        RecyclerView.ViewHolder fila = lista.findViewHolderForAdapterPosition(0);
        // For example, spot 4 gives A104.
        assertEquals("A10" + plaza, texto(fila, R.id.tv_alias_plaza));
        assertEquals("PHI0301", texto(fila, R.id.tv_placa_vehiculo));
        assertEquals("00:30:00", texto(fila, R.id.tv_tiempo));
        assertEquals("Inactivo", texto(fila, R.id.tv_estado_parqueo));
        // Only the day of the month is compared, taken from the first two characters of the
        // registration time.
        assertEquals(new SimpleDateFormat("dd").format(new Date()), texto(fila, R.id.tv_hora_registro).substring(0, 2));

        // The first child of the calendar view is taken as the row of months, and the one second
        // from the end is clicked. That month must give the dialog and a zero total.
        ViewGroup meses = (ViewGroup) ((ViewGroup) historial.findViewById(R.id.calendarView)).getChildAt(0);
        meses.getChildAt(meses.getChildCount() - 2).performClick();
        Entorno.esperar(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog aviso = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No hay datos que mostrar", ((TextView) aviso.findViewById(android.R.id.message)).getText().toString());
        assertEquals("TOTAL MES: 0", total.getText().toString());
    }
}
