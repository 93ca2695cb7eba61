/*
 * Lists tomorrow's trips as rows in a scrolling list and opens a trip's details when a row is
 * tapped. On the first launch the Android lifecycle methods create a process-wide processBA. They
 * then wait until the root layout has a size, build activityBA, and raise events named globals,
 * activity_create and activity_resume, which match the underscore methods below. _activity_create
 * loads the pmlist layout, places _clv1's view inside _panel0 and fills it through _updatepmtrips.
 * That method reloads the saved trips from pmsavedtrips and adds one _createlistitem panel per
 * trip. A tap stores the row index in the static _selecteditem before tripdata2 is started.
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
 * Tomorrow's trips (layout pmlist), listed from pmsavedtrips.
 */
public class nextday extends Activity implements B4AActivity{
	/**
	 * The instance in front: set in onCreate and onResume, cleared in onPause. The static event
	 * methods below reach every view and module through it.
	 */
	public static nextday mostCurrent;
	/**
	 * Set once WaitForLayout has seen a nonzero width, and reset in every onCreate so that each
	 * new instance polls again.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create of the process has been raised. It decides whether
	 * onCreate builds processBA, and it is passed to activity_create as its first-time flag.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	/**
	 * Created only on the first onCreate and shared by every later instance. Menus, key handling
	 * and lifecycle hooks all go through it.
	 */
	public static BA processBA;
	BALayout layout;
	/**
	 * Per instance and null until afterFirstLayout has run; onResume relies on that null to tell
	 * whether creation has finished.
	 */
	BA activityBA;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * Weak link to an instance that paused without finishing, so that a later onCreate can finish
     * it and only one instance stays alive.
     */
    public static WeakReference<Activity> previousOne;
    ActivityWrapper _activity;
    /**
     * Filled by addMenuItem and turned into real entries in onCreateOptionsMenu; null means no
     * item was ever added.
     */
    ArrayList<B4AMenuItem> menuItems;
public com.selvelin.mdt.trips.customlistview _clv1 = null;
public anywheresoftware.b4a.objects.PanelWrapper _panel0 = null;
public anywheresoftware.b4a.objects.PanelWrapper _panel3 = null;
/** The row that opened tripdata2. */
public static int _selecteditem = 0;
public com.selvelin.mdt.trips.main _main = null;
public com.selvelin.mdt.trips.pmsavedtrips _pmsavedtrips = null;
public com.selvelin.mdt.trips.tripdata2 _tripdata2 = null;

