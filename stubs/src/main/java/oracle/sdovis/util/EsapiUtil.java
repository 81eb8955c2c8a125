// Stands in for the rendering engine's input canonicalisation helper.
package oracle.sdovis.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class EsapiUtil {
    private static final Pattern CODE = Pattern.compile(
        "%([0-9A-Fa-f]{2})|&#(\\d+);|&#[xX]([0-9A-Fa-f]+);|&(lt|gt|amp|quot|apos);");

    private EsapiUtil() {}

    /**
     * Decodes percent and HTML character encodings until nothing changes. With {@code strict},
     * input that was encoded more than once is refused with an IllegalArgumentException.
     */
    public static String canonicalize(String input, boolean strict) {
        if (input == null)
            return null;
        String cur = input;
        int rounds = 0;
        for (String next = decode(cur); !next.equals(cur); next = decode(cur)) {
            cur = next;
            rounds++;
        }
        if (strict && rounds > 1)
            throw new IllegalArgumentException("Input is encoded more than once");
        return cur;
    }

    private static String decode(String s) {
        Matcher m = CODE.matcher(s);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            int cp;
            if (m.group(1) != null)
                cp = Integer.parseInt(m.group(1), 16);
            else if (m.group(2) != null)
                cp = Integer.parseInt(m.group(2));
            else if (m.group(3) != null)
                cp = Integer.parseInt(m.group(3), 16);
            else
                cp = "lt".equals(m.group(4)) ? '<' : "gt".equals(m.group(4)) ? '>'
                    : "amp".equals(m.group(4)) ? '&' : "quot".equals(m.group(4)) ? '"' : '\'';
            m.appendReplacement(sb, Matcher.quoteReplacement(new String(Character.toChars(cp))));
        }
        m.appendTail(sb);
        return sb.toString();
    }
}
