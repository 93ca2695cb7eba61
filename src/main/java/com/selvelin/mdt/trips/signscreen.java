/*
 * Shows a signature screen for the selected trip stop and, once a signature type is confirmed,
 * records that stop as performed. The Activity lifecycle methods drive a BA runtime: onCreate sets
 * up the layout, WaitForLayout polls until the layout has a size, and afterFirstLayout builds the
 * activity BA, runs the globals, then raises activity_create and activity_resume, which reach the
 * underscore-prefixed handlers. Those handlers share static state (mostCurrent, the signature
 * string, flags and trip fields) with the signaturecapture module. Three check boxes exclude one
 * another and refill the spinner. _btnperform_click validates the choice and calls _docontinue,
 * which builds a key=value record, deletes the trip row, posts the record and closes the screen.
 */
package com.selvelin.mdt.trips;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.KeyCodes;
import anywheresoftware.b4a.objects.ActivityWrapper;

import java.lang.ref.WeakReference;

public class signscreen extends Activity implements B4AActivity{
	/**
	 * The instance in the foreground. onCreate and onResume set it and onPause clears it. Every
	 * static handler below reaches views and fields through it, so they depend on a live instance.
	 */
	public static signscreen mostCurrent;
	/**
	 * Becomes true once WaitForLayout sees a nonzero layout width. Each onCreate resets it to
	 * false, so every new instance waits for its own first layout.
	 */
	static boolean afterFirstLayout;
	/**
	 * Stays true until the first activity_create has been raised. While it is true, onCreate
	 * builds the process-wide BA instead of finishing an older instance.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * Holds a paused instance that was not finishing. The next onCreate finishes it, so a stale
     * copy of this screen does not stay in the back stack.
     */
    public static WeakReference<Activity> previousOne;
    public static Class<?> getObject() {
		return signscreen.class;
	}
    /**
     * Cached per instance. null means activity_keypress has not been looked up yet, so subExists
     * runs at most once per instance.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        if (isFirst) {
			// processBA is static and is created only on the first launch in the process. Later
			// instances reuse it, together with the handler table loaded from this class.
			processBA = new BA(this.getApplicationContext(), null, null, "com.selvelin.mdt.trips", "com.selvelin.mdt.trips.signscreen");
			
        	processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
            
        }
        else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (signscreen).");
				p.finish();
			}
		}
        processBA.runHook("oncreate", this, null);
		mostCurrent = this;
        // Clears the shared weak reference so that nothing reaches an older instance's activity BA
        // before afterFirstLayout stores the new one.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // When startFromActivity returns true, the layout wait starts here after 5 ms. Otherwise
        // the starter helper holds on to wl.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls the handler every 5 ms until the layout has a nonzero width. It then pins the measured
	 * height and width into the layout params and runs the real creation once.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			// Stops any poll still queued after creation has already run or after the activity has
			// paused.
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
            
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Fixing the params to the measured size keeps later layout passes from resizing the
			// root while views are being loaded.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Finishes creation once a size is known. It builds the activity BA and wrapper, runs process
	 * globals and then instance globals, and raises activity_create with the isFirst flag followed
	 * by activity_resume. The handlers rely on this order, because _activity_create loads views
	 * into the wrappers that _globals creates.
	 */
	private void afterFirstLayout() {
        // A newer instance may have become mostCurrent while the poll was pending. The stale one
        // then does nothing.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "com.selvelin.mdt.trips", "com.selvelin.mdt.trips.signscreen");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // Resets view id numbering so that the views loaded into this instance are numbered from
        // zero again.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // In shell mode, the SHELL event (first launch only) and CREATE hand this activity's
        // objects to the shell before the wrapper is reinitialised.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "com.selvelin.mdt.trips.signscreen", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (signscreen) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create may have started another activity and so replaced mostCurrent. In that
		// case, resume is not raised for this instance.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (signscreen) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				// Called through reflection so that the call is only attempted on API 11 and
				// above, where invalidateOptionsMenu exists. Any failure is only logged.
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
    }

