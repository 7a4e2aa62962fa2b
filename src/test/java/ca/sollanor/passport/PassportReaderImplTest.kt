/*
 * Reads a passport chip provided by host.PassportChip through PassportReaderImpl. The chip is
 * loaded with the specimen MRZ. read() runs the reader with a document number plus birth and
 * expiry dates, then polls the main looper until the callback reports data or a failure.
 */
package ca.sollanor.passport

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PassportReaderImplTest {
    // ICAO 9303 specimen data page
    private val mrz = "P<UTOERIKSSON<<ANNA<MARIA<<<<<<<<<<<<<<<<<<<L898902C36UTO7408122F1204159ZE184226B<<<<<10"

    @Test
    fun dataGroupsReadFromTheChipReachPassportData() {
        host.PassportChip.load(mrz)
        // L898902C3 is the document number inside the MRZ, so the derived access key matches the
        // chip.
        val (data, failure) = read("L898902C3")
        assertEquals(null, failure)
        assertEquals("ERIKSSON", data!!.lastName)
        assertEquals("MARIA", data.middleName)
        assertEquals("UTO", data.nationality)
        assertEquals("FEMALE", data.gender)
        // The portrait decoded from the chip is expected to be 60 wide and 80 high.
        assertEquals(60 to 80, data.photo!!.width to data.photo!!.height)
        assertNotNull(data.sodFile_b64)

        // a BAC key from another document number: the chip refuses it
        assertNotNull(read("L898902C4").second)
    }

    /**
     * Both halves of the pair stay null if no callback arrives within 500 rounds of 20 ms, about
     * 10 s.
     */
    private fun read(number: String): Pair<PassportData?, PassportException?> {
        var data: PassportData? = null
        var failure: PassportException? = null
        val reader = PassportReaderImpl()
        // 740812 and 120415 are the birth and expiry dates exactly as they appear in the MRZ
        // above.
        reader.init(RuntimeEnvironment.getApplication(), host.PassportChip.tag(), number, "740812", "120415", ByteArray(8))
        reader.process(object : PassportCallback {
            override fun onProgress(progress: Int) {}
            override fun onSuccess(passportData: PassportData) { data = passportData }
            override fun onFailure(exception: PassportException) { failure = exception }
        })
        for (i in 0 until 500) {
            if (data != null || failure != null) break
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return data to failure
    }
}
