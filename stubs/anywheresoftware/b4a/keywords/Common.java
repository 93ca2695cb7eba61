// Replacement for the B4A runtime's keywords, written from this project's calls: the constants,
// the static objects (DateTime, File, Regex...) and the subs that modules call without a prefix.
// Not the original runtime.
package anywheresoftware.b4a.keywords;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.widget.Toast;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.KeyCodes;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Random;

public class Common {
    public static final boolean True = true;
    public static final boolean False = false;
    public static final Object Null = null;
    public static final String CRLF = "\n";
    public static final double cPI = Math.PI;
    /** The screen's density (1 for 160 dpi). */
    public static final float Density = Resources.getSystem().getDisplayMetrics().density;

    public static final anywheresoftware.b4a.keywords.DateTime DateTime = new anywheresoftware.b4a.keywords.DateTime();
    public static final anywheresoftware.b4a.objects.streams.File File = new anywheresoftware.b4a.objects.streams.File();
    public static final anywheresoftware.b4a.keywords.Regex Regex = new anywheresoftware.b4a.keywords.Regex();
    public static final KeyCodes KeyCodes = new KeyCodes();
    public static final DialogResponse DialogResponse = new DialogResponse();
    public static final TypefaceWrapper Typeface = new TypefaceWrapper();

    private static final Random random = new Random();

    /**
     * Only these six named colours are defined in this stub, unlike the runtime's Colors, which
     * also has Red, Yellow, Gray, Cyan, Magenta and Transparent.
     */
    public static class Colors {
        public static final int Black = android.graphics.Color.BLACK;
        public static final int White = android.graphics.Color.WHITE;
        public static final int Blue = android.graphics.Color.BLUE;
        public static final int Green = android.graphics.Color.GREEN;
        public static final int DarkGray = android.graphics.Color.DKGRAY;
        public static final int LightGray = android.graphics.Color.LTGRAY;

        public static int RGB(int r, int g, int b) {
            return android.graphics.Color.rgb(r, g, b);
        }

        public static int ARGB(int alpha, int r, int g, int b) {
            return android.graphics.Color.argb(alpha, r, g, b);
        }
    }

    /**
     * Only these four gravities are defined in this stub, unlike the runtime's Gravity, which also
     * has BOTTOM, RIGHT, CENTER_VERTICAL, FILL and NO_GRAVITY.
     */
    public static class Gravity {
        public static final int TOP = android.view.Gravity.TOP;
        public static final int LEFT = android.view.Gravity.LEFT;
        public static final int CENTER = android.view.Gravity.CENTER;
        public static final int CENTER_HORIZONTAL = android.view.Gravity.CENTER_HORIZONTAL;
    }

    /**
     * Only Or is defined in this stub, unlike the runtime's Bit, which also has And, Xor, Not and
     * the shifts.
     */
    public static class Bit {
        public static int Or(int a, int b) {
            return a | b;
        }
    }

    // ---- numbers and text

    public static char Chr(int code) {
        return (char) code;
    }

    public static boolean Not(boolean value) {
        return !value;
    }

    /** A random integer from min (inclusive) to max (exclusive). */
    public static int Rnd(int min, int max) {
        return min + random.nextInt(max - min);
    }

