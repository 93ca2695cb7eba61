// Part of the device stand-in (see Device): reads what an activity's window shows, as text and as
// a picture, and presses views by their text. Not part of the app.
package com.selvelin.mdt.trips.device;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Only static helpers. All three readers walk the window's decor view and, while the latest
 * Robolectric dialog is showing, that dialog's decor view as well.
 */
public final class Screen {
    private Screen() {
    }

    /** Title, menu and every shown text of the activity, one view a line, indented by depth. */
    public static String describe(Activity a) {
        StringBuilder sb = new StringBuilder();
        sb.append("[").append(a.getClass().getSimpleName()).append("] title: ").append(a.getTitle()).append('\n');
        // A fresh RoboMenu is filled on each call, so onCreateOptionsMenu runs again here. A false
        // return or an empty menu leaves the menu line out.
        Menu menu = new RoboMenu(a);
        if (a.onCreateOptionsMenu(menu) && menu.size() > 0) {
            sb.append("  menu:");
            for (int i = 0; i < menu.size(); i++)
                sb.append(i == 0 ? " " : " | ").append(menu.getItem(i).getTitle());
            sb.append('\n');
        }
        tree(a.getWindow().getDecorView(), 1, sb);
        // Only the most recent dialog is read, and only while it is showing, so an older dialog
        // that is still open is not listed.
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            sb.append("  dialog:\n");
            tree(d.getWindow().getDecorView(), 2, sb);
        }
        return sb.toString();
    }

    /**
     * Depth-first walk that writes one line per view with text, indented two spaces per level. A
     * view that is not VISIBLE is skipped together with its whole subtree.
     */
    private static void tree(View v, int depth, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE)
            return;
        String line = null;
        // The checks run from the most specific class down, because CheckBox is also a Button and
        // a TextView, and EditText is a TextView. An empty EditText shows its hint, e.g. an empty
        // field with hint PIN gives <PIN>; a filled one shows only its text.
        if (v instanceof CheckBox)
            line = "[" + (((CheckBox) v).isChecked() ? "x" : " ") + "] " + ((CheckBox) v).getText();
        else if (v instanceof EditText)
            line = "<" + ((EditText) v).getText() + (((EditText) v).getText().length() == 0 && ((EditText) v).getHint() != null ? ((EditText) v).getHint() : "") + ">";
        else if (v instanceof android.widget.Button)
            line = "(" + ((TextView) v).getText() + ")";
        else if (v instanceof TextView && ((TextView) v).getText().length() > 0)
            line = ((TextView) v).getText().toString();
        // Layouts and empty TextViews write no line, and their children then keep the same depth,
        // so indentation only grows under views that printed something.
        if (line != null) {
            for (int i = 0; i < depth; i++)
                sb.append("  ");
            // Newlines inside a text become spaces, which keeps each view on one line.
            sb.append(line.replace('\n', ' ')).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++)
                tree(g.getChildAt(i), depth + (line == null ? 0 : 1), sb);
        }
    }

    /** Saves the activity's window as a PNG file. */
    public static void picture(Activity a, File file) throws IOException {
        View root = a.getWindow().getDecorView();
        // A view not yet laid out has width or height 0, which createBitmap rejects. The minimum
        // of 1 keeps the call valid and yields a 1x1 picture.
        Bitmap b = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        // The parent folders, e.g. target/screen/, must exist before FileOutputStream can create
        // the file.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 does not change the output.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Every shown view of the window (and of an open dialog) whose text is that text. */
    public static List<View> withText(Activity a, String text) {
        List<View> found = new ArrayList<>();
        // The window's matches come before the dialog's, so a caller taking get(0) gets the
        // window's view when both hold the text.
        collect(a.getWindow().getDecorView(), text, found);
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing())
            collect(d.getWindow().getDecorView(), text, found);
        return found;
    }

    /**
     * Matches on the whole text exactly, case-sensitively. Buttons and checkboxes match too, since
     * they are TextViews, and hidden subtrees are skipped as in tree.
     */
    private static void collect(View v, String text, List<View> found) {
        if (v.getVisibility() != View.VISIBLE)
            return;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()))
            found.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                collect(((ViewGroup) v).getChildAt(i), text, found);
    }

    /** Presses the dialog's button (AlertDialog.BUTTON_POSITIVE, ...) of the open dialog. */
    public static void press(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
    }
}
