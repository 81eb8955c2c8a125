/*
 * Background thread that periodically deletes aged files: map and chart images in one image
 * folder, then every regular file in a list of extra folders. Each pass measures file ages against
 * one timestamp taken at the start of the pass, then sleeps for a configured number of minutes.
 * The loop ends only after markDead has set the stop flag and the current sleep has finished or
 * been interrupted.
 */
package oracle.lbs.mapserver.core;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.mapviewer.share.util.LogFactory;

public class MapRecycleThread extends Thread
{
    private static Logger log =
        LogFactory.getLogger(LogFactory.LoggerEnum.MAPVIEWER);

    String imagePath = null;
    String mapPrefix = null;
    String[] otherPaths = null;
    /**
     * Zero, the default, turns cleanup off entirely; the thread then just sleeps in a loop.
     */
    int lifeInMinutes = 0;
    boolean stop = false;
    int sleepMinutes = 480; // 8 hours

    public void markDead()
    {
        // The loop checks this flag only before each pass, so the thread ends after its current
        // sleep unless it is also interrupted.
        stop = true;
    }

    public MapRecycleThread(String prefix, String path, int lifeMins,
                            int sleepMinutes, String[] additionalDirs)
    {
        mapPrefix = prefix;
        imagePath = path;
        otherPaths = additionalDirs;
        // Non-positive values are ignored, keeping a life of 0 (no cleanup) and a sleep of 480
        // minutes.
        if (lifeMins > 0)
            lifeInMinutes = lifeMins;
        if (sleepMinutes > 0)
            this.sleepMinutes = sleepMinutes;
    }

    public void run()
    {
        String chartPrefix = "omschart";
        while (!stop)
        {
            // first we look in the map image folder
            long now = System.currentTimeMillis();
            if (lifeInMinutes > 0)
            {
                log.info("cleaning old data in folder: " + imagePath);
                try
                {
                    File dir = new File(imagePath);
                    if (dir != null)
                    {
                        File[] list = dir.listFiles();
                        if (list == null)
                            list = new File[0];
                        for (int i = 0; i < list.length; i++)
                        {
                            File file = list[i];
                            String name = file.getName();
                            // This is a substring match anywhere in the file name, so any file
                            // whose name merely contains the prefix or omschart is also aged out.
                            if (
                                // check map images
                                name.contains(mapPrefix) ||
                                // check chart images
                                name.contains(chartPrefix)
                            )
                            {
                                long last = file.lastModified();
                                // Age is counted in whole minutes by integer division: a file
                                // modified 60.9 minutes ago with a life of 60 gives 60, which is
                                // not greater than 60, so it survives until the next pass.
                                if ((now - last) / 60000 > lifeInMinutes)
                                {
                                    file.delete();
                                }
                            }
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                // clean up other paths
                for (String curPath : otherPaths)
                {
                    log.log(Level.INFO, "cleaning old data in folder: {0}",
                                        curPath);
                    try
                    {
                        File dir = new File(curPath);
                        if (dir != null && dir.isDirectory())
                        {
                            File[] flist = dir.listFiles();
                            if (flist != null)
                            {
                                for (File f : flist)
                                {
                                    // Unlike the image folder, names are not filtered here; every
                                    // regular file past the age limit goes, while subdirectories
                                    // are left alone.
                                    if (f != null && f.isFile())
                                    {
                                        long last = f.lastModified();
                                        if ((now - last) / 60000 > lifeInMinutes)
                                        {
                                            f.delete();
                                        }
                                    }
                                }
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }

            }
            try
            {
                // An interrupt only cuts the sleep short; the exception is ignored and the stop
                // flag decides whether another pass runs.
                sleep(sleepMinutes * 60 * 1000);
            }
            catch (InterruptedException e)
            {
            }
        }
    }
}
