/*
 * Turns one HTTP request to the feature service into a mutable bag of public fields that the
 * caller reads afterwards. The constructor reads every query parameter, rejects bad sizes, ratios,
 * bounding boxes, versions and geometry types with an OMSException, and ignores bad values for the
 * optional ones. It then settles the data source and the theme or style names, which may arrive as
 * "datasource.name" or as theme XML. Only after that does it derive pixel sizes from the bounding
 * box, look up sequence styles and read theme binding parameters, because each of these steps
 * depends on the settled data source.
 */
package oracle.lbs.foi;

import java.awt.Color;
import java.awt.Shape;
import java.io.StringReader;
import java.util.Hashtable;
import java.util.logging.Logger;

import oracle.lbs.mapserver.core.MSBundle;
import oracle.lbs.mapserver.core.RealWorker;
import oracle.lbs.mapserver.core.XMLHelper4Mapper;
import oracle.lbs.util.MPHttpServletRequest;
import oracle.mapviewer.share.OMSException;
import oracle.mapviewer.share.ext.NsDpInfo;
import oracle.mapviewer.share.util.LogFactory;
import oracle.sdovis.MapMaker;
import oracle.sdovis.SRS;
import oracle.sdovis.SRSCache;
import oracle.sdovis.StyleFactory;
import oracle.sdovis.VisContext;
import oracle.sdovis.ds.DSManager;
import oracle.sdovis.query.SpatialOp;
import oracle.sdovis.style.Style;
import oracle.sdovis.style.StyleText;
import oracle.sdovis.util.UserIdentity;
import oracle.sdovis.util.XMLDOMParser;
import oracle.spatial.geometry.JGeometry;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Holds the state of a single request, and is filled almost entirely by the constructor; the
 * public fields and the accessors below give direct access to the same values.
 */
public class FoiRequest
{
	private static Logger log = LogFactory.getLogger(LogFactory.LoggerEnum.FOI_SERVER);
	/**
	 * Values for antiAliasMode: the "aa" parameter "n" selects OFF, "y" selects ON, and anything
	 * else, including absence, leaves AUTO.
	 */
	public final static int     ANTIALIAS_AUTO = 0;
	public final static int     ANTIALIAS_ON = 1;
	public final static int     ANTIALIAS_OFF = 2;
    
    /**
     * Codes assigned by setRequestType from the "request" parameter; UNKNOWN makes the constructor
     * throw once parameter reading is done.
     */
    public final static int     REQUEST_UNKNOWN = -1;
    public final static int     REQUEST_GET_FOI = 0;
    public final static int     REQUEST_GET_FIG = 1;
    public final static int     REQUEST_GET_FIG_IMAGE = 2;
    public final static int     REQUEST_GET_POI_IMAGE = 3;
    public final static int     REQUEST_GET_LENGTH = 4;
    public final static int     REQUEST_GET_AREA = 5;
    public final static int     REQUEST_GET_THEME_ID = 6;
    public final static int     REQUEST_ABORT_THEME = 7;
    public final static int     REQUEST_REGISTER_THEME = 8;
    public final static int     REQUEST_IDENTIFY = 9;

