/*
 * Builds a layer's configuration text by reading a JSON template from the catalogs folder and
 * replacing placeholder tokens in it with values taken from a LayerConfig. The constructor does
 * all the work, so the text and any error are ready as soon as the object exists. Callers then
 * read getConfigurationString, hasErrors and getErrorMsg. Exceptions from reading or substitution
 * are caught and recorded instead of thrown, so after a failure the text may be null or only
 * partly substituted.
 */
package oracle.maps.suggest.util;

import java.io.InputStream;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.maps.suggest.repo.LayerConfig;

public class DefaultLayerConfiguration {

    private static final Logger log = Logger.getLogger( "oracle.mapviewer.suggest" );

    private final String LAYER_TEMPLATE_FILE = "layer_config_template.json";

    private String configurationStr;
    private final LayerConfig layerConfig;

    private boolean hasErrors = false;
    private String errorMsg = "";

    public DefaultLayerConfiguration( LayerConfig layerConfig ) {
        this.layerConfig = layerConfig;
        this.generateDefaultConfiguration();
    }

    private void generateDefaultConfiguration() {
        log.log( Level.INFO, "Generating configuration for layer {0}", layerConfig.getLayerName() );
        String catalogsFolder = MVSuggestContextListener.getCatalogsFolder();
        // The folder string is joined to the file name without a separator, so it must already end
        // with one.
        String layerConfigTemplate = catalogsFolder + LAYER_TEMPLATE_FILE;
        InputStream cis = null;
        try {
            cis = MGUtil.openFile( layerConfigTemplate );

            byte[] configData = MGUtil.readAllBytes( cis );

            configurationStr = new String( configData, "UTF-8" );

            customizeDefaultLayer();

        } catch ( Exception e ) {
            log.log( Level.WARNING, "There was an error generating the Layer Configuration: {0}", e.getMessage() );
            hasErrors = true;
            errorMsg = "There was an error generating the Layer Configuration: " + e.getMessage();
        }

    }

    private void customizeDefaultLayer() {
        // Each replaceAll reads its replacement as a regex replacement string, so a '$' or '\' in
        // a substituted value is interpreted rather than copied as is.
        configurationStr = configurationStr.replaceAll( "MAP_CENTER", getMapCenter( layerConfig.getLayerMBR() ) );
        configurationStr = configurationStr.replaceAll( "LAYER_NAME", layerConfig.getLayerName() );

        // For example, the layer name "us_counties" becomes "Us Counties" and is inserted with
        // surrounding quotes.
        String cnName = toTitleCase( layerConfig.getLayerName() );
        configurationStr = configurationStr.replaceAll( "CN_LAYER", "\"" + cnName + "\"" );

        if ( layerConfig.getDefaultCountry() != null ) {
            configurationStr = configurationStr.replaceAll( "DEFAULT_COUNTRY", layerConfig.getDefaultCountry() );
        } else {
            // This pattern only matches when the template spells the entry with exactly this
            // spacing, and it removes the trailing comma along with it.
            configurationStr = configurationStr.replaceAll( "\"defaultCountry\": \"DEFAULT_COUNTRY\",", "" );
        }

        if ( layerConfig.getIdColumn() != null ) {
            configurationStr = configurationStr.replaceAll( "KEY_COLUMNS", "\"" + layerConfig.getIdColumn() + "\"" );
        } else {
            configurationStr = configurationStr.replaceAll( "KEY_COLUMNS", "" );
        }

        List<String> attrNames = layerConfig.getAttrNames();

        if ( attrNames != null && !attrNames.isEmpty() ) {
            StringBuilder columns = new StringBuilder();
            StringBuilder boostValues = new StringBuilder();

            // On this sequential stream the stages run in order for each element, so for
            // attributes [A, B] columns ends as "A","B", and boostValues as "A":1.0,"B":1.0, with
            // the trailing commas cut off below.
            attrNames.stream().map( ( attribute ) -> {
                columns.append( "\"" );
                columns.append( attribute );
                return attribute;
            } ).map( ( attribute ) -> {
                columns.append( "\"," );
                boostValues.append( "\"" );
                boostValues.append( attribute );
                return attribute;
            } ).map( ( item ) -> {
                boostValues.append( "\":" );
                return item;
            } ).forEach( ( item ) -> {
                boostValues.append( "1.0," );
            } );

            configurationStr = configurationStr.replaceAll( "INFO_COLUMNS", columns.substring( 0, columns.length() - 1 ) );
            configurationStr = configurationStr.replaceAll( "BOOST_VALUES", boostValues.substring( 0, boostValues.length() - 1 ) );
        } else {
            configurationStr = configurationStr.replaceAll( "INFO_COLUMNS", "" );
            configurationStr = configurationStr.replaceAll( "BOOST_VALUES", "" );
        }

        //Geodetic is the base Universe
        if ( layerConfig.isGeodetic() ) {
            configurationStr = configurationStr.replaceAll( "UNIVERSE_NAME", "elocation" );

            configurationStr = configurationStr.replaceAll( "UNIVERSE_DEFINITION", "" );

        } else {
            //For the Custom Universe we generate a name and a definition
            String universeName = "elocation";
            String universeInfo = "";
            // Without an MBR, the non-geodetic case falls back to the same name and empty
            // definition as the geodetic case.
            if ( layerConfig.getLayerMBR() != null ) {
                universeName = "custom_universe";
                universeInfo = "    {\n"
                        + "        \"dn\":\"" + universeName + "\",\n"
                        + "        \"srid\" : " + ( layerConfig.getSrid() != 0 ? layerConfig.getSrid() : 8307 ) + ",\n"
                        + "        \"bounds\" : [" + getBounds( layerConfig.getLayerMBR() ) + "],\n"
                        + "        \"numberOfZoomLevels\": 10\n"
                        + "    }";
            }

            configurationStr = configurationStr.replaceAll( "UNIVERSE_NAME", universeName );

            configurationStr = configurationStr.replaceAll( "UNIVERSE_DEFINITION", universeInfo );
        }
    }

