/*
 * Runs the main trip-list screen on the B4A runtime: Android lifecycle, key and menu callbacks are
 * raised as named events through the process BA, which dispatches them to the static underscore
 * handlers. Creation runs onCreate, then WaitForLayout polls until the layout has a size, then
 * afterFirstLayout sets up globals and raises create and resume. Driver, vehicle, odometer, date
 * and login state sit in static fields that are copied to and from statemanager settings on
 * create, pause and resume. _updatetrips1 rebuilds the list from today's database rows. Row
 * buttons find their row from the sender view, and Complete and No Show need the StopId key that
 * Arrive stores.
 */
package com.selvelin.mdt.trips;

import android.app.Activity;
import android.os.Bundle;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ActivityWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * One instance is kept live at a time: onCreate finishes the instance held in previousOne, and
 * mostCurrent points at the current one. The static handlers below reach views and module fields
 * through mostCurrent without a null check, so they need this activity to be current. mostCurrent
 * is null between onPause and the next onResume or onCreate.
 */
@SuppressWarnings("all")
public class main extends Activity implements B4AActivity{
	/**
	 * Set in onCreate and onResume and cleared in onPause. WaitForLayout, afterFirstLayout and
	 * ResumeMessage compare against it to ignore instances that have been replaced.
	 */
	public static main mostCurrent;
	/**
	 * Stays false until WaitForLayout sees a measured layout. Once it is true, later polls return
	 * at once, so setup runs once per instance.
	 */
	static boolean afterFirstLayout;
	/**
	 * True only until the first activity_create in the process has been raised. It decides whether
	 * onCreate builds the process BA, and it is passed to _activity_create as its first-time flag.
	 */
	static boolean isFirst = true;
    /**
     * Guards initializeProcessGlobals so the _process_globals methods of all modules run once per
     * process.
     */
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide BA, created on the first onCreate. Every event and hook in this class is raised
	 * through it.
	 */
	public static BA processBA;
    /**
     * Per-instance BA, null until afterFirstLayout creates it. onResume uses that null to tell
     * that creation is still waiting for layout.
     */
    BA activityBA;
    ActivityWrapper _activity;
    /**
     * Filled by addMenuItem while _activity_create runs, and turned into Android menu entries by
     * onCreateOptionsMenu. It stays null when no items were added.
     */
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * Weak reference to an instance that paused without finishing. A later onCreate finishes it,
     * and onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * Cached result of looking up an activity_keypress handler; null means it has not been looked
     * up yet.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    public static int _startodometer = 0;
public static String _currentdriverid = "";
public static String _currentvehicle = "";
/**
 * Odometer as an int. Create and resume read it from the "OdometerON" setting as a double and
 * truncate it, pause writes it back, and punch-in sends it.
 */
public static int _currentodometer = 0;
/**
 * _process_globals sets this to one minute after process start.
 */
public static long _lastgpstime = 0L;
public static String _gpslat = "";
public static String _gpslon = "";
public static String _gpsspeed = "";
public static String _gpsdirection = "";
public static double _gpsaccuracy = 0;
/**
 * Today's date as text, formatted MM/dd/yyyy by create and resume. _updatetrips1 compares it as
 * text with TripDate, and sign-out deletes mdtTrips records by it.
 */
public static String _currentdate = "";
public static String _tommorrowsdate = "";
public static boolean _isloggedin = false;
public static boolean _completepre = false;
public static boolean _completepost = false;
public static boolean _isloggedout = false;
public static anywheresoftware.b4a.objects.Accessibility _ac = null;
public static double _fscale = 0;
public static anywheresoftware.b4a.phone.Phone.PhoneId _pi = null;
public static String _imei = "";
public static String _phonenum = "";
public static String _sernum = "";
public static String _subid = "";
public static anywheresoftware.b4a.phone.Phone.PhoneWakeState _awake = null;
/**
 * When true, _createlistitem shows the row's space-code type number on the checkbox, and
 * _executecustomlistview creates a lambert instance.
 */
public static boolean _showmiles = false;
public static String _companyid = "";
public static boolean _showfare = false;
public static String _tripurl = "";
public static String _tripfilename = "";
public static String _tripfilename2 = "";
public static String _runtime = "";
/**
 * When true, the inspection menu items are added, and ARV, NS and PER stay hidden until both
 * _completepre and _isloggedin are true. When false, _isloggedin alone decides.
 */
public static boolean _usepretrip = false;
public static boolean _debugger = false;
public static String _appcurrentversion = "";
/**
 * Message count seen at the last _setmessagecount call; a larger count triggers the beep and
 * alert.
 */
public static int _lastmessagesize = 0;
public static String _lastaddress = "";
public static boolean _logincomplete = false;
public static boolean _isfirsttime = false;
public static boolean _usetripcodes = false;
/**
 * Index of the highlighted clv2 row. The handlers also use it as the index into savedtrips' list.
 */
public static int _selecteditem = 0;
public static int _tripcount = 0;
public static boolean _srtbyname = false;
public static boolean _gpson = false;
/**
 * Number of Jobs rows with posted = '0', recounted by _updatetrips1 and shown in label2.
 */
public static int _currentcue = 0;
/**
 * Initialized by _activity_create with event prefix "Timer2" and an interval of 5000*10 = 50000
 * ms. Its ticks therefore reach _timer2_tick every 50 s.
 */
public static anywheresoftware.b4a.objects.Timer _timer2 = null;
public static wifi.MLwifi _ml = null;
/**
 * Index handed to _info1_click. A value of -1 there means no selection, and the details screen
 * does not open.
 */
public static int _svalue = 0;
/**
 * Row colors assigned in _globals. _list_select paints unselected rows in _rowcolor and the
 * highlighted one in _selectedrowcolor.
 */
public static int _rowcolor = 0;
public static int _selectedmessage = 0;
public static int _selectedrowcolor = 0;
public static int _completecolor = 0;
/**
 * The fields from here on belong to one activity instance. _globals replaces the view and list
 * fields with fresh wrappers for each new instance, and _activity_create then sets them up.
 */
public anywheresoftware.b4a.keywords.Common __c = null;
public com.selvelin.mdt.trips.customlistview _clv2 = null;
public com.selvelin.mdt.trips.customlistview _clv3 = null;
public anywheresoftware.b4a.objects.PanelWrapper _panel0 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnmessages = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btntrips = null;
public anywheresoftware.b4a.objects.ButtonWrapper _panicbutton = null;
public anywheresoftware.b4a.objects.PanelWrapper _panel3 = null;
public anywheresoftware.b4a.objects.PanelWrapper _panel4 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnnextday = null;
public anywheresoftware.b4a.agraham.dialogs.InputDialog.TimeDialog _td = null;
public anywheresoftware.b4a.objects.ButtonWrapper _srt = null;
public anywheresoftware.b4a.objects.ButtonWrapper _buttonsrt = null;
public anywheresoftware.b4a.objects.LabelWrapper _label1 = null;
public anywheresoftware.b4a.objects.LabelWrapper _label2 = null;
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
 * Returns true when at least one listed activity has a non-null mostCurrent. For this class, that
 * holds from onCreate or onResume until onPause. The checks are OR-ed, so their order does not
 * matter.
 */
public static boolean isAnyActivityVisible() {
    boolean vis = false;
vis = vis | (main.mostCurrent != null);
vis = vis | (noshowactivity.mostCurrent != null);
vis = vis | (login.mostCurrent != null);
vis = vis | (downloadapp.mostCurrent != null);
vis = vis | (pretrip.mostCurrent != null);
vis = vis | (inbox.mostCurrent != null);
vis = vis | (perform.mostCurrent != null);
vis = vis | (signscreen.mostCurrent != null);
vis = vis | (logout.mostCurrent != null);
vis = vis | (msgwindow.mostCurrent != null);
vis = vis | (responsewindow.mostCurrent != null);
vis = vis | (tripdata.mostCurrent != null);
vis = vis | (tripdata2.mostCurrent != null);
vis = vis | (nextday.mostCurrent != null);
vis = vis | (arriveactivity.mostCurrent != null);
return vis;}
	/**
	 * On the first creation in the process, onCreate builds the process BA, loads the hook subs
	 * and records the screen density. Later creations finish a stale paused instance instead. It
	 * then installs an empty BALayout and leaves the rest of setup to WaitForLayout, because views
	 * cannot be sized before the layout is measured.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		if (isFirst) {
			processBA = new BA(this.getApplicationContext(), null, null, "com.selvelin.mdt.trips", "com.selvelin.mdt.trips.main");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (main).");
				p.finish();
			}
		}
        processBA.runHook("oncreate", this, null);
        // mostCurrent is set before the layout wait starts, because WaitForLayout and
        // afterFirstLayout both act on mostCurrent and return early when it is no longer this
        // instance.
        mostCurrent = this;
        // The weak activity BA reference is cleared until afterFirstLayout creates the new one, so
        // nothing reaches the previous instance's BA in between.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		// Reset for each new instance, so WaitForLayout runs setup again instead of returning on
		// the flag left by an earlier instance.
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // When startFromActivity returns true, the layout wait starts here after 5 ms; the helper
        // is also handed wl.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls every 5 ms until the layout has a non-zero width, then pins the layout params to the
	 * measured size and calls afterFirstLayout once. It stops without doing anything if setup
	 * already ran or the activity paused before measurement.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
            
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Pinning the params to the measured pixel size keeps the root size fixed as views are
			// added. For example, a 1080 x 1920 layout keeps those values as explicit params.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Order matters here. The activity BA comes first, then process globals (once per process),
	 * then the per-instance globals that build the view wrappers, then activity_create, which uses
	 * them, and finally activity_resume. onResume could not raise resume itself because activityBA
	 * was still null.
	 */
	private void afterFirstLayout() {
        // An instance that was replaced while it waited for layout does nothing.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "com.selvelin.mdt.trips", "com.selvelin.mdt.trips.main");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // View ids restart from 0 for this instance's views.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // In shell mode, SHELL and CREATE events are raised and the activity wrapper is
        // reinitialized before the normal create path.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "com.selvelin.mdt.trips.main", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // initializeProcessGlobals does nothing after its first call in the process, while
        // initializeGlobals runs for every instance.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (main) Create, isFirst = " + isFirst + " **");
        // The flag passed here gates the database setup, internal file cleanup and login screen in
        // _activity_create.
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// If this instance stopped being current while activity_create ran, for example because it
		// was paused, resume is not raised.
		if (this != mostCurrent)
			return;
        // Resume is raised directly here because onResume ran while activityBA was still null and
        // posted no ResumeMessage.
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (main) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // On API 11 and later, invalidateOptionsMenu is called by reflection so the menu is
        // rebuilt with the items activity_create added. A failure is only printed.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
             try {
                 android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
             } catch (Exception e) {
                 e.printStackTrace();
             }
        }
    }
	/**
	 * Collects the items added through the activity wrapper's AddMenuItem, creating the list on
	 * first use.
	 */
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	/**
	 * Builds the Android menu from menuItems unless the oncreateoptionsmenu hook handles it; with
	 * no items it returns false and no menu is shown. Each item gets its icon if it has one. It is
	 * shown in the action bar when addToBar is set (value 1 is SHOW_AS_ACTION_IF_ROOM). Its
	 * listener gets the event name lower-cased with BA.cul, so "mnuPunchIn" becomes "mnupunchin".
	 */
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The home button is enabled by reflection only when an activity_actionbarhomeclick
            // handler exists; errors are printed and ignored.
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
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}
 /**
  * The action bar home item raises activity_actionbarhomeclick. Other items get the default
  * handling, because items from menuItems are handled by their own click listeners.
  */
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}
/**
 * Returns true whatever the onprepareoptionsmenu hook does, so the menu is still shown after the
 * hook has adjusted it.
 */
