/*
 * Button that applies a font from layout attributes, plays a click animation before delivering a
 * click, and can show two shadow image views around itself plus a shared shimmer while focused,
 * selected or activated. The shadows are created only at inflation, positioned as siblings in the
 * button's parent by onLayout, and shown or hidden by updateShadowVisibility, which runs on focus,
 * drawable-state, visibility and pseudo-visibility changes. The shimmer comes from the single
 * FocusedShimmerView instance, sized to this button in setupShimmerAnimation and drawn inside this
 * button's onDraw on each animation frame.
 */
package com.amazon.tv.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.amazon.tv.LauncherLibrarySettings;
import com.amazon.tv.animation.ClickAnimation;
import com.amazon.tv.uilibrary.R;
import com.amazon.tv.util.FontUtils;
import com.amazon.tv.util.PseudoVisibilityUtils;

public class FontableButton extends Button implements ClickAnimation.Listener, PseudoVisibilityUtils.Listener {
    public static final String TAG = FontableButton.class.getSimpleName();
    /**
     * Read once when the class loads, so a later change to the setting is not seen by any button.
     */
    public static final boolean sEnableShadows = LauncherLibrarySettings.sInstance.getDrawShadowDecorations();

    public boolean mLocaleBasedOnPfm = false;

    /**
     * Margin by which the default shadow extends past each edge of the button; SELECTED_PADDING
     * below does the same for the selected shadow.
     */
    public final int DEFAULT_PADDING = (int) getResources().getDimension(
            R.dimen.fontable_button_shadow_padding_default);

    public final int SELECTED_PADDING = (int) getResources().getDimension(
            R.dimen.fontable_button_shadow_padding_selected);

    public ShadowImageView mSelectedShadow = null;
    public ShadowImageView mDefaultShadow = null;
    /**
     * Bit 1 enables the default shadow and bit 2 the selected shadow, so 3 enables both.
     */
    public int mShadowMode = 3;
    public final ClickAnimation mClickAnimation;

    @Override
    public boolean canResolveLayoutDirection() {
        return true;
    }

    @Override
    public int getLayoutDirection() {
        // Always left to right, whatever the locale.
        return LAYOUT_DIRECTION_LTR;
    }

    /**
     * Shadow image kept in the button's parent rather than inside the button, so it can draw
     * outside the button's bounds.
     */
    public class ShadowImageView extends ImageView implements ClickAnimation.Listener {

        public ClickAnimation mClickAnimation;

        public ShadowImageView(Context context) {
            super(context);
            setFocusable(false);
        }

        /**
         * The only way to place the shadow, since layout below ignores calls from the parent's
         * layout pass.
         */
        public void doLayout(int left, int top, int right, int bottom) {
            super.layout(left, top, right, bottom);
        }

        @Override
        @SuppressLint("WrongCall")
        public void onDraw(Canvas canvas) {
            if (mClickAnimation != null) {
                mClickAnimation.onDraw(canvas);
            }
            super.onDraw(canvas);
        }

        /**
         * Empty, so the parent's layout pass leaves the shadow where the button's onLayout put it.
         */
        @Override
        public void layout(int left, int top, int right, int bottom) {
            // See doLayout()
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Reports zero size so the shadow takes no space when the parent measures its
            // children.
            setMeasuredDimension(0, 0);
        }

        @Override
        public void onClickFinished(View targetView) {
            // Empty; we only use mClickAnimation to draw shadows
        }

        public void setShadowVisiblity(boolean isVisible) {
            if (isVisible) {
                setVisibility(VISIBLE);
                // Showing the shadow moves it into the button's current parent, so it follows the
                // button if the button is reparented; hiding leaves it where it is.
                ViewGroup buttonParent = (ViewGroup) FontableButton.this.getParent();
                ViewGroup shadowParent = (ViewGroup) getParent();
                if (shadowParent != buttonParent) {
                    if (shadowParent != null) {
                        shadowParent.removeView(this);
                    }

                    if (buttonParent != null) {
                        buttonParent.addView(this);
                    }
                }
            } else {
                setVisibility(GONE);
            }
        }
    }

    public FontableButton(Context context) {
        super(context);
        mClickAnimation = new ClickAnimation(this, null);
    }

