/*
 * Passes every setting, including a ready-made request string, straight to StressTester, and names
 * its thread "MapCacheTester".
 */
package oracle.lbs.loadtest;

public class MapCacheTester extends StressTester
{
    public MapCacheTester(String url, int requestNum, int idx, int delay, String request)
    {
        super(url, requestNum, idx, delay, request);
    }
    
    String getThreadName()
    {
        return "MapCacheTester";
    }

    public static void main(String[] args)
    {
    }
}
