/*
 * Boots the app process and keeps a long-lived service. The first onCreate in a process builds the
 * shared processBA, runs main's process globals and maps this service's subs; every onCreate then
 * raises service_create. Each start request goes through onStartCommand to handleStart, which
 * raises service_start and then releases the modules waiting on the starter, while onStart only
 * forwards to the same path. onDestroy raises service_destroy and then drops the service and
 * mostCurrent references.
 */
package com.selvelin.mdt.trips;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

/**
 * The starter service: created before any other module raises its events. Its Service_Create
 * opens the key-value store that holds the Arrive records; the end of its start handling lets the
 * activities and services that waited for it go on.
 */
public class starter extends android.app.Service {
	/**
	 * The running service: set in onCreate, cleared in onDestroy, and used by _service_create to
	 * reach the other modules' getObject.
	 */
	static starter mostCurrent;
	public static BA processBA;
    private ServiceHelper _service;

    public static Class<?> getObject() {
        return starter.class;
    }

    @Override
	public void onCreate() {
    	super.onCreate();
        mostCurrent = this;
        // processBA is null only on the first creation in a process; a recreated service reuses
        // the existing BA and skips main's process globals and the sub lookup.
        if (processBA == null) {
    		processBA = new BA(this, null, null, "com.selvelin.mdt.trips", "com.selvelin.mdt.trips.starter");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
		    try {
                // Main's initializeProcessGlobals is found by reflection; any failure is rethrown
                // unchecked, so the service fails at creation instead of running without those
                // globals.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
		    	throw new RuntimeException(e);
		    }
            // Builds the name-to-method table that handleStart reads through htSubs and raiseEvent
            // uses to find service_create and the other subs.
            processBA.loadHtSubs(this.getClass());
	        ServiceHelper.init();
        }
        // A new ServiceHelper is made for each created instance, and processBA.service is pointed
        // at this instance.
        _service = new ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
        	processBA.raiseEvent2(null, true, "CREATE", true, "com.selvelin.mdt.trips.starter", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
        }
        // The starter does not wait for itself: service_create is raised right away.
        processBA.setActivityPaused(false);
        BA.LogInfo("** Service (starter) Create **");
        processBA.raiseEvent(null, "service_create");
        processBA.runHook("oncreate", this, null);
    }
		
	@Override
	public void onStart(android.content.Intent intent, int startId) {
		// The older onStart entry point takes the same path, with flags and startId passed as 0.
		onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
    	handleStart(intent);
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// START_NOT_STICKY: Android does not recreate the service on its own after killing it
		// while no start request is pending.
		return android.app.Service.START_NOT_STICKY;
    }
	@Override
	public void onTaskRemoved(android.content.Intent rootIntent) {
		super.onTaskRemoved(rootIntent);
	}
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (starter) Start **");
    	// With no service_start sub the event is skipped, but the waiting modules below are still
    	// released.
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		// This module's service_start takes an IntentWrapper, so this branch is the one taken
    		// here; the branch below serves a handler without a parameter.
    		if (startEvent.getParameterTypes().length > 0) {
    			anywheresoftware.b4a.objects.IntentWrapper w = new anywheresoftware.b4a.objects.IntentWrapper();
                // A null intent leaves the wrapper uninitialized instead of failing.
                if (intent != null) {
                    // An intent carried under b4a_internal_intent is unwrapped, so the handler
                    // sees the inner intent rather than the carrier.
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
        // The starter has run: the activities and services that waited for it continue now.
        anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.runWaitForLayouts();
    }
	
	@Override
	public void onDestroy() {
        super.onDestroy();
		BA.LogInfo("** Service (starter) Destroy **");
		// The event runs while the service and mostCurrent are still set; only afterwards are they
		// cleared and processBA marked paused.
		processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}

@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		// Binding is not supported: returning null tells Android that no client can bind.
		return null;
	}
public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * One static store for the whole process: created in _process_globals and opened on kvs.db in
 * _service_create.
 */
public static com.selvelin.mdt.trips.keyvaluestore _kvs = null;
public com.selvelin.mdt.trips.main _main = null;
public com.selvelin.mdt.trips.noshowactivity _noshowactivity = null;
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
public com.selvelin.mdt.trips.versioncheck _versioncheck = null;
public com.selvelin.mdt.trips.savedmessages _savedmessages = null;
public com.selvelin.mdt.trips.pmsavedtrips _pmsavedtrips = null;
public com.selvelin.mdt.trips.tripdata2 _tripdata2 = null;
public com.selvelin.mdt.trips.nextday _nextday = null;
public com.selvelin.mdt.trips.arriveactivity _arriveactivity = null;
public static String  _process_globals() throws Exception{
_kvs = new com.selvelin.mdt.trips.keyvaluestore();
return "";
}
/**
 * The store is opened in File.DirDefaultExternal, next to the trips database: main's first start
 * deletes every file of File.DirInternal except the two statemanager files, which would remove the
 * open store's file under it.
 */
public static String  _service_create() throws Exception{
_kvs._initialize(processBA,anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal(),"kvs.db");
// dbpost posts the queued Jobs rows for the whole process, one every 10 s.
anywheresoftware.b4a.keywords.Common.StartService(processBA,(Object)(mostCurrent._dbpost.getObject()));
// getloc is started right after dbpost; each StartService creates that service first if it is not
// running.
anywheresoftware.b4a.keywords.Common.StartService(processBA,(Object)(mostCurrent._getloc.getObject()));
return "";
}
/**
 * Nothing is released here: the opened store and the started services stay as they are when the
 * starter is destroyed.
 */
public static String  _service_destroy() throws Exception{
return "";
}
/**
 * Its IntentWrapper parameter makes handleStart take the wrapping branch; the intent itself is not
 * used.
 */
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
return "";
}
}
