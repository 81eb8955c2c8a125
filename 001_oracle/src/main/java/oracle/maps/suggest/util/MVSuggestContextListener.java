/*
 * Finds the suggest service's catalogs folder when the web application starts, loads its
 * configuration into an MGConfig kept as the servlet context attribute "mvsuggestConfig", and then
 * starts RepositoryLoader with it. Folder sources are tried in a fixed order: the workspace named
 * by a context attribute (with a short wait for the folder and file to appear), the same key as a
 * system property, then WEB-INF/catalogs or else WEB-INF/templates. The first source whose
 * setupGlobals call succeeds ends the search. On shutdown the loader is destroyed and the JDBC
 * drivers visible to this class are deregistered.
 */
package oracle.maps.suggest.util;

import java.io.File;
import java.net.URL;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import oracle.maps.suggest.MGConfig;
import oracle.maps.suggest.repo.RepositoryLoader;

public class MVSuggestContextListener implements ServletContextListener {
    
    private static final Logger log = Logger.getLogger("oracle.mapviewer.suggest");
    
    /**
     * One key serves as both the servlet context attribute name and the system property name for
     * the workspace directory.
     */
    private static final String ORACLE_MAPS_WORKSPACE =  "oracle.maps.workspace";
    
    // Path to the repository location
    private static String catalogsFolder = null;
    
    @Override
    public void contextInitialized(ServletContextEvent sce) {
        
        ServletContext ctx = sce.getServletContext();
        
        // Bootstrap will read the /catalogs folder and mvsuggest_config.json.
        bootstrap(ctx);
        
        // This is null when bootstrap found no usable configuration; in that case the copy wait is
        // skipped and RepositoryLoader.init still receives null.
        MGConfig mgConfig = (MGConfig)ctx.getAttribute("mvsuggestConfig");

        // If we found a /catalogs folder and are copying files over
        // let's give it a few seconds to finish. We'll check if
        // suggestCopyStarted is in servlet context and take a nap for up to
        // waitTime seconds checking every second if suggestCopyFinished is
        // present in servlet context.
        // When finished it is assumed /catalogs folder is ready to be used.
        if ( mgConfig != null && ctx.getAttribute("suggestCopyStarted") != null ) {
           int tries = 0;
           boolean stillCopying = true;

           // getWaitTime counts seconds because each try sleeps 1000 ms, so a wait time of 5
           // allows at most five checks, about 5 seconds. The finished flag is only checked after
           // a sleep, so at least one second passes even if the copy is already done.
           while ( stillCopying && tries < mgConfig.getWaitTime() ) {
                try {
                    Thread.sleep(1000);
                }
                catch ( InterruptedException ex ) {
                    // An interruption does not end the wait; the try is still counted and the loop
                    // goes on.
                    log.severe("Thread interrupted!");
                }

                ++tries;
                if ( ctx.getAttribute("suggestCopyFinished") != null ) {
                    stillCopying = false;
                }
            }

            if ( stillCopying ) {
                log.info("Waited for /catalogs files to be copied but it didn't finish in the expected time. Proceeding to load repositories as they are.");
            }
        }

        // Runs whether or not the copy finished and whether or not a configuration was found.
        RepositoryLoader.init(mgConfig);
    }
    @Override
    public void contextDestroyed(ServletContextEvent sce)  {
        // Repositories are shut down before the drivers are removed.
        RepositoryLoader.destroy();

        // DriverManager returns only the drivers this class's loader can see, so only those are
        // deregistered.
        Enumeration<Driver> drivers = DriverManager.getDrivers();
        Driver driver;
        while ( drivers.hasMoreElements() ) {
            driver = drivers.nextElement();
            try {
                log.finest(String.format("Deregistering jdbc driver: %s", driver));
                DriverManager.deregisterDriver(driver);
            } catch ( SQLException ex ) {
                // A failure on one driver is logged and the loop moves on to the next driver.
                log.log( Level.SEVERE, ex.toString(), ex );
            }
        }
    }
    
