package com.selvelin.mdt.trips;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

public class pretripwriter extends  android.app.Service {
	public static class pretripwriter_BR extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(android.content.Context context, android.content.Intent intent) {
			// The received broadcast is wrapped as an extra, and handleStart unwraps it, so
			// Service_Start sees the original intent rather than this one.
			android.content.Intent in = new android.content.Intent(context, pretripwriter.class);
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
		    context.startService(in);
		}

	}
    /**
     * The static handlers reach pretrip, main and statemanager through this field. It is null
     * between onDestroy and the next onCreate, so the service must still be alive when the
     * response events arrive.
     */
    static pretripwriter mostCurrent;
	public static BA processBA;
    private ServiceHelper _service;
    public static Class<?> getObject() {
		return pretripwriter.class;
	}
	@Override
	public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        // processBA is static, so this block runs once per process. A later create after a destroy
        // reuses it and only builds a new ServiceHelper.
        if (processBA == null) {
		    processBA = new BA(this, null, null, "com.selvelin.mdt.trips", "com.selvelin.mdt.trips.pretripwriter");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }		    
            try {
                // Process globals of main are set up first because the handlers here read main's
                // fields. A failure here is rethrown and stops the service from being created.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[])null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "com.selvelin.mdt.trips.pretripwriter", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
        // When this returns false, the starter service is not ready. Service_Create is then raised
        // later from the Runnable in onStartCommand together with the start event.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false) == false) {
				
		}
		else {
            processBA.setActivityPaused(false);
            BA.LogInfo("** Service (pretripwriter) Create **");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
		
	}

	@Override
	public void onStart(android.content.Intent intent, int startId) {
		// Older start calls are sent to onStartCommand with flags and startId set to 0.
		onStartCommand(intent, 0, 0);
	}
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
    	// While the starter is not ready, only the latest start is kept. An earlier pending
    	// Runnable is replaced, so its intent is not delivered.
    	if (ServiceHelper.StarterHelper.onStartCommand(processBA)) {
    		handleStart(intent);
    	}
    	else {
    		// run the create and start events once the starter service is ready
    		ServiceHelper.StarterHelper.waitForLayout = new Runnable() {
				public void run() {
					processBA.setActivityPaused(false);
					BA.LogInfo("** Service (pretripwriter) Create **");
					processBA.raiseEvent(null, "service_create");
					handleStart(intent);
				}
			};
    	}
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// The service is not recreated after the system kills it, so a post that was in flight at
		// that point is not retried.
		return android.app.Service.START_NOT_STICKY;
    }
    @Override
    public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }
    /**
     * Service_Start may be declared with or without the intent parameter, and the parameter count
     * decides which form is raised. With a null intent, the wrapper is passed without an object.
     */
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (pretripwriter) Start **");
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
		BA.LogInfo("** Service (pretripwriter) Destroy **");
		processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		// After this point, response or parser events that arrive late find mostCurrent null.
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}

@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		// Returning null means this service cannot be bound. It is used only through start
		// requests.
		return null;
	}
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
public static anywheresoftware.b4a.objects.SaxParser _parser = null;
public static anywheresoftware.b4h.okhttp.OkHttpClientWrapper _shc = null;
public static int _tid = 0;
/**
 * Acts only on an insertDvirResult element nested inside insertDvirResponse; any other element
 * leaves the flags alone. Whether the result goes to main._completepre or main._completepost
 * depends on pretrip.d_posttype as it reads when the response is parsed, not when the request was
 * sent. A posttype other than "PRE" or "POST" records nothing.
 */
