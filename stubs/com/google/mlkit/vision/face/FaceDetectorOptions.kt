// Stand-in for ML Kit face detection's FaceDetectorOptions (com.google.mlkit:face-detection is
// not served). The stand-in detector always finds landmarks and eye openness.
package com.google.mlkit.vision.face

class FaceDetectorOptions private constructor(
    val performanceMode: Int,
    val landmarkMode: Int,
    val classificationMode: Int,
) {
    class Builder {
        private var performanceMode = 1
        private var landmarkMode = 1
        private var classificationMode = 1
        fun setPerformanceMode(mode: Int) = apply { performanceMode = mode }
        fun setLandmarkMode(mode: Int) = apply { landmarkMode = mode }
        fun setClassificationMode(mode: Int) = apply { classificationMode = mode }
        fun build() = FaceDetectorOptions(performanceMode, landmarkMode, classificationMode)
    }
}
