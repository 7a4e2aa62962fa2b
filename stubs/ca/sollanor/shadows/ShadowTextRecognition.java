package ca.sollanor.shadows;

import android.graphics.Rect;
import android.media.Image;
import com.google.android.gms.common.Feature;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.odml.image.MlImage;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.Text;
import com.google.mlkit.vision.text.TextRecognition;
import com.google.mlkit.vision.text.TextRecognizer;
import com.google.mlkit.vision.text.TextRecognizerOptionsInterface;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for ML Kit's on-device text recognition (its model runs in native code built for
 * Android only, and TextRecognition.getClient finds no recognizer on this JVM): a recognizer that
 * reads the lines of dark text on a light ground of an NV21 InputImage with this stand-in's
 * {@link Ocr}, turned upright by the image's rotation, as one text block of lines.
 */
@Implements(TextRecognition.class)
public class ShadowTextRecognition {
    @Implementation
    protected static TextRecognizer getClient(TextRecognizerOptionsInterface options) {
        // Options are ignored here, unlike ML Kit, where they choose the script model of the
        // recognizer.
        return new Recognizer();
    }

    static final class Recognizer implements TextRecognizer {
        @Override
        public Task<Text> process(InputImage image) {
            ByteBuffer buffer = image.getByteBuffer().duplicate();
            buffer.rewind();
            byte[] luma = new byte[image.getWidth() * image.getHeight()];
            buffer.get(luma);
            int w = image.getWidth();
            int h = image.getHeight();
            int rotate = image.getRotationDegrees();
            if (rotate % 360 != 0) {
                byte[] turned = new byte[w * h];
                for (int y = 0; y < h; y++) {
                    for (int x = 0; x < w; x++) {
                        int i = rotate == 90 ? x * h + (h - 1 - y) : rotate == 180 ? (h - 1 - y) * w + (w - 1 - x) : (w - 1 - x) * h + y;
                        turned[i] = luma[y * w + x];
                    }
                }
                luma = turned;
                if (rotate != 180) { w = image.getHeight(); h = image.getWidth(); }
            }
            List<Text.Line> lines = new ArrayList<>();
            StringBuilder all = new StringBuilder();
            for (String line : Ocr.read(luma, w, 0, 0, w, h)) {
                // Each line gets the whole image as its box and no elements, unlike ML Kit, which
                // boxes each line and splits it into words.
                lines.add(new Text.Line(line, new Rect(0, 0, w, h), Collections.emptyList(), "und", null, Collections.emptyList(), 0f, 1f));
                all.append(all.length() == 0 ? "" : "\n").append(line);
            }
            List<Text.TextBlock> blocks = new ArrayList<>();
            if (!lines.isEmpty()) blocks.add(new Text.TextBlock(all.toString(), new Rect(0, 0, w, h), Collections.emptyList(), "und", null, lines));
            return Tasks.forResult(new Text(all.toString(), blocks));
        }

        /**
         * These inputs throw here, while ML Kit's recognizer accepts them.
         */
        @Override public Task<Text> process(MlImage image) { throw new UnsupportedOperationException(); }
        @Override public Task<Text> process(android.graphics.Bitmap bitmap, int rotation) { throw new UnsupportedOperationException(); }
        @Override public Task<Text> process(Image image, int rotation) { throw new UnsupportedOperationException(); }
        @Override public Task<Text> process(Image image, int rotation, android.graphics.Matrix matrix) { throw new UnsupportedOperationException(); }
        @Override public Task<Text> process(ByteBuffer buffer, int width, int height, int rotation, int format) { throw new UnsupportedOperationException(); }
        @Override public int getDetectorType() { return TYPE_TEXT_RECOGNITION; }
        @Override public Feature[] getOptionalFeatures() { return new Feature[0]; }
        @Override public void close() { }
    }
}
