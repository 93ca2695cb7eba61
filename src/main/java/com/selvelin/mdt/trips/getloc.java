/*
 * Keeps a GPS listener running inside an Android service and turns its readings into periodic
 * position reports. Each location event stores the raw fix in static fields and persists it
 * through statemanager. Each satellite status event records whether any satellite is used in a
 * fix. A timer copies the raw fix into a second set of statics, and when the accuracy is in range
 * sendgpsdata builds a record, puts it in rsswriter's fields and starts that service. The
 * lifecycle overrides route Android callbacks to these subs by name through processBA, and the
 * static subs reach other modules through mostCurrent.
 */
package com.selvelin.mdt.trips;

import android.app.Service;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ServiceHelper;

/**
 * Background service that listens for GPS, caches the newest fix into settings and, every 20 s,
 * hands a position record to the rsswriter service.
 */
public class getloc extends Service {
    /**
     * Forwards any broadcast to this service, wrapping the received intent in the
     * b4a_internal_intent extra; handleStart unwraps it so service_start sees the broadcast
     * intent, not the forwarding one.
     */
    public static class getloc_BR extends android.content.BroadcastReceiver {

        @Override
        public void onReceive(android.content.Context context, android.content.Intent intent) {
            android.content.Intent in = new android.content.Intent(context, getloc.class);
            if (intent != null)
                in.putExtra("b4a_internal_intent", intent);
            context.startService(in);
        }

    }
    /**
     * Set in onCreate and cleared in onDestroy; the static subs reach statemanager, rsswriter,
     * main and _service through it, so they need a live service instance.
     */
    static getloc mostCurrent;
	/**
	 * Static, so it is built only on the first onCreate in the process, and the globals and the
	 * event table are set up once per process.
	 */
	public static BA processBA;
    private ServiceHelper _service;
    @Override
    public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        if (processBA == null) {
		    processBA = new BA(this, null, null, "com.selvelin.mdt.trips", "com.selvelin.mdt.trips.getloc");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
            try {
                // Runs the app's process-global initialisation by reflection on the main class;
                // any failure is rethrown unchecked and so aborts service creation.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[])null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // Registers this class's subs for lookup by name, which raiseEvent and the htSubs
            // lookup in handleStart depend on.
            processBA.loadHtSubs(this.getClass());
	        ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
            processBA.raiseEvent2(null, true, "CREATE", true, "com.selvelin.mdt.trips.getloc", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);		
        }
        // When the starter helper returns false, service_create is not raised here; onStartCommand
        // then raises it inside its deferred runnable, just before handleStart.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("** Service (getloc) Create **");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
    }
		@Override
	public void onStart(android.content.Intent intent, int startId) {
		// The legacy callback is forwarded with zero flags and a zero start id.
		onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
    	// Either handles the start now or stores a runnable that raises service_create and then
    	// handles this start later.
    	if (ServiceHelper.StarterHelper.onStartCommand(processBA)) {
            handleStart(intent);
        }
        else {
            // Deferred until the starter service is ready
            ServiceHelper.StarterHelper.waitForLayout = new Runnable() {
				public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (getloc) Create **");
                    processBA.raiseEvent(null, "service_create");
                    handleStart(intent);
                }
            };
        }
        processBA.runHook("onstartcommand", this, new Object[] {intent, Integer.valueOf(flags), Integer.valueOf(startId)});
        // Sticky, so Android may recreate the service after killing it and deliver a null intent,
        // which handleStart accepts.
        return android.app.Service.START_STICKY;
    }
    @Override
	public void onTaskRemoved(android.content.Intent rootIntent) {
		super.onTaskRemoved(rootIntent);
    }
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (getloc) Start **");
    	// Looks up service_start among the registered subs; without one the start is only logged.
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		// The IntentWrapper is passed only if the sub takes a parameter; with a null intent it
    		// is passed uninitialised.
    		if (startEvent.getParameterTypes().length > 0) {
    			anywheresoftware.b4a.objects.IntentWrapper iw = new anywheresoftware.b4a.objects.IntentWrapper();
    			if (intent != null) {
    				if (intent.hasExtra("b4a_internal_intent"))
    					iw.setObject((android.content.Intent) intent.getParcelableExtra("b4a_internal_intent"));
    				else
    					iw.setObject(intent);
    			}
    			processBA.raiseEvent(null, "service_start", iw);
    		}
    		else {
    			processBA.raiseEvent(null, "service_start");
    		}
    	}
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        BA.LogInfo("** Service (getloc) Destroy **");
		// service_destroy stops the foreground notification, the timer and the GPS before the
		// instance pointer is cleared.
		processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
    }

