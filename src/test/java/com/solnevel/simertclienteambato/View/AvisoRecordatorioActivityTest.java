/*
 * Follows the reminder from alarm to screen. It schedules an alarm twenty minutes ahead through
 * AlarmReceiver, fires the pending intent Robolectric recorded, and idles the main looper so the
 * broadcast starts the reminder activity. That activity is then built from the started intent. Its
 * text must show the parking's end time, and its button must open the main screen and finish the
 * reminder.
 */
package com.solnevel.simertclienteambato.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.solnevel.simertclienteambato.Entorno;
import com.solnevel.simertclienteambato.R;
import com.solnevel.simertclienteambato.Servicio.AlarmReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** The reminder: the alarm set on parking rings and tells the driver, who goes back to the parking. */
@RunWith(RobolectricTestRunner.class)
public class AvisoRecordatorioActivityTest {

    /** As in every test: a reply an earlier test's screen still awaited may bind the service here. */
    @Before
    public void preparar() {
        Entorno.preparar();
    }

    @Test
    public void laAlarmaAbreElRecordatorioQueLlevaAlParqueo() throws Exception {
        Context contexto = RuntimeEnvironment.getApplication();
        // As the main screen sets it on parking for 30 minutes: ten minutes before the end.
        Calendar alarma = Calendar.getInstance();
        alarma.add(Calendar.MINUTE, 20);
        // The alarm time is passed as text in this pattern; the same string goes into the saved
        // setting below, with state 1.
        String hora = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(alarma.getTime());
        new AlarmReceiver().setAlarm(contexto, hora);
        contexto.getSharedPreferences("horaAlarma", Context.MODE_PRIVATE).edit()
                .putString("config", "{\"horaAlarma\":\"" + hora + "\",\"estadoAlarma\":1}").apply();

        ShadowAlarmManager.ScheduledAlarm programada =
                shadowOf((AlarmManager) contexto.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, programada.type);
        // Sending the pending intent plays the alarm going off; idling the main looper then
        // delivers it to the receiver.
        programada.operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        Intent abierta = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AvisoRecordatorioActivity.class.getName(), abierta.getComponent().getClassName());
        AvisoRecordatorioActivity aviso = Robolectric.buildActivity(AvisoRecordatorioActivity.class, abierta).setup().get();
        // The end time is ten minutes after the alarm. With the alarm at 10:20 the text must read
        // 10:30, formatted to minutes only.
        alarma.add(Calendar.MINUTE, 10);
        String detalle = ((TextView) aviso.findViewById(R.id.txt_detalle)).getText().toString();
        assertTrue(detalle, detalle.contains("Hora de finalización: " + new SimpleDateFormat("HH:mm").format(alarma.getTime())));

        aviso.findViewById(R.id.btn_ver_parqueo).performClick();
        assertEquals(PrincipalAmbato.class.getName(), shadowOf(aviso).getNextStartedActivity().getComponent().getClassName());
        // The reminder closes itself once it has sent the driver on.
        assertTrue(aviso.isFinishing());
    }
}
