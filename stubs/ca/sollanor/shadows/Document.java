package ca.sollanor.shadows;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Document reading of the native library's stand-in (processDocumentImageAndroidNV21), from an
 * NV21 frame: the document is the large light box on a darker ground; a blurred box is refused.
 * A card front gives its jurisdiction and document from its title words and its fields from its
 * labelled lines ({@link Ocr}); a card back gives its fields from its PDF417 barcode (AAMVA,
 * decoded by ZXing); a passport gives its machine readable zone ({@link Mrz}). Field names are the
 * app's claim identifiers, dates yyyy-MM-dd.
 */
final class Document {
    static final int OK = 0;
    static final int EDGE_NOT_FOUND = 1;
    static final int TOO_BLURRY = 3;
    static final int PDF417_DETECT_FAIL = 6;
    static final int NOT_IN_DOCUMENT_FILTER = 12;

    private static final String[][] PROVINCES = {
            {"ONTARIO", "ca_on"}, {"QUEBEC", "ca_qc"}, {"BRITISH COLUMBIA", "ca_bc"}, {"ALBERTA", "ca_ab"},
            {"SASKATCHEWAN", "ca_sk"}, {"MANITOBA", "ca_mb"}, {"NOVA SCOTIA", "ca_ns"}, {"NEW BRUNSWICK", "ca_nb"},
            {"NEWFOUNDLAND", "ca_nl"}, {"PRINCE EDWARD ISLAND", "ca_pe"}, {"YUKON", "ca_yt"},
            {"NORTHWEST TERRITORIES", "ca_nt"}, {"NUNAVUT", "ca_nu"}};
    /** AAMVA issuer identification numbers of the Canadian jurisdictions. */
    private static final Map<String, String> IINS = Map.ofEntries(
            Map.entry("636012", "ca_on"), Map.entry("604428", "ca_qc"), Map.entry("636028", "ca_bc"),
            Map.entry("604432", "ca_ab"), Map.entry("636044", "ca_sk"), Map.entry("636048", "ca_mb"),
            Map.entry("636013", "ca_ns"), Map.entry("636017", "ca_nb"), Map.entry("636016", "ca_nl"),
            Map.entry("604426", "ca_pe"), Map.entry("604429", "ca_yt"), Map.entry("604430", "ca_nt"),
            Map.entry("604433", "ca_nu"));
    private static final Map<String, String> AAMVA = Map.ofEntries(
            Map.entry("DAQ", "dl_number"), Map.entry("DCS", "family_name"), Map.entry("DAC", "given_name"),
            Map.entry("DAD", "middle_name"), Map.entry("DBB", "birthdate"), Map.entry("DBA", "dl_expiry_date"),
            Map.entry("DBD", "dl_issue_date"), Map.entry("DBC", "gender"), Map.entry("DAU", "height"),
            Map.entry("DAG", "street_address"), Map.entry("DAI", "locality"), Map.entry("DAJ", "region"),
            Map.entry("DAK", "postal_code"), Map.entry("DCG", "country"), Map.entry("DCF", "dl_dd"),
            Map.entry("DCA", "dl_class"), Map.entry("DCB", "dl_restrictions"), Map.entry("DCD", "dl_endorsements"));

