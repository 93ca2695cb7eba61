/*
 * Polls a trips web service in the background, every 45 seconds while _shouldschedulenexttask is
 * true, and keeps the local mdtTrips table in step with the reply. _service_start reads company,
 * vehicle, date, driver and PIN from statemanager settings, wraps them in a SOAP 1.2
 * GetVehicleTrips envelope and posts it through an httpjob that names this module as its target.
 * _jobdone feeds the reply to the shared SAX parser, whose start and end callbacks build one map
 * per MDTTRIPSClass element in _listofmaps. It then either replaces the current date's rows or,
 * when the reply says the device is not authorized, deletes them and calls main. _service_create
 * must run before any reply is parsed, because it initializes the list and the parser.
 */
package com.selvelin.mdt.trips;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

public class rssreader extends android.app.Service {
	/**
	 * Set in onCreate and cleared in onDestroy; the static event methods reach the other modules'
	 * fields through it.
	 */
	static rssreader mostCurrent;
	/**
	 * Shared by the whole process and created only while still null, so a later instance of this
	 * service reuses the first one's BA and its loaded subs.
	 */
	public static BA processBA;
    private ServiceHelper _service;

    /**
     * Passed to httpjob._initialize in _service_start as the module that owns the job.
     */
    public static Class<?> getObject() {
        return rssreader.class;
    }

    @Override
	public void onCreate() {
    	super.onCreate();
        mostCurrent = this;
        // One-time process setup: the globals of main are initialized and this class's event
        // methods are registered before any event can be raised.
        if (processBA == null) {
    		processBA = new BA(this, null, null, "com.selvelin.mdt.trips", "com.selvelin.mdt.trips.rssreader");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
		    try {
                // Runs main.initializeProcessGlobals by reflection; any failure is rethrown as a
                // RuntimeException, so service creation stops there.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
		    	throw new RuntimeException(e);
		    }
            // Fills processBA.htSubs with this class's event methods; handleStart looks up
            // "service_start" in that table.
            processBA.loadHtSubs(this.getClass());
	        ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
        	processBA.raiseEvent2(null, true, "CREATE", true, "com.selvelin.mdt.trips.rssreader", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
        }
        // service_create is raised here only when the starter helper allows it; otherwise
        // onStartCommand defers both create and start through waitForLayout.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("** Service (rssreader) Create **");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
    }
		
	@Override
	public void onStart(android.content.Intent intent, int startId) {
		onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
    	// When the starter is ready, the start event is handled at once.
    	if (ServiceHelper.StarterHelper.onStartCommand(processBA)) {
			handleStart(intent);
		}
		else {
            // The starter service is not ready yet: create and start this service once it is
            ServiceHelper.StarterHelper.waitForLayout = new Runnable() {
				@Override
				public void run() {
					// service_create is raised before handleStart, so _listofmaps and _parser are
					// initialized before a poll can produce a reply to parse.
					processBA.setActivityPaused(false);
					BA.LogInfo("** Service (rssreader) Create **");
					processBA.raiseEvent(null, "service_create");
					handleStart(intent);
					
				}};
			
		}
        // The hook runs in both branches, even when the start itself is deferred.
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// START_STICKY lets the system recreate the service after killing it; on such a restart
		// the intent can be null, which handleStart tolerates.
		return android.app.Service.START_STICKY;
    }
	@Override
	public void onTaskRemoved(android.content.Intent rootIntent) {
		super.onTaskRemoved(rootIntent);
	}
    /**
     * Does nothing when no service_start method is registered, and passes the intent only when
     * that method declares a parameter. With a null intent the wrapper is passed without an object
     * set.
     */
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (rssreader) Start **");
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		if (startEvent.getParameterTypes().length > 0) {
    			anywheresoftware.b4a.objects.IntentWrapper w = new anywheresoftware.b4a.objects.IntentWrapper();
                if (intent != null) {
                    // Intents built by rssreader_BR carry the original broadcast under this extra,
                    // and it is unwrapped so service_start sees the broadcast itself.
                    if (intent.hasExtra("b4a_internal_intent"))
                        w.setObject((android.content.Intent)intent.getParcelableExtra("b4a_internal_intent"));
                    else
                        w.setObject(intent);
                }
                
    			processBA.raiseEvent(null, "service_start", w);
    		}
            else {
                processBA.raiseEvent(null, "service_start");
            }
    	}
    }
	
	@Override
	public void onDestroy() {
        super.onDestroy();
		BA.LogInfo("** Service (rssreader) Destroy **");
		// service_destroy is raised before processBA.service and mostCurrent are cleared, so the
		// handler can still reach them.
		processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}

