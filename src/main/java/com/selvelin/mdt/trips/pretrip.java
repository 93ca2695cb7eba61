/*
 * Collects a vehicle inspection and stores the answers in static _d_ fields that outlive the
 * screen. The lifecycle code works like the other B4A screens: processBA is built on the first
 * creation, views are set up only after the layout has a size, and lifecycle, menu and key
 * callbacks become named events. activity_create chooses the title from _d_posttype and fills in
 * date, vehicle and driver from statemanager settings. Submit checks two inputs, copies every text
 * box and check box into the _d_ fields, works out total miles, starts pretripwriter and closes
 * the screen.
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
 * Pre/post trip vehicle inspection. main sets _d_posttype ("PRE" or "POST") before it starts this
 * activity; pretripwriter posts the _d_ fields.
 */
public class pretrip extends Activity implements B4AActivity{
	/**
	 * Set on creation and resume and cleared on pause; the static handlers below read every view
	 * through it.
	 */
	public static pretrip mostCurrent;
	static boolean afterFirstLayout;
	/**
	 * Decides whether processBA is built; it turns false after the first activity_create in the
	 * process.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	public static BA processBA;
	BALayout layout;
	BA activityBA;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * A weak reference to an instance that paused without finishing, which the next onCreate
     * finishes.
     */
    public static WeakReference<Activity> previousOne;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
/**
 * Every _d_ value is text. Each is empty until submit fills it, and _process_globals resets it to
 * empty.
 */
public static String _d_tripdate = "";
public static String _d_vehicle = "";
public static String _d_driver = "";
public static String _d_drivername = "";
public static String _d_inspectstickerexpires = "";
public static String _d_oilchangeduedate = "";
/**
 * Only the exact text PRE selects the pre-trip title and start mileage. Any other value, including
 * the empty default, is treated as post-trip.
 */
public static String _d_posttype = "";
public static String _d_threereflectorsorflares = "";
public static String _d_microphoneandpasystems = "";
public static String _d_dvdplayer = "";
public static String _d_headlights = "";
public static String _d_breaklights = "";
public static String _d_turnsignalsfront = "";
public static String _d_turnsignalsrear = "";
public static String _d_tires = "";
public static String _d_treaddepth = "";
public static String _d_windshield = "";
public static String _d_wipersandfluidlevel = "";
public static String _d_oillevel = "";
public static String _d_firstaidkit = "";
public static String _d_heatandac = "";
public static String _d_driveridbadge = "";
public static String _d_wheelchairliftchecked = "";
public static String _d_correctrestraintcount = "";
public static String _d_correctseatbeltcount = "";
public static String _d_stepstool = "";
public static String _d_seatbeltcutter = "";
public static String _d_accidentpackage = "";
public static String _d_cameraexpirationdate = "";
public static String _d_fefull = "";
public static String _d_feempty = "";
/**
 * Filled from the _cbchockblocks box in submit.
 */
public static String _d_chockblooks = "";
public static String _d_nexttellonandtested = "";
public static String _d_horn = "";
public static String _d_remarks = "";
/**
 * Filled from _cbsafe, like the other item flags.
 */
public static String _d_safe = "";
public static String _d_driverslicense = "";
/**
 * Both mileages are copied whatever the type; only the one for the current type has to be
 * non-empty.
 */
public static String _d_startmileage = "";
public static String _d_endmileage = "";
/**
 * Stays empty unless both mileages were given at submit time.
 */
public static String _d_totalmiles = "";
/**
 * Text and check box wrappers are null until _globals creates them, and LoadLayout in
 * activity_create binds them to the pretrip layout.
 */
public anywheresoftware.b4a.objects.EditTextWrapper _txttripdate = null;
public anywheresoftware.b4a.objects.EditTextWrapper _txtvehicle = null;
public anywheresoftware.b4a.objects.EditTextWrapper _txtdriver = null;
public anywheresoftware.b4a.objects.EditTextWrapper _txtdrivername = null;
public anywheresoftware.b4a.objects.EditTextWrapper _txtinspectstickerexpires = null;
public anywheresoftware.b4a.objects.EditTextWrapper _txtoilchangeduedate = null;
public anywheresoftware.b4a.objects.EditTextWrapper _txtcameraexpirationdate = null;
public anywheresoftware.b4a.objects.EditTextWrapper _txtremarks = null;
public anywheresoftware.b4a.objects.EditTextWrapper _txtstartmileage = null;
public anywheresoftware.b4a.objects.EditTextWrapper _txtendmileage = null;
/**
 * Each box feeds exactly one _d_ item field in submit.
 */
public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _cbreflectors = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _cbmicrophone = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _cbdvdplayer = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _cbheadlights = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _cbbreaklights = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _cbturnfront = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _cbturnrear = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _cbtires = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _cbtreaddepth = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _cbwindshield = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _cbwipers = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _cboillevel = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _cbfirstaidkit = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _cbheatandac = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _cbdriveridbadge = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _cbwheelchairlift = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _cbrestraints = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _cbseatbelts = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _cbstepstool = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _cbseatbeltcutter = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _cbaccidentpackage = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _cbfefull = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _cbfeempty = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _cbchockblocks = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _cbnexttell = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _cbhorn = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _cbdriverslicense = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _cbsafe = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnsubmit = null;
/**
 * Used to read the current vehicle and driver settings and to start the writer service.
 */
public com.selvelin.mdt.trips.statemanager _statemanager = null;
public com.selvelin.mdt.trips.pretripwriter _pretripwriter = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFirst) {
            processBA = new BA(this.getApplicationContext(), null, null, "com.selvelin.mdt.trips", "com.selvelin.mdt.trips.pretrip");
            processBA.loadHtSubs(this.getClass());
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        }
        else if (previousOne != null) {
            Activity p = previousOne.get();
            if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (pretrip).");
                p.finish();
            }
        }
        processBA.runHook("oncreate", this, null);
        mostCurrent = this;
        // No activity BA is published until afterFirstLayout builds one for this instance.
        processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The layout poll starts after 5 ms only when the starter helper returns true.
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
            // Zero width means the layout has not been measured; the runnable posts itself again
            // every 5 ms.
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
        // A newer instance may have replaced this one while it waited; only mostCurrent goes on.
        if (this != mostCurrent)
            return;
        activityBA = new BA(this, layout, processBA, "com.selvelin.mdt.trips", "com.selvelin.mdt.trips.pretrip");
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "com.selvelin.mdt.trips.pretrip", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Globals must exist before activity_create, because it loads the layout into the wrappers
        // _globals creates.
        initializeProcessGlobals();
        initializeGlobals();

        BA.LogInfo("** Activity (pretrip) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        isFirst = false;
        // Resume is skipped if activity_create started another screen or finished this one.
        if (this != mostCurrent)
            return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (pretrip) Resume **");
        processBA.raiseEvent(null, "activity_resume");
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
    // A true result from the hook means it built the menu, so the B4A items are skipped.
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
		// Lowercased to match the sub index; a click raises name_click with the title as sender.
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
		return pretrip.class;
	}
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// From API 18 Back is deferred to a posted runnable and consumed at once; its result
			// then decides about finishing.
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
			// Null or true counts as handled; false for Back finishes the inspection without
			// submitting.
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
        // Pausing before afterFirstLayout ran raises no pause event, since create was never
        // raised.
        if (_activity == null)
            return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        BA.LogInfo("** Activity (pretrip) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        mostCurrent = null;
        // A screen that is closing is not remembered, so the next creation does not try to finish
        // it.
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
			// Stale resumes, for an instance that is no longer current or was collected, are
			// ignored.
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (pretrip) Resume **");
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
        // Reports only the first permission; grant result 0 means granted, and an empty request
        // reports an empty name and false.
        if (permissions.length > 0)
            o = new Object[] {permissions[0], grantResults[0] == 0};
        else
            o = new Object[] {"", false};
        processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        
    }

