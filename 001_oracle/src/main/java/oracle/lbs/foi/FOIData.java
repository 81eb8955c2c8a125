/*
 * Holds the attributes of one feature-of-interest (FOI) as plain per-field state: its geometry
 * type, coordinates, ids, image and highlight sizes, label placement, markup strings and the
 * styled feature it came from. Setters only store values, with three exceptions: the coordinates
 * are formatted into strings on the way in, the label offset gets a new array on each call, and
 * the image offset is narrowed to a byte. Fields left unset keep their declared defaults, which
 * are empty strings for most text fields but null for the coordinates, contexts, sub-component id,
 * label offset, styled feature, label style, geometry string and bounding box.
 */
package oracle.lbs.foi;

import oracle.sdovis.StyledFeatureI;

public class FOIData
{
	private int foiGtype    = 0; // geometry type
	private String foiX     = null;
	private String foiY     = null;
	private String foiId    = "";
	private String imgURL   = "";          //image url for image based point FOI marker.
	private String foiName  = "";
	
	/* related to AJAX based Map Markup */
	private String foiURL  = "";
	private String foiDesc = "";
	private String foiAttrs = "";      // this is the string for attribute values
	private String foiAttrNames = "";  // this is for attribute names
	
	private String foiHtmlMapStr = ""; // contains html area tags defining html map
	
	/* width and height of the image rendered for the FOI */
	private int width   = 0;
	private int height  = 0;
	
	private String foiContexts = null;
	private String subComponentId = null;
	
	private boolean hasLabelPoint = false;
	
	/* normalized label offsets */
	private int [] labelOffset = null; // x= labelOffset[0], y= labelOffset[1]
	
	/* styled feature backing this FOI */
	private StyledFeatureI sf = null;
	
	/* label style name */
	private String labelStyle = null;
	
	/* image real width and height, align with real_width and real_height in MAPTINFO */
	private int realWidth = 0;
	private int realHeight = 0;
	
	/* image width and height of highlight image, align with hilite_img_url in MAPTINFO */
	private int hiliteWidth = 0;
	private int hiliteHeight = 0;
	
	/* flag indicating whether the FOI is a cluster or not.
	 * TRUE: the FOI is a cluster, FALSE: the FOI is not a cluster */
	private boolean isCluster = false;
	
	/* image offset, stored as a byte */
	private byte imgOffset;
	
	private String nsdpMetadata = "";

	public FOIData()
	{
	}
	
	public void setFoiGtype(int gtype )
	{
		foiGtype = gtype;
	}
	public int getFoiGtype()
	{
		return foiGtype;
	}

	public void setFoiX(double x)
	{
		// Stores the value as a string produced by foiUtil.formatNumber rather than the double, so
		// getFoiX returns that text and stays null until this is called.
		this.foiX = foiUtil.formatNumber(x);
	}	
	public String getFoiX()
	{
		return foiX;
	}
	
	public void setFoiY(double y )
	{
		// Same conversion as setFoiX; getFoiY returns null until this runs.
		this.foiY = foiUtil.formatNumber(y);
	}
	public String getFoiY()
	{
		return foiY;
	}
	
	public void setFoiId( String id )
	{
		foiId = id;
	}
	public String getFoiId()
	{
		return foiId;
	}
	
	public void setSubComponentId(String id)
	{
		this.subComponentId = id;
	}
	public String getSubComponentId()
	{
		return subComponentId;
	}
	
	public void setImgURL(String imageURL )
	{
		imgURL = imageURL;
	}
	public String getImgUrl()
	{
		return imgURL;
	}
	
	public void setFoiName(String name )
	{
		this.foiName = name;
	}
	public String getFoiName()
	{
		return foiName;
	}
	
	public void setFoiURL( String URL )
	{
		foiURL = URL;
	}
	public String getFoiURL()
	{
		return foiURL;
	}
	
	public void setFoiDesc( String desc )
	{
		foiDesc = desc;
	}
	public String getFoiDesc()
	{
		return foiDesc;
	}
	
	public void setFoiAttrs( String attrs )
	{
		this.foiAttrs = attrs;
	}
	public String getFoiAttrs()
	{
		return foiAttrs;
	}
	
	public void setFoiAttrNames( String attrNames )
	{
		this.foiAttrNames = attrNames;
	}
	public String getFoiAttrNames()
	{
		return foiAttrNames;
	}
	
	public void setFoiHtmlMap( String htmlmap )
	{
		this.foiHtmlMapStr = htmlmap;
	}
	public String getFoiHtmlMap()
	{
		return foiHtmlMapStr;
	}
	
