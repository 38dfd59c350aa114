// Stand-in for the HorizontalCalendar library (devs.mulham.horizontalcalendar): how each item
// looks, set between configure() and end().
package devs.mulham.horizontalcalendar;

import android.graphics.Color;

/** Date formats and text colours of the items. */
public class ConfigBuilder {

    private final HorizontalCalendar.Builder builder;
    String formatoMedio = "MMM";
    String formatoInferior = "yyyy";
    boolean mostrarInferior = true;
    int colorTexto = Color.LTGRAY;
    int colorSeleccionado = Color.BLACK;

    ConfigBuilder(HorizontalCalendar.Builder builder) {
        this.builder = builder;
    }

    public ConfigBuilder formatMiddleText(String formato) {
        formatoMedio = formato;
        return this;
    }

    public ConfigBuilder formatBottomText(String formato) {
        formatoInferior = formato;
        return this;
    }

    public ConfigBuilder showBottomText(boolean mostrar) {
        mostrarInferior = mostrar;
        return this;
    }

    /** Colour of the middle text when not selected and when selected. */
    public ConfigBuilder colorTextMiddle(int color, int colorSeleccionado) {
        this.colorTexto = color;
        this.colorSeleccionado = colorSeleccionado;
        return this;
    }

    public HorizontalCalendar.Builder end() {
        return builder;
    }
}
