/*
 * Judges how well one input row's name columns agree with the geographic search hits returned for
 * it, and picks a match level and the geokey/score pairs behind it. Both getBestResult and
 * calculateMatchAccuracy first drop weak hits with filterByThreshold. They then build one
 * MatchCounter per hit by comparing each name column with the hit's indexed fields whose name
 * equals that column's geo tag. The counters are sorted into exact, partial and similar buckets,
 * and the buckets are checked in that order to set the level. getMatchLevel and getRelatedGeokeys
 * give NOT_MATCHED and null until calculateMatchAccuracy has run.
 */
package oracle.maps.suggest.matcher;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.maps.suggest.bi.NameValue;

import org.apache.lucene.index.IndexableField;

public class MatchAccuracyInfo {

  private static final Logger logger =
    Logger.getLogger("oracle.mapviewer.suggest");

  // passed input values
  private final List<String> values;

  /**
   * Per-column lists of name parts, looked up by the same column index as values; when non-empty,
   * getExactMatch and getSimilarMatch report a hit on the last part under the geo tag and a hit on
   * any earlier part as "alternate".
   */
  private final List<List<String>> parsedValues;

  // results in a format like <<geokey, score>, <IndexableFields>>
  private final List<NameValue<NameValue<String, Float>, List<IndexableField>>> matchedValues;

  // columns in input values that are alternate names
  private final int[] geoNameColumnIndexes;
  /**
   * Index-aligned with values: each entry is the indexed field name that column is compared
   * against; when null, every column is compared with fields named "content".
   */
  private List<String> geoTags;
  private float scoreThreshold;

  // calculated values
  private List<NameValue<String, Float>> relatedGeokeys = null;
  /**
   * Stays NOT_MATCHED until calculateMatchAccuracy overwrites it; left package-visible rather than
   * private.
   */
  Matcher.MatchLevel matchLevel = Matcher.MatchLevel.NOT_MATCHED;


  public MatchAccuracyInfo(List<String> values,
          List<List<String>> parsedValues,
          List<NameValue<NameValue<String, Float>, List<IndexableField>>> matchedValues,
          int[] nameColumnsIndexes, List<String> geoTags, float scoreThreshold) {

    this.values = values;
    this.parsedValues = parsedValues;
    this.scoreThreshold = scoreThreshold;
    // Filtering happens once here, so calculateMatchAccuracy only ever sees hits that passed the
    // relative-score test.
    this.matchedValues = filterByThreshold(matchedValues, this.scoreThreshold);
    geoNameColumnIndexes = nameColumnsIndexes;
    this.geoTags = geoTags;
  }
  
  /**
   * Keeps element 0 as the reference hit and keeps each later hit whose score divided by the
   * reference score is at least scoreThreshold minus 0.2, floored at 0. Example: scoreThreshold
   * 0.9 gives 0.7; with a top score of 10.0, a hit at 7.5 (ratio 0.75) is kept and one at 6.5
   * (ratio 0.65) is dropped.
   */
  public static List<NameValue<NameValue<String, Float>, List<IndexableField>>> 
                      filterByThreshold(
          List<NameValue<NameValue<String, Float>, List<IndexableField>>> matchedValues,
          float scoreThreshold) {

    // filter results if required
    if (matchedValues == null || matchedValues.size() <= 1) {
      return matchedValues;
    }

    // iterate over all results
    List<NameValue<NameValue<String, Float>, List<IndexableField>>> filteredMatchedValues =
      new ArrayList<NameValue<NameValue<String, Float>, List<IndexableField>>>();

    float topScore =
      matchedValues.get(0).getName().getValue().floatValue();
    filteredMatchedValues.add(matchedValues.get(0));

    // The 0.2 slack loosens the caller's threshold; a threshold of 0.2 or less becomes 0, which
    // keeps every hit with a non-negative ratio.
    float threshold = Math.max(0, scoreThreshold - 0.2f);

    for (int matchedValuesCount = 1;
        matchedValuesCount < matchedValues.size(); matchedValuesCount++) {
      NameValue<NameValue<String, Float>, List<IndexableField>> currentMatch =
        matchedValues.get(matchedValuesCount);
      float currentScore = currentMatch.getName().getValue().floatValue();

      // Float division: a zero top score makes a positive score's ratio Infinity (kept) and 0/0
      // NaN (dropped, since NaN fails every comparison).
      if (currentScore / topScore >= threshold) {
        filteredMatchedValues.add(currentMatch);
      }

    }

    logger.log(Level.FINE,
      "Filtered results by score. " +
      "Input size: {0}, Output size: {1}, Threshold: {2} to {3}.",
      new Object[] {matchedValues.size(), filteredMatchedValues.size(),
        threshold, scoreThreshold});

    return filteredMatchedValues;
  }

