/*
 * Checks two entries of PrincipalAmbato's navigation drawer. Each item is selected, the intent it
 * starts is checked for its target class, and that activity is then built from the same intent so
 * its text views can be read. The user is saved before PrincipalAmbato is built, so it is in place
 * when the activity is set up.
 */
package com.solnevel.simertclienteambato.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.solnevel.simertclienteambato.Entorno;
import com.solnevel.simertclienteambato.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The drawer items Fiestas and "Acerca de" open their screens, which show their content. */
@RunWith(RobolectricTestRunner.class)
public class FiestasInformacionTest {

    @BeforeClass
    public static void servidor() {
        // This runs once for the class, before any test, so the server setup is not repeated for
        // each test.
        Entorno.servidor();
    }

    @Test
    public void seAbrenDesdeElMenuYMuestranSuContenido() {
        Entorno.preparar();
        Entorno.guardarUsuario(72, "0987650372", "menu@prueba.ec");
        PrincipalAmbato principal = Robolectric.buildActivity(PrincipalAmbato.class).setup().get();
        NavigationView menu = principal.findViewById(R.id.nav_view);

        // The item is selected by calling onNavigationItemSelected directly.
        // getNextStartedActivity removes the intent it returns, so the later Acerca check sees
        // only the second start.
        principal.onNavigationItemSelected(menu.getMenu().findItem(R.id.m_fiestas));
        Intent fiestas = shadowOf(principal).getNextStartedActivity();
        assertEquals(Fiestas.class.getName(), fiestas.getComponent().getClassName());
        Fiestas pantallaFiestas = Robolectric.buildActivity(Fiestas.class, fiestas).setup().get();
        assertTrue(((TextView) pantallaFiestas.findViewById(R.id.txt_fiestas)).getText().toString()
                .contains("Fiesta de la Fruta y de las Flores"));

        principal.onNavigationItemSelected(menu.getMenu().findItem(R.id.m_acerca));
        Intent informacion = shadowOf(principal).getNextStartedActivity();
        assertEquals(Informacion.class.getName(), informacion.getComponent().getClassName());
        Informacion acerca = Robolectric.buildActivity(Informacion.class, informacion).setup().get();
        // The name must equal the app_name resource. The version line only needs the "Versión "
        // prefix, so the check holds for whatever version number is built.
        assertEquals(acerca.getString(R.string.app_name), ((TextView) acerca.findViewById(R.id.txt_nombre_app)).getText().toString());
        assertTrue(((TextView) acerca.findViewById(R.id.txt_version_app)).getText().toString().startsWith("Versión "));
    }
}
