/*
 * Declares the JNI entry points used by the Native wrappers; each method has no Java body and is
 * bound to a native symbol at run time. An object-backed argument arrives as a long pointer
 * followed by its Java wrapper. Because the wrapper is held as an argument, it stays reachable for
 * the whole call, so its finalizer cannot free the memory while native code uses it. Methods that
 * return long give a native pointer, and the wrappers treat 0 as failure.
 */
package ca.sollanor.sollanor_image_understanding.Native;

public class FIDO2JNI {
	public final static native long sollanor_FIDO2_context_t_m_creds_get(long jarg1, sollanor_FIDO2_context_t jarg1_);
	public final static native int sollanor_FIDO2_context_t_m_FIDO_counter_get(long jarg1, sollanor_FIDO2_context_t jarg1_);

	public final static native long sollanor_FIDO2_init(long jarg1, credentialSetStruct jarg1_);
	/**
	 * Here the status array is named length and the length int is named src_len; arguments bind by
	 * position only, so keep the order the wrappers use.
	 */
	public final static native int sollanor_U2F_doAuthentication(long jarg1, sollanor_FIDO2_context_t jarg1_, long jarg2, U2F_AUTHENTICATE_REQ jarg2_, long jarg3, U2F_AUTHENTICATE_RESP jarg3_, int length[], int src_len);
	public final static native int sollanor_U2F_doRegistration(long jarg1, sollanor_FIDO2_context_t jarg1_, long jarg2, U2F_REGISTER_REQ jarg2_, long jarg3, U2F_REGISTER_RESP jarg3_, int length[], int src_len, String origin);
	public final static native int sollanor_U2F_establishContext(long jarg1, sollanor_FIDO2_context_t jarg1_, long jarg2, U2F_AUTHENTICATE_REQ jarg2_);
	public final static native int sollanor_U2F_createAttestationKey(long jarg1, sollanor_FIDO2_context_t jarg1_, int attestationKeyIndex, byte[] attestationKeyTBSCert, int attestationKeyTBSCertLen);

	public final static native long loadCredentialsAndWizards(byte[] data, long V, int[] status);
	/**
	 * Unlike in loadCredentialsAndWizards, V is an array here, which lets the native code write a
	 * value back to the caller.
	 */
	public final static native void saveCredentialsAndWizards(byte[] data, long[] V, long jarg1, comboStruct jarg1_, int status, int dataLen);

	public final static native long U2F_AUTHENTICATE_REQ_castFromBytes(byte[] jarg1);
	public final static native byte[] U2F_AUTHENTICATE_RESP_castToBytes(long jarg1, U2F_AUTHENTICATE_RESP jarg1_, int status[]);
	public final static native long U2F_AUTHENTICATE_RESP_castFromBytes(byte[] jarg1);

	public final static native byte[] U2F_REGISTER_RESP_castToBytes(long jarg1, U2F_REGISTER_RESP jarg1_, int status[]);
	public final static native long U2F_REGISTER_REQ_castFromBytes(byte[] jarg1);
	public final static native int U2F_REGISTER_REQ_sizeOf();

	public final static native long new_comboStruct();
	public final static native long comboStruct_creds_get(long comboStruct, comboStruct jarg1_);
	public final static native void comboStruct_creds_set(long comboStruct, comboStruct jarg1_, long arg, credentialSetStruct creds);

	public final static native long new_U2F_REGISTER_RESP();

    public final static native String PC_getAttPriKey();

	/**
	 * The shown wrappers call their matching delete function only when cMemOwn is true, and they
	 * clear the flag first so a repeated call cannot free twice.
	 */
	public final static native void delete_sollanor_FIDO2_context_t(long jarg1);
	public final static native void delete_U2F_AUTHENTICATE_REQ(long jarg1);
	public final static native void delete_U2F_AUTHENTICATE_RESP(long jarg1);
	public final static native void delete_U2F_REGISTER_REQ(long jarg1);
	public final static native void delete_U2F_REGISTER_RESP(long jarg1);
	public final static native void delete_comboStruct(long jarg1);
}
