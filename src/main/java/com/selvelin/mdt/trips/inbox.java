/*
 * Runs the message inbox screen. On the first launch in the process, the lifecycle code builds one
 * shared BA event context. It then waits until the root layout has a measured size and raises the
 * script events globals, activity_create and activity_resume, which build the screen. List rows
 * are read from the TextMessage table by _updatemessages1 and _executecustommessageview, and each
 * row panel is built by _createmessageitem. The row button handlers find their row from the
 * clicked view and require the read checkbox to be ticked. They then post a ¶-separated key=value
 * response, update or delete the database record and rebuild the list. All handlers are static and
 * share mostCurrent, processBA and _selectedmessage, so they assume a single live instance.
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

public class inbox extends Activity implements B4AActivity{
	/**
	 * The live instance that every static handler dereferences. It is set in onCreate and onResume
	 * and cleared in onPause, so a handler reached while the screen is paused finds it null.
	 */
	public static inbox mostCurrent;
	/**
	 * Reset to false on every onCreate and set by WaitForLayout once the layout has a width. It
	 * stops the creation sequence from running twice for one instance.
	 */
	static boolean afterFirstLayout;
	/**
	 * True only until the first activity_create has been raised in this process. It decides
	 * whether onCreate builds processBA, and it is passed to activity_create as its first-time
	 * flag.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	/**
	 * Process-wide event context, built once on the first onCreate and reused by every later
	 * instance. All events and hooks in this file are routed through it.
	 */
	public static BA processBA;
	BALayout layout;
	/**
	 * Per-instance context created in afterFirstLayout. It stays null before that point, which
	 * onResume checks before posting a resume message.
	 */
	BA activityBA;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * Weak handle on an instance that paused without finishing, so that the next onCreate can
     * finish it. onDestroy sets it back to null.
     */
    public static WeakReference<Activity> previousOne;
    ActivityWrapper _activity;
    /**
     * Filled lazily by addMenuItem while activity_create runs, then turned into real menu entries
     * in onCreateOptionsMenu.
     */
    ArrayList<B4AMenuItem> menuItems;
	/**
	 * Row colours and selection state shared by the static handlers, with their values assigned by
	 * _globals on each creation. _selectedmessage is a position in the visible list, not a
	 * database id.
	 */
	public static int _rowcolor = 0;
public static int _selectedmessage = 0;
public static int _selectedrowcolor = 0;
public static int _completecolor = 0;
/**
 * This copy is written only by _updatemessages. The button handlers read and decrement the field
 * of the same name on _main instead.
 */
public static int _lastmessagesize = 0;
/**
 * _globals replaces these view fields with fresh wrappers, and LoadLayout in _activity_create
 * binds them to views. They must not be used before activity_create has run.
 */
