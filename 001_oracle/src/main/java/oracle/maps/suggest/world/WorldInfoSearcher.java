/*
 * Answers state and country lookups against a Lucene index whose documents are split by a doctype
 * term into countries and states. Every query method shares the searcher opened by setIndexPath,
 * so setIndexPath has to succeed before any lookup, and closeReader ends that use. A state lookup
 * first settles on a two-letter country code and then filters state documents on it. That code is
 * the given one, or else the iso of a country document matched by three-letter code, or else one
 * matched by name. Each hit comes back as a map of the requested stored fields that the document
 * actually has.
 */
package oracle.maps.suggest.world;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.index.DirectoryReader;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.Term;
import org.apache.lucene.queryparser.classic.QueryParser;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.search.TermQuery;
import org.apache.lucene.search.TopDocs;
import org.apache.lucene.search.similarities.Similarity;
import org.apache.lucene.store.FSDirectory;

public class WorldInfoSearcher {

	private static final Logger logger = Logger.getLogger("oracle.mapviewer.suggest");

	// delegate
	private IndexSearcher indexSearcher;
	/**
	 * Parses every query string, so query tokens line up with indexed tokens when the service's
	 * writer uses the same analyzer and similarity, as WorldInfoService passes them.
	 */
	private final Analyzer analyzer;
	private final Similarity similarity;

	public WorldInfoSearcher( Analyzer analyzer, Similarity similarity ) {
		this.analyzer = analyzer;
		this.similarity = similarity;
	}

	/**
	 * Errors while searching or reading a document are logged and end the loop, so the caller gets
	 * the maps gathered so far, possibly an empty list but never null.
	 */
	public List< Map< String, String > > getWorldStates( String countryName, String countryISO2, String countryISO3,
			String returnAttrs ) {
		List< Map< String, String > > states = new ArrayList<>();
		try {
			// At most 5000 hits are read; states beyond that are dropped from the result without
			// notice.
			TopDocs docs = indexSearcher.search( buildWorldStatesQuery( countryName, countryISO2, countryISO3 ), 5000 );

			for ( int docCount = 0; docCount < docs.scoreDocs.length; docCount++ ) {
				ScoreDoc sd = docs.scoreDocs[docCount];
				Document doc = indexSearcher.doc( sd.doc );

				// The attribute list is rebuilt for each hit, and name and gnid are always
				// included even when returnAttrs omits them.
				List< String > attrs = parseAttrsWithDefaultValues( returnAttrs, WorldInfoService.STATE_ATTRS.NAME.getName(),
						WorldInfoService.STATE_ATTRS.GNID.getName() );

				Map< String, String > fields = new HashMap<>();
				for ( String attrName : attrs ) {
					// A field the document lacks, or did not store, gives null and is left out, so
					// maps in one result can have different keys.
					String attrValue = doc.get( attrName );
					if ( attrValue != null ) {
						fields.put( attrName, attrValue );
					}
				}

				states.add( fields );
			}
		} catch ( Exception e ) {
			logger.log( Level.SEVERE, "Error searching World Info Index.", e ); // NOI18N
		}
		return states;
	}

	/**
	 * Splits returnAttrs on commas without trimming, then appends each default not already listed;
	 * for example "capital,name" with defaults name and gnid gives [capital, name, gnid], and a
	 * null or empty returnAttrs gives just the defaults.
	 */
	public List< String > parseAttrsWithDefaultValues( String returnAttrs, String... defaultValues ) {
		List< String > attrs = new ArrayList<>();
		if ( ( returnAttrs != null ) && !returnAttrs.isEmpty() ) {
			attrs.addAll( Arrays.asList( returnAttrs.split( "," ) ) );
		}

		if ( defaultValues != null ) {
			for ( String defValue : defaultValues ) {
				if ( !attrs.contains( defValue ) ) {
					attrs.add( defValue );
				}
			}
		}
		return attrs;
	}

	private Query buildWorldStatesQuery( String countryName, String countryISO2, String countryISO3 ) {
		String countryiso = countryISO2;

		// The first non-null source wins, so a given countryISO2 makes the three-letter code and
		// the name ignored.
		if ( countryiso == null ) {
			countryiso = getCountryISOFromISO3( countryISO3 );
		}

		if ( countryiso == null ) {
			countryiso = getCountryISOFromCountryName( countryName );
		}

		if ( countryiso != null ) {
			Query q = parseName( countryiso, WorldInfoService.STATE_ATTRS.COUNTRY_ISO.getName() );
			if ( q != null ) {
				return addDocTypeFilter( q, WorldInfoService.STATE_PROVINCE );
			}
		}

		// With no usable code the query is the bare doctype term, which matches every state
		// document.
		return getFilterQuery( WorldInfoService.STATE_PROVINCE );
	}

	private String getCountryISOFromISO3( String countryISO3 ) {
		if ( countryISO3 == null ) {
			return null;
		}

		Query q = parseName( countryISO3, WorldInfoService.COUNTRY_ATTRS.ISO3.getName() );
		if ( q != null ) {
			Query countryQ = addDocTypeFilter( q, WorldInfoService.COUNTRY );
			return getCountryISO2FromQuery( countryQ );
		}

		return null;
	}

