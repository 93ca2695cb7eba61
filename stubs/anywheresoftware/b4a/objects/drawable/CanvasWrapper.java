// Replacement for the B4A runtime's Canvas, written from this project's calls: draws on a mutable
// bitmap that is the background of a view, and hands that bitmap out. Not the original runtime.
package anywheresoftware.b4a.objects.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.io.IOException;
import java.io.OutputStream;

public class CanvasWrapper extends AbsObjectWrapper<Canvas> {
    private Bitmap bitmap;
    private View view;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Draws on the view: a bitmap of the view's size (its layout size before it is laid out),
     * holding the view's current background, becomes the view's background.
     */
    public void Initialize(View target) {
        int w = target.getWidth(), h = target.getHeight();
        ViewGroup.LayoutParams lp = target.getLayoutParams();
        if ((w <= 0 || h <= 0) && lp != null) {
            w = lp.width;
            h = lp.height;
        }
        if (w <= 0 || h <= 0)
            throw new IllegalStateException("The view has no size yet: " + w + " x " + h);
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        Drawable old = target.getBackground();
        if (old != null) {
            old.setBounds(0, 0, w, h);
            old.draw(c);
        }
        view = target;
        target.setBackground(new BitmapDrawable(target.getResources(), bitmap));
        setObject(c);
    }

    /** Fills the whole bitmap with the color. */
    public void DrawColor(int color) {
        getObject().drawColor(color, android.graphics.PorterDuff.Mode.SRC);
    }

    public void DrawLine(float x1, float y1, float x2, float y2, int color, float strokeWidth) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
        getObject().drawLine(x1, y1, x2, y2, paint);
    }

    /** Draws the text with its base line at y; the size is in sp, as a label's. */
    public void DrawText(BA ba, String text, float x, float y, Typeface typeface, float textSize, int color, Paint.Align align) {
        textPaint(typeface, textSize);
        paint.setColor(color);
        paint.setTextAlign(align);
        getObject().drawText(text, x, y, paint);
    }

    /** The height in pixels of the text at that typeface and size. */
    public float MeasureStringHeight(String text, Typeface typeface, float textSize) {
        textPaint(typeface, textSize);
        Rect r = new Rect();
        paint.getTextBounds(text, 0, text.length(), r);
        return r.height();
    }

    private void textPaint(Typeface typeface, float textSize) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setTypeface(typeface);
        Resources res = view != null ? view.getResources() : Resources.getSystem();
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, res.getDisplayMetrics()));
    }

    /** The bitmap drawn on. */
    public BitmapWrapper getBitmap() {
        return AbsObjectWrapper.ConvertToWrapper(new BitmapWrapper(), bitmap);
    }

    /** An image. */
    public static class BitmapWrapper extends AbsObjectWrapper<Bitmap> {

        /** Writes the image to the stream in the format, at the quality (0 to 100). */
        public void WriteToStream(OutputStream out, int quality, Bitmap.CompressFormat format) throws IOException {
            if (!getObject().compress(format, quality, out))
                throw new IOException("The image could not be written as " + format);
        }
    }
}
