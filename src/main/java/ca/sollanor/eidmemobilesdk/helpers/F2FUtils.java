/*
 * Final class that holds only a private table of the sixteen uppercase hexadecimal digits.
 */
package ca.sollanor.eidmemobilesdk.helpers;

public final class F2FUtils {

    private static final char[] HEX_DIGITS = "0123456789ABCDEF"
            .toCharArray()
            ;
}
