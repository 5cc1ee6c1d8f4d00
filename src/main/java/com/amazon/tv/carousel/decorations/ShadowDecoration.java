/*
 * Draws nine-patch drop shadows under a carousel item and cross-fades between a selected and an
 * unselected shadow as the select amount moves from 0 to 1. The first instance, built on the main
 * thread, submits three background decode tasks. Their futures are kept in static fields and
 * shared by all later instances, and each construction also refreshes the static shadow sizes from
 * resources. setSelectAmount stores the amount and reports whether the 0-255 alpha derived from it
 * changed. draw combines that alpha with mAlpha to pick and fade the shadows, and
 * mUse2dListShadows selects the 2D or 1D drawing rules.
 */
package com.amazon.tv.carousel.decorations;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Looper;

import com.amazon.tv.LauncherLibrarySettings;
import com.amazon.tv.concurrent.AsyncTaskManager;
import com.amazon.tv.concurrent.TaskType;
import com.amazon.tv.uilibrary.R;
import com.amazon.tv.util.Utils;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * Draws drop shadows for carousel item views, for 1D and 2D lists.
 */
public class ShadowDecoration extends ViewDecoration
{
    /**
     * Read once when the class loads, so settings changed afterwards do not affect any instance.
     */
    public static final boolean sDraw1DSelected;
    public static final boolean sDraw1DUnselected;
    public static final boolean sDraw2D;

    static {
        // The selected 1D shadow is always drawn, whatever the setting says
        LauncherLibrarySettings.sInstance.getDrawSelectedShadowDecorations1D();
        sDraw1DSelected = true;
        // The unselected 1D flag and the 2D flag both come from the same setting.
        sDraw1DUnselected = LauncherLibrarySettings.sInstance.getDrawShadowDecorations();
        sDraw2D = LauncherLibrarySettings.sInstance.getDrawShadowDecorations();
    }

    /**
     * All three futures are created together in the constructor, and draw reads them through
     * Utils.getFromFuture.
     */
    public static Future<NinePatchDrawable> sDefaultShadowFuture;
    /**
     * Pixel sizes from getDimension, added to the right and bottom edges of the item bounds to
     * make room for the shadow.
     */
    public static float sDefaultShadowWidth;
    public static float sDefaultShadowHeight;
    public static Future<NinePatchDrawable> sDefaultHomeShadowFuture;
    public static float sDefaultHomeShadowWidth;
    public static float sDefaultHomeShadowHeight;
    public static Future<NinePatchDrawable> sFocusedShadowFuture;

    /**
     * Chooses the 2D branch in draw; false uses the 1D rules.
     */
    public boolean mUse2dListShadows = false;

    /**
     * Selection progress, expected in 0..1, which getSelectedAlpha turns into a 0..255 alpha.
     */
    public float mSelectedAmount = 0.0f;

    /**
     * Scratch copy of the bounds passed to draw, enlarged in place so the caller's Rect is never
     * changed.
     */
    public final Rect mBounds = new Rect();

    /**
     * Overall opacity from 0 to 255, applied on top of the selection fade; a value below 1 draws
     * nothing.
     */
    public int mAlpha = 255;

    public ShadowDecoration( Context context )
    {
        Looper mainLooper = Looper.getMainLooper();
        Looper currentLooper = Looper.myLooper();
        // Only the null check on sFocusedShadowFuture guards the preload, so the first instance
        // submits all three futures together.
        if (sFocusedShadowFuture == null) {
            // Comparing loopers tells whether the constructor runs on the main thread. The first
            // instance must, while later ones skip this block and may run on any thread.
            if (mainLooper == currentLooper) {
                final Resources res = context.getResources();
                final ExecutorService executor = AsyncTaskManager.getExecutor( TaskType.SHORT_LIVED );

                sFocusedShadowFuture = executor.submit( new Callable<NinePatchDrawable>() {
                    @Override
                    public NinePatchDrawable call() throws Exception {
                        // Runs on a short-lived executor rather than the calling thread; the
                        // nine-patch chunk stored in the bitmap supplies the stretch regions.
                        Bitmap shadowBitmap = BitmapFactory.decodeResource( res, R.drawable.box_art_shadow_browse_focused );
                        return new NinePatchDrawable( res, shadowBitmap, shadowBitmap.getNinePatchChunk(), new Rect(), null );
                    }
                });
                sDefaultShadowFuture = executor.submit( new Callable<NinePatchDrawable>() {
                    @Override
                    public NinePatchDrawable call() throws Exception {
                        Bitmap shadowBitmap = BitmapFactory.decodeResource( res, R.drawable.box_art_shadow_browse );
                        return new NinePatchDrawable( res, shadowBitmap, shadowBitmap.getNinePatchChunk(), new Rect(), null );
                    }
                });
                sDefaultHomeShadowFuture = executor.submit( new Callable<NinePatchDrawable>() {
                    @Override
                    public NinePatchDrawable call() throws Exception {
                        Bitmap shadowBitmap = BitmapFactory.decodeResource( res, R.drawable.box_art_shadow_home );
                        return new NinePatchDrawable( res, shadowBitmap, shadowBitmap.getNinePatchChunk(), new Rect(), null );
                    }
                });
            } else {
                throw new RuntimeException( "Preloading must be triggered from the main thread to prevent race conditions." );
            }
        }
        Resources res = context.getResources();

        res.getDimension( R.dimen.cover_focused_drop_shadow_width );
        // Re-read on every construction and written to statics shared by all instances.
        sDefaultShadowWidth = res.getDimension( R.dimen.cover_default_drop_shadow_width );
        sDefaultShadowHeight = res.getDimension( R.dimen.cover_default_drop_shadow_height );
        sDefaultHomeShadowWidth = res.getDimension( R.dimen.cover_default_home_drop_shadow_width );
        sDefaultHomeShadowHeight = res.getDimension( R.dimen.cover_default_home_drop_shadow_height );
    }