@Override
 public boolean onPrepareOptionsMenu(android.view.Menu menu) {
    super.onPrepareOptionsMenu(menu);
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    return true;
    
 }
 protected void onStart() {
    super.onStart();
    processBA.runHook("onstart", this, null);
}
 protected void onStop() {
    super.onStop();
    processBA.runHook("onstop", this, null);
}
    /**
     * The event is raised only when a handler for it exists, and it passes the new focus state.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * Raises "<eventName>_click" with the item title as the sender, so "mnupunchout" reaches
	 * _mnupunchout_click. Returning true marks the click as handled.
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
     * Returns the class that StartActivity and the list initializers are given to refer to this
     * activity.
     */
    public static Class<?> getObject() {
		return main.class;
	}
	/**
	 * The onkeydown hook can consume the key first. Whether an activity_keypress handler exists is
	 * looked up once and cached. On API 18 and later, BACK is consumed at once and the event is
	 * posted to run after onKeyDown returns. Other keys run the event inline and fall back to
	 * default handling when it returns false.
	 */
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
            if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK &&
                android.os.Build.VERSION.SDK_INT >= 18) {
                HandleKeyDelayed hk = new HandleKeyDelayed();
                hk.kc = keyCode;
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
    /**
     * Runs activity_keypress for one key code, either inline through runDirectly or later through
     * run, which uses kc.
     */
    private class HandleKeyDelayed implements Runnable {
        int kc;
        public void run() {
            runDirectly(kc);
        }
        /**
         * A null or true result from activity_keypress consumes the key. A false result on BACK
         * finishes the activity; for other keys, false is returned so the caller passes the key
         * on. With _activity_keypress, Cancel returns true and the key is consumed; after Yes it
         * returns false, so BACK finishes this screen.
         */
        public boolean runDirectly(int keyCode) {
            Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
            if (res == null || res == true) {
                return true;
            }
            else if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK) {
                finish();
                return true;
            }
            return false;
        }
        
    }
    /**
     * Same pattern as onKeyDown, for activity_keyup and without the delayed BACK path. A null or
     * true result consumes the key.
     */
    @Override
    public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
                return true;
		}
        return super.onKeyUp(keyCode, event);
    }
	/**
	 * The new intent is stored with setIntent, so a later getIntent returns it rather than the
	 * intent that started the activity.
	 */
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    /**
     * Raises activity_pause with isFinishing as the userClosed flag, marks the process paused and
     * clears mostCurrent. An instance that is not finishing is kept in previousOne so the next
     * onCreate can finish it.
     */
    @Override 
	public void onPause() {
		super.onPause();
        // _activity stays null until afterFirstLayout runs, so a pause before that raises nothing.
        if (_activity == null)
            return;
		// Open message boxes are dismissed before the pause event, so none stays attached to the
		// paused window.
		anywheresoftware.b4a.Msgbox.dismiss(true);
        BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        mostCurrent = null;
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}
    public void onDestroy() {
        super.onDestroy();
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
    }
	/**
	 * Makes this instance current again. Once setup has completed, activity_resume is posted
	 * through ResumeMessage rather than raised inline; during creation, afterFirstLayout raises it
	 * instead.
	 */
	@Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Holds the activity weakly, so a queued message does not keep a destroyed activity alive.
     * When it runs, it raises activity_resume only if that same instance is still mostCurrent, so
     * a pause between post and run drops the stale resume.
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
            BA.LogInfo("** Activity (main) Resume **");
		    processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
     /**
      * Only the first permission is reported: the event gets its name and whether grantResults[0]
      * equals 0, which is PERMISSION_GRANTED. An empty result is reported as "" and false.
      */
     @Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		Object[] o;
		if (permissions.length > 0)
			o = new Object[] {permissions[0], grantResults[0] == 0};
		else
			o = new Object[] {"", false};
        processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
			
	}
    
      /**
       * The result goes to the process BA first and then to the onactivityresult hook, which
       * receives only the request and result codes.
       */
      @Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
        processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	/**
	 * Raises the "globals" event, which runs _globals for this instance.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
        /**
         * Keeps the device awake and Wi-Fi on, starts the 50 s timer, and copies configuration and
         * today's and tomorrow's dates into settings. On the first creation in the process it also
         * prepares the database, clears internal files and opens login. It then loads the layout,
         * builds buttons and menu, reloads saved state and passes a Jobs cleanup to dbutils. A
         * failure in the first-time steps records the exception and ends the method early.
         */
        public static String _activity_create(boolean _firsttime) throws Exception{
		// KeepAlive(true) and the partial wake lock stay held until _activity_pause releases them
		// on a user close.
		main._awake.KeepAlive(processBA,true);
		main._awake.PartialLock(processBA);
		// Turns Wi-Fi on through the MLwifi library.
		main._ml.EnableWifi(processBA,true);
		main._timer2.Initialize(processBA,"Timer2",(long) (5000*10));
		main._timer2.setEnabled(true);
		// Configuration from _process_globals is written to settings here and saved by
		// _savesettings below, so it is stored before the first-time branch runs.
		mostCurrent._statemanager._setsetting(mostCurrent.activityBA,"AppCurrentVersion",main._appcurrentversion);
		mostCurrent._statemanager._setsetting(mostCurrent.activityBA,"TripUrl",main._tripurl);
		mostCurrent._statemanager._setsetting(mostCurrent.activityBA,"TripFileName2",main._tripfilename2);
		mostCurrent._statemanager._setsetting(mostCurrent.activityBA,"TripFileName",main._tripfilename);
		mostCurrent._statemanager._setsetting(mostCurrent.activityBA,"CompanyID",main._companyid);
		mostCurrent._statemanager._setsetting(mostCurrent.activityBA,"imei",main._imei);
		mostCurrent._statemanager._setsetting(mostCurrent.activityBA,"runtime",main._runtime);
		// DateTime keeps one date format for the whole process, so later Date calls here and in
		// the other handlers give MM/dd/yyyy until something changes it.
		anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("MM/dd/yyyy");
		// Adds 0 years, 0 months and 1 day to now, which gives tomorrow's date string in the same
		// format.
		long _milliseconds = anywheresoftware.b4a.keywords.Common.DateTime.Add(anywheresoftware.b4a.keywords.Common.DateTime.getNow(),(int) (0),(int) (0),(int) (1));
		String _strtommorrow = anywheresoftware.b4a.keywords.Common.DateTime.Date(_milliseconds);
		String _today = anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
		main._currentdate = _today;
		main._tommorrowsdate = _strtommorrow;
		mostCurrent._statemanager._setsetting(mostCurrent.activityBA,"CurrentDate",main._currentdate);
		mostCurrent._statemanager._setsetting(mostCurrent.activityBA,"TommorrowsDate",main._tommorrowsdate);
		mostCurrent._statemanager._savesettings(mostCurrent.activityBA);
		// On first creation, the starter key-value store that holds arrival maps keyed by StopId
		// is emptied. Rows rebuilt afterwards show ARV again and an unticked checkbox.
		if (_firsttime) {
			mostCurrent._starter._kvs._deleteall();
			main._isfirsttime = true;
			// When the database file already exists in the default external folder, the connection
			// is opened if needed and the version is logged. A failure records the exception and
			// returns before the layout is loaded.
			if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal(),"mdttrips.db")) {
				try{
					if (mostCurrent._dbconnect._dbsql.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) {
						mostCurrent._dbconnect._initdbsql(mostCurrent.activityBA);
					};
					anywheresoftware.b4a.keywords.Common.Log("Current DbVersion:"+BA.NumberToString(mostCurrent._dbutils._getdbversion(mostCurrent.activityBA,mostCurrent._dbconnect._dbsql)));
				}catch (Exception e14) {
					processBA.setLastException(e14); 
					return "";
	};
				boolean _reset = false;
				if (mostCurrent._dbconnect._dbsql.IsInitialized()) {
					_reset = false;
					// A stored version other than 2 replaces the file: the connection is closed,
					// the file is deleted, the asset copy is written in its place, the connection
					// is reopened if needed and the version is set to 2. For example, version 1
					// triggers the replacement and version 2 keeps the file.
					if (mostCurrent._dbutils._getdbversion(mostCurrent.activityBA,mostCurrent._dbconnect._dbsql)!=2) {
						_reset = true;
					}
					if (_reset) {
						mostCurrent._dbconnect._dbsql.Close();
						anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal(),"mdttrips.db");
						anywheresoftware.b4a.keywords.Common.File.Copy(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"mdttrips.db",anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal(),"mdttrips.db");
						if (mostCurrent._dbconnect._dbsql.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) {
							mostCurrent._dbconnect._initdbsql(mostCurrent.activityBA);
						};
						mostCurrent._dbutils._setdbversion(mostCurrent.activityBA,mostCurrent._dbconnect._dbsql,2);
						if (main._debugger) {
							anywheresoftware.b4a.keywords.Common.Log("Current DbVersion:"+BA.NumberToString(mostCurrent._dbutils._getdbversion(mostCurrent.activityBA,mostCurrent._dbconnect._dbsql)));
						};
					};
				};
			}
			else {
				// Without a database file, the asset copy is written first, then opened and
				// stamped with version 2.
				anywheresoftware.b4a.keywords.Common.File.Copy(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"mdttrips.db",anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal(),"mdttrips.db");
				try{
					if (mostCurrent._dbconnect._dbsql.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) {
						mostCurrent._dbconnect._initdbsql(mostCurrent.activityBA);
					};
					mostCurrent._dbutils._setdbversion(mostCurrent.activityBA,mostCurrent._dbconnect._dbsql,2);
				}catch (Exception e35) {
					processBA.setLastException(e35); 
					return "";
	};
			};
			// Deletes every file in the internal folder except xtate.txt and state.txt. With an
			// empty folder the limit is -1 and the loop does not run.
			try{
				anywheresoftware.b4a.objects.collections.List _filelist = new anywheresoftware.b4a.objects.collections.List();
				_filelist.Initialize();
				_filelist.AddAll(anywheresoftware.b4a.keywords.Common.File.ListFiles(anywheresoftware.b4a.keywords.Common.File.getDirInternal()));
				{
					final int step44 = 1;
					final int limit44 = (int) (_filelist.getSize()-1);
					// Counts up from 0 to limit44 inclusive, because step44 is 1.
					for (int _i = (int) (0); (step44 > 0 && _i <= limit44) || (step44 < 0 && _i >= limit44); _i = ((int)(0 + _i + step44)) ) {
						if (_filelist.Get(_i).equals((Object)("xtate.txt")) || _filelist.Get(_i).equals((Object)("state.txt"))) {

						}
						else {
							anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),BA.ObjectToString(_filelist.Get(_i)));
							if (_debugger) {
								anywheresoftware.b4a.keywords.Common.Log("deleting file "+BA.ObjectToString(_filelist.Get(_i)));
							};
						};
					}
				};
			}catch (Exception e56) {
				processBA.setLastException(e56); 
				return "";
			};
			// After first-time setup the login activity is started on top, while this method goes
			// on to build this screen underneath.
			anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,(Object)(login.getObject()));
		};
		// Loads layout "2". The code below reads sizes from _panel0 and _btnmessages, which this
		// layout provides.
		mostCurrent._activity.LoadLayout("2",mostCurrent.activityBA);
		mostCurrent._activity.setTitle((Object)("PtMS Mobile V"+main._appcurrentversion));
		// Both lists use this activity as their event target, and the "clv2" prefix routes item
		// clicks to _clv2_itemclick. Only clv2 is put on screen, filling _panel0.
		mostCurrent._clv2._initialize(mostCurrent.activityBA,main.getObject(),"clv2");
		mostCurrent._clv3._initialize(mostCurrent.activityBA,main.getObject(),"clv3");
		mostCurrent._panel0.AddView((android.view.View)(mostCurrent._clv2._asview().getObject()),(int) (0),(int) (0),(int) (mostCurrent._panel0.getWidth()),(int) (mostCurrent._panel0.getHeight()));
		mostCurrent._activity.setTitle((Object)("PtMS Mobile V"+main._appcurrentversion));
		// Event names reach handlers by lower-casing and adding "_click": "mnuPunchIn" goes to
		// _mnupunchin_click and "mnuKillProcess" to _mnukillprocess_click. The inspection items
		// are added only when _usepretrip is true.
		mostCurrent._activity.AddMenuItem("Punch In","mnuPunchIn");
		mostCurrent._activity.AddMenuItem("Punch Out","mnuPunchOut");
		if (main._usepretrip) {
			mostCurrent._activity.AddMenuItem("Pre Inspection","mnuPre");
			mostCurrent._activity.AddMenuItem("Post Inspection","mnuPost");
		};
		mostCurrent._activity.AddMenuItem("Refresh Trips","mnuRefreshTrips");
		mostCurrent._activity.AddMenuItem("Sign Out","mnuKillProcess");
		// The emergency button is created in code with event prefix "Panic1", so its clicks reach
		// _panic1_click. It is placed in _panel3 below.
		mostCurrent._panicbutton.Initialize(mostCurrent.activityBA,"Panic1");
		mostCurrent._panicbutton.setText((Object)("Emergency"));
		mostCurrent._panicbutton.setTextSize((float) (14));
		// Sizes are in dip, converted to pixels by DipToCurrent. At density 2.0, 100 dip becomes
		// 200 px and 60 dip becomes 120 px.
		mostCurrent._btnmessages.setLeft(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)));
		mostCurrent._btnmessages.setTop(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (3)));
		mostCurrent._btnmessages.setWidth(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (100)));
		mostCurrent._btnmessages.setHeight(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (60)));
		mostCurrent._btnmessages.setTextSize((float) (14));
		mostCurrent._btntrips.setText((Object)("Trips"));
		mostCurrent._btntrips.setLeft(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)));
		mostCurrent._btntrips.setTop(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (3)));
		mostCurrent._btntrips.setWidth(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (100)));
		mostCurrent._btntrips.setTextSize((float) (14));
		mostCurrent._btnmessages.setBackground((android.graphics.drawable.Drawable)(mostCurrent._codemod._buttongradient(mostCurrent.activityBA,new int[]{anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (0),(int) (88),(int) (177)),anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (11),(int) (144),(int) (225))}).getObject()));
		mostCurrent._btntrips.setBackground((android.graphics.drawable.Drawable)(mostCurrent._codemod._buttongradient(mostCurrent.activityBA,new int[]{anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (0),(int) (88),(int) (177)),anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (11),(int) (144),(int) (225))}).getObject()));
		mostCurrent._panicbutton.setBackground((android.graphics.drawable.Drawable)(mostCurrent._codemod._buttongradient(mostCurrent.activityBA,new int[]{anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (0),(int) (88),(int) (177)),anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (11),(int) (144),(int) (225))}).getObject()));
		// The New Message button exists only as a local wrapper, while _panel3 keeps its view. Its
		// prefix "doMsgBox" sends clicks to _domsgbox_click.
		anywheresoftware.b4a.objects.ButtonWrapper _btnnewmessage = new anywheresoftware.b4a.objects.ButtonWrapper();
		_btnnewmessage.Initialize(mostCurrent.activityBA,"doMsgBox");
		_btnnewmessage.setText((Object)("New Message"));
		_btnnewmessage.setTextSize((float) (14));
		mostCurrent._btnnextday.Initialize(mostCurrent.activityBA,"ShowPmTrips");
		mostCurrent._btnnextday.setText((Object)("Next Day"));
		mostCurrent._btnnextday.setTextSize((float) (14));
		mostCurrent._panel3.setBackground((android.graphics.drawable.Drawable)(mostCurrent._codemod._panelgradient(mostCurrent.activityBA,new int[]{anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),(int) (20),(int) (20),(int) (20)),anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),(int) (160),(int) (160),(int) (160))}).getObject()));
		// The buttons sit in one row 3 dip from the top, after the 100 dip messages button at 5
		// dip, with 4 dip gaps: 5+100+4 = 109, 109+100+4 = 213, 213+100+4 = 317. The panic button
		// is 150 dip wide. Heights copy _btnmessages, which must already have its 60 dip height
		// set above.
		mostCurrent._panel3.AddView((android.view.View)(_btnnewmessage.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (109)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (3)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (100)),mostCurrent._btnmessages.getHeight());
		mostCurrent._panel3.AddView((android.view.View)(mostCurrent._btnnextday.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (213)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (3)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (100)),mostCurrent._btnmessages.getHeight());
		mostCurrent._panel3.AddView((android.view.View)(mostCurrent._panicbutton.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (317)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (3)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (150)),mostCurrent._btnmessages.getHeight());
		_btnnewmessage.setBackground((android.graphics.drawable.Drawable)(mostCurrent._codemod._buttongradient(mostCurrent.activityBA,new int[]{anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (0),(int) (88),(int) (177)),anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (11),(int) (144),(int) (225))}).getObject()));
		mostCurrent._btnnextday.setBackground((android.graphics.drawable.Drawable)(mostCurrent._codemod._buttongradient(mostCurrent.activityBA,new int[]{anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (0),(int) (88),(int) (177)),anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (11),(int) (144),(int) (225))}).getObject()));
		// Saved state is reloaded after the screen is built. LoginComplete defaults to the text of
		// false when it is absent.
		main._logincomplete = BA.ObjectToBoolean(mostCurrent._statemanager._getsetting2(mostCurrent.activityBA,"LoginComplete",BA.ObjectToString(false)));
		main._currentvehicle = mostCurrent._statemanager._getsetting(mostCurrent.activityBA,"CurrentVehicle");
		main._currentdriverid = mostCurrent._statemanager._getsetting(mostCurrent.activityBA,"CurrentDriverID");
		String _odometer = "";
		_odometer = mostCurrent._statemanager._getsetting2(mostCurrent.activityBA,"OdometerON","0");
		// The setting is parsed as a double and truncated, so "1234.7" gives 1234, and a missing
		// setting gives "0". Text that is not a number throws out of this method.
		main._currentodometer = (int) (Double.parseDouble(_odometer));
		main._currentdate = mostCurrent._statemanager._getsetting(mostCurrent.activityBA,"CurrentDate");
		main._tommorrowsdate = mostCurrent._statemanager._getsetting(mostCurrent.activityBA,"TommorrowsDate");
		main._runtime = mostCurrent._statemanager._getsetting(mostCurrent.activityBA,"runtime");
		long _now = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
		anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("MM/dd/yyyy");
		String _strnow = anywheresoftware.b4a.keywords.Common.DateTime.Date(_now);
		// With an open database, dbutils._deleterecord receives the Jobs table and a map: TripDate
		// carries " <> " plus today's date, and Posted is 1. How the map becomes a query is up to
		// that method. Errors are recorded, and creation still completes.
		try {
			if (mostCurrent._dbconnect._dbsql.IsInitialized()) {
				anywheresoftware.b4a.objects.collections.Map _map3 = new anywheresoftware.b4a.objects.collections.Map();
						_map3.Initialize();
						_map3.Put("TripDate"," <> "+_strnow);
						_map3.Put("Posted",(int) (1));
				mostCurrent._dbutils._deleterecord(mostCurrent.activityBA,mostCurrent._dbconnect._dbsql,"Jobs",_map3);
			};
		}catch (Exception e127) {
			processBA.setLastException(e127); 
		};
		return "";
	}
