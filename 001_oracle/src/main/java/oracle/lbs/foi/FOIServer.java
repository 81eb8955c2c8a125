/*
 * Serves Feature of Interest (FOI) requests: it renders whole layers, single features and point
 * (POI) images to PNG files and describes the results as FOIData. init must run first: it waits
 * for the map core, clears the shared name tables, creates the image folders and starts the folder
 * recycle threads. A layer request runs on its own ThemeRenderingThread, which the caller joins.
 * Active threads are kept per theme id, so a newer request for the same id aborts the older ones.
 * Style abbreviations are shared static state and feed the POI file names.
 */
package oracle.lbs.foi;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.lbs.mapserver.core.InfoWorker;
import oracle.lbs.mapserver.core.MSBundle;
import oracle.lbs.mapserver.core.RealWorker;
import oracle.lbs.mapserver.oms;
import oracle.lbs.util.ServerInitListener;
import oracle.mapviewer.share.OMSException;
import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.SRS;
import oracle.sdovis.SRSCache;
import oracle.sdovis.StyleCache;
import oracle.sdovis.StyleFactory;
import oracle.sdovis.VisContext;
import oracle.sdovis.ds.DSManager;
import oracle.sdovis.style.Style;
import oracle.sdovis.style.StyleException;
import oracle.spatial.geometry.JGeometry;

/**
 * Entry point of the Feature of Interest (FOI) services: renders FOI layers,
 * single features and POI images.
 */
public class FOIServer 
{
	/**
	 * The folder names are appended to the configured saveImagesAt path by init; foiImageDir and
	 * figImageDir stay null until init has run.
	 */
	public final static String foiDir = "foi";
	public final static String figDir = "fig";
	public static String foiImageDir = null;
	public static String figImageDir = null;
	
