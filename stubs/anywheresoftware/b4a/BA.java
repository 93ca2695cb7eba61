// Replacement for the B4A runtime's BA class, written from this project's calls: it finds a
// module's _sub methods, raises events by lower-cased name, keeps the process and activity BA pair
// and the last exception. Not the original runtime.
package anywheresoftware.b4a;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Locale;

public class BA {
    public static final Locale cul = Locale.US;
    public static Application applicationContext;
    public static Handler handler = new Handler(Looper.getMainLooper());
    public static final ThreadLocal<Object> senderHolder = new ThreadLocal<Object>();

    /** The module's context: an activity, a service or the application. */
    public final Context context;
    /** The activity of an activity BA; null for a process BA. */
    public final Activity activity;
    /** The layout of an activity BA. */
    public final BALayout vg;
    /** For an activity BA, the process BA; null for a process BA. */
    public final BA processBA;
    public final String className;
    public final SharedProcessBA sharedProcessBA;
    public HashMap<String, Method> htSubs;
    /** The instance that subs run on; null for static modules. */
    public final Object eventsTarget;
    public Service service;

    public static class SharedProcessBA {
        public WeakReference<BA> activityBA;
        public boolean isActivityPaused = true;
        public Exception lastException;
        public final boolean isService;
        SharedProcessBA(boolean isService) { this.isService = isService; }
    }

    /** Class modules let the BA call subs on their instance. */
    public interface SubDelegator {
        Object SubNotFound = new Object();
        Object callSub(String sub, Object sender, Object[] args) throws Exception;
    }

    /** Process or activity BA of an activity or service module. */
    public BA(Context context, BALayout vg, BA processBA, String packageName, String className) {
        if (applicationContext == null && context != null)
            applicationContext = (Application) context.getApplicationContext();
        this.context = context;
        this.activity = context instanceof Activity ? (Activity) context : null;
        this.vg = vg;
        this.processBA = processBA;
        this.className = className;
        this.eventsTarget = null;
        this.sharedProcessBA = processBA == null ? new SharedProcessBA(context instanceof Service) : processBA.sharedProcessBA;
        if (processBA != null)
            this.htSubs = processBA.htSubs;
    }

    /** BA of a class module instance, sharing the caller's context. */
    public BA(BA callerBA, Object eventsTarget, HashMap<String, Method> htSubs, String className) {
        this.context = callerBA.context;
        this.activity = callerBA.activity;
        this.vg = callerBA.vg;
        this.processBA = callerBA.processBA;
        this.className = className;
        this.eventsTarget = eventsTarget;
        this.sharedProcessBA = callerBA.sharedProcessBA;
        this.htSubs = htSubs;
    }

    /** Reads the module's subs: every method whose name starts with '_', by its name less the '_'. */
    public void loadHtSubs(Class<?> cls) {
        htSubs = new HashMap<String, Method>();
        for (Method m : cls.getDeclaredMethods()) {
            if (m.getName().startsWith("_")) {
                m.setAccessible(true);
                htSubs.put(m.getName().substring(1).toLowerCase(cul), m);
            }
        }
    }

    public boolean subExists(String sub) {
        return htSubs != null && htSubs.containsKey(sub.toLowerCase(cul));
    }

    public Object raiseEvent(Object sender, String event, Object... params) {
        return raiseEvent2(sender, false, event, false, params);
    }

