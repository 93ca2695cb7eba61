// Replacement for the B4A runtime's modal dialog support, written from this project's calls:
// Msgbox and Msgbox2 show a real AlertDialog and wait for it modally by taking and dispatching the
// main queue's messages themselves (a nested Looper.loop() cannot be used: under Robolectric it
// blocks for ever). Activities call dismiss(true) when they pause. Not the original runtime.
package anywheresoftware.b4a;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class Msgbox {
    /**
     * True while an activity is pausing: the open dialogs are being dismissed and a new modal
     * dialog is not shown (it returns CANCEL at once). The activities clear it.
     */
    public static boolean isDismissing;

    /** The modal dialogs being waited for, innermost last. */
    private static final ArrayList<DialogListener> open = new ArrayList<DialogListener>();

    private static Method next, recycleUnchecked;
    private static Field messages, messageNext;

    /** Listener of a modal dialog: its buttons and its dismissal end the wait. */
    public static final class DialogListener implements DialogInterface.OnClickListener, DialogInterface.OnDismissListener {
        /** The pressed button (DialogInterface.BUTTON_POSITIVE...); CANCEL (-3) when dismissed without one. */
        public int result = DialogInterface.BUTTON_NEUTRAL;
        boolean done;
        Dialog dialog;

        public void onClick(DialogInterface d, int which) {
            if (!done) {
                result = which;
                done = true;
            }
        }

        public void onDismiss(DialogInterface d) {
            done = true;
        }
    }

    /**
     * Shows the dialog (whose buttons and dismiss listener are l) and dispatches the main queue's
     * messages until a button is pressed or the dialog is dismissed; returns l's result.
     */
    public static int showAndWait(Dialog dialog, DialogListener l) {
        if (isDismissing)
            return l.result;
        if (Looper.myLooper() != Looper.getMainLooper())
            throw new IllegalStateException("A modal dialog can only be shown from the main thread.");
        l.dialog = dialog;
        dialog.setOnDismissListener(l);
        open.add(l);
        try {
            dialog.show();
            MessageQueue q = Looper.myQueue();
            while (!l.done) {
                Message m = (Message) invoke(next(), q);
                if (m == null)
                    break; // the looper is quitting
                m.getTarget().dispatchMessage(m);
                invoke(recycleUnchecked, m);
            }
        } finally {
            open.remove(l);
            if (dialog.isShowing())
                dialog.dismiss();
        }
        return l.result;
    }

    /**
     * Dismisses every open modal dialog; their waits end with CANCEL. With activityPausing true,
     * isDismissing is set as well, so that no new modal dialog is shown until it is cleared.
     */
    public static void dismiss(boolean activityPausing) {
        if (activityPausing)
            isDismissing = true;
        for (DialogListener l : new ArrayList<DialogListener>(open)) {
            l.done = true;
            if (l.dialog.isShowing())
                l.dialog.dismiss();
        }
    }

    /**
     * Dispatches the messages of the main queue that are due now, without waiting for later ones
     * (at most max of them, so that a message that posts itself again cannot hold the caller).
     */
    public static void dispatchDueMessages(int max) {
        if (Looper.myLooper() != Looper.getMainLooper())
            return;
        Method nx = next();
        MessageQueue q = Looper.myQueue();
        for (int i = 0; i < max && hasDueMessage(q); i++) {
            Message m = (Message) invoke(nx, q);
            if (m == null)
                return;
            m.getTarget().dispatchMessage(m);
            invoke(recycleUnchecked, m);
        }
    }

    /** True when MessageQueue.next() would return a message at once. */
    private static boolean hasDueMessage(MessageQueue q) {
        try {
            synchronized (q) {
                Message m = (Message) messages.get(q);
                if (m != null && m.getTarget() == null) {
                    // a sync barrier: only asynchronous messages behind it can run
                    while (m != null && !m.isAsynchronous())
                        m = (Message) messageNext.get(m);
                }
                return m != null && m.getWhen() <= SystemClock.uptimeMillis();
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static synchronized Method next() {
        if (next == null) {
            try {
                next = MessageQueue.class.getDeclaredMethod("next");
                next.setAccessible(true);
                recycleUnchecked = Message.class.getDeclaredMethod("recycleUnchecked");
                recycleUnchecked.setAccessible(true);
                messages = MessageQueue.class.getDeclaredField("mMessages");
                messages.setAccessible(true);
                messageNext = Message.class.getDeclaredField("next");
                messageNext.setAccessible(true);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("The main queue cannot be reached.", e);
            }
        }
        return next;
    }

    private static Object invoke(Method m, Object target) {
        try {
            return m.invoke(target);
        } catch (InvocationTargetException e) {
            Throwable t = e.getCause();
            if (t instanceof RuntimeException)
                throw (RuntimeException) t;
            if (t instanceof Error)
                throw (Error) t;
            throw new RuntimeException(t);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
