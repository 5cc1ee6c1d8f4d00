package com.amazon.tv.carousel.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Looper;
import android.util.Log;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.Adapter;

import com.amazon.android.graphics.drawable.DirectTextureDrawable;
import com.amazon.sics.IFileIdentifier;
import com.amazon.tv.animation.Animation;
import com.amazon.tv.animation.Arrive;
import com.amazon.tv.carousel.CarouselView;
import com.amazon.tv.carousel.CoverItemProvider;
import com.amazon.tv.carousel.ItemListListener;
import com.amazon.tv.carousel.OnCategoryChangeListener;
import com.amazon.tv.carousel.PagingView;
import com.amazon.tv.carousel.RegionOfInterest;
import com.amazon.tv.carousel.RegionOfInterestListener;
import com.amazon.tv.carousel.adapter.CarouselAdapter1D;
import com.amazon.tv.carousel.adapter.CarouselAdapter1DMode;
import com.amazon.tv.carousel.decorations.BannerDecoration;
import com.amazon.tv.carousel.decorations.ShadowDecoration;
import com.amazon.tv.carousel.decorations.ViewDecoration;
import com.amazon.tv.carousel.decorations.ViewDecorator;
import com.amazon.tv.concurrent.AsyncTaskManager;
import com.amazon.tv.concurrent.TaskType;
import com.amazon.tv.sics.ImageManager;
import com.amazon.tv.sics.SICSCachingPolicy;
import com.amazon.tv.uilibrary.R;
import com.amazon.tv.util.Releasable;
import com.amazon.tv.util.SicsObserver;
import com.amazon.tv.util.Utils;
import com.amazon.tv.view.DimmingColorFilter;
import com.amazon.tv.view.FocusedShimmerGradient;
import com.amazon.tv.view.FocusedShimmerView;
import com.amazon.tv.view.ViewLTR;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * This view allows for the combining of multiple covers into a single view. Normally, a cover
 * item provider will contain only a single {@link android.graphics.drawable.Drawable}. However,
 * this class allows for an item provider to contain multiple Drawables. In addition, it can
 * use {@link ViewDecoration} to apply decorations to the image, such as a shadow effect.
 */
