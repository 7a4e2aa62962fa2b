// Stand-in for ML Kit face detection's FaceDetector (com.google.mlkit:face-detection is not
// served). It finds one face from the image itself: the skin-coloured region (YCbCr skin range)
// is the face box, the dark spots inside the face in the upper left and right of the box are the
// eyes, the centroid of the darker skin below them is the nose base, and the head angles follow
// from where the nose lies against the eyes. Eye openness is the dark spot's height.
package com.google.mlkit.vision.face

import android.graphics.Color
import android.graphics.PointF
import android.graphics.Rect
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.common.InputImage
import kotlin.math.atan
import kotlin.math.atan2
import kotlin.math.max
import kotlin.math.min

class FaceDetector internal constructor(private val options: FaceDetectorOptions) {

    fun process(image: InputImage): Task<List<Face>> =
        try {
            Tasks.forResult(detect(image))
        } catch (e: Exception) {
            Tasks.forException(e)
        }

    fun close() {}

    /** Luma and chroma of the image, read in the upright frame the rotation gives. */
    private class Pixels(image: InputImage) {
        private val rotation = image.rotationDegrees
        private val rawWidth = image.width
        private val rawHeight = image.height
        val width = if (rotation % 180 == 0) rawWidth else rawHeight
        val height = if (rotation % 180 == 0) rawHeight else rawWidth
        private val bitmap = image.bitmapInternal
        private val bytes: ByteArray? = image.byteBuffer?.let { b -> ByteArray(b.remaining()).also { b.duplicate().get(it) } }
        private val isNv21 = image.format == InputImage.IMAGE_FORMAT_NV21

        /** (Y, Cb, Cr) at an upright position. */
        fun ycc(x: Int, y: Int): IntArray {
            val (rx, ry) = when (rotation) {
                90 -> Pair(y, rawHeight - 1 - x)
                180 -> Pair(rawWidth - 1 - x, rawHeight - 1 - y)
                270 -> Pair(rawWidth - 1 - y, x)
                else -> Pair(x, y)
            }
            if (bitmap != null) {
                val c = bitmap.getPixel(rx, ry)
                val r = Color.red(c); val g = Color.green(c); val b = Color.blue(c)
                return intArrayOf(
                    (0.299 * r + 0.587 * g + 0.114 * b).toInt(),
                    (128 - 0.168736 * r - 0.331264 * g + 0.5 * b).toInt(),
                    (128 + 0.5 * r - 0.418688 * g - 0.081312 * b).toInt()
                )
            }
            val data = bytes ?: return intArrayOf(0, 128, 128)
            val luma = data[ry * rawWidth + rx].toInt() and 0xFF
            val uv = rawWidth * rawHeight + (ry / 2) * rawWidth + (rx / 2) * 2
            if (uv + 1 >= data.size) return intArrayOf(luma, 128, 128)
            // NV21 stores V before U; YV12 and others are read as luma only.
            return if (isNv21) intArrayOf(luma, data[uv + 1].toInt() and 0xFF, data[uv].toInt() and 0xFF)
            else intArrayOf(luma, 128, 128)
        }
    }