public com.selvelin.mdt.trips.customlistview _clv1 = null;
public anywheresoftware.b4a.objects.PanelWrapper _panel0 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnmessages = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btntrips = null;
public anywheresoftware.b4a.objects.ButtonWrapper _panicbutton = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnnextday = null;
public anywheresoftware.b4a.objects.PanelWrapper _panel3 = null;
/**
 * The handlers reach the other modules through these fields via mostCurrent, for example
 * _statemanager for stored settings, _dbutils and _dbconnect for database writes, and
 * _savedmessages for posting.
 */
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Only the first creation in the process builds processBA and loads its handler table.
        // Later creations reuse processBA and finish an older paused instance still held in
        // previousOne, so only the newest inbox stays open.
        super.onCreate(savedInstanceState);
        if (isFirst) {
            processBA = new BA(this.getApplicationContext(), null, null, "com.selvelin.mdt.trips", "com.selvelin.mdt.trips.inbox");
            processBA.loadHtSubs(this.getClass());
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        }
        else if (previousOne != null) {
            Activity p = previousOne.get();
            if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (inbox).");
                p.finish();
            }
        }
        processBA.runHook("oncreate", this, null);
        // mostCurrent switches to this instance before any views exist. Clearing the shared
        // activityBA means nothing may target this screen until afterFirstLayout sets it again.
        mostCurrent = this;
        processBA.sharedProcessBA.activityBA = null;
        // A bare BALayout becomes the content view here; the real views are loaded later by
        // activity_create, once the layout has a size.
        layout = new BALayout(this);
        setContentView(layout);
        afterFirstLayout = false;
        // wl is posted with a 5 ms delay only when startFromActivity returns true. Otherwise this
        // method posts nothing, and wl has only been passed to that call.
        WaitForLayout wl = new WaitForLayout();
        if (ServiceHelper.StarterHelper.startFromActivity(processBA, wl, false))
            BA.handler.postDelayed(wl, 5);
    }

    // Polls until the layout has a size, then finishes the activity creation.
    static class WaitForLayout implements Runnable {
        /**
         * Exits at once if creation already finished or no instance is current, so a runnable left
         * over from a paused or replaced screen does nothing.
         */
        public void run() {
            if (afterFirstLayout)
                return;
            if (mostCurrent == null)
                return;
            // A width of 0 means the layout has not been measured yet, so the runnable posts
            // itself again every 5 ms until it has a size.
            if (mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5);
                return;
            }
            // Copying the measured size into the layout params fixes the root size before
            // activity_create places views against it.
            mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
            mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
            afterFirstLayout = true;
            mostCurrent.afterFirstLayout();
        }
    }

    private void afterFirstLayout() {
        // Drops a late callback for an instance that was replaced while it was waiting for layout.
        if (this != mostCurrent)
            return;
        // The per-instance context is built on top of processBA and published weakly through
        // sharedProcessBA. Holding it weakly lets a finished screen be collected.
        activityBA = new BA(this, layout, processBA, "com.selvelin.mdt.trips", "com.selvelin.mdt.trips.inbox");
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        // Only when the shell-mode runtime check passes: SHELL is raised on the first creation
        // only, then CREATE with both contexts and the wrapper, and afterwards the wrapper is
        // re-initialised.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "com.selvelin.mdt.trips.inbox", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals must exist before this screen's globals and activity_create run, because
        // activity_create reads other modules' state.
        initializeProcessGlobals();
        initializeGlobals();

        BA.LogInfo("** Activity (inbox) Create, isFirst = " + isFirst + " **");
        // activity_create receives isFirst before the flag is cleared, so only the first creation
        // in the process sees true.
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        isFirst = false;
        // activity_create may have started another screen or replaced this one. If mostCurrent
        // changed, the resume step is skipped.
        if (this != mostCurrent)
            return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (inbox) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // Invoked by reflection and only on API 11 or later, so the menu is rebuilt with the items
        // that activity_create added. A failure is only printed.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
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
	if (menuItems == null)
		return false;
	for (B4AMenuItem bmi : menuItems) {
		// Each stored item becomes an entry whose listener raises the lower-cased event name plus
		// _click. For example, "mnuRefreshTrips" raises "mnurefreshtrips_click", which is handled
		// by _mnurefreshtrips_click below.
		android.view.MenuItem mi = menu.add(bmi.title);
		if (bmi.drawable != null)
			mi.setIcon(bmi.drawable);
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
                if (bmi.addToBar) {
			        // 1 is the platform's MenuItem.SHOW_AS_ACTION_IF_ROOM, so the item goes into
			        // the action bar when there is space. It is set by reflection so older API
			        // levels still load.
			        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                }
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
		mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
	}
    return true;
}   
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // The home button raises activity_actionbarhomeclick. Stored items never reach this method
    // because their own click listeners return true first.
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
    // The hook's result is ignored and the method always returns true, so the menu is always
    // shown.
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
       // The focus event is raised only when a matching handler exists.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * The item title is passed as the event sender, and returning true marks the click as
	 * consumed.
	 */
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

	/**
	 * Passed to clv1._initialize together with the "Clv1" prefix; _clv1_itemclick below carries
	 * that prefix.
	 */
	public static Class<?> getObject() {
		return inbox.class;
	}
    /**
     * Cached handler lookups: null means not checked yet. Each is checked once, on the first key
     * event, and reused afterwards.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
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
		/**
		 * A null or true result from activity_keypress consumes the key. A false result for Back
		 * calls finish(), which replaces the default Back path. Any other key returns false so the
		 * framework handles it.
		 */
		public boolean runDirectly(int keyCode) {
			Boolean res = (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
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
		// Storing the new intent makes later getIntent calls return the newest one instead of the
		// one that created the screen.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // A pause that arrives before afterFirstLayout has built the wrapper skips all of this, so
        // activity_pause is never raised for a screen that was never created.
        if (_activity == null)
            return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        BA.LogInfo("** Activity (inbox) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        // activity_pause gets whether the screen is finishing. Afterwards mostCurrent is cleared,
        // so static handlers that run during the pause can no longer reach this instance.
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        mostCurrent = null;
        // Only a screen that pauses without finishing is remembered, so the next onCreate can
        // finish it and avoid two live inbox screens.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// Clearing previousOne here means an onCreate after this destruction has no older instance
		// to finish.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // The resume event is posted to run after the lifecycle call returns. It is skipped before
        // the first layout because afterFirstLayout raises activity_resume itself.
        if (activityBA != null) { //null until afterFirstLayout has run
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Holds the screen weakly so a queued message does not keep a destroyed screen alive. It runs
     * only if that screen is still mostCurrent, so a resume queued before a pause or replacement
     * is dropped.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (inbox) Resume **");
		    processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
     @Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
         // The result is forwarded to processBA first. The hook then sees only the request and
         // result codes, not the data intent.
         processBA.onActivityResult(requestCode, resultCode, data);
         processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
    }
    private static void initializeGlobals() {
		// Raises the "globals" event, handled by _globals below, which resets the colours and
		// creates fresh view wrappers for this instance.
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,
        String[] permissions, int[] grantResults) {
        Object[] o;
        // Only the first permission is reported; 0 is the platform's PERMISSION_GRANTED. An empty
        // array, as with a cancelled request, is reported as "" with false.
        if (permissions.length > 0)
            o = new Object[] {permissions[0], grantResults[0] == 0};
        else
            o = new Object[] {"", false};
        processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        
    }

/**
 * Finds the class named main under the running package and calls its static
 * initializeProcessGlobals by reflection. Any failure is rethrown unchecked and aborts creation in
 * afterFirstLayout.
 */
public static void initializeProcessGlobals() {
             try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
    }

public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Builds the screen. It loads inboxLayout, sets the title to the stored app version, embeds clv1
 * in panel0, adds two menu items and styles the buttons. The Emergency and New Message buttons are
 * created in code rather than in the layout.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
anywheresoftware.b4a.objects.ButtonWrapper _msgboxbutton = null;
mostCurrent._activity.LoadLayout("inboxLayout",mostCurrent.activityBA);
// The title is "PtMS Mobile V" followed by the AppCurrentVersion setting, so an empty setting
// leaves it ending in "V".
mostCurrent._activity.setTitle((Object)("PtMS Mobile V"+mostCurrent._statemanager._getsetting(mostCurrent.activityBA,"AppCurrentVersion")));
// The list is initialised with the "Clv1" event prefix and then sized to panel0. This requires
// panel0 to already have its laid-out size, which is why creation waits for WaitForLayout.
mostCurrent._clv1._initialize(mostCurrent.activityBA,inbox.getObject(),"Clv1");
mostCurrent._panel0.AddView((android.view.View)(mostCurrent._clv1._asview().getObject()),(int) (0),(int) (0),mostCurrent._panel0.getWidth(),mostCurrent._panel0.getHeight());
mostCurrent._activity.AddMenuItem("Refresh Messages","mnuRefreshTrips");
mostCurrent._activity.AddMenuItem("Sign Out","mnuKillProcess");
// The "Panic1" prefix routes clicks to _panic1_click below. The button is added to panel3 further
// down, after its background is set.
mostCurrent._panicbutton.Initialize(mostCurrent.activityBA,"Panic1");
mostCurrent._panicbutton.setText((Object)("Emergency"));
mostCurrent._panicbutton.setTextSize((float) (Double.parseDouble("14")));
mostCurrent._btnmessages.setLeft(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)));
mostCurrent._btnmessages.setTop(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (3)));
mostCurrent._btnmessages.setWidth(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (100)));
mostCurrent._btnmessages.setHeight(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (60)));
mostCurrent._btnmessages.setTextSize((float) (Double.parseDouble("14")));
mostCurrent._btntrips.setText((Object)("Trips"));
mostCurrent._btntrips.setLeft(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)));
mostCurrent._btntrips.setTop(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (3)));
mostCurrent._btntrips.setWidth(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (100)));
mostCurrent._btntrips.setTextSize((float) (Double.parseDouble("14")));
// Every header button shares one blue two-colour gradient from codemod. _buttongradient in this
// file builds the same kind of drawable for the message rows.
mostCurrent._btnmessages.setBackground((android.graphics.drawable.Drawable)(mostCurrent._codemod._buttongradient(mostCurrent.activityBA,new int[]{anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (0),(int) (88),(int) (177)),anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (11),(int) (144),(int) (225))}).getObject()));
mostCurrent._btntrips.setBackground((android.graphics.drawable.Drawable)(mostCurrent._codemod._buttongradient(mostCurrent.activityBA,new int[]{anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (0),(int) (88),(int) (177)),anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (11),(int) (144),(int) (225))}).getObject()));
mostCurrent._panicbutton.setBackground((android.graphics.drawable.Drawable)(mostCurrent._codemod._buttongradient(mostCurrent.activityBA,new int[]{anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (0),(int) (88),(int) (177)),anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (11),(int) (144),(int) (225))}).getObject()));
// The New Message button exists only in code. Its "doMsgBox" prefix routes clicks to
// _domsgbox_click.
_msgboxbutton = new anywheresoftware.b4a.objects.ButtonWrapper();
_msgboxbutton.Initialize(mostCurrent.activityBA,"doMsgBox");
_msgboxbutton.setText((Object)("New Message"));
_msgboxbutton.setTextSize((float) (Double.parseDouble("14")));
mostCurrent._btnnextday.Initialize(mostCurrent.activityBA,"ShowPmTrips");
mostCurrent._btnnextday.setText((Object)("Next Day"));
mostCurrent._btnnextday.setTextSize((float) (Double.parseDouble("14")));
// panel3 gets a plain top-to-bottom gradient from near-black to gray, both at alpha 245, built by
// _panelgradient without pressed states.
mostCurrent._panel3.setBackground((android.graphics.drawable.Drawable)(_panelgradient(new int[]{anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (245),(int) (20),(int) (20),(int) (20)),anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (245),(int) (160),(int) (160),(int) (160))}).getObject()));
// Added buttons take btnmessages' height, which was set to 60 dip above. On a screen of density 2
// that is 120 px. New Message sits at 109 dip from the left and Emergency at 317 dip, with a width
// of 150 dip.
mostCurrent._panel3.AddView((android.view.View)(_msgboxbutton.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (109)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (3)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (100)),mostCurrent._btnmessages.getHeight());
mostCurrent._panel3.AddView((android.view.View)(mostCurrent._panicbutton.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (317)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (3)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (150)),mostCurrent._btnmessages.getHeight());
_msgboxbutton.setBackground((android.graphics.drawable.Drawable)(mostCurrent._codemod._buttongradient(mostCurrent.activityBA,new int[]{anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (0),(int) (88),(int) (177)),anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (11),(int) (144),(int) (225))}).getObject()));
mostCurrent._btnnextday.setBackground((android.graphics.drawable.Drawable)(mostCurrent._codemod._buttongradient(mostCurrent.activityBA,new int[]{anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (0),(int) (88),(int) (177)),anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (11),(int) (144),(int) (225))}).getObject()));
// The screen starts with the Trips button shown and the Messages button hidden.
mostCurrent._btnmessages.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._btntrips.setVisible(anywheresoftware.b4a.keywords.Common.True);
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
// Nothing is saved on pause. The list is rebuilt from the database on resume instead.
return "";
}
public static String  _activity_resume() throws Exception{
// The list is refreshed only when a CurrentVehicle setting exists and savedmessages holds at least
// one latest message. Otherwise the rows from before stay as they are.
if (mostCurrent._statemanager._getsetting(mostCurrent.activityBA,"CurrentVehicle").length()>0) { 
try {
if (mostCurrent._savedmessages._latestmessages.getSize()>0) { 
// Setting this flag on the message reader comes before the rebuild. Exceptions are recorded
// through setLastException, not rethrown, so resume always completes.
mostCurrent._messagereader._shouldschedulenextmessage = anywheresoftware.b4a.keywords.Common.True;
_updatemessages1();
 };
 } 
       catch (Exception e13) {
			processBA.setLastException(e13);
 };
 };
return "";
}
public static String  _btnmessages_click() throws Exception{
// The swap happens only when main's message count is positive. With zero messages a short toast is
// shown and the buttons keep their state.
if (mostCurrent._main._lastmessagesize>0) { 
mostCurrent._btnmessages.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._btntrips.setVisible(anywheresoftware.b4a.keywords.Common.True);
 }else {
anywheresoftware.b4a.keywords.Common.ToastMessageShow("No Messages Available",anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
public static String  _btntrips_click() throws Exception{
// Finishing returns to whatever screen is below this one in the back stack.
mostCurrent._activity.Finish();
return "";
}
/**
 * Builds a three-state button background: enabled uses a top-to-bottom gradient with radius 5,
 * pressed uses the same colours bottom-to-top with radius 7, and disabled uses a light-to-dark
 * gray gradient.
 */
public static anywheresoftware.b4a.objects.drawable.StateListDrawable  _buttongradient(int[] _lscolor) throws Exception{
anywheresoftware.b4a.objects.drawable.GradientDrawable _gdenabled = null;
anywheresoftware.b4a.objects.drawable.GradientDrawable _gdpressed = null;
anywheresoftware.b4a.objects.drawable.GradientDrawable _gddisabled = null;
anywheresoftware.b4a.objects.drawable.StateListDrawable _states = null;
_gdenabled = new anywheresoftware.b4a.objects.drawable.GradientDrawable();
_gdenabled.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"TOP_BOTTOM"),_lscolor);
_gdenabled.setCornerRadius((float) (5));
_gdpressed = new anywheresoftware.b4a.objects.drawable.GradientDrawable();
_gdpressed.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"BOTTOM_TOP"),_lscolor);
_gdpressed.setCornerRadius((float) (7));
_gddisabled = new anywheresoftware.b4a.objects.drawable.GradientDrawable();
_gddisabled.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"TOP_BOTTOM"),new int[]{anywheresoftware.b4a.keywords.Common.Colors.LightGray,anywheresoftware.b4a.keywords.Common.Colors.DarkGray});
_gddisabled.setCornerRadius((float) (5));
// A StateListDrawable uses the first entry that matches, so order matters. A disabled, unpressed
// button fails the first two entries and only matches the third; a pressed button skips the first
// entry because it requires not-pressed.
_states = new anywheresoftware.b4a.objects.drawable.StateListDrawable();
_states.Initialize();
// enabled and not pressed
_states.AddState2(new int[]{android.R.attr.state_enabled,-android.R.attr.state_pressed},(android.graphics.drawable.Drawable)(_gdenabled.getObject()));
_states.AddState(android.R.attr.state_pressed,(android.graphics.drawable.Drawable)(_gdpressed.getObject()));
_states.AddState(-android.R.attr.state_enabled,(android.graphics.drawable.Drawable)(_gddisabled.getObject()));
return _states;
}
public static String  _clearmessages() throws Exception{
try {
// Errors are recorded rather than thrown, so a failed clear does not stop the caller's rebuild.
mostCurrent._clv1._clear();
 } 
       catch (Exception e3) {
			processBA.setLastException(e3);
 };
return "";
}
public static String  _clv1_itemclick(int _index1,Object _value) throws Exception{
// The title becomes the clicked item's value, such as "Message #2", and that row is highlighted.
mostCurrent._activity.setTitle(_value);
_message_select(_index1);
return "";
}
/**
 * Sender is the Respond button, and clv1 maps it back to its row position. The read checkbox is
 * child 6 of the row panel, matching the AddView order in _createmessageitem: colour band 0, label
 * 1, OK 2, Yes 3, No 4, Respond 5, checkbox 6.
 */
