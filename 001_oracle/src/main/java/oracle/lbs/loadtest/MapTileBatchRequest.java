package oracle.lbs.loadtest;

import java.util.Random;

/**
 * One simulated user step: a block of 4 rows by 5 columns of tiles, shared by three TileFetcher
 * threads, plus one optional thematic FOI request. Totals are summed only after every thread is
 * joined.
 */
public class MapTileBatchRequest extends Thread
{
    static final int MAX_TILE_FETCHERS = 3;
    static Random waitTime = new Random(System.currentTimeMillis());

    int mapRequestsNum = 0;
    int foiRequestsNum = 0;
    int delay = 0;
    int row = 4;
    int col = 5;
    String baseUrl = null;
    long totalTimeMap = 0;
    long totalTimeFOI = 0;
    int failedMap = 0;
    int failedFOI = 0;

    static Random random = new Random(System.currentTimeMillis());
    int mapWidth = 800;
    int mapHeight = 600;
    double rangeWidth = OracleMapsTester.testBBox[2] - 
        OracleMapsTester.testBBox[0];
    double rangeHeight = OracleMapsTester.testBBox[3] - 
        OracleMapsTester.testBBox[1];
    int zoomLevel = -1;
    long firstTx = -1;
    long firstTy = -1;
    

    /**
     * Called as (row, col), so tx grows by up to 3 and ty by up to 4 past the first tile.
     */
    String getRequest(int x, int y)
    {
        return "request=gettile"+
            "&mapcache="+OracleMapsTester.mapCacheInstance+
            "&zoomlevel="+zoomLevel+
            "&tx="+(firstTx+x)+
            "&ty="+(firstTy+y);
    }
    
    public MapTileBatchRequest(String url)
    {
        baseUrl = url;

        // Zoom level is 0 to maxZoomLevel-1, so maxZoomLevel must be positive.
        zoomLevel = random.nextInt(OracleMapsTester.maxZoomLevel);

        //Random point inside the test bounding box; its tile
        //is the first tile of the batch
        double x = OracleMapsTester.testBBox[0] + random.nextDouble()*rangeWidth;
        double y = OracleMapsTester.testBBox[1] + random.nextDouble()*rangeHeight;

        // Whole tiles counted from the coordinate system's min corner. For example, x=-121.5,
        // csBox[0]=-180 and tile width 45 give (long)(58.5/45) = 1.
        firstTx = (long)((x - OracleMapsTester.csBox[0])/OracleMapsTester.tileWidthArray[zoomLevel]);
        firstTy = (long)((y - OracleMapsTester.csBox[1])/OracleMapsTester.tileHeightArray[zoomLevel]);
    }

    public void run()
    {
        StressTester[] testerArray = new StressTester[row*col];
        //Pool of tiles to be requested.
        TilePool tilePool =  new TilePool();
        // With themeonly set, the pool stays empty but the fetchers are still started.
        if(OracleMapsTester.mapCacheInstance!=null && !OracleMapsTester.themeTestOnly)
        {
            for(int i=0; i<row; i++)
                for(int j=0; j<col; j++)
                    tilePool.addTile(getRequest(i,j));
        }

        //Start multiple threads that share the
        //tile requests of the pool
        TileFetcher[] tileFetchers= new TileFetcher[MAX_TILE_FETCHERS];
        for(int i=0; i<MAX_TILE_FETCHERS; i++)
        {
            tileFetchers[i] = new TileFetcher(baseUrl+"/mcserver", tilePool);
            tileFetchers[i].start();
        }

        // Stays null when no theme is set. The join below checks the same condition before using
        // it.
        FOITester foiTester=null;
        if(OracleMapsTester.themeBasedFOI!=null)
        {
            //This is to start thematic FOI request
            foiTester = 
                new FOITester(baseUrl+"/foi", 1, 0, 0);
            foiTester.start();
        }

        //here we wait for all threads to finish.
        //
        //Since "join" will block until the corresponding
        //thread finishes its run method, if a thread
        //is already finished, its finishing status will
        //be kept somewhere and this method call will be
        //returned immediately. So don't worry that 
        //we may miss a signal from a thread if it calls
        //join after the thread has finished.
        try
        {
            if(OracleMapsTester.mapCacheInstance!=null)
            {
                for(int i=0; i<MAX_TILE_FETCHERS; i++)
                {
                    if(tileFetchers[i] != null)
                    {
                        tileFetchers[i].join();
                        // Counters are read only after join, once the fetcher has stopped.
                        failedMap+=tileFetchers[i].getFailedNumber();
                        mapRequestsNum+=tileFetchers[i].getRequestNumber();
                        totalTimeMap+=tileFetchers[i].getTotalTime();
                    }
                }
            }
            
            if(OracleMapsTester.themeBasedFOI!=null)
            {
                foiTester.join();
                failedFOI+=foiTester.getFailedNumber();
                foiRequestsNum+=foiTester.getRequestNumber();
                totalTimeFOI+=foiTester.getTotalTime();
            }
        }
        catch(Exception e)
        {
            // An interrupted join leaves the totals partly summed.
            e.printStackTrace();
        }
    }

    public int getFailedMapReqNumber()
    {
        return failedMap;
    }

    public int getFailedFOIReqNumber()
    {
        return failedFOI;
    }

    public int getMapRequestsNumber()
    {
        return mapRequestsNum;
    }

    public int getFOIRequestsNumber()
    {
        return foiRequestsNum;
    }

    public long getTotalMapTime()
    {
        return totalTimeMap;
    }

    public long getTotalFOITime()
    {
        return totalTimeFOI;
    }
}
