/*
 * Holds the state of one HTTP request from creation to result: the request object, the target
 * module, the success flag, the error text and the buffer that receives the body. Initialize sets
 * up the class's BA and resets these fields; PostBytes or PostString fill in a POST request and
 * pass the job to httputils2service's queue. That service fills Success, ErrorMessage and the
 * buffer and then calls Complete, which hands the job to the target's JobDone.
 */
package com.selvelin.mdt.trips;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

/**
 * One HTTP request. Initialize with a job name and the target module, then PostString; the
 * request can be adjusted through GetRequest until httputils2service sends it. When it ends, the
 * target's JobDone (Job As HttpJob) is raised with Success and ErrorMessage set; GetInputStream
 * then reads the answer's body, and Release drops it.
 */
public class httpjob extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * The sub table is static: the first instance loads it and every later instance shares it.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        // An instance initialized twice keeps its first BA.
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.selvelin.mdt.trips.httpjob");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // class_globals runs on every Initialize, so reinitializing a job clears its earlier
        // result and gives it a new request.
        if (BA.isShellModeRuntimeCheck(ba))
			this.getClass().getMethod("_class_globals", httpjob.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public String _jobname = "";
public boolean _success = false;
public String _errormessage = "";
public Object _target = null;
public int _taskid = 0;
public anywheresoftware.b4h.okhttp.OkHttpClientWrapper.OkHttpRequest _req = null;
public java.io.ByteArrayOutputStream _responsedata = null;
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
_jobname = "";
_success = false;
_errormessage = "";
_target = null;
_taskid = 0;
// A fresh request object each time, so settings from an earlier post do not carry over.
_req = new anywheresoftware.b4h.okhttp.OkHttpClientWrapper.OkHttpRequest();
_responsedata = null;
return "";
}
/**
 * Called by httputils2service when the request has ended.
 */
public String  _complete(int _id) throws Exception{
_taskid = _id;
// JobDone is called on the module set by Initialize, with this job as its argument.
anywheresoftware.b4a.keywords.Common.CallSubNew2(ba,_target,"JobDone",this);
return "";
}
/**
 * The body of the answer, from its start.
 */
public anywheresoftware.b4a.objects.streams.File.InputStreamWrapper  _getinputstream() throws Exception{
anywheresoftware.b4a.objects.streams.File.InputStreamWrapper _in = null;
_in = new anywheresoftware.b4a.objects.streams.File.InputStreamWrapper();
// With no buffer, before a body arrives or after Release, the stream is empty; otherwise each call
// returns a new stream over a copy of the bytes.
_in.setObject((java.io.InputStream)(new java.io.ByteArrayInputStream(_responsedata == null ? new byte[0] : _responsedata.toByteArray())));
return _in;
}
public anywheresoftware.b4h.okhttp.OkHttpClientWrapper.OkHttpRequest  _getrequest() throws Exception{
return _req;
}
public String  _initialize(anywheresoftware.b4a.BA _ba,String _name,Object _targetmodule) throws Exception{
innerInitialize(_ba);
_jobname = _name;
_target = _targetmodule;
return "";
}
public String  _postbytes(String _link,byte[] _data) throws Exception{
// The request becomes a POST of these bytes before it is queued; it is sent later, from
// httputils2service's Service_Start.
_req.InitializePost2(_link,_data);
httputils2service._queuejob(ba,this);
return "";
}
public String  _poststring(String _link,String _text) throws Exception{
// The text is encoded as UTF-8, so a character such as é becomes two bytes.
_postbytes(_link,_text.getBytes("UTF8"));
return "";
}
public String  _release() throws Exception{
// Dropping the buffer frees the body; GetInputStream then gives an empty stream.
_responsedata = null;
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// No subs are delegated: the sender is recorded and SubNotFound is always returned.
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
