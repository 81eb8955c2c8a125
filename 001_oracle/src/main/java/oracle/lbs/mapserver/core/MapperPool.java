/*
 * Holds a set of map-maker objects shared among requests, each tied to a named data source and
 * lent to one borrower at a time. Callers take an instance with getMapper or getAnyMapper, which
 * mark it busy and block on the pool's monitor while none is free. They must hand it back with
 * freeMapper, whose notifyAll wakes the waiters. The backing array grows by doubling and stays
 * packed: slots 0 to size-1 hold elements and later slots are null. Other methods broadcast style
 * and cache changes to instances, tear them down, and report statistics.
 */
package oracle.lbs.mapserver.core;

import java.util.logging.Logger;

import oracle.jdbc.pool.OracleConnectionCacheManager;
import oracle.lbs.mapserver.oms;
import oracle.mapviewer.share.OMSException;
import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.CacheMgr2;
import oracle.sdovis.DBMapMaker;
import oracle.sdovis.MapMaker;
import oracle.sdovis.VisContext;
import oracle.sdovis.ds.CatalogDataSource;
import oracle.sdovis.ds.DSManager;
import oracle.sdovis.ds.DataSourceI;
import oracle.sdovis.style.Style;

public class MapperPool
{
    private static Logger log =
        LogFactory.getLogger(LogFactory.LoggerEnum.MAPVIEWER);
    /* class member */
    private static boolean bAllDBConnectionsClosed = false;
    /* instance member */
    int size = 0;

    /**
     * One pooled instance; busy is true from the moment a get method hands it out until freeMapper
     * releases it.
     */
    private class PoolElement
    {
        MapMaker mapper = null;
        String dataSourceName = null;
        boolean busy = false;
    }

    int capacity = 32;
    /**
     * Packed storage: addMapper appends at index size and destroyAllForDataSource compacts
     * survivors to the front, so scans up to size never meet a hole.
     */
    private PoolElement[] mPool = new PoolElement[capacity];

    /**
     * Get internal pool content
     * @return array of PoolElements
     */
    public Object[] getPoolAsArray()
    {
        // This is the internal array itself, whose length is the current capacity; entries from
        // index size onward are null.
        return mPool;
    }

    public synchronized void addMapper(MapMaker mapper, String dataSrcName)
    {
        // The class-wide flag is cleared before the null check, so even a call with a null mapper
        // marks connections as open again.
        bAllDBConnectionsClosed = false;
        if (mapper == null)
            return;
        PoolElement e = new PoolElement();
        e.mapper = mapper;
        e.dataSourceName = dataSrcName;
        e.busy = false;
        // Growth is by doubling on demand: the 33rd add into the default 32 slots copies them into
        // a 64-slot array.
        if (size >= capacity)
        {
            PoolElement[] temp = new PoolElement[capacity * 2];
            System.arraycopy(mPool, 0, temp, 0, capacity);
            mPool = temp;
            capacity *= 2;
        }
        mPool[size++] = e;
        log.info("added a mapper instance to the pool " +
                 "[data src=" + dataSrcName + "]");
    }

    public synchronized void destroyAll()
    {
        // Destroys every instance whatever its busy flag and empties the pool. Each instance has
        // its own try, so one failure is logged and the rest are still destroyed.
        bAllDBConnectionsClosed = true;
        log.warning("Closing all map-maker instances.");
        for (int i = 0; i < size; i++)
        {
            PoolElement e = mPool[i];
            MapMaker dbmm = e.mapper;
            try
            {
                // The master data source name is read before destroy, and that name, not the
                // pooled dataSourceName, is what gets removed from DSManager.
                String ds = dbmm.getMasterDataSource();
                dbmm.destroy();
                /* remove from data source list */
                log.finer("Oracle connection cache for datasource " +
                          e.dataSourceName + " is closed");
                DSManager.remove(ds);
            }
            catch (Exception ex)
            {
                log.severe(ex.getMessage());
            }
            // The slot is cleared even when destroy failed, so the pool never keeps a
            // half-destroyed instance.
            mPool[i] = null;
        }
        size = 0;
    }

