/*
 * Static SQL helpers that build statements from table and column names plus maps or lists of
 * values, run them on the SQL connection passed in, and read results into plain Java lists.
 * _appendwhere and _tosqlvalue are shared by delete, update and insert, so all of them turn
 * conditions and values into parameters the same way. Many-row writes go through _insertmaps in
 * one transaction; _insertmessagemaps renames parsed message keys to TextMessage columns before
 * handing off to it. _getdbversion and _setdbversion keep a one-row DBVersion table.
 */
package com.selvelin.mdt.trips;

import anywheresoftware.b4a.BA;

/**
 * SQL helpers over dbconnect's database. Values always go into the statements as ? parameters;
 * only table and column names are written into the SQL text.
 */
public class dbutils {
private static dbutils mostCurrent = new dbutils();
public static Object getObject() {
    throw new RuntimeException("Code module does not support this method.");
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
 * Adds the column = ? conditions of the map, joined with AND, to _sb and their values to _args. A
 * string value that starts with a comparison operator (such as " <> 05/01/2024", which main uses
 * to pick the Jobs rows of other days) gives that operator with the rest of the value as the
 * parameter.
 */
private static String  _appendwhere(anywheresoftware.b4a.keywords.StringBuilderWrapper _sb,anywheresoftware.b4a.objects.collections.List _args,anywheresoftware.b4a.objects.collections.Map _wherefieldequals) throws Exception{
int _i = 0;
String _op = "";
Object _value = null;
{
final int step1 = 1;
// The map must hold at least one pair: with none, the text ends in "WHERE " and the statement is
// not valid SQL.
final int limit1 = (int) (_wherefieldequals.getSize()-1);
for (_i = (int) (0) ; (step1 > 0 && _i <= limit1) || (step1 < 0 && _i >= limit1); _i = ((int)(0 + _i + step1)) ) {
if (_i>0) { 
_sb.Append(" AND ");};
_op = "=";
_value = _wherefieldequals.GetValueAt(_i);
if (_value instanceof String) { 
// The trimmed text replaces the value only when an operator is found; otherwise the value passes
// on unchanged, spaces included.
String _s = ((String) _value).trim();
// Two-character operators are tried before their one-character prefixes, so "<=5" gives "<=" with
// parameter "5" rather than "<" with "=5". A string whose data really begins with one of these
// characters is read the same way.
for (String _o : new String[]{"<>","!=","<=",">=","<",">","="}) {
if (_s.startsWith(_o)) { 
_op = _o;
_value = _s.substring(_o.length()).trim();
break;
 };
}
 };
// The key goes in as a bracketed column name, followed by the operator and a placeholder; its
// value is appended to _args in the same order.
_sb.Append("[").Append(BA.ObjectToString(_wherefieldequals.GetKeyAt(_i))).Append("] ").Append(_op).Append(" ?");
_args.Add(_tosqlvalue(_value));
 }
};
return "";
}
/**
 * Deletes the rows of the table that match every column = value pair of the map.
 */
public static String  _deleterecord(BA _ba,anywheresoftware.b4a.sql.SQL _sql,String _tablename,anywheresoftware.b4a.objects.collections.Map _wherefieldequals) throws Exception{
anywheresoftware.b4a.keywords.StringBuilderWrapper _sb = null;
anywheresoftware.b4a.objects.collections.List _args = null;
_sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_sb.Initialize();
_args = new anywheresoftware.b4a.objects.collections.List();
_args.Initialize();
// The table name is written into the text; the conditions and their parameter order come from
// _appendwhere.
_sb.Append("DELETE FROM [").Append(_tablename).Append("] WHERE ");
_appendwhere(_sb,_args,_wherefieldequals);
// ExecNonQuery2 binds the entries of _args to the placeholders in order.
_sql.ExecNonQuery2(_sb.ToString(),_args);
return "";
}
/**
 * Deletes a table's rows of one date: TripDate for the trip and job tables, msgDate for
 * TextMessage.
 */
public static String  _deleterecords(BA _ba,anywheresoftware.b4a.sql.SQL _sql,String _tablename,String _date) throws Exception{
String _datecolumn = "";
anywheresoftware.b4a.objects.collections.List _args = null;
// The table name is matched case-insensitively; any table other than TextMessage uses TripDate.
if ((_tablename.toLowerCase(BA.cul)).equals("textmessage")) { 
_datecolumn = "msgDate";
 }else {
_datecolumn = "TripDate";
 };
_args = new anywheresoftware.b4a.objects.collections.List();
_args.Initialize();
_args.Add((Object)(_date));
_sql.ExecNonQuery2("DELETE FROM ["+_tablename+"] WHERE ["+_datecolumn+"] = ?",_args);
return "";
}
/**
 * Runs the query and returns its rows as a List of String arrays, one string per column (null for
 * NULL). A limit of 0 returns every row.
 */
public static anywheresoftware.b4a.objects.collections.List  _executememorytable(BA _ba,anywheresoftware.b4a.sql.SQL _sql,String _query,String[] _stringargs,int _limit) throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _cur = null;
anywheresoftware.b4a.objects.collections.List _table = null;
int _row = 0;
String[] _values = null;
int _col = 0;
_cur = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
// A null argument array is replaced by an empty one, for queries that have no placeholders.
if (_stringargs == null) { 
_stringargs = new String[(int) (0)];
 };
_cur.setObject((android.database.Cursor)(_sql.ExecQuery2(_query,_stringargs)));
_table = new anywheresoftware.b4a.objects.collections.List();
_table.Initialize();
// A positive limit is capped at the row count, e.g. a limit of 50 on 12 rows reads 12; 0 or a
// negative limit reads every row.
if (_limit>0) { 
_limit = (int) (Math.min(_limit,_cur.getRowCount()));}
else {
_limit = _cur.getRowCount();};
{
final int step12 = 1;
final int limit12 = (int) (_limit-1);
for (_row = (int) (0) ; (step12 > 0 && _row <= limit12) || (step12 < 0 && _row >= limit12); _row = ((int)(0 + _row + step12)) ) {
_cur.setPosition(_row);
_values = new String[_cur.getColumnCount()];
{
final int step15 = 1;
final int limit15 = (int) (_cur.getColumnCount()-1);
for (_col = (int) (0) ; (step15 > 0 && _col <= limit15) || (step15 < 0 && _col >= limit15); _col = ((int)(0 + _col + step15)) ) {
// GetString2 reads every column as text, whatever its stored type.
_values[_col] = _cur.GetString2(_col);
 }
};
_table.Add((Object)(_values));
 }
};
_cur.Close();
return _table;
}
/**
 * The TextMessage rows of the query, as _executememorytable gives them (MsgID, MessageText,
 * messageType, msgFrom, msgTo, textID, msgDate, Posted, status for Select *).
 */
public static anywheresoftware.b4a.objects.collections.List  _executemessagetable(BA _ba,anywheresoftware.b4a.sql.SQL _sql,String _query,String[] _stringargs,int _limit) throws Exception{
return _executememorytable(_ba,_sql,_query,_stringargs,_limit);
}
/**
 * The number of MDTTRIPS rows of the stop; 0 once the stop's row has been deleted (performed).
 */
public static int  _findtriprecord(BA _ba,anywheresoftware.b4a.sql.SQL _sql,String _stopid) throws Exception{
String _count = "";
_count = _sql.ExecQuerySingleResult2("SELECT count(*) FROM [MDTTRIPS] WHERE [StopId] = ?",new String[]{_stopid});
// count(*) comes back as text and is parsed through double, so "3" gives 3.
return (int)(Double.parseDouble(_count));
}
/**
 * The version kept in the DBVersion table. A database without that table gets it, with version 1.
 */
public static int  _getdbversion(BA _ba,anywheresoftware.b4a.sql.SQL _sql) throws Exception{
int _count = 0;
int _version = 0;
// sqlite_master lists the database's tables; a count above 0 means DBVersion already exists.
_count = (int)(Double.parseDouble(_sql.ExecQuerySingleResult("SELECT count(*) FROM sqlite_master WHERE type='table' AND name='DBVersion'")));
if (_count>0) { 
String _v = _sql.ExecQuerySingleResult("SELECT version FROM DBVersion");
// An existing but empty DBVersion table gives null, and version 1 is written and returned.
if (_v == null) { 
_version = 1;
_setdbversion(_ba,_sql,_version);
 }else {
_version = (int)(Double.parseDouble(_v));
 };
 }else {
// A database with no DBVersion table is treated as version 1.
_sql.ExecNonQuery("CREATE TABLE IF NOT EXISTS DBVersion (version INTEGER)");
_setdbversion(_ba,_sql,(int) (1));
_version = (int) (1);
 };
return _version;
}
/**
 * Inserts each map of the list (column name -> value) as one row of the table, all in one
 * transaction. A failure rolls the whole list back and is logged.
 */
public static String  _insertmaps(BA _ba,anywheresoftware.b4a.sql.SQL _sql,String _tablename,anywheresoftware.b4a.objects.collections.List _listofmaps) throws Exception{
anywheresoftware.b4a.keywords.StringBuilderWrapper _sb = null;
anywheresoftware.b4a.keywords.StringBuilderWrapper _columns = null;
anywheresoftware.b4a.keywords.StringBuilderWrapper _values = null;
int _i1 = 0;
int _i2 = 0;
anywheresoftware.b4a.objects.collections.List _listofvalues = null;
anywheresoftware.b4a.objects.collections.Map _m = null;
_sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_columns = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_values = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
// All rows share one transaction: TransactionSuccessful is reached only after the last insert, and
// EndTransaction in finally commits or rolls back. The exception is stored on the process BA and
// logged but not rethrown, so the caller receives no error.
_sql.BeginTransaction();
try {
{
final int step7 = 1;
final int limit7 = (int) (_listofmaps.getSize()-1);
for (_i1 = (int) (0) ; (step7 > 0 && _i1 <= limit7) || (step7 < 0 && _i1 >= limit7); _i1 = ((int)(0 + _i1 + step7)) ) {
// The builders and the value list are reset for each map, so maps with different keys each get
// their own column list.
_sb.Initialize();
_columns.Initialize();
_values.Initialize();
_listofvalues = new anywheresoftware.b4a.objects.collections.List();
_listofvalues.Initialize();
_sb.Append("INSERT INTO ["+_tablename+"] (");
_m = new anywheresoftware.b4a.objects.collections.Map();
// Each list element must be a Map's inner MyMap object; any other type fails the cast and rolls
// back the whole list.
_m.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_listofmaps.Get(_i1)));
{
final int step17 = 1;
final int limit17 = (int) (_m.getSize()-1);
for (_i2 = (int) (0) ; (step17 > 0 && _i2 <= limit17) || (step17 < 0 && _i2 >= limit17); _i2 = ((int)(0 + _i2 + step17)) ) {
if (_i2>0) { 
_columns.Append(", ");
_values.Append(", ");
 };
_columns.Append("[").Append(BA.ObjectToString(_m.GetKeyAt(_i2))).Append("]");
_values.Append("?");
// Values go through _tosqlvalue in column order, so the parameters line up with the placeholders.
_listofvalues.Add(_tosqlvalue(_m.GetValueAt(_i2)));
 }
};
_sb.Append(_columns.ToString());
_sb.Append(") VALUES (");
_sb.Append(_values.ToString());
_sb.Append(")");
if (_i1==0) { 
// Only the first statement is logged, together with the total number of maps.
anywheresoftware.b4a.keywords.Common.Log("InsertMaps (first query out of "+BA.NumberToString(_listofmaps.getSize())+"): "+_sb.ToString());};
_sql.ExecNonQuery2(_sb.ToString(),_listofvalues);
 }
};
_sql.TransactionSuccessful();
 } 
       catch (Exception e31) {
			(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e31);
anywheresoftware.b4a.keywords.Common.Log("InsertMaps into "+_tablename+" failed: "+e31);
 }
