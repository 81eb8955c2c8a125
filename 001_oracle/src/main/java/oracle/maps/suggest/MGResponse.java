/*
 * Carries the result of one request, a sorted set of layer scores and a report, each stored and
 * returned as the same reference by plain accessors.
 */
package oracle.maps.suggest;

import java.util.TreeSet;

import oracle.maps.suggest.bi.BIReport;
import oracle.maps.suggest.matcher.LayerScorer;

public class MGResponse {
	/**
	 * As a TreeSet, it keeps the scores sorted and drops any score that compares equal to one
	 * already present.
	 */
	private TreeSet<LayerScorer> layerScores;
	private BIReport report;
	
	public TreeSet<LayerScorer> getLayerScores() {
		return layerScores;
	}
	
	public void setLayerScores(TreeSet<LayerScorer> layerScores) {
		this.layerScores = layerScores;
	}
	
	public BIReport getReport() {
		return report;
	}
	
	public void setReport(BIReport report) {
		this.report = report;
	}
}