/**
 * On a user close, the statics are reloaded from settings, the saved state of "Main" is reset, and
 * the wake locks taken in _activity_create are released. Otherwise the statics, including today's
 * date set at the top, are written into settings, SelectedRow is reset to 0, and the view state is
 * saved. Settings are saved in both cases.
 */
public static String _activity_pause(boolean _userclosed) throws Exception{
		anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("MM/dd/yyyy");
		main._currentdate = anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
		if (_userclosed) {
			anywheresoftware.b4a.keywords.Common.Log("UserClosed True");
			main._logincomplete = BA.ObjectToBoolean(mostCurrent._statemanager._getsetting2(mostCurrent.activityBA,"LoginComplete",BA.ObjectToString(false)));
			main._currentvehicle = mostCurrent._statemanager._getsetting(mostCurrent.activityBA,"CurrentVehicle");
			main._currentdriverid = mostCurrent._statemanager._getsetting(mostCurrent.activityBA,"CurrentDriverID");
			main._currentodometer = (int) (Double.parseDouble(mostCurrent._statemanager._getsetting(mostCurrent.activityBA,"OdometerON")));
			main._currentdate = mostCurrent._statemanager._getsetting(mostCurrent.activityBA,"CurrentDate");
			main._tommorrowsdate = mostCurrent._statemanager._getsetting(mostCurrent.activityBA,"TommorrowsDate");
			main._runtime = mostCurrent._statemanager._getsetting(mostCurrent.activityBA,"runtime");
			mostCurrent._statemanager._resetstate(mostCurrent.activityBA,"Main");
			main._awake.ReleaseKeepAlive();
			main._awake.ReleasePartialLock();
		}
		else {
			// CurrentDate is saved as the pause-time date. A pause before midnight followed by a
			// resume after it therefore makes _activity_resume see a mismatch and start sign-out.
			anywheresoftware.b4a.keywords.Common.Log("UserClosed False");
			mostCurrent._statemanager._setsetting(mostCurrent.activityBA,"CurrentDate",main._currentdate);
			mostCurrent._statemanager._setsetting(mostCurrent.activityBA,"TommorrowsDate",main._tommorrowsdate);
			mostCurrent._statemanager._setsetting(mostCurrent.activityBA,"runtime",main._runtime);
			mostCurrent._statemanager._setsetting(mostCurrent.activityBA,"CurrentVehicle",main._currentvehicle);
			mostCurrent._statemanager._setsetting(mostCurrent.activityBA,"CurrentDriverID",main._currentdriverid);
			mostCurrent._statemanager._setsetting(mostCurrent.activityBA,"OdometerON",BA.NumberToString(main._currentodometer));
			mostCurrent._statemanager._setsetting(mostCurrent.activityBA,"SelectedRow","0");
			mostCurrent._statemanager._setsetting(mostCurrent.activityBA,"LoginComplete",BA.ObjectToString(main._logincomplete));
			// Saves the view state of this activity under the name "Main", which the user-close
			// branch resets.
			mostCurrent._statemanager._savestate(mostCurrent.activityBA,mostCurrent._activity,"Main");
		};
		mostCurrent._statemanager._savesettings(mostCurrent.activityBA);
		return "";
	}
/**
 * Reloads driver, vehicle, odometer, dates and runtime from settings, shows the vehicle in the
 * title and checks the date. It then reminds the driver about punch-in and inspection, and
 * rebuilds the trip list when a vehicle is set. Errors in the last part are recorded and logged,
 * and resume still returns.
 */
public static String _activity_resume() throws Exception{
		anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("MM/dd/yyyy");
		String _strnow = anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
		main._logincomplete = BA.ObjectToBoolean(mostCurrent._statemanager._getsetting2(mostCurrent.activityBA,"LoginComplete","false"));
		main._currentvehicle = mostCurrent._statemanager._getsetting(mostCurrent.activityBA,"CurrentVehicle");
		main._currentdriverid = mostCurrent._statemanager._getsetting(mostCurrent.activityBA,"CurrentDriverID");
		String _odometer = "";
		_odometer = mostCurrent._statemanager._getsetting2(mostCurrent.activityBA,"OdometerON","0");
		main._currentodometer = (int) (Double.parseDouble(_odometer));
		main._currentdate = mostCurrent._statemanager._getsetting(mostCurrent.activityBA,"CurrentDate");
		main._tommorrowsdate = mostCurrent._statemanager._getsetting(mostCurrent.activityBA,"TommorrowsDate");
		main._runtime = mostCurrent._statemanager._getsetting(mostCurrent.activityBA,"runtime");
		// With version 3.1 and vehicle "V12", the title ends in "V3.1  (Current Vehicle:V12)"; an
		// empty vehicle leaves "(Current Vehicle:)".
		mostCurrent._activity.setTitle((Object)("PtMS Mobile V"+main._appcurrentversion+"  (Current Vehicle:"+main._currentvehicle+")"));
		// The date read from settings is compared with today's date. On a mismatch the user is
		// told, and sign-out runs, which asks for confirmation.
		if (anywheresoftware.b4a.keywords.Common.Not(_strnow.equals(main._currentdate))) {
			anywheresoftware.b4a.keywords.Common.Msgbox("Date change detected application will now close please login again","Date Change Detected",mostCurrent.activityBA);
			main._mnukillprocess_click();
		};
		// _isfirsttime is cleared once a completed login with a vehicle is seen.
		if (main._logincomplete && main._currentvehicle.length()>0) {
			if (main._isfirsttime) {
				main._isfirsttime = false;
			};
		};
		try {
			if (main._usepretrip) {
				// With inspections in use, each missing step gets its own toast, so a driver who
				// has done neither sees two messages. Without inspections, only punch-in is
				// checked.
				if (anywheresoftware.b4a.keywords.Common.Not(main._completepre) || anywheresoftware.b4a.keywords.Common.Not(main._isloggedin)) {
					if (anywheresoftware.b4a.keywords.Common.Not(main._completepre)) {
						anywheresoftware.b4a.keywords.Common.ToastMessageShow("Please Complete Vehicle Inspection ",anywheresoftware.b4a.keywords.Common.True);
					};
					if (anywheresoftware.b4a.keywords.Common.Not(main._isloggedin)) {
						anywheresoftware.b4a.keywords.Common.ToastMessageShow("To Perform Trips Please Punch In ",anywheresoftware.b4a.keywords.Common.True);
					};
				};
			}
			else {
				if (anywheresoftware.b4a.keywords.Common.Not(main._isloggedin)) {
					anywheresoftware.b4a.keywords.Common.ToastMessageShow("To Perform Trips Please Punch In ",anywheresoftware.b4a.keywords.Common.True);
				};
			};
			// _currentdate is reset to today after the check, so _updatetrips1 below queries
			// today's trips.
			anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("MM/dd/yyyy");
			main._currentdate = anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
			if (main._currentvehicle.length()>0) {
				main._updatetrips1();
			};
		}catch (Exception e69) {
			processBA.setLastException(e69); 
			anywheresoftware.b4a.keywords.Common.Log(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage());
		};
		return "";
	}
/**
 * Highlights the row and opens the arrival screen.
 */
public static String  _arrive_click(int _indx) throws Exception{
_list_select(_indx);
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._arriveactivity.getObject()));
return "";
}
/**
 * Returns its argument unchanged, typed as a JavaObject.
 */
public static anywheresoftware.b4j.object.JavaObject  _asjo(anywheresoftware.b4j.object.JavaObject _o) throws Exception{
return _o;
}
/**
 * Returns a label wrapper over child view 1 of row _index, or Null when _panel0 has not been
 * initialized.
 */
public static anywheresoftware.b4a.objects.LabelWrapper  _getitemview(int _index) throws Exception{
anywheresoftware.b4a.objects.LabelWrapper _lbl = null;
anywheresoftware.b4a.objects.PanelWrapper _p = null;
if (mostCurrent._panel0.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
if (true) return (anywheresoftware.b4a.objects.LabelWrapper)(anywheresoftware.b4a.keywords.Common.Null);
 };
_p = new anywheresoftware.b4a.objects.PanelWrapper();
_p = mostCurrent._clv2._getpanel(_index);
_lbl = new anywheresoftware.b4a.objects.LabelWrapper();
_lbl.setObject((android.widget.TextView)(_p.GetView((int) (1)).getObject()));
if (true) return _lbl;
return null;
}
/**
 * Returns the clv2 row panel at _index, or Null when _panel0 has not been initialized.
 */
