/*
 * Maps one scene-graph node onto an Android container view. Evaluated animation callbacks for
 * rotation, scale, pivot, position, opacity, masks and effects write straight to the container,
 * and the position is offset by a docking adjustment. After inflation, postInflate wires selection
 * listeners, registers this node as docked to a sibling by storing flags and margins on that
 * sibling, and applies the accessibility properties. When a dock target's active state changes,
 * dockingBoundsChanged compares its current bounds with its initial bounds and shifts every docked
 * node by the difference, recursing into nodes docked to those. Datasource values set
 * mDatasourceVisible, which isHidden reports, and then call evaluateActiveState.
 */
package com.amazon.evrotra.scene;

import Evrotra.Data.Dimension;
import Evrotra.Data.SceneNode;
import Evrotra.Data.Vector2;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import com.amazon.evrotra.animation.eval.AnimationContext;
import com.amazon.evrotra.effect.CachedLayer;
import com.amazon.evrotra.util.ResourceAggregator;
import com.amazon.evrotra.util.ResourceVisitor;
import com.amazon.evrotra.util.func.Optional;
import com.amazon.evrotra.view.SceneView;

import java.util.ArrayList;

/**
 * {@link Node} backed by an Android view container. Applies evaluated animation values,
 * docking, datasource visibility and accessibility settings to that container.
 */
public class ViewNode extends Node {
  /**
   * A node docked to the bounds of this node, with its dock flags and margins.
   * Dock flags: 1 = right, 2 = bottom, 4 = top, 8 = left.
   */
  public static class DockedNode {
    /**
     * Distances from the dock point to the matching edge of the target's initial bounds. Only the
     * fields whose dock flag is set get a value; the others stay 0.
     */
    public static class Margins {
      public float Left;
      public float Right;
      public float Top;
      public float Bottom;
    }

    /**
     * The node that gets moved. The target is the ViewNode whose mDockedNodes list holds this
     * entry.
     */
    public final ViewNode Node;
    public final int DockFlags;
    public final Margins Margins;

    public DockedNode(ViewNode node, int dockFlags, Margins margins) {
      Node = node;
      DockFlags = dockFlags;
      Margins = margins;
    }
  }

  /** Possible blend modes a layer can have */
  public enum BlendMode {
    /**
     * Order matters: onEffectEvaluated indexes values() with the effect's mode channel, so 0 is
     * Add, 1 Multiply, 2 Screen and 3 Default.
     */
    Add,
    Multiply,
    Screen,
    Default
  }

  /** Describes various corresponding values for datasource visibility */
  public class DataSourceInfo {
    /**
     * Equals and Contains compare strings; every other condition parses Match and the datasource
     * value as floats.
     */
    public final DataSourceVisConditions Condtion;
    public final boolean Invert;
    public final String Match;

    public DataSourceInfo(DataSourceVisConditions cond, boolean invert, String match) {
      Condtion = cond;
      Invert = invert;
      Match = match;
    }
  }

  /**
   * Starts true so that a node is shown before any datasource value arrives. isHidden returns its
   * negation.
   */
  public boolean mDatasourceVisible = true;

  /**
   * Datasource visibility settings, read from the node properties on first use.
   */
  public DataSourceInfo mCachedDataSourceInfo;
  /**
   * Added to every evaluated pivot x in onPivotEvaluated; 0 leaves the pivot unchanged.
   */
  public float mPivotOffsetX = 0f;
  /**
   * Set on a dock target: the nodes docked to it. It stays None until the first node docks during
   * that node's postInflate.
   */
  public Optional<ArrayList<DockedNode>> mDockedNodes = Optional.None;
  /**
   * The target's bounds taken when the first node docks. Every later delta is measured against
   * these bounds, not against the previous call's bounds.
   */
  public Optional<Rect> mInitialDockableBounds = Optional.None;
  /**
   * Translation applied to this node because of docking. onPositionEvaluated adds it, so animated
   * positions keep the docking shift.
   */
  public float mDockingAdjustmentX = 0;
  public float mDockingAdjustmentY = 0;

