/*
 * Stand-in for the GPU image renderer (see GPUImageFilter): the lookup-table filter, done on the
 * CPU. The second input is a 512 x 512 table of 8 x 8 tiles of 64 x 64: a pixel's blue picks the
 * tile, its red and green the place in that tile, and the colour found there replaces it, alpha
 * kept.
 */
package jp.co.cyberagent.android.gpuimage.filter;

import android.graphics.Bitmap;

public class GPUImageLookupFilter extends GPUImageTwoInputFilter {

    @Override
    public Bitmap apply(Bitmap picture) {
        int width = picture.getWidth();
        int height = picture.getHeight();
        int[] pixels = new int[width * height];
        picture.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] table = new int[512 * 512];
        secondPicture.getPixels(table, 0, 512, 0, 0, 512, 512);
        for (int i = 0; i < pixels.length; i++) {
            int color = pixels[i];
            // Takes only the nearest table cell; the library's shader blends the two nearest blue
            // tiles.
            int blue = (color & 0xFF) >> 2;
            int x = blue % 8 * 64 + ((color >> 18) & 0x3F);
            int y = blue / 8 * 64 + ((color >> 10) & 0x3F);
            pixels[i] = (color & 0xFF000000) | (table[y * 512 + x] & 0xFFFFFF);
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