    public synchronized void destroyAllForDataSource(String ds)
    {

        // Removes every instance whose data source matches case-insensitively, busy ones included;
        // when nothing matches, the pool and DSManager are left untouched.
        boolean exists = false;
        for (int i = 0; i < size; i++)
        {
            if (mPool[i].dataSourceName.equalsIgnoreCase(ds))
                exists = true;
        }

        if (exists)
        {
            int count = 0;
            PoolElement[] a = new PoolElement[capacity];
            // Survivors are copied in their old order into a fresh array of the same capacity; for
            // example, elements A,B,A with ds A leave just B at index 0 and a size of 1.
            for (int i = 0; i < size; i++)
            {
                PoolElement e = mPool[i];
                if (e.dataSourceName.equalsIgnoreCase(ds))
                {
                    MapMaker dbmm = e.mapper;
                    try
                    {
                        log.finer("destroying mapmaker instance associated " +
                                  "with datasource=" + ds);
                        dbmm.destroy();
                    }
                    catch (Exception ex)
                    {
                        log.finest(ex.getMessage());
                    }
                }
                else
                {
                    a[count++] = e;
                }
            }
            mPool = a;
            size = count;
            // remove from data source list
            DSManager.remove(ds);
        }
    }

    public synchronized MapMaker getMapper(long timeout, String dataSrcName)
    {
        // Hands out the first free instance whose data source matches case-insensitively and marks
        // it busy. When none is free it waits on the pool's monitor, which releases the lock so
        // freeMapper can run. After every wake-up it rescans, and it gives up with null once the
        // time since the first attempt reaches the timeout; a timeout of 0 means 300,000 ms.
        // Example: with a 1000 ms timeout and a notify at 400 ms that frees nothing matching, it
        // waits again and returns null on a wake-up at or after 1000 ms.
        if (dataSrcName == null)
        {
            return null;
        }
        if (timeout == 0)
        {
            timeout = 5 * 60000; // 5 minutes in ms
        }
        MapMaker mapper = null;
        log.finer("getMapper(" + dataSrcName + ") begins...");
        long startTime = System.currentTimeMillis();
        while (mapper == null)
        {
            for (int i = 0; i < size; i++)
            {
                PoolElement e = mPool[i];
                if (!e.busy && e.dataSourceName.equalsIgnoreCase(dataSrcName))
                {
                    e.busy = true;
                    mapper = e.mapper;
                    log.finer("getMapper(" + dataSrcName + ") succeeded.");
                    return mapper;
                } // if-busy
            } // for
            try
            {
                wait(timeout);
            }
            catch (InterruptedException e)
            {
            }
            // waited for the whole timeout. Give up.
            if (System.currentTimeMillis() - startTime >= timeout)
            {
                log.severe(MSBundle.getMsg("MAPVIEWER-00053"));
                return null;
            }
            log.finer("getMapper(" + dataSrcName + ") interrupted" +
                      " and trying again...");
        } // while
        return mapper;
    }

    public synchronized MapMaker getAnyMapper(long timeout)
    {
        // This is the same borrowing loop as getMapper but takes any free instance regardless of
        // data source; an empty pool returns null at once instead of waiting out the timeout.
        if (timeout == 0)
        {
            timeout = 5 * 60000; // 5 minutes in ms
        }
        MapMaker mapper = null;
        log.finer("getAnyMapper() begins...");
        long startTime = System.currentTimeMillis();
        if (size == 0)
            return null;
        while (mapper == null)
        {

            for (int i = 0; i < size; i++)
            {
                PoolElement e = mPool[i];
                if (!e.busy)
                {
                    e.busy = true;
                    mapper = e.mapper;

                    return mapper;
                }
            }
            try
            {
                wait(timeout);
            }
            catch (InterruptedException e)
            {
            }
            // waited for the whole timeout. Give up.

            if (System.currentTimeMillis() - startTime >= timeout)
            {
                log.severe(MSBundle.getMsg("MAPVIEWER-00053"));
                return null;
            }
        }
        return mapper;
    }