	public void setFoiOpacity( int fopacity )
	{
		// The field is declared further down with a default of 255; field initializers run before
		// any constructor body, so that default holds whatever the declaration order.
		foiOpacity = fopacity;
	}
	public int getFoiOpacity()
	{
		return foiOpacity;
	}
	
	
	public void setWidth (int w )
	{
		this.width = w;
	}
	public void setHeight( int h )
	{
		this.height = h;
	}
	
	public int getWidth()
	{
		return width;
	}
	
	public int getHeight()
	{
		return height;
	}
	
	/**
	 * set width of image for highlighting
	 * @param w highlight image's width
	 */
	public void setHiliteWidth(int w)
	{
		this.hiliteWidth = w;
	}
	
	/**
	 * get width of image for highlighting
	 */
	public int getHiliteWidth()
	{
		return hiliteWidth;
	}
	
	/**
	 * set height of image for highlighting
	 * @param h highlight image's height
	 */
	public void setHiliteHeight(int h)
	{
		this.hiliteHeight = h;
	}
	
	/**
	 * get height of image for highlighting
	 */
	public int getHiliteHeight()
	{
		return hiliteHeight;
	}
	
	/**
	 * set real width of current image
	 * @param rw real width of image.
	 */
	public void setRealWidth(int rw)
	{
		this.realWidth = rw;
	}
	
	/**
	 * set real height of current image
	 * @param rh real height of current image
	 */
	public void setRealHeight(int rh)
	{
		this.realHeight = rh;
	}
	
	/**
	 * get real width of current image
	 */
	public int getRealWidth()
	{
		return realWidth;
	}
	
	/**
	 * get real height of current image
	 */
	public int getRealHeight()
	{
		return realHeight;
	}
	
	/**
	 * Default opacity used when setFoiOpacity is never called.
	 */
	private int foiOpacity = 255;
	
	public String getGeometryString()
	{
		return foiGeomStr;
	}
	
	public void setGeometryString(String str )
	{
		this.foiGeomStr = str;
	}
	
	/**
	 * Null until setGeometryString is called, so callers of getGeometryString must handle null.
	 */
	private String foiGeomStr = null;

	/**
	 * set NSDP metadata
	 * @param nsdpMetadata NSDP metadata info
	 */
	
	public void setNsdpMetadata(String nsdpMetadata)
	{
		this.nsdpMetadata = nsdpMetadata;
	}
	
	/**
	 * get current nsdp metadata
	 */
	public String getNsdpMetadata()
	{
		return this.nsdpMetadata;
	}
	
	public void setFoiContexts(String param )
	{
		this.foiContexts = param;
	}
	public String getFoiContexts()
	{
		return foiContexts;
	}
	
	public void setHasLabelPoint (boolean flag)
	{
		this.hasLabelPoint = flag;
	}
	
	public boolean hasLabelPoint()
	{
		return hasLabelPoint;
	}
	
	public void setLabelOffset( int offsetX, int offsetY)
	{
		// A fresh array is allocated on every call, so an array returned earlier by getLabelOffset
		// keeps its old values rather than being overwritten.
		labelOffset = new int[2];
		labelOffset[0] = offsetX;
		labelOffset [1] = offsetY;
	}
	
	public int [] getLabelOffset()
	{
		// Returns the internal array itself rather than a copy, and returns null until
		// setLabelOffset has been called.
		return labelOffset;
	}
	
	public void setStyledFeature(StyledFeatureI _sf )
	{
		this.sf = _sf;
	}
	
	public StyledFeatureI getStyledFeature()
	{
		return sf;
	}
	
	/**
	 * set style name of label
	 * @param style style name
	 */
	public void setLabelStyle (String style )
	{
		this.labelStyle = style;
	}
	
	/**
	 * get style name of label
	 */
	public String getLabelStyle()
	{
		return this.labelStyle;
	}
	
	public boolean isCluster() 
	{
		return isCluster;
	}

	public void setIsCluster(boolean isCluster) 
	{
		this.isCluster = isCluster;
	}

	public void setImgOffset(int offset) 
	{
		// The cast keeps only the low 8 bits: 100 is stored unchanged, but 200 becomes -56, and
		// getImgOffset then returns -56 because the byte is sign-extended on the way out.
		this.imgOffset = (byte) offset;
	}
	
	public int getImgOffset() 
	{
		return imgOffset;
	}
	
	private double[] geomBBox = null;
	
	public double[] getGeomBBox ()
	{
		return geomBBox;
	}
	
	public void setGeomBBox(double[] geomBBox) 
	{
		// Stores the caller's array reference as given, so later changes the caller makes to that
		// array are visible through getGeomBBox.
		this.geomBBox = geomBBox;
	}
}
