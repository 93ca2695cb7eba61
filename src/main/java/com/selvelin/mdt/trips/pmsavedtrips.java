/*
 * Keeps a shared in-memory list of trip stops read from the MDTTRIPS table, hands it to other
 * modules, writes it to a text file and queues tracking records as SOAP jobs in the Jobs table.
 * _process_globals creates the shared lists and has to run first, since most methods dereference
 * _latestpmtrips and _posttrip uses _listofpmmaps. _gettrips loads lazily through _loadpmtrips,
 * which rebuilds the list from the database. _settrips swaps in a caller's list, _cleartrips
 * empties it in place, and _savetrips serialises it line by line.
 */
package com.selvelin.mdt.trips;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

public class pmsavedtrips {
    /**
     * Static methods reach the other modules (_dbutils, _dbconnect, _statemanager, _main) through
     * this instance's fields, which are declared null below.
     */
    private static pmsavedtrips mostCurrent = new pmsavedtrips();

    /**
     * One trip stop, every field kept as a string.
     */
    public static class _pmxtrip {
        public boolean IsInitialized;
        public String CompanyID;
        public String Title;
        public String ID;
        public String TripID;
        public String TakeReturn;
        public String PD;
        public String Vehicle;
        public String StopId;
        public String arrivaltime;
        public String arrivallocation;
        public String rtype;
        public String rdata;
        public String status;
        public String stype;
        public String seq;
        public String ClientID;
        public String Name;
        public String City;
        public String STATE;
        public String ZIPCODE;
        public String Phone;
        public String Lat;
        public String Longitude;
        public String riders;
        public String ActualTime;
        public String LastLocation;
        public String LastLocationTime;
        public String TripDate;
        public String Link;