public static String  _parser_endelement(String _uri,String _name,anywheresoftware.b4a.keywords.StringBuilderWrapper _text) throws Exception{
 //BA.debugLineNum = 127;BA.debugLine="Private Sub Parser_EndElement (Uri As String, Name";
 //BA.debugLineNum = 128;BA.debugLine="If Parser.Parents.IndexOf(\"insertDvirResponse\") >-";
if (_parser.Parents.IndexOf((Object)("insertDvirResponse"))>-1) { 
 //BA.debugLineNum = 129;BA.debugLine="Select Case Name";
switch (BA.switchObjectToInt(_name,"insertDvirResult")) {
// switchObjectToInt returns the index of the matching name and -1 for no match, so case 0 means
// the name is insertDvirResult.
case 0: {
 //BA.debugLineNum = 131;BA.debugLine="If pretrip.d_posttype = \"PRE\" Then";
if (mostCurrent._pretrip._d_posttype.equals("PRE")) { 
 //BA.debugLineNum = 133;BA.debugLine="completepre = text.ToString";
mostCurrent._main._completepre = BA.ObjectToBoolean(_text.ToString());
 //BA.debugLineNum = 137;BA.debugLine="ToastMessageShow(\"Pre trip inspection completed";
anywheresoftware.b4a.keywords.Common.ToastMessageShow("Pre trip inspection completed ",anywheresoftware.b4a.keywords.Common.True);
 //BA.debugLineNum = 138;BA.debugLine="CallSubNew(main, \"UpdateTrips1\")";
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,(Object)(mostCurrent._main.getObject()),"UpdateTrips1");
 }else 
 //BA.debugLineNum = 142;BA.debugLine="Else If pretrip.d_posttype = \"POST\" Then";
if (mostCurrent._pretrip._d_posttype.equals("POST")) { 
 //BA.debugLineNum = 144;BA.debugLine="completepost = text.ToString";
mostCurrent._main._completepost = BA.ObjectToBoolean(_text.ToString());
 //BA.debugLineNum = 148;BA.debugLine="ToastMessageShow(\"Post trip inspection completed";
anywheresoftware.b4a.keywords.Common.ToastMessageShow("Post trip inspection completed ",anywheresoftware.b4a.keywords.Common.True);
 };
 break; }
}
;
 };
 //BA.debugLineNum = 154;BA.debugLine="End Sub";
return "";
}
/**
 * Start elements have no effect. The match on insertDvirResponse does nothing, and the work is
 * done in Parser_EndElement.
 */
public static String  _parser_startelement(String _uri,String _name,anywheresoftware.b4a.objects.SaxParser.AttributesWrapper _attributes) throws Exception{
 //BA.debugLineNum = 121;BA.debugLine="Sub Parser_StartElement (Uri As String, Name As      ";
 //BA.debugLineNum = 122;BA.debugLine="Select Case Name";
switch (BA.switchObjectToInt(_name,"insertDvirResponse")) {
case 0: {
 break; }
}
;
 //BA.debugLineNum = 126;BA.debugLine="End Sub";
return "";
}
public static String  _process_globals() throws Exception{
 //BA.debugLineNum = 26;BA.debugLine="Sub Process_Globals";
 //BA.debugLineNum = 27;BA.debugLine="Private parser As SaxParser";
_parser = new anywheresoftware.b4a.objects.SaxParser();
 //BA.debugLineNum = 28;BA.debugLine="Private shc As OkHttpClient";
_shc = new anywheresoftware.b4h.okhttp.OkHttpClientWrapper();
 //BA.debugLineNum = 29;BA.debugLine="Private tid As Int = 0";
_tid = (int) (0);
 //BA.debugLineNum = 30;BA.debugLine="End Sub";
return "";
}
/**
 * Runs when the streamed body has been written. The parser raises Parser_StartElement and
 * Parser_EndElement while Parse runs, so the flags are set before In.Close is reached.
 */