    public synchronized MapMaker getMapper(int index)
    {
        // Reads the instance at a position without touching its busy flag, so it stays available
        // to other borrowers; indexes outside 0 to size-1 give null.
        MapMaker mapper = null;
        if (size == 0)
            return null;
        if (index >= 0 && index <= (size - 1))
        {
            PoolElement e = mPool[index];
            mapper = e.mapper;
            return mapper;
        }
        else
        {
            return null;
        }
    }

    public synchronized void freeMapper(DBMapMaker m)
    {

        log.finer("freeMapper() begins...");
        for (int i = 0; i < size; i++)
        {
            PoolElement e = mPool[i];
            // Matching is by reference identity, so only the exact object handed out is released;
            // an object not in the pool is ignored and no one is woken.
            if (e.mapper == m)
            {
                // clean up the rendered images unless they are reused
                if (!MapperConfig.VC_IMAGE_REUSE)
                {
                    VisContext vc = e.mapper.getVisContext();
                    if (vc != null)
                    {
                        vc.cleanupImages();
                    }
                }

                e.busy = false;
                // This uses notifyAll because waiters for different data sources share one
                // monitor; a single notify could wake a thread that cannot use this instance and
                // leave the right one waiting.
                notifyAll();
                break;
            }
        }
    }

    /**
     * Add a style to all mapment instances.
     * @param sty a Style object.
     * @param name style name.
     */
    public synchronized void addStyleToAllMappers(Style sty, String name)
    {
        // Every instance gets the style, whatever its data source or busy state.
        log.info("adding style to all mapper instances [name=" + name + "]");
        for (int i = 0; i < size; i++)
        {
            PoolElement e = mPool[i];
            e.mapper.addStyleToCache(sty, name);
        }
    }

    /**
     * Remove a style with a certain name from all
     * mapment instances.
     * @param name style name
     */
    public synchronized void deleteStyleFromAllMappers(String name)
    {
        log.finest("deleting style from all mapper instances [name=" + name + "]");
        for (int i = 0; i < size; i++)
        {
            PoolElement e = mPool[i];
            e.mapper.deleteStyleFromCache(name);
        }
    }

