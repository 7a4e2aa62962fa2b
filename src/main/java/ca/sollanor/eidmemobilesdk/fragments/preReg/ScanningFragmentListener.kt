/*
 * Declares an interface with no members, so implementing it adds no methods.
 */
package ca.sollanor.eidmemobilesdk.fragments.preReg

interface ScanningFragmentListener
