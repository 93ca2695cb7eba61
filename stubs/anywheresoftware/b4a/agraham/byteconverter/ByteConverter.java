// Replacement for the B4A ByteConverter library, written from this project's calls. Not the
// original library.
package anywheresoftware.b4a.agraham.byteconverter;

/** The project only creates one (signscreen) and calls nothing on it. */
public class ByteConverter {
}
