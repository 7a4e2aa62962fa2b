package ca.sollanor.bluinkcameraview

import android.graphics.Bitmap

/**
 * Controls the processing of camera frames, and provides an interface for
 * inserting integration-specific code.
 */
open class CameraFrameProcessor {
    /**
     * Only stored and returned here. Subclasses may override how it is set or read.
     */
    private var active = false // True if processing should continue.

    // Notified when the processor becomes inactive.
    private var listener: StateListener? = null

    /**
     * Handles a camera preview frame. Does nothing by default.
     */
    open fun onPreviewFrame(
        imageBytes: ByteArray,
        width: Int,
        height: Int,
        uvStride: Int,
        sensorOrientation: Int,
        focusState: Int?
    ) {}

    /**
     * Handles a camera frame as a bitmap. Does nothing by default.
     */
    open suspend fun processFrame(image: Bitmap, sensorOrientation: Int) {}

    /**
     * Notifies the listener that processing has stopped.
     */
    fun stop() {
        // Does not clear active. It only notifies the listener, and does nothing if no listener is
        // set.
        listener?.onStateChanged(false)
    }

    /**
     * Sets the [StateListener] to be used.
     */
    fun setListener(listener: StateListener) {
        // Only one listener is kept. A later call replaces the earlier one.
        this.listener  = listener
    }

    /*
     * Sets whether the processor should be active and processing frames.
     */
    open fun setActive(active: Boolean) {
        this.active = active
    }

    /*
     * Returns true if the processor is currently active and processing frames.
     */
    open fun isActive(): Boolean {
        return this.active
    }
}
