/*
 * Builds, loads and serves a Lucene index of countries and states kept in a folder named _index_
 * under a source path. initService creates one shared instance whose constructor loads the index
 * at once. The static query methods forward to its searcher and return null until then, and
 * destroy closes the reader and clears the instance. Loading first tries a world.zip in the parent
 * of the source folder. It rebuilds from stateInfo.json and countryInfo.json when no files appear
 * or the unzipped index is reported out of date.
 */
package oracle.maps.suggest.world;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.maps.suggest.repo.IndexManager;
import oracle.maps.suggest.util.MGUtil;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.CharArraySet;
import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.document.StringField;
import org.apache.lucene.document.TextField;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.IndexWriterConfig;
import org.apache.lucene.search.similarities.BM25Similarity;
import org.apache.lucene.search.similarities.Similarity;
import org.apache.lucene.store.FSDirectory;
import org.apache.lucene.store.SimpleFSLockFactory;

public class WorldInfoService {
	/**
	 * Stored in the doctype field of each document; the searcher's filters compare against these
	 * exact strings.
	 */
	public static final String COUNTRY = "Country";
	public static final String STATE_PROVINCE = "StateProvince";
	/**
	 * Indexed as a StringField, so the whole value is one untokenized term.
	 */
	public static final String DOC_TYPE = "doctype";
	/**
	 * Read from sourcePath itself, not from the index folder.
	 */
	private static final String STATES_FILE = "stateInfo.json";
	private static final String COUNTRIES_FILE = "countryInfo.json";

	// state attrs names
	public enum STATE_ATTRS {
		/**
		 * Lucene field names for state documents; writer and searcher both go through getName, so
		 * after a rename, queries on that field find nothing in an index built before the change.
		 */
		ID( "id" ), ORIG_NAME( "origname" ), NAME( "name" ), GNID( "gnid" ), COUNTRY_ISO( "countryiso" );

		private String name;

		STATE_ATTRS( String name ) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}

	// country attrs names
	public enum COUNTRY_ATTRS {
		/**
		 * Lucene field names for country documents; a country's iso value is what states hold in
		 * countryiso, which joins a country lookup to its states.
		 */
		ID( "id" ),
		ISO( "iso" ),
		ISO3( "iso3" ),
		NAME( "name" ),
		CAPITAL( "capital" ),
		CONTINENT(
				"continent" ),
		GNID( "gnid" );

		private String name;

		COUNTRY_ATTRS( String name ) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}

	private static final Logger logger = Logger.getLogger("oracle.mapviewer.suggest");

	/**
	 * The single shared instance, set only by initService and cleared only by destroy.
	 */
	private static WorldInfoService service;

	private final String sourcePath;
	private final String indexPath;
	/**
	 * No stop words are removed, so every word of a name, "and" or "of" included, is indexed and
	 * can match.
	 */
	private static final Analyzer analyzer = new StandardAnalyzer( CharArraySet.EMPTY_SET );
	private static final Similarity similarity = new BM25Similarity();

	private WorldInfoSearcher worldInfoSearcher;

	private WorldInfoService( String sourcePath ) {
		this.sourcePath = sourcePath;
		// For example a source path /data/world gives the index folder /data/world/_index_, with
		// the platform separator.
		this.indexPath = sourcePath + File.separator + "_index_";
		// Loading runs in the constructor, so initService returns only after the index is loaded,
		// rebuilt or given up on.
		loadIndex();
	}

	/**
	 * Synchronized so concurrent first calls create one instance; when one exists it returns false
	 * and ignores sourcePath.
	 */
	public static synchronized boolean initService( String sourcePath ) {
		if ( service == null ) {
			service = new WorldInfoService( sourcePath );
			return true;
		}
		return false;
	}

	/**
	 * Afterwards the static queries return null until initService is called again.
	 */
	public static void destroy() {
		if ( service != null ) {
			service.getSearcher().closeReader();
			service = null;
		}
	}

	/**
	 * query states according to the parameters.
	 * if all input parameters are null, all states are returned.
	 */
	public static List< Map< String, String > > getWorldStates( String countryName, String countryISO2, String countryISO3,
			String returnAttrs ) {
		if ( service != null ) {
			return service.getSearcher().getWorldStates( countryName, countryISO2, countryISO3, returnAttrs );
		} else {
			return null;
		}
	}

	/**
	 * query countries according to the parameters. If continent is null, all
	 * Countries of the world are returned
	 */
	public static List< Map< String, String > > getWorldCountries( String continent, String returnAttrs ) {
		if ( service != null ) {
			return service.getSearcher().getWorldCountries( continent, returnAttrs );
		} else {
			return null;
		}
	}

