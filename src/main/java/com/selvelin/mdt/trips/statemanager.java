/*
 * Keeps two string maps in memory and mirrors them in files. Every public call first loads its map
 * through _loadsettings or _loadtripsettings, which read the file only while the static map is
 * still null, so later calls work on memory alone. Writing goes through _writemap, which replaces
 * the whole file with the current map; SetSetting and SetTripSetting only change memory, while
 * SaveSettings, SaveState, ResetState and SaveTripSettings write. SaveState collects view values
 * recursively, clears the activity's old entries through ResetState and stores the new ones under
 * numbered keys in the same map as the settings.
 */
package com.selvelin.mdt.trips;

import anywheresoftware.b4a.BA;

/**
 * Settings and saved view state of the app. Settings are kept as strings under lower-cased keys and
 * written to state.txt in File.DirInternal, together with the view values that SaveState takes from
 * an activity. Trip settings (a stop id and its mark) are a second map written to xtate.txt. These
 * two files are the ones that main keeps when it clears the internal folder, so both survive a
 * restart; each map is read from its file on first use in the process.
 */
public class statemanager {
private static statemanager mostCurrent = new statemanager();
public static Object getObject() {
    throw new RuntimeException("Code module does not support this method.");
}
public anywheresoftware.b4a.keywords.Common __c = null;
public static String _statesfilename = "";
public static String _tripsfilename = "";
/**
 * Null means not yet read from state.txt; the first accessor fills it and later calls reuse it.
 */
public static java.util.LinkedHashMap<String, String> _settings = null;
public static java.util.LinkedHashMap<String, String> _tripsettings = null;
/**
 * Keys with this prefix hold saved view state and share the map and the file with the ordinary
 * settings, so ResetState removes any setting whose lower-cased key starts with state:<activity>:.
 */
public static String _stateprefix = "";
public com.selvelin.mdt.trips.main _main = null;
public com.selvelin.mdt.trips.noshowactivity _noshowactivity = null;
public com.selvelin.mdt.trips.starter _starter = null;
public com.selvelin.mdt.trips.login _login = null;
public com.selvelin.mdt.trips.igps _igps = null;
public com.selvelin.mdt.trips.gpswriter _gpswriter = null;
public com.selvelin.mdt.trips.getloc _getloc = null;
public com.selvelin.mdt.trips.downloadapp _downloadapp = null;
public com.selvelin.mdt.trips.pretrip _pretrip = null;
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
public static String  _deletestateandsettings(BA _ba) throws Exception{
// Both maps are emptied and both files deleted; the maps count as loaded, so nothing is read back.
_settings = new java.util.LinkedHashMap<String, String>();
_tripsettings = new java.util.LinkedHashMap<String, String>();
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),_statesfilename)) { 
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),_statesfilename);
 };
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),_tripsfilename)) { 
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),_tripsfilename);
 };
return "";
}
public static String  _getsetting(BA _ba,String _key) throws Exception{
// A key that was never set reads as the empty string.
return _getsetting2(_ba,_key,"");
}
/**
 * The stored value of the key, or _defaultvalue when the key was never set.
 */
public static String  _getsetting2(BA _ba,String _key,String _defaultvalue) throws Exception{
_loadsettings();
// Keys are lower-cased with BA.cul on both set and get, so GetSetting("UserID") finds a value set
// under "userid".
String _v = _settings.get(_key.toLowerCase(BA.cul));
// Null can only mean a missing key, since the setters store "" for a null value.
if (_v == null) { 
return _defaultvalue;
 };
return _v;
}
/**
 * Reads a map from a file of key=value lines (java.util.Properties format, UTF-8); a missing file
 * gives an empty map.
 */
private static java.util.LinkedHashMap<String, String>  _readmap(String _filename) throws Exception{
java.util.LinkedHashMap<String, String> _m = new java.util.LinkedHashMap<String, String>();
// Both maps live in File.DirInternal and are read with java.io directly.
java.io.File _f = new java.io.File(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),_filename);
if (_f.exists() == false) { 
return _m;
 };
java.util.Properties _p = new java.util.Properties();
// Reading through a UTF-8 Reader keeps characters that Properties.load on a raw stream would read
// as ISO-8859-1; the finally closes the file even when parsing fails.
java.io.Reader _r = new java.io.InputStreamReader(new java.io.FileInputStream(_f),"UTF-8");
try {
_p.load(_r);
 } finally {
_r.close();
 };
// Properties does not keep the order of the file; sorting the keys keeps state entries together.
java.util.TreeSet<String> _keys = new java.util.TreeSet<String>(_p.stringPropertyNames());
// Keys sort as strings, so state:main:10 lands before state:main:2; SaveState's numbering, not
// this order, tells which view a value belongs to.
for (String _k : _keys) {
_m.put(_k,_p.getProperty(_k));
}
return _m;
}
private static String  _writemap(String _filename,java.util.LinkedHashMap<String, String> _m) throws Exception{
java.util.Properties _p = new java.util.Properties();
for (java.util.Map.Entry<String, String> _e : _m.entrySet()) {
// Properties is a Hashtable and rejects null values; the setters and SaveState only store non-null
// strings.
_p.setProperty(_e.getKey(),_e.getValue());
}
java.io.File _f = new java.io.File(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),_filename);
// FileOutputStream truncates the file, so each write replaces the whole map; Properties.store also
// writes a timestamp comment line, which _readmap skips on load.
java.io.Writer _w = new java.io.OutputStreamWriter(new java.io.FileOutputStream(_f),"UTF-8");
try {
_p.store(_w,null);
 } finally {
_w.close();
 };
