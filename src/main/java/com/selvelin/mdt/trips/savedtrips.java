/*
 * Keeps the current day's trips in a shared static list and queues trip events for sending.
 * loadtrips fills _latesttrips with one _trip per MDTTRIPS row whose status is G and whose
 * TripDate is the CurrentDate setting. gettrips reloads and returns that list, settrips swaps in
 * another one, cleartrips empties it and savetrips writes it to savedTrips.txt. posttrip wraps a
 * response type and its data in a SOAP 1.2 insertMDTTRACK envelope and inserts it, with the same
 * values, as an unposted row in the Jobs table. _process_globals must run before the other
 * methods, since they use the lists it creates.
 */
package com.selvelin.mdt.trips;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

public class savedtrips
{
    /**
     * The methods reach other modules through mostCurrent: _main for the sort flag and the paused
     * check, _statemanager for settings, and _dbutils with _dbconnect for database access.
     */
    private static savedtrips mostCurrent = new savedtrips();
    public static List _latesttrips;
    public static String _tstamp = "";
    public static List _listofmaps;
    public Common __c;
    public main _main;
    public noshowactivity _noshowactivity;
    public starter _starter;
    public login _login;
    public igps _igps;
    public gpswriter _gpswriter;
    public getloc _getloc;
    public downloadapp _downloadapp;
    public pretrip _pretrip;
    public statemanager _statemanager;
    public logwriter _logwriter;
    public rssreader _rssreader;
    public pmreader _pmreader;
    public inbox _inbox;
    public signaturecapture _signaturecapture;
    public perform _perform;
    public signscreen _signscreen;
    public messagereader _messagereader;
    public codemod _codemod;
    public logout _logout;
    public msgwindow _msgwindow;
    public dbpost _dbpost;
    public noshowwriter _noshowwriter;
    public dbutils _dbutils;
    public dbconnect _dbconnect;
    public responsewindow _responsewindow;
    public pretripwriter _pretripwriter;
    public httputils2service _httputils2service;
    public tripdata _tripdata;
    public rsswriter _rsswriter;
    public versioncheck _versioncheck;
    public savedmessages _savedmessages;
    public pmsavedtrips _pmsavedtrips;
    public tripdata2 _tripdata2;
    public nextday _nextday;
    public arriveactivity _arriveactivity;

