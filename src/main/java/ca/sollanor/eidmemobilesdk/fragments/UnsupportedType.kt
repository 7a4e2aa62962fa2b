package ca.sollanor.eidmemobilesdk.fragments

/**
 * What pre-registration could not handle, passed to PreRegCallbacks.handleUnsupportedType.
 */
class UnsupportedType