return "";
}
private static String  _loadsettings() throws Exception{
// Loaded once per process; a file changed on disk afterwards is not read again while _settings
// stays non-null.
if (_settings == null) { 
_settings = _readmap(_statesfilename);
 };
return "";
}
private static String  _loadtripsettings() throws Exception{
if (_tripsettings == null) { 
_tripsettings = _readmap(_tripsfilename);
 };
return "";
}
public static String  _process_globals() throws Exception{
_statesfilename = "state.txt";
_tripsfilename = "xtate.txt";
// Both maps start null, so the first accessor reads its file.
_settings = null;
_tripsettings = null;
_stateprefix = "state:";
return "";
}
/**
 * Removes the saved view values of the activity and writes the file.
 */
public static String  _resetstate(BA _ba,String _activityname) throws Exception{
_loadsettings();
// Example: activity "Main" gives the prefix state:main:, matching state:main:0, state:main:1 and
// so on; the trailing colon keeps it from matching the entries of an activity named mainmenu.
String _prefix = _stateprefix+_activityname.toLowerCase(BA.cul)+":";
java.util.Iterator<String> _it = _settings.keySet().iterator();
while (_it.hasNext()) {
// Removing through the iterator avoids the ConcurrentModificationException that a keySet removal
// inside the loop would raise.
if (_it.next().startsWith(_prefix)) { 
_it.remove();
 };
}
// Writing the whole map also saves any SetSetting changes not yet saved.
_writemap(_statesfilename,_settings);
return "";
}
public static String  _savesettings(BA _ba) throws Exception{
_loadsettings();
_writemap(_statesfilename,_settings);
return "";
}
/**
 * Saves the values of the activity's input views, in view order: the text of each EditText, the
 * checked state of each CheckBox or other CompoundButton and the selected position of each Spinner,
 * looking inside panels. They are stored as state:<activity>:<n> and written with the settings.
 */
public static String  _savestate(BA _ba,anywheresoftware.b4a.objects.ActivityWrapper _activity,String _activityname) throws Exception{
java.util.ArrayList<String> _values = new java.util.ArrayList<String>();
Object _root = _activity.getObject();
// A root that is not a ViewGroup yields no values, yet the old entries are still cleared below.
if (_root instanceof android.view.ViewGroup) { 
_addstatetolist(_values,(android.view.ViewGroup)(_root));
 };
// Clearing first drops stale indices: a previous save of 5 values followed by one of 3 leaves only
// keys 0 to 2.
_resetstate(_ba,_activityname);
String _prefix = _stateprefix+_activityname.toLowerCase(BA.cul)+":";
for (int _i = 0; _i < _values.size(); _i++) {
// The index is the position in depth-first view order, so the same key refers to a different view
// once views are added or reordered.
_settings.put(_prefix+_i,_values.get(_i));
}
_writemap(_statesfilename,_settings);
return "";
}
private static String  _addstatetolist(java.util.ArrayList<String> _values,android.view.ViewGroup _parent) throws Exception{
for (int _i = 0; _i < _parent.getChildCount(); _i++) {
android.view.View _v = _parent.getChildAt(_i);
// Spinner is itself a ViewGroup, so it is checked before the generic ViewGroup case to record its
// position instead of descending into it. CompoundButton covers CheckBox, RadioButton and
// ToggleButton. Views of other kinds, such as labels, add nothing and shift no index.
if (_v instanceof android.widget.EditText) { 
_values.add(((android.widget.EditText) _v).getText().toString());
 }else if (_v instanceof android.widget.CompoundButton) { 
_values.add(String.valueOf(((android.widget.CompoundButton) _v).isChecked()));
 }else if (_v instanceof android.widget.Spinner) { 
_values.add(String.valueOf(((android.widget.Spinner) _v).getSelectedItemPosition()));
 }else if (_v instanceof android.view.ViewGroup) { 
_addstatetolist(_values,(android.view.ViewGroup) _v);
 };
}
return "";
}
/**
 * Sets a setting in memory; SaveSettings writes it to the file.
 */
public static String  _setsetting(BA _ba,String _key,String _value) throws Exception{
_loadsettings();
// A null value is stored as "", which keeps Properties from rejecting it on write.
if (_value == null) { 
_value = "";
 };
_settings.put(_key.toLowerCase(BA.cul),_value);
return "";
}
/**
 * Sets a trip setting (signscreen marks a performed stop id with "Y") in memory; SaveTripSettings
 * writes it.
 */
public static String  _settripsetting(BA _ba,String _key,String _value) throws Exception{
// Keys and nulls are handled as in SetSetting, but in the trip map, which only SaveTripSettings
// writes to xtate.txt.
_loadtripsettings();
if (_value == null) { 
_value = "";
 };
_tripsettings.put(_key.toLowerCase(BA.cul),_value);
return "";
}
public static String  _savetripsettings(BA _ba) throws Exception{
_loadtripsettings();
_writemap(_tripsfilename,_tripsettings);
return "";
}
}