@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		// Binding is not offered; clients can only start this service.
		return null;
	}
public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Shared SAX parser, created in _process_globals and initialized in _service_create.
 */
public static anywheresoftware.b4a.objects.SaxParser _parser = null;
/**
 * Set true in _process_globals; while true, each _service_start schedules the next run.
 */
public static boolean _shouldschedulenexttask = false;
/**
 * Records parsed from one reply. _parser_endelement adds to it, and _jobdone writes the records
 * out and then empties it.
 */
public static anywheresoftware.b4a.objects.collections.List _listofmaps = null;
/**
 * Map for the record being parsed; it is re-initialized at each MDTTRIPSClass start so every list
 * entry is a separate map.
 */
public static anywheresoftware.b4a.objects.collections.Map _dbmap = null;
/**
 * Overwritten on each successful reply with the latest id from savedtrips, taken before parsing.
 */
public static String _lastseenid = "";
/**
 * Set only by an Authorized element. A reply without one leaves the previous value, which is false
 * until the first such element.
 */
public static boolean _authorized = false;
/**
 * Gates all logging in this module.
 */
public static boolean _debugger = false;
public com.selvelin.mdt.trips.main _main = null;
public com.selvelin.mdt.trips.noshowactivity _noshowactivity = null;
public com.selvelin.mdt.trips.starter _starter = null;
public com.selvelin.mdt.trips.login _login = null;
public com.selvelin.mdt.trips.igps _igps = null;
public com.selvelin.mdt.trips.gpswriter _gpswriter = null;
public com.selvelin.mdt.trips.getloc _getloc = null;
public com.selvelin.mdt.trips.downloadapp _downloadapp = null;
public com.selvelin.mdt.trips.pretrip _pretrip = null;
public com.selvelin.mdt.trips.statemanager _statemanager = null;
public com.selvelin.mdt.trips.logwriter _logwriter = null;
public com.selvelin.mdt.trips.pmreader _pmreader = null;
public com.selvelin.mdt.trips.inbox _inbox = null;
public com.selvelin.mdt.trips.signaturecapture _signaturecapture = null;
public com.selvelin.mdt.trips.perform _perform = null;
public com.selvelin.mdt.trips.signscreen _signscreen = null;
public com.selvelin.mdt.trips.messagereader _messagereader = null;
public com.selvelin.mdt.trips.codemod _codemod = null;
public com.selvelin.mdt.trips.logout _logout = null;
public com.selvelin.mdt.trips.msgwindow _msgwindow = null;
public com.selvelin.mdt.trips.dbpost _dbpost = null;
public com.selvelin.mdt.trips.noshowwriter _noshowwriter = null;
public com.selvelin.mdt.trips.dbutils _dbutils = null;
public com.selvelin.mdt.trips.dbconnect _dbconnect = null;
public com.selvelin.mdt.trips.responsewindow _responsewindow = null;
public com.selvelin.mdt.trips.pretripwriter _pretripwriter = null;
public com.selvelin.mdt.trips.httputils2service _httputils2service = null;
public com.selvelin.mdt.trips.savedtrips _savedtrips = null;
public com.selvelin.mdt.trips.tripdata _tripdata = null;
public com.selvelin.mdt.trips.rsswriter _rsswriter = null;
public com.selvelin.mdt.trips.versioncheck _versioncheck = null;
public com.selvelin.mdt.trips.savedmessages _savedmessages = null;
public com.selvelin.mdt.trips.pmsavedtrips _pmsavedtrips = null;
public com.selvelin.mdt.trips.tripdata2 _tripdata2 = null;
public com.selvelin.mdt.trips.nextday _nextday = null;
public com.selvelin.mdt.trips.arriveactivity _arriveactivity = null;
/**
 * Completion handler for the getTrips job. On success it parses the body, and if at least one
 * record was read it rewrites the trip rows and notifies main. On failure it only logs. The job is
 * released in both cases.
 */