    public int                  requestType;
    public String               dataSource;
    /**
     * Must be at least 1 when given; setDataSource splits qualified names only when this is
     * exactly 1.0 and no datasource parameter was sent.
     */
    public float                version = 1; // default version
    public String               theme;
    /**
     * Holds minX, minY, maxX, maxY with min strictly below max; when no "bbox" is sent it spans
     * negative to positive infinity and setRatXY is not run.
     */
    public double[]             bBox;
    /**
     * Stays null without "bbox2"; when present, setRatXY adds its width to the main box width
     * while deriving ratX and sizes width2 and height2 from it.
     */
    public double[]	            bBox2;
    /**
     * Pixels per map unit on each axis; when either one is zero, setRatXY derives both from width,
     * height and the boxes.
     */
    public double               ratX;
    public double               ratY;
    public int                  width;
    public int                  height;
    public int                  width2;
    public int                  height2;
    /**
     * Binding values built by getThemeParameters; null when "paramnum" is missing, unparsable or
     * not positive.
     */
    public Object[]             parameters;    
    public boolean              generateArea = true;
    public boolean              renderImages = true;
    /**
     * Both SRIDs stay -1 when their parameter is absent or not an integer; no error is raised for
     * them.
     */
    public int                  srcSrid = -1;
    public int                  dstSrid = -1;
    public int                  gType = 0;
    public String               foiStyle;
    public String               figStyle;
    public String               poiStyle;
    public boolean				cacheFoi = false;
    public boolean              isTileFoiRequest;
    public boolean              renderWholeImage;
    public NsDpInfo             nsdp;
    public JGeometry            geometry = null;
    public String unit =null;
    public boolean tranfromToGeodetic = false;
    public boolean renderLabels=false;
    public boolean isBoundingTheme = false;
    public String mapCacheName = null;
    public int mapWindowHeight = 0;
    public int mapWindowWidth = 0;
    public int wholeImageThemeLevel = -1;
    public int adjustedZoomLevel = -1;
    public double[] boundingThemeMBR = null;
    public double[] featureMBR = null;
    public Hashtable dynamicStyles = null;
    public String dynamicStylesXML = null;
    public String themeRenderStyleName = null;
    public String renderableValues = null;
    public Document themeDoc = null;
    public SpatialOp op = null;
    public String jsCallBackId = null;
    public String figImageBaseURL = null;
    public String foiImageBaseURL = null;
    public boolean highlightOnly = false;
    public boolean clickable = true;
    public boolean refresh = false;
    public VisContext vc = null;
    public Shape shape = null;
    public UserIdentity ids = null;
    /**
     * Set only when the client sends Accept-Encoding containing "gzip"; the constructor clears it
     * for a callback request from an MSIE browser below major version 7.
     */
    public boolean userAgendSupportsGzip = false;
    public boolean recenterOnly = false;
    public String hiliteStyle;
    public String hiliteStyleAbrv;
    public int hiliteMarkerWidth = 0;
    public int hiliteMarkerHeight = 0;
    /**
     * Starts at 14; the constructor switches it to 26 only for format=png8, and getImageType
     * branches on 26.
     */
    public int format = 14;
    public Color backgroundColor = null;
    public int antiAliasMode=ANTIALIAS_AUTO;
    public int antiAliasThreshold = 5000;
    public boolean isJDBCTheme=false;
    public boolean isWFSTheme=false;
    public boolean isLocalTheme=false;
    public boolean isPointTheme=true;
    public boolean autoWholeImage=true;
    /**
     * Both minimums stay -1 unless "mw" and "mu" parse as integers.
     */
    public int minWholeImageFeatures=-1;
	public int minUnclickableFeatures = -1;
	public String themeId = null;
	/**
	 * The constructor returns early, skipping dynamic styles, identify and cluster settings, when
	 * this is false after the bounding theme parameters are read.
	 */
	public boolean valid = true;
	public boolean aborted = false;
	public boolean renderSequence = false;
	public int sequenceType=0;
	public StyleText sequenceTextStyle=null;
	public String sequenceTextStyleName=null;
	/**
	 * Current position that getSequence renders, either as a number or as a letter.
	 */
	public int sequence=1;
	public String[] themeIds = null;
	/**
	 * Filled only for identify requests, by splitting "hilitestyle" on ';'; for other requests the
	 * whole value goes to hiliteStyle instead.
	 */
	public String[] identifyStyless = null;
	public String langCode = null;
	public boolean isGeomTheme=true;
	public boolean isGeoRssTheme=false;
	/**
	 * Negative infinity means the coordinate was not supplied or did not parse.
	 */
	public double idX=Double.NEGATIVE_INFINITY; //point identify x
	public double idY=Double.NEGATIVE_INFINITY; //point identify y
	public double minCSX=Double.NEGATIVE_INFINITY; //minimum extent for cluster
	public double minCSY=Double.NEGATIVE_INFINITY;
	/**
	 * Zero unless "clsz" parses as an integer.
	 */
	public int clusterThreshold=0;
	public String clusterStyle=null;
    public boolean ssCoords = false;
    
     
    /**
     * Reads and checks all parameters in a fixed order: plain strings first, then validated
     * numbers and boxes, then data source resolution, derived sizes, sequence, binding parameters,
     * bounding theme, dynamic styles and identify or cluster settings.
     */
    public FoiRequest(MPHttpServletRequest request) throws OMSException
    {  	
      jsCallBackId = request.getParameter("callback_id");
      // A blank callback id is treated as absent, so the browser check below is skipped and gzip
      // stays allowed.
      if(jsCallBackId != null && jsCallBackId.trim().length()==0)
          jsCallBackId = null;
    	String s = request.getHeader("Accept-Encoding");
      if(s != null && s.indexOf("gzip") >= 0)
      {
          String agent = request.getHeader("user-agent");
          // a client that sends no user agent is no old MSIE
          int i0 = agent == null ? -1 : agent.indexOf("MSIE ");
          // Only a callback request whose agent holds "MSIE " after position 0 is checked by
          // version; every other gzip-accepting client gets gzip.
          if(jsCallBackId != null && i0 > 0)
          {
               // Takes the text between "MSIE " and the next ';' and keeps the part before the
               // first dot, so an agent containing "MSIE 6.0;" yields "6", then 6.0, which is
               // below 7 and turns gzip off.
               String version= agent.substring(i0+5, agent.indexOf(";",i0));
               if(version.indexOf(".")>0) 
                  version= version.substring(0,version.indexOf("."));
               double v = 0;
               // An unparsable version leaves v at 0, which counts as an old browser and disables
               // gzip.
               try
               {
                  v = Double.parseDouble(version);
               }
               catch(Exception e)
               {  	
               }
               if(v >= 7)
                   userAgendSupportsGzip = true;
               else 
                   userAgendSupportsGzip = false;
          }  
          else 
          	  userAgendSupportsGzip = true;            
      }
      // Whole-image mode is on unless "aw" is exactly "no" in any case.
      autoWholeImage = !"no".equalsIgnoreCase(request.getParameter("aw"));
      // Missing or non-numeric "mu" and "mw" leave the -1 defaults in place.
      try{minUnclickableFeatures = Integer.parseInt(request.getParameter("mu"));}catch(Exception e){}
      try{minWholeImageFeatures = Integer.parseInt(request.getParameter("mw"));}catch(Exception e){}
        themeId = request.getParameter("tid");
        // The type is set before anything else reads requestType, because the hilite style
        // handling and the later identify branch depend on it.
        setRequestType(request.getParameter("request"));
        dataSource = request.getParameter("datasource");
        theme = request.getParameter("theme");
        foiStyle = request.getParameter("style");
        figStyle = request.getParameter("figstyle");
        poiStyle = request.getParameter("poistyle");
        unit = request.getParameter("unit");
        isBoundingTheme = "yes".equalsIgnoreCase(request.getParameter("boundingtheme"));
        recenterOnly = "yes".equalsIgnoreCase(request.getParameter("recenteronly"));
		themeRenderStyleName = request.getParameter("trs");
		refresh = request.getParameter("refresh") != null;
	  langCode = request.getParameter("lang");
        // For identify requests "hilitestyle" may carry several styles, e.g. "s1;s2" becomes the
        // two entries s1 and s2.
        if(requestType == REQUEST_IDENTIFY)
        {
        	 
        	s = request.getParameter("hilitestyle");
           if(s!=null)
            {
        	   String style[]=s.split(";");
        	   this.identifyStyless=style;
            }
        }
        else
        	hiliteStyle = request.getParameter("hilitestyle");
        String  figOrd = request.getParameter("figord");
        String versionStr = request.getParameter("version"); // version number of the request
        String bBoxStr  = request.getParameter("bbox");
        String bBox2Str  = request.getParameter("bbox2");
        String widthStr = request.getParameter("width");
        String heightStr = request.getParameter("height");
        String figGtypeStr = request.getParameter("figgtype");
        String ratXStr = request.getParameter("ratx");
        String ratYStr = request.getParameter("raty");
        String areaStr = request.getParameter("area");
        String clickableStr = request.getParameter("clickable");
        String renderImageStr = request.getParameter("renderimg");
        String srcSridStr = request.getParameter("srcsrid");
        String dstSridStr = request.getParameter("dstsrid");
        String cacheFoiStr = request.getParameter("cachefoi");
        String isTileStr = request.getParameter("istile");
        String wholeImgStr = request.getParameter("wholeimage");
        String nsdpStr = request.getParameter("nsdp");
        String labelsStr = request.getParameter("renderlabels");
        String tempstyles = request.getParameter("tempstyles");
        String highlightOnlyStr=request.getParameter("hilite");
        String formatStr= request.getParameter("format");
        String bgColorStr= request.getParameter("bgcolor");
        String antiAliasStr = request.getParameter("aa");
        String hasSSCoords = request.getParameter("ssCoords");
        // Any other "aa" value, or none, keeps antiAliasMode at ANTIALIAS_AUTO.
        if("n".equalsIgnoreCase(antiAliasStr))
        {
            antiAliasMode = ANTIALIAS_OFF;
        }
        else if("y".equalsIgnoreCase(antiAliasStr))
        {
            antiAliasMode = ANTIALIAS_ON;
        }
        // The background color is set only for png8; for every other format backgroundColor stays
        // null.
        if("png8".equalsIgnoreCase(formatStr))
        {
        	format = 26;
        	backgroundColor=new Color(168,168,169);
        	if(bgColorStr!=null && bgColorStr.trim().length()>0)
        	{
        		// the color string is decoded as a decimal, hex ('0x' or '#')
        		// or octal number

        			Integer i = Integer.decode(bgColorStr); 

        			// The decoded integer is read as 0xRRGGBB with full opacity, so "#FF0000"
        			// gives pure red.
        			backgroundColor=new Color(i.intValue()); 
        		
        	}

        	
        }
   
        
        //Check the mandatory parameters
        if(requestType==REQUEST_UNKNOWN)
            throw (new OMSException("Unknow or missing FOI request type."));
        // A named data source must already be known to DSManager; a null name passes here and is
        // resolved later by setDataSource.
        if(dataSource!=null && DSManager.get(dataSource)==null)
            throw (new OMSException("Datasource does not exist."));
        
        //Now check the optional parameters
        if(figOrd!=null)
            geometry = foiUtil.stringToGeometry(figOrd);
        tranfromToGeodetic ="yes".equalsIgnoreCase( request.getParameter("togeodetic"));
        // Once "area" is sent, any value other than "yes" turns area generation off; the same
        // applies to "clickable" and "renderimg" below.
        if(areaStr!=null)
        	generateArea = areaStr.equalsIgnoreCase("yes") ? true:false;
        if(clickableStr!=null)
        	clickable = clickableStr.equalsIgnoreCase("yes") ? true:false;      
        if(renderImageStr!=null)
        	renderImages = renderImageStr.equalsIgnoreCase("yes") ? true:false;
        // The opposite rule applies here: any value except "no" turns caching on.
        if(cacheFoiStr!=null)
        	cacheFoi = !"no".equalsIgnoreCase(cacheFoiStr);
        if(versionStr!=null)
        {
            try
            {
                // The OMSException for a version below 1 is not a NumberFormatException, so it
                // passes through the catch unchanged.
                this.version = Float.parseFloat(versionStr);
                if(this.version<1)
                    throw (new OMSException(MSBundle.getMsg("MAPVIEWER-06012")));
            }
            catch(NumberFormatException e)
            {
                throw (new OMSException(MSBundle.getMsg("MAPVIEWER-06012")));
            }
        }
        if(figGtypeStr!=null)
        {
            try
            {
                this.gType = Integer.parseInt(figGtypeStr);
                // Only the last decimal digit is checked, and it must be 2, 3, 6 or 7; e.g. 2003
                // passes and 2001 is rejected.
                if(gType%10 != 3 &&
                        gType%10 != 7 &&
                        gType%10 != 2 &&
                        gType%10 != 6
                )
                    throw (new OMSException(MSBundle.getMsg("MAPVIEWER-06013")));
            }
            catch(NumberFormatException e)
            {
                throw (new OMSException(MSBundle.getMsg("MAPVIEWER-06013")));
            }

        }
        if(widthStr!=null)
        {
            try
            {
            // Width, height and the two ratios must be strictly positive; a non-numeric value and
            // a non-positive value raise the same message.
            this.width = Integer.parseInt(widthStr);
            if(width<=0)
                throw (new OMSException(MSBundle.getMsg("MAPVIEWER-06001")));
            }
            catch(NumberFormatException e)
            {
                throw (new OMSException(MSBundle.getMsg("MAPVIEWER-06001")));
            }
        }
        if(heightStr!=null)
        {
          try{
            this.height = Integer.parseInt(heightStr);
            if(height<=0)
                throw (new OMSException(MSBundle.getMsg("MAPVIEWER-06002")));
          }
          catch(NumberFormatException e)
          {
               throw (new OMSException(MSBundle.getMsg("MAPVIEWER-06002")));
          }
        }
        if(ratXStr!=null)
        {
            try{
            this.ratX = Double.parseDouble(ratXStr);
            if(ratX<=0.0)
                throw (new OMSException(MSBundle.getMsg("MAPVIEWER-06003")));
            }
            catch(NumberFormatException e)
            {
                throw (new OMSException(MSBundle.getMsg("MAPVIEWER-06003")));
            }
        }
        if(ratYStr!=null)
        {
            try{
            this.ratY = Double.parseDouble(ratYStr);
            if(ratY<=0.0)
                throw (new OMSException(MSBundle.getMsg("MAPVIEWER-06004")));
            }
            catch(NumberFormatException e)
            {
                throw (new OMSException(MSBundle.getMsg("MAPVIEWER-06004")));
            }
        }
        if(srcSridStr!=null)
        {
            try
            {
                srcSrid = Integer.parseInt(srcSridStr);
            }
            catch(Exception e){
            }
        }
        if(dstSridStr!=null)
        {
            try
            {
                dstSrid = Integer.parseInt(dstSridStr);
            }
            catch(Exception e){
            }
        }
        // "bbox" is "minX:minY:maxX:maxY". Fewer than four parts, a bad number or min not below
        // max all end in the same OMSException, e.g. "0:0:10:5" is accepted and "10:0:0:5" is
        // rejected.
        double[] bBox = new double[4];
        if(bBoxStr!=null)
        {
            try
            {
                String[] st = bBoxStr.trim().split(":");
                for(int i=0 ; i<4 ; i++)
                    bBox[i] = Double.parseDouble(st[i]);
                if(bBox[0]>=bBox[2]||bBox[1]>=bBox[3])
                    throw (new OMSException(MSBundle.getMsg("MAPVIEWER-06005")));
                this.bBox = bBox;
            }
            catch(Exception e)
            {
                throw (new OMSException(MSBundle.getMsg("MAPVIEWER-06005")));
            }
        }
        else
        {
        	// The infinite box stands for an unbounded query area; setRatXY is skipped in this
        	// case because bBoxStr is null.
        	bBox[0]=Double.NEGATIVE_INFINITY;
        	bBox[1]=Double.NEGATIVE_INFINITY;
        	bBox[2]=Double.POSITIVE_INFINITY;
        	bBox[3]=Double.POSITIVE_INFINITY;
        	this.bBox = bBox;
        }
        
        // bBox2 is assigned only when "bbox2" is valid, so the field stays null otherwise.
        double[] bBox2 = new double[4];
        if(bBox2Str!=null)
        {
            try
            {
                String[] st = bBox2Str.trim().split(":");
                for(int i=0 ; i<4 ; i++)
                    bBox2[i] = Double.parseDouble(st[i]);
                if(bBox2[0]>=bBox2[2]||bBox2[1]>=bBox2[3])
                    throw (new OMSException(MSBundle.getMsg("MAPVIEWER-06005")));
                this.bBox2 = bBox2;
            }
            catch(Exception e)
            {
                throw (new OMSException(MSBundle.getMsg("MAPVIEWER-06005")));
            }
        }
        isTileFoiRequest = "yes".equalsIgnoreCase(isTileStr) ? true:false;
        renderWholeImage = "yes".equalsIgnoreCase(wholeImgStr) ? true:false;
	    renderLabels = "yes".equalsIgnoreCase(labelsStr)? true:false;
	    highlightOnly = "yes".equalsIgnoreCase(highlightOnlyStr)? true:false;
        // Only "yes" in any case turns screen coordinates on.
        ssCoords = (hasSSCoords == null || !"yes".equalsIgnoreCase(hasSSCoords)) ? false : true;
        if(nsdpStr!=null)
        {
            // A null result from the parser leaves nsdp unset instead of clearing it.
            NsDpInfo nsdp = foiUtil.parseJsonNSDP(nsdpStr);
            if(nsdp!=null)
                this.nsdp = nsdp;
        }
        // A configured image base URL takes precedence; otherwise the URLs are built from the
        // incoming request's base plus "/images/", each ending in "foi/" or "fig/".
        if(RealWorker.getConfig() != null && 
          (RealWorker.getConfig()).imageBaseURL != null)
        {
            this.foiImageBaseURL = RealWorker.getConfig().imageBaseURL + "foi"+ "/" ;
            this.figImageBaseURL = RealWorker.getConfig().imageBaseURL + "fig"+ "/" ;
        }
        else
        {
            this.foiImageBaseURL = foiUtil.getBaseURL(request.getOriginalRequest()) + "/images/" + "foi" + "/" ;
            this.figImageBaseURL = foiUtil.getBaseURL(request.getOriginalRequest()) + "/images/" + "fig" + "/" ;
        }

	
        // Must run before setRatXY, setSequenceParameters and getThemeParameters, since all three
        // use the resolved dataSource.
        setDataSource();

        // Pixel sizes are derived only from an explicit bbox, never from the infinite default.
        if(bBoxStr!=null)
            setRatXY();

        setSequenceParameters(request);
        
        parameters =getThemeParameters(request, dataSource);
        // For a bounding theme the "mapcache" parameter is required, and a missing one throws
        // here.
        if(isBoundingTheme)
        {
        	//You need to know bounding theme params
        	setBoundingThemeParameters(request);
        	if(!valid)
        		return;
        }
       
        //Then check the dynamic styles
        if(tempstyles!=null&&tempstyles.length()>16)
        {
        	Hashtable dynaStyles=XMLHelper4Mapper.extractDynamicStyles(tempstyles);
        	if(dynaStyles!=null&&dynaStyles.size()>0)
        	{
        		dynamicStyles=dynaStyles;
        		renderableValues=this.getAttribute(tempstyles, "value_columns");
        	}  
        	dynamicStylesXML = tempstyles;
        }     
        // Identify requests also take theme ids from "tids" (split on ';') and a point from "x"
        // and "y". If "x" parses but "y" does not, idX keeps its value and idY stays at negative
        // infinity.
        if(this.requestType == this.REQUEST_IDENTIFY)
        {
        	String tids = request.getParameter("tids");
        	if(tids!=null&&tids.trim().length()>0)
        		themeIds = tids.split(";");
            try
            {
                idX=Double.parseDouble(request.getParameter("x"));
                idY=Double.parseDouble(request.getParameter("y"));
            }catch(Exception e){}
        }
        try
        {
        	clusterThreshold = Integer.parseInt(request.getParameter("clsz"));
        }catch(Exception e){}
         try
         {
         	// Both cluster extents are read in one try block, so a bad "csy" still leaves a parsed
         	// csx in place.
         	minCSX=Double.parseDouble(request.getParameter("csx"));
         	minCSY=Double.parseDouble(request.getParameter("csy"));
         }catch(Exception e){}
         // A blank cluster style is treated as none.
         clusterStyle = request.getParameter("clst");
         if(clusterStyle!=null && clusterStyle.trim().length()==0)
         	clusterStyle=null;
    }

