package ca.sollanor.shadows;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.dataformat.cbor.CBORFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * CBOR for the mDL stand-ins: a small definite-length writer (integer keys, tags and embedded
 * encoded items, as ISO 18013-5 and COSE need them) and Jackson CBOR for reading (integer map keys
 * read as their decimal text, tags dropped).
 */
final class Cbor {
    private static final ObjectMapper MAPPER = new ObjectMapper(new CBORFactory());
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    static JsonNode read(byte[] bytes) throws IOException {
        return MAPPER.readTree(bytes);
    }

    private Cbor head(int major, long value) {
        if (value < 24) {
            out.write(major << 5 | (int) value);
        } else if (value < 0x100) {
            out.write(major << 5 | 24);
            out.write((int) value);
        } else if (value < 0x10000) {
            out.write(major << 5 | 25);
            out.write((int) (value >> 8));
            out.write((int) value);
        } else {
            out.write(major << 5 | 26);
            for (int shift = 24; shift >= 0; shift -= 8) out.write((int) (value >> shift));
        }
        return this;
    }

    Cbor integer(long v) { return v >= 0 ? head(0, v) : head(1, -1 - v); }
    Cbor bytes(byte[] b) { head(2, b.length); out.write(b, 0, b.length); return this; }
    Cbor text(String s) { return bytes2(3, s.getBytes(StandardCharsets.UTF_8)); }
    Cbor array(int n) { return head(4, n); }
    Cbor map(int n) { return head(5, n); }
    Cbor tag(long t) { return head(6, t); }
    Cbor bool(boolean b) { out.write(b ? 0xF5 : 0xF4); return this; }
    Cbor nil() { out.write(0xF6); return this; }
    /** An item that is already CBOR. */
    Cbor raw(byte[] encoded) { out.write(encoded, 0, encoded.length); return this; }
    /** #6.24(bstr .cbor item), the "embedded CBOR" form ISO 18013-5 uses for *Bytes. */
    Cbor embedded(byte[] encoded) { return tag(24).bytes(encoded); }

    private Cbor bytes2(int major, byte[] b) { head(major, b.length); out.write(b, 0, b.length); return this; }

    byte[] toBytes() { return out.toByteArray(); }

    /** Writes a JSON value (string, number, boolean, null, array, object) as CBOR. */
    Cbor json(JsonNode node) throws IOException {
        if (node == null || node.isNull()) return nil();
        if (node.isBoolean()) return bool(node.booleanValue());
        if (node.isIntegralNumber()) return integer(node.longValue());
        if (node.isBinary()) return bytes(node.binaryValue());
        if (node.isTextual()) return text(node.textValue());
        if (node.isArray()) {
            array(node.size());
            for (JsonNode n : node) json(n);
            return this;
        }
        if (node.isObject()) {
            map(node.size());
            for (java.util.Iterator<java.util.Map.Entry<String, JsonNode>> it = node.fields(); it.hasNext(); ) {
                java.util.Map.Entry<String, JsonNode> e = it.next();
                text(e.getKey());
                json(e.getValue());
            }
            return this;
        }
        return text(node.asText());
    }
}
