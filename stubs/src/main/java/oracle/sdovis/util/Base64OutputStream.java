// Stands in for the rendering engine's Base64 encoding stream.
package oracle.sdovis.util;

import java.io.ByteArrayOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Base64;

/** Writes the standard Base64 text of the bytes written, when closed; in 76-character lines if asked. */
public class Base64OutputStream extends FilterOutputStream {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final boolean lineBreaks;
    private boolean closed;

    public Base64OutputStream(OutputStream out, boolean lineBreaks) {
        super(out);
        this.lineBreaks = lineBreaks;
    }

    public void write(int b) {
        bytes.write(b);
    }

    public void write(byte[] b, int off, int len) {
        bytes.write(b, off, len);
    }

    public void close() throws IOException {
        if (closed)
            return;
        closed = true;
        out.write((lineBreaks ? Base64.getMimeEncoder() : Base64.getEncoder()).encode(bytes.toByteArray()));
        out.close();
    }
}
