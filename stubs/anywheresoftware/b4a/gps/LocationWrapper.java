// Replacement for the B4A GPS library's location wrapper, written from this project's calls: an
// android.location.Location. Not the original library.
package anywheresoftware.b4a.gps;

import android.location.Location;

import anywheresoftware.b4a.AbsObjectWrapper;

/**
 * Altitude, Time, BearingTo and the other members of the GPS library's Location are not in this
 * stub.
 */
public class LocationWrapper extends AbsObjectWrapper<Location> {
    /** An empty location, to be filled with setLatitude and setLongitude. */
    public void Initialize() {
        setObject(new Location(""));
    }

    public double getLatitude() {
        return getObject().getLatitude();
    }

    public void setLatitude(double value) {
        getObject().setLatitude(value);
    }

    public double getLongitude() {
        return getObject().getLongitude();
    }

    public void setLongitude(double value) {
        getObject().setLongitude(value);
    }

    /** Metres per second. */
    public float getSpeed() {
        return getObject().getSpeed();
    }

    public boolean getSpeedValid() {
        return getObject().hasSpeed();
    }

    /** Metres. */
    public float getAccuracy() {
        return getObject().getAccuracy();
    }

    /** Degrees east of true north. */
    public float getBearing() {
        return getObject().getBearing();
    }

    /** Distance in metres to the other location. */
    public float DistanceTo(Location other) {
        return getObject().distanceTo(other);
    }
}