public static anywheresoftware.b4a.objects.PanelWrapper  _getitemview1(int _index) throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _p = null;
if (mostCurrent._panel0.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
if (true) return (anywheresoftware.b4a.objects.PanelWrapper)(anywheresoftware.b4a.keywords.Common.Null);
 };
_p = new anywheresoftware.b4a.objects.PanelWrapper();
_p = mostCurrent._clv2._getpanel(_index);
if (true) return _p;
return null;
}
/**
 * Compares the running version string with the one held by versioncheck. Any textual difference,
 * such as "3.1" against "3.10", opens the download screen; otherwise a toast reports that the
 * current version is installed.
 */
public static String _getnewversion() throws Exception{
if (_appcurrentversion.equals(mostCurrent._versioncheck._dbversion)==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._downloadapp.getObject()));
 }else {
anywheresoftware.b4a.keywords.Common.ToastMessageShow("Current version is installed.",anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
/**
 * Opens details for the currently selected row.
 */
public static String  _btninsert_click() throws Exception{
_info1_click(_selecteditem);
return "";
}
/**
 * -1 means no selection and shows an error; any other index is kept in _svalue, and the trip data
 * screen opens.
 */
public static String  _info1_click(int _indx) throws Exception{
_svalue = _indx;
if (_svalue==-1) { 
anywheresoftware.b4a.keywords.Common.Msgbox("Please select a record first","error",mostCurrent.activityBA);
 }else {
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._tripdata.getObject()));
 };
return "";
}
/**
 * BACK and HOME ask for confirmation. Yes runs the sign-out flow, which asks again and may exit,
 * and then false is returned so HandleKeyDelayed finishes this screen on BACK. Cancel returns true
 * and the key is consumed. Other keys return false and get default handling.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
int _res = 0;
if ((_keycode==anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_BACK) || (_keycode==anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_HOME)) { 
_res = anywheresoftware.b4a.keywords.Common.Msgbox2("are you sure you want to exit the application","","Yes","Cancel","",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA);
if (_res==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
_mnukillprocess_click();
 }else {
if (true) return anywheresoftware.b4a.keywords.Common.True;
 };
 };
return false;
}
/**
 * The sender is a row checkbox, and clv2 maps it back to its row index. That index becomes the
 * selection and the title, for example "Trip #3".
 */
public static String  _cbclick_click() throws Exception{
int _indx = 0;
_indx = mostCurrent._clv2._getitemfromview((anywheresoftware.b4a.objects.ConcreteViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)))));
mostCurrent._activity.setTitle((Object)("Trip #"+BA.NumberToString(_indx)));
_selecteditem = _indx;
_list_select(_selecteditem);
return "";
}
/**
 * The value is the "Trip #n" text given to clv2 when the row was added, so it becomes the title.
 */
public static String  _clv2_itemclick(int _index,Object _value) throws Exception{
mostCurrent._activity.setTitle(_value);
_list_select(_index);
return "";
}
/**
 * Shows the speed in label1 and restyles the label on each call, loading the font from assets
 * again.
 */
public static String _changelabel1(int _mph) throws Exception{
mostCurrent._label1.setText(BA.NumberToString(_mph));
mostCurrent._label1.setLeft(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (3)));
mostCurrent._label1.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.LoadFromAssets("Orbitron-Bold.ttf"));
mostCurrent._label1.setTextSize((float) (22));
mostCurrent._label1.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
return "";
}
/**
 * Handles ARV on a row. The index of the sender's row becomes the selection, and that row's
 * checkbox, child 11 in _createlistitem's order, must be ticked. The ARV button, child 8, is then
 * hidden. When the trip has a StopId, an arrival map is stored under it with an allowed time of
 * now plus 10 minutes, and an Arrive record with GPS values is posted.
 */
public static String  _createarrive_click() throws Exception{
int _indxx = 0;
anywheresoftware.b4a.objects.PanelWrapper _p = null;
anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _cb = null;
anywheresoftware.b4a.objects.ButtonWrapper _btnarrive = null;
anywheresoftware.b4a.objects.collections.List _trips = null;
com.selvelin.mdt.trips.savedtrips._trip _currenttrip = null;
String _driverid = "";
long _now = 0L;
String _timestamp = "";
String _allowedtime = "";
anywheresoftware.b4a.objects.collections.Map _m = null;
String _lat = "";
String _lon = "";
String _speed = "";
String _accuracy = "";
String _directionoftravel = "";
String _rdata = "";
_indxx = mostCurrent._clv2._getitemfromview((anywheresoftware.b4a.objects.ConcreteViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)))));
_selecteditem = _indxx;
_list_select(_selecteditem);
_p = new anywheresoftware.b4a.objects.PanelWrapper();
_p = mostCurrent._clv2._getpanel(_indxx);
_cb = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
_cb.setObject((android.widget.CheckBox)(_p.GetView((int) (11)).getObject()));
if (_cb.getChecked()==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.Msgbox("To mark a trip as Arrived you must check the checkbox for validation","Arrive at Location",mostCurrent.activityBA);
 }else {
_btnarrive = new anywheresoftware.b4a.objects.ButtonWrapper();
_btnarrive.setObject((android.widget.Button)(_p.GetView((int) (8)).getObject()));
_btnarrive.setVisible(anywheresoftware.b4a.keywords.Common.False);
_trips = new anywheresoftware.b4a.objects.collections.List();
// The row index is also used as the index into savedtrips' list, so that list must be in the same
// order as the rows in clv2.
_trips = mostCurrent._savedtrips._gettrips(mostCurrent.activityBA);
_currenttrip = new com.selvelin.mdt.trips.savedtrips._trip();
_currenttrip = (com.selvelin.mdt.trips.savedtrips._trip)(_trips.Get(_selecteditem));
// Without a StopId nothing is stored or posted, and the ARV button stays hidden until the list is
// rebuilt.
if (_currenttrip.StopId.length()>0) { 
_driverid = _currentdriverid;
_now = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("MM/dd/yyyy");
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("HH:mm");
_timestamp = anywheresoftware.b4a.keywords.Common.DateTime.Date(_now)+" "+anywheresoftware.b4a.keywords.Common.DateTime.Time(_now);
mostCurrent._activity.setTitle((Object)("Trip #"+BA.NumberToString(_indxx)+" Time:"+anywheresoftware.b4a.keywords.Common.DateTime.Time(_now)));
_m = new anywheresoftware.b4a.objects.collections.Map();
// With the time format set to HH:mm above, an arrival at 09:55 gives an allowed time of 10:05. An
// arrival at 23:55 gives 00:05, because only the time of day is kept.
_allowedtime = _newtime(anywheresoftware.b4a.keywords.Common.DateTime.Time(_now),10);
anywheresoftware.b4a.keywords.Common.Log("StartTime "+_allowedtime);
_m.Initialize();
_m.Put((Object)("stopid"),(Object)(_currenttrip.StopId));
_m.Put((Object)("selecteditem"),(Object)(_selecteditem));
_m.Put((Object)("arrivaltime"),(Object)(anywheresoftware.b4a.keywords.Common.DateTime.Time(_now)));
_m.Put((Object)("allowedtime"),(Object)(_allowedtime));
// This entry is what Complete and No Show look up. It also makes _createlistitem hide ARV and tick
// the checkbox when the list is rebuilt. It stays until the store is emptied on first creation.
mostCurrent._starter._kvs._put(_currenttrip.StopId,(Object)(_m.getObject()));
_lat = mostCurrent._statemanager._getsetting(mostCurrent.activityBA,"gpslat");
_lon = mostCurrent._statemanager._getsetting(mostCurrent.activityBA,"gpslon");
_speed = mostCurrent._statemanager._getsetting(mostCurrent.activityBA,"gpsSpeed");
_accuracy = mostCurrent._statemanager._getsetting(mostCurrent.activityBA,"gpsAccuracy");
_directionoftravel = mostCurrent._statemanager._getsetting(mostCurrent.activityBA,"gpsDirection");
// Blank latitude, longitude and speed are sent as "0"; accuracy and direction are sent as read.
_lat = (_lat).equals("") ? "0" : _lat;
_lon = (_lon).equals("") ? "0" : _lon;
_speed = (_speed).equals("") ? "0" : _speed;
// Fields are key=value pairs joined by ¶, the same layout that _createcomplete_click and
// _executecustomlistview split apart.
_rdata = "StopID="+_currenttrip.StopId+"¶Latitude="+_lat+"¶Longitude="+_lon+"¶Speed="+_speed+"¶Accuracy="+_accuracy+"¶DirectionOfTravel="+_directionoftravel+"¶TimeStamp="+_timestamp+"¶DriverID="+_driverid+"¶ArrivalTime="+anywheresoftware.b4a.keywords.Common.DateTime.Time(_now)+"¶PinNumber="+mostCurrent._statemanager._getsetting(mostCurrent.activityBA,"PinNumber")+"¶IMEI="+mostCurrent._statemanager._getsetting(mostCurrent.activityBA,"imei")+"¶Version="+_appcurrentversion;
// Posts with the row index as the job id, "Arrive" for both type arguments, and the trip's TripID.
mostCurrent._savedtrips._posttrip(mostCurrent.activityBA,BA.NumberToString(_selecteditem),_rdata,"Arrive","Arrive",_currenttrip.TripID);
 };
 };
return "";
}
/**
 * Handles PER on a row. It needs an arrival entry for the trip's StopId, then a ticked checkbox. A
 * drop stop, with StopType D in rdata, opens the perform screen only when dbutils._findtriprecord
 * returns 0 for the matching pickup id. Other stops open it directly.
 */
public static String  _createcomplete_click() throws Exception{
int _indxx = 0;
anywheresoftware.b4a.objects.PanelWrapper _p = null;
anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _cb = null;
anywheresoftware.b4a.objects.collections.List _trips = null;
com.selvelin.mdt.trips.savedtrips._trip _currenttrip = null;
int _i = 0;
String _stopid = "";
String _stoptype = "";
String _field = "";
String _key = "";
String _value = "";
_indxx = mostCurrent._clv2._getitemfromview((anywheresoftware.b4a.objects.ConcreteViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)))));
_selecteditem = _indxx;
_list_select(_selecteditem);
_p = new anywheresoftware.b4a.objects.PanelWrapper();
_p = mostCurrent._clv2._getpanel(_indxx);
_cb = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
_cb.setObject((android.widget.CheckBox)(_p.GetView((int) (11)).getObject()));
_trips = new anywheresoftware.b4a.objects.collections.List();
_trips = mostCurrent._savedtrips._gettrips(mostCurrent.activityBA);
_currenttrip = new com.selvelin.mdt.trips.savedtrips._trip();
_currenttrip = (com.selvelin.mdt.trips.savedtrips._trip)(_trips.Get(_selecteditem));
// A missing arrival entry skips everything else and asks for Arrive to be pressed first.
if (mostCurrent._starter._kvs._containskey(_currenttrip.StopId)) { 
// An empty StopId skips the parse, so _stoptype stays "" and the trip is not treated as a drop.
if (_currenttrip.StopId.length()>0) { 
_stopid = _currenttrip.StopId;
{
final int step20 = 1;
// rdata is split on ¶ into fields, and each field is split on =. A field with no =, or with an
// empty value, has no second part, so the lookup throws and that field is skipped.
final int limit20 = anywheresoftware.b4a.keywords.Common.Regex.Split("¶",_currenttrip.rdata).length-1;
// Counts from 0 up to the last field index; rdata with no ¶ gives one field.
for (_i = (int) (0) ; (step20 > 0 && _i <= limit20) || (step20 < 0 && _i >= limit20); _i = ((int)(0 + _i + step20)) ) {
_field = anywheresoftware.b4a.keywords.Common.Regex.Split("¶",_currenttrip.rdata)[_i];
try { 
_key = anywheresoftware.b4a.keywords.Common.Regex.Split("=",_field)[(int) (0)];
_value = anywheresoftware.b4a.keywords.Common.Regex.Split("=",_field)[(int) (1)];
// only the StopType field decides whether this is the drop side of the trip
switch (BA.switchObjectToInt(_key,"StopType","Agency")) {
case 0:
_stoptype = _value;
 break;
case 1:
 break;
default: 
 break;
}
;
 } 
       catch (Exception e28) {
			processBA.setLastException(e28);
			continue; };
 }
};
 }else {
_stopid = "";
 };
if (_cb.getChecked()==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.Msgbox("To Complete a trip you must check the checkbox for validation","Complete Trip",mostCurrent.activityBA);
 }else {
if ((_stoptype).equals("D")) { 
// The pickup id is built by replacing "-1" with "-0", so "A7-1" becomes "A7-0".
if (mostCurrent._dbutils._findtriprecord(mostCurrent.activityBA,mostCurrent._dbconnect._dbsql,_stopid.replace("-1","-0"))==0) { 
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._perform.getObject()));
 }else {
anywheresoftware.b4a.keywords.Common.Msgbox("Pickup Side of the Trip must be Completed","Error",mostCurrent.activityBA);
 };
 }else {
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._perform.getObject()));
 };
 };
 }else {
anywheresoftware.b4a.keywords.Common.Msgbox("Please Click The Arrive Button First","Arrive Button Not Clicked",mostCurrent.activityBA);
 };
