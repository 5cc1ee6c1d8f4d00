/*
 * Scales the item at the cursor up to mMaxVerticalScaleFactor while its row is selected and shifts
 * items with negative distance by the extra width of the scaled items. Two fields carry that extra
 * width from earlier calls, so the offsets depend on items near the cursor being transformed
 * before the ones beyond them. Items lying outside their parent are hidden or faded according to
 * the GridState's partial-visibility and collapse fields. Bordered cards receive the selection
 * level.
 */
package com.amazon.tv.leanback.scrolling;

import android.view.View;

import com.amazon.tv.jarvisuilibrary.cards.IBorderedView;
import com.amazon.tv.leanback.widget.ShadowOverlayContainer;

public class ScaleSelectedTransform extends CollapsibleTransform
{
    /**
     * Extra width, (scale − 1) × width, of the last item seen with distance in [0, 1), and
     * likewise below for distance in [-1, 0); each is -1 until such an item is seen.
     */
    public float mFirstScaledItemWidth = -1.0F;
    public float mSecondScaledItemWidth = -1.0F;


    @Override
    public void transformItemView(View view, float itemPosition, float distanceToCursor, int subIndex) {
        super.transformItemView(view, itemPosition, distanceToCursor, subIndex);
        float verticalScrollPercent = 1.0F - Math.min(Math.abs(distanceToCursor), 1.0F);
        // Whichever of the row and its parent is farther from selected wins; only when both are at
        // 0 is the row fully selected.
        float verticalSelectPercent = 1.0F - Math.max(mParentState.mDistanceToSelected, mLayoutState.mDistanceToSelected);
        // Example: distance 0.25 in a selected row gives scroll percent 0.75, selectedness 0.75
        // and unselectedness 0.25; with a factor of 1.2, scale is 0.2 × 0.75 + 1 = 1.15.
        float selectedness = verticalSelectPercent * verticalScrollPercent;
        float unselectedness = verticalSelectPercent * (1.0F - verticalScrollPercent);
        float scale = (mMaxVerticalScaleFactor - 1.0F) * selectedness + 1.0F;

        // Pivot at the left edge and mid-height, so the item grows rightward and equally up and
        // down.
        view.setPivotX(0.0F);
        view.setPivotY(view.getHeight() / 2);
        view.setScaleX(scale);
        view.setScaleY(scale);

        if (distanceToCursor < 1.0F && distanceToCursor >= 0.0F) {
            this.mFirstScaledItemWidth = (scale - 1.0F) * (view.getWidth());
        } else if (distanceToCursor < 0.0F && distanceToCursor >= -1.0F) {
            this.mSecondScaledItemWidth = (scale - 1.0F) * (view.getWidth());
        }

        // Items after the selected one are shifted to make room for the scaled items
        float offsetX;
        if (distanceToCursor > 0.0F) {
            // Items with positive distance move left by 10 px times unselectedness, e.g. 2.5 px at
            // 0.25.
            offsetX = unselectedness * -10.0F;
        } else if (distanceToCursor < 0.0F) {
            if (distanceToCursor >= -1.0F) {
                offsetX = mFirstScaledItemWidth;
            } else {
                // Beyond the first neighbor, both stored extra widths are added.
                offsetX = mFirstScaledItemWidth + mSecondScaledItemWidth;
            }

            // Subtracting the negative nudge moves these items right by the same amount.
            offsetX -= unselectedness * -10.0F;
        } else {
            offsetX = 0.0F;
        }

        view.setTranslationX(offsetX);
        // Z follows selectedness, so the scaled item draws above its neighbors.
        view.setZ(selectedness);
        boolean outsideVisibleParent;
        if (((View) view.getParent()).getRight() >= view.getRight() && ((View) view.getParent()).getLeft() <= view.getLeft()) {
            outsideVisibleParent = false;
        } else {
            outsideVisibleParent = true;
        }

        boolean requiresLayer = false;

        // A layer is needed only while the grid is collapsible and its collapse level is above
        // zero by more than the epsilon.
        if (mParentState instanceof GridState
                && ((GridState)(mParentState)).mCollapsible
                && ((GridState)(mParentState)).mCollapsedLevel > 0.0F
                && !sameVicinity(((GridState)(mParentState)).mCollapsedLevel, 0.0F)) {
            requiresLayer = true;
        }

        boolean isShowingPartiallyVisibleItems;
        // A parent state without the flag counts as showing partial items.
        if (mParentState instanceof IPartialItemVisibility) {
            isShowingPartiallyVisibleItems = ((IPartialItemVisibility)mParentState).showPartiallyVisibleItems();
        } else {
            isShowingPartiallyVisibleItems = true;
        }

        // Outside items are hidden when partial items are not shown, faded by the collapse level
        // while collapsing (level 0.3 gives alpha 0.7), and otherwise fully opaque with no layer.
        if (outsideVisibleParent && !isShowingPartiallyVisibleItems) {
            view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            view.setAlpha(0.0F);
        } else if (outsideVisibleParent && requiresLayer) {
            view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            view.setAlpha(1.0F - ((GridState)mParentState).mCollapsedLevel);
        } else {
            view.setAlpha(1.0F);
            view.setLayerType(View.LAYER_TYPE_NONE, null);
        }

        // A card wrapped in a ShadowOverlayContainer has the level passed to its wrapped view.
        if (view instanceof IBorderedView) {
            ((IBorderedView)view).setSelectionLevel(selectedness);
        } else if (view instanceof ShadowOverlayContainer) {
            View wrappedView = ((ShadowOverlayContainer) view).getWrappedView();
            if (wrappedView instanceof IBorderedView) {
                ((IBorderedView)wrappedView).setSelectionLevel(selectedness);
            }
        }
    }


    public ScaleSelectedTransform(float verticalScrollFactor) {
        // The new GridState starts at distance 1, so nothing scales until handleEvent moves it
        // toward 0.
        super(new GridState());
        mFirstScaledItemWidth = -1.0F;
        mSecondScaledItemWidth = -1.0F;
        // This factor is the scale at full selectedness, e.g. 1.2 makes the selected item 20%
        // larger.
        mMaxVerticalScaleFactor = verticalScrollFactor;
    }
}
