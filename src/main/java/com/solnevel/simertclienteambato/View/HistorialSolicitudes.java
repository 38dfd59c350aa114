/*
 * Shows the user's parking records one month at a time. A horizontal month calendar picks the
 * month. Opening the screen, and each later choice, turns that month into a span from its first
 * day to the first day of the next month and asks the presenter for the records. The presenter
 * answers through respuestaHistorial, which either fills the list or shows an empty notice; the
 * adapter also receives the chosen year and month. The month and year fields are shared between
 * the calendar listener and that reply.
 */
package com.solnevel.simertclienteambato.View;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solnevel.simertclienteambato.Adapter.AdaptadorListHistorial;
import com.solnevel.simertclienteambato.Model.LHistorial;
import com.solnevel.simertclienteambato.Presenter.PresenterConsultaHistorial;
import com.solnevel.simertclienteambato.R;
import com.solnevel.simertclienteambato.Servicio.OnComunicacionHistorialSolicitud;
import com.solnevel.simertclienteambato.Util.Function;

import devs.mulham.horizontalcalendar.HorizontalCalendar;
import devs.mulham.horizontalcalendar.utils.HorizontalCalendarListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HistorialSolicitudes extends Function implements OnComunicacionHistorialSolicitud {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recycler_historial)
    RecyclerView recyclerHistorial;
    @BindView(R.id.txt_numero_solicitudes)
    TextView txtNumeroSolicitudes;
    @BindView(R.id.txt_descargar)
    TextView txtDescargar;

    private HorizontalCalendar horizontalCalendar;
    private SimpleDateFormat mesFormat;
    private SimpleDateFormat anioFormat;

    private PresenterConsultaHistorial presenterHistorialSolicitud;
    private int idUsuario;
    private AlertDialog alertDialogo;
    private AdaptadorListHistorial adaptadorListHistorial;
    private Date date;

    /**
     * Start of the queried span; also passed to the adapter.
     */
    private int mesDesde;
    private int mesActual;
    /**
     * End of the span: the month after mesDesde, wrapping to the next year after December.
     */
    private int mesHasta;
    private int anioDesde;
    private int anioHasta;

    @SuppressLint("InvalidWakeLockTag")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_historial);
        ButterKnife.bind(this);

        toolbar.setTitle("Historial de parqueo");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Defaults to 0 when no user id is stored.
        idUsuario = getSharedPreferences("datosUsuario", MODE_PRIVATE).getInt("idUsuario", 0);
        presenterHistorialSolicitud = new PresenterConsultaHistorial(this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        // Nested scrolling is turned off so the list scrolls with its parent instead of on its
        // own.
        recyclerHistorial.setNestedScrollingEnabled(false);
        recyclerHistorial.setLayoutManager(mLayoutManager);

        mesFormat = new SimpleDateFormat("MM", Locale.getDefault());
        anioFormat = new SimpleDateFormat("yyyy", Locale.getDefault());
        date = new Date();
        mesDesde = Integer.parseInt(mesFormat.format(date));
        anioDesde = Integer.parseInt(anioFormat.format(date));
        // December wraps around: a mesDesde of 12 gives a mesHasta of 1, and because 1 < 12,
        // anioHasta is the following year. A mesDesde of 5 gives 6 in the same year.
        mesHasta = mesDesde + 1 <= 12 ? mesDesde + 1 : 1;
        anioHasta = mesHasta < mesDesde ? anioDesde + 1 : anioDesde;

        Calendar fecha = Calendar.getInstance();
        Calendar mesEnd = Calendar.getInstance();
        // Adding zero months leaves the calendar range ending at the current month.
        mesEnd.add(Calendar.MONTH, 0);
        Calendar mesInicio = Calendar.getInstance();
        // The offset is the current month minus 23. In month 5 this moves back 18 months and in
        // month 12 it moves back 11, so the earliest month that can be chosen depends on the
        // current month.
        mesInicio.add(Calendar.MONTH, Integer.parseInt(mesFormat.format(date)) - 23);
        // Shows five months at once, each an abbreviated month name over its year. The selected
        // month's text uses the second color and the others light gray, and the calendar starts on
        // today.
        horizontalCalendar = new HorizontalCalendar.Builder(this, R.id.calendarView)
                .range(mesInicio, mesEnd)
                .datesNumberOnScreen(5)
                .mode(HorizontalCalendar.Mode.MONTHS)
                .configure()
                .formatMiddleText("MMM")
                .formatBottomText("yyyy")
                .showBottomText(true)
                .colorTextMiddle(Color.LTGRAY, Color.parseColor("#ffd54f"))
                .end()
                .defaultSelectedDate(fecha)
                .build();
        horizontalCalendar.setCalendarListener(new HorizontalCalendarListener() {
            @SuppressWarnings("ResourceType")
            @Override
            public void onDateSelected(Calendar date, int position) {
                // Recomputes the span from the chosen month with the same wrapping rule as
                // onCreate, then queries again; the reply arrives in respuestaHistorial.
                String stringMes = DateFormat.format("MM", date).toString();
                String stringAnio = DateFormat.format("yyyy", date).toString();
                mesDesde = Integer.parseInt(stringMes);
                anioDesde = Integer.parseInt(stringAnio);
                mesHasta = mesDesde + 1 <= 12 ? mesDesde + 1 : 1;
                anioHasta = mesHasta < mesDesde ? anioDesde + 1 : anioDesde;
                presenterHistorialSolicitud.consultaHistorial(idUsuario, getFecha(anioDesde, mesDesde, obtenerPrimerDiaMes(anioDesde, mesDesde)), getFecha(anioHasta, mesHasta, obtenerPrimerDiaMes(anioHasta, mesHasta)));
            }
        });
        txtDescargar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // First query, for the current month, so the list fills before any month is chosen.
        presenterHistorialSolicitud.consultaHistorial(idUsuario, getFecha(anioDesde, mesDesde, obtenerPrimerDiaMes(anioDesde, mesDesde)),
                getFecha(anioHasta, mesHasta, obtenerPrimerDiaMes(anioHasta, mesHasta)));
    }


    @Override
    public void respuestaHistorial(List<LHistorial> lHistorialList) {
        // A null or empty list hides the list, shows a count of zero and a notice; otherwise a new
        // adapter replaces the previous one on every reply.
        if (lHistorialList != null && lHistorialList.size() > 0) {
            recyclerHistorial.setVisibility(View.VISIBLE);
            // The count is the number of records returned for the span.
            txtNumeroSolicitudes.setText("TOTAL MES: " + lHistorialList.size());
            // The adapter gets the selected year and month.
            adaptadorListHistorial = new AdaptadorListHistorial(getApplicationContext(), lHistorialList, anioDesde, mesDesde, new AdaptadorListHistorial.OnClicklistener() {
                @Override
                public void onClic(LHistorial solicitud, int posicion) {

                }
            });
            recyclerHistorial.setAdapter(adaptadorListHistorial);
        } else {
            recyclerHistorial.setVisibility(View.GONE);
            txtNumeroSolicitudes.setText("TOTAL MES: 0");
            AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("Aviso").setMessage("No hay datos que mostrar").setCancelable(false).setPositiveButton("ACEPTAR", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            // The notice dialog is created once and reused, and shown only when it is not already
            // visible, so repeated empty replies do not stack dialogs.
            if (alertDialogo == null) {
                alertDialogo = builder.create();
            }
            if (alertDialogo != null && !alertDialogo.isShowing()) {
                alertDialogo.show();
            }
        }
    }

}
