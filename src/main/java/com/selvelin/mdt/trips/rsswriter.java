/*
 * An Android service that sends one SOAP insertMDTTRACK request each time it is started, using
 * CompanyID from the settings plus the static fields _vid, _rtype and _rdata. The send address is
 * the TripUrl and TripFileName2 settings joined together. onCreate builds the shared process BA
 * once per process and raises service_create. onStartCommand then raises service_start, or holds
 * it in a runnable until the starter service is ready. The HTTP job calls back into _jobdone,
 * which passes the response to the SAX parser. The parser's end-element handler updates main's
 * logged-in flag for punch-in requests. Callers must set the static fields before starting the
 * service, because _service_start reads them.
 */
package com.selvelin.mdt.trips;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

public class rsswriter extends android.app.Service {
	/**
	 * Wraps the intent that reached the receiver in the "b4a_internal_intent" extra, so
	 * handleStart can hand the original intent to service_start instead of the service's own start
	 * intent.
	 */
	public static class rsswriter_BR extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(android.content.Context context, android.content.Intent intent) {
			android.content.Intent in = new android.content.Intent(context, rsswriter.class);
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
			context.startService(in);
		}

	}
    /**
     * Holds the running instance from onCreate until onDestroy clears it. The static handlers
     * reach other modules through it.
     */
    static rsswriter mostCurrent;
	public static BA processBA;
    private ServiceHelper _service;
    public static Class<?> getObject() {
		return rsswriter.class;
	}
	@Override
	public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        // The process BA is built only on the first create in a process. Later creates reuse it
        // and skip global initialisation and sub loading.
        if (processBA == null) {
		processBA = new BA(this, null, null, "com.selvelin.mdt.trips", "com.selvelin.mdt.trips.rsswriter");
		if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "SHELL", false);
		}
		
        try {
            // Runs main's process-global initialisation by reflection. Any failure is rethrown
            // unchecked, so creation stops instead of continuing with uninitialised globals.
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[])null);
        } catch (Exception e) {
			throw new RuntimeException(e);
		}
		// Fills htSubs, the table that handleStart searches for a "service_start" method.
		processBA.loadHtSubs(this.getClass());
        ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "com.selvelin.mdt.trips.rsswriter", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
        // When the starter helper declines here, service_create is not raised now. The runnable
        // set up in onStartCommand raises it later instead.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("** Service (rsswriter) Create **");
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
    	// If the starter is not ready, a runnable that raises create and then start is stored in a
    	// static field. A later start before it runs replaces it, so only the last intent is
    	// handled.
    	if (ServiceHelper.StarterHelper.onStartCommand(processBA)) {
			handleStart(intent);
        } else {
			// Run the create and start events once the starter service is ready.
			ServiceHelper.StarterHelper.waitForLayout = new Runnable() {
				public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (rsswriter) Create **");
                    processBA.raiseEvent(null, "service_create");
					handleStart(intent);
				}
			};
        }
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// START_NOT_STICKY tells Android not to recreate the service with a null intent after it
		// is killed.
		return android.app.Service.START_NOT_STICKY;
    }
    @Override
    public void onTaskRemoved(android.content.Intent rootIntent) {
    	super.onTaskRemoved(rootIntent);
    }
    /**
     * Picks the event signature at run time. A service_start with parameters gets an IntentWrapper
     * holding the unwrapped broadcast intent, or else the start intent. A null intent leaves the
     * wrapper without an object.
     */
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (rsswriter) Start **");
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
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
			BA.LogInfo("** Service (rsswriter) Destroy **");
		    // service_destroy is raised while processBA.service and mostCurrent are still set, so
		    // the handler can still use them.
		    processBA.raiseEvent(null, "service_destroy");
            processBA.service = null;
		    mostCurrent = null;
            processBA.setActivityPaused(true);
            processBA.runHook("ondestroy", this, null);
	}

@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		return null;
	}public anywheresoftware.b4a.keywords.Common __c = null;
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
public versioncheck _versioncheck = null;
public savedmessages _savedmessages = null;
public pmsavedtrips _pmsavedtrips = null;
public tripdata2 _tripdata2 = null;
public nextday _nextday = null;
public arriveactivity _arriveactivity = null;
public static anywheresoftware.b4a.objects.SaxParser _parser = null;
public static String _vid = "";
public static String _rtype = "";
public static String _rdata = "";
public static String _jobid = "";
/**
 * Result callback for the job created in _service_start. A parse error is stored as the process's
 * last exception instead of being thrown, so the stream is still closed. The job is released on
 * both success and failure.
 */