    /**
     * A code module has no instance object, so asking for one always throws.
     */
    public static Object getObject() {
        throw new RuntimeException("Code module does not support this method.");
    }
    /**
     * Empties _latesttrips in place, so anyone holding the same List sees it empty. The bound is
     * fixed before the loop, so three trips give three passes, and an empty list gives a limit of
     * -1 and no passes. An exception is stored as the last exception of the process BA (or of ba
     * when there is none), and the method still returns an empty string.
     */
    public static String  _cleartrips(BA ba) throws Exception{
try {
		final int step1 = 1;
		final int limit1 = (int) (_latesttrips.getSize() - 1);

		for (int index1 = 0; index1 <= limit1; index1 = index1 + step1) {
			// the list shrinks with every removal, so always take the first entry
			_latesttrips.RemoveAt((int) (0));
		}
		return "";
} 
       catch (Exception e14) {
			(ba.processBA != null ? ba.processBA : ba).setLastException(e14);
		}
		return "";
}
public static String  _getlatestid(BA ba) throws Exception{
_trip _thistrip = null;
// Returns "" when the list is uninitialized or empty; otherwise the ID of the first entry, which
// after loadtrips is the first of main's rows.
if (_latesttrips.IsInitialized()==anywheresoftware.b4a.keywords.Common.False || _latesttrips.getSize()==0) { 
if (true) return "";
		};
_thistrip = new _trip();
_thistrip = (_trip)(_latesttrips.Get((int) (0)));
return _thistrip.ID;
}
/**
 * Both branches reload from the database, and the module's own list is returned, so the caller
 * holds the list that later loads and clears change.
 */
public static List  _gettrips(BA ba) throws Exception{
if (_latesttrips.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
_loadtrips(ba);
		}else {
_loadtrips(ba);
		};
return _latesttrips;
}
public static String  _loadtrips(BA ba) throws Exception{
String _sql = "";
String[] _args = null;
List _sqldata = null;
int _i = 0;
String[] _data = null;
_trip _t = null;
// Initialize starts a fresh empty list, so trips from an earlier load are dropped even when the
// query returns no rows.
_latesttrips.Initialize();
_sql = "";
// The order of main's rows (UpdateTrips1), whose index picks the trip.
_sql = "Select * from MDTTRIPS Where status = 'G' and TripDate = ? order by "+(mostCurrent._main._srtbyname ? "Name" : "arrivaltime,seq");
// the current date is passed as a query argument
_args = new String[] {mostCurrent._statemanager._getsetting(ba,"CurrentDate")};
_sqldata = new List();
// A limit of 0 tells DBUtils to return every row. Each row comes back as a String array in the
// table's column order, and the fixed indexes below depend on that order.
_sqldata = mostCurrent._dbutils._executememorytable(ba,mostCurrent._dbconnect._dbsql,_sql,_args,(int) (0));
if (_sqldata.getSize()>0) { 
{
final int step17 = 1;
final int limit17 = (int) (_sqldata.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit17 ;_i = _i + step17 ) {
_data = (String[])(_sqldata.Get(_i));
_t = new _trip();
_t.Initialize();
_t.ID = _data[(int) (0)];
_t.TripID = _data[(int) (2)];
_t.TakeReturn = _data[(int) (3)];
_t.PD = _data[(int) (4)];
_t.Vehicle = _data[(int) (5)];
_t.StopId = _data[(int) (6)];
_t.arrivaltime = _data[(int) (7)];
_t.arrivallocation = _data[(int) (8)];
_t.rtype = _data[(int) (9)];
_t.rdata = _data[(int) (10)];
_t.status = _data[(int) (11)];
_t.stype = _data[(int) (12)];
_t.seq = _data[(int) (13)];
_t.ClientID = _data[(int) (14)];
_t.Name = _data[(int) (15)];
_t.City = _data[(int) (16)];
_t.STATE = _data[(int) (17)];
_t.ZIPCODE = _data[(int) (18)];
_t.Phone = _data[(int) (19)];
_t.Lat = _data[(int) (20)];
_t.Longitude = _data[(int) (21)];
_t.riders = _data[(int) (22)];
_t.ActualTime = _data[(int) (23)];
_t.LastLocation = _data[(int) (24)];
_t.LastLocationTime = _data[(int) (25)];
_t.TripDate = _data[(int) (26)];
// Removes ":"+City from arrivallocation and then appends City and STATE: arrivallocation "A1:X",
// City "X" and STATE "Y" give "A1,X,Y".
_t.Link = _t.arrivallocation.replace(":"+_t.City,"")+","+_t.City+","+_t.STATE;
// A row is kept only when its status is G, the same filter the query applies.
if (_t.status.equals("G")) { 
_latesttrips.Add((Object)(_t));};
}
};
 
return "";
		}else {
return "";
		}
}
/**
 * Records one event for the given response type and data and queues it in Jobs with posted set to
 * false. The call's timestamp is left in _tstamp.
 */
public static String  _posttrip(BA ba,String _jobindex,String _rdata,String _rtype,String _activity,String _tripid) throws Exception{
String _soap = "";
Map _tripmap = null;
Object _key = null;
String _value = "";
Map _map1 = null;
long _now = 0L;
String _tripdate = "";
_listofmaps.Initialize();
_now = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
// The date format is process-wide, so this also changes how dates are formatted afterwards.
// TripDate and the date part of the stamp read as month/day/year.
DateTime.setDateFormat("MM/dd/yyyy");
_tripdate = anywheresoftware.b4a.keywords.Common.DateTime.Date(_now);
// The stamp is the date, a space, and the time in the current time format.
_tstamp = DateTime.Date(_now)+" "+DateTime.Time(_now);
_tripmap = new Map();
// The map keeps insertion order, so the envelope holds CompanyID, Vid, rType and rData in that
// order.
_tripmap.Initialize();
_tripmap.Put((Object)("CompanyID"),(Object)(mostCurrent._statemanager._getsetting(ba,"CompanyID")));
_tripmap.Put((Object)("Vid"),(Object)(mostCurrent._statemanager._getsetting(ba,"CurrentVehicle")));
_tripmap.Put((Object)("rType"),(Object)(_rtype));
_tripmap.Put((Object)("rData"),(Object)(_rdata));
_soap = "";
// The TripUrl setting becomes the namespace of the insertMDTTRACK element.
_soap = "<?xml version='1.0' encoding='utf-8'?><soap12:Envelope xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' xmlns:xsd='http://www.w3.org/2001/XMLSchema' xmlns:soap12='http://www.w3.org/2003/05/soap-envelope'><soap12:Body><insertMDTTRACK  xmlns='"+mostCurrent._statemanager._getsetting(ba,"TripUrl")+"'>";
// one element per map entry, named after its key
{
final Map group38 = _tripmap;
final int groupLen38 = group38.getSize()
;int index38 = 0;
;
for (; index38 < groupLen38;index38++){
_key = group38.GetKeyAt(index38);
// Keys go in unescaped as element names; only the values are escaped.
_value = savedmessages.escapeXmlText(BA.ObjectToString(group38.GetValueAt(index38)));
_soap = _soap+"<"+BA.ObjectToString(_key)+">"+_value+"</"+BA.ObjectToString(_key)+">";
}
};
_soap = _soap+"</insertMDTTRACK></soap12:Body></soap12:Envelope>";
// single quotes become double quotes in the stored envelope; the values' own are escaped above
_soap = _soap.replace("'",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (34))));
// DBUtils InsertMaps uses the map keys as column names, so these keys must match the columns of
// Jobs.
_map1 = new Map();
_map1.Initialize();
_map1.Put((Object)("jobIndex"),(Object)(_jobindex));
_map1.Put((Object)("CompanyID"),(Object)(mostCurrent._statemanager._getsetting(ba,"CompanyID")));
_map1.Put((Object)("Vid"),(Object)(mostCurrent._statemanager._getsetting(ba,"CurrentVehicle")));
_map1.Put((Object)("rtype"),(Object)(_rtype));
_map1.Put((Object)("rdata"),(Object)(_rdata));
_map1.Put((Object)("xmldata"),(Object)(_soap));
_map1.Put((Object)("tstamp"),(Object)(_tstamp));
_map1.Put((Object)("posted"),(Object)(anywheresoftware.b4a.keywords.Common.False));
_map1.Put((Object)("TripDate"),(Object)(_tripdate));
_listofmaps.Add((Object)(_map1.getObject()));
// _listofmaps is re-initialized at the top and cleared here, so each call inserts exactly one row.
mostCurrent._dbutils._insertmaps(ba,mostCurrent._dbconnect._dbsql,"Jobs",_listofmaps);
_listofmaps.Clear();
return "";
}
/**
 * Creates the shared lists; the other methods expect them to exist.
 */
