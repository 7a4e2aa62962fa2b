/*
 * Wraps a native registration request pointer for doRegistration. fromBytes returns null when the
 * native cast yields 0 and otherwise a wrapper that does not own its memory, so delete and the
 * finalizer just zero cPtr. An owning wrapper would be freed once, because cMemOwn is cleared
 * before the native delete.
 */
package ca.sollanor.sollanor_image_understanding.Native;

public class U2F_REGISTER_REQ {
    private transient long cPtr;
    protected transient boolean cMemOwn;

    protected U2F_REGISTER_REQ(long cPtr, boolean cOwnReqOnly) {
        this.cMemOwn = cOwnReqOnly;
        this.cPtr = cPtr;
    }

    protected static long getCPtr(U2F_REGISTER_REQ registerRequest) {
        return registerRequest == null ? 0L : registerRequest.cPtr;
    }

    public static U2F_REGISTER_REQ fromBytes(byte[] buffer) {
        long result = FIDO2JNI.U2F_REGISTER_REQ_castFromBytes(buffer);
        return result == 0L ? null : new U2F_REGISTER_REQ(result, false);
    }

    /**
     * Reports the native struct's size as the library gives it at run time, not as a Java
     * constant.
     */
    public static int sizeOf() {
        return FIDO2JNI.U2F_REGISTER_REQ_sizeOf();
    }

    public synchronized void delete() {
        if (this.cPtr != 0L) {
            if (this.cMemOwn) {
                this.cMemOwn = false;
                FIDO2JNI.delete_U2F_REGISTER_REQ(this.cPtr);
            }

            this.cPtr = 0L;
        }

    }

    protected void finalize() {
        this.delete();
    }
}
