/*
 * Declares an empty public class with no fields and no methods.
 */
package ca.sollanor.eidmemobilesdk.helpers;

public class BigJSONHelper {
}