	private static Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.FOI_SERVER);

	/**
	 * The abbreviation table is cleared each time styleCount reaches a multiple of this value,
	 * including the very first new style at count 0.
	 */
	private static final int MAX_STYLE_COUNT = 1000;
	protected final static String figPrefix = "fig";
	protected final static String foiPrefix = "t";
	protected final static String poiPrefix = "p";
	
	// style name --> abbreviation, dynamic style name --> definition
	private static Hashtable styleAbrvTable = new Hashtable(200);
	/**
	 * Maps an upper-cased dynamic style name to its last seen definition, so addDynStyles can skip
	 * a style whose definition has not changed.
	 */
	private static Hashtable dynStyleTable = new Hashtable(200);
	/**
	 * Shared by getStyleAbbreviation and addDynStyles; init clears the tables but not this
	 * counter, so numbering continues across restarts.
	 */
	private static int styleCount = 0;	

	//create the table of theme id --> theme rendering thread array
	private static Hashtable themeLookupTable = new Hashtable(100);
	private static int themeIdCounter = 0;
	/**
	 * Empty until setThemeCounterPrefix stores "<processId>_", which getNextThemeId prepends to
	 * every id.
	 */
	private static String themeIdPrefix = "";


	public FOIServer() throws OMSException 
	{
		init();
	}

	/**
	 * Clearing the tables here lets a restart begin with no stale names, abbreviations or dynamic
	 * style definitions.
	 */
	public void init() throws OMSException	
	{
		//wait till MapViewer render worker is ready
		oms.waitForMapViewerCore("FOIServer", 300);
		
		ThemeRenderingThread.clearNameTables();
		
		if (styleAbrvTable != null)
			styleAbrvTable.clear();
		
		if (dynStyleTable != null)
			dynStyleTable.clear();
		
		// mkdirs does nothing when a folder already exists, so calling init again is harmless.
		foiImageDir = RealWorker.getConfig().saveImagesAt + foiDir + File.separator;
		figImageDir = RealWorker.getConfig().saveImagesAt + figDir + File.separator;
		new File(foiImageDir).mkdirs();
		new File(figImageDir).mkdirs();
		// Called after the folder paths are set, because each recycle thread is given its
		// directory string when it is built.
		startRecycleThreads();
		
		log.info("*** Oracle Feature of Interest (FOI) Server started. ***");
		// destroy reports the same status code 21 with false.
		ServerInitListener.updateStatus(21, true);
	}

	public void restart() throws OMSException
	{
		init();
	}
	
	/**
	 * Builds the id from the prefix and the absolute value of a random UUID's high 64 bits; with
	 * prefix "3_" an id looks like "3_" followed by digits.
	 */
	public synchronized String getNextThemeId()
	{
		return themeIdPrefix + Math.abs(UUID.randomUUID().getMostSignificantBits());
	}
	
	/**
	 * Aborts every thread registered for the id, waits for the aborting thread to finish, and then
	 * drops the entry; an unknown or null id does nothing.
	 */
	public synchronized void abortThemeRendering(String themeId)
	{
		if (themeId != null)
		{
			ArrayList renderingThreadArray = (ArrayList)themeLookupTable.get(themeId);
			if (renderingThreadArray != null)
			{
				ThemeAbortingThread ta = new ThemeAbortingThread(renderingThreadArray);
				ta.start();
				try
				{
					ta.join();
				}
				catch (InterruptedException ie)
				{
				}
				renderingThreadArray.clear();
				themeLookupTable.remove(themeId);
			}
		}
	}
	
	/**
	 * The swap happens under the table lock, so the new thread is registered as the only entry
	 * before any older thread is aborted. The abort and join run outside the lock, so other
	 * requests are not blocked while the old threads stop.
	 */
	private void abortAndAddThemeRenderingThread(String themeId, ThemeRenderingThread tr)
	{
		if (themeId != null)
		{
			ArrayList renderingThreadArray = null;
			//use lock here in case the previous thread is not finishing its job and the lock will ensure
			//the previous thread is removed from theme table before joining it
			synchronized (themeLookupTable)
			{
				renderingThreadArray = (ArrayList)themeLookupTable.remove(themeId);
				ArrayList rt = new ArrayList();
				rt.add(tr);
				themeLookupTable.put(themeId, rt);
			}
			
			if (renderingThreadArray != null)
			{
				log.finest("Aborting " + renderingThreadArray.size() + " rendering threads for theme Id: " + themeId);
				ThemeAbortingThread ta = new ThemeAbortingThread(renderingThreadArray);
				ta.start();
				try
				{
					ta.join();
				}
				catch (InterruptedException ie)
				{
				}
				renderingThreadArray.clear();
			}
		}
	}
	
	/**
	 * Rendering happens on a separate thread, but the caller blocks until it ends. The thread is
	 * registered only so that a later request with the same themeId can abort it; without a
	 * themeId nothing can abort it.
	 */
	public ArrayList<FOIData> renderFOILayer(FoiRequest fr) throws Exception
	{
		long start = System.currentTimeMillis();
		ThemeRenderingThread tr = new ThemeRenderingThread(fr);
		if (fr.themeId != null)
		{
			abortAndAddThemeRenderingThread(fr.themeId, tr);
		}
		long start2 = System.currentTimeMillis();
		log.log(Level.FINEST, "Total time spent on aborting theme:" + (start2 - start));
		tr.start();
		try
		{
			// An interruption is ignored, and execution goes on to clean up and return whatever
			// result or error the thread holds.
			tr.join();
		}
		catch (InterruptedException ie)
		{
		}
		log.log(Level.FINEST, "Total time spent in ThemeRenderingThread.run():" + (System.currentTimeMillis() - start2));
		// Removes only this thread. If a newer request has already replaced the list, tr is not in
		// it and the newer entry stays.
		removeThemeRenderingThreadFromTable(tr, fr.themeId);
		log.log(Level.FINE, "Total time spent in FOIServer.renderFOILayer:" + (System.currentTimeMillis() - start));
		// An error stored by the thread is thrown in place of the result.
		if (tr.getError() != null)
			throw tr.getError();
		else
			return tr.getRenderedResult();
	}
	
	private synchronized void removeThemeRenderingThreadFromTable(ThemeRenderingThread tr, String themeId)
	{
		if (themeId != null)
		{
			ArrayList renderingThreadArray = (ArrayList)themeLookupTable.get(themeId);
			if (renderingThreadArray != null)
			{
				renderingThreadArray.remove(tr);
				if (renderingThreadArray.size() == 0)
					themeLookupTable.remove(themeId);
			}
		}
	}

	public FOIData renderFOI(FoiRequest fr) throws OMSException, Exception
	{
		//only renders one geometry at a time
		JGeometry geom = fr.geometry;
		// The MBR is taken before any SRID conversion; it is what ssCoords requests receive as
		// geomBBox.
		double[] geomBBox = geom.getMBR();
		if (geomBBox != null)
		{
			log.finest("mbr: " + geomBBox[0] + "," + geomBBox[1] + "," + geomBBox[2] + "," + geomBBox[3]);
		}
		String geomStr = null;
		
		// A positive SRID on the geometry overrides fr.srcSrid. Conversion runs only when both
		// SRIDs are positive and differ, and only then is geomStr set; otherwise it stays null.
		if (geom.getSRID() > 0)
		{
			fr.srcSrid = geom.getSRID();
		}
		if (fr.srcSrid > 0 && fr.dstSrid > 0 && (fr.srcSrid != fr.dstSrid))
		{
			geom.setSRID(fr.srcSrid);
			geom = InfoWorker.processSRIDConversion(fr.dataSource, geom, fr.dstSrid);
			geomStr = foiUtil.geometryToString(geom);
		}
		
		VisContext vc = null;
		FOIImageRenderer fIR = new FOIImageRenderer();
		BufferedImage img = null;
		int offset = 0;
		
		try
		{
			// A NEGATIVE_INFINITY first bBox value marks a request with no query window.
			if (fr.bBox != null && fr.bBox[0] != Double.NEGATIVE_INFINITY)
			{
				// A VisContext is built only when both sizes are positive; otherwise a null vc is
				// passed to the renderer.
				if (fr.width > 0 && fr.height > 0)
				{
					Rectangle2D.Double dw = new Rectangle2D.Double(0 , 0, fr.width, fr.height);
					Rectangle2D.Double rc = new Rectangle2D.Double(fr.bBox[0], fr.bBox[1], Math.abs(fr.bBox[2] - fr.bBox[0]), Math.abs(fr.bBox[3] - fr.bBox[1]));
					vc = new VisContext();
					vc.setDeviceWindow(dw);
					vc.setQueryWindow(rc);
					SRSCache sc = DSManager.getSRSCache(fr.dataSource);
					if (sc != null)
					{
						SRS srs = sc.get(fr.dstSrid);
						if (srs != null)
							vc.setSrs(srs);
					}
				}
				
				// The ratios are pixels per map unit and are computed when either one is zero. For
				// example, width 800 over an x span of 4 gives ratX 200.
				if (fr.ratX == 0 || fr.ratY == 0)
				{
					fr.ratX = fr.width/Math.abs(fr.bBox[2] - fr.bBox[0]);
					fr.ratY = fr.height/Math.abs(fr.bBox[3] - fr.bBox[1]);
				}
				// result[0] holds the image and result[1] an optional Integer offset, which is
				// stored negated as imgOffset.
				Object[] result = fIR.renderFigImageInWindow(fr, geom, vc);
				if (result != null)
				{
					img = (BufferedImage)result[0];
					if (result[1] != null)
					{
						offset = ((Integer)result[1]).intValue();
					}
				}
			}
			else
			{
				//no query window given
				img = fIR.renderFigImage(fr, geom, null);
			}
			// When no image is produced the method returns null; the finally block still destroys
			// vc.
			if (img == null) {
				return null;
			}
			String fileName = oracle.lbs.foi.foiUtil.getNextImageFileName(13);
			String figImgURL = oracle.lbs.foi.foiUtil.savePNGImage(img, fileName, false, fr);

			FOIData tempFoi = new FOIData();
			// Turns the geometry type into a 2D gtype; for example, type 3 gives 2003.
			tempFoi.setFoiGtype(geom.getType() + 2000);
			// The id is the last path segment of the URL without its extension; ".../fig_ab.png"
			// gives "fig_ab".
			tempFoi.setFoiId(figImgURL.substring(figImgURL.lastIndexOf("/") + 1, 	figImgURL.lastIndexOf(".")));
			
			tempFoi.setImgOffset(-offset);
			if (fr.ssCoords)
			{
				tempFoi.setGeomBBox(geomBBox);
			}
			if (fr.clickable)
			{
				// One pixel is added to the style's line width; vc may be null here when no window
				// was given.
				double lineWidth = FOIImageRenderer.getLineWidth(getStyle(fr.dataSource, fr.figStyle), vc) + 1;
				Shape shp = null;
				if (fr.bBox != null && fr.bBox[0] != Double.NEGATIVE_INFINITY)
				{
					// Overwrites the request's size with the bBox span times the ratio, using
					// signed spans without abs.
					fr.width = (int)((fr.bBox[2] - fr.bBox[0]) * fr.ratX);
					fr.height = (int)((fr.bBox[3] - fr.bBox[1])* fr.ratY);
					shp = ThemeRenderingThread.buildShape(null, fr, lineWidth, geom);
				}
				else
				{
					shp = fr.shape;
				}
				tempFoi.setFoiHtmlMap(ThemeRenderingThread.getHTMLMapString(shp, geom.getType(), fr.width, fr.height, lineWidth, 0, 0, false));
			}

			tempFoi.setImgURL(figImgURL);
			tempFoi.setGeometryString(geomStr);
			// Unlike geomBBox, these corner values come from the geometry after any SRID
			// conversion.
			tempFoi.setFoiX(geom.getMBR()[0]);
			tempFoi.setFoiY(geom.getMBR()[1]);
			tempFoi.setWidth(img.getWidth(null));
			tempFoi.setHeight(img.getHeight(null));

			return tempFoi;
		}
		finally
		{
			// The image is already saved to a file and measured, so it can be flushed before the
			// FOIData is returned.
			if (img != null)
			{
				img.flush();
				img = null;
			}
			if (vc != null)
			{
				vc.destroy();
				vc = null;
			}
		}
	}
	
	/**
	 * Uses the same SRID and window handling as renderFOI, but returns the image to the caller
	 * without saving it or building FOIData.
	 */
	public BufferedImage renderFOIImage(FoiRequest fr) throws OMSException
	{
		JGeometry geom = fr.geometry;
		
		if (geom.getSRID() > 0)
		{
			fr.srcSrid = geom.getSRID();
		}
		if (fr.srcSrid > 0 && fr.dstSrid > 0 && (fr.srcSrid != fr.dstSrid))
		{
			geom.setSRID(fr.srcSrid);
			geom = InfoWorker.processSRIDConversion(fr.dataSource, geom, fr.dstSrid);
		}
		
		VisContext vc = null;
		
		FOIImageRenderer fIR = new FOIImageRenderer();
		if (fr.bBox != null && fr.bBox[0] != Double.NEGATIVE_INFINITY)
		{
			if (fr.width > 0 && fr.height > 0)
			{
				
				Rectangle2D.Double dw = new Rectangle2D.Double(0 , 0, fr.width, fr.height);
				Rectangle2D.Double rc = new Rectangle2D.Double(fr.bBox[0], fr.bBox[1], Math.abs(fr.bBox[2] - fr.bBox[0]), Math.abs(fr.bBox[3] - fr.bBox[1]));
				vc = new VisContext();
				try
				{
					// Here a failure of setDeviceWindow is ignored, whereas in renderFOI it
					// propagates to the caller.
					vc.setDeviceWindow(dw);
				}
				catch (Exception e){}

				vc.setQueryWindow(rc);
				SRSCache sc = DSManager.getSRSCache(fr.dataSource);
				if (sc != null)
				{
					SRS srs = sc.get(fr.dstSrid);
					if (srs != null)
						vc.setSrs(srs);
				}
			}
			if (fr.ratX == 0 || fr.ratY == 0)
			{
				fr.ratX = fr.width/Math.abs(fr.bBox[2] - fr.bBox[0]);
				fr.ratY = fr.height/Math.abs(fr.bBox[3] - fr.bBox[1]);
			}
			Object[] result = fIR.renderFigImageInWindow(fr, geom, vc);
			if (result != null)
			{
				return (BufferedImage)result[0];
			}
			else
				return null;
		}
		else
		{
			return fIR.renderFigImage(fr, geom, null);
		}
	}
	

	public BufferedImage renderPOIImage(FoiRequest fr, String fileName)
	throws OMSException
	{
		FOIImageRenderer FIR = new FOIImageRenderer();
		// The request's POI style may be an inline definition or a cached name; a missing style is
		// logged and raised as MAPVIEWER-06014.
		Style style = getStyle(fr.dataSource, fr.poiStyle);

		if (style == null)
		{
			// style not found
			log.severe(MSBundle.getMsg("MAPVIEWER-06014"));

			throw new OMSException(MSBundle.getMsg("MAPVIEWER-06014"));
		}

		BufferedImage img = FIR.renderPoiImage(style, fr);
		// The image is written under the caller's fileName, which getPOIImageFileName builds, and
		// is also returned.
		foiUtil.savePNGImage4POI(img, fileName, fr);
		return img;
	}
	
	
	/**
	 * Returns the style built from an inline style definition, or else the
	 * named style from the data source's style cache.
 	*/
	public static Style getStyle(String dataSource, String styleName) throws OMSException 
	{
		Style sty = null;
		// An inline definition is recognised by its "<style " prefix after trimming. If parsing
		// fails, a warning is logged and the whole string is then looked up as a style name in the
		// cache.
		if (styleName != null && styleName.trim().startsWith("<style "))
		{
			try
			{
				sty = StyleFactory.createStyle(styleName, dataSource, null);
			}
			catch (StyleException se)
			{
				log.log(Level.WARNING, se.getMessage(), se);
			}
			
			if (sty != null)
				return sty;
		}

		
		// Returns null when the data source has no style cache; a cached style has its references
		// resolved against that cache before it is returned.
		StyleCache sc = DSManager.getStyleCache(dataSource);
		if (sc == null)
			return null;
		sty = sc.get(styleName);
		if (sty != null)
			sty.resolveStyles(sc, null);
		return sty;
	}

	static long counter = 1;
	/**
	 * Returns the name of the shared POI image file. The file name is in the
	 * format of "p_width_height_style.png", where style is the abbreviation
	 * of the style, prefixed with the island process id when there is one.
	 */
	public static String getPOIImageFileName(String dataSource, String sty, int width, int height)
	throws OMSException {
		// For example, width 16, height 16 and abbreviation S0 give "p_16_16_S0.png"; with island
		// process id 2 the name becomes "2_p_16_16_S0.png".
		if (sty == null)
			throw new OMSException("Null style name for POI image.");
	
		String sname = getStyleAbbreviation(dataSource, sty, null);
			
		String fileName = poiPrefix + "_" + width + "_" + height + "_" + sname + ".png";
			
		if (RealWorker.getIslandProcessID() > 0)
		{
			fileName = RealWorker.getIslandProcessID() + "_" + fileName;
		}
			
		return fileName;
	}

	
	/**
	 * Returns an abbreviation for a style, "S" followed by a short string
	 * built from a running counter.
	 */
	protected static String getStyleAbbreviation(String dataSource, String style, VisContext vc) {
		// A null or empty name becomes "default". Dynamic styles are keyed by the upper-cased name
		// alone, and all others by "DATASOURCE:NAME" upper-cased, so the same name in two data
		// sources gets two abbreviations.
		if (style == null || style.length() == 0) {
			style = "default";
		}

		if (vc != null && vc.getDynamicStyle(style) != null) {
			style = style.toUpperCase();
		} else {
			style = (dataSource + ":" + style).toUpperCase();
		}
		
		String abrv = (String) styleAbrvTable.get(style);
		if (abrv == null) {
			
			// recycle every 1000 types
			if ((styleCount % MAX_STYLE_COUNT) == 0) {
				styleAbrvTable.clear();
			}
			abrv = "S" + foiUtil.numberToShortString(styleCount++);
			styleAbrvTable.put(style, abrv);
		}
		return abrv;
	}
	
	
	public void destroy()
	{
		stopRecycleThreads();
		ServerInitListener.updateStatus(21, false);
	}

	/** Minutes a layer or figure image is kept once the folder holds more than MAX_RECYCLED_IMAGES of them. */
	static final int IMAGE_LIFE_MINUTES = 60;
	/** Minutes between two looks of a recycle thread at its folder. */
	static final int RECYCLE_SLEEP_MINUTES = 30;
	static final int MAX_RECYCLED_IMAGES = 1000;
	private static FOIImageRecycleThread foiRecycler = null;
	private static FOIImageRecycleThread figRecycler = null;

	/**
	 * Starts the recycle threads of the layer images (prefix "t") and figure images (prefix "fig");
	 * POI images ("p") are a cache and stay.
	 */
	private static synchronized void startRecycleThreads()
	{
		// Stopping first keeps a restart from leaving two recycle threads on one folder; the
		// threads are daemons so they do not keep the JVM alive.
		stopRecycleThreads();
		foiRecycler = new FOIImageRecycleThread(foiPrefix + "_", foiImageDir, IMAGE_LIFE_MINUTES, RECYCLE_SLEEP_MINUTES, MAX_RECYCLED_IMAGES);
		figRecycler = new FOIImageRecycleThread(figPrefix + "_", figImageDir, IMAGE_LIFE_MINUTES, RECYCLE_SLEEP_MINUTES, MAX_RECYCLED_IMAGES);
		foiRecycler.setDaemon(true);
		figRecycler.setDaemon(true);
		foiRecycler.start();
		figRecycler.start();
	}

	private static synchronized void stopRecycleThreads()
	{
		// markDead flags the thread to end, and interrupt wakes it if it is sleeping between
		// folder checks.
		for (FOIImageRecycleThread t : new FOIImageRecycleThread[] {foiRecycler, figRecycler})
		{
			if (t != null)
			{
				t.markDead();
				t.interrupt();
			}
		}
		foiRecycler = null;
		figRecycler = null;
	}

	/** Counts an image saved in the FOI (true) or figure folder for its recycle thread. */
	static synchronized void imageSaved(boolean foiFolder)
	{
		// Before init or after destroy the recycler is null, and the count is dropped.
		FOIImageRecycleThread t = foiFolder ? foiRecycler : figRecycler;
		if (t != null)
			t.increaseImageCount();
	}
	
	/**
	 * For each key that names a dynamic style in vc, a fresh abbreviation is registered only when
	 * the definition is new or differs, compared without case. The key is the upper-cased name,
	 * matching the dynamic-style branch of getStyleAbbreviation, so a redefined style gets new
	 * abbreviations and new file names.
	 */
	protected static void addDynStyles(Hashtable styles, VisContext vc) {
		Enumeration enumer = styles.keys();
		while (enumer.hasMoreElements()) {
			String name = (String) enumer.nextElement();
			Style sty = vc.getDynamicStyle(name);
			if (sty != null) {
				String def = sty.getDefinition();
				String savedDef = (String) dynStyleTable.get(name.toUpperCase());

				if (savedDef != null && savedDef.equalsIgnoreCase(def))
					continue;
	
				dynStyleTable.put(name.toUpperCase(), def);
					
				// recycle every 1000 types
				if ((styleCount % MAX_STYLE_COUNT) == 0)
				{
					styleAbrvTable.clear();
				}
				String abrv = "S" + foiUtil.numberToShortString(styleCount++);
					
				styleAbrvTable.put(name.toUpperCase(), abrv);					
			}			
		}			
	}
	
	/**
	 * For example, process id 7 gives the prefix "7_" on every later theme id.
	 */
	protected static void setThemeCounterPrefix(int processId)
	{
		themeIdPrefix = processId + "_";
	}
	
}
