/*
 * Stand-in for YuvImage's JPEG encoder (native in Android's graphics library, which Robolectric's
 * native graphics leave out: compressToJpeg writes nothing and returns false). The NV21 pixels of
 * the rectangle are turned into colours (BT.601) and written as a JPEG by Bitmap.compress, as a
 * device does.
 */
package host;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import java.io.OutputStream;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(YuvImage.class)
public class ShadowYuvImage {
    @RealObject private YuvImage real;

    @Implementation
    protected boolean compressToJpeg(Rect rect, int quality, OutputStream stream) {
        if (real.getYuvFormat() != ImageFormat.NV21) return false;
        byte[] yuv = real.getYuvData();
        int[] strides = real.getStrides();
        int w = rect.width();
        int h = rect.height();
        int chroma = strides[0] * real.getHeight();
        int[] argb = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int px = rect.left + x;
                int py = rect.top + y;
                int l = (yuv[py * strides[0] + px] & 0xFF) - 16;
                int i = chroma + (py / 2) * strides[1] + (px & ~1);
                int v = (yuv[i] & 0xFF) - 128;
                int u = (yuv[i + 1] & 0xFF) - 128;
                int r = clamp((298 * l + 409 * v + 128) >> 8);
                int g = clamp((298 * l - 100 * u - 208 * v + 128) >> 8);
                int b = clamp((298 * l + 516 * u + 128) >> 8);
                argb[y * w + x] = 0xFF000000 | (r << 16) | (g << 8) | b;
            }
        }
        return Bitmap.createBitmap(argb, w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, quality, stream);
    }

    private static int clamp(int c) {
        return Math.max(0, Math.min(255, c));
    }
}
