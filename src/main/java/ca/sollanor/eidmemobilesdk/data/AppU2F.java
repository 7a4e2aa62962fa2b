/*
 * Keeps a U2F authenticator on the device whose credential set lives in AppSettings, encrypted
 * under a native key pair. initialize must run first: it makes sure a key handle exists, creating
 * a key pair on first use, then decrypts and deserializes any stored credential set into a FIDO2
 * context and installs the attestation key. register and authenticate take base64 request structs
 * and run the native ceremony against that shared context. On success they re-serialize, encrypt
 * and store the credentials before returning the base64 response. reset tears all of this down,
 * and createAuthRequest builds challenge bytes without touching the context.
 */
package ca.sollanor.eidmemobilesdk.data;

import android.util.Base64;
import android.util.Log;

import ca.sollanor.sollanor_image_understanding.Native.FIDO2;
import ca.sollanor.sollanor_image_understanding.Native.NativeCrypto;
import ca.sollanor.sollanor_image_understanding.Native.U2F_AUTHENTICATE_REQ;
import ca.sollanor.sollanor_image_understanding.Native.U2F_AUTHENTICATE_RESP;
import ca.sollanor.sollanor_image_understanding.Native.U2F_REGISTER_REQ;
import ca.sollanor.sollanor_image_understanding.Native.U2F_REGISTER_RESP;
import ca.sollanor.sollanor_image_understanding.Native.sollanor_FIDO2_context_t;
import ca.sollanor.sollanor_image_understanding.Native.comboStruct;
import ca.sollanor.sollanor_image_understanding.Native.credentialSetStruct;
import ca.sollanor.sollanor_image_understanding.Native.items;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class AppU2F {
    /**
     * Native FIDO2 state shared by register, authenticate and saveCredentials; it is null before
     * initialize and after reset, and authenticate rebuilds it on demand.
     */
    private sollanor_FIDO2_context_t context;

    public sollanor_FIDO2_context_t getContext() {
        return this.context;
    }

    /**
     * Returns false only when no key handle exists and generating one fails. Otherwise the context
     * is set even if the attestation step then fails, and the result is that step's outcome.
     */
    public boolean initialize() {
        Log.d("APPU2F", "initializing app U2F");
        if (AppSettings.INSTANCE.getCredKeyHandle() == null && !generateAndStoreKeyPair()) {
            return false;
        }
        // On first run the credential store is still empty, so loadCredentialSet returns null and
        // the context is built from that null.
        this.context = FIDO2.initContext(loadCredentialSet());
        return createAttestationKey();
    }

    private final boolean generateAndStoreKeyPair() {
        // A fresh token id names the key entry. It is stored as the handle only when native
        // generation returns 0, so a failed attempt leaves no handle and the next initialize tries
        // again.
        String credKeyHandle = NativeCrypto.generateTokenId();
        if (NativeCrypto.generateKeyPair(credKeyHandle, 1, 2048) == 0) {
            AppSettings.INSTANCE.setCredKeyHandle(credKeyHandle);
            return true;
        }
        Log.d("APPU2F", "Failed to generate keypair!");
        return false;
    }

    /**
     * Walks the AppSettings handle, the stored base64 text, the decoded bytes, the decrypted bytes
     * and the deserialized combo in turn. The first missing piece picks the log message, and the
     * method returns null instead of throwing.
     */
    private final credentialSetStruct loadCredentialSet() {
        AppSettings appSettings = AppSettings.INSTANCE;
        String errMsg;
        String credKeyHandle = appSettings.getCredKeyHandle();
        if (credKeyHandle == null) {
            errMsg = "Missing keyhandle to decrypt credstore. Returning null.";
        } else {
            String encCredStore = appSettings.getCredStore();
            if (encCredStore == null) {
                errMsg = "No initial cred store data. Returning null...";
            } else {
                // Flag 0 is Base64.DEFAULT, which also reads the NO_WRAP text written by
                // storeEncryptedCredentials.
                byte[] encryptedCredBytes = Base64.decode(encCredStore, 0);
                if (encryptedCredBytes == null) {
                    errMsg = "Unable to base64 decrypt the encrypted cred store bytes...returning null.";
                } else {
                    byte[] credBytes = NativeCrypto.decrypt(credKeyHandle, 1, encryptedCredBytes);
                    if (credBytes == null) {
                        errMsg = "Unable to RSA decrypt cred store bytes. Returning null.";
                    } else {
                        Log.d("APPU2F", "Loaded creds");
                        int[] out = {0};
                        comboStruct combo = FIDO2.loadCombo(credBytes, credBytes.length, out);
                        if (combo != null) {
                            credentialSetStruct creds = combo.getCreds();
                            Log.d("APPU2F", "Loaded creds done");
                            return creds;
                        }
                        errMsg = "Deserializing credentialset failed. Returning null.";
                    }
                }
            }
        }
        Log.d("APPU2F", errMsg);
        return null;
    }

    private final boolean createAttestationKey() {
        // The attestation private key comes from the native library as base64 and is installed
        // into the current context, so this must run after initContext.
        byte[] attPriKeyBytes = Base64.decode(FIDO2.getAttPriKey(), 0);
        int status = FIDO2.createAttestationKey(this.context, 1, attPriKeyBytes, attPriKeyBytes.length);
        if (status == 0) {
            return true;
        }
        Log.d("APPU2F", "Failed to create attestation key: " + status);
        return false;
    }

    /**
     * Encrypts serialized credentials with the key named by the stored handle and saves them as
     * single-line base64 (flag 2, NO_WRAP). Any failure logs and returns, leaving the previous
     * store untouched.
     */
    private void storeEncryptedCredentials(byte[] credBytes) {
        AppSettings appSettings = AppSettings.INSTANCE;
        String credKeyHandle = appSettings.getCredKeyHandle();
        if (credKeyHandle == null) {
            Log.d("APPU2F", "Missing keyhandle to encrypt credstore.");
            return;
        }
        Log.d("APPU2F", "Pre enc");
        byte[] encCredBytes = NativeCrypto.encrypt(credKeyHandle, 1, credBytes);
        if (encCredBytes == null) {
            Log.d("APPU2F", "Unable to RSA encrypt cred store bytes.");
            return;
        }
        String encCreds = Base64.encodeToString(encCredBytes, 2);
        if (encCreds == null) {
            Log.d("APPU2F", "Failed to b64 encode encrypted cred store bytes.");
            return;
        }
        Log.d("APPU2F", "Setting cred store: " + encCreds);
        appSettings.setCredStore(encCreds);
    }

    /**
     * Serializes the context's credentials in two native calls, a size query and then the real
     * write, and passes the bytes on for encryption. Does nothing when there is no context or the
     * reported size is not positive.
     */
    private void saveCredentials() {
        sollanor_FIDO2_context_t sollanor_fido2_context_t = this.context;
        if (sollanor_fido2_context_t == null) {
            return;
        }
        credentialSetStruct credentialSet = sollanor_fido2_context_t.getCredentials();
        comboStruct combo = new comboStruct();
        combo.setCreds(credentialSet);
        long[] size = new long[1];
        // First call with a null buffer only reports the required size
        FIDO2.saveCombo(null, size, combo, 0, 0);
        Log.d("APPU2F", "Set buffer size " + size[0]);
        long bufferSize = size[0];
        if (bufferSize <= 0) {
            Log.d("APPU2F", "Failed to retrieve buffer size from saving credentials.");
            return;
        }
        byte[] serializedCombo = new byte[(int) bufferSize];
        FIDO2.saveCombo(serializedCombo, size, combo, 0, 0);
        Log.d("APPU2F", "Saving creds");
        storeEncryptedCredentials(serializedCombo);
    }

    /**
     * Frees the credential list, deletes the native key entry and clears both AppSettings fields.
     * The next authenticate therefore runs initialize afresh and creates a new key pair.
     */
    public final void reset() {
        sollanor_FIDO2_context_t sollanor_fido2_context_t = this.context;
        if (sollanor_fido2_context_t != null) {
            // Each deleteCredentialSet call is given the current head, and its return value
            // becomes the next head; the loop ends when the call returns null for an empty list.
            for (credentialSetStruct credentialASL = sollanor_fido2_context_t.getCredentials();
                    credentialASL != null;
                    credentialASL = items.deleteCredentialSet(credentialASL, credentialASL)) {
            }
        }
        AppSettings appSettings = AppSettings.INSTANCE;
        String credKeyHandle = appSettings.getCredKeyHandle();
        if (credKeyHandle != null) {
            NativeCrypto.removeKeyEntry(credKeyHandle);
            appSettings.setCredKeyHandle(null);
        }
        appSettings.setCredStore(null);
        this.context = null;
    }

    /**
     * Expects standard base64 (flag 2, NO_WRAP) whose decoded length equals
     * U2F_REGISTER_REQ.sizeOf(). A given keyHandle becomes the token id, and otherwise a fresh one
     * is generated. Unlike authenticate, this method does not call initialize itself. Returns the
     * base64 response, or null on any failure.
     */
    public final String register(String attestationChallenge, String keyHandle) {
        if (attestationChallenge == null || attestationChallenge.isEmpty()) {
            Log.d("APPU2F", "Cannot use empty/null string for register request.");
            return null;
        }
        byte[] reqBytes = Base64.decode(attestationChallenge, 2);
        if (reqBytes == null) {
            Log.d("APPU2F", "An error occurred decoding base64 encoded request string.");
            return null;
        }
        if (reqBytes.length != U2F_REGISTER_REQ.sizeOf()) {
            Log.d("APPU2F", "Decoded U2F_REGISTER_REQ bytes not the proper size.");
            return null;
        }
        U2F_REGISTER_REQ registerReq = U2F_REGISTER_REQ.fromBytes(reqBytes);
        if (registerReq == null) {
            Log.d("APPU2F", "Could not cast U2F_REGISTER_REQ bytes into object.");
            return null;
        }
        String tokenId = keyHandle == null ? NativeCrypto.generateTokenId() : keyHandle;
        U2F_REGISTER_RESP registerResp = new U2F_REGISTER_RESP();
        String msg;
        // This branch only chooses what to log; doRegistration below is called in both cases.
        if (this.context == null) {
            msg = "Context is null";
        } else {
            Log.d("APPU2F", "Doreg ctx = " + this.context.toString());
            Log.d("APPU2F", "Doreg regReq = " + registerReq.toString());
            Log.d("APPU2F", "Doreg regResp = " + registerResp.toString());
            msg = "Doreg token = " + tokenId.toString();
        }
        Log.d("APPU2F", msg);
        int[] size = {0};
        int status = FIDO2.doRegistration(this.context, registerReq, registerResp, size, 0, tokenId);
        if (status == 0) {
            // On status 0 the context is persisted first. The cast struct is then cut to size[0],
            // the length the native call wrote, so only the filled part of the response is
            // encoded.
            saveCredentials();
            return Base64.encodeToString(Arrays.copyOf(U2F_REGISTER_RESP.castToBytes(registerResp, new int[1]), size[0]), 2);
        }
        Log.d("APPU2F", "FIDO U2F Registration failed. Response code: " + status);
        return null;
    }

    /**
     * Lazily creates the context, then decodes the challenge as URL-safe base64 without padding or
     * line wraps (flag 11 = 8|2|1). It establishes the context for that request and runs
     * authentication. Success here is 0x9000 rather than the 0 used by register.
     */
    public final String authenticate(String challenge) {
        if (this.context == null && !initialize()) {
            Log.d("APPU2F", "Failed to create context");
            return null;
        }
        if (challenge == null || challenge.isEmpty()) {
            Log.d("APPU2F", "Cannot use an empty/null challenge for authentication.");
            return null;
        }
        byte[] reqBytes = Base64.decode(challenge, 11);
        if (reqBytes == null) {
            Log.d("APPU2F", "Failed to b64 decode u2f authenticate request.");
            return null;
        }
        U2F_AUTHENTICATE_REQ authReq = U2F_AUTHENTICATE_REQ.fromBytes(reqBytes);
        if (authReq == null) {
            Log.d("APPU2F", "Failed to cast bytes into U2F_AUTHENTICATE_REQ.");
            return null;
        }
        Log.d("APPU2F", "Context: " + this.context.toString());
        // establishContext must succeed before doAuthentication; a nonzero status ends the call
        // with nothing saved.
        int establishCtxStatus = FIDO2.establishContext(this.context, authReq);
        if (establishCtxStatus != 0) {
            Log.d("APPU2F", "Failed to establish FIDO U2F context with given authReq and fido context. " + establishCtxStatus);
            return null;
        }
        // The response struct is backed by a zeroed 8256-byte buffer for the native call to fill.
        U2F_AUTHENTICATE_RESP authResp = U2F_AUTHENTICATE_RESP.fromBytes(new byte[8256]);
        int[] size = {0};
        int statusCode = FIDO2.doAuthentication(this.context, authReq, authResp, size, 0);
        // 36864 == 0x9000, the success status word
        if (statusCode == 36864) {
            saveCredentials();
            byte[] castBytes = U2F_AUTHENTICATE_RESP.castToBytes(authResp, new int[1]);
            byte[] respBytes = Arrays.copyOf(castBytes, size[0]);
            return Base64.encodeToString(respBytes, 2);
        }
        // The status is logged in base 16, so 27264 appears as 6a80.
        Log.d("APPU2F", "Failed to FIDO U2F authenticate. Error code: " + Integer.toString(statusCode, 16));
        return null;
    }

    /**
     * Builds the bytes to sign for a U2F_V2 request. The JSON object's keyHandle is rpId as
     * URL-safe unpadded base64, and its appId is handleId. That JSON is hashed and joined with the
     * hash of handleId, a one-byte rpId length and the rpId bytes. Returns the result as URL-safe
     * unpadded base64, or null if JSON building, hashing or writing fails.
     */
    public static String createAuthRequest(String challenge, String rpId, String handleId) {
        String credIdEncoded = Base64.encodeToString(rpId.getBytes(Charset.forName("UTF-8")), 11);
        String rpIdEscaped = handleId.replaceAll("/", "\\/");
        JSONObject authReqJson = new JSONObject();
        try {
            authReqJson.accumulate("version", "U2F_V2");
            authReqJson.accumulate("appId", rpIdEscaped);
            authReqJson.accumulate("keyHandle", credIdEncoded);
            authReqJson.accumulate("challenge", challenge);
        } catch (JSONException e) {
            return null;
        }
        Log.d("APPU2F", "auth request json: " + authReqJson.toString());
        byte[] authReqJsonBytes = authReqJson.toString().getBytes(Charset.forName("UTF-8"));
        // The JSON's string form is what gets hashed, so any change to its fields or values
        // changes the challenge.
        byte[] hashedReq = NativeCrypto.sha256(authReqJsonBytes);
        String errMsg;
        if (hashedReq == null) {
            errMsg = "Create auth request failed. Request hash is null.";
        } else {
            byte[] appIdBytes = handleId.getBytes(Charset.forName("UTF-8"));
            byte[] hashedAppId = NativeCrypto.sha256(appIdBytes);
            if (hashedAppId != null) {
                byte[] credIdBytes = rpId.getBytes(Charset.forName("UTF-8"));
                byte[] credIdLenBytes = {(byte) rpId.length()};
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // Set before the writes so an IOException falls through to the shared
                // log-and-return-null path.
                errMsg = "Could not write to byte buffer.";
                try {
                    bos.write(hashedReq);
                    bos.write(hashedAppId);
                    bos.write(credIdLenBytes[0]);
                    bos.write(credIdBytes);
                    // With 32-byte digests and rpId "abc", the buffer is 32 + 32 + 1 + 3 = 68
                    // bytes.
                    byte[] challengeForSigning = bos.toByteArray();
                    bos.close();
                    return Base64.encodeToString(challengeForSigning, 11);
                } catch (IOException e) {
                    // errMsg already describes the failure
                }
            } else {
                errMsg = "Create auth request failed. AppId hash is null.";
            }
        }
        Log.d("APPU2F", errMsg);
        return null;
    }
}
