// Stands in for the rendering engine's general helpers.
package oracle.sdovis.util;

import java.util.ArrayList;

public final class Util {
    private Util() {}

    /** The pieces of the text between the separators, trimmed; empty pieces are left out. */
    public static ArrayList splitBy(String s, String separator) {
        ArrayList<String> list = new ArrayList<>();
        if (s == null)
            return list;
        int from = 0;
        while (from <= s.length()) {
            int at = s.indexOf(separator, from);
            if (at < 0)
                at = s.length();
            String piece = s.substring(from, at).trim();
            if (!piece.isEmpty())
                list.add(piece);
            from = at + Math.max(1, separator.length());
        }
        return list;
    }
}
