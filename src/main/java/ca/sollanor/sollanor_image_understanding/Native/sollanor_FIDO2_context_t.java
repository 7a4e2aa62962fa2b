/*
 * Holds a native address with an ownership flag. release deletes the native object only when it is
 * owned, then zeroes the handle so that later calls do nothing, and finalize calls release.
 * getHandle maps a null wrapper to 0.
 */
package ca.sollanor.sollanor_image_understanding.Native;

public class sollanor_FIDO2_context_t {
  private transient long handle;
  protected transient boolean owned;

  protected sollanor_FIDO2_context_t(long cPtr, boolean cMemoryOwn) {
    owned = cMemoryOwn;
    handle = cPtr;
  }

  protected static long getHandle(sollanor_FIDO2_context_t obj) {
    return (obj == null) ? 0 : obj.handle;
  }

  @Override
  @SuppressWarnings("deprecation")
  protected void finalize() {
    release();
  }

  public synchronized void release() {
    if (handle != 0) {
      if (owned) {
        owned = false;
        FIDO2JNI.delete_sollanor_FIDO2_context_t(handle);
      }
      handle = 0;
    }
  }

  /**
   * After release, these getters still run and pass 0 to native code.
   */
  public int getFidoCounter() {
    return FIDO2JNI.sollanor_FIDO2_context_t_m_FIDO_counter_get(handle, this);
  }

  public credentialSetStruct getCredentials() {
    long cPtr = FIDO2JNI.sollanor_FIDO2_context_t_m_creds_get(handle, this);
    return (cPtr == 0) ? null : new credentialSetStruct(cPtr, false);
  }

}
