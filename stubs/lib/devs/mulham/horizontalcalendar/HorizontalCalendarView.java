// Stand-in for the HorizontalCalendar library (devs.mulham.horizontalcalendar): the scrolling strip
// declared in the layout, which HorizontalCalendar fills.
package devs.mulham.horizontalcalendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.List;

/**
 * Horizontal row of items that scrolls sideways; each item takes the view's width divided by the
 * number of items to show on screen.
 */
public class HorizontalCalendarView extends HorizontalScrollView {

    private final LinearLayout fila;
    private int itemsEnPantalla = 1;
    private int seleccionado = -1;

    public HorizontalCalendarView(Context context) {
        this(context, null);
    }

    public HorizontalCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        fila = new LinearLayout(context);
        fila.setOrientation(LinearLayout.HORIZONTAL);
        addView(fila, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /** Replaces the items and shows {@code itemsEnPantalla} of them at a time. */
    void mostrar(List<? extends View> items, int itemsEnPantalla) {
        this.itemsEnPantalla = Math.max(1, itemsEnPantalla);
        fila.removeAllViews();
        for (View item : items) {
            fila.addView(item, new LinearLayout.LayoutParams(anchoItem(getWidth()),
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
    }

    /** Scrolls so that the item at {@code posicion} sits in the middle. */
    void centrar(int posicion, boolean suave) {
        seleccionado = posicion;
        int ancho = anchoItem(getWidth());
        if (posicion < 0 || ancho <= 0) {
            return;
        }
        int x = posicion * ancho - (getWidth() - ancho) / 2;
        if (suave) {
            smoothScrollTo(x, 0);
        } else {
            scrollTo(x, 0);
        }
    }

    private int anchoItem(int anchoVista) {
        return anchoVista > 0 ? anchoVista / itemsEnPantalla : LinearLayout.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        final int ancho = anchoItem(w);
        post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < fila.getChildCount(); i++) {
                    fila.getChildAt(i).getLayoutParams().width = ancho;
                }
                fila.requestLayout();
                post(new Runnable() {
                    @Override
                    public void run() {
                        centrar(seleccionado, false);
                    }
                });
            }
        });
    }
}