return "";
}
/**
 * Selects the row whose DET button was pressed and opens its details through _info1_click.
 */
public static String  _createdetails_click() throws Exception{
int _indxx = 0;
_indxx = mostCurrent._clv2._getitemfromview((anywheresoftware.b4a.objects.ConcreteViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)))));
_selecteditem = _indxx;
_list_select(_selecteditem);
_svalue = _indxx;
_info1_click(_svalue);
return "";
}
/**
 * Builds one row panel holding a colored bar, a type panel, name and address labels, time and
 * direction labels, five buttons and a checkbox. Other handlers fetch views by child index, so the
 * add order matters. The button prefixes "CreateArrive", "CreateMap", "CreateDetails",
 * "CreateNoShow" and "CreateComplete" reach the matching _create..._click handlers, which find the
 * row from the sender.
 */
public static anywheresoftware.b4a.objects.PanelWrapper  _createlistitem(String _time,String _trippickupdrop,String _tripdirection,String _name,String _location,double _type,String _stopid,int _width,int _height) throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _p = null;
anywheresoftware.b4a.objects.ButtonWrapper _btnarrive = null;
anywheresoftware.b4a.objects.ButtonWrapper _btnmap = null;
anywheresoftware.b4a.objects.ButtonWrapper _btndetails = null;
anywheresoftware.b4a.objects.ButtonWrapper _btnnoshow = null;
anywheresoftware.b4a.objects.ButtonWrapper _btncomplete = null;
anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _cb = null;
anywheresoftware.b4a.objects.LabelWrapper _lblname = null;
anywheresoftware.b4a.objects.LabelWrapper _lbladdress = null;
anywheresoftware.b4a.objects.LabelWrapper _timelabel = null;
anywheresoftware.b4a.objects.LabelWrapper _pdlabel = null;
anywheresoftware.b4a.objects.LabelWrapper _trlabel = null;
anywheresoftware.b4a.objects.PanelWrapper _timebar = null;
anywheresoftware.b4a.objects.drawable.ColorDrawable _barcolor = null;
anywheresoftware.b4a.objects.PanelWrapper _timepanel = null;
_p = new anywheresoftware.b4a.objects.PanelWrapper();
_p.Initialize(mostCurrent.activityBA,"");
_p.setColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
_btnarrive = new anywheresoftware.b4a.objects.ButtonWrapper();
_btnarrive.Initialize(mostCurrent.activityBA,"CreateArrive");
_btnmap = new anywheresoftware.b4a.objects.ButtonWrapper();
_btnmap.Initialize(mostCurrent.activityBA,"CreateMap");
_btndetails = new anywheresoftware.b4a.objects.ButtonWrapper();
_btndetails.Initialize(mostCurrent.activityBA,"CreateDetails");
_btnnoshow = new anywheresoftware.b4a.objects.ButtonWrapper();
_btnnoshow.Initialize(mostCurrent.activityBA,"CreateNoShow");
_btncomplete = new anywheresoftware.b4a.objects.ButtonWrapper();
_btncomplete.Initialize(mostCurrent.activityBA,"CreateComplete");
_cb = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
_cb.Initialize(mostCurrent.activityBA,"cbClick");
_cb.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
_cb.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Green);
// With _showmiles on, the checkbox shows the type number passed in, for example 1 for a wheelchair
// stop.
if (_showmiles) { 
_cb.setText((Object)(_type));
 };
_cb.setGravity(anywheresoftware.b4a.keywords.Common.Bit.Or(anywheresoftware.b4a.keywords.Common.Gravity.CENTER,anywheresoftware.b4a.keywords.Common.Gravity.CENTER_HORIZONTAL));
_lblname = new anywheresoftware.b4a.objects.LabelWrapper();
_lblname.Initialize(mostCurrent.activityBA,"");
_lblname.setGravity(anywheresoftware.b4a.keywords.Common.Bit.Or(anywheresoftware.b4a.keywords.Common.Gravity.TOP,anywheresoftware.b4a.keywords.Common.Gravity.LEFT));
_lblname.setText((Object)("  "+_name));
_lblname.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
_timebar = new anywheresoftware.b4a.objects.PanelWrapper();
_timebar.Initialize(mostCurrent.activityBA,"");
_barcolor = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
_barcolor.Initialize(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (153),(int) (255),(int) (153)),(int) (9));
// A pickup ("P") gets a light green bar and anything else a blue one; the name text is black in
// both cases.
if ((_trippickupdrop).equals("P")) { 
_lblname.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
_timebar.setBackground(_barcolor.getObject());
 }else {
_barcolor.Initialize(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (91),(int) (183),(int) (241)),(int) (9));
_lblname.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
_timebar.setBackground(_barcolor.getObject());
 };
_timepanel = new anywheresoftware.b4a.objects.PanelWrapper();
_timepanel.Initialize(mostCurrent.activityBA,"timePanel");
// A _type of 1 shows wheelchair.png, 2 shows door.png, and any other value shows a solid blue
// panel. _executecustomlistview derives the value from SpaceCodes.
if (_type==1) { 
_timepanel.SetBackgroundImage((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"wheelchair.png").getObject()));
 }else if(_type==2) { 
_timepanel.SetBackgroundImage((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"door.png").getObject()));
 }else {
_timepanel.setBackground((android.graphics.drawable.Drawable)(mostCurrent._codemod._panelgradient(mostCurrent.activityBA,new int[]{anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),(int) (0),(int) (88),(int) (177)),anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),(int) (0),(int) (88),(int) (177))}).getObject()));
 };
_timelabel = new anywheresoftware.b4a.objects.LabelWrapper();
_timelabel.Initialize(mostCurrent.activityBA,"timelabel");
_timelabel.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.LoadFromAssets("Orbitron-Bold.ttf"));
_timelabel.setTextSize((float) (16));
_timelabel.setText((Object)(_time));
_timelabel.setGravity(anywheresoftware.b4a.keywords.Common.Bit.Or(anywheresoftware.b4a.keywords.Common.Gravity.TOP,anywheresoftware.b4a.keywords.Common.Gravity.LEFT));
_timelabel.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
_pdlabel = new anywheresoftware.b4a.objects.LabelWrapper();
_pdlabel.Initialize(mostCurrent.activityBA,"pdLabel");
// Direction, a dash and the stop side spelled out: direction "A" with "P" gives "A-Pick", and with
// "D" gives "A-Drop".
_pdlabel.setText((Object)(_tripdirection+"-"+_trippickupdrop.replace("P","Pick").replace("D","Drop")));
_pdlabel.setTextSize((float) (14));
_pdlabel.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.LightGray);
_trlabel = new anywheresoftware.b4a.objects.LabelWrapper();
_trlabel.Initialize(mostCurrent.activityBA,"trLabel");
_lbladdress = new anywheresoftware.b4a.objects.LabelWrapper();
_lbladdress.Initialize(mostCurrent.activityBA,"locationLabel");
_lbladdress.setGravity(anywheresoftware.b4a.keywords.Common.Bit.Or(anywheresoftware.b4a.keywords.Common.Gravity.TOP,anywheresoftware.b4a.keywords.Common.Gravity.LEFT));
_lbladdress.setText((Object)("  "+_location));
_lbladdress.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
_lbladdress.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT);
_btnarrive.setText((Object)("ARV"));
_btnarrive.setTextSize((float) (14));
_btndetails.setText((Object)("DET"));
_btndetails.setTextSize((float) (14));
_btnmap.setText((Object)("MAP"));
_btnmap.setTextSize((float) (14));
_btnnoshow.setText((Object)("NS"));
_btnnoshow.setTextSize((float) (14));
_btncomplete.setText((Object)("PER"));
_btncomplete.setTextSize((float) (14));
_btndetails.setTag((Object)("Show Details"));
_btnmap.setTag((Object)("Show Map"));
_btnnoshow.setTag((Object)("Complete No Show"));
_btncomplete.setTag((Object)("Complete Trip"));
_btnarrive.setBackground((android.graphics.drawable.Drawable)(mostCurrent._codemod._buttongradient(mostCurrent.activityBA,new int[]{anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (11),(int) (144),(int) (225)),anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (11),(int) (144),(int) (225))}).getObject()));
_btnmap.setBackground((android.graphics.drawable.Drawable)(mostCurrent._codemod._buttongradient(mostCurrent.activityBA,new int[]{anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (11),(int) (144),(int) (225)),anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (11),(int) (144),(int) (225))}).getObject()));
_btnnoshow.setBackground((android.graphics.drawable.Drawable)(mostCurrent._codemod._buttongradient(mostCurrent.activityBA,new int[]{anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (11),(int) (144),(int) (225)),anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (11),(int) (144),(int) (225))}).getObject()));
_btndetails.setBackground((android.graphics.drawable.Drawable)(mostCurrent._codemod._buttongradient(mostCurrent.activityBA,new int[]{anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (11),(int) (144),(int) (225)),anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (11),(int) (144),(int) (225))}).getObject()));
_btncomplete.setBackground((android.graphics.drawable.Drawable)(mostCurrent._codemod._buttongradient(mostCurrent.activityBA,new int[]{anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (11),(int) (144),(int) (225)),anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (11),(int) (144),(int) (225))}).getObject()));
// The add order fixes the child indices: 0 bar, 1 type panel, 2 name, 3 address, 4 time, 5
// direction, 6 MAP, 7 DET, 8 ARV, 9 NS, 10 PER, 11 checkbox.
_p.AddView((android.view.View)(_timebar.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (0)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (0)),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (89)));
_p.AddView((android.view.View)(_timepanel.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (0)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (0)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (97)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (89)));
_p.AddView((android.view.View)(_lblname.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (100)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (4)),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40)));
_p.AddView((android.view.View)(_lbladdress.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (100)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (45)),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40)));
_p.AddView((android.view.View)(_timelabel.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (8)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (4)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (80)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40)));
_p.AddView((android.view.View)(_pdlabel.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (8)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (45)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (80)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40)));
// The buttons sit at 92 dip, and each left edge is the previous left plus its width plus 4 dip. In
// dip: MAP 3 to 68, DET from 72, ARV from 132, NS from 192, PER from 252, checkbox from 312. The
// sums use pixel values from getLeft and getWidth, so they scale with density.
_p.AddView((android.view.View)(_btnmap.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (3)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (92)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (65)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (48)));
_p.AddView((android.view.View)(_btndetails.getObject()),_btnmap.getLeft()+_btnmap.getWidth()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (4)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (92)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (56)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (48)));
_p.AddView((android.view.View)(_btnarrive.getObject()),_btndetails.getLeft()+_btndetails.getWidth()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (4)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (92)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (56)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (48)));
_p.AddView((android.view.View)(_btnnoshow.getObject()),_btnarrive.getLeft()+_btnarrive.getWidth()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (4)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (92)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (56)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (48)));
_p.AddView((android.view.View)(_btncomplete.getObject()),_btnnoshow.getLeft()+_btnnoshow.getWidth()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (4)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (92)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (56)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (48)));
_p.AddView((android.view.View)(_cb.getObject()),_btncomplete.getLeft()+_btncomplete.getWidth()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (4)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (92)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (48)));
// ARV, NS and PER appear only after punch-in, and, with inspections in use, also after the
// pre-trip inspection. MAP and DET stay visible.
if (_usepretrip) { 
if (_completepre && _isloggedin) { 
_btnarrive.setVisible(anywheresoftware.b4a.keywords.Common.True);
_btnnoshow.setVisible(anywheresoftware.b4a.keywords.Common.True);
_btncomplete.setVisible(anywheresoftware.b4a.keywords.Common.True);
 }else {
_btnarrive.setVisible(anywheresoftware.b4a.keywords.Common.False);
_btnnoshow.setVisible(anywheresoftware.b4a.keywords.Common.False);
_btncomplete.setVisible(anywheresoftware.b4a.keywords.Common.False);
 };
 }else {
if (_isloggedin) { 
_btnarrive.setVisible(anywheresoftware.b4a.keywords.Common.True);
_btnnoshow.setVisible(anywheresoftware.b4a.keywords.Common.True);
_btncomplete.setVisible(anywheresoftware.b4a.keywords.Common.True);
 }else {
_btnarrive.setVisible(anywheresoftware.b4a.keywords.Common.False);
_btnnoshow.setVisible(anywheresoftware.b4a.keywords.Common.False);
_btncomplete.setVisible(anywheresoftware.b4a.keywords.Common.False);
 };
 };
// A stored arrival for this StopId hides ARV and ticks the checkbox, so the row shows as arrived
// after a rebuild. An error here is logged, and the row is still returned.
try { 
if (mostCurrent._starter._kvs._containskey(_stopid)) { 
_btnarrive.setVisible(anywheresoftware.b4a.keywords.Common.False);
_cb.setChecked(anywheresoftware.b4a.keywords.Common.True);
 };
 } 
       catch (Exception e86) {
			processBA.setLastException(e86); 
			anywheresoftware.b4a.keywords.Common.Log(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA)));};
