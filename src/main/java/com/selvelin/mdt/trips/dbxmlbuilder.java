/*
 * Builds one text document in a StringBuilder by appending fixed markers, set in _class_globals,
 * around names and values. Callers run _initialize first, which sets up the markers and the
 * buffer, and then _start with a root name. After that they call _opentable, _openrow, _addcolumn,
 * _closerow and _closetable in nesting order, and finally _endtag, which returns everything
 * appended so far. The buffer is never cleared, so text from every call on one instance keeps
 * accumulating.
 */
package com.selvelin.mdt.trips;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class dbxmlbuilder extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * The BA is made once per instance, while htSubs is static, so it is loaded once for the class
     * and shared by later instances. Either path ends by running class_globals, which resets every
     * marker and gives _sb a new, uninitialized wrapper.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.selvelin.mdt.trips.dbxmlbuilder");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba))
			this.getClass().getMethod("_class_globals", dbxmlbuilder.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public String _open_xml = "";
public String _close_with_tick = "";
public String _db_open = "";
public String _db_close = "";
public String _table_open = "";
public String _table_close = "";
public String _row_open = "";
public String _row_close = "";
public String _col_open = "";
public String _col_close = "";
public anywheresoftware.b4a.keywords.StringBuilderWrapper _sb = null;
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
public String  _addcolumn(String _colname,String _value) throws Exception{
// Appends name and value between the column markers, e.g. _addcolumn("ID","7") appends "<ID>7>".
_sb.Append(_col_open+_colname+_close_with_tick+_value+_col_close);
return "";
}
public String  _class_globals() throws Exception{
// These values fix the whole output, e.g. _start("Trips") appends "<XML>" followed by "<Trips>".
_open_xml = "<XML>";
_close_with_tick = ">";
_db_open = "<";
_db_close = ">";
_table_open = "<";
_table_close = ">";
// The row markers run the other way from the rest: opening a row appends ">" and closing one
// appends "<".
_row_open = ">";
_row_close = "<";
_col_open = "<";
_col_close = ">";
_sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
return "";
}
public String  _closerow() throws Exception{
_sb.Append(_row_close);
return "";
}
public String  _closetable() throws Exception{
_sb.Append(_table_close);
return "";
}
public String  _endtag() throws Exception{
// Appends _db_close and returns the whole text.
_sb.Append(_db_close);
return _sb.ToString();
}
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
// Must come after innerInitialize, because class_globals replaces _sb with a new wrapper that is
// unusable until Initialize runs.
_sb.Initialize();
return "";
}
public String  _openrow() throws Exception{
_sb.Append(_row_open);
return "";
}
public String  _opentable(String _tablename) throws Exception{
// Wraps the table name in markers, e.g. _opentable("Jobs") appends "<Jobs>".
_sb.Append(_table_open+_tablename+_close_with_tick);
return "";
}
public String  _start(String _rootelement) throws Exception{
_sb.Append(_open_xml);
_sb.Append(_db_open+_rootelement+_close_with_tick);
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// Stores the sender and returns SubNotFound for every name, so no sub is dispatched by name from
// here.
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
