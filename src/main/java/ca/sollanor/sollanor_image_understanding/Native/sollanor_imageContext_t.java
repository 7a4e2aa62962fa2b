/*
 * Wraps a native image context by address. Its card data and document type are exposed as
 * non-owning wrappers, built anew on each call.
 */
package ca.sollanor.sollanor_image_understanding.Native;

public class sollanor_imageContext_t {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected sollanor_imageContext_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(sollanor_imageContext_t obj) {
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
        sollanorImageProcessingJNI.delete_sollanor_imageContext_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Returns null for a zero address. The card data stays owned by the context, so this wrapper's
   * delete never frees it.
   */
  public cardData_t getCardData() {
    long cPtr = sollanorImageProcessingJNI.sollanor_imageContext_t_cardData_get(swigCPtr, this);
    return (cPtr == 0) ? null : new cardData_t(cPtr, false);
  }

  /**
   * The document type is an untyped pointer, returned as an opaque wrapper.
   */
  public SWIGTYPE_p_void getDocType() {
    long cPtr = sollanorImageProcessingJNI.sollanor_imageContext_t_docType_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_void(cPtr, false);
  }

}
