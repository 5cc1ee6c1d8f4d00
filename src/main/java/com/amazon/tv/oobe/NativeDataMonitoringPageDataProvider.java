/*
 * Supplies resource IDs for the data monitoring page's video quality options: one string array of
 * quality types and one string each for best, better and good.
 */
package com.amazon.tv.oobe;

public class NativeDataMonitoringPageDataProvider implements IDataMonitoringPageDataProvider {

	public int getVideoQualityType() {
		return R.array.video_quality_type;
	}

	public int getBestVideoQualityResource() {
		return R.string.video_quality_best;
	}

	public int getBetterVideoQualityResource() {
		return R.string.video_quality_better;
	}

	public int getGoodVideoQualityResource() {
		return R.string.video_quality_good;
	}
}
