// Replacement for the B4A JavaObject library, written from this project's calls: creates objects
// and calls their methods by reflection. Not the original library.
package anywheresoftware.b4j.object;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import anywheresoftware.b4a.AbsObjectWrapper;

public class JavaObject extends AbsObjectWrapper<Object> {

    /** Creates an instance of the class with the constructor that takes these arguments. */
    public void InitializeNewInstance(String className, Object[] args) throws Exception {
        Object[] a = args == null ? new Object[0] : args;
        Class<?> cls = Class.forName(className);
        for (Constructor<?> c : cls.getConstructors()) {
            if (matches(c.getParameterTypes(), a)) {
                setObject(invoke(() -> c.newInstance(a)));
                return;
            }
        }
        throw new NoSuchMethodException(className + " has no constructor for these arguments");
    }

    /** Calls the wrapped object's public method of that name whose parameters take these arguments. */
    public Object RunMethod(String name, Object[] args) throws Exception {
        Object target = getObject();
        Object[] a = args == null ? new Object[0] : args;
        for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(name) && matches(m.getParameterTypes(), a))
                return invoke(() -> m.invoke(target, a));
        }
        throw new NoSuchMethodException(target.getClass().getName() + "." + name);
    }

    private interface Call {
        Object run() throws Exception;
    }

    /** Runs the reflective call, throwing the called code's own exception. */
    private static Object invoke(Call call) throws Exception {
        try {
            return call.run();
        } catch (InvocationTargetException e) {
            Throwable t = e.getCause();
            if (t instanceof Exception)
                throw (Exception) t;
            throw (Error) t;
        }
    }

    /** Each argument fits its parameter, primitives taking their boxed values. */
    private static boolean matches(Class<?>[] types, Object[] args) {
        if (types.length != args.length)
            return false;
        for (int i = 0; i < types.length; i++) {
            if (args[i] == null) {
                if (types[i].isPrimitive())
                    return false;
            } else if (!box(types[i]).isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> box(Class<?> t) {
        if (!t.isPrimitive())
            return t;
        if (t == int.class) return Integer.class;
        if (t == long.class) return Long.class;
        if (t == double.class) return Double.class;
        if (t == float.class) return Float.class;
        if (t == boolean.class) return Boolean.class;
        if (t == short.class) return Short.class;
        if (t == byte.class) return Byte.class;
        if (t == char.class) return Character.class;
        return Void.class;
    }
}
