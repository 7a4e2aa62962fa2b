/*
 * Exercises the generated binding for the help bottom sheet. inflate with attach set to true must
 * add the root to the given parent and expose the same view objects that findViewById returns.
 * bind on a view without the layout's children must throw a NullPointerException that names the id
 * it could not find.
 */
package ca.sollanor.eidmemobilesdk.databinding

import android.view.LayoutInflater
import android.widget.FrameLayout
import ca.sollanor.eidmemobilesdk.R
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class HelpBottomsheetDialogBindingTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun inflateAttachesTheSheetAndFindsItsTexts() {
        val parent = FrameLayout(context)
        val binding = HelpBottomsheetDialogBinding.inflate(LayoutInflater.from(context), parent, true)
        assertSame(parent, binding.root.parent)
        assertSame(binding.root.findViewById(R.id.o5), binding.thirdText)
    }

    @Test
    fun bindNamesTheFirstMissingView() {
        val error = assertThrows(NullPointerException::class.java) {
            HelpBottomsheetDialogBinding.bind(FrameLayout(context))
        }
        // Only the suffix is checked, so whatever comes before ':id/' in the message, such as the
        // resource package, is not pinned.
        assertTrue(error.message!!, error.message!!.endsWith(":id/a0"))
    }
}