    /** Reads the frame, turned upright by `rotate` degrees, into `out`; returns the status (0 when read). */
    static int read(byte[] nv21, int w, int h, int rotate, boolean front, boolean passport, Map<String, String> out) {
        if (rotate % 180 != 0) {
            byte[] turned = new byte[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) turned[rotate % 360 == 90 ? x * h + (h - 1 - y) : (w - 1 - x) * h + y] = nv21[y * w + x];
            }
            return read(turned, h, w, 0, front, passport, out);
        }
        int[] box = find(nv21, w, h);
        if (box == null) return EDGE_NOT_FOUND;
        if (sharpness(nv21, w, box) < 20) return TOO_BLURRY;
        if (passport) return passport(Ocr.read(nv21, w, box[0], box[1], box[2], box[3]), out);
        return front ? front(Ocr.read(nv21, w, box[0], box[1], box[2], box[3]), out) : back(nv21, w, h, out);
    }

    /** The light document's box {x0, y0, x1, y1}, or null when the frame holds none. */
    static int[] find(byte[] luma, int w, int h) {
        int[] grey = new int[w * h];
        for (int i = 0; i < grey.length; i++) grey[i] = luma[i] & 0xFF;
        int t = Ocr.otsu(grey);
        int[] run = run(h, y -> {
            int light = 0;
            for (int x = 0; x < w; x++) if (grey[y * w + x] >= t) light++;
            return light > w / 5;
        });
        if (run == null) return null;
        int[] cols = run(w, x -> {
            int light = 0;
            for (int y = run[0]; y < run[1]; y++) if (grey[y * w + x] >= t) light++;
            return light > (run[1] - run[0]) / 2;
        });
        if (cols == null) return null;
        int bw = cols[1] - cols[0];
        int bh = run[1] - run[0];
        // a document fills a fair part of the frame and isn't the whole frame's light
        if (bw < w / 4 || bh < h / 4 || (bw > w * 0.98 && bh > h * 0.98)) return null;
        return new int[] {cols[0], run[0], cols[1], run[1]};
    }

    private interface Test {
        boolean at(int i);
    }

    /** The longest run of indexes passing the test, {from, to}, or null. */
    private static int[] run(int n, Test test) {
        int[] best = null;
        int start = -1;
        for (int i = 0; i <= n; i++) {
            boolean in = i < n && test.at(i);
            if (in && start < 0) start = i;
            if (!in && start >= 0) {
                if (best == null || i - start > best[1] - best[0]) best = new int[] {start, i};
                start = -1;
            }
        }
        return best;
    }

    /** Variance of the Laplacian inside the box. */
    private static double sharpness(byte[] luma, int w, int[] box) {
        double sum = 0;
        double sum2 = 0;
        int n = 0;
        for (int y = box[1] + 1; y < box[3] - 1; y += 2) {
            for (int x = box[0] + 1; x < box[2] - 1; x += 2) {
                int c = luma[y * w + x] & 0xFF;
                int l = (luma[y * w + x - 1] & 0xFF) + (luma[y * w + x + 1] & 0xFF)
                        + (luma[(y - 1) * w + x] & 0xFF) + (luma[(y + 1) * w + x] & 0xFF) - 4 * c;
                sum += l;
                sum2 += (double) l * l;
                n++;
            }
        }
        return n == 0 ? 0 : sum2 / n - (sum / n) * (sum / n);
    }

    private static String date(String s) {
        Matcher m = Pattern.compile("(\\d{4})[/.-]?(\\d{2})[/.-]?(\\d{2})").matcher(s);
        return m.find() ? m.group(1) + "-" + m.group(2) + "-" + m.group(3) : s;
    }

    /** A card front: title words give the document, labelled lines its fields. */
    static int front(List<String> lines, Map<String, String> out) {
        String text = String.join("\n", lines);
        String jurisdiction = null;
        for (String[] p : PROVINCES) if (text.contains(p[0])) jurisdiction = p[1];
        String document = text.contains("DRIVER") ? "drivers_licence" : text.contains("PHOTO CARD") ? "photo_card"
                : text.contains("HEALTH") ? "health_card" : null;
        if (jurisdiction == null || document == null) return NOT_IN_DOCUMENT_FILTER;
        String prefix = document.equals("drivers_licence") ? "dl_" : document + "_";
        out.put("document_type", jurisdiction + "_" + document);
        for (String line : lines) {
            String[] words = line.split(" ", 2);
            if (words.length < 2) continue;
            String value = words[1].trim();
            switch (words[0]) {
                case "NAME": {
                    String[] names = value.split(",", 2);
                    out.put("family_name", names[0].trim());
                    String[] given = names.length > 1 ? names[1].trim().split(" ", 2) : new String[] {""};
                    out.put("given_name", given[0]);
                    if (given.length > 1) out.put("middle_name", given[1].trim());
                    break;
                }
                case "NO": case "NUMBER": out.put(prefix + "number", value); break;
                case "DOB": out.put("birthdate", date(value)); break;
                case "EXP": out.put(prefix + "expiry_date", date(value)); break;
                case "ISS": out.put(prefix + "issue_date", date(value)); break;
                case "SEX": out.put("gender", value); break;
                case "CLASS": out.put(prefix + "class", value); break;
                case "HGT": out.put("height", value); break;
                default: break;
            }
        }
        return out.containsKey("family_name") ? OK : NOT_IN_DOCUMENT_FILTER;
    }

    /** A card back: its PDF417 barcode's AAMVA data. */
    static int back(byte[] nv21, int w, int h, Map<String, String> out) {
        String data;
        try {
            Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
            hints.put(DecodeHintType.POSSIBLE_FORMATS, List.of(BarcodeFormat.PDF_417));
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(nv21, w, h, 0, 0, w, h, false)));
            data = new MultiFormatReader().decode(bitmap, hints).getText();
        } catch (Exception e) {
            return PDF417_DETECT_FAIL;
        }
        return aamva(data, out) ? OK : PDF417_DETECT_FAIL;
    }

    /** The fields of AAMVA card data ("@ ... ANSI IIN ... DL DAQ... DCS..."). */
    static boolean aamva(String data, Map<String, String> out) {
        Matcher iin = Pattern.compile("ANSI ?(\\d{6})").matcher(data);
        if (!iin.find()) return false;
        Map<String, String> fields = new LinkedHashMap<>();
        String subfile = "DL";
        // the first subfile ("DL" or "ID") follows the header's subfile directory on its line
        for (String element : data.replaceFirst("(?<=\\d)(DL|ID)(?=D[A-Z]{2})", "\n$1").split("[\\n\\r]+")) {
            Matcher m = Pattern.compile("^(DL|ID)?(D[A-Z]{2})(.*)$").matcher(element.trim());
            if (!m.matches()) continue;
            if (m.group(1) != null) subfile = m.group(1);
            String name = AAMVA.get(m.group(2));
            if (name != null && !m.group(3).isBlank()) fields.put(name, m.group(3).trim());
        }
        if (!fields.containsKey("family_name")) return false;
        for (String key : new String[] {"birthdate", "dl_expiry_date", "dl_issue_date"}) {
            String v = fields.get(key);
            if (v == null || !v.matches("\\d{8}")) continue;
            // CCYYMMDD in Canada, MMDDCCYY in the United States
            fields.put(key, Integer.parseInt(v.substring(0, 4)) > 1231 ? date(v)
                    : v.substring(4) + "-" + v.substring(0, 2) + "-" + v.substring(2, 4));
        }
        String sex = fields.get("gender");
        if ("1".equals(sex)) fields.put("gender", "M");
        if ("2".equals(sex)) fields.put("gender", "F");
        String jurisdiction = IINS.get(iin.group(1));
        if (jurisdiction != null) {
            out.put("document_type", jurisdiction + (subfile.equals("ID") ? "_photo_card" : "_drivers_licence"));
        }
        out.put("aamva_iin", iin.group(1));
        out.putAll(fields);
        return true;
    }

    /** A passport data page: the two lines of its machine readable zone. */
    static int passport(List<String> lines, Map<String, String> out) {
        for (int i = 0; i + 1 < lines.size(); i++) {
            String l1 = lines.get(i).replace(" ", "");
            String l2 = lines.get(i + 1).replace(" ", "");
            if (l1.length() != 44 || l2.length() != 44 || !l1.startsWith("P")) continue;
            List<Mrz.Field> fields = new java.util.ArrayList<>();
            int status = Mrz.parse(l1 + "\n" + l2, fields);
            if (status != Mrz.OK) return status;
            Map<String, String> names = Map.of("document_number", "passport_number", "birth_date", "birthdate",
                    "expiry_date", "passport_expiry_date", "issuing_state", "passport_issuing_country", "sex", "gender",
                    "document_type", "mrtd_document_code", "personal_number", "passport_optional_data");
            int year = java.time.Year.now().getValue() % 100;
            for (Mrz.Field f : fields) {
                String value = f.value;
                if (f.name.equals("birth_date") || f.name.equals("expiry_date")) {
                    int yy = Integer.parseInt(value.substring(0, 2));
                    String century = f.name.equals("birth_date") && yy > year ? "19" : "20";
                    value = century + value.substring(0, 2) + "-" + value.substring(2, 4) + "-" + value.substring(4, 6);
                }
                out.put(names.getOrDefault(f.name, f.name), value);
            }
            out.put("mrz", l1 + "\n" + l2);
            return OK;
        }
        return EDGE_NOT_FOUND;
    }

    private Document() {
    }
}