public static void initializeProcessGlobals() {
             try {
                // Looks up main by package name; any reflection failure stops creation with a
                // RuntimeException.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("pretrip",mostCurrent.activityBA);
// E.g. PRE gives "Pre Trip Inspection", while POST or an empty value gives "Post Trip Inspection".
if ((_d_posttype).equals("PRE")) { 
mostCurrent._activity.setTitle((Object)("Pre Trip Inspection"));
 }else {
mostCurrent._activity.setTitle((Object)("Post Trip Inspection"));
 };
// The format is set before today's date is formatted, so the date field shows
// month/day/four-digit-year text.
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("MM/dd/yyyy");
mostCurrent._txttripdate.setText((Object)(anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow())));
// Vehicle and driver ID come from the CurrentVehicle and CurrentDriverID settings; the fields
// remain editable, and submit stores whatever text they hold.
mostCurrent._txtvehicle.setText((Object)(mostCurrent._statemanager._getsetting(mostCurrent.activityBA,"CurrentVehicle")));
mostCurrent._txtdriver.setText((Object)(mostCurrent._statemanager._getsetting(mostCurrent.activityBA,"CurrentDriverID")));
return "";
}
/**
 * The driver's name and the mileage of this inspection (start for PRE, end for POST) are required.
 * Each item is "true" when ticked (passed); total miles is end minus start when both are given.
 */
