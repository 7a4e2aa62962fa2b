/*
 * Declares a listener type that adds no members to EidAPIListener.
 */
package ca.sollanor.eidmemobilesdk.eidapis.regServices

import ca.sollanor.eidmemobilesdk.eidapis.EidAPI

interface InPersonRegStartListener : EidAPI.EidAPIListener {}
