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
     * A static field, so the value is shared process-wide. _process_globals resets it to empty.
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

    public static StateListDrawable _buttongradient(BA ba, int ai[])
        throws Exception
    {
        GradientDrawable gradientdrawable = new GradientDrawable();
        gradientdrawable.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class, "TOP_BOTTOM"), ai);
        gradientdrawable.setCornerRadius(5F);
        GradientDrawable gradientdrawable1 = new GradientDrawable();
        // Same colours as the normal state but in the opposite direction, so a pressed button
        // looks inverted.
        gradientdrawable1.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class, "BOTTOM_TOP"), ai);
        gradientdrawable1.setCornerRadius(7F);
        GradientDrawable gradientdrawable2 = new GradientDrawable();
        android.graphics.drawable.GradientDrawable.Orientation orientation = BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class, "TOP_BOTTOM");
        // The disabled colours are fixed and ignore ai.
        int ai1[] = new int[2];
        ai1[0] = -3355444;
        ai1[1] = -12303292;
        gradientdrawable2.Initialize(orientation, ai1);
        gradientdrawable2.setCornerRadius(5F);
        StateListDrawable statelistdrawable = new StateListDrawable();
        statelistdrawable.Initialize();
        // enabled and not pressed
        statelistdrawable.AddState2(new int[] {
            android.R.attr.state_enabled, -16842919
        }, gradientdrawable.getObject());
        // Android uses the first state entry that matches, so this order matters. Enabled and
        // unpressed gets the normal gradient, pressed gets the reversed one with rounder corners,
        // and disabled gets the fixed grey pair.
        statelistdrawable.AddState(android.R.attr.state_pressed, gradientdrawable1.getObject());
        statelistdrawable.AddState(-android.R.attr.state_enabled, gradientdrawable2.getObject());
        return statelistdrawable;
    }

    public static double _calcdistance(BA ba, double d, double d1, double d2, double d3)
        throws Exception
    {
        LocationWrapper locationwrapper = new LocationWrapper();
        LocationWrapper locationwrapper1 = new LocationWrapper();
        locationwrapper.Initialize();
        locationwrapper1.Initialize();
        locationwrapper.setLatitude(d);
        locationwrapper.setLongitude(d1);
        locationwrapper1.setLatitude(d2);
        locationwrapper1.setLongitude(d3);
        // Distance between the two points in metres. The first point is (d, d1) and the second is
        // (d2, d3), each as latitude then longitude.
        return locationwrapper.DistanceTo(locationwrapper1.getObject());
    }

    public static double _cdbl(BA ba, Object obj)
        throws Exception
    {
        return BA.ObjectToNumber(obj);
    }

    public static String _checktimediff(BA ba, String s, String s1)
        throws Exception
    {
        long l = _minutesbetweentimes(ba, s, s1);
        // The true argument shows the toast for the long duration. The method always returns an
        // empty string.
        Common.ToastMessageShow((new StringBuilder("difference is ")).append(BA.NumberToString(l)).append(" Min !!!").toString(), true);
        return "";
    }

    public static int _cint(BA ba, double d)
        throws Exception
    {
        // Truncates toward zero, so 2.9 gives 2 and -2.9 gives -2. NaN gives 0, and out-of-range
        // values saturate at the int limits.
        return (int)d;
    }

    public static Object getObject()
    {
        // A code module has no instance, so there is no wrapped object to return.
        throw new RuntimeException("Code module does not support this method.");
    }

    public static boolean _isconnected(BA ba)
        throws Exception
    {
        Phone phone = new Phone();
        boolean flag = false;
        SocketWrapper.ServerSocketWrapper serversocketwrapper = new SocketWrapper.ServerSocketWrapper();
        try
        {
            // The socket is opened only to read the device's IP addresses, and closed again.
            serversocketwrapper.Initialize(ba.processBA != null ? ba.processBA : ba, 0, "");
            String s = Phone.GetDataState();
            String s1 = Phone.GetSettings("wifi_on");
            String s2 = serversocketwrapper.GetMyIP();
            Common.Log((new StringBuilder("mobile data state: ")).append(s).append(" wifi_on: ").append(s1).append(" server ip: ").append(s2).append("\nwifi ip: ").append(serversocketwrapper.GetMyWifiIP()).toString());
            // connected when the device has a non-loopback IP and either mobile data or Wi-Fi is up
            if (!serversocketwrapper.GetMyIP().equals("127.0.0.1")
                    && (!Common.Not(Phone.GetDataState().equalsIgnoreCase("CONNECTED"))
                    || !serversocketwrapper.GetMyWifiIP().equals("127.0.0.1")))
            {
                flag = true;
            }
        } catch(Exception exception)
        {
            if (ba.processBA != null) {
                ba = ba.processBA;
            }
            // The error is stored on the process-level BA so callers can read LastException. The
            // result stays false.
            ba.setLastException(exception);
            return flag;
        } finally
        {
            serversocketwrapper.Close();
        }
        return flag;
    }

    public static boolean _isdouble(BA ba, String s)
        throws Exception
    {
        boolean flag;
        try
        {
            // A null value throws and is reported as false. Java also accepts "NaN", "Infinity",
            // surrounding spaces and a trailing d or f as numbers.
            Double.parseDouble(s);
            flag = true;
        }
        catch (Exception exception)
        {
            if (ba.processBA != null) {
                ba = ba.processBA;
            }
            ba.setLastException(exception);
            return false;
        }
        return flag;
    }

    public static boolean _isvaliddate(BA ba, String s)
        throws Exception
    {
        boolean flag;
        try
        {
            // Validity depends on the current DateTime.DateFormat, so the same text can pass or
            // fail after that format changes.
            DateTime.DateParse(s);
            flag = true;
        }
        catch (Exception exception)
        {
            if (ba.processBA != null) {
                ba = ba.processBA;
            }
            ba.setLastException(exception);
            return false;
        }
        return flag;
    }

    public static String _left(BA ba, String s, long l)
        throws Exception
    {
        String s1 = s;
        long l1;
        // Requests longer than the string are clamped. For example, "hello" with 10 gives "hello".
        // A negative count throws.
        if (l > (long)s.length())
        {
            l1 = s.length();
        } else
        {
            l1 = l;
        }
        s1 = s1.substring(0, (int)l1);
        return s1;
    }

    public static String _mid(BA ba, String s, int i, int j)
        throws Exception
    {
        // The start index is 1-based. For example, "abcdef" with i = 2 and j = 3 gives "bcd". A
        // range past the end throws.
        return s.substring(i - 1, (i - 1) + j);
    }

    public static long _minutesbetweentimes(BA ba, String s, String s1)
        throws Exception
    {
        long l = DateTime.TimeParse(s);
        // Floor rounds toward negative infinity, so an end time 30 seconds before the start gives
        // -1, not 0. Parsing follows the current DateTime.TimeFormat. For example, "10:00" to
        // "10:45" gives 45.
        return (long)Common.Floor((double)(DateTime.TimeParse(s1) - l) / 60000D);
    }

    public static String _navigatetostreetadress(BA ba, String s, String s1, String s2)
        throws Exception
    {
        IntentWrapper intentwrapper = new IntentWrapper();
        intentwrapper.Initialize("android.intent.action.VIEW", (new StringBuilder("google.navigation:q=")).append(s).toString());
        intentwrapper.SetComponent("googlemaps");
        Common.StartActivity(ba, intentwrapper.getObject());
        return "";
    }

    public static GradientDrawable _panelgradient(BA ba, int ai[])
        throws Exception
    {
        GradientDrawable gradientdrawable = new GradientDrawable();
        gradientdrawable.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class, "TOP_BOTTOM"), ai);
        return gradientdrawable;
    }

    public static String _process_globals()
        throws Exception
    {
        _pinnumber = "";
        return "";
    }

    public static String _right(BA ba, String s, long l)
        throws Exception
    {
        String s1 = s;
        long l1;
        // Same clamping as _left. For example, "hello" with 2 gives "lo".
        if (l > (long)s.length())
        {
            l1 = s.length();
        } else
        {
            l1 = l;
        }
        s1 = s1.substring((int)(s.length() - l1));
        return s1;
    }

    public static String _scaleview(BA ba, ConcreteViewWrapper concreteviewwrapper, double d)
        throws Exception
    {
        // ratio of the current screen size to a reference screen, weighted by d
        double d1 = (Common.PerXToCurrent(100F, ba) + Common.PerYToCurrent(100F, ba)) / (Common.DipToCurrent(100) * 750 / 100.0D);
        // Blends between no scaling and the full screen ratio. With d = 0 the factor is always 1,
        // and with d = 1 it is the full ratio. For example, a ratio of 1.4 with d = 0.5 gives 1 +
        // 0.4 × 0.5 = 1.2.
        d1 = 1.0D + (d1 - 1.0D) * d;
        // Position and size are multiplied by the same factor and truncated to whole pixels, so
        // the view keeps its proportions relative to the screen.
        concreteviewwrapper.SetLayout((int)((double)concreteviewwrapper.getLeft() * d1), (int)((double)concreteviewwrapper.getTop() * d1), (int)((double)concreteviewwrapper.getWidth() * d1), (int)((double)concreteviewwrapper.getHeight() * d1));
        // Only TextView-based views get their text size scaled; other views are only resized.
        if (concreteviewwrapper.getObjectOrNull() instanceof TextView)
        {
            LabelWrapper labelwrapper = new LabelWrapper();
            labelwrapper.setObject((TextView)concreteviewwrapper.getObject());
            labelwrapper.setTextSize((float)((double)labelwrapper.getTextSize() * d1));
        }
        return "";
    }

}