    private fun detect(image: InputImage): List<Face> {
        val px = Pixels(image)
        val step = max(1, min(px.width, px.height) / 160)
        val xs = ArrayList<Int>()
        val ys = ArrayList<Int>()
        var samples = 0
        for (y in 0 until px.height step step) for (x in 0 until px.width step step) {
            samples++
            val p = px.ycc(x, y)
            if (p[2] in 133..173 && p[1] in 77..127) { xs.add(x); ys.add(y) }
        }
        // Less than 2% skin is no face.
        if (samples == 0 || xs.size * 50 < samples) return emptyList()
        xs.sort(); ys.sort()
        val box = Rect(xs[xs.size / 50], ys[ys.size / 50], xs[xs.size - 1 - xs.size / 50], ys[ys.size - 1 - ys.size / 50])
        if (box.width() < 4 || box.height() < 4) return emptyList()

        // Each row's skin span: eyes and nose lie between its first and last skin pixel.
        val spans = HashMap<Int, IntArray>()
        var skinLuma = 0L; var skinCount = 0
        for (y in box.top..box.bottom step step) for (x in box.left..box.right step step) {
            val p = px.ycc(x, y)
            if (p[2] in 133..173 && p[1] in 77..127) {
                val span = spans.getOrPut(y) { intArrayOf(x, x) }
                span[1] = x
                skinLuma += p[0]; skinCount++
            }
        }
        val meanSkin = skinLuma.toFloat() / max(1, skinCount)
        // On the rows sampled above (box.top + a multiple of step), which hold the spans.
        val eyeTop = box.top + box.height() / 5 / step * step
        val eyeBottom = box.top + box.height() * 11 / 20 / step * step
        val midX = box.centerX()
        val (imageLeftEye, imageLeftHeight) = darkest(px, spans, box.left, midX, eyeTop, eyeBottom, step)
        val (imageRightEye, imageRightHeight) = darkest(px, spans, midX, box.right, eyeTop, eyeBottom, step)

        // The nose: the centroid of the darker skin (shaded, not as dark as the eyes) between the
        // eyes' band and the mouth.
        var sx = 0L; var sy = 0L; var n = 0
        for (y in eyeTop until box.top + box.height() * 4 / 5 step step) for (x in box.left until box.right step step) {
            val span = spans[y] ?: continue
            val p = px.ycc(x, y)
            if (x > span[0] && x < span[1] && p[2] in 133..173 && p[1] in 77..127 && p[0] > meanSkin * 0.5f && p[0] < meanSkin * 0.85f) {
                sx += x; sy += y; n++
            }
        }
        val nose = if (n > 0) PointF(sx.toFloat() / n, sy.toFloat() / n) else PointF(midX.toFloat(), box.top + box.height() * 0.65f)

        val eyeMidX = (imageLeftEye.x + imageRightEye.x) / 2
        val eyeMidY = (imageLeftEye.y + imageRightEye.y) / 2
        val eyeDistance = max(1f, imageRightEye.x - imageLeftEye.x)
        val yaw = Math.toDegrees(atan(((nose.x - eyeMidX) / eyeDistance).toDouble())).toFloat()
        // Looking up brings the nose base towards the eye line: a positive pitch.
        val pitch = Math.toDegrees(atan((0.6f - (nose.y - eyeMidY) / eyeDistance).toDouble())).toFloat()
        val roll = Math.toDegrees(atan2((imageRightEye.y - imageLeftEye.y).toDouble(), eyeDistance.toDouble())).toFloat()
        // An open eye's dark part is at least a seventh of the eye distance high; a closed one is a line.
        val imageLeftOpen = min(1f, imageLeftHeight * 7 / eyeDistance)
        val imageRightOpen = min(1f, imageRightHeight * 7 / eyeDistance)

        // The subject's left eye is on the image's right.
        val landmarks = listOf(
            FaceLandmark(FaceLandmark.LEFT_EYE, imageRightEye),
            FaceLandmark(FaceLandmark.RIGHT_EYE, imageLeftEye),
            FaceLandmark(FaceLandmark.NOSE_BASE, nose)
        )
        return listOf(Face(box, pitch, yaw, roll, imageRightOpen, imageLeftOpen, landmarks))
    }

    /**
     * The centre of the dark spot of a region (its pixels inside the face darker than halfway
     * from the darkest to the mean) and the spot's height.
     */
    private fun darkest(px: Pixels, spans: Map<Int, IntArray>, x0: Int, x1: Int, y0: Int, y1: Int, step: Int): Pair<PointF, Float> {
        val points = ArrayList<IntArray>()
        for (y in y0 until y1 step step) {
            val span = spans[y] ?: continue
            for (x in max(x0, span[0] + step) until min(x1, span[1]) step step) points.add(intArrayOf(x, y, px.ycc(x, y)[0]))
        }
        if (points.isEmpty()) return Pair(PointF(((x0 + x1) / 2).toFloat(), ((y0 + y1) / 2).toFloat()), 0f)
        val threshold = (points.minOf { it[2] } + points.sumOf { it[2] } / points.size) / 2
        val dark = points.filter { it[2] < threshold }.ifEmpty { points }
        val centre = PointF(dark.sumOf { it[0] }.toFloat() / dark.size, dark.sumOf { it[1] }.toFloat() / dark.size)
        return Pair(centre, (dark.maxOf { it[1] } - dark.minOf { it[1] } + step).toFloat())
    }
}
