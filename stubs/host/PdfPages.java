/*
 * Stand-in for the device's PDF renderer (android.graphics.pdf.PdfRenderer over the platform's
 * pdfium, which Robolectric lacks): it reads the document's pages and their MediaBox sizes from
 * the file, and draws each page as a white sheet with a grey frame, not the page's content.
 */
package host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(PdfRenderer.class)
public class PdfPages {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
    private static final Pattern MEDIA_BOX = Pattern.compile("/MediaBox\\s*\\[\\s*([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s*\\]");

    @RealObject private PdfRenderer real;
    private ParcelFileDescriptor input;
    /** Each page's width and height in points. */
    private final List<int[]> sizes = new ArrayList<>();

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        this.input = input;
        // read through the descriptor, which stays open until close()
        String pdf = new String(new FileInputStream(input.getFileDescriptor()).readAllBytes(), StandardCharsets.ISO_8859_1);
        if (!pdf.startsWith("%PDF-")) throw new IOException("file not in PDF format or corrupted");
        // A page without its own MediaBox inherits the page tree's (the first one given), else US Letter.
        Matcher inherited = MEDIA_BOX.matcher(pdf);
        int[] fallback = inherited.find() ? size(inherited) : new int[] {612, 792};
        Matcher page = PAGE.matcher(pdf);
        while (page.find()) {
            int start = Math.max(0, pdf.lastIndexOf(" obj", page.start()));
            int end = pdf.indexOf("endobj", page.end());
            Matcher box = MEDIA_BOX.matcher(pdf.substring(start, end < 0 ? pdf.length() : end));
            sizes.add(box.find() ? size(box) : fallback);
        }
        if (sizes.isEmpty()) throw new IOException("PDF has no pages");
    }

    private static int[] size(Matcher box) {
        double[] v = new double[4];
        for (int i = 0; i < 4; i++) v[i] = Double.parseDouble(box.group(i + 1));
        return new int[] {(int) Math.abs(v[2] - v[0]), (int) Math.abs(v[3] - v[1])};
    }

    @Implementation
    protected int getPageCount() {
        return sizes.size();
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        if (index < 0 || index >= sizes.size()) throw new IllegalArgumentException("Invalid page index");
        return ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                ClassParameter.from(PdfRenderer.class, real), ClassParameter.from(int.class, index));
    }

    @Implementation
    protected void close() {
        try {
            input.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    /** A page of the document: its size, and a blank sheet when rendered. */
    @Implements(PdfRenderer.Page.class)
    public static class Page {
        private int[] size;
        private int index;

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
            this.index = index;
            this.size = ((PdfPages) Shadow.extract(renderer)).sizes.get(index);
        }

        @Implementation
        protected int getIndex() {
            return index;
        }

        @Implementation
        protected int getWidth() {
            return size[0];
        }

        @Implementation
        protected int getHeight() {
            return size[1];
        }

        @Implementation
        protected void render(Bitmap destination, Rect clip, Matrix transform, int mode) {
            Canvas canvas = new Canvas(destination);
            canvas.drawColor(Color.WHITE);
            Paint frame = new Paint();
            frame.setColor(Color.GRAY);
            frame.setStyle(Paint.Style.STROKE);
            frame.setStrokeWidth(Math.max(2, destination.getWidth() / 100f));
            canvas.drawRect(0, 0, destination.getWidth(), destination.getHeight(), frame);
        }

        @Implementation
        protected void close() {
        }
    }
}
