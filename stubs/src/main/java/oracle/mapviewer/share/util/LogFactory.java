// Stands in for the rendering engine's logger factory: named java.util.logging loggers.
package oracle.mapviewer.share.util;

import java.util.logging.Logger;

public final class LogFactory {
    /** The loggers of the server's parts. */
    public enum LoggerEnum {
        MAPVIEWER("oracle.mapviewer"),
        FOI_SERVER("oracle.mapviewer.foi"),
        ACCESS("oracle.mapviewer.access");

        private final String loggerName;

        LoggerEnum(String loggerName) {
            this.loggerName = loggerName;
        }
    }

    private LogFactory() {}

    public static Logger getLogger(LoggerEnum which) {
        return Logger.getLogger(which.loggerName);
    }
}
