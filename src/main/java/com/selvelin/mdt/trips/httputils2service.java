/*
 * Keeps process-wide tables that link HttpJob objects to OkHttp tasks. QueueJob adds a job to
 * _pendingjobs and starts the service; Service_Start takes the pending jobs and SubmitJob gives
 * each one a new task id, records it in _taskidtojob and executes its request. The hc events find
 * the job by that id: a success streams the body into the job's buffer and Response_StreamFinish
 * ends it, while an error ends it at once. Both paths go through CompleteJob, which removes the id
 * and calls the job's Complete. _hc is initialized in Service_Create.
 */
package com.selvelin.mdt.trips;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

/**
 * Sends the requests of HttpJobs through the OkHttp client. A job's PostString queues it and
 * starts this service; Service_Start submits the queued jobs. When the answer has been read (or
 * the request failed) the job's JobDone is raised in its target module.
 */
public class httputils2service extends android.app.Service {
	static httputils2service mostCurrent;
	public static BA processBA;
    private ServiceHelper _service;

    public static Class<?> getObject() {
        return httputils2service.class;
    }

    @Override
	public void onCreate() {
    	super.onCreate();
        mostCurrent = this;
        // processBA and the sub table are built once per process; a recreated service object
        // reuses them.
        if (processBA == null) {
    		processBA = new BA(this, null, null, "com.selvelin.mdt.trips", "com.selvelin.mdt.trips.httputils2service");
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
        	processBA.raiseEvent2(null, true, "CREATE", true, "com.selvelin.mdt.trips.httputils2service", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
        }
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("** Service (httputils2service) Create **");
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
    	// If the starter is not ready, service_create and the start are held in waitForLayout and
    	// run later in that order.
    	if (ServiceHelper.StarterHelper.onStartCommand(processBA)) {
			handleStart(intent);
		}
		else {
            ServiceHelper.StarterHelper.waitForLayout = new Runnable() {
				@Override
				public void run() {
					processBA.setActivityPaused(false);
					BA.LogInfo("** Service (httputils2service) Create **");
					processBA.raiseEvent(null, "service_create");
					handleStart(intent);
					
				}};
			
		}
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// START_STICKY asks Android to restart the service if its process is killed.
		return android.app.Service.START_STICKY;
    }
	@Override
	public void onTaskRemoved(android.content.Intent rootIntent) {
		super.onTaskRemoved(rootIntent);
	}
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (httputils2service) Start **");
    	// The start event is looked up in the sub table; because Service_Start takes an intent,
    	// the wrapper branch is taken.
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		if (startEvent.getParameterTypes().length > 0) {
    			anywheresoftware.b4a.objects.IntentWrapper w = new anywheresoftware.b4a.objects.IntentWrapper();
                if (intent != null) {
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
		BA.LogInfo("** Service (httputils2service) Destroy **");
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
public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * One client shared by every job; its events use the hc prefix.
 */
public static anywheresoftware.b4h.okhttp.OkHttpClientWrapper _hc = null;
/**
 * Task id to job, for requests submitted and not yet completed.
 */
public static java.util.HashMap<Integer, com.selvelin.mdt.trips.httpjob> _taskidtojob = null;
/**
 * Jobs queued and not yet submitted; emptied at each Service_Start.
 */
public static java.util.ArrayList<com.selvelin.mdt.trips.httpjob> _pendingjobs = null;
/**
 * Last task id given out; the first job after process globals gets 1.
 */
public static int _taskcounter = 0;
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
 * Ends the job of the task: sets Success and ErrorMessage and raises the target's JobDone.
 */
public static String  _completejob(int _taskid,boolean _success,String _errormessage) throws Exception{
com.selvelin.mdt.trips.httpjob _job = null;
// remove rather than get: a second completion for the same id finds nothing and returns, so
// JobDone is raised at most once per task.
_job = _taskidtojob.remove(_taskid);
if (_job == null) { 
return "";
 };
_job._success = _success;
_job._errormessage = _errormessage;
_job._complete(_taskid);
return "";
}
public static String  _hc_responseerror(anywheresoftware.b4h.okhttp.OkHttpClientWrapper.OkHttpResponse _response,String _reason,int _statuscode,int _taskid) throws Exception{
// The response may be null; when present, its error body is logged and released.
if (_response != null && _response.getObjectOrNull() != null) { 
anywheresoftware.b4a.keywords.Common.Log(_response.getErrorResponse());
_response.Release();
 };
// The status code is not stored in the job; only the reason text reaches ErrorMessage.
_completejob(_taskid,anywheresoftware.b4a.keywords.Common.False,_reason);
return "";
}
/**
 * A successful answer: its body is read into the job's buffer, then Response_StreamFinish follows.
 */
public static String  _hc_responsesuccess(anywheresoftware.b4h.okhttp.OkHttpClientWrapper.OkHttpResponse _response,int _taskid) throws Exception{
com.selvelin.mdt.trips.httpjob _job = null;
// get rather than remove: the job stays mapped until the stream finishes and CompleteJob removes
// it.
_job = _taskidtojob.get(_taskid);
_job._responsedata = new java.io.ByteArrayOutputStream();
// A new buffer for each answer; true closes the stream when done, and the response prefix makes
// the end arrive in Response_StreamFinish with the same task id.
_response.GetAsynchronously(processBA,"response",(java.io.OutputStream)(_job._responsedata),anywheresoftware.b4a.keywords.Common.True,_taskid);
return "";
}
public static String  _process_globals() throws Exception{
_hc = new anywheresoftware.b4h.okhttp.OkHttpClientWrapper();
_taskidtojob = new java.util.HashMap<Integer, com.selvelin.mdt.trips.httpjob>();
_pendingjobs = new java.util.ArrayList<com.selvelin.mdt.trips.httpjob>();
_taskcounter = 0;
return "";
}
public static String  _response_streamfinish(boolean _success,int _taskid) throws Exception{
if (_success) { 
// A stream that finished completes the job with an empty error message.
_completejob(_taskid,_success,"");
 }else {
// A failed stream puts the message of the last exception into ErrorMessage.
_completejob(_taskid,_success,anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage());
 };
return "";
}
public static String  _service_create() throws Exception{
// The client is initialized here, before any job is executed through it.
_hc.Initialize("hc");
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
/**
 * Submits every job queued since the last start.
 */
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
// Copying before clearing means jobs queued while the loop runs go into the emptied list and wait
// for the next start instead of changing the list being walked. Two jobs queued before one start
// in a fresh process are both submitted, with ids 1 and 2.
java.util.ArrayList<com.selvelin.mdt.trips.httpjob> _jobs = new java.util.ArrayList<com.selvelin.mdt.trips.httpjob>(_pendingjobs);
_pendingjobs.clear();
for (com.selvelin.mdt.trips.httpjob _job : _jobs) {
_submitjob(_job);
}
return "";
}
/**
 * Queues the job and starts this service, whose Service_Start submits it; the caller can still set
 * the request's content type and timeout before that.
 */
public static String  _queuejob(anywheresoftware.b4a.BA _ba,com.selvelin.mdt.trips.httpjob _job) throws Exception{
_pendingjobs.add(_job);
// Starting a service that is already running raises Service_Start again, so each queue call leads
// to a submission pass.
anywheresoftware.b4a.keywords.Common.StartService(_ba,(Object)(httputils2service.getObject()));
return "";
}
public static int  _submitjob(com.selvelin.mdt.trips.httpjob _job) throws Exception{
// Ids count up from the last one given out, so 0 becomes 1 for the first job; the id is returned
// and passed to Execute so the hc events map back to the job.
_taskcounter = (int) (_taskcounter+1);
_taskidtojob.put(_taskcounter,_job);
// The request is read through GetRequest at submission, so changes made after the post and before
// this point are sent.
_hc.Execute(processBA,_job._getrequest(),_taskcounter);
return _taskcounter;
}
}
