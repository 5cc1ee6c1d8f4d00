// Stand-in for the device platform's drawable over a directly mapped graphics texture (not
// available off-device). Here the texture is an ordinary ARGB_8888 Bitmap; its pixels can be read
// through a locked buffer as with the platform texture.
package com.amazon.android.graphics.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import java.nio.ByteBuffer;

public class DirectTextureDrawable extends Drawable {

    /** The texture behind the drawable. */
    public static class Texture {
        private final Bitmap mBitmap;

        Texture(Bitmap bitmap) {
            mBitmap = bitmap;
        }

        /** A PixelFormat constant: RGBA_8888 (1) for an ARGB_8888 bitmap, else UNKNOWN. */
        public int getPixelFormat() {
            return mBitmap.getConfig() == Bitmap.Config.ARGB_8888 ? PixelFormat.RGBA_8888 : PixelFormat.UNKNOWN;
        }
    }

    private final Texture mTexture;
    private final Bitmap mBitmap;
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private ByteBuffer mLockedBuffer;

    public DirectTextureDrawable(Bitmap bitmap) {
        mBitmap = bitmap;
        mTexture = new Texture(bitmap);
    }

    public Texture getTexture() {
        return mTexture;
    }

    public boolean hasAlpha() {
        return mBitmap.hasAlpha();
    }

    /** Bytes per pixel. */
    public int getPixelStride() {
        return mBitmap.getRowBytes() / Math.max(1, mBitmap.getWidth());
    }

    /** Bytes per row. */
    public int getByteStride() {
        return mBitmap.getRowBytes();
    }

    /** A copy of the pixels, readable until unlockBuffer. */
    public synchronized ByteBuffer lockBuffer() {
        final ByteBuffer buffer = ByteBuffer.allocate(mBitmap.getByteCount());
        mBitmap.copyPixelsToBuffer(buffer);
        buffer.rewind();
        mLockedBuffer = buffer;
        return buffer;
    }

    public synchronized void unlockBuffer() {
        mLockedBuffer = null;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(mBitmap, null, getBounds(), mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return mBitmap.hasAlpha() ? PixelFormat.TRANSLUCENT : PixelFormat.OPAQUE;
    }

    @Override
    public int getIntrinsicWidth() {
        return mBitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return mBitmap.getHeight();
    }
}