public static String  _response_streamfinish(boolean _success,int _jobid) throws Exception{
anywheresoftware.b4a.objects.streams.File.InputStreamWrapper _in = null;
 //BA.debugLineNum = 113;BA.debugLine="Sub Response_StreamFinish (Success As Boolean, JobI";
 //BA.debugLineNum = 114;BA.debugLine="If Success Then";
if (_success) { 
 //BA.debugLineNum = 115;BA.debugLine="Dim In As InputStream 'read the response from the f";
_in = new anywheresoftware.b4a.objects.streams.File.InputStreamWrapper();
 //BA.debugLineNum = 116;BA.debugLine="In = File.OpenInput(File.DirInternal, \"pretrip.tx";
_in = anywheresoftware.b4a.keywords.Common.File.OpenInput(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"pretrip.txt");
 //BA.debugLineNum = 117;BA.debugLine="parser.Parse(In, \"Parser\")";
_parser.Parse((java.io.InputStream)(_in.getObject()),"Parser");
 //BA.debugLineNum = 118;BA.debugLine="In.Close";
_in.Close();
 }else {
 //BA.debugLineNum = 120;BA.debugLine="ToastMessageShow(\"Error: \" & LastException.Messag";
anywheresoftware.b4a.keywords.Common.ToastMessageShow("Error: "+anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage(),anywheresoftware.b4a.keywords.Common.True);
 //BA.debugLineNum = 121;BA.debugLine="If debugger Then Log(LastException.Message)";
if (mostCurrent._main._debugger) { 
anywheresoftware.b4a.keywords.Common.Log(anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage());};
 };
 //BA.debugLineNum = 122;BA.debugLine="End Sub";
return "";
}
/**
 * The parser and HTTP client must be initialized here before Service_Start uses them. The "sHC"
 * event prefix is what routes results to the shc_ handlers.
 */
public static String  _service_create() throws Exception{
 //BA.debugLineNum = 33;BA.debugLine="Sub Service_Create";
 //BA.debugLineNum = 34;BA.debugLine="parser.Initialize";
_parser.Initialize(processBA);
 //BA.debugLineNum = 35;BA.debugLine="shc.Initialize(\"sHC\")";
_shc.Initialize("sHC");
 //BA.debugLineNum = 36;BA.debugLine="End Sub";
return "";
}
public static String  _service_destroy() throws Exception{
 //BA.debugLineNum = 158;BA.debugLine="Sub Service_Destroy";
 //BA.debugLineNum = 163;BA.debugLine="End Sub";
return "";
}
/**
 * Builds an insertDvir SOAP 1.2 request from the pretrip fields and posts it. The values are read
 * from pretrip when the service starts, so they must be filled in before this service is started.
 */
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
anywheresoftware.b4h.okhttp.OkHttpClientWrapper.OkHttpRequest _req = null;
anywheresoftware.b4a.objects.collections.Map _d_params = null;
String _inxml = "";
 //BA.debugLineNum = 47;BA.debugLine="Sub Service_Start (StartingIntent As Intent)";
 //BA.debugLineNum = 49;BA.debugLine="Dim req As OkHttpRequest";
_req = new anywheresoftware.b4h.okhttp.OkHttpClientWrapper.OkHttpRequest();
 //BA.debugLineNum = 50;BA.debugLine="Dim d_params As Map";
_d_params = new anywheresoftware.b4a.objects.collections.Map();
 //BA.debugLineNum = 52;BA.debugLine="d_params.Initialize";
_d_params.Initialize();
 //BA.debugLineNum = 53;BA.debugLine="d_params.Put(\"TripDate\", pretrip.d_tripdate)";
_d_params.Put((Object)("TripDate"),(Object)(mostCurrent._pretrip._d_tripdate));
 //BA.debugLineNum = 54;BA.debugLine="d_params.Put(\"Vehicle\", pretrip.d_vehicle)";
_d_params.Put((Object)("Vehicle"),(Object)(mostCurrent._pretrip._d_vehicle));
 //BA.debugLineNum = 55;BA.debugLine="d_params.Put(\"Driver\", pretrip.d_driver)";
_d_params.Put((Object)("Driver"),(Object)(mostCurrent._pretrip._d_driver));
 //BA.debugLineNum = 56;BA.debugLine="d_params.Put(\"DriverName\", pretrip.d_drivername)";
