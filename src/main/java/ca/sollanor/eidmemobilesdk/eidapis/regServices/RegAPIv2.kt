/*
 * Points EidAPI calls of registration services at the api/prereg/v2/rpc endpoint; subclasses may
 * override it.
 */
package ca.sollanor.eidmemobilesdk.eidapis.regServices

import ca.sollanor.eidmemobilesdk.eidapis.EidAPI

open class RegAPIv2(listener: EidAPI.EidAPIListener) : EidAPI(listener) {

    companion object {
        private const val tag = "REGAPI"
    }

    override val endpointName: String
        get() = "api/prereg/v2/rpc"

}
