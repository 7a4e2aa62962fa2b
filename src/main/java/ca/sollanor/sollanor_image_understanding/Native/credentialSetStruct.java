/*
 * Wraps a native credential set by address. getCPtr maps null to 0 for native calls, and delete
 * frees memory only for an owning wrapper.
 */
package ca.sollanor.sollanor_image_understanding.Native;

public class credentialSetStruct {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected credentialSetStruct(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(credentialSetStruct obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized, and clears the address after use, so a later finalize does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        itemsJNI.delete_credentialSetStruct(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

}
