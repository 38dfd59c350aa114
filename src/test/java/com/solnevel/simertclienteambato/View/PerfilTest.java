/*
 * Runs the Perfil screen under Robolectric against the server that Entorno reaches, with a fresh
 * user for every test. Phone numbers come from a static counter, so no two tests in a run share an
 * account. abrir opens the screen for city 1 and waits for its first load to end, after which
 * tests fill dialog fields, tap through checked clicks and looper idles, and compare toasts, list
 * rows and the server's answers. Phone and email edits go through the Account Kit activity the
 * screen starts, driven by cuentaKit. Photo tests write a JPEG where the screen will read it and
 * then measure the copy the server serves back.
 */
package com.solnevel.simertclienteambato.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.accountkit.ui.AccountKitActivity;
import com.google.gson.JsonObject;
import com.solnevel.simertclienteambato.Entorno;
import com.solnevel.simertclienteambato.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Perfil: the user's data and balance, vehicles, profile and password edits, photo, and Recargar. */
@RunWith(RobolectricTestRunner.class)
public class PerfilTest {

    /**
     * Shared by all instances and incremented on every use, giving numbers such as "0971000010"
     * for the first user and unique new numbers for the phone edit.
     */
    private static int siguiente = 10;
    private int idUsuario;
    private String celular;

    @BeforeClass
    public static void servidor() {
        Entorno.servidor();
    }

    @Before
    public void preparar() {
        Entorno.preparar();
        celular = "09710000" + siguiente++;
        idUsuario = Entorno.registrarUsuario(celular, celular + "@correo.ec", "clave123");
        Entorno.guardarUsuario(idUsuario, celular, celular + "@correo.ec");
    }

