/*
 * Converts between latitude/longitude in degrees and an integer "x,y" grid using a Lambert
 * conformal conic projection, and estimates miles between two grid points. _initialize sets the
 * two standard parallels, the origin and the scale, then _initialize1 derives the projection
 * constants (_n, _f, _rho0, _coords_per_meter) that _latlong_to_xy and _xy_to_latlong both read.
 * Those two methods depend on _initialize having run first, since before that every constant is
 * zero. _getmiles parses two "x,y" strings and passes them to _distance.
 */
package com.selvelin.mdt.trips;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Method;
import java.util.HashMap;

// Lambert conformal conic projection between latitude/longitude and integer grid coordinates.
public class lambert extends B4AClass.ImplB4AClass implements BA.SubDelegator{
/**
 * Shared by all instances; it is filled once from the first instance's BA, and later instances
 * reuse it.
 */
private static HashMap<String, Method> htSubs;

public anywheresoftware.b4a.keywords.Common __c = null;
public double _a = 0;
public double _coords_per_meter = 0;
public double _e = 0;
public double _e2 = 0;
public double _f = 0;
public boolean _initialized = false;
/**
 * Grid value of the projection origin. It is added to both axes so that coordinates near the
 * origin stay positive, which _getmiles relies on when it treats values of 0 or less as missing.
 */
public int _latlon_center = 0;
public double _milescale = 0;
public double _n = 0;
public double _origin_lat = 0;
public double _origin_long = 0;
public double _parallel1 = 0;
public double _parallel2 = 0;
/**
 * Cone radius at the origin latitude. y is measured from it, so the origin maps to y offset 0.
 */
public double _rho0 = 0;
/**
 * Keeps the origin longitude in degrees, because _origin_long is later overwritten with radians.
 * Both projection directions do their longitude arithmetic in degrees against this value.
 */
public double _rlong = 0;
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
 * Creates the BA wrapper only on the first call, then runs _class_globals, which resets every
 * projection field to its default.
 */
private void innerInitialize(BA _ba) throws Exception{
if (ba == null) {
ba = new BA(_ba, this, htSubs, "com.selvelin.mdt.trips.lambert");
if (htSubs == null) {
ba.loadHtSubs(this.getClass());
htSubs = ba.htSubs;
}
}
if (BA.isShellModeRuntimeCheck(ba)) {
this.getClass().getMethod("_class_globals", com.selvelin.mdt.trips.lambert.class).invoke(this, new Object[] {null});
}else {
ba.raiseEvent2(null, true, "class_globals", false);
}
}
public double  _cdbl(Object _v) throws Exception{
 return (double) (anywheresoftware.b4a.BA.ObjectToNumber(_v));
}
public int  _cint(double _v) throws Exception{
 // A Java cast truncates toward zero, so 12.9 becomes 12 and -12.9 becomes -12.
 return (int) (_v);
}
public String  _class_globals() throws Exception{
 _a = 0;
 _coords_per_meter = 0;
 _e = 0;
 _e2 = 0;
 _f = 0;
 _initialized = false;
 _latlon_center = (int) (1000000000);
 _milescale = 0;
 _n = 0;
 _origin_lat = 0;
 _origin_long = 0;
 _parallel1 = 0;
 _parallel2 = 0;
 _rho0 = 0;
 _rlong = 0;
 return "";
}
public double  _convert_degrees_to_radians(double _angle_degrees) throws Exception{
double _angle_radians = 0;
 // Only angles above 360 are reduced, so negative angles such as -95 pass through unchanged. The
 // factor 2·π·0.00277777777 is about π/180.
 while (_angle_degrees>360) {
 _angle_degrees = _angle_degrees-360;
 }
;
 _angle_radians = __c.cPI*_angle_degrees*2*0.00277777777;
 return _angle_radians;
}
public double  _convert_radians_to_degrees(double _angle_radians) throws Exception{
double _angle_degrees = 0;
 _angle_degrees = _angle_radians*360/(2*__c.cPI);
 while (_angle_degrees>360) {
 _angle_degrees = _angle_degrees-360;
 }
;
 return _angle_degrees;
}
// Approximates the straight-line distance from the axis offsets (longer side plus 0.8 of the shorter one).
public double  _distance(int _from_x,int _from_y,int _to_x,int _to_y) throws Exception{
double _feet = 0;
double _miles = 0;
int _x = 0;
int _y = 0;
int _results = 0;
_feet = 0;
_x = 0;
_y = 0;
_results = 0;
// Takes the absolute difference on each axis. Example: from (1000000000,1000000000) to
// (1000100000,1000050000) gives x=100000 and y=50000.
if (_from_x==_to_x) { 
_x = (int) (0);
 }else if(_from_x>_to_x) { 
_x = (int) (_from_x-_to_x);
 }else if(_from_x<=_to_x) { 
_x = (int) (_to_x-_from_x);
 };
if (_from_y==_to_y) { 
_y = (int) (0);
 }else if(_from_y>_to_y) { 
_y = (int) (_from_y-_to_y);
 }else if(_from_y<=_to_y) { 
_y = (int) (_to_y-_from_y);
 };
// With x=100000 and y=50000, results = 100000 + 0.8·50000 = 140000.
if ((_x>=_y)) { 
_results = (int) (((_x)+(_y*0.8)));
 }else if((_x<_y)) { 
_results = (int) (((_y)+(_x*0.8)));
 };
// With _milescale 5 there are 200000 grid units per mile (1000000/5), so 140000 becomes 0.7.
// Multiplying by 1.095 then gives about 0.77.
_feet = _results/(double)200000;
_miles = codemod._cdbl(getActivityBA(),_feet)*1.095;
return _miles;
}
public double  _getmiles(String _strfrom,String _strto) throws Exception{
int _lx_1 = 0;
int _ly_1 = 0;
int _lx_2 = 0;
int _ly_2 = 0;
double _ldistance = 0;
double _miles = 0;
// Each argument must look like "x,y". A missing part throws an index error, and text that is not a
// number throws a parse error. The parsed doubles are truncated to ints.
_lx_1 = _cint(Double.parseDouble(__c.Regex.Split(",",_strfrom)[(int)(0)]));
_ly_1 = _cint(Double.parseDouble(__c.Regex.Split(",",_strfrom)[(int)(1)]));
_lx_2 = _cint(Double.parseDouble(__c.Regex.Split(",",_strto)[(int)(0)]));
_ly_2 = _cint(Double.parseDouble(__c.Regex.Split(",",_strto)[(int)(1)]));
_miles = 0;
// A "0,0" string, which _latlong_to_xy returns on failure, fails this check, so the result stays 0
// miles.
if ((_lx_1>0) && (_ly_1>0) && (_lx_2>0) && (_ly_2>0)) { 
_ldistance = _distance(_lx_1,_ly_1,_lx_2,_ly_2);
_miles = __c.Round(_ldistance);
 };
return _miles;
}
/**
 * innerInitialize must come first, because its _class_globals call would otherwise wipe the
 * parallels and origin set below.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
_parallel1 = 33;
_parallel2 = 45;
_origin_lat = 39;
_origin_long = -95;
_milescale = 5;
if (_initialize1()) { 
if (_main._debugger) { 
__c.Log("initializing lambert success");};
 };
return "";
}
public boolean  _initialize1() throws Exception{
double _m1 = 0;
double _m2 = 0;
double _t1 = 0;
double _t2 = 0;
double _t0 = 0;
try { 
_a = 6378206.4;
_e = 0.0822719;
_e2 = 0.00676866;
// Each rejected case returns False and leaves every field unchanged. Equal absolute parallels are
// also rejected, because they would make the denominator of _n's log ratio zero.
if (_parallel1<=-90) { 
return __c.False;
 }else if(_parallel1>=90) { 
return __c.False;
 }else if(_parallel2<=-90) { 
return __c.False;
 }else if(_parallel2>=90) { 
return __c.False;
 }else if(_origin_lat<=-90) { 
return __c.False;
 }else if(_origin_lat>=90) { 
return __c.False;
 }else if(_origin_long<=-360) { 
return __c.False;
 }else if(_origin_long>=360) { 
return __c.False;
 }else if(_milescale<=0) { 
return __c.False;
 }else if(__c.Abs(_parallel1)==__c.Abs(_parallel2)) { 
return __c.False;
 }else {
// The conversions below overwrite the degree fields with radians in place. Running this method a
// second time would therefore treat radians as degrees.
_rlong = _origin_long;
_parallel1 = _convert_degrees_to_radians(_parallel1);
_parallel2 = _convert_degrees_to_radians(_parallel2);
_origin_lat = _convert_degrees_to_radians(_origin_lat);
_origin_long = _convert_degrees_to_radians(_origin_long);
_m1 = 0;
// m is cos φ / √(1 − e²·sin²φ), with _e2 serving as the squared eccentricity. t uses _e directly.
_m1 = __c.Cos(_parallel1)/(double)__c.Sqrt(1-_e2*__c.Power(__c.Sin(_parallel1),2));
_m2 = 0;
_m2 = __c.Cos(_parallel2)/(double)__c.Sqrt(1-_e2*__c.Power(__c.Sin(_parallel2),2));
_t1 = 0;
_t1 = __c.Sqrt(((1-__c.Sin(_parallel1))/(double)(1+__c.Sin(_parallel1)))*__c.Power((1+_e*__c.Sin(_parallel1))/(double)(1-__c.Sin(_parallel1)*_e),_e));
_t2 = 0;
_t2 = __c.Sqrt(((1-__c.Sin(_parallel2))/(double)(1+__c.Sin(_parallel2)))*__c.Power((1+_e*__c.Sin(_parallel2))/(double)(1-__c.Sin(_parallel2)*_e),_e));
_t0 = 0;
_t0 = __c.Sqrt(((1-__c.Sin(_origin_lat))/(double)(1+__c.Sin(_origin_lat)))*__c.Power((1+_e*__c.Sin(_origin_lat))/(double)(1-__c.Sin(_origin_lat)*_e),_e));
// A ratio of logarithms does not depend on the base, so base 10 gives the same _n as natural logs.
_n = (__c.Logarithm(_m1,10)-__c.Logarithm(_m2,10))/(double)(__c.Logarithm(_t1,10)-__c.Logarithm(_t2,10));
_f = _m1/(double)(_n*__c.Power(_t1,_n));
_rho0 = _a*_f*__c.Power(_t0,_n);
// milescale feet per coordinate unit; 0.3048 meters per foot, 5280 feet per mile
_coords_per_meter = 1000000/(double)(_milescale*0.3048*5280);
return __c.True;
 }
 } 
       catch (Exception e) {
			ba.setLastException(e);
return __c.False;
 }
}
public String  _latlong_to_xy(double _llat,double _llong) throws Exception{
double _the_lat = 0;
double _the_long = 0;
double _diff = 0;
double _the_asin = 0;
double _p_rho = 0;
int _x_1 = 0;
int _y_1 = 0;
try { 
// Out-of-range input returns an empty string, while an exception returns "0,0". Callers can tell
// the two apart.
if (_llat<=-90) { 
return "";
 }else if(_llat>=90) { 
return "";
 }else if(_llong<=-360) { 
return "";
 }else if(_llong>=360) { 
return "";
 }else {
_the_lat = _convert_degrees_to_radians(_llat);
_the_asin = __c.Sin(_the_lat);
_the_asin = __c.Sqrt(((1-_the_asin)/(double)(1+_the_asin))*__c.Power((1+_the_asin*_e)/(double)(1-_the_asin*_e),_e));
_p_rho = _a*_f*__c.Power(_the_asin,_n);
_diff = _llong-_rlong;
// Wraps the longitude difference into the range −180..180 degrees, so points across the
// antimeridian take the short way round.
if (_diff>180) { 
_diff = _diff-360;
 };
if (_diff<-180) { 
_diff = _diff+360;
 };
_the_long = _diff*_n;
_the_long = _convert_degrees_to_radians(_the_long);
// grid coordinates are offset so that the projection origin sits at 1000000000
_x_1 = _cint((_p_rho*__c.Sin(_the_long)*_coords_per_meter+_latlon_center));
_y_1 = _cint(((_rho0-(_p_rho*__c.Cos(_the_long)))*_coords_per_meter+_latlon_center));
return BA.NumberToString(_x_1)+","+BA.NumberToString(_y_1);
 }
 } 
       catch (Exception e) {
			ba.setLastException(e);
return "0,0";
 }
}
public String  _xy_to_latlong(int _x_1,int _y_1) throws Exception{
double _the_x = 0;
double _the_y = 0;
double _p_rho = 0;
double _theta = 0;
double _tlat = 0;
double _lat = 0;
int _i = 0;
try { 
// Undoes the grid offset and scaling, turning grid units back into meters from the origin.
_the_x = (_x_1-_latlon_center)/(double)_coords_per_meter;
_the_y = (_y_1-_latlon_center)/(double)_coords_per_meter;
_p_rho = __c.Power((__c.Power(_the_x,2)+__c.Power((_rho0-_the_y),2)),0.5);
// Gives the radius the same sign as _n.
if (_n<0 && _p_rho>0) { 
_p_rho = -_p_rho;
 }else if(_n>0 && _p_rho<0) { 
_p_rho = -_p_rho;
 };
if (_n<0) { 
// When _n is negative, both terms are negated before the arctangent, so the angle comes out on the
// correct side of the cone.
_theta = (-_the_x)/(double)(-_rho0+_the_y);
 }else {
_theta = _the_x/(double)(_rho0-_the_y);
 };
_theta = _convert_radians_to_degrees(__c.ATan(_theta));
_p_rho = __c.Power(_p_rho/(double)(_a*_f),1/(double)_n);
_lat = (2*__c.ATan(_p_rho));
_lat = (__c.cPI/2-_lat);
// Starting one radian away from _lat means the first loop pass cannot pass the convergence test.
_tlat = _lat+1;
// iterate the latitude until it converges
for (_i = 0; _i < 10; _i++) {
_lat = 2*__c.ATan(__c.Power(((1-_e*__c.Sin(_lat))/(double)(1+_e*__c.Sin(_lat))),(_e/(double)2))*_p_rho);
_lat = __c.cPI/(double)2-_lat;
_convert_radians_to_degrees(_lat);
if (__c.Abs(codemod._cdbl(getActivityBA(),_tlat-_lat))<0.0000001) { 
break;
 };
_tlat = _lat;
 }
// If there is no convergence within 10 passes, the method returns the text form of False instead
// of a "lat,long" pair.
if (__c.Abs(codemod._cdbl(getActivityBA(),_tlat-_lat))>0.0000001) { 
return BA.ObjectToString(__c.False);
 };
// _theta is in degrees at this point, so dividing by _n and adding _rlong gives the longitude in
// degrees.
_theta = _theta/(double)_n+_rlong;
// "latitude,longitude" in degrees, the inverse of _latlong_to_xy's "x,y".
return BA.NumberToString(_convert_radians_to_degrees(_lat))+","+BA.NumberToString(_theta);
 } 
       catch (Exception e) {
			ba.setLastException(e);
return BA.ObjectToString(__c.False);
 }
}
@Override
public Object callSub(String _sub, Object _sender, Object[] _args) throws Exception{
// Records the sender, but no sub is dispatched by name: every call returns SubNotFound.
BA.senderHolder.set(_sender);
return BA.SubDelegator.SubNotFound;
}
}