if (true) return _p;
return null;
}
/**
 * Selects the row and opens navigation for it.
 */
public static String  _createmap_click() throws Exception{
int _indxx = 0;
_indxx = mostCurrent._clv2._getitemfromview((anywheresoftware.b4a.objects.ConcreteViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)))));
_selecteditem = _indxx;
_list_select(_selecteditem);
_maplocation_click(_indxx);
return "";
}
/**
 * Handles NS on a row. It needs a ticked checkbox and an arrival entry for the StopId. It then
 * reads the stored allowed time, works out and logs the minutes left until it, and opens the
 * no-show screen for the row. Parse errors are logged.
 */
public static String  _createnoshow_click() throws Exception{
int _indxx = 0;
anywheresoftware.b4a.objects.PanelWrapper _p = null;
anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _cb = null;
anywheresoftware.b4a.objects.collections.List _trips = null;
com.selvelin.mdt.trips.savedtrips._trip _currenttrip = null;
anywheresoftware.b4a.objects.collections.Map _mp = null;
String _nowtime = "";
String _allowedtime = "";
long _nowparsed = 0L;
int _secs = 0;
double _mins = 0;
_indxx = mostCurrent._clv2._getitemfromview((anywheresoftware.b4a.objects.ConcreteViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)))));
_selecteditem = _indxx;
_list_select(_selecteditem);
_p = new anywheresoftware.b4a.objects.PanelWrapper();
_p = mostCurrent._clv2._getpanel(_indxx);
_cb = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
_cb.setObject((android.widget.CheckBox)(_p.GetView((int) (11)).getObject()));
if (_cb.getChecked()==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.Msgbox("To mark a trip as NO SHOW you must check the checkbox for validation","No Show Trip",mostCurrent.activityBA);
 }else {
_trips = new anywheresoftware.b4a.objects.collections.List();
_trips = mostCurrent._savedtrips._gettrips(mostCurrent.activityBA);
_currenttrip = new com.selvelin.mdt.trips.savedtrips._trip();
_currenttrip = (com.selvelin.mdt.trips.savedtrips._trip)(_trips.Get(_selecteditem));
// The stored map is the one _createarrive_click put under this StopId.
if (mostCurrent._starter._kvs._containskey(_currenttrip.StopId)) { 
_mp = new anywheresoftware.b4a.objects.collections.Map();
_mp.Initialize();
_mp.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(mostCurrent._starter._kvs._get(_currenttrip.StopId)));
try { 
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("HH:mm");
_nowtime = anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
_allowedtime = BA.ObjectToString(_mp.Get((Object)("allowedtime")));
_nowparsed = anywheresoftware.b4a.keywords.Common.DateTime.TimeParse(_nowtime);
// seconds left until the allowed wait time ends
_secs = (int) ((anywheresoftware.b4a.keywords.Common.DateTime.TimeParse(_allowedtime)-_nowparsed)/(double)1000);
anywheresoftware.b4a.keywords.Common.Log("secs = "+BA.NumberToString(_secs));
anywheresoftware.b4a.keywords.Common.Log("mins = "+BA.NumberToString(_secs/(double)60));
_mins = _secs/(double)60;
if (_mins<=10) { 
_noshow_click(_selecteditem);
 }else {
_noshow_click(_selecteditem);
 };
 } 
       catch (Exception e42) {
			processBA.setLastException(e42); 
			anywheresoftware.b4a.keywords.Common.Log(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA)));};
 }else {
anywheresoftware.b4a.keywords.Common.Msgbox("Please Click The Arrive Button First","Arrive Button Not Clicked",mostCurrent.activityBA);
 };
 };
return "";
}
/**
 * Empties clv2; an error is recorded and ignored.
 */
public static String  _btnclear_all() throws Exception{
try { 
mostCurrent._clv2._clear();
 } 
       catch (Exception e3) {
			processBA.setLastException(e3); };
return "";
}
/**
 * Opens the map for _selecteditem unless _svalue is -1.
 */
public static String  _btnmap_click() throws Exception{
if (_svalue==-1) { 
anywheresoftware.b4a.keywords.Common.Msgbox("Please Select a trip","Error",mostCurrent.activityBA);
 }else {
_maplocation_click(_selecteditem);
 };
return "";
}
public static String  _buttonsrt_click() throws Exception{
return "";
}
/**
 * Runs for each new instance before _activity_create. It sets the row colors, RGB 235,235,235 for
 * unselected and complete rows and 158,215,255 for the selected one, and replaces the view and
 * list wrappers with fresh objects.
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
mostCurrent._clv2 = new com.selvelin.mdt.trips.customlistview();
mostCurrent._clv3 = new com.selvelin.mdt.trips.customlistview();
mostCurrent._panel0 = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._btnmessages = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btntrips = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._panicbutton = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._panel3 = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._panel4 = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._btnnextday = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._td = new anywheresoftware.b4a.agraham.dialogs.InputDialog.TimeDialog();
mostCurrent._srt = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._buttonsrt = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._label1 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._label2 = new anywheresoftware.b4a.objects.LabelWrapper();
return "";
}
/**
 * Reloads saved messages, asks the inbox to refresh through its UpdateMessages1 sub, then opens
 * the inbox.
 */
public static String  _btnmessages_click() throws Exception{
mostCurrent._savedmessages._loadmessages(mostCurrent.activityBA);
anywheresoftware.b4a.keywords.Common.CallSubNew(mostCurrent.activityBA,(Object)(mostCurrent._inbox.getObject()),"UpdateMessages1");
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._inbox.getObject()));
return "";
}
/**
 * Hides _panel4 behind the other views and swaps which of the two buttons is shown.
 */
public static String  _btntrips_click() throws Exception{
mostCurrent._panel4.SendToBack();
mostCurrent._panel4.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._btntrips.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._btnmessages.setVisible(anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Loads the query results into memory and adds one 148 dip row to clv2 per result. From each
 * String[] row it uses column 3 direction, 4 pickup or drop, 7 time, 8 address, 10 rdata, 15 name,
 * 16 city and 18 zip. It reads up to column 27, so a row needs at least 28 columns. Address2,
 * StopID and SpaceCodes come from the ¶-separated rdata.
 */
public static String  _executecustomlistview(anywheresoftware.b4a.sql.SQL _sql,String _query,String[] _param,int _columncount) throws Exception{
anywheresoftware.b4a.objects.collections.List _source = null;
String _stopid = "";
com.selvelin.mdt.trips.lambert _lm = null;
String _address2 = "";
String _spacecodes = "";
String[] _row = null;
int _recid = 0;
String _rdata = "";
String _field = "";
String _key = "";
String _value = "";
double _type = 0;
_source = new anywheresoftware.b4a.objects.collections.List();
_source.Initialize();
_source = mostCurrent._dbutils._executememorytable(mostCurrent.activityBA,_sql,_query,_param,_columncount);
_stopid = "";
if (_showmiles) { 
_lm = new com.selvelin.mdt.trips.lambert();
_lm._initialize(processBA);
 };
_address2 = "";
_spacecodes = "";
{
final int step22 = 1;
final int limit22 = (int) (_source.getSize()-1);
// Iterates from 0 to size-1, so an empty result adds no rows.
for (int _iii = (int) (0) ; (step22 > 0 && _iii <= limit22) || (step22 < 0 && _iii >= limit22); _iii = ((int)(0 + _iii + step22)) ) {
_row = (String[])(_source.Get(_iii));
// Each row starts without the previous row's Address2, StopID and SpaceCodes.
_address2 = "";
_stopid = "";
_spacecodes = "";
// Column 0 is parsed as a number outside any try. Non-numeric text ends the method, and the rows
// added so far stay in clv2.
_recid = (int) (Double.parseDouble(_row[(int) (0)]));
String _col2 = _row[(int) (2)];
String _tripdirection = _row[(int) (3)];
String _pickdrop = _row[(int) (4)];
String _col5 = _row[(int) (5)];
String _col6 = _row[(int) (6)];
String _time = _row[(int) (7)];
String _address = _row[(int) (8)];
String _col9 = _row[(int) (9)];
_rdata = _row[(int) (10)];
{
final int step30 = 1;
// As in the complete handler, a field that does not split into two parts throws when index 1 is
// read, and the catch below runs.
final int limit30 = anywheresoftware.b4a.keywords.Common.Regex.Split("¶",_rdata).length-1;
for (int _j = (int) (0) ; (step30 > 0 && _j <= limit30) || (step30 < 0 && _j >= limit30); _j = ((int)(0 + _j + step30)) ) {
_field = anywheresoftware.b4a.keywords.Common.Regex.Split("¶",_rdata)[_j];
try { 
_key = anywheresoftware.b4a.keywords.Common.Regex.Split("=",_field)[(int) (0)];
_value = anywheresoftware.b4a.keywords.Common.Regex.Split("=",_field)[(int) (1)];
switch (BA.switchObjectToInt(_key,"Address2","StopID","SpaceCodes")) {
case 0:
_address2 = _value;
 break;
case 1:
_stopid = _value;
 break;
case 2:
_spacecodes = _value;
 break;
default:
 break;
}
;
 } 
       catch (Exception e40) {
			// A field that fails to split clears Address2, including a value found earlier in the
			// same rdata, and parsing moves on to the next field.
			processBA.setLastException(e40); 
			_address2 = ""; };
 }
};
// An Address2 of "N/A" is dropped; any other value gets the " Apt/Suite " prefix, so "4" becomes "
// Apt/Suite 4".
if (_address2.length()>0) { 
if ((_address2).equals("N/A")) { 
_address2 = "";
 }else {
_address2 = " Apt/Suite "+_address2;
 };
 };
String _col11 = _row[(int) (11)];
String _col12 = _row[(int) (12)];
String _col13 = _row[(int) (13)];
String _col14 = _row[(int) (14)];
String _name = _row[(int) (15)];
String _city = _row[(int) (16)];
String _col17 = _row[(int) (17)];
String _zip = _row[(int) (18)];
String _col19 = _row[(int) (19)];
String _col20 = _row[(int) (20)];
String _col21 = _row[(int) (21)];
String _col22 = _row[(int) (22)];
String _col23 = _row[(int) (23)];
String _col24 = _row[(int) (24)];
String _col25 = _row[(int) (25)];
String _col26 = _row[(int) (26)];
String _col27 = _row[(int) (27)];
// SpaceCodes picks the row image type: WHEELCHAIR gives 1, ASSISTED gives 2, anything else 0.
if ((_spacecodes).equals("WHEELCHAIR")) { 
_type = 1;
 }else if((_spacecodes).equals("ASSISTED")) { 
_type = 2;
 }else {
_type = 0;
 };
if (_stopid.length()==0) { 
_stopid = "";
 };
if ((_address2).equals("N/A") == false && _address2.length()>0) { 
// With an apartment part, the address reads address, Apt/Suite part, city and zip joined by
// commas; otherwise it reads address, city and zip. The clv2 value is "Trip #" plus the row index,
// which _clv2_itemclick shows as the title.
mostCurrent._clv2._add(_createlistitem(_time,_pickdrop,_tripdirection,_name,_address+","+_address2+","+_city+","+_zip,_type,_stopid,mostCurrent._clv2._asview().getWidth(),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (148))),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (148)),(Object)("Trip #"+BA.NumberToString(_iii)));
 }else {
mostCurrent._clv2._add(_createlistitem(_time,_pickdrop,_tripdirection,_name,_address+","+_city+","+_zip,_type,_stopid,mostCurrent._clv2._asview().getWidth(),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (148))),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (148)),(Object)("Trip #"+BA.NumberToString(_iii)));
 };
 }
};
return "";
}
/**
 * The sender's tag must hold a number, which is the row index to select.
 */
public static String  _lbllist_click() throws Exception{
anywheresoftware.b4a.objects.ConcreteViewWrapper _a = null;
_a = new anywheresoftware.b4a.objects.ConcreteViewWrapper();
_a.setObject((android.view.View)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)));
_list_select((int) (BA.ObjectToNumber(_a.getTag())));
return "";
}
/**
 * Moves the highlight: the row at the current _selecteditem is repainted in _rowcolor, the new
 * index is stored, and that row is painted in _selectedrowcolor. Negative indices skip the
 * painting. If the first repaint throws, the exception is recorded and the selection is left
 * unchanged. For example, with selection 2 and _indx 5, row 2 gets _rowcolor, _selecteditem
 * becomes 5, and row 5 gets _selectedrowcolor.
 */
public static String  _list_select(int _indx) throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _p = null;
anywheresoftware.b4a.keywords.Common.Log("Index:"+BA.NumberToString(_indx));
_p = new anywheresoftware.b4a.objects.PanelWrapper();
try { 
if (_selecteditem>=0) { 
_p = mostCurrent._clv2._getpanel(_selecteditem);
_p.setColor(_rowcolor);
 };
 } 
       catch (Exception e7) {
			processBA.setLastException(e7); 
if (true) return "";
 };
