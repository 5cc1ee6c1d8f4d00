package com.amazon.tv.animation;

import android.graphics.Matrix;

/**
 * 3D vector for storing components
 */
public class Vec3 {

    public float x;
    public float y;
    public float z;
    /**
     * One static buffer shared by every Vec3, so concurrent multiplyInPlace calls overwrite each
     * other's matrix values.
     */
    public static final float[] sMat3x3Values = new float[9];

    public Vec3(final float x, final float y, final float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Matrix multiply operation M * x
     *
     * Where x is a column vector and M is a matrix.
     *
     * @param matrix 3x3 matrix whose values are read in row-major order
     */
    public void multiplyInPlace(final Matrix matrix) {
        // Fills nine values in row-major order; indices 0 to 2 are the first row.
        matrix.getValues(sMat3x3Values);

        // The old components are copied first because each new component needs all three.
        final float x = this.x;
        final float y = this.y;
        final float z = this.z;

        final float mat00 = sMat3x3Values[0];
        final float mat10 = sMat3x3Values[1];
        final float mat20 = sMat3x3Values[2];

        final float mat01 = sMat3x3Values[3];
        final float mat11 = sMat3x3Values[4];
        final float mat21 = sMat3x3Values[5];

        final float mat02 = sMat3x3Values[6];
        final float mat12 = sMat3x3Values[7];
        final float mat22 = sMat3x3Values[8];

        // Each result is one matrix row dotted with the old vector.
        this.x = mat00 * x + mat10 * y + mat20 * z;
        this.y = mat01 * x + mat11 * y + mat21 * z;
        this.z = mat02 * x + mat12 * y + mat22 * z;
    }
}
