package com.amazon.tv.oobe;

/**
 * Supplies the video quality type and three string resource ids, one for each quality tier shown
 * on the page.
 */
public interface IDataMonitoringPageDataProvider {
    /**
     * @return The type of video judged necessary for the device to be considered "eASTE"
     */
    int getVideoQualityType();

    /**
     * @return String resource to display when the device IS eASTE
     */
    int getBestVideoQualityResource();

    /**
     * @return String resource to display when the device is capable of HD video, but falls just
     * short
     */
    int getBetterVideoQualityResource();

    /**
     * @return String resource to display when the device is capable of SD video, but falls just
     * short
     */
    int getGoodVideoQualityResource();

}
