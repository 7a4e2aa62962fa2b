package ca.sollanor.eidmemobilesdk.fragments.preReg

import android.nfc.Tag

internal class TagScanCallback(private val fragment: PassportScanFragment) : (Tag) -> Unit{
    /**
     * Forwards a received Tag to the fragment.
     *
     * @param tag Tag dispatched by the NFC adapter
     */
    override fun invoke(tag: Tag) {
        // This callback keeps no state and hands the tag to the fragment.
        PassportScanFragment.dispatchNfcTag(fragment,tag)
    }
}
