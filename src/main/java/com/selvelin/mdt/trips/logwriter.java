/*
 * Posts a log record to a SOAP 1.2 web service when this Android service starts, then reads the
 * reply with a SAX parser. _service_start gathers the current date, vehicle and driver from
 * statemanager settings plus the _rdata text, wraps them in an insertLog envelope and posts it
 * through an HttpJob named PostLog. _jobdone receives the finished job and feeds the response to
 * _parser, whose element events arrive in _parser_startelement and _parser_endelement. The
 * lifecycle methods keep one process-wide BA in processBA, route broadcasts into the service, and
 * turn Android callbacks into the service_create, service_start and service_destroy events.
 */
package com.selvelin.mdt.trips;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

public class logwriter extends  android.app.Service{
	/**
	 * Lets a broadcast start this service. The received intent rides along as the
	 * b4a_internal_intent extra, which handleStart unwraps so Service_Start sees the broadcast
	 * rather than the wrapper. A null intent starts the service with no extra.
	 */
	public static class logwriter_BR extends android.content.BroadcastReceiver {

		@Override 
		public void onReceive(android.content.Context context, android.content.Intent intent) {
			android.content.Intent in = new android.content.Intent(context, logwriter.class);
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
			context.startService(in);
		}

	}
    /**
     * The running instance, set in onCreate and cleared in onDestroy; the static subs reach other
     * modules through it.
     */
    static logwriter mostCurrent;
	/**
	 * Shared for the life of the process. onCreate builds it only while it is null, so globals and
	 * the sub table are set up once.
	 */
	public static BA processBA;
    private ServiceHelper _service;
    public static Class<?> getObject() {
		return logwriter.class;
	}
	@Override
	public void onCreate() {
        super.onCreate();
        mostCurrent = this;
		// Runs only on the first create in a process; a later create after onDestroy reuses the
		// existing processBA and its globals.
		if (processBA == null) {
			processBA = new BA(this, null, null, "com.selvelin.mdt.trips", "com.selvelin.mdt.trips.logwriter");
			if (BA.isShellModeRuntimeCheck(processBA)) {
				processBA.raiseEvent2(null, true, "SHELL", false);
			}
			try {
				// Runs the main module's process-wide initializer by reflection. Any failure, such
				// as a missing class or method, is rethrown unchecked and aborts service creation.
				Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			// Fills processBA.htSubs with this class's subs, which handleStart looks up by name to
			// raise service_start.
			processBA.loadHtSubs(this.getClass());
			ServiceHelper.init();
		}
        _service = new ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "com.selvelin.mdt.trips.logwriter", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
        // Raises service_create now only when the starter helper allows it; otherwise
        // onStartCommand defers the create event together with the first start.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
			processBA.setActivityPaused(false);
			BA.LogInfo("** Service (logwriter) Create **");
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
			// Deferred path: the Runnable raises service_create before handling this start, so
			// create still comes first once the helper is ready.
			ServiceHelper.StarterHelper.waitForLayout = new Runnable() {
				public void run() {
					processBA.setActivityPaused(false);
					BA.LogInfo("** Service (logwriter) Create **");
					processBA.raiseEvent(null, "service_create");
					handleStart(intent);
				}
			};
		}
		processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// START_NOT_STICKY tells Android not to recreate the service after it is killed unless new
		// start intents are pending.
		return android.app.Service.START_NOT_STICKY;
    }
    public void onTaskRemoved(android.content.Intent rootIntent) {
       super.onTaskRemoved(rootIntent);
       
    }
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (logwriter) Start **");
    	// A null result means no Service_Start sub exists, so the start is only logged.
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		// A sub with a parameter receives an IntentWrapper holding the wrapped broadcast
    		// intent when the b4a_internal_intent extra is present, else the start intent itself.
    		// With a null intent, the wrapper is left without an object.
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
        BA.LogInfo("** Service (logwriter) Destroy **");
		// The destroy event runs while mostCurrent still refers to this instance.
		processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}

@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		// Returning null refuses binding, so clients reach this service by starting it.
		return null;
	}public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Shared SAX parser, created in _process_globals and initialized in _service_create. Parse with
 * the Parser prefix sends element events to _parser_startelement and _parser_endelement.
 */
public static anywheresoftware.b4a.objects.SaxParser  _parser = null;
/**
 * _rtype decides whether _parser_endelement copies the result into main's login flag; _rdata is
 * sent as errorMessage in each post. Both start empty.
 */
public static String  _rtype = "";
public static String  _rdata = "";
public static int  _tid = 0;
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
public com.selvelin.mdt.trips.rssreader _rssreader = null;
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
 * Handles the finished PostLog job. It logs the job's name and outcome, parses a successful
 * response, and logs the error message otherwise; the job is released after either branch.
 */