    /**
     * Check if the style is defined in all
     * datasource instance.
     * @param name a style name
     * @return boolean true or false.
     */
    public boolean styleExists(String name)
    {
        // Checks one instance per run of consecutive equal data source names, comparing names
        // case-sensitively: for elements named A,A,B only indexes 0 and 2 are asked. Elements with
        // a null data source are always checked, and an empty pool answers true.
        String dsrc = null;
        for (int i = 0; i < size; i++)
        {
            PoolElement e = mPool[i];
            String thisDSrc = e.dataSourceName;
            if ( thisDSrc == null ||
                 thisDSrc != null && !thisDSrc.equals(dsrc) )
            {
                dsrc = thisDSrc;
                if (e.mapper.getStyleWithName(name) == null)
                {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Check if the style is defined in a  datasource instance.
     * @param name a style name.
     * @return boolean true or false.
     */
    public boolean styleExists(String name, String datasource)
    {
        if (name == null || datasource == null)
        {
            return false;
        }
        // Only the first instance for the data source, matched case-insensitively, decides the
        // answer; an unknown data source gives false.
        for (int i = 0; i < size; i++)
        {
            PoolElement e = mPool[i];
            String thisDSrc = e.dataSourceName;
            if (!thisDSrc.equalsIgnoreCase(datasource))
            {
                continue;
            }
            if (e.mapper.getStyleWithName(name) == null)
            {
                return false;
            }
            else
            {
                return true;
            }
        }
        return false;
    }

    public synchronized void clearCachesForDataSource(String mapDataSourceName)
        throws OMSException
    {
        for (int i = 0; i < size; i++)
        {
            PoolElement e = mPool[i];
            if (e.dataSourceName.equalsIgnoreCase(mapDataSourceName))
            {
                // we clear all styles here, so that MapMaker instances
                // won't use out-dated geometry.
                if (e.mapper instanceof DBMapMaker)
                    ((DBMapMaker)e.mapper).clear();
                // Non-DB instances only have their cached styles dropped; DB instances also get
                // clear before and clearOwnerTableSridCache after, in this order.
                e.mapper.removeAllCachedStyles();

                if (e.mapper instanceof DBMapMaker)
                    ((DBMapMaker) e.mapper).clearOwnerTableSridCache();
            }
        }

    }

    /** clear any cached theme data in the mapmaker instances
     * associated with the datasource: mapDataSourceName.
     * @param mapDataSourceName name of the data source
     */
    public synchronized void clearThemeDataCache(String mapDataSourceName,
                                                 String themeName)
        throws Exception
    {
        for (int i = 0; i < size; i++)
        {
            PoolElement e = mPool[i];
            if (e.dataSourceName.equalsIgnoreCase(mapDataSourceName))
            {
                // A failure on one instance is logged and the loop moves on, so the remaining
                // instances are still invalidated.
                try
                {
                    if (e.mapper instanceof DBMapMaker)
                        ((DBMapMaker)e.mapper).invalidateThemeDataCache(themeName,
                            mapDataSourceName);
                }
                catch (Exception ex)
                {
                    log.warning(ex.getMessage());
                }
            }
        }

    }

    /** clear all cached theme data in the mapmaker instances
     * associated with the datasource: mapDataSourceName.
     * @param mapDataSourceName name of the data source
     */
    public synchronized void clearAllThemeDataCaches(String mapDataSourceName)
        throws Exception
    {
        for (int i = 0; i < size; i++)
        {
            PoolElement e = mPool[i];
            if (e.dataSourceName.equalsIgnoreCase(mapDataSourceName))
            {
                try
                {
                    // As in clearThemeDataCache, per-instance failures are logged rather than
                    // thrown, and only DBMapMaker instances are asked to invalidate.
                    if (e.mapper instanceof DBMapMaker)
                        ((DBMapMaker)e.mapper).inavlidateAllThemeDataCaches(mapDataSourceName);
                }
                catch (Exception ex)
                {
                    log.warning(ex.getMessage());
                }
            }
        }

    }

    public synchronized int size()
    {
        return size;
    }

    /**
     * Get number of available mappers in the pool
     * @param dataSrcName name of the data source
     * @return number of mappers that are free to use
     */
    public synchronized int getNumberOfAvailableMappers(String dataSrcName)
    {
        // Counts instances that are not busy and whose data source matches case-insensitively; a
        // null name counts 0.
        int count = 0;
        if (dataSrcName == null)
        {
            return count;
        }

        for (int i = 0; i < size; i++)
        {
            PoolElement e = mPool[i];
            if (!e.busy && e.dataSourceName.equalsIgnoreCase(dataSrcName))
            {
                count++;
            }
        }

        return count;
    }

    private static long usedMemory()
    {
        // This is the heap currently in use: memory the JVM has reserved minus the part of it
        // still free.
        return s_runtime.totalMemory() - s_runtime.freeMemory();
    }

    private final static Runtime s_runtime = Runtime.getRuntime();

    public String getStats()
    {
        // Builds an XML text of uptime, heap use, geometry-cache use and per-data-source mapper
        // and connection counts; without a server config it returns a single error element.
        if (RealWorker.config == null)
            return "<error>Server config object is null</error>\n";

        StringBuffer sb = new StringBuffer(2048);
        sb.append("<mapviewer-stats>\n");
        long uptime = System.currentTimeMillis() - oms.uptime;
        long nSecondsEllapsed = uptime / 1000L;
        // Splits uptime into days, hours, minutes and seconds: 90,061,000 ms is 90,061 s, giving 1
        // day, 1 hour, 1 minute and 1 second.
        long days = nSecondsEllapsed / 86400L;
        nSecondsEllapsed -= 86400L * days;
        long hours = nSecondsEllapsed / 3600L;
        nSecondsEllapsed -= 3600L * hours;
        long mins = nSecondsEllapsed / 60L;
        nSecondsEllapsed -= mins * 60L;
        String elapsed = "<mapviewer-uptime> " + days + " days, " + hours +
            " hours, " + mins + " minutes, " + nSecondsEllapsed +
            " seconds.</mapviewer-uptime>\n";

        sb.append(elapsed);

        long usedMemKb = usedMemory() / 1024L;
        long usedMemMb = usedMemKb/1024L;
        String usedMemory = "<jvm-used-memory>" + usedMemKb + " KB (" +
            usedMemMb + " MB) </jvm-used-memory>\n";

        sb.append(usedMemory);

        // This local size hides the pool's size field; it holds cache bytes, reported in whole KB.
        long size = CacheMgr2.getCurrentSize();
        long kb = size / 1024L;
        sb.append("<geom-cache-used unit=\"kb\">" + kb +
                  "</geom-cache-used>\n");

        size = CacheMgr2.getMaxCacheSize();
        kb = size / 1024L;
        sb.append("<geom-cache-capacity unit=\"kb\">" + kb +
                  "</geom-cache-capacity>\n");

        MapperConfig.MapDataSource[] mds = RealWorker.config.mapDataSources;
        sb.append("<!-- data source list -->\n");

        for (int i = 0; i < mds.length; i++)
        {
            String name = mds[i].name;
            DataSourceI ds = DSManager.get(name);
            // Data sources not registered in DSManager, and catalog data sources, are left out of
            // the report.
            if (ds != null && !(ds instanceof CatalogDataSource))
            {
                int n = getNumberOfAvailableMappers(name);
                int maxConn = mds[i].maxConn;
                int freeConn = 0;
                int activeConn = 0;
                String error = "";
                try
                {
                    // Counts come from the connection cache named after the data source plus
                    // _conncache; on failure both stay 0 and an XML comment marks the error.
                    OracleConnectionCacheManager occm =
                        OracleConnectionCacheManager.
                            getConnectionCacheManagerInstance();
                    activeConn =
                        occm.getNumberOfActiveConnections(name + "_conncache");

                    freeConn =
                        occm.getNumberOfAvailableConnections(name +
                                "_conncache");

                }
                catch (Exception e)
                {
                    log.warning("Cannot obtain connection stats: " +
                                     e.getMessage());
                    error = "    <!-- Error: cannot obtain connection stats! " +
                            "-->\n";
                }
                sb.append("<data-source name=\"" + mds[i].name + "\">\n");
                // The configured mapper count is reported next to the live count of free ones.
                sb.append("    <mappers>" + mds[i].numMappers +
                          "</mappers>\n");
                sb.append("    <free-mappers>" + n +
                          "</free-mappers>\n");
                sb.append("    <!--  JDBC connection stats -->\n");
                sb.append(error);
                sb.append("    <active-connections>" +
                          activeConn + "</active-connections>\n");
                sb.append("    <free-connections>" +
                    freeConn + "</free-connections>\n");
                sb.append("    <connections-limit>" +
                          maxConn + "</connections-limit>\n");
                sb.append("</data-source>\n");
                sb.append("\n");
            }
        }

        sb.append("</mapviewer-stats>\n");

        return sb.toString();
    }

    public static boolean areAllDBConnectionsClosed()
    {
        // Static flag shared by all pools: true after any destroyAll, false again after any
        // addMapper.
        return bAllDBConnectionsClosed;
    }
}
