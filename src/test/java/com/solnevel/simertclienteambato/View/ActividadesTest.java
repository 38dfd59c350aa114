/*
 * Opens every activity the manifest declares under the app's own package, each with the extras its
 * callers would put. After setup, every ButterKnife-bound field in the class and its superclasses
 * must be set. The device gets the service, providers and a saved logged-in user first, so screens
 * that call the server or read the user find them. The count at the end guards against the loop
 * opening too few screens.
 */
package com.solnevel.simertclienteambato.View;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.solnevel.simertclienteambato.Entorno;
import com.solnevel.simertclienteambato.Model.Contactenos;
import com.solnevel.simertclienteambato.Model.TarjetaCredito;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import butterknife.BindView;

/** Every activity of the manifest opens with the extras its callers put, and finds its bound views. */
@RunWith(RobolectricTestRunner.class)
public class ActividadesTest {

    @BeforeClass
    public static void servidor() {
        Entorno.servidor();
    }

    /** The extras each screen's callers hand it. */
    private static Intent intencion(Class<?> clase) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), clase);
        // Every screen gets city 1; the branches below add the rest only for the screens named.
        i.putExtra("idCiudad", 1);
        if (clase == RegistroUsuario.class) i.putExtra("aux", 2);
        if (clase == DetalleImagen.class) i.putExtra("imagen", "sitios/1.png");
        if (clase == AgregarImagen.class) i.putExtra("tipo", 2).putExtra("nombre", "Parqueadero");
        if (clase == com.solnevel.simertclienteambato.View.Tarjeta.ComprarSaldo.class) i.putExtra("tarjeta", new TarjetaCredito());
        if (clase == DetalleContactenosActivity.class) {
            Contactenos.LMC motivo = new Contactenos.LMC();
            motivo.setIdMotivoContacto(1);
            motivo.setMotivo("Sugerencia");
            i.putExtra("contactenosSeleccionado", motivo);
        }
        if (clase == Tienda.class) {
            i.putExtra("latitud", -1.2427983).putExtra("longitud", -78.6293523).putExtra("zoom", 17.0)
                    .putExtra("token", "t").putExtra("key", "k").putExtra("timeStanD", "0");
        }
        if (clase == ParqueoUsuario.class) {
            // The map and GPS positions both get the same point, given as text.
            for (String clave : new String[]{"lt_mapa", "lt_gps"}) i.putExtra(clave, "-1.2428");
            for (String clave : new String[]{"lg_mapa", "lg_gps"}) i.putExtra(clave, "-78.6293");
            i.putExtra("costo", "0.25").putExtra("consumo", "0.50").putExtra("crono", "00:59:00")
                    .putExtra("tiempomaximo", "02:00").putExtra("tiempo", "01:00:00").putExtra("horaRegistro", "10:00")
                    .putExtra("zona", "A").putExtra("placa", "PBA1234").putExtra("color", "Rojo").putExtra("alias", "A101")
                    .putExtra("idPlazaFraccion", 1).putExtra("idZona", 1).putExtra("idPlazaConsulta", 1).putExtra("tiempoFraccion", 30);
        }
        return i;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void cadaPantallaAbreConSusVistas() throws Exception {
        // There is no @Before in this class, so the device setup runs at the start of its one
        // test.
        Entorno.preparar();
        int id = Entorno.registrarUsuario("0991110003", "pantallas@correo.ec", "clave");
        Entorno.guardarUsuario(id, "0991110003", "pantallas@correo.ec");
        String paquete = RuntimeEnvironment.getApplication().getPackageName();
        ActivityInfo[] actividades = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(paquete, PackageManager.GET_ACTIVITIES).activities;
        int abiertas = 0;
        for (ActivityInfo info : actividades) {
            if (!info.name.startsWith(paquete)) continue; // the libraries' own screens
            Class<? extends Activity> clase = (Class<? extends Activity>) Class.forName(info.name);
            // setup takes the screen through create, start and resume, so any crash while opening
            // fails the test here.
            Activity pantalla = Robolectric.buildActivity(clase, intencion(clase)).setup().get();
            // Walks up the class chain because bound fields may be declared in a base screen
            // class.
            for (Class<?> c = clase; c != null; c = c.getSuperclass()) {
                for (Field campo : c.getDeclaredFields()) {
                    if (campo.isAnnotationPresent(BindView.class)) {
                        campo.setAccessible(true);
                        // The message names the screen and the field, so a failure shows which
                        // binding was left null.
                        assertNotNull(info.name + "." + campo.getName(), campo.get(pantalla));
                    }
                }
            }
            abiertas++;
        }
        // At least 30 of the app's screens must have been opened, so a manifest lookup that
        // returned too few fails instead of passing on a short loop.
        assertTrue(abiertas >= 30);
    }
}