public static String  _jobdone(httpjob _job) throws Exception{
anywheresoftware.b4a.objects.streams.File.InputStreamWrapper _in = null;
_in = new anywheresoftware.b4a.objects.streams.File.InputStreamWrapper();
if (_debugger) { 
anywheresoftware.b4a.keywords.Common.Log("JobName = "+_job._jobname+", Success = "+BA.ObjectToString(_job._success));};
if (_job._success==anywheresoftware.b4a.keywords.Common.True) { 
_in = _job._getinputstream();
_lastseenid = mostCurrent._savedtrips._getlatestid(processBA);
try {
// The event prefix "Parser" routes the SAX callbacks to _parser_startelement and
// _parser_endelement.
_parser.Parse((java.io.InputStream)(_in.getObject()),"Parser");
 } 
       catch (Exception eParse) {
			processBA.setLastException(eParse);
// A reply that breaks off keeps none of the records read before the break.
_listofmaps.Clear(); };
// The stream is closed whether or not parsing threw.
_in.Close();
// An empty or failed reply changes neither the table nor the Authorized setting.
if (_listofmaps.getSize()>0) { 
// Persisted as text via ObjectToString before branching, so the stored setting matches the flag
// used below.
mostCurrent._statemanager._setsetting(processBA,"Authorized",BA.ObjectToString(_authorized));
mostCurrent._statemanager._savesettings(processBA);
// Unauthorized: the current date's rows are deleted, nothing is inserted, and main's unauthorized
// sub is called.
if (_authorized==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._dbutils._deleterecords(processBA,mostCurrent._dbconnect._dbsql,"mdtTrips",mostCurrent._main._currentdate);
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,(Object)(mostCurrent._main.getObject()),"unauthorized");
 }else {
// The delete runs before the insert, so the new records are written in place of the current date's
// rows rather than alongside them.
mostCurrent._dbutils._deleterecords(processBA,mostCurrent._dbconnect._dbsql,"mdtTrips",mostCurrent._main._currentdate);
mostCurrent._dbutils._insertmaps(processBA,mostCurrent._dbconnect._dbsql,"mdtTrips",_listofmaps);
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,(Object)(mostCurrent._main.getObject()),"UpdateTrips1");
 };
// Cleared so the next reply starts from an empty list.
_listofmaps.Clear();
 };
 }else {
// Failed job: only the error is logged; the table and settings stay as they were.
if (_debugger) { 
anywheresoftware.b4a.keywords.Common.Log("Error: "+_job._errormessage);};
 };
_job._release();
return "";
}
/**
 * Copies the text of each known element into _dbmap under a column key. Matching by
 * switchObjectToInt is exact and case-sensitive, and names not in the list are ignored.
 * "arrivallocation" is stored under the key "ArrivalLocation". Authorized sets the flag rather
 * than a column.
 */
