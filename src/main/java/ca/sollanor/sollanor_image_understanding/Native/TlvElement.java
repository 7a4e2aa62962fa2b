/*
 * Reads and writes a flat tag-length-value byte format. Each entry is a 4-byte little-endian tag,
 * a 4-byte little-endian length and that many value bytes. parse fills a SparseArray keyed by tag
 * through put. toBytes writes the entries back in ascending tag order, so tags come out sorted no
 * matter what order they were added in. A nested element is stored as its serialized bytes and
 * parsed again on each getElement call.
 */
package ca.sollanor.sollanor_image_understanding.Native;

import android.util.SparseArray;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class TlvElement {

    private static final ByteOrder byteOrder = ByteOrder.LITTLE_ENDIAN;

    /**
     * Holds the running serialized length of all entries, 8 header bytes plus the value for each
     * tag, so that toBytes can allocate its array exactly once.
     */
    private int size;

    private SparseArray<byte[]> entries;


    public TlvElement() {
        size = 0;
        entries = new SparseArray<>();
    }

    public static TlvElement parse(byte[] src, int offset, int length) {
        TlvElement result = new TlvElement();

        int position = 0;
        int valueLength;
        while (position < length) {
            // Positions are relative to offset. With 6 bytes left, for example, the 8-byte header
            // cannot fit, so parsing throws instead of reading past the range. A length of 0
            // yields an empty element.
            if (length - position < Integer.BYTES * 2) {
                throw new IndexOutOfBoundsException("Truncated TLV header at position " + position);
            }
            int tag = ByteBuffer.wrap(src, offset + position, Integer.BYTES).order(byteOrder).getInt();
            position += Integer.BYTES;
            valueLength = ByteBuffer.wrap(src, offset + position, Integer.BYTES).order(byteOrder).getInt();
            position += Integer.BYTES;
            // Rejects negative lengths and values that would run past the range; comparing against
            // length - position avoids the int overflow that position + valueLength could reach.
            if (valueLength < 0 || valueLength > length - position) {
                throw new IndexOutOfBoundsException("Invalid TLV value length " + valueLength + " at position " + position);
            }
            byte[] value = new byte[valueLength];
            System.arraycopy(src, offset + position, value, 0, valueLength);
            result.put(tag, value);
            position += valueLength;
        }

        return result;
    }

    public byte[] get(int tag) {
        return entries.get(tag);
    }

    public TlvElement getElement(int tag) {
        byte[] subElement = entries.get(tag);
        if (subElement == null) {
            return null;
        }

        return TlvElement.parse(subElement, 0, subElement.length);
    }

    /**
     * A repeated tag, including one duplicated during parse, replaces the earlier value, so size
     * first drops the old entry. For example, put(5, 3 bytes) gives size 11, and then put(5, 1
     * byte) gives 11 - 11 + 9 = 9.
     */
    public void put(int tag, byte[] value) {
        byte[] previous = entries.get(tag);
        if (previous != null) {
            size -= previous.length + Integer.BYTES * 2;
        }
        entries.put(tag, value);
        size += value.length + Integer.BYTES * 2;
    }

    public void putElement(int tag, TlvElement element) {
        put(tag, element.toBytes());
    }

    public byte[] toBytes() {
        byte[] result = new byte[size];

        int position = 0;
        for (int i = 0; i < entries.size(); i++) {
            int tag = entries.keyAt(i);
            byte[] value = entries.get(tag);
            byte[] tagBytes = ByteBuffer.allocate(Integer.BYTES).order(byteOrder).putInt(tag).array();
            byte[] lengthBytes = ByteBuffer.allocate(Integer.BYTES).order(byteOrder).putInt(value.length).array();

            System.arraycopy(tagBytes, 0, result, position, tagBytes.length);
            position += tagBytes.length;
            System.arraycopy(lengthBytes, 0, result, position, lengthBytes.length);
            position += lengthBytes.length;
            System.arraycopy(value, 0, result, position, value.length);
            position += value.length;
        }

        return result;
    }
}
