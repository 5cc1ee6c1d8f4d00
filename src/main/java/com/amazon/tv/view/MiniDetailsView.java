/*
 * Shows the metadata and action buttons of a selected item and places every child by hand instead
 * of through normal layout. onFinishInflate looks up the child views, groups them into the rows of
 * mLayoutViews, maps each Button constant to its view in mButtons, hooks every mapped view to the
 * shared ActionHandler and hides everything. The setter methods change text and pseudo-visibility.
 * requestLayout only invalidates, and onDraw calls positionViews, which measures and places each
 * visible child row by row. ActionHandler reports clicks and focus loss to the listener, and
 * setFocusImpl dims the button row. onFinishInflate must run before any setter, focus or drawing
 * call, because those read mLayoutViews.
 */
package com.amazon.tv.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.DateFormat;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.amazon.tv.carousel.minidetails.IMiniDetailsListener;
import com.amazon.tv.carousel.minidetails.IMiniDetailsProvider;
import com.amazon.tv.carousel.minidetails.IMiniDetailsView;
import com.amazon.tv.input.KeyboardActionHandler;
import com.amazon.tv.uilibrary.R;
import com.amazon.tv.util.CustomTypefaceSpan;
import com.amazon.tv.util.FontUtils;
import com.amazon.tv.util.PseudoVisibilityUtils;
import com.amazon.tv.util.Utils;

import java.lang.reflect.Field;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumMap;
import java.util.Map;

/**
 * Displays the mini details metadata of a selected item.
 *
 * The child views are grouped in rows (see mLayoutViews). Each row is laid out from left
 * to right and the rows are stacked from the top; all positioning is done manually in onDraw.
 */
public class MiniDetailsView extends FrameLayoutLTR implements IMiniDetailsView {
    /**
     * Log tag, used when the reflective RatingBar setup in onAttachedToWindow fails.
     */
    public static final String TAG = MiniDetailsView.class.getSimpleName();

    /**
     * getViewIsFocusable compares a view tag against this by reference. An autoboxed true is the
     * cached Boolean.TRUE and matches. Any other object, including Boolean.FALSE, counts as not
     * focusable.
     */
    public static final Boolean VIEW_FOCUSABLE = true;

    /**
     * Each state carries the string resource that setWatchlistState resolves and puts on the
     * watchlist button as its label.
     */
    public enum WatchlistState {
        LOADING(R.string.loading_watchlist),
        ADD_TO_LIST(R.string.add_to_watchlist),
        REMOVE_FROM_LIST(R.string.remove_from_watchlist);

        WatchlistState(int stringId) {
            mStringId = stringId;
        }

        /**
         * String resource id; setWatchlistState looks it up through the button's own Resources.
         */
        public final int mStringId;
    }

    /**
     * The ordinal of each constant is the item index passed to IMiniDetailsListener in onClick and
     * releaseFocus, so reordering or inserting constants changes the values listeners receive.
     * onFinishInflate puts an entry into mButtons for every constant; the view stays null when the
     * layout lacks it.
     */
    public enum Button {
        WATCH_FROM_START,
        WATCHLIST,
        PLAY_MOVIE,
        PLAY_TRAILER,
        MORE_INFO,
        REMOVE_FROM_LIST,
        MORE_WAYS_TO_WATCH,
        DESCRIPTION,
        BUY_EPISODE,
        BUY_SEASON,
        START_SLIDESHOW,
        SET_AS_SCREENSAVER,
        BROWSE_ARTIST,
        BROWSE_ALBUM,
        PLAY_ALBUM,
        SHUFFLE_ALBUM,
        SHUFFLE_ALL,
        PLAY_ALL,
        WATCH_PROVIDER0,
        WATCH_PROVIDER1,
        WATCH_PROVIDER2,
        WATCH_PROVIDER3,
        PROVIDER_MORE,
        SUBSCRIBE_NOW,
    }

    /**
     * Contains the implementation of the key handler for the container.
     */
    public class ActionHandler extends KeyboardActionHandler implements View.OnClickListener {
        /**
         * Set through setListener; while it is null, clicks and focus loss are handled locally but
         * not reported.
         */
        public IMiniDetailsListener mActionListener = null;
        /**
         * View treated as the focused button; releaseFocus deactivates it, reports it and then
         * clears it to null.
         */
        public View mFocused = null;

        @Override
        public void onClick(View v) {
            if (mActionHandler != null) {
                Button button = null;
                // Reverse lookup by reference in enum order. A clicked view that is not in
                // mButtons leaves button null and produces no callback, but focus is still
                // released below.
                for (Map.Entry<Button, View> entry : mButtons.entrySet()) {
                    if (entry.getValue() == v) {
                        button = entry.getKey();
                        break;
                    }
                }
                if ((button != null) && (mActionListener != null)) {
                    // The listener receives the ordinal rather than the enum, together with the
                    // clicked view.
                    mActionListener.onMiniDetailsItemClicked(MiniDetailsView.this, button.ordinal(), v);
                }
            }

            // Runs after every click, reported or not, so the button row is dimmed and any
            // activated button is cleared.
            releaseFocus();
        }

        /**
         * Finds the Button for mFocused before it is cleared, dims the row through
         * setFocusImpl(false), deactivates and clears mFocused, and only then calls
         * onLeaveMiniDetails. No callback is made when mFocused was null or is not a mapped view.
         */
        public final void releaseFocus() {
            Button buttonClicked = null;
            for (Map.Entry<Button, View> entry : mButtons.entrySet()) {
                if (entry.getValue() == mFocused) {
                    buttonClicked = entry.getKey();
                    break;
                }
            }

            // Kept because mFocused is set to null before the listener is called, and the callback
            // still needs the view.
            View previousFocus = mFocused;
            // Applies the no-focus alphas (0.8 by default) to the button row; it does nothing if
            // the row is already marked unfocused.
            setFocusImpl(false);
            if (mFocused != null) {
                mFocused.setActivated(false);
                mFocused = null;
            }
            if ((mActionListener != null) && (buttonClicked != null)) {
                mActionListener.onLeaveMiniDetails(MiniDetailsView.this, buttonClicked.ordinal(), previousFocus);
            }
        }
    }

