/*
 * Shows a single text box. On Send it combines the trimmed text with the sender vehicle, GPS
 * readings, a timestamp and driver details into a ¶-separated key=value record, which
 * savedmessages._postmessage queues under a random id, and then the window closes. The static
 * _msgtype serves as both the window title and the MessageType field; _process_globals sets it to
 * empty, so the caller must set it before starting the activity. Lifecycle handling follows the
 * same BA sequence: onCreate, WaitForLayout polling, then afterFirstLayout raising globals,
 * activity_create and activity_resume, with mostCurrent tracking the live instance.
 */
package com.selvelin.mdt.trips;

import android.app.Activity;
import android.os.Bundle;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ViewWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Message window (layout msglayout). _msgtype, set by the caller before it starts this activity, is
 * "Message" for a message to dispatch or "Emergency".
 */
public class msgwindow extends Activity implements B4AActivity{
	/**
	 * Non-null only between onCreate or onResume and the next onPause; the static subs below
	 * require it.
	 */
	public static msgwindow mostCurrent;
	static boolean afterFirstLayout;
	/**
	 * Decides whether onCreate builds processBA; it becomes false after the first activity_create
	 * of the process.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	public static BA processBA;
	BALayout layout;
	BA activityBA;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * Lets the next onCreate finish an instance that paused without finishing.
     */
    public static WeakReference<Activity> previousOne;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
/**
 * Static, so its value carries across instances until _process_globals empties it; it is read when
 * the window opens and again on Send.
 */
public static String _msgtype = "";
/**
 * Recreated by _globals each time the activity is created; _btnsend_click reads it.
 */
public anywheresoftware.b4a.objects.EditTextWrapper _txtmessage = null;
public com.selvelin.mdt.trips.statemanager _statemanager = null;
public com.selvelin.mdt.trips.savedmessages _savedmessages = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the first creation builds processBA; later ones finish any other live instance from
        // previousOne.
        if (isFirst) {
            processBA = new BA(this.getApplicationContext(), null, null, "com.selvelin.mdt.trips", "com.selvelin.mdt.trips.msgwindow");
            processBA.loadHtSubs(this.getClass());
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        }
        else if (previousOne != null) {
            Activity p = previousOne.get();
            if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (msgwindow).");
                p.finish();
            }
        }
        processBA.runHook("oncreate", this, null);
        mostCurrent = this;
        // Cleared so the old activity's BA is not used until afterFirstLayout sets a new one.
        processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // When this returns true, layout polling begins 5 ms later on the main handler.
        if (ServiceHelper.StarterHelper.startFromActivity(processBA, wl, false))
            BA.handler.postDelayed(wl, 5);
    }

    // Polls until the layout has a size, then finishes the activity creation.
    static class WaitForLayout implements Runnable {
        public void run() {
            if (afterFirstLayout)
                return;
            if (mostCurrent == null)
                return;
            // A zero width means the layout is not measured yet, so the check repeats every 5 ms.
            if (mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5);
                return;
            }
            mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
            mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
            afterFirstLayout = true;
            mostCurrent.afterFirstLayout();
        }
    }

    private void afterFirstLayout() {
        // Returns without action if a newer instance replaced this one during polling.
        if (this != mostCurrent)
            return;
        activityBA = new BA(this, layout, processBA, "com.selvelin.mdt.trips", "com.selvelin.mdt.trips.msgwindow");
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "com.selvelin.mdt.trips.msgwindow", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Globals must exist before activity_create, because that sub loads the layout and sets
        // the title.
        initializeProcessGlobals();
        initializeGlobals();

        BA.LogInfo("** Activity (msgwindow) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        isFirst = false;
        // If activity_create left a different instance current, this one does not raise resume.
        if (this != mostCurrent)
            return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (msgwindow) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				// Asks for the menu to be rebuilt through reflection; failures are printed and
				// ignored.
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }

@Override
public void addMenuItem(B4AMenuItem item) {
	if (menuItems == null)
		menuItems = new ArrayList<B4AMenuItem>();
	menuItems.add(item);
}
@Override
 public boolean onCreateOptionsMenu(android.view.Menu menu) {
	super.onCreateOptionsMenu(menu);
	try {
        if (processBA.subExists("activity_actionbarhomeclick")) {
	        Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
	    		getClass().getMethod("getActionBar").invoke(this), true);
        }
	} catch (Exception e) {
		e.printStackTrace();
	}
    if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
        return true;
	// With no items added, false means no menu is shown.
	if (menuItems == null)
		return false;
	for (B4AMenuItem bmi : menuItems) {
		android.view.MenuItem mi = menu.add(bmi.title);
		if (bmi.drawable != null)
			mi.setIcon(bmi.drawable);
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
                if (bmi.addToBar) {
			        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                }
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
		// A click raises "<lowercased name>_click" with the item title as sender.
		mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
	}
    return true;
}   
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}
@Override
public boolean onPrepareOptionsMenu(android.view.Menu menu) {
    super.onPrepareOptionsMenu(menu);
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    return true;
    
}
 @Override
 protected void onStart() {
    super.onStart();
    processBA.runHook("onstart", this, null);
}
 @Override
 protected void onStop() {
    super.onStop();
    processBA.runHook("onstop", this, null);
}
    @Override
 public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(android.view.MenuItem item) {
			processBA.raiseEvent(item.getTitle(), eventName + "_click");
			return true;
		}
	}

	public static Class<?> getObject() {
		return msgwindow.class;
	}
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // A hook that returns true consumes the key before any event is raised.
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// On API 18 or higher Back is deferred to the handler and reported as consumed; other
			// keys get the handler's answer at once.
			if (keyCode == android.view.KeyEvent.KEYCODE_BACK &&
					android.os.Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.keyCode = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
				boolean res = new HandleKeyDelayed().runDirectly(keyCode);
				if (res)
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	private class HandleKeyDelayed implements Runnable {
		int keyCode;
		public void run() {
			runDirectly(keyCode);
		}
		public boolean runDirectly(int keyCode) {
			Boolean res = (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			// A null or true result consumes the key; false on Back closes the window.
			if (res == null || res == true) {
                return true;
            }
			else if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
				finish();
				return true;
			}
            return false;
		}
		
	}
    @Override 
	public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			Boolean res =(Boolean) processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // Skipped when creation never finished, so no pause event is raised without an activity.
        if (_activity == null)
            return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        BA.LogInfo("** Activity (msgwindow) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        // From here until onResume the static subs have no current instance.
        mostCurrent = null;
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // The first resume is raised by afterFirstLayout, so the post happens only on later
        // resumes.
        if (activityBA != null) { //null until afterFirstLayout has run
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			// Ignored when the instance it was posted for is no longer current.
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (msgwindow) Resume **");
		    processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
     @Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
         processBA.onActivityResult(requestCode, resultCode, data);
         processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
    }
    private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,
        String[] permissions, int[] grantResults) {
        Object[] o;
        // Reports only the first permission and whether its result equals PERMISSION_GRANTED (0);
        // an empty array gives "" and false.
        if (permissions.length > 0)
            o = new Object[] {permissions[0], grantResults[0] == 0};
        else
            o = new Object[] {"", false};
        processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        
    }

public static void initializeProcessGlobals() {
             try {
                // Reflective call into main; any exception becomes a RuntimeException.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("msglayout",mostCurrent.activityBA);
// The title is whatever the caller stored, so an unset _msgtype gives an empty title.
mostCurrent._activity.setTitle((Object)(_msgtype));
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
/**
 * Queues the typed text to DISP as main's sign-out message is queued, with MessageType _msgtype,
 * and closes the window. An empty text is refused.
 */
public static String  _btnsend_click() throws Exception{
String _text = "";
long _now = 0L;
String _timestamp = "";
String _emsgvalue = "";
int _subguid = 0;
// Trimmed first, so "  hi  " is sent as "hi" and an input of only spaces has length 0 and is
// refused with a dialog titled by _msgtype.
_text = mostCurrent._txtmessage.getText().trim();
if (_text.length()==0) { 
anywheresoftware.b4a.keywords.Common.Msgbox("Please type a message",_msgtype,mostCurrent.activityBA);
if (true) return "";
 };
_now = anywheresoftware.b4a.keywords.DateTime.getNow();
anywheresoftware.b4a.keywords.DateTime.setDateFormat("MM/dd/yyyy");
// Date and time come from one getNow value; the date format stays set after this sub.
_timestamp = anywheresoftware.b4a.keywords.DateTime.Date(_now)+" "+anywheresoftware.b4a.keywords.DateTime.Time(_now);
// MsgFrom and DriverID come from settings, not from main. All five GPS fields go through _gps, so
// unset ones read 0, while Ack and StopID are fixed values. MsgTo is always DISP.
_emsgvalue = "MsgFrom="+mostCurrent._statemanager._getsetting(mostCurrent.activityBA,"CurrentVehicle")+"¶MsgTo=DISP"+"¶InMessage="+_text+"¶MessageType="+_msgtype+"¶Ack="+"1"+"¶Latitude="+_gps("gpslat")+"¶Longitude="+_gps("gpslon")+"¶speed="+_gps("gpsSpeed")+"¶Accuracy="+_gps("gpsAccuracy")+"¶DirectionOfTravel="+_gps("gpsDirection")+"¶TimeStamp="+_timestamp+"¶DriverID="+mostCurrent._statemanager._getsetting(mostCurrent.activityBA,"CurrentDriverID")+"¶StopID="+"XXXX"+"¶Version="+mostCurrent._statemanager._getsetting(mostCurrent.activityBA,"AppCurrentVersion")+"¶IMEI="+mostCurrent._statemanager._getsetting(mostCurrent.activityBA,"imei");
// A random number from Rnd with bounds 5000 and 10000, used as the message key.
_subguid = anywheresoftware.b4a.keywords.Common.Rnd((int) (5000),(int) (10000));
// The same random number serves as both the first and the last argument; the type argument is
// NewMessage and the subtype argument is TextMessage.
mostCurrent._savedmessages._postmessage(mostCurrent.activityBA,BA.NumberToString(_subguid),_emsgvalue,"NewMessage","TextMessage",BA.NumberToString(_subguid));
// Closes without starting another activity, so the user returns to whatever screen opened this
// one.
mostCurrent._activity.Finish();
return "";
}
public static String  _globals() throws Exception{
mostCurrent._txtmessage = new anywheresoftware.b4a.objects.EditTextWrapper();
return "";
}
/**
 * A GPS setting, or "0" when it is not set.
 */
public static String  _gps(String _key) throws Exception{
String _v = "";
_v = mostCurrent._statemanager._getsetting(mostCurrent.activityBA,_key);
if ((_v).equals("")) { 
// Only an empty value is replaced; any other text passes through as it is.
_v = "0";};
return _v;
}
public static String  _process_globals() throws Exception{
// Empties the caller-set type, so the caller must set it again after this runs.
_msgtype = "";
return "";
}
}
