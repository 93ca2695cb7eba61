/*
 * Turns touches on a panel into a picture drawn on a canvas and hands that picture out as encoded
 * bytes. A caller keeps one _signaturedata whose Canvas draws on its Panel, forwards each touch of
 * that panel to _panel_touch, and later calls _clear or _getasbytearray on the same record. The
 * previous touch point lives in the static _px and _py, so strokes on different pads share that
 * one point.
 */
package com.selvelin.mdt.trips;

import anywheresoftware.b4a.BA;

/**
 * Signature pad over a panel and the canvas drawn on it: touches draw lines in the signature color
 * and width, and each drawn stroke counts in signscreen._pixcount.
 */
public class signaturecapture {
/**
 * Instance through which _panel_touch reaches signscreen's _pixcount.
 */
private static signaturecapture mostCurrent = new signaturecapture();
public static Object getObject() {
    throw new RuntimeException("Code module does not support this method.");
}
public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Last touch x, with _py its y: set on the down action and after every segment, so the next
 * segment starts where the last one ended.
 */
public static int _px = 0;
public static int _py = 0;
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
/**
 * Paints the pad white.
 */
public static String  _clear(BA _ba,com.selvelin.mdt.trips.signaturecapture._signaturedata _sd) throws Exception{
// DrawColor fills the whole bitmap, so every earlier stroke is gone; _pixcount is left as it is.
_sd.Canvas.DrawColor(anywheresoftware.b4a.keywords.Common.Colors.White);
// The panel shows the canvas bitmap only after it is redrawn, hence Invalidate after each change.
_sd.Panel.Invalidate();
return "";
}
/**
 * The pad's picture in the format ("PNG" or "JPEG") at the quality (0 to 100).
 */
public static byte[]  _getasbytearray(BA _ba,com.selvelin.mdt.trips.signaturecapture._signaturedata _sd,int _quality,String _format) throws Exception{
java.io.ByteArrayOutputStream _out = null;
_out = new java.io.ByteArrayOutputStream();
// The format name is matched by name to a Bitmap.CompressFormat constant, so it must spell one
// exactly; Android ignores the quality for PNG.
_sd.Canvas.getBitmap().WriteToStream((java.io.OutputStream)(_out),_quality,BA.getEnumFromString(android.graphics.Bitmap.CompressFormat.class,_format));
_out.close();
return _out.toByteArray();
}
/**
 * A touch on the pad: the down action starts a stroke, every other action draws from the last
 * point to this one.
 */
public static String  _panel_touch(BA _ba,com.selvelin.mdt.trips.signaturecapture._signaturedata _sd,int _x,int _y,int _action) throws Exception{
// Action 0 is the down action. Example: a down at (10,20) only stores the point; a move to (15,22)
// draws (10,20)-(15,22) and makes _pixcount 1; the up at (15,22) draws a zero-length segment and
// makes it 2.
if (_action==0) { 
_px = _x;
_py = _y;
 }else {
_sd.Canvas.DrawLine((float) (_px),(float) (_py),(float) (_x),(float) (_y),_sd.SignatureColor,(float) (_sd.SignatureWidth));
_sd.Panel.Invalidate();
_px = _x;
_py = _y;
// Counts segments, one per touch that is not a down, not pixels.
mostCurrent._signscreen._pixcount = (int) (mostCurrent._signscreen._pixcount+1);
 };
return "";
}
public static String  _process_globals() throws Exception{
_px = 0;
_py = 0;
return "";
}
public static class _signaturedata{
public boolean IsInitialized;
public anywheresoftware.b4a.objects.drawable.CanvasWrapper Canvas;
public anywheresoftware.b4a.objects.PanelWrapper Panel;
public int SignatureColor;
public int SignatureWidth;
/**
 * Only makes empty wrappers and sets color and width to 0; a color of 0 is fully transparent on
 * Android, so lines drawn before SignatureColor is set leave no mark.
 */
public void Initialize() {
IsInitialized = true;
Canvas = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
Panel = new anywheresoftware.b4a.objects.PanelWrapper();
SignatureColor = 0;
SignatureWidth = 0;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
}