public static String  _btnsubmit_click() throws Exception{
String _mileage = "";
// The required mileage follows the type: start mileage for PRE, end mileage for any other value.
if ((_d_posttype).equals("PRE")) { 
_mileage = mostCurrent._txtstartmileage.getText().trim();
 }else {
_mileage = mostCurrent._txtendmileage.getText().trim();
 };
// Both checks use trimmed text, so input of only spaces counts as empty; on failure no _d_ field
// changes and the screen stays open.
if (mostCurrent._txtdrivername.getText().trim().length()==0 || _mileage.length()==0) { 
anywheresoftware.b4a.keywords.Common.Msgbox("Please enter the driver name and the mileage","Vehicle Inspection",mostCurrent.activityBA);
return "";
 };
// From here on every _d_ field except _d_posttype is overwritten, text fields trimmed.
_d_tripdate = mostCurrent._txttripdate.getText().trim();
_d_vehicle = mostCurrent._txtvehicle.getText().trim();
_d_driver = mostCurrent._txtdriver.getText().trim();
_d_drivername = mostCurrent._txtdrivername.getText().trim();
_d_inspectstickerexpires = mostCurrent._txtinspectstickerexpires.getText().trim();
_d_oilchangeduedate = mostCurrent._txtoilchangeduedate.getText().trim();
_d_cameraexpirationdate = mostCurrent._txtcameraexpirationdate.getText().trim();
_d_remarks = mostCurrent._txtremarks.getText().trim();
_d_startmileage = mostCurrent._txtstartmileage.getText().trim();
_d_endmileage = mostCurrent._txtendmileage.getText().trim();
// An unticked box stores false, so after submit each item field holds only true or false text.
_d_threereflectorsorflares = BA.ObjectToString(mostCurrent._cbreflectors.getChecked());
_d_microphoneandpasystems = BA.ObjectToString(mostCurrent._cbmicrophone.getChecked());
_d_dvdplayer = BA.ObjectToString(mostCurrent._cbdvdplayer.getChecked());
_d_headlights = BA.ObjectToString(mostCurrent._cbheadlights.getChecked());
_d_breaklights = BA.ObjectToString(mostCurrent._cbbreaklights.getChecked());
_d_turnsignalsfront = BA.ObjectToString(mostCurrent._cbturnfront.getChecked());
_d_turnsignalsrear = BA.ObjectToString(mostCurrent._cbturnrear.getChecked());
_d_tires = BA.ObjectToString(mostCurrent._cbtires.getChecked());
_d_treaddepth = BA.ObjectToString(mostCurrent._cbtreaddepth.getChecked());
_d_windshield = BA.ObjectToString(mostCurrent._cbwindshield.getChecked());
_d_wipersandfluidlevel = BA.ObjectToString(mostCurrent._cbwipers.getChecked());
_d_oillevel = BA.ObjectToString(mostCurrent._cboillevel.getChecked());
_d_firstaidkit = BA.ObjectToString(mostCurrent._cbfirstaidkit.getChecked());
_d_heatandac = BA.ObjectToString(mostCurrent._cbheatandac.getChecked());
_d_driveridbadge = BA.ObjectToString(mostCurrent._cbdriveridbadge.getChecked());
_d_wheelchairliftchecked = BA.ObjectToString(mostCurrent._cbwheelchairlift.getChecked());
_d_correctrestraintcount = BA.ObjectToString(mostCurrent._cbrestraints.getChecked());
_d_correctseatbeltcount = BA.ObjectToString(mostCurrent._cbseatbelts.getChecked());
_d_stepstool = BA.ObjectToString(mostCurrent._cbstepstool.getChecked());
_d_seatbeltcutter = BA.ObjectToString(mostCurrent._cbseatbeltcutter.getChecked());
_d_accidentpackage = BA.ObjectToString(mostCurrent._cbaccidentpackage.getChecked());
_d_fefull = BA.ObjectToString(mostCurrent._cbfefull.getChecked());
_d_feempty = BA.ObjectToString(mostCurrent._cbfeempty.getChecked());
_d_chockblooks = BA.ObjectToString(mostCurrent._cbchockblocks.getChecked());
_d_nexttellonandtested = BA.ObjectToString(mostCurrent._cbnexttell.getChecked());
_d_horn = BA.ObjectToString(mostCurrent._cbhorn.getChecked());
_d_driverslicense = BA.ObjectToString(mostCurrent._cbdriverslicense.getChecked());
_d_safe = BA.ObjectToString(mostCurrent._cbsafe.getChecked());
// Reset first so a total from an earlier submit does not survive when a mileage is missing.
_d_totalmiles = "";
if (_d_startmileage.length()>0 && _d_endmileage.length()>0) { 
_d_totalmiles = BA.NumberToString(Double.parseDouble(_d_endmileage)-Double.parseDouble(_d_startmileage));
 };
// The writer is started only after every field is set, so it sees the whole inspection; the screen
// then finishes, so Back does not return to the form.
anywheresoftware.b4a.keywords.Common.StartService(mostCurrent.activityBA,(Object)(mostCurrent._pretripwriter.getObject()));
mostCurrent._activity.Finish();
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
/**
 * Runs on every creation, so each instance starts with fresh, unbound wrappers that LoadLayout
 * then attaches to the layout's views.
 */
public static String  _globals() throws Exception{
mostCurrent._txttripdate = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._txtvehicle = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._txtdriver = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._txtdrivername = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._txtinspectstickerexpires = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._txtoilchangeduedate = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._txtcameraexpirationdate = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._txtremarks = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._txtstartmileage = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._txtendmileage = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._cbreflectors = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._cbmicrophone = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._cbdvdplayer = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._cbheadlights = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._cbbreaklights = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._cbturnfront = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._cbturnrear = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._cbtires = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._cbtreaddepth = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._cbwindshield = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._cbwipers = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._cboillevel = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._cbfirstaidkit = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._cbheatandac = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._cbdriveridbadge = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._cbwheelchairlift = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._cbrestraints = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._cbseatbelts = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._cbstepstool = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._cbseatbeltcutter = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._cbaccidentpackage = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._cbfefull = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._cbfeempty = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._cbchockblocks = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._cbnexttell = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._cbhorn = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._cbdriverslicense = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._cbsafe = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._btnsubmit = new anywheresoftware.b4a.objects.ButtonWrapper();
return "";
}
/**
 * Resets every _d_ field to empty text, _d_posttype included, so after this runs the screen treats
 * the type as post-trip until it is set again.
 */
public static String  _process_globals() throws Exception{
_d_tripdate = "";
_d_vehicle = "";
_d_driver = "";
_d_drivername = "";
_d_inspectstickerexpires = "";
_d_oilchangeduedate = "";
_d_posttype = "";
_d_threereflectorsorflares = "";
_d_microphoneandpasystems = "";
_d_dvdplayer = "";
_d_headlights = "";
_d_breaklights = "";
_d_turnsignalsfront = "";
_d_turnsignalsrear = "";
_d_tires = "";
_d_treaddepth = "";
_d_windshield = "";
_d_wipersandfluidlevel = "";
_d_oillevel = "";
_d_firstaidkit = "";
_d_heatandac = "";
_d_driveridbadge = "";
_d_wheelchairliftchecked = "";
_d_correctrestraintcount = "";
_d_correctseatbeltcount = "";
_d_stepstool = "";
_d_seatbeltcutter = "";
_d_accidentpackage = "";
_d_cameraexpirationdate = "";
_d_fefull = "";
_d_feempty = "";
_d_chockblooks = "";
_d_nexttellonandtested = "";
_d_horn = "";
_d_remarks = "";
_d_safe = "";
_d_driverslicense = "";
_d_startmileage = "";
_d_endmileage = "";
_d_totalmiles = "";
return "";
}
}
