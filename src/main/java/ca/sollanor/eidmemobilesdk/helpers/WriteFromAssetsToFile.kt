package ca.sollanor.eidmemobilesdk.helpers

import android.content.Context
import android.util.Log
import java.io.BufferedReader
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter

/**
 * Copies each listed asset into internal storage, app-private. A file that already exists is never
 * overwritten.
 */
internal fun writeFromAssetsToFile(context: Context) {
    try {

        val conf = listOf(
            "c0_r0_cpc_eid_front",
            "ca_on_covid19_vaccine_certificate_front",
            "ca_r0_goc_security_screening_certificate_front"
        )

        for (filename in conf) {

            val sb = StringBuilder()

            if (File(context.filesDir, filename).exists()) {
            } else {
                try {
                    val fIn = context.assets.open(filename)
                    val isr: InputStreamReader = InputStreamReader(fIn)
                    val bufferedReader: BufferedReader = BufferedReader(isr)

                    Log.d("Utils", "reading file: " + filename)

                    // readLine drops line breaks, so lines are joined with no separator, e.g.
                    // "a\nb\n" becomes "ab".
                    while (true) {
                        val line = bufferedReader.readLine() ?: break
                        sb.append(line)
                    }

                    fIn.close()
                } catch (e: FileNotFoundException) {
                    Log.e("Utils", "File not found: $e")
                } catch (e: IOException) {
                    Log.e("Utils", "Can not read file: $e")
                }

                //write the file in the internal storage
                val data = sb.toString().trim()
                val outputStreamWriter = OutputStreamWriter(
                    context.openFileOutput(
                        filename,
                        Context.MODE_PRIVATE
                    )
                )

                Log.d("Utils", "writing file: " + filename)

                outputStreamWriter.write(data) // Write the string to the file

                outputStreamWriter.close()
            }
        }

    } catch (e: IOException) {
        // A write failure stops the loop, so the remaining assets are not copied.
        Log.e("Exception", "File write failed: $e")
    }
}
