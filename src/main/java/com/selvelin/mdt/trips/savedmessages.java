/*
 * A static code module. It keeps today's unread text messages from the TextMessage table in the
 * shared list _latestmessages, reports the first message's textID, and writes the list to
 * savedMessages.txt. _postmessage builds the same SOAP insertMDTTRACK envelope as the trip writer
 * service. Rather than sending it, it queues it as an unposted row in the Jobs table.
 * _process_globals must run first, since every method expects the two lists to exist.
 * _loadmessages rebuilds the shared list from scratch on each call.
 */
package com.selvelin.mdt.trips;

import anywheresoftware.b4a.BA;

public class savedmessages {
/**
 * The single instance is used only to reach the module references such as _statemanager, _dbutils
 * and _dbconnect.
 */
private static savedmessages mostCurrent = new savedmessages();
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
public pmsavedtrips _pmsavedtrips = null;
public tripdata2 _tripdata2 = null;
public nextday _nextday = null;
public arriveactivity _arriveactivity = null;
/**
 * Filled by _loadmessages and read by _getlatestmessageid and _savemessages.
 */
public static anywheresoftware.b4a.objects.collections.List _latestmessages = null;
public static anywheresoftware.b4a.objects.collections.List _listofmessages = null;
public static String _tstamp = "";
public static Object getObject() {
throw new RuntimeException("Code module does not support this method.");
}
public static String  _getlatestmessageid(anywheresoftware.b4a.BA _ba) throws Exception{
savedmessages._msg _mmsg = null;
String _latestid = "";
// Returns an empty string when the list was never initialised or is empty. Otherwise it returns
// the textID of element 0, the first row in MsgID order.
if (_latestmessages.IsInitialized()==anywheresoftware.b4a.keywords.Common.False || _latestmessages.getSize()==0) { 
_latestid = "";
 }else {
_mmsg = (savedmessages._msg)(_latestmessages.Get(0));
_latestid = _mmsg.textID;
 };
return _latestid;
}
public static anywheresoftware.b4a.objects.collections.List  _getmessages(anywheresoftware.b4a.BA _ba) throws Exception{
try { 
// A load error is logged and stored as the last exception, not thrown.
_loadmessages(_ba);
 } 
       catch (Exception e4) {
			(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e4);
anywheresoftware.b4a.keywords.Common.Log(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(_ba)));
 };
if (_latestmessages.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
// A second load runs only if the list is still uninitialised, and any exception from it
// propagates.
_loadmessages(_ba);
 };
return _latestmessages;
}
public static String  _loadmessages(anywheresoftware.b4a.BA _ba) throws Exception{
String _s = "";
anywheresoftware.b4a.objects.collections.List _rows = null;
savedmessages._msg _m = null;
int _i = 0;
String[] _row = null;
// Initialising the list first empties it, so each load replaces the previous messages instead of
// appending.
_latestmessages.Initialize();
// Selects only rows whose status is null and whose msgDate equals the CurrentDate setting.
_s = "Select * from TextMessage WHERE status is null and msgDate ='"+mostCurrent._statemanager._getsetting(_ba,"CurrentDate")+"' order by MsgID";
_rows = mostCurrent._dbutils._executemessagetable(_ba,mostCurrent._dbconnect._dbsql,_s,(String[]) anywheresoftware.b4a.keywords.Common.Null,(int)(0));
// An empty result leaves the list initialised but empty, so _getlatestmessageid then returns "".
if (_rows.getSize()>0) { 
{
final int step14 = 1;
final int limit14 = (int) (_rows.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit14 ;_i = _i + step14 ) {
_m = new savedmessages._msg();
_m.Initialize();
// Row columns: MsgID, MessageText, messageType, msgFrom, msgTo, textID, msgDate, Posted, status.
_row = (String[])(_rows.Get(_i));
_m.MsgID = _row[(int) (0)];
_m.MessageText = _row[(int) (1)];
_m.messageType = _row[(int) (2)];
_m.msgFrom = _row[(int) (3)];
_m.msgTo = _row[(int) (4)];
_m.textID = _row[(int) (5)];
_m.msgDate = _row[(int) (6)];
_m.Posted = _row[(int) (7)];
_m.status = _row[(int) (8)];
_latestmessages.Add((Object)(_m));
 }
};
 };
return "";
}
public static String  _postmessage(anywheresoftware.b4a.BA _ba,String _jobindex,String _rdata,String _rtype,String _sheader,String _ssubject) throws Exception{
anywheresoftware.b4a.objects.collections.Map _rval = null;
int _x = 0;
String _xmldata = "";
anywheresoftware.b4a.objects.collections.Map _map1 = null;
long _now = 0L;
String _justdate = "";
// Re-initialised on each call, so only the one map built below is inserted.
_listofmessages.Initialize();
_now = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
// Sets a month/day/year format for _justdate and _tstamp. The setting stays in effect for later
// DateTime.Date calls in the process.
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("MM/dd/yyyy");
_justdate = anywheresoftware.b4a.keywords.Common.DateTime.Date(_now);
// The timestamp is the same instant's date and time joined by a space, kept in the shared _tstamp
// field.
_tstamp = anywheresoftware.b4a.keywords.Common.DateTime.Date(_now)+" "+anywheresoftware.b4a.keywords.Common.DateTime.Time(_now);
_rval = new anywheresoftware.b4a.objects.collections.Map();
_rval.Initialize();
_rval.Put((Object)("CompanyID"),(Object)(mostCurrent._statemanager._getsetting(_ba,"CompanyID")));
// Unlike the trip writer service, Vid here comes from the CurrentVehicle setting, not a static
// field.
_rval.Put((Object)("Vid"),(Object)(mostCurrent._statemanager._getsetting(_ba,"CurrentVehicle")));
_rval.Put((Object)("rType"),(Object)(_rtype));
_rval.Put((Object)("rData"),(Object)(_rdata));
// Build the SOAP 1.2 envelope with one element per map entry.
_xmldata = "<?xml version='1.0' encoding='utf-8'?><soap12:Envelope xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' xmlns:xsd='http://www.w3.org/2001/XMLSchema' xmlns:soap12='http://www.w3.org/2003/05/soap-envelope'><soap12:Body><insertMDTTRACK  xmlns='"+mostCurrent._statemanager._getsetting(_ba,"TripUrl")+"'>";
{
final int step18 = 1;
final int limit18 = (int) (_rval.getSize()-1);
_x = (int) (0) ;
for (;_x <= limit18 ;_x = _x + step18 ) {
_xmldata = _xmldata+"<"+BA.ObjectToString(_rval.GetKeyAt(_x))+">"+escapeXmlText(BA.ObjectToString(_rval.GetValueAt(_x)))+"</"+BA.ObjectToString(_rval.GetKeyAt(_x))+">";
 }
};
_xmldata = _xmldata+"</insertMDTTRACK></soap12:Body></soap12:Envelope>";
// Swap single quotes for double quotes.
_xmldata = _xmldata.replace("'",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (34))));
// Queue the request as an unposted row in the Jobs table.
_map1 = new anywheresoftware.b4a.objects.collections.Map();
_map1.Initialize();
_map1.Put((Object)("jobIndex"),(Object)(_jobindex));
_map1.Put((Object)("CompanyID"),(Object)(mostCurrent._statemanager._getsetting(_ba,"CompanyID")));
_map1.Put((Object)("Vid"),(Object)(mostCurrent._statemanager._getsetting(_ba,"CurrentVehicle")));
_map1.Put((Object)("rtype"),(Object)(_rtype));
_map1.Put((Object)("rdata"),(Object)(_rdata));
_map1.Put((Object)("xmldata"),(Object)(_xmldata));
_map1.Put((Object)("tstamp"),(Object)(_tstamp));
// Every row is stored unposted. jobIndex comes from the caller.
_map1.Put((Object)("posted"),(Object)(anywheresoftware.b4a.keywords.Common.False));
_map1.Put((Object)("TripDate"),(Object)(_justdate));
_listofmessages.Add(_map1.getObject());
// The insert takes a list of maps, so the single map is wrapped in _listofmessages and the list is
// cleared afterwards.
mostCurrent._dbutils._insertmaps(_ba,mostCurrent._dbconnect._dbsql,"Jobs",_listofmessages);
_listofmessages.Clear();
return "";
}
public static String  _process_globals() throws Exception{
_latestmessages = new anywheresoftware.b4a.objects.collections.List();
_listofmessages = new anywheresoftware.b4a.objects.collections.List();
_tstamp = "";
return "";
}
public static String  _savemessages(anywheresoftware.b4a.BA _ba) throws Exception{
anywheresoftware.b4a.keywords.StringBuilderWrapper _sb = null;
savedmessages._msg _mmsg = null;
int _i = 0;
// An uninitialised list writes nothing and leaves any existing file in place.
if (_latestmessages.IsInitialized()) { 
_sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
// The old file is deleted and then fully rewritten from the current list.
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"savedMessages.txt")) { 
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"savedMessages.txt");
 };