    public FontableButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mClickAnimation = new ClickAnimation(this, attrs);
        setPropertiesFromAttr(attrs);
    }

    public FontableButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mClickAnimation = new ClickAnimation(this, attrs);
        setPropertiesFromAttr(attrs);
    }

    private void setFont(final TypedArray ta) {
        final int fontFace = ta.getInt(R.styleable.FontableButton_fontFace, -1);

        if (!isInEditMode()) {
            FontUtils.setFont(this, fontFace );
        }
    }

    private void setPropertiesFromAttr(final AttributeSet attrs) {
        final Context context = getContext();
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FontableButton);
        setFont(a);

        // With the attribute absent both shadows are enabled; a value outside 0 to 3 makes
        // setShadowMode throw during construction.
        int defaultShadowMode = 3;
        int editedShadowMode = a.getInt(R.styleable.FontableButton_shadow_mode, defaultShadowMode);
        setShadowMode(editedShadowMode);

        mLocaleBasedOnPfm =
                a.getBoolean(R.styleable.FontableTextView_localeBasedOnPFM, false);
        if (mLocaleBasedOnPfm) {
            FontUtils.setTextViewLocaleBasedOnPfm(this);
        }

        a.recycle();
    }

    @Override
    public void drawableStateChanged() {
        // An IllegalStateException from the platform state update is logged and swallowed, so the
        // shadow update below still runs.
        try {
            super.drawableStateChanged();
        } catch (IllegalStateException ise) {
            Log.e(TAG, "Caught exception in FontableButton.drawableStateChanged. See FTVONEP-258.  " + ise);
        }
        updateShadowVisibility();
    }

    public boolean getLocaleBasedOnPfm() {
        return mLocaleBasedOnPfm;
    }

    @Override
    public void layout (int l, int t, int r, int b) {
        // The width before layout lets the check below catch the first layout that gives the
        // button a size: a button focused while 0 wide and then laid out 200 wide starts the
        // shimmer here, since any earlier setup had a 0 by 0 area.
        final int oldWidth = getWidth();

        super.layout(l, t, r, b);

        final int newWidth = getWidth();
        if (oldWidth == 0 && newWidth != 0
                && (isFocused() || isSelected() || isActivated())) {
            setupShimmerAnimation();
        }
    }

    @Override
    public void onClickFinished(View targetView) {
        // Calls the platform performClick directly, skipping this class's override, so delivering
        // the click does not start another animation.
        super.performClick();
    }

    @SuppressLint("WrongCall")
    @Override
    public void onDraw(Canvas canvas) {
        // The click animation is drawn first so the button's own content paints over it.
        mClickAnimation.onDraw(canvas);
        super.onDraw(canvas);
        if ((isFocused() || isSelected() || isActivated()) && FocusedShimmerGradient.IS_ENABLED
                && hasWindowFocus()) {
            // The shared shimmer view is not in the view tree; it draws into this button's canvas,
            // and postInvalidateOnAnimation requests another frame, so the shimmer keeps redrawing
            // while the button stays focused, selected or activated with window focus.
            FocusedShimmerView shimmerView = FocusedShimmerView.getInstance(getContext());
            shimmerView.draw(canvas);
            postInvalidateOnAnimation();
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // Only inflated buttons get shadows; buttons built in code keep null shadows, and
        // updateShadowVisibility then returns at once.
        if (sEnableShadows) {
            mSelectedShadow = new ShadowImageView(getContext());
            mSelectedShadow.setImageResource(R.drawable.box_art_shadow_browse_focused);
            mSelectedShadow.setVisibility(GONE);
            mSelectedShadow.setScaleType(ImageView.ScaleType.FIT_XY);

            mDefaultShadow = new ShadowImageView(getContext());
            mDefaultShadow.setImageResource(R.drawable.ds_default_button);
            mDefaultShadow.setVisibility(GONE);
            mDefaultShadow.setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }

    @Override
    public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);

        updateShadowVisibility();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (mSelectedShadow != null) {
            // l, t, r and b are the button's position in its parent, the same space the shadow
            // lives in; for example l of 100 with SELECTED_PADDING of 10 puts the shadow's left
            // edge at 90.
            mSelectedShadow.doLayout(l - SELECTED_PADDING, t - SELECTED_PADDING,
                    r + SELECTED_PADDING, b + SELECTED_PADDING);
            // Moves the selected shadow to the end of the parent's child order so it draws above
            // its siblings.
            mSelectedShadow.bringToFront();
        }

        if (mDefaultShadow != null) {
            mDefaultShadow.doLayout(l - DEFAULT_PADDING, t - DEFAULT_PADDING,
                    r + DEFAULT_PADDING, b + DEFAULT_PADDING);
        }
    }

    @Override
    public void onPseudoVisibilityChanged(View view, boolean isVisible) {
        updateShadowVisibility();
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        updateShadowVisibility();
    }

    @Override
    public boolean performClick() {
        if (mSelectedShadow != null) {
            // The shadow's click animation is created on the first click and reused after that.
            if (mSelectedShadow.mClickAnimation == null) {
                mSelectedShadow.mClickAnimation = new ClickAnimation(mSelectedShadow, null);
            }
            mSelectedShadow.mClickAnimation.start(mSelectedShadow);
        }
        // When the animation starts, delivering the click is left to onClickFinished; when it does
        // not start, the click goes through at once.
        if(!mClickAnimation.start(this)) {
            return super.performClick();
        }
        return true;
    }

    public void setClickBackground(NinePatchDrawable background) {
        mClickAnimation.mBackground = background;
    }

    public void setColorFilter(ColorFilter cf) {
        getPaint().setColorFilter(cf);
        invalidate();
    }

    public void setLocaleBasedOnPfm(final boolean localeBasedOnPfm) {
        mLocaleBasedOnPfm = localeBasedOnPfm;
        FontUtils.setTextViewLocale(this, localeBasedOnPfm);
    }

    /**
     * Sets the shadow mode. Bit 1 shows the default shadow, bit 2 shows the selected shadow.
     * @param modeFlag flag that indicates what mode to show shadows in for this button
     */
    public void setShadowMode(final int modeFlag) {
        // The ~3 mask rejects any bit above the two shadow bits, so 0 to 3 are accepted and 4
        // throws.
        if ((modeFlag & /* any invalid values */ ~3) == 0) {
            mShadowMode = modeFlag;
            updateShadowVisibility();
            invalidate();
        } else {
            throw new IllegalArgumentException("unknown shadow mode flag");
        }
    }

    @Override
    public void setTextAppearance(final Context context, final int resid) {
        super.setTextAppearance(context, resid);
        // The base call applies only the standard appearance attributes, so the font face is read
        // from the same style here.
        TypedArray a = getContext().obtainStyledAttributes(resid, R.styleable.FontableButton);
        setFont(a);
        a.recycle();
    }

    public final void setupShimmerAnimation() {
        final FocusedShimmerView shimmerView = FocusedShimmerView.getInstance(getContext());
        // Laid out at 0,0 in this button's own coordinates because the shimmer is drawn on the
        // button's canvas.
        shimmerView.attemptLayout(0, 0, getWidth(), getHeight());
        // Angle 45, average speed 140, speed variance 24 and shimmer thickness 200.
        shimmerView.setupAndPlayAnimation(this, 45, 140, 24, 200);
    }

    public final void updateShadowVisibility() {
        // Also covers calls made before inflation finishes, such as setShadowMode from the
        // constructors.
        if (mSelectedShadow == null && mDefaultShadow == null) {
            return;
        }

        boolean playShimmerAnimation = false;
        // While focused, selected or activated, the selected shadow follows bit 2 but the default
        // shadow shows only when the mode is exactly 1: mode 3 shows just the selected shadow and
        // mode 1 just the default one.
        if (isFocused() || isSelected() || isActivated()) {
            mSelectedShadow.setShadowVisiblity((mShadowMode & 2) != 0);
            mDefaultShadow.setShadowVisiblity(mShadowMode == 1);
            if (hasWindowFocus()) {
                playShimmerAnimation = true;
            }
        } else {
            // Otherwise only the default shadow can show, and only while the pseudo-visibility
            // check reports the button as visible.
            if (PseudoVisibilityUtils.getViewIsVisible(this)) {
                mSelectedShadow.setShadowVisiblity(false);
                mDefaultShadow.setShadowVisiblity((mShadowMode & 1) != 0);
            } else {
                mSelectedShadow.setShadowVisiblity(false);
                mDefaultShadow.setShadowVisiblity(false);
            }
        }

        if (!playShimmerAnimation) {
            final FocusedShimmerView shimmerView = FocusedShimmerView.getInstance(getContext());
            // Stops the shared shimmer only when this button owns it, so a button losing focus
            // does not stop the shimmer that has already moved to another button.
            if (shimmerView != null && shimmerView.getParentView() == this) {
                shimmerView.stopAnimation();
            }
        } else {
            setupShimmerAnimation();
        }
    }
}
