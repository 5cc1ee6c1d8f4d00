package com.amazon.tv.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.text.Editable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.amazon.tv.animation.Animation;
import com.amazon.tv.animation.Decelerate;
import com.amazon.tv.uilibrary.R;

/**
 * TextView that can autoscroll long text strings across small bounds at a
 * given rate. This can also fade text into and out of the edges of the
 * container. The text will pause before scrolling, and a second copy of the
 * text follows the first one at a given spacing.
 * <p/>
 * Scrolling stops once the window loses focus.
 * <p/>
 * It supports the following attributes:
 * <dl>
 * <dt>repeatLimit
 * <dd>(int) The number of loops to process. If less than 0, will run
 * indefinitely.
 * <dt>scrollPauseTime
 * <dd>(int) The length of time to wait before scrolling the text (in
 * milliseconds).
 * <dt>pixelsPerSec
 * <dd>(float) The rate of pixels scrolled per second.
 * <dt>scrollSpacing
 * <dd>(float) The distance between instances of the text.
 * <dt>leftEdgeFadeWidth
 * <dd>(float) Determines size of area where left edge is faded in.
 * <dt>rightEdgeFadeWidth
 * <dd>(float) Determines size of area where right edge is faded out.
 * <dt>easeOutWidth
 * <dd>(float) Ease-out width, in pixels.
 * </dl>
 *
 */
public class MarqueeTextView extends FontableTextView {

    /**
     * Scrolling states
     */
    public enum ScrollState {
        STOPPED,  // The view is not scrolling; scrolling is set up on the next draw
        PAUSED,   // Done scrolling the text, waiting for the next loop
        STARTED,  // Scrolling animation initialized, start rendering
        RUNNING   // Rendering the scrolling text
    }

    // Default ease-out width, in pixels.
    private static final float DEFAULT_EASE_OUT_WIDTH = 240.0f;

    // Default scroll spacing.
    private static final float DEFAULT_SCROLL_SPACING = 180.0f;

    // Used for "pixels per second"
    private static final float DEFAULT_SCROLL_SPEED = 150.0f;

    // Width of the text content, in pixels.
    public float mTextWidth;
    // Time the effect will pause before scrolling (in milliseconds).
    public int mScrollPauseTime;
    // Current X position that the scrolling begins from.
    public float mXPos;
    // Current state of the marquee effect.
    public ScrollState mScrollState = ScrollState.STOPPED;
    // Time of the last rendered scrolling tick, used for the amount of
    // scrolling each tick.
    public long mTimeAtOnDraw;

    // Scrolling behavior.
    // Horizontal pixels per second.
    public float mPixelsPerSec;
    // Horizontal spacing between repeating text, in pixels.
    public float mScrollSpacing;
    // Width in pixels. The last portion of text that will scroll past the left edge.
    public float mLeftEdgeFadeWidth;
    // The first portion of text, after the right edge, that will scroll before the text entirely
    // fades out.
    public float mRightEdgeFadeWidth;
    // The number of loops that will be processed
    public int mRepeatLimit;
    public float mEaseOutWidth;
    /**
     * Last value returned by mEaseAnimation. During easing, each frame scrolls by the difference
     * from it. It is reset to 0 when a loop ends.
     */
    public float mEasePosition;

    // Scrolling rendering values
    public final Matrix mShaderMatrix = new Matrix();
    /**
     * Both shaders are built once, on the first STOPPED draw, from the width, text color and fade
     * widths at that moment. Later changes to these are not applied.
     */
    public Shader mDoubleEdgeFadeShader;
    public Shader mRightEdgeFadeShader;
    public StaticLayout mStaticLayout;

    /**
     * Non-null only while the second copy eases into the start position.
     */
    public Animation mEaseAnimation;

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // With no ellipsis and a single line, the full text is measured and drawn by
        // mStaticLayout.
        setEllipsize(null);
        setSingleLine(true);
        setIncludeFontPadding(false);