_d_params.Put((Object)("DriverName"),(Object)(mostCurrent._pretrip._d_drivername));
 //BA.debugLineNum = 57;BA.debugLine="d_params.Put(\"InspectStickerExpires\", pretrip.d_i";
_d_params.Put((Object)("InspectStickerExpires"),(Object)(mostCurrent._pretrip._d_inspectstickerexpires));
 //BA.debugLineNum = 58;BA.debugLine="d_params.Put(\"OilChangeDueDate\", pretrip.d_oilcha";
_d_params.Put((Object)("OilChangeDueDate"),(Object)(mostCurrent._pretrip._d_oilchangeduedate));
 //BA.debugLineNum = 59;BA.debugLine="d_params.Put(\"PostType\", pretrip.d_posttype)";
_d_params.Put((Object)("PostType"),(Object)(mostCurrent._pretrip._d_posttype));
 //BA.debugLineNum = 60;BA.debugLine="d_params.Put(\"ThreeReflectorsOrFlares\", pretrip.d";
_d_params.Put((Object)("ThreeReflectorsOrFlares"),(Object)(mostCurrent._pretrip._d_threereflectorsorflares));
 //BA.debugLineNum = 61;BA.debugLine="d_params.Put(\"MicrophoneAndPaSystems\", pretrip.d_";
_d_params.Put((Object)("MicrophoneAndPaSystems"),(Object)(mostCurrent._pretrip._d_microphoneandpasystems));
 //BA.debugLineNum = 62;BA.debugLine="d_params.Put(\"DvdPlayer\", pretrip.d_dvdplayer)";
_d_params.Put((Object)("DvdPlayer"),(Object)(mostCurrent._pretrip._d_dvdplayer));
 //BA.debugLineNum = 63;BA.debugLine="d_params.Put(\"HeadLights\", pretrip.d_headlights)";
_d_params.Put((Object)("HeadLights"),(Object)(mostCurrent._pretrip._d_headlights));
 //BA.debugLineNum = 64;BA.debugLine="d_params.Put(\"BreakLights\", pretrip.d_breaklights";
_d_params.Put((Object)("BreakLights"),(Object)(mostCurrent._pretrip._d_breaklights));
 //BA.debugLineNum = 65;BA.debugLine="d_params.Put(\"TurnSignalsFront\", pretrip.d_turnsi";
_d_params.Put((Object)("TurnSignalsFront"),(Object)(mostCurrent._pretrip._d_turnsignalsfront));
 //BA.debugLineNum = 66;BA.debugLine="d_params.Put(\"TurnSignalsRear\", pretrip.d_turnsig";
_d_params.Put((Object)("TurnSignalsRear"),(Object)(mostCurrent._pretrip._d_turnsignalsrear));
 //BA.debugLineNum = 67;BA.debugLine="d_params.Put(\"Tires\", pretrip.d_tires)";
_d_params.Put((Object)("Tires"),(Object)(mostCurrent._pretrip._d_tires));
 //BA.debugLineNum = 68;BA.debugLine="d_params.Put(\"TreadDepth\", pretrip.d_treaddepth)";
_d_params.Put((Object)("TreadDepth"),(Object)(mostCurrent._pretrip._d_treaddepth));
 //BA.debugLineNum = 69;BA.debugLine="d_params.Put(\"WindShield\", pretrip.d_windshield)";
_d_params.Put((Object)("WindShield"),(Object)(mostCurrent._pretrip._d_windshield));
 //BA.debugLineNum = 70;BA.debugLine="d_params.Put(\"WipersAndFluidLevel\", pretrip.d_wip";
_d_params.Put((Object)("WipersAndFluidLevel"),(Object)(mostCurrent._pretrip._d_wipersandfluidlevel));
 //BA.debugLineNum = 71;BA.debugLine="d_params.Put(\"OilLevel\", pretrip.d_oillevel)";
_d_params.Put((Object)("OilLevel"),(Object)(mostCurrent._pretrip._d_oillevel));
 //BA.debugLineNum = 72;BA.debugLine="d_params.Put(\"FirstAidKit\", pretrip.d_firstaidki";