    private void bootstrap(ServletContext ctx) {
        
        String mvConfigFolderName = "catalogs";
        String configFolder = null;
        String mvWorkspaceDir = null;

        mvWorkspaceDir = (String)ctx.getAttribute(ORACLE_MAPS_WORKSPACE);
        if ( (mvWorkspaceDir != null) && (mvWorkspaceDir.length() > 0) ) {
            String configHome = mvWorkspaceDir;
            // Appends a separator only when it is missing, so "/ws" and "/ws/" both give
            // "/ws/catalogs".
            if ( !configHome.endsWith(File.separator) ) {
                configHome += File.separator;
            }
            configFolder = configHome + mvConfigFolderName;
            
            // the retry counter is shared by the folder and file waits
            int loadTries = 0;
            log.log(Level.INFO, "Attempt to get MVSuggest config FOLDER location from: {0}, try {1}",
                    new Object[]{configFolder, loadTries + 1});
            // Polls once a second, for at most 6 tries, until the folder exists.
            while ( !new File(configFolder).exists() && loadTries < 6 ) {
                try {
                    Thread.sleep(1000);
                } catch ( InterruptedException e ) {
                    // ignore interruption
                }
                loadTries++;
            }
            
            if ( new File(configFolder).exists() ) {
                // /catalogs exists but, do we also have configuration file?
                log.log(Level.INFO, "Attempt to get MVSuggest config FILE location from: {0}, try {1}",
                        new Object[]{configFolder, loadTries + 1});
                // The folder wait and the file wait share loadTries. If the folder took 4 tries,
                // the file gets only 2 more, so the two waits together last at most about 6
                // seconds.
                while ( !new File(configFolder, "mvsuggest_config.json").exists() && loadTries < 6 ) {
                    try {
                        Thread.sleep(1000);
                    } catch ( InterruptedException e ) {
                        // ignore interruption
                    }
                    loadTries++;
                }
                
                // Still not found?
                if ( !new File(configFolder, "mvsuggest_config.json").exists() ) {
                    log.severe("MVSuggest service could not start! Configuration file not found!");
                    // An existing folder without the file ends bootstrap here, and no later source
                    // is tried, so "mvsuggestConfig" is never set.
                    return;
                }
                
                // If loading fails here, the search falls through to the system property.
                if ( setupGlobals(configFolder, ctx) ) {
                    return;
                }
            }
        }

        // This source and the ones after it are checked once, with no waiting.
        mvWorkspaceDir = System.getProperty(ORACLE_MAPS_WORKSPACE);
        if ( (mvWorkspaceDir != null) && (mvWorkspaceDir.length() > 0) ) {
            String configHome = mvWorkspaceDir;
            if ( !configHome.endsWith(File.separator) ) {
                configHome += File.separator;
            }
            configFolder = configHome + mvConfigFolderName;
            log.log(Level.INFO, "Attempt to get MVSuggest config FOLDER location from: {0}", configFolder);
            
            // Only the folder's existence is checked here; a missing or bad config file makes
            // setupGlobals return false and the search goes on.
            if ( new File(configFolder).exists() ) {
                if ( setupGlobals(configFolder, ctx) ) {
                    return;
                }
            }
        }

        // check if catalogs or templates folder exists in WEB-INF
        String myRoot = ctx.getRealPath("/");
        // getRealPath may return null, e.g. when running from a packed war file
        if ( myRoot == null || myRoot.length() == 0 ) {
            try {
                // A null URL or a URL that is not a file URI throws; the catch logs it and leaves
                // myRoot unset. The parent of WEB-INF is the application root.
                URL webinfURL = ctx.getResource("/WEB-INF");
                File webinfFile = new File(webinfURL.toURI());
                myRoot = webinfFile.getParent();
            } catch ( Exception ex ) {
                log.log(Level.SEVERE, "Cannot get resource path for /WEB-INF. Exception is:" + ex.getMessage(), ex);
            }
        }
        if ( (myRoot != null) && (myRoot.length() > 0) ) {
            if ( !myRoot.endsWith(File.separator) ) {
                myRoot += File.separator;
            }
            configFolder = myRoot + "WEB-INF" + File.separator + "catalogs";
            if ( new File(configFolder).exists() ) {
                log.log(Level.INFO, "Got MVSuggest config folder location from WEB-INF/catalogs located here: {0}",
                        configFolder);
                if ( setupGlobals(configFolder, ctx) ) {
                    return;
                }
            } else {
                // templates is only tried when WEB-INF/catalogs is absent, not when catalogs
                // exists but its config fails to load.
                configFolder = myRoot + "WEB-INF" + File.separator + "templates";
                if ( new File(configFolder).exists() ) {
                    log.log(Level.INFO, "Got MVSuggest config folder location from WEB-INF/templates located here: {0}",
                            configFolder);
                    if ( setupGlobals(configFolder, ctx) ) {
                        return;
                    }
                }
            }
        }
        // Reached when no source succeeded. catalogsFolder may still hold the last folder passed
        // to a failed setupGlobals.
        log.severe("Cannot figure out the root folder of geo data layer repositories.");
    }
    
    /**
     * Returns the grandparent directory of an existing regular file's canonical path, for example
     * "/a/b/conf/x.json" gives "/a/b". It returns null for a null name, a missing path, a
     * directory or a failure to resolve the path.
     */
    private String getMVConfigHome(String configFile) {
        if ( configFile == null ) {
            return null;
        }
        File file = new File(configFile);
        if ( !file.exists() || file.isDirectory() ) {
            return null;
        }
        try {
            String cf = file.getCanonicalPath();
            File cfgFile = new File(cf);
            return new File(cfgFile.getParent()).getParent();
        } catch ( Exception ex ) {
            log.log(Level.SEVERE, ex.toString(), ex);
            return null;
        }
    }
    
    private boolean setupGlobals(String configFolder, ServletContext ctx) {
        // The static folder is set before the load is tried, and MGConfig below gets the path as
        // passed in, without the added separator.
        catalogsFolder = configFolder;
        
        // Standardize path and make sure the separator is there at the end
        // even if the configuration file is missing or fails to load
        if ( !catalogsFolder.endsWith(File.separator) ) {
            catalogsFolder += File.separator;
        }
        
        try {
            MGConfig mgc = new MGConfig(configFolder);
            mgc.loadConfigFile(null);
            // contextInitialized reads this attribute back after bootstrap returns.
            ctx.setAttribute("mvsuggestConfig", mgc);
            return true;
        } catch ( Exception ex ) {
            log.log(Level.WARNING, "Error loading mvsuggest config file.", ex);
        }
        return false;
    }
    
    /**
     * Returns null until setupGlobals has run; after that the value always ends with a separator.
     */
    public static String getCatalogsFolder() {
        return catalogsFolder;
    }
    
}
