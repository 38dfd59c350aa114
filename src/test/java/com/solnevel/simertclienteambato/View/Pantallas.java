package com.solnevel.simertclienteambato.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import com.solnevel.simertclienteambato.Entorno;
import com.solnevel.simertclienteambato.Presenter.LoginPresenter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Moving between the account screens in tests, as the app starts them. */
final class Pantallas {

    private Pantallas() {
    }

    /** The screen {@code desde} started, checked to be {@code clase}, opened in full. */
    static <T extends Activity> T siguiente(Activity desde, Class<T> clase) {
        Intent intent = shadowOf(desde).getNextStartedActivity();
        assertNotNull("no se abrió " + clase.getSimpleName(), intent);
        assertEquals(clase.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(clase, intent).setup().get();
    }

    /** The screen of the launcher entry with this label, resolved through the manifest, opened in full. */
    static <T extends Activity> T desdeElLanzador(String etiqueta, Class<T> clase) {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        Intent lanzador = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        for (ResolveInfo entrada : pm.queryIntentActivities(lanzador, 0)) {
            if (etiqueta.equals(entrada.loadLabel(pm).toString())) {
                assertEquals(clase.getName(), entrada.activityInfo.name);
                return Robolectric.buildActivity(clase, lanzador.setClassName(entrada.activityInfo.packageName,
                        entrada.activityInfo.name)).setup().get();
            }
        }
        throw new AssertionError("el lanzador no tiene " + etiqueta);
    }

    /** Types the text into the view with that id. */
    static void escribir(Activity pantalla, int id, String texto) {
        ((TextView) pantalla.findViewById(id)).setText(texto);
    }

    /** Waits for the message box that follows a reply (not a progress dialog); its message. */
    static String aviso() {
        Entorno.esperar(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /**
     * What Login's or InicioSesion's Facebook callback does once Facebook has signed the user in
     * (its dialog is Facebook's own): the waiting dialog, the account's id and Graph data, and the
     * presenter call; then waits for the next screen.
     */
    static void despuesDeFacebook(Activity pantalla, String idFacebook, String correo, String nombre, String apellido) {
        llamadaTrasFacebook(pantalla, idFacebook, correo, nombre, apellido);
        Entorno.esperar(() -> shadowOf(pantalla).peekNextStartedActivity() != null);
    }

    /** The same up to the presenter call, without waiting; the waiting dialog. */
    static ProgressDialog llamadaTrasFacebook(Activity pantalla, String idFacebook, String correo, String nombre, String apellido) {
        ProgressDialog espera = new ProgressDialog(pantalla);
        espera.show();
        poner(pantalla, "pDialog", espera);
        poner(pantalla, "idFacebook", idFacebook);
        poner(pantalla, "email", correo);
        poner(pantalla, "nombre", nombre);
        poner(pantalla, "apellido", apellido);
        try {
            java.lang.reflect.Field f = pantalla.getClass().getDeclaredField("presenterLogin");
            f.setAccessible(true);
            ((LoginPresenter) f.get(pantalla)).ingresarLoginFacebook(idFacebook);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return espera;
    }

    private static void poner(Object pantalla, String campo, Object valor) {
        try {
            java.lang.reflect.Field f = pantalla.getClass().getDeclaredField(campo);
            f.setAccessible(true);
            f.set(pantalla, valor);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