  /**
   * The event name fired on click and focus change; null means the node is not selectable.
   */
  public String mSelectionEvent = null;

  /**
   * The source of the current content description, used to ignore descriptions from lower-priority
   * sources.
   */
  public ContentDescSource mContentDescSource = null;
  /**
   * The raw importance id last applied from the node property, or 0 if none was applied.
   */
  public int mImportantForAccessibility = 0;

  /**
   * Sets the android accessibility importance for the given view.
   *
   * @param view The view for which we apply the accessibility importance.
   * @param importance The accessibility importance id from the node property.
   */
  public static void setImportantForAccessibilityForView(View view, int importance) {
    // A null view is ignored; the importance id is not checked in that case.
    if (view == null) {
      return;
    }

    switch (importance) {
      case 1:
        // Let the system decide.
        view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
        break;
      case 2:
        // Important for accessibility.
        view.setImportantForAccessibility(
            View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        break;
      case 3:
        // Not important for accessibility.
        view.setImportantForAccessibility(
            View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        break;
      case 4:
        // Not important, and neither are its descendants.
        view.setImportantForAccessibility(
            View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        break;
      // Any id outside 1 to 4, including 0, is rejected.
      default:
        throw new RuntimeException("Unknown accessibility importance!");
    }
  }

  public ViewNode(
      final SceneNode node, final GroupNode parent, final AnimationContext animContext) {
    super(node, parent, animContext);

    // A "selectable" property with no string value falls back to the node name, so the node is
    // still selectable.
    final int selectable = getNodePropertyIndex("selectable");
    if (selectable != -1) {
      mSelectionEvent = getNodePropertyAsStr(selectable);
      if (mSelectionEvent == null) {
        mSelectionEvent = mName;
      }
    }
  }

  /**
   * Casts the owner to SceneView; the listeners below skip the event when this returns null.
   */
  public SceneView getInputTarget() {
    return (SceneView) getOwner().get();
  }

  @Override
  public void activeStateChanged(boolean active) {
    // The container is hidden with INVISIBLE, not GONE. Bounds are recomputed after the visibility
    // change because internalDockingBoundsChanged reads the container's visibility.
    mActive = active;
    if (mActive) {
      getContainer().setVisibility(View.VISIBLE);
      dockingBoundsChanged();
    } else {
      getContainer().setVisibility(View.INVISIBLE);
      dockingBoundsChanged();
    }
  }

  /**
   * Enables or disables a hardware layer for the container. Allows for various
   * blend modes.
   */
  public void handleCachedLayer(boolean enable, final BlendMode mode) {
    // The work is skipped when the container already has the wanted layer type, so the paint is
    // only passed when the type switches.
    int expectedLayerType = enable ? View.LAYER_TYPE_HARDWARE : View.LAYER_TYPE_NONE;
    if (getContainer().getLayerType() != expectedLayerType) {
      Paint p = null;
      // Default passes a null paint, which leaves the layer with normal compositing.
      if (mode != BlendMode.Default) {
        p = new Paint();
        switch (mode) {
          case Add:
            p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.ADD));
            break;
          case Multiply:
            p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
            break;
          case Screen:
            p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
            break;
          default:
            break;
        }
      }

      getContainer().setLayerType(expectedLayerType, p);
    }
  }

  @Override
  public void handleDataSourceVisChanged(String newValue) {
    // Read and cache the datasource visibility settings on first use
    if (mCachedDataSourceInfo == null) {
      // All three properties are required, and a missing one throws. The condition is read as an
      // ordinal of DataSourceVisConditions, so an out-of-range value throws an index exception.
      int ds_vis_cond = getNodePropertyIndex("datasource_vis_cond");
      if (ds_vis_cond == -1) {
        throw new RuntimeException("Setting visibility on datasource without visibility condition");
      }

      DataSourceVisConditions condition =
          DataSourceVisConditions.values()[getNodePropertyAsInt(ds_vis_cond)];

      int ds_vis_match = getNodePropertyIndex("datasource_vis_match");
      if (ds_vis_match == -1) {
        throw new RuntimeException("Setting visibility on datasource without visibility match");
      }
      String match = getNodePropertyAsStr(ds_vis_match);

      int ds_vis_invert = getNodePropertyIndex("datasource_vis_invert");
      if (ds_vis_invert == -1) {
        throw new RuntimeException("Setting visibility on datasource without visibility invert flag");
      }
      boolean invert = getNodePropertyAsBool(ds_vis_invert);

      mCachedDataSourceInfo = new DataSourceInfo(condition, invert, match);
    }

    // String conditions return early; only the numeric conditions reach the parsing below.
    boolean matches = false;
    if (mCachedDataSourceInfo.Condtion == DataSourceVisConditions.Equals ||
        mCachedDataSourceInfo.Condtion == DataSourceVisConditions.Contains) {
      switch (mCachedDataSourceInfo.Condtion) {
        case Equals: {
          // newValue must be non-null here. With Invert false the node is visible only when the
          // value does not match: Match "0" with value "0" gives matches true, so the node is
          // hidden.
          matches = newValue.equals(mCachedDataSourceInfo.Match);
          mDatasourceVisible = mCachedDataSourceInfo.Invert ? matches : !matches;
          evaluateActiveState();
          return;
        }
        case Contains: {
          // The split does no trimming: with Match "a,b" the value "b" matches, but with "a, b"
          // the second entry is " b" and "b" does not match.
          String[] values = mCachedDataSourceInfo.Match.split(",");
          for (String str : values) {
            if (str.equals(newValue)) {
              matches = true;
              mDatasourceVisible = (mCachedDataSourceInfo.Invert ? matches : !matches);
              evaluateActiveState();
              return;
            }
          }

          matches = false;
          mDatasourceVisible = (mCachedDataSourceInfo.Invert ? matches : !matches);
          evaluateActiveState();
          return;
        }
      }
    }

    // An empty string counts as 0, so an empty Match and an empty value compare as 0 against 0.
    // Non-numeric text throws. Example: GreaterThan, Match "5", value "7" gives matches true, and
    // with Invert false the node is hidden.
    float datasourceNumericValue = 0;
    float matchNumericValue = 0;
    if (!TextUtils.isEmpty(mCachedDataSourceInfo.Match)) {
      try {
        matchNumericValue = Float.parseFloat(mCachedDataSourceInfo.Match);
      } catch (NumberFormatException e) {
        throw new RuntimeException("Unable to parse value " + mCachedDataSourceInfo.Match +
            " for node " + mName);
      }
    }

    if (!TextUtils.isEmpty(newValue)) {
      try {
        datasourceNumericValue = Float.parseFloat(newValue);
      } catch (NumberFormatException e) {
        throw new RuntimeException("Unable to parse value " + newValue +
            " for node " + mName);
      }
    }
    // A condition not listed here leaves matches false.
    switch (mCachedDataSourceInfo.Condtion) {
      case GreaterThan:
        matches = (datasourceNumericValue > matchNumericValue);
        break;
      case GreaterThenEq:
        matches = (datasourceNumericValue >= matchNumericValue);
        break;
      case LessThan:
        matches = (datasourceNumericValue < matchNumericValue);
        break;
      case LessThanEq:
        matches = (datasourceNumericValue <= matchNumericValue);
        break;
    }

    mDatasourceVisible = (mCachedDataSourceInfo.Invert ? matches : !matches);
    evaluateActiveState();
  }

  /**
   * One vector shared by every ViewNode. getBasePosition passes it in and returns it, so its
   * fields should be read before the next call.
   */
  public static final Vector2 sCachedVec2 = new Vector2();

  public Vector2 getBasePosition() {
    return mDataNode.position(sCachedVec2);
  }

  /**
   * The bounds are node-local, with the origin at 0,0 and the size taken from the data node's
   * dimension.
   */
  public Rect internalCalcDockingBounds() {
    Dimension dim = mDataNode.dimension();
    return new Rect(0, 0, dim.width(), dim.height());
  }

  /**
   * A scratch rectangle shared by all ViewNodes. dockingBoundsChanged takes its deltas from it
   * before the loop, because the recursive calls on docked nodes overwrite it.
   */
  public static final Rect sCachedRect = new Rect();

  /**
   * A visible target reports its full size. A hidden target collapses to a zero rectangle, and
   * each side is then moved by the smallest margin among the nodes docked on that side.
   */
  public void internalDockingBoundsChanged(Rect out) {
    if (getContainer().getVisibility() == View.VISIBLE) {
      Dimension dim = mDataNode.dimension();
      out.left = 0;
      out.top = 0;
      out.right = dim.width();
      out.bottom = dim.height();
    } else {
      // Rect fields are ints, so each += or -= of a float margin truncates: a margin of 4.7
      // becomes 4. Example: left margins 10 and 4 with a right margin 6 give left 4 and right -6.
      out.left = out.top = out.right = out.bottom = 0;
      float dockedLeft = Float.MAX_VALUE;
      float dockedRight = Float.MAX_VALUE;
      float dockedTop = Float.MAX_VALUE;
      float dockedBottom = Float.MAX_VALUE;

      // mDockedNodes must hold a list here; dockingBoundsChanged checks this before calling. A
      // node with both left and right flags counts only for the left, and a node with no
      // horizontal flag adds nothing horizontally.
      for (DockedNode dockedNode : mDockedNodes.get()) {
        if ((dockedNode.DockFlags & 8) != 0) {
          dockedLeft = Math.min(dockedNode.Margins.Left, dockedLeft);
        } else if ((dockedNode.DockFlags & 1) != 0) {
          dockedRight = Math.min(dockedNode.Margins.Right, dockedRight);
        }

        if ((dockedNode.DockFlags & 4) != 0) {
          dockedTop = Math.min(dockedNode.Margins.Top, dockedTop);
        } else if ((dockedNode.DockFlags & 2) != 0) {
          dockedBottom = Math.min(dockedNode.Margins.Bottom, dockedBottom);
        }
      }


      if (dockedLeft != Float.MAX_VALUE) {
        out.left += dockedLeft;
      }

      if (dockedRight != Float.MAX_VALUE) {
        out.right -= dockedRight;
      }

      if (dockedTop != Float.MAX_VALUE) {
        out.top += dockedTop;
      }

      if (dockedBottom != Float.MAX_VALUE) {
        out.bottom -= dockedBottom;
      }
    }
  }

  public void dockingBoundsChanged() {
    // A node with no docked nodes does nothing, which also ends the recursion below.
    if (mDockedNodes.mNone) return;

    internalDockingBoundsChanged(sCachedRect);
    Rect initialBounds = mInitialDockableBounds.get();
    // Example: initial bounds (0,0,100,50) and hidden bounds left 4, right -6 give deltaLeft 4 and
    // deltaRight -106.
    float deltaLeft = sCachedRect.left - initialBounds.left;
    float deltaRight = sCachedRect.right - initialBounds.right;
    float deltaTop = sCachedRect.top - initialBounds.top;
    float deltaBottom = sCachedRect.bottom - initialBounds.bottom;

    for (DockedNode dockedNode : mDockedNodes.get()) {
      float adjustX = 0f;
      if ((dockedNode.DockFlags & 8) != 0) {
        // Left and top deltas are negated, while right and bottom deltas are used as they are; an
        // axis with no flag gets 0. In the example a left-docked node gets -4 and a right-docked
        // node gets -106.
        adjustX = -deltaLeft;
      } else if ((dockedNode.DockFlags & 1) != 0) {
        adjustX = deltaRight;
      }

      float adjustY = 0f;
      if ((dockedNode.DockFlags & 4) != 0) {
        adjustY = -deltaTop;
      } else if ((dockedNode.DockFlags & 2) != 0) {
        adjustY = deltaBottom;
      }

      ViewNode dockedNodeObj = dockedNode.Node;

      // The target's own adjustment is included, so chains add up: if the target was shifted 5 and
      // deltaRight is 10, the right-docked node's absolute adjustment becomes 15.
      float adjustXAbs = adjustX + mDockingAdjustmentX;
      float adjustYAbs = adjustY + mDockingAdjustmentY;

      // Only the change since the last applied value is added to the current translation, so
      // repeated calls do not compound: going from 15 to 12 moves the node by -3.
      float deltaAdjustX = adjustXAbs - dockedNodeObj.mDockingAdjustmentX;
      float deltaAdjustY = adjustYAbs - dockedNodeObj.mDockingAdjustmentY;
      dockedNodeObj.mDockingAdjustmentX = adjustXAbs;
      dockedNodeObj.mDockingAdjustmentY = adjustYAbs;

      View dockedContainer = dockedNodeObj.getContainer();
      dockedContainer.setTranslationX(deltaAdjustX + dockedContainer.getTranslationX());
      dockedContainer.setTranslationY(deltaAdjustY + dockedContainer.getTranslationY());

      // Passes the shift on to nodes docked to this docked node. Docking links must not form a
      // cycle, because nothing here stops the recursion.
      dockedNodeObj.dockingBoundsChanged();
    }
  }

  /**
   * Text form: the initial bounds as <left, right, top, bottom>, then each docked node's name, its
   * adjustment, and its margins in the same side order.
   */
  public String getDockingDesc() {
    String out;
    if (mDockedNodes.mNone) return "None";

    out = "<" + mInitialDockableBounds.get().left + ", " + mInitialDockableBounds.get().right +
        ", " + mInitialDockableBounds.get().top + ", " + mInitialDockableBounds.get().bottom +
        "> ";
    for (DockedNode dockedNode : mDockedNodes.get()) {
      out += dockedNode.Node.mName + "(" + dockedNode.Node.mDockingAdjustmentX + ", " +
          dockedNode.Node.mDockingAdjustmentY + "), " +
          "(" + dockedNode.Margins.Left + ", " + dockedNode.Margins.Right +
          ", " + dockedNode.Margins.Top + ", " + dockedNode.Margins.Bottom + "); ";
    }

    return out;
  }

  @Override
  public boolean isHidden() {
    // Hidden reflects only datasource visibility, not the active state.
    return !mDatasourceVisible;
  }

  @Override
  public void onMaskEvaluated(int effect, final float values[], int index) {
    // Invalidating makes the container redraw with the new mask values.
    getContainer().invalidate();
    super.onMaskEvaluated(effect, values, index);
  }

  @Override
  public void onRotationEvaluated(float x, float y, float z) {
    View nodeContainer = getContainer();
    // The evaluated z rotation drives the view's 2D rotation property.
    nodeContainer.setRotation(z);
    nodeContainer.setRotationX(x);
    nodeContainer.setRotationY(y);
  }

  @Override
  public void onScaleEvaluated(float x, float y) {
    View nodeContainer = getContainer();
    nodeContainer.setScaleX(x);
    nodeContainer.setScaleY(y);
    super.onScaleEvaluated(x, y);
  }

  @Override
  public void onPivotEvaluated(float x, float y) {
    View nodeContainer = getContainer();
    nodeContainer.setPivotX(x + mPivotOffsetX);
    nodeContainer.setPivotY(y);
  }

  @Override
  public void onPositionEvaluated(float x, float y) {
    View nodeContainer = getContainer();
    // Both animation and docking write the translation; adding the docking adjustment here keeps
    // the result at the animated position plus the docking shift.
    nodeContainer.setTranslationX(x + mDockingAdjustmentX);
    nodeContainer.setTranslationY(y + mDockingAdjustmentY);
  }

  @Override
  public void onOpacityEvaluated(float alpha) {
    getContainer().setAlpha(alpha);
    super.onOpacityEvaluated(alpha);
  }

  @Override
  public void onEffectEvaluated(int effectIndex, float values[], int index) {
    super.onEffectEvaluated(effectIndex, values, index);
    // Only the CachedLayer effect is handled. Its enabled channel counts as on above 0, and the
    // mode channel is truncated to a BlendMode ordinal: 1.0 gives Multiply, and an out-of-range
    // value throws.
    if (mAnimContext.mEffects[effectIndex].m_nameId == CachedLayer.Instance.m_nameId) {
      boolean enabled = mAnimContext.getEffectValue(CachedLayer.Instance.EnabledChannel,
          values, index, 0) > 0.0;
      handleCachedLayer(
          enabled,
          BlendMode.values()[(int) mAnimContext.getEffectValue(CachedLayer.Instance.ModeChannel,
              values, index, 0)]);
    }
  }

  @Override
  public void postInflate() {
    super.postInflate();

    // The container is told to draw only when the node has masks; otherwise its willNotDraw flag
    // is left unchanged.
    final boolean shouldDraw = mDataNode.maskSizesLength() > 0;
    if (shouldDraw) {
      getContainer().setWillNotDraw(false);
    }

    // The listeners go on the visual, not the container; when there is no visual, nothing is
    // wired.
    final boolean selectable = (mSelectionEvent != null);
    if (selectable && getVisual() != null) {
      getVisual().setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
          SceneView sceneView = getInputTarget();
          if (sceneView != null) {
            sceneView.fireSelectionEvent(sceneView, mSelectionEvent);
          }
        }
      });
      getVisual().setOnFocusChangeListener(new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(final View v, final boolean hasFocus) {
          SceneView sceneView = getInputTarget();
          if (sceneView != null) {
            sceneView.fireFocusChangeEvent(sceneView, mSelectionEvent, hasFocus);
          }
        }
      });
      getVisual().setFocusableInTouchMode(true);
      getVisual().setFocusable(true);
      getVisual().setClickable(true);
    }

    final int docked = getNodePropertyIndex("docked");
    if (docked != -1) {
      // The "docked" value counts back from the end of the parent's child list: with 5 children, a
      // value of 1 picks index 3 and a value of 0 picks the last child.
      int childIndex = mParent.getChildCount() - 1 - getNodePropertyAsInt(docked);
      Node dockTarget = mParent.getChild(childIndex);

      if (!(dockTarget instanceof ViewNode)) {
        throw new RuntimeException("Expected ViewNode for dock target");
      }

      float dockX = getNodePropertyAsFloat("dockX");
      float dockY = getNodePropertyAsFloat("dockY");
      int dockFlags = 0;
      DockedNode.Margins margins = new DockedNode.Margins();
      ViewNode viewNode = ((ViewNode) dockTarget);
      // getBasePosition reuses the shared vector, so x and y are read through separate calls.
      float baseX = ((ViewNode) dockTarget).getBasePosition().x();
      float baseY = ((ViewNode) dockTarget).getBasePosition().y();
      float xPos = getBasePosition().x() + dockX;
      float yPos = getBasePosition().y() + dockY;

      // The target's reference bounds are fixed by the first node that docks to it; later docks
      // reuse them.
      if (viewNode.mInitialDockableBounds.mNone) {
        viewNode.mInitialDockableBounds = Optional.of(viewNode.internalCalcDockingBounds());
      }

      Rect bounds = viewNode.mInitialDockableBounds.get();
      // Dock point relative to the dock target's base position
      float relX = xPos - baseX;
      float relY = yPos - baseY;
      // Flags come from where the dock point lies against the target's bounds, and a point on an
      // edge counts as top or left. Example: bounds (0,0,100,50) and relative point (120,20) set
      // only right, with margin 20. A point inside on both axes gets flags 0 and is never moved.
      if (relY <= bounds.top) {
        dockFlags |= 4;
        margins.Top = bounds.top - relY;
      } else if (relY >= bounds.bottom) {
        dockFlags |= 2;
        margins.Bottom = relY - bounds.bottom;
      }

      if (relX <= bounds.left) {
        dockFlags |= 8;
        margins.Left = bounds.left - relX;
      } else if (relX >= bounds.right) {
        dockFlags |= 1;
        margins.Right = relX - bounds.right;
      }

      if (viewNode.mDockedNodes.mNone) {
        viewNode.mDockedNodes =
            new Optional<ArrayList<DockedNode>>(new ArrayList<DockedNode>());
      }


      // Sanity checks
      if (mParent != viewNode.mParent) {
        throw new RuntimeException("Docking is only supported on sibling nodes!");
      }

      if ((dockFlags & (8 | 1)) == (8 | 1)) {
        throw new RuntimeException("Only Left or Right are valid docking flags");
      }

      if ((dockFlags & (4 | 2)) == (4 | 2)) {
        throw new RuntimeException("Only Top or Bottom are valid docking flags");
      }

      // The entry is stored on the target, so changes to the target's active state move this node.
      viewNode.mDockedNodes.get().add(new DockedNode(this, dockFlags, margins));
    }

    // Accessibility
    final int description = getNodePropertyIndex("accessibility_desc");

    // Live text
    final int liveRegion = getNodePropertyIndex("accessibility_lr");

    // Point of interest
    final int pointOfInterest = getNodePropertyIndex("accessibility_poi");

    // This sets the container's description directly, without the source priority check in
    // setContentDescription, and leaves mContentDescSource unchanged.
    if (description != -1) {
      final String desc = getNodePropertyAsStr(description);
      getContainer().setContentDescription(desc);
    }

    if (liveRegion != -1) {
      int r;
      // Property ids 1 to 3 map to none, polite and assertive; any other id throws.
      switch (getNodePropertyAsInt(liveRegion)) {
        case 1:
          r = View.ACCESSIBILITY_LIVE_REGION_NONE;
          break;
        case 2:
          r = View.ACCESSIBILITY_LIVE_REGION_POLITE;
          break;
        case 3:
          r = View.ACCESSIBILITY_LIVE_REGION_ASSERTIVE;
          break;
        default:
          throw new RuntimeException("Unknown live region id!");
      }
      getContainer().setAccessibilityLiveRegion(r);
    }

    if (pointOfInterest != -1) {
      // The value is read but not applied.
      getNodePropertyAsBool(pointOfInterest);
    }

    // Accessibility Importance
    final int accessibilityImportance = getNodePropertyIndex("accessibility_imp");
    if (accessibilityImportance != -1) {
      // Applies the importance to the container and keeps the raw id.
      final int imp = getNodePropertyAsInt("accessibility_imp");
      setImportantForAccessibilityForView(getContainer(), imp);
      mImportantForAccessibility = imp;
    }
  }

  /**
   * Priority follows the ordinal: ordinals 0, 1 and 2 give 1, 2 and 3, while null or any other
   * ordinal gives 0.
   */
  public final int getContentSourcePriority(ContentDescSource source) {
    if (source == null) {
      return 0;
    }

    switch (source.ordinal()) {
      case 0:
        return 1;
      case 1:
        return 2;
      case 2:
        return 3;
    }
    return 0;
  }

  public void setContentDescription(CharSequence desc, ContentDescSource source) {
    int newSourcePriority = getContentSourcePriority(source);
    int currentSourcePriority = getContentSourcePriority(mContentDescSource);
    // An equal priority replaces the current description and a lower one is dropped. For example,
    // current ordinal 2 (priority 3) blocks a new ordinal 0 (priority 1).
    if (newSourcePriority < currentSourcePriority) {
      return;
    }

    mContentDescSource = source;
    internalSetContentDescription(desc);
  }

  /**
   * Writes without any priority check or source update.
   */
  public void internalSetContentDescription(CharSequence desc) {
    getContainer().setContentDescription(desc);
  }

  @Override
  public void visitResources(final ResourceVisitor visitor) {
    final View nodeContainer = getContainer();
    // Only hardware layers are reported, estimated at 4 bytes per pixel: a 200 by 100 content area
    // counts as 80,000 bytes. The visitor must be a ResourceAggregator, because it is cast to one.
    switch (nodeContainer.getLayerType()) {
      case View.LAYER_TYPE_HARDWARE:
        int bpp = 4;
        int sizeInBytes = getContentWidth() * getContentHeight() * bpp;
        ResourceAggregator.CachedLayer layer =
            new ResourceAggregator.CachedLayer(mName, getContentWidth(), getContentHeight(), sizeInBytes);
        ((ResourceAggregator) visitor).mLayers.add(layer);
        break;
    }
  }
}
