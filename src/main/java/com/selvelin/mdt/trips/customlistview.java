/*
 * Builds a scrolling list out of panels supplied by the caller: initialize creates a ScrollView
 * that holds one inner panel, and add wraps each panel in a row panel placed at the running total
 * height. Two parallel lists, _items and _panels, hold the value and the row panel of each row at
 * the same index, and _totalheight is the sum of the row heights. add, removeat and clear keep all
 * three in step and then resize the inner panel. Row clicks arrive as panel_click, which looks up
 * the sender in _panels. initialize must run before any other call.
 */
package com.selvelin.mdt.trips;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

/**
 * A vertical list of panels in a ScrollView. Each added panel goes into a row panel of its height,
 * the rows stacked one under the other. Clicking a row raises <EventName>_ItemClick (Index, Value)
 * in the callback module.
 */
public class customlistview extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * Creates this instance's BA once; htSubs is static, so the sub table is loaded from the class
     * only for the first instance and shared after that. Class_Globals then resets the fields.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.selvelin.mdt.trips.customlistview");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba))
			this.getClass().getMethod("_class_globals", customlistview.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public android.widget.ScrollView _sv = null;
public anywheresoftware.b4a.objects.PanelWrapper _svpanel = null;
public anywheresoftware.b4a.objects.collections.List _items = null;
public anywheresoftware.b4a.objects.collections.List _panels = null;
/**
 * Sum of the row heights, which is also the top of the next row to be added.
 */
public int _totalheight = 0;
public Object _callback = null;
public String _eventname = "";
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
/**
 * Adds the panel as the last row, ItemHeight high; Value is passed to ItemClick.
 */
public String  _add(anywheresoftware.b4a.objects.PanelWrapper _pnl,int _itemheight,Object _value) throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _p = null;
int _width = 0;
_p = new anywheresoftware.b4a.objects.PanelWrapper();
// The row panel's event prefix is "panel", so clicks on a row raise panel_click in this class.
_p.Initialize(ba,"panel");
// A list that is not laid out yet gives its rows the full width of the list.
_width = _asview().getWidth();
if (_width<=0) { 
_width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;};
_p.AddView((android.view.View)(_pnl.getObject()),(int) (0),(int) (0),_width,_itemheight);
// The row is placed at y = _totalheight; for example, after rows of 60 and 80, a third row goes at
// 140.
_svpanel.AddView((android.view.View)(_p.getObject()),(int) (0),_totalheight,_width,_itemheight);
_items.Add(_value);
_panels.Add((Object)(_p.getObject()));
_totalheight = (int) (_totalheight+_itemheight);
_setpanelheight();
return "";
}
/**
 * The list's own view, the ScrollView, to be added to a parent.
 */
public anywheresoftware.b4a.objects.ConcreteViewWrapper  _asview() throws Exception{
return (anywheresoftware.b4a.objects.ConcreteViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(_sv));
}
public String  _class_globals() throws Exception{
_sv = null;
_svpanel = new anywheresoftware.b4a.objects.PanelWrapper();
_items = new anywheresoftware.b4a.objects.collections.List();
_panels = new anywheresoftware.b4a.objects.collections.List();
_totalheight = 0;
_callback = null;
_eventname = "";
return "";
}
public String  _clear() throws Exception{
((android.view.ViewGroup)(_svpanel.getObject())).removeAllViews();
_items.Clear();
_panels.Clear();
_totalheight = (int) (0);
_setpanelheight();
_sv.scrollTo(0,0);
return "";
}
/**
 * The index of the row that holds the view: the view or one of its parents is a row panel.
 * Returns -1 for a view that is not in the list.
 */
