/*
 * Stand-in for the GPU's part of Android's view transitions (see Host): the snapshot a transition
 * takes of a disappearing view is a hardware bitmap on a device, which Robolectric's renderer can't
 * make without a window surface; here the view is drawn into a software bitmap the same way.
 */
package host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "android.transition.TransitionUtils", isInAndroidSdk = false)
public class ShadowTransitionUtils {
    @Implementation
    protected static Bitmap createViewBitmap(View view, Matrix matrix, RectF bounds, ViewGroup sceneRoot) {
        int width = Math.round(bounds.width()), height = Math.round(bounds.height());
        if (width <= 0 || height <= 0) return null;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        matrix.postTranslate(-bounds.left, -bounds.top);
        canvas.concat(matrix);
        view.draw(canvas);
        return bitmap;
    }
}
