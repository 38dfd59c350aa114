// Stand-in for the app's server, for tests and local runs: one socket.io connection of the app.
package servidor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.UUID;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoWSD;

/**
 * One socket.io client on the websocket transport, in Engine.IO protocol 3 and Socket.IO
 * protocol 2 as socket.io-client 0.8.3 speaks them: on opening the Engine.IO open packet and the
 * connect of the default namespace ({@code 40}); a pong {@code 3} for each ping {@code 2}; events
 * {@code 42["name",{...}]}, or {@code 42<id>["name",{...}]} answered by the ack
 * {@code 43<id>[{...}]}; pushes sent as {@code 42["en_",{...}]}. {@code u_autenticar} ties the
 * connection to its user, so the pushes for that user reach it.
 */
class ConexionSocket extends NanoWSD.WebSocket {

    private final ServidorSimert servidor;
    private final Datos datos;
    private volatile int idUsuario;

    ConexionSocket(NanoHTTPD.IHTTPSession handshake, ServidorSimert servidor, Datos datos) {
        super(handshake);
        this.servidor = servidor;
        this.datos = datos;
    }

    int getIdUsuario() {
        return idUsuario;
    }

    /** Sends a server event, such as the push {@code en_}. */
    void emitir(String evento, JsonElement dato) {
        JsonArray paquete = new JsonArray();
        paquete.add(evento);
        paquete.add(dato);
        enviar("42" + paquete);
    }

    @Override
    protected void onOpen() {
        enviar("0{\"sid\":\"" + UUID.randomUUID() + "\",\"upgrades\":[],\"pingInterval\":25000,\"pingTimeout\":60000}");
        enviar("40");
    }

    @Override
    protected void onMessage(NanoWSD.WebSocketFrame frame) {
        String texto = frame.getTextPayload();
        if (texto == null || texto.isEmpty()) return;
        switch (texto.charAt(0)) {
            case '2':
                enviar("3" + texto.substring(1));
                break;
            case '4':
                paquete(texto.substring(1));
                break;
            case '1':
                try {
                    close(NanoWSD.WebSocketFrame.CloseCode.NormalClosure, "", false);
                } catch (IOException ignored) {
                    // already closed
                }
                break;
            default:
                break;
        }
    }

    /** A Socket.IO packet: a namespace connect is confirmed, an event is handled and acked. */
    private void paquete(String p) {
        if (p.startsWith("0")) {
            enviar("40");
            return;
        }
        if (!p.startsWith("2")) return;
        int i = 1;
        if (p.length() > i && p.charAt(i) == '/') {
            i = p.indexOf(',', i) + 1;
        }
        int inicioId = i;
        while (i < p.length() && Character.isDigit(p.charAt(i))) i++;
        String id = p.substring(inicioId, i);
        JsonArray argumentos = new JsonParser().parse(p.substring(i)).getAsJsonArray();
        String evento = argumentos.get(0).getAsString();
        JsonElement arg = argumentos.size() > 1 ? argumentos.get(1) : new JsonObject();
        if (arg.isJsonPrimitive()) arg = new JsonParser().parse(arg.getAsString());
        JsonObject respuesta = atender(evento, arg.getAsJsonObject());
        if (!id.isEmpty()) enviar("43" + id + "[" + respuesta + "]");
    }

    private JsonObject atender(String evento, JsonObject d) {
        switch (evento) {
            case "u_autenticar":
                idUsuario = d.has("idUsuario") ? d.get("idUsuario").getAsInt() : 0;
                return datos.autenticar(d);
            case "u_registrar_plaza_tiempo":
                return datos.registrarPlazaTiempo(d);
            case "u_reactivar_plaza":
                return datos.reactivarPlaza(d);
            case "u_verificar_tiempo":
                return datos.verificarTiempo(d);
            case "u_liberar_plaza":
                return datos.liberarPlaza(d);
            case "u_actualizar_tiempo":
                return datos.actualizarTiempo(d);
            default:
                JsonObject r = new JsonObject();
                r.addProperty("en", 0);
                r.addProperty("m", "Evento desconocido: " + evento);
                return r;
        }
    }

    private void enviar(String texto) {
        try {
            send(texto);
        } catch (IOException e) {
            servidor.quitar(this);
        }
    }

    @Override
    protected void onClose(NanoWSD.WebSocketFrame.CloseCode code, String reason, boolean initiatedByRemote) {
        servidor.quitar(this);
    }

    @Override
    protected void onPong(NanoWSD.WebSocketFrame pong) {
    }

    @Override
    protected void onException(IOException exception) {
        servidor.quitar(this);
    }
}
