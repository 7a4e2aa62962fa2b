package ca.sollanor.eidmemobilesdk.viewModels

import androidx.appcompat.app.AppCompatActivity

/**
 * Each helper returns without effect when the activity is null, so callers need no null check of
 * their own.
 */
fun showSpinner(activity: AppCompatActivity?) {
    if (activity == null) return
    ProgressSpinnerViewModel.show(activity, null)
}

fun showSpinnerWithText(activity: AppCompatActivity?, text: String = "") {
    if (activity == null) return
    ProgressSpinnerViewModel.show(activity, text)
}

fun showProgressSpinner(activity: AppCompatActivity?, current: Int, total: Int) {
    if (activity == null) return
    ProgressSpinnerViewModel.showProgress(activity, current, total, true)
}
