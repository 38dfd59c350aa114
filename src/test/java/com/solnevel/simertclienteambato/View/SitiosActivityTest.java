/*
 * Tests the payment-sites screen for city 1 against the test server. The test first registers a
 * Maps navigation handler with Robolectric's package manager, and then opens the screen with the
 * city id as an extra. It waits for the two sites to load and lays out the list so that the first
 * row exists. Tapping "ir" must start the navigation intent, and tapping the photo must start
 * DetalleImagen. DetalleImagen is then built from that intent, and the test waits until the image
 * has loaded.
 */
package com.solnevel.simertclienteambato.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solnevel.simertclienteambato.Entorno;
import com.solnevel.simertclienteambato.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The city's payment sites: listed, "ir" navigates with Google Maps, the photo opens full screen. */
@RunWith(RobolectricTestRunner.class)
public class SitiosActivityTest {

    @BeforeClass
    public static void servidor() {
        Entorno.servidor();
    }

    @Test
    public void listaLosSitiosNavegaYAbreLaFoto() {
        Entorno.preparar();
        // The navigation intent the "ir" button is expected to start, with the coordinates of the
        // first site and a target package.
        Intent navegar = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=-1.2422,-78.6302"))
                .setPackage("com.google.android.apps.maps");
        ResolveInfo maps = new ResolveInfo();
        maps.activityInfo = new ActivityInfo();
        maps.activityInfo.packageName = "com.google.android.apps.maps";
        maps.activityInfo.name = "com.google.android.maps.MapsActivity";
        // Without a registered resolver, Robolectric's package manager knows no app that can
        // handle this intent.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(navegar, maps);

        SitiosActivity sitios = Robolectric.buildActivity(SitiosActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SitiosActivity.class).putExtra("idCiudad", 1)).setup().get();
        RecyclerView lista = sitios.findViewById(R.id.recyclerView);
        Entorno.esperar(() -> lista.getAdapter() != null && lista.getAdapter().getItemCount() == 2);
        lista.measure(0, 0);
        // Without this measure and layout pass the RecyclerView has no view holders, and position
        // 0 would not be found.
        lista.layout(0, 0, 1080, 2000);
        View fila = lista.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Av. Cevallos y Calle Quito", ((TextView) fila.findViewById(R.id.txtDireccion)).getText().toString());
        assertEquals("Tienda Don Pepe: venta de tarjetas SIMERT", ((TextView) fila.findViewById(R.id.txtDescripcion)).getText().toString());

        fila.findViewById(R.id.btnir).performClick();
        // Only the URI is compared, so the assertion holds for any component the started intent
        // names.
        assertEquals(navegar.getData(), shadowOf(sitios).getNextStartedActivity().getData());

        fila.findViewById(R.id.imgSitio).performClick();
        Intent foto = shadowOf(sitios).getNextStartedActivity();
        assertEquals(DetalleImagen.class.getName(), foto.getComponent().getClassName());
        DetalleImagen detalle = Robolectric.buildActivity(DetalleImagen.class, foto).setup().get();
        // The image loads asynchronously. The progress view is hidden once loading has finished,
        // and only then is the drawable checked.
        Entorno.esperar(() -> detalle.findViewById(R.id.progress).getVisibility() == View.GONE);
        assertNotNull(((ImageView) detalle.findViewById(R.id.grid_item_image)).getDrawable());
    }
}
