/*
 * Wraps a native card field by address and exposes its name and value strings. delete frees native
 * memory only when owned, then zeroes the address so repeat calls do nothing.
 */
package ca.sollanor.sollanor_image_understanding.Native;

public class cardField_t {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected cardField_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        sollanorImageProcessingJNI.delete_cardField_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Both getters read the native strings again on each call.
   */
  public String getName() {
    return sollanorImageProcessingJNI.cardField_t_name_get(swigCPtr, this);
  }

  public String getValue() {
    return sollanorImageProcessingJNI.cardField_t_value_get(swigCPtr, this);
  }

}