    /**
     * Concatenates, without separators, the trimmed values of attrName on every direct child
     * element of the XML root; e.g. children with value_columns "A" and "B" give "AB". Deeper
     * elements are not examined, and empty input or a parse failure (which is logged) returns "".
     */
    public static String getAttribute(String xmlStr, String attrName)
	{
    	if(xmlStr==null||xmlStr.trim().length()==0)
    		return "";
    	XMLDOMParser parser = new XMLDOMParser();
		String strRet = "";//If the attribute cannot be found empty string will be returned
		try
		{
			parser.parse(new StringReader(xmlStr));
		
			Document document = parser.getDocument();
			Element rootElem = document.getDocumentElement();
			Node childNode = rootElem.getFirstChild();
			
			// every child element is examined, the first one included
			for( ; childNode != null; childNode = childNode.getNextSibling())
			{
				if(childNode.getNodeType() == Node.ELEMENT_NODE)
				{
					Element childElem = (Element) childNode;
					String str = childElem.getAttribute(attrName);
					if(str != null && str.length() > 0)
						strRet = strRet +str.trim();
				}//if of nodetype
			}//for
		}//try
		catch(Exception e1)
		{
			log.warning("Failed in getting  attribute: " + attrName + " from xml string: " + xmlStr);
			log.warning(e1.getMessage());
		}
		return strRet;
	}
    
