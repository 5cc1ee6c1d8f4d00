package com.amazon.evrotra.view.node;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.view.View;

import com.amazon.evrotra.scene.Node;
import com.amazon.evrotra.scene.TextNode;
import com.amazon.evrotra.scene.ViewNode;
import com.amazon.evrotra.util.ResourceAggregator;
import com.amazon.evrotra.view.SceneView;

/**
 * Utilities useful across multiple classes for {@link com.amazon.evrotra.scene.Node}s
 *
 */
public class ViewUtil {

  // Path reused across clip calls
  public static Path sCachedPath = new Path();

  /**
   * Applies span padding from a {@link com.amazon.evrotra.scene.TextNode.SpannableLayout} (if
   * applicable)
   * to a given view.
   * @param node Element that may contain a {@link TextNode.SpannableLayout}.
   * @param view View to apply the padding to, if any.
   */
  static public void applySpanPadding(TextNode node, View view) {
    // Padding is applied only when the content is a span layout. For any other content the view
    // keeps whatever padding it already has.
    if (node.mContent instanceof TextNode.SpannableLayout) {
      TextNode.SpannableLayout layout = (TextNode.SpannableLayout)node.mContent;
      Rect rxLayout = layout.getPadding();
      view.setPadding(rxLayout.left, rxLayout.top, rxLayout.right, rxLayout.bottom);
    }
  }

  /**
   * Converts the {@link ViewNode.BlendMode} enum into the corresponding {@link PorterDuff.Mode}.
   * @param mode {@link ViewNode.BlendMode} to convert
   * @return Blending mode enum entry, or null if there is no matching mode.
   */
  public static PorterDuff.Mode blendModeToPorterDuff(ViewNode.BlendMode mode) {
    PorterDuff.Mode porterDuffMode = null;
    // The mapping keys on declaration order: ordinal 0 gives ADD, 1 MULTIPLY and 2 SCREEN.
    // Reordering or inserting BlendMode constants changes the result, and any other ordinal
    // returns null.
    switch (mode.ordinal()) {
      case 0: porterDuffMode = PorterDuff.Mode.ADD;      break;
      case 1: porterDuffMode = PorterDuff.Mode.MULTIPLY; break;
      case 2: porterDuffMode = PorterDuff.Mode.SCREEN;   break;
    }
    return porterDuffMode;
  }


  /**
   * Clips a canvas based on a set of masks that provide clipping paths.
   *
   * <p>
   * When multiple paths are provided, they are combined using the <em>XOR</em> operation.
   * </p>
   * @param node {@link Node} to collect the masks from
   * @param canvas Canvas to clip.
   */
  public static void doClip(Node node, Canvas canvas) {
    final Path[] masks = node.mMasks;
    // Without masks no clipping is done, and the canvas is left as it is.
    if (masks == null) {
      return;
    }

    if (masks.length > 1) {
      // Combine all mask paths with XOR
      for (int i = 0; i < masks.length; i++) {
        canvas.clipPath(masks[i], Region.Op.XOR);
      }
      // XOR against the full content rectangle to invert the combined clip
      sCachedPath.rewind();
      sCachedPath.lineTo(node.getContentWidth(), 0);
      sCachedPath.lineTo(node.getContentWidth(), node.getContentHeight());
      sCachedPath.lineTo(0, node.getContentHeight());
      sCachedPath.lineTo(0, 0);
      canvas.clipPath(sCachedPath, Region.Op.XOR);
    } else {
      // A single mask uses the default op, which intersects it with the current clip.
      canvas.clipPath(masks[0]);
    }
  }

  /**
   * Attempts to focus the contained input node {@link View}.
   * @param node ViewNode to focus the {@link View} in.
   * @param direction Direction to focus relative to the current focus.
   * @return The view found by the focus search.
   */
  static public View focusSearch(ViewNode node, int direction) {
    SceneView rxView = node.getInputTarget();
    // The input target is passed both as the view and as the source of the search.
    return rxView.fireFocusSearchEvent(rxView, node.mSelectionEvent, direction);
  }

  /**
   * Determines the cached layer total for the resources in the hierarchy.
   * @param node Root node to start collecting resources from.
   * @return Total cached layer size in bytes.
   */
  public static int getCachedLayerSize(Node node) {
    final ResourceAggregator resourceAggregator = new ResourceAggregator();
    node.visitResources(resourceAggregator);
    return resourceAggregator.getCachedLayerTotal();
  }

  /**
   * Calculates the image memory usage of the tree of nodes.
   * @param node content root to investigate
   * @return image memory use in bytes
   */
  public static int getImageSize(Node node) {
    final ResourceAggregator resourceAggregator = new ResourceAggregator();
    node.visitResources(resourceAggregator);
    return resourceAggregator.getImageTotal();
  }

  /**
   * Gets the combined image and cached layer size of the content.
   * @param node content hierarchy root to investigate
   * @return size in bytes
   */
  public static int getResourceSize(Node node) {
    // One traversal fills both totals, while calling getImageSize and getCachedLayerSize
    // separately walks the tree twice. A fresh aggregator per call keeps totals from carrying over
    // between calls.
    final ResourceAggregator resourceAggregator = new ResourceAggregator();
    node.visitResources(resourceAggregator);
    return resourceAggregator.getImageTotal() + resourceAggregator.getCachedLayerTotal();
  }


  /**
   * Measures the dimension of the view and places the results in the supplied rectangle.
   * @param view View to measure.
   * @param contentWidth width to use for the measurement.
   * @param yPos Top position to apply to the rectangle.
   * @param rect Rectangle to write the results to.
   */
  static public void measureView(View view, int contentWidth, int yPos, Rect rect) {
    // Width is capped at contentWidth and height is unbounded, so the view reports its natural
    // height for that width.
    view.measure(View.MeasureSpec.makeMeasureSpec(contentWidth, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    final int contentHeight = view.getMeasuredHeight();
    final int actualWidth = view.getMeasuredWidth();
    rect.left = 0;
    rect.top = yPos;
    // The rect takes the measured width, which may be less than contentWidth. With yPos 40 and a
    // measured height of 25, the rect spans from top 40 to bottom 65.
    rect.right = actualWidth;
    rect.bottom = rect.top + contentHeight;
  }
}
