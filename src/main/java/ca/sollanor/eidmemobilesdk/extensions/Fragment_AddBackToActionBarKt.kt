/*
 * Shows or hides the up/home button on the hosting AppCompatActivity's support action bar; both do
 * nothing when there is no such activity or it has no support action bar.
 */
package ca.sollanor.eidmemobilesdk.extensions

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

/**
 * setHasOptionsMenu(true) lets this fragment receive the home item in its options callbacks;
 * removeBackFromActionBar does not undo it.
 */
internal fun Fragment.addBackToActionBar(){
   (activity as? AppCompatActivity)?.also { act ->
       act.supportActionBar?.also { abar ->
           this.setHasOptionsMenu(true)
           abar.setDisplayHomeAsUpEnabled(true)
           abar.setDisplayShowHomeEnabled(true)
           abar.setHomeButtonEnabled(true)
       }
   }
}

internal fun Fragment.removeBackFromActionBar(){
    (activity as? AppCompatActivity)?.also { act ->
        act.supportActionBar?.also { abar ->
            abar.setDisplayHomeAsUpEnabled(false)
            abar.setDisplayShowHomeEnabled(false)
            abar.setHomeButtonEnabled(false)
        }
    }
}