    /**
     * Derives the data source from the theme or style name only for version 1.0 requests that sent
     * no datasource parameter, and falls back to the configured default data source when it is
     * still null.
     */
    private void setDataSource()
    {
        if(version==(float)1.0 && dataSource == null)
        {
       		if(requestType == this.REQUEST_GET_FOI || requestType == this.REQUEST_REGISTER_THEME )
	        {
	            // Theme XML sets at most one of the JDBC, WFS and local flags, is unescaped and is
	            // parsed into themeDoc, so the two calls below read the data source from the
	            // document.
	            if(theme!=null&&foiUtil.isXMLTheme(theme))
	            {
	            	if(foiUtil.isJDBCTheme(theme))
	            		isJDBCTheme=true;
	            	else if(foiUtil.isWFSTheme(theme))
	            		isWFSTheme=true;
	            	else if(foiUtil.isLocalTheme(theme))
	            		isLocalTheme=true;
	                theme=FoiRequest.escapeJDBCTheme(theme);
	                this.themeDoc = foiUtil.parseXML(theme);
	            }
	            // For a plain name such as "ds1.parks" this gives data source "ds1" and theme
	            // "parks"; for XML the theme text is left unchanged.
	            dataSource = getDSFromFOILayer(theme,themeDoc);
	            theme = getThemeFromFOILayer(theme,themeDoc);
	            // A blank hilite style becomes null, but only for these two request types.
	            if(hiliteStyle!=null&&hiliteStyle.trim().length()==0)
	            	hiliteStyle=null;
	        }
	        else if(requestType == this.REQUEST_GET_FIG
	                ||requestType == this.REQUEST_GET_FIG_IMAGE)
	        {
	            // Figure and POI styles are split at the first dot, so "ds1.C.RED" gives data
	            // source "ds1" and style "C.RED".
	            dataSource = getDSFromStyle(figStyle);
	            figStyle = getStyleFromStyle(figStyle);
	        }
	        else if(requestType == this.REQUEST_GET_POI_IMAGE)
	        {
	            dataSource = getDSFromStyle(poiStyle);
	            poiStyle = getStyleFromStyle(poiStyle);
	        }
        }
        if(dataSource == null)
        {
            dataSource = RealWorker.getConfig().getDefaultDataSource().name;
        }
    }
    
