/*
 * Lists the passport animation steps and maps each one to its instruction string. OPEN_INSIDE and
 * CLOSE_BACK add a second line only when isCanada is true.
 */
package ca.sollanor.eidmemobilesdk.views

import android.content.Context

import ca.sollanor.eidmemobilesdk.R

enum class PassportAnimType {
    OPEN_FRONT,
    OPEN_BACK,
    CLOSE_BACK,
    OPEN_INSIDE;

    fun getInstructionText(context: Context, isCanada: Boolean): String {
        return when(this) {
            OPEN_FRONT -> context.getString(R.string.m4)
            OPEN_BACK -> context.getString(R.string.k4)
            OPEN_INSIDE -> {
                val builder = StringBuilder()

                builder
                    .append(context.getString(R.string.l4))
                    .append(if (isCanada) "\n" + context.getString(R.string.i5) else "")

                builder.toString()
            }

            else -> {
                val builder = StringBuilder()

                builder
                    .append(context.getString(R.string.n4))
                    .append(if (isCanada) "\n(${context.getString(R.string.o4)})" else "")

                builder.toString()
            }
        }
    }
}
