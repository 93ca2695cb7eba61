/*
 * Android service that fetches the next day's trips for the current vehicle and stores them in the
 * local database. Each start reads the vehicle, driver, PIN, company and date from statemanager
 * settings, wraps them in a SOAP 1.2 GetVehicleTrips envelope and posts it as an httpjob. When the
 * job finishes, _jobdone feeds the reply to a SAX parser whose element events fill one map per
 * MDTTRIPSClass record. The collected maps then replace the mdtTrips rows for that date, or, if
 * the reply says unauthorized, the rows are deleted and main is told. The list, record map, parser
 * and authorization flag are static and shared across starts and replies.
 */
package com.selvelin.mdt.trips;

import android.app.Service;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

public class pmreader extends Service {
	/**
	 * Forwards any broadcast it receives to pmreader, carrying the original intent in the
	 * "b4a_internal_intent" extra so handleStart can unwrap it.
	 */
	public static class pmreader_BR extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(android.content.Context context, android.content.Intent intent) {
			android.content.Intent in = new android.content.Intent(context, pmreader.class);
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
			context.startService(in);
		}

	}
    static pmreader mostCurrent;
	public static BA processBA;
    private ServiceHelper _service;
    public static Class<?> getObject() {
		return pmreader.class;
	}
	@Override
	public void onCreate() {
		super.onCreate();
        mostCurrent = this; 
        // processBA is static, so only the first creation in a process builds it, loads the
        // handler table and runs main's initializeProcessGlobals; later creations reuse it.
        if (processBA == null) {
		    processBA = new BA(this, null, null, "com.selvelin.mdt.trips", "com.selvelin.mdt.trips.pmreader");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);		    
            }
            try {
                // Any reflection failure becomes a RuntimeException and aborts service creation.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            
            // Fills processBA.htSubs with this class's subs, which handleStart looks up by name
            // such as "service_start".
            processBA.loadHtSubs(this.getClass());
	        ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "com.selvelin.mdt.trips.pmreader", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
        // If this returns false, service_create is not raised here; onStartCommand then queues it
        // inside waitForLayout together with the start.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
            processBA.setActivityPaused(false);
		    BA.LogInfo("** Service (pmreader) Create **");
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
    	if (ServiceHelper.StarterHelper.onStartCommand(processBA)) {
    		handleStart(intent);
    	}
    	else {
            // The deferred runnable raises service_create before handleStart, so the create
            // handler still runs ahead of the start handler.
            ServiceHelper.StarterHelper.waitForLayout = new Runnable() {
				@Override
				public void run() {
                    processBA.setActivityPaused(false);
			        BA.LogInfo("** Service (pmreader) Create **");
			        processBA.raiseEvent(null, "service_create");
                    handleStart(intent);
				}
			};
    	}
		processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// The system does not restart the service after killing it; a later run depends on
		// StartServiceAt in _service_start.
		return android.app.Service.START_NOT_STICKY;
    }
    @Override
    public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (pmreader) Start **");
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		// A service_start sub that takes a parameter gets an IntentWrapper, left without an
    		// intent when the intent is null; an intent relayed by pmreader_BR is unwrapped to the
    		// original broadcast.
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
        BA.LogInfo("** Service (pmreader) Destroy **");
		// The destroy event is raised before processBA.service and mostCurrent are cleared, so its
		// handler still sees the live service.
		processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}

@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		return null;
	}public static anywheresoftware.b4a.objects.SaxParser _parser = null;
/**
 * When true, each start schedules another start 180 seconds later.
 */
public static boolean _shouldschedulenexttask = false;
/**
 * Collects one map per MDTTRIPSClass record of the current reply; cleared after each reply is
 * handled.
 */
public static anywheresoftware.b4a.objects.collections.List _listofmaps = null;
/**
 * The record being filled, shared by Parser_StartElement and Parser_EndElement.
 */
