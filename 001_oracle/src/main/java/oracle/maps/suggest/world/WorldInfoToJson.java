/*
 * Converts tab-separated world data files into the JSON arrays the index builder reads, one file
 * for states and one for countries. main runs both conversions on one folder, reading
 * stateInfo.txt and countryInfo.txt and writing the matching .json files beside them. Rows whose
 * first cell starts with "#" are skipped, and an error while reading is logged and no JSON is
 * written.
 */
package oracle.maps.suggest.world;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVRecord;
import org.apache.commons.io.input.BOMInputStream;

/**
 * class for read and format countries/states files info into one json file per
 * each. Example:
 * In order to parse countries and save json file
 * parseAndSaveCountriesCSVToJSON( sourcePath, countryFile, saveFile);
 *
 * Reads from sourcePath, countryFile.
 * Parses countryFile using tab-delimited format.
 * Writes json file to sourcePath, saveFile
 *
 */
public class WorldInfoToJson {

	private static final Logger logger = Logger.getLogger( "oracle.mapviewer.suggest" ); // NOI18N

	private WorldInfoToJson() {
	}

	/**
	 * The first column must hold two parts split by a dot, which become the first two State
	 * arguments, and columns 1 to 3 supply the rest. The asserts check this only when assertions
	 * are enabled; otherwise a first cell with no dot throws on id[1], which is caught and logged.
	 */
	public static void parseAndSaveStatesCSVToJSON( String sourcePath, String statesFileName, String outputFile ) {
		File statesFile = new File( sourcePath, statesFileName );
		if ( statesFile.exists() ) {
			try {
				Iterable< CSVRecord > records = getFileRecords( statesFile );

				List< State > stateList = new ArrayList<>();
				for ( CSVRecord record : records ) {

					if ( record.get( 0 ).startsWith( "#" ) ) {
						continue;
					}
					String[] id = record.get( 0 ).split( "\\." );
					assert ( id.length == 2 );
					assert ( record.size() == 4 );
					State state = new State( id[0], id[1], record.get( 1 ), record.get( 2 ), record.get( 3 ) );
					stateList.add( state );
				}
				ObjectMapper mapper = new ObjectMapper();
				mapper.writeValue( new File( sourcePath, outputFile ), stateList );
			} catch ( Exception ex ) {
				logger.warning( "Error writing World's States json file." );
			}
		} else {
			logger.info( "World's States Info not found." );
		}
	}

	/**
	 * Columns 0, 1, 2, 4, 5, 8 and 16 are copied into each Country in that order; a row with fewer
	 * than 17 columns throws on get(16), which is caught and logged.
	 */
	private static void parseAndSaveCountriesCSVToJSON( String sourcePath, String countriesFileName, String outputFile ) {
		File countriesFile = new File( sourcePath, countriesFileName );
		if ( countriesFile.exists() ) {
			try {
				Iterable< CSVRecord > records = getFileRecords( countriesFile );

				List< Country > countryList = new ArrayList<>();
				for ( CSVRecord record : records ) {
					if ( record.get( 0 ).startsWith( "#" ) ) {
						continue;
					}
					assert ( record.size() >= 17 );

					Country country = new Country( record.get( 0 ), record.get( 1 ), record.get( 2 ), record.get( 4 ),
							record.get( 5 ), record.get( 8 ), record.get( 16 ) );
					countryList.add( country );
				}

				ObjectMapper mapper = new ObjectMapper();
				mapper.writeValue( new File( sourcePath, outputFile ), countryList );
			} catch ( Exception ex ) {
				logger.warning( "Error writing World's Countries json file." );
			}
		} else {
			logger.info( "World's Countries Info not found." );
		}
	}

	private static Iterable< CSVRecord > getFileRecords( File file ) throws Exception {
		FileInputStream fis = new FileInputStream( file );
		// BOMInputStream drops a leading byte-order mark, so the first cell's "#" test and its
		// value are not prefixed by it; parsing uses the tab-delimited format.
		InputStreamReader reader = new InputStreamReader( new BOMInputStream( fis ), "UTF-8" );

		return CSVFormat.TDF.parse( reader );
	}

	/** args[0]: the folder of stateInfo.txt and countryInfo.txt (default: the shipped world folder). */
	public static void main( String... args ) {
		// The default is a relative path, resolved against the working directory.
		String folder = args.length > 0 ? args[0] : "001_oracle/src/main/webapp/WEB-INF/catalogs/world";
		WorldInfoToJson.parseAndSaveStatesCSVToJSON( folder,
				"stateInfo.txt", "stateInfo.json" );
		WorldInfoToJson.parseAndSaveCountriesCSVToJSON( folder,
				"countryInfo.txt", "countryInfo.json" );
	}
}
