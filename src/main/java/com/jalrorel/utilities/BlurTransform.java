package com.jalrorel.utilities;

import android.content.Context;
import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * Blurs a picture in plain Java: the picture is scaled down, blurred with three horizontal and
 * vertical box passes (close to a Gaussian blur) and scaled back to its size. Usable as a Picasso
 * transformation or through the static blur.
 */
public class BlurTransform implements Transformation {

    private static final float SCALE = 0.4f;
    private static final int RADIUS = 8;
    private static final int PASSES = 3;

    private final Context context;

    public BlurTransform(Context context) {
        this.context = context;
    }

    /**
     * Picasso expects the source to be recycled when a new bitmap is returned.
     */
    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap blurred = blur(context, source);
        if (blurred != source) {
            source.recycle();
        }
        return blurred;
    }

    @Override
    public String key() {
        return "blur(" + SCALE + "," + RADIUS + "," + PASSES + ")";
    }

    /**
     * Returns a new blurred bitmap of the same size as image and leaves image unchanged. The
     * context is not needed by the Java blur.
     */
    public static Bitmap blur(Context context, Bitmap image) {
        int width = Math.max(1, Math.round(image.getWidth() * SCALE));
        int height = Math.max(1, Math.round(image.getHeight() * SCALE));
        Bitmap small = Bitmap.createScaledBitmap(image, width, height, true);

        int[] pixels = new int[width * height];
        int[] temp = new int[width * height];
        small.getPixels(pixels, 0, width, 0, 0, width, height);
        if (small != image) {
            small.recycle();
        }

        for (int i = 0; i < PASSES; i++) {
            boxBlurRows(pixels, temp, width, height, RADIUS);
            boxBlurColumns(temp, pixels, width, height, RADIUS);
        }

        Bitmap blurred = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        blurred.setPixels(pixels, 0, width, 0, 0, width, height);
        Bitmap result = Bitmap.createScaledBitmap(blurred, image.getWidth(), image.getHeight(), true);
        if (result != blurred) {
            blurred.recycle();
        }
        return result;
    }

    /**
     * Each output pixel is the mean of the 2 * radius + 1 pixels around it in its row. Pixels past
     * the edges repeat the edge pixel.
     */
    private static void boxBlurRows(int[] in, int[] out, int width, int height, int radius) {
        int window = 2 * radius + 1;
        for (int y = 0; y < height; y++) {
            int row = y * width;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int p = in[row + clamp(i, width)];
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int x = 0; x < width; x++) {
                out[row + x] = ((a / window) << 24) | ((r / window) << 16) | ((g / window) << 8) | (b / window);
                int leaving = in[row + clamp(x - radius, width)];
                int entering = in[row + clamp(x + radius + 1, width)];
                a += (entering >>> 24) - (leaving >>> 24);
                r += ((entering >> 16) & 0xff) - ((leaving >> 16) & 0xff);
                g += ((entering >> 8) & 0xff) - ((leaving >> 8) & 0xff);
                b += (entering & 0xff) - (leaving & 0xff);
            }
        }
    }

    /**
     * The same mean taken down each column.
     */
    private static void boxBlurColumns(int[] in, int[] out, int width, int height, int radius) {
        int window = 2 * radius + 1;
        for (int x = 0; x < width; x++) {
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int p = in[clamp(i, height) * width + x];
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int y = 0; y < height; y++) {
                out[y * width + x] = ((a / window) << 24) | ((r / window) << 16) | ((g / window) << 8) | (b / window);
                int leaving = in[clamp(y - radius, height) * width + x];
                int entering = in[clamp(y + radius + 1, height) * width + x];
                a += (entering >>> 24) - (leaving >>> 24);
                r += ((entering >> 16) & 0xff) - ((leaving >> 16) & 0xff);
                g += ((entering >> 8) & 0xff) - ((leaving >> 8) & 0xff);
                b += (entering & 0xff) - (leaving & 0xff);
            }
        }
    }

    private static int clamp(int index, int size) {
        if (index < 0) {
            return 0;
        }
        if (index >= size) {
            return size - 1;
        }
        return index;
    }
}
