/*
 * Builds and loads the theme behind an FOI request, then returns its styled features for
 * rendering. prepareTheme runs first and picks the theme source: an XML document from the request
 * (a normal theme or local geo features), a GeoRSS feed marked by a name prefix, or a predefined
 * theme. It also writes decisions back into the FoiRequest (isGeoRssTheme, cacheFoi, hiliteStyle,
 * isGeomTheme). loadFoiData then reads those flags. It either fetches the GeoRSS feed directly, or
 * configures the mapper's VisContext and loads theme 0, either fully or only the features that
 * interact with a filter geometry.
 */
package oracle.lbs.foi;

import java.awt.geom.Rectangle2D;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.logging.Logger;

import oracle.lbs.mapcommon.GeoFeature;
import oracle.lbs.mapcommon.MapDefinition;
import oracle.lbs.mapcommon.MapRequest;
import oracle.lbs.mapcommon.ThemeDescriptor;
import oracle.lbs.mapserver.core.RealWorker;
import oracle.lbs.mapserver.core.XMLHelper4Mapper;
import oracle.mapviewer.share.OMSException;
import oracle.mapviewer.share.ext.NsDpInfo;
import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.DBMapMaker;
import oracle.sdovis.DataException;
import oracle.sdovis.LocalTheme;
import oracle.sdovis.NsDpHandler;
import oracle.sdovis.PredefinedGeometryTheme;
import oracle.sdovis.RSBundle;
import oracle.sdovis.StyledFeatureI;
import oracle.sdovis.Theme;
import oracle.sdovis.VisContext;
import oracle.sdovis.georss.GeoFeedParser;
import oracle.sdovis.query.SDORelate;
import oracle.sdovis.theme.LocalThemeDefinition;
import oracle.sdovis.theme.PredGeomThemeDefinition;
import oracle.sdovis.theme.ThemeDefinition;
import oracle.sdovis.theme.VectorThemeDefinition;
import oracle.sdovis.util.Util;
import oracle.spatial.geometry.JGeometry;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class FOIDataProducer
{
	private static Logger log = LogFactory.getLogger( LogFactory.LoggerEnum.FOI_SERVER );
	
	/**
     * load FOI data and meta data
     * @param mapper MapMaker instance
     * @param fr 		FOI request
     * @param bbox MBR of current FOI data will be loaded.
     * @param devWin device window
     * @return An array of StyledFeatureI that needs rendered
	 * @throws Exception 
     */
	public static StyledFeatureI[] loadFoiData(DBMapMaker mapper, FoiRequest fr, Rectangle2D bbox, Rectangle2D devWin) throws Exception
	{
		if ( fr.isGeoRssTheme )
		{
			// The same prefix that prepareTheme checks before setting isGeoRssTheme; the text
			// after it is taken as the feed URL.
			final String flag = "__georss__";
			
			if ( fr.theme.startsWith(flag))  // load theme data
			{
				String url = fr.theme.substring(flag.length());
				log.finer( "georss url: " + url );
				
				// For GeoRSS the features come straight from the feed, and none of the VisContext
				// setup below is used.
				return GeoFeedParser.loadFeatures( url, fr.dataSource, fr.dstSrid );
			}
			else throw new OMSException("Empty theme list from MapMaker.");
		}
		
		// Only theme 0 is loaded; prepareXMLTheme and parseLocalTheme both place their theme at
		// index 0.
		Theme theme = mapper.getTheme( 0 );
		int srid = fr.dstSrid;
		NsDpInfo nsdp = fr.nsdp; 
		VisContext vc = mapper.getVisContext( );
		// Forces a plain, unrotated, non-tile query, whatever state the shared VisContext was left
		// in by earlier use.
		vc.setIsTileRequest( false );
		vc.setRotation (0);
		
		if ( fr.langCode != null && fr.langCode.length() > 0 )
		{
			vc.setUserLanguage( fr.langCode );
		}
		
		// The SRID, query-window SRID and scale are set only for a positive SRID; with 0 or a
		// negative value, only the device and query windows below are applied.
		if ( srid > 0 )
		{
			vc.setMasterSRID( srid );
			vc.setQueryWindowSrid( srid ); 
			vc.setScale( bbox, devWin );
		}
		
		vc.setDeviceWindow( devWin );
		vc.setQueryWindow( bbox );
		
		// A handler is added, and provider handling begun, only when none is registered yet, so
		// repeated loads on the same context do not stack duplicate handlers.
		if ( nsdp != null && !nsdpHandlerExists(vc) )
		{
			vc.addNsDpHandler( new NsDpHandler(nsdp) );
			mapper.beginHandlingNSProviders( vc, null ); 
		}
		
		// A normal request prepares every theme in the context; a highlight-only request fetches
		// just the features that interact with the geometry in parameters[0].
		if ( !fr.highlightOnly )
		{
		  mapper.prepareThemes( mapper.getVisContext());
		}
		else loadFoiData4HighlightOnly(vc, fr, theme );
		
		// Errors raised while fetching theme data are recorded on the VisContext rather than
		// thrown, so they must be checked here and rethrown.
		DataException dex = mapper.getVisContext().getDataException();
		if ( dex != null )
		{
			throw new OMSException("Error fetching theme based FOI data.", dex );
		}
		
		if ( nsdp != null )
		{
			// Resets the processed flags before ending provider handling, so the handlers are
			// treated as unprocessed on the next load.
			clearNSDPProcessed( vc );
			mapper.endHandlingNSProviders( vc, null );
		}
		StyledFeatureI[] sf = theme.getStyledFeatures();
				
		return sf;
	}
	
	/**
     * load data of given theme.
     * @param mapper    MapMaker instance
     * @param fr        {@link FoiRequest} object for current FOI request
     * @return theme that will be rendered, or null for a GeoRSS theme
     * @throws OMSException if the theme cannot be loaded.
     * @throws SQLException if a database error occurs.
     */
	public static Theme prepareTheme( DBMapMaker mapper, FoiRequest fr, Rectangle2D rc, Rectangle2D dw ) throws OMSException, SQLException
	{
		Exception expt = null;
		StyledFeatureI [] sfs = null;
				
		String tempTheme = fr.theme;
		Theme theme = null;
		
		if( fr.themeDoc != null ) // the test theme fetch
		{
			// A request that carries its own theme document is loaded from that XML instead of
			// from a named predefined theme.
			theme = prepareXMLTheme(mapper, fr, rc,dw);
		}
		else // the non test theme fetch.
		{
			//check if this is a GeoRSS theme
			final String flag = "__georss__";
			
			if ( tempTheme.startsWith(flag))  // load theme data
			{
				// Only marks the request and returns null; loadFoiData reads this flag and fetches
				// the feed itself.
				fr.isGeoRssTheme = true;
				return null;
			}
			else
			{
				theme = mapper.addPredefinedTheme(tempTheme, mapper.getMasterDataSource(), 0, Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY, false,-1.0, false, false, true,fr.parameters );
				if ( theme == null )
					throw new OMSException(RSBundle.getMsg("MAPVIEWER-01015") + " [" + fr.dataSource + "." + fr.theme + "]");
				
				// Sets fastUnpickle on the theme's decorator before any data is fetched;
				// prepareXMLTheme and loadFoiData4HighlightOnly set the same flag on their themes.
				theme.getDecorator().fastUnpickle = true;
				ThemeDefinition def = theme.getDefinition();
				if ( def instanceof PredGeomThemeDefinition)
				{
					// caching mode 3 disables FOI caching
					if ( ((PredGeomThemeDefinition) def).getCachingMode() == 3 )
						fr.cacheFoi = false;
					// The theme's own highlight style applies only when the request did not
					// already name one, so a request value takes priority.
					if (((PredGeomThemeDefinition) def).getHighlightStyleName() != null && fr.hiliteStyle == null )
						fr.hiliteStyle = ((PredGeomThemeDefinition) def).getHighlightStyleName();
				}
			}
		}
		ThemeDefinition def = theme.getDefinition();

		// Only vector and local theme definitions count as geometry themes; this method sets
		// isGeomTheme to false for the others and never sets it to true.
		if ( !(def instanceof VectorThemeDefinition) && !(def instanceof LocalThemeDefinition) )
		{
			fr.isGeomTheme = false;
		}
		
		return theme;
	}
	
	/**
     * setup and load XML based theme. The loading process is similar to {@link #parseLocalTheme(DBMapMaker, FoiRequest, Rectangle2D, Rectangle2D)}
     * @param mapper MapMaker instance
     * @param fr FOI request 
     * @return loaded theme
     * @throws OMSException Exception if error occurs.
     */
	private static Theme prepareXMLTheme( DBMapMaker mapper, FoiRequest fr, Rectangle2D bbox, Rectangle2D devWin ) throws OMSException
	{
		int position = 0;
		
		Document themeDoc =  fr.themeDoc;
		NodeList nl = themeDoc.getElementsByTagName( "theme");
		// With no theme element, the document is tried as a local_theme made of geoFeature
		// elements; a document with neither yields null.
		if ( nl.getLength() == 0 ) // non-normal theme.
		{
			nl = themeDoc.getElementsByTagName("local_theme");
			if( nl.getLength() > 0 )
			{
				return parseLocalTheme( mapper, fr, bbox, devWin);
			}
			else
			{
				//there is no theme nor a geo feature
				return null;
			}
		}
		// Only the first theme element is used, and it is parsed into a throwaway MapRequest only
		// to obtain its ThemeDescriptor.
		Element elem = (Element) nl.item(0);
		MapRequest request = new MapRequest();
		MapDefinition mapDef = new MapDefinition();
		request.setMapDefinition( mapDef );
		XMLHelper4Mapper.parseTheme(elem, request);
		ThemeDescriptor[] themes = request.getMapDefinition().getThemes();
		if ( themes != null && themes.length >= 1)
		{
			themes[0].fastUnpickle = true;
			// A theme without its own data source inherits the one from the request.
			if ( themes[0].dataSource == null )
				themes[0].dataSource = fr.dataSource;
						
			RealWorker.addTheme(mapper, themes[0], position);
			return  mapper.getThemes().get( position );
		}
		else return null;
	}
	
	/**
     * Parse and load XML based local theme.
     * @param mapper DBMapMaker 	instance
     * @param fr FOI request 		instance {@link FoiRequest}
	 * @param bbox 					Bounding box
	 * @param devWin 				Device window
     * @return loaded local theme
     * @throws OMSException Exception if error occurs.
     */
	public static Theme parseLocalTheme( DBMapMaker mapper, FoiRequest fr, Rectangle2D bbox, Rectangle2D devWin) throws OMSException
	{
		// Collects geoFeature elements from anywhere in the document, not only those inside the
		// local_theme element.
		NodeList nl = fr.themeDoc.getElementsByTagName("geoFeature");
		
		// the document may contain more than one geoFeature element
		
		MapRequest request = new MapRequest();
		MapDefinition mapDef = new MapDefinition();
		request.setMapDefinition( mapDef );
		
		ArrayList v = new ArrayList( nl.getLength());
		String dataSource = fr.dataSource;
		// Each feature is parsed against the request's data source, in document order.
		for ( int i=0 ; i < nl.getLength(); i++)
		{
			GeoFeature feature = XMLHelper4Mapper.parseGeoFeature(nl.item(i),dataSource);	
			v.add( feature );
		}
		
		GeoFeature [] geos = null;
		if ( v.size() > 0 )
		{
			geos = new GeoFeature[ v.size() ];
			
			geos = (GeoFeature []) v.toArray( geos );
		}

		ThemeDescriptor[] themes = null;
		ThemeDescriptor aThemeDesc = null;
		//use geos and convert to local theme.
		
		LocalTheme theLocalTheme = null;
		
		if ( geos != null )
		{
			// The theme is added at index 0 only when creation succeeds; either way the theme at
			// index 0 is returned, which is whatever the mapper holds there at that point.
			theLocalTheme = RealWorker.createLocalThemeFromGeoFeatures(request,geos,dataSource);
			if ( theLocalTheme != null )
			{
				RealWorker.addLocalTheme( mapper,0, theLocalTheme);
			}
			return mapper.getThemes().get( 0 );
		}
		else return null;
	}
	
	/**
     * Support highlight only
     * @param vc VisContext instance
     * @param fr FOI request {@link FoiRequest}
     * @param theme base theme
     * @throws Exception if error occurs.
     */
	@SuppressWarnings("unchecked")
	private static void loadFoiData4HighlightOnly(VisContext vc, FoiRequest fr, Theme theme ) throws Exception
	{
		 //Examine the cgi parameters.
		JGeometry filteringGeom = null;
		
		try
		{
			// Any failure here, such as a missing parameters array, an empty array or a
			// non-geometry value, is rethrown as an OMSException with one message.
			filteringGeom = (JGeometry) fr.parameters[0];
		}
		catch ( Exception e)
		{
			throw new OMSException("No filtering geom found at cgi parameter index 0.",e );
		}
	
		// Assumes the base theme is a predefined geometry theme; any other theme type fails these
		// casts with a ClassCastException.
		PredefinedGeometryTheme pt = (PredefinedGeometryTheme) theme;
		PredGeomThemeDefinition def = (PredGeomThemeDefinition) pt.getDefinition();
		pt.getDecorator().fastUnpickle = true;
		
		// Builds an anyinteract spatial filter on the theme's geometry column in the master data
		// source, so every feature touching the filter geometry qualifies.
		SDORelate relate = new SDORelate( vc.getMasterDataSourceName(), def.getGeomColumn(), "anyinteract");
		
		// geodetic circles are linearized before being used as the relate geometry
		int srs = filteringGeom.getSRID();
		// Only a circle in a geodetic SRID is converted; other geometries are used as the
		// operation geometry unchanged.
		if(Util.isGeodetic(srs) && filteringGeom.isCircle())
		{
			filteringGeom = Util.linearizeCircle(filteringGeom);
		}
		
		relate.setOperationGeometry( filteringGeom  );
		
		List vec = pt.fetchStyledFeatures(relate, vc, true );
		
		StyledFeatureI[] sf = (StyledFeatureI[]) vec.toArray( new StyledFeatureI[vec.size()]);
		
		// The fetched features are stored on the theme's producer, which is used here in place of
		// the prepareThemes call for full requests.
		pt.getProducer().setStyledFeatures( sf );
	}
	
	
	/**
	 * get MBR of given FOI array
	 * @param styledFeatures array of FOIs
	 * @return MBR
	 */
	@SuppressWarnings("unused")
	private static double[] getFeaturesMBR( StyledFeatureI[] styledFeatures)
	{
		//MinXY,MaxXY
		
		int i = 0;
		double[] gMBR = null;
		Rectangle2D newMBR = null;
		
		for ( i=0; i< styledFeatures.length; i++)
		{
			// Each box is read as minX, minY, maxX, maxY; the first box seeds a zero-size
			// rectangle at its min corner and every later corner is added to it. For boxes
			// (0,0,2,2) and (1,-1,3,1) the result is minX 0, minY -1, maxX 3, maxY 2.
			gMBR = foiUtil.get2DMBR( styledFeatures[i].getGeometry() );
			if ( newMBR == null )
			{
				newMBR = new Rectangle2D.Double( gMBR[0], gMBR[1], 0, 0);
			}
			else
			{
				newMBR.add( gMBR[0], gMBR[1]);
			}
			newMBR.add( gMBR[2], gMBR[3]);
		}
		
		double[] dataMBR = new double[4];
		
		dataMBR[0] = newMBR.getMinX();
		dataMBR[1] = newMBR.getMinY();
		dataMBR[2] = newMBR.getMaxX();
		dataMBR[3] = newMBR.getMaxY();
		
		return dataMBR;
	}
	
	/**
	 * check whether there exist any NSDP handlers
	 * @param vc VisContext for FOI
	 * @return true when at least one NSDP handler exists, otherwise false.
	 */
	@SuppressWarnings("unchecked")
	private static boolean nsdpHandlerExists( VisContext vc)
	{
		Vector nsdp = vc.getNsDpHandlers();
		// A null handler list counts the same as an empty one.
		return ( nsdp != null && nsdp.size() > 0 );
	}
	
	/**
	 * reset the processed flag of all NSDP handlers.
	 * @param vc VisContext instance
	 */
	@SuppressWarnings("unchecked")
	private static void clearNSDPProcessed( VisContext vc )
	{
		Vector v = vc.getNsDpHandlers();
		if ( v != null)
		{
			for ( int i=0; i< v.size(); i++ )
			{
				NsDpHandler nsdh = (NsDpHandler) v.get( i );
				nsdh.getDef().setProcessed( false );
			}
		}
	}
}
