// Stand-in for the HorizontalCalendar library (devs.mulham.horizontalcalendar): fills a
// HorizontalCalendarView with the months of a range and reports the one the user taps.
package devs.mulham.horizontalcalendar;

import android.app.Activity;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import devs.mulham.horizontalcalendar.utils.HorizontalCalendarListener;

/**
 * One tappable item per month of the range, e.g. "ene" over "2024". Tapping an item selects it
 * (selected colour, scrolled to the middle) and calls the listener with the first day of that
 * month and the item's position.
 */
public class HorizontalCalendar {

    /** What each item stands for; only months are supported. */
    public enum Mode {
        MONTHS
    }

    private final HorizontalCalendarView vista;
    private final ConfigBuilder config;
    private final List<Calendar> meses;
    private final List<TextView> items = new ArrayList<>();
    private int seleccionado;
    private HorizontalCalendarListener listener;

    private HorizontalCalendar(Builder builder) {
        vista = (HorizontalCalendarView) builder.activity.findViewById(builder.vistaId);
        config = builder.config;
        meses = meses(builder.inicio, builder.fin);
        seleccionado = posicion(builder.seleccionInicial);
        for (int i = 0; i < meses.size(); i++) {
            items.add(crearItem(i));
        }
        vista.mostrar(items, builder.itemsEnPantalla);
        pintar();
        vista.centrar(seleccionado, false);
    }

    public void setCalendarListener(HorizontalCalendarListener listener) {
        this.listener = listener;
    }

    /** First day of each month from {@code inicio}'s month to {@code fin}'s, both included. */
    private static List<Calendar> meses(Calendar inicio, Calendar fin) {
        List<Calendar> lista = new ArrayList<>();
        Calendar mes = (Calendar) inicio.clone();
        mes.set(Calendar.DAY_OF_MONTH, 1);
        int ultimo = fin.get(Calendar.YEAR) * 12 + fin.get(Calendar.MONTH);
        while (mes.get(Calendar.YEAR) * 12 + mes.get(Calendar.MONTH) <= ultimo) {
            lista.add((Calendar) mes.clone());
            mes.add(Calendar.MONTH, 1);
        }
        return lista;
    }

    /** Position of the month containing {@code fecha}, or -1 when it is outside the range. */
    private int posicion(Calendar fecha) {
        if (fecha == null) {
            return -1;
        }
        for (int i = 0; i < meses.size(); i++) {
            if (meses.get(i).get(Calendar.YEAR) == fecha.get(Calendar.YEAR)
                    && meses.get(i).get(Calendar.MONTH) == fecha.get(Calendar.MONTH)) {
                return i;
            }
        }
        return -1;
    }

    private TextView crearItem(final int posicion) {
        Calendar mes = meses.get(posicion);
        String texto = DateFormat.format(config.formatoMedio, mes).toString();
        if (config.mostrarInferior) {
            texto += "\n" + DateFormat.format(config.formatoInferior, mes);
        }
        TextView item = new TextView(vista.getContext());
        item.setText(texto);
        item.setGravity(Gravity.CENTER);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seleccionar(posicion);
            }
        });
        return item;
    }

    private void seleccionar(int posicion) {
        seleccionado = posicion;
        pintar();
        vista.centrar(posicion, true);
        if (listener != null) {
            listener.onDateSelected((Calendar) meses.get(posicion).clone(), posicion);
        }
    }

    private void pintar() {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setTextColor(i == seleccionado ? config.colorSeleccionado : config.colorTexto);
        }
    }

    /** Collects the settings of a calendar and builds it on the view with the given id. */
    public static class Builder {

        private final Activity activity;
        private final int vistaId;
        private final ConfigBuilder config = new ConfigBuilder(this);
        private Calendar inicio;
        private Calendar fin;
        private int itemsEnPantalla = 5;
        private Calendar seleccionInicial;

        public Builder(Activity activity, int rootViewId) {
            this.activity = activity;
            this.vistaId = rootViewId;
        }

        public Builder range(Calendar inicio, Calendar fin) {
            this.inicio = inicio;
            this.fin = fin;
            return this;
        }

        public Builder datesNumberOnScreen(int cantidad) {
            this.itemsEnPantalla = cantidad;
            return this;
        }

        /** Months are the only mode, so the value is just accepted. */
        public Builder mode(Mode mode) {
            return this;
        }

        public ConfigBuilder configure() {
            return config;
        }

        public Builder defaultSelectedDate(Calendar fecha) {
            this.seleccionInicial = fecha;
            return this;
        }

        public HorizontalCalendar build() {
            return new HorizontalCalendar(this);
        }
    }
}
