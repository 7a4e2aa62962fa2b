/*
 * Stand-in for a credential issuer's signed PDF and for the file manager that opens it with the app
 * (see Host): `pdf FILE REASON` writes a PDF whose signature (CMS, detached, over its /ByteRange)
 * has REASON as its /Reason, signed by the stand-in issuer below (its certificate is the one the
 * app's asset pdfMasterList.ml holds); `open FILE` gives the file to the app as Android does for
 * "open with": an ACTION_VIEW intent of type application/pdf with a content URI, to the running
 * activity (single task) through onNewIntent.
 */
package host;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.cms.CMSAttributes;
import org.bouncycastle.asn1.cms.CMSObjectIdentifiers;
import org.bouncycastle.asn1.cms.ContentInfo;
import org.bouncycastle.asn1.cms.IssuerAndSerialNumber;
import org.bouncycastle.asn1.cms.SignedData;
import org.bouncycastle.asn1.cms.SignerIdentifier;
import org.bouncycastle.asn1.cms.SignerInfo;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.Certificate;
import org.bouncycastle.asn1.x9.X9ObjectIdentifiers;
import org.bouncycastle.util.encoders.Hex;

import static org.robolectric.Shadows.shadowOf;

final class SignedPdf {
    /** The stand-in issuer (P-256, "CN=Stand-in Credential Issuer, O=Stand-in, C=CA"), PKCS#8 and DER. */
    private static final String KEY = "MIGHAgEAMBMGByqGSM49AgEGCCqGSM49AwEHBG0wawIBAQQgVuuaFzBtFtZUBrc2iN8rA/3ehNuexYHXnDiUJlKrmR6hRANCAARphUBoSP6nY5QYHWPO0J4VAXejhgF4S8Dm/MwFKFkuEp326uh0+Xyh+MO+UKjx85dikBL/kM9K6GAmYGDZYKNi";
    private static final String CERT = "MIIB4TCCAYegAwIBAgIUUzFds3vQF1r9kqDtev91NUpAk2gwCgYIKoZIzj0EAwIwRTELMAkGA1UEBhMCQ0ExETAPBgNVBAoMCFN0YW5kLWluMSMwIQYDVQQDDBpTdGFuZC1pbiBDcmVkZW50aWFsIElzc3VlcjAgFw0yNjEyMTYxNzM2MzdaGA8yMDU2MTIwODE3MzYzN1owRTELMAkGA1UEBhMCQ0ExETAPBgNVBAoMCFN0YW5kLWluMSMwIQYDVQQDDBpTdGFuZC1pbiBDcmVkZW50aWFsIElzc3VlcjBZMBMGByqGSM49AgEGCCqGSM49AwEHA0IABGmFQGhI/qdjlBgdY87QnhUBd6OGAXhLwOb8zAUoWS4Snfbq6HT5fKH4w75QqPHzl2KQEv+Qz0roYCZgYNlgo2KjUzBRMB0GA1UdDgQWBBR+GF4trSArVyKyPSZliWcN3/VXRjAfBgNVHSMEGDAWgBR+GF4trSArVyKyPSZliWcN3/VXRjAPBgNVHRMBAf8EBTADAQH/MAoGCCqGSM49BAMCA0gAMEUCIEUEBc7o0kVBewg9tg5JfoC+Q9OWPZiNkSrh4jF1zgAAAiEA+LGBRN2QvHhZPqxpKkOIjmP4xvvYgcCeis/j2rW38+w=";
    private static final int CONTENTS_BYTES = 4096;

    private SignedPdf() {}