    // UI Layout
    //
    public final int SELECTED_PADDING;
    /**
     * Fixed height of row 1 (metadata) in positionViews, used both to advance and to vertically
     * center that row.
     */
    public final int mMetadataHeight;
    /**
     * Multiplied by the description line count in positionViews to get the description row's
     * advance.
     */
    public final int mDescriptionLineHeight;
    /**
     * Added once after all description lines so the last line's descenders fit inside the row.
     */
    public final int mDescriptionLineDescent;

    /**
     * One instance serves as click listener for every mapped view and as the place where focus is
     * released.
     */
    public final ActionHandler mActionHandler = new ActionHandler();
    /**
     * Dimming state last applied by setFocusImpl, not Android focus. It starts false, so
     * setFocusImpl(false) does nothing until true has been applied once. isFocused returns this.
     */
    public boolean mIsFocused = false;
    public MiniDescriptionTextView mDescriptionTextView;
    public MiniDescriptionTextView mKnownForText;
    /**
     * One filter object is reused: setFocusImpl changes its dimmed amount for each view before
     * reading the color filter for that view.
     */
    public DimmingColorFilter mDimmingColorFilter = new DimmingColorFilter(1.0f);

    public FontableButton mWatchFromStartButton;
    public FontableButton mWatchlistButton;
    public FontableButton mBuyEpisodeButton;
    public FontableButton mBuySeasonButton;
    public FontableButton mPlayMovieButton;
    public FontableButton mPlayTrailerButton;
    public FontableButton mMoreInfoButton;
    public FontableButton mRemoveFromListButton;
    public FontableButton mMoreWaysToWatchButton;
    public FontableButton mStartSlideshowButton;
    public FontableButton mSetAsScreenSaverButton;

    public FontableButton mBrowseAlbumButton;
    public FontableButton mBrowseArtistButton;
    public FontableButton mPlayAlbumButton;
    public FontableButton mShuffleAlbumButton;
    public FontableButton mShuffleAllButton;
    public FontableButton mPlayAllButton;
    public FontableTextView mMusicItemTypeText;

    /**
     * The provider buttons are typed as View, so setFocusImpl only filters their background unless
     * the inflated view is a FontableButton.
     */
    public View mProviderButton0;
    public View mProviderButton1;
    public View mProviderButton2;
    public View mProviderButton3;
    public View mProviderMoreButton;
    public View mSubscribeNowButton;

    public FontableTextView mPersonNameText;
    public FontableTextView mPersonRoleText;
    public FontableTextView mRuntimeText;
    public FontableTextView mAirDateText;
    public FontableTextView mYearText;
    public FontableTextView mSeasonsText;
    public ImageViewLTR mRatingView;
    public ImageViewLTR mSubtitleView;
    public FontableTextView mLanguageView;
    public View mPreratingPadding;

    public ImageViewLTR mImdbLogo;
    public FontableTextView mImdbRating;
    public RatingBar mRatingBar;
    public LinearLayout mRatingReviewsGroup;
    public TextView mLegalDisclaimerText;

    public FontableTextView mTitleText;

    public View mAppRatingPadding;
    public FontableTextView mAppRatingLabel;
    public FontableTextView mAppRatingText;

    public FontableTextView mAppReleaseDateLabel;
    public FontableTextView mAppReleaseDateText;

    public FontableTextView mWatchOnVevoText;
    public FontableTextView mMusicVideoViewText;
    public FontableTextView mMusicVideoViewCountText;

    public ImageViewLTR mAchievementsIcon;
    public FontableTextView mAchievementsTitle;
    public FontableTextView mAchievementsText;

    public ImageViewLTR mLeaderboardsIcon;
    public FontableTextView mLeaderboardsTitle;
    public FontableTextView mLeaderboardsText;

    public ImageViewLTR mFriendsIcon;
    public FontableTextView mFriendsTitle;
    public FontableTextView mFriendsText;

    /**
     * True only while positionViews runs; invalidateChildInParent then swallows child
     * invalidations.
     */
    public boolean mIsPositioning;

    static {
        Boolean.valueOf(false);
    }

    /**
     * Delegates with defStyle -1.
     */
    public MiniDetailsView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public MiniDetailsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // A ViewGroup skips onDraw by default, and onDraw here is what positions the children, so
        // without this line nothing would ever be placed.
        setWillNotDraw(false);

        Resources resources = getResources();

        // getDimension is truncated to int. The value insets both the first column and the first
        // row in positionViews.
        SELECTED_PADDING = (int)resources.getDimension(R.dimen.fontable_button_shadow_padding_selected);

