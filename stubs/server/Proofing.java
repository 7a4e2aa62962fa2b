/*
 * Stand-in for the identity server (its proofing): computes the measures of a decrypted
 * proofing.submit submission ({data, evidence, document}, as the client's ProofingService builds
 * it) against the score_config the server gave at registration, and the overall PASS/FAIL.
 * Measure ids are the client's SIPMeasure numbers.
 */
package server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class Proofing {
    private Proofing() {}

    /** Document types that are not identity documents. */
    private static final Set<String> NOT_DOCUMENTS = Set.of("selfie", "phone_information", "na", "third_party_consent");
    private static final Set<String> ADDRESS_FIELDS = Set.of("street_address", "locality", "postal_code", "address",
            "current_residence", "street_address_generic", "postal_code_generic");
    private static final Set<String> PHONE_FIELDS = Set.of("phone_number_mobile", "phone_number", "verified_msisdn");

    /** One identifier's value in one document. */
    record Field(String document, String jurisdiction, String identifier, String value) {}

    /** Every non-empty value of submission.data, document by document. */
    static List<Field> fields(JsonNode submission) {
        List<Field> out = new ArrayList<>();
        JsonNode data = submission.path("data");
        for (Iterator<String> d = data.fieldNames(); d.hasNext(); ) {
            String doc = d.next();
            for (Iterator<String> j = data.get(doc).fieldNames(); j.hasNext(); ) {
                String jur = j.next();
                JsonNode ids = data.get(doc).get(jur);
                for (Iterator<String> i = ids.fieldNames(); i.hasNext(); ) {
                    String id = i.next();
                    JsonNode f = ids.get(id);
                    String v = f.path("value").asText("");
                    if (!v.isBlank()) out.add(new Field(doc, jur, f.path("identifier").asText(id).toLowerCase(Locale.ROOT), v.trim()));
                }
            }
        }
        return out;
    }

    /** Identity documents of the submission, as "doctype.jurisdiction". */
    static Set<String> documents(JsonNode submission) {
        Set<String> docs = new LinkedHashSet<>();
        for (String part : new String[]{"document", "evidence"}) {
            JsonNode n = submission.path(part);
            for (Iterator<String> d = n.fieldNames(); d.hasNext(); ) {
                String doc = d.next();
                if (NOT_DOCUMENTS.contains(doc) || doc.contains("address")) continue;
                for (Iterator<String> j = n.get(doc).fieldNames(); j.hasNext(); ) docs.add(doc + "." + j.next());
            }
        }
        return docs;
    }

    static boolean selfiePresent(JsonNode submission, List<Field> fields) {
        JsonNode selfie = submission.path("evidence").path("selfie");
        if (selfie.isObject() && selfie.size() > 0) return true;
        return fields.stream().anyMatch(f -> f.identifier.equals("selfie") || f.identifier.equals("selfie_array"));
    }

    private static String norm(String s) {
        return s.toUpperCase(Locale.ROOT).replaceAll("[^\\p{L}]", "");
    }

    private static final List<DateTimeFormatter> DATES = List.of(
            DateTimeFormatter.ISO_LOCAL_DATE, DateTimeFormatter.ofPattern("yyyy/MM/dd"), DateTimeFormatter.ofPattern("yyyyMMdd"),
            DateTimeFormatter.ofPattern("dd/MM/yyyy"), DateTimeFormatter.ofPattern("dd.MM.yyyy"), DateTimeFormatter.ofPattern("yyyy.MM.dd"));

    static LocalDate date(String s) {
        String t = s.trim();
        if (t.length() > 10 && t.charAt(10) == 'T') t = t.substring(0, 10);
        for (DateTimeFormatter f : DATES) {
            try {
                return LocalDate.parse(t, f);
            } catch (RuntimeException ignored) {
            }
        }
        if (t.matches("\\d{6}")) { // MRZ YYMMDD
            try {
                return LocalDate.parse("20" + t, DateTimeFormatter.ofPattern("yyyyMMdd"));
            } catch (RuntimeException ignored) {
            }
        }
        return null;
    }

    private static ObjectNode measure(ArrayNode list, int id, String name, double result, double threshold, String outcome) {
        ObjectNode m = list.addObject();
        m.put("measure_id", id);
        m.put("name", name);
        m.put("result", result);
        m.put("threshold", threshold);
        m.put("outcome", outcome);
        return m;
    }

    /**
     * The proofing.submit result's "score": {overall: "PASS"|"FAIL", ial: level, measures: [{measure_id,
     * name, result, threshold, outcome}]}. Overall is PASS only when every required measure passes.
     */
    static ObjectNode evaluate(JsonNode submission, JsonNode config) {
        List<Field> fields = fields(submission);
        Set<String> docs = documents(submission);
        ObjectNode score = Store.JSON.createObjectNode();
        ArrayNode list = score.putArray("measures");
        boolean pass = true;

        int minDocs = config.path("minNumberOfDocsRequired").asInt(1);
        boolean docsOk = docs.size() >= minDocs;
        measure(list, 10, "TOTAL_DOCUMENTS", docs.size(), minDocs, docsOk ? "PASS" : "FAIL");
        pass &= docsOk;

        // Names: family name and first given name of every document that carries them must agree.
        Map<String, String> family = new LinkedHashMap<>(), given = new LinkedHashMap<>();
        for (Field f : fields) {
            if (f.identifier.equals("family_name")) family.putIfAbsent(f.document + "." + f.jurisdiction, norm(f.value));
            if (f.identifier.equals("given_name")) given.putIfAbsent(f.document + "." + f.jurisdiction, norm(f.value.split("\\s+")[0]));
        }
        long familyNames = family.values().stream().distinct().count();
        long givenNames = given.values().stream().distinct().count();
        boolean namesOk = familyNames == 1 && givenNames <= 1;
        measure(list, 2, "FULL_NAME", family.size(), 1, namesOk ? "PASS" : "FAIL");
        pass &= namesOk;

        Set<String> birthdates = new LinkedHashSet<>();
        for (Field f : fields) {
            if (f.identifier.equals("birthdate")) {
                LocalDate d = date(f.value);
                birthdates.add(d == null ? f.value : d.toString());
            }
        }
        measure(list, 3, "BIRTHDATE", birthdates.size(), 1, birthdates.isEmpty() ? "NA" : birthdates.size() == 1 ? "PASS" : "FAIL");
        pass &= birthdates.size() <= 1;

        boolean selfie = selfiePresent(submission, fields);
        boolean selfieRequired = config.path("selfieRequired").asBoolean(true);
        measure(list, 5, "BIOMETRIC", selfie ? 1 : 0, 1, selfie ? "PASS" : selfieRequired ? "FAIL" : "NA");
        pass &= selfie || !selfieRequired;

        boolean address = fields.stream().anyMatch(f -> ADDRESS_FIELDS.contains(f.identifier));
        boolean addressRequired = config.path("addressRequired").asBoolean(false);
        measure(list, 1, "FULL_ADDRESS", address ? 1 : 0, 1, address ? "PASS" : addressRequired ? "FAIL" : "NA");
        pass &= address || !addressRequired;

        boolean phone = fields.stream().anyMatch(f -> PHONE_FIELDS.contains(f.identifier));
        boolean phoneRequired = config.path("mobileNumberRequired").asBoolean(false);
        measure(list, 16, "MSISDN", phone ? 1 : 0, 1, phone ? "PASS" : phoneRequired ? "FAIL" : "NA");
        pass &= phone || !phoneRequired;

        // Validity: every expiry date found must lie in the future.
        int expiries = 0, expired = 0;
        LocalDate today = LocalDate.now();
        for (Field f : fields) {
            if (!f.identifier.endsWith("expiry_date") && !f.identifier.endsWith("_expiry")) continue;
            if (f.identifier.startsWith("credit_card")) continue;
            LocalDate d = date(f.value);
            if (d == null) continue;
            expiries++;
            if (d.isBefore(today)) expired++;
        }
        measure(list, 12, "DOCUMENT_VALIDITY", expiries - expired, expiries, expiries == 0 ? "NA" : expired == 0 ? "PASS" : "FAIL");
        pass &= expired == 0;

        // Assurance level reached: 2 with two documents and a selfie, else 1.
        int ial = pass ? (docs.size() >= 2 && selfie ? 2 : 1) : 0;
        measure(list, 1004, "IAL_LEVEL_ACHIEVED", ial, 1, ial >= 1 ? "PASS" : "FAIL");

        score.put("overall", pass ? "PASS" : "FAIL");
        score.put("ial", ial);
        return score;
    }
}
