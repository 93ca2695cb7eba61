// Replacement for the B4A runtime's Intent wrapper, written from this project's calls: an Android
// Intent. Not the original runtime.
package anywheresoftware.b4a.objects;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import anywheresoftware.b4a.AbsObjectWrapper;

public class IntentWrapper extends AbsObjectWrapper<Intent> {
    public static final String ACTION_VIEW = Intent.ACTION_VIEW;

    /** An intent of the action on the data URI (none when the URI is empty). */
    public void Initialize(String action, String uri) {
        Intent i = new Intent(action);
        if (uri != null && uri.length() > 0)
            i.setData(Uri.parse(uri));
        setObject(i);
    }

    /**
     * Sends the intent to the component "package/class". A name without '/' names no component,
     * so the intent goes to whatever handles its action and data.
     */
    public void SetComponent(String component) {
        getObject().setComponent(ComponentName.unflattenFromString(component));
    }

    /** The MIME type of the intent's data (the data URI stays). */
    public void SetType(String type) {
        getObject().setDataAndType(getObject().getData(), type);
    }
}