_selecteditem = _indx;
try { 
if (_selecteditem>=0) { 
_p = mostCurrent._clv2._getpanel(_selecteditem);
_p.setColor(_selectedrowcolor);
 };
 } 
       catch (Exception e19) {
			processBA.setLastException(e19); };
return "";
}
/**
 * A trip with a Link is handed to codemod together with its Lat and Longitude; an empty Link shows
 * a short toast.
 */
public static String  _maplocation_click(int _indx) throws Exception{
com.selvelin.mdt.trips.savedtrips._trip _currenttrip = null;
anywheresoftware.b4a.objects.collections.List _trips = null;
_trips = new anywheresoftware.b4a.objects.collections.List();
_trips = mostCurrent._savedtrips._gettrips(mostCurrent.activityBA);
_currenttrip = new com.selvelin.mdt.trips.savedtrips._trip();
_currenttrip = (com.selvelin.mdt.trips.savedtrips._trip)(_trips.Get(_indx));
if (_currenttrip.Link.length()>0) { 
mostCurrent._codemod._navigatetostreetadress(mostCurrent.activityBA,_currenttrip.Link,_currenttrip.Lat,_currenttrip.Longitude);
 }else {
anywheresoftware.b4a.keywords.Common.ToastMessageShow("No address found.",anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
/**
 * Shows the sender's text in a message box titled "Test".
 */
public static String  _menu_click() throws Exception{
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)),"Test",mostCurrent.activityBA);
return "";
}
/**
 * Starts the versioncheck service.
 */
public static String  _mnufindupdate_click() throws Exception{
anywheresoftware.b4a.keywords.Common.StartService(mostCurrent.activityBA,(Object)(mostCurrent._versioncheck.getObject()));
return "";
}
/**
 * Asks for confirmation. On Yes with a vehicle set, it stops the trip and message reader services
 * and their schedules, wipes state and settings apart from a saved LoginComplete of false, and
 * deletes the mdtTrips records for _currentdate. It also clears the PIN and posts a shutdown
 * message with the last GPS values. Any Yes then turns Wi-Fi on and exits. Cancel with no vehicle
 * also wipes state, finishes and exits; Cancel with a vehicle does nothing.
 */
public static String  _mnukillprocess_click() throws Exception{
int _res = 0;
String _lat = "0";
String _lon = "0";
String _speed = "0";
String _accuracy = "0";
String _directionoftravel = "0";
String _message1 = "";
long _now = 0L;
String _timestamp = "";
String _emsgvalue = "";
int _subguid = 0;
_res = anywheresoftware.b4a.keywords.Common.Msgbox2(" Signing out of the application will cause all data to be lost for your filled in forms, are you sure you want to continue?","Sign out Confirmation","Yes","Cancel","",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA);
if (_res==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
if (_currentvehicle.length()>0) { 
// Each reschedule flag is cleared before its service is stopped and its schedule is cancelled.
mostCurrent._rssreader._shouldschedulenexttask = anywheresoftware.b4a.keywords.Common.False;
anywheresoftware.b4a.keywords.Common.StopService(mostCurrent.activityBA,(Object)(mostCurrent._rssreader.getObject()));
anywheresoftware.b4a.keywords.Common.CancelScheduledService(mostCurrent.activityBA,(Object)(mostCurrent._rssreader.getObject()));
mostCurrent._messagereader._shouldschedulenextmessage = anywheresoftware.b4a.keywords.Common.False;
anywheresoftware.b4a.keywords.Common.StopService(mostCurrent.activityBA,(Object)(mostCurrent._messagereader.getObject()));
anywheresoftware.b4a.keywords.Common.CancelScheduledService(mostCurrent.activityBA,(Object)(mostCurrent._messagereader.getObject()));
mostCurrent._statemanager._deletestateandsettings(mostCurrent.activityBA);
// Written after the wipe and saved at once, so the stored settings hold LoginComplete = false.
mostCurrent._statemanager._setsetting(mostCurrent.activityBA,"LoginComplete","false");
mostCurrent._statemanager._savesettings(mostCurrent.activityBA);
mostCurrent._dbutils._deleterecords(mostCurrent.activityBA,mostCurrent._dbconnect._dbsql,"mdtTrips",_currentdate);
mostCurrent._statemanager._setsetting(mostCurrent.activityBA,"PinNumber","");
_logincomplete = anywheresoftware.b4a.keywords.Common.False;
_now = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("MM/dd/yyyy");
_timestamp = anywheresoftware.b4a.keywords.Common.DateTime.Date(_now)+" "+anywheresoftware.b4a.keywords.Common.DateTime.Time(_now);
_lat = mostCurrent._statemanager._getsetting(mostCurrent.activityBA,"gpslat");
_lon = mostCurrent._statemanager._getsetting(mostCurrent.activityBA,"gpslon");
_speed = mostCurrent._statemanager._getsetting(mostCurrent.activityBA,"gpsSpeed");
_accuracy = mostCurrent._statemanager._getsetting(mostCurrent.activityBA,"gpsAccuracy");
_directionoftravel = mostCurrent._statemanager._getsetting(mostCurrent.activityBA,"gpsDirection");
_lat = (_lat).equals("") ? "0" : _lat;
_lon = (_lon).equals("") ? "0" : _lon;
_speed = (_speed).equals("") ? "0" : _speed;
// All five GPS values default to "0" here, accuracy and direction included.
_accuracy = (_accuracy).equals("") ? "0" : _accuracy;
_directionoftravel = (_directionoftravel).equals("") ? "0" : _directionoftravel;
_message1 = "Driver "+_currentdriverid+" Has shutdown ptms Mobile";
// Sent from the vehicle to DISP as an acknowledged text message with StopID XXXX, in the same
// key=value¶ layout as the trip records.
_emsgvalue = "MsgFrom="+_currentvehicle+"¶MsgTo=DISP"+"¶InMessage="+_message1+"¶MessageType=Message"+"¶Ack="+"1"+"¶Latitude="+_lat+"¶Longitude="+_lon+"¶speed="+_speed+"¶Accuracy="+_accuracy+"¶DirectionOfTravel="+_directionoftravel+"¶TimeStamp="+_timestamp+"¶DriverID="+_currentdriverid+"¶StopID="+"XXXX"+"¶Version="+_appcurrentversion+"¶IMEI="+mostCurrent._statemanager._getsetting(mostCurrent.activityBA,"imei");
// A random id from 5000 to 9999 (Rnd excludes the upper bound), used as both the job index and the
// subject.
_subguid = anywheresoftware.b4a.keywords.Common.Rnd((int) (5000),(int) (10000));
mostCurrent._savedmessages._postmessage(mostCurrent.activityBA,BA.NumberToString(_subguid),_emsgvalue,"NewMessage","TextMessage",BA.NumberToString(_subguid));
};
// Wi-Fi is turned on before the process exits.
_ml.EnableWifi(processBA,anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.ExitApplication();
 }else {
// Cancel with no vehicle set still leaves the app: state is wiped, the screen is finished and the
// process exits.
if (_currentvehicle.length()==0) { 
mostCurrent._statemanager._deletestateandsettings(mostCurrent.activityBA);
mostCurrent._activity.Finish();
_ml.EnableWifi(processBA,anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.ExitApplication();
 };
 };
return "";
}
/**
 * Sets the inspection type that the pretrip screen reads before opening it; _mnupre_click does the
 * same with PRE.
 */
public static String  _mnupost_click() throws Exception{
mostCurrent._pretrip._d_posttype = "POST";
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._pretrip.getObject()));
return "";
}
public static String  _mnupre_click() throws Exception{
mostCurrent._pretrip._d_posttype = "PRE";
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._pretrip.getObject()));
return "";
}
/**
 * A second punch-in only shows an error and refreshes the list. Otherwise _isloggedin is set
 * before _updatetrips1, so the rebuilt rows show ARV, NS and PER. A PUNCHIN record with GPS
 * values, odometer, driver, PIN and IMEI is then posted. The current time in milliseconds is the
 * job id, and the vehicle is the last argument.
 */
public static String  _mnupunchin_click() throws Exception{
long _now = 0L;
String _timestamp = "";
String _lat = "";
String _lon = "";
String _speed = "";
String _accuracy = "";
String _directionoftravel = "";
String _odometer = "";
String _rdata = "";
if (_isloggedin) { 
anywheresoftware.b4a.keywords.Common.Msgbox("You are already punched In","Error",mostCurrent.activityBA);
_updatetrips1();
 }else {
_isloggedin = anywheresoftware.b4a.keywords.Common.True;
anywheresoftware.b4a.keywords.Common.ToastMessageShow("You are now punched in! ",anywheresoftware.b4a.keywords.Common.True);
_updatetrips1();
_now = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("MM/dd/yyyy");
// Time uses whatever time format DateTime last had, which is HH:mm once an arrival or no-show has
// run.
_timestamp = anywheresoftware.b4a.keywords.Common.DateTime.Date(_now)+" "+anywheresoftware.b4a.keywords.Common.DateTime.Time(_now);
_lat = mostCurrent._statemanager._getsetting(mostCurrent.activityBA,"gpslat");
_lon = mostCurrent._statemanager._getsetting(mostCurrent.activityBA,"gpslon");
_speed = mostCurrent._statemanager._getsetting(mostCurrent.activityBA,"gpsSpeed");
_accuracy = mostCurrent._statemanager._getsetting(mostCurrent.activityBA,"gpsAccuracy");
_directionoftravel = mostCurrent._statemanager._getsetting(mostCurrent.activityBA,"gpsDirection");
_lat = (_lat).equals("") ? "0" : _lat;
_lon = (_lon).equals("") ? "0" : _lon;
_speed = (_speed).equals("") ? "0" : _speed;
_odometer = BA.NumberToString(_currentodometer);
_rdata = "Latitude="+_lat+"¶Longitude="+_lon+"¶Speed="+_speed+"¶Accuracy="+_accuracy+"¶DirectionOfTravel="+_directionoftravel+"¶TimeStamp="+_timestamp+"¶odometer="+_odometer+"¶DriverID="+_currentdriverid+"¶PinNumber="+mostCurrent._statemanager._getsetting(mostCurrent.activityBA,"PinNumber")+"¶IMEI="+mostCurrent._statemanager._getsetting(mostCurrent.activityBA,"imei")+"¶Version="+_appcurrentversion;
mostCurrent._savedtrips._posttrip(mostCurrent.activityBA,BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.getNow()),_rdata,"PUNCHIN","PUNCHIN",_currentvehicle);
 };
return "";
}
/**
 * Opens the logout screen and finishes this one.
 */
public static String  _mnupunchout_click() throws Exception{
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._logout.getObject()));
mostCurrent._activity.Finish();
return "";
}
/**
 * Refresh starts the trip reader service only when a vehicle is set.
 */
public static String  _mnurefreshtrips_click() throws Exception{
if (_currentvehicle.length()>0) { 
anywheresoftware.b4a.keywords.Common.StartService(mostCurrent.activityBA,(Object)(mostCurrent._rssreader.getObject()));
 };
return "";
}
/**
 * Adds minutes to a time of day in the current time format. 10 minutes give an offset of
 * 60*10*1000 = 600000 ms, so "09:55" becomes "10:05". Because only the time is formatted, the
 * result wraps past midnight.
 */
public static String  _newtime(String _time,double _mins) throws Exception{
double _offset = 0;
_offset = (60*_mins)*1000;
if (true) return anywheresoftware.b4a.keywords.Common.DateTime.Time((long) (anywheresoftware.b4a.keywords.Common.DateTime.TimeParse(_time)+_offset));
return "";
}
/**
 * Highlights the row and opens the no-show screen.
 */
public static String  _noshow_click(int _indx) throws Exception{
_list_select(_indx);
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._noshowactivity.getObject()));
return "";
}
/**
 * Sets the message type that the message window reads before opening it; _panic1_click does the
 * same with Emergency.
 */
public static String  _domsgbox_click() throws Exception{
mostCurrent._msgwindow._msgtype = "Message";
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._msgwindow.getObject()));
return "";
}
public static String  _panic1_click() throws Exception{
mostCurrent._msgwindow._msgtype = "Emergency";
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._msgwindow.getObject()));
return "";
}
/**
 * Runs _process_globals for this activity and each listed module, once per process. The flag is
 * set before the calls, so a failing call is not retried. Its exception is wrapped in a
 * RuntimeException, which ends activity setup.
 */
