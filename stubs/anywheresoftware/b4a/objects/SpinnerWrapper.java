// Replacement for the B4A runtime's Spinner, written from this project's calls: an Android Spinner
// over a list of strings; choosing an item raises <event>_itemclick(position, value). Not the
// original runtime.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import anywheresoftware.b4a.BA;

public class SpinnerWrapper extends ViewWrapper<Spinner> {
    /** The items, shown in the text color set with setTextColor. */
    static class ItemAdapter extends ArrayAdapter<String> {
        Integer textColor;
        /** The position last reported, or taken by the spinner itself; -1 when empty. */
        int lastPosition = -1;

        ItemAdapter(Context context) {
            super(context, android.R.layout.simple_spinner_item);
            setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return color(super.getView(position, convertView, parent));
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return color(super.getDropDownView(position, convertView, parent));
        }

        private View color(View v) {
            if (textColor != null && v instanceof TextView)
                ((TextView) v).setTextColor(textColor);
            return v;
        }
    }

    @Override
    protected Spinner createView(BA ba) {
        Spinner s = new Spinner(ba.context, Spinner.MODE_DROPDOWN);
        s.setAdapter(new ItemAdapter(ba.context));
        return s;
    }

    /** Raises itemclick only for a choice: the spinner's own selection of the first item is not one. */
    @Override
    public void innerInitialize(final BA ba, final String eventName, boolean keepOldObject) {
        super.innerInitialize(ba, eventName, keepOldObject);
        if (ba.subExists(eventName + "_itemclick")) {
            getObject().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    ItemAdapter a = adapter();
                    if (position == a.lastPosition)
                        return;
                    a.lastPosition = position;
                    ba.raiseEvent(getObject(), eventName + "_itemclick", position, parent.getItemAtPosition(position));
                }

                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
    }

    private ItemAdapter adapter() {
        return (ItemAdapter) getObject().getAdapter();
    }

    /** Adds an item; the first item of an empty spinner becomes the selected one. */
    public void Add(String item) {
        ItemAdapter a = adapter();
        a.add(item);
        if (a.getCount() == 1) {
            a.lastPosition = 0;
            getObject().setSelection(0);
        }
    }

    public void Clear() {
        adapter().clear();
        adapter().lastPosition = -1;
    }

    /** The selected item, or "" when there is none. */
    public String getSelectedItem() {
        int i = getObject().getSelectedItemPosition();
        return i < 0 || i >= adapter().getCount() ? "" : adapter().getItem(i);
    }

    public void setTextColor(int color) {
        adapter().textColor = color;
        adapter().notifyDataSetChanged();
    }
}