_d_params.Put((Object)("FirstAidKit"),(Object)(mostCurrent._pretrip._d_firstaidkit));
 //BA.debugLineNum = 73;BA.debugLine="d_params.Put(\"HeatAndAC\", pretrip.d_heatandac)";
_d_params.Put((Object)("HeatAndAC"),(Object)(mostCurrent._pretrip._d_heatandac));
 //BA.debugLineNum = 74;BA.debugLine="d_params.Put(\"DriverIDBadge\", pretrip.d_driverid";
_d_params.Put((Object)("DriverIDBadge"),(Object)(mostCurrent._pretrip._d_driveridbadge));
 //BA.debugLineNum = 75;BA.debugLine="d_params.Put(\"WheelChairLiftChecked\", pretrip.d_w";
_d_params.Put((Object)("WheelChairLiftChecked"),(Object)(mostCurrent._pretrip._d_wheelchairliftchecked));
 //BA.debugLineNum = 76;BA.debugLine="d_params.Put(\"CorrectRestraintCount\", pretrip.d_c";
_d_params.Put((Object)("CorrectRestraintCount"),(Object)(mostCurrent._pretrip._d_correctrestraintcount));
 //BA.debugLineNum = 77;BA.debugLine="d_params.Put(\"CorrectSeatBeltCount\", pretrip.d_co";
_d_params.Put((Object)("CorrectSeatBeltCount"),(Object)(mostCurrent._pretrip._d_correctseatbeltcount));
 //BA.debugLineNum = 78;BA.debugLine="d_params.Put(\"StepStool\", pretrip.d_stepstool)";
_d_params.Put((Object)("StepStool"),(Object)(mostCurrent._pretrip._d_stepstool));
 //BA.debugLineNum = 79;BA.debugLine="d_params.Put(\"SeatBeltCutter\", pretrip.d_seatbelt";
_d_params.Put((Object)("SeatBeltCutter"),(Object)(mostCurrent._pretrip._d_seatbeltcutter));
 //BA.debugLineNum = 80;BA.debugLine="d_params.Put(\"AccidentPackage\", pretrip.d_acciden";
_d_params.Put((Object)("AccidentPackage"),(Object)(mostCurrent._pretrip._d_accidentpackage));
 //BA.debugLineNum = 81;BA.debugLine="d_params.Put(\"CameraExpirationDate\", pretrip.d_ca";
_d_params.Put((Object)("CameraExpirationDate"),(Object)(mostCurrent._pretrip._d_cameraexpirationdate));
 //BA.debugLineNum = 82;BA.debugLine="d_params.Put(\"FireExstingushierFull\", pretrip.d_f";
_d_params.Put((Object)("FireExstingushierFull"),(Object)(mostCurrent._pretrip._d_fefull));
 //BA.debugLineNum = 83;BA.debugLine="d_params.Put(\"FireExtingushierEmpty\", pretrip.d_f";
_d_params.Put((Object)("FireExtingushierEmpty"),(Object)(mostCurrent._pretrip._d_feempty));
 //BA.debugLineNum = 84;BA.debugLine="d_params.Put(\"ChockBlooks\", pretrip.d_chockblooks)";
_d_params.Put((Object)("ChockBlooks"),(Object)(mostCurrent._pretrip._d_chockblooks));
 //BA.debugLineNum = 85;BA.debugLine="d_params.Put(\"NextTellOnAndTested\", pretrip.d_nex";
_d_params.Put((Object)("NextTellOnAndTested"),(Object)(mostCurrent._pretrip._d_nexttellonandtested));
 //BA.debugLineNum = 86;BA.debugLine="d_params.Put(\"Horn\", pretrip.d_horn)";
_d_params.Put((Object)("Horn"),(Object)(mostCurrent._pretrip._d_horn));
 //BA.debugLineNum = 87;BA.debugLine="d_params.Put(\"Remarks\", pretrip.d_remarks)";
