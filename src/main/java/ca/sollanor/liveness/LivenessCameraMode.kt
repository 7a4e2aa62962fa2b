/*
 * Camera modes; LivenessCameraView only checks whether one was given.
 */
package ca.sollanor.liveness

enum class LivenessCameraMode {
    SELFIE,
    LIVENESS_MINIMAL,
    LIVENESS_AND_DEPTH;

    companion object
}