public static String  _process_globals() throws Exception{
_latesttrips = new List();
_tstamp = "";
_listofmaps = new List();
return "";
}
/**
 * Replaces savedTrips.txt in the internal directory with the current list. If the list was never
 * initialized, the file is left as it is; an empty list writes an empty file.
 */
public static String  _savetrips(BA ba) throws Exception{
StringBuilderWrapper _st = null;
_trip _b = null;
int _i = 0;
if (_latesttrips.IsInitialized()) { 
_st = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"savedTrips.txt")) { 
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"savedTrips.txt");
			};
_st.Initialize();
// each trip is written as sixteen lines, one field per line
{
final int step5 = 1;
final int limit5 = (int) (_latesttrips.getSize()-1);
_i = (int) (0) ;
for (;((step5 > 0) && (_i <= limit5)) || ((step5 < 0) && (_i >= limit5)) ;_i = ((int)(0 + _i + step5))  ) {
_b = new _trip();
_b = (_trip)(_latesttrips.Get(_i));
// A reader of the file must take the lines in this order, and inserting or moving a field shifts
// every field after it.
_st.Append(_b.Link).Append(anywheresoftware.b4a.keywords.Common.CRLF);
_st.Append(_b.ID).Append(anywheresoftware.b4a.keywords.Common.CRLF);
// Line separators in Title and rdata become spaces, so each field stays on one line. loadtrips
// leaves Title as the empty string that Initialize set, so the trips it builds write a blank line
// here.
_st.Append(_b.Title.replace(anywheresoftware.b4a.keywords.Common.CRLF," ")).Append(anywheresoftware.b4a.keywords.Common.CRLF);
_st.Append(_b.rdata.replace(anywheresoftware.b4a.keywords.Common.CRLF," ")).Append(anywheresoftware.b4a.keywords.Common.CRLF);
_st.Append(_b.status).Append(anywheresoftware.b4a.keywords.Common.CRLF);
_st.Append(_b.PD).Append(anywheresoftware.b4a.keywords.Common.CRLF);
_st.Append(_b.arrivallocation).Append(anywheresoftware.b4a.keywords.Common.CRLF);
_st.Append(_b.City).Append(anywheresoftware.b4a.keywords.Common.CRLF);
_st.Append(_b.Phone).Append(anywheresoftware.b4a.keywords.Common.CRLF);
_st.Append(_b.Lat).Append(anywheresoftware.b4a.keywords.Common.CRLF);
_st.Append(_b.Longitude).Append(anywheresoftware.b4a.keywords.Common.CRLF);
_st.Append(_b.StopId).Append(anywheresoftware.b4a.keywords.Common.CRLF);
_st.Append(_b.TripID).Append(anywheresoftware.b4a.keywords.Common.CRLF);
_st.Append(_b.arrivaltime).Append(anywheresoftware.b4a.keywords.Common.CRLF);
_st.Append(_b.TripDate).Append(anywheresoftware.b4a.keywords.Common.CRLF);
_st.Append(_b.TakeReturn).Append(anywheresoftware.b4a.keywords.Common.CRLF);
}
};
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"savedTrips.txt",_st.ToString());
		}else {
if (true) return "";
		};