	private String getCountryISOFromCountryName( String countryName ) {
		if ( countryName == null ) {
			return null;
		}
		Query q = parseName( countryName, WorldInfoService.COUNTRY_ATTRS.NAME.getName() );
		if ( q != null ) {
			Query countryQ = addDocTypeFilter( q, WorldInfoService.COUNTRY );
			return getCountryISO2FromQuery( countryQ );
		}

		return null;
	}

	/**
	 * Reads the stored iso field of the single top-scoring country document; no hit or a search
	 * error gives null, which makes the caller move to its next fallback.
	 */
	private String getCountryISO2FromQuery( Query q ) {
		String countryISO2 = null;

		try {
			TopDocs docs = indexSearcher.search( q, 1 );

			if ( docs.scoreDocs.length > 0 ) {
				ScoreDoc sd = docs.scoreDocs[0];
				Document doc = indexSearcher.doc( sd.doc );
				countryISO2 = doc.get( WorldInfoService.COUNTRY_ATTRS.ISO.getName() );
			} else {
				logger.log( Level.INFO, "No country found for query: " + q.toString() ); // NOI18N
			}
		} catch ( Exception e ) {
			logger.log( Level.SEVERE, "Error searching World Info Index: " + q.toString(), e ); // NOI18N
		}
		return countryISO2;
	}

	private Query parseName( String name, String searchField ) {
		try {
			// A new parser is built per call and reads the text with the classic query syntax, so
			// quotes or AND/OR act as operators; a parse error is logged and gives null.
			QueryParser parser = new QueryParser( searchField, analyzer );
			return parser.parse( name );
		} catch ( Exception e ) {
			logger.warning( "Error parsing name." );
		}
		return null;
	}

	/**
	 * The given query is a scoring MUST clause and the doctype term is a FILTER clause, which
	 * restricts matches without changing scores.
	 */
	private Query addDocTypeFilter( Query q, String docType ) {
		BooleanQuery.Builder filteredQuery = new BooleanQuery.Builder();
		filteredQuery.add( q, BooleanClause.Occur.MUST );
		filteredQuery.add( getFilterQuery( docType ), BooleanClause.Occur.FILTER );
		return filteredQuery.build();
	}

	/**
	 * An exact term on the doctype field, which is indexed unanalyzed, so the type must match case
	 * for case, e.g. "StateProvince"; a null type gives null.
	 */
	private Query getFilterQuery( String type ) {
		TermQuery query = null;
		if ( type != null ) {
			query = new TermQuery( new Term( WorldInfoService.DOC_TYPE, type ) );
		}
		return query;
	}

	public List< Map< String, String > > getWorldCountries( String continent, String returnAttrs ) {
		List< Map< String, String > > countries = new ArrayList<>();
		try {
			// Caps the country results at 500 hits.
			TopDocs docs = indexSearcher.search( buildWorldCountriesQuery( continent ), 500 );

			for ( int docCount = 0; docCount < docs.scoreDocs.length; docCount++ ) {
				ScoreDoc sd = docs.scoreDocs[docCount];
				Document doc = indexSearcher.doc( sd.doc );

				List< String > attrs = parseAttrsWithDefaultValues( returnAttrs, WorldInfoService.COUNTRY_ATTRS.NAME.getName(),
						WorldInfoService.COUNTRY_ATTRS.GNID.getName() );

				Map< String, String > fields = new HashMap<>();
				for ( String attrName : attrs ) {
					String attrValue = doc.get( attrName );
					if ( attrValue != null ) {
						fields.put( attrName, attrValue );
					}
				}

				countries.add( fields );
			}
		} catch ( Exception e ) {
			logger.log( Level.SEVERE, "Error searching World Info Index.", e ); // NOI18N
		}

		return countries;
	}

	/**
	 * Continent text is parsed against the continent field; a null or unparsable continent falls
	 * back to every country document.
	 */
	private Query buildWorldCountriesQuery( String continent ) {
		if ( continent != null ) {
			Query q = parseName( continent, WorldInfoService.COUNTRY_ATTRS.CONTINENT.getName() );
			if ( q != null ) {
				return addDocTypeFilter( q, WorldInfoService.COUNTRY );
			}
		}

		return getFilterQuery( WorldInfoService.COUNTRY );
	}

	/**
	 * An IOException is rewrapped with the message "Index not found!"; the similarity is set so
	 * scoring follows the one the index was written with.
	 */
	public void setIndexPath( String indexDir ) throws IOException {
		IndexReader reader;
		try {
			reader = DirectoryReader.open( FSDirectory.open( new File( indexDir ).toPath() ) );
			indexSearcher = new IndexSearcher( reader );
			indexSearcher.setSimilarity( similarity );
		} catch ( IOException e ) {
			throw new IOException( "Index not found!", e );
		}
	}

	/**
	 * Closes the reader behind the searcher and drops the searcher, so later searches fail and are
	 * logged by the query methods; if closing throws, the searcher stays set.
	 */
	public void closeReader() {
		if ( indexSearcher != null ) {
			try {
				indexSearcher.getIndexReader().close();
				indexSearcher = null;
			} catch ( Exception e ) {
				logger.severe( "Error closing WorldInfoSearcher's index readers." );
			}
		}
	}
}
