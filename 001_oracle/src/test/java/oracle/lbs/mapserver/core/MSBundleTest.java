/*
 * Looks up MAPVIEWER message texts through MSBundle.getMsg, which prefixes each text with its code
 * and a colon, in English and in German.
 */
package oracle.lbs.mapserver.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Locale;

import org.junit.jupiter.api.Test;

class MSBundleTest {

    @Test
    void messagesInEnglishAndGerman() {
        assertEquals("MAPVIEWER-00001: No 'xml_request' parameter found in the request.",
            MSBundle.getMsg("MAPVIEWER-00001", Locale.ENGLISH));
        assertEquals("MAPVIEWER-00001: Parameter 'xml_request' nicht in der Anforderung gefunden.",
            MSBundle.getMsg("MAPVIEWER-00001", Locale.GERMAN));
        // A second German code checks that more than one entry resolves in that locale.
        assertEquals("MAPVIEWER-00036: Kein jdbc_port in der Datenquelle.",
            MSBundle.getMsg("MAPVIEWER-00036", Locale.GERMAN));
    }
}