@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		// Binding is not supported.
		return null;
	}
public Common __c = null;
public main _main = null;
public noshowactivity _noshowactivity = null;
public starter _starter = null;
public login _login = null;
public igps _igps = null;
public gpswriter _gpswriter = null;
public downloadapp _downloadapp = null;
public pretrip _pretrip = null;
public statemanager _statemanager = null;
public logwriter _logwriter = null;
public rssreader _rssreader = null;
public pmreader _pmreader = null;
public inbox _inbox = null;
public signaturecapture _signaturecapture = null;
public perform _perform = null;
public signscreen _signscreen = null;
public messagereader _messagereader = null;
public codemod _codemod = null;
public logout _logout = null;
public msgwindow _msgwindow = null;
public dbpost _dbpost = null;
public noshowwriter _noshowwriter = null;
public dbutils _dbutils = null;
public dbconnect _dbconnect = null;
public responsewindow _responsewindow = null;
public pretripwriter _pretripwriter = null;
public httputils2service _httputils2service = null;
public savedtrips _savedtrips = null;
public tripdata _tripdata = null;
public rsswriter _rsswriter = null;
public versioncheck _versioncheck = null;
public savedmessages _savedmessages = null;
public pmsavedtrips _pmsavedtrips = null;
public tripdata2 _tripdata2 = null;
public nextday _nextday = null;
public arriveactivity _arriveactivity = null;
public static Class<?> getObject() {
		return getloc.class;
	}
/**
 * Initialised with the prefix GPS in service_create, so its events reach _gps_gpsstatus and
 * _gps_locationchanged.
 */
public static anywheresoftware.b4a.gps.GPS _gps1 = null;
public static int _gpsaccuracy = 0;
/**
 * Whole metres copied from _gpsaccuracy at each tick; zero means no fix yet.
 */
public static int _accuracy = 0;
public static int _usedsatellites = 0;
public static float _lat = 0f;
public static float _lon = 0f;
public static float _speed = 0f;
/**
 * Raw values from the newest location event; timergps_tick copies them into _lat, _lon, _speed,
 * _accuracy and _direction, which sendgpsdata reads.
 */
public static float _gpslat = 0f;
public static float _gpslon = 0f;
public static float _gpsspeed = 0f;
public static float _gpsdirection = 0f;
public static String _source = "";
public static String _direction = "";
public static String _driverid = "";
public static String _currentvehicle = "";
public static String _appcurrentversion = "";
public static boolean _debugger = false;
public static String _rtype = "";
public static String _tstamp = "";
public static long _now = 0L;
public static String _dt = "";
public static float _mph = 0f;
public static anywheresoftware.b4a.objects.Timer _timergps = null;
public static anywheresoftware.b4a.objects.NotificationWrapper _notification = null;
public static String _imei = "";
public static String _pinnumber = "";
public static boolean _gpson = false;
/**
 * Raised for each satellite status update; a fix counts when at least one listed satellite is used
 * in it. For example, three satellites with two used give _usedsatellites 2 and GpsOn True.
 */
