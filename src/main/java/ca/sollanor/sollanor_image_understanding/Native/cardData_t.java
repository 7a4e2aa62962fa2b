/*
 * Wraps a native card data record by address; delete frees it only when this wrapper owns it.
 */
package ca.sollanor.sollanor_image_understanding.Native;

public class cardData_t {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected cardData_t(long cPtr, boolean cMemoryOwn) {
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
        sollanorImageProcessingJNI.delete_cardData_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Reads the native element count; passing this keeps the wrapper reachable during the call.
   */
  public int getNElements() {
    return sollanorImageProcessingJNI.cardData_t_nElements_get(swigCPtr, this);
  }

}