public static String  _jobdone(com.selvelin.mdt.trips.httpjob _job) throws Exception{
anywheresoftware.b4a.objects.streams.File.InputStreamWrapper _res = null;
 //BA.debugLineNum = 50;BA.debugLine="Sub JobDone(Job As HttpJob)";
 //BA.debugLineNum = 52;BA.debugLine="Log(\"JobName = \" & Job.JobName & \", Success = \" &";
anywheresoftware.b4a.keywords.Common.Log("JobName = "+_job._jobname+", Success = "+BA.ObjectToString(_job._success));
 //BA.debugLineNum = 54;BA.debugLine="If Job.Success Then";
if (_job._success) { 
 //BA.debugLineNum = 56;BA.debugLine="Dim res As InputStream = Job.GetInputStream";
_res = new anywheresoftware.b4a.objects.streams.File.InputStreamWrapper();
_res = _job._getinputstream();
 //BA.debugLineNum = 57;BA.debugLine="parser.Parse(res,\"Parser\")";
try {
// A malformed response is recorded with setLastException and swallowed, so the stream is still
// closed and the job still released.
_parser.Parse((java.io.InputStream)(_res.getObject()),"Parser");
 } 
       catch (Exception eParse) {
			processBA.setLastException(eParse); };
 //BA.debugLineNum = 58;BA.debugLine="res.Close";
_res.Close();
 }else {
 //BA.debugLineNum = 60;BA.debugLine="Log(\"Error: \" & Job.ErrorMessage)";
anywheresoftware.b4a.keywords.Common.Log("Error: "+_job._errormessage);
 };
 //BA.debugLineNum = 65;BA.debugLine="Job.Release";
_job._release();
 //BA.debugLineNum = 67;BA.debugLine="End Sub";
return "";
}
/**
 * Acts only on elements nested in insertMDTTRACKResponse. switchObjectToInt returns 0 for
 * insertMDTTRACKResult and -1 for any other name, which matches no case.
 */
public static String  _parser_endelement(String _uri,String _name,anywheresoftware.b4a.keywords.StringBuilderWrapper _text) throws Exception{
 //BA.debugLineNum = 88;BA.debugLine="Sub Parser_EndElement (Uri As String, Name As Strin";
 //BA.debugLineNum = 90;BA.debugLine="If parser.Parents.IndexOf(\"insertMDTTRACKResponse\")";
if (_parser.Parents.IndexOf((Object)("insertMDTTRACKResponse"))>-1) { 
 //BA.debugLineNum = 94;BA.debugLine="Select Name";
switch (BA.switchObjectToInt(_name,"insertMDTTRACKResult")) {
// When rtype is PUNCHIN, the result text is converted with ObjectToBoolean and stored in main's
// isloggedin flag; for any other rtype it is only logged.
case 0: {
 //BA.debugLineNum = 96;BA.debugLine="Log(\"MDTTRACK RESULT\" & Text.ToString)";
anywheresoftware.b4a.keywords.Common.Log("MDTTRACK RESULT"+_text.ToString());
 //BA.debugLineNum = 97;BA.debugLine="If rtype = \"PUNCHIN\" Then";
if ((_rtype).equals("PUNCHIN")) { 
 //BA.debugLineNum = 98;BA.debugLine="IsLoggedIn = Text.ToString";
mostCurrent._main._isloggedin = BA.ObjectToBoolean(_text.ToString());
 };
 break; }
}
;
 };
 //BA.debugLineNum = 104;BA.debugLine="End Sub";
return "";
}
/**
 * The start event takes no action, even for insertMDTTRACKResponse; all handling happens at
 * element end.
 */
public static String  _parser_startelement(String _uri,String _name,anywheresoftware.b4a.objects.SaxParser.AttributesWrapper _attributes) throws Exception{
 //BA.debugLineNum = 69;BA.debugLine="Sub Parser_StartElement (Uri As String, Name As Str";
 //BA.debugLineNum = 70;BA.debugLine="If Name = \"insertMDTTRACKResponse\" Then";
if ((_name).equals("insertMDTTRACKResponse")) { 
 };
 //BA.debugLineNum = 75;BA.debugLine="End Sub";
return "";
}
/**
 * Replaces the parser with a new, uninitialized one, so _service_create must run before any parse.
 */
public static String  _process_globals() throws Exception{
 //BA.debugLineNum = 11;BA.debugLine="Dim parser As SaxParser";
_parser = new anywheresoftware.b4a.objects.SaxParser();
 //BA.debugLineNum = 15;BA.debugLine="Private rtype As String";
_rtype = "";
 //BA.debugLineNum = 16;BA.debugLine="Private rdata As String";
_rdata = "";
 //BA.debugLineNum = 17;BA.debugLine="Private tid As Int";
_tid = 0;
 //BA.debugLineNum = 18;BA.debugLine="End Sub";
return "";
}
/**
 * Initializing against processBA must precede the Parse call in _jobdone.
 */
