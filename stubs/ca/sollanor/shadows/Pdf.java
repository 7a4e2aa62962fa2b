package ca.sollanor.shadows;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.cms.CMSAttributes;
import org.bouncycastle.asn1.cms.ContentInfo;
import org.bouncycastle.asn1.cms.SignedData;
import org.bouncycastle.asn1.cms.SignerInfo;
import org.bouncycastle.asn1.x509.Certificate;
import org.bouncycastle.util.encoders.Hex;

/**
 * PDF digital signatures for the native library's stand-in: the last signature field's /ByteRange
 * and /Contents (a CMS SignedData) are checked with bcprov's ASN.1 classes. Codes as the app reads
 * them: 0 verified, 1 verified but untrusted, 2 invalid signature, 3 signature error, 4 contents
 * mismatch, 5 coverage error, 12 parse error, 13 signature missing.
 */
final class Pdf {
    static final Pattern BYTE_RANGE = Pattern.compile("/ByteRange\\s*\\[\\s*(\\d+)\\s+(\\d+)\\s+(\\d+)\\s+(\\d+)\\s*\\]");
    static final Pattern CONTENTS = Pattern.compile("/Contents\\s*<([0-9A-Fa-f\\s]+)>");

    static final String[] DESCRIPTIONS = {"Signature verified", "Signature verified, signer not trusted",
            "Invalid signature", "Signature error", "Signed contents do not match", "Signature does not cover the document",
            "Credential does not match the document", "Binding error", "Parameter error", "Signature verified too early",
            "Signature verified too late", "Signature dated in the future", "PDF parse error", "Signature missing"};

    static String latin1(byte[] pdf) {
        return new String(pdf, StandardCharsets.ISO_8859_1);
    }

    static String last(Pattern p, String text, int group) {
        Matcher m = p.matcher(text);
        String found = null;
        while (m.find()) found = m.group(group);
        return found;
    }

    /** The signer certificate, or null when the PDF holds no parsable signature. */
    static X509Certificate signer(byte[] pdf) {
        try {
            SignedData sd = signedData(latin1(pdf));
            return sd == null ? null : Mdl.certificate(Certificate.getInstance(sd.getCertificates().getObjectAt(0)).getEncoded());
        } catch (Exception e) {
            return null;
        }
    }

    private static SignedData signedData(String text) {
        String contents = last(CONTENTS, text, 1);
        if (contents == null) return null;
        byte[] der = Hex.decode(contents.replaceAll("\\s", "").replaceAll("(00)+$", ""));
        return SignedData.getInstance(ContentInfo.getInstance(ASN1Sequence.getInstance(der)).getContent());
    }

    static int verify(byte[] pdf, String masterListPath) {
        String text = latin1(pdf);
        if (!text.startsWith("%PDF-")) return 12;
        Matcher range = BYTE_RANGE.matcher(text);
        int[] r = null;
        while (range.find()) {
            r = new int[]{Integer.parseInt(range.group(1)), Integer.parseInt(range.group(2)), Integer.parseInt(range.group(3)), Integer.parseInt(range.group(4))};
        }
        if (r == null || last(CONTENTS, text, 1) == null) return 13;
        if (r[0] != 0 || r[2] + r[3] != pdf.length || r[1] > r[2]) return 5;
        try {
            SignedData sd = signedData(text);
            SignerInfo info = SignerInfo.getInstance(sd.getSignerInfos().getObjectAt(0));
            X509Certificate cert = Mdl.certificate(Certificate.getInstance(sd.getCertificates().getObjectAt(0)).getEncoded());
            MessageDigest digest = MessageDigest.getInstance(info.getDigestAlgorithm().getAlgorithm().getId(), Mdl.BC);
            String digestName = digest.getAlgorithm();
            digest.update(pdf, r[0], r[1]);
            digest.update(pdf, r[2], r[3]);
            byte[] hash = digest.digest();
            Signature verifier = Signature.getInstance(digestName.replace("-", "") + "with" + ("EC".equals(cert.getPublicKey().getAlgorithm()) ? "ECDSA" : "RSA"), Mdl.BC);
            verifier.initVerify(cert.getPublicKey());
            ASN1Set signedAttributes = info.getAuthenticatedAttributes();
            if (signedAttributes != null) {
                byte[] messageDigest = null;
                for (ASN1Encodable a : signedAttributes.toArray()) {
                    Attribute attribute = Attribute.getInstance(a);
                    if (attribute.getAttrType().equals(CMSAttributes.messageDigest)) {
                        messageDigest = ASN1OctetString.getInstance(attribute.getAttrValues().getObjectAt(0)).getOctets();
                    }
                }
                if (!MessageDigest.isEqual(hash, messageDigest)) return 4;
                verifier.update(signedAttributes.getEncoded("DER"));
            } else {
                verifier.update(pdf, r[0], r[1]);
                verifier.update(pdf, r[2], r[3]);
            }
            if (!verifier.verify(info.getEncryptedDigest().getOctets())) return 2;
            return Mdl.trusted(cert, masterListPath) ? 0 : 1;
        } catch (Exception e) {
            return 3;
        }
    }

    /** The signature dictionary's text entries and the signer's names, as JSON. */
    static String details(byte[] pdf) {
        String text = latin1(pdf);
        org.json.JSONObject out = new org.json.JSONObject();
        try {
            for (String key : new String[]{"Reason", "Name", "Location", "ContactInfo", "M"}) {
                String value = last(Pattern.compile("/" + key + "\\s*\\(((?:\\\\.|[^\\\\)])*)\\)"), text, 1);
                if (value != null) out.put(key, value.replaceAll("\\\\(.)", "$1"));
            }
            X509Certificate cert = signer(pdf);
            if (cert == null) return "";
            out.put("Signer", cert.getSubjectX500Principal().getName());
            out.put("Issuer", cert.getIssuerX500Principal().getName());
            out.put("Serial", cert.getSerialNumber().toString(16));
        } catch (org.json.JSONException e) {
            return "";
        }
        return out.toString();
    }

    private Pdf() {
    }
}
