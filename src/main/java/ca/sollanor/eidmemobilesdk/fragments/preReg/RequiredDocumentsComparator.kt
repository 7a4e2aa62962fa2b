package ca.sollanor.eidmemobilesdk.fragments.preReg

import kotlin.Pair as o_2

class RequiredDocumentsComparator : Comparator<o_2<*, *>> {
    /**
     * Ascending by list size; the cast throws if second is no List.
     */
    override fun compare(p0: o_2<*, *>, p1: o_2<*, *>): Int =
        compareValues((p0.second as List<*>).size, (p1.second as List<*>).size)
}
