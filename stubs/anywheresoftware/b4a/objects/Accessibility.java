// Replacement for the B4A runtime's Accessibility library, written from this project's calls. Not
// the original runtime.
package anywheresoftware.b4a.objects;

import android.content.res.Resources;

import anywheresoftware.b4a.BA;

public class Accessibility {

    /** The font scale that the user set in the system settings (1 is normal). */
    public float GetUserFontScale() {
        Resources r = BA.applicationContext != null ? BA.applicationContext.getResources() : Resources.getSystem();
        return r.getConfiguration().fontScale;
    }
}
