/*
 * Reads the whole resource once in the constructor, splits it on '\n' into key=value lines and
 * fills one Hashtable with them; every getter then only looks a key up in that table. A missing
 * key reads as "", a flag is on only when its value is exactly "true", and a number is parsed on
 * each call.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

/** Game settings from a UTF-8 resource of key=value lines; "\n" in a value is a line break. */
public final class TextWrapper {
    private final Hashtable values = new Hashtable();

    /** The product key is not needed to read the plain resource, so it is ignored. */
    public TextWrapper(String path, String productKey) {
        String text = read(path);
        int start = 0;
        while (start < text.length()) {
            // The last line may lack a final '\n', so the end of the text closes it.
            int end = text.indexOf('\n', start);
            if (end < 0) {
                end = text.length();
            }
            String line = text.substring(start, end);
            start = end + 1;
            int eq = line.indexOf('=');
            // eq > 0 skips lines with no '=' and lines whose key would be empty; a repeated key
            // keeps its last value.
            if (eq > 0) {
                // Trimming both sides also drops a '\r' left by CRLF line ends; only the first '='
                // splits, so a value may contain more.
                values.put(line.substring(0, eq).trim(), unescape(line.substring(eq + 1).trim()));
            }
        }
    }

    /** The whole resource as text, or "" when it cannot be read. */
    private String read(String path) {
        try {
            InputStream in = getClass().getResourceAsStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[256];
            int n;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((n = in.read(buf, 0, buf.length)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            return new String(out.toByteArray(), "UTF-8");
        } catch (IOException e) {
            return "";
        }
    }

    /** Turns each two-character "\n" into a newline. */
    private static String unescape(String s) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // The bounds check copies a trailing lone backslash as it is; for example, a\nb (four
            // characters) becomes a, newline, b.
            if (c == '\\' && i + 1 < s.length() && s.charAt(i + 1) == 'n') {
                sb.append('\n');
                i++;
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private String get(String key) {
        String v = (String) values.get(key);
        return v == null ? "" : v;
    }

    private int getInt(String key) {
        // An empty or non-numeric value makes parseInt throw NumberFormatException.
        return Integer.parseInt(get(key));
    }

    public String getRecipient() {
        return get("recipient");
    }

    public String getMessage() {
        return get("message");
    }

    public int getMenuWidth() {
        return getInt("menuWidth");
    }

    public int getMenuHeight() {
        return getInt("menuHeight");
    }

    public String getInfoText() {
        return get("infoText");
    }

    public String getStatusText() {
        return get("statusText");
    }

    public String getPlatformUrl() {
        return get("platformUrl");
    }

    public int getIntroStep() {
        return getInt("introStep");
    }

    public boolean isLocked() {
        return "true".equals(get("locked"));
    }

    public boolean isExitRequested() {
        return "true".equals(get("exitRequested"));
    }

    /** Purchase prompt text i, 0 to 3. */
    public String getUrl(int i) {
        return get("url" + i);
    }
}
