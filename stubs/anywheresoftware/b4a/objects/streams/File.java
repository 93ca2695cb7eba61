// Replacement for the B4A runtime's File object, written from this project's calls: files through
// java.io, and the app's assets through the AssetManager when the folder is DirAssets. Not the
// original runtime.
package anywheresoftware.b4a.objects.streams;

import android.content.Context;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

public class File {
    /** The folder name that stands for the app's assets. */
    private static final String ASSETS = "AssetsDir";

    /** The application context (BA's, or the current application before any BA exists). */
    public static Context context() {
        if (BA.applicationContext != null)
            return BA.applicationContext;
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No application context yet.", e);
        }
    }

    public static String getDirAssets() {
        return ASSETS;
    }

    /** The app's private files folder. */
    public static String getDirInternal() {
        return context().getFilesDir().getAbsolutePath();
    }

    /** The app's folder on the external storage, or the private files folder when there is none. */
    public static String getDirDefaultExternal() {
        java.io.File f = context().getExternalFilesDir(null);
        if (f == null)
            return getDirInternal();
        f.mkdirs();
        return f.getAbsolutePath();
    }

    public static boolean Exists(String dir, String fileName) {
        if (ASSETS.equals(dir)) {
            try {
                openAsset(fileName).close();
                return true;
            } catch (IOException e) {
                return false;
            }
        }
        return new java.io.File(dir, fileName).exists();
    }

    /** Deletes the file; false when it could not be deleted (or is an asset). */
    public static boolean Delete(String dir, String fileName) {
        if (ASSETS.equals(dir))
            return false;
        return new java.io.File(dir, fileName).delete();
    }

    /** Copies a file (from the assets too), replacing the target. */
    public static void Copy(String dirSource, String fileSource, String dirTarget, String fileTarget) throws IOException {
        if (ASSETS.equals(dirTarget))
            throw new IOException("The assets cannot be written.");
        new java.io.File(dirTarget).mkdirs();
        try (InputStream in = open(dirSource, fileSource);
             OutputStream out = new FileOutputStream(new java.io.File(dirTarget, fileTarget))) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0)
                out.write(buffer, 0, n);
        }
    }

    /** The names of the files in the folder. */
    public static List ListFiles(String dir) throws IOException {
        String[] names;
        if (ASSETS.equals(dir)) {
            names = context().getAssets().list("");
        } else {
            names = new java.io.File(dir).list();
            if (names == null)
                throw new IOException("Not a folder: " + dir);
        }
        List list = new List();
        list.Initialize();
        for (String name : names)
            list.Add(name);
        return list;
    }

    public static InputStreamWrapper OpenInput(String dir, String fileName) throws IOException {
        InputStreamWrapper w = new InputStreamWrapper();
        w.setObject(open(dir, fileName));
        return w;
    }

    public static OutputStreamWrapper OpenOutput(String dir, String fileName, boolean append) throws FileNotFoundException {
        if (ASSETS.equals(dir))
            throw new FileNotFoundException("The assets cannot be written.");
        OutputStreamWrapper w = new OutputStreamWrapper();
        w.setObject(new FileOutputStream(new java.io.File(dir, fileName), append));
        return w;
    }

    /** Writes the text as UTF-8, replacing the file. */
    public static void WriteString(String dir, String fileName, String text) throws IOException {
        if (ASSETS.equals(dir))
            throw new IOException("The assets cannot be written.");
        try (OutputStream out = new FileOutputStream(new java.io.File(dir, fileName))) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static InputStream open(String dir, String fileName) throws IOException {
        if (ASSETS.equals(dir))
            return openAsset(fileName);
        return new FileInputStream(new java.io.File(dir, fileName));
    }

    /** An asset by its name, or by its lower-cased name. */
    private static InputStream openAsset(String fileName) throws IOException {
        try {
            return context().getAssets().open(fileName);
        } catch (FileNotFoundException e) {
            String lower = fileName.toLowerCase(Locale.US);
            if (lower.equals(fileName))
                throw e;
            return context().getAssets().open(lower);
        }
    }

    public static class InputStreamWrapper extends AbsObjectWrapper<InputStream> {
        public void Close() throws IOException {
            getObject().close();
        }
    }

    public static class OutputStreamWrapper extends AbsObjectWrapper<OutputStream> {
    }
}