        /**
         * Sets every field, including Title and CompanyID which _loadpmtrips never fills, to an
         * empty string; _savetrips calls replace on Title and rdata, so a record has to be
         * initialized before it is saved.
         */
        public void Initialize() {
            this.IsInitialized = true;
            this.CompanyID = "";
            this.TripID = "";
            this.TakeReturn = "";
            this.PD = "";
            this.Vehicle = "";
            this.StopId = "";
            this.arrivaltime = "";
            this.arrivallocation = "";
            this.rtype = "";
            this.rdata = "";
            this.status = "";
            this.stype = "";
            this.seq = "";
            this.ClientID = "";
            this.Name = "";
            this.City = "";
            this.STATE = "";
            this.ZIPCODE = "";
            this.Phone = "";
            this.Lat = "";
            this.Longitude = "";
            this.riders = "";
            this.ActualTime = "";
            this.LastLocation = "";
            this.LastLocationTime = "";
            this.TripDate = "";
            this.Link = "";
            this.Title = "";
            this.ID = "";
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    /**
     * Null until _process_globals runs; _settrips may replace it with a caller's list object.
     */
    public static List _latestpmtrips = null;

    /**
     * Empties the list in place, so every holder of this same list object sees it empty; with size
     * 0 the limit is -1 and the loop does not run.
     */
    public static String _cleartrips(BA ba) throws Exception {
        int limit1 = _latestpmtrips.getSize() - 1;
        // remove from the end so the remaining indexes stay valid
        for (int i1 = limit1; i1 >= 0; i1--) {
            _latestpmtrips.RemoveAt(i1);
        }
        return "";
    }

    /**
     * After _loadpmtrips the first element is the earliest stop by arrivaltime then seq, so this
     * gives that stop's ID, or an empty string when the list is uninitialized or empty.
     */
    public static String _getlatestpmid(BA ba) throws Exception {
        if (!_latestpmtrips.IsInitialized()) {
            return "";
        }
        if (_latestpmtrips.getSize() == 0) {
            return "";
        }
        _pmxtrip t;
        t = new _pmxtrip();
        t = (_pmxtrip) _latestpmtrips.Get(0);
        return t.ID;
    }

    /**
     * Reloads only when the list is uninitialized; an initialized but empty list is returned as it
     * is, without a database query.
     */
    public static List _gettrips(BA ba) throws Exception {
        if (!_latestpmtrips.IsInitialized()) {
            _loadpmtrips(ba);
        }
        return _latestpmtrips;
    }

    public static String _loadpmtrips(BA ba) throws Exception {
        String sql;
        List rows;
        _pmxtrip m;
        String[] row;
        // Starts a fresh empty list, so the early return below leaves it initialized and empty and
        // _gettrips will not query again.
        _latestpmtrips.Initialize();
        // Restricts rows to status G on the date held in the "TommorrowsDate" setting, ordered by
        // arrivaltime then seq; that order is what _getlatestpmid relies on.
        sql = "Select * from MDTTRIPS Where status = 'G' and TripDate = ? order by arrivaltime,seq";
        rows = new List();
        rows = mostCurrent._dbutils._executememorytable(ba,
                mostCurrent._dbconnect._dbsql,
                sql,
                new String[]{mostCurrent._statemanager._getsetting(ba, "TommorrowsDate")},
                (int) 0);
        if (rows.getSize() <= 0) {
            return "";
        }
        int step3 = 1;
        int limit3 = rows.getSize() - 1;
        for (int i3 = 0; i3 <= limit3; i3 += step3) {
            m = new _pmxtrip();
            m.Initialize();
            // Each row is a string array in the table's column order; column 1 is not read, so
            // CompanyID and Title keep their empty defaults.
            row = (String[]) rows.Get(i3);
            m.ID = row[0];
            m.TripID = row[2];
            m.TakeReturn = row[3];
            m.PD = row[4];
            m.Vehicle = row[5];
            m.StopId = row[6];
            m.arrivaltime = row[7];
            m.arrivallocation = row[8];
            m.rtype = row[9];
            m.rdata = row[10];
            m.status = row[11];
            m.stype = row[12];
            m.seq = row[13];
            m.ClientID = row[14];
            m.Name = row[15];
            m.City = row[16];
            m.STATE = row[17];
            m.ZIPCODE = row[18];
            m.Phone = row[19];
            m.Lat = row[20];
            m.Longitude = row[21];
            m.riders = row[22];
            m.ActualTime = row[23];
            m.LastLocation = row[24];
            m.LastLocationTime = row[25];
            m.TripDate = row[26];
            // Drops every ":" + City from the location and appends city and state, e.g. "12 Main
            // St:Springfield" with City "Springfield" and STATE "IL" gives "12 Main
            // St,Springfield,IL".
            m.Link = m.arrivallocation.replace(":" + m.City, "")
                    + "," + m.City
                    + "," + m.STATE;
            // Case-sensitive match, so only rows whose status text is exactly "G" are kept.
            if (m.status.equals("G")) {
                _latestpmtrips.Add(m);
            }
        }
        return "";
    }

    public static String _posttrip(BA ba,
            String jobIndex,
            String rdata,
            String rtype,
            String dateForRouting,
            String timeForRouting) throws Exception {
        String soap;
        Map fields;
        String TripDate;
        String TStamp;
        int step8;
        int limit8;
        int i8;
        Map job;
        // Resets the shared buffer; it is cleared again after the insert, so it holds at most one
        // job at a time.
        _listofpmmaps.Initialize();
        long now = Common.DateTime.getNow();
        // DateTime's date format is process-wide in B4A, so this also changes later Date calls
        // elsewhere in the app.
        Common.DateTime.setDateFormat("MM/dd/yyyy");
        TripDate = Common.DateTime.Date(now);
        // The stamp is the MM/dd/yyyy date, a space, then the time text for the same instant.
        TStamp = Common.DateTime.Date(now) + " " +
                Common.DateTime.Time(now);
        // Keeps the stamp of the latest post in the shared _tstamp field.
        _tstamp = TStamp;
        // The map keeps insertion order, so the loop below writes elements in the order CompanyID,
        // Vid, rType, rData.
        fields = new Map();
        fields.Initialize();
        fields.Put((Object) ("CompanyID"),
                (Object) (mostCurrent._statemanager._getsetting(ba, "CompanyID")));
        fields.Put((Object) ("Vid"),
                (Object) (mostCurrent._statemanager._getsetting(ba, "CurrentVehicle")));
        fields.Put((Object) ("rType"),
                (Object) (rtype));
        fields.Put((Object) ("rData"),
                (Object) (rdata));
        // The namespace comes straight from the "TripUrl" setting and is not escaped.
        soap = "<?xml version='1.0' encoding='utf-8'?>" +
                "<soap12:Envelope xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' xmlns:xsd='http://www.w3.org/2001/XMLSchema' xmlns:soap12='http://www.w3.org/2003/05/soap-envelope'>" +
                "<soap12:Body>" +
                "<insertMDTTRACK  xmlns='" + mostCurrent._statemanager._getsetting(ba, "TripUrl") + "'>";
        step8 = 1;
        limit8 = fields.getSize() - 1;
        // Each entry becomes an element named after its key, e.g. rType "A" yields
        // <rType>A</rType>.
        for (i8 = 0; i8 <= limit8; i8 += step8) {
            soap = soap + "<" +
                    BA.ObjectToString(fields.GetKeyAt(i8)) + ">" +
                    savedmessages.escapeXmlText(BA.ObjectToString(fields.GetValueAt(i8))) +
                    "</" + BA.ObjectToString(fields.GetKeyAt(i8)) + ">";
        }
        // The values are escaped above, so the quote replacement below changes only the envelope's
        // own quotes.
        soap = soap + "</insertMDTTRACK>" +
                "</soap12:Body>" +
                "</soap12:Envelope>";
        // single quotes in the envelope become double quotes
        soap = soap.replace("'", BA.ObjectToString(Common.Chr((int) (34))));
        // Vid here comes from _main._currentvehicle, while the envelope used the CurrentVehicle
        // setting, so the two can differ; posted starts false.
        job = new Map();
        job.Initialize();
        job.Put((Object) ("jobIndex"), (Object) (jobIndex));
        job.Put((Object) ("CompanyID"), (Object) (mostCurrent._statemanager._getsetting(ba, "CompanyID")));
        job.Put((Object) ("Vid"), (Object) (mostCurrent._main._currentvehicle));
        job.Put((Object) ("rtype"), (Object) (rtype));
        job.Put((Object) ("rdata"), (Object) (rdata));
        job.Put((Object) ("xmldata"), (Object) (soap));
        job.Put((Object) ("tstamp"), (Object) (TStamp));
        job.Put((Object) ("posted"), (Object) (false));
        job.Put((Object) ("TripDate"), (Object) (TripDate));
        // _insertmaps takes a list of raw maps, hence getObject rather than the wrapper.
        _listofpmmaps.Add(job.getObject());
        mostCurrent._dbutils._insertmaps(ba,
                mostCurrent._dbconnect._dbsql, "Jobs",
                _listofpmmaps);
        _listofpmmaps.Clear();
        return "";
    }

    /**
     * Replaces _latestpmtrips with a new, uninitialized list, so the next _gettrips reloads from
     * the database.
     */
    public static String _process_globals() throws Exception {
        _latestpmtrips = new List();
        _tstamp = "";
        _listofpmmaps = new List();
        return "";
    }

    /**
     * Scratch list used only inside _posttrip.
     */
    public static List _listofpmmaps = null;

    /**
     * Writes 16 lines per trip to savedTrips.txt in the internal directory: Link, ID, Title,
     * rdata, status, PD, arrivallocation, City, Phone, Lat, Longitude, StopId, TripID,
     * arrivaltime, TripDate, TakeReturn.
     */
    public static String _savetrips(BA ba) throws Exception {
        StringBuilderWrapper sb;
        _pmxtrip p;
        int step3;
        int limit3;
        int i3;
        // An uninitialized list leaves any existing file untouched.
        if (!_latestpmtrips.IsInitialized()) {
            return "";
        }
        sb = new StringBuilderWrapper();
        // The old file is deleted first; with an empty list the file is written back as an empty
        // string.
        if (Common.File.Exists(Common.File.getDirInternal(),
                "savedTrips.txt")) {
            Common.File.Delete(Common.File.getDirInternal(),
                    "savedTrips.txt");
        }
        sb.Initialize();
        step3 = 1;
        limit3 = _latestpmtrips.getSize() - 1;
        for (i3 = 0; i3 <= limit3; i3 += step3) {
            p = new _pmxtrip();
            p = (_pmxtrip) _latestpmtrips.Get(i3);
            sb.Append(p.Link).Append("\n");
            sb.Append(p.ID).Append("\n");
            // Newlines in Title and rdata become spaces so each keeps to one line; the other
            // fields are written unchanged.
            sb.Append(p.Title.replace("\n", " ")).Append("\n");
            sb.Append(p.rdata.replace("\n", " ")).Append("\n");
            sb.Append(p.status).Append("\n");
            sb.Append(p.PD).Append("\n");
            sb.Append(p.arrivallocation).Append("\n");
            sb.Append(p.City).Append("\n");
            sb.Append(p.Phone).Append("\n");
            sb.Append(p.Lat).Append("\n");
            sb.Append(p.Longitude).Append("\n");
            sb.Append(p.StopId).Append("\n");
            sb.Append(p.TripID).Append("\n");
            sb.Append(p.arrivaltime).Append("\n");
            sb.Append(p.TripDate).Append("\n");
            sb.Append(p.TakeReturn).Append("\n");
        }
        Common.File.WriteString(Common.File.getDirInternal(),
                "savedTrips.txt", sb.ToString());
        return "";
    }

    /**
     * Adopts the caller's list object itself; when the main activity is paused, _loadpmtrips then
     * reinitializes and refills that same object from the database.
     */
    public static String _settrips(BA ba, List trips_list) throws Exception {
        _latestpmtrips = trips_list;
        if (Common.IsPaused(ba, mostCurrent._main.getObject())) {
            _loadpmtrips(ba);
        }
        return "";
    }

    /**
     * Date-and-time stamp of the most recent _posttrip call, empty until then.
     */
    public static String _tstamp = "";

    public static Object getObject() {
        // Always throws, since this module has no object to return.
        throw new RuntimeException("Code module does not support this method.");
    }

    /**
     * References to the app's other modules; none is assigned in this module.
     */
    public Common __c = null;
    public main _main = null;
    public noshowactivity _noshowactivity = null;
    public starter _starter = null;
    public login _login = null;
    public igps _igps = null;
    public gpswriter _gpswriter = null;
    public getloc _getloc = null;
    public downloadapp _downloadapp = null;
    public pretrip _pretrip = null;
    public statemanager _statemanager = null;
    public logwriter _logwriter = null;
    public rssreader _rssreader = null;
    public pmreader _pmreader = null;
    public inbox _inbox = null;
    public signaturecapture _signaturecapture = null;
    public perform _perform = null;
    public signscreen _signscreen = null;
    public messagereader _messagereader = null;
    public codemod _codemod = null;
    public logout _logout = null;
    public msgwindow _msgwindow = null;
    public dbpost _dbpost = null;
    public noshowwriter _noshowwriter = null;
    public dbutils _dbutils = null;
    public dbconnect _dbconnect = null;
    public responsewindow _responsewindow = null;
    public pretripwriter _pretripwriter = null;
    public httputils2service _httputils2service = null;
    public savedtrips _savedtrips = null;
    public tripdata _tripdata = null;
    public rsswriter _rsswriter = null;
    public versioncheck _versioncheck = null;
    public savedmessages _savedmessages = null;
    public tripdata2 _tripdata2 = null;
    public nextday _nextday = null;
    public arriveactivity _arriveactivity = null;
}
