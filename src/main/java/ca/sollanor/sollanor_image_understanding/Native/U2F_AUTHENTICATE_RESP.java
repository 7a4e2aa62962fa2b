/*
 * Wraps a native authentication response pointer and converts it to and from bytes. fromBytes
 * builds a non-owning wrapper, or returns null on a 0 pointer, so delete and finalize only zero
 * cPtr for it; the memory is freed only when cMemOwn is true.
 */
package ca.sollanor.sollanor_image_understanding.Native;

public class U2F_AUTHENTICATE_RESP {
	protected transient boolean cMemOwn;
	private transient long cPtr;

	protected U2F_AUTHENTICATE_RESP(long cPtr, boolean cMemoryOwn) {
		cMemOwn = cMemoryOwn;
		this.cPtr = cPtr;
	}

	protected static long getCPtr(U2F_AUTHENTICATE_RESP ptr) {
		return (ptr == null) ? 0 : ptr.cPtr;
	}

	/**
	 * A null resp reaches the native code as pointer 0; status is passed as a mutable array that
	 * the native side can write into.
	 */
	public static byte[] castToBytes(U2F_AUTHENTICATE_RESP resp, int status[]) {
		return FIDO2JNI.U2F_AUTHENTICATE_RESP_castToBytes(getCPtr(resp), resp, status);
	}

	public static U2F_AUTHENTICATE_RESP fromBytes(byte[] src){
		long cPtr = FIDO2JNI.U2F_AUTHENTICATE_RESP_castFromBytes(src);
		return (cPtr == 0) ? null : new U2F_AUTHENTICATE_RESP(cPtr, false);
	}

	public synchronized void delete() {
		if (cPtr != 0) {
			if (cMemOwn) {
				cMemOwn = false;
				FIDO2JNI.delete_U2F_AUTHENTICATE_RESP(cPtr);
			}
			cPtr = 0;
		}
	}

	protected void finalize() {
		delete();
	}
}