public static String  _parser_endelement(String _uri,String _name,anywheresoftware.b4a.keywords.StringBuilderWrapper _text) throws Exception{
// Only elements inside an MDTTRIPSClass record are collected
if (_parser.Parents.IndexOf((Object)("MDTTRIPSClass"))>-1) { 
switch (BA.switchObjectToInt(_name,"CompanyID","TripID","TakeReturn","PD","Vehicle","StopId","arrivaltime","arrivallocation","rtype","rdata","status","stype","seq","ClientID","Name","City","STATE","ZIPCODE","Phone","Lat","Longitude","riders","ActualTime","LastLocation","LastLocationTime","TripDate","Authorized")) {
case 0: {
_dbmap.Put((Object)("CompanyID"),(Object)(_text.ToString()));
 break; }
case 1: {
_dbmap.Put((Object)("TripID"),(Object)(_text.ToString()));
 break; }
case 2: {
_dbmap.Put((Object)("TakeReturn"),(Object)(_text.ToString()));
 break; }
case 3: {
_dbmap.Put((Object)("PD"),(Object)(_text.ToString()));
 break; }
case 4: {
_dbmap.Put((Object)("Vehicle"),(Object)(_text.ToString()));
 break; }
case 5: {
_dbmap.Put((Object)("StopId"),(Object)(_text.ToString()));
 break; }
case 6: {
_dbmap.Put((Object)("arrivaltime"),(Object)(_text.ToString()));
 break; }
case 7: {
_dbmap.Put((Object)("ArrivalLocation"),(Object)(_text.ToString()));
 break; }
case 8: {
_dbmap.Put((Object)("rtype"),(Object)(_text.ToString()));
 break; }
case 9: {
_dbmap.Put((Object)("rdata"),(Object)(_text.ToString()));
 break; }
case 10: {
_dbmap.Put((Object)("status"),(Object)(_text.ToString()));
 break; }
case 11: {
_dbmap.Put((Object)("stype"),(Object)(_text.ToString()));
 break; }
case 12: {
_dbmap.Put((Object)("seq"),(Object)(_text.ToString()));
 break; }
case 13: {
_dbmap.Put((Object)("ClientID"),(Object)(_text.ToString()));
 break; }
case 14: {
_dbmap.Put((Object)("Name"),(Object)(_text.ToString()));
 break; }
case 15: {
_dbmap.Put((Object)("City"),(Object)(_text.ToString()));
 break; }
case 16: {
_dbmap.Put((Object)("STATE"),(Object)(_text.ToString()));
 break; }
case 17: {
_dbmap.Put((Object)("ZIPCODE"),(Object)(_text.ToString()));
 break; }
case 18: {
// An empty Phone is stored as "N/A".
if (_text.getLength()==0) { 
_dbmap.Put((Object)("Phone"),(Object)("N/A"));
 }else {
_dbmap.Put((Object)("Phone"),(Object)(_text.ToString()));
 };
 break; }
case 19: {
// An empty Lat is stored as "0", whereas an empty Longitude stays an empty string.
if (_text.getLength()==0) { 
_dbmap.Put((Object)("Lat"),(Object)("0"));
 }else {
_dbmap.Put((Object)("Lat"),(Object)(_text.ToString()));
 };
 break; }
case 20: {
_dbmap.Put((Object)("Longitude"),(Object)(_text.ToString()));
 break; }
case 21: {
_dbmap.Put((Object)("riders"),(Object)(_text.ToString()));
 break; }
case 22: {
_dbmap.Put((Object)("ActualTime"),(Object)(_text.ToString()));
 break; }
case 23: {
_dbmap.Put((Object)("LastLocation"),(Object)(_text.ToString()));
 break; }
case 24: {
_dbmap.Put((Object)("LastLocationTime"),(Object)(_text.ToString()));
 break; }
case 25: {
_dbmap.Put((Object)("TripDate"),(Object)(_text.ToString()));
 break; }
case 26: {
// contains is case-sensitive: "False" clears the flag, while "false" or any other text sets it to
// true.
if (_text.ToString().contains("False")) { 
_authorized = anywheresoftware.b4a.keywords.Common.False;}
else {
_authorized = anywheresoftware.b4a.keywords.Common.True;};
 break; }
}
;
 };
// The closing record tag appends the finished map to the list.
if (_name.equals("MDTTRIPSClass")) { 
_listofmaps.Add((Object)(_dbmap.getObject()));
 };
return "";
}
public static String  _parser_startelement(String _uri,String _name,anywheresoftware.b4a.objects.SaxParser.AttributesWrapper _attributes) throws Exception{
// A new map begins each record, so fields from the previous record do not carry over.
if (_name.equals("MDTTRIPSClass")) { 
_dbmap.Initialize();
 };
return "";
}
/**
 * Process-wide defaults. The second assignment leaves _shouldschedulenexttask true, and _debugger
 * is switched on.
 */
public static String  _process_globals() throws Exception{
_parser = new anywheresoftware.b4a.objects.SaxParser();
_shouldschedulenexttask = false;
_shouldschedulenexttask = anywheresoftware.b4a.keywords.Common.True;
_listofmaps = new anywheresoftware.b4a.objects.collections.List();
_dbmap = new anywheresoftware.b4a.objects.collections.Map();
_lastseenid = "";
_authorized = false;
_debugger = anywheresoftware.b4a.keywords.Common.True;
return "";
}
/**
 * The last argument True asks for the start to happen even while the device sleeps.
 */
