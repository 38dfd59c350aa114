/*
 * Runs Splash under Robolectric and reads the intent it starts. It builds that activity from the
 * same intent through setup, which takes it through create, start and resume, and then walks the
 * resulting view tree depth first.
 */
package com.solnevel.simertclienteambato;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnevel.simertclienteambato.View.Splash;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host, Robolectric, from its launcher, against the stand-in server, and
 * prints the screen it shows with its visible texts (README: "Start the app").
 */
@RunWith(RobolectricTestRunner.class)
public class Arranque {

    @BeforeClass
    public static void iniciarServidor() {
        // Runs once, before the test methods of this class.
        Entorno.servidor();
    }

    @Test
    public void arrancar() {
        // Called before Splash is built, since Splash picks its next screen from the saved
        // preferences when it is created.
        Entorno.preparar();
        Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Splash starts one activity and finishes; Robolectric records the intent instead of
        // launching it.
        Intent siguiente = shadowOf(splash).getNextStartedActivity();
        // Passing the intent gives the new screen the same component and extras that Splash set.
        Activity pantalla = Robolectric.buildActivity(claseDe(siguiente), siguiente).setup().get();
        System.out.println("Pantalla: " + pantalla.getClass().getSimpleName());
        imprimirTextos(pantalla.getWindow().getDecorView());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> claseDe(Intent intent) {
        try {
            // The component's class name is loaded reflectively; a class missing from the
            // classpath ends as an IllegalStateException.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void imprimirTextos(View vista) {
        // A hidden view skips its whole subtree. Buttons and EditTexts are TextViews, so their
        // texts print too, indented two spaces.
        if (vista.getVisibility() != View.VISIBLE) return;
        if (vista instanceof TextView && ((TextView) vista).getText().length() > 0) {
            System.out.println("  " + ((TextView) vista).getText());
        }
        if (vista instanceof ViewGroup) {
            ViewGroup grupo = (ViewGroup) vista;
            for (int i = 0; i < grupo.getChildCount(); i++) {
                imprimirTextos(grupo.getChildAt(i));
            }
        }
    }
}
