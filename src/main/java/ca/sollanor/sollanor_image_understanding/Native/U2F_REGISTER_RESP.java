/*
 * Wraps a native registration response that is passed to doRegistration and turned into bytes by
 * castToBytes, which sends a null response as pointer 0.
 */
package ca.sollanor.sollanor_image_understanding.Native;

public class U2F_REGISTER_RESP {
    protected transient boolean cMemOwn;
    private transient long cPtr;

    /**
     * The public constructor allocates native memory and owns it, so delete or the finalizer frees
     * it exactly once; it is the only shown wrapper created with ownership true.
     */
    public U2F_REGISTER_RESP() {
        this(FIDO2JNI.new_U2F_REGISTER_RESP(), true);
    }

    protected U2F_REGISTER_RESP(long cPtr, boolean cOwnReponseOnly) {
        this.cMemOwn = cOwnReponseOnly;
        this.cPtr = cPtr;
    }

    protected static long getCPtr(U2F_REGISTER_RESP registerResponse) {
        return registerResponse == null ? 0L : registerResponse.cPtr;
    }

    public static byte[] castToBytes(U2F_REGISTER_RESP response, int[] status) {
        return FIDO2JNI.U2F_REGISTER_RESP_castToBytes(getCPtr(response), response, status);
    }

    public synchronized void delete() {
        if (this.cPtr != 0L) {
            if (this.cMemOwn) {
                this.cMemOwn = false;
                FIDO2JNI.delete_U2F_REGISTER_RESP(this.cPtr);
            }

            this.cPtr = 0L;
        }

    }

    protected void finalize() {
        this.delete();
    }
}
