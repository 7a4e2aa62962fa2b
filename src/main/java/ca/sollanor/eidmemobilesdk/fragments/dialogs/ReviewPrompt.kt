package ca.sollanor.eidmemobilesdk.fragments.dialogs

/**
 * Singleton with no members or state.
 */
object ReviewPrompt
