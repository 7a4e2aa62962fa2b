package ca.sollanor.eidmemobilesdk

/**
 * Which side of a document a specific-document scan reads.
 */
enum class ScanningMode { FRONT, BACK, BOTH }
