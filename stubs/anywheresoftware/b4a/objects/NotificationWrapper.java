// Replacement for the B4A runtime's Notification wrapper, written from this project's calls: builds
// a real android.app.Notification (on its own channel from Android 8) whose tap opens an activity.
// Not the original runtime.
package anywheresoftware.b4a.objects;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class NotificationWrapper extends AbsObjectWrapper<Notification> {
    private Context context;
    private int icon;
    private CharSequence title = "", body = "";
    private PendingIntent contentIntent;
    private boolean sound = true, vibrate = true;

    /** A notification with sound and vibration; SetInfo gives its texts and target. */
    public void Initialize() {
        context = BA.applicationContext;
        icon = context.getApplicationInfo().icon;
        build();
    }

    /** The icon: the app's drawable resource of that name. */
    public void setIcon(String drawableName) {
        int id = context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
        if (id == 0)
            throw new IllegalArgumentException("No drawable named " + drawableName);
        icon = id;
        build();
    }

    /** The title and text; a tap starts the activity (its class, or its module name). */
    public void SetInfo(BA ba, String title, String body, Object activity) throws ClassNotFoundException {
        this.title = title;
        this.body = body;
        Class<?> cls = activity instanceof Class ? (Class<?>) activity
                : Class.forName(context.getPackageName() + "." + String.valueOf(activity).toLowerCase(BA.cul));
        Intent i = new Intent(ba.context, cls);
        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        contentIntent = PendingIntent.getActivity(ba.context, 0, i,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        build();
    }

    public void setSound(boolean value) {
        sound = value;
        build();
    }

    public void setVibrate(boolean value) {
        vibrate = value;
        build();
    }

    /** Rebuilds the notification from the current settings. */
    @SuppressWarnings("deprecation")
    private void build() {
        Notification.Builder b;
        int defaults = (sound ? Notification.DEFAULT_SOUND : 0) | (vibrate ? Notification.DEFAULT_VIBRATE : 0);
        if (Build.VERSION.SDK_INT >= 26) {
            b = new Notification.Builder(context, channel());
        } else {
            b = new Notification.Builder(context);
            b.setDefaults(defaults);
        }
        b.setSmallIcon(icon).setContentTitle(title).setContentText(body).setWhen(System.currentTimeMillis());
        if (contentIntent != null)
            b.setContentIntent(contentIntent);
        setObject(b.build());
    }

    /** The channel for this sound and vibration setting, created when first needed. */
    private String channel() {
        String id = "notification" + (sound ? "_sound" : "") + (vibrate ? "_vibrate" : "");
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm.getNotificationChannel(id) == null) {
            NotificationChannel c = new NotificationChannel(id, "Notifications",
                    sound ? NotificationManager.IMPORTANCE_DEFAULT : NotificationManager.IMPORTANCE_LOW);
            if (!sound)
                c.setSound(null, null);
            c.enableVibration(vibrate);
            nm.createNotificationChannel(c);
        }
        return id;
    }
}
