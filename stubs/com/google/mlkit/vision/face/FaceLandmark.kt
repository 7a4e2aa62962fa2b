// Stand-in for ML Kit face detection's FaceLandmark (com.google.mlkit:face-detection is not
// served), with ML Kit's landmark type numbers.
package com.google.mlkit.vision.face

import android.graphics.PointF

class FaceLandmark(val landmarkType: Int, val position: PointF) {
    companion object {
        const val LEFT_EYE = 4
        const val NOSE_BASE = 6
        const val RIGHT_EYE = 10
    }
}