    /**
     * Enables sequence labelling when "sq" starts with Y in any case. "st" chooses type 2 for "A"
     * and 1 for "N" and otherwise leaves 0, and "ss" names the text style.
     */
    private void setSequenceParameters(MPHttpServletRequest request)
    {
        String param = request.getParameter("sq");
        if(param!=null&&param.toUpperCase().startsWith("Y"))
        {
            renderSequence=true;
            param = request.getParameter("st");
			if("A".equalsIgnoreCase(param))
				sequenceType=2;
			else if("N".equalsIgnoreCase(param))
				sequenceType=1;
			param = request.getParameter("ss");
			if(param!=null&&param.trim().length()>0)
			{
				// Looked up in the already resolved data source; a missing style or one that is
				// not a StyleText falls through to the default text style, which is then recorded
				// as "default".
				Style sty=MapMaker.getStyleWithName(param, dataSource, null);
				sequenceTextStyleName=param;
				if(sty!=null&&sty instanceof StyleText)
					sequenceTextStyle=(StyleText)sty;
			}
			if(sequenceTextStyle==null)
			{
				sequenceTextStyle=(StyleText)StyleFactory.getDefaultTextStyle();
				sequenceTextStyleName="default";
			}
        }
    }
    
    /**
     * Reads the extra values for a bounding theme: the map cache name is required, an unparsable
     * level is ignored, and the window sizes, when given, must be positive integers; absent sizes
     * keep 0.
     */
    private void setBoundingThemeParameters(MPHttpServletRequest request)
    throws OMSException
    { 
    	log.finest("Processing params for bounding theme...");
    	String mapCacheName = request.getParameter("mapcache");
    	if (mapCacheName == null || (mapCacheName.trim()).length() == 0)
    		throw (new OMSException(MSBundle.getMsg("MAPVIEWER-06015")));
    	
    	this.mapCacheName = mapCacheName;
        String mapWindowWidthStr = request.getParameter("mapwinwidth");
        String mapWindowHeightStr = request.getParameter("mapwinheight");
        String wholeImageLevelStr = request.getParameter("wholeimagelevel");

        if (wholeImageLevelStr != null)
        {
	        try
	        {
	          	wholeImageThemeLevel = Integer.parseInt(wholeImageLevelStr);
	        }
	        catch (NumberFormatException e) {}
        }
        
        if (mapWindowWidthStr != null)
        {
            String msg = "Map window width is missing or invalid for bounding theme request!";
            try
            {
                mapWindowWidth = Integer.parseInt(mapWindowWidthStr);
                if (mapWindowWidth <= 0)
                    throw (new OMSException(msg));
            }
            catch (NumberFormatException e) {throw (new OMSException(msg));}
        }
        
        if (mapWindowHeightStr != null)
        {
          String msg = "Map window height is missing or invalid for bounding theme request!";
          try
          {
            mapWindowHeight = Integer.parseInt(mapWindowHeightStr);
            if (mapWindowHeight <= 0)
                throw (new OMSException(msg));
          }
          catch (NumberFormatException e) {throw (new OMSException(msg));}
        }
   	 	
    }

