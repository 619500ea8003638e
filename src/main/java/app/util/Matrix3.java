/*
 * Holds a 3x3 float matrix as a nine-element row-major array and offers copying and an inverse for
 * scale-plus-translation matrices.
 */
package app.util;

public class Matrix3 {
    public float[] values;

    public Matrix3() {
        values = new float[3 + 3 + 3];
    }

    public Matrix3(float[] values) {
        this();
        setValues(values);
    }

    public Matrix3 copy(){
        return new Matrix3(toArray());
    }
    public float[] toArray() {
        float[] copy = new float[9];
        System.arraycopy(this.values, 0, copy, 0, 9);
        return copy;
    }

    /**
     * Inverts a matrix that only holds scale (0, 4) and translation (2, 5);
     * the other entries are ignored.
     * <pre>
     *     0 1 2
     *     3 4 5
     *     6 7 8
     * </pre>
     * @return the inverted matrix
     */
    public Matrix3 invert() {
        // Works on a copy, so this matrix is unchanged; e.g. scale 2 with translation 10 inverts
        // to scale 0.5 and translation -5, while a zero scale gives infinite entries.
        float[] out = copy().toArray();
        float a00 = out[0], a11 = out[4];

        out[0] = 1.0f / a00;
        out[1] = 0.0f;
        out[2] = -1.0f * (values[2] / a00);
        out[3] = 0.0f;
        out[4] = 1.0f / a11;
        out[5] = -1.0f * (values[5] / a11);
        out[6] = 0;
        out[7] = 0;
        out[8] = 1;
        return new Matrix3(out);
    }

    public void setValues(float[] values) {
        // Copies only as many entries as given; a shorter array leaves the remaining entries as
        // they were.
        for (int i = 0, c = values.length; i < c; i++) {
            this.values[i] = values[i];
        }
    }
}
