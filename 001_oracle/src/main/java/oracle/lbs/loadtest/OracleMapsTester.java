/*
 * Drives a load test of a map tile server. main turns key=value arguments into the public static
 * settings. getMapCacheConfig then asks the server's mcserver endpoint for the tile layer config
 * and parses tile pixel size, coordinate-system bounds and per-level tile sizes into the static
 * fields that MapTileBatchRequest and FOITester read when building requests, so it has to succeed
 * before any round starts. Rounds follow with a growing number of OracleMapsUser threads, and
 * runTests joins them and prints map and FOI counts, failures, and total and average times. The
 * remaining helpers delete or read log files named "MapCacheTester..." and keep response times
 * sorted for median and 90th-percentile output.
 */
package oracle.lbs.loadtest;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.Random;

public class OracleMapsTester extends Thread
{
    static Random waitTime = new Random(System.currentTimeMillis());
    /**
     * The request count given to each OracleMapsUser in every round.
     */
    static int numOfRequests = 30;
    /**
     * Upper bound of the user-count loop in main, set by usernum=.
     */
    static int numOfUser = 128;
    /**
     * The first user count, set by minusernum=; the step rule in main depends on it.
     */
    static int minNumOfUser = 1;
    /**
     * Passed to every OracleMapsUser; set by delay=.
     */
    static int delay = 5;

    /**
     * The tile layer from tilelayer=, with any ':' turned into ';' by main; getMapCacheConfig
     * sends only the part before the first ';'. MapTileBatchRequest queues tile requests only when
     * this is non-null.
     */
    public static String mapCacheInstance=null;
    /**
     * Set by theme=; while it is null, MapTileBatchRequest starts no FOITester.
     */
    public static String themeBasedFOI=null;
    /**
     * When true, MapTileBatchRequest queues no tiles, so only FOI requests reach the server.
     */
    public static boolean themeTestOnly=false;
    /**
     * The 256 defaults are replaced by tile_image_width and tile_image_height from the config.
     */
    public static int tileImageWidth=256;
    public static int tileImageHeight=256;
    /**
     * Values of zero or less, the default -1 included, are replaced by zoomLevelNum;
     * MapTileBatchRequest draws levels 0 to maxZoomLevel-1.
     */
    public static int maxZoomLevel=-1;
    /**
     * Holds minX, minY, maxX, maxY; it stays null unless bbox= is given, and in that null case
     * getMapCacheConfig points it at csBox.
     */
    public static double[] testBBox = null;
    /**
     * The ground size of one tile per zoom level, indexed in the order the levels appear in the
     * config; dividing a coordinate offset by it gives a tile index.
     */
    public static double[] tileWidthArray = null;
    public static double[] tileHeightArray = null;
    /**
     * Coordinate-system bounds read from the config, in minX, minY, maxX, maxY order.
     */
    public static double[] csBox = new double[4];
    /**
     * The number of zoom levels found in the config.
     */
    public static int zoomLevelNum=0;

    /**
     * Response times kept in ascending order by insertIntoResultList; main empties it before each
     * round.
     */
    private static LinkedList resultList = new LinkedList();

