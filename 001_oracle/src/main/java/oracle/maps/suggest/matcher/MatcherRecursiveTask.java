/*
 * Splits a list of report entries across a fork/join pool, matches each piece against the index,
 * and returns a map of scorers keyed by string. compute keeps halving the list while it holds more
 * than THRESHOLD entries, runs both halves with invokeAll, and merges their result maps. At or
 * below the threshold it hands the whole sublist to the shared matcher's searchIndex. Every
 * subtask shares its parent's matcher, index manager, layers and geo tags, so forked tasks can use
 * those objects at the same time. Each half is a subList view over the parent list, so that list
 * must not change in size while tasks run.
 */
package oracle.maps.suggest.matcher;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ForkJoinTask;
import java.util.concurrent.RecursiveTask;
import java.util.stream.Collectors;

import oracle.maps.suggest.bi.BIEntry;
import oracle.maps.suggest.repo.IndexManager;
import oracle.maps.suggest.repo.Layer;

public class MatcherRecursiveTask extends RecursiveTask<Map<String, LayerScorer>> {

  /**
   * Entry count above which a task splits. For example, 25,000 entries split into 12,500 and
   * 12,500, and each of those splits again into two chunks of 6,250 that are processed directly.
   */
  private static final int THRESHOLD = 10000;
  private final List<BIEntry> reportEntries;
  private boolean useGeoTags;
  private int countryIndex;
  private List<String> geoTags;
  private List<Layer> layers;
  private int maxRelatedGeokeys;
  private boolean replaceUnderscore;
  private IndexManager im;
  private DefaultMatcher matcher;

  public MatcherRecursiveTask(List<BIEntry> reportEntries, boolean useGeoTags, int
                              countryIndex, List<String> geoTags, List<Layer> layers,
                              int maxRelatedGeokeys, boolean replaceUnderscore, IndexManager im,
                              DefaultMatcher matcher) {
    this.reportEntries = reportEntries;
    this.useGeoTags = useGeoTags;
    this.countryIndex = countryIndex;
    this.geoTags = geoTags;
    this.layers = layers;
    this.maxRelatedGeokeys = maxRelatedGeokeys;
    this.replaceUnderscore = replaceUnderscore;
    this.im = im;
    this.matcher = matcher;
  }

  @Override
  protected Map<String, LayerScorer> compute() {
    // The test is strictly greater, so a list of exactly 10,000 entries is processed in one call.
    if (reportEntries.size() > THRESHOLD) {
      // join after invokeAll only collects results that have already been computed. When both
      // halves return the same key, the merge function folds the second scorer into the first and
      // keeps the first; without it, toMap would throw IllegalStateException on the duplicate key.
      return ForkJoinTask
          .invokeAll(createSubtasks())
          .stream()
          .map(ForkJoinTask::join)
          .flatMap(map -> map.entrySet().stream())
          .collect(Collectors
                       .toMap(Map.Entry::getKey, Map.Entry::getValue,
                        (v1, v2) -> { v1.mergeLayerScorerResults(v2);
                          return v1; }));
    } else {
      return process();
    }
  }

  private Collection<MatcherRecursiveTask> createSubtasks() {
    List<MatcherRecursiveTask> dividedTasks = new ArrayList<>();
    // Integer division puts the extra entry of an odd count into the second half: 10,001 entries
    // give 5,000 and 5,001.
    dividedTasks.add(new MatcherRecursiveTask(reportEntries.subList(0, reportEntries.size() / 2),
                                              useGeoTags,
                                              countryIndex,
                                              geoTags,
                                              layers,
                                              maxRelatedGeokeys,
                                              replaceUnderscore,
                                              im,
                                              matcher));
    dividedTasks.add(new MatcherRecursiveTask(reportEntries.subList(reportEntries.size() / 2,
                                                                    reportEntries.size()),
                                              useGeoTags,
                                              countryIndex,
                                              geoTags,
                                              layers,
                                              maxRelatedGeokeys,
                                              replaceUnderscore,
                                              im,
                                              matcher));
    return dividedTasks;
  }

  /**
   * Leaf work: every setting passes unchanged to the shared matcher.
   */
  private Map<String, LayerScorer> process() {
    return matcher.searchIndex(reportEntries, useGeoTags, countryIndex, geoTags,
                               layers, maxRelatedGeokeys, replaceUnderscore, im);
  }
}