public static String  _gps_gpsstatus(anywheresoftware.b4a.objects.collections.List _gpssattellites) throws Exception{
// The counter and the state are reset on every status event, so an empty list saves False below.
_usedsatellites = (int) (0);
_gpson = anywheresoftware.b4a.keywords.Common.False;
// Count the satellites used in the current fix
{
final int step2 = 1;
final int limit2 = (int) (_gpssattellites.getSize()-1);
for (int ii = (int) (0) ; (step2 > 0 && ii <= limit2) || (step2 < 0 && ii >= limit2); ii = ((int)(0 + ii + step2)) ) {
anywheresoftware.b4a.gps.GpsSatelliteWrapper _sat = new anywheresoftware.b4a.gps.GpsSatelliteWrapper();
_sat.setObject((android.location.GpsSatellite)(_gpssattellites.Get(ii)));
if (_sat.getUsedInFix()) { 
_usedsatellites = (int) (_usedsatellites+1);
 };
// Re-evaluated on each pass, so after the loop it reflects the final count.
if (_usedsatellites>0) { 
_gpson = anywheresoftware.b4a.keywords.Common.True;
 }else {
_gpson = anywheresoftware.b4a.keywords.Common.False;
 };
 }
};
// Both branches persist the flag at once with savesettings.
if (_gpson) { 
mostCurrent._statemanager._setsetting(processBA,"GpsOn","True");
mostCurrent._statemanager._savesettings(processBA);
 }else {
mostCurrent._statemanager._setsetting(processBA,"GpsOn","False");
mostCurrent._statemanager._savesettings(processBA);
 };
return "";
}
/**
 * Raised for every location update, since the GPS is started with zero minimum time and distance;
 * stores the fix in the gps statics and persists it, with the current time, in settings.
 */
public static String  _gps_locationchanged(anywheresoftware.b4a.gps.LocationWrapper _l) throws Exception{
if (_debugger) { 
anywheresoftware.b4a.keywords.Common.Log("Last Gps:"+anywheresoftware.b4a.keywords.Common.DateTime.Time(_now)+" "+BA.NumberToString(_l.getAccuracy()));
 };
// A speed of 10 m/s gives 22.369, formatted as 22.37, so _mph is 22.37; with no valid speed it is
// 0.
if (_l.getSpeedValid()) { 
// m/s to mph; the minimum of 2 decimals raises the maximum of 1, so two decimal places
_mph = (float)(Double.parseDouble(anywheresoftware.b4a.keywords.Common.NumberFormat2((_l.getSpeed()*2.2369),(int) (1),(int) (1),(int) (2),anywheresoftware.b4a.keywords.Common.False)));
 }else {
_mph = (float) (0);
 };
// Accuracy is truncated to whole metres: 12.7 becomes 12, and anything under 1 becomes 0, which
// the tick treats as no fix.
_gpsaccuracy = (int) (_l.getAccuracy());
_gpslat = (float) (_l.getLatitude());
_gpslon = (float) (_l.getLongitude());
_gpsspeed = _l.getSpeed();
_gpsdirection = _l.getBearing();
mostCurrent._statemanager._setsetting(processBA,"LastGpsTime",BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.getNow()));
mostCurrent._statemanager._setsetting(processBA,"gpslat",BA.NumberToString(_gpslat));
mostCurrent._statemanager._setsetting(processBA,"gpslon",BA.NumberToString(_gpslon));
mostCurrent._statemanager._setsetting(processBA,"gpsSpeed",BA.NumberToString(_gpsspeed));
mostCurrent._statemanager._setsetting(processBA,"gpsAccuracy",BA.NumberToString(_gpsaccuracy));
mostCurrent._statemanager._setsetting(processBA,"gpsDirection",BA.NumberToString(_gpsdirection));
mostCurrent._statemanager._setsetting(processBA,"mph",BA.NumberToString(_mph));
mostCurrent._statemanager._savesettings(processBA);
return "";
}
/**
 * Creates the GPS, timer and notification objects that service_create uses and zeroes all shared
 * values, so it must run before service_create.
 */
