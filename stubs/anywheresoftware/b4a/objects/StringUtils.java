// Replacement for the B4A runtime's StringUtils, written from this project's calls. Not the
// original runtime.
package anywheresoftware.b4a.objects;

import android.util.Base64;

public class StringUtils {

    /** The bytes as Base64 text, on one line. */
    public String EncodeBase64(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
