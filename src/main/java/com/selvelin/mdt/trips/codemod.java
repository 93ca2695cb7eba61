/*
 * Shared static helpers called by other modules with a BA context: button and panel gradients, GPS
 * distance, checks on numbers and dates, Left, Mid and Right string slicing, minute differences, a
 * network check, a navigation intent and view scaling. Each method is independent, and none
 * depends on call order. The only mutable state is the static _pinnumber, which _process_globals
 * resets. The checks on connectivity, numbers and dates catch their own exceptions, record them on
 * the BA (the process BA when set) and return false instead of throwing.
 */
package com.selvelin.mdt.trips;

import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.gps.LocationWrapper;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.SocketWrapper;
import anywheresoftware.b4a.objects.drawable.GradientDrawable;
import anywheresoftware.b4a.objects.drawable.StateListDrawable;
import anywheresoftware.b4a.phone.Phone;

public class codemod
{

    public Common __c;
    public responsewindow _responsewindow;
    public perform _perform;
    public dbconnect _dbconnect;
    public rssreader _rssreader;
    public igps _igps;
    public gpswriter _gpswriter;
    public httputils2service _httputils2service;
    public getloc _getloc;
    public messagereader _messagereader;
    public dbutils _dbutils;
    public downloadapp _downloadapp;
    public noshowwriter _noshowwriter;
    public login _login;
    public pmreader _pmreader;
    public pretripwriter _pretripwriter;
    public logwriter _logwriter;
    public tripdata2 _tripdata2;
    public arriveactivity _arriveactivity;
    public pretrip _pretrip;
    public savedtrips _savedtrips;
    public starter _starter;
    public statemanager _statemanager;
    public noshowactivity _noshowactivity;
    public logout _logout;
    public msgwindow _msgwindow;
    public rsswriter _rsswriter;
    public tripdata _tripdata;
    public pmsavedtrips _pmsavedtrips;
    public main _main;
    public savedmessages _savedmessages;
    public versioncheck _versioncheck;
    public signaturecapture _signaturecapture;
    public dbpost _dbpost;
    public nextday _nextday;
    public inbox _inbox;
    public signscreen _signscreen;
    private static codemod mostCurrent = new codemod();
    /**
     * Static, so one PIN value is shared process-wide; _process_globals sets it back to the empty
     * string.
     */
    public static String _pinnumber = "";

    public codemod()
    {
        __c = null;
        _responsewindow = null;
        _perform = null;
        _dbconnect = null;
        _rssreader = null;
        _igps = null;
        _gpswriter = null;
        _httputils2service = null;
        _getloc = null;
        _messagereader = null;
        _dbutils = null;
        _downloadapp = null;
        _noshowwriter = null;
        _login = null;
        _pmreader = null;
        _pretripwriter = null;
        _logwriter = null;
        _tripdata2 = null;
        _arriveactivity = null;
        _pretrip = null;
        _savedtrips = null;
        _starter = null;
        _statemanager = null;
        _noshowactivity = null;
        _logout = null;
        _msgwindow = null;
        _rsswriter = null;
        _tripdata = null;
        _pmsavedtrips = null;
        _main = null;
        _savedmessages = null;
        _versioncheck = null;
        _signaturecapture = null;
        _dbpost = null;
        _nextday = null;
        _inbox = null;
        _signscreen = null;
    }