    public static void main(String[] args)
    {
        String url = null;

        // Only the number of arguments is checked here; whether the required keys are present is
        // tested after parsing.
        if(args.length<3)
        {
            System.out.println("Usage: java -jar omapslt.jar [parameters]");
            System.out.println("where parameters include:");
            System.out.println(
"   baseurl=<MapViewer base URL>\n"+
"          This parameter is required. It usually should look like\n"+
"          http://host:port/mapviewer\n"+
"   usernum=<Number of users>\n"+
"          This parameter is required. It specifies the maximum number of\n"+
"          concurrent users.\n"+
"   minusernum=<Number of mininum users>\n"+
"          This parameter is optional. It specifies the initial number of\n"+
"          concurrent users.\n"+
"   tilelayer=<Map tile layer name>\n"+
"          This parameter is required. It specifies the map tile layer\n"+
"          which should be in the form of <dataSource>.<tileLayerName>.\n"+
"   theme=<theme based foi>\n"+
"          This parameter is optional. It specifies the theme based foi\n"+
"          which should be in the form of <dataSource>.<themeName>.\n"+
"          No theme based FOI requests will be sent if this parameter is\n"+
"          not set.\n"+
"   themeonly=<true|false>\n"+
"          This parameter is optional. It specifies whether to run theme based\n"+
"          foi tests only. If true, only theme based foi requests and no map\n"+
"          tile requests will be sent to the server.\n"+
"   maxlevel=<maximum zoom level to be tested>\n"+
"          This parameter is optional. It specifies the maximum zoom level to be\n"+
"          tested. Only map tiles on zoom levels equal or less than the \n"+
"          specified zoom level will be tested.\n"+
"   delay=<maximum delay time between requests>\n"+
"          This parameter is optional. It specifies the maximum delay time between\n"+
"          two subsequent requests sent by the same user. \n"+
"   bbox=<test bounding box>\n"+
"          This parameter is optional. It specifies the bounding box that limits\n"+
"          the test requests. The tester will only send requests within this \n"+
"          bounding box. The bounding box should be specified in the form of \n"+
"          minX:minY:maxX:maxY. If this parameter is not set, the tester will\n"+
"          send requests randomly distributed inside the map coordinate system.");
            System.out.println("Example: java -jar omapslt.jar baseurl=http://maphost.example:7777/mapviewer usernum=30 tilelayer=mvdemo.demo_map bbox=-123:36:-120:39");
            return;
        }

        for(int i=0; i<args.length; i++)
        {
            // Each branch matches a key prefix and cuts off the key plus '=', so
            // "usernum=30".substring(8) is "30"; a number that fails to parse keeps the earlier
            // value. themeonly is tested before theme because "themeonly=true" also starts with
            // "theme" and would otherwise be taken as a theme name.
            if(args[i].startsWith("baseurl="))
                url=args[i].substring(8);
            else if(args[i].startsWith("usernum"))
                try{
                    numOfUser=Integer.parseInt(args[i].substring(8));
                }
                catch(Exception e){}
            else if(args[i].startsWith("minusernum"))
                try{
                    // "minusernum=" is 11 characters long, hence substring(11).
                    minNumOfUser=Integer.parseInt(args[i].substring(11));
                }
                catch(Exception e){}
            else if(args[i].startsWith("tilelayer"))
                mapCacheInstance=args[i].substring(10);
            else if(args[i].startsWith("themeonly"))
                themeTestOnly=("true".equalsIgnoreCase(args[i].substring(10)));
            else if(args[i].startsWith("theme"))
                themeBasedFOI=args[i].substring(6);
            else if(args[i].startsWith("maxlevel"))
                try{
                    maxZoomLevel=Integer.parseInt(args[i].substring(9));
                }
                catch(Exception e){}
            else if(args[i].startsWith("delay"))
                try{
                    delay=Integer.parseInt(args[i].substring(6));
                }
                catch(Exception e){}
            else if(args[i].startsWith("bbox"))
            {
                // "bbox=-123:36:-120:39" yields -123, 36, -120 and 39; fewer than four parts or a
                // bad number prints the message and ends main.
                String boxStr = args[i].substring(5);
                String[] strs = boxStr.split(":");
                testBBox = new double[4];
                try
                {
                    testBBox[0]=Double.parseDouble(strs[0]);
                    testBBox[1]=Double.parseDouble(strs[1]);
                    testBBox[2]=Double.parseDouble(strs[2]);
                    testBBox[3]=Double.parseDouble(strs[3]);
                }
                catch(Exception e)
                {
                    System.out.println("Invalid test bounding box!");
                    return;
                }
            }
        }
        
        if(url==null)
        {
            System.out.println("baseurl is not specified!");
            return;
        }

        // numOfUser starts at 128, so this check only fires when a value of zero or less was
        // given.
        if(numOfUser<=0)
        {
            System.out.println("usernum is not specified!");
            return;
        }

        if(mapCacheInstance==null)
        {
            System.out.println("tilelayer is not specified!");
            return;
        }
        mapCacheInstance=mapCacheInstance.replace(":", ";");

        // This has to run before any round: it fills the tile arrays and testBBox that the user
        // threads read, and on failure main ends without testing.
        if(!getMapCacheConfig(url, mapCacheInstance))
            return;
        System.out.println("Starting tests...");
        System.out.println("bounding box:"+testBBox[0]+","+testBBox[1]+" "+testBBox[2]+","+testBBox[3]);
        System.out.println("Max request delay:"+delay);

        // The step depends on the current count: 1 goes to 5, 5 goes to 10, and any other count
        // adds 10. Starting from 1 with usernum 30 the rounds are 1, 5, 10, 20, 30; starting from
        // 3 they are 3, 13, 23.
        for(int i=minNumOfUser; i<=numOfUser; )
        {
            // Each round starts without the previous round's log files or sorted times.
            removeLogFiles();
            resultList.clear();
            long t1=System.currentTimeMillis();
            System.out.println("\n"+i+" user(s):");
            runTests(url, numOfRequests, i, delay);
            t1=(System.currentTimeMillis()-t1)/1000;
            if(i==1)
                i=5;
            else if(i==5)
                i=10;
            else
                i+=10;
        }
    }

