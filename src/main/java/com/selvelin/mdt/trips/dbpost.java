/*
 * Runs as an Android service that sends queued XML to a server, one job per start. Each start
 * schedules the next one ten seconds ahead and reads the Jobs row with the lowest JobID where
 * posted = '0'. If a current vehicle is set and that row holds XML, it posts the XML over HTTP as
 * an httpjob named after the row's JobID. The finished job comes back to _jobdone, which deletes
 * the row on success and only logs on failure, so a failed row is read again by a later start. The
 * database connection is the one shared through dbconnect, and _service_create opens it if it is
 * not open yet.
 */
package com.selvelin.mdt.trips;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.SaxParser;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.sql.SQL;

public class dbpost extends  android.app.Service{
	/**
	 * Turns any broadcast aimed at this receiver into a start of the service. The received intent
	 * is wrapped in the "b4a_internal_intent" extra so handleStart can pass the original intent to
	 * service_start.
	 */
	public static class dbpost_BR extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(android.content.Context context, android.content.Intent intent) {
			android.content.Intent in = new android.content.Intent(context, dbpost.class);
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
			context.startService(in);
		}

	}
    static dbpost mostCurrent;
	public static BA processBA;
    private ServiceHelper _service;
	@Override
	public void onCreate() {
		super.onCreate();
		mostCurrent = this;
        // processBA is static, so this block runs only on the first create in a process. It loads
        // the process globals by calling main's initializeProcessGlobals through reflection, and
        // any failure becomes a RuntimeException that stops the create.
        if (processBA == null) {
		    processBA = new BA(this, null, null, "com.selvelin.mdt.trips", "com.selvelin.mdt.trips.dbpost");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
		    try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            processBA.loadHtSubs(this.getClass());
	        ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        if (BA.isShellModeRuntimeCheck(processBA)) {
            processBA.raiseEvent2(null, true, "CREATE", true, "com.selvelin.mdt.trips.dbpost", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
        // When the starter service is not ready, service_create is not raised here; the Runnable
        // set in onStartCommand raises it later, just before the deferred start.
        if (!false && ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false) == false) {
				
		}
		else {
            processBA.setActivityPaused(false);
            BA.LogInfo("** Service (dbpost) Create **");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
	}
		@Override
	public void onStart(android.content.Intent intent, int startId) {
		// The older start callback goes through onStartCommand with zero flags and start id.
		onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
    	if (ServiceHelper.StarterHelper.onStartCommand(processBA)) {
			handleStart(intent);
        }
        else {
            // Defer the start until the starter service has finished creating.
            ServiceHelper.StarterHelper.waitForLayout = new Runnable() {
                public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (dbpost) Create **");
                    processBA.raiseEvent(null, "service_create");
					handleStart(intent);
                }
            };
        }
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// START_STICKY asks the system to restart the service after it is killed.
		return android.app.Service.START_STICKY;
    }
    @Override
    public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (dbpost) Start **");
    	// service_start is raised only if it exists, and an IntentWrapper is built only when that
    	// sub takes a parameter.
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		if (startEvent.getParameterTypes().length > 0) {
    			anywheresoftware.b4a.objects.IntentWrapper iw = new anywheresoftware.b4a.objects.IntentWrapper();
    			if (intent != null) {
    				// A start from dbpost_BR carries the broadcast in an extra, so the wrapped
    				// broadcast intent is passed instead of the starting intent.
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
        BA.LogInfo("** Service (dbpost) Destroy **");
		processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		// Marks the process BA paused once the service is gone.
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}

/**
 * Returns the class rather than an instance, and _service_start passes it to httpjob as the target
 * that later receives _jobdone.
 */
public static Class<?> getObject() {
		return dbpost.class;
	}
	@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		// No binding is offered; the service is only ever started.
		return null;
	}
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
public pmreader _pmreader = null;
public inbox _inbox = null;
public signaturecapture _signaturecapture = null;
public perform _perform = null;
public signscreen _signscreen = null;
public messagereader _messagereader = null;
public codemod _codemod = null;
public logout _logout = null;
public msgwindow _msgwindow = null;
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
public static String  _jobdone(httpjob _job) throws Exception{
anywheresoftware.b4a.objects.collections.Map _deletejob = null;
anywheresoftware.b4a.keywords.Common.Log("JobName = "+_job._jobname+", Success = "+BA.ObjectToString(_job._success));
if (_job._success==anywheresoftware.b4a.keywords.Common.True) { 
// The job was posted; remove it from the local queue.
_deletejob = new anywheresoftware.b4a.objects.collections.Map();
_deletejob.Initialize();
// Recovers the JobID by removing "Job" from the job name, e.g. "Job42" becomes "42", which is the
// key of the row to delete.
_deletejob.Put((Object)("JobID"),(Object)(_job._jobname.replace("Job","")));
mostCurrent._dbutils._deleterecord(processBA,mostCurrent._dbconnect._dbsql,"Jobs",_deletejob);
 }else {
anywheresoftware.b4a.keywords.Common.Log("Error: "+_job._errormessage);
 };
// Releases the job whether it succeeded or failed.
_job._release();
return "";
}
public static SaxParser _parser = null;
public static boolean _nextread = false;
public static SQL.CursorWrapper _dbacursor = null;
/**
 * _nextread ends up true, so each start schedules the next one.
 */
public static String  _process_globals() throws Exception{
_parser = new SaxParser();
_nextread = false;
_nextread = anywheresoftware.b4a.keywords.Common.True;
_dbacursor = new SQL.CursorWrapper();
return "";
}
public static String  _service_create() throws Exception{
_parser.Initialize(processBA);
// Opens the shared database only if no other module has opened it already.
if (mostCurrent._dbconnect._dbsql.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._dbconnect._initdbsql(processBA);
 };
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
String _jobid = "";
String _xmldata = "";
httpjob _job = null;
if (_nextread==anywheresoftware.b4a.keywords.Common.True) { 
// Schedule the next run of this service in 10 seconds.
anywheresoftware.b4a.keywords.Common.StartServiceAt(processBA,(Object)(""),anywheresoftware.b4a.keywords.Common.DateTime.getNow()+10*anywheresoftware.b4a.keywords.Common.DateTime.TicksPerSecond,anywheresoftware.b4a.keywords.Common.True);
 };
// Clearing these means an empty queue leaves _xmldata empty, which skips the post below.
_jobid = "";
_xmldata = "";
if (mostCurrent._dbconnect._dbsql.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
// Ascending JobID with LIMIT 1 selects only the lowest-numbered unposted row, so jobs go out in
// JobID order.
_dbacursor.setObject(mostCurrent._dbconnect._dbsql.ExecQuery("SELECT * FROM Jobs Where posted = '0' order by JobID ASC LIMIT 1"));
 }else {
_dbacursor.setObject(mostCurrent._dbconnect._dbsql.ExecQuery("SELECT * FROM Jobs Where posted = '0' order by JobID ASC LIMIT 1"));
 };
if (_dbacursor.getRowCount()>0) { 
{
final int step9 = 1;
final int limit9 = (int) (_dbacursor.getRowCount()-1);
// Because of LIMIT 1 the loop runs at most once, leaving that row's JobID and xmldata in the
// locals.
for (int i = 0; (step9 > 0 && i <= limit9) || (step9 < 0 && i >= limit9) ; i = ((int)(0 + i + step9))  ) {
anywheresoftware.b4a.keywords.Common.DoEvents();
_dbacursor.setPosition(i);
_jobid = _dbacursor.GetString("JobID");
_xmldata = _dbacursor.GetString("xmldata");
 }
};
 };
// The cursor is closed on every path, including an empty result.
_dbacursor.Close();
// Post the pending job only when a vehicle is set and there is XML to send.
if (mostCurrent._statemanager._getsetting(processBA,"CurrentVehicle").length()>0 && _xmldata.length()>0) { 
_job = new httpjob();
// The name "Job"+JobID, e.g. "Job42", is what _jobdone strips to find the row again.
_job._initialize(processBA,"Job"+_jobid,getObject());
// The target URL is the TripUrl setting joined directly to TripFileName2, with no separator added
// between them.
_job._poststring(mostCurrent._statemanager._getsetting(processBA,"TripUrl")+mostCurrent._statemanager._getsetting(processBA,"TripFileName2"),_xmldata);
_job._getrequest().SetContentType("application/soap+xml; charset=utf-8");
// 60 * 1000 gives a 60-second timeout in milliseconds.
_job._getrequest().setTimeout((int) (60*1000));
 };
return "";
}
}
