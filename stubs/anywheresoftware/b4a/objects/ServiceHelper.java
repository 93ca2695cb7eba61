// Replacement for the B4A runtime's service helper, written from this project's calls: foreground
// state of a service module, and StarterHelper, which makes sure the project's starter service has
// run before any other activity or service raises its events. Not the original runtime.
package anywheresoftware.b4a.objects;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;

import java.util.ArrayList;

public class ServiceHelper {
    private final Service service;

    public ServiceHelper(Service service) {
        this.service = service;
    }

    /** Called once per process by each service module; there is no process-wide state to set up here. */
    public static void init() {
    }

    /** Makes the service a foreground service showing the notification (an android.app.Notification). */
    public void StartForeground(int id, Object notification) {
        service.startForeground(id, (Notification) notification);
    }

    /** Ends the foreground state and removes its notification. */
    public void StopForeground(int id) {
        service.stopForeground(Service.STOP_FOREGROUND_REMOVE);
    }

    /**
     * The starter service (<package>.starter) runs before the other modules: until it has, an
     * activity's or service's start is kept and the starter is started instead. The starter calls
     * runWaitForLayouts at the end of its start handling, which runs what was kept.
     */
    public static class StarterHelper {
        /** The create-and-start of a service that came before the starter had run (the latest one). */
        public static Runnable waitForLayout;
        private static boolean starterRan;
        private static boolean starterRequested;
        private static final ArrayList<Runnable> kept = new ArrayList<Runnable>();

        /**
         * From an activity's onCreate: true when the starter has run, else the starter is started,
         * wl is kept and false is returned. The flag is what the generated code passes; unused here.
         */
        public static boolean startFromActivity(BA processBA, Runnable wl, boolean flag) {
            if (ready(processBA))
                return true;
            kept.add(wl);
            return false;
        }

        /** From a service's onCreate: true when the starter has run (or this is the starter). */
        public static boolean startFromServiceCreate(BA processBA, boolean flag) {
            return ready(processBA);
        }

        /**
         * From a service's onStartCommand: true when the starter has run (or this is the starter);
         * else the service sets waitForLayout itself.
         */
        public static boolean onStartCommand(BA processBA) {
            return ready(processBA);
        }

        /** Called by the starter when its start is handled: runs every kept start, then waitForLayout. */
        public static void runWaitForLayouts() {
            starterRan = true;
            ArrayList<Runnable> list = new ArrayList<Runnable>(kept);
            kept.clear();
            for (Runnable r : list)
                r.run();
            Runnable w = waitForLayout;
            waitForLayout = null;
            if (w != null)
                w.run();
        }

        /** True when the caller may go on: the starter has run, or the caller is the starter. */
        private static boolean ready(BA processBA) {
            if (starterRan)
                return true;
            String name = processBA.className;
            String starter = name.substring(0, name.lastIndexOf('.') + 1) + "starter";
            if (name.equals(starter))
                return true;
            Class<?> cls;
            try {
                cls = Class.forName(starter);
            } catch (ClassNotFoundException e) {
                starterRan = true; // a project without a starter service
                return true;
            }
            if (!starterRequested) {
                starterRequested = true;
                Context ctx = BA.applicationContext != null ? BA.applicationContext : processBA.context;
                ctx.startService(new Intent(ctx, cls));
            }
            return false;
        }
    }
}