public int  _getitemfromview(anywheresoftware.b4a.objects.ConcreteViewWrapper _v) throws Exception{
Object _parent = null;
Object _current = null;
_parent = _v.getObject();
_current = null;
// Walks up the parents until it reaches the inner panel; the last view before it is the row panel.
// For example, for a label inside the panel of row 2 the walk is label, panel, row 2, inner panel,
// which gives index 2.
while (_parent != null && _parent != _svpanel.getObject()) {
_current = _parent;
_parent = ((android.view.View)(_parent)).getParent();
}
// Reaching the top of the hierarchy without meeting the inner panel means the view is outside this
// list. If the view is the inner panel itself, _current stays null and _indexofpanel gives -1.
if (_parent == null) { 
return (int) (-1);
 };
return _indexofpanel(_current);
}
/**
 * The panel that was added at the index (not its row panel).
 */
public anywheresoftware.b4a.objects.PanelWrapper  _getpanel(int _index) throws Exception{
android.view.ViewGroup _row = null;
_row = (android.view.ViewGroup)(_panels.Get(_index));
return (anywheresoftware.b4a.objects.PanelWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), _row.getChildAt((int) (0)));
}
private int  _indexofpanel(Object _rowpanel) throws Exception{
for (int _i = 0; _i < _panels.getSize(); _i++) {
// Compares by identity, because the list holds the row views themselves; the search is linear in
// the number of rows.
if (_panels.Get(_i) == _rowpanel) { 
return _i;
 };
}
return (int) (-1);
}
/**
 * Creates the list. Clicks on its rows raise EventName_ItemClick in the Callback module.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _vcallback,String _veventname) throws Exception{
innerInitialize(_ba);
_callback = _vcallback;
_eventname = _veventname;
// fillViewport lets the inner panel fill the ScrollView's height when the rows are shorter than
// it.
_sv = new android.widget.ScrollView(ba.context);
_sv.setFillViewport(true);
_svpanel.Initialize(ba,"");
// The inner panel is full width and starts as wrap_content; _setpanelheight later fixes its height
// to the row total.
_sv.addView((android.view.View)(_svpanel.getObject()),new android.widget.FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
_items.Initialize();
_panels.Initialize();
_totalheight = (int) (0);
return "";
}
/**
 * A click on a row: the sender is the row panel.
 */
public String  _panel_click() throws Exception{
int _index = 0;
// Sender is the row panel that was clicked; a sender not found in _panels gives -1 and raises
// nothing.
_index = _indexofpanel(anywheresoftware.b4a.keywords.Common.Sender(ba));
if (_index<0) { 
return "";
 };
// Calls <eventname>_ItemClick on the callback with the row index and the value that was given to
// add for that row.
anywheresoftware.b4a.keywords.Common.CallSubNew3(ba,_callback,_eventname+"_ItemClick",(Object)(_index),_items.Get(_index));
return "";
}
/**
 * Removes the row at the index; the rows under it move up.
 */
public String  _removeat(int _index) throws Exception{
android.view.View _row = null;
int _height = 0;
_row = (android.view.View)(_panels.Get(_index));
// The height comes from the row's layout params, which add set to ItemHeight.
_height = ((anywheresoftware.b4a.BALayout.LayoutParams)(_row.getLayoutParams())).height;
((android.view.ViewGroup)(_svpanel.getObject())).removeView(_row);
_items.RemoveAt(_index);
_panels.RemoveAt(_index);
// Each later row moves up by the removed height; for example, removing a 60-high row 0 moves a row
// at top 60 to 0 and one at 140 to 80.
for (int _i = _index; _i < _panels.getSize(); _i++) {
android.view.View _next = (android.view.View)(_panels.Get(_i));
((anywheresoftware.b4a.BALayout.LayoutParams)(_next.getLayoutParams())).top -= _height;
_next.requestLayout();
}
_totalheight = (int) (_totalheight-_height);
_setpanelheight();
return "";
}
/**
 * The inner panel is as high as its rows, so the ScrollView can scroll over all of them.
 */
private String  _setpanelheight() throws Exception{
android.view.View _inner = (android.view.View)(_svpanel.getObject());
// Both the minimum height and the layout height are set to the row total, so the ScrollView
// measures the inner panel at that height.
_inner.setMinimumHeight(_totalheight);
_inner.getLayoutParams().height = _totalheight;
_inner.requestLayout();
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// Stores the sender for Sender() and returns SubNotFound for every sub name.
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