_d_params.Put((Object)("Remarks"),(Object)(mostCurrent._pretrip._d_remarks));
 //BA.debugLineNum = 88;BA.debugLine="d_params.Put(\"VehicleSafe\", pretrip.d_safe)";
_d_params.Put((Object)("VehicleSafe"),(Object)(mostCurrent._pretrip._d_safe));
 //BA.debugLineNum = 89;BA.debugLine="d_params.Put(\"DriversLicense\", pretrip.d_drivers";
_d_params.Put((Object)("DriversLicense"),(Object)(mostCurrent._pretrip._d_driverslicense));
 //BA.debugLineNum = 90;BA.debugLine="d_params.Put(\"StartMileage\", pretrip.d_startmilea";
_d_params.Put((Object)("StartMileage"),(Object)(mostCurrent._pretrip._d_startmileage));
 //BA.debugLineNum = 92;BA.debugLine="d_params.Put(\"EndMileage\", pretrip.d_endmileage)";
_d_params.Put((Object)("EndMileage"),(Object)(mostCurrent._pretrip._d_endmileage));
 //BA.debugLineNum = 93;BA.debugLine="d_params.Put(\"TotalMiles\", pretrip.d_totalmiles)";
_d_params.Put((Object)("TotalMiles"),(Object)(mostCurrent._pretrip._d_totalmiles));
 //BA.debugLineNum = 94;BA.debugLine="Dim inxml As String";
_inxml = "";
 //BA.debugLineNum = 95;BA.debugLine="inxml = \"<?xml version='1.0' encoding='utf-8'?><s";
_inxml = "<?xml version='1.0' encoding='utf-8'?><soap12:Envelope xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' xmlns:xsd='http://www.w3.org/2001/XMLSchema' xmlns:soap12='http://www.w3.org/2003/05/soap-envelope'><soap12:Body>";
 //BA.debugLineNum = 96;BA.debugLine="inxml = inxml & \"<insertDvir  xmlns='\" & statemen";
_inxml = _inxml+"<insertDvir  xmlns='"+mostCurrent._statemanager._getsetting(processBA,"TripUrl")+"'>";
 //BA.debugLineNum = 97;BA.debugLine="For i = 0 To d_params.Size-1";
{
final int step87 = 1;
// The loop runs from 0 to Size-1, so an empty map gives a limit of -1 and no iterations. The
// elements come out in the order of the Put calls above. After the loop, every apostrophe of the
// envelope becomes a double quote; those inside field values such as Remarks are escaped.
final int limit87 = (int) (_d_params.getSize()-1);
// "&" is replaced first so the entities added for "<", ">" and "'" are not escaped a second time. For
// example, "a<b & c" becomes "a&lt;b &amp; c".
for (int i = (int) (0) ; (step87 > 0 && i <= limit87) || (step87 < 0 && i >= limit87); i = ((int)(0 + i + step87)) ) {
 //BA.debugLineNum = 98;BA.debugLine="inxml = inxml & \"<\" & d_params.GetKeyAt(i) & \">\"";
 // values are escaped so that free text cannot break the XML
_inxml = _inxml+"<"+BA.ObjectToString(_d_params.GetKeyAt(i))+">"+BA.ObjectToString(_d_params.GetValueAt(i)).replace("&","&amp;").replace("<","&lt;").replace(">","&gt;").replace("'","&apos;")+"</"+BA.ObjectToString(_d_params.GetKeyAt(i))+">";
 }
};
 //BA.debugLineNum = 101;BA.debugLine="inxml = inxml & \"</insertDvir></soap12:Body></soap";
_inxml = _inxml+"</insertDvir></soap12:Body></soap12:Envelope>";
 //BA.debugLineNum = 103;BA.debugLine="inxml = inxml.Replace(\"'\", Chr(34))";
