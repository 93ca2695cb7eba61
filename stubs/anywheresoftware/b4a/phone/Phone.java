// Replacement for the B4A Phone library, written from this project's calls: data state and
// settings, screen orientation, the device's ids through TelephonyManager and wake locks through
// PowerManager. Not the original library.
package anywheresoftware.b4a.phone;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import anywheresoftware.b4a.BA;

public class Phone {

    private static Context context() {
        if (BA.applicationContext == null)
            throw new IllegalStateException("No application context yet.");
        return BA.applicationContext;
    }

    /** The mobile data connection: CONNECTED, CONNECTING, DISCONNECTING, SUSPENDED or DISCONNECTED. */
    public static String GetDataState() {
        TelephonyManager tm = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
        switch (tm.getDataState()) {
            case TelephonyManager.DATA_CONNECTED:
                return "CONNECTED";
            case TelephonyManager.DATA_CONNECTING:
                return "CONNECTING";
            case TelephonyManager.DATA_DISCONNECTING:
                return "DISCONNECTING";
            case TelephonyManager.DATA_SUSPENDED:
                return "SUSPENDED";
            default:
                return "DISCONNECTED";
        }
    }

    /** A system setting by name (global settings such as wifi_on first); "" when unset. */
    public static String GetSettings(String name) {
        android.content.ContentResolver cr = context().getContentResolver();
        String v = Settings.Global.getString(cr, name);
        if (v == null)
            v = Settings.System.getString(cr, name);
        return v == null ? "" : v;
    }

    /** Sets the current activity's orientation (ActivityInfo values: 0 landscape, 1 portrait, -1 free). */
    public static void SetScreenOrientation(BA ba, int orientation) {
        BA a = ba.getActivityBA();
        Activity activity = a == null ? null : a.activity;
        if (activity != null)
            activity.setRequestedOrientation(orientation);
    }

    /** The phone's and SIM's ids; "" when the permission is missing or there is no value. */
    public static class PhoneId {
        private interface Getter {
            String get(TelephonyManager tm);
        }

        private static String read(Getter g) {
            try {
                TelephonyManager tm = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
                String v = tm == null ? null : g.get(tm);
                return v == null ? "" : v;
            } catch (SecurityException | IllegalStateException | UnsupportedOperationException e) {
                Log.w("B4A", "phone id not available: " + e);
                return "";
            }
        }

        @SuppressLint({"MissingPermission", "HardwareIds"})
        public String GetDeviceId() {
            return read(TelephonyManager::getDeviceId);
        }

        @SuppressLint({"MissingPermission", "HardwareIds"})
        public String GetLine1Number() {
            return read(TelephonyManager::getLine1Number);
        }

        @SuppressLint({"MissingPermission", "HardwareIds"})
        public String GetSimSerialNumber() {
            return read(TelephonyManager::getSimSerialNumber);
        }

        @SuppressLint({"MissingPermission", "HardwareIds"})
        public String GetSubscriberId() {
            return read(TelephonyManager::getSubscriberId);
        }
    }

    /** Wake locks of the process: one that keeps the screen on and one that keeps the CPU on. */
    public static class PhoneWakeState {
        private static PowerManager.WakeLock keepAlive;
        private static PowerManager.WakeLock partial;

        private static PowerManager power(BA ba) {
            return (PowerManager) ba.context.getSystemService(Context.POWER_SERVICE);
        }

        /** Keeps the screen on (bright or dimmed) until ReleaseKeepAlive. */
        @SuppressWarnings("deprecation")
        public void KeepAlive(BA ba, boolean bright) {
            ReleaseKeepAlive();
            int level = bright ? PowerManager.SCREEN_BRIGHT_WAKE_LOCK : PowerManager.SCREEN_DIM_WAKE_LOCK;
            keepAlive = power(ba).newWakeLock(level | PowerManager.ACQUIRE_CAUSES_WAKEUP, "B4A:KeepAlive");
            keepAlive.setReferenceCounted(false);
            keepAlive.acquire();
        }

        public void ReleaseKeepAlive() {
            if (keepAlive != null && keepAlive.isHeld())
                keepAlive.release();
            keepAlive = null;
        }

        /** Keeps the CPU running with the screen off until ReleasePartialLock. */
        public void PartialLock(BA ba) {
            if (partial == null) {
                partial = power(ba).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "B4A:PartialLock");
                partial.setReferenceCounted(false);
            }
            partial.acquire();
        }

        public void ReleasePartialLock() {
            if (partial != null && partial.isHeld())
                partial.release();
        }
    }
}