    /** True when the text reads as a number. */
    public static boolean IsNumber(String text) {
        try {
            Double.parseDouble(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static double Abs(double x) {
        return Math.abs(x);
    }

    public static double Sin(double radians) {
        return Math.sin(radians);
    }

    public static double Cos(double radians) {
        return Math.cos(radians);
    }

    public static double ATan(double x) {
        return Math.atan(x);
    }

    public static double Sqrt(double x) {
        return Math.sqrt(x);
    }

    public static double Power(double base, double exponent) {
        return Math.pow(base, exponent);
    }

    public static double Logarithm(double number, double base) {
        return Math.log(number) / Math.log(base);
    }

    public static double Floor(double x) {
        return Math.floor(x);
    }

    public static long Round(double x) {
        return Math.round(x);
    }

    /** The number with at least minInt integer digits and minFrac to maxFrac decimals (rounded half up, '.' as the point). */
    public static String NumberFormat2(double number, int minInt, int maxFrac, int minFrac, boolean grouping) {
        NumberFormat f = NumberFormat.getInstance(BA.cul);
        f.setMinimumIntegerDigits(minInt);
        f.setMaximumFractionDigits(maxFrac);
        f.setMinimumFractionDigits(minFrac);
        f.setGroupingUsed(grouping);
        f.setRoundingMode(RoundingMode.HALF_UP);
        return f.format(number);
    }

    // ---- screen sizes

    /** Pixels of a length in dip, by the device scale of the layouts. */
    public static int DipToCurrent(int length) {
        return (int) (length * BALayout.getDeviceScale());
    }

    /** Pixels of that percentage of the current activity's width. */
    public static int PerXToCurrent(float percentage, BA ba) {
        return (int) (percentage / 100 * activitySize(ba, true));
    }

    /** Pixels of that percentage of the current activity's height. */
    public static int PerYToCurrent(float percentage, BA ba) {
        return (int) (percentage / 100 * activitySize(ba, false));
    }

    private static int activitySize(BA ba, boolean width) {
        BA a = ba.getActivityBA();
        if (a != null && a.vg != null) {
            int size = width ? a.vg.getWidth() : a.vg.getHeight();
            if (size > 0)
                return size;
        }
        DisplayMetrics m = ba.context.getResources().getDisplayMetrics();
        return width ? m.widthPixels : m.heightPixels;
    }

    // ---- the running modules

    public static void Log(String message) {
        android.util.Log.i("B4A", message);
    }

    /** The object whose event is being handled (null outside events). */
    public static Object Sender(BA ba) {
        return BA.senderHolder.get();
    }

    /** The exception of the latest Try / Catch. */
    public static Exception LastException(BA ba) {
        return ba.sharedProcessBA.lastException;
    }

    /** Processes the main queue's messages that are already due, then returns. */
    public static void DoEvents() {
        Msgbox.dispatchDueMessages(100);
    }

    /** Ends the app's process. */
    public static void ExitApplication() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static void ToastMessageShow(CharSequence message, boolean longDuration) {
        Toast.makeText(anywheresoftware.b4a.objects.streams.File.context(), message,
                longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /** Shows a modal message with an OK button on the current activity. */
    public static void Msgbox(CharSequence message, CharSequence title, BA ba) {
        Msgbox2(message, title, "OK", "", "", null, ba);
    }

    /**
     * Shows a modal message with up to three buttons (an empty text leaves a button out) and
     * returns the pressed one: DialogResponse.POSITIVE, CANCEL or NEGATIVE (CANCEL when the dialog
     * is dismissed otherwise).
     */
    public static int Msgbox2(CharSequence message, CharSequence title, String positive, String cancel,
                              String negative, Bitmap icon, BA ba) {
        BA a = ba.getActivityBA();
        Msgbox.DialogListener l = new Msgbox.DialogListener();
        if (a == null || a.activity == null) {
            android.util.Log.w("B4A", "Msgbox without an activity: " + title + ": " + message);
            return l.result;
        }
        AlertDialog.Builder b = new AlertDialog.Builder(a.activity).setMessage(message).setTitle(title);
        if (positive.length() > 0)
            b.setPositiveButton(positive, l);
        if (cancel.length() > 0)
            b.setNeutralButton(cancel, l);
        if (negative.length() > 0)
            b.setNegativeButton(negative, l);
        if (icon != null)
            b.setIcon(new BitmapDrawable(a.activity.getResources(), icon));
        return Msgbox.showAndWait(b.create(), l);
    }

    /** The bitmap of an image file (the assets too). */
    public static CanvasWrapper.BitmapWrapper LoadBitmap(String dir, String fileName) throws IOException {
        Bitmap bmp;
        try (InputStream in = anywheresoftware.b4a.objects.streams.File.OpenInput(dir, fileName).getObject()) {
            bmp = BitmapFactory.decodeStream(in);
        }
        if (bmp == null)
            throw new IOException("Not an image: " + fileName);
        CanvasWrapper.BitmapWrapper w = new CanvasWrapper.BitmapWrapper();
        w.setObject(bmp);
        return w;
    }

    // ---- activities and services

    /** Starts an activity: its class (as getObject() gives it), its module name ("Login") or an Intent. */
    public static void StartActivity(BA ba, Object activity) throws ClassNotFoundException {
        BA a = ba.getActivityBA();
        Context ctx = a != null && a.activity != null ? a.activity : ba.context;
        Intent i;
        Object o = activity instanceof AbsObjectWrapper ? ((AbsObjectWrapper<?>) activity).getObjectOrNull() : activity;
        if (o instanceof Intent)
            i = (Intent) o;
        else
            i = new Intent(ctx, componentClass(ba, o));
        if (!(ctx instanceof Activity))
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(i);
    }

    /** Starts a service: its class, its module name, or "" for the calling module. */
    public static void StartService(BA ba, Object service) throws ClassNotFoundException {
        Context ctx = appContext(ba);
        ctx.startService(new Intent(ctx, componentClass(ba, service)));
    }

    public static void StopService(BA ba, Object service) throws ClassNotFoundException {
        Context ctx = appContext(ba);
        ctx.stopService(new Intent(ctx, componentClass(ba, service)));
    }

    /**
     * Has the AlarmManager start the service at that time (ticks); duringSleep wakes the device.
     * A new schedule of a service replaces its previous one.
     */
    public static void StartServiceAt(BA ba, Object service, long time, boolean duringSleep) throws ClassNotFoundException {
        Context ctx = appContext(ba);
        AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        // the alarm is set on the time since boot, which DateTime's ticks follow
        long at = SystemClock.elapsedRealtime() + (time - anywheresoftware.b4a.keywords.DateTime.getNow());
        am.set(duringSleep ? AlarmManager.ELAPSED_REALTIME_WAKEUP : AlarmManager.ELAPSED_REALTIME, at,
                alarmIntent(ctx, componentClass(ba, service)));
    }

    public static void CancelScheduledService(BA ba, Object service) throws ClassNotFoundException {
        Context ctx = appContext(ba);
        AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        am.cancel(alarmIntent(ctx, componentClass(ba, service)));
    }

    private static PendingIntent alarmIntent(Context ctx, Class<?> cls) {
        return PendingIntent.getService(ctx, cls.getName().hashCode(), new Intent(ctx, cls),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Calls the sub of another module: an activity or service (by class or name) that is running
     * and not paused, or a class-module instance. Returns the sub's result, or "" when nothing was
     * called.
     */
    public static Object CallSubNew(BA ba, Object component, String sub) throws Exception {
        return callSub(ba, component, sub);
    }

    /** CallSubNew with one argument. */
    public static Object CallSubNew2(BA ba, Object component, String sub, Object arg) throws Exception {
        return callSub(ba, component, sub, arg);
    }

    /** CallSubNew with two arguments. */
    public static Object CallSubNew3(BA ba, Object component, String sub, Object arg1, Object arg2) throws Exception {
        return callSub(ba, component, sub, arg1, arg2);
    }

    private static Object callSub(BA ba, Object component, String sub, Object... args) throws Exception {
        BA target = targetBA(ba, component);
        if (target == null)
            return "";
        Object r = target.raiseEvent2(null, true, sub.toLowerCase(BA.cul), false, args);
        return r == null ? "" : r;
    }

    /** True when the activity or service is not running, or its activity is paused. */
    public static boolean IsPaused(BA ba, Object component) throws Exception {
        return targetBA(ba, component) == null;
    }

    /** The BA to call a component's subs on, or null when it is not running or paused. */
    private static BA targetBA(BA ba, Object component) throws Exception {
        if (component instanceof B4AClass)
            return ((B4AClass) component).getBA();
        Field f = componentClass(ba, component).getDeclaredField("processBA");
        f.setAccessible(true);
        BA p = (BA) f.get(null);
        if (p == null || p.sharedProcessBA.isActivityPaused)
            return null;
        return p;
    }

    /**
     * The class of a component: a Class as is; a module name resolved in the caller's package,
     * lower-cased ("Login" is <package>.login); "" is the caller's own module.
     */
    private static Class<?> componentClass(BA ba, Object component) throws ClassNotFoundException {
        if (component instanceof Class)
            return (Class<?>) component;
        String name = String.valueOf(component);
        if (name.length() == 0)
            return Class.forName(ba.className);
        String pkg = ba.className.substring(0, ba.className.lastIndexOf('.') + 1);
        return Class.forName(pkg + name.toLowerCase(BA.cul));
    }

    private static Context appContext(BA ba) {
        return BA.applicationContext != null ? BA.applicationContext : ba.context;
    }
}