public static String  _createack_click() throws Exception{
int _itemid = 0;
anywheresoftware.b4a.objects.PanelWrapper _p = null;
anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _ck = null;
anywheresoftware.b4a.objects.collections.List _l = null;
com.selvelin.mdt.trips.savedmessages._msg _m = null;
_itemid = mostCurrent._clv1._getitemfromview((anywheresoftware.b4a.objects.ConcreteViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)))));
_selectedmessage = _itemid;
_message_select(_selectedmessage);
_p = new anywheresoftware.b4a.objects.PanelWrapper();
_p = mostCurrent._clv1._getpanel(_itemid);
_ck = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
_ck.setObject((android.widget.CheckBox)(_p.GetView((int) (6)).getObject()));
if (_ck.getChecked()==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.Msgbox("Please validate you read this message by clicking the checkbox","Please Validate",mostCurrent.activityBA);
 }else {
// responsewindow receives the row position as msgid and the text id of the message at that
// position. This relies on getmessages returning messages in the same order as the rows shown.
mostCurrent._responsewindow._msgid = BA.NumberToString(_itemid);
_l = new anywheresoftware.b4a.objects.collections.List();
_l = mostCurrent._savedmessages._getmessages(mostCurrent.activityBA);
_m = new com.selvelin.mdt.trips.savedmessages._msg();
_m = (com.selvelin.mdt.trips.savedmessages._msg)(_l.Get(_selectedmessage));
mostCurrent._responsewindow._textid = _m.textID;
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._responsewindow.getObject()));
 };
