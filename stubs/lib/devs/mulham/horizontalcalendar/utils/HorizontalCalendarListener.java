// Stand-in for the HorizontalCalendar library (devs.mulham.horizontalcalendar): selection listener.
package devs.mulham.horizontalcalendar.utils;

import java.util.Calendar;

/** Told which date the user picked and its position in the strip. */
public abstract class HorizontalCalendarListener {

    public abstract void onDateSelected(Calendar date, int position);
}
