/*
 * Passes at most one value to observer, then unregisters.
 */
package ca.sollanor.eidmemobilesdk.extensions

import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

internal fun<T> LiveData<T>.observeOnce(lifecycleOwner: LifecycleOwner, observer: Observer<T>){
    observe(lifecycleOwner, object : Observer<T>{
        override fun onChanged(value: T?) {
            observer.onChanged(value)
            // Removes the wrapper, since that is what was registered; removing observer itself
            // would leave the wrapper delivering later values.
            removeObserver(this)
        }
    })
}