  /**
   * Static counterpart of calculateMatchAccuracy that only examines the first three filtered hits
   * and returns the first id of the chosen bucket instead of storing the level. It returns null
   * only when the filtered list is empty; otherwise every counter lands in some bucket and the
   * chosen bucket is non-empty.
   */
  public static NameValue<String, Float> getBestResult(List<String> values,
                                                List<List<String>> parsedValues,
                                                List<NameValue<NameValue<String, Float>, List<IndexableField>>> inputMatchedValues,
                                                int[] geoNameColumnIndexes,
                                                List<String> geoTags, float scoreThreshold) {
    List<MatchCounter> counters = new ArrayList<MatchCounter>();
    Matcher.MatchLevel matchLevel = Matcher.MatchLevel.NOT_MATCHED;
    List<NameValue<String, Float>> relatedGeokeys = null;

    List<NameValue<NameValue<String, Float>, List<IndexableField>>> matchedValues =
      filterByThreshold(inputMatchedValues, scoreThreshold);

    // HARDCODED: use results only for best 3 results
    int topResults = 3;
    
    // With no parsed parts, each column's raw string is compared directly and matches are labelled
    // "indexed"; otherwise the column's part list goes through getExactMatch and getSimilarMatch.
    if (parsedValues.isEmpty()) {
       // here not using parsed values, might go for ambiquity
       logger.fine("Parsed values empty.");
       
       int currentResult = 0;
       int maxIterations = Math.min(topResults, matchedValues.size());
       
       while (currentResult < maxIterations) {
         NameValue<NameValue<String, Float>, List<IndexableField>> currentDocMatch =
           matchedValues.get(currentResult);
         currentResult++;
         MatchCounter counter = new MatchCounter(currentDocMatch.getName());
         counters.add(counter);

         // Each name column index selects both the input value and its geo tag, so geoTags, when
         // given, must reach every index listed here.
         for (int idx : geoNameColumnIndexes) {
           String currentValue = values.get(idx);
           String geoTag = null;

           if (geoTags != null) {
             geoTag = geoTags.get(idx);
           } else {
             geoTag = "content";
           }

           boolean exactMatch = false;
           boolean similarMatch = false;
           String exactMatchValue = null;
           String similarMatchValue = null;

           // Fields tagged differently are skipped. Equality ends the scan at once, while
           // containment in either direction only records a similar match and keeps scanning, so a
           // later exact field still wins. Example: input "Paris" against field "Paris 15e" is
           // similar.
           for (IndexableField matchedField : currentDocMatch.getValue()) {
             if (!geoTag.equals(matchedField.name())) {
               continue;
             }
             
             if (currentValue.equals(matchedField.stringValue())) {
               exactMatch = true;
               exactMatchValue = matchedField.stringValue();
               break;
             }

             if (currentValue.contains(matchedField.stringValue()) ||
                 matchedField.stringValue().contains(currentValue)) {
               similarMatch = true;
               similarMatchValue = matchedField.stringValue();
             }

           }

           // Each column adds exactly one outcome: exact, similar, or other; an "other" outcome
           // changes no count.
           if (exactMatch) {
             counter.increaseExactMatches(new NameValue<String, String>("indexed",
                                                          exactMatchValue));
           } else if (similarMatch) {
             counter.increaseSimilarMatches(new NameValue<String, String>("indexed",
                                                             similarMatchValue));
           } else {
             counter.increaseOtherMatches();
           }

         }
       }
       
    } else {

      int currentResult = 0;
      int maxIterations = Math.min(topResults, matchedValues.size());
      
      while (currentResult < maxIterations) {
        NameValue<NameValue<String, Float>, List<IndexableField>> currentDocMatch =
          matchedValues.get(currentResult);
        currentResult++;
        MatchCounter counter = new MatchCounter(currentDocMatch.getName());
        counters.add(counter);
        
        for (int idx : geoNameColumnIndexes) {
          List<String> currentValue =
            parsedValues.get(idx);
          String geoTag = null;

          if (geoTags != null) {
            geoTag = geoTags.get(idx);
          } else {
            geoTag = "content";
          }

          boolean exactMatch = false;
          boolean similarMatch = false;
          NameValue<String, String> exactMatchValue = null;
          NameValue<String, String> similarMatchValue = null;

          for (IndexableField matchedField : currentDocMatch.getValue()) {
            if (!geoTag.equals(matchedField.name())) {
              continue;
            }

            // Similarity is only tested for a field when no part equals it; the last similar field
            // seen is the one recorded.
            NameValue<String, String> isExact =
              getExactMatch(currentValue, matchedField.stringValue(), geoTag);
            if (isExact != null) {
              exactMatch = true;
              exactMatchValue = isExact;
              break;
            } else {
              NameValue<String, String> isSimilar =
                getSimilarMatch(currentValue, matchedField.stringValue(),
                              geoTag);
              if (isSimilar != null) {
                similarMatch = true;
                similarMatchValue = isSimilar;
              }

            }

          }

          if (exactMatch) {
            counter.increaseExactMatches(exactMatchValue);
          } else if (similarMatch) {
            counter.increaseSimilarMatches(similarMatchValue);
          } else {
            counter.increaseOtherMatches();
          }

        }

      }
    }

    int exactMatches = 0;
    int partialMatches = 0;
    int similarMatches = 0;
    List<NameValue<String, Float>> exactMatchIds =
      new ArrayList<NameValue<String, Float>>();
    List<NameValue<String, Float>> partialMatchIds =
      new ArrayList<NameValue<String, Float>>();
    List<NameValue<String, Float>> similarMatchIds =
      new ArrayList<NameValue<String, Float>>();

    // A hit whose exact count equals the number of name columns is fully exact; one with some
    // exact columns is partial; every remaining hit goes to the similar bucket, even with no
    // similar columns. Example: with 2 name columns, 1 exact and 1 similar gives partial. With no
    // name columns, 0 equals 0, so every hit counts as fully exact.
    for (MatchCounter currentCounter : counters) {

      if (currentCounter.getExactMatches() ==
          geoNameColumnIndexes.length) {
        exactMatches++;
        exactMatchIds.add(currentCounter.getId());
      } else {

        if (currentCounter.getExactMatches() > 0) {
          partialMatches++;
          partialMatchIds.add(currentCounter.getId());
        } else {

          if (currentCounter.getSimilarMatches() > 0) {
            similarMatches++;
            similarMatchIds.add(currentCounter.getId());
          } else {
            similarMatches++;
            similarMatchIds.add(currentCounter.getId());
          }

        }

      }

    }

    // More than one fully exact hit is AMBIGUOUS, exactly one is MATCHED, then any partial hit
    // gives PARTIAL_MATCH. Otherwise any hit at all gives SIMILAR_NAME, and NOT_MATCHED remains
    // only for an empty filtered list.
    if (exactMatches > 1) {
      matchLevel = Matcher.MatchLevel.AMBIGUOUS;
      relatedGeokeys = exactMatchIds;
    } else {

      if (exactMatches == 1) {
        matchLevel = Matcher.MatchLevel.MATCHED;
        relatedGeokeys = exactMatchIds;
      } else {

        if (partialMatches > 0) {
          matchLevel = Matcher.MatchLevel.PARTIAL_MATCH;
          relatedGeokeys = partialMatchIds;
        } else {

          if (similarMatches > 0 || matchedValues.size() >= 1) {
            matchLevel = Matcher.MatchLevel.SIMILAR_NAME;
            relatedGeokeys = similarMatchIds;
          } else {
            matchLevel = Matcher.MatchLevel.NOT_MATCHED;
          }

        }

      }

    }

    if (relatedGeokeys != null) {
        // The first id of the chosen bucket follows the filtered hit order, so ties go to the
        // earlier hit.
        return relatedGeokeys.get(0);
    } else {
        return null;
    }
  }

