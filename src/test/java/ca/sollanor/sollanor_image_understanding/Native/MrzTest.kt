/*
 * Parses a two-line passport MRZ into a fresh context, reads the card fields back by index into a
 * name-to-value map and checks the names, number and birth date; the same context then refuses a
 * line whose document number no longer matches its check digit.
 */
package ca.sollanor.sollanor_image_understanding.Native

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MrzTest {
    /**
     * Shared by both parses, so only the second line changes between them.
     */
    private val line1 = "P<UTOERIKSSON<<ANNA<MARIA<<<<<<<<<<<<<<<<<<<"

    @Test
    fun passportMrzParsesIntoItsFields() {
        val context = sollanorImageProcessing.createContext()
        assertEquals(0, sollanorImageProcessing.extractPassportMrzFields(context, "$line1\nL898902C36UTO7408122F1204159ZE184226B<<<<<10"))
        // Indexes run from 0 up to nElements; associate keeps the last value when two fields share
        // a name.
        val fields = (0 until context.cardData.nElements).associate {
            sollanorImageProcessing.getCardFieldByIndex(context, it).let { field -> field.name to field.value }
        }
        assertEquals("ERIKSSON", fields["family_name"])
        assertEquals("ANNA", fields["given_name"])
        assertEquals("MARIA", fields["middle_name"])
        assertEquals("L898902C3", fields["document_number"])
        // The birth date stays in the MRZ's YYMMDD form, so 740812 rather than a full date.
        assertEquals("740812", fields["birth_date"])

        // a document number that fails its check digit
        assertEquals(ImageProcessingConstants.MRTD_MRZ_ERROR_CHECK_DIGIT_PASSPORT_NUMBER,
            sollanorImageProcessing.extractPassportMrzFields(context, "$line1\nL898902C46UTO7408122F1204159ZE184226B<<<<<10"))
    }
}