_sb.Initialize();
{
final int step5 = 1;
final int limit5 = (int) (_latestmessages.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit5 ;_i = _i + step5 ) {
_mmsg = new savedmessages._msg();
_mmsg = (savedmessages._msg)(_latestmessages.Get(_i));
// One field per line; line breaks inside text fields become spaces.
_sb.Append(_mmsg.MsgID).Append(anywheresoftware.b4a.keywords.Common.CRLF).Append(_mmsg.textID).Append(anywheresoftware.b4a.keywords.Common.CRLF).Append(_mmsg.MessageText.replace(anywheresoftware.b4a.keywords.Common.CRLF," ")).Append(anywheresoftware.b4a.keywords.Common.CRLF).Append(_mmsg.messageType.replace(anywheresoftware.b4a.keywords.Common.CRLF," ")).Append(anywheresoftware.b4a.keywords.Common.CRLF).Append(_mmsg.msgTo).Append(anywheresoftware.b4a.keywords.Common.CRLF).Append(_mmsg.msgFrom).Append(anywheresoftware.b4a.keywords.Common.CRLF).Append(_mmsg.msgDate).Append(anywheresoftware.b4a.keywords.Common.CRLF);
 }
};
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"savedMessages.txt",_sb.ToString());
 };
return "";
}
/**
 * & must be replaced first, or the entities added afterwards would be escaped again. Example:
 * a<b&'c' becomes a&lt;b&amp;&apos;c&apos;. A null value becomes an empty element.
 */
static String escapeXmlText(String value) {
if (value == null) {
return "";
}
return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
}
public static String  _setmessages(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.collections.List _l) throws Exception{
// The caller's list becomes the shared list. _loadmessages then re-initialises it, so its previous
// contents are replaced by the database rows.
_latestmessages = _l;
_loadmessages(_ba);
return "";
}
/**
 * One TextMessage row, filled by column position in _loadmessages. Initialize sets every text
 * field to "" and marks the record initialised. toString uses the runtime's type formatter.
 */
public static class _msg{
public boolean IsInitialized;
public String MsgID;
public String textID;
public String MessageText;
public String messageType;
public String msgTo;
public String msgFrom;
public String msgDate;
public String Posted;
public String status;
public void Initialize() {
IsInitialized = true;
MsgID = "";
textID = "";
MessageText = "";
messageType = "";
msgTo = "";
msgFrom = "";
msgDate = "";
Posted = "";
status = "";
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
}