public static String  _restartservice(int _seconds) throws Exception{
// Multiplying by 1000L keeps the millisecond offset in long arithmetic. With _seconds = 30 the
// service runs 30000 ms from now.
anywheresoftware.b4a.keywords.Common.StartServiceAt(processBA,"",anywheresoftware.b4a.keywords.Common.DateTime.getNow()+_seconds*1000L,anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Must run before _jobdone parses a reply; the database is opened here only if dbconnect has not
 * done so already.
 */
public static String  _service_create() throws Exception{
_listofmaps.Initialize();
_parser.Initialize(processBA);
if (mostCurrent._dbconnect._dbsql.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._dbconnect._initdbsql(processBA);};
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
/**
 * Reads the login settings, schedules the next poll, builds the SOAP body and posts it. The next
 * poll is scheduled before the vehicle check, so polling continues even when no vehicle is set.
 */
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
anywheresoftware.b4a.objects.collections.Map _params = null;
String _postdata = "";
int _i = 0;
String _loginiscomplete = "";
String _vehicle = "";
String _driverid = "";
String _tripdate = "";
String _password = "";
String _companyid = "";
String _url = "";
com.selvelin.mdt.trips.httpjob _jobop = null;
_params = new anywheresoftware.b4a.objects.collections.Map();
_postdata = "";
_i = 0;
_loginiscomplete = "";
_vehicle = "";
_driverid = "";
_tripdate = "";
_password = "";
_companyid = "";
_url = "";
_loginiscomplete = mostCurrent._statemanager._getsetting2(processBA,"LoginComplete","false");
_vehicle = mostCurrent._statemanager._getsetting(processBA,"CurrentVehicle");
_driverid = mostCurrent._statemanager._getsetting(processBA,"CurrentDriverID");
_tripdate = mostCurrent._statemanager._getsetting(processBA,"CurrentDate");
_password = mostCurrent._statemanager._getsetting(processBA,"PinNumber");
_companyid = mostCurrent._statemanager._getsetting(processBA,"CompanyID");
// Poll again in 45 seconds
if (_shouldschedulenexttask) { 
anywheresoftware.b4a.keywords.Common.StartServiceAt(processBA,"",anywheresoftware.b4a.keywords.Common.DateTime.getNow()+45*1000L,anywheresoftware.b4a.keywords.Common.True);};
// Keys are read back by index in the order they are put here. For example, CompanyID "7" becomes
// <CompanyID>7</CompanyID> as the first child element.
_params.Initialize();
_params.Put((Object)("CompanyID"),(Object)(_companyid));
_params.Put((Object)("Vehicle"),(Object)(_vehicle));
_params.Put((Object)("Tripdate"),(Object)(_tripdate));
_params.Put((Object)("DriverID"),(Object)(_driverid));
_params.Put((Object)("pass"),(Object)(_password));
// The TripUrl setting doubles as the XML namespace of GetVehicleTrips.
_postdata = "<?xml version='1.0' encoding='utf-8'?><soap12:Envelope xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' xmlns:xsd='http://www.w3.org/2001/XMLSchema' xmlns:soap12='http://www.w3.org/2003/05/soap-envelope'><soap12:Body>"+"<GetVehicleTrips  xmlns='"+mostCurrent._statemanager._getsetting(processBA,"TripUrl")+"'>";
{
final int step9 = 1;
// With five parameters the limit is 4, so the loop runs for indexes 0 to 4.
final int limit9 = (int) (_params.getSize()-1);
for (_i = (int) (0); (step9 > 0 && _i <= limit9) || (step9 < 0 && _i >= limit9); _i = ((int)(0 + _i + step9))) {
_postdata = _postdata+"<"+BA.ObjectToString(_params.GetKeyAt(_i))+">"+BA.ObjectToString(_params.GetValueAt(_i))+"</"+BA.ObjectToString(_params.GetKeyAt(_i))+">";
 }
};
_postdata = _postdata+"</GetVehicleTrips></soap12:Body></soap12:Envelope>";
// The envelope is written with single quotes; the service expects double quotes
_postdata = _postdata.replace("'",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (34))));
if (_debugger) { 
// The logged copy masks the PIN. For example, <pass>1234</pass> is logged as <pass>****</pass>.
anywheresoftware.b4a.keywords.Common.Log("Reading Trips: "+_postdata.replace("<pass>"+_password+"</pass>","<pass>****</pass>"));};
// No request is sent without a vehicle.
if (_vehicle.length()>0) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow("Loading Data Please Wait",anywheresoftware.b4a.keywords.Common.True);
_jobop = new com.selvelin.mdt.trips.httpjob();
_jobop._initialize(processBA,"getTrips",rssreader.getObject());
// The endpoint is the TripUrl setting followed directly by the TripFileName setting.
_url = mostCurrent._statemanager._getsetting(processBA,"TripUrl")+mostCurrent._statemanager._getsetting(processBA,"TripFileName");
_jobop._poststring(_url,_postdata);
// The SOAP content type and the 60000 ms timeout are set on the request after _poststring has
// created it.
_jobop._getrequest().SetContentType("application/soap+xml; charset=utf-8");
_jobop._getrequest().setTimeout((int) (60*1000));
 };
return "";
}

/**
 * Forwards a received broadcast to this service by wrapping it in the b4a_internal_intent extra,
 * which handleStart unwraps.
 */
public static class rssreader_BR extends android.content.BroadcastReceiver {

    @Override
    public void onReceive(android.content.Context context, android.content.Intent intent) {
        android.content.Intent in = new android.content.Intent(context, rssreader.class);
        if (intent != null)
            in.putExtra("b4a_internal_intent", intent);
        context.startService(in);
    }

}
}
