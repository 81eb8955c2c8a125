/*
 * Decides whether a MapDataRequest may be served, returning 0 to accept it or 1 to reject it after
 * storing a localized message as the request's validation message. The checks run in a fixed
 * order: the named data source must exist in DSManager, JDBC queries must be allowed by that
 * source, the MapDataServer configuration and its entry for the data source must exist, theme
 * access rules must pass, and the simplification threshold must be in range. The first failing
 * check decides the result.
 */
package oracle.lbs.dataserver;

import java.util.Locale;
import java.util.logging.Logger;

import oracle.lbs.mapserver.core.MSBundle;
import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.ds.DSManager;
import oracle.sdovis.ds.DataSourceI;

/**
 * This class is used to validate input request.
 */
public class RequestValidator {

    private static Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.MAPVIEWER);

    /**
     * check request for a theme.
     * @param req -- request
     * @param config -- MapDataServer configuration
     * @return status -- 0 success; 1 failure
     */
    public static int checkRequest(MapDataRequest req, MDSConfig config)
    {
        String ds = req.getDataSource();
        Locale locale = req.getLocale();
        DataSourceI dsrc = DSManager.get(ds);
        if (dsrc == null) {
            req.setValidationMessage(MSBundle.getMsg("MAPVIEWER-00019", locale));
            return 1;
        }
        String sql = req.getThemeSqlQuery();
        String theme = req.getThemeName();
        // A query counts as a JDBC theme only when it is longer than six characters, so a null or
        // short query falls through to the predefined-theme rules. This check runs before the
        // configuration checks, so it can reject a request even when config is null.
        if ((sql != null && sql.length() > 6) && (dsrc != null && !dsrc.isJDBCThemeAllowed()))
        {
            req.setValidationMessage(MSBundle.getMsg("MAPVIEWER-07003", locale));
            return 1;
        }
        if (config == null) {
            req.setValidationMessage(MSBundle.getMsg("MAPVIEWER-07001", locale));
            return 1;
        }
        DataSourceConfig dsc = config.getDSConfig(ds);
        if (dsc == null) {
            req.setValidationMessage(MSBundle.getMsg("MAPVIEWER-07002", locale));
            log.warning("Validation failed to stream a theme: " + ds + "." + theme);
            return 1;
        }
        if (sql != null && sql.length() > 6) {
            if (!dsc.isAllowJdbcTheme()) {
                req.setValidationMessage(MSBundle.getMsg("MAPVIEWER-07003", locale));
                return 1;
            }
        }
        else if (dsc.isAllowPredefinedTheme()) {
            if (dsc.isInDenyList(theme)) {
                req.setValidationMessage(MSBundle.getMsg("MAPVIEWER-07004", locale));
                log.info("Attemted to stream a restricted theme: " + ds + "." + theme);
                return 1;
            }
        }
        else {
            if (!dsc.isInAllowList(theme)) {
                req.setValidationMessage(MSBundle.getMsg("MAPVIEWER-07004", locale));
                log.info("Attemted to stream a theme not in allow-list: " + ds + "." + theme);
                return 1;
            }
        }
        // The 1 to 99 inclusive range is enforced only for Visvalingam-Whyatt. For example, a
        // threshold of 0.5 or 100 is rejected, while Douglas-Peucker thresholds pass unchecked.
        if (req.isSimplifyRequested() && req.getSimplifyAlgorithm() == MapDataRequest.VISVALINGAM_WHYATT_ALGORITHM) {
            double percent = req.getSimplifyThreshold();
            if (percent < 1d || percent > 99d) {
                req.setValidationMessage(MSBundle.getMsg("MAPVIEWER-07005", locale));
                return 1;
            }
        }
        return 0;
    }
}
