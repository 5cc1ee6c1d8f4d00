package com.amazon.tv.util;

import com.amazon.sics.IFileIdentifier;
import com.amazon.sics.ISicsImage;
import com.amazon.sics.SicsImageState;
import com.amazon.sics.SicsOperationProgress;
import com.amazon.tv.sics.ImageManager;
import com.amazon.tv.sics.ImageManagerObserver;

/**
 * Provides a utility base class to simplify using the ImageManager. The observed image file id
 * is bound to the image manager. If the observed image turns out to be different from the one
 * being displayed, it is shown instead; if it is not ready, the image is hidden.
 */
public abstract class SicsObserver implements ImageManagerObserver {

    /**
     * The image manager.
     */
    public final ImageManager mImageManager;

    /**
     * The last shown image file id.
     */
    public IFileIdentifier mLastShownImage;

    /**
     * The current image file id being observed.
     */
    public IFileIdentifier mObservingImage;

    /**
     * Constructs an instance.
     *
     * @param imageManager The SICS Image Manager Interface
     */
    public SicsObserver(ImageManager imageManager) {
        mImageManager = imageManager;
    }

    /**
     * Bind to a file id. If it differs from the observed one, the previous
     * observation is deregistered and the new id is bound in the image manager.
     *
     * @param fileId the file id to bind
     */
    public void observeImageState(IFileIdentifier fileId) {
        // The identity check covers two nulls, and equals covers distinct but equal ids. An
        // unchanged id skips rebinding and only refreshes.
        if (mObservingImage != fileId && (mObservingImage == null ||
                !mObservingImage.equals(fileId))) {
            // The old binding must be released before the field is overwritten, since
            // deregistering reads mObservingImage.
            if (mObservingImage != null) {
                deregisterImageObservation();
            }
            mObservingImage = fileId;
            if (mObservingImage != null) {
                mImageManager.bindImage(mObservingImage, this);
            }
        }
        refreshImageDisplay();
    }

    /**
     * Deregister an image observation if it is set.
     */
    public void deregisterImageObservation() {
        if (mObservingImage != null) {
            mImageManager.unbindImage(mObservingImage, this);
        }
        refreshImageDisplay();
    }

    /**
     * Handles displaying the image for the file id. Assumes valid state, file ids, and
     * error conditions have already been handled by the caller.
     *
     * @return true if the image was shown
     */
    public abstract boolean showImage();

    /**
     * Handle removing the image.
     */
    public abstract void hideImage();

    /**
     * Refreshes the image display, showing the image only if it has changed.
     */
    public void refreshImageDisplay() {
        // Ready and not forced: the image is redrawn only when the observed id differs from the
        // last shown one.
        refreshImageDisplay(true, false);
    }

    /**
     * This method will compare against the locally observed file id. If the file id within
     * file meta data has changed, it will reflect the state of display accordingly. The
     * refresh should just involve re-querying the image manager for the image and switching
     * the image resource within the ImageView of the widget.
     *
     * @param isReady A flag to elect not to display the image immediately. Attach still queries
     *                image for display, but allows the UI to determine the actual time to display
     *                of the image.
     * @param force A flag to force update the image even if the filename matches the current image
     *              file id.
     */
    public void refreshImageDisplay(boolean isReady, boolean force) {
        // Clearing the last shown id makes the next ready refresh show the image again instead of
        // seeing a match.
        if (!isReady || !isDrawableReady(mObservingImage)) {
            // Hide the image in case the caller needs to hide it before the image valid.
            hideImage();
            mLastShownImage = null;
            return;
        }
        boolean observingImageMatches = (mLastShownImage == mObservingImage ||
                (mLastShownImage != null && mLastShownImage.equals(mObservingImage)));
        if (force || !observingImageMatches) {
            // Cleared before showing, so a failed showImage leaves nothing recorded and a later
            // refresh retries.
            mLastShownImage = null;
            if (showImage()) {
                mLastShownImage = mObservingImage;
            }
        }
    }

    /**
     * Checks whether the drawable is ready for display or not.
     *
     * @param imageId The image id to check.
     * @return true if the image will be ready for display.
     */
    public boolean isDrawableReady(IFileIdentifier imageId) {
        // A missing image counts as not ready. The current, pending and requested states must all
        // be Available and the image must be valid; any other state hides it.
        boolean isReady = false;

        final ISicsImage image = mImageManager.getSicsImage(imageId);
        if (image != null) {
            boolean isImageDisplayable = image != null;
            // Check to ensure that all of the image states are valid; if the answer is yes,
            // then show the drawable. This really just means that there is an image
            // loaded. This is likely the case for updating file metadata within
            // pre-existing file id but updating the attached drawable.
            isImageDisplayable &= image.getImageState(SicsOperationProgress.Current) ==
                    SicsImageState.Available;
            isImageDisplayable &= image.getImageState(SicsOperationProgress.Pending) ==
                    SicsImageState.Available;
            isImageDisplayable &= image.getImageState(SicsOperationProgress.Request) ==
                    SicsImageState.Available;
            isImageDisplayable &= image.isValid();

            isReady = isImageDisplayable;
        }

        return isReady;
    }
}
