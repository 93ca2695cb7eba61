// Replacement for the B4A runtime's DateTime keyword, written from this project's calls: ticks are
// milliseconds since the epoch, and one date format and one time format serve the whole process
// (the code sets MM/dd/yyyy and HH:mm). Not the original runtime.
package anywheresoftware.b4a.keywords;

import android.os.SystemClock;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateTime {
    public static final long TicksPerSecond = 1000L;

    private static SimpleDateFormat dateFormat = format("MM/dd/yyyy");
    private static SimpleDateFormat timeFormat = format("HH:mm:ss");

    private static SimpleDateFormat format(String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        f.setLenient(false);
        return f;
    }

    /**
     * The wall clock when this class was loaded, less the time since boot then: the current time
     * is this plus the time since boot, so that it moves with Android's clock (the one of the
     * Handler and the AlarmManager, which a host such as Robolectric can advance).
     */
    private static final long bootTime = System.currentTimeMillis() - SystemClock.elapsedRealtime();

    /** The current time in ticks. */
    public static long getNow() {
        // Unlike B4A's DateTime.Now, which reads System.currentTimeMillis(), this value only
        // follows the time since boot, so a change of the device's wall clock after this class
        // loads is never seen here.
        return bootTime + SystemClock.elapsedRealtime();
    }

    public static synchronized void setDateFormat(String pattern) {
        dateFormat = format(pattern);
    }

    public static synchronized void setTimeFormat(String pattern) {
        timeFormat = format(pattern);
    }

    /** The date of the ticks in the current date format. */
    public static synchronized String Date(long ticks) {
        return dateFormat.format(new java.util.Date(ticks));
    }

    /** The time of day of the ticks in the current time format. */
    public static synchronized String Time(long ticks) {
        return timeFormat.format(new java.util.Date(ticks));
    }

    /** The ticks of a date written in the current date format (its start of day). */
    public static synchronized long DateParse(String date) throws ParseException {
        return dateFormat.parse(date).getTime();
    }

    /** The ticks of that time of day today; the time is written in the current time format. */
    public static synchronized long TimeParse(String time) throws ParseException {
        Calendar parsed = Calendar.getInstance();
        parsed.setTime(timeFormat.parse(time));
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(getNow());
        today.set(Calendar.HOUR_OF_DAY, parsed.get(Calendar.HOUR_OF_DAY));
        today.set(Calendar.MINUTE, parsed.get(Calendar.MINUTE));
        today.set(Calendar.SECOND, parsed.get(Calendar.SECOND));
        today.set(Calendar.MILLISECOND, parsed.get(Calendar.MILLISECOND));
        return today.getTimeInMillis();
    }

    /** The ticks moved by that many years, months and days (calendar arithmetic). */
    public static long Add(long ticks, int years, int months, int days) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ticks);
        c.add(Calendar.YEAR, years);
        c.add(Calendar.MONTH, months);
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTimeInMillis();
    }
}