finally {
_sql.EndTransaction();
 };
return "";
}
/**
 * Inserts the messages that messagereader parsed: each map's keys Message, MessageType, MsgFrom,
 * MsgTo, TextID, MsgDate and Posted are stored in the TextMessage columns MessageText,
 * messageType, msgFrom, msgTo, textID, msgDate and Posted. Keys a map lacks stay NULL; status is
 * left NULL, which is what the inbox lists.
 */
public static String  _insertmessagemaps(BA _ba,anywheresoftware.b4a.sql.SQL _sql,String _tablename,anywheresoftware.b4a.objects.collections.List _listofmaps) throws Exception{
anywheresoftware.b4a.objects.collections.List _rows = null;
anywheresoftware.b4a.objects.collections.Map _m = null;
anywheresoftware.b4a.objects.collections.Map _row = null;
int _i = 0;
int _j = 0;
String _key = "";
_rows = new anywheresoftware.b4a.objects.collections.List();
_rows.Initialize();
{
final int step5 = 1;
final int limit5 = (int) (_listofmaps.getSize()-1);
for (_i = (int) (0) ; (step5 > 0 && _i <= limit5) || (step5 < 0 && _i >= limit5); _i = ((int)(0 + _i + step5)) ) {
_m = new anywheresoftware.b4a.objects.collections.Map();
_m.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_listofmaps.Get(_i)));
_row = new anywheresoftware.b4a.objects.collections.Map();
_row.Initialize();
{
final int step10 = 1;
final int limit10 = (int) (_m.getSize()-1);
for (_j = (int) (0) ; (step10 > 0 && _j <= limit10) || (step10 < 0 && _j >= limit10); _j = ((int)(0 + _j + step10)) ) {
_key = BA.ObjectToString(_m.GetKeyAt(_j));
// Keys are matched exactly, case included; any other key falls to default and is dropped.
switch (BA.switchObjectToInt(_key,"Message","MessageType","MsgFrom","MsgTo","TextID","MsgDate","Posted")) {
case 0: {
_row.Put((Object)("MessageText"),_m.GetValueAt(_j));
 break; }
case 1: {
_row.Put((Object)("messageType"),_m.GetValueAt(_j));
 break; }
case 2: {
_row.Put((Object)("msgFrom"),_m.GetValueAt(_j));
 break; }
case 3: {
_row.Put((Object)("msgTo"),_m.GetValueAt(_j));
 break; }
case 4: {
_row.Put((Object)("textID"),_m.GetValueAt(_j));
 break; }
case 5: {
_row.Put((Object)("msgDate"),_m.GetValueAt(_j));
 break; }
case 6: {
_row.Put((Object)("Posted"),_m.GetValueAt(_j));
 break; }
default: {
 break; }
}
;
 }
};
// The inner map object is stored, which is the form _insertmaps casts each element to.
_rows.Add(_row.getObject());
 }
};
// Everything goes into the table the caller named, in one transaction, with the failure handling
// of _insertmaps.
_insertmaps(_ba,_sql,_tablename,_rows);
return "";
}
public static String  _process_globals() throws Exception{
return "";
}
/**
 * Stores the version in the DBVersion table, replacing the one there.
 */
