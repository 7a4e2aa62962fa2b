/*
 * Text view that shrinks its font until the text fits its measured content box. fitText measures
 * the box and calls findMaxTextSize, which either returns a size cached for the current text
 * length or binary-searches between minTextSize and the configured size. SizeTester checks each
 * candidate size by laying out the text with a private TextPaint copy. Text, size, line-count and
 * spacing setters update the fields the tester reads, and most of them then call fitText. The
 * initialized flag keeps calls made during the superclass constructor from running before the
 * fields exist.
 */
package ca.sollanor.eidmemobilesdk.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.RectF;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public class AutoResizeTextView extends AppCompatTextView {

    /**
     * Negative means the text fits at this size, so the search moves up; positive means it is too
     * large.
     */
    private interface SizeTester {
        int testSize(int size, RectF availableSpace);
    }

    private final SizeTester sizeTester = new SizeTester() {
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public int testSize(int suggestedSize, RectF availableSpace) {
            // Changes only the private copy made in initialize, never the paint the view draws
            // with.
            textPaint.setTextSize(suggestedSize);
            String text = getText().toString();

            // Uses the overridden getMaxLines, which reads this class's own field.
            boolean singleLine = getMaxLines() == 1;
            float textWidth;
            if (singleLine) {
                // One line is measured as its font spacing high and its advance width wide.
                textBounds.bottom = textPaint.getFontSpacing();
                textWidth = textPaint.measureText(text);
            } else {
                // Wraps at layoutWidth, so fitText must have set that width before the search
                // runs.
                StaticLayout layout = new StaticLayout(text, textPaint, layoutWidth, Layout.Alignment.ALIGN_NORMAL,
                        lineSpacingMultiplier, lineSpacingExtra, true);

                // More lines than allowed counts as too large, whatever the height.
                if (getMaxLines() != -1 && layout.getLineCount() > getMaxLines()) {
                    return 1;
                }

                textBounds.bottom = layout.getHeight();
                textWidth = -1;
                for (int i = 0; i < layout.getLineCount(); i++) {
                    if (textWidth < layout.getLineWidth(i)) {
                        // textWidth ends as the widest wrapped line, truncated to whole pixels.
                        textWidth = (int) layout.getLineWidth(i);
                    }
                }
            }

            textBounds.right = textWidth;
            textBounds.offsetTo(0, 0);
            // Fits only if the text box, moved to the origin, lies within availableSpace, so both
            // width and height must fit.
            if (availableSpace.contains(textBounds)) {
                // Textsize is too small
                return -1;
            }

            // Textsize is too large
            return 1;
        }
    };
    private TextPaint textPaint;
    /**
     * Upper bound of the search in pixels, set from the XML size and by the setTextSize overrides.
     */
    private float configuredTextSize;
    private RectF availableArea;
    /**
     * Maps text length to the size found, so texts of equal length reuse one answer until the
     * cache is cleared.
     */
    private SparseIntArray sizeCache;
    private int layoutWidth;
    private float lineSpacingExtra;
    private RectF textBounds;
    private float lineSpacingMultiplier;
    /**
     * -1 means no line limit, and 1 switches the tester to single-line measuring.
     */
    private int maxLines;
    private float minTextSize;
    private boolean sizeCacheEnabled;
    /**
     * Stays false while the superclass constructor runs, because fields are assigned only after it
     * returns.
     */
    private boolean initialized;

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textBounds = new RectF();
        lineSpacingMultiplier = getLineSpacingMultiplier();
        lineSpacingExtra = getLineSpacingExtra();
        // Default lower bound of 20, in the same pixel units the search uses.
        minTextSize = 20;
        sizeCacheEnabled = true;
        initialize();
    }

    private void resizeText() {
        String text = getText().toString();
        fitText(text);
    }

    private void fitText(String text) {
        if (!initialized) {
            return;
        }

        // minTextSize is truncated to an int and used as the search's lower bound.
        int suggestedMax = (int) minTextSize;
        // The content box is the measured size minus compound padding on each side.
        int heightLimit = getMeasuredHeight() - getCompoundPaddingBottom() - getCompoundPaddingTop();
        this.layoutWidth = getMeasuredWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        this.availableArea.right = layoutWidth;
        this.availableArea.bottom = heightLimit;
        // configuredTextSize is truncated to an int, so 40.7 px gives an upper bound of 40.
        final float targetSize = findMaxTextSize(suggestedMax, (int) configuredTextSize, sizeTester, availableArea);
        // Calls the superclass directly, because this class's override would reset
        // configuredTextSize and call fitText again.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, targetSize);
    }

    /**
     * The upper bound is exclusive: with 20 and 40, the sizes tried run from 20 to 39. If every
     * size from 29 to 32 fits but 33 and 34 do not, the probes run 29, 34, 31, 32, 33 and return
     * 32.
     */
    private static int binarySearchTextSize(int minTextSize, int maxTextSize, SizeTester sizeTester,
                                            RectF availableSpace) {
        int i = minTextSize;
        int j = maxTextSize - 1;
        int targetSize = i;
        while (i <= j) {
            targetSize = (i + j) >>> 1; // unsigned shift avoids potential overflow with signed shift
            int testResult = sizeTester.testSize(targetSize, availableSpace);
            // After a fit, targetSize keeps the probe only when the range has shrunk to that
            // point, and later probes raise it.
            if (testResult < 0) {
                // remember the current lower bound before moving it up
                int lowerBound = i;
                i = targetSize + 1;
                targetSize = lowerBound;
            } else if (testResult > 0) {
                // After a too-large probe, the answer falls to the new top of the range, which the
                // next probes can still refine.
                j = targetSize - 1;
                targetSize = j;
            } else {
                // The tester shown here never returns 0, so this branch is taken only with a
                // tester that reports an exact match.
                break;
            }
        }

        return targetSize;
    }

    private int findMaxTextSize(int minTextSize, int maxTextSize, SizeTester sizeTester,
                                RectF availableSpace) {
        if (!sizeCacheEnabled) {
            return binarySearchTextSize(minTextSize, maxTextSize, sizeTester, availableSpace);
        }

        String text = getText().toString();
        int currentTextLength = text == null ? 0 : text.length();
        // SparseIntArray returns 0 for a missing key, so 0 is read as no cached answer.
        int cachedAnswer = sizeCache.get(currentTextLength);
        if (cachedAnswer != 0) {
            return cachedAnswer;
        }

        int newAnswer = binarySearchTextSize(minTextSize, maxTextSize, sizeTester, availableSpace);
        // Cache the result for the corresponding text length
        sizeCache.put(currentTextLength, newAnswer);
        return newAnswer;
    }

    private void initialize() {
        // Copies the view's paint so that testing sizes never changes how the view draws.
        textPaint = new TextPaint(getPaint());
        configuredTextSize = getTextSize();
        availableArea = new RectF();
        sizeCache = new SparseIntArray();

        // If max lines has not been defined yet, default to text view default (-1)
        if (maxLines == 0) {
            // The field starts at 0 before any setter runs.
            maxLines = -1;
        }

        initialized = true;
    }

    @Override
    public int getMaxLines() {
        // Returns the field instead of TextView's own value, so SizeTester sees the last count set
        // through these overrides.
        return maxLines;
    }

    @Override
    protected void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight) {
        // Clear size cache for recalculations
        sizeCache.clear();
        // Re-reize view
        super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);
        // Only a real change in width or height triggers a new fit.
        if (newWidth != oldWidth || newHeight != oldHeight) {
            resizeText();
        }
    }

    /**
     * Recalculates the text size whenever the text is changed.
     */
    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        super.onTextChanged(text, start, before, after);
        // setText also calls fitText, so one text change can fit twice; the second call is served
        // from the cache.
        resizeText();
    }

    /**
     * Override to provide custom line spacing multipliers and extra int the case of auto resizing
     */
    @Override
    public void setLineSpacing(float add, float multiplier) {
        super.setLineSpacing(add, multiplier);
        // No resize or cache clear happens here, so new spacing affects only sizes computed later
        // for uncached lengths.
        lineSpacingMultiplier = multiplier;
        lineSpacingExtra = add;
    }

    /**
     * Override to handle max lines changes and trigger text size calculation
     */
    @Override
    public void setLines(int lines) {
        super.setLines(lines);
        // Recorded before resizing so the tester applies the new line limit.
        maxLines = lines;
        resizeText();
    }

    /**
     * Override to handle max lines changes and trigger text size calculation
     */
    @Override
    public void setMaxLines(int maxlines) {
        super.setMaxLines(maxlines);
        maxLines = maxlines;
        resizeText();
    }

    /**
     * Sets the minimum text size and triggers text size calculation
     */
    public void setMinTextSize(float minTextSize) {
        // Takes effect on the next search; answers already cached for a length are reused.
        this.minTextSize = minTextSize;
        resizeText();
    }

    @Override
    public void setSingleLine() {
        super.setSingleLine();
        // Makes the tester use the single-line measuring path.
        maxLines = 1;
        resizeText();
    }

    /**
     * Override to handle max lines changes and trigger text size calculation
     */
    @Override
    public void setSingleLine(boolean singleLine) {
        super.setSingleLine(singleLine);
        // Clearing single-line mode removes the line limit entirely.
        maxLines = singleLine ? 1 : -1;
        resizeText();
    }

    /**
     * Override to handle text changes and trigger text size calculation
     */
    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);

        // A null text is read as empty, and fitText takes its text from getText.
        String finalText = text == null ? "" : text.toString();
        fitText(finalText);
    }

    @Override
    public void setTextSize(float size) {
        // The size is taken in scaled pixels and converted to the pixel upper bound.
        configuredTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                getResources().getDisplayMetrics());
        // A new upper bound makes every cached size stale.
        sizeCache.clear();
        String text = getText().toString();
        fitText(text);
    }

    /**
     * Override to handle any necessary conversions between dps and pixel values
     */
    @Override
    public void setTextSize(int unit, float size) {
        Context context = getContext();
        // Falls back to system resources when there is no context. With a display scale of 2, size
        // 16 in sp becomes 32 px.
        Resources r = Resources.getSystem();
        if (context != null) {
            r = context.getResources();
        }
        configuredTextSize = TypedValue.applyDimension(unit, size, r.getDisplayMetrics());
        // The new upper bound makes every cached size stale, so the cache is cleared before
        // fitting.
        sizeCache.clear();
        String text = getText().toString();
        fitText(text);
    }
}
