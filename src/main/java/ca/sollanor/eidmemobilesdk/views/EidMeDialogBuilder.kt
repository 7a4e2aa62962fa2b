/*
 * Builds alert dialogs whose device-default theme follows the system night mode, refuses to show
 * over a finishing or destroyed Activity, and recolors two buttons after showing.
 */
package ca.sollanor.eidmemobilesdk.views

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.res.Configuration

import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat

import ca.sollanor.eidmemobilesdk.R

class EidMeDialogBuilder
	@Suppress("DEPRECATION")
	constructor(context: Context) : AlertDialog.Builder(
		context,
		when (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
			Configuration.UI_MODE_NIGHT_YES -> AlertDialog.THEME_DEVICE_DEFAULT_DARK
			else -> AlertDialog.THEME_DEVICE_DEFAULT_LIGHT
		}
	) {
	override fun show(): AlertDialog? {

		// A finishing or destroyed Activity has no usable window for a dialog, so null is returned
		// and callers must handle it.
		if (context is Activity) {
			val activity = (context as? Activity)
			if (activity?.isFinishing == true || activity?.isDestroyed == true) {
				return null
			}
		}
		val alertDialog: AlertDialog = super.show()

		// Both lookups are null-safe, so a layout lacking either button is left unchanged.
		alertDialog.findViewById<AppCompatButton>(R.id.A3)
			?.setTextColor(ContextCompat.getColor(context, R.color.f))
		alertDialog.findViewById<AppCompatButton>(R.id.Y2)
			?.setTextColor(ContextCompat.getColor(context, R.color.f))
		return alertDialog
	}
}
