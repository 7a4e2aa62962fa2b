/*
 * Holds a raw native address; the class neither frees it nor exposes it.
 */
package ca.sollanor.sollanor_image_understanding.Native;

/**
 * Common void pointer type.
 */
public class SWIGTYPE_p_void {
    private transient long cPtr;

    protected SWIGTYPE_p_void(long cPtr, boolean futureUse) {
        this.cPtr = cPtr;
    }
}
