/*
 * Turns a string into a 300 by 300 pixel QR code bitmap. generateQR picks a ZXing writer for the
 * format and encodes with low error correction into a bit matrix. It then maps each module to the
 * app's black or white color and copies the pixel array into an ARGB bitmap. Encoding failures are
 * logged, counted as a metric and reported to the caller as null.
 */
package com.amazon.tv.oobe.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.Log;

import com.amazon.tv.oobe.R;
import com.amazon.tv.oobe.metrics.MetricsReporter;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.google.zxing.oned.Code39Writer;
import com.google.zxing.oned.EAN13Writer;
import com.google.zxing.oned.EAN8Writer;
import com.google.zxing.oned.ITFWriter;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

/**
 * Uses ZXING library for creating a bitmap image for consuming in the UI layer.
 */

public class QRCodeGenerator {

    public static final String TAG = Utils.getSafeTag(QRCodeGenerator.class);
    public static final String METRICS_TAG = QRCodeGenerator.class.getSimpleName();
    public final Context mContext;

    public QRCodeGenerator(Context context) {
        mContext = context;
    }

    public Bitmap generateQR(final String link) {
        Writer writer;
        Hashtable<EncodeHintType, Object> hints = new Hashtable<>();

        Resources resources = mContext.getResources();

        String contents = link;
        // Level L has the least recovery data of the four ZXing levels, leaving the most room in
        // the symbol for the content.
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
        BitMatrix result;
        try {
            // The chosen format selects its writer. A format with no writer here throws
            // IllegalArgumentException, which escapes the method, because only WriterException is
            // caught.
            BarcodeFormat format = BarcodeFormat.QR_CODE;
            if (format == BarcodeFormat.EAN_8) {
                writer = new EAN8Writer();
            } else if (format == BarcodeFormat.EAN_13) {
                writer = new EAN13Writer();
            } else if (format == BarcodeFormat.QR_CODE) {
                writer = new QRCodeWriter();
            } else if (format == BarcodeFormat.CODE_39) {
                writer = new Code39Writer();
            } else if (format == BarcodeFormat.CODE_128) {
                writer = new Code128Writer();
            } else {
                if (format != BarcodeFormat.ITF) {
                    throw new IllegalArgumentException("No encoder available for format " + format);
                }

                writer = new ITFWriter();
            }
            // The pixel loops below read exactly 300 by 300 cells from this matrix.
            result = writer.encode(contents, format, 300, 300, hints);
        } catch (WriterException e) {
            Log.e(TAG, "WriterException when trying to create bitMatrix for QR " + e);
            MetricsReporter.logCounterMetric("BuellerOOBE", mContext,
                   "QRGenerationFailed", METRICS_TAG);
            return null;
        }

        // Row-major layout: pixel (x, y) sits at index y * 300 + x, so (5, 2) lands at 605.
        int[] pixels = new int[300 * 300];
        for (int y = 0; y < 300; y++) {
            int offset = y * 300;
            for (int x = 0; x < 300; x++) {
                // BitMatrix.get takes the column first and then the row; a set bit is a dark
                // module and becomes black.
                pixels[offset + x] = resources.getColor(result.get(x, y) ? R.color.black : R.color.white);
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        // A stride of 300 equals the width, so the rows are packed with no padding between them.
        bitmap.setPixels(pixels, 0, 300, 0, 0, 300, 300);
        return bitmap;
    }
}
