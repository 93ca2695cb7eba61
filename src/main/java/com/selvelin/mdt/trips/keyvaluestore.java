/*
 * Keeps values in one SQLite table, encoding each as JSON: a plain value as {"value":[type,text]}
 * and a Map as {"map":[[key,[type,text]],...]}. _initialize must run first: it builds the BA, runs
 * class globals to create _sql1, opens the file and creates the table; every other method uses
 * _sql1 and depends on that. _put and _get mirror each other through _encodevalue and
 * _decodevalue, so each value comes back with the type tag it was stored with.
 */
package com.selvelin.mdt.trips;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

/**
 * A persistent key-value store in its own SQLite file: table main(key, value). A value is kept as
 * JSON text that records each entry's type, so a Map (main stores the Arrive record of a stop as a
 * Map) comes back from _get as a Map.MyMap with the same keys and values (Strings, Integers, Longs,
 * Doubles, Booleans).
 */
public class keyvaluestore extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Shared by all instances: the first one loads the method table and later ones reuse it.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        // ba is null only before the first initialize; a second _initialize keeps the BA but
        // reruns class_globals, which replaces _sql1 with a new SQL object that _initialize then
        // opens.
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.selvelin.mdt.trips.keyvaluestore");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // Both branches end in _class_globals, which creates the SQL object.
        if (BA.isShellModeRuntimeCheck(ba))
			this.getClass().getMethod("_class_globals", keyvaluestore.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Created by _class_globals and opened by _initialize; unusable before that.
 */
public anywheresoftware.b4a.sql.SQL _sql1 = null;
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
public com.selvelin.mdt.trips.versioncheck _versioncheck = null;
public com.selvelin.mdt.trips.savedmessages _savedmessages = null;
public com.selvelin.mdt.trips.pmsavedtrips _pmsavedtrips = null;
public com.selvelin.mdt.trips.tripdata2 _tripdata2 = null;
public com.selvelin.mdt.trips.nextday _nextday = null;
public com.selvelin.mdt.trips.arriveactivity _arriveactivity = null;
public String  _class_globals() throws Exception{
_sql1 = new anywheresoftware.b4a.sql.SQL();
return "";
}
public boolean  _containskey(String _key) throws Exception{
// The count arrives as text and is parsed as a number; because key is the primary key it is 0 or
// 1, giving false or true.
return (double)(Double.parseDouble(_sql1.ExecQuerySingleResult2("SELECT count(key) FROM main WHERE key = ?",new String[]{_key})))>0;
}
public String  _deleteall() throws Exception{
// Removes the rows but keeps the table, so the store stays usable without reinitializing.
_sql1.ExecNonQuery("DELETE FROM main");
return "";
}
/**
 * The stored value of the key, or Null when the key is not stored.
 */
public Object  _get(String _key) throws Exception{
String _s = "";
// A missing row yields null; a key stored with a null value also ends as null, through
// _decodevalue's default case, so only _containskey tells the two apart.
_s = _sql1.ExecQuerySingleResult2("SELECT value FROM main WHERE key = ?",new String[]{_key});
if (_s == null) { 
return anywheresoftware.b4a.keywords.Common.Null;
 };
org.json.JSONObject _o = new org.json.JSONObject(_s);
// Each entry is [key, [type, text]]; keys come back as Strings because _put stored them through
// ObjectToString, so an Integer key 5 returns as "5".
if (_o.has("map")) { 
anywheresoftware.b4a.objects.collections.Map _m = null;
org.json.JSONArray _entries = _o.getJSONArray("map");
_m = new anywheresoftware.b4a.objects.collections.Map();
_m.Initialize();
// Entries are put in stored order, which is the order _put walked the source map.
for (int _i = 0; _i < _entries.length(); _i++) {
org.json.JSONArray _e = _entries.getJSONArray(_i);
_m.Put((Object)(_e.getString(0)),_decodevalue(_e.getJSONArray(1)));
}
// Returns the bare MyMap, the same type _put checks for.
return (Object)(_m.getObject());
 };
return _decodevalue(_o.getJSONArray("value"));
}
/**
 * Opens (creating when needed) the store's database file.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,String _dir,String _filename) throws Exception{
innerInitialize(_ba);
// True creates the database file when it does not exist.
_sql1.Initialize(_dir,_filename,anywheresoftware.b4a.keywords.Common.True);
// PRIMARY KEY keeps one row per key, which the INSERT OR REPLACE in _put relies on.
_sql1.ExecNonQuery("CREATE TABLE IF NOT EXISTS main(key TEXT PRIMARY KEY, value TEXT)");
return "";
}
/**
 * Stores the value under the key, replacing an earlier value.
 */
public String  _put(String _key,Object _value) throws Exception{
org.json.JSONObject _o = new org.json.JSONObject();
anywheresoftware.b4a.objects.collections.List _args = null;
// Only a MyMap is stored entry by entry; its values must be simple, since a nested Map or List
// makes _encodevalue throw.
if (_value instanceof anywheresoftware.b4a.objects.collections.Map.MyMap) { 
anywheresoftware.b4a.objects.collections.Map _m = null;
org.json.JSONArray _entries = new org.json.JSONArray();
_m = new anywheresoftware.b4a.objects.collections.Map();
_m.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_value));
for (int _i = 0; _i < _m.getSize(); _i++) {
org.json.JSONArray _e = new org.json.JSONArray();
_e.put(BA.ObjectToString(_m.GetKeyAt(_i)));
_e.put(_encodevalue(_m.GetValueAt(_i)));
_entries.put(_e);
}
_o.put("map",_entries);
 }else {
_o.put("value",_encodevalue(_value));
 };