    /**
     * On the first launch, builds processBA and sets the device scale; on later launches, first
     * finishes a lingering paused instance. It then shows an empty BALayout and hands
     * WaitForLayout to startFromActivity, and posts it after 5 ms only when that call returns
     * true.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFirst) {
            processBA = new BA(this.getApplicationContext(), null, null, "com.selvelin.mdt.trips", "com.selvelin.mdt.trips.nextday");
            processBA.loadHtSubs(this.getClass());
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        }
        else if (previousOne != null) {
            Activity p = previousOne.get();
            // The p != this check keeps a stale link to this very object from finishing the
            // instance being created.
            if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (nextday).");
                p.finish();
            }
        }
        processBA.runHook("oncreate", this, null);
        mostCurrent = this;
        // Cleared here and published again in afterFirstLayout, so no activityBA of an old
        // instance is visible in between.
        processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        // Reset so that WaitForLayout, which returns at once while this is true, does its work for
        // the new instance.
        afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        if (ServiceHelper.StarterHelper.startFromActivity(processBA, wl, false))
            BA.handler.postDelayed(wl, 5);
    }

    // Polls until the layout has a size, then finishes the activity creation.
    static class WaitForLayout implements Runnable {
        public void run() {
            // A runnable still queued for an earlier pass ends here once creation has finished.
            if (afterFirstLayout)
                return;
            // After onPause mostCurrent is null, so polling stops and is not rescheduled.
            if (mostCurrent == null)
                return;
            // A width of 0 means the view has not been measured yet, so the check repeats every 5
            // ms until it has.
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

    /**
     * Second half of creation, run only for the current instance. It builds activityBA and the
     * activity wrapper, initializes the process globals and then this instance's globals, and
     * raises activity_create with isFirst. It then raises the first activity_resume and refreshes
     * the menu.
     */
    private void afterFirstLayout() {
        if (this != mostCurrent)
            return;
        activityBA = new BA(this, layout, processBA, "com.selvelin.mdt.trips", "com.selvelin.mdt.trips.nextday");
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        // Only in shell mode: SHELL is raised once per process, and CREATE is raised with this
        // instance's objects before _activity is rebound.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "com.selvelin.mdt.trips.nextday", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals come first so that activity_create sees both sets initialized.
        initializeProcessGlobals();
        initializeGlobals();

        BA.LogInfo("** Activity (nextday) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        // Cleared after the first create, so later instances pass false to activity_create and
        // skip the processBA setup in onCreate.
        isFirst = false;
        // If activity_create led to onPause, mostCurrent no longer points here and the resume
        // steps are skipped.
        if (this != mostCurrent)
            return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (nextday) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // On API 11 and up, invalidateOptionsMenu is called through reflection so that the menu is
        // rebuilt from the items added during activity_create. A failure is only printed.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }

/**
 * Items are only collected here; they reach the menu when onCreateOptionsMenu runs.
 */
@Override
public void addMenuItem(B4AMenuItem item) {
	if (menuItems == null)
		menuItems = new ArrayList<B4AMenuItem>();
	menuItems.add(item);
}
/**
 * Enables the action bar home button when activity_actionbarhomeclick exists and lets an
 * oncreateoptionsmenu hook take over. Otherwise it adds each collected item with its icon, bar
 * placement and click listener. It returns false when nothing was collected, so Android shows no
 * menu.
 */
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
		// The event name is lowercased with BA.cul; for example, an item with event Mnu_Refresh
		// raises mnu_refresh_click.
		mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
	}
    return true;
}   
 /**
  * Only the home button is handled here; every other item has its own click listener.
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
 * The hook's result is ignored, and true is returned so the menu is always displayed.
 */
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
       // activity_windowfocuschanged is raised only when a sub of that name exists.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * Raises eventName plus _click, with the item's title as the sender.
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
	 * Returns the class that _activity_create passes to _clv1._initialize.
	 */
	public static Class<?> getObject() {
		return nextday.class;
	}
    /**
     * Cached results of subExists for activity_keypress and activity_keyup; each stays null until
     * the first key event asks.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	/**
	 * A hook may consume the key first. When an activity_keypress sub exists, Back on API 18 and
	 * up is reported as consumed at once and handled in a later handler turn. Other keys are
	 * handled immediately and reach the default handling only when runDirectly returns false.
	 */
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
	/**
	 * runDirectly treats a null or true event result as consumed. On a false result, Back finishes
	 * the activity and returns true, while other keys return false so the default handling runs.
	 */
	private class HandleKeyDelayed implements Runnable {
		int keyCode;
		public void run() {
			runDirectly(keyCode);
		}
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
    /**
     * Follows the onKeyDown pattern for activity_keyup, without the Back special case; a null
     * result also counts as consumed.
     */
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
		// The new intent replaces the stored one, so later getIntent calls see it.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // _activity is null until afterFirstLayout has run, so a pause before that point skips
        // every step below.
        if (_activity == null)
            return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        BA.LogInfo("** Activity (nextday) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        // mostCurrent is cleared so that a pending ResumeMessage or WaitForLayout for this
        // instance does nothing.
        mostCurrent = null;
        // A link is kept only when not finishing, for example on rotation; the next onCreate then
        // finishes this instance.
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
        // mostCurrent is set before the posted ResumeMessage runs. On the first resume activityBA
        // is still null, and activity_resume comes from afterFirstLayout instead.
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //null until afterFirstLayout has run
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Runs one handler turn later and is dropped when another instance has become current, or when
     * this one paused in between.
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
            BA.LogInfo("** Activity (nextday) Resume **");
		    processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
     @Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
         // processBA gets the full result first; the hook receives only the two codes, not the
         // data intent.
         processBA.onActivityResult(requestCode, resultCode, data);
         processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
    }
    /**
     * Raised after the process globals; _globals below creates this instance's fresh wrapper
     * objects.
     */
    private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,
        String[] permissions, int[] grantResults) {
        Object[] o;
        // Only the first permission is reported, and it counts as granted when its result is 0,
        // Android's PERMISSION_GRANTED. An empty array reports an empty name and false.
        if (permissions.length > 0)
            o = new Object[] {permissions[0], grantResults[0] == 0};
        else
            o = new Object[] {"", false};
        processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        
    }

public static void initializeProcessGlobals() {
             try {
                // main is looked up by package name at run time; any failure becomes a
                // RuntimeException, which stops creation.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public static String  _activity_create(boolean _firsttime) throws Exception{
// This runs after _globals, so _clv1, _panel0 and _panel3 are new objects for this instance.
mostCurrent._activity.LoadLayout("pmlist",mostCurrent.activityBA);
mostCurrent._activity.setTitle((Object)("Next Day Trips "+mostCurrent._main._tommorrowsdate));
mostCurrent._clv1._initialize(mostCurrent.activityBA,nextday.getObject(),"Clv1");
// The list view fills _panel0 from its top-left corner at the panel's current size.
mostCurrent._panel0.AddView((android.view.View)(mostCurrent._clv1._asview().getObject()),(int) (0),(int) (0),mostCurrent._panel0.getWidth(),mostCurrent._panel0.getHeight());
mostCurrent._panel3.setColor(anywheresoftware.b4a.keywords.Common.Colors.DarkGray);
// The trips stored so far show at once; pmreader's reply lists them again.
_updatepmtrips();
return "";
}
/**
 * Pause and resume do nothing; the list changes only through activity_create and _updatepmtrips.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
/**
 * A click on a row opens that trip's details.
 */
public static String  _clv1_itemclick(int _index,Object _value) throws Exception{
// _selecteditem is set before StartActivity, so the index is in place when tripdata2 starts. The
// row's value, "Trip #" plus its index, is not used.
_selecteditem = _index;
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._tripdata2.getObject()));
return "";
}
/**
 * One row: time and Pick or Drop on the left, name and address beside them.
 */
