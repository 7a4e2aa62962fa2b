/*
 * Builds alert dialogs themed by system night mode and, on show, restyles them as a rotated
 * landscape panel. After the base show, the three standard buttons get the same text and
 * background colors, the dialog is made cancelable, clipping is turned off up the view tree, and
 * the decor view is shifted, padded, rotated 90 degrees and resized from the screen size. Taps on
 * the positive button's container are forwarded to the positive button.
 */
package ca.sollanor.eidmemobilesdk.views

import android.app.AlertDialog
import android.content.Context
import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.core.content.ContextCompat

import ca.sollanor.eidmemobilesdk.R
import ca.sollanor.eidmemobilesdk.helpers.ScreenSize

class EidMeLandscapeDialogBuilder
  @Suppress("DEPRECATION")
	constructor(context: Context) : AlertDialog.Builder(
		context,
		when (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
			Configuration.UI_MODE_NIGHT_YES -> AlertDialog.THEME_DEVICE_DEFAULT_DARK
			else -> AlertDialog.THEME_DEVICE_DEFAULT_LIGHT
		}
	) {
  // Both colors are resolved once, from the builder's context, when the builder is constructed.
  private val textColor = ContextCompat.getColor(context, R.color.q)
  private val backgroundColor = ContextCompat.getColor(context, R.color.r)

  private fun clickPositiveButton(alertDialog: AlertDialog, view: View) {
    val button: Button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
    button.callOnClick()
  }

  override fun show(): AlertDialog {
    val alertDialog: AlertDialog = super.show()
    alertDialog.apply {
      val screenSize = ScreenSize(this@EidMeLandscapeDialogBuilder.context)

      this.getButton(AlertDialog.BUTTON_NEGATIVE).apply {
        setTextColor(textColor)
        setBackgroundColor(backgroundColor)
      }
      this.getButton(AlertDialog.BUTTON_POSITIVE).apply {
        setTextColor(textColor)
        setBackgroundColor(backgroundColor)
      }
      this.getButton(AlertDialog.BUTTON_NEUTRAL).apply {
        setTextColor(textColor)
        setBackgroundColor(backgroundColor)
      }
      setCanceledOnTouchOutside(true)
      setCancelable(true)

      // Turn off clipping on the window, its decor view and the decor view's parents
      this.window?.setClipToOutline(false)
      this.window?.decorView?.setClipToOutline(false)
      (this.window?.decorView?.parent as? ViewGroup)?.clipChildren = false
      (this.window?.decorView?.parent as? ViewGroup)?.clipToPadding = false
      (this.window?.decorView?.parent?.parent as? ViewGroup)?.clipChildren = false
      (this.window?.decorView?.parent?.parent as? ViewGroup)?.clipToPadding = false

      this.window?.decorView?.x = 0f
      // Example: with width 1080 and height 2000, the decor view moves up 500, gets padding 135,
      // 67, 180, 67, and the window becomes 1000 by 540; width and height are swapped in setLayout
      // because the view is turned 90 degrees.
      this.window?.decorView?.y = -(screenSize.height.toFloat() / 4f)
      this.window?.decorView?.setPadding(
        screenSize.width / 8,
        screenSize.width / 16,
        screenSize.width / 6,
        screenSize.width / 16
      )
      this.window?.decorView?.rotation = 90f
      this.window?.setLayout(screenSize.height / 2, screenSize.width / 2)

      (this.getButton(AlertDialog.BUTTON_POSITIVE).parent as? ViewGroup)?.setOnClickListener { view ->
        clickPositiveButton(alertDialog, view)
      }
    }
    return alertDialog
  }
}
