/*
 * Begins in-person registration over the RegAPIv2 RPC endpoint. The constructor keeps its listener
 * only through a WeakReference, so a released listener simply receives nothing.
 * beginInPersonRegistration sends trans_id, code and AppSettings.stateCounter as "inperson.begin".
 * The response handler turns the space-separated submittedDocs string into "jurisdiction;group"
 * entries stored in AppSettings, then passes the challenge to onChallengeReceived.
 */
package ca.sollanor.eidmemobilesdk.eidapis.regServices

import android.util.Log
import ca.sollanor.eidmemobilesdk.data.AppSettings
import ca.sollanor.eidmemobilesdk.eidapis.EidAPI
import ca.sollanor.eidmemobilesdk.eidapis.jsonRPC.JSONRPCClient
import ca.sollanor.eidmemobilesdk.eidapis.jsonRPC.JSONRPCException
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.lang.ref.WeakReference

open class InPersonRegisterService(listener: InPersonRegisterServiceListener) :
    RegAPIv2(listener) {

    /**
     * Adds no members, but implementers must still provide onRegistrationComplete and
     * onChallengeReceived from RegisterService.PreregisterServiceListener.
     */
    interface InPersonRegisterServiceListener : RegisterService.PreregisterServiceListener

    private val listenerRef3: WeakReference<InPersonRegisterServiceListener>

    init {
        // Rejects a listener whose class name equals that of EidAPI.EidAPIListener itself,
        // throwing before the reference is stored.
        if (listener.javaClass.name == EidAPI.EidAPIListener::class.java.name) {
            throw RuntimeException("Do not init with super class listener.")
        }
        listenerRef3 = WeakReference(listener)
    }

    fun beginInPersonRegistration(transId: String, code: String) {
        val jclient = JSONRPCClient()

        val params = JSONObject()
        try {
            params.apply {
                this.accumulate("trans_id", transId)
                this.accumulate("code", code)
                this.accumulate("stateCounter", AppSettings.stateCounter)
                Log.d("InPersonRegisterService", "Begin params: $transId, $code ")
                Log.d("InPersonRegisterService", "Register begin state: ${AppSettings.stateCounter}")

            }
        }
        catch (e: JSONException) {
            // A JSONException while building params is reported as RPC error -200 and no request
            // is queued.
            if (listenerRef3.get() != null) {
                listenerRef3.get()?.onRpcError(
                    this,
                    JSONRPCException(-200, "Failed to start call", null)
                )
            }
            return
        }

        jclient.enqueueRequest(0, "inperson.begin", params)
        Log.d("IPRTesting", "Really calling begin")
        call(jclient, { objects ->
            Log.d("IPRTesting", "Got begin results")
            // Holds the challenge of the last result object; optString returns "" for a missing
            // key, so it stays null only when no objects arrive.
            var challenge: String? = null
            objects.forEach { obj ->
                val respObj = obj as JSONObject

                challenge = respObj.optString("challenge")
                val strSubmittedDocs = respObj.optString("submittedDocs")
                val submittedDocs = JSONArray()
                // also add to cardgroup and selected jurisdiction
                val submittedGroupIds = ArrayList<String>()
                val selectedJurisdictions = ArrayList<String>()
                // Splits on single spaces and drops the empty pieces that doubled or trailing
                // spaces leave.
                val docsList = strSubmittedDocs.split(" ").filter { it.isNotEmpty() }
                // Each entry is read as group.jurisdiction, for example "pp.ca" gives group "pp"
                // and jurisdiction "ca_r0", so its seat is "ca_r0;pp", while "dl.on" gives
                // "on;dl".
                for(subDoc in docsList){
                    Log.d("InPersonRegisterService", "Sub doc: $subDoc")
                    // A bare "ca" jurisdiction is stored as "ca_r0"
                    val docjur = if(subDoc.split(".")[1] =="ca"){
                        "ca_r0"
                    }
                    else{
                        subDoc.split(".")[1]
                    }
                    val groupid = subDoc.split(".")[0]
                    val prefilledSeat = "$docjur;$groupid"
                    submittedDocs.put(prefilledSeat)
                    submittedGroupIds.add(prefilledSeat)
                    selectedJurisdictions.add(docjur)
                }
                // These three settings are replaced for each result object, so with several
                // objects only the last one's documents remain.
                AppSettings.selectedJurisdictions = selectedJurisdictions
                // Stored as JSON array text, for example ["on;dl","ca_r0;pp"]; submittedGroupIds
                // holds the same strings as a list.
                AppSettings.enteredCards = submittedDocs.toString()
                AppSettings.submittedGroupIds = submittedGroupIds
                Log.d("InPersonRegisterService", "Setting entered cards to $submittedDocs")
                Log.d(
                    "InPersonRegisterService",
                    "Setting submitted group IDs to $submittedGroupIds"
                )
            }
            Log.d("IPRTesting", "Calling onChallengeReceived, lister null = ${listenerRef3 == null}")
            // return@call leaves only the response handler; nothing is reported when the listener
            // has been released.
            if (challenge == null || listenerRef3.get() == null) {
                return@call
            }
            Log.d("IPRTesting", "Calling onChallengeReceived")
            listenerRef3.get()?.onChallengeReceived(challenge!!)
        })
    }

    companion object
}
