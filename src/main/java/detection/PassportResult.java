/*
 * Mostly plain accessors over six fields, many of them aliases. Every success accessor reads or
 * writes the same flag. getFields, fields(), getValues and getMetadata all return the one stored
 * map, so a change made through any of them shows through the others. documentType is never null,
 * and frontImage and backImage are kept apart from the main bitmap.
 */
package detection;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * One scanned side of a card or passport: whether the document was read, the fields read from it
 * (also called its values), its document type (also its key, id and PII group id) and the
 * scanned image.
 */
public class PassportResult {
    private boolean success;
    private HashMap<String, String> fields;
    private String documentType = "";
    private Bitmap bitmap;
    private Bitmap frontImage;
    private Bitmap backImage;

    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean success() {
        return success;
    }

    public boolean isSuccessful() {
        return success;
    }

    public void setSuccessful(boolean success) {
        this.success = success;
    }

    public HashMap<String, String> getFields() {
        return fields;
    }

    public HashMap<String, String> fields() {
        return fields;
    }

    public void setFields(Map<String, String> fields) {
        // Copies the given map, so later changes to the caller's map do not reach this result,
        // while the getters hand out this copy itself. Before any set, the map is null.
        this.fields = fields == null ? null : new HashMap<>(fields);
    }

    public Map<String, String> getValues() {
        return fields;
    }

    public void setValues(Map<String, String> values) {
        setFields(values);
    }

    public Map<String, String> getMetadata() {
        return fields;
    }

    public String getDocumentKey() {
        return documentType;
    }

    public String getDocumentId() {
        return documentType;
    }

    public String getPiiGroupId() {
        return documentType;
    }

    public void setDocumentType(String documentType) {
        // Null becomes the empty string, so the key, id and group-id getters never return null.
        this.documentType = documentType == null ? "" : documentType;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Bitmap image() {
        return bitmap;
    }

    public void setImage(Bitmap image) {
        this.bitmap = image;
    }

    /** The scanned image as Base64 JPEG, empty when there is none. */
    public String getImage() {
        if (bitmap == null) return "";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 90 JPEG with NO_WRAP gives one Base64 line without line breaks, and each call
        // re-encodes the bitmap.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    public Bitmap getFrontImage() {
        return frontImage;
    }

    public void setFrontImage(Bitmap frontImage) {
        this.frontImage = frontImage;
    }

    public Bitmap getBackImage() {
        return backImage;
    }

    public void setBackImage(Bitmap backImage) {
        this.backImage = backImage;
    }
}
