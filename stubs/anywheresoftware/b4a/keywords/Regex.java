// Replacement for the B4A runtime's Regex keyword, written from this project's calls. Not the
// original runtime.
package anywheresoftware.b4a.keywords;

import java.util.regex.Pattern;

public class Regex {
    /**
     * Splits text around the matches of the pattern. Trailing empty parts are dropped, as
     * java.util.regex does: "Key=" gives one part.
     */
    public static String[] Split(String pattern, String text) {
        return Pattern.compile(pattern).split(text);
    }
}