        TypedArray styledAttrs = getContext().obtainStyledAttributes(attrs, R.styleable.MarqueeTextView);
        // Negative values loop forever. Only positive counts are decremented, once per loop.
        mRepeatLimit = styledAttrs.getInt(R.styleable.MarqueeTextView_repeatLimit, -1);
        mScrollPauseTime = styledAttrs.getInt(R.styleable.MarqueeTextView_scrollPauseTime, 2000);
        mPixelsPerSec = styledAttrs.getFloat(R.styleable.MarqueeTextView_pixelsPerSec, DEFAULT_SCROLL_SPEED);
        mScrollSpacing = styledAttrs.getFloat(R.styleable.MarqueeTextView_scrollSpacing, DEFAULT_SCROLL_SPACING);
        mLeftEdgeFadeWidth = styledAttrs.getFloat(R.styleable.MarqueeTextView_leftEdgeFadeWidth, 100.0f);
        mRightEdgeFadeWidth = styledAttrs.getFloat(R.styleable.MarqueeTextView_rightEdgeFadeWidth, 300.0f);
        mEaseOutWidth = styledAttrs.getFloat(R.styleable.MarqueeTextView_easeOutWidth, DEFAULT_EASE_OUT_WIDTH);
        styledAttrs.recycle();

        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Update static layout
                setTextWidth();
                setStaticLayout();
                // Rewind scrolling
                mScrollState = ScrollState.STOPPED;
            }
        });
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Recomputed on each measure, since the paint may have changed since the last text change.
        setTextWidth();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Render marquee
        if (canMarquee()) {
            Shader shader = null;
            switch (mScrollState) {
                case PAUSED:
                    // Begin the next loop.
                    mScrollState = ScrollState.STARTED;
                    shader = mRightEdgeFadeShader;
                    break;
                case STARTED:
                    // Start scrolling, then calculate how much time since the last render.
                    mScrollState = ScrollState.RUNNING;
                    // Resetting the timestamp here means the first running frame sees almost no
                    // elapsed time. Otherwise the pause would show up as one large jump.
                    mTimeAtOnDraw = System.nanoTime();
                    // No break - continue for this render
                case RUNNING:
                    long currentTime = System.nanoTime();
                    // Calculate how many milliseconds have elapsed.
                    long scrollTime = (currentTime - mTimeAtOnDraw) / 1000000;
                    mTimeAtOnDraw = currentTime;
                    // Shift the X coordinate according to how much time has elapsed.
                    float oldX = mXPos;
                    float newX = getSecondTextPos();
                    // At 16 ms and 150 px/s this is 16 * 150 / 1000 = 2.4 px.
                    float scrollDiff = (float) scrollTime * mPixelsPerSec / 1000.0f;
                    // Apply easing to initial text scrolling.
                    if (newX < mEaseOutWidth) {
                        //invariant: ease animation was initialized already
                        float easeX = mEaseAnimation.update();
                        scrollDiff = easeX - mEasePosition;
                        mEasePosition = easeX;
                    } else {
                        newX -= scrollDiff;

                        if (newX < mEaseOutWidth) {
                            // Created only on the frame that crosses the threshold, covering the
                            // remaining distance less the right padding.
                            mEaseAnimation = Decelerate.transition(0, newX - getPaddingRight(),
                                    mPixelsPerSec, 0);
                        }
                    }
                    mXPos = oldX + (scrollDiff * -1);
                    newX = getSecondTextPos();
                    // Determine the shaders needed based on scrolling X.
                    shader = (newX - mScrollSpacing >= 0.0f) ? mDoubleEdgeFadeShader : mRightEdgeFadeShader;

                    // When easing finishes, the position goes back to 0 and the loop pauses.
                    if (mEaseAnimation != null && mEaseAnimation.isComplete()) {
                        mXPos = 0.0f;
                        // We're done scrolling this text for now, so we pause.
                        mScrollState = ScrollState.PAUSED;
                        mEaseAnimation.release();
                        mEaseAnimation = null;
                        mEasePosition = 0.0f;
                        // A finished loop counts toward the limit.
                        if (mRepeatLimit > 0) {
                            mRepeatLimit--;
                        }
                    }

                    break;
                case STOPPED:
                    // We need to figure out the shaders we'll need for rendering scrolling
                    // text. They are only created once.
                    if (mDoubleEdgeFadeShader == null) {
                        int color = getCurrentTextColor();
                        // Gradient stops as fractions of the measured width. With a 600px width
                        // and the default 100/300 fades, the stops are about 0.167 and 0.5.
                        float fractionLeft = mLeftEdgeFadeWidth / (float) getMeasuredWidth();
                        float fractionRight = (getMeasuredWidth() - mRightEdgeFadeWidth) / (float) getMeasuredWidth();
                        // Color 0 is fully transparent, so text under the end stops fades out.
                        mDoubleEdgeFadeShader = new LinearGradient(getPaddingLeft(), 0.0f, getMeasuredWidth() - getPaddingRight(), 0.0f,
                                new int[] {0, color, color, 0},
                                new float[] { 0.0f, fractionLeft, fractionRight, 1.0f },
                                Shader.TileMode.CLAMP);
                        mRightEdgeFadeShader = new LinearGradient(getPaddingLeft(), 0.0f, getMeasuredWidth() - getPaddingRight(), 0.0f,
                                new int[] {color, color, 0},
                                new float[] { 0.0f, fractionRight, 1.0f },
                                Shader.TileMode.CLAMP);
                    }

                    mXPos = 0.0f;
                    // Drop any easing left from an interrupted loop.
                    if (mEaseAnimation != null) {
                        mEaseAnimation.release();
                        mEaseAnimation = null;
                    }
                    mEasePosition = 0.0f;

                    mScrollState = ScrollState.STARTED;
                    shader = mRightEdgeFadeShader;
            }

            getPaint().setColor(getCurrentTextColor());

            // Clip the redraw area for text only.
            canvas.save();
            float left = getPaddingLeft();
            float top = getPaddingTop();
            float bottom = getBottom() - getTop() - getPaddingBottom();
            float right = getRight() - getLeft() - getPaddingRight();
            canvas.clipRect(left, top, right, bottom);

            // Offset of the second copy of the text, relative to the first one.
            float textRight = left + mTextWidth + mScrollSpacing;
            // Shift the first copy by the current scroll position.
            left += mXPos;

            // Set the shader for the current scrolling matrix scale and transition.
            mShaderMatrix.setTranslate(-left, 0.0f);
            shader.setLocalMatrix(mShaderMatrix);
            getPaint().setShader(shader);
            // Shift text to new coordinates for scrolling.
            canvas.translate(left, top);
            // Text set before the watcher was added never built a layout, so it is built lazily
            // here.
            if (mStaticLayout == null) {
                setStaticLayout();
            }
            mStaticLayout.draw(canvas);

            // The second copy is drawn only after the first copy has moved left past the spacing.
            // With 180px spacing, that is once mXPos < -180.
            if (mXPos < -mScrollSpacing) {
                mShaderMatrix.setTranslate(-textRight - mXPos - getPaddingRight(), 0.0f);
                mRightEdgeFadeShader.setLocalMatrix(mShaderMatrix);
                getPaint().setShader(mRightEdgeFadeShader);
                canvas.translate(textRight, 0.0f);
                mStaticLayout.draw(canvas);
            }
            canvas.restore();

            // With a limit of 0, no redraw is scheduled, so scrolling stops on the current frame.
            if (mRepeatLimit != 0) {
                if (mScrollState == ScrollState.STARTED) {
                    // Delay a bit before the text begins scrolling.
                    postInvalidateDelayed(mScrollPauseTime);
                } else {
                    postInvalidateOnAnimation();
                }
            }
        } else {
            getPaint().setColor(getCurrentTextColor());

            // Clip the redraw area for text only.
            canvas.save();
            float left = getPaddingLeft();
            float top = getPaddingTop();
            float bottom = getBottom() - getTop() - getPaddingBottom();
            float right = getRight() - getLeft() - getPaddingRight();
            canvas.clipRect(left, top, right, bottom);

            getPaint().setShader(null);
            // Text that fits is drawn at the padding origin with no fade shader.
            mXPos = 0.0f;

            left += mXPos;

            // Shift text to new coordinates for scrolling.
            canvas.translate(left, top);
            if (mStaticLayout == null) {
                setStaticLayout();
            }
            mStaticLayout.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Get beginning position of the second piece of text on the right side of
     * the box. This must include both the padding and the text width, they are
     * both relevant for calculating the total size and the offset.
     */
    private float getSecondTextPos() {
        // With mXPos 0, text 500px, spacing 180 and 20px padding on each side, this is 720.
        return mXPos + mTextWidth + mScrollSpacing + getPaddingLeft() + getPaddingRight();
    }

    /**
     * Determine if we have enough text width to scroll the text. We need to
     * see if the text is too wide for the bounds, and include the padding
     * for figuring out how much room the text has.
     */
    public final boolean canMarquee() {
        int textLimitWidth = getMeasuredWidth();
        // Padding is not included in the bounds, but should be included when
        // calculating how much room we have.
        return (mTextWidth + getPaddingLeft() + getPaddingRight()) > textLimitWidth;
    }

    public float getEaseOutWidth() {
        return mEaseOutWidth;
    }

    public float getLeftEdgeFadeWidth() {
        return mLeftEdgeFadeWidth;
    }

    public float getPixelsPerSec() {
        return mPixelsPerSec;
    }

    public int getRepeatLimit() {
        return mRepeatLimit;
    }

    public float getRightEdgeFadeWidth() {
        return mRightEdgeFadeWidth;
    }

    public int getScrollPauseTime() {
        return mScrollPauseTime;
    }

    public float getScrollSpacing() {
        return mScrollSpacing;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (!hasWindowFocus) {
            // The next draw starts over from position 0.
            mScrollState = ScrollState.STOPPED;
        }
    }

    /**
     * Rewinds the scrolling if the text is too wide to fit.
     */
    public void restartMarquee() {
        // When the text fits, the state is left unchanged. onDraw then uses the static branch
        // anyway.
        if (canMarquee()) {
            mScrollState = ScrollState.STOPPED;
        }
    }

    public void setEaseOutWidth(float width) {
        mEaseOutWidth = width;
    }

    /**
     * Takes effect only before the fade shaders are first built.
     */
    public void setLeftEdgeFadeWidth(float width) {
        mLeftEdgeFadeWidth = width;
    }

    public void setPixelsPerSec(float speed) {
        mPixelsPerSec = speed;
    }

    /**
     * Setting 0 stops scheduling redraws after the next draw.
     */
    public void setRepeatLimit(int repeatLimit) {
        mRepeatLimit = repeatLimit;
    }

    public void setRightEdgeFadeWidth(float width) {
        mRightEdgeFadeWidth = width;
    }

    public void setScrollPauseTime(int time) {
        mScrollPauseTime = time;
    }

    public void setScrollSpacing(float scrollSpacing) {
        mScrollSpacing = scrollSpacing;
    }

    public final void setStaticLayout() {
        mStaticLayout = new StaticLayout(getText(), getPaint(),
                Math.round(mTextWidth + getPaddingLeft() + getPaddingRight()),
                Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
    }

    public final void setTextWidth() {
        // Calc how long the text is
        String text = String.valueOf(getText());
        float length = getPaint().measureText(text);
        // Rounded up to whole pixels, so 312.2 becomes 313.
        mTextWidth = (int)Math.ceil(length);
    }
}
