// Stand-in for glide-transformations' BlurTransformation (Glide 3 line, written from the app's
// callers; the served 1.0.6 lacks these constructors): a Glide Transformation<Bitmap> that blurs the
// image. It scales the bitmap down by the sampling factor (averaging each sampling x sampling
// block), then runs a box blur of the given radius horizontally and vertically, in plain Java over
// getPixels/setPixels. The result is the smaller bitmap; the view scales it back up.
package jp.wasabeef.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

public class BlurTransformation implements Transformation<Bitmap> {
    private final BitmapPool pool;
    private final int radius;
    private final int sampling;

    public BlurTransformation(Context context, int radius) {
        this(context, radius, 1);
    }

    public BlurTransformation(Context context, int radius, int sampling) {
        this.pool = Glide.get(context).getBitmapPool();
        this.radius = Math.max(0, radius);
        this.sampling = Math.max(1, sampling);
    }

    @Override
    public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);

        int sw = Math.max(1, w / sampling);
        int sh = Math.max(1, h / sampling);
        int[] small = downscale(pixels, w, h, sw, sh);
        int[] tmp = new int[sw * sh];
        // This stub blurs with two plain box-blur passes in Java, while the library's class uses a
        // RenderScript blur with a stack-blur fallback, so the edge falloff differs and large
        // radii cost more time here.
        boxBlur(small, tmp, sw, sh, radius, true);
        boxBlur(tmp, small, sw, sh, radius, false);

        Bitmap out = pool.get(sw, sh, Bitmap.Config.ARGB_8888);
        if (out == null) {
            out = Bitmap.createBitmap(sw, sh, Bitmap.Config.ARGB_8888);
        }
        out.setPixels(small, 0, sw, 0, 0, sw, sh);
        return BitmapResource.obtain(out, pool);
    }

    @Override
    public String getId() {
        return "BlurTransformation(radius=" + radius + ", sampling=" + sampling + ")";
    }

    /** Each target pixel is the average of the source block it covers. */
    private static int[] downscale(int[] src, int w, int h, int sw, int sh) {
        if (sw == w && sh == h) return src.clone();
        int[] dst = new int[sw * sh];
        for (int y = 0; y < sh; y++) {
            int y0 = y * h / sh;
            int y1 = Math.max(y0 + 1, (y + 1) * h / sh);
            for (int x = 0; x < sw; x++) {
                int x0 = x * w / sw;
                int x1 = Math.max(x0 + 1, (x + 1) * w / sw);
                long a = 0, r = 0, g = 0, b = 0;
                int n = 0;
                for (int yy = y0; yy < y1; yy++) {
                    for (int xx = x0; xx < x1; xx++) {
                        int c = src[yy * w + xx];
                        a += c >>> 24;
                        r += (c >> 16) & 0xFF;
                        g += (c >> 8) & 0xFF;
                        b += c & 0xFF;
                        n++;
                    }
                }
                dst[y * sw + x] = (int) (a / n) << 24 | (int) (r / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
            }
        }
        return dst;
    }

    /** One box-blur pass along rows (horizontal) or columns; edges repeat the border pixel. */
    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        int window = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            int base = horizontal ? line * w : line;
            int step = horizontal ? 1 : w;
            long a = 0, rr = 0, g = 0, b = 0;
            for (int i = -r; i <= r; i++) {
                int c = in[base + clamp(i, len) * step];
                a += c >>> 24;
                rr += (c >> 16) & 0xFF;
                g += (c >> 8) & 0xFF;
                b += c & 0xFF;
            }
            for (int i = 0; i < len; i++) {
                out[base + i * step] = (int) (a / window) << 24 | (int) (rr / window) << 16
                        | (int) (g / window) << 8 | (int) (b / window);
                int leaving = in[base + clamp(i - r, len) * step];
                int entering = in[base + clamp(i + r + 1, len) * step];
                a += (entering >>> 24) - (leaving >>> 24);
                rr += ((entering >> 16) & 0xFF) - ((leaving >> 16) & 0xFF);
                g += ((entering >> 8) & 0xFF) - ((leaving >> 8) & 0xFF);
                b += (entering & 0xFF) - (leaving & 0xFF);
            }
        }
    }

    private static int clamp(int i, int len) {
        return i < 0 ? 0 : i >= len ? len - 1 : i;
    }
}
