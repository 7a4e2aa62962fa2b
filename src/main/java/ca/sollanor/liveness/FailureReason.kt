/*
 * Reasons a liveness check can report, with NONE among them.
 */
package ca.sollanor.liveness

enum class FailureReason {
    NONE,
    TIMEOUT,
    NO_BLINK,
    CONTINUITY,
    WRONG_DIRECTION,
    NO_FACE,
    MULTIPLE_FACES
}
