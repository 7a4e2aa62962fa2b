/*
 * Turns a JSONRPCException code into a title and message from string resources, then shows them in
 * an EidMeDialogBuilder dialog on the main thread. After the dialog, showSpinner is called on the
 * same context, so that context must be an AppCompatActivity. Some codes also depend on
 * AppSettings flags and on whether the call came from code entry.
 */
package ca.sollanor.eidmemobilesdk.helpers

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import ca.sollanor.eidmemobilesdk.R
import ca.sollanor.eidmemobilesdk.data.AppSettings
import ca.sollanor.eidmemobilesdk.eidapis.jsonRPC.JSONRPCException
import ca.sollanor.eidmemobilesdk.viewModels.showSpinner
import ca.sollanor.eidmemobilesdk.views.EidMeDialogBuilder

object ErrorDialogHelper {
    /**
     * Display a dialog to the user from a JSONRPCException
     */
    fun showError(e: JSONRPCException, context: Context, codeEntry: Boolean = false) {
        // The strings are resolved on the calling thread, and only the dialog is posted to the
        // main looper.
        val errorMessages = errorMessages(e, context, codeEntry)
        // The try covers only the post call, so exceptions raised later inside the posted block
        // are not caught here.
        try {
            Handler(Looper.getMainLooper()).post {
                showErrorDialog(context, e, errorMessages.first, errorMessages.second)
            }
        } catch (e2: Exception) {
            Log.e("ErrorDialogHelper", "Failed to show error ${e.code}")
        }
    }

    private fun errorMessages(e: JSONRPCException, context: Context, codeEntry: Boolean): Pair<String, String> {
        // G4 and Z1 remain for the listed default codes, and for 1001 and 1003 when codeEntry is
        // false and no identity transfer is running.
        var title = context.getString(R.string.G4)
        var message = context.getString(R.string.Z1)
        // The first matching branch wins: 1030 hits the default ranges, 1033 goes to H4/a2, 1041
        // to A5/i3, and an unlisted code such as 1099 falls to p0/a2.
        when (e.code) {
            1002, in 1004..1005, in 1009..1024, in 1026..1028, in 1029..1030,
            in 1045..1048, in 1050..1056, in 1060..1061, in 1070..1074 -> {
                /** Default */
            }
            1001 -> {
                if (codeEntry) {
                    title = context.getString(R.string.w4)
                    message = context.getString(R.string.H1)
                }
            }
            1003 -> {
                // An identity transfer takes priority over codeEntry for code 1003.
                if (AppSettings.instance.transferringIdentity) {
                    title = context.getString(R.string.j4)
                    message = context.getString(R.string.X1)
                } else {
                    /** Code Based */
                    if (codeEntry) {
                        title = context.getString(R.string.x4)
                        message = context.getString(R.string.I1)
                    }
                }
            }
            1006, 1007 -> {
                title = context.getString(R.string.y4)
                message = context.getString(R.string.J1)
            }
            1008 -> {
                title = context.getString(R.string.r5)
                // U2 is followed by a space and then S2 or s3, chosen by mustSyncMessage.
                message = context.getString(R.string.U2) +
                        " ${context.getString(if (AppSettings.instance.mustSyncMessage()) R.string.S2 else R.string.s3)}"
            }
            1025, in 1031..1032, in 1034..1040, in 1042..1044 -> {
                title = context.getString(R.string.I4)
                message = context.getString(R.string.b2)
            }
            1041 -> {
                title = context.getString(R.string.A5)
                message = context.getString(R.string.i3)
            }
            1049 -> {
                title = context.getString(R.string.U4)
                message = context.getString(R.string.i2)
            }
            1033, 1057 -> {
                title = context.getString(R.string.H4)
                message = context.getString(R.string.a2)
            }
            else -> {
                title = context.getString(R.string.p0)
                message = context.getString(R.string.a2)
            }
        }

        return Pair(title, message)
    }


    private fun showErrorDialog(context: Context, e: JSONRPCException, titleText: String, msgText: String) {
        EidMeDialogBuilder(context)
            .setTitle(if (e.code == 1003) titleText else "$titleText ${e.code}")
            .setMessage(msgText)
            .setNegativeButton(android.R.string.ok, null)
            .show()
        // Called right after show, so the cast fails at run time if the context is not an
        // AppCompatActivity.
        showSpinner(context as AppCompatActivity)
    }
}
