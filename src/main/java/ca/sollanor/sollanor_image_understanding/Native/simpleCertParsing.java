/*
 * Reads certificate fields through native code. getInnerSequence parses a byte buffer into an
 * ASN.1 sequence, and the string getters take that sequence and return the subject, issuer, serial
 * number and validity dates.
 */
package ca.sollanor.sollanor_image_understanding.Native;

public class simpleCertParsing {
  /**
   * size is the number of bytes to read from certDataHolder, and size_out is a one-slot array the
   * native side writes a count into. A zero address yields null; otherwise the result is a
   * non-owning sequence wrapper.
   */
  public static asn1Sequence_t getInnerSequence(int recordType, byte[] certDataHolder, int size, int[] size_out) {
    long cPtr = simpleCertParsingJNI.getInnerSequence(recordType, certDataHolder, size, size_out);
    return (cPtr == 0) ? null : new asn1Sequence_t(cPtr, false);
  }

  /**
   * Each getter passes the sequence's address along with the wrapper and returns the native string
   * unchanged.
   */
  public static String getSubjectCommonName(asn1Sequence_t asn1Sequence) {
    return simpleCertParsingJNI.getSubjectCommonName(asn1Sequence_t.getCPtr(asn1Sequence), asn1Sequence);
  }

  public static String getIssuerCountry(asn1Sequence_t asn1Sequence) {
    return simpleCertParsingJNI.getIssuerCountry(asn1Sequence_t.getCPtr(asn1Sequence), asn1Sequence);
  }

  public static String getIssuerOrg(asn1Sequence_t asn1Sequence) {
    return simpleCertParsingJNI.getIssuerOrg(asn1Sequence_t.getCPtr(asn1Sequence), asn1Sequence);
  }

  public static String getIssuerOrgUnit(asn1Sequence_t asn1Sequence) {
    return simpleCertParsingJNI.getIssuerOrgUnit(asn1Sequence_t.getCPtr(asn1Sequence), asn1Sequence);
  }

  public static String getIssuerCommonName(asn1Sequence_t asn1Sequence) {
    return simpleCertParsingJNI.getIssuerCommonName(asn1Sequence_t.getCPtr(asn1Sequence), asn1Sequence);
  }

  public static String getSerialNumber(asn1Sequence_t asn1Sequence) {
    return simpleCertParsingJNI.getSerialNumber(asn1Sequence_t.getCPtr(asn1Sequence), asn1Sequence);
  }

  public static String getNotBeforeDate(asn1Sequence_t asn1Sequence) {
    return simpleCertParsingJNI.getNotBeforeDate(asn1Sequence_t.getCPtr(asn1Sequence), asn1Sequence);
  }

  public static String getNotAfterDate(asn1Sequence_t asn1Sequence) {
    return simpleCertParsingJNI.getNotAfterDate(asn1Sequence_t.getCPtr(asn1Sequence), asn1Sequence);
  }

}
