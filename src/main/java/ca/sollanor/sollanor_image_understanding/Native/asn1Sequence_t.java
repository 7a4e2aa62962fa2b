/*
 * Holds a native ASN.1 sequence pointer under the same ownership rule as the U2F wrappers, except
 * that an owning delete releases it through simpleCertParsingJNI rather than FIDO2JNI.
 */
package ca.sollanor.sollanor_image_understanding.Native;

public class asn1Sequence_t {
	protected transient boolean cMemOwn;
	private transient long cPtr;

	protected asn1Sequence_t(long cPtr, boolean cMemoryOwn) {
		cMemOwn = cMemoryOwn;
		this.cPtr = cPtr;
	}

	protected static long getCPtr(asn1Sequence_t ptr) {
		return (ptr == null) ? 0 : ptr.cPtr;
	}

	public synchronized void delete() {
		if (cPtr != 0) {
			if (cMemOwn) {
				cMemOwn = false;
				simpleCertParsingJNI.delete_asn1Sequence_t(cPtr);
			}
			cPtr = 0;
		}
	}

	protected void finalize() {
		delete();
	}
}