return "";
}
/**
 * Builds one row panel: a coloured band 89 dip high across the full width, a bold label, four
 * buttons 80 dip wide and 48 dip high at 92 dip from the top, and a read checkbox. All four
 * buttons carry the text id as their tag.
 */
public static anywheresoftware.b4a.objects.PanelWrapper  _createmessageitem(String _messagetext,String _messagetype,int _textid,int _width,int _height) throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _fp = null;
anywheresoftware.b4a.objects.ButtonWrapper _btnok = null;
anywheresoftware.b4a.objects.ButtonWrapper _btnyes = null;
anywheresoftware.b4a.objects.ButtonWrapper _btnno = null;
anywheresoftware.b4a.objects.ButtonWrapper _btnack = null;
anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _chkread = null;
anywheresoftware.b4a.objects.LabelWrapper _lm = null;
anywheresoftware.b4a.objects.PanelWrapper _p = null;
anywheresoftware.b4a.objects.drawable.ColorDrawable _green = null;
anywheresoftware.b4a.objects.drawable.ColorDrawable _blue = null;
_fp = new anywheresoftware.b4a.objects.PanelWrapper();
_fp.Initialize(mostCurrent.activityBA,"");
_fp.setColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
_btnok = new anywheresoftware.b4a.objects.ButtonWrapper();
_btnok.Initialize(mostCurrent.activityBA,"CreateOK");
_btnyes = new anywheresoftware.b4a.objects.ButtonWrapper();
_btnyes.Initialize(mostCurrent.activityBA,"CreateYes");
_btnno = new anywheresoftware.b4a.objects.ButtonWrapper();
_btnno.Initialize(mostCurrent.activityBA,"CreateNo");
_btnack = new anywheresoftware.b4a.objects.ButtonWrapper();
_btnack.Initialize(mostCurrent.activityBA,"CreateAck");
_chkread = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
_chkread.Initialize(mostCurrent.activityBA,"");
_lm = new anywheresoftware.b4a.objects.LabelWrapper();
_lm.Initialize(mostCurrent.activityBA,"");
_lm.setGravity(anywheresoftware.b4a.keywords.Common.Bit.Or(anywheresoftware.b4a.keywords.Common.Gravity.TOP,anywheresoftware.b4a.keywords.Common.Gravity.LEFT));
_lm.setText((Object)(_messagetext));
_lm.setTextSize((float) (16));
_lm.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
_lm.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
_btnyes.setText((Object)("Yes"));
_btnok.setText((Object)("OK"));
_btnno.setText((Object)("No"));
_btnack.setText((Object)("Respond"));
_btnyes.setTag((Object)(_textid));
_btnok.setTag((Object)(_textid));
_btnno.setTag((Object)(_textid));
_btnack.setTag((Object)(_textid));
_p = new anywheresoftware.b4a.objects.PanelWrapper();
_p.Initialize(mostCurrent.activityBA,"");
_green = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
_green.Initialize(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (153),(int) (255),(int) (153)),(int) (9));
// Only the exact values "Ack" and "ACK" get the green band; every other type, including "ack",
// gets blue.
if ((_messagetype).equals("Ack") || (_messagetype).equals("ACK")) { 
_lm.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
_p.setBackground((android.graphics.drawable.Drawable)(_green.getObject()));
 }else {
_blue = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
_blue.Initialize(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (91),(int) (183),(int) (241)),(int) (9));
_lm.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
_p.setBackground((android.graphics.drawable.Drawable)(_blue.getObject()));
 };
