// Stands in for the rendering engine's handler of a non-spatial data provider request.
package oracle.sdovis;

import oracle.mapviewer.share.ext.NsDpInfo;

/** Holds the provider request a map run joins to its features. */
public class NsDpHandler {
    private final NsDpInfo def;

    public NsDpHandler(NsDpInfo def) {
        this.def = def;
    }

    public NsDpInfo getDef() {
        return def;
    }

    // The provider run. The one provider here, keys, answers one row per key of its parameter
    // keys (a comma list).
    private Thread thread;
    private volatile oracle.mapviewer.share.ext.NSDataSet data;
    private volatile Exception failure;

    public void startThread() {
        thread = new Thread(() -> {
            try {
                data = fetch();
            } catch (Exception e) {
                failure = e;
            }
        }, "nsdp-" + def.getProviderId());
        thread.start();
    }

    /** Waits for the rows; throws what the provider threw. */
    public void waitForThread() throws Exception {
        if (thread != null)
            thread.join();
        if (failure != null)
            throw failure;
    }

    public oracle.mapviewer.share.ext.NSDataSet getData() {
        return data;
    }

    private oracle.mapviewer.share.ext.NSDataSet fetch() {
        if (!"keys".equalsIgnoreCase(def.getProviderId()))
            throw new IllegalArgumentException("Unknown non-spatial data provider: " + def.getProviderId());
        String keys = def.getParameters().get("keys");
        String[] k = keys == null || keys.trim().isEmpty() ? new String[0] : keys.split(",");
        oracle.mapviewer.share.ext.NSRow[] rows = new oracle.mapviewer.share.ext.NSRow[k.length];
        for (int i = 0; i < k.length; i++)
            rows[i] = new oracle.mapviewer.share.ext.NSRow(new oracle.mapviewer.share.Field("key", k[i].trim()));
        return new oracle.mapviewer.share.ext.NSDataSet(rows);
    }
}
