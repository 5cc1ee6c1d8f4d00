/*
 * Gives the data monitoring page RSE-specific resource ids: one string array for the video quality
 * types and one string each for the good, better and best quality labels. Nothing is computed;
 * each method returns a fixed id.
 */
package com.amazon.tv.oobe;

/**
 * @see IDataMonitoringPageDataProvider
 *
 * RSE specific stub implementation
 */

public class RSEDataMonitoringPageDataProvider implements IDataMonitoringPageDataProvider {

    @Override
    public int getVideoQualityType() {
        return R.array.rse_video_quality_type;
    }

    @Override
    public int getGoodVideoQualityResource() {
        return R.string.rse_video_quality_good;
    }

    @Override
    public int getBetterVideoQualityResource() {
        return R.string.rse_video_quality_better;
    }

    @Override
    public int getBestVideoQualityResource() {
        return R.string.rse_video_quality_best;
    }
}
