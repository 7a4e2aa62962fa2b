/*
 * Declares an empty marker interface that requires no members of its implementers.
 */
package ca.sollanor.eidmemobilesdk.data.realm

interface SDKClaim