    public void setDataSource(String dataSource)
    {
        this.dataSource = dataSource;
    }

    public String getDataSource()
    {
        return dataSource;
    }

    public void setTheme(String theme)
    {
        this.theme = theme;
    }

    public String getTheme()
    {
        return theme;
    }

    public void setBBox(double[] bBox)
    {
        this.bBox = bBox;
    }

    public double[] getBBox()
    {
        return bBox;
    }

    public void setRatX(double ratX)
    {
        this.ratX = ratX;
    }

    public double getRatX()
    {
        return ratX;
    }

    public void setRatY(double ratY)
    {
        this.ratY = ratY;
    }

    public double getRatY()
    {
        return ratY;
    }

    public void setWidth(int width)
    {
        this.width = width;
    }

    public int getWidth()
    {
        return width;
    }

    public void setHeight(int height)
    {
        this.height = height;
    }

    public int getHeight()
    {
        return height;
    }


    public void setParameters(Object[] parameters)
    {
        this.parameters = parameters;
    }

    public Object[] getParameters()
    {
        return parameters;
    }

    public void setGenerateArea(boolean generateArea)
    {
        this.generateArea = generateArea;
    }

    public boolean isGenerateArea()
    {
        return generateArea;
    }

    public void setRenderImages(boolean renderImages)
    {
        this.renderImages = renderImages;
    }

    public boolean isRenderImages()
    {
        return renderImages;
    }

