// Replacement for the B4A SQL library, written from this project's calls: one SQLite database
// through android.database.sqlite, and a cursor wrapper. Not the original library.
package anywheresoftware.b4a.sql;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import anywheresoftware.b4a.AbsObjectWrapper;

public class SQL {
    private SQLiteDatabase db;

    /** Opens dir/fileName, creating the file when createIfNecessary is true. */
    public void Initialize(String dir, String fileName, boolean createIfNecessary) {
        int flags = SQLiteDatabase.OPEN_READWRITE;
        if (createIfNecessary)
            flags |= SQLiteDatabase.CREATE_IF_NECESSARY;
        db = SQLiteDatabase.openDatabase(new java.io.File(dir, fileName).getPath(), null, flags);
    }

    /** True between Initialize and Close. */
    public boolean IsInitialized() {
        return db != null;
    }

    private SQLiteDatabase db() {
        if (db == null)
            throw new RuntimeException("SQL should first be initialized.");
        return db;
    }

    public void ExecNonQuery(String statement) {
        db().execSQL(statement);
    }

    /** Runs the statement with the list's values bound to its '?' in order (typed as given). */
    public void ExecNonQuery2(String statement, anywheresoftware.b4a.objects.collections.List args) {
        java.util.List<Object> values = args == null ? null : args.getObjectOrNull();
        db().execSQL(statement, values == null ? new Object[0] : values.toArray());
    }

    /** The rows of a query; callers put the result into a CursorWrapper. */
    public Cursor ExecQuery(String query) {
        return ExecQuery2(query, null);
    }

    public Cursor ExecQuery2(String query, String[] args) {
        return db().rawQuery(query, args);
    }

    /** The first column of the first row as a string; null when there is no row. */
    public String ExecQuerySingleResult(String query) {
        return ExecQuerySingleResult2(query, null);
    }

    public String ExecQuerySingleResult2(String query, String[] args) {
        Cursor c = db().rawQuery(query, args);
        try {
            if (!c.moveToFirst() || c.getColumnCount() == 0)
                return null;
            return c.getString(0);
        } finally {
            c.close();
        }
    }

    public void BeginTransaction() {
        db().beginTransaction();
    }

    public void TransactionSuccessful() {
        db().setTransactionSuccessful();
    }

    public void EndTransaction() {
        db().endTransaction();
    }

    /** Closes the database; IsInitialized is false afterwards. */
    public void Close() {
        if (db != null) {
            db.close();
            db = null;
        }
    }

    /** A query's rows: set a position, then read columns by name or by index. */
    public static class CursorWrapper extends AbsObjectWrapper<Cursor> {
        public int getRowCount() {
            return getObject().getCount();
        }

        public void setPosition(int position) {
            getObject().moveToPosition(position);
        }

        public int getColumnCount() {
            return getObject().getColumnCount();
        }

        public String GetColumnName(int index) {
            return getObject().getColumnName(index);
        }

        public String GetString(String column) {
            Cursor c = getObject();
            return c.getString(c.getColumnIndexOrThrow(column));
        }

        public String GetString2(int index) {
            return getObject().getString(index);
        }

        public int GetInt(String column) {
            Cursor c = getObject();
            return c.getInt(c.getColumnIndexOrThrow(column));
        }

        public int GetInt2(int index) {
            return getObject().getInt(index);
        }

        public void Close() {
            getObject().close();
        }
    }
}