	private WorldInfoSearcher getSearcher() {
		return worldInfoSearcher;
	}

	private void loadIndex() {
		// Up to three failed rounds are allowed; a round fails when no index files exist after
		// unzip and rebuild, or when opening the index throws.
		int errorCount = 0;
		final int maxErrors = 3;
		boolean indexLoaded = false;

		worldInfoSearcher = new WorldInfoSearcher( analyzer, similarity );

		File indexDirectory = new File( indexPath );
		indexDirectory.mkdirs();

		// A non-empty folder skips the unzip in the first round and goes straight to the age
		// check.
		File[] files = indexDirectory.listFiles();

		// while index isnt loaded or error handling hasnt reach the max errors, go!
		while ( !indexLoaded && ( errorCount < maxErrors ) ) {
			// 1. Unzip world index in case it exist.
			if ( ( files == null ) || ( files.length == 0 ) ) {
				// The listing is refreshed because the zip may have filled the folder.
				unzipIndex();
				files = indexDirectory.listFiles();
			}

			// 2. Check index is current
			if ( ( files != null ) && ( files.length > 0 )
					&& !IndexManager.isIndexCurrentOrAbsent( indexDirectory.getAbsolutePath() ) ) {
				logger.info( "World index is too old. Fixing index..." );
				// Clearing files makes step 3 rebuild from the JSON sources in the same round.
				MGUtil.deleteDirectory( indexDirectory );
				indexDirectory.mkdir();
				files = null;
			}

			// 3. If unzip not possible or index too old, Re-create index based on srcPath.
			if ( ( files == null ) || ( files.length == 0 ) ) {
				// createIndex deletes and recreates the folder itself before writing.
				createIndex();
				files = indexDirectory.listFiles();
			}

			// 4. Try loading index
			if ( ( files != null ) && ( files.length > 0 ) ) {
				try {
					// On success the searcher holds an open reader on the canonical folder path
					// and the loop ends.
					worldInfoSearcher.setIndexPath( indexDirectory.getCanonicalPath() );
					indexLoaded = true;
				} catch ( Exception e ) {
					// something is wrong with the current index, delete it and
					// force index re-creation
					logger.log( Level.WARNING, "Could not add file to world searcher: " + indexDirectory.getName(), e ); // NOI18N
					// Something went wrong, increase error count and
					// re-create index
					errorCount++;
					// The reader is closed before the folder is deleted; with files cleared, the
					// next round starts at the zip again before rebuilding.
					worldInfoSearcher.closeReader();
					MGUtil.deleteDirectory( indexDirectory );
					indexDirectory.mkdir();
					files = null;
				}
			} else {
				// Couldn't load index nor create one. increase error count so
				// next loop can retry
				errorCount++;
			}
		}

		// With no index loaded the service still exists, and its queries log search errors and
		// return empty lists.
		if ( indexLoaded ) {
			logger.log( Level.INFO, "World index loaded successfully." ); // NOI18N
		} else {
			logger.log( Level.WARNING, "Could not find/create the world index files." ); // NOI18N
		}
	}

	/**
	 * Look for a world.zip file in the parent folder of the source path.
	 * If the zip exist then unzip into the index path
	 */
	private void unzipIndex() {
		// A missing zip or an extraction error is only logged; the loop then finds no files and
		// rebuilds.
		File catalogsFolder = new File( sourcePath ).getParentFile();
		try {
			MGUtil.unzipFile( catalogsFolder.getCanonicalPath() + File.separator + "world.zip", indexPath );
		} catch ( Exception e ) {
			logger.log( Level.WARNING, "Could not load World Info index from zip file. {0}", e.getMessage() ); // NOI18N
		}
	}

	private void createIndex() {
		logger.info( "Creating World Info index..." );

		try {
			File indexDir = new File( indexPath );
			// if file already exist, remove dir and start fresh
			if ( indexDir.exists() ) {
				MGUtil.deleteDirectory( indexDir );
			}
			indexDir.mkdirs();

			// Try-with-resources closes the writer, which commits what was added; states go in
			// before countries, into one index.
			try (IndexWriter writer = getIndexWriter( indexDir )) {

				readAndWriteStates( writer );

				readAndWriteCountries( writer );

			} catch ( Exception e ) {
				logger.log( Level.SEVERE, "Error creating world index!", e ); // NOI18N
			}
		} catch ( Exception e ) {
			logger.log( Level.SEVERE, "Error creating world index!", e ); // NOI18N
		}
	}

