/*
 * Polls a SOAP 1.2 web service for text messages and stores them in the local TextMessage table.
 * Each start of the Android service first schedules the next start 50 seconds ahead. It then posts
 * a GetTextMessage request with the company and vehicle, but only when a vehicle is set and the
 * PIN setting has exactly four characters. _jobdone takes the finished getMessages job and runs
 * the SAX parser, whose events build one map per GetTextMessageClass element in _msgmap and
 * collect them in _listofmessages. After a parse that yields records, the table is updated, main's
 * setMessageCount is called, and the list is emptied for the next poll.
 */
package com.selvelin.mdt.trips;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

public class messagereader extends  android.app.Service{
	/**
	 * Forwards a broadcast as a start of this service, wrapping the received intent in the
	 * b4a_internal_intent extra for handleStart to unwrap.
	 */
	public static class messagereader_BR extends android.content.BroadcastReceiver {

		@Override 
		public void onReceive(android.content.Context context, android.content.Intent intent) {
			android.content.Intent in = new android.content.Intent(context, messagereader.class);
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
			context.startService(in);
		}

	}
    /**
     * Current instance, set on create and cleared on destroy. The static subs use it to call
     * statemanager, dbutils, dbconnect, savedmessages and main.
     */
    static messagereader mostCurrent;
	public static BA processBA;
    private ServiceHelper _service;
    public static Class<?> getObject() {
		return messagereader.class;
	}
	@Override
	public void onCreate() {
        super.onCreate();
        mostCurrent = this;
		// Process-wide setup happens only while processBA is null. A restart after onDestroy keeps
		// the existing globals, including the message list and parser.
		if (processBA == null) {
			processBA = new BA(this, null, null, "com.selvelin.mdt.trips", "com.selvelin.mdt.trips.messagereader");
			if (BA.isShellModeRuntimeCheck(processBA)) {
				processBA.raiseEvent2(null, true, "SHELL", false);
			}
			try {
				// Invokes main's initializeProcessGlobals by reflection. A failure is rethrown as
				// a RuntimeException and creation stops.
				Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			// Builds the htSubs table that handleStart consults for service_start.
			processBA.loadHtSubs(this.getClass());
			ServiceHelper.init();
		}
        _service = new ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "com.selvelin.mdt.trips.messagereader", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
        // If the starter helper defers creation, service_create is raised later from the
        // waitForLayout Runnable in onStartCommand instead.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
			processBA.setActivityPaused(false);
			BA.LogInfo("** Service (messagereader) Create **");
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
			// The deferred Runnable raises service_create and then handles this start, keeping
			// create ahead of start.
			ServiceHelper.StarterHelper.waitForLayout = new Runnable() {
				public void run() {
					processBA.setActivityPaused(false);
					BA.LogInfo("** Service (messagereader) Create **");
					processBA.raiseEvent(null, "service_create");
					handleStart(intent);
				}
			};
		}
		processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// Not sticky: after being killed the service is not recreated on its own; the next start
		// comes from the one scheduled in _service_start.
		return android.app.Service.START_NOT_STICKY;
    }
    public void onTaskRemoved(android.content.Intent rootIntent) {
       super.onTaskRemoved(rootIntent);
       
    }
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (messagereader) Start **");
    	// With no Service_Start sub, nothing beyond the log line happens.
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		if (startEvent.getParameterTypes().length > 0) {
    			anywheresoftware.b4a.objects.IntentWrapper iw = new anywheresoftware.b4a.objects.IntentWrapper();
    			// Service_Start gets the wrapped broadcast intent if there is one, otherwise the
    			// start intent. A null intent leaves the wrapper empty.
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
        BA.LogInfo("** Service (messagereader) Destroy **");
		// service_destroy runs first, while mostCurrent still refers to this instance.
		processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}

@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		// Binding is refused; callers start the service instead.
		return null;
	}public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * One parser for the process, created in _process_globals and initialized in _service_create. The
 * Parser prefix in _jobdone routes its events to the two parser_ subs.
 */
public static anywheresoftware.b4a.objects.SaxParser  _parser = null;
/**
 * True after _process_globals, so Service_Start schedules the next start while it stays True.
 */
