// Stand-in for the phone that runs the app: not part of the app. Under Robolectric,
// Context.startActivity, startService, stopService and the alarms of AlarmManager are only
// recorded; this class plays the system's part for them, as Android would: it creates the
// recorded activities on a back stack and the recorded services with Robolectric's controllers,
// finishes and destroys them, fires due alarms, and runs the main looper until all is quiet.
package com.selvelin.mdt.trips.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Device {
    public final Application app = RuntimeEnvironment.getApplication();
    /**
     * Controllers in the order the activities were started; the last entry is the top of the back
     * stack.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Keyed by component, so a second start of the same service reuses the running instance rather
     * than creating a new one.
     */
    private final Map<ComponentName, ServiceController<? extends Service>> services = new HashMap<>();
    /**
     * Shared by all services and increased before each start, so the first startCommand receives
     * id 1.
     */
    private int startId;
    /**
     * Written by the test thread and read by the user thread, which is why it is volatile.
     */
    private volatile Integer answer;
    private final List<String> dialogs = java.util.Collections.synchronizedList(new ArrayList<String>());
    /**
     * Weak keys let closed dialogs be collected, while add returning false makes sure each dialog
     * is pressed at most once.
     */
    private final java.util.Set<android.app.Dialog> answered = java.util.Collections.newSetFromMap(new java.util.WeakHashMap<android.app.Dialog, Boolean>());
    private Thread user;
    /** The started intents that name no component: another app (a map, ...) would handle them. */
    public final List<Intent> outside = new ArrayList<>();
    /** Runs on each service right after the device has created it, before its start. */
    public java.util.function.Consumer<Service> created;

    public Device() {
        // Alarms set by the app are scheduled on the main looper, so advance fires them once they
        // are due.
        ShadowAlarmManager.setAutoSchedule(true);
    }

    /** Starts the launcher activity as a user does, and runs until the app is quiet. */
    public <T extends Activity> T launch(Class<T> cls) {
        app.startActivity(new Intent(app, cls).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        settle();
        // find returns the first live instance of the class from the bottom of the stack, or null
        // if launching already finished it.
        return cls.cast(find(cls));
    }

    /** Runs the main looper and the system's part until nothing more happens or the process is killed. */
    public void settle() {
        // Idle runs the posted work, which may start or finish components, and step then plays the
        // system's part, which may post more work; the loop ends when a step finds nothing to do.
        do {
            if (killed())
                return;
            shadowOf(Looper.getMainLooper()).idle();
        } while (!killed() && step());
    }

    /** True once the app's process was killed (ExitApplication): nothing of it runs any more. */
    private static boolean killed() {
        return org.robolectric.shadows.ShadowProcess.wasKilled(android.os.Process.myPid());
    }

    /** Lets time pass on the main looper (timers, delayed posts, alarms), then settles. */
    public void advance(Duration d) {
        shadowOf(Looper.getMainLooper()).idleFor(d);
        settle();
    }

    /**
     * Settles until the condition holds, waiting for work on other threads (HTTP) to post back;
     * fails after the timeout.
     */
    public void await(java.util.function.BooleanSupplier condition, long timeoutMs) {
        // The timeout counts wall-clock time, not looper time, because the awaited work runs on
        // real threads.
        long end = System.currentTimeMillis() + timeoutMs;
        settle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            settle();
        }
    }

    /**
     * From now on a user presses that button (AlertDialog.BUTTON_POSITIVE, ...) on each dialog that
     * shows, also while the app waits in a modal dialog; null stops it. The user works from
     * another thread by posting to the main looper, as a touch does.
     */
    public void answerDialogs(Integer which) {
        answer = which;
        // Only one user thread is ever started; later calls just change the button, and null only
        // pauses pressing until close ends the thread.
        if (user != null || which == null)
            return;
        final android.os.Handler main = new android.os.Handler(Looper.getMainLooper());
        user = new Thread(() -> {
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
                // Posts every 50 ms while a button is set; pressDialog ignores dialogs that were
                // already answered.
                if (answer != null)
                    main.post(this::pressDialog);
            }
        }, "user");
        user.setDaemon(true);
        user.start();
    }

    private void pressDialog() {
        // the newest dialog still showing: a dialog opened while another waits may close first
        android.app.Dialog d = null;
        for (android.app.Dialog s : org.robolectric.shadows.ShadowDialog.getShownDialogs())
            if (s.isShowing())
                d = s;
        Integer which = answer;
        // Besides a missing button or a dialog that is not an AlertDialog, this skips a dialog
        // that has closed or was pressed before.
        if (which == null || !(d instanceof android.app.AlertDialog) || !d.isShowing() || !answered.add(d))
            return;
        // The title and message are recorded before the click, which may dismiss the dialog.
        dialogs.add(String.valueOf(shadowOf((android.app.AlertDialog) d).getTitle()) + ": "
                + shadowOf((android.app.AlertDialog) d).getMessage());
        ((android.app.AlertDialog) d).getButton(which).performClick();
    }

    /** "title: message" of every dialog the user answered, in order. */
    public List<String> dialogs() {
        return new ArrayList<>(dialogs);
    }

    /** Stops the user's thread. */
    public void close() {
        if (user != null)
            user.interrupt();
    }

    /** The activity on top of the stack, or null. */
    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** The live activity of that class, or null. */
    public Activity find(Class<? extends Activity> cls) {
        for (ActivityController<? extends Activity> c : stack)
            if (cls.isInstance(c.get()))
                return c.get();
        return null;
    }

    public List<Activity> activities() {
        List<Activity> list = new ArrayList<>();
        for (ActivityController<? extends Activity> c : stack)
            list.add(c.get());
        return list;
    }

    /** The running service of that class, or null. */
    public Service service(Class<? extends Service> cls) {
        ServiceController<? extends Service> c = services.get(new ComponentName(app, cls));
        return c == null ? null : c.get();
    }

    /** Presses Back on the top activity. */
    public void back() {
        Activity a = top();
        if (a != null) {
            // Down and up through the window, as the key arrives: an activity without a key
            // handler closes on the up.
            a.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
            a.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
            settle();
        }
    }

    private boolean step() {
        boolean busy = false;
        Intent i;
        // Stops are handled before starts; a stop for a service that is not running destroys
        // nothing but still counts as work.
        while ((i = shadowOf(app).getNextStoppedService()) != null) {
            ServiceController<? extends Service> c = services.remove(i.getComponent());
            if (c != null)
                c.destroy();
            busy = true;
        }
        while ((i = shadowOf(app).getNextStartedService()) != null) {
            ServiceController<? extends Service> c = services.get(i.getComponent());
            if (c == null) {
                // The service is created and the created hook runs before its first startCommand.
                c = Robolectric.buildService(serviceClass(i), i);
                services.put(i.getComponent(), c);
                c.create();
                if (created != null)
                    created.accept(c.get());
            }
            // Each start, also of a running service, delivers the intent with flags 0 and a fresh
            // id.
            c.withIntent(i).startCommand(0, ++startId);
            busy = true;
        }
        while ((i = shadowOf(app).getNextStartedActivity()) != null) {
            // An intent without a component is only collected in outside and never launched.
            if (i.getComponent() == null) {
                outside.add(i);
                continue;
            }
            // The activity below is paused, the new one is set up, and only then is the one below
            // stopped; an activity below that is already finishing gets neither call.
            ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
            if (below != null && !below.get().isFinishing())
                below.pause();
            ActivityController<? extends Activity> c = Robolectric.buildActivity(activityClass(i), i);
            stack.add(c);
            c.setup();
            if (below != null && !below.get().isFinishing())
                below.stop();
            busy = true;
        }
        // Walks from the top down, so removing an entry never shifts the ones that are still to be
        // visited.
        for (int n = stack.size() - 1; n >= 0; n--) {
            ActivityController<? extends Activity> c = stack.get(n);
            if (!c.get().isFinishing())
                continue;
            // Only the top activity was resumed, so only it needs a pause; the ones below were
            // already stopped.
            boolean wasTop = n == stack.size() - 1;
            stack.remove(n);
            if (wasTop)
                c.pause();
            if (wasTop && !stack.isEmpty()) {
                ActivityController<? extends Activity> under = stack.get(stack.size() - 1);
                if (!under.get().isFinishing())
                    under.restart().resume();
            }
            c.stop().destroy();
            busy = true;
        }
        return busy;
    }

    @SuppressWarnings("unchecked")
    private Class<? extends Activity> activityClass(Intent i) {
        return (Class<? extends Activity>) load(i);
    }

    @SuppressWarnings("unchecked")
    private Class<? extends Service> serviceClass(Intent i) {
        return (Class<? extends Service>) load(i);
    }

    private static Class<?> load(Intent i) {
        try {
            return Class.forName(i.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // The component names a class that is not on the classpath.
            throw new IllegalStateException("No component for " + i, e);
        }
    }

    public AlarmManager alarms() {
        return (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    }
}