    @Override
    public void draw( Canvas canvas, Rect bounds )
    {
        if ( bounds == null ) {
            return;
        }
        mBounds.set( bounds );

        float alpha = mAlpha;

        // An mAlpha of 0 draws nothing; otherwise it becomes a factor from 0 to 1, so 255 gives
        // 1.0 and 128 gives about 0.5.
        if ( alpha >= 1.0f ) {
            alpha /= 255.0f;

            // Example: with mSelectedAmount 0.5 this is 127, so at mAlpha 255 the selected shadow
            // draws at 127 and the unselected one at 255 - 127 = 128.
            int selectedAlpha = getSelectedAlpha();

            NinePatchDrawable shadow = (NinePatchDrawable) Utils.getFromFuture( sDefaultShadowFuture );

            if (mUse2dListShadows) {
                // Drawn at selection alphas from 1 to 255. With the check below, both shadows
                // cross-fade from 1 to 254, 0 draws only the unselected one and 255 only the
                // selected one.
                if (sDraw2D && selectedAlpha >= 1.0f) {
                    // Draw focused shadow
                    mBounds.right += sDefaultShadowWidth;
                    mBounds.bottom += sDefaultShadowHeight;

                    shadow.setBounds( mBounds );
                    shadow.setAlpha( (int) (selectedAlpha * alpha ) );
                    shadow.draw( canvas );

                    // Restores the item's own edges before the second shadow enlarges them by its
                    // own sizes.
                    mBounds.right -= sDefaultShadowWidth;
                    mBounds.bottom -= sDefaultShadowHeight;
                }
                if (sDraw2D && (selectedAlpha <= 254.0f)) {
                    // Draw the default shadow
                    mBounds.right += sDefaultHomeShadowWidth;
                    mBounds.bottom += sDefaultHomeShadowHeight;
                    NinePatchDrawable defaultHomeShadow = (NinePatchDrawable) Utils.getFromFuture( sDefaultHomeShadowFuture );
                    defaultHomeShadow.setBounds( mBounds );
                    defaultHomeShadow.setAlpha( (int) ((255 - selectedAlpha) * alpha ) );
                    defaultHomeShadow.draw( canvas );
                }
            } else {
                if (sDraw1DSelected && (selectedAlpha >= 1.0f)) {
                    // Draw focused shadow

                    NinePatchDrawable focusedShadow = (NinePatchDrawable) Utils.getFromFuture( sFocusedShadowFuture );
                    // getClipBounds writes the canvas clip rectangle into the drawable's own
                    // bounds Rect, so this shadow covers the current clip area instead of the
                    // enlarged item bounds.
                    canvas.getClipBounds( focusedShadow.getBounds() );

                    focusedShadow.setAlpha( (int) (selectedAlpha * alpha ) );
                    focusedShadow.draw( canvas );
                }
                if (sDraw1DUnselected && (selectedAlpha <= 254.0f)) {
                    // Draw the default shadow
                    mBounds.right += sDefaultShadowWidth;
                    mBounds.bottom += sDefaultShadowHeight;

                    shadow.setBounds( mBounds );
                    shadow.setAlpha( (int) ((255 - selectedAlpha) * alpha ) );
                    shadow.draw( canvas );
                }
            }
        }
    }

    public final int getSelectedAlpha() {
        // Truncates and does not clamp: 0.999 gives 254, and the result stays in 0..255 only for
        // amounts in 0..1.
        return (int) (mSelectedAmount * 255.0f);
    }

    @Override
    public boolean setSelectAmount( float selectAmount )
    {
        // Taken before the new amount is stored so the two alphas can be compared.
        int selectedAlpha = getSelectedAlpha();
        mSelectedAmount = selectAmount;

        // True only when the 0..255 step changes; 0.5 to 0.501 gives 127 both times and returns
        // false.
        return getSelectedAlpha() != selectedAlpha;
    }
}
