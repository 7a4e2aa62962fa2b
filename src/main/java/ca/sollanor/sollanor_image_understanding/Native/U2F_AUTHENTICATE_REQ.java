/*
 * Wraps a native authentication request pointer for the FIDO2 calls. fromBytes returns null when
 * the native cast yields 0 and otherwise returns a non-owning wrapper, so delete, which the
 * finalizer also runs, only zeroes cPtr. Only with cMemOwn true does delete free the memory, once,
 * clearing the flag first.
 */
package ca.sollanor.sollanor_image_understanding.Native;

public class U2F_AUTHENTICATE_REQ {
	protected transient boolean cMemOwn;
	private transient long cPtr;

	protected U2F_AUTHENTICATE_REQ(long cPtr, boolean cMemoryOwn) {
		cMemOwn = cMemoryOwn;
		this.cPtr = cPtr;
	}

	protected static long getCPtr(U2F_AUTHENTICATE_REQ ptr) {
		return (ptr == null) ? 0 : ptr.cPtr;
	}

	public static U2F_AUTHENTICATE_REQ fromBytes(byte[] src) {
		long cPtr = FIDO2JNI.U2F_AUTHENTICATE_REQ_castFromBytes(src);
		return (cPtr == 0) ? null : new U2F_AUTHENTICATE_REQ(cPtr, false);
	}

	public synchronized void delete() {
		if (cPtr != 0) {
			if (cMemOwn) {
				cMemOwn = false;
				FIDO2JNI.delete_U2F_AUTHENTICATE_REQ(cPtr);
			}
			cPtr = 0;
		}
	}

	protected void finalize() {
		delete();
	}
}