return "";
}
/**
 * After this the module holds the caller's List object itself. When main is paused, loadtrips
 * re-initializes that same List and fills it from the database, which replaces the contents that
 * were passed in.
 */
public static String  _settrips(BA ba,anywheresoftware.b4a.objects.collections.List _trips) throws Exception{
_latesttrips = _trips;
if (anywheresoftware.b4a.keywords.Common.IsPaused(ba,(Object)(mostCurrent._main.getObject()))==anywheresoftware.b4a.keywords.Common.True) { 
_loadtrips(ba);};
return "";
}
/**
 * One trip with every field as a string. Link is built by loadtrips rather than read from a
 * column, and loadtrips never sets Title.
 */
public static class _trip{
public boolean IsInitialized;
public String CompanyID;
public String ID;
public String TripID;
public String TakeReturn;
public String PD;
public String Vehicle;
public String StopId;
public String arrivaltime;
public String arrivallocation;
public String rtype;
public String rdata;
public String status;
public String stype;
public String seq;
public String ClientID;
public String Name;
public String City;
public String STATE;
public String ZIPCODE;
public String Phone;
public String Lat;
public String Longitude;
public String riders;
public String ActualTime;
public String LastLocation;
public String LastLocationTime;
public String TripDate;
public String Link;
public String Title;
/**
 * Sets every field to an empty string and marks the record initialized, so fields that a loader
 * skips read as empty instead of null.
 */
public void Initialize() {
IsInitialized = true;
CompanyID = "";
ID = "";
TripID = "";
TakeReturn = "";
PD = "";
Vehicle = "";
StopId = "";
arrivaltime = "";
arrivallocation = "";
rtype = "";
rdata = "";
status = "";
stype = "";
seq = "";
ClientID = "";
Name = "";
City = "";
STATE = "";
ZIPCODE = "";
Phone = "";
Lat = "";
Longitude = "";
riders = "";
ActualTime = "";
LastLocation = "";
LastLocationTime = "";
TripDate = "";
Link = "";
Title = "";
}
/**
 * Renders the record's fields as text through BA.TypeToString.
 */
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
}