_args = new anywheresoftware.b4a.objects.collections.List();
_args.Initialize();
_args.Add((Object)(_key));
_args.Add((Object)(_o.toString()));
// A second put of the same key replaces the row: put("a", 1) then put("a", 2.5) leaves one row
// holding {"value":["double","2.5"]}.
_sql1.ExecNonQuery2("INSERT OR REPLACE INTO main VALUES(?, ?)",_args);
return "";
}
/**
 * [type, text] of a simple value.
 */
private org.json.JSONArray  _encodevalue(Object _v) throws Exception{
org.json.JSONArray _a = new org.json.JSONArray();
// Null is tagged "null" with empty text; _decodevalue has no case for that tag and returns null
// through its default.
if (_v == null) { 
_a.put("null");
_a.put("");
 }else if (_v instanceof String) { 
_a.put("string");
_a.put((String) _v);
 }else if (_v instanceof Integer) { 
_a.put("int");
// Numbers are kept as decimal text, so the tag is what decides the type on read: Long 12 becomes
// ["long","12"] and returns as a Long, not an Integer.
_a.put(String.valueOf(_v));
 }else if (_v instanceof Long) { 
_a.put("long");
_a.put(String.valueOf(_v));
 }else if (_v instanceof Double) { 
_a.put("double");
_a.put(String.valueOf(_v));
 }else if (_v instanceof Float) { 
_a.put("float");
_a.put(String.valueOf(_v));
 }else if (_v instanceof Boolean) { 
_a.put("boolean");
_a.put(String.valueOf(_v));
 }else {
// Any other type, such as a List or array, fails the whole put before the database is written.
throw new RuntimeException("KeyValueStore cannot store a value of type "+_v.getClass().getName());
 };
return _a;
}
private Object  _decodevalue(org.json.JSONArray _a) throws Exception{
String _type = _a.getString(0);
String _text = _a.getString(1);
// The tag's position in the list picks the case, 0 for "string" through 5 for "boolean"; any other
// tag, including "null", falls to default.
switch (BA.switchObjectToInt(_type,"string","int","long","double","float","boolean")) {
case 0:
return _text;
case 1:
return Integer.valueOf(_text);
case 2:
return Long.valueOf(_text);
case 3:
return Double.valueOf(_text);
case 4:
return Float.valueOf(_text);
case 5:
return Boolean.valueOf(_text);
default:
return null;
}
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
