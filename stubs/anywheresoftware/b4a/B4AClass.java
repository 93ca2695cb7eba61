// Replacement for the B4A runtime's class-module interface, written from this project's calls:
// class modules extend ImplB4AClass, whose ba field they set in their innerInitialize. Not the
// original runtime.
package anywheresoftware.b4a;

public interface B4AClass {
    /** The BA of this instance (null before _initialize). */
    BA getBA();

    /** Base of the class modules. */
    abstract class ImplB4AClass implements B4AClass {
        /** Set by the module's innerInitialize: a BA whose eventsTarget is this instance. */
        protected BA ba;

        public BA getBA() {
            return ba;
        }

        /** The BA of the current activity if one is shown, else this instance's BA. */
        protected BA getActivityBA() {
            BA a = ba == null ? null : ba.getActivityBA();
            return a != null ? a : ba;
        }
    }
}