public static String  _jobdone(httpjob _job) throws Exception{
anywheresoftware.b4a.objects.streams.File.InputStreamWrapper _in = null;
_in = new anywheresoftware.b4a.objects.streams.File.InputStreamWrapper();
if (mostCurrent._main._debugger) {
anywheresoftware.b4a.keywords.Common.Log("JobName = "+_job._jobname+", Success = "+BA.ObjectToString(_job._success));};
if (_job._success) { 
// Feed the SOAP response to the parser events below.
_in = _job._getinputstream();
try {
_parser.Parse((java.io.InputStream)(_in.getObject()),"Parser");
 } 
       catch (Exception eParse) {
			processBA.setLastException(eParse); };
_in.Close();
 }else {
if (mostCurrent._main._debugger) {
anywheresoftware.b4a.keywords.Common.Log("Error rss Writer: "+_job._errormessage);};
 };
_job._release();
return "";
}
public static String  _parser_endelement(String _uri,String _name,anywheresoftware.b4a.keywords.StringBuilderWrapper _text) throws Exception{
// Acts only while the element being closed lies inside one of the two response elements. Elsewhere
// it ignores every element, even one named insertMDTTRACKResult.
if (_parser.Parents.IndexOf((Object)("insertDvirResponse"))>-1 || _parser.Parents.IndexOf((Object)("insertMDTTRACKResponse"))>-1) { 
switch (BA.switchObjectToInt(_name,"insertMDTTRACKResult")) {
case 0: {
// A punch-in result tells whether the driver is logged in.
if ((_rtype).equals("PUNCHIN")) {
// The element text is converted to a boolean. Other request types leave the login flag alone.
mostCurrent._main._isloggedin = BA.ObjectToBoolean(_text.ToString());
 };
 break; }
}
;
 };
return "";
}
public static String  _parser_startelement(String _uri,String _name,anywheresoftware.b4a.objects.SaxParser.AttributesWrapper _attributes) throws Exception{
// Recognises the response element but takes no action.
switch (BA.switchObjectToInt(_name,"insertMDTTRACKResponse")) {
case 0: {
 break; }
}
;
return "";
}
public static String  _process_globals() throws Exception{
// Only creates the parser here. It is initialised later in _service_create, so parsing needs
// service_create to have run first.
_parser = new anywheresoftware.b4a.objects.SaxParser();
_vid = "";
_rtype = "";
_rdata = "";
_jobid = "";
return "";
}
public static String  _service_create() throws Exception{
_parser.Initialize(processBA);
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
String _postdata = "";
anywheresoftware.b4a.objects.collections.Map _params = null;
int _x = 0;
httpjob _job = null;
_postdata = "";
_params = new anywheresoftware.b4a.objects.collections.Map();
_params.Initialize();
// Keys go into the envelope in the order they are put here, giving CompanyID, Vid, rType, rData.
_params.Put((Object)("CompanyID"),(Object)(mostCurrent._statemanager._getsetting(processBA,"CompanyID")));
_params.Put((Object)("Vid"),(Object)(_vid));
_params.Put((Object)("rType"),(Object)(_rtype));
_params.Put((Object)("rData"),(Object)(_rdata));
// Build the SOAP 1.2 envelope with one element per map entry.
_postdata = "<?xml version='1.0' encoding='utf-8'?><soap12:Envelope xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' xmlns:xsd='http://www.w3.org/2001/XMLSchema' xmlns:soap12='http://www.w3.org/2003/05/soap-envelope'><soap12:Body><insertMDTTRACK  xmlns='"+mostCurrent._statemanager._getsetting(processBA,"TripUrl")+"'>";
{
final int step19 = 1;
// With the four entries above, the limit is 3, so x runs from 0 to 3. For example, rType PUNCHIN
// gives <rType>PUNCHIN</rType>.
final int limit19 = (int) (_params.getSize()-1);
_x = (int) (0) ;
for (;_x <= limit19 ;_x = _x + step19 ) {
_postdata = _postdata+"<"+BA.ObjectToString(_params.GetKeyAt(_x))+">"+savedmessages.escapeXmlText(BA.ObjectToString(_params.GetValueAt(_x)))+"</"+BA.ObjectToString(_params.GetKeyAt(_x))+">";
 }
};
_postdata = _postdata+"</insertMDTTRACK></soap12:Body></soap12:Envelope>";
// Swap single quotes for double quotes.
_postdata = _postdata.replace("'",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (34))));
if (mostCurrent._main._debugger) {
anywheresoftware.b4a.keywords.Common.Log("XML rssWrite: "+_postdata);};
_job = new httpjob();
// Passing this service as the target sends the finished job back to _jobdone here. _jobid only
// varies the job name.
_job._initialize(processBA,"Postrss"+_jobid,rsswriter.getObject());
_job._poststring(mostCurrent._statemanager._getsetting(processBA,"TripUrl")+mostCurrent._statemanager._getsetting(processBA,"TripFileName2"),_postdata);
_job._getrequest().SetContentType("application/soap+xml; charset=utf-8");
// Sets the timeout on the request built by _poststring to 60000 ms.
_job._getrequest().setTimeout((int) (60000));
return "";
}
}
