package ca.sollanor.eidmemobilesdk.extensions

import kotlin.math.min

/**
 * Checks if a string is similar in almost all aspects to another.
 *
 * @param [similarName] the other string to compare
 * @param [otherNames] other possibly confused strings to compare
 */
internal fun String?.isEqualEnough(similarName: String?,
                                   otherNames: List<String>
): Boolean{
    // If either string is null, the result is true.
    this?.let { thisName ->
        similarName?.let { otherName ->
            //Split both names into their alphabetic components.
            val regex = "[^a-zA-Z]".toRegex()
            // Any character outside ASCII a-z and A-Z splits words, so "O'Neil-Smith" becomes [O,
            // Neil, Smith]. Accented letters split words too.
            val thisSrvrSplit = regex.replace(thisName," ")
                .split(" ")
                .filter { it.isNotBlank() }
            val thisOtherSplit = regex.replace(otherName, " ")
                .split(" ")
                .filter { it.isNotBlank() }
            // When the word counts differ, each extra word in the longer name is checked against
            // every word of otherNames. A prefix match there makes the result false.
            if(thisSrvrSplit.size != thisOtherSplit.size) {
                //do not allow components in one string that are within another.
                val alternateComps = mutableListOf<String>()
                otherNames.forEach { version ->
                    val comps = regex.replace(version,
                        " ")
                        .split(" ")
                        .filter { it.isNotBlank() }
                    alternateComps.addAll(comps)
                }

                val shorter =
                    if (thisSrvrSplit.size < thisOtherSplit.size) thisSrvrSplit else thisOtherSplit
                val longer =
                    if (thisSrvrSplit.size > thisOtherSplit.size) thisSrvrSplit else thisOtherSplit

                //check if the component to be matched is similar to one in an alt version
                for (i in shorter.size until longer.size) {
                    val couldMatch = alternateComps.find {
                        longer[i].isComponentSimilar(it)
                    }
                    if (couldMatch != null) {
                        return false
                    }
                }
            }

            val shorterlen = min(thisSrvrSplit.size, thisOtherSplit.size)
            var match = true;
            // The first shorterlen words are compared pairwise by prefix. Extra words otherwise do
            // not matter, so "Ann" against "Ann Marie" is true unless "Marie" resembles an
            // alternate word.
            for (i in 0 until shorterlen) {
                val thisWord = thisSrvrSplit[i]
                val thatWord = thisOtherSplit[i]

                match = match && thisWord.isComponentSimilar(thatWord)
                if(!match){
                    return false
                }
            }
            return match
        }
    }
    return true
}

/**
 * Has to be similar enough to be confused for the other component.
 *
 * @param [similarNameComponent] the other component to compare
 */
internal fun String.isComponentSimilar(similarNameComponent: String): Boolean{
    val thisComponent = this
    val thatComponent = similarNameComponent
    val firstLower = thisComponent.lowercase()
    val secondLower = thatComponent.lowercase()
    // The comparison ignores case and checks only the common prefix length. "Jon" matches
    // "Jonathan", and an empty string matches anything.
    val shortLen = min(firstLower.length, secondLower.length)
    val sliceFirst = secondLower.substring(0, shortLen)
    val sliceSecond = firstLower.substring(0, shortLen)
    return sliceFirst == sliceSecond
}