_fp.AddView((android.view.View)(_p.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (0)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (0)),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (89)));
_fp.AddView((android.view.View)(_lm.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (4)),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (80)));
// Each button's left is computed from the previous one's left plus its width plus 4 dip, so the
// order of these calls matters. In dip: OK at 3, Yes at 87, No at 171, Respond at 255, checkbox at
// 339. On a density-2 screen Yes is at 6+160+8=174 px.
_fp.AddView((android.view.View)(_btnok.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (3)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (92)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (80)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (48)));
_fp.AddView((android.view.View)(_btnyes.getObject()),(int) (_btnok.getLeft()+_btnok.getWidth()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (4))),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (92)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (80)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (48)));
_fp.AddView((android.view.View)(_btnno.getObject()),(int) (_btnyes.getLeft()+_btnyes.getWidth()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (4))),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (92)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (80)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (48)));
_fp.AddView((android.view.View)(_btnack.getObject()),(int) (_btnno.getLeft()+_btnno.getWidth()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (4))),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (92)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (80)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (48)));
_fp.AddView((android.view.View)(_chkread.getObject()),(int) (_btnack.getLeft()+_btnack.getWidth()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (4))),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (92)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (60)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (48)));
_btnok.setBackground((android.graphics.drawable.Drawable)(_buttongradient(new int[]{anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (0),(int) (88),(int) (177)),anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (11),(int) (144),(int) (225))}).getObject()));
_btnno.setBackground((android.graphics.drawable.Drawable)(_buttongradient(new int[]{anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (0),(int) (88),(int) (177)),anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (11),(int) (144),(int) (225))}).getObject()));
_btnyes.setBackground((android.graphics.drawable.Drawable)(_buttongradient(new int[]{anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (0),(int) (88),(int) (177)),anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (11),(int) (144),(int) (225))}).getObject()));
_btnack.setBackground((android.graphics.drawable.Drawable)(_buttongradient(new int[]{anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (0),(int) (88),(int) (177)),anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (11),(int) (144),(int) (225))}).getObject()));
// Each type keeps only its own buttons: Info keeps OK; YesNo keeps Yes at 3 dip and No at 87 dip;
// Ack keeps Respond at 3 dip. Any other type shows all four. The checkbox stays at 339 dip in
// every case.
if ((_messagetype).equals("Info")) { 
_btnok.setWidth(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (80)));
_btnok.setLeft(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (3)));
_btnyes.setVisible(anywheresoftware.b4a.keywords.Common.False);
_btnno.setVisible(anywheresoftware.b4a.keywords.Common.False);
_btnack.setVisible(anywheresoftware.b4a.keywords.Common.False);
 };
if ((_messagetype).equals("YesNo")) { 
_btnok.setVisible(anywheresoftware.b4a.keywords.Common.False);
_btnyes.setLeft(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (3)));
_btnyes.setWidth(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (80)));
_btnno.setLeft((int) (_btnyes.getLeft()+_btnyes.getWidth()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (4))));
_btnno.setWidth(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (80)));
_btnack.setVisible(anywheresoftware.b4a.keywords.Common.False);
 };
if ((_messagetype).equals("Ack") || (_messagetype).equals("ACK")) { 
_btnok.setVisible(anywheresoftware.b4a.keywords.Common.False);
_btnyes.setVisible(anywheresoftware.b4a.keywords.Common.False);
_btnno.setVisible(anywheresoftware.b4a.keywords.Common.False);
_btnack.setLeft(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (3)));
_btnack.setWidth(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (80)));
 };
return _fp;
}
/**
 * Sender is the No button. Its row must have the read checkbox ticked, and then a confirmation
 * dialog shows the label text from child 1. The response is built and the record updated only on
 * the positive answer.
 */
public static String  _createno_click() throws Exception{
int _itemid = 0;
anywheresoftware.b4a.objects.PanelWrapper _p = null;
anywheresoftware.b4a.objects.LabelWrapper _mbody = null;
anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _ck = null;
int _answer = 0;
anywheresoftware.b4a.objects.collections.List _l = null;
com.selvelin.mdt.trips.savedmessages._msg _m = null;
String _tid = "";
String _driverid = "";
String _vehicleid = "";
long _now = 0L;
String _datetime = "";
String _lat = "";
String _lon = "";
String _sp = "";
String _ac = "";
String _di = "";
String _version = "";
String _output = "";
anywheresoftware.b4a.objects.collections.Map _where = null;
_itemid = mostCurrent._clv1._getitemfromview((anywheresoftware.b4a.objects.ConcreteViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)))));
_selectedmessage = _itemid;
_message_select(_selectedmessage);
_p = new anywheresoftware.b4a.objects.PanelWrapper();
_p = mostCurrent._clv1._getpanel(_itemid);
_mbody = new anywheresoftware.b4a.objects.LabelWrapper();
_ck = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
_mbody.setObject((android.widget.TextView)(_p.GetView((int) (1)).getObject()));
_ck.setObject((android.widget.CheckBox)(_p.GetView((int) (6)).getObject()));
if (_ck.getChecked()==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.Msgbox("Please validate you read this message by clicking the checkbox","Please Validate",mostCurrent.activityBA);
 }else {
_answer = 0;
_answer = anywheresoftware.b4a.keywords.Common.Msgbox2(_mbody.getText(),"Validate","I can not take this trip","Cancel","",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA);
if (_answer==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
_l = new anywheresoftware.b4a.objects.collections.List();
_l = mostCurrent._savedmessages._getmessages(mostCurrent.activityBA);
_m = new com.selvelin.mdt.trips.savedmessages._msg();
// The message is looked up in savedmessages' list by row position, so that list must be in the
// same order as the rows built from the database.
_m = (com.selvelin.mdt.trips.savedmessages._msg)(_l.Get(_selectedmessage));
_tid = _m.textID;
_driverid = mostCurrent._statemanager._getsetting(mostCurrent.activityBA,"CurrentDriverID");
_vehicleid = mostCurrent._statemanager._getsetting(mostCurrent.activityBA,"CurrentVehicle");
_now = anywheresoftware.b4a.keywords.DateTime.getNow();
// This sets the shared date format, so other date output after this call also uses month/day/year.
// The timestamp is the date, one space, then the time.
anywheresoftware.b4a.keywords.DateTime.setDateFormat("MM/dd/yyyy");
_datetime = anywheresoftware.b4a.keywords.DateTime.Date(_now)+" "+anywheresoftware.b4a.keywords.DateTime.Time(_now);
_lat = mostCurrent._statemanager._getsetting(mostCurrent.activityBA,"gpslat");
_lon = mostCurrent._statemanager._getsetting(mostCurrent.activityBA,"gpslon");
_sp = mostCurrent._statemanager._getsetting(mostCurrent.activityBA,"gpsSpeed");
_ac = mostCurrent._statemanager._getsetting(mostCurrent.activityBA,"gpsAccuracy");
_di = mostCurrent._statemanager._getsetting(mostCurrent.activityBA,"gpsDirection");
// An empty GPS setting becomes "0", so every key in the response has a value.
if ((_lat).equals("")) { 
_lat = "0";};
if ((_lon).equals("")) { 
_lon = "0";};
if ((_sp).equals("")) { 
_sp = "0";};
if ((_ac).equals("")) { 
_ac = "0";};
if ((_di).equals("")) { 
_di = "0";};
_version = mostCurrent._statemanager._getsetting(mostCurrent.activityBA,"AppCurrentVersion");
// The response is key=value pairs joined by ¶, with AckResponse=NO and IMEI last. It is posted
// with the row position and the text id.
_output = "TextID="+_tid+"¶"+"MsgFrom="+_vehicleid+"¶"+"MsgTo=DISP"+"¶"+"AckResponse=NO"+"¶"+"MessageType=Response"+"¶"+"Ack="+"1"+"¶"+"Latitude="+_lat+"¶"+"Longitude="+_lon+"¶"+"speed="+_sp+"¶"+"Accuracy="+_ac+"¶"+"DirectionOfTravel="+_di+"¶"+"TimeStamp="+_datetime+"¶"+"DriverID="+_driverid+"¶"+"Version="+_version+"¶"+"IMEI="+mostCurrent._statemanager._getsetting(mostCurrent.activityBA,"imei");
mostCurrent._savedmessages._postmessage(mostCurrent.activityBA,BA.NumberToString(_selectedmessage),_output,"TextMessage","TextMessage",_tid);
_where = new anywheresoftware.b4a.objects.collections.Map();
_where.Initialize();
_where.Put((Object)("TextID"),(Object)(_tid));
// The record is kept but its status is set to "Y". _updatemessages1 selects only rows whose status
// is null, so the row vanishes on the rebuild that follows. Unlike OK and Yes, this handler leaves
// main's count unchanged.
mostCurrent._dbutils._updaterecord(mostCurrent.activityBA,mostCurrent._dbconnect._dbsql,"TextMessage","status","Y",_where);
_updatemessages1();
 };
 };
