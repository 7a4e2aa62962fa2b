/*
 * Native declarations behind simpleCertParsing; each sequence argument arrives as an address plus
 * its wrapper.
 */
package ca.sollanor.sollanor_image_understanding.Native;

public class simpleCertParsingJNI {
  /**
   * Returns the address of the parsed sequence, or 0 when there is none.
   */
  public final static native long getInnerSequence(int jarg1, byte[] jarg2, int jarg3, int[] jarg4);
  public final static native String getSubjectCommonName(long jarg1, asn1Sequence_t jarg1_);
  public final static native String getIssuerCountry(long jarg1, asn1Sequence_t jarg1_);
  public final static native String getIssuerOrg(long jarg1, asn1Sequence_t jarg1_);
  public final static native String getIssuerOrgUnit(long jarg1, asn1Sequence_t jarg1_);
  public final static native String getIssuerCommonName(long jarg1, asn1Sequence_t jarg1_);
  public final static native String getSerialNumber(long jarg1, asn1Sequence_t jarg1_);
  public final static native String getNotBeforeDate(long jarg1, asn1Sequence_t jarg1_);
  public final static native String getNotAfterDate(long jarg1, asn1Sequence_t jarg1_);
  /**
   * Frees a sequence's native memory given its address.
   */
  public final static native void delete_asn1Sequence_t(long jarg1);
}