    private Perfil abrir() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Perfil.class).putExtra("idCiudad", 1);
        Perfil perfil = Robolectric.buildActivity(Perfil.class, intent).setup().get();
        // The progress container goes GONE when the screen's first load from the server has ended.
        Entorno.esperar(() -> perfil.contprogres.getVisibility() == View.GONE);
        return perfil;
    }

    private static void tocar(View vista) {
        // checkedPerformClick checks the view can take a click before clicking; the idle then runs
        // what the click posted.
        shadowOf(vista).checkedPerformClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog dialogo() {
        // Fetched again after each tap because a tap can replace the shown dialog.
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void escribir(AlertDialog dialogo, int id, String texto) {
        ((TextView) dialogo.findViewById(id)).setText(texto);
    }

    private static String texto(View vista, int id) {
        return ((TextView) vista.findViewById(id)).getText().toString();
    }

    /** The text of the rows the vehicle list shows, one "placa color alias" a row. */
    private static String filas(Perfil perfil) {
        // Measuring and laying out the list makes it create its row views; otherwise it would have
        // no children to read.
        perfil.listVehiculos.measure(0, 0);
        perfil.listVehiculos.layout(0, 0, 480, 2000);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < perfil.listVehiculos.getChildCount(); i++) {
            View fila = perfil.listVehiculos.getChildAt(i);
            // One entry per row, for example "TBC-1234 Rojo Mi auto;".
            s.append(texto(fila, R.id.txtPlaca)).append(' ').append(texto(fila, R.id.txtColor)).append(' ')
                    .append(texto(fila, R.id.txtAlias)).append(';');
        }
        return s.toString();
    }

    @Test
    public void muestraLosDatosYElSaldoDeLaCiudad() {
        Entorno.fondear(idUsuario);
        // Formatted the way the screen shows it, so the wait below can compare the texts directly.
        String saldo = String.format("$ %.2f", Entorno.llamar("u/saldo/consultar", "idUsuario", "" + idUsuario, "idCiudad", "1")
                .getAsJsonObject("usuario").get("saldo").getAsDouble());
        Perfil perfil = abrir();
        Entorno.esperar(() -> perfil.txtSaldoUsuario.getText().toString().equals(saldo));
        assertNotEquals("$ 0.00", saldo);
        assertEquals("Ana Pérez", perfil.txtNombreUsuario.getText().toString());
        assertEquals(celular, perfil.txtCelularUsuario.getText().toString());
        assertEquals(celular + "@correo.ec", perfil.txtCorreoUsuario.getText().toString());
        // The new user has no vehicles, and mensaje is shown then, which the delete test also
        // relies on.
        assertEquals(View.VISIBLE, perfil.mensaje.getVisibility());
    }

    @Test
    public void conFacebookNoSeEditaYMuestraSuFoto() {
        // The banderaInicio flag and fotoFacebook URL are set before the screen opens, because it
        // reads them when it starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("banderaInicio", 0).edit().putInt("login", 2).apply();
        RuntimeEnvironment.getApplication().getSharedPreferences("datosUsuario", 0).edit()
                .putString("fotoFacebook", Entorno.servidor().url() + "uploads/sitios/sitio-1.png").apply();
        Perfil perfil = abrir();
        assertEquals(View.GONE, perfil.contEditar.getVisibility());
        // Waits until the picture loaded from that URL is drawn, which the check recognises by its
        // 64-pixel width.
        Entorno.esperar(() -> ((BitmapDrawable) perfil.fotoUsuario.getDrawable()).getBitmap().getWidth() == 64);
    }

    @Test
    public void losDatosDelVehiculoSeVerificanAntesDeEnviarlos() {
        Perfil perfil = abrir();
        tocar(perfil.btnAgregar);
        // Each row is plate, colour, alias and the toast expected. The checks go in that order, so
        // only the first bad field is reported; "TBC-12" fails the plate format.
        String[][] casos = {{"", "Rojo", "Mi auto", "Ingrese la placa del vehículo"},
                {"TBC-12", "Rojo", "Mi auto", "Verifique la placa del vehiculo ingresada"},
                {"TBC-1234", "", "Mi auto", "Ingrese el color del vehículo"},
                {"TBC-1234", "Rojo", "", "Ingrese el alias del vehículo"}};
        for (String[] caso : casos) {
            escribir(dialogo(), R.id.txt_placa_vehiculo, caso[0]);
            escribir(dialogo(), R.id.txt_color_vehiculo, caso[1]);
            escribir(dialogo(), R.id.txt_alias, caso[2]);
            tocar(dialogo().findViewById(R.id.btn_aceptar));
            assertEquals(caso[3], ShadowToast.getTextOfLatestToast());
        }
        // None of the rejected entries reached the server.
        assertEquals(0, Entorno.llamar("u/vehiculo/listar", "idUsuario", "" + idUsuario).getAsJsonArray("lV").size());
    }

    @Test
    public void agregaEditaYEliminaVehiculos() {
        Perfil perfil = abrir();
        tocar(perfil.btnAgregar);
        // Typed in lower case; the row below shows the plate upper-cased.
        escribir(dialogo(), R.id.txt_placa_vehiculo, "tbc-1234");
        escribir(dialogo(), R.id.txt_color_vehiculo, "Rojo");
        escribir(dialogo(), R.id.txt_alias, "Mi auto");
        tocar(dialogo().findViewById(R.id.btn_aceptar));
        Entorno.esperar(() -> filas(perfil).equals("TBC-1234 Rojo Mi auto;"));

        tocar(perfil.btnAgregar);
        escribir(dialogo(), R.id.txt_placa_vehiculo, "TBC-1234");
        escribir(dialogo(), R.id.txt_color_vehiculo, "Azul");
        escribir(dialogo(), R.id.txt_alias, "Otro");
        tocar(dialogo().findViewById(R.id.btn_aceptar));
        // A plate already on the list is refused and the dialog stays open, so it is cancelled by
        // hand.
        assertEquals("El vehículo ya ha sido registrado anteriormente", ShadowToast.getTextOfLatestToast());
        tocar(dialogo().findViewById(R.id.btn_cancelar));

        tocar(perfil.listVehiculos.getChildAt(0));
        // A row tap offers options: item 0 edits and item 1 deletes.
        shadowOf(dialogo()).clickOnItem(0);
        assertEquals("TBC-1234", texto(dialogo().getWindow().getDecorView(), R.id.txt_placa_vehiculo));
        escribir(dialogo(), R.id.txt_placaNew_vehiculo, "TB");
        // The new-plate field takes capitals.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS,
                ((TextView) dialogo().findViewById(R.id.txt_placaNew_vehiculo)).getInputType());
        escribir(dialogo(), R.id.txt_placaNew_vehiculo, "TBC-5678");
        escribir(dialogo(), R.id.txt_color_vehiculo, "Negro");
        tocar(dialogo().findViewById(R.id.btn_aceptar));
        // The alias is left alone and kept as "Mi auto".
        Entorno.esperar(() -> filas(perfil).equals("TBC-5678 Negro Mi auto;"));

        tocar(perfil.listVehiculos.getChildAt(0));
        shadowOf(dialogo()).clickOnItem(1);
        // Deletion asks for confirmation first; once the list is empty, mensaje shows again.
        tocar(dialogo().getButton(AlertDialog.BUTTON_POSITIVE));
        Entorno.esperar(() -> perfil.mensaje.getVisibility() == View.VISIBLE);
        assertEquals(0, Entorno.llamar("u/vehiculo/listar", "idUsuario", "" + idUsuario).getAsJsonArray("lV").size());
    }

    /** Runs the Account Kit stand-in the screen opened: types the value and hands its result back. */
    private static void cuentaKit(Perfil perfil, String valor) {
        // The intent the screen started for a result is reused to build the kit activity, whose
        // content holds an input field first and a button second.
        Intent pedido = shadowOf(perfil).getNextStartedActivityForResult().intent;
        AccountKitActivity kit = Robolectric.buildActivity(AccountKitActivity.class, pedido).setup().get();
        ViewGroup contenido = (ViewGroup) ((ViewGroup) kit.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) contenido.getChildAt(0)).setText(valor);
        tocar(contenido.getChildAt(1));
        // The kit's result code and intent go back to Perfil as if the system delivered them.
        shadowOf(perfil).receiveResult(pedido, shadowOf(kit).getResultCode(), shadowOf(kit).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void editaElPerfilConCelularYCorreoVerificados() {
        // Granted before opening, because the edit flow needs GET_ACCOUNTS.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        Perfil perfil = abrir();
        tocar(perfil.btnContrasena);
        // The options menu lists the profile edit as item 0 and the password change as item 1.
        shadowOf(dialogo()).clickOnItem(0);
        AlertDialog editar = dialogo();
        // The ID number field starts filled with the one registered for this phone.
        assertEquals(Entorno.cedula(celular), texto(editar.getWindow().getDecorView(), R.id.edit_identifique));
        escribir(editar, R.id.edit_name, "María");
        escribir(editar, R.id.edit_identifique, "1804573929");
        String nuevoCelular = "09720000" + siguiente++;
        // Tapping the phone field starts Account Kit, and the verified value comes back into the
        // field.
        tocar(editar.findViewById(R.id.edit_telephone));
        cuentaKit(perfil, nuevoCelular);
        tocar(editar.findViewById(R.id.edit_email));
        cuentaKit(perfil, "maria@correo.ec");
        assertEquals(nuevoCelular, texto(editar.getWindow().getDecorView(), R.id.edit_telephone));
        tocar(editar.findViewById(R.id.btn_aceptar));
        // Saving finishes Perfil and starts it again, and updates correo in datosUsuario.
        Entorno.esperar(perfil::isFinishing);
        assertEquals(Perfil.class.getName(), shadowOf(perfil).getNextStartedActivity().getComponent().getClassName());
        assertEquals("maria@correo.ec", RuntimeEnvironment.getApplication().getSharedPreferences("datosUsuario", 0).getString("correo", ""));
        // Logging in with the new email and the old password shows the server stored the new name,
        // ID number and phone.
        JsonObject usuario = Entorno.llamar("u/login/autenticar", "usuario", "maria@correo.ec", "clave", Entorno.md5("clave123"))
                .getAsJsonObject("usuario");
        assertEquals("María 1804573929 " + nuevoCelular, usuario.get("nombres").getAsString() + " "
                + usuario.get("cedula").getAsString() + " " + usuario.get("celular").getAsString());
    }

    @Test
    public void laCedulaYElCorreoSeVerificanAntesDeGuardar() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        Perfil perfil = abrir();
        tocar(perfil.btnContrasena);
        shadowOf(dialogo()).clickOnItem(0);
        AlertDialog editar = dialogo();
        // This number fails the ID check; the one typed next passes it, so the email becomes the
        // next error.
        escribir(editar, R.id.edit_identifique, "1804573925");
        tocar(editar.findViewById(R.id.btn_aceptar));
        assertEquals("El número de cédula ingresado es incorrecta", ShadowToast.getTextOfLatestToast());
        escribir(editar, R.id.edit_identifique, "1804573937");
        tocar(editar.findViewById(R.id.edit_email));
        // An address without a domain suffix is refused, and the dialog stays open.
        cuentaKit(perfil, "maria@correo");
        tocar(editar.findViewById(R.id.btn_aceptar));
        assertEquals("El correo ingresado es incorrecto", ShadowToast.getTextOfLatestToast());
        assertTrue(editar.isShowing());
    }

    @Test
    public void cambiaLaContrasenaYLaNuevaIngresa() {
        Perfil perfil = abrir();
        tocar(perfil.btnContrasena);
        shadowOf(dialogo()).clickOnItem(1);
        AlertDialog contrasena = dialogo();
        escribir(contrasena, R.id.txt_contrasena, "nueva456");
        escribir(contrasena, R.id.txt_verificarContrasena, "nueva457");
        tocar(contrasena.findViewById(R.id.btn_aceptar));
        // A confirmation that does not match is refused before anything is sent.
        assertEquals("La verificación de contraseña no coincide", ShadowToast.getTextOfLatestToast());
        escribir(contrasena, R.id.txt_verificarContrasena, "nueva456");
        tocar(contrasena.findViewById(R.id.btn_aceptar));
        Entorno.esperar(() -> !contrasena.isShowing());
        // The new password logs in, with en 1.
        assertEquals(1, Entorno.llamar("u/login/autenticar", "usuario", celular, "clave", Entorno.md5("nueva456")).get("en").getAsInt());
    }

    /** The picture the server holds for the user: its width and height. */
    private int[] fotoEnElServidor() throws IOException {
        Request pedido = new Request.Builder().url(Entorno.servidor().url() + "u/img/foto-perfil/" + idUsuario + ".PNG").build();
        try (okhttp3.Response r = new OkHttpClient().newCall(pedido).execute()) {
            BitmapFactory.Options o = new BitmapFactory.Options();
            // Only the image bounds are decoded: decodeByteArray returns no bitmap but fills in
            // the width and height.
            o.inJustDecodeBounds = true;
            byte[] b = r.body().bytes();
            BitmapFactory.decodeByteArray(b, 0, b.length, o);
            return new int[]{o.outWidth, o.outHeight};
        }
    }

    private static void guardarFoto(File archivo, int ancho, int alto) throws IOException {
        try (FileOutputStream salida = new FileOutputStream(archivo)) {
            // A blank image of the requested size, saved as a JPEG.
            Bitmap.createBitmap(ancho, alto, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, salida);
        }
    }

    /** Sends the picture the screen offers and waits for it to come back from the server. */
    private void enviarFoto(Perfil perfil) {
        Entorno.esperar(() -> dialogo().findViewById(R.id.btn_enviar) != null);
        // The old bitmap is kept so the wait can spot a new object being drawn, not just a redraw.
        Bitmap antes = ((BitmapDrawable) perfil.fotoUsuario.getDrawable()).getBitmap();
        tocar(dialogo().findViewById(R.id.btn_enviar));
        Entorno.esperar(() -> ((BitmapDrawable) perfil.fotoUsuario.getDrawable()).getBitmap() != antes);
        assertEquals("Foto de perfil actualizada", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void subeLaFotoDeLaCamara() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ComponentName camaraDelTelefono = new ComponentName("com.android.camera", "com.android.camera.Camera");
        // A camera activity with an IMAGE_CAPTURE filter is registered so the screen's capture
        // intent resolves.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(camaraDelTelefono);
        IntentFilter filtro = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filtro.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(camaraDelTelefono, filtro);
        Perfil perfil = abrir();
        tocar(perfil.editFoto);
        shadowOf(dialogo()).clickOnItem(0);
        Intent camara = shadowOf(perfil).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camara.getAction());
        // The picture is written to the file the screen handed the camera, before RESULT_OK comes
        // back with no data.
        guardarFoto(perfil.photoFile, 900, 1000);
        shadowOf(perfil).receiveResult(camara, Perfil.RESULT_OK, null);
        enviarFoto(perfil);
        int[] foto = fotoEnElServidor();
        // A 900 by 1000 picture reaches the server at its full size.
        assertEquals("900x1000", foto[0] + "x" + foto[1]);
    }

    /** The device's gallery: the path of the one picture it offers. */
    public static class Galeria extends ContentProvider {
        /**
         * Static because Robolectric creates the provider itself; the test sets it before the
         * screen queries.
         */
        static String ruta;

        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the URI and filters and always returns a single row with the file path in the
         * DATA column.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{ruta});
            return cursor;
        }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void subeLaFotoDeLaGaleriaReducida() throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(Galeria.class, "media");
        File foto = new File(RuntimeEnvironment.getApplication().getCacheDir(), "galeria.jpg");
        guardarFoto(foto, 1600, 1200);
        Galeria.ruta = foto.getPath();
        Perfil perfil = abrir();
        tocar(perfil.editFoto);
        shadowOf(dialogo()).clickOnItem(1);
        Intent galeria = shadowOf(perfil).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, galeria.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, galeria.getData());
        shadowOf(perfil).receiveResult(galeria, Perfil.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        enviarFoto(perfil);
        int[] enServidor = fotoEnElServidor();
        // The 1600 by 1200 gallery picture reaches the server halved to 800 by 600, with its
        // aspect kept.
        assertEquals("800x600", enServidor[0] + "x" + enServidor[1]);
    }

    @Test
    public void elBotonRecargarAbreElSaldo() {
        Perfil perfil = abrir();
        tocar(perfil.btnRecargar);
        // Recargar is started with no result expected.
        assertEquals(Recargar.class.getName(), shadowOf(perfil).getNextStartedActivity().getComponent().getClassName());
    }
}