public static boolean _shouldschedulenextmessage = false;
/**
 * Records gathered during one parse. It is filled by _parser_endelement and emptied after a store
 * in _jobdone or when parsing throws.
 */
public static anywheresoftware.b4a.objects.collections.List _listofmessages = null;
/**
 * The record being built for the current GetTextMessageClass element; it is re-initialized at each
 * start tag.
 */
public static anywheresoftware.b4a.objects.collections.Map _msgmap = null;
/**
 * Gates the job log lines and the loading toast; it is False after _process_globals.
 */
public static boolean _debugger = false;
/**
 * Set from savedmessages just before each parse.
 */
public static String  _lastseenmessageid = "";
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
 * Handles the finished getMessages job. The job is released after both the success and the failure
 * branch.
 */
public static String  _jobdone(com.selvelin.mdt.trips.httpjob _job) throws Exception{
anywheresoftware.b4a.objects.streams.File.InputStreamWrapper _res = null;
 //BA.debugLineNum = 54;BA.debugLine="Sub JobDone(Job As HttpJob)";
 //BA.debugLineNum = 55;BA.debugLine="If DEBUGGER Then Log(\"JobName = \" & Job.JobName &";
if (_debugger) { 
anywheresoftware.b4a.keywords.Common.Log("JobName = "+_job._jobname+", Success = "+BA.ObjectToString(_job._success));};
 //BA.debugLineNum = 56;BA.debugLine="If Job.Success Then";
if (_job._success) { 
 //BA.debugLineNum = 57;BA.debugLine="Dim res As InputStream = Job.GetInputStream";
_res = new anywheresoftware.b4a.objects.streams.File.InputStreamWrapper();
_res = _job._getinputstream();
 //BA.debugLineNum = 59;BA.debugLine="lastSeenMessageID = savedmessages.getlatestmessag";
_lastseenmessageid = mostCurrent._savedmessages._getlatestmessageid(processBA);
 //BA.debugLineNum = 60;BA.debugLine="parser.Parse(res,\"Parser\")";
try {
// Parse raises the element events that fill _listofmessages through _parser_startelement and
// _parser_endelement before it returns.
_parser.Parse((java.io.InputStream)(_res.getObject()),"Parser");
 } 
       catch (Exception eParse) {
			// The error is kept on processBA, and execution continues to close the stream.
			processBA.setLastException(eParse);
// A reply that breaks off keeps none of the records read before the break.
_listofmessages.Clear(); };
 //BA.debugLineNum = 61;BA.debugLine="res.Close";
_res.Close();
 //BA.debugLineNum = 62;BA.debugLine="If listofMessages.Size > 0 Then";
if (_listofmessages.getSize()>0) { 
 //BA.debugLineNum = 64;BA.debugLine="dbutils.deleterecords(dbconnect.dbsql, \"TextMes";
mostCurrent._dbutils._deleterecords(processBA,mostCurrent._dbconnect._dbsql,"TextMessage",mostCurrent._statemanager._getsetting(processBA,"CurrentDate"));
 //BA.debugLineNum = 65;BA.debugLine="dbutils.insertmessagemaps(dbconnect.dbsql,\"Text";
mostCurrent._dbutils._insertmessagemaps(processBA,mostCurrent._dbconnect._dbsql,"TextMessage",_listofmessages);
 //BA.debugLineNum = 67;BA.debugLine="CallSubNew(main,\"setMessageCount\")";
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,(Object)(mostCurrent._main.getObject()),"setMessageCount");
 //BA.debugLineNum = 68;BA.debugLine="listofMessages.Clear";
_listofmessages.Clear();
 };
 }else {
 //BA.debugLineNum = 71;BA.debugLine="If DEBUGGER Then Log(\"Error: \" & Job.ErrorMessag";
if (_debugger) { 
anywheresoftware.b4a.keywords.Common.Log("Error: "+_job._errormessage);};
 };
 //BA.debugLineNum = 75;BA.debugLine="Job.Release";
_job._release();
 //BA.debugLineNum = 77;BA.debugLine="End Sub";
