// Replacement for the B4A runtime's Button, written from this project's calls: an Android Button
// that raises <event>_click. Not the original runtime.
package anywheresoftware.b4a.objects;

import android.widget.Button;

import anywheresoftware.b4a.BA;

public class ButtonWrapper extends TextViewWrapper<Button> {
    @Override
    protected Button createView(BA ba) {
        return new Button(ba.context);
    }
}
