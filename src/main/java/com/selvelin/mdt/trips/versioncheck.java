/*
 * An Android service that, on each start, builds a SOAP 1.2 getMdtVersion envelope carrying the
 * CompanyID setting and posts it through an httpjob. When the job finishes, _jobdone feeds the
 * response to a SAX parser, whose end-element callback stores the AppVersion text and calls main.
 * onCreate builds the process-wide BA once, and start requests reach _service_start through
 * handleStart, either at once or deferred until the starter is ready. The parser, the last version
 * read, processBA and mostCurrent are static state shared by these steps. _process_globals must
 * create the parser before _service_create initializes it, and that must happen before a response
 * is parsed.
 */
package com.selvelin.mdt.trips;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.SaxParser;
import anywheresoftware.b4a.objects.ServiceHelper;

/**
 * Service that posts a SOAP version query and passes the AppVersion it returns to getnewversion in
 * main, which compares it with the stored AppCurrentVersion.
 */
public class versioncheck extends  android.app.Service{
	/**
	 * Starts the service for each broadcast, carrying the received intent as the
	 * b4a_internal_intent extra, which handleStart unwraps.
	 */
	public static class versioncheck_BR extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(android.content.Context context, android.content.Intent intent) {
            android.content.Intent in = new android.content.Intent(context, versioncheck.class);
            if (intent != null)
                in.putExtra("b4a_internal_intent", intent);
            context.startService(in);
		}

	}
    /**
     * This is set in onCreate and cleared in onDestroy, and the static methods reach _main and
     * _statemanager through it.
     */
    static versioncheck mostCurrent;
	/**
	 * This is created only by the first onCreate in the process and is kept across later
	 * instances.
	 */
	public static BA processBA;
    private ServiceHelper _service;
     public static SaxParser _parser = null;
/**
 * This holds the text of the last AppVersion element parsed. It is empty until a response contains
 * one.
 */
public static String _dbversion = "";
public anywheresoftware.b4a.keywords.Common __c = null;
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
public com.selvelin.mdt.trips.savedmessages _savedmessages = null;
public com.selvelin.mdt.trips.pmsavedtrips _pmsavedtrips = null;
public com.selvelin.mdt.trips.tripdata2 _tripdata2 = null;
public com.selvelin.mdt.trips.nextday _nextday = null;
public com.selvelin.mdt.trips.arriveactivity _arriveactivity = null;

/**
 * The returned class is handed to httpjob as the module that owns the job.
 */
public static Class<?> getObject() {
		return versioncheck.class;
	}
	@Override
	public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        if (processBA == null) {
		    processBA = new BA(this, null, null, "com.selvelin.mdt.trips", "com.selvelin.mdt.trips.versioncheck");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
            try {
                // main's initializeProcessGlobals is found by name at run time, and any failure
                // aborts onCreate as a RuntimeException.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // This fills htSubs, which handleStart searches for service_start.
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        if (BA.isShellModeRuntimeCheck(processBA)) {
            processBA.raiseEvent2(null, true, "CREATE", true, "com.selvelin.mdt.trips.versioncheck", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
        }
		// If the starter is not ready yet, service_create is not raised here and runs later from
		// the waitForLayout runnable.
		if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
			processBA.setActivityPaused(false);
                BA.LogInfo("** Service (versioncheck) Create **");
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
    	// When the start is deferred, the runnable raises service_create before handleStart, so
    	// the parser is initialized before any start work.
    	if (ServiceHelper.StarterHelper.onStartCommand(processBA)) {
			handleStart(intent);
        }
        else {
			ServiceHelper.StarterHelper.waitForLayout = new Runnable() {
				public void run() {
                    processBA.setActivityPaused(false);
                        BA.LogInfo("** Service (versioncheck) Create **");
                        processBA.raiseEvent(null, "service_create");
					handleStart(intent);
				}
			};
        }
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// Android will not recreate this service on its own after killing it.
		return android.app.Service.START_NOT_STICKY;
    }
    @Override
    public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (versioncheck) Start **");
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		// If service_start takes a parameter, it gets an intent wrapper. The original
    		// broadcast intent is preferred over the start intent, and a null intent leaves the
    		// wrapper empty.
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
        BA.LogInfo("** Service (versioncheck) Destroy **");
		// The service_destroy event fires before mostCurrent and the service link are cleared, so
		// handlers can still use them.
		processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}

@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		return null;
	}
