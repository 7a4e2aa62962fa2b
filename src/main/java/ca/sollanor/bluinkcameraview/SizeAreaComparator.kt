package ca.sollanor.bluinkcameraview

import android.util.Size

/**
 * Orders sizes by their area.
 */
class SizeAreaComparator : Comparator<Size> {
    override fun compare(lhs: Size, rhs: Size): Int {
        // Long products, so large sizes cannot overflow.
        return java.lang.Long.signum(lhs.width.toLong() * lhs.height - rhs.width.toLong() * rhs.height)
    }
}