return "";
}
/**
 * Sender is the OK button. Once the checkbox is ticked it replies at once without a dialog,
 * sending AckResponse=OK, then deletes the record by TextID.
 */
public static String  _createok_click() throws Exception{
int _itemid = 0;
anywheresoftware.b4a.objects.PanelWrapper _p = null;
anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _ck = null;
anywheresoftware.b4a.objects.collections.List _l = null;
com.selvelin.mdt.trips.savedmessages._msg _m = null;
String _tid = "";
String _driverid = "";
String _vehicleid = "";
long _now = 0L;
String _datetime = "";
String _lat = "";
String _lon = "";
String _sp = "";
String _ac = "";
String _di = "";
String _version = "";
String _output = "";
anywheresoftware.b4a.objects.collections.Map _where = null;
_itemid = mostCurrent._clv1._getitemfromview((anywheresoftware.b4a.objects.ConcreteViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)))));
_selectedmessage = _itemid;
_message_select(_selectedmessage);
_p = new anywheresoftware.b4a.objects.PanelWrapper();
_p = mostCurrent._clv1._getpanel(_itemid);
_ck = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
_ck.setObject((android.widget.CheckBox)(_p.GetView((int) (6)).getObject()));
if (_ck.getChecked()==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.Msgbox("Please validate you read this message by clicking the checkbox","Please Validate",mostCurrent.activityBA);
 }else {
_l = new anywheresoftware.b4a.objects.collections.List();
_l = mostCurrent._savedmessages._getmessages(mostCurrent.activityBA);
_m = new com.selvelin.mdt.trips.savedmessages._msg();
_m = (com.selvelin.mdt.trips.savedmessages._msg)(_l.Get(_selectedmessage));
_tid = _m.textID;
_driverid = mostCurrent._statemanager._getsetting(mostCurrent.activityBA,"CurrentDriverID");
_vehicleid = mostCurrent._statemanager._getsetting(mostCurrent.activityBA,"CurrentVehicle");
_now = anywheresoftware.b4a.keywords.DateTime.getNow();
anywheresoftware.b4a.keywords.DateTime.setDateFormat("MM/dd/yyyy");
_datetime = anywheresoftware.b4a.keywords.DateTime.Date(_now)+" "+anywheresoftware.b4a.keywords.DateTime.Time(_now);
_lat = mostCurrent._statemanager._getsetting(mostCurrent.activityBA,"gpslat");
_lon = mostCurrent._statemanager._getsetting(mostCurrent.activityBA,"gpslon");
_sp = mostCurrent._statemanager._getsetting(mostCurrent.activityBA,"gpsSpeed");
_ac = mostCurrent._statemanager._getsetting(mostCurrent.activityBA,"gpsAccuracy");
_di = mostCurrent._statemanager._getsetting(mostCurrent.activityBA,"gpsDirection");
if ((_lat).equals("")) { 
_lat = "0";};
if ((_lon).equals("")) { 
_lon = "0";};
if ((_sp).equals("")) { 
_sp = "0";};
if ((_ac).equals("")) { 
_ac = "0";};
if ((_di).equals("")) { 
_di = "0";};
_version = mostCurrent._statemanager._getsetting(mostCurrent.activityBA,"AppCurrentVersion");
_output = "TextID="+_tid+"¶"+"MsgFrom="+_vehicleid+"¶"+"MsgTo=DISP"+"¶"+"AckResponse=OK"+"¶"+"MessageType=Response"+"¶"+"Ack="+"1"+"¶"+"Latitude="+_lat+"¶"+"Longitude="+_lon+"¶"+"speed="+_sp+"¶"+"Accuracy="+_ac+"¶"+"DirectionOfTravel="+_di+"¶"+"TimeStamp="+_datetime+"¶"+"DriverID="+_driverid+"¶"+"Version="+_version+"¶"+"IMEI="+mostCurrent._statemanager._getsetting(mostCurrent.activityBA,"imei");
mostCurrent._savedmessages._postmessage(mostCurrent.activityBA,BA.NumberToString(_selectedmessage),_output,"TextMessage","TextMessage",_tid);
_where = new anywheresoftware.b4a.objects.collections.Map();
_where.Initialize();
_where.Put((Object)("TextID"),(Object)(_tid));
mostCurrent._dbutils._deleterecord(mostCurrent.activityBA,mostCurrent._dbconnect._dbsql,"TextMessage",_where);
// main's message count drops by one for each deleted record. _btnmessages_click reads this count
// to decide whether messages exist.
mostCurrent._main._lastmessagesize = (int) (mostCurrent._main._lastmessagesize -1);
_updatemessages1();
 };
return "";
}
/**
 * Sender is the Yes button. It follows the same flow as No, but sends AckResponse=Yes on the
 * positive answer, deletes the record and lowers main's count by one.
 */