    /**
     * Pads outward by 2 and repeats each value, giving the same range on both axes; for example
     * [-10.5, 3.2, 20.1, 40.7] gives x = -13 and y = 43, so the result is "-13,-13,43,43".
     */
    private String getBounds( Double[] bbox ) {
        int x = ( int ) Math.floor( Math.min( bbox[0], bbox[1] ) ) - 2;
        int y = ( int ) Math.ceil( Math.max( bbox[2], bbox[3] ) ) + 2;

        return x + "," + x + "," + y + "," + y;
    }

    /**
     * Converts a string to Title Case. The string is split by tokens taking in consideration
     * only spaces (' ') and underscores ('_').
     * If the conversion fails (for example on consecutive separators), the input is
     * returned with underscores replaced by spaces.
     *
     * @param input the string to be converted.
     * @return the converted string.
     */
    private String toTitleCase( String input ) {
        try {
            // A null or blank name becomes "DEFAULT NAME" after the underscore replacement below.
            if ( input == null || input.trim().isEmpty() ) {
                input = "DEFAULT_NAME";
            }

            input = input.trim().replaceAll( "_", " " );
            String[] tokens = input.split( " " );

            StringBuilder sb = new StringBuilder();

            for ( String token : tokens ) {
                // Consecutive separators give an empty token, and charAt(0) then throws. The catch
                // returns the input, whose underscores have already been turned into spaces.
                sb.append( Character.toUpperCase( token.charAt( 0 ) ) );
                if ( token.length() > 1 ) {
                    sb.append( token.substring( 1 ) );
                }
                sb.append( " " );
            }
            return sb.toString().trim();
        } catch ( Exception e ) {
            log.log( Level.WARNING, "Error generating CN name for input >{0}<", input );
            // Only errorMsg is set here, so hasErrors keeps its earlier value.
            errorMsg = "Error generating CN name for input >" + input + "<";
            return input;
        }
    }

    private String getMapCenter( Double[] mbr ) {
        if ( mbr == null ) {
            return "100,38";
        }
        try {
            // Indexes 0 and 2, then 1 and 3, are averaged; for example [-10, 30, 10, 50] gives
            // "0.0,40.0". An array that is too short, or has a null element, throws and falls back
            // to the default center.
            Double x = ( mbr[0] + mbr[2] ) / 2;
            Double y = ( mbr[1] + mbr[3] ) / 2;

            return round( x, 4 ) + "," + round( y, 4 );
        } catch ( Exception e ) {
            return "100,38";
        }
    }

    public static double round( double value, int places ) {
        if ( places < 0 ) {
            throw new IllegalArgumentException();
        }

        // For round(12.345678, 4), the factor is 10000, the value becomes 123456.78, Math.round
        // gives 123457, and the result is 12.3457.
        long factor = ( long ) Math.pow( 10, places );
        value = value * factor;
        long tmp = Math.round( value );
        return ( double ) tmp / factor;
    }

    public boolean hasErrors() {
        return hasErrors;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /**
     * This is null if the template could not be read or decoded.
     */
    public String getConfigurationString() {
        return configurationStr;
    }

}