return "";
}
/**
 * Fills _msgmap from the child elements of GetTextMessageClass and, when that element closes, adds
 * the map to _listofmessages.
 */
public static String  _parser_endelement(String _uri,String _name,anywheresoftware.b4a.keywords.StringBuilderWrapper _text) throws Exception{
 //BA.debugLineNum = 98;BA.debugLine="Sub Parser_EndElement (Uri As String, Name As Strin";
 //BA.debugLineNum = 101;BA.debugLine="If parser.Parents.IndexOf(\"GetTextMessageClass\") >";
if (_parser.Parents.IndexOf((Object)("GetTextMessageClass"))>-1) { 
 //BA.debugLineNum = 103;BA.debugLine="Select Name";
switch (BA.switchObjectToInt(_name,"Message","MessageType","MsgFrom","MsgTo","TextID")) {
case 0: {
 //BA.debugLineNum = 105;BA.debugLine="msgmap.Put(\"Message\",Text.ToString)";
_msgmap.Put((Object)("Message"),(Object)(_text.ToString()));
 break; }
case 1: {
 //BA.debugLineNum = 107;BA.debugLine="msgmap.Put(\"MessageType\",Text.ToString)";
_msgmap.Put((Object)("MessageType"),(Object)(_text.ToString()));
 break; }
case 2: {
 //BA.debugLineNum = 109;BA.debugLine="msgmap.Put(\"MsgFrom\",Text.ToString)";
_msgmap.Put((Object)("MsgFrom"),(Object)(_text.ToString()));
 break; }
case 3: {
 //BA.debugLineNum = 111;BA.debugLine="msgmap.Put(\"MsgTo\",Text.ToString)";
_msgmap.Put((Object)("MsgTo"),(Object)(_text.ToString()));
 break; }
// TextID also stamps the record with the CurrentDate setting as MsgDate and sets Posted to False,
// so those two keys exist only when a TextID element was seen.
case 4: {
 //BA.debugLineNum = 114;BA.debugLine="msgmap.Put(\"TextID\",Text.ToString)";
_msgmap.Put((Object)("TextID"),(Object)(_text.ToString()));
 //BA.debugLineNum = 119;BA.debugLine="msgmap.Put(\"MsgDate\",statemanager.getsetting(\"C";
_msgmap.Put((Object)("MsgDate"),(Object)(mostCurrent._statemanager._getsetting(processBA,"CurrentDate")));
 //BA.debugLineNum = 121;BA.debugLine="msgmap.Put(\"Posted\",False)";
_msgmap.Put((Object)("Posted"),(Object)(anywheresoftware.b4a.keywords.Common.False));
 break; }
default: {
 break; }
}
;
 };
 //BA.debugLineNum = 129;BA.debugLine="If Name = \"GetTextMessageClass\" Then";
if ((_name).equals("GetTextMessageClass")) { 
 //BA.debugLineNum = 130;BA.debugLine="listofMessages.Add(msgmap.getObject)";
_listofmessages.Add(_msgmap.getObject());
 };
 //BA.debugLineNum = 137;BA.debugLine="End Sub";
return "";
}
/**
 * Each GetTextMessageClass start tag resets the record map.
 */
public static String  _parser_startelement(String _uri,String _name,anywheresoftware.b4a.objects.SaxParser.AttributesWrapper _attributes) throws Exception{
 //BA.debugLineNum = 93;BA.debugLine="Sub Parser_StartElement (Uri As String, Name As Str";
 //BA.debugLineNum = 94;BA.debugLine="If Name = \"GetTextMessageClass\" Then";
if ((_name).equals("GetTextMessageClass")) { 
 //BA.debugLineNum = 95;BA.debugLine="msgmap.Initialize";
_msgmap.Initialize();
 };
 //BA.debugLineNum = 96;BA.debugLine="End Sub";
return "";
}
/**
 * Resets globals: scheduling on, debug output off, and a fresh parser, list and map that still
 * need Initialize before use.
 */
