// Stands in for the rendering engine's Base64 decoding stream.
package oracle.sdovis.util;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Base64;

/** Decodes the standard Base64 text of the wrapped stream (line breaks ignored). */
public class Base64InputStream extends FilterInputStream {
    private InputStream decoded;

    public Base64InputStream(InputStream in) {
        super(in);
    }

    private InputStream decoded() throws IOException {
        if (decoded == null) {
            try {
                decoded = new ByteArrayInputStream(Base64.getMimeDecoder().decode(in.readAllBytes()));
            } catch (IllegalArgumentException e) {
                throw new IOException("Invalid Base64 text", e);
            }
        }
        return decoded;
    }

    public int read() throws IOException {
        return decoded().read();
    }

    public int read(byte[] b, int off, int len) throws IOException {
        return decoded().read(b, off, len);
    }

    public int available() throws IOException {
        return decoded().available();
    }
}
