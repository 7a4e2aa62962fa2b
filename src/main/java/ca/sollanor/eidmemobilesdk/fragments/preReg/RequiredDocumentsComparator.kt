package ca.sollanor.eidmemobilesdk.fragments.preReg

import kotlin.Pair

class RequiredDocumentsComparator : Comparator<Pair<*, *>> {
    /**
     * Ascending by list size; the cast throws if second is no List.
     */
    override fun compare(p0: Pair<*, *>, p1: Pair<*, *>): Int =
        compareValues((p0.second as List<*>).size, (p1.second as List<*>).size)
}
