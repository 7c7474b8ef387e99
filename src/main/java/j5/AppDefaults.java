/*
 * Mutable statics that carry state across screens; they last only as long as the process.
 */
package j5;

import android.graphics.Bitmap;

public class AppDefaults {
    /** The picture that the editor opens, put here by the screen before it. */
    public static Bitmap selectedBitmap;
    /** Asset path of the font that the text dialog starts with. */
    public static String defaultFont = "fonts/Roboto-Light.ttf";
}
