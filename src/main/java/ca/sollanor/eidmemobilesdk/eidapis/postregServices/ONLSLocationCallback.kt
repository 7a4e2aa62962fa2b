/*
 * Declares an interface with no members, so implementing it adds no required methods.
 */
package ca.sollanor.eidmemobilesdk.eidapis.postregServices

interface ONLSLocationCallback
