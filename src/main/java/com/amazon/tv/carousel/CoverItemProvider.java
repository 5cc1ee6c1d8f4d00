package com.amazon.tv.carousel;

import com.amazon.sics.IFileIdentifier;
import com.amazon.tv.sics.ImageManager;

/**
 * Interface representing a cover image to be displayed in a tile.
 *
 */
public interface CoverItemProvider<IdentifierType> {

    /**
     * Returns the image URL for the cover art
     *
     * @return The image URL
     */
    String getImageUrl();

    /**
     * Returns the cached file identifier for the cover art.
     *
     * @param identifier The URL parameters of the image
     */
    IFileIdentifier getCachedFileId(ImageManager.UrlParams identifier);

    /**
     * Returns the title of the cover asset.
     *
     * @return The title
     */
    String getTitle();

    /**
     * @return True if the item is a collection of multiple items.
     */
    boolean isCollage();

    /**
     * @return True if the item is a stack depicting a collection.
     */
    boolean isStack();

    /**
     * If the image that will be downloaded from the url has semi transparency, then downscale it.
     *
     * @return boolean indicating whether this particular image displayed in the Cover item should be scaled down.
     */
    boolean scaleSemiTransparentImageDown();

    /**
     * @return boolean indicating whether a missing image should be shown.
     */
    boolean showMissingImage();
}
