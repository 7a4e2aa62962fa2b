package ca.sollanor.shadows;

import java.util.ArrayList;
import java.util.List;

/**
 * ICAO 9303 machine readable zone of a passport (TD3, two lines of 44) for the native library's
 * stand-in: its fields by name, and the check digits (weights 7, 3, 1).
 */
final class Mrz {
    static final int OK = 0;
    static final int CHECK_DIGIT_OVERALL = 1;
    static final int CHECK_DIGIT_EXPIRY = 2;
    static final int CHECK_DIGIT_PASSPORT_NUMBER = 3;
    static final int CHECK_DIGIT_PERSONAL_NUMBER = 4;
    static final int CHECK_DIGIT_NAT_DOB = 5;
    static final int BAD_FORMAT = 6;

    /** One named field, a node of the native cardData_t. */
    static final class Field {
        final String name;
        final String value;
        Field(String name, String value) { this.name = name; this.value = value; }
    }

    static int checkDigit(String s) {
        int[] weights = {7, 3, 1};
        int sum = 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            int v = c >= '0' && c <= '9' ? c - '0' : c >= 'A' && c <= 'Z' ? c - 'A' + 10 : 0;
            sum += v * weights[i % 3];
        }
        return sum % 10;
    }

    private static boolean check(String field, char digit) {
        return digit == '<' ? field.replace("<", "").isEmpty() : checkDigit(field) == digit - '0';
    }

    private static String text(String s) {
        return s.replace('<', ' ').trim().replaceAll(" +", " ");
    }

    /** Parses the two lines into fields; returns the status code. */
    static int parse(String mrz, List<Field> out) {
        String[] lines = mrz == null ? new String[0] : mrz.trim().split("\\s*\\n\\s*");
        if (lines.length != 2 || lines[0].length() != 44 || lines[1].length() != 44 || lines[0].charAt(0) != 'P') return BAD_FORMAT;
        String l1 = lines[0];
        String l2 = lines[1];
        String number = l2.substring(0, 9);
        String birth = l2.substring(13, 19);
        String expiry = l2.substring(21, 27);
        String personal = l2.substring(28, 42);
        if (!check(number, l2.charAt(9))) return CHECK_DIGIT_PASSPORT_NUMBER;
        if (!check(birth, l2.charAt(19))) return CHECK_DIGIT_NAT_DOB;
        if (!check(expiry, l2.charAt(27))) return CHECK_DIGIT_EXPIRY;
        if (!check(personal, l2.charAt(42))) return CHECK_DIGIT_PERSONAL_NUMBER;
        String composite = l2.substring(0, 10) + l2.substring(13, 20) + l2.substring(21, 43);
        if (!check(composite, l2.charAt(43))) return CHECK_DIGIT_OVERALL;

        String names = l1.substring(5);
        int split = names.indexOf("<<");
        String family = split < 0 ? names : names.substring(0, split);
        List<String> given = new ArrayList<>();
        if (split >= 0) {
            for (String g : names.substring(split + 2).split("<")) if (!g.isEmpty()) given.add(g);
        }
        out.add(new Field("document_type", text(l1.substring(0, 2))));
        out.add(new Field("issuing_state", text(l1.substring(2, 5))));
        out.add(new Field("family_name", text(family)));
        out.add(new Field("given_name", given.isEmpty() ? "" : given.get(0)));
        out.add(new Field("middle_name", given.size() < 2 ? "" : String.join(" ", given.subList(1, given.size()))));
        out.add(new Field("document_number", text(number)));
        out.add(new Field("nationality", text(l2.substring(10, 13))));
        out.add(new Field("birth_date", birth));
        out.add(new Field("sex", text(l2.substring(20, 21))));
        out.add(new Field("expiry_date", expiry));
        out.add(new Field("personal_number", text(personal)));
        return OK;
    }

    private Mrz() {
    }
}
