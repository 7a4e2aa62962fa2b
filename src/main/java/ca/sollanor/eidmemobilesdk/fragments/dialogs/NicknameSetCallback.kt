package ca.sollanor.eidmemobilesdk.fragments.dialogs

/**
 * Receives the entered nickname; an empty string means the user cleared it.
 */
interface NicknameSetCallback {
    fun onNicknameSet(nickname: String)
}
