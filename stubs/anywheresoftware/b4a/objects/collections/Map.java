// Replacement for the B4A runtime's Map, written from this project's calls: keys and values kept
// in the order they were first put. Not the original runtime.
package anywheresoftware.b4a.objects.collections;

import java.util.Iterator;
import java.util.LinkedHashMap;

import anywheresoftware.b4a.AbsObjectWrapper;

public class Map extends AbsObjectWrapper<Map.MyMap> {

    /** The map object itself: a LinkedHashMap that reads its entries by index. */
    public static class MyMap extends LinkedHashMap<Object, Object> {
        java.util.Map.Entry<Object, Object> entryAt(int index) {
            if (index < 0 || index >= size())
                throw new IndexOutOfBoundsException("Index: " + index + ", size: " + size());
            Iterator<java.util.Map.Entry<Object, Object>> it = entrySet().iterator();
            for (int i = 0; i < index; i++)
                it.next();
            return it.next();
        }
    }

    public void Initialize() {
        setObject(new MyMap());
    }

    /** Puts the value under the key; an existing key keeps its place. */
    public Object Put(Object key, Object value) {
        return getObject().put(key, value);
    }

    /** The value of the key, or null. */
    public Object Get(Object key) {
        return getObject().get(key);
    }

    public int getSize() {
        return getObject().size();
    }

    public Object GetKeyAt(int index) {
        return getObject().entryAt(index).getKey();
    }

    public Object GetValueAt(int index) {
        return getObject().entryAt(index).getValue();
    }

    public void Clear() {
        getObject().clear();
    }
}
