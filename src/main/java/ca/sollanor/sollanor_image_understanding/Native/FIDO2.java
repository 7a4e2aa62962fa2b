/*
 * Forwards FIDO2 and U2F operations to the native methods in FIDO2JNI, passing each wrapper both
 * as its raw pointer and as the Java object itself. initContext is the only shown source of a
 * sollanor_FIDO2_context_t, which the registration, authentication, context and attestation-key
 * calls take as their first argument. The calls that return a pointer map 0 to null. The wrappers
 * they build are created with ownership false, so deleting them never frees native memory.
 */
package ca.sollanor.sollanor_image_understanding.Native;

public class FIDO2 {

    public static sollanor_FIDO2_context_t initContext(credentialSetStruct creds) {
        long cPtr = FIDO2JNI.sollanor_FIDO2_init(credentialSetStruct.getCPtr(creds), creds);
        return (cPtr == 0) ? null : new sollanor_FIDO2_context_t(cPtr, false);
    }

    /**
     * The int result and the status array are passed back exactly as the native side left them;
     * nothing here checks either one.
     */
    public static int doAuthentication(sollanor_FIDO2_context_t authResult, U2F_AUTHENTICATE_REQ Req, U2F_AUTHENTICATE_RESP Resp, int[] status, int length) {
        return FIDO2JNI.sollanor_U2F_doAuthentication(sollanor_FIDO2_context_t.getHandle(authResult), authResult, U2F_AUTHENTICATE_REQ.getCPtr(Req), Req, U2F_AUTHENTICATE_RESP.getCPtr(Resp), Resp, status, length);
    }

    public static int doRegistration(sollanor_FIDO2_context_t authResult, U2F_REGISTER_REQ Req, U2F_REGISTER_RESP Resp, int[] status, int length, String origin) {
        return FIDO2JNI.sollanor_U2F_doRegistration(sollanor_FIDO2_context_t.getHandle(authResult), authResult, U2F_REGISTER_REQ.getCPtr(Req), Req, U2F_REGISTER_RESP.getCPtr(Resp), Resp, status, length, origin);
    }

    public static int establishContext(sollanor_FIDO2_context_t authResult, U2F_AUTHENTICATE_REQ Req) {
        return FIDO2JNI.sollanor_U2F_establishContext(sollanor_FIDO2_context_t.getHandle(authResult), authResult, U2F_AUTHENTICATE_REQ.getCPtr(Req), Req);
    }

    public static int createAttestationKey(sollanor_FIDO2_context_t authResult, int attestationKeyIndex, byte[] attestationKeyTBSCert, int attestationKeyTBSCertLen) {
        return FIDO2JNI.sollanor_U2F_createAttestationKey(sollanor_FIDO2_context_t.getHandle(authResult), authResult, attestationKeyIndex, attestationKeyTBSCert, attestationKeyTBSCertLen);
    }

    /**
     * V is passed by value here but as a long[] to saveCombo, so only saveCombo gives the native
     * side a way to hand a new value back through it.
     */
    public static comboStruct loadCombo(byte[] data, long V, int[] status) {
        long cPtr = FIDO2JNI.loadCredentialsAndWizards(data, V, status);
        return (cPtr == 0) ? null : new comboStruct(cPtr, false);
    }

    public static void saveCombo(byte[] data, long[] V, comboStruct combo, int status, int dataLen) {
        FIDO2JNI.saveCredentialsAndWizards(data, V, comboStruct.getCPtr(combo), combo, status, dataLen);
    }

    public static String getAttPriKey() {
        return FIDO2JNI.PC_getAttPriKey();
    }
}