  /**
   * Runs the same comparison and classification as getBestResult over every filtered hit, with no
   * top-three cap, and stores the level and the whole chosen bucket in the fields. Each call
   * recomputes from scratch.
   */
  public void calculateMatchAccuracy() {
    List<MatchCounter> counters = new ArrayList<MatchCounter>();

    // Branches the same way as getBestResult: raw strings labelled "indexed" when no parsed parts
    // exist, part lists otherwise.
    if (parsedValues.isEmpty()) {
       // here not using parsed values, might go for ambiquity
       logger.fine("Parsed values empty.");
       
       for (NameValue<NameValue<String, Float>, List<IndexableField>> currentDocMatch :
             matchedValues) {
         MatchCounter counter = new MatchCounter(currentDocMatch.getName());
         counters.add(counter);

         for (int idx : geoNameColumnIndexes) {
           String currentValue = values.get(idx);
           String geoTag = null;

           if (geoTags != null) {
             geoTag = geoTags.get(idx);
           } else {
             geoTag = "content";
           }

           boolean exactMatch = false;
           boolean similarMatch = false;
           String exactMatchValue = null;
           String similarMatchValue = null;

           // Skips differently tagged fields, stops at the first equal field, and keeps the last
           // field found by containment in either direction.
           for (IndexableField matchedField : currentDocMatch.getValue()) {
             if (!geoTag.equals(matchedField.name())) {
               continue;
             }
             
             if (currentValue.equals(matchedField.stringValue())) {
               exactMatch = true;
               exactMatchValue = matchedField.stringValue();
               break;
             }

             if (currentValue.contains(matchedField.stringValue()) ||
                 matchedField.stringValue().contains(currentValue)) {
               similarMatch = true;
               similarMatchValue = matchedField.stringValue();
             }

           }

           if (exactMatch) {
             counter.increaseExactMatches(new NameValue<String, String>("indexed",
                                                          exactMatchValue));
           } else if (similarMatch) {
             counter.increaseSimilarMatches(new NameValue<String, String>("indexed",
                                                             similarMatchValue));
           } else {
             counter.increaseOtherMatches();
           }

         }
       }
    } else {

      for (NameValue<NameValue<String, Float>, List<IndexableField>> currentDocMatch :
             matchedValues) {
          MatchCounter counter = new MatchCounter(currentDocMatch.getName());
          counters.add(counter);
          
          for (int idx : geoNameColumnIndexes) {
            List<String> currentValue =
              parsedValues.get(idx);
            String geoTag = null;

            if (geoTags != null) {
              geoTag = geoTags.get(idx);
            } else {
              geoTag = "content";
            }

            boolean exactMatch = false;
            boolean similarMatch = false;
            NameValue<String, String> exactMatchValue = null;
            NameValue<String, String> similarMatchValue = null;

            // For each field, getExactMatch is tried before getSimilarMatch, and the scan breaks
            // on the first exact result.
            for (IndexableField matchedField : currentDocMatch.getValue()) {
              if (!geoTag.equals(matchedField.name())) {
                continue;
              }

              NameValue<String, String> isExact =
                getExactMatch(currentValue, matchedField.stringValue(), geoTag);
              if (isExact != null) {
                exactMatch = true;
                exactMatchValue = isExact;
                break;
              } else {
                NameValue<String, String> isSimilar =
                  getSimilarMatch(currentValue, matchedField.stringValue(),
                                geoTag);
                if (isSimilar != null) {
                  similarMatch = true;
                  similarMatchValue = isSimilar;
                }

              }

            }

            if (exactMatch) {
              counter.increaseExactMatches(exactMatchValue);
            } else if (similarMatch) {
              counter.increaseSimilarMatches(similarMatchValue);
            } else {
              counter.increaseOtherMatches();
            }

          }

      }
    }

    int exactMatches = 0;
    int partialMatches = 0;
    int similarMatches = 0;
    List<NameValue<String, Float>> exactMatchIds =
      new ArrayList<NameValue<String, Float>>();
    List<NameValue<String, Float>> partialMatchIds =
      new ArrayList<NameValue<String, Float>>();
    List<NameValue<String, Float>> similarMatchIds =
      new ArrayList<NameValue<String, Float>>();

    // Uses the same bucket rules as getBestResult, but over all counters, so a fourth or later
    // exact hit can also make the result AMBIGUOUS.
    for (MatchCounter currentCounter : counters) {

      if (currentCounter.getExactMatches() ==
          geoNameColumnIndexes.length) {
        exactMatches++;
        exactMatchIds.add(currentCounter.getId());
      } else {

        if (currentCounter.getExactMatches() > 0) {
          partialMatches++;
          partialMatchIds.add(currentCounter.getId());
        } else {

          if (currentCounter.getSimilarMatches() > 0) {
            similarMatches++;
            similarMatchIds.add(currentCounter.getId());
          } else {
            similarMatches++;
            similarMatchIds.add(currentCounter.getId());
          }

        }

      }

    }

    if (exactMatches > 1) {
      matchLevel = Matcher.MatchLevel.AMBIGUOUS;
      relatedGeokeys = exactMatchIds;
    } else {

      if (exactMatches == 1) {
        matchLevel = Matcher.MatchLevel.MATCHED;
        relatedGeokeys = exactMatchIds;
      } else {

        if (partialMatches > 0) {
          matchLevel = Matcher.MatchLevel.PARTIAL_MATCH;
          relatedGeokeys = partialMatchIds;
        } else {

          // NOT_MATCHED is only reached with an empty filtered list; relatedGeokeys is not
          // assigned on that path and keeps its earlier value.
          if (similarMatches > 0 || matchedValues.size() >= 1) {
            matchLevel = Matcher.MatchLevel.SIMILAR_NAME;
            relatedGeokeys = similarMatchIds;
          } else {
            matchLevel = Matcher.MatchLevel.NOT_MATCHED;
          }

        }

      }

    }

  }
  
