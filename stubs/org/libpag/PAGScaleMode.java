/*
 * Stand-in for libpag (served only as Android native code, which cannot load here). A .pag file is
 * read as plain "key=value" lines: images (image layers), duration (microseconds) and frameRate.
 * Rendering a frame draws the composition's replaced image, zoomed to fill the target.
 */
package org.libpag;

public class PAGScaleMode {
    public static final int None = 0;
    public static final int Stretch = 1;
    public static final int LetterBox = 2;
    public static final int Zoom = 3;
}
