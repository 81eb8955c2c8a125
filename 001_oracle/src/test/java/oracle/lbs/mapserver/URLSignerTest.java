/*
 * Checks URLSigner.getSignedURL against a signature computed here. That signature is HMAC-SHA1
 * over the URL's path and query, keyed with the URL-safe Base64 decoded KEY, and appended as a
 * URL-safe Base64 signature parameter. Only URLs of the configured host and client are signed; all
 * others come back unchanged. main is checked by capturing what it prints.
 */
package oracle.lbs.mapserver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.junit.jupiter.api.Test;

import oracle.lbs.testsupport.WebApp;

/** URLs of the external tile layer's client are signed with the layer's key. */
class URLSignerTest {
    static final String KEY = "VByThSgXilBB84MvuC1DoAZUMkk=";

    @Test
    void urlsOfTheConfiguredClientAreSigned() throws Exception {
        // Called only to bring up the web application; the returned base URL is unused.
        WebApp.base();
        String url = "http://maps.googleapis.com/maps/api/staticmap?center=1,2&client=clientID";
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(Base64.getUrlDecoder().decode(KEY), "HmacSHA1"));
        String sig = Base64.getUrlEncoder().encodeToString(
            mac.doFinal("/maps/api/staticmap?center=1,2&client=clientID".getBytes()));
        assertEquals(url + "&signature=" + sig, URLSigner.getSignedURL(url));
        // A parameter without a value stays as written, and the signature is still appended at the
        // end.
        String flag = "http://maps.googleapis.com/maps/api/staticmap?sensor&center=1,2&client=clientID";
        String signedFlag = URLSigner.getSignedURL(flag);
        assertTrue(signedFlag.startsWith(flag + "&signature="), signedFlag);

        // A different host with the same client is not signed.
        String other = "http://tiles.example.com/t?x=1&client=clientID";
        assertEquals(other, URLSigner.getSignedURL(other));
        String unknown = "http://maps.googleapis.com/t?x=1&client=someoneElse";
        assertEquals(unknown, URLSigner.getSignedURL(unknown));

        // System.out is swapped for a buffer and restored in finally, so output of later tests is
        // not lost.
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out));
        try {
            URLSigner.main(new String[0]);
        } finally {
            System.setOut(old);
        }
        assertTrue(out.toString().startsWith("Signed URL:http://maps.googleapis.com/maps/api/geocode/json?"
                                             + "address=New+York&sensor=false&client=clientID&signature="), out.toString());
    }
}
