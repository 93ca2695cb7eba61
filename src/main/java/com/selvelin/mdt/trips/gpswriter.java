/*
 * Runs as a sticky Android service whose lifecycle callbacks are passed to event subs through a
 * shared processBA. Its service_create, service_start and service_destroy subs return at once, so
 * starting it creates the service and keeps it running without other work.
 */
package com.selvelin.mdt.trips;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

/**
 * The GPS record writer. getloc's records go to rsswriter, which posts the same three fields as
 * insertMDTTRACK; only main's process globals still call this module.
 */
public class gpswriter extends android.app.Service {
	static gpswriter mostCurrent;
	public static BA processBA;
    private ServiceHelper _service;

    public static Class<?> getObject() {
        return gpswriter.class;
    }

    @Override
	public void onCreate() {
    	super.onCreate();
        mostCurrent = this;
        // processBA outlives the service object, so the sub table and main's process globals are
        // set up only the first time the service is created in the process.
        if (processBA == null) {
    		processBA = new BA(this, null, null, "com.selvelin.mdt.trips", "com.selvelin.mdt.trips.gpswriter");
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
        	processBA.raiseEvent2(null, true, "CREATE", true, "com.selvelin.mdt.trips.gpswriter", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
        }
        // service_create is raised here only when startFromServiceCreate returns true; otherwise
        // the deferred runnable from onStartCommand raises it.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("** Service (gpswriter) Create **");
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
    	// When the starter is not ready, creation and start are held in waitForLayout, which
    	// raises service_create and then service_start with the same intent.
    	if (ServiceHelper.StarterHelper.onStartCommand(processBA)) {
			handleStart(intent);
		}
		else {
            ServiceHelper.StarterHelper.waitForLayout = new Runnable() {
				@Override
				public void run() {
					processBA.setActivityPaused(false);
					BA.LogInfo("** Service (gpswriter) Create **");
					processBA.raiseEvent(null, "service_create");
					handleStart(intent);
					
				}};
			
		}
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// START_STICKY asks Android to recreate the service after its process is killed, and such
		// a restart may bring a null intent.
		return android.app.Service.START_STICKY;
    }
	@Override
	public void onTaskRemoved(android.content.Intent rootIntent) {
		super.onTaskRemoved(rootIntent);
	}
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (gpswriter) Start **");
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		// service_start here takes the starting intent, so a wrapper is built; with a null
    		// intent the wrapper holds no intent.
    		if (startEvent.getParameterTypes().length > 0) {
    			anywheresoftware.b4a.objects.IntentWrapper w = new anywheresoftware.b4a.objects.IntentWrapper();
                // An intent carrying b4a_internal_intent is unwrapped, so the handler sees the
                // inner intent.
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
		BA.LogInfo("** Service (gpswriter) Destroy **");
		processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}

/**
 * Returning null means clients cannot bind to this service; it is used only through start.
 */
@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		return null;
	}
public anywheresoftware.b4a.keywords.Common __c = null;
public static String  _process_globals() throws Exception{
return "";
}
public static String  _service_create() throws Exception{
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
return "";
}
}