public static anywheresoftware.b4a.objects.collections.Map _dbmap = null;
public static String _lastseenpmid = "";
/**
 * Set by each Authorized element, so the last one in a reply decides the outcome of the whole
 * reply.
 */
public static boolean _authorized = false;
public static boolean _debugger = false;
public anywheresoftware.b4a.keywords.Common __c = null;
public main _main = null;
public noshowactivity _noshowactivity = null;
public starter _starter = null;
public login _login = null;
public igps _igps = null;
public gpswriter _gpswriter = null;
public getloc _getloc = null;
public downloadapp _downloadapp = null;
public pretrip _pretrip = null;
public statemanager _statemanager = null;
public logwriter _logwriter = null;
public rssreader _rssreader = null;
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
/**
 * Runs when the "getTrips" job completes; on success it parses the reply, then writes or deletes
 * rows, and on every path it releases the job.
 */
public static String _jobdone(httpjob _job) throws Exception{
anywheresoftware.b4a.objects.streams.File.InputStreamWrapper _istw = null;
 if (pmreader._debugger) 
       {anywheresoftware.b4a.keywords.Common.Log("JobName = "+_job._jobname /*String*/ +", Success = "+BA.ObjectToString(_job._success /*boolean*/ ));};
if (_job._success /*boolean*/ ) { 
_istw = new anywheresoftware.b4a.objects.streams.File.InputStreamWrapper();
_istw = _job._getinputstream /*anywheresoftware.b4a.objects.streams.File.InputStreamWrapper*/ ();
_lastseenpmid = mostCurrent._pmsavedtrips._getlatestpmid /*String*/ (processBA);
// The parser raises Parser_StartElement and Parser_EndElement for each element, filling
// _listofmaps, which the code reads right after this call.
try {
_parser.Parse((java.io.InputStream)(_istw.getObject()),"Parser");
 } 
       catch (Exception eParse) {
			// The exception is recorded, not rethrown, so the stream is still closed and the job
			// still released.
			processBA.setLastException(eParse);
// A reply that breaks off keeps none of the records read before the break.
_listofmaps.Clear(); };
_istw.Close();
// With no records, for example an empty or failed parse, the table and the Authorized setting are
// left untouched.
if (_listofmaps.getSize()>0) { 
// Stores the flag as its string form, "true" or "false".
mostCurrent._statemanager._setsetting /*String*/ (processBA,"Authorized",BA.ObjectToString(_authorized));
mostCurrent._statemanager._savesettings /*String*/ (processBA);
if (_authorized==anywheresoftware.b4a.keywords.Common.False) { 
// Both branches first call deleterecords on mdtTrips with main's tomorrow date; the unauthorized
// branch inserts nothing and calls main's unauthorized sub instead.
mostCurrent._dbutils._deleterecords /*String*/ (processBA,mostCurrent._dbconnect._dbsql /*anywheresoftware.b4a.sql.SQL*/ ,"mdtTrips",mostCurrent._main._tommorrowsdate /*String*/ );
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,(Object)(mostCurrent._main.getObject()),"unauthorized");
 }else {
mostCurrent._dbutils._deleterecords /*String*/ (processBA,mostCurrent._dbconnect._dbsql /*anywheresoftware.b4a.sql.SQL*/ ,"mdtTrips",mostCurrent._main._tommorrowsdate /*String*/ );
// Inserts every collected map, then asks nextday to refresh its trip list through UpdatePMTrips.
mostCurrent._dbutils._insertmaps /*String*/ (processBA,mostCurrent._dbconnect._dbsql /*anywheresoftware.b4a.sql.SQL*/ ,"mdtTrips",_listofmaps);
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,(Object)(mostCurrent._nextday.getObject()),"UpdatePMTrips");
 };
_listofmaps.Clear();
 };
 }else {
if (_debugger) { 
anywheresoftware.b4a.keywords.Common.Log("Error: "+_job._errormessage /*String*/ );
 };
 };
