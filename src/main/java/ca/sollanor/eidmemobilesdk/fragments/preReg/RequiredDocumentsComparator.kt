package ca.sollanor.eidmemobilesdk.fragments.preReg

import x7.o_2

class RequiredDocumentsComparator : Comparator<o_2<*, *>> {
    /**
     * Ascending by list size; the cast throws if d() returns no List.
     */
    override fun compare(p0: o_2<*, *>, p1: o_2<*, *>): Int =
        compareValues((p0.d() as List<*>).size, (p1.d() as List<*>).size)
}