	private void readAndWriteStates( IndexWriter writer ) {
		// A missing file is logged at info level and nothing is written, so the index may hold
		// only countries.
		File statesFile = new File( sourcePath, STATES_FILE );
		if ( statesFile.exists() ) {
			try {
				ObjectMapper objectMapper = new ObjectMapper();
				// Jackson maps each array element onto a State; a read error or a failing field
				// stops the loop and is logged, keeping documents already added.
				List< State > stateList = objectMapper.readValue( statesFile,
						new TypeReference< List< State > >() {
						} );

				for ( State state : stateList ) {
					Document doc = new Document();

					// TextField values are analyzed, so the searcher matches this code through its
					// parsed query rather than as an exact term; every field is stored so doc.get
					// can read it back.
					TextField isoField = new TextField( STATE_ATTRS.COUNTRY_ISO.getName(), state.getCountry(), Field.Store.YES );
					doc.add( isoField );

					TextField idField = new TextField( STATE_ATTRS.ID.getName(), state.getId(), Field.Store.YES );
					doc.add( idField );

					// StringField keeps the type as one exact term, which the searcher's TermQuery
					// filter relies on.
					StringField typeField = new StringField( WorldInfoService.DOC_TYPE, WorldInfoService.STATE_PROVINCE,
							Field.Store.YES );
					doc.add( typeField );

					TextField origNameField = new TextField( STATE_ATTRS.ORIG_NAME.getName(), state.getOrigName(),
							Field.Store.YES );
					doc.add( origNameField );

					TextField nameField = new TextField( STATE_ATTRS.NAME.getName(), state.getName(), Field.Store.YES );
					doc.add( nameField );

					TextField gnidField = new TextField( STATE_ATTRS.GNID.getName(), state.getGnid(), Field.Store.YES );
					doc.add( gnidField );

					writer.addDocument( doc );
				}
			} catch ( Exception ex ) {
				logger.log( Level.WARNING, "Error writing World''s States index. {0}", ex.getMessage() ); // NOI18N
			}
		} else {
			logger.info( "World's States Info not found." );
		}
	}

	private void readAndWriteCountries( IndexWriter writer ) {
		File countriesFile = new File( sourcePath, COUNTRIES_FILE );
		if ( countriesFile.exists() ) {
			try {
				ObjectMapper objectMapper = new ObjectMapper();
				// Same pattern as states: one document per array element, all fields stored, text
				// fields analyzed.
				List< Country > countryList = objectMapper.readValue( countriesFile,
						new TypeReference< List< Country > >() {
						} );

				for ( Country country : countryList ) {
					Document doc = new Document();

					TextField isoField = new TextField( COUNTRY_ATTRS.ISO.getName(), country.getIso(), Field.Store.YES );
					doc.add( isoField );

					TextField iso3Field = new TextField( COUNTRY_ATTRS.ISO3.getName(), country.getIso3(), Field.Store.YES );
					doc.add( iso3Field );

					TextField idField = new TextField( COUNTRY_ATTRS.ID.getName(), country.getId(), Field.Store.YES );
					doc.add( idField );

					StringField typeField = new StringField( WorldInfoService.DOC_TYPE, WorldInfoService.COUNTRY,
							Field.Store.YES );
					doc.add( typeField );

					TextField nameField = new TextField( COUNTRY_ATTRS.NAME.getName(), country.getName(), Field.Store.YES );
					doc.add( nameField );

					TextField capitalField = new TextField( COUNTRY_ATTRS.CAPITAL.getName(), country.getCapital(),
							Field.Store.YES );
					doc.add( capitalField );

					TextField continentField = new TextField( COUNTRY_ATTRS.CONTINENT.getName(), country.getContinent(),
							Field.Store.YES );
					doc.add( continentField );

					TextField gnidField = new TextField( COUNTRY_ATTRS.GNID.getName(), country.getGnid(), Field.Store.YES );
					doc.add( gnidField );

					writer.addDocument( doc );
				}
			} catch ( Exception ex ) {
				logger.log( Level.WARNING, "Error writing World''s Countries index. {0}", ex.getMessage() ); // NOI18N
			}
		} else {
			logger.info( "World's Countries Info not found." );
		}
	}

	private IndexWriter getIndexWriter( File path ) throws IOException {
		// The same analyzer and similarity the searcher gets, so indexed tokens and scoring line
		// up with queries.
		IndexWriterConfig config = new IndexWriterConfig( analyzer );
		config.setSimilarity( similarity );
		// Applied to a folder createIndex has just emptied, so in effect it starts a new index.
		config.setOpenMode( IndexWriterConfig.OpenMode.CREATE_OR_APPEND );

		// SimpleFSLockFactory locks through a lock file inside the index folder.
		return new IndexWriter( FSDirectory.open( path.toPath(), SimpleFSLockFactory.INSTANCE ), config );
	}
}
