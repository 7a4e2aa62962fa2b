// Stand-in for ML Kit face detection's FaceDetection (com.google.mlkit:face-detection is not
// served): hands out the stand-in FaceDetector.
package com.google.mlkit.vision.face

object FaceDetection {
    @JvmStatic
    fun getClient(options: FaceDetectorOptions): FaceDetector = FaceDetector(options)
}
