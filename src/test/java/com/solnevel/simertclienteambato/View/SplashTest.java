package com.solnevel.simertclienteambato.View;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.solnevel.simertclienteambato.Entorno;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher: Login without a saved user, the main screen with one. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /** As in every test: a reply an earlier test's screen still awaited may bind the service here. */
    @Before
    public void preparar() {
        Entorno.preparar();
    }

    private String pantallaAbierta() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void sinUsuarioGuardadoAbreLogin() {
        assertEquals(Login.class.getName(), pantallaAbierta());
    }

    @Test
    public void conUsuarioGuardadoAbrePrincipalAmbato() {
        RuntimeEnvironment.getApplication().getSharedPreferences("datosUsuario", Context.MODE_PRIVATE)
                .edit().putInt("idUsuario", 7).apply();
        assertEquals(PrincipalAmbato.class.getName(), pantallaAbierta());
    }
}