@SuppressLint("ViewConstructor")
public class DecoratedCoverView extends ViewLTR implements PagingView, ICarouselItemView,
    Releasable {
  /**
   * A fraction of the tile size. The fixed 5% insets in onDraw centre the icon only at the default
   * .90f.
   */
  public static float sAppIconReductionAmount = .90f;
  public static final String TAG = DecoratedCoverView.class.getSimpleName();
  public static Method sFullyTransparent22Method = null;
  // Set once the non-hardware-accelerated warning has been logged from onDraw().
  public static boolean sNonHwAcceleratedRenderingLogged = false;
  public static Future<Drawable> sAppIconBackgroundFuture = null;
  /**
   * These two fields are used to draw a thin stack effect between two covers, representing a
   * shadow caused by the top cover against the bottom cover.
   */
  public static NinePatchDrawable sStackShadowDrawable;
  public static float sShadowWidth;
  /**
   * Shared by every instance, so changing it affects the layout of all covers.
   */
  public static Rect sViewPadding = new Rect();

  static {
    // look up the DirectTextureDrawable.fullyTransparent22() fast path reflectively
    try {
      // Looked up once per class load. A null method makes checkIfDrawableHasTransparentPixel fall
      // back to sampling the texture buffer.
      sFullyTransparent22Method = DirectTextureDrawable.class.getDeclaredMethod("fullyTransparent22");
    } catch (Exception e) {
      sFullyTransparent22Method = null;
      Log.d(TAG, "DirectTextureDrawable.fullyTransparent22 fast path unavailable");
    }
  }

  public boolean mIsReleased;
  // Indicates if this CoverView has been selected
  public boolean mSelected;

  public static int getDefaultStackSize() {
    return 3;
  }

  public Rect mTempDrawableBounds;
  public CoverItemProvider<?> mItem;
  public int mAdapterIndex;
  public CarouselAdapter1D<?> mStackAdapter;
  public int mStackSize;
  public RegionOfInterest mRegionOfInterest;
  public int mMaxImages;
  public int mCollapsedSpacing;
  public int mRevealedSpacing;
  public float mDefaultCoverWidth;
  public ScaleType mScaleType;
  public ImageManager.UrlParams mImageUrlParams;
  public ImageManager mImageManager;
  public ShadowDecoration mShadowDecoration;
  public ViewDecorator mDecorator;
  public BannerDecoration mMissingImageDecoration;
  public Rect mCoverBounds;
  public Rect mCachedCoverBounds;
  public DimmingColorFilter mDimmingColorFilter;
  public Resources mResources;
  public Animation mFadeInAnimation;
  public boolean mRequestFadeIn;
  public boolean mFadeInAnimPending;

  public SICSCachingPolicy mSics;
  /** The image data for this view. Used with both the collages as well as missing images */
  public ArrayList<ImageData> mImageData;
  /**
   * Background drawables to use with missing images that don't have full bleed cover art. This is
   * the same size as {@link #mImageData}
   */
  public ArrayList<ImageData> mMissingImageBackgroundImageData;

  public boolean mDelayFocusAnimation;

  protected DecoratedCoverView() {
    super((Context) null);
  }

  @Override
  public Adapter getAdapter() {
    return mStackAdapter;
  }

  @Override
  public void addItemListListener(ItemListListener listener) {
    // no-op
  }

  @Override
  public void removeItemListListener(ItemListListener listener) {
    // no-op
  }

  /**
   * Per-image drawable, observer and layout state.
   */
  public static class ImageData {
    public Drawable drawable;
    public DCVSicsObserver sicsObserver;
    public Rect drawableBounds;
    public Matrix imageTransform;
    public boolean scaleDownImage;

    public ImageData(final Drawable d, final DCVSicsObserver s, final Rect b, final Matrix i,
        final boolean scaleDown) {
      drawable = d;
      sicsObserver = s;
      drawableBounds = b;
      imageTransform = i;
      scaleDownImage = scaleDown;
    }
  }

  /**
   * Scale type of the image
   */
  public enum ScaleType {
    /**
     * Ignore the aspect ratio of the image and scale it to fit the associated bounds.
     */
    FIT_XY,
    /**
     * Scales the image so that both dimensions of the image will be greater than or equal to the
     * corresponding dimension of the view (minus any padding). The image is then centered in the
     * view. That is, when the image's aspect ratio does not fit, the excess width/height of the
     * image is cropped on both sides of the view.
     */
    CENTER_CROP;
  }

  /**
   * Each observer writes to one slot of either mImageData or mMissingImageBackgroundImageData,
   * chosen by the flag.
   */
  public class DCVSicsObserver extends SicsObserver {
    public final int mStackIndex;
    public final boolean mIsMissingImageBackground;

    public DCVSicsObserver(final ImageManager im, final int stackIndex,
        final boolean isMissingImageBackground) {
      super(im);
      mStackIndex = stackIndex;
      final ArrayList<ImageData> imageDataList =
          isMissingImageBackground ? mMissingImageBackgroundImageData : mImageData;
      mIsMissingImageBackground = isMissingImageBackground;
    }

    @Override
    public boolean showImage() {
      // This returns false while the image has no drawable yet, and the slot is left untouched.
      final Drawable d = mImageManager.getSicsImage(mObservingImage).getDrawable();
      if (d != null) {
        setImageDrawable(d, mStackIndex, mIsMissingImageBackground);
      }
      return d != null;
    }

    @Override
    public void hideImage() {
      setImageDrawable(null, mStackIndex, mIsMissingImageBackground);
    }
  }

  @Override
  public void addRegionOfInterestListener(RegionOfInterestListener listener) {
    // no-op
  }

  @Override
  public void removeRegionOfInterestListener(RegionOfInterestListener listener) {
    // no-op
  }

  @Override
  public RegionOfInterest getRegionOfInterest() {
    // The region of interest always spans the whole stack, [0, mStackSize).
    mRegionOfInterest.first = 0;
    mRegionOfInterest.second = mStackSize;
    return mRegionOfInterest;
  }

  public OnCategoryChangeListener getOnCategoryChangeListener() {
    return null;
  }

  public void setOnCategoryChangeListener(OnCategoryChangeListener listener) {
    // no-op
  }

  /**
   * Cancels a pending fade-in of the first image.
   */
  public void disableFadeInAnim() {
    mFadeInAnimPending = false;
  }

  @Override
  public void onDraw(final Canvas canvas) {
    super.onDraw(canvas);
    final CoverLoadPolicy loadPolicy = getLoadPolicy();
    boolean requestFrame = false;
    // A finished animation is released and dropped, so getFadeInAlpha returns 255 from here on.
    if (mFadeInAnimation != null && mFadeInAnimation.isComplete()) {
      mFadeInAnimation.release();
      mFadeInAnimation = null;
    }
    if (mFadeInAnimation != null) {
      requestFrame = true;
    }

    mCachedCoverBounds.set(mCoverBounds);
    // This is recomputed on every draw from whether cover 0 is still empty. setImageDrawable
    // consumes it to arm the fade-in.
    mRequestFadeIn = (mImageData.get(0).drawable == null);
    updateColorFilters();

    boolean isCollage = isCollage();
    // Only cover 0 must have a drawable. Later covers without one are skipped in the loop.
    final boolean hasImage =
        mStackSize > 0 && mImageData.get(0).drawable != null && canShowImage(loadPolicy);
    if (hasImage) {
      if (mFadeInAnimPending) {
        mFadeInAnimPending = false;
        mFadeInAnimation = Arrive.transition(.3f, 0.0f, 1.0f, mFadeInAnimation);
      }
      // Since covers may overlap, draw the bottom-most element first so it stays entirely behind.
      final int size = mStackSize;
      for (int i = size - 1; i >= 0; i--) {
        final ImageData imageData = mImageData.get(i);
        final Drawable d = imageData.drawable;
        if (d == null) {
          continue;
        }
        final CoverItemProvider<?> item = getCoverItemProvider(i);

        getDrawableBounds(i, d, mTempDrawableBounds);
        // In a stack, cover i's clip starts where cover i-1's bounds end. The lower cover is only
        // painted in the strip the cover above it leaves visible.
        if (i != 0) {
          if (!isCollage) {
            final ImageData previousImageData = mImageData.get(i - 1);
            if (previousImageData.drawableBounds != null) {
              final Rect previousDrawableBounds = new Rect();
              getDrawableBounds(i - 1, previousImageData.drawable, previousDrawableBounds);
              mTempDrawableBounds.left = previousDrawableBounds.right;
            }
          }
        }

        // The clips and the image matrix are undone by restore() before the shadow is drawn, so
        // the shadow uses plain view coordinates.
        canvas.save();
        canvas.clipRect(mCoverBounds);
        canvas.clipRect(mTempDrawableBounds);

        final Rect imageDrawableBounds = imageData.drawableBounds;
        final boolean showMissingImage = (item != null && item.showMissingImage());
        if (showMissingImage) {
          final Drawable missingImageBackgroundDrawable =
              mMissingImageBackgroundImageData.get(i).drawable;
          if (missingImageBackgroundDrawable != null) {
            canvas.drawColor(mResources.getColor(R.color.tv_cover_missing_image_bg));
            // The background's intrinsic size is centred in the cover, clamped at 0. With left 0
            // and width 200, an intrinsic width of 100 gives x = 50, and 300 gives -50, which
            // becomes 0.
            final int missingBackgroundImageX = Math.max(
                0, imageDrawableBounds.left
                    + imageDrawableBounds.width() / 2 - missingImageBackgroundDrawable
                    .getIntrinsicWidth() / 2);
            final int missingBackgroundImageY = Math.max(
                0, imageDrawableBounds.top
                    + imageDrawableBounds.height() / 2 - missingImageBackgroundDrawable
                    .getIntrinsicHeight() / 2);
            missingImageBackgroundDrawable.setBounds(missingBackgroundImageX,
                missingBackgroundImageY,
                missingBackgroundImageX + missingImageBackgroundDrawable.getIntrinsicWidth(),
                missingBackgroundImageY + missingImageBackgroundDrawable.getIntrinsicHeight());
            missingImageBackgroundDrawable.draw(canvas);
          }
        }

        final Matrix t = imageData.imageTransform;
        if (!isCollage() && t != null) {
          canvas.concat(t);
        }

        int alpha = 0;
        if (showMissingImage) {
          // A missing-image cover is drawn at a fixed alpha of 230 and does not follow the
          // fade-in.
          alpha = 230;
          d.setAlpha(alpha);
        } else {
          alpha = getFadeInAlpha();
          requestFrame |= (alpha != 255); // need to invalidate until we see alpha 255
          d.setAlpha(alpha);
        }

        final Context context = getContext();
        // The check-then-assign of this shared static future has no lock. Only the main thread may
        // start the preload, and every later draw of every instance reuses the same future.
        if (sAppIconBackgroundFuture == null) {
          // The background preload must only be started from the main thread.
          if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new RuntimeException(
                "Preloading must be triggered from the main thread to prevent race conditions.");
          }
          final Resources resources = context.getResources();
          final ExecutorService shortLivedTaskExecutor =
              AsyncTaskManager.getExecutor(TaskType.SHORT_LIVED);
          sAppIconBackgroundFuture =
              shortLivedTaskExecutor.submit(new Callable<Drawable>() {
                @Override
                public Drawable call() throws Exception {
                  return resources.getDrawable(R.drawable.app_tile);
                }
              });
          FocusedShimmerView.getInstance(context);
        }
        final Drawable background = (Drawable) Utils.getFromFuture(sAppIconBackgroundFuture);

        if (imageData.scaleDownImage && background != null) {
          final DimmingColorFilter colorFilter = mDimmingColorFilter;
          background.setColorFilter(colorFilter.getColorFilter(getFadeInAlpha()));
          background.setBounds(imageDrawableBounds);
          background.draw(canvas);
          // The icon is inset 5% on each side, which matches the default reduction of .90f. Bounds
          // of 200x300 give a 180x270 drawable offset by (10, 15).
          final int newWidth = (int) (imageDrawableBounds.width() * sAppIconReductionAmount);
          final int newHeight = (int) (imageDrawableBounds.height() * sAppIconReductionAmount);
          final int top = imageDrawableBounds.top + (int) (imageDrawableBounds.height() * .05f);
          final int left = imageDrawableBounds.left + (int) (imageDrawableBounds.width() * .05f);
          d.setBounds(left, top, newWidth + left, newHeight + top);

        } else {
          d.setBounds(imageDrawableBounds);
        }

        if (!sNonHwAcceleratedRenderingLogged) {
          if (!canvas.isHardwareAccelerated()) {
            Log.wtf(TAG,
                "DecoratedCoverView drawing to a non-hardware accelerated canvas. "
                    + "UI performance may be severely degraded.");
            sNonHwAcceleratedRenderingLogged = true;
          }
        }

        d.draw(canvas);

        canvas.restore();
        if (!isCollage && i != size - 1) {
          // draw shadow between covers, but only if we're not the last one.
          final Rect bounds = mTempDrawableBounds;
          // The shadow starts one pixel inside the cover's right edge. Its width is sShadowWidth
          // truncated to whole pixels.
          sStackShadowDrawable.setBounds(bounds.right - 1, bounds.top,
              bounds.right - 1 + (int) sShadowWidth, bounds.bottom);
          sStackShadowDrawable.draw(canvas);
        }
      }

      final ViewDecorator decorator = mDecorator;
      final Rect decoratorBounds = mCachedCoverBounds;
      decorator.bounds.set(decoratorBounds);
      final int decorationCount = decorator.mDecorations.size();
      for (int i = 0; i < decorationCount; i++) {
        final ViewDecoration decoration = decorator.mDecorations.get(i);
        decoration.draw(canvas, decorator.bounds);
        // invalidate decorator if any of its children are invalidated
        boolean invalidateParent = false;
        // A child's invalidation is cleared here and folded into the decorator flag, which then
        // turns into one frame request.
        if (decoration.mInvalidated) {
          decoration.mInvalidated = false;
          invalidateParent = true;
        }
        if (invalidateParent) {
          decorator.mInvalidated = true;
        }
        // The bounds are restored after each decoration, so every decoration starts from the cover
        // bounds whatever the previous one did to them.
        decorator.bounds.set(decoratorBounds);
      }
      if (decorator.mInvalidated) {
        decorator.mInvalidated = false;
        requestFrame = true;
      }
    }

    if (hasImage) {
      final ShadowDecoration decoration = mShadowDecoration;
      final int alpha = getFadeInAlpha();
      decoration.mAlpha = alpha;
      decoration.draw(canvas, mCachedCoverBounds);
      // The cached bounds were handed to the shadow decoration and are reset afterwards.
      mCachedCoverBounds.set(mCoverBounds);
    }

    // Shimmer only while this cover is selected, undimmed, fully selected and inside a focused,
    // entered carousel.
    boolean useFocusedShimmerView = FocusedShimmerGradient.IS_ENABLED && isSelected() //
        && hasWindowFocus() //
        && (getParent() instanceof CarouselView && ((CarouselView) getParent()).hasFocus() //
        && ((CarouselView) getParent()).isEntered() && getDimmedAmount() == 0.0f //
        && getSelectedAmount() == 1.0f);

    final FocusedShimmerView focusedShimmerView;
    if (useFocusedShimmerView == true && //
        (focusedShimmerView = FocusedShimmerView.getInstance(getContext())) != null //
        && isImageLoaded() && hasImage //
        && (mFadeInAnimation == null || mFadeInAnimation.isComplete())) {

      // The shimmer view is a single shared instance. A cover that does not own it yet takes it
      // over before drawing it.
      if (focusedShimmerView.getParentView() != this) {
        this.playFocusedAnimation();
      }
      focusedShimmerView.draw(canvas);
      // This keeps the shimmer animating by scheduling another frame every time it is drawn.
      postInvalidateOnAnimation();
    }

    if (requestFrame) {
      invalidate();
    }
  }

  /**
   * @return Returns true if all images are loaded and the load policy allows showing them.
   */
  public boolean isImageDrawn() {
    return isImageLoaded() && canShowImage(getLoadPolicy());
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    final int wMode = MeasureSpec.getMode(widthMeasureSpec);
    final int hMode = MeasureSpec.getMode(heightMeasureSpec);
    // The shared padding is removed here and added back after mCoverBounds is set.
    final int wSize = MeasureSpec.getSize(widthMeasureSpec) - sViewPadding.left
        - sViewPadding.right;
    final int hSize = MeasureSpec.getSize(heightMeasureSpec) - sViewPadding.bottom
        - sViewPadding.top;

    int w = 0;
    int h = 0;
    final Drawable d = mStackSize == 0 ? null : mImageData.get(0).drawable;
    float d_ar = -1.0f; // drawable's aspect ratio
    if (d != null) {
      d_ar = d.getIntrinsicWidth() / (float) d.getIntrinsicHeight();
    }

    boolean sizeChanged = true;
    if (wMode == MeasureSpec.EXACTLY && hMode == MeasureSpec.EXACTLY) {
      // Width and height are set exactly.
      w = wSize;
      h = hSize;
    } else if (wMode != MeasureSpec.UNSPECIFIED) {
      // Width is determined; derive the height from it.
      w = wSize;
      // With no usable drawable ratio, the derived height works out to mDefaultCoverWidth. A width
      // of 300 and a default of 200 give ar 1.5 and h 200. A non-positive ratio also falls back
      // here.
      final float ar = d_ar > 0.0f ? d_ar : (wSize / mDefaultCoverWidth);
      h = (int) Math.ceil(wSize / ar);
    } else if (hMode != MeasureSpec.UNSPECIFIED) {
      // Height is determined; derive the width from it.
      h = hSize;
      // Likewise, the derived width works out to mDefaultCoverWidth when there is no drawable
      // ratio.
      final float ar = d_ar > 0.0f ? d_ar : (mDefaultCoverWidth / hSize);
      w = (int) Math.ceil(hSize * ar);
    } else {
      // Both height and width are undetermined.
      if (d == null) {
        w = (int) mDefaultCoverWidth;
      } else {
        w = d.getIntrinsicWidth();
      }
      if (d == null) {
        h = (int) mDefaultCoverWidth;
      } else {
        h = d.getIntrinsicHeight();
      }
    }

    if (d != null && !isCollage()) {
      final float covers = Math.max(0, mStackSize - 1);
      // A stack widens by one spacing per extra cover. With 3 covers, collapsed 10, revealed 20
      // and selected 0.5, it adds (0.5*20+10)*2 = 40.
      w = (int) ((getSelectedAmount() * mRevealedSpacing + mCollapsedSpacing) * covers + w);
    }

    mCoverBounds.set(
        sViewPadding.left,
        sViewPadding.top,
        sViewPadding.left + w,
        sViewPadding.top + h
    );

    w += (sViewPadding.left + sViewPadding.right);
    h += (sViewPadding.bottom + sViewPadding.top);
    if (w == getMeasuredWidth() && h == getMeasuredHeight()) {
      sizeChanged = false;
    }
    setMeasuredDimension(w, h);

    // The transforms read mCoverBounds through getDrawableBounds, so they must be recomputed after
    // it changes.
    updateAllImageTransforms();
    invalidate();

    // A shimmer that was deferred, or a size change, restarts the animation once every cover has
    // loaded. The flag is cleared first because playFocusedAnimation will not start while it is
    // set.
    if ((mDelayFocusAnimation || sizeChanged) && isImageLoaded()) {
      mDelayFocusAnimation = false;
      playFocusedAnimation();
    }
  }

  @Override
  public void onWindowFocusChanged(boolean hasWindowFocus) {
    super.onWindowFocusChanged(hasWindowFocus);
    final boolean isSelected = isSelected();

    if (hasWindowFocus && isSelected) {
      playFocusedAnimation();
    } else {
      stopFocusedAnimation();
    }
  }

  public void playFocusedAnimation() {
    if (FocusedShimmerGradient.IS_ENABLED == false) {
      return;
    }
    final FocusedShimmerView focusedShimmerView = FocusedShimmerView.getInstance(getContext());

    // The shimmer is only shown for a selected cover inside a focused, entered carousel.
    final boolean useFocusedShimmerView = focusedShimmerView != null && isSelected()//
        && hasWindowFocus()//
        && (this.getParent() instanceof CarouselView && ((CarouselView) this.getParent()).hasFocus() //
        && ((CarouselView) this.getParent()).isEntered());
    // When the shimmer applies but cannot start yet, the delay flag is set and onMeasure retries
    // later.
    final boolean canStartAnimation = useFocusedShimmerView && isImageLoaded()
        && mDelayFocusAnimation == false;

    if (canStartAnimation == true) {
      focusedShimmerView
          .attemptLayout(mCoverBounds.left, mCoverBounds.top, mCoverBounds.right,
              mCoverBounds.bottom);
      focusedShimmerView.setupAndPlayAnimation(this, 45.0f, 400.0f, 32.00f, 640.0f);
    } else if (useFocusedShimmerView == true) {
      mDelayFocusAnimation = true;
    }
  }

  public void stopFocusedAnimation() {
    if (FocusedShimmerGradient.IS_ENABLED == false) {
      return;
    }
    final FocusedShimmerView focusedShimmerView = FocusedShimmerView.getInstance(getContext());

    if (focusedShimmerView == null) {
      return;
    }

    // Only the cover that currently owns the shared shimmer may stop it.
    if (focusedShimmerView.getParentView() == this) {
      focusedShimmerView.stopAnimation();
    }
  }

  @Override
  public boolean verifyDrawable(Drawable who) {
    // Any non-null drawable counts as belonging to this view, so its invalidation and scheduling
    // callbacks reach it.
    return super.verifyDrawable(who) || who != null;
  }

  @Override
  public void refreshImages() {
    refreshImages(false);
  }

  @Override
  public void invalidate() {
    // Once released, invalidation is ignored until setItem, refreshImages or updateImage clears
    // mIsReleased.
    if (!mIsReleased) {
      super.invalidate();
    }
  }

  @Override
  public void requestLayout() {
    if (!mIsReleased) {
      super.requestLayout();
    }
  }

  public void setDefaultCoverWidth(final float defaultCoverWidth) {
    mDefaultCoverWidth = defaultCoverWidth;
    requestCarouselUpdate();
  }

  /**
   * Indicate which scaling to use.
   *
   * @param scaleType new type
   */
  public void setScaleType(final ScaleType scaleType) {
    if (scaleType != mScaleType) {
      mScaleType = scaleType;
      updateAllImageTransforms();
      requestCarouselUpdate();
    }
  }

  public ScaleType getScaleType() {
    return mScaleType;
  }

  /**
   * @param listsIs The select amount passed on to the shadow decoration.
   */
  public void set2DSelectAmount(float listsIs) {
    mShadowDecoration.setSelectAmount(listsIs);
  }

  @Override
  public boolean setDimmedAmount(final float dimmedAmount) {
    if (mDimmingColorFilter.setDimmedAmount(dimmedAmount)) {
      updateColorFilters();
      invalidate();
      return true;
    }
    return false;
  }

  @Override
  public boolean setSelectAmount(final float percentSelected) {
    getDecorator().setSelectAmount(percentSelected);
    if (mShadowDecoration.setSelectAmount(percentSelected)) {
      requestCarouselUpdate();
      return true;
    }
    return false;
  }

  @Override
  public void setMode(CarouselAdapter1DMode mode) {
    // The mode with ordinal 1 uses 2D list shadows, the one with ordinal 0 does not.
    switch (mode.ordinal()) {
      case 1:
        setUse2dListShadows(true);
        break;
      case 0:
        setUse2dListShadows(false);
        break;
    }
  }

  /**
   * Toggles 2D list shadows on the shadow decoration.
   */
  public void setUse2dListShadows(final boolean use) {
    mShadowDecoration.mUse2dListShadows = use;
  }

  /**
   * Get the dimmed amount.
   *
   * @return the current dimmed amount.
   */
  public float getDimmedAmount() {
    return mDimmingColorFilter.mDimAmount;
  }

  public float getSelectedAmount() {
    return mShadowDecoration.mSelectedAmount;
  }

  public void setItem(final CoverItemProvider<?> item) {
    setItem(item, -1);
  }

  @Override
  public void setSelected(boolean selected) {
    boolean didSelectedChange = mSelected != selected;
    mSelected = selected;
    AccessibilityManager accessibilityManager =
        (AccessibilityManager) getContext()
            .getSystemService(Context.ACCESSIBILITY_SERVICE);

    // The accessibility event is sent only when the selection state actually changes.
    if (didSelectedChange && accessibilityManager != null && accessibilityManager.isEnabled()) {
      sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED);
    }

    if (!didSelectedChange) {
      // no change. early out.
      return;
    }

    if (selected) {
      playFocusedAnimation();
    } else {
      stopFocusedAnimation();
    }
  }

  @Override
  public boolean isSelected() {
    return mSelected;
  }

  /**
   * A flag whether the cover should be handled as stack in the UI.
   *
   * @return true if handled as stack.
   */
  public boolean isStack() {
    return mItem != null && mItem.isStack();
  }

  public CoverItemProvider<?> getItem() {
    return mItem;
  }

  public final CoverItemProvider<?> getCoverItemProvider(final int stackIndex) {
    if (isStack()) {
      return mStackAdapter != null ? (CoverItemProvider<?>) mStackAdapter.getItem(stackIndex)
          : null;
    } else {
      return mItem;
    }
  }

  private int getFadeInAlpha() {
    // The animation value is scaled to 0..255, so a value of 0.5 gives 127. With no animation the
    // alpha is fully opaque.
    return mFadeInAnimation == null ? 0xff : (int) (0xff * mFadeInAnimation.update());
  }

  public void setItem(final CoverItemProvider<?> item, final int adapterIndex) {
    mIsReleased = false;
    if (mStackAdapter != null) {
      mStackAdapter.unregisterDataSetObserver(null);
      mStackAdapter = null;
    }
    mItem = null;
    mAdapterIndex = -1;
    mStackSize = 0;
    mFadeInAnimPending = false;
    removeAllInternalDecorations();

    mItem = item;
    mAdapterIndex = adapterIndex;
    // This needs mItem already assigned, since isCollage reads it.
    mMaxImages = isCollage() ? 4 /* max collage size */ : getDefaultStackSize();
    // The lists only grow, and each new entry's observer is bound to its own index. Going from a
    // collage back to a stack keeps all four entries.
    for (int i = mImageData.size(); i < mMaxImages; i++) {
      mImageData.add(new ImageData(null, new DCVSicsObserver(mImageManager, i, false), null, null,
          false));
      mMissingImageBackgroundImageData.add(
          new ImageData(null, new DCVSicsObserver(mImageManager, i, true), null, null, false));
    }
    updateItemCount();
    // Only the two carousel parameter sets are swapped. Any other parameters are left as they are.
    if (mImageUrlParams == ImageManager.UrlParams.FOR_CAROUSEL && isCollage()) {
      // collages use the collage image parameters
      mImageUrlParams = ImageManager.UrlParams.FOR_CAROUSEL_COLLAGE;
    } else if (mImageUrlParams == ImageManager.UrlParams.FOR_CAROUSEL_COLLAGE && !isCollage()) {
      // switch back once the item is no longer a collage
      mImageUrlParams = ImageManager.UrlParams.FOR_CAROUSEL;
    }
    mSics.mImageParams = mImageUrlParams;
    updateImage();

    setContentDescription(mItem != null ? mItem.getTitle() : null);
  }

  /**
   * @return if the item is a collage.
   */
  public final boolean isCollage() {
    return mItem != null && mItem.isCollage();
  }

  public Rect getCoverBounds() {
    return mCoverBounds;
  }

  public final boolean canShowImage(final CoverLoadPolicy loadPolicy) {
    // An image may show when the view has no adapter index or the policy does not load left to
    // right. Otherwise the policy decides for this index.
    return mAdapterIndex < 0 || !loadPolicy.getLoadLeftToRight()
        || loadPolicy.canShowImage(mAdapterIndex);
  }

  public void getDrawableBounds(final int i, final Drawable d, final Rect dstOut) {
    if (isCollage()) {
      // Collages are laid out as a 2x2 grid.
      final int w = mCoverBounds.width() / 2;
      final int h = mCoverBounds.height() / 2;
      final int x = mCoverBounds.left + ((i % 2) * w);
      final int y = mCoverBounds.top + ((i / 2) * h);
      dstOut.set(x, y, x + w, y + h);
    } else {
      // Find the combined width of all the covers to the left of the current cover.
      final float sAmt = getSelectedAmount();
      // Cover i's right edge sits (mStackSize - 1 - i) spacings in from the cover's right edge.
      // With mStackSize 3, cs 30 and right 500, covers 2, 1 and 0 end at 500, 470 and 440.
      final int cs = mCollapsedSpacing
          + (int) (sAmt * mRevealedSpacing);
      final int left = mCoverBounds.right - ((mStackSize - 1 - i) * cs);
      // Resize the drawable to fit on top of those covers.
      final int w;
      // Covers after the first take their width from the drawable's aspect ratio at the full cover
      // height. A 200x300 drawable at height 600 gives 400. Cover 0, or a cover without a
      // drawable, gets one spacing width.
      if (d != null && i > 0) {
        w = (int) (Math.ceil(
            (d.getIntrinsicWidth() / (float) d.getIntrinsicHeight())
                * mCoverBounds.height()));
      } else {
        w = ((int) (sAmt * mRevealedSpacing) + mCollapsedSpacing);
      }
      final int right;
      if (d != null && i > 0) {
        right = left - w;
      } else {
        right = mCoverBounds.left + (w * i);
      }

      // The value named left becomes the rect's right edge, and the value named right becomes its
      // left edge. For cover 0 the rect spans from mCoverBounds.left to that computed edge.
      dstOut.set(right, mCoverBounds.top, left, mCoverBounds.bottom);
    }
  }

  public void removeAllInternalDecorations() {
    if (mMissingImageDecoration != null) {
      mDecorator.mDecorations.remove(mMissingImageDecoration);
      mMissingImageDecoration.release();
      mMissingImageDecoration = null;
    }
  }

  /**
   * Indicates if an image is loaded. This does not take {@link #getLoadPolicy()} into account.
   *
   * @return Returns true if every cover in the stack has a drawable.
   */
  public boolean isImageLoaded() {
    for (int i = 0; i < mStackSize; i++) {
      if (mImageData.get(i).drawable == null) {
        return false;
      }
    }
    // An empty stack counts as not loaded.
    return mStackSize > 0;
  }

  private CoverLoadPolicy getLoadPolicy() {
    return getParent() instanceof CoverLoadPolicy ? (CoverLoadPolicy) getParent()
        : DefaultCoverLoadPolicy.sInstance;
  }

  public final void requestCarouselUpdate() {
    if (mIsReleased) {
      return;
    }
    final ViewParent parent = getParent();
    // Inside a carousel, the carousel is asked to update, and forceLayout marks this view without
    // propagating a layout request upward.
    if (parent instanceof CarouselView) {
      ((CarouselView) parent).requestUpdate();
      // Mark this view for layout on the carousel's next pass.
      this.forceLayout();
    } else {
      this.requestLayout();
    }
  }

  /**
   * Stops observing all images and releases the fade-in animation.
   */
  @Override
  public void release() {
    mIsReleased = true;
    // Observers are deregistered only for the first mStackSize entries.
    for (int i = 0; i < mStackSize; i++) {
      mImageData.get(i).sicsObserver.deregisterImageObservation();
      mMissingImageBackgroundImageData.get(i).sicsObserver.deregisterImageObservation();
    }
    if (mFadeInAnimation != null) {
      mFadeInAnimation.release();
      mFadeInAnimation = null;
    }
  }

  public void setImageDrawable(final Drawable drawable, final int stackIndex, final boolean isMissingImageBackground) {
    final ArrayList<ImageData> imageDataList =
        isMissingImageBackground ? mMissingImageBackgroundImageData : mImageData;
    final ImageData imageData = imageDataList.get(stackIndex);
    // Replacing an empty slot with null does nothing.
    if (drawable == null && imageData.drawable == null) {
      return;
    }

    final Drawable existingDrawable = imageData.drawable;
    boolean doUpdate = true;
    // The first non-null image for cover 0 after an empty draw arms the fade-in and always
    // triggers a carousel update. Setting the same drawable otherwise only invalidates.
    if (drawable != null && stackIndex == 0 && mRequestFadeIn) {
      mRequestFadeIn = false;
      mFadeInAnimPending = true;
    } else if (drawable == existingDrawable) {
      doUpdate = false;
    }

    imageData.drawable = drawable;
    final CoverItemProvider<?> item = getCoverItemProvider(stackIndex);
    if (item != null && item.scaleSemiTransparentImageDown()) {
      imageData.scaleDownImage = checkIfDrawableHasTransparentPixel(drawable);
    } else {
      imageData.scaleDownImage = false;
    }

    // Missing-image backgrounds get no transform; onDraw centres them itself.
    if (!isMissingImageBackground) {
      updateImageTransform(imageData, stackIndex);
    }

    if (imageData.drawable != null) {
      imageData.drawable.setColorFilter(mDimmingColorFilter.getColorFilter(getFadeInAlpha()));
    }

    if (doUpdate) {
      requestCarouselUpdate();
    } else {
      invalidate();
    }

    final ViewParent parent = getParent();
    // The carousel is invalidated as well, but not after release.
    if (!mIsReleased && parent instanceof CarouselView) {
      ((CarouselView) parent).invalidate();
    }
  }

  public void updateAllImageTransforms() {
    final int numCovers = mImageData.size();
    for (int i = 0; i < numCovers; i++) {
      updateImageTransform(mImageData.get(i), i);
    }
  }

  public void updateImageTransform(final ImageData imageData, final int stackIndex) {
    final Drawable d = imageData.drawable;
    if (d == null) {
      imageData.imageTransform = null;
      return;
    }

    // A negative index is clamped to 0 before the layout rect is computed.
    getDrawableBounds(Math.max(0, stackIndex), d, mTempDrawableBounds);
    final int intrinsicW = d.getIntrinsicWidth();
    final int intrinsicH = d.getIntrinsicHeight();
    final int scaleW = mTempDrawableBounds.right - mTempDrawableBounds.left;
    final int scaleH = mTempDrawableBounds.bottom - mTempDrawableBounds.top;
    Rect bounds = imageData.drawableBounds;
    if (bounds == null) {
      bounds = new Rect();
      imageData.drawableBounds = bounds;
    }

    // FIT_XY stores the layout rect directly with no matrix. CENTER_CROP keeps the bounds in the
    // drawable's own intrinsic space and lets the matrix map them onto the layout rect.
    if (mScaleType == ScaleType.FIT_XY) {
      bounds.set(mTempDrawableBounds);
      imageData.imageTransform = null;
    } else {
      bounds.set(0, 0, intrinsicW, intrinsicH);
      // The existing matrix is reset and reused rather than reallocated on every layout.
      Matrix m = imageData.imageTransform;
      if (m == null) {
        m = new Matrix();
      } else {
        m.reset();
      }

      if (mScaleType == ScaleType.CENTER_CROP) {
        // Scale/crop the image.
        // left and top adjusted to keep the image centered. Since (left,top) are floats,
        // rounding them down moves the image left and up; adding 0.5f centers the image
        // except in edge cases.
        float left = mTempDrawableBounds.left;
        float top = mTempDrawableBounds.top;
        float scale;
        // See which dimension fits tighter within the other, then scale for that one.
        if (intrinsicW * scaleH > scaleW * intrinsicH) {
          // Scale to fit height.
          scale = scaleH / (float) intrinsicH;
          left += 0.5f * (scaleW - intrinsicW * scale);
        } else {
          // Scale to fit width.
          scale = scaleW / (float) intrinsicW;
          top += 0.5f * (scaleH - intrinsicH * scale);
        }
        m.setScale(scale, scale);
        m.postTranslate((int) (left + 0.5f), (int) (top + 0.5f));
      }
      imageData.imageTransform = m;
    }
  }

  public final boolean checkIfDrawableHasTransparentPixel(Drawable d) {
    if (d == null) {
      return false;
    }

    // For a DirectTextureDrawable the reflective fullyTransparent22 result wins when available.
    // Without it, a texture without alpha reports false, and only a texture with alpha is sampled
    // by hand.
    if (d instanceof DirectTextureDrawable) {

      boolean checkImproved = false;
      boolean fullyTransparent = false;

      DirectTextureDrawable directDrawable = (DirectTextureDrawable) d;
      if (sFullyTransparent22Method != null) {
        try {
          // The method takes no arguments, so the null array invokes it bare. Any failure leaves
          // checkImproved false, so the manual buffer sample below runs instead.
          fullyTransparent = (Boolean) sFullyTransparent22Method.invoke(directDrawable, (Object[]) null);
          checkImproved = true;
        } catch (Exception e) {
          Log.e(TAG, "Error invoking DirectTextureDrawable.fullyTransparent22", e);
          checkImproved = false;
          fullyTransparent = false;
        }
      }

      // When the reflective call succeeded its answer is returned as is. When the texture has no
      // alpha, fullyTransparent is still false here, so the result is false.
      if (checkImproved || !directDrawable.hasAlpha()) {
        return fullyTransparent;
      }

      final int pixelFormat = directDrawable.getTexture().getPixelFormat();
      final int pixelStride = directDrawable.getPixelStride();
      final int byteStride = directDrawable.getByteStride();
      final int stride = byteStride / pixelStride;
      int pixel;
      // The buffer is read only between lockBuffer and unlockBuffer. Nothing between them returns
      // early, so the unlock always runs.
      ByteBuffer buffer = directDrawable.lockBuffer();
      pixel = -1;
      if (pixelFormat == 1) {
        pixel = buffer.getInt((byteStride * 2) + (pixelStride * 2));
      }
      directDrawable.unlockBuffer();
      // Only format 1 textures are inspected for a transparent pixel.
      return pixelFormat == 1 && (pixel & 0x000000FF) == 0;
    } else if (d instanceof BitmapDrawable) {
      final Bitmap b = ((BitmapDrawable) d).getBitmap();
      // Only pixel (2,2) is sampled, so the bitmap must be larger than 2x2 for that coordinate to
      // exist. A smaller bitmap reports false.
      return b.hasAlpha() && b.getHeight() > 2 && b.getWidth() > 2
          && (b.getPixel(2, 2) >>> 24) == 0;
    }

    return false;
  }

  public void updateColorFilters() {
    final ColorFilter oldFilter = mDecorator.mColorFilter;
    final ColorFilter newFilter = mDimmingColorFilter.getColorFilter(getFadeInAlpha());
    // Filters are pushed to the decorator and the drawables only when a different filter instance
    // comes back.
    if (oldFilter != newFilter) {
      mDecorator.setColorFilter(newFilter);
      for (int i = mStackSize - 1; i >= 0; i--) {
        final Drawable imageDrawable = mImageData.get(i).drawable;
        if (imageDrawable != null) {
          imageDrawable.setColorFilter(newFilter);
        }

        final Drawable missingImageBackgroundDrawable = mMissingImageBackgroundImageData.get(i).drawable;
        if (missingImageBackgroundDrawable != null) {
          missingImageBackgroundDrawable.setColorFilter(newFilter);
        }
      }
    }
  }

  /**
   * @return The view's {@link ViewDecorator}.
   */
  public ViewDecorator getDecorator() {
    return getDecorator(true);
  }

  /**
   * @param removeBannerDecorator A flag indicating whether the internal decorations should be
   *     removed
   * @return The view's {@link ViewDecorator}.
   */
  public ViewDecorator getDecorator(boolean removeBannerDecorator) {
    if (removeBannerDecorator) {
      removeAllInternalDecorations();
    }
    return mDecorator;
  }

  /**
   * Updates the cover images.
   *
   * @param ifNotReady Only update images if the first image has no drawable yet. If false, always
   *     update.
   */
  public void refreshImages(boolean ifNotReady) {
    mIsReleased = false;
    if (!ifNotReady || mImageData.get(0).drawable == null) {
      updateImage();
    }
  }

  public void updateItemCount() {
    if (isStack() || isCollage()) {
      // Only operate on up to mMaxImages items.
      mStackSize = mStackAdapter != null ? Math
          .min(mStackAdapter.getCount(), mMaxImages) : 0;
    } else {
      mStackSize = mItem != null ? 1 : 0;
    }
  }

  public void updateImage() {
    mIsReleased = false;

    if (mMissingImageDecoration != null) {
      mDecorator.mDecorations.remove(mMissingImageDecoration);
      mMissingImageDecoration.release();
      mMissingImageDecoration = null;
    }

    if (isStack()) {
      mSics.update();
    }

    // update covers
    for (int i = 0; i < mStackSize; i++) {
      final CoverItemProvider<?> item = getCoverItemProvider(i);
      final IFileIdentifier identifier =
          item != null ? Utils.getFileIdentifier(item, mImageUrlParams) : null;

      if (item == null || identifier == null) {
        mImageData.get(i).sicsObserver.deregisterImageObservation();
        mMissingImageBackgroundImageData.get(i).sicsObserver.deregisterImageObservation();

        // an item without a file identifier is not supported
        if (item != null) {
          ImageData imageData = mImageData.get(i);
          throw new NullPointerException();
        }
      } else { // item and identifier not null
        if (item.showMissingImage()) {
          // items showing the missing image are not supported
          ImageData imageData = mImageData.get(i);
          throw new NullPointerException();
        }
        mMissingImageBackgroundImageData.get(i).sicsObserver.deregisterImageObservation();

        mImageData.get(i).sicsObserver.observeImageState(identifier);
        if (!isImageLoaded()) {
          // Only request a load while images are still missing.
          mImageManager.loadImage(identifier);
        }
      }
    }

    // Ensure that all images beyond our stack size are deregistered.
    for (int i = mStackSize; i < mMaxImages; i++) {
      mImageData.get(i).sicsObserver.deregisterImageObservation();
    }

    requestCarouselUpdate();
  }

}