public static String  _process_globals() throws Exception{
_gps1 = new anywheresoftware.b4a.gps.GPS();
_gpsaccuracy = 0;
_accuracy = (int) (0);
_usedsatellites = (int) (0);
_lat = (float) (0);
_lon = (float) (0);
_speed = (float) (0);
_gpslat = (float) (0);
_gpslon = (float) (0);
_gpsspeed = (float) (0);
_gpsdirection = (float) (0);
_source = "";
_direction = "";
_driverid = "";
_currentvehicle = "";
_appcurrentversion = "";
_debugger = anywheresoftware.b4a.keywords.Common.False;
_rtype = "";
_tstamp = "";
_now = 0L;
_dt = "";
_mph = (float) (0);
_timergps = new anywheresoftware.b4a.objects.Timer();
_notification = new anywheresoftware.b4a.objects.NotificationWrapper();
_imei = "";
_pinnumber = "";
_gpson = anywheresoftware.b4a.keywords.Common.False;
return "";
}
/**
 * Reads the driver and device settings afresh on each call and sends nothing if no current vehicle
 * is set.
 */
public static String  _sendgpsdata() throws Exception{
if (_debugger) { 
anywheresoftware.b4a.keywords.Common.Log("Last Gps:"+anywheresoftware.b4a.keywords.Common.DateTime.Time(_now)+" "+BA.NumberToString(_accuracy));
 };
_driverid = mostCurrent._statemanager._getsetting(processBA,"CurrentDriverID");
_appcurrentversion = mostCurrent._statemanager._getsetting(processBA,"AppCurrentVersion");
_imei = mostCurrent._statemanager._getsetting(processBA,"imei");
_pinnumber = mostCurrent._statemanager._getsetting(processBA,"PinNumber");
_currentvehicle = mostCurrent._statemanager._getsetting(processBA,"CurrentVehicle");
if (_currentvehicle.length()>0) { 
_rtype = "AVL";
_now = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
// Sets the pattern used by DateTime.Date, so the timestamp reads as month/day/year followed by the
// time.
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("MM/dd/yyyy");
_dt = anywheresoftware.b4a.keywords.Common.DateTime.Date(_now)+" "+anywheresoftware.b4a.keywords.Common.DateTime.Time(_now);
_tstamp = _dt;
// An empty pin is sent as 0000.
if (_pinnumber.length()==0) { 
_pinnumber = "0000";};
// Fields are separated by the pilcrow character
String _data = "Latitude="+BA.NumberToString(_lat)+"¶"+"Longitude="+BA.NumberToString(_lon)+"¶"+"Speed="+BA.NumberToString(_speed)+"¶"+"TimeStamp="+_tstamp+"¶"+"Accuracy="+BA.NumberToString(_accuracy)+"¶"+"DirectionOfTravel="+_direction+"¶"+"Version="+_appcurrentversion+"¶"+"IMEI="+_imei+"¶"+"DriverID="+_driverid+"¶"+"PinNumber="+_pinnumber+"¶"+"Source="+_source;
// The record travels through rsswriter's fields, which post it as gpswriter's would; they are
// assigned before the start request, which passes nothing else.
mostCurrent._rsswriter._vid = _currentvehicle;
mostCurrent._rsswriter._rtype = _rtype;
mostCurrent._rsswriter._rdata = _data;
try {
// The rsswriter fields are set even when no driver is known, but the service is started only when
// DriverID is not empty.
if (_driverid.length()>0) { 
anywheresoftware.b4a.keywords.Common.StartService(processBA,(Object)(mostCurrent._rsswriter.getObject()));
 };
 } 
       catch (Exception e14) {
			// A failed start is recorded and logged, and the sub returns normally.
			processBA.setLastException(e14);
anywheresoftware.b4a.keywords.Common.Log("Could not Start Gpswriter Service");
 };
if (_debugger) { 
anywheresoftware.b4a.keywords.Common.Log("GPS Data Acc "+BA.NumberToString(_accuracy)+" "+BA.NumberToString(_lat)+" "+BA.NumberToString(_lon));
 };
 };
return "";
}
/**
 * Reads the cached driver settings, starts the GPS and the timer, and prepares the notification
 * that service_start shows. If GPS is disabled the user is prompted and sent to the location
 * settings, but listening starts regardless.
 */
