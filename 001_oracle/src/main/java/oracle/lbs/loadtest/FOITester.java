/*
 * Sends "getfoi" requests for the theme named in OracleMapsTester.themeBasedFOI. Each request asks
 * for a window five tiles wide and four tiles high, placed at a random spot in the test bounding
 * box on one of the four deepest zoom levels. It reads the box and tile arrays that
 * OracleMapsTester fills from the server config, so those must be set before an instance is built.
 * The request string is built once, in the constructor, and stored in StressTester's request
 * field.
 */
package oracle.lbs.loadtest;

import java.util.Random;

public class FOITester extends StressTester
{
    static Random random = new Random(System.currentTimeMillis());
    int mapWidth = 800;
    int mapHeight = 600;
    double rangeWidth = OracleMapsTester.testBBox[2] - 
        OracleMapsTester.testBBox[0];
    double rangeHeight = OracleMapsTester.testBBox[3] - 
        OracleMapsTester.testBBox[1];

    public FOITester(String url, int requestNum, int idx, int delay)
    {
        // Field initializers run right after super(...) returns, so rangeWidth and rangeHeight
        // already hold the box size when getRequest runs on the next line.
        super(url, requestNum, idx, delay, null);
        request=getRequest();
    }

    String getRequest()
    {
        // nextInt(4) gives 0 to 3, so with zoomLevelNum 10 the level is 6, 7, 8 or 9.
        int zoomLevel = OracleMapsTester.zoomLevelNum-4+random.nextInt(4);
        //A 5x4 tile window with its corner
        //at a random point (x1, y1)
        double x1 = OracleMapsTester.testBBox[0] + random.nextDouble()*rangeWidth;
        double y1 = OracleMapsTester.testBBox[1] + random.nextDouble()*rangeHeight;
        // For example, a tile width of 0.5 gives x2 = x1 + 2.5; x1 may lie anywhere up to
        // testBBox[2], so the window can reach past the box.
        double x2 = x1 + OracleMapsTester.tileWidthArray[zoomLevel]*5;
        double y2 = y1 + OracleMapsTester.tileHeightArray[zoomLevel]*4;
        // The pixel size matches the window: 256-pixel tiles give 1280 by 1024.
        int w = OracleMapsTester.tileImageWidth*5;
        int h = OracleMapsTester.tileImageHeight*4;

        String req="request=getfoi&version=1.0" +
            "&theme="+OracleMapsTester.themeBasedFOI +
            "&bbox="+x1+":"+y1+":"+x2+":"+y2+
            "&width="+w+"&height="+h;

        return req;
    }
    
    String getThreadName()
    {
        return "MapCacheTester";
    }

    public static void main(String[] args)
    {
        FOITester foiTester = 
            new FOITester("http://maphost.example:7777/mapviewer/foi", 10, 1, 0);
        foiTester.start();
        try
        {
            foiTester.join();
        }
        catch(Exception e)
        {
        }

        System.out.println("Foi request time:" + foiTester.getTotalTime());
    }
}
