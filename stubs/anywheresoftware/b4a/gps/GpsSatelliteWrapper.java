// Replacement for the B4A GPS library's satellite wrapper, written from this project's calls: an
// android.location.GpsSatellite. Not the original library.
package anywheresoftware.b4a.gps;

import android.location.GpsSatellite;

import anywheresoftware.b4a.AbsObjectWrapper;

/**
 * Only UsedInFix is given in this stub, unlike the GPS library's satellite wrapper, which also
 * gives Prn, Snr, Azimuth and Elevation.
 */
public class GpsSatelliteWrapper extends AbsObjectWrapper<GpsSatellite> {
    /** Whether the satellite was used in the latest fix. */
    public boolean getUsedInFix() {
        return getObject().usedInFix();
    }
}