    public static void runTests(String url, int numOfRequests, int numOfUser, int delay)
    {
        int mapRequestsNum=0;
        int foiRequestsNum=0;
        int failedMapReq=0;
        int failedFOIReq=0;
        int totalMapTime=0;
        int totalFOITime=0;

        if(numOfUser>0)
        {
            // One thread per user, and all are started before any is joined, so the users run
            // concurrently.
            OracleMapsUser[] testerArray = new OracleMapsUser[numOfUser];
            for(int i=0; i<numOfUser; i++)
            {
                testerArray[i] = new OracleMapsUser(url, numOfRequests, delay);
                testerArray[i].start();
            }

            try
            {
                // Results are read only after each join returns, so every count is final; the
                // totals add per-user times rather than the round's wall-clock time.
                for(int i=0; i<numOfUser; i++)
                {
                    if(testerArray[i] != null)
                        testerArray[i].join();
                    mapRequestsNum+=testerArray[i].getMapRequestsNum();
                    foiRequestsNum+=testerArray[i].getFOIRequestsNum();
                    failedMapReq+=testerArray[i].getFailedMapReqNumber();
                    failedFOIReq+=testerArray[i].getFailedFOIReqNumber();
                    totalMapTime+=testerArray[i].getTotalMapTime();
                    totalFOITime+=testerArray[i].getTotalFOITime();
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }

        // Averages divide by successful requests only and are left out when every request failed,
        // which avoids division by zero; 200 map requests with 10 failed and 9500 ms gives 50.
        System.out.println("Map requests:"+mapRequestsNum+", Failed requests:"+
            failedMapReq+", Total time(ms):"+totalMapTime+
            (mapRequestsNum>failedMapReq?", Average time(ms):"+
            totalMapTime/(mapRequestsNum-failedMapReq):""));
        System.out.println("FOI requests:"+foiRequestsNum+", Failed requests:"+
            failedFOIReq+", Total time(ms):"+totalFOITime+
            (foiRequestsNum>failedFOIReq?", Average time(ms):"+
            totalFOITime/(foiRequestsNum-failedFOIReq):""));
    }

    /**
     * Deletes the working-directory files whose names start with "MapCacheTester", the same files
     * gatherTestResults reads.
     */
    public static void removeLogFiles()
    {
        File file = new File(".");
        File[] files = file.listFiles();
        
        for(int i=0; i<files.length; i++)
        {
            String name = files[i].getName();
            if(name.startsWith("MapCacheTester"))
                files[i].delete();
        }
    }

    public static void insertIntoResultList(int i)
    {
        if(resultList.size()==0)
        {
            resultList.add(new Integer(i));
            return;
        }

        int start, end, insertLoc;
        start=0;
        end=resultList.size()-1;
        // This matters only for a one-element list, where the loop is skipped: i goes after the
        // element if that element is smaller, otherwise before it.
        insertLoc=((Integer)resultList.get(0)).intValue() < i ? 1 : 0;
        // Binary search: i goes at start if start's value is not smaller, after end if end's value
        // is not larger, between two neighbours, or at an equal middle value; otherwise the range
        // halves. For [5,5,5] and 5 it stops at once with index 0, so a new value goes in front of
        // equal ones found at start.
        while(start!=end)
        {
            if( ((Integer)resultList.get(start)).intValue() >= i )
            {
                insertLoc = start;
                break;
            }
            if( ((Integer)resultList.get(end)).intValue() <= i )
            {
                insertLoc = end+1;
                break;
            }
            if(start+1==end)
            {
                insertLoc=end;
                break;
            }
            int testValue = ((Integer)resultList.get((start+end)/2)).intValue(); 
            if(testValue==i)
            {
                insertLoc=(start+end)/2;
                break;
            }
            else if(testValue<i)
                start = (start+end)/2;
            else
                end = (start+end)/2;
        }

        resultList.add(insertLoc, new Integer(i));
    }

    public static void gatherTestResults()
    {
        File file = new File(".");
        File[] files = file.listFiles();
        int reqCount=0;
        long totalTime=0;
        int failed=0;
        LinkedList list = new LinkedList();
        
        for(int i=0; i<files.length; i++)
        {
            String name = files[i].getName();
            if(name.startsWith("MapCacheTester"))
            {
                try
                {
                    BufferedReader br = new BufferedReader(new FileReader(files[i]));
                    String line = br.readLine();

                    while(line!=null)
                    {
                        // Every line counts as a request; a non-integer line counts as a failure
                        // and adds no time.
                        reqCount++;

                        try
                        {
                            int time = Integer.parseInt(line);
                            totalTime+=time;
                            list.add(new Integer(time));
                        }
                        catch(Exception pe)
                        {
                            failed++;
                        }
                        
                        line=br.readLine();
                    }

                    br.close();
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
        }

        // A single sort here gives the same ascending order that insertIntoResultList keeps one
        // value at a time.
        Collections.sort(list);
        int len = list.size();
        int min = ((Integer)list.get(0)).intValue();
        int max = ((Integer)list.get(list.size()-1)).intValue();

        // With 7 times the median is index 3 and the 90% value is index (int)6.3 = 6, the largest.
        int median = ((Integer)list.get(list.size()/2)).intValue();
        int percentile90 = ((Integer)list.get((int)(list.size()*0.9))).intValue();

        System.out.println("Total requests:"+reqCount+"    failed:"+failed);
        // The mean divides by successful requests only.
        System.out.println("Mean response time:"+
            totalTime/(reqCount-failed));
        System.out.println("Median response time:"+
            median);
        System.out.println("90% response time:"+
            percentile90);
    }

    private static boolean getMapCacheConfig(String baseUrl, String mapCacheInstance)
    {
        String config=null;
        System.out.print("Fetching map tile layer config...");
        try
        {
            // Only the first ';'-separated part of the layer name goes into the getconfig request.
            String[] strs = mapCacheInstance.split(";");
            System.out.println(strs[0]);
            byte[] result = StressTester.sendRequest(baseUrl+"/mcserver",
                "request=getconfig&format=XML&mapcache="+strs[0]);
            // new String(byte[]) decodes the reply with the platform default charset.
            config = new String(result);
        }
        catch(Exception e)
        {
            System.out.println("Failed to fetch map tile layer config.");
            e.printStackTrace();
            return false;
        }
        
        // The reply has to begin with exactly this text; any other body, such as an error message,
        // is printed, and returning false makes main stop.
        if(!config.startsWith("<map_tile_layer_config><map_tile_layer"))
        {
            System.out.println("Failed to fetch map tile layer config.");
            System.out.print(config);
            return false;
        }

        System.out.println("Tile layer config fetched.");

        // Values are cut out by plain text search: skip past attr=" and take the text up to the
        // next quote; only the first occurrence of each attribute is read.
        int idx = config.indexOf("tile_image_width=\"");
        idx += "tile_image_width=\"".length();
        String widthStr = config.substring(idx, config.indexOf("\"", idx+1));
        tileImageWidth = Integer.parseInt(widthStr);

        idx = config.indexOf("tile_image_height=\"");
        idx += "tile_image_height=\"".length();
        String heightStr = config.substring(idx, config.indexOf("\"", idx+1));
        tileImageHeight = Integer.parseInt(heightStr);

        //read coordinate system
        idx = config.indexOf("<coordinate_system ", 0);
        // The four bounds are searched from the coordinate_system tag onward, each search starting
        // where the last one ended, so they must appear in minX, minY, maxX, maxY order.
        idx = config.indexOf("minX=\"", idx);
        idx += "minX=\"".length();
        String csStr = config.substring(idx, config.indexOf("\"", idx+1));
        csBox[0] = Double.parseDouble(csStr);
        idx = config.indexOf("minY=\"", idx);
        idx += "minY=\"".length();
        csStr = config.substring(idx, config.indexOf("\"", idx+1));
        csBox[1] = Double.parseDouble(csStr);
        idx = config.indexOf("maxX=\"", idx);
        idx += "maxX=\"".length();
        csStr = config.substring(idx, config.indexOf("\"", idx+1));
        csBox[2] = Double.parseDouble(csStr);
        idx = config.indexOf("maxY=\"", idx);
        idx += "maxY=\"".length();
        csStr = config.substring(idx, config.indexOf("\"", idx+1));
        csBox[3] = Double.parseDouble(csStr);

        //read tile widths and heights.
        ArrayList widthList = new ArrayList(20);
        ArrayList heightList = new ArrayList(20);
        
        idx=0;
        // Searching from idx + 1 each pass visits every "tile_width=\"" once; it does not match
        // "tile_image_width", whose text differs. Each width is paired with the next
        // "tile_height=\"" after it, so entry n of both lists belongs to the same level.
        while(true)
        {
            idx = config.indexOf("tile_width=\"", idx + 1);
            if(idx < 0)
                break;
            
            idx += "tile_width=\"".length();
            String str = config.substring(idx, config.indexOf("\"", idx+1));
            double width=Double.parseDouble(str);
            widthList.add(new Double(width));

            idx = config.indexOf("tile_height=\"", idx + 1);
            idx += "tile_height=\"".length();
            str = config.substring(idx, config.indexOf("\"", idx+1));
            double height=Double.parseDouble(str);
            heightList.add(new Double(height));
        }

        // The arrays have one entry per zoom level, in config order.
        tileWidthArray = new double[widthList.size()];
        for(int i=0; i<widthList.size(); i++)
            tileWidthArray[i] = ((Double)widthList.get(i)).doubleValue();
        tileHeightArray = new double[heightList.size()];
        for(int i=0; i<heightList.size(); i++)
            tileHeightArray[i] = ((Double)heightList.get(i)).doubleValue();

        zoomLevelNum = tileWidthArray.length;
        // With the default -1 and 19 levels parsed, testing covers levels 0 to 18.
        if(maxZoomLevel<=0)
            maxZoomLevel = zoomLevelNum;
        // testBBox then refers to the same array object as csBox.
        if(testBBox == null)
            testBBox=csBox;

        return true;
    }
}