        //Values used in positionViews
        mMetadataHeight = resources.getDimensionPixelSize(R.dimen.mini_detail_metadata_height);
        mDescriptionLineHeight = resources.getDimensionPixelSize(R.dimen.mini_detail_description_line_height);
        mDescriptionLineDescent = resources.getDimensionPixelSize(R.dimen.mini_detail_description_line_descent);
    }

    // Row of mLayoutViews that holds the buttons
    private static final int UI_POWER_ON = 0;

    // Views
    //
    // Rows of child views, positioned top to bottom by positionViews()
    public View[][] mLayoutViews;
    /**
     * Iteration follows enum order. Values may be null when the inflated layout lacks a view.
     */
    public final Map<Button, View> mButtons = new EnumMap<Button, View>(Button.class);

    /**
     * Only stored and returned by getMiniDetailsProvider; this class does not call it.
     */
    public IMiniDetailsProvider mMiniDetailsProvider;

    /**
     * Reads the focusable tag. With no view or no tag the default is returned; with a tag, the
     * result is true only if the tag is the very VIEW_FOCUSABLE object. Example: a tag of
     * Boolean.FALSE gives false even when the default is true.
     */
    public static boolean getViewIsFocusable(View view, boolean defaultValue) {
        if (view != null) {
            Object tag = view.getTag(R.id.mini_details_view_focusable_tag);
            if (tag != null) {
                return (tag == VIEW_FOCUSABLE);
            }
        }
        return defaultValue;
    }

    /**
     * Returns the tag as a Float, so a tag of any other type throws ClassCastException. With no
     * view or no tag the given default is returned.
     */
    public static float getViewNoFocusAlpha(View view, float defaultAlpha) {
        if (view != null) {
            Object tag = view.getTag(R.id.mini_details_view_alpha_no_focus_tag);
            if (tag != null) {
                return (Float) tag;
            }
        }
        return defaultAlpha;
    }

    /**
     * Works only when the state changes. For each non-null view in the button row it picks an
     * alpha and sets the dim amount to 1 - alpha. When focused, focusable views get 1.0 and the
     * others get their tag alpha or 1.0. When unfocused, every view gets its tag alpha or 0.8.
     * Example: an untagged view that loses focus is dimmed by 0.2.
     */
    private void setFocusImpl(boolean hasFocus) {
        if (mIsFocused != hasFocus) {
            for (int a=0; a < mLayoutViews[UI_POWER_ON].length; a++) {
                View view = mLayoutViews[UI_POWER_ON][a];
                if (view != null) {

                    float alpha;
                    if (hasFocus) {
                        boolean isFocused = getViewIsFocusable(view, true);
                        alpha = isFocused ? 1.0f : getViewNoFocusAlpha(view, 1.0f);
                    } else {
                        alpha = getViewNoFocusAlpha(view, 0.8f);
                    }

                    mDimmingColorFilter.setDimmedAmount(1.0f - alpha);
                    ColorFilter colorFilter = mDimmingColorFilter.getColorFilter();

                    // A FontableButton gets the filter on itself as well as on its background;
                    // other views only have their background filtered.
                    if (view instanceof FontableButton) {
                        ((FontableButton)view).setColorFilter(colorFilter);
                    }
                    if (view.getBackground() != null) {
                        view.getBackground().setColorFilter(colorFilter);
                    }
                }
            }
            // Recorded after the loop so an unchanged state skips all the work next time.
            mIsFocused = hasFocus;
        }
    }

    @Override
    public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
        if (direction != FOCUS_DOWN && direction != FOCUS_UP) {
            for (View view : mLayoutViews[UI_POWER_ON]) {
                if (view != null && PseudoVisibilityUtils.getViewIsVisible(view) && getViewIsFocusable(view, true)) {
                    views.add(view);
                }
            }
        } else {
            // Vertical navigation only offers the first focusable button and the expandable description
            for (View view : mLayoutViews[UI_POWER_ON]) {
                if (view != null && PseudoVisibilityUtils.getViewIsVisible(view) && getViewIsFocusable(view, true)) {
                    views.add(view);
                    // The description is only offered when its text is cut off and shown with the
                    // guillemet, which setEllipsizedDescriptionText turns on.
                    if (PseudoVisibilityUtils.getViewIsVisible(mDescriptionTextView)
                            && mDescriptionTextView.isEllipsized() && mDescriptionTextView.isUseGuillemet()) {
                        views.add(mDescriptionTextView);
                    }
                    // Stops after the first qualifying button so vertical navigation has a single
                    // button target.
                    return;
                }
            }
            // No button qualified, so the description can be the only vertical target.
            if (PseudoVisibilityUtils.getViewIsVisible(mDescriptionTextView)
                    && mDescriptionTextView.isEllipsized() && mDescriptionTextView.isUseGuillemet()) {
                views.add(mDescriptionTextView);
            }
        }
    }

    @Override
    public boolean isFocused() {
        return mIsFocused;
    }

    public IMiniDetailsProvider getMiniDetailsProvider() {
        return mMiniDetailsProvider;
    }

    /**
     * Layout resource this view is meant to be inflated from; onFinishInflate expects the ids it
     * contains.
     */
    public static int getLayoutId() {
        return R.layout.mini_details_layout;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int height = MeasureSpec.getSize(heightMeasureSpec);
        if (widthMode == MeasureSpec.UNSPECIFIED || heightMode == MeasureSpec.UNSPECIFIED) {
            throw new RuntimeException("MeasureSpec.UNSPECIFIED not supported for mini details");
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        //Ignore as we position manually in the onDraw call
    }

    /**
     * Called when Window Focus Changes, used to remove focus button if window loses focus
     *
     * @param hasFocus boolean of the window
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Losing window focus releases the button focus, which dims the row and may call
        // onLeaveMiniDetails.
        if (!hasFocus) {
            if (mActionHandler != null) {
                mActionHandler.releaseFocus();
            }
        }
    }

    /**
     * Get the view of the given button
     *
     * @return the view of the button
     */
    public View getButton(Button button) {
        // May return null when the layout has no view for that button.
        return mButtons.get(button);
    }

    @Override
    public boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // Views hidden through PseudoVisibilityUtils must not be drawn; the View.VISIBLE /
        // INVISIBLE / GONE constants do not apply since all positioning is done manually.
        if (PseudoVisibilityUtils.getViewIsVisible(child)) {
            return super.drawChild(canvas, child, drawingTime);
        }
        return false;
    }

    @Override
    public void requestLayout() {
        // Layout is done in onDraw, so a redraw is enough
        invalidate();
    }

    @Override
    public LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewParent invalidateChildInParent(int[] location, Rect dirty) {
        // Ignore invalidations coming from the children while positionViews() moves them.
        if (mIsPositioning) {
            return null;
        }
        return super.invalidateChildInParent(location, dirty);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Make the RatingBar treat the current thread as its UI thread.
        if (mRatingBar != null) {
            try {
                Field field = ProgressBar.class.getDeclaredField("mUiThreadId");
                field.setAccessible(true);
                field.setLong(mRatingBar, Thread.currentThread().getId());
            } catch (NoSuchFieldException e) {
                Log.e(TAG, "Unable to set uiThreadId", e);
                if (!Utils.isUserBuild()) {
                    throw new AssertionError("mUiThreadId field not found through reflection.  Was it renamed?");
                }
            } catch (IllegalAccessException e) {
                Log.e(TAG, "Unable to set uiThreadId", e);
                if (!Utils.isUserBuild()) {
                    throw new AssertionError("Unable to set mUiThreadId field through reflection.");
                }
            }
        }
    }

    @Override
    public void onFinishInflate() {
        // Each lookup yields null when the layout lacks the id, and a cast throws if the id
        // belongs to a view of another type.
        mWatchFromStartButton = (FontableButton) findViewById(R.id.watch_from_start_button);
        mWatchlistButton = (FontableButton)findViewById(R.id.watchlist_button);

        mProviderButton0    = findViewById(R.id.provider_button_0);
        mProviderButton1    = findViewById(R.id.provider_button_1);
        mProviderButton2    = findViewById(R.id.provider_button_2);
        mProviderButton3    = findViewById(R.id.provider_button_3);
        mProviderMoreButton = findViewById(R.id.x_more_watch_button);
        mSubscribeNowButton = findViewById(R.id.subscribe_now);

        mBuyEpisodeButton = (FontableButton)findViewById(R.id.buy_episode_button);
        mBuySeasonButton = (FontableButton)findViewById(R.id.buy_season_button);

        mPlayMovieButton = (FontableButton)findViewById(R.id.play_movie_button);
        mPlayTrailerButton = (FontableButton)findViewById(R.id.play_trailer_button);
        mMoreInfoButton = (FontableButton)findViewById(R.id.more_info_button);
        mRemoveFromListButton = (FontableButton)findViewById(R.id.remove_from_list_button);
        mMoreWaysToWatchButton = (FontableButton)findViewById(R.id.more_ways_to_watch_button);
        mStartSlideshowButton = (FontableButton)findViewById(R.id.start_slideshow_button);
        mSetAsScreenSaverButton = (FontableButton)findViewById(R.id.set_as_screen_saver_button);
        mMusicItemTypeText = (FontableTextView)findViewById(R.id.music_item_type);

        mBrowseAlbumButton = (FontableButton)findViewById(R.id.browse_album_music_button);
        mBrowseArtistButton = (FontableButton)findViewById(R.id.browse_artist_music_button);
        mPlayAlbumButton = (FontableButton)findViewById(R.id.play_album_music_button);
        mShuffleAlbumButton = (FontableButton)findViewById(R.id.shuffle_album_music_button);
        mShuffleAllButton = (FontableButton)findViewById(R.id.shuffle_all_music_button);
        mPlayAllButton = (FontableButton)findViewById(R.id.play_all_music_button);

        mPersonNameText    = (FontableTextView)findViewById(R.id.person_name_text);
        mPersonRoleText    = (FontableTextView)findViewById(R.id.person_role_text);
        mRuntimeText       = (FontableTextView)findViewById(R.id.runtime_text);
        mAirDateText       = (FontableTextView)findViewById(R.id.air_date_text);
        mYearText          = (FontableTextView)findViewById(R.id.year_text);
        mSeasonsText       = (FontableTextView)findViewById(R.id.seasons_text);
        mRatingView        = (ImageViewLTR)findViewById(R.id.rating_image);
        mSubtitleView      = (ImageViewLTR)findViewById(R.id.subtitle_image);
        mLanguageView      = (FontableTextView)findViewById(R.id.mini_detail_multi_languages);
        mPreratingPadding  = findViewById(R.id.prerating_padding);

        mImdbLogo          = (ImageViewLTR)findViewById(R.id.imdb_logo);
        mImdbRating        = (FontableTextView)findViewById(R.id.imdb_rating_view);
        mRatingBar         = (RatingBar)findViewById(R.id.rating_stars_view);
        mRatingReviewsGroup= (LinearLayout)findViewById(R.id.num_review_group);
        FontableTextView mNumReviews = (FontableTextView)findViewById(R.id.num_reviews);
        mLegalDisclaimerText = (TextView) findViewById(R.id.legalDisclaimer);

        mTitleText         = (FontableTextView)findViewById(R.id.title_text);

        mDescriptionTextView = (MiniDescriptionTextView)findViewById(R.id.ellipsized_description_text);

        mKnownForText      = (MiniDescriptionTextView)findViewById(R.id.known_for_text);
        mAppRatingPadding  = findViewById(R.id.app_rating_padding);
        mAppRatingLabel    = (FontableTextView)findViewById(R.id.app_rating_label);
        mAppRatingText     = (FontableTextView)findViewById(R.id.app_rating_text);
        mAppReleaseDateLabel = (FontableTextView)findViewById(R.id.app_release_date_label);
        mAppReleaseDateText = (FontableTextView)findViewById(R.id.app_release_date_text);

        mWatchOnVevoText = (FontableTextView)findViewById(R.id.watch_on_vevo);
        mMusicVideoViewCountText = (FontableTextView)findViewById(R.id.view_count);
        mMusicVideoViewText = (FontableTextView)findViewById(R.id.views);

        mAchievementsIcon       = (ImageViewLTR)findViewById(R.id.achievements_icon);
        mAchievementsTitle      = (FontableTextView)findViewById(R.id.achievements_title);
        mAchievementsText       = (FontableTextView)findViewById(R.id.achievements_text);

        mLeaderboardsIcon       = (ImageViewLTR)findViewById(R.id.leaderboards_icon);
        mLeaderboardsTitle      = (FontableTextView)findViewById(R.id.leaderboards_title);
        mLeaderboardsText       = (FontableTextView)findViewById(R.id.leaderboards_text);

        mFriendsIcon            = (ImageViewLTR)findViewById(R.id.friends_icon);
        mFriendsTitle           = (FontableTextView)findViewById(R.id.friends_title);
        mFriendsText            = (FontableTextView)findViewById(R.id.friends_text);

        // Row order is load-bearing: setFocusImpl and addFocusables use index 0 (UI_POWER_ON) as
        // the button row, and positionViews hard-codes index 1 as the fixed-height metadata row
        // and index 3 as the description. Within a row, array order is left-to-right order on
        // screen. Inserting or moving a row changes those meanings.
        mLayoutViews = new View[][] {
                new View[] {
                        mPlayMovieButton,
                        mWatchFromStartButton,
                        mProviderButton0,
                        mProviderButton1,
                        mProviderButton2,
                        mProviderButton3,
                        mProviderMoreButton,
                        mSubscribeNowButton,
                        mBuyEpisodeButton,
                        mBuySeasonButton,
                        mWatchlistButton,
                        mMoreInfoButton,
                        mPlayTrailerButton,
                        mMoreWaysToWatchButton,
                        mStartSlideshowButton,
                        mSetAsScreenSaverButton,
                        mPlayAlbumButton,
                        mShuffleAlbumButton,
                        mBrowseAlbumButton,
                        mBrowseArtistButton,
                        mPlayAllButton,
                        mShuffleAllButton,
                        mRemoveFromListButton,
                },

                new View[] {
                        mPersonNameText,
                        mRuntimeText,
                        mAirDateText,
                        mYearText,
                        mSeasonsText,
                        mAppRatingLabel,
                        mAppRatingText,
                        mRatingView,
                        mSubtitleView,
                        mLanguageView,
                        mPreratingPadding,
                        mRatingBar,
                        mRatingReviewsGroup,
                        mImdbLogo,
                        mImdbRating,
                        mPersonRoleText,
                        mAppRatingPadding,
                        mAppReleaseDateLabel,
                        mAppReleaseDateText,
                        mWatchOnVevoText,
                        mMusicVideoViewCountText,
                        mMusicVideoViewText,
                        mMusicItemTypeText,
                },

                new View[] { mTitleText },
                new View[] { mDescriptionTextView },
                new View[] { mAchievementsTitle, mLeaderboardsTitle, mFriendsTitle },
                new View[] { mAchievementsIcon, mAchievementsText, mLeaderboardsIcon, mLeaderboardsText, mFriendsIcon, mFriendsText },
                new View[] { mKnownForText },
                new View[] { mLegalDisclaimerText },
        };

        // DESCRIPTION maps to the description text view, which is not in the button row: it
        // receives clicks through the handler but is never dimmed by setFocusImpl.
        mButtons.put(Button.WATCH_FROM_START,   mWatchFromStartButton);
        mButtons.put(Button.BUY_EPISODE,        mBuyEpisodeButton);
        mButtons.put(Button.BUY_SEASON,         mBuySeasonButton);
        mButtons.put(Button.WATCHLIST,          mWatchlistButton);
        mButtons.put(Button.PLAY_MOVIE,         mPlayMovieButton);
        mButtons.put(Button.PLAY_TRAILER,       mPlayTrailerButton);
        mButtons.put(Button.MORE_INFO,          mMoreInfoButton);
        mButtons.put(Button.REMOVE_FROM_LIST,   mRemoveFromListButton);
        mButtons.put(Button.MORE_WAYS_TO_WATCH,  mMoreWaysToWatchButton);
        mButtons.put(Button.DESCRIPTION,        mDescriptionTextView);
        mButtons.put(Button.START_SLIDESHOW,    mStartSlideshowButton);
        mButtons.put(Button.SET_AS_SCREENSAVER, mSetAsScreenSaverButton);
        mButtons.put(Button.BROWSE_ALBUM,       mBrowseAlbumButton);
        mButtons.put(Button.BROWSE_ARTIST,       mBrowseArtistButton);
        mButtons.put(Button.SHUFFLE_ALBUM,       mShuffleAlbumButton);
        mButtons.put(Button.PLAY_ALBUM,         mPlayAlbumButton);
        mButtons.put(Button.SHUFFLE_ALL,       mShuffleAllButton);
        mButtons.put(Button.PLAY_ALL,       mPlayAllButton);

        mButtons.put(Button.WATCH_PROVIDER0,     mProviderButton0);
        mButtons.put(Button.WATCH_PROVIDER1,     mProviderButton1);
        mButtons.put(Button.WATCH_PROVIDER2,     mProviderButton2);
        mButtons.put(Button.WATCH_PROVIDER3,     mProviderButton3);
        mButtons.put(Button.PROVIDER_MORE,      mProviderMoreButton);
        mButtons.put(Button.SUBSCRIBE_NOW,      mSubscribeNowButton);

        // Null entries are skipped so layouts without some buttons still inflate.
        for (View button : mButtons.values()) {
            if (button != null) {
                button.setOnClickListener(mActionHandler);
            }
        }

        // Visibility of these views is handled through PseudoVisibilityUtils
        if (mRatingBar != null) {
            // Real visibility is kept VISIBLE; showing and hiding these views happens only through
            // PseudoVisibilityUtils.
            mRatingBar.setVisibility(VISIBLE);
        }

        if (mRatingReviewsGroup != null) {
            mRatingReviewsGroup.setVisibility(VISIBLE);
        }

        if (mKnownForText != null) {
            // The known-for text never shows the guillemet.
            mKnownForText.setUseGuillemet(false);
        }

        // Must come after mLayoutViews is built, since hideAll walks it. Every row view starts
        // hidden until a setter shows it.
        hideAll();
    }

    @Override
    public void onDraw(Canvas canvas) {
        //positionViews must be called before onDraw so all positions are updated before onDraw
        positionViews();
        super.onDraw(canvas);
    }

    /**
     * An explicit size in the layout params becomes an EXACTLY spec; wrap or match parent
     * (negative values) or missing params fall back to the given parent spec. Example: width 200
     * gives EXACTLY 200, while WRAP_CONTENT (-2) keeps the AT_MOST spec.
     */
    public final void measureView(View view, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        final LayoutParams layoutParams = (LayoutParams)view.getLayoutParams();

        final int widthSpec = (layoutParams != null &&
                layoutParams.width >= 0) ?
                MeasureSpec.makeMeasureSpec(layoutParams.width, MeasureSpec.EXACTLY) : parentWidthMeasureSpec;
        final int heightSpec = (layoutParams != null &&
                layoutParams.height >= 0) ?
                MeasureSpec.makeMeasureSpec(layoutParams.height, MeasureSpec.EXACTLY) : parentHeightMeasureSpec;

        view.measure(widthSpec, heightSpec);
    }

    /**
     * Measures the description first, then places each row: every visible view is measured and
     * placed to the right of the previous one, centered in the row height, and the next row starts
     * below. Hidden views get empty bounds, and rows with nothing visible take no height.
     */
    public final void positionViews() {

        // Make sure we are not invalidated while we re-position the views to avoid onDraw getting
        // called prematurely and getting inconsistent view state
        mIsPositioning = true;

        try {
            // Children are measured at most as large as this view
            int availWidth = getMeasuredWidth();
            int availHeight = getMeasuredHeight();
            int leftPadding = getPaddingLeft();
            int topPadding = getPaddingTop();

            int avWidthMeasureSpec = MeasureSpec.makeMeasureSpec(availWidth, MeasureSpec.AT_MOST);
            int avHeightMeasureSpec = MeasureSpec.makeMeasureSpec(availHeight, MeasureSpec.AT_MOST);

            // Line height sensitive section
            if (PseudoVisibilityUtils.getViewIsVisible(mDescriptionTextView)) {
                measureView(mDescriptionTextView, avWidthMeasureSpec, avHeightMeasureSpec);
            }
            MiniDescriptionTextView textView = PseudoVisibilityUtils.getViewIsVisible(mDescriptionTextView) ? mDescriptionTextView : mDescriptionTextView;
            // When the view has no lines yet (not measured, or empty), its max lines stands in for
            // the count.
            int measuredCount = textView.getLineCount();
            int lineCount = measuredCount == 0 ?
                    (PseudoVisibilityUtils.getViewIsVisible(mDescriptionTextView) ? mDescriptionTextView : mDescriptionTextView).getMaxLines()
                    : measuredCount;

            // Example: a line height of 30, a descent of 8 and 3 lines give a description row
            // advance of 30 * 3 + 8 = 98.
            int lineInfoSectionHeight = mDescriptionLineHeight * lineCount + mDescriptionLineDescent;

            int x, y;

            // The first row starts below the top padding plus the selection shadow inset.
            y = topPadding + SELECTED_PADDING;

            // Each row is laid out from left to right; the rows are stacked from the top.
            for (int a=0; a < mLayoutViews.length; a++) {
                View[] subViews = mLayoutViews[a];
                // Grows to the bottom of the tallest visible view in the row, margins included; it
                // equals y when nothing in the row is visible.
                int nextY = y;

                // Measure the views of the row.
                for (int index = 0; index < subViews.length; index++) {
                    View subView = subViews[index];

                    if (subView != null) {
                        if (PseudoVisibilityUtils.getViewIsVisible(subView)) {
                            if (subView != mDescriptionTextView) {
                                measureView(subView, avWidthMeasureSpec, avHeightMeasureSpec);
                            }
                            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)subView.getLayoutParams();
                            int verticalMargins = layoutParams == null
                                    ? 0
                                    : layoutParams.topMargin + layoutParams.bottomMargin;
                            // Example: with y = 10, a 40-pixel view with a top margin of 4 and a
                            // bottom margin of 6 gives nextY = 10 + 40 + 10 = 60. Hidden views are
                            // collapsed to empty bounds in the else branch.
                            nextY = Math.max(nextY, y + subView.getMeasuredHeight() + verticalMargins);
                        } else {
                            // Hidden views are collapsed to an empty rectangle.
                            subView.layout(0, 0, 0, 0);
                        }
                    }
                }

                // Only proceed when one or more sub views was visible, otherwise the top y is unchanged and
                // there is nothing to do for this row.
                if (y != nextY) {
                    // Height used to vertically center the views of the row
                    int labelHeight = (a == 1) ? mMetadataHeight : nextY - y;
                    // labelHeight only centers views, while rowHeight moves y. The metadata row
                    // uses its fixed height for both. The description row centers on its measured
                    // height but advances by the line-based height.
                    int rowHeight;

                    if (a == 1) {
                        //Metadata fixed height
                        rowHeight = mMetadataHeight;
                    } else if (a == 3) {
                        // Description height follows its line count
                        rowHeight = lineInfoSectionHeight;
                    } else {
                        rowHeight = nextY - y;
                    }

                    // Each row restarts at the left padding plus the selection inset.
                    x = leftPadding + SELECTED_PADDING;

                    for (int index = 0; index < subViews.length; index++) {
                        View subView = subViews[index];

                        if (PseudoVisibilityUtils.getViewIsVisible(subView)) {
                            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)subView.getLayoutParams();

                            int parentY = y;
                            int left, right;

                            // right holds the measured width, not an edge; the right edge is left
                            // + right.
                            left = x + layoutParams.leftMargin;
                            right = subView.getMeasuredWidth();

                            // Centers the view in labelHeight below its top margin. Example: a
                            // labelHeight of 40 and a view height of 20 with no margin give top =
                            // y + 10.
                            int top = parentY + layoutParams.topMargin + (int)((labelHeight - subView.getMeasuredHeight()) * 0.5f);
                            subView.layout(left, top, left + right, top + subView.getMeasuredHeight());

                            // The next view's starting x is after this view, and include
                            // any additional margins.
                            x = left + right + layoutParams.rightMargin;
                        }
                    }

                    // Advance to the next row.
                    y += rowHeight;
                }
            }

        } finally {
            // Always cleared so later child invalidations propagate again.
            mIsPositioning = false;
        }
    }

    /**
     * Marks every row entry as hidden through PseudoVisibilityUtils; real View visibility is
     * untouched.
     */
    public void hideAll() {
        for (int a=0; a < mLayoutViews.length; a++) {
            for (int b=0; b < mLayoutViews[a].length; b++) {
                PseudoVisibilityUtils.setViewIsVisible(mLayoutViews[a][b], false);
            }
        }
    }

    /** Set the action listener for the details page.
     *
     * @param listener object implementing the action listen interface.
     */
    @Override
    public void setListener(IMiniDetailsListener listener) {
        // Stored on the handler, where onClick and releaseFocus read it.
        mActionHandler.mActionListener = listener;
    }

    public void setMiniDetailsProvider(IMiniDetailsProvider miniDetailsProvider) {
        // Only stored, for getMiniDetailsProvider.
        mMiniDetailsProvider = miniDetailsProvider;
    }

    /**
     * With the guillemet off, addFocusables never offers the description as a focus target.
     */
    public void setDescriptionText(CharSequence text) {
        mDescriptionTextView.setUseGuillemet(false);
        setDescriptionTextImpl(text);
    }

    public void setEllipsizedDescriptionText(CharSequence text) {
        // The guillemet is turned on and the read-more text is set before the text itself; the
        // generator is cleared afterwards.
        mDescriptionTextView.setUseGuillemet(true);
        mDescriptionTextView.setReadMoreText(text);
        setDescriptionTextImpl(text);

        mDescriptionTextView.setReadMoreTextGenerator(null);
    }

    public void setForceEllipsized(boolean forceEllipsized) {
        // Passed straight to the description view.
        mDescriptionTextView.setForceEllipsized(forceEllipsized);
    }

    private void setDescriptionTextImpl(CharSequence text) {
        // Null hides the description; any non-null text, including an empty one, makes it visible.
        mDescriptionTextView.setText(text);
        PseudoVisibilityUtils.setViewIsVisible(mDescriptionTextView, (text != null));
    }

    public void setImdbLogoVisibility(boolean visible) {
        // Only toggles the logo; setImdbRating also drives it.
        PseudoVisibilityUtils.setViewIsVisible(mImdbLogo, visible);
    }

    /**
     * The logo's visibility follows the rating text: shown with a non-null rating, hidden with
     * null.
     */
    public void setImdbRating(String rating){
        if (rating != null) {
            if (null != mImdbRating) {
                mImdbRating.setText(rating);
            }
            PseudoVisibilityUtils.setViewIsVisible(mImdbRating, true);
            PseudoVisibilityUtils.setViewIsVisible(mImdbLogo, true);
        } else {
            PseudoVisibilityUtils.setViewIsVisible(mImdbRating, false);
            PseudoVisibilityUtils.setViewIsVisible(mImdbLogo, false);
        }
    }

    /**
     * Returns early when the layout has no disclaimer view; null text hides it.
     */
    public void setLegalDisclaimer(String legalDisclaimer){
        if (mLegalDisclaimerText == null) {
            // Mini Details view may not have this View.
            return;
        }
        if (legalDisclaimer != null) {
                mLegalDisclaimerText.setText(legalDisclaimer);
                PseudoVisibilityUtils.setViewIsVisible(mLegalDisclaimerText, true);
        } else {
            PseudoVisibilityUtils.setViewIsVisible(mLegalDisclaimerText, false);
        }
    }

    /**
     * Null hides the view. Otherwise the titles are formatted into the resource string, and the
     * bold span covers its first (total length - titles length) characters. Example: a
     * 20-character result with 8-character titles bolds characters 0 to 12. The span is cached in
     * a shared static map per font type.
     */
    public void setKnownForText(String knownForTitles){
        if (knownForTitles == null) {
            PseudoVisibilityUtils.setViewIsVisible(mKnownForText, false);
        } else {
            String allTitles = getContext().getString(R.string.mini_detail_known_for, knownForTitles);
            SpannableString ss = new SpannableString(allTitles);
            FontUtils.FontType fontType = FontUtils.FontType.HelveticaNeueBold;
            TypefaceSpan typefaceSpan = CustomTypefaceSpan.sCachedSpans.get(fontType);
            if (typefaceSpan == null) {
                typefaceSpan = new CustomTypefaceSpan("sans-serif", fontType.mTypeface);
                CustomTypefaceSpan.sCachedSpans.put(fontType, typefaceSpan);
            }
            // Bold prefix before the titles
            ss.setSpan(typefaceSpan, 0, allTitles.length()-knownForTitles.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (null != mKnownForText) {
                mKnownForText.setText(ss);
            }
            PseudoVisibilityUtils.setViewIsVisible(mKnownForText, true);
        }
    }

    /**
     * Null text hides the view. Text equal to the current one skips setText and forceLayout;
     * either way the view is marked visible.
     */
    public final void setText(TextView textView, CharSequence text) {
        if (text == null) {
            PseudoVisibilityUtils.setViewIsVisible(textView, false);
        } else {
            // CharSequence.equals is compared against getText(), so a styled sequence with the
            // same characters as plain text may still count as changed.
            if (textView != null && !text.equals(textView.getText())) {
                textView.setText(text);
                // Aggressively make sure all text view layout is performed
                textView.forceLayout();
            }

            PseudoVisibilityUtils.setViewIsVisible(textView, true);
        }
    }

    public void setTitleText(CharSequence text) {
        setText(mTitleText, text);
    }

    public void setPersonNameText(String text) {
        setText(mPersonNameText, text);
    }


    public void setPersonRoleText(String text) {
        setText(mPersonRoleText, text);
    }

    public void setRuntime(int runtime) {
        // Returns early when the layout has no runtime view. When Utils.getDurationString returns
        // false, visibility is left as it was.
        if (mRuntimeText == null) {
            // Not every layout has this view.
            return;
        }
        StringBuilder runtimeText = new StringBuilder();
        boolean hasRuntime = Utils.getDurationString(runtimeText, runtime, getContext());

        if (hasRuntime) {
            mRuntimeText.setText(runtimeText);
            PseudoVisibilityUtils.setViewIsVisible(mRuntimeText, true);
        }
    }

    public void setAirDate(Date date) {
        // A null date or a missing view hides it. Otherwise the label from air_date is followed by
        // the date formatted with air_date_format.
        if (null == date || mAirDateText == null) {
            PseudoVisibilityUtils.setViewIsVisible(mAirDateText, false);
        } else {
            String airDateString = (String)DateFormat.format(getContext().getString(R.string.air_date_format),date);
            StringBuilder airDateFormatted = new StringBuilder();
            airDateFormatted.append(getContext().getString(R.string.air_date));
            airDateFormatted.append(airDateString);
            SpannableString spannableString = new SpannableString(airDateFormatted);
            //Setting colors so the date part can have different coloring from label
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getContext().getResources().getColor(R.color.ux_LowPriorityTextColor));
            // Example: a 10-character label followed by an 8-character date colors characters 0 to
            // 10, leaving the date part in the default color.
            spannableString.setSpan(foregroundColorSpan,0,airDateFormatted.length()-airDateString.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mAirDateText.setText(spannableString);
            PseudoVisibilityUtils.setViewIsVisible(mAirDateText, true);
        }
    }

    /**
     * Present the multiLanguageTracks attribute at the mini details page.
     *
     * @param multiLanguageTracks the string extracted from the mini details object.
     */

    public void setMultiLanguageTracks(String multiLanguageTracks) {
        // Unlike setText, an empty string also hides the language view.
        if (multiLanguageTracks == null || multiLanguageTracks.isEmpty()) {
            PseudoVisibilityUtils.setViewIsVisible(mLanguageView, false);
        }
        else {
            setText(mLanguageView, multiLanguageTracks);
            PseudoVisibilityUtils.setViewIsVisible(mLanguageView, true);
        }
    }

    public void setSeasonsText(CharSequence text) {
        setText(mSeasonsText, text);
    }

    public void setRating(Drawable rating) {
        // Show the rating view if a rating is supplied.
        if (rating != null) {
            if (mRatingView != null) {
                mRatingView.setImageDrawable(rating);
            }
            PseudoVisibilityUtils.setViewIsVisible(mRatingView, true);
        } else {
            PseudoVisibilityUtils.setViewIsVisible(mRatingView, false);
        }
        // The label copies the current visibility of mAppRatingText.
        PseudoVisibilityUtils.setViewIsVisible(mAppRatingLabel, PseudoVisibilityUtils.getViewIsVisible(mAppRatingText));
        updatePreRatingPadding();
    }

    public void setSubtitleSupport(boolean subtitleSupport) {
        // The padding depends on this view, so it is recomputed.
        PseudoVisibilityUtils.setViewIsVisible(mSubtitleView, subtitleSupport);
        updatePreRatingPadding();
    }

    /**
     * The padding is shown when either the rating image or the subtitle image is visible.
     */
    public final void updatePreRatingPadding() {
        boolean show = PseudoVisibilityUtils.getViewIsVisible(mRatingView) || PseudoVisibilityUtils.getViewIsVisible(mSubtitleView);
        PseudoVisibilityUtils.setViewIsVisible(mPreratingPadding, show);
    }

    /**
     * Used to set either "Add to List" or "Remove from List"
     * Also use this method to set the loading state, which shows until we know whether the item is on the watchlist
     */
    public void setWatchlistState(WatchlistState state) {
        // Null hides the button. Otherwise the button must exist, because its Resources are read;
        // setText only rewrites the label when it differs.
        if (state != null) {
            android.widget.Button watchlistButton = mWatchlistButton;
            PseudoVisibilityUtils.setViewIsVisible(watchlistButton, true);
            String watchlistText = watchlistButton.getResources().getString(state.mStringId);
            setText(watchlistButton, watchlistText);
        } else {
            PseudoVisibilityUtils.setViewIsVisible(mWatchlistButton, false);
        }
    }

    /**
     * Does nothing when the button is unmapped or null. The mapped view is cast to FontableButton.
     */
    public void setButtonText(Button button, String text) {
        if (getButton(button) != null) {
            ((FontableButton)getButton(button)).setText(text);
        }
    }

    /**
     * Shows the view count of a music video
     */
    public void setMusicVideoViews(int viewCount) {
        // Formats with the default locale's grouping, for example 1234567 as "1,234,567" in a US
        // locale. The two label views are always shown alongside the count.
        CharSequence viewCountSequence = NumberFormat.getIntegerInstance().format(viewCount);
        setText(mMusicVideoViewCountText, viewCountSequence);
        PseudoVisibilityUtils.setViewIsVisible(mWatchOnVevoText, true);
        PseudoVisibilityUtils.setViewIsVisible(mMusicVideoViewText, true);
    }

    public void setMusicItemTypeText(String typeText) {
        // There is no hide path: a null typeText still marks the view visible.
        mMusicItemTypeText.setText(typeText);
        PseudoVisibilityUtils.setViewIsVisible(mMusicItemTypeText, true);
    }

    /**
     * The label's visibility follows the rating text, so null text hides both.
     */
    public void setAppRating(CharSequence ratingText) {
        setText(mAppRatingText, ratingText);
        PseudoVisibilityUtils.setViewIsVisible(mAppRatingLabel, PseudoVisibilityUtils.getViewIsVisible(mAppRatingText));
    }

    /**
     * The label's visibility follows the date text, so null text hides both.
     */
    public void setAppReleaseDate(CharSequence releaseDate) {
        setText(mAppReleaseDateText, releaseDate);
        PseudoVisibilityUtils.setViewIsVisible(mAppReleaseDateLabel, PseudoVisibilityUtils.getViewIsVisible(mAppReleaseDateText));
    }

    public void setPhotoAlbumItemViews(Context context) {
        // Shows three buttons and relabels the remove button with the remove_from_recent string;
        // nothing here hides them again.
        PseudoVisibilityUtils.setViewIsVisible(mRemoveFromListButton, true);
        setButtonText(Button.REMOVE_FROM_LIST, context.getString(R.string.remove_from_recent));
        PseudoVisibilityUtils.setViewIsVisible(mStartSlideshowButton, true);
        PseudoVisibilityUtils.setViewIsVisible(mSetAsScreenSaverButton, true);
    }

    @Override
    public String toString() {
        // Writes one character per row entry, V when visible and . otherwise, with a | after each
        // row.
        StringBuilder result = new StringBuilder("{");
        for (int a=0; a < mLayoutViews.length; a++) {
            for (int b=0; b < mLayoutViews[a].length; b++) {
                result.append(PseudoVisibilityUtils.getViewIsVisible(mLayoutViews[a][b]) ? "V" : ".");
            }
            result.append("|");
        }
        result.append("} ");

        if (mDescriptionTextView !=null && mDescriptionTextView.getText() != null) {
            // Appends the first 10 characters of the description only when it is longer than 10;
            // shorter text appends nothing.
            CharSequence sub = (mDescriptionTextView.getText().length() > 10 ? mDescriptionTextView.getText().subSequence(0, 10) : "");
            result.append(sub);
        }

        result.append(super.toString());

        return result.toString();
    }
}