  /**
     * Checks if there is an exact matching between an LD record name or name parts
     * and a matched name from Lucene database.
     *
     * @param values LD record name or name parts
     * @param indexedMatch matched name from Lucene database
     * @param geoTag geo tag
     * @return name value pair containing extra info about which (geo) tag from LD
     * 			record caused the match
     */
    private static NameValue<String, String> getExactMatch(
                                             List<String> values, String indexedMatch,
                                             String geoTag) {
      // Scans parts in order and stops at the first part equal to the indexed value. The last part
      // yields (geoTag, indexed value) and earlier parts yield ("alternate", part). Example: for
      // parts ["Bombay","Mumbai"], field "Mumbai" gives (geoTag,"Mumbai"), while field "Bombay"
      // gives ("alternate","Bombay"). An empty list gives null.
      NameValue<String, String> exactMatch = null;

      for (int counter = 0; counter < values.size() &&
           exactMatch == null; counter++) {

        if (values.get(counter).equals(indexedMatch)) {

          if (counter == values.size() - 1)
            exactMatch = new NameValue(geoTag, indexedMatch);
          else
            exactMatch = new NameValue("alternate", values.get(counter));

        }

      }

      return exactMatch;
    }

    /**
     * Checks if there is a similar matching between an LD record name or name parts
     * and a matched name from Lucene database.
     *
     * @param values LD record name or name parts
     * @param indexedMatch matched name from Lucene database
     * @param geoTag geo tag
     * @return name value pair containing extra info about which (geo) tag from LD
     * 			record caused the match
     */
    private static NameValue<String, String> getSimilarMatch(
                                             List<String> values, String indexedMatch,
                                             String geoTag) {
      // Uses the same labelling as getExactMatch, but a part matches when either string contains
      // the other. The first such part in list order decides the label.
      NameValue<String, String> similarMatch = null;

      for (int counter = 0; counter < values.size() &&
           similarMatch == null; counter++) {

        if (values.get(counter).contains(indexedMatch) ||
            indexedMatch.contains(values.get(counter))) {

          if (counter == values.size() - 1)
            similarMatch = new NameValue(geoTag, indexedMatch);
          else
            similarMatch = new NameValue("alternate", values.get(counter));

        }

      }

      return similarMatch;
    }
    