    /**
     * Android matches state sets in the order they are added and uses the first one that fits, so
     * the enabled and not pressed entry is checked first, then pressed, then disabled.
     */
    public static StateListDrawable _buttongradient(BA ba, int colors[])
        throws Exception
    {
        GradientDrawable normal = new GradientDrawable();
        normal.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class, "TOP_BOTTOM"), colors);
        normal.setCornerRadius(5F);
        GradientDrawable pressed = new GradientDrawable();
        // Uses the same colours in the opposite orientation, so the gradient flips when the button
        // is pressed, with a slightly larger corner radius.
        pressed.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class, "BOTTOM_TOP"), colors);
        pressed.setCornerRadius(7F);
        GradientDrawable disabled = new GradientDrawable();
        // The disabled colours are fixed; colors is not used for them.
        disabled.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class, "TOP_BOTTOM"), new int[] {
            Common.Colors.LightGray, Common.Colors.DarkGray
        });
        disabled.setCornerRadius(5F);
        StateListDrawable statelistdrawable = new StateListDrawable();
        statelistdrawable.Initialize();
        // enabled and not pressed
        statelistdrawable.AddState2(new int[] {
            android.R.attr.state_enabled, -android.R.attr.state_pressed
        }, normal.getObject());
        // A single-state entry: any pressed view that failed the first entry lands here.
        statelistdrawable.AddState(android.R.attr.state_pressed, pressed.getObject());
        statelistdrawable.AddState(-android.R.attr.state_enabled, disabled.getObject());
        return statelistdrawable;
    }

    /**
     * Coordinates are in degrees; the distance is computed by the wrapped Android Location and
     * widened to double.
     */
    public static double _calcdistance(BA ba, double lat1, double lon1, double lat2, double lon2)
        throws Exception
    {
        LocationWrapper location1 = new LocationWrapper();
        LocationWrapper location2 = new LocationWrapper();
        location1.Initialize();
        location2.Initialize();
        location1.setLatitude(lat1);
        location1.setLongitude(lon1);
        location2.setLatitude(lat2);
        location2.setLongitude(lon2);
        // Distance between the two points in metres.
        return location1.DistanceTo(location2.getObject());
    }

    public static double _cdbl(BA ba, Object value)
        throws Exception
    {
        return BA.ObjectToNumber(value);
    }

    /**
     * Shows the minute difference as a long toast, for example "difference is 90 Min !!!" for
     * times 90 minutes apart, and always returns the empty string.
     */
    public static String _checktimediff(BA ba, String starttime, String endtime)
        throws Exception
    {
        long minutes = _minutesbetweentimes(ba, starttime, endtime);
        Common.ToastMessageShow("difference is " + BA.NumberToString(minutes) + " Min !!!", true);
        return "";
    }

    /**
     * The Java narrowing cast truncates toward zero, so 2.9 gives 2 and -2.9 gives -2; values
     * beyond the int range become Integer.MAX_VALUE or Integer.MIN_VALUE.
     */
    public static int _cint(BA ba, double value)
        throws Exception
    {
        return (int)value;
    }

    /**
     * Always throws.
     */
    public static Object getObject()
    {
        throw new RuntimeException("Code module does not support this method.");
    }

    /**
     * Port 0 lets the system pick any free port, since the socket never accepts connections.
     */
    public static boolean _isconnected(BA ba)
        throws Exception
    {
        boolean connected = false;
        SocketWrapper.ServerSocketWrapper serversocketwrapper = new SocketWrapper.ServerSocketWrapper();
        try
        {
            // The socket is opened only to read the device's IP addresses, and closed again.
            serversocketwrapper.Initialize(ba.processBA != null ? ba.processBA : ba, 0, "");
            Common.Log("mobile data state: " + Phone.GetDataState() + " wifi_on: " + Phone.GetSettings("wifi_on") + " server ip: " + serversocketwrapper.GetMyIP() + "\nwifi ip: " + serversocketwrapper.GetMyWifiIP());
            // connected when the device has a non-loopback IP and either mobile data or Wi-Fi is up
            if (!serversocketwrapper.GetMyIP().equals("127.0.0.1")
                    && (!Common.Not(Phone.GetDataState().equalsIgnoreCase("CONNECTED"))
                    || !serversocketwrapper.GetMyWifiIP().equals("127.0.0.1")))
            {
                connected = true;
            }
        } catch(Exception exception)
        {
            // Any failure, such as the socket not opening, is stored as the last exception on the
            // process BA when one exists, and false is returned.
            if (ba.processBA != null) {
                ba = ba.processBA;
            }
            ba.setLastException(exception);
            return connected;
        } finally
        {
            // Runs on both the normal and the exception path, so the socket is released either
            // way.
            serversocketwrapper.Close();
        }
        return connected;
    }

    /**
     * Double.parseDouble also accepts surrounding whitespace, exponents ("1e3"), "NaN", "Infinity"
     * and a trailing d or f. The empty string or null throws and yields false.
     */
    public static boolean _isdouble(BA ba, String text)
        throws Exception
    {
        try
        {
            Double.parseDouble(text);
        }
        catch (Exception exception)
        {
            if (ba.processBA != null) {
                ba = ba.processBA;
            }
            ba.setLastException(exception);
            return false;
        }
        return true;
    }

    /**
     * Parses with the DateTime module's current date format, so a text is valid only if it matches
     * that format.
     */
    public static boolean _isvaliddate(BA ba, String text)
        throws Exception
    {
        try
        {
            DateTime.DateParse(text);
        }
        catch (Exception exception)
        {
            if (ba.processBA != null) {
                ba = ba.processBA;
            }
            ba.setLastException(exception);
            return false;
        }
        return true;
    }

    /**
     * The length is clamped to the text length: "abc" with 5 gives "abc", and with 2 gives "ab". A
     * negative length still throws from substring.
     */
    public static String _left(BA ba, String text, long length)
        throws Exception
    {
        long count;
        if (length > text.length())
        {
            count = text.length();
        } else
        {
            count = length;
        }
        return text.substring(0, (int)count);
    }

    public static String _mid(BA ba, String text, int start, int length)
        throws Exception
    {
        // The start index is 1-based. For example, "abcdef" with start = 2 and length = 3 gives
        // "bcd". A range past the end throws.
        return text.substring(start - 1, (start - 1) + length);
    }

    /**
     * TimeParse gives milliseconds, so the difference is divided by 60000 and floored. 90 seconds
     * gives 1, and an end 90 seconds before the start gives -2, because floor rounds down.
     */
    public static long _minutesbetweentimes(BA ba, String starttime, String endtime)
        throws Exception
    {
        long start = DateTime.TimeParse(starttime);
        return (long)Common.Floor((DateTime.TimeParse(endtime) - start) / 60000D);
    }

    /**
     * Builds a VIEW intent whose URI is the navigation scheme followed by the address text as
     * given, then starts it from the caller's context; returns the empty string.
     */
    public static String _navigatetostreetadress(BA ba, String address, String lat, String lon)
        throws Exception
    {
        IntentWrapper intentwrapper = new IntentWrapper();
        intentwrapper.Initialize("android.intent.action.VIEW", "google.navigation:q=" + address);
        intentwrapper.SetComponent("googlemaps");
        Common.StartActivity(ba, intentwrapper.getObject());
        return "";
    }

    /**
     * Same top-to-bottom gradient as a button's normal state, but with no corner radius.
     */
    public static GradientDrawable _panelgradient(BA ba, int colors[])
        throws Exception
    {
        GradientDrawable gradient = new GradientDrawable();
        gradient.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class, "TOP_BOTTOM"), colors);
        return gradient;
    }

    /**
     * Resets the module's process globals; _pinnumber goes back to the empty string.
     */
    public static String _process_globals()
        throws Exception
    {
        _pinnumber = "";
        return "";
    }

    /**
     * The clamped count is taken from the end: "abcdef" with 2 starts at index 4 and gives "ef",
     * and with 10 gives the whole string.
     */
    public static String _right(BA ba, String text, long length)
        throws Exception
    {
        long count;
        if (length > text.length())
        {
            count = text.length();
        } else
        {
            count = length;
        }
        return text.substring((int)(text.length() - count));
    }

    public static String _scaleview(BA ba, ConcreteViewWrapper view, double weight)
        throws Exception
    {
        // ratio of the current screen size to a reference screen, weighted by weight
        double factor = (Common.PerXToCurrent(100F, ba) + Common.PerYToCurrent(100F, ba)) / (Common.DipToCurrent(100) * 750 / 100.0D);
        // Blends between no scaling and the full screen ratio. With weight = 0 the factor is
        // always 1, and with weight = 1 it is the full ratio. For example, a ratio of 1.4 with
        // weight = 0.5 gives 1 + 0.4 × 0.5 = 1.2.
        factor = 1.0D + (factor - 1.0D) * weight;
        // Position and size are each multiplied by the factor and truncated to int; for example, a
        // width of 100 at factor 1.2 becomes 120.
        view.SetLayout((int)(view.getLeft() * factor), (int)(view.getTop() * factor), (int)(view.getWidth() * factor), (int)(view.getHeight() * factor));
        // TextView subclasses such as Button and EditText also pass, so their text is scaled as
        // well.
        if (view.getObjectOrNull() instanceof TextView)
        {
            LabelWrapper labelwrapper = new LabelWrapper();
            labelwrapper.setObject((TextView)view.getObject());
            // Text size is multiplied by the same factor, so 14 at 1.2 becomes 16.8.
            labelwrapper.setTextSize((float)(labelwrapper.getTextSize() * factor));
        }
        return "";
    }

}