        public void setDstSrid(int dstSrid)
    {
        this.dstSrid = dstSrid;
    }

    public int getDstSrid()
    {
        return dstSrid;
    }

    public void setCacheFoi(boolean cacheFoi)
    {
        this.cacheFoi = cacheFoi;
    }

    public boolean isCacheFoi()
    {
        return cacheFoi;
    }

    public void setIsTileFoiRequest(boolean isTileFoiRequest)
    {
        this.isTileFoiRequest = isTileFoiRequest;
    }

    public boolean isIsTileFoiRequest()
    {
        return isTileFoiRequest;
    }

    public void setRenderWholeImage(boolean renderWholeImage)
    {
        this.renderWholeImage = renderWholeImage;
    }

    public boolean isRenderWholeImage()
    {
        return renderWholeImage;
    }

    public void setNsdp(NsDpInfo nsdp)
    {
        this.nsdp = nsdp;
    }

    public NsDpInfo getNsdp()
    {
        return nsdp;
    }

    /**
     * Matches the names case-insensitively; null and any unlisted name both give REQUEST_UNKNOWN,
     * which the constructor rejects.
     */
    public void setRequestType(String requestType)
    {
        if(requestType==null)
            this.requestType = REQUEST_UNKNOWN;
        else if(requestType.equalsIgnoreCase("getfoi"))
            this.requestType = REQUEST_GET_FOI;
        else if(requestType.equalsIgnoreCase("getfig"))
            this.requestType = REQUEST_GET_FIG;
        else if(requestType.equalsIgnoreCase("getfigimage"))
            this.requestType = REQUEST_GET_FIG_IMAGE;
        else if(requestType.equalsIgnoreCase("getpoiimage"))
            this.requestType = REQUEST_GET_POI_IMAGE;
        else if(requestType.equalsIgnoreCase("getlength"))
            this.requestType = REQUEST_GET_LENGTH;
        else if(requestType.equalsIgnoreCase("getarea"))
            this.requestType = REQUEST_GET_AREA;
        else if(requestType.equalsIgnoreCase("getthemeid"))
            this.requestType = REQUEST_GET_THEME_ID;
        else if(requestType.equalsIgnoreCase("abort"))
        	this.requestType = REQUEST_ABORT_THEME;
        else if(requestType.equalsIgnoreCase("rt"))
        	this.requestType = REQUEST_REGISTER_THEME;
        else if(requestType.equalsIgnoreCase("idtf"))
        	this.requestType = REQUEST_IDENTIFY;
        else
            this.requestType = REQUEST_UNKNOWN;
    }
    
    public int getRequestType()
    {
        return this.requestType;
    }

    public void setVersion(float version)
    {
        this.version = version;
    }

    public float getVersion()
    {
        return this.version;
    }
    
    public void setSrcSrid(int srcSrid)
    {
        this.srcSrid = srcSrid;
    }

    public int getSrcSrid()
    {
        return srcSrid;
    }
    public void setGType(int gType)
    {
        this.gType = gType;
    }

    public int getGType()
    {
        return gType;
    }

    public void setFoiStyle(String foiStyle)
    {
        this.foiStyle = foiStyle;
    }

    public String getFoiStyle()
    {
        return foiStyle;
    }

    public void setFigStyle(String figStyle)
    {
        this.figStyle = figStyle;
    }

    public String getFigStyle()
    {
        return figStyle;
    }

    public void setPoiStyle(String poiStyle)
    {
        this.poiStyle = poiStyle;
    }

    public String getPoiStyle()
    {
        return poiStyle;
    }
    
    public void setDynamicStyles(Hashtable ds)
    {
    	this.dynamicStyles=ds;
    }
    
    public Hashtable getDynamicStyles()
    {
    	return this.dynamicStyles;
    }
    public void setHighlightOnly(boolean highlight)
    {
    	this.highlightOnly=highlight;
    }
    
    public boolean isHighlightOnly()
    {
    	return this.highlightOnly;
    }
    /**
     * Format 26 uses VisContext's default image type; every other format gives 2.
     */
    public int getImageType()
    {
    	if(this.format == 26)
            return VisContext.getDefaultImageType();
    	else
    		 return 2;
    }
    
    /**
     * Type 1 gives the number as text, e.g. "3". Any other type gives a letter, e.g. 3 gives "C",
     * and a sequence of 27 or more gives null.
     */
    public String getSequence()
    {
    	if(sequenceType == 1)
    		return sequence+"";
    	else
    	{
    		// alphabetic sequence: 1 -> 'A' ... 26 -> 'Z'
    		if(sequence<27)
    			return (char)(65+sequence-1)+"";
    	}
    	return null;
    }
    
    /**
     * Inline XML starting with "<style " is returned unchanged; otherwise the text after the first
     * dot, or the whole name when there is no dot.
     */
    public static String getStyleFromStyle(String style)
    {
        if(style!=null && style.trim().startsWith("<style "))
            return style;
        if(style!=null)
        {
            int idx = style.indexOf(".");
            if(idx<0)
                return style;
            else
            {
                return style.substring(idx+1);
            }
        }
        else 
            return null;
    }
   
