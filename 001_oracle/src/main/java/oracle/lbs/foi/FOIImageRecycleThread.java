/*
 * Background thread that deletes aged image files from one directory once enough images have been
 * recorded through increaseImageCount. Each cycle it checks the counter against the maximum,
 * clears ThemeRenderingThread's file name table, and deletes prefix-matching files older than the
 * configured lifetime. It then sleeps and repeats until markDead is called.
 */
package oracle.lbs.foi;

import java.io.File;
import java.util.logging.Logger;

import oracle.mapviewer.share.util.LogFactory;

public class FOIImageRecycleThread extends Thread
{
	private static Logger log = LogFactory.getLogger( LogFactory.LoggerEnum.FOI_SERVER );
	
	/* max image count in OMS work dir */
	private int	 maxImageCount 	= 0;
	
	private String 	imagePath 		= null;
	private String 	prefix 			= null;
	private int		lifeInMinutes 	= 0;
	
	
	private boolean stop = false;
	
	public void markDead ()
	{
		this.stop = true;
	}

	//sleep minutes before next process
	private int sleepMinutes = 30;
	
	private int imageCount = 0;
	
	public FOIImageRecycleThread( String prefix, String path, int lifeMins, int sleepMinutes, int maxImages)
	{
		this.prefix  = prefix;
		this.imagePath   = path;
		
		// A non-positive lifetime leaves the default of 0, which makes every matching file
		// eligible for deletion regardless of its age.
		if ( lifeMins > 0 )
		{
			this.lifeInMinutes = lifeMins;
		}
		if ( sleepMinutes > 0 )
		{
			this.sleepMinutes = sleepMinutes;
		}
		
		this.maxImageCount = maxImages;
	}
	
	@Override
	public void run()
	{
		long now; 
		while (! stop )
		{
			// get list of image files from work path
			// and recycle the aged image files
			now = System.currentTimeMillis();
			// lifeInMinutes is never negative, so the sweep is gated only by the counter exceeding
			// the maximum.
			if( lifeInMinutes >= 0 && imageCount > maxImageCount)
			{
				log.info( "cleansing old foi images");
				
				try
				{
					File dir = new File( imagePath );
					
					ThemeRenderingThread.clearFileNameTable();
					
					if ( dir != null)
					{
						File[] list = dir.listFiles();
						// If the directory cannot be listed, run returns and the thread ends for
						// good.
						if (list == null)
							return; 
						
						for ( int i=0; i< list.length; i++)
						{
							File file = list[i];
							String name = file.getName();
							if ( prefix == null || name.startsWith(prefix) )
							{
								long last = file.lastModified();  // millisecond based resolution
								{
									// Age is whole minutes after integer division: a file 61
									// minutes old with a 60-minute lifetime is deleted, while one
									// 60.5 minutes old gives 60 and is kept.
									if ( lifeInMinutes ==0 || (now-last)/60000 >lifeInMinutes)
									{
										file.delete();
										// The counter drops only for files this loop removed, so
										// the sweep repeats next cycle while the count stays above
										// the maximum.
										imageCount--;
									}
								}
							}
						}
					}
				}
				catch ( Exception e)
				{
					e.printStackTrace();
				}
				
			}
			try
			{
				// Default 30 minutes gives a sleep of 1,800,000 ms; a stop set by markDead is seen
				// only after the sleep ends or is interrupted.
				sleep( sleepMinutes*60*1000 );
			}
			catch ( InterruptedException e)
			{
				log.fine("FOI image recycle thread interrupted.");
			}
		}
		log.fine("FOI image recyle thread terminated.");
	}
	
	public void increaseImageCount()
	{
	  this.imageCount ++;
	}
}
