/*
 * Draws one image drawable from a ResourceCache for a scene VisualNode, stretched to the view's
 * size. The handle is acquired lazily from onDraw through precacheResources, and again whenever it
 * is absent or canceled. Until the handle is ready the view keeps invalidating itself, so drawing
 * repeats until the image arrives. The handle is released either when the view detaches or, if the
 * static switch is on, in finalize. Both paths clear the handle, so a later draw acquires it
 * again.
 */
package com.amazon.evrotra.view.node;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.view.ViewDebug;

import com.amazon.evrotra.resource.ResourceCache;
import com.amazon.evrotra.scene.ViewNode;
import com.amazon.evrotra.scene.VisualNode;

public class FootageNodeView extends LeafNodeView {

  public ResourceCache.DrawableHandle mFootage;
  public VisualNode mNode;
  public ResourceCache mResourceCache;
  public String mResourceName;

  /**
   * Shared by every instance: false means release on detach, true means release at finalization.
   */
  public static boolean sFinalizeResources = false;

  public FootageNodeView(Context context, VisualNode aNode, ResourceCache aResourceCache, String aResourceName) {
    super(context);
    mNode = aNode;
    mFootage = null;
    mResourceCache = aResourceCache;
    mResourceName = aResourceName;
  }

  @ViewDebug.ExportedProperty(category = "evrotra")
  private int getFootageHeight() {
    // Reports 0 until the handle exists and is ready, so debug output shows nothing for a pending
    // image.
    if (mFootage != null && mFootage.isReady()) {
      return mFootage.mDrawable.getIntrinsicHeight();
    }

    return 0;
  }

  @ViewDebug.ExportedProperty(category = "evrotra")
  private int getFootageWidth() {
    if (mFootage != null && mFootage.isReady()) {
      return mFootage.mDrawable.getIntrinsicWidth();
    }

    return 0;
  }

  public static void setReleaseResourcesOnFinalize(boolean enabled) {
    sFinalizeResources = enabled;
  }

  @Override
  public void finalize() throws Throwable {
    super.finalize();

    if (sFinalizeResources && mFootage != null) {
      mResourceCache.releaseImageResource(mResourceName);
      mFootage = null;
    }
  }

  public Drawable getFootage() {
    if (mFootage != null && mFootage.isReady()) {
      return mFootage.mDrawable;
    }

    return null;
  }

  @Override
  public ViewNode getNode() {
    return mNode;
  }

  @Override
  public void onBlendModeChanged(ViewNode.BlendMode blendMode) {
    if (blendMode == ViewNode.BlendMode.Default) {
      setLayerType(LAYER_TYPE_NONE, null);
    } else {
      // Non-default blend modes draw through a hardware layer whose paint carries the Porter-Duff
      // mode; if no mode maps, the layer still gets a plain paint.
      PorterDuff.Mode mode = ViewUtil.blendModeToPorterDuff(blendMode);
      Paint paint = new Paint();
      if (mode != null) {
        paint.setXfermode(new PorterDuffXfermode(mode));
      }
      setLayerType(LAYER_TYPE_HARDWARE, paint);
    }
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    if (mFootage != null && !sFinalizeResources) {
      // A canceled handle is not released here.
      if (!sFinalizeResources && mFootage.mState != ResourceCache.DrawableHandle.State.Canceled) {
        mResourceCache.releaseImageResource(mResourceName);
      }

      // re-acquired by precacheResources on the next draw
      mFootage = null;
    }
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    precacheResources(false);

    if (mFootage != null) {
      if (mFootage.isReady()) {
        mFootage.mDrawable.setBounds(0, 0, getWidth(), getHeight());
        mFootage.mDrawable.draw(canvas);
      } else {
        // Schedules another draw so the image appears once the handle becomes ready.
        invalidate();
      }
    }
  }

  public void precacheResources(boolean asyncOnly) {
    if (mFootage == null || mFootage.mState == ResourceCache.DrawableHandle.State.Canceled) {
      mFootage = mResourceCache.acquireImageResource(mResourceName, asyncOnly);
    }
  }
}