    /**
     * Returns null for inline style XML and for names without a dot; otherwise the text before the
     * first dot, the counterpart of getStyleFromStyle.
     */
    public static String getDSFromStyle(String style)
    {
        if(style!=null)
        {
            if(style.trim().startsWith("<style "))
                return null;
            int idx = style.indexOf(".");
            if(idx<0)
                return null;
            else
            {
                return style.substring(0, idx);
            }
        }
        else 
            return null;
    }
    /**
     * Builds one binding value per index from 1 to "paramnum", using "paramN", "paramtypeN" and
     * "sqltypeN" for index N. A missing, unparsable, zero or negative count returns null without
     * reading any of them.
     */
    public static Object[] getThemeParameters(MPHttpServletRequest request,String dataSource)
    {
        Object[] parameters = null;
        int parameterNumber=0;
        try
        {
            parameterNumber= Integer.parseInt(request.getParameter(
            "paramnum"));
            if(parameterNumber>0)
                parameters = new Object[parameterNumber];
        }
        catch(Exception e){}
        for(int i=0;i<parameterNumber;i++)
            parameters[i]=foiUtil.getBindingParameter(
                request.getParameter("param"+(i+1)),
                request.getParameter("paramtype"+(i+1)),
                request.getParameter("sqltype"+(i+1)),
                dataSource);
        return parameters;
    }
    
    /**
     * With a parsed theme document the layer text is returned unchanged; otherwise the part after
     * the first dot, or the whole name when there is no dot.
     */
    public static String getThemeFromFOILayer(String layer,Document layerDoc)
    {
        if(layer!=null)
        {
        	if(layerDoc!=null)
          	  return layer;
            int idx = layer.indexOf(".");
            if(idx<0)
                return layer;
            else
            {
                return layer.substring(idx+1);
            }
        }
        else 
            return null;
    }
    
    /**
     * With a theme document, reads the datasource attribute of the first jdbc_query element for a
     * JDBC theme, or of the first local_theme element otherwise, and gives null when there is no
     * such element. A plain name gives its prefix before the first dot, or null without a dot.
     */
    public static String getDSFromFOILayer(String layer, Document layerDoc)
    {
        if(layer!=null)
        {
       	   if(layerDoc!=null)
          {
        	   NodeList nl=null;
        	   if(foiUtil.isJDBCTheme(layer))
        		   nl=layerDoc.getElementsByTagName("jdbc_query");
        	   else
        		   nl=layerDoc.getElementsByTagName("local_theme");
            	if(nl!=null&&nl.getLength()>0)
            	{
            		Element elem=(Element)nl.item(0);
            		return elem.getAttribute("datasource");
            	}
            	else
            		return null;
          }
       	   
            int idx = layer.indexOf(".");
            if(idx<0)
                return null;
            else
            {
                return layer.substring(0, idx);
            }
        }
        else 
            return null;
    }
    
    
    /**
     * Converts the map bounding box into pixel sizes, but returns at once, leaving width, height
     * and the ratios as they were, when the destination SRID resolves to a geodetic SRS.
     */
    private void setRatXY()
    {
    	SRSCache sc = DSManager.getSRSCache(this.dataSource);
    	if(sc!=null)
	    {	
		    SRS srs = sc.get(this.dstSrid);
		    if(srs != null && srs.isGeodetic())
		  	   return;
	    }
        double mbrWidth = Math.abs(bBox[2]-bBox[0]);
        double mbrHeight= Math.abs(bBox[3]-bBox[1]);
        double mbrWidth2 = 0;
        double mbrHeight2 = 0;
 
        if(bBox2 !=null)
        {
            mbrWidth2 = Math.abs(bBox2[2]-bBox2[0]);
            mbrHeight2 = Math.abs(bBox2[3]-bBox2[1]);

        }       
        // With width 800, height 400, bbox 0:0:100:50 and no bbox2, ratX becomes 8 and ratY
        // becomes 8, and the lines below give width 800 and height 400. An explicit ratx of 2
        // would instead give width 200.
        if(ratX==0||ratY==0)
        {
            this.ratX=width/(mbrWidth+mbrWidth2);
            this.ratY=height/mbrHeight;
        }
        width = (int) Math.round(mbrWidth*ratX);
        height = (int) Math.round(mbrHeight*ratY);
        // Without bbox2 both widths of the second box are 0, so width2 and height2 come out 0.
        width2 = (int) Math.round(mbrWidth2*ratX);
        height2 = (int) Math.round(mbrHeight2*ratY);
      
    }
	/**
	 * Turns every "%26" back into '&'; the indexOf test only avoids the regex replacement when
	 * there is nothing to replace.
	 */
	public static String escapeJDBCTheme(String theme)
	{
        int i = theme.indexOf("%26");
        if(i >= 0)
        {
            theme= theme.replaceAll("%26", "&");
        }
        return theme;
	}
	
	/**
	 * Returns theme XML unchanged; a plain name is wrapped as a theme element, e.g. "parks" with
	 * labels off and no render style gives <theme name="parks"  render_labels="false" ></theme>. A
	 * null theme gives null.
	 */
	public String getThemeXML() {
        String themeXML = null;
        if(theme==null)
            return null;
        if(foiUtil.isXMLTheme(theme))
            themeXML = theme;
        else 
        {
            themeXML= "<theme name=\"";
            themeXML+=(theme+"\" ");
            themeXML+=" render_labels=\"";
            if(this.renderLabels)
                themeXML+=("true");
            else        
     	       themeXML+=("false");
            themeXML+=("\" ");
            if(themeRenderStyleName!=null)
                themeXML+=("render_style=\""+themeRenderStyleName+"\"");
            themeXML+="></theme>";
        }
        return themeXML;
    }
    
}
