/*
 * Parses a certificate into a NativeHeap handle that each getter then reads, so getInnerSequence
 * must come first, and delete_asn1Sequence_t frees the handle. A failed parse returns handle 0,
 * and a getter given an unknown handle returns null.
 */
package ca.sollanor.shadows;

import ca.sollanor.sollanor_image_understanding.Native.asn1Sequence_t;
import ca.sollanor.sollanor_image_understanding.Native.simpleCertParsingJNI;

import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x500.style.IETFUtils;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the certificate-parsing part of the native library MobileCrypto: parses a DER
 * X.509 certificate and returns its fields as text (serial in hex, dates "yyyy-MM-dd HH:mm:ss" in
 * UTC, "" for a missing name part).
 */
@Implements(simpleCertParsingJNI.class)
public class ShadowSimpleCertParsingJNI {

    @Implementation
    protected static long getInnerSequence(int recordType, byte[] data, int size, int[] sizeOut) {
        try {
            X509Certificate cert = Mdl.certificate(Arrays.copyOf(data, size));
            if (sizeOut != null && sizeOut.length > 0) sizeOut[0] = cert.getEncoded().length;
            return NativeHeap.put(cert);
        } catch (Exception e) {
            return 0;
        }
    }

    private static String part(long seq, boolean subject, ASN1ObjectIdentifier type) {
        X509Certificate cert = NativeHeap.get(seq);
        if (cert == null) return null;
        X500Name name = X500Name.getInstance((subject ? cert.getSubjectX500Principal() : cert.getIssuerX500Principal()).getEncoded());
        RDN[] rdns = name.getRDNs(type);
        return rdns.length == 0 ? "" : IETFUtils.valueToString(rdns[0].getFirst().getValue());
    }

    private static String date(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    @Implementation protected static String getSubjectCommonName(long seq, asn1Sequence_t s) { return part(seq, true, BCStyle.CN); }
    @Implementation protected static String getIssuerCountry(long seq, asn1Sequence_t s) { return part(seq, false, BCStyle.C); }
    @Implementation protected static String getIssuerOrg(long seq, asn1Sequence_t s) { return part(seq, false, BCStyle.O); }
    @Implementation protected static String getIssuerOrgUnit(long seq, asn1Sequence_t s) { return part(seq, false, BCStyle.OU); }
    @Implementation protected static String getIssuerCommonName(long seq, asn1Sequence_t s) { return part(seq, false, BCStyle.CN); }

    @Implementation
    protected static String getSerialNumber(long seq, asn1Sequence_t s) {
        X509Certificate cert = NativeHeap.get(seq);
        return cert == null ? null : cert.getSerialNumber().toString(16).toUpperCase(Locale.ROOT);
    }

    @Implementation
    protected static String getNotBeforeDate(long seq, asn1Sequence_t s) {
        X509Certificate cert = NativeHeap.get(seq);
        return cert == null ? null : date(cert.getNotBefore());
    }

    @Implementation
    protected static String getNotAfterDate(long seq, asn1Sequence_t s) {
        X509Certificate cert = NativeHeap.get(seq);
        return cert == null ? null : date(cert.getNotAfter());
    }

    @Implementation
    protected static void delete_asn1Sequence_t(long seq) {
        NativeHeap.free(seq);
    }
}
