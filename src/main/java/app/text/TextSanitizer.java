package app.text;

/**
 * Cleans user-entered text.
 */
public class TextSanitizer {

    /**
     * Drops control characters and trims surrounding white space; null gives "".
     */
    public static String clean(String input) {
        if (input == null) {
            return "";
        }
        return input.replaceAll("\\p{Cntrl}", "").trim();
    }
}