public static String  _service_create() throws Exception{
 //BA.debugLineNum = 20;BA.debugLine="Sub Service_Create";
 //BA.debugLineNum = 22;BA.debugLine="parser.Initialize";
_parser.Initialize(processBA);
 //BA.debugLineNum = 23;BA.debugLine="End Sub";
return "";
}
public static String  _service_destroy() throws Exception{
 //BA.debugLineNum = 25;BA.debugLine="Sub Service_Destroy";
 //BA.debugLineNum = 28;BA.debugLine="End Sub";
return "";
}
/**
 * Builds and sends one insertLog request per start. This sub only sends it; _jobdone handles the
 * finished job.
 */
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
anywheresoftware.b4a.objects.collections.Map _fields = null;
String _postdata = "";
com.selvelin.mdt.trips.httpjob _job = null;
 //BA.debugLineNum = 30;BA.debugLine="Sub Service_Start (StartingIntent As Intent)";
 //BA.debugLineNum = 33;BA.debugLine="Dim fields As Map";
_fields = new anywheresoftware.b4a.objects.collections.Map();
 //BA.debugLineNum = 34;BA.debugLine="fields.Initialize";
_fields.Initialize();
 //BA.debugLineNum = 35;BA.debugLine="fields.Put(\"logDate\", statemanager.getsetting(\"Curre";
_fields.Put((Object)("logDate"),(Object)(mostCurrent._statemanager._getsetting(processBA,"CurrentDate")));
 //BA.debugLineNum = 36;BA.debugLine="fields.Put(\"vid\", statemanager.getsetting(\"CurrentVe";
_fields.Put((Object)("vid"),(Object)(mostCurrent._statemanager._getsetting(processBA,"CurrentVehicle")));
 //BA.debugLineNum = 37;BA.debugLine="fields.Put(\"DriverID\", statemanager.getsetting(\"Curr";
_fields.Put((Object)("DriverID"),(Object)(mostCurrent._statemanager._getsetting(processBA,"CurrentDriverID")));
 //BA.debugLineNum = 38;BA.debugLine="fields.Put(\"errorMessage\" , rdata)";
_fields.Put((Object)("errorMessage"),(Object)(_rdata));
 //BA.debugLineNum = 51;BA.debugLine="Dim postData As String = \"<?xml version='1.0' enc";
_postdata = "<?xml version='1.0' encoding='utf-8'?>"+"<soap12:Envelope xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' xmlns:xsd='http://www.w3.org/2001/XMLSchema' xmlns:soap12='http://www.w3.org/2003/05/soap-envelope'>"+"<soap12:Body>"+"<insertLog  xmlns='"+mostCurrent._statemanager._getsetting(processBA,"TripUrl")+"'>";
 //BA.debugLineNum = 53;BA.debugLine="For x = 0 To fields.Size - 1";
{
final int step6 = 1;
// limit is Size - 1, so with the four entries x runs 0 to 3; an empty map would give -1 and add no
// elements.
final int limit6 = (int) (_fields.getSize()-1);
for (int _x = (int) (0) ; (step6 > 0 && _x <= limit6) || (step6 < 0 && _x >= limit6); _x = ((int)(0 + _x + step6)) ) {
 //BA.debugLineNum = 54;BA.debugLine="postData = postData &  \"<\" & fields.GetKeyAt(x) &";
 // values are escaped so they cannot break the SOAP markup
_postdata = _postdata+"<"+BA.ObjectToString(_fields.GetKeyAt(_x))+">"+BA.ObjectToString(_fields.GetValueAt(_x)).replace("&","&amp;").replace("<","&lt;").replace(">","&gt;")+"</"+BA.ObjectToString(_fields.GetKeyAt(_x))+">";
 }
};
 //BA.debugLineNum = 57;BA.debugLine="postData = postData & \"</insertLog></soap12:Body>";
_postdata = _postdata+"</insertLog></soap12:Body></soap12:Envelope>";
 //BA.debugLineNum = 58;BA.debugLine="postData = postData.Replace(\"'\",Chr(34))";
_postdata = _postdata.replace("'",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (34))));
 //BA.debugLine="Dim job As HttpJob";
_job = new com.selvelin.mdt.trips.httpjob();
 //BA.debugLineNum = 59;BA.debugLine="job.Initialize(\"PostLog\", Me)";
_job._initialize(processBA,"PostLog",logwriter.getObject());
 //BA.debugLineNum = 60;BA.debugLine="job.PostString(statemanager.getsetting(\"TripUrl";
_job._poststring(mostCurrent._statemanager._getsetting(processBA,"TripUrl")+mostCurrent._statemanager._getsetting(processBA,"TripFileName2"),_postdata);
 //BA.debugLineNum = 61;BA.debugLine="job.GetRequest.SetContentType(\"application/soap";
_job._getrequest().SetContentType("application/soap+xml; charset=utf-8");
 //BA.debugLineNum = 62;BA.debugLine="job.GetRequest.Timeout = 20000";
_job._getrequest().setTimeout((int) (20000));
 //BA.debugLineNum = 63;BA.debugLine="End Sub";
return "";
}
}
