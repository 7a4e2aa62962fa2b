package ca.sollanor.eidmemobilesdk.fragments

/**
 * The error handed to PreRegCallbacks.handleUnsupportedType; its callers read no member of it.
 */
class UnsupportedType