public static String  _process_globals() throws Exception{
 //BA.debugLineNum = 8;BA.debugLine="Dim parser As SaxParser";
_parser = new anywheresoftware.b4a.objects.SaxParser();
 //BA.debugLineNum = 9;BA.debugLine="Private shouldScheduleNextMessage As Boolean = True";
_shouldschedulenextmessage = false;
 //BA.debugLineNum = 9;BA.debugLine="Private shouldScheduleNextMessage As Boolean = True";
_shouldschedulenextmessage = anywheresoftware.b4a.keywords.Common.True;
 //BA.debugLineNum = 10;BA.debugLine="Dim listofMessages As List";
_listofmessages = new anywheresoftware.b4a.objects.collections.List();
 //BA.debugLineNum = 11;BA.debugLine="Dim msgmap As Map";
_msgmap = new anywheresoftware.b4a.objects.collections.Map();
 //BA.debugLineNum = 12;BA.debugLine="Private DEBUGGER As Boolean = false";
_debugger = false;
 //BA.debugLineNum = 12;BA.debugLine="Private DEBUGGER As Boolean = false";
_debugger = anywheresoftware.b4a.keywords.Common.False;
 //BA.debugLineNum = 13;BA.debugLine="Private lastSeenMessageID As String";
_lastseenmessageid = "";
 //BA.debugLineNum = 14;BA.debugLine="End Sub";
return "";
}
/**
 * Prepares what _jobdone needs: the message list, the parser and the database connection.
 */
public static String  _service_create() throws Exception{
 //BA.debugLineNum = 16;BA.debugLine="Sub Service_Create";
 //BA.debugLineNum = 17;BA.debugLine="listofMessages.Initialize";
_listofmessages.Initialize();
 //BA.debugLineNum = 19;BA.debugLine="parser.Initialize";
_parser.Initialize(processBA);
 //BA.debugLineNum = 22;BA.debugLine="If Not(dbconnect.dbsql.IsInitialized) Then";
if (anywheresoftware.b4a.keywords.Common.Not(mostCurrent._dbconnect._dbsql.IsInitialized())) { 
 //BA.debugLineNum = 23;BA.debugLine="dbconnect.initdbsql";
mostCurrent._dbconnect._initdbsql(processBA);
 };
 //BA.debugLineNum = 25;BA.debugLine="End Sub";
return "";
}
public static String  _service_destroy() throws Exception{
 //BA.debugLineNum = 27;BA.debugLine="Sub Service_Destroy";
 //BA.debugLineNum = 30;BA.debugLine="StopService(\"\")";
anywheresoftware.b4a.keywords.Common.StopService(processBA,"");
 //BA.debugLineNum = 31;BA.debugLine="End Sub";
return "";
}
/**
 * Runs on each start. It reschedules the poll, builds the request, and sends it only when the
 * vehicle and PIN settings pass the check.
 */
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
String _currentvehicle = "";
String _pinstring = "";
anywheresoftware.b4a.objects.collections.Map _fields = null;
String _postdata = "";
com.selvelin.mdt.trips.httpjob _job = null;
 //BA.debugLineNum = 37;BA.debugLine="Sub Service_Start (StartingIntent As Intent)";
 //BA.debugLineNum = 38;BA.debugLine="If shouldScheduleNextMessage Then";
if (_shouldschedulenextmessage) { 
 //BA.debugLineNum = 39;BA.debugLine="StartServiceAt(\"\", DateTime.Now + 50 * 1000, True";
anywheresoftware.b4a.keywords.Common.StartServiceAt(processBA,"",anywheresoftware.b4a.keywords.Common.DateTime.getNow()+(50*1000L),anywheresoftware.b4a.keywords.Common.True);
 };
 //BA.debugLineNum = 42;BA.debugLine="Dim currentVehicle As String = statemanager.getset";
_currentvehicle = mostCurrent._statemanager._getsetting(processBA,"CurrentVehicle");
 //BA.debugLineNum = 44;BA.debugLine="Dim pinstring As String = statemanager.getsetting(";
_pinstring = mostCurrent._statemanager._getsetting(processBA,"PinNumber");
 //BA.debugLineNum = 47;BA.debugLine="Dim fields As Map";