public static String  _createyes_click() throws Exception{
int _itemid = 0;
anywheresoftware.b4a.objects.PanelWrapper _p = null;
anywheresoftware.b4a.objects.LabelWrapper _mbody = null;
anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _ck = null;
int _answer = 0;
anywheresoftware.b4a.objects.collections.List _l = null;
com.selvelin.mdt.trips.savedmessages._msg _m = null;
String _tid = "";
String _driverid = "";
String _vehicleid = "";
long _now = 0L;
String _datetime = "";
String _lat = "";
String _lon = "";
String _sp = "";
String _ac = "";
String _di = "";
String _version = "";
String _output = "";
anywheresoftware.b4a.objects.collections.Map _where = null;
_itemid = mostCurrent._clv1._getitemfromview((anywheresoftware.b4a.objects.ConcreteViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)))));
_selectedmessage = _itemid;
_message_select(_selectedmessage);
_p = new anywheresoftware.b4a.objects.PanelWrapper();
_p = mostCurrent._clv1._getpanel(_itemid);
_mbody = new anywheresoftware.b4a.objects.LabelWrapper();
_ck = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
_mbody.setObject((android.widget.TextView)(_p.GetView((int) (1)).getObject()));
_ck.setObject((android.widget.CheckBox)(_p.GetView((int) (6)).getObject()));
if (_ck.getChecked()==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.Msgbox("Please validate you read this message by clicking the checkbox","Please Validate",mostCurrent.activityBA);
 }else {
_answer = 0;
_answer = anywheresoftware.b4a.keywords.Common.Msgbox2(_mbody.getText(),"Validate","Yes I can take this trip","Cancel","",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA);
if (_answer==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
_l = new anywheresoftware.b4a.objects.collections.List();
_l = mostCurrent._savedmessages._getmessages(mostCurrent.activityBA);
_m = new com.selvelin.mdt.trips.savedmessages._msg();
_m = (com.selvelin.mdt.trips.savedmessages._msg)(_l.Get(_selectedmessage));
_tid = _m.textID;
_driverid = mostCurrent._statemanager._getsetting(mostCurrent.activityBA,"CurrentDriverID");
_vehicleid = mostCurrent._statemanager._getsetting(mostCurrent.activityBA,"CurrentVehicle");
_now = anywheresoftware.b4a.keywords.DateTime.getNow();
anywheresoftware.b4a.keywords.DateTime.setDateFormat("MM/dd/yyyy");
_datetime = anywheresoftware.b4a.keywords.DateTime.Date(_now)+" "+anywheresoftware.b4a.keywords.DateTime.Time(_now);
_lat = mostCurrent._statemanager._getsetting(mostCurrent.activityBA,"gpslat");
_lon = mostCurrent._statemanager._getsetting(mostCurrent.activityBA,"gpslon");
_sp = mostCurrent._statemanager._getsetting(mostCurrent.activityBA,"gpsSpeed");
_ac = mostCurrent._statemanager._getsetting(mostCurrent.activityBA,"gpsAccuracy");
_di = mostCurrent._statemanager._getsetting(mostCurrent.activityBA,"gpsDirection");
if ((_lat).equals("")) { 
_lat = "0";};
if ((_lon).equals("")) { 
_lon = "0";};
if ((_sp).equals("")) { 
_sp = "0";};
if ((_ac).equals("")) { 
_ac = "0";};
if ((_di).equals("")) { 
_di = "0";};
_version = mostCurrent._statemanager._getsetting(mostCurrent.activityBA,"AppCurrentVersion");
_output = "TextID="+_tid+"¶"+"MsgFrom="+_vehicleid+"¶"+"MsgTo=DISP"+"¶"+"AckResponse=Yes"+"¶"+"MessageType=Response"+"¶"+"Ack="+"1"+"¶"+"Latitude="+_lat+"¶"+"Longitude="+_lon+"¶"+"speed="+_sp+"¶"+"Accuracy="+_ac+"¶"+"DirectionOfTravel="+_di+"¶"+"TimeStamp="+_datetime+"¶"+"DriverID="+_driverid+"¶"+"Version="+_version+"¶"+"IMEI="+mostCurrent._statemanager._getsetting(mostCurrent.activityBA,"imei");
mostCurrent._savedmessages._postmessage(mostCurrent.activityBA,BA.NumberToString(_selectedmessage),_output,"TextMessage","TextMessage",_tid);
_where = new anywheresoftware.b4a.objects.collections.Map();
_where.Initialize();
_where.Put((Object)("TextID"),(Object)(_tid));
mostCurrent._dbutils._deleterecord(mostCurrent.activityBA,mostCurrent._dbconnect._dbsql,"TextMessage",_where);
mostCurrent._main._lastmessagesize = (int) (mostCurrent._main._lastmessagesize -1);
_updatemessages1();
 };
 };
return "";
}
public static String  _domsgbox_click() throws Exception{
// msgwindow's message type must be set before StartActivity, which returns before the new screen
// starts. Here it is "Message"; the Emergency button sets "Emergency".
mostCurrent._msgwindow._msgtype = "Message";
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._msgwindow.getObject()));
return "";
}
/**
 * Rebuilds the list from a database query. It clears clv1, runs the query through dbutils, and
 * turns each returned String array into a 148 dip row titled "Message #i", where i is its
 * position.
 */