// Reached on success and failure alike.
_job._release /*String*/ ();
return "";
}
/**
 * Copies the text of each field element inside an MDTTRIPSClass record into _dbmap, and on the
 * record's closing tag appends the map to _listofmaps.
 */
public static String  _parser_endelement(String _uri,String _name,anywheresoftware.b4a.keywords.StringBuilderWrapper _text) throws Exception{
// Only elements with MDTTRIPSClass among their open ancestors are captured.
if (_parser.Parents.IndexOf((Object)("MDTTRIPSClass"))>-1) { 
// Returns the index of the matching name, or -1 for an unlisted element, which matches no case and
// is ignored; most keys repeat the element name.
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
// The element arrivallocation is stored under the key ArrivalLocation.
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
// An empty Phone element, such as <Phone/>, is stored as "N/A" instead of an empty string.
if (_text.getLength()==0) { 
_dbmap.Put((Object)("Phone"),(Object)("N/A"));
 }else {
_dbmap.Put((Object)("Phone"),(Object)(_text.ToString()));
 };
 break; }
case 19: {
// An empty Lat is stored as "0"; Longitude gets no such default.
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
// Any text containing "False" counts as unauthorized; anything else, including empty text, sets
// the flag true.
case 26: {
// An unauthorized response discards the current record
if (_text.ToString().contains("False")) { 
_dbmap.Clear();
_authorized = anywheresoftware.b4a.keywords.Common.False;
 }else {
_authorized = anywheresoftware.b4a.keywords.Common.True;
 };
 break; }
}
;
 };
if (_name.equals("MDTTRIPSClass")) { 
// The next record's map is started by Parser_StartElement calling Initialize on _dbmap.
_listofmaps.Add((Object)(_dbmap.getObject()));
 };
return "";
}
public static String  _parser_startelement(String _uri,String _name,anywheresoftware.b4a.objects.SaxParser.AttributesWrapper _attributes) throws Exception{
if (_name.equals("MDTTRIPSClass")) { 
_dbmap.Initialize();};
return "";
}
/**
 * Sets every static of this service to its default: empty collections, flags false, no PM id.
 */
public static String  _process_globals() throws Exception{
_parser = new anywheresoftware.b4a.objects.SaxParser();
_shouldschedulenexttask = false;
_listofmaps = new anywheresoftware.b4a.objects.collections.List();
_dbmap = new anywheresoftware.b4a.objects.collections.Map();
_lastseenpmid = "";
_authorized = anywheresoftware.b4a.keywords.Common.False;
_debugger = anywheresoftware.b4a.keywords.Common.False;
return "";
}
/**
 * Binding the parser to processBA routes its "Parser" events to this service's subs; the database
 * is opened here if needed so _jobdone can write to it.
 */
public static String  _service_create() throws Exception{
_listofmaps.Initialize();
_parser.Initialize(processBA);
if (mostCurrent._dbconnect._dbsql /*anywheresoftware.b4a.sql.SQL*/ .IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._dbconnect._initdbsql /*String*/ (processBA);
 };
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}

/**
 * Builds the trip request from saved settings and posts it; the reply is handled later in
 * _jobdone.
 */
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
String _carid = "";
String _drivernum = "";
String _pin = "";
String _comid = "";
anywheresoftware.b4a.objects.collections.Map _mymap = null;
String _xmldata = "";
httpjob _job = null;
String _newxmldata = "";
_carid = mostCurrent._statemanager._getsetting /*String*/ (processBA,"CurrentVehicle");
_drivernum = mostCurrent._statemanager._getsetting /*String*/ (processBA,"CurrentDriverID");
mostCurrent._statemanager._getsetting /*String*/ (processBA,"CurrentDate");
_pin = mostCurrent._statemanager._getsetting /*String*/ (processBA,"PinNumber");
_comid = mostCurrent._statemanager._getsetting /*String*/ (processBA,"CompanyID");
if (_shouldschedulenexttask==anywheresoftware.b4a.keywords.Common.True) { 
// The next start is due at now plus 180 × TicksPerSecond, that is 180,000 ms, and the last
// argument passes False for the during-sleep flag.
anywheresoftware.b4a.keywords.Common.StartServiceAt(processBA,(Object)(""),anywheresoftware.b4a.keywords.Common.DateTime.getNow()+180*anywheresoftware.b4a.keywords.Common.DateTime.TicksPerSecond,anywheresoftware.b4a.keywords.Common.False);
 };