    static void write(String file, String reason) throws Exception {
        String date = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String head = "%%PDF-1.7\n1 0 obj <</Type/Catalog/Pages 2 0 R/AcroForm <</Fields [4 0 R]/SigFlags 3>>>> endobj\n"
                + "2 0 obj <</Type/Pages/Kids [3 0 R]/Count 1>> endobj\n"
                + "3 0 obj <</Type/Page/Parent 2 0 R/MediaBox [0 0 612 792]/Annots [4 0 R]>> endobj\n"
                + "4 0 obj <</Type/Annot/Subtype/Widget/FT/Sig/T (Signature1)/Rect [0 0 0 0]/P 3 0 R/V 5 0 R>> endobj\n"
                + "5 0 obj <</Type/Sig/Filter/Adobe.PPKLite/SubFilter/adbe.pkcs7.detached/Reason (" + reason.replaceAll("([()\\\\])", "\\\\$1")
                + ")/M (D:" + date + "Z)/ByteRange [0 %010d %010d %010d]/Contents <";
        String tail = ">>> endobj\ntrailer <</Root 1 0 R>>\n%%EOF\n";
        int start = String.format(head, 0, 0, 0).length() - 1, end = start + 2 + CONTENTS_BYTES * 2;
        int length = start + 1 + CONTENTS_BYTES * 2 + tail.length();
        String before = String.format(head, start, end, length - end);
        byte[] pdf = (before + "0".repeat(CONTENTS_BYTES * 2) + tail).getBytes(StandardCharsets.ISO_8859_1);
        MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
        sha256.update(pdf, 0, start);
        sha256.update(pdf, end, length - end);
        byte[] cms = sign(sha256.digest());
        byte[] hex = Hex.toHexString(cms).getBytes(StandardCharsets.ISO_8859_1);
        System.arraycopy(hex, 0, pdf, start + 1, hex.length);
        Files.write(new File(file).toPath(), pdf);
        System.out.println("wrote " + file + " (signed, reason: " + reason + ")");
    }

    /** A detached CMS SignedData over the digest, with the content-type and message-digest attributes. */
    private static byte[] sign(byte[] digest) throws Exception {
        Certificate cert = Certificate.getInstance(Base64.getDecoder().decode(CERT));
        PrivateKey key = KeyFactory.getInstance("EC").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(KEY)));
        DERSet attributes = new DERSet(new Attribute[]{
                new Attribute(CMSAttributes.contentType, new DERSet(CMSObjectIdentifiers.data)),
                new Attribute(CMSAttributes.messageDigest, new DERSet(new DEROctetString(digest)))});
        Signature signer = Signature.getInstance("SHA256withECDSA");
        signer.initSign(key);
        signer.update(attributes.getEncoded(ASN1Encoding.DER));
        AlgorithmIdentifier sha = new AlgorithmIdentifier(NISTObjectIdentifiers.id_sha256, DERNull.INSTANCE);
        SignerInfo info = new SignerInfo(new SignerIdentifier(new IssuerAndSerialNumber(cert.getIssuer(), cert.getSerialNumber().getValue())),
                sha, attributes, new AlgorithmIdentifier(X9ObjectIdentifiers.ecdsa_with_SHA256), new DEROctetString(signer.sign()), null);
        SignedData data = new SignedData(new DERSet(sha), new ContentInfo(CMSObjectIdentifiers.data, null),
                new DERSet(cert), null, new DERSet(info));
        return new ContentInfo(CMSObjectIdentifiers.signedData, data).getEncoded(ASN1Encoding.DER);
    }

    static void open(String file, Activity activity) throws Exception {
        byte[] bytes = Files.readAllBytes(new File(file).toPath());
        Uri uri = Uri.parse("content://host.files/" + Uri.encode(new File(file).getName()));
        // On a device a file manager's content provider serves this URI; here Robolectric's shadow
        // content resolver of the given activity returns the bytes read once above, so later
        // changes to the file are not seen through the URI.
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(bytes));
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/pdf")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        // Android would resolve this intent against the installed apps' intent filters; here it
        // goes straight to the session's running activity as a new intent, whatever that activity
        // declares, and the activity argument serves only for its content resolver.
        HostSession.running.newIntent(view);
        System.out.println("opened " + uri + " with the app");
    }
}