    /**
     * Calls the module's sub of that name with the parameters; a missing sub returns null. An
     * exception in the sub is logged and kept as the last exception, or thrown when asked to.
     */
    public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissingSub, Object... params) {
        if (htSubs == null)
            return null;
        Method m = htSubs.get(event.toLowerCase(cul));
        if (m == null) {
            if (throwErrorIfMissingSub)
                throw new RuntimeException("Sub " + event + " was not found.");
            return null;
        }
        if (!allowDuringPause && !sharedProcessBA.isService && sharedProcessBA.isActivityPaused) {
            LogInfo("ignoring event: " + event);
            return null;
        }
        Object old = senderHolder.get();
        senderHolder.set(sender);
        try {
            Class<?>[] types = m.getParameterTypes();
            Object[] args = params == null ? new Object[0] : params;
            if (args.length != types.length) {
                Object[] fixed = new Object[types.length];
                System.arraycopy(args, 0, fixed, 0, Math.min(args.length, types.length));
                args = fixed;
            }
            return m.invoke(eventsTarget, args);
        } catch (InvocationTargetException e) {
            Throwable t = e.getCause();
            Log.e("B4A", "Error in sub " + event, t);
            if (t instanceof RuntimeException)
                throw (RuntimeException) t;
            if (t instanceof Error)
                throw (Error) t;
            throw new RuntimeException(t);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } finally {
            senderHolder.set(old);
        }
    }

    /** Raises the event on the main thread, later. */
    public void raiseEventFromUI(final Object sender, final String event, final Object... params) {
        handler.post(new Runnable() {
            public void run() {
                raiseEvent2(sender, true, event, false, params);
            }
        });
    }

    public Object raiseEventFromDifferentThread(Object sender, Object container, int taskId, String event, boolean throwErrorIfMissingSub, Object[] params) {
        raiseEventFromUI(sender, event, params);
        return null;
    }

    /** No hooks are registered in this replacement. */
    public boolean runHook(String hook, Object target, Object[] args) {
        return false;
    }

    public void setActivityPaused(boolean value) {
        sharedProcessBA.isActivityPaused = value;
    }

    public boolean isActivityPaused() {
        return sharedProcessBA.isActivityPaused;
    }

    public void setLastException(Exception e) {
        sharedProcessBA.lastException = e;
        if (e != null)
            Log.w("B4A", "caught", e);
    }

    /**
     * Empty in this stub, so results are dropped; the B4A runtime's BA passes the result to the
     * object that started the activity for a result.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** The BA that views and dialogs of this module use: the current activity's, if any. */
    public BA getActivityBA() {
        if (activity != null)
            return this;
        WeakReference<BA> w = sharedProcessBA.activityBA;
        return w == null ? null : w.get();
    }

    public static boolean isShellModeRuntimeCheck(BA ba) {
        return false;
    }

    public static void LogInfo(String msg) {
        Log.i("B4A", msg);
    }

    public static String NumberToString(double value) {
        if (value == Math.rint(value) && Math.abs(value) < 1e15)
            return String.valueOf((long) value);
        String s = String.valueOf(value);
        return s;
    }

    public static String NumberToString(float value) {
        return NumberToString((double) value);
    }

    public static String NumberToString(int value) {
        return String.valueOf(value);
    }

    public static String NumberToString(long value) {
        return String.valueOf(value);
    }

    public static String NumberToString(Number value) {
        return NumberToString(value.doubleValue());
    }

    public static String ObjectToString(Object o) {
        return String.valueOf(o);
    }

    public static boolean ObjectToBoolean(Object o) {
        if (o instanceof Boolean)
            return (Boolean) o;
        return Boolean.parseBoolean(String.valueOf(o));
    }

    public static double ObjectToNumber(Object o) {
        if (o instanceof Number)
            return ((Number) o).doubleValue();
        return Double.parseDouble(String.valueOf(o));
    }

    /** The index of the first value equal to o, or -1. */
    public static int switchObjectToInt(Object o, Object... values) {
        for (int i = 0; i < values.length; i++) {
            if (o == null ? values[i] == null : o.equals(values[i]))
                return i;
            if (o instanceof Number && values[i] instanceof Number
                    && ((Number) o).doubleValue() == ((Number) values[i]).doubleValue())
                return i;
        }
        return -1;
    }

    public static <T extends Enum<T>> T getEnumFromString(Class<T> cls, String name) {
        return Enum.valueOf(cls, name);
    }

    /** "[field=value, ...]" of a type's public fields. */
    public static String TypeToString(Object o, boolean isClass) {
        StringBuilder sb = new StringBuilder("[");
        java.lang.reflect.Field[] fields = o.getClass().getFields();
        boolean first = true;
        for (java.lang.reflect.Field f : fields) {
            if (java.lang.reflect.Modifier.isStatic(f.getModifiers()))
                continue;
            if (!first)
                sb.append(", ");
            first = false;
            try {
                sb.append(f.getName()).append('=').append(f.get(o));
            } catch (IllegalAccessException e) {
                sb.append(f.getName()).append("=?");
            }
        }
        return sb.append(']').toString();
    }
}