_inxml = _inxml.replace("'",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (34))));
 //BA.debugLineNum = 104;BA.debugLine="If debugger Then Log(\"XML dvirpost: \" & inxml)";
if (mostCurrent._main._debugger) { 
anywheresoftware.b4a.keywords.Common.Log("XML dvirpost: "+_inxml);};
 //BA.debugLineNum = 105;BA.debugLine="req.InitializePost2(statemanager.getsetting(\"TripU";
_req.InitializePost2(mostCurrent._statemanager._getsetting(processBA,"TripUrl")+mostCurrent._statemanager._getsetting(processBA,"TripFileName2"),_inxml.getBytes("UTF8"));
 //BA.debugLineNum = 106;BA.debugLine="req.SetHeader(\"Content-Type\", \"application/soap+x";
_req.SetHeader("Content-Type","application/soap+xml; charset=utf-8");
 //BA.debugLineNum = 107;BA.debugLine="req.Timeout = 20000";
_req.setTimeout((int) (20000));
 //BA.debugLineNum = 108;BA.debugLine="Try";
try { //BA.debugLineNum = 109;BA.debugLine="shc.Execute(req, tid)";
// Nothing in this class changes _tid, so every request carries task id 0, and the response
// handlers receive that id.
_shc.Execute(processBA,_req,_tid);
 } 
       catch (Exception e24) {
			// Only a failure thrown while starting the request is caught here, and it is only
			// logged. HTTP failures arrive later in shc_ResponseError, which shows a toast.
			processBA.setLastException(e24); //BA.debugLineNum = 111;BA.debugLine="Log (\"Error: something went wrong in preTripWrite";
anywheresoftware.b4a.keywords.Common.Log("Error: something went wrong in preTripWriter");
 };
 //BA.debugLineNum = 113;BA.debugLine="End Sub";
return "";
}
/**
 * Error path for the request started in Service_Start. The flags in main are left unchanged.
 */
public static String  _shc_responseerror(String _error,int _response,int _taskid) throws Exception{
 //BA.debugLineNum = 41;BA.debugLine="Sub shc_ResponseError (Error As String, Response As";
 //BA.debugLineNum = 42;BA.debugLine="ToastMessageShow(\"Error: \" & Error, True)";
anywheresoftware.b4a.keywords.Common.ToastMessageShow("Error: "+_error,anywheresoftware.b4a.keywords.Common.True);
 //BA.debugLineNum = 43;BA.debugLine="If debugger Then Log(\"Error: \" & Error & \" DVIR F";
if (mostCurrent._main._debugger) { 
anywheresoftware.b4a.keywords.Common.Log("Error: "+_error+" DVIR FAILED  "+BA.NumberToString(_response));};
 //BA.debugLineNum = 44;BA.debugLine="End Sub";
return "";
}
/**
 * First step of the response chain: the body is streamed into pretrip.txt, then
 * Response_StreamFinish parses that file, and the parser events set the completion flags.
 */
public static String  _shc_responsesuccess(anywheresoftware.b4h.okhttp.OkHttpClientWrapper.OkHttpResponse _response,int _taskid) throws Exception{
 //BA.debugLineNum = 38;BA.debugLine="Sub shc_ResponseSuccess (Response As OkHttpResponse";
 //BA.debugLineNum = 39;BA.debugLine="If File.Exists(File.DirInternal, \"pretrip.txt\") T";
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"pretrip.txt")) { 
// Any file left from an earlier response is removed so the parse reads only this body.
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"pretrip.txt");};
 //BA.debugLineNum = 40;BA.debugLine="Response.GetAsynchronously(\"Response\", File.OpenO";
_response.GetAsynchronously(processBA,"Response",(java.io.OutputStream)(anywheresoftware.b4a.keywords.Common.File.OpenOutput(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"pretrip.txt",anywheresoftware.b4a.keywords.Common.False).getObject()),anywheresoftware.b4a.keywords.Common.True,_taskid);
 //BA.debugLineNum = 41;BA.debugLine="End Sub";
return "";
}
}
