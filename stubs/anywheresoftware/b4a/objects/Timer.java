// Replacement for the B4A runtime's Timer, written from this project's calls: while enabled it
// raises <event>_tick every interval on the main thread's Handler. Not the original runtime.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;

public class Timer {
    private BA ba;
    private String eventName;
    private long interval;
    private boolean enabled;

    private final Runnable tick = new Runnable() {
        public void run() {
            if (!enabled)
                return;
            BA.handler.postDelayed(this, interval);
            ba.raiseEvent(Timer.this, eventName + "_tick");
        }
    };

    /** A disabled timer that raises eventName_tick every interval milliseconds. */
    public void Initialize(BA ba, String eventName, long interval) {
        setEnabled(false);
        this.ba = ba;
        this.eventName = eventName.toLowerCase(BA.cul);
        this.interval = interval;
    }

    /** Enabling starts a full interval before the first tick; disabling stops the ticks. */
    public void setEnabled(boolean value) {
        BA.handler.removeCallbacks(tick);
        enabled = value;
        if (value) {
            if (ba == null)
                throw new RuntimeException("Timer should first be initialized.");
            BA.handler.postDelayed(tick, interval);
        }
    }
}