_fields = new anywheresoftware.b4a.objects.collections.Map();
 //BA.debugLineNum = 48;BA.debugLine="fields.Initialize";
_fields.Initialize();
 //BA.debugLineNum = 49;BA.debugLine="fields.Put(\"CompanyID\",statemanager.getsetting(\"Comp";
_fields.Put((Object)("CompanyID"),(Object)(mostCurrent._statemanager._getsetting(processBA,"CompanyID")));
 //BA.debugLineNum = 50;BA.debugLine="fields.Put(\"Vid\",statemanager.getsetting(\"CurrentVeh";
_fields.Put((Object)("Vid"),(Object)(mostCurrent._statemanager._getsetting(processBA,"CurrentVehicle")));
 //BA.debugLineNum = 52;BA.debugLine="Dim postData As String = \"<?xml version='1.0' enc";
_postdata = "<?xml version='1.0' encoding='utf-8'?>"+"<soap12:Envelope xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' xmlns:xsd='http://www.w3.org/2001/XMLSchema' xmlns:soap12='http://www.w3.org/2003/05/soap-envelope'>"+"<soap12:Body>"+"<GetTextMessage  xmlns='"+mostCurrent._statemanager._getsetting(processBA,"TripUrl")+"'>";
 //BA.debugLineNum = 54;BA.debugLine="For x = 0 To fields.Size - 1";
{
final int step10 = 1;
// With the two fields, limit is 1, so x takes 0 and 1.
final int limit10 = (int) (_fields.getSize()-1);
for (int _x = (int) (0) ; (step10 > 0 && _x <= limit10) || (step10 < 0 && _x >= limit10); _x = ((int)(0 + _x + step10)) ) {
 //BA.debugLineNum = 55;BA.debugLine="postData = postData &  \"<\" & fields.GetKeyAt(x) &";
 // values are escaped so they cannot break the SOAP markup
_postdata = _postdata+"<"+BA.ObjectToString(_fields.GetKeyAt(_x))+">"+BA.ObjectToString(_fields.GetValueAt(_x)).replace("&","&amp;").replace("<","&lt;").replace(">","&gt;")+"</"+BA.ObjectToString(_fields.GetKeyAt(_x))+">";
 }
};
 //BA.debugLineNum = 58;BA.debugLine="postData = postData & \"</GetTextMessage></soap12:";
_postdata = _postdata+"</GetTextMessage></soap12:Body></soap12:Envelope>";
 //BA.debugLineNum = 59;BA.debugLine="postData = postData.Replace(\"'\",Chr(34))";
_postdata = _postdata.replace("'",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (34))));
 //BA.debugLineNum = 62;BA.debugLine="If currentVehicle.Length > 0 And pinstring.Length";
if (_currentvehicle.length()>0 && _pinstring.length()==4) { 
 //BA.debugLineNum = 65;BA.debugLine="If DEBUGGER Then ToastMessageShow(\"Loading Mess";
if (_debugger) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow("Loading Messages Please Wait",anywheresoftware.b4a.keywords.Common.True);};
 //BA.debugLine="Dim job As HttpJob";
_job = new com.selvelin.mdt.trips.httpjob();
 //BA.debugLineNum = 67;BA.debugLine="job.Initialize(\"getMessages\", Me)";
_job._initialize(processBA,"getMessages",messagereader.getObject());
 //BA.debugLineNum = 68;BA.debugLine="job.PostString(statemanager.getsetting(\"TripUrl";
_job._poststring(mostCurrent._statemanager._getsetting(processBA,"TripUrl")+mostCurrent._statemanager._getsetting(processBA,"TripFileName2"),_postdata);
 //BA.debugLineNum = 69;BA.debugLine="job.GetRequest.SetContentType(\"application/soap";
_job._getrequest().SetContentType("application/soap+xml; charset=utf-8");
 //BA.debugLineNum = 70;BA.debugLine="job.GetRequest.Timeout = 60000";
_job._getrequest().setTimeout((int) (60000));
 };
 //BA.debugLineNum = 73;BA.debugLine="End Sub";
return "";
}
}
