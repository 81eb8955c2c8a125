// Stands in for the rendering engine's non-spatial data provider runner.
package oracle.sdovis;

import oracle.mapviewer.share.Field;
import oracle.mapviewer.share.ext.NSDataSet;
import oracle.mapviewer.share.ext.NSRow;
import oracle.mapviewer.share.ext.NsDpInfo;

/**
 * Fetches the rows of a provider on its own thread. The one provider here, {@code keys}, answers
 * one row per key of its parameter {@code keys} (a comma list).
 */
public class NsDpHandler {
    private final NsDpInfo info;
    private Thread thread;
    private volatile NSDataSet data;
    private volatile Exception failure;

    public NsDpHandler(NsDpInfo info) {
        this.info = info;
    }

    public void startThread() {
        thread = new Thread(() -> {
            try {
                data = fetch();
            } catch (Exception e) {
                failure = e;
            }
        }, "nsdp-" + info.getProviderId());
        thread.start();
    }

    /** Waits for the rows; throws what the provider threw. */
    public void waitForThread() throws Exception {
        if (thread != null)
            thread.join();
        if (failure != null)
            throw failure;
    }

    public NSDataSet getData() {
        return data;
    }

    private NSDataSet fetch() {
        if (!"keys".equalsIgnoreCase(info.getProviderId()))
            throw new IllegalArgumentException("Unknown non-spatial data provider: " + info.getProviderId());
        String keys = info.getParameters() == null ? null : info.getParameters().get("keys");
        if (keys == null || keys.trim().isEmpty())
            return new NSDataSet(new NSRow[0]);
        String[] k = keys.split(",");
        NSRow[] rows = new NSRow[k.length];
        for (int i = 0; i < k.length; i++)
            rows[i] = new NSRow(new Field("key", k[i].trim()));
        return new NSDataSet(rows);
    }
}