	@Override
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new java.util.ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            if (processBA.subExists("activity_actionbarhomeclick")) {
                // Enables the action bar home button only when a handler for its click exists.
                // Reflection keeps this working on older API levels, and any error is only
                // printed.
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
        // A hook that returns true takes over the menu completely, so the collected items are not
        // added.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		// Returning false with no items tells Android that there is no menu to show.
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
								// Passes 1, MenuItem.SHOW_AS_ACTION_IF_ROOM, so that items marked
								// addToBar go into the action bar when there is space.
								android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
			// Event names are lower-cased with the runtime's culture, so a click on an item named
			// "Save" raises "save_click".
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
		return true;
	}   
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // Only the home button is mapped to an event. Any other id goes back to the default handling.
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
 protected void onStart() {
    super.onStart();
    processBA.runHook("onstart", this, null);
}
 protected void onStop() {
    super.onStop();
    processBA.runHook("onstop", this, null);
}
@Override
 public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       // The event is raised only when a handler exists, so focus changes cost nothing without
       // one.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
}
	/**
	 * Raises the item's event name plus "_click", passing the item title as the sender. It always
	 * reports the click as consumed.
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
	@Override 
	 public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		// A hook that returns true consumes the key before any handler is asked.
		if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
			return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// On API 18 and above, Back is handled on a later handler turn and consumed at once,
			// so the system does not close the activity before the handler decides.
			if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK &&
					android.os.Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.keyCode = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
				// Other keys, and Back on older APIs, are handled at once. A false result falls
				// through to the default key handling.
				boolean res = new HandleKeyDelayed().runDirectly(keyCode);
				if (res)
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Asks activity_keypress whether to consume a key. Used both directly and as a posted
	 * Runnable, for which keyCode has to be set before posting.
	 */
	private class HandleKeyDelayed implements Runnable {
		int keyCode;
		public void run() {
			runDirectly(keyCode);
		}
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			// A null or true result consumes the key. A false result for Back finishes the
			// activity here, because the posted path has already told Android that the key was
			// handled.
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
    @Override
	public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
    	if (processBA.runHook("onkeyup", this, new java.lang.Object[] {keyCode, event}))
    		return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			// Same rule as activity_keypress: a null or true result consumes the key. The lookup
			// is cached in onKeyUpSubExist.
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		// Replaces the stored intent so that later getIntent calls see the newest one.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // _activity is still null if the activity pauses before the first layout finished, and
        // then there is nothing to report.
        if (_activity == null)
            return;
		// Dismisses any open message box so that it does not outlive the paused window.
		anywheresoftware.b4a.Msgbox.dismiss(true);
        BA.LogInfo("** Activity (signscreen) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        // Clearing mostCurrent makes pending WaitForLayout and ResumeMessage runs return without
        // acting.
        mostCurrent = null;
        // Only an instance that is not finishing is remembered, so that the next onCreate can
        // finish it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// Drops the reference so that a destroyed instance is not finished again.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	// Resume is raised on a later handler turn through ResumeMessage. By then the instance
        	// may have paused again, and the message checks for that.
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Holds the activity weakly and raises activity_resume only if that activity is still
     * mostCurrent when the message runs.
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
            BA.LogInfo("** Activity (signscreen) Resume **");
		    processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	      android.content.Intent data) {
		// The runtime's own result handling runs before the hook. The hook receives only the two
		// codes, not the data intent.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	private static void initializeGlobals() {
		// Raises the "globals" event, which runs _globals to recreate this instance's view
		// wrappers and reset its trip fields.
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    @Override
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        Object[] o;
        // only the first permission of the request is reported
        if (permissions.length > 0)
            o = new Object[] {permissions[0], grantResults[0] == 0};
        else
            o = new Object[] {"", false};
        // Grant is true when the code equals 0, which is PackageManager.PERMISSION_GRANTED. The
        // event is raised through the cross-thread entry of the runtime.
        processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
            
    }
    /**
     * Runs the process-level globals through the initializeProcessGlobals method of the package's
     * main class, looked up by reflection. Any reflective failure is rethrown unchecked, which
     * stops creation.
     */
    public static void initializeProcessGlobals() {
        try {
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.LabelWrapper _label1 = null;
public anywheresoftware.b4a.objects.PanelWrapper _panel1 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnperform = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btncancel = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnclear = null;
public anywheresoftware.b4a.objects.drawable.CanvasWrapper _canvas1 = null;
/**
 * Signature state handed to signaturecapture: the panel, the canvas, the pen colour and the pen
 * width.
 */
public com.selvelin.mdt.trips.signaturecapture._signaturedata _sd = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _checkbox1 = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _valid = null;
public anywheresoftware.b4a.objects.LabelWrapper _label2 = null;
public anywheresoftware.b4a.objects.LabelWrapper _label3 = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _chkpaper = null;
/**
 * Spinner whose items _populateuts switches between signer choices and reasons for being unable to
 * sign.
 */
public anywheresoftware.b4a.objects.SpinnerWrapper _uts = null;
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
public static anywheresoftware.b4a.agraham.byteconverter.ByteConverter _bt = null;
public static anywheresoftware.b4a.objects.StringUtils _su = null;
public static anywheresoftware.b4a.phone.Phone _phone = null;
public static String _stopid = "";
/**
 * Checked against 0 by the digital path. The paper and unable-to-sign paths set it to 11, and
 * Clear and Cancel reset it to 0.
 */
public static int _pixcount = 0;
public static boolean _validsignature = false;
/**
 * Base64 PNG of the drawn signature after a confirmed digital or unable-to-sign capture. It holds
 * "XXXX" on reset, on rejection and for paper signatures, and that value goes out as Img.
 */
public static String _signature = "";
/**
 * Set true together with _validsignature on each confirmed path and false on each rejected one. It
 * is never read in this class.
 */
public static boolean _skipcheck = false;
public static String _sigtype = "";
public static String _utsreason = "";
/**
 * Sent as the odometer value and stored as OdometerON by _docontinue, which also parses it as a
 * number.
 */
public static String _odometeron = "";
public static String _tripid = "";
public static String _rtype = "";
public static String _rdata = "";
public static String _tstamp = "";
public static String _lat = "";
public static String _lon = "";
public static String _speed = "";
public static String _did = "";
public static String _vid = "";
public static String _stoptype = "";
public static String _agency = "";
public static String _customerid = "";
/**
 * Loads the layout, sets up the signature pad and styles the spinner. It resets the signature, the
 * flags and the pixel count on every create, not only on the first one.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
anywheresoftware.b4a.objects.drawable.ColorDrawable _utsbackground = null;
mostCurrent._activity.LoadLayout("SignatureLayout",mostCurrent.activityBA);
// 0 fixes the screen orientation while signing. The confirmed paths pass -1 (unspecified) before
// leaving.
_phone.SetScreenOrientation(processBA,(int) (0));
// The canvas draws on panel1, so the strokes that signaturecapture records appear on that panel.
mostCurrent._canvas1.Initialize((android.view.ViewGroup)(mostCurrent._panel1.getObject()));
_signature = "XXXX";
_validsignature = anywheresoftware.b4a.keywords.Common.False;
_skipcheck = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._sd.Initialize();
mostCurrent._sd.Panel = mostCurrent._panel1;
mostCurrent._sd.Canvas = mostCurrent._canvas1;
mostCurrent._sd.SignatureColor = anywheresoftware.b4a.keywords.Common.Colors.Black;
// The pen width is 5 dip scaled to the screen, so on a density-2 screen it is 10 pixels.
mostCurrent._sd.SignatureWidth = (int) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)));
// Clears the pad through signaturecapture with the freshly set _sd, which has to be fully
// initialised first.
mostCurrent._signaturecapture._clear(mostCurrent.activityBA,mostCurrent._sd);
_pixcount = (int) (0);
_utsbackground = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
// White background with a corner radius of 5, so that the black text set next stays readable.
_utsbackground.Initialize(anywheresoftware.b4a.keywords.Common.Colors.White,(int) (5));
mostCurrent._uts.setBackground((android.graphics.drawable.Drawable)(_utsbackground.getObject()));
mostCurrent._uts.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
mostCurrent._label2.setText("Your Signature Indicates Consent for Transportation Services");
mostCurrent._label3.setText("Driver is responsible for obtaining a valid signature for all transportation services");
return "";
}
/**
 * Back and Home ask for confirmation. Any answer other than Yes returns true, which keeps the
 * screen open. Yes opens the perform screen and returns false. For Back, HandleKeyDelayed then
 * finishes this activity; Home falls through to the default handling.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
int _result = 0;
if (_keycode==KeyCodes.KEYCODE_BACK || _keycode==KeyCodes.KEYCODE_HOME) { 
_result = Common.Msgbox2("Are you sure you want to exit the signature screen","","Yes","Cancel","",(Bitmap)(Common.Null),mostCurrent.activityBA);
if (_result!=DialogResponse.POSITIVE) {
if (true) return Common.True;
 };
Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._perform.getObject()));
if (true) return Common.False;
 };
return false;
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
/**
 * Resets the count and all three check boxes, goes to the perform screen and closes this one
 * without recording anything.
 */
public static String  _btncancel_click() throws Exception{
_pixcount = (int) (0);
mostCurrent._chkpaper.setChecked(Common.False);
mostCurrent._valid.setChecked(Common.False);
mostCurrent._checkbox1.setChecked(Common.False);
Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._perform.getObject()));
mostCurrent._activity.Finish();
return "";
}
/**
 * Wipes the drawing and unchecks every signature type, so the user has to pick a type again.
 */
public static String  _btnclear_click() throws Exception{
_pixcount = (int) (0);
mostCurrent._signaturecapture._clear(mostCurrent.activityBA,mostCurrent._sd);
mostCurrent._chkpaper.setChecked(Common.False);
mostCurrent._valid.setChecked(Common.False);
mostCurrent._checkbox1.setChecked(Common.False);
return "";
}
/**
 * Records the chosen signature type, checks its preconditions and confirmation, and calls
 * _docontinue on success. Each failure shows a message, and most failures also reset _signature
 * and the flags.
 */
public static String  _btnperform_click() throws Exception{
byte[] _sigarray = null;
String _reason = "";
int _answer = 0;
int _res = 0;
// Cleared first, so that a rejected attempt does not leave an old type or reason for _docontinue.
_sigtype = "";
_utsreason = "";
// If more than one box were checked, the later assignment would win: Paper over UTS over Digital.
if (mostCurrent._valid.getChecked()==Common.True) { 
_sigtype = "Digital";
 };
if (mostCurrent._checkbox1.getChecked()==Common.True) { 
_sigtype = "UTS";
 };
if (mostCurrent._chkpaper.getChecked()==Common.True) { 
_sigtype = "Paper";
 };
if (mostCurrent._valid.getChecked()==Common.False && mostCurrent._chkpaper.getChecked()==Common.False && mostCurrent._checkbox1.getChecked()==Common.False) { 
Common.Msgbox("You must select the type of signature acquired","Alert",mostCurrent.activityBA);
_signature = "XXXX";
_validsignature = Common.False;
_skipcheck = Common.False;
 }else {
if (mostCurrent._valid.getChecked()==Common.True) { 
// The digital path refuses an empty pad, detected by a pixel count of 0.
if (_pixcount==0) { 
Common.Msgbox("Signature can not be empty","Invalid Signature",mostCurrent.activityBA);
_signature = "XXXX";
_validsignature = Common.False;
_skipcheck = Common.False;
if (true) return "";
 }else {
_utsreason = "";
_reason = mostCurrent._uts.getSelectedItem();
// "SIGNED BY" is the placeholder first item of the signer list, so leaving it selected is
// rejected.
if ((_reason).equals("SIGNED BY")) { 
Common.Msgbox("Please select a valid signature representative","Invalid Selection",mostCurrent.activityBA);
if (true) return "";
 }else {
_utsreason = _reason;
 };
_res = Common.Msgbox2("Yes indicates that you have collected a valid digital signature","Digital Signature Validation","Yes","Cancel","",(Bitmap)(Common.Null),mostCurrent.activityBA);
// switchObjectToInt gives 0 only when the answer equals POSITIVE (Yes). Cancel or anything else
// goes to default.
switch (BA.switchObjectToInt(_res,DialogResponse.POSITIVE)) {
case 0:
// Renders the pad as PNG with quality 90. The bytes are Base64-encoded into _signature, which
// _docontinue sends as Img.
_sigarray = mostCurrent._signaturecapture._getasbytearray(mostCurrent.activityBA,mostCurrent._sd,(int) (90),"PNG");
_signature = _su.EncodeBase64(_sigarray);
_validsignature = Common.True;
_skipcheck = Common.True;
// Releases the orientation lock before _docontinue closes the screen.
_phone.SetScreenOrientation(processBA,(int) (-1));
_docontinue();
 break;
default:
_signature = "XXXX";
_validsignature = Common.False;
_skipcheck = Common.False;
if (true) return "";
 break;
}
;
 };
 };
// The unable-to-sign path does not check the pixel count, because checking the box draws text on
// the pad and sets the count to 11.
if (mostCurrent._checkbox1.getChecked()==Common.True) { 
_utsreason = "";
_reason = mostCurrent._uts.getSelectedItem();
// "Select UTS Reason" is the placeholder first item of the reason list.
if ((_reason).equals("Select UTS Reason")) { 
Common.Msgbox("Please select a valid UTS reason","Invalid Selection",mostCurrent.activityBA);
if (true) return "";
 }else {
_utsreason = _reason;
 };
_answer = Common.Msgbox2("Yes indicates that the client was unable to physically or legally sign for transportation services","Unable to Sign Signature Validation","Yes","Cancel","",(Bitmap)(Common.Null),mostCurrent.activityBA);
switch (BA.switchObjectToInt(_answer,DialogResponse.POSITIVE)) {
case 0:
// The image sent here is the pad showing the "Unable To Sign" text drawn when the box was checked,
// plus any strokes added afterwards.
_sigarray = mostCurrent._signaturecapture._getasbytearray(mostCurrent.activityBA,mostCurrent._sd,(int) (90),"PNG");
_signature = _su.EncodeBase64(_sigarray);
_validsignature = Common.True;
_skipcheck = Common.True;
_docontinue();
_phone.SetScreenOrientation(processBA,(int) (-1));
 break;
default:
_signature = "XXXX";
_validsignature = Common.False;
_skipcheck = Common.False;
if (true) return "";
 break;
}
;
 };
// A paper signature only needs a signer choice. Yes sends "XXXX" as the image, with the type set
// to Paper.
if (mostCurrent._chkpaper.getChecked()==Common.True) { 
_utsreason = "";
_reason = mostCurrent._uts.getSelectedItem();
if ((_reason).equals("SIGNED BY")) { 
Common.Msgbox("Please select a valid signature representative","Invalid Selection",mostCurrent.activityBA);
if (true) return "";
 }else {
_utsreason = _reason;
_res = Common.Msgbox2("Yes indicates that you have collected a valid paper signature","Paper Signature Validation","Yes","Cancel","",(Bitmap)(Common.Null),mostCurrent.activityBA);
switch (BA.switchObjectToInt(_res,DialogResponse.POSITIVE)) {
case 0:
_pixcount = (int) (11);
_signature = "XXXX";
_validsignature = Common.True;
_skipcheck = Common.True;
_docontinue();
_phone.SetScreenOrientation(processBA,(int) (-1));
 break;
default:
_signature = "XXXX";
_validsignature = Common.False;
_skipcheck = Common.False;
 break;
}
;
 }
;
 };
 };
return "";
}
/**
 * Checking the unable-to-sign box unchecks the other two, loads the reason list, wipes the pad,
 * writes "Unable To Sign" on it and sets the count to 11. Unchecking it wipes the pad and sets the
 * count back to 0.
 */
public static String  _checkbox1_checkedchange(boolean _checked) throws Exception{
if (_checked==Common.True) { 
mostCurrent._chkpaper.setChecked(Common.False);
mostCurrent._valid.setChecked(Common.False);
_populateuts();
mostCurrent._signaturecapture._clear(mostCurrent.activityBA,mostCurrent._sd);
// Text size 130, drawn in blue from the panel's left edge with its baseline 100 dip down,
// left-aligned.
mostCurrent._sd.Canvas.DrawText(mostCurrent.activityBA,"Unable To Sign",(float) (mostCurrent._panel1.getLeft()),(float) (Common.DipToCurrent((int) (100))),anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT,(float) (130),anywheresoftware.b4a.keywords.Common.Colors.Blue,BA.getEnumFromString(Paint.Align.class,"LEFT"));
_pixcount = (int) (11);
// Invalidate forces the panel to redraw so that the text shows at once.
mostCurrent._panel1.Invalidate();
 }else {
mostCurrent._signaturecapture._clear(mostCurrent.activityBA,mostCurrent._sd);
_pixcount = (int) (0);
 };
return "";
}
/**
 * Checking paper unchecks the other two and loads the signer list. Unchecking it changes nothing.
 */
public static String  _chkpaper_checkedchange(boolean _checked) throws Exception{
if (_checked==Common.True) { 
mostCurrent._valid.setChecked(Common.False);
mostCurrent._checkbox1.setChecked(Common.False);
_populateuts();
 };
return "";
}
/**
 * Records the selected stop as performed. It reads the trip chosen in main, pulls identifiers from
 * the stored trip data, gathers driver and GPS settings, builds a record separated by "¶", then
 * marks the stop done, deletes its row and posts the record. Finally it saves the odometer, resets
 * the signature state and closes the screen.
 */
public static String  _docontinue() throws Exception{
anywheresoftware.b4a.objects.collections.List _trips = null;
com.selvelin.mdt.trips.savedtrips._trip _trip = null;
int _pc = 0;
String _field = "";
String _key = "";
String _value = "";
long _now = 0L;
String _paccuracy = "";
String _pdirection = "";
anywheresoftware.b4a.objects.collections.Map _where = null;
_trips = new anywheresoftware.b4a.objects.collections.List();
_trips = mostCurrent._savedtrips._gettrips(mostCurrent.activityBA);
_trip = new com.selvelin.mdt.trips.savedtrips._trip();
// The trip is taken from the saved list by main's selected index, so that index has to point at a
// valid entry.
_trip = (com.selvelin.mdt.trips.savedtrips._trip)(_trips.Get(mostCurrent._main._selecteditem));
mostCurrent._did = mostCurrent._statemanager._getsetting(mostCurrent.activityBA,"CurrentDriverID");
mostCurrent._vid = mostCurrent._statemanager._getsetting(mostCurrent.activityBA,"CurrentVehicle");
mostCurrent._stopid = _trip.StopId;
// rdata holds key=value entries separated by the pilcrow sign
{
final int step34 = 1;
// The inclusive upper bound is the entry count minus one. With three entries, _pc goes 0, 1 and 2.
final int limit34 = (int) (Regex.Split("¶",_trip.rdata).length-1);
for (_pc = (int) (0); (step34 > 0 && _pc <= limit34) || (step34 < 0 && _pc >= limit34); _pc = ((int)(0 + _pc + step34))  ) {
_field = Regex.Split("¶",_trip.rdata)[_pc];
try { 
// The loop body runs once. The final break ends the loop, and the case breaks only leave the
// switch.
while (true) {
// An entry with no "=" or an empty value throws here, and the catch skips that entry. A value
// that itself contains "=" keeps only the part before the second "=". For example,
// "CustomerID=42¶StopType=A" sets customerid to "42" and stoptype to "A". Any other key is
// ignored.
_key = Regex.Split("=",_field)[(int) (0)];
_value = Regex.Split("=",_field)[(int) (1)];
// Each case stores the part after "=" into the matching field. Any other key matches no case and
// is skipped.
Switch6: switch (BA.switchObjectToInt(_key,"CustomerID","StopType","Agency")) {
case 0: {
mostCurrent._customerid = _value;
  break Switch6;}
case 1: {
mostCurrent._stoptype = _value;
  break Switch6;}
case 2: {
mostCurrent._agency = _value;
  break Switch6;}
}
;
if (true) break;
 } 
 } 
catch (Exception e20) {
processBA.setLastException(e20);
continue; }
 }
};
// The record type is always "Perform". The same string is also passed as the third argument of
// _posttrip.
mostCurrent._rtype = "Perform";
_now = DateTime.getNow();
// The date format is set globally for the runtime, so later DateTime.Date calls anywhere in the
// process use month/day/year as well.
DateTime.setDateFormat("MM/dd/yyyy");
mostCurrent._tstamp = DateTime.Date(_now)+" "+DateTime.Time(_now);
mostCurrent._lat = mostCurrent._statemanager._getsetting(mostCurrent.activityBA,"gpslat");
mostCurrent._lon = mostCurrent._statemanager._getsetting(mostCurrent.activityBA,"gpslon");
mostCurrent._speed = mostCurrent._statemanager._getsetting(mostCurrent.activityBA,"gpsSpeed");
_paccuracy = mostCurrent._statemanager._getsetting(mostCurrent.activityBA,"gpsAccuracy");
_pdirection = mostCurrent._statemanager._getsetting(mostCurrent.activityBA,"gpsDirection");
// An empty GPS setting becomes "0", so the record never carries an empty coordinate, speed,
// accuracy or direction.
if (mostCurrent._lat.equals("")) { 
mostCurrent._lat = "0";
 };
if (mostCurrent._lon.equals("")) { 
mostCurrent._lon = "0";
 };
if (mostCurrent._speed.equals("")) { 
mostCurrent._speed = "0";
 };
if (_paccuracy.equals("")) { 
_paccuracy = "0";
 };
if (_pdirection.equals("")) { 
_pdirection = "0";
 };
// For example, with stop S1, no GPS fix and driver D7, the record begins
// "StopID=S1¶Latitude=0¶Longitude=0¶Speed=0¶Accuracy=0¶DirectionOfTravel=0¶" and then carries the
// timestamp, odometer, "DriverID=D7¶Status=P", client, agency, version and Img.
mostCurrent._rdata = "StopID="+_trip.StopId+"¶Latitude="+mostCurrent._lat+"¶Longitude="+mostCurrent._lon+"¶Speed="+mostCurrent._speed+"¶Accuracy="+_paccuracy+"¶DirectionOfTravel="+_pdirection+"¶TimeStamp="+mostCurrent._tstamp+"¶odometer="+mostCurrent._odometeron+"¶DriverID="+mostCurrent._did+"¶Status=P¶ClientID="+mostCurrent._customerid+"¶Agency="+mostCurrent._agency+"¶Version="+mostCurrent._statemanager._getsetting(mostCurrent.activityBA,"AppCurrentVersion")+"¶Img="+mostCurrent._signature;
// sgt and uts are added only when set, so a paper signature with signer "Member" ends with
// "¶sgt=Paper¶uts=Member" before IMEI.
if (mostCurrent._sigtype.length()>0) { 
mostCurrent._rdata = mostCurrent._rdata+"¶sgt="+mostCurrent._sigtype;
 };
if (mostCurrent._utsreason.length()>0) { 
mostCurrent._rdata = mostCurrent._rdata+"¶uts="+mostCurrent._utsreason;
 };
mostCurrent._rdata = mostCurrent._rdata+"¶IMEI="+mostCurrent._statemanager._getsetting(mostCurrent.activityBA,"imei");
// The stop is marked "Y" in the trip settings, which are saved before the database row is removed.
mostCurrent._statemanager._settripsetting(mostCurrent.activityBA,_trip.StopId,"Y");
mostCurrent._statemanager._savetripsettings(mostCurrent.activityBA);
_where = new anywheresoftware.b4a.objects.collections.Map();
_where.Initialize();
_where.Put((Object)("StopId"),(Object)(_trip.StopId));
// The trip count drops by one and the row whose StopId matches is deleted before the post. A
// failure later on leaves both changes in place.
mostCurrent._main._tripcount = (int) (mostCurrent._main._tripcount-1);
mostCurrent._dbutils._deleterecord(mostCurrent.activityBA,mostCurrent._dbconnect._dbsql,"mdttrips",_where);
mostCurrent._savedtrips._posttrip(mostCurrent.activityBA,BA.NumberToString(mostCurrent._main._selecteditem),mostCurrent._rdata,mostCurrent._rtype,"Perform",_trip.TripID);
mostCurrent._statemanager._setsetting(mostCurrent.activityBA,"OdometerON",mostCurrent._odometeron);
mostCurrent._statemanager._savesettings(mostCurrent.activityBA);
// The odometer is parsed as a double and truncated, so "1234.9" becomes 1234. An empty or
// non-numeric value throws here, after the record has already been posted.
mostCurrent._main._currentodometer = (int) (Double.parseDouble(mostCurrent._odometeron));
mostCurrent._dbutils._updatestype(mostCurrent.activityBA,mostCurrent._dbconnect._dbsql,_trip.TripID);
// Resets the signature state so that the next stop starts with no image, type or reason.
_signature = "XXXX";
_sigtype = "";
_utsreason = "";
mostCurrent._activity.Finish();
return "";
}
/**
 * Draws _text once at (_leftpos, _toppos) with the given typeface, size and colour. _align has to
 * name a Paint.Align constant such as "LEFT", "CENTER" or "RIGHT".
 */
public static String  _drawmultilinetext(anywheresoftware.b4a.objects.drawable.CanvasWrapper _c,String _text,float _leftpos,float _toppos,anywheresoftware.b4a.keywords.constants.TypefaceWrapper _typeface,float _textsize,int _color,String _align,float _wrapwidth) throws Exception{
float _lineheight = 0f;
float _nexttop = 0f;
// The line height is measured from the whole string at the given size.
_lineheight = _c.MeasureStringHeight(_text,_typeface.getObject(),_textsize);
_c.DrawText(mostCurrent.activityBA,_text,_leftpos,_toppos,_typeface.getObject(),_textsize,_color,BA.getEnumFromString(Paint.Align.class,_align));
_nexttop = _toppos+_lineheight;
return "";
}
public static String  _globals() throws Exception{
// Per-activity views are recreated on every create; the static strings are only reset here.
mostCurrent._label1 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._panel1 = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._btnperform = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btncancel = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnclear = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._canvas1 = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
mostCurrent._sd = new com.selvelin.mdt.trips.signaturecapture._signaturedata();
mostCurrent._checkbox1 = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._valid = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._label2 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._label3 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._chkpaper = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._uts = new anywheresoftware.b4a.objects.SpinnerWrapper();
mostCurrent._rtype = "";
mostCurrent._rdata = "";
mostCurrent._tstamp = "";
mostCurrent._lat = "";
mostCurrent._lon = "";
mostCurrent._speed = "";
mostCurrent._did = "";
mostCurrent._vid = "";
mostCurrent._stoptype = "";
mostCurrent._agency = "";
mostCurrent._customerid = "";
return "";
}
/**
 * Touch coordinates are truncated to whole pixels and passed with the action code to
 * signaturecapture, which draws on _sd's canvas.
 */
public static String  _panel1_touch(int _action,float _x,float _y) throws Exception{
mostCurrent._signaturecapture._panel_touch(mostCurrent.activityBA,mostCurrent._sd,(int) (_x),(int) (_y),_action);
return "";
}
/**
 * Fills the spinner according to the unable-to-sign box. When checked, it shows a reason list
 * headed by "Select UTS Reason"; otherwise it shows a signer list headed by "SIGNED BY".
 * _btnperform_click rejects either placeholder.
 */
public static String  _populateuts() throws Exception{
if (mostCurrent._checkbox1.getChecked()==Common.True) { 
// Clearing first keeps repeated box changes from stacking duplicate entries.
mostCurrent._uts.Clear();
mostCurrent._uts.Add("Select UTS Reason");
mostCurrent._uts.Add("Minor Child");
mostCurrent._uts.Add("Mentally or Physically Handicap");
 }else {
mostCurrent._uts.Clear();
mostCurrent._uts.Add("SIGNED BY");
mostCurrent._uts.Add("Member");
mostCurrent._uts.Add("Facility");
mostCurrent._uts.Add("Representative");
 };
return "";
}
public static String  _process_globals() throws Exception{
// Creates the process-wide helpers used for Base64 encoding and for the screen orientation, and
// resets the signature state.
_bt = new anywheresoftware.b4a.agraham.byteconverter.ByteConverter();
_su = new anywheresoftware.b4a.objects.StringUtils();
_phone = new anywheresoftware.b4a.phone.Phone();
_stopid = "";
_pixcount = 0;
_validsignature = false;
_signature = "";
// _signature starts as "XXXX", the same value used by every reset path.
_signature = "XXXX";
_skipcheck = false;
_skipcheck = Common.False;
_sigtype = "";
_utsreason = "";
_odometeron = "";
_tripid = "";
return "";
}
public static String  _uts_itemclick(int _position,Object _value) throws Exception{
return "";
}
/**
 * Checking the digital box unchecks the other two and loads the signer list. Unchecking it changes
 * nothing.
 */
public static String  _valid_checkedchange(boolean _checked) throws Exception{
if (_checked==Common.True) { 
mostCurrent._chkpaper.setChecked(Common.False);
mostCurrent._checkbox1.setChecked(Common.False);
_populateuts();
 };
return "";
}
}