  public Matcher.MatchLevel getMatchLevel() {
    return matchLevel;
  }
  
  /**
   * Returns the stored list itself, so changes made by the caller affect this object.
   */
  public List<NameValue<String, Float>> getRelatedGeokeys () {
    return this.relatedGeokeys;
  }

  // helper class for counting matches
  private static class MatchCounter {
      // store here id containing geokey and score
    private NameValue<String, Float> id;
    /**
     * Counts name columns where this hit matched exactly; compared against the number of name
     * columns to decide between full and partial.
     */
    private int exactMatches = 0;
    private int similarMatches = 0;
    /**
     * Collects the matched values from exact and similar outcomes, in column order; "other"
     * outcomes add nothing.
     */
    private List<NameValue<String, String>> matchValues = null;

    public MatchCounter(NameValue<String, Float> id) {
      this.id = id;
      this.matchValues = new ArrayList<NameValue<String, String>>();
    }

    public void increaseExactMatches(NameValue<String, String> exactMatchValue) {
      exactMatches++;
      matchValues.add(exactMatchValue);
    }

    public void increaseSimilarMatches(NameValue<String, String> similarMatchValue) {
      similarMatches++;
      matchValues.add(similarMatchValue);
    }

    /**
     * Records nothing, so a non-matching column only shows up as a shortfall in the exact and
     * similar counts.
     */
    public void increaseOtherMatches() {
    }

    public int getExactMatches() {
      return exactMatches;
    }

    public int getSimilarMatches() {
      return similarMatches;
    }

    public NameValue<String, Float> getId() {
      return id;
    }

    public List<NameValue<String, String>> getMatchValues() {
      return matchValues;
    }
    
  }


}