/**
 * On success, the response stream goes through the shared parser and the stream is closed. On
 * failure, only the error is logged, when main's debugger flag is set. The job is released in both
 * cases.
 */
public static String _jobdone(com.selvelin.mdt.trips.httpjob _job) throws Exception{
anywheresoftware.b4a.objects.streams.File.InputStreamWrapper _in = null;
_in = new anywheresoftware.b4a.objects.streams.File.InputStreamWrapper();
if (mostCurrent._main._debugger) { 
anywheresoftware.b4a.keywords.Common.Log("JobName = "+_job._jobname +", Success = "+BA.ObjectToString(_job._success));};
if (_job._success) { 
_in = _job._getinputstream();
// The "Parser" event prefix routes the SAX end-element callbacks to _parser_endelement.
_parser.Parse(_in.getObject(),"Parser");
_in.Close();
 }else {
if (mostCurrent._main._debugger) { 
anywheresoftware.b4a.keywords.Common.Log("Error: "+_job._errormessage);};
 };
_job._release();
return "";
}
public static String _parser_endelement(String _uri,String _name,anywheresoftware.b4a.keywords.StringBuilderWrapper _text) throws Exception{
// Other elements are ignored. Each AppVersion element overwrites _dbversion and triggers its own
// getnewversion call.
if (_name.equals("AppVersion")) { 
_dbversion = _text.ToString();
// main compares the versions: it fetches a different one or says the current one is installed
anywheresoftware.b4a.keywords.Common.CallSubNew(versioncheck.processBA,(Object)(mostCurrent._main.getObject()),"getnewversion");
 };
return "";
}
/**
 * Replaces the shared parser with a new, uninitialized one and clears the stored version.
 */
public static String  _process_globals() throws Exception{
_parser = new anywheresoftware.b4a.objects.SaxParser();
_dbversion = "";
return "";
}
public static String  _service_create() throws Exception{
// This initialization must happen before _jobdone parses a response.
_parser.Initialize(processBA);
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
anywheresoftware.b4a.objects.collections.Map _args = null;
String _postdata = "";
com.selvelin.mdt.trips.httpjob _job = null;
_args = new anywheresoftware.b4a.objects.collections.Map();
_args.Initialize();
// Only CompanyID is put in the map, so the loop below writes a single element.
_args.Put((Object)("CompanyID"),(Object)(mostCurrent._statemanager._getsetting(processBA,"CompanyID")));
// The getMdtVersion element's namespace is the TripUrl setting itself.
_postdata = "<?xml version='1.0' encoding='utf-8'?><soap12:Envelope xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' xmlns:xsd='http://www.w3.org/2001/XMLSchema' xmlns:soap12='http://www.w3.org/2003/05/soap-envelope'><soap12:Body><getMdtVersion  xmlns='"+mostCurrent._statemanager._getsetting(processBA,"TripUrl")+"'>";
// one element per request argument
{
final int step4 = 1;
// The loop runs from 0 to size − 1, so an empty map adds nothing. A CompanyID of 42 yields
// <CompanyID>42</CompanyID>.
final int limit4 = (int) (_args.getSize()-1);
for (int _i = (int) (0) ; (step4 > 0 && _i <= limit4) || (step4 < 0 && _i >= limit4); _i = ((int)(0 + _i + step4)) ) {
_postdata = _postdata+"<"+BA.ObjectToString(_args.GetKeyAt(_i))+">"+BA.ObjectToString(_args.GetValueAt(_i))+"</"+BA.ObjectToString(_args.GetKeyAt(_i))+">";
 }
};
_postdata = _postdata+"</getMdtVersion></soap12:Body></soap12:Envelope>";
// swap single quotes for double quotes in the whole envelope
_postdata = _postdata.replace("'",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (34))));
if (mostCurrent._main._debugger) { 
anywheresoftware.b4a.keywords.Common.Log("XML MdtVersionCheck: "+_postdata);};
_job = new com.selvelin.mdt.trips.httpjob();
// The job is named PostVersion and registered with this module's class.
_job._initialize(processBA,"PostVersion",getObject());
// The URL is TripUrl directly followed by TripFileName2, with no separator added between them.
_job._poststring(mostCurrent._statemanager._getsetting(processBA,"TripUrl")+mostCurrent._statemanager._getsetting(processBA,"TripFileName2"),_postdata);
_job._getrequest().SetContentType("application/soap+xml; charset=utf-8");
// The timeout is 60000 milliseconds, or 60 seconds.
_job._getrequest().setTimeout((int) (60000));
return "";
}
}