public static anywheresoftware.b4a.objects.PanelWrapper  _createlistitem(String _time,String _pd,String _name,String _location,int _width) throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _p = null;
anywheresoftware.b4a.objects.LabelWrapper _timelabel = null;
anywheresoftware.b4a.objects.LabelWrapper _pdlabel = null;
anywheresoftware.b4a.objects.LabelWrapper _lblname = null;
anywheresoftware.b4a.objects.LabelWrapper _lbladdress = null;
_p = new anywheresoftware.b4a.objects.PanelWrapper();
_p.Initialize(mostCurrent.activityBA,"");
_p.setColor(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (235),(int) (235),(int) (235)));
_timelabel = new anywheresoftware.b4a.objects.LabelWrapper();
_timelabel.Initialize(mostCurrent.activityBA,"");
_timelabel.setText((Object)(_time));
_timelabel.setTextSize((float) (16));
_timelabel.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
_timelabel.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
_pdlabel = new anywheresoftware.b4a.objects.LabelWrapper();
_pdlabel.Initialize(mostCurrent.activityBA,"");
// P becomes Pick, then D becomes Drop: P gives Pick, D gives Drop, PD gives PickDrop. Pick
// contains no D, so the second replace leaves it alone.
_pdlabel.setText((Object)(_pd.replace("P","Pick").replace("D","Drop")));
_pdlabel.setTextSize((float) (14));
_pdlabel.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.DarkGray);
_lblname = new anywheresoftware.b4a.objects.LabelWrapper();
_lblname.Initialize(mostCurrent.activityBA,"");
_lblname.setText((Object)(_name));
_lblname.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
_lblname.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
_lbladdress = new anywheresoftware.b4a.objects.LabelWrapper();
_lbladdress.Initialize(mostCurrent.activityBA,"");
_lbladdress.setText((Object)(_location));
_lbladdress.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
// The layout is in dip. Time and P/D sit in an 80-wide column at x 8, with rows at y 4 and 38.
// Name and address start at x 100 and are _width minus 104 dip wide. Example: at density 2 with
// _width 720 px, the right-hand labels are 720 - 208 = 512 px wide.
_p.AddView((android.view.View)(_timelabel.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (8)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (4)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (80)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30)));
_p.AddView((android.view.View)(_pdlabel.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (8)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (38)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (80)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30)));
_p.AddView((android.view.View)(_lblname.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (100)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (4)),_width-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (104)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30)));
_p.AddView((android.view.View)(_lbladdress.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (100)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (38)),_width-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (104)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (36)));
return _p;
}
/**
 * Runs on every create, so each instance starts with new, unbound wrappers.
 */
public static String  _globals() throws Exception{
mostCurrent._clv1 = new com.selvelin.mdt.trips.customlistview();
mostCurrent._panel0 = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._panel3 = new anywheresoftware.b4a.objects.PanelWrapper();
return "";
}
public static String  _process_globals() throws Exception{
// Reset to 0 whenever the process globals are initialized.
_selecteditem = (int) (0);
return "";
}
/**
 * Called by pmreader when tomorrow's trips have been stored: lists them again, in time order.
 */
public static String  _updatepmtrips() throws Exception{
anywheresoftware.b4a.objects.collections.List _trips = null;
com.selvelin.mdt.trips.pmsavedtrips._pmxtrip _t = null;
// The view is cleared and the trips are reloaded from storage on every call, so repeated calls
// never duplicate rows.
mostCurrent._clv1._clear();
mostCurrent._pmsavedtrips._loadpmtrips(mostCurrent.activityBA);
_trips = mostCurrent._pmsavedtrips._gettrips(mostCurrent.activityBA);
// Rows keep the order _gettrips returns, and an empty list leaves the view empty.
for (int _i = 0; _i <= _trips.getSize()-1; _i++) {
_t = (com.selvelin.mdt.trips.pmsavedtrips._pmxtrip)(_trips.Get(_i));
// Each row is 80 dip high, sized to the list view's current width, and carries "Trip #" plus i as
// its value. The address is joined with bare commas: location L, city C and zip Z give "L,C,Z".
mostCurrent._clv1._add(_createlistitem(_t.arrivaltime,_t.PD,_t.Name,_t.arrivallocation+","+_t.City+","+_t.ZIPCODE,mostCurrent._clv1._asview().getWidth()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (80)),(Object)("Trip #"+BA.NumberToString(_i)));
}
return "";
}
}