public static String  _setdbversion(BA _ba,anywheresoftware.b4a.sql.SQL _sql,int _version) throws Exception{
anywheresoftware.b4a.objects.collections.List _args = null;
// The table is created if it is missing and then emptied, so after a successful call it holds
// exactly one row.
_sql.ExecNonQuery("CREATE TABLE IF NOT EXISTS DBVersion (version INTEGER)");
_sql.ExecNonQuery("DELETE FROM DBVersion");
_args = new anywheresoftware.b4a.objects.collections.List();
_args.Initialize();
_args.Add((Object)(_version));
_sql.ExecNonQuery2("INSERT INTO DBVersion (version) VALUES (?)",_args);
return "";
}
/**
 * The parameter value of an object: Booleans are stored as '1' and '0' (the code queries
 * posted = '0'), whole numbers without a decimal part, other values as their text.
 */
private static Object  _tosqlvalue(Object _value) throws Exception{
if (_value == null) { 
return null;
 };
if (_value instanceof Boolean) { 
// For example, true is stored as "1".
return ((Boolean) _value) ? "1" : "0";
 };
if (_value instanceof Number) { 
// For example, the Double 5.0 becomes "5" and 2.5 stays "2.5".
return BA.NumberToString((Number) _value);
 };
// Anything else, such as a String, goes in as its text.
return BA.ObjectToString(_value);
}
/**
 * Sets one field to the new value in the rows that match every column = value pair of the map.
 */
