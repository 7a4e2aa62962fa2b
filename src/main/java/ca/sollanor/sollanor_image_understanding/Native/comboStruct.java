/*
 * Wraps a native combo record holding a credential set. The public constructor allocates one that
 * this wrapper owns and frees on delete or finalization.
 */
package ca.sollanor.sollanor_image_understanding.Native;

public class comboStruct {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected comboStruct(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(comboStruct obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        FIDO2JNI.delete_comboStruct(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public comboStruct() {
    this(FIDO2JNI.new_comboStruct(), true);
  }

  /**
   * Returns a non-owning view, or null when no set is attached; deleting the view never frees the
   * set.
   */
  public credentialSetStruct getCreds() {
    long cPtr = FIDO2JNI.comboStruct_creds_get(swigCPtr, this);
    return (cPtr == 0) ? null : new credentialSetStruct(cPtr, false);
  }

  /**
   * A null value is passed as address 0.
   */
  public void setCreds(credentialSetStruct value) {
    FIDO2JNI.comboStruct_creds_set(swigCPtr, this, credentialSetStruct.getCPtr(value), value);
  }

}
