/*
 * Holds one process-wide SQLite connection and a cursor wrapper in static fields that other
 * modules use directly. dbpost, for example, reads its Jobs queue through them. _process_globals
 * only creates the SQL and cursor objects, and _initdbsql then opens the file, so it must run
 * after _process_globals. Callers check IsInitialized first so the file is opened only once.
 */
package com.selvelin.mdt.trips;

import anywheresoftware.b4a.sql.SQL;

public class dbconnect {
private static dbconnect mostCurrent = new dbconnect();
public static SQL _dbsql = null;
public static SQL.CursorWrapper _dbcursor = null;
/**
 * A code module has no instance to return, so any call here fails at once.
 */
public static Object getObject() {
    throw new RuntimeException("Code module does not support this method.");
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
public dbpost _dbpost = null;
public noshowwriter _noshowwriter = null;
public dbutils _dbutils = null;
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
/**
 * Needs _dbsql to have been created by _process_globals, because calling Initialize on a null
 * _dbsql throws a NullPointerException.
 */
public static String  _initdbsql(anywheresoftware.b4a.BA _ba) throws Exception{
// Opens (creating if needed) the trips database in the default external folder.
_dbsql.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal(),"mdttrips.db",anywheresoftware.b4a.keywords.Common.True);
return "";
}
public static String  _process_globals() throws Exception{
// Both objects start unopened, and IsInitialized on _dbsql stays false until _initdbsql runs.
_dbsql = new SQL();
_dbcursor = new SQL.CursorWrapper();
return "";
}
}
