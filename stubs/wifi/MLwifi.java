// Replacement for the B4A MLwifi library, written from this project's calls: switching Wi-Fi
// through WifiManager. Not the original library.
package wifi;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.util.Log;

import anywheresoftware.b4a.BA;

public class MLwifi {
    /**
     * Asks WifiManager to switch Wi-Fi on or off. Android 10 and later refuse this for ordinary
     * apps (the call returns false), so it is only logged when it fails.
     */
    @SuppressWarnings("deprecation")
    public void EnableWifi(BA ba, boolean enabled) {
        WifiManager wm = (WifiManager) ba.context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        try {
            if (wm == null || !wm.setWifiEnabled(enabled))
                Log.w("B4A", "Wi-Fi state not changed to " + enabled);
        } catch (SecurityException e) {
            Log.w("B4A", "Wi-Fi state not changed: " + e);
        }
    }
}