public static String  _updaterecord(BA _ba,anywheresoftware.b4a.sql.SQL _sql,String _tablename,String _field,Object _newvalue,anywheresoftware.b4a.objects.collections.Map _wherefieldequals) throws Exception{
anywheresoftware.b4a.keywords.StringBuilderWrapper _sb = null;
anywheresoftware.b4a.objects.collections.List _args = null;
_sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_sb.Initialize();
_args = new anywheresoftware.b4a.objects.collections.List();
_args.Initialize();
_sb.Append("UPDATE [").Append(_tablename).Append("] SET [").Append(_field).Append("] = ? WHERE ");
// The SET value is added before the WHERE values, matching the order of the placeholders in the
// text.
_args.Add(_tosqlvalue(_newvalue));
_appendwhere(_sb,_args,_wherefieldequals);
_sql.ExecNonQuery2(_sb.ToString(),_args);
return "";
}
/**
 * After a stop is performed (signscreen deletes its row), the trip's remaining MDTTRIPS rows get
 * stype 'P', the status that the Perform record posts.
 */
public static String  _updatestype(BA _ba,anywheresoftware.b4a.sql.SQL _sql,String _tripid) throws Exception{
anywheresoftware.b4a.objects.collections.Map _where = null;
_where = new anywheresoftware.b4a.objects.collections.Map();
_where.Initialize();
_where.Put((Object)("TripID"),(Object)(_tripid));
// TripID passes through _appendwhere, so an id that begins with one of its operator characters is
// compared with that operator instead of =.
_updaterecord(_ba,_sql,"MDTTRIPS","stype",(Object)("P"),_where);
return "";
}
}
