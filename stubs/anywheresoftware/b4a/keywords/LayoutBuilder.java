// Replacement for the B4A runtime's layout loader, written from this project's calls: it reads a
// layout file of this replacement's own plain text format from the assets, creates its views,
// binds them to the module's fields and runs the layout's designer script. Not the original
// runtime.
//
// File: assets/<name lower-cased>.bal, one view a line ('#' comments and blank lines ignored):
//     type|name|parent|left|top|width|height|key=value|...
// type: Panel, Button, Label, EditText, CheckBox, Spinner or ImageView; parent: "activity" (the
// layout's parent) or an earlier Panel's name; left, top, width, height in dip, -1 width or height
// filling the parent; keys: event, text, textsize (sp), textcolor and color (#AARRGGBB),
// visible=false, enabled=false, hint, inputtype (number|text|password), gravity (center, or left:
// left and vertically centred), singleline=true. Views without a module field are still created.
package anywheresoftware.b4a.keywords;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ViewWrapper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class LayoutBuilder {
    /** How much of the screen size difference scaleAll applies (0: none, 1: all). */
    private static double scaleRate = 0.3;
    /** The size (pixels) and scale of the layout whose designer script runs now. */
    private static int scriptWidth, scriptHeight;
    private static float scriptScale = 1;

    /** A view of a layout, as its designer script sees it. */
    public static class ViewWrapperAndAnchor {
        public final ViewWrapper<?> vw;

        public ViewWrapperAndAnchor(ViewWrapper<?> vw) {
            this.vw = vw;
        }
    }

    public static void setScaleRate(double rate) {
        scaleRate = rate;
    }

    /**
     * Scales the place, size and text size of every view by 1 + rate * (s - 1), where s is the
     * layout's size (width + height, in dip) over the 320 x 480 dip that the layouts are drawn for.
     */
    public static void scaleAll(LinkedHashMap<String, ViewWrapperAndAnchor> views) {
        double s = (scriptWidth + scriptHeight) / (double) scriptScale / (320 + 480);
        double f = 1 + scaleRate * (s - 1);
        for (ViewWrapperAndAnchor v : views.values()) {
            ViewWrapper<?> w = v.vw;
            w.setLeft((int) Math.round(w.getLeft() * f));
            w.setTop((int) Math.round(w.getTop() * f));
            w.setWidth((int) Math.round(w.getWidth() * f));
            w.setHeight((int) Math.round(w.getHeight() * f));
            if (w.getObject() instanceof TextView) {
                TextView t = (TextView) w.getObject();
                t.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (t.getTextSize() * f));
            }
        }
    }

    /**
     * Loads the layout file of that name into parent (parentWidth x parentHeight pixels) for the
     * module of ba, then runs <package>.designerscripts.LS_<name>.LS_general if that class exists.
     */
    public static void loadLayout(String name, BA ba, ViewGroup parent, int parentWidth, int parentHeight) throws IOException {
        String base = name.toLowerCase(BA.cul);
        if (base.endsWith(".bal"))
            base = base.substring(0, base.length() - 4);
        final Context ctx = parent.getContext();
        final float scale = BALayout.getDeviceScale();
        Object target = ba.eventsTarget != null ? ba.eventsTarget : ba.activity;
        Class<?> module = target != null ? target.getClass() : classOf(ba.className);

        LinkedHashMap<String, ViewWrapperAndAnchor> views = new LinkedHashMap<String, ViewWrapperAndAnchor>();
        HashMap<String, ViewWrapper<?>> created = new HashMap<String, ViewWrapper<?>>();

        try (BufferedReader r = new BufferedReader(new InputStreamReader(
                anywheresoftware.b4a.objects.streams.File.OpenInput(
                        anywheresoftware.b4a.objects.streams.File.getDirAssets(), base + ".bal").getObject(),
                StandardCharsets.UTF_8))) {
            String line;
            int lineNo = 0;
            while ((line = r.readLine()) != null) {
                lineNo++;
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#"))
                    continue;
                String[] f = line.split("\\|", -1);
                if (f.length < 7)
                    throw new IllegalArgumentException(base + ".bal:" + lineNo + ": expected type|name|parent|left|top|width|height");
                String type = f[0].trim(), viewName = f[1].trim(), parentName = f[2].trim();
                String key = viewName.toLowerCase(BA.cul);
                HashMap<String, String> extras = new HashMap<String, String>();
                for (int i = 7; i < f.length; i++) {
                    int eq = f[i].indexOf('=');
                    if (eq < 0)
                        throw new IllegalArgumentException(base + ".bal:" + lineNo + ": expected key=value: " + f[i]);
                    extras.put(f[i].substring(0, eq).trim().toLowerCase(BA.cul), f[i].substring(eq + 1));
                }

                ViewGroup p;
                int pw, ph;
                if (parentName.equalsIgnoreCase("activity")) {
                    p = parent;
                    pw = parentWidth;
                    ph = parentHeight;
                } else {
                    ViewWrapper<?> pv = created.get(parentName.toLowerCase(BA.cul));
                    if (pv == null || !(pv.getObject() instanceof ViewGroup))
                        throw new IllegalArgumentException(base + ".bal:" + lineNo + ": no panel " + parentName + " above");
                    p = (ViewGroup) pv.getObject();
                    pw = pv.getWidth();
                    ph = pv.getHeight();
                }

                // the module's field of that name, and the wrapper it already holds
                Field field = findField(module, "_" + key);
                Object holder = field != null && !Modifier.isStatic(field.getModifiers()) ? target : null;
                if (field != null && holder == null && !Modifier.isStatic(field.getModifiers()))
                    field = null;
                Object existing = field == null ? null : field.get(holder);
                Class<?> wrapperClass = wrapperClass(type);
                ViewWrapper<?> vw = existing != null && existing.getClass() == wrapperClass
                        ? (ViewWrapper<?>) existing
                        : (ViewWrapper<?>) wrapperClass.getDeclaredConstructor().newInstance();
                String event = extras.containsKey("event") ? extras.remove("event") : viewName;
                vw.Initialize(ba, event);
                View view = vw.getObject();
                applyExtras(vw, view, extras, base + ".bal:" + lineNo);

                int width = dip(f[5], scale, pw), height = dip(f[6], scale, ph);
                p.addView(view, new BALayout.LayoutParams(dip(f[3], scale, 0), dip(f[4], scale, 0), width, height));

                if (field != null && existing != vw)
                    bind(field, holder, existing, vw);
                created.put(key, vw);
                views.put(key, new ViewWrapperAndAnchor(vw));
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Layout " + base + ": " + e, e);
        }

        runScript(ba.className, base, views, parentWidth, parentHeight, scale);
    }

    /** Puts the new view into the module's field: into the wrapper it holds, or as a new wrapper. */
    @SuppressWarnings("unchecked")
    private static void bind(Field field, Object holder, Object existing, ViewWrapper<?> vw) throws ReflectiveOperationException {
        if (existing instanceof AbsObjectWrapper) {
            ((AbsObjectWrapper<Object>) existing).setObject(vw.getObject());
        } else if (field.getType().isInstance(vw)) {
            field.set(holder, vw);
        } else if (AbsObjectWrapper.class.isAssignableFrom(field.getType())) {
            AbsObjectWrapper<Object> w = (AbsObjectWrapper<Object>) field.getType().getDeclaredConstructor().newInstance();
            w.setObject(vw.getObject());
            field.set(holder, w);
        } else if (field.getType().isInstance(vw.getObject())) {
            field.set(holder, vw.getObject());
        }
    }

    private static void applyExtras(ViewWrapper<?> vw, View view, HashMap<String, String> extras, String where) {
        TextView tv = view instanceof TextView ? (TextView) view : null;
        for (java.util.Map.Entry<String, String> e : extras.entrySet()) {
            String k = e.getKey(), v = e.getValue();
            switch (k) {
                case "text":
                    text(tv, k, where).setText(v);
                    break;
                case "textsize":
                    text(tv, k, where).setTextSize(TypedValue.COMPLEX_UNIT_SP, Float.parseFloat(v));
                    break;
                case "textcolor":
                    text(tv, k, where).setTextColor(Color.parseColor(v));
                    break;
                case "hint":
                    text(tv, k, where).setHint(v);
                    break;
                case "singleline":
                    text(tv, k, where).setSingleLine(Boolean.parseBoolean(v));
                    break;
                case "inputtype":
                    text(tv, k, where).setInputType(inputType(v, where));
                    break;
                case "gravity":
                    text(tv, k, where).setGravity(gravity(v, where));
                    break;
                case "color":
                    vw.setColor(Color.parseColor(v));
                    break;
                case "visible":
                    vw.setVisible(Boolean.parseBoolean(v));
                    break;
                case "enabled":
                    vw.setEnabled(Boolean.parseBoolean(v));
                    break;
                default:
                    throw new IllegalArgumentException(where + ": unknown key " + k);
            }
        }
    }

    private static TextView text(TextView tv, String key, String where) {
        if (tv == null)
            throw new IllegalArgumentException(where + ": " + key + " needs a view with text");
        return tv;
    }

    private static int inputType(String v, String where) {
        switch (v) {
            case "number":
                return InputType.TYPE_CLASS_NUMBER;
            case "text":
                return InputType.TYPE_CLASS_TEXT;
            case "password":
                return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
            default:
                throw new IllegalArgumentException(where + ": unknown inputtype " + v);
        }
    }

    private static int gravity(String v, String where) {
        switch (v) {
            case "center":
                return Gravity.CENTER;
            case "left":
                return Gravity.LEFT | Gravity.CENTER_VERTICAL;
            default:
                throw new IllegalArgumentException(where + ": unknown gravity " + v);
        }
    }

    /** Pixels of a dip value; -1 is the parent's size. */
    private static int dip(String value, float scale, int parentSize) {
        float d = Float.parseFloat(value.trim());
        if (d == -1)
            return parentSize;
        return Math.round(d * scale);
    }

    private static Class<?> wrapperClass(String type) throws ClassNotFoundException {
        String name = type.equals("CheckBox") ? "CompoundButtonWrapper$CheckBoxWrapper" : type + "Wrapper";
        return Class.forName("anywheresoftware.b4a.objects." + name);
    }

    private static Field findField(Class<?> cls, String name) {
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        return null;
    }

    private static Class<?> classOf(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void runScript(String className, String base, LinkedHashMap<String, ViewWrapperAndAnchor> views,
                                  int width, int height, float scale) {
        String pkg = className.substring(0, className.lastIndexOf('.'));
        Method m;
        try {
            m = Class.forName(pkg + ".designerscripts.LS_" + base)
                    .getMethod("LS_general", LinkedHashMap.class, int.class, int.class, float.class);
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            return; // the layout has no script
        }
        scriptWidth = width;
        scriptHeight = height;
        scriptScale = scale;
        try {
            m.invoke(null, views, width, height, scale);
        } catch (InvocationTargetException e) {
            Throwable t = e.getCause();
            if (t instanceof RuntimeException)
                throw (RuntimeException) t;
            if (t instanceof Error)
                throw (Error) t;
            throw new RuntimeException(t);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