public static String  _service_create() throws Exception{
anywheresoftware.b4a.keywords.Common.Log("Get Location Service Started");
_driverid = mostCurrent._statemanager._getsetting(processBA,"CurrentDriverID");
_appcurrentversion = mostCurrent._statemanager._getsetting(processBA,"AppCurrentVersion");
_imei = mostCurrent._statemanager._getsetting(processBA,"imei");
_pinnumber = mostCurrent._statemanager._getsetting(processBA,"PinNumber");
_currentvehicle = mostCurrent._statemanager._getsetting(processBA,"CurrentVehicle");
_gps1.Initialize("GPS");
if (_gps1.getGPSEnabled()==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow("Please enable the GPS device",anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(_gps1.getLocationSettingsIntent()));
 };
// Zero minimum time and distance ask for every available update.
_gps1.Start(processBA,(long) (0),(float) (0));
// Built only once per process, since the wrapper is static and survives service restarts.
if (_notification.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
_notification.Initialize();
_notification.setIcon("icon");
_notification.SetInfo(processBA,"Fleet Tracker","Fleet Tracker",(Object)(mostCurrent._main.getObject()));
_notification.setSound(anywheresoftware.b4a.keywords.Common.False);
_notification.setVibrate(anywheresoftware.b4a.keywords.Common.False);
 };
// The prefix TimerGPS routes each tick, every 20000 ms, to _timergps_tick.
_timergps.Initialize(processBA,"TimerGPS",(long) (20000));
_timergps.setEnabled(anywheresoftware.b4a.keywords.Common.True);
return "";
}
public static String  _service_destroy() throws Exception{
// Id 1 matches the one used by StartForeground in service_start.
mostCurrent._service.StopForeground((int) (1));
_timergps.setEnabled(anywheresoftware.b4a.keywords.Common.False);
// Service_Create starts listening again when the service is recreated.
_gps1.Stop();
return "";
}
/**
 * Called on every start, so the service returns to the foreground with the notification built in
 * service_create.
 */
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
mostCurrent._service.StartForeground((int) (1),(Object)(_notification.getObject()));
return "";
}
/**
 * Copies the latest raw fix and sends it only when the accuracy is in range: 15 is sent, while 0
 * and 1001 only log Locating in debug mode.
 */
public static String  _timergps_tick() throws Exception{
// Before any fix all cached values are 0: an accuracy of 0 is no fix.
_lat = _gpslat;
_lon = _gpslon;
// The bearing in degrees is sent as a string.
_direction = BA.NumberToString(_gpsdirection);
_speed = _gpsspeed;
_accuracy = _gpsaccuracy;
_source = "GPS";
// Only send positions with an accuracy of 1000 m or better
if (_accuracy>0 && _accuracy<=1000) { 
if (_debugger) { 
anywheresoftware.b4a.keywords.Common.Log(_source+": "+anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow()));
anywheresoftware.b4a.keywords.Common.Log("Lat: "+BA.NumberToString(_lat)+""+anywheresoftware.b4a.keywords.Common.CRLF+"Lon: "+BA.NumberToString(_lon)+""+anywheresoftware.b4a.keywords.Common.CRLF+"Direction: "+_direction+""+anywheresoftware.b4a.keywords.Common.CRLF+"Speed: "+BA.NumberToString(_speed)+""+anywheresoftware.b4a.keywords.Common.CRLF+"Accuracy: "+BA.NumberToString(_accuracy)+""+anywheresoftware.b4a.keywords.Common.CRLF+"------------");
 };
_sendgpsdata();
 }else {
if (_debugger) { 
anywheresoftware.b4a.keywords.Common.Log("Locating...");
 };
 };
return "";
}
}
