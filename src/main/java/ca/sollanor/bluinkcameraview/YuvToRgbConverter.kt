/*
 * Converts a YUV_420_888 camera Image into an RGB bitmap using RenderScript's YUV-to-RGB
 * intrinsic. On the first call, convertToBitmap sizes a byte buffer and two allocations. Each call
 * then has copyPlanesToYuv pack the cropped planes into that buffer as NV21, copies the buffer in,
 * converts it and copies the result out to the bitmap. The buffer, allocations and pixelCount are
 * reused on later calls, so every later image must have the same crop size and every bitmap the
 * same dimensions as on the first call. Calls are synchronized, so frames never interleave in the
 * shared buffers.
 */
package ca.sollanor.bluinkcameraview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.ImageFormat
import android.graphics.Rect
import android.media.Image
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicYuvToRGB
import android.renderscript.Type

class YuvToRgbConverter(context: Context) {
    private val renderScript = RenderScript.create(context)
    private val yuvToRgbIntrinsic = ScriptIntrinsicYuvToRGB.create(renderScript, Element.U8_4(renderScript))
    private lateinit var yuvBuffer: ByteArray
    private lateinit var inputAllocation: Allocation
    private lateinit var outputAllocation: Allocation
    /**
     * Stays -1 until the first conversion sets it to the crop area; it marks where the chroma
     * bytes start.
     */
    private var pixelCount = -1

    // Copies the cropped planes into an NV21 layout: Y first, then interleaved V and U.
    private fun copyPlanesToYuv(image: Image, yuvBuffer: ByteArray) {
        val imagePlanes = image.planes
        image.format
        val cropRect = image.cropRect
        var channelOffset = 0
        var outputStride = 1
        imagePlanes.forEachIndexed { planeIndex, plane ->
            when (planeIndex) {
                0 -> {
                    channelOffset = 0
                    outputStride = 1
                }
                1 -> {
                    // U bytes go to odd slots after the Y block and V bytes to even ones, which
                    // gives the V-then-U pairs that NV21 expects.
                    channelOffset = pixelCount + 1
                    outputStride = 2
                }
                2 -> {
                    channelOffset = pixelCount
                    outputStride = 2
                }
                else -> {
                    return@forEachIndexed
                }
            }
            val planeBuf = plane.buffer
            val rowStride = plane.rowStride
            val pixelStride = plane.pixelStride
            val planeCropRect = if (planeIndex == 0) {
                cropRect
            } else {
                // Chroma is subsampled by two in each direction, so a 640x480 crop reads a 320x240
                // region.
                Rect(cropRect.left / 2, cropRect.top / 2, cropRect.right / 2, cropRect.bottom / 2)
            }

            val planeWidth = planeCropRect.width()
            val planeHeight = planeCropRect.height()
            val rowBuffer = ByteArray(plane.rowStride)
            // Strided rows read only up to the last sampled byte, so a width of 320 at pixel
            // stride 2 reads 639 bytes.
            val rowLength = if (pixelStride == 1 && outputStride == 1) {
                planeWidth
            } else {
                (planeWidth - 1) * pixelStride + 1
            }
            for (row in 0 until planeHeight) {
                val bufferPosition = (row + planeCropRect.top) * rowStride + planeCropRect.left * pixelStride
                planeBuf.position(bufferPosition)
                if (pixelStride == 1 && outputStride == 1) {
                    planeBuf.get(yuvBuffer, channelOffset, rowLength)
                    channelOffset += rowLength
                } else {
                    planeBuf.get(rowBuffer, 0, rowLength)
                    for (col in 0 until planeWidth) {
                        yuvBuffer[channelOffset] = rowBuffer[col * pixelStride]
                        channelOffset += outputStride
                    }
                }
            }
        }
    }

    @Synchronized
    fun convertToBitmap(image: Image, bitmap: Bitmap) {
        // Sized once at 12 bits per pixel: a 640x480 crop gives 460800 bytes, which is 307200 of Y
        // and 153600 of interleaved chroma.
        if (!::yuvBuffer.isInitialized) {
            pixelCount = image.cropRect.width() * image.cropRect.height()
            val pixelSizeBits = ImageFormat.getBitsPerPixel(ImageFormat.YUV_420_888)
            yuvBuffer = ByteArray(pixelCount * pixelSizeBits / 8)
        }
        copyPlanesToYuv(image, yuvBuffer)
        if (!::inputAllocation.isInitialized) {
            val inYuvType = Type.Builder(renderScript, Element.YUV(renderScript))
                .setYuvFormat(ImageFormat.NV21)
                .create()
                .element
            inputAllocation = Allocation.createSized(renderScript, inYuvType, yuvBuffer.size)
        }
        if (!::outputAllocation.isInitialized) {
            // Bound to the first bitmap, so later bitmaps need a matching size and config.
            outputAllocation = Allocation.createFromBitmap(renderScript, bitmap)
        }
        inputAllocation.copyFrom(yuvBuffer)
        yuvToRgbIntrinsic.setInput(inputAllocation)
        yuvToRgbIntrinsic.forEach(outputAllocation)
        outputAllocation.copyTo(bitmap)
    }
}