_mymap = new anywheresoftware.b4a.objects.collections.Map();
_mymap.Initialize();
_mymap.Put((Object)("CompanyID"),(Object)(_comid));
_mymap.Put((Object)("Vehicle"),(Object)(_carid));
// The trip date sent is the TommorrowsDate setting, under the key "Tripdate".
_mymap.Put((Object)("Tripdate"),(Object)(mostCurrent._statemanager._getsetting /*String*/ (processBA,"TommorrowsDate")));
_mymap.Put((Object)("DriverID"),(Object)(_drivernum));
_mymap.Put((Object)("pass"),(Object)(_pin));
// The GetVehicleTrips namespace is the TripUrl setting.
_xmldata = "<?xml version='1.0' encoding='utf-8'?><soap12:Envelope xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' xmlns:xsd='http://www.w3.org/2001/XMLSchema' xmlns:soap12='http://www.w3.org/2003/05/soap-envelope'><soap12:Body><GetVehicleTrips  xmlns='"+mostCurrent._statemanager._getsetting /*String*/ (processBA,"TripUrl")+"'>";
{
final int step56 = 1;
// Iterates indexes 0 to size-1; the five entries give five child elements such as
// <Vehicle>value</Vehicle>, in insertion order.
final int limit56 = (int) (_mymap.getSize()-1);
for (int _i = (int) (0); (step56 > 0 && _i <= limit56) || (step56 < 0 && _i >= limit56); _i = ((int)(0 + _i + step56))) {
_xmldata = _xmldata+"<"+BA.ObjectToString(_mymap.GetKeyAt(_i))+">"+BA.ObjectToString(_mymap.GetValueAt(_i))+"</"+BA.ObjectToString(_mymap.GetKeyAt(_i))+">";
 }
};
_xmldata = _xmldata+"</GetVehicleTrips></soap12:Body></soap12:Envelope>";
// The envelope is written with single quotes; the service expects double quotes
_newxmldata = _xmldata.replace("'",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (34))));
if (_debugger) { 
String _logdata = _newxmldata;
// The PIN is masked only in the logged copy, and an empty PIN is skipped because replacing an
// empty string would insert the mask between every character.
if (_pin != null && _pin.length() > 0) {
_logdata = _logdata.replace(_pin, "****");
}
anywheresoftware.b4a.keywords.Common.Log("Reading Trips: "+_logdata);
 };
// Nothing is sent when main has no current vehicle, so _jobdone does not run for this start.
if (mostCurrent._main._currentvehicle /*String*/ .length()>0) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow("Loading Data Please Wait",anywheresoftware.b4a.keywords.Common.True);
_job = new httpjob();
// The job name "getTrips" and the pmreader target make the job's completion reach _jobdone here.
_job._initialize /*String*/ (processBA,"getTrips",pmreader.getObject());
// The URL is TripUrl followed directly by TripFileName, with no separator added.
_job._poststring /*String*/ (mostCurrent._statemanager._getsetting /*String*/ (processBA,"TripUrl")+mostCurrent._statemanager._getsetting /*String*/ (processBA,"TripFileName"),_newxmldata);
_job._getrequest ().SetContentType("application/soap+xml; charset=utf-8");
// Timeout of 60,000 ms, or 60 seconds.
_job._getrequest ().setTimeout((int) (60000));
 };
return "";
}
}