public static String  _executecustommessageview(anywheresoftware.b4a.sql.SQL _sql,String _sqlrequest,String[] _sqlargs,int _compareargs) throws Exception{
anywheresoftware.b4a.objects.collections.List _messagelist = null;
String[] _messagearray = null;
int _i = 0;
int _id = 0;
String _messagetext = "";
String _messagetype = "";
String _messagetime = "";
String _messagereceiver = "";
String _textid = "";
String _messagesender = "";
String _status = "";
mostCurrent._clv1._clear();
_messagelist = new anywheresoftware.b4a.objects.collections.List();
_messagelist.Initialize();
_messagelist = mostCurrent._dbutils._executemessagetable(mostCurrent.activityBA,_sql,_sqlrequest,_sqlargs,_compareargs);
_messagearray = new String[(int) (0)];
java.util.Arrays.fill(_messagearray,"");
anywheresoftware.b4a.keywords.Common.Log("MessageCount "+BA.NumberToString(_messagelist.getSize()));
{
final int step16 = 1;
final int limit16 = (int) (_messagelist.getSize()-1);
// The loop runs from 0 to size-1. An empty result gives a limit of -1 and no rows, so the list is
// left empty.
for (_i = (int) (0) ; (step16 > 0 && _i <= limit16) || (step16 < 0 && _i >= limit16); _i = ((int)(0 + _i + step16)) ) {
_messagearray = (String[])(_messagelist.Get(_i));
// Columns are read by position (0 id, 1 text, 2 type, 3 time, 4 receiver, 5 text id, 6 sender, 8
// status), so the TextMessage column order must match. Column 7 is skipped.
_id = (int)(Double.parseDouble(_messagearray[(int) (0)]));
_messagetext = _messagearray[(int) (1)];
_messagetype = _messagearray[(int) (2)];
_messagetime = _messagearray[(int) (3)];
_messagereceiver = _messagearray[(int) (4)];
_textid = _messagearray[(int) (5)];
_messagesender = _messagearray[(int) (6)];
_status = _messagearray[(int) (8)];
// The text id is parsed as a double and then cast, so "12" gives 12. A non-numeric value throws
// and ends the rebuild with only the earlier rows added.
mostCurrent._clv1._add(_createmessageitem(_messagetext,_messagetype,(int)(Double.parseDouble(_textid)),mostCurrent._clv1._asview().getWidth(),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (148))),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (148)),"Message #"+BA.NumberToString(_i));
 }
};
return "";
}
/**
 * Raised before activity_create on every creation. It resets the selection to position 0, sets the
 * light-gray row colour and the light-blue highlight, and creates the empty wrappers that
 * LoadLayout will bind.
 */
public static String  _globals() throws Exception{
_rowcolor = 0;
_rowcolor = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (235),(int) (235),(int) (235));
_selectedmessage = 0;
_selectedmessage = (int) (0);
_selectedrowcolor = 0;
_selectedrowcolor = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (158),(int) (215),(int) (255));
_completecolor = 0;
_completecolor = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (235),(int) (235),(int) (235));
mostCurrent._clv1 = new com.selvelin.mdt.trips.customlistview();
mostCurrent._panel0 = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._btnmessages = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btntrips = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._panicbutton = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnnextday = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._panel3 = new anywheresoftware.b4a.objects.PanelWrapper();
_lastmessagesize = 0;
_lastmessagesize = (int) (0);
return "";
}
/**
 * Repaints the previous row in the row colour, stores the new position, and then highlights that
 * position. Each repaint has its own try, so a stale position from a shrunken list does not block
 * the new highlight.
 */
public static String  _message_select(int _position) throws Exception{
try {
// Callers that set _selectedmessage to the clicked position first, as the row button handlers do,
// repaint that same row here, so an earlier highlight elsewhere keeps its colour.
if (_selectedmessage>=0) { 
mostCurrent._clv1._getpanel(_selectedmessage).setColor(_rowcolor);
 };
 } 
       catch (Exception e12) {
			processBA.setLastException(e12);
 };
_selectedmessage = _position;
try {
mostCurrent._clv1._getpanel(_position).setColor(_selectedrowcolor);
 } 
       catch (Exception e19) {
			processBA.setLastException(e19);
 };
return "";
}
public static String  _mnurefreshtrips_click() throws Exception{
// This check reads main's current-vehicle field, whereas _activity_resume reads the stored
// CurrentVehicle setting.
if (mostCurrent._main._currentvehicle.length()>0) { 
if (mostCurrent._savedmessages._latestmessages.getSize()>0) { 
mostCurrent._messagereader._shouldschedulenextmessage = anywheresoftware.b4a.keywords.Common.True;
// StartService returns before the service runs, so the list rebuilt here shows the database as it
// is at this moment.
anywheresoftware.b4a.keywords.Common.StartService(mostCurrent.activityBA,(Object)(mostCurrent._messagereader.getObject()));
_updatemessages1();
 };
 };
return "";
}
/**
 * A single top-to-bottom gradient without pressed or disabled states, suitable for a panel
 * background.
 */
public static anywheresoftware.b4a.objects.drawable.GradientDrawable  _panelgradient(int[] _lscolor) throws Exception{
anywheresoftware.b4a.objects.drawable.GradientDrawable _gd = null;
_gd = new anywheresoftware.b4a.objects.drawable.GradientDrawable();
_gd.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"TOP_BOTTOM"),_lscolor);
return _gd;
}
public static String  _panic1_click() throws Exception{
// "Emergency" tells msgwindow which kind of message to compose. It must be set before the activity
// starts.
mostCurrent._msgwindow._msgtype = "Emergency";
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._msgwindow.getObject()));
return "";
}
public static String  _process_globals() throws Exception{
return "";
}
/**
 * Rebuilds the list from savedmessages' list rather than from the database. It records the row
 * count in both this screen's and main's count, then uses DoEvents to process pending messages
 * before re-highlighting the stored position.
 */
public static String  _updatemessages() throws Exception{
anywheresoftware.b4a.objects.collections.List _l = null;
int _i = 0;
com.selvelin.mdt.trips.savedmessages._msg _m = null;
try {
_clearmessages();
_l = new anywheresoftware.b4a.objects.collections.List();
_l = mostCurrent._savedmessages._getmessages(mostCurrent.activityBA);
{
final int step2 = 1;
final int limit2 = (int) (_l.getSize()-1);
for (_i = (int) (0) ; (step2 > 0 && _i <= limit2) || (step2 < 0 && _i >= limit2); _i = ((int)(0 + _i + step2)) ) {
_m = new com.selvelin.mdt.trips.savedmessages._msg();
_m = (com.selvelin.mdt.trips.savedmessages._msg)(_l.Get(_i));
mostCurrent._clv1._add(_createmessageitem(_m.MessageText,_m.messageType,(int)(Double.parseDouble(_m.textID)),mostCurrent._clv1._asview().getWidth(),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (148))),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (148)),"Message #"+BA.NumberToString(_i));
 }
};
_lastmessagesize = _l.getSize();
mostCurrent._main._lastmessagesize = _l.getSize();
anywheresoftware.b4a.keywords.Common.DoEvents();
if (_selectedmessage>=0) { 
_message_select(_selectedmessage);
 };
 } 
       catch (Exception e14) {
			processBA.setLastException(e14);
 };
return "";
}
public static String  _updatemessages1() throws Exception{
// Database rebuild used after every reply: only rows with a null status, ordered by MsgID. The
// null arguments and the 0 compare value are passed through to dbutils unchanged.
_executecustommessageview(mostCurrent._dbconnect._dbsql,"Select * from TextMessage WHERE status is null order by MsgID ",(String[])(anywheresoftware.b4a.keywords.Common.Null),(int) (0));
return "";
}
}
