/*
 * Schedules a one-shot wake-up alarm at a parsed date and time, and opens
 * AvisoRecordatorioActivity when it fires. setAlarm parses a "yyyy-MM-dd HH:mm:ss" string and
 * ignores dates that are unparseable or not after now. Otherwise it registers a broadcast back to
 * this receiver. cancelAlarm rebuilds the same PendingIntent (request code 0, same target class)
 * to remove it. Because both use identical intents, a later setAlarm replaces an earlier pending
 * one.
 */
package com.solnevel.simertclienteambato.Servicio;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.legacy.content.WakefulBroadcastReceiver;

import com.solnevel.simertclienteambato.Model.Alarma;
import com.solnevel.simertclienteambato.Util.Function;
import com.solnevel.simertclienteambato.View.AvisoRecordatorioActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AlarmReceiver extends WakefulBroadcastReceiver {
    private AlarmManager alarmMgr;
    private PendingIntent alarmIntent;
    @Override
    public void onReceive(Context context, Intent intent) {
        Alarma alarma = new Alarma();
        Function function = new Function();
        Log.e("alarmaActivada", "ingreso");
        Intent i = new Intent(context, AvisoRecordatorioActivity.class);
        // NEW_TASK is required when starting an activity from a non-activity Context such as the
        // one a receiver gets.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    public void setAlarm(Context context, String fechaAlarm) {
        Date alarm = stringToDate(fechaAlarm);
        if (alarm != null){
            Calendar calendar = Calendar.getInstance();
            Calendar calendarSistema = Calendar.getInstance();
            Date sistema = new Date();
            calendarSistema.setTime(sistema);

            calendar.setTime(alarm);

            // Times equal to or before now are dropped silently, so a stale date never fires at
            // once.
            if (calendar.after(calendarSistema)) {
                alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
                Intent intent = new Intent(context, AlarmReceiver.class);
                alarmIntent = PendingIntent.getBroadcast(context, 0, intent, 0);

                // API 23 and up uses setExactAndAllowWhileIdle so the alarm still fires in Doze;
                // 19 to 22 use setExact; older versions use set, which is exact there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    alarmMgr.setExactAndAllowWhileIdle(
                            AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), alarmIntent);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    alarmMgr.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), alarmIntent);
                } else {
                    alarmMgr.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), alarmIntent);
                }
            }

        }
    }

    public void cancelAlarm(Context context) {
        alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmReceiver.class);
        alarmIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        if (alarmMgr != null) {
            alarmMgr.cancel(alarmIntent);
        }
    }

    /**
     * Parses in the device's default time zone; a ParseException gives null, which setAlarm treats
     * as no alarm.
     */
    public Date stringToDate(String fecha){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            return format.parse(fecha);
        } catch (ParseException e) {
            return null;
        }
    }

}