public static void initializeProcessGlobals() {
    if (main.processGlobalsRun == false) {
	    main.processGlobalsRun = true;
		try {
		        main._process_globals();
noshowactivity._process_globals();
starter._process_globals();
login._process_globals();
igps._process_globals();
gpswriter._process_globals();
getloc._process_globals();
downloadapp._process_globals();
pretrip._process_globals();
statemanager._process_globals();
logwriter._process_globals();
rssreader._process_globals();
pmreader._process_globals();
inbox._process_globals();
signaturecapture._process_globals();
perform._process_globals();
signscreen._process_globals();
messagereader._process_globals();
codemod._process_globals();
logout._process_globals();
msgwindow._process_globals();
dbpost._process_globals();
noshowwriter._process_globals();
dbutils._process_globals();
dbconnect._process_globals();
responsewindow._process_globals();
pretripwriter._process_globals();
httputils2service._process_globals();
savedtrips._process_globals();
tripdata._process_globals();
rsswriter._process_globals();
versioncheck._process_globals();
savedmessages._process_globals();
pmsavedtrips._process_globals();
tripdata2._process_globals();
nextday._process_globals();
arriveactivity._process_globals();
		
        } catch (Exception e) {
			throw new RuntimeException(e);
		}
    }
}
/**
 * Resets process-wide defaults: empty identity and GPS values, false flags, device identifiers
 * from PhoneId, the user font scale, and fixed configuration strings that _activity_create copies
 * into settings. afterFirstLayout runs it before the first create event.
 */
public static String  _process_globals() throws Exception{
_startodometer = (int) (0);
_currentdriverid = "";
_currentvehicle = "";
_currentodometer = (int) (0);
// Set to now plus 60 * 1000 = 60000 ms.
_lastgpstime = (long) (anywheresoftware.b4a.keywords.Common.DateTime.getNow()+(60*1000));
_gpslat = "";
_gpslon = "";
_gpsspeed = "";
_gpsdirection = "";
_gpsaccuracy = 0;
_currentdate = "";
// Formatted with whatever date format DateTime has at this point; _activity_create replaces it
// with an MM/dd/yyyy string.
_currentdate = anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
_tommorrowsdate = "";
_isloggedin = anywheresoftware.b4a.keywords.Common.False;
_completepre = anywheresoftware.b4a.keywords.Common.False;
_completepost = anywheresoftware.b4a.keywords.Common.False;
_isloggedout = anywheresoftware.b4a.keywords.Common.False;
_ac = new anywheresoftware.b4a.objects.Accessibility();
_fscale = _ac.GetUserFontScale();
_pi = new anywheresoftware.b4a.phone.Phone.PhoneId();
_imei = _pi.GetDeviceId();
_phonenum = _pi.GetLine1Number();
_sernum = _pi.GetSimSerialNumber();
_subid = _pi.GetSubscriberId();
_awake = new anywheresoftware.b4a.phone.Phone.PhoneWakeState();
_showmiles = anywheresoftware.b4a.keywords.Common.False;
_companyid = "";
// _activity_create writes CompanyID, TripUrl, both file names, runtime and the version into
// settings.
_companyid = "113";
_showfare = anywheresoftware.b4a.keywords.Common.False;
_tripurl = "";
_tripurl = "https://service.example/tripservice";
_tripfilename = "";
_tripfilename = "/mdttripsauth.asmx";
_tripfilename2 = "";
_tripfilename2 = "/MdtTrips.asmx";
_runtime = "";
_runtime = "14:00:00";
_usepretrip = anywheresoftware.b4a.keywords.Common.False;
_debugger = anywheresoftware.b4a.keywords.Common.False;
_appcurrentversion = "";
_appcurrentversion = "3.1";
_lastmessagesize = (int) (0);
_lastaddress = "";
_logincomplete = anywheresoftware.b4a.keywords.Common.False;
_isfirsttime = anywheresoftware.b4a.keywords.Common.False;
_usetripcodes = anywheresoftware.b4a.keywords.Common.False;
_selecteditem = (int) (0);
_tripcount = (int) (0);
_srtbyname = anywheresoftware.b4a.keywords.Common.False;
_gpson = anywheresoftware.b4a.keywords.Common.False;
_currentcue = (int) (0);
_timer2 = new anywheresoftware.b4a.objects.Timer();
_ml = new wifi.MLwifi();
_svalue = 0;
// _svalue starts equal to _selecteditem, which is 0 here; the catch sets it to 0 as well.
try { 
_svalue = _selecteditem;
 } 
       catch (Exception e60) {
			processBA.setLastException(e60); 
_svalue = (int) (0);
 };
return "";
}
/**
 * Removes the selected row from clv2; _selecteditem is left as it was.
 */
public static String  _removeclvitem() throws Exception{
mostCurrent._clv2._removeat(_selecteditem);
return "";
}
/**
 * Sets the logwriter fields to the data and the value 2, then starts that service. Errors are
 * recorded and ignored.
 */
public static String  _sendlog(String _data) throws Exception{
try { 
mostCurrent._logwriter._rdata = _data;
mostCurrent._logwriter._tid = (int) (2);
anywheresoftware.b4a.keywords.Common.StartService(mostCurrent.activityBA,(Object)(mostCurrent._logwriter.getObject()));
 } 
       catch (Exception e10) {
			processBA.setLastException(e10); };
return "";
}
/**
 * ColorStateList uses the first state set that matches, so the order matters: checked, then
 * enabled, then disabled (-state_enabled), so an enabled unchecked box uses _enabledcolor.
 * setButtonTintList needs API 21.
 */
public static String  _setcolortintlist(anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _acb,int _checkedcolor,int _enabledcolor,int _disabledcolor) throws Exception{
int[][] _states = null;
int[] _colors = null;
anywheresoftware.b4j.object.JavaObject _csl = null;
anywheresoftware.b4j.object.JavaObject _jo = null;
// Three state sets with one attribute each, allocated by the loop below.
_states = new int[(int) (3)][];
{
int d0 = _states.length;
int d1 = (int) (1);
for (int i0 = 0;i0 < d0;i0++) {
_states[i0] = new int[d1];
}
}
;
_states[(int) (0)][(int) (0)] = android.R.attr.state_checked;
_states[(int) (1)][(int) (0)] = android.R.attr.state_enabled;
_states[(int) (2)][(int) (0)] = -android.R.attr.state_enabled;
// The colors line up with the state sets by position: checked, enabled, disabled.
_colors = new int[]{_checkedcolor,_enabledcolor,_disabledcolor};
_csl = new anywheresoftware.b4j.object.JavaObject();
// The ColorStateList is built by reflection through its (int[][], int[]) constructor.
_csl.InitializeNewInstance("android.content.res.ColorStateList",new Object[]{_states,_colors});
_jo = new anywheresoftware.b4j.object.JavaObject();
_jo.setObject(_acb.getObject());
_jo.RunMethod("setButtonTintList",new Object[]{_csl.getObject()});
return "";
}
/**
 * Reloads messages and shows the count on the messages button as "Inbox(n)". When the count rises
 * above _lastmessagesize, it beeps for 600 ms at 1200 Hz and shows an alert.
 */
public static String  _setmessagecount() throws Exception{
anywheresoftware.b4a.objects.collections.List _mes = null;
anywheresoftware.b4a.audio.Beeper _b = null;
mostCurrent._savedmessages._loadmessages(mostCurrent.activityBA);
_mes = new anywheresoftware.b4a.objects.collections.List();
_mes = mostCurrent._savedmessages._getmessages(mostCurrent.activityBA);
mostCurrent._btnmessages.setText((Object)("Inbox("+BA.NumberToString(_mes.getSize())+")"));
if (_mes.getSize()>_lastmessagesize) { 
// Stored before the modal alert, so a call made while it shows does not alert again.
_lastmessagesize = _mes.getSize();
_b = new anywheresoftware.b4a.audio.Beeper();
_b.Initialize((int) (600),(int) (1200));
_b.Beep();
anywheresoftware.b4a.keywords.Common.Msgbox("New Message Received Please Check Inbox","Check Inbox",mostCurrent.activityBA);
 };
// Also stored when the count drops, so going from 3 to 2 messages gives no alert, and a later rise
// back to 3 alerts again.
_lastmessagesize = _mes.getSize();
return "";
}
/**
 * Starts the next-day reader service and opens the next-day screen, after parsing _runtime and the
 * current time.
 */
public static String  _showpmtrips_click() throws Exception{
String _run = "";
String _nowt = "";
long _d1 = 0L;
long _d2 = 0L;
_run = _runtime;
_nowt = anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
_d1 = anywheresoftware.b4a.keywords.Common.DateTime.TimeParse(_run);
_d2 = anywheresoftware.b4a.keywords.Common.DateTime.TimeParse(_nowt);
anywheresoftware.b4a.keywords.Common.StartService(mostCurrent.activityBA,(Object)(mostCurrent._pmreader.getObject()));
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._nextday.getObject()));
return "";
}
/**
 * Toggles the sort order, sets the button text to the order the next press will choose, and
 * rebuilds the list.
 */
public static String  _srtbutton_click() throws Exception{
if (_srtbyname) { 
mostCurrent._buttonsrt.setText((Object)("Sort by Time"));
_srtbyname = anywheresoftware.b4a.keywords.Common.False;
 }else {
mostCurrent._buttonsrt.setText((Object)("Sort by Name"));
_srtbyname = anywheresoftware.b4a.keywords.Common.True;
 };
_updatetrips1();
return "";
}
/**
 * Every 50 s, copies speed and GPS values from settings into the statics, then updates the message
 * count. Each value has its own try, so a failure falls back to 0 for that value and the rest
 * still update. For example, an "mph" setting of "" fails to parse, and label1 shows 0.
 */
public static String  _timer2_tick() throws Exception{
try { 
// The mph setting is parsed and converted by codemod._cint before it is shown.
_changelabel1(mostCurrent._codemod._cint(mostCurrent.activityBA,(double)(Double.parseDouble(mostCurrent._statemanager._getsetting(mostCurrent.activityBA,"mph")))));
 } 
       catch (Exception e4) {
			processBA.setLastException(e4); 
_changelabel1((int) (0));
 };
try { 
_gpslat = mostCurrent._statemanager._getsetting(mostCurrent.activityBA,"gpslat");
 } 
       catch (Exception e8) {
			processBA.setLastException(e8); 
_gpslat = BA.NumberToString(0);
 };
try { 
_gpslon = mostCurrent._statemanager._getsetting(mostCurrent.activityBA,"gpslon");
 } 
       catch (Exception e12) {
			processBA.setLastException(e12); 
_gpslon = BA.NumberToString(0);
 };
try { 
_gpsspeed = mostCurrent._statemanager._getsetting(mostCurrent.activityBA,"gpsSpeed");
 } 
       catch (Exception e16) {
			processBA.setLastException(e16); 
_gpsspeed = BA.NumberToString(0);
 };
try { 
_gpsaccuracy = (double)(Double.parseDouble(mostCurrent._statemanager._getsetting(mostCurrent.activityBA,"gpsAccuracy")));
 } 
       catch (Exception e20) {
			processBA.setLastException(e20); 
_gpsaccuracy = Double.parseDouble(BA.NumberToString(0));
 };
try { 
_gpsdirection = mostCurrent._statemanager._getsetting(mostCurrent.activityBA,"gpsDirection");
 } 
       catch (Exception e24) {
			processBA.setLastException(e24); 
_gpsdirection = BA.NumberToString(0);
 };
// The message check runs on every tick, so new messages are noticed within about 50 s.
_setmessagecount();
return "";
}
/**
 * Reports failed authorization, marks the driver as punched out and opens the login screen by
 * name.
 */
public static String  _unauthorized() throws Exception{
anywheresoftware.b4a.keywords.Common.Msgbox("Authorization Failed Invalid Login","Failed Authorization",mostCurrent.activityBA);
_isloggedin = anywheresoftware.b4a.keywords.Common.False;
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,(Object)("Login"));
return "";
}
/**
 * Rebuilds the trip list from MDTTRIPS rows with status 'G' for _currentdate, sorted by name or by
 * arrival time then seq. _currentdate is compared as text with TripDate. It then counts Jobs rows
 * with posted = '0' into _currentcue, shows the count in label2 and updates the message count.
 */
public static String  _updatetrips1() throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _c = null;
mostCurrent._clv2._clear();
if (_srtbyname) { 
_executecustomlistview(mostCurrent._dbconnect._dbsql,"Select * from MDTTRIPS Where status = 'G' and TripDate = '"+_currentdate+"' order by Name",(String[])(anywheresoftware.b4a.keywords.Common.Null),(int) (0));
 }else {
_executecustomlistview(mostCurrent._dbconnect._dbsql,"Select * from MDTTRIPS Where status = 'G' and TripDate = '"+_currentdate+"' order by arrivaltime,seq",(String[])(anywheresoftware.b4a.keywords.Common.Null),(int) (0));
 };
_c = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
// The cursor's row count is the number of unposted Jobs rows.
_c.setObject(mostCurrent._dbconnect._dbsql.ExecQuery("SELECT * FROM Jobs Where posted = '0'"));
mostCurrent._label2.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.LoadFromAssets("Orbitron-Bold.ttf"));
mostCurrent._label2.setTextSize((float) (22));
mostCurrent._label2.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
// label2 is placed 70 dip left of the right edge: at a width of 1080 px and density 2.0, its left
// is 1080 - 140 = 940.
mostCurrent._label2.setLeft((int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (70))));
if (_c.getRowCount()>0) { 
_currentcue = _c.getRowCount();
mostCurrent._label2.setText((Object)(_currentcue));
 }else {
_currentcue = (int) (0);
mostCurrent._label2.setText((Object)(_currentcue));
 };
_c.Close();
// The cursor is closed before the message check.
_setmessagecount();
return "";
}
}
