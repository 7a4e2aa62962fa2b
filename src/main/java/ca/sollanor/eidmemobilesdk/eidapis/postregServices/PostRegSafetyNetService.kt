package ca.sollanor.eidmemobilesdk.eidapis.postregServices

import android.content.Context
import android.util.Base64
import ca.sollanor.eidmemobilesdk.eidapis.EidAPI
import org.json.JSONObject

class PostRegSafetyNetService protected constructor(
  private var listener: PostRegSafetyServiceListener
) : PostRegAPI(listener) {

  companion object {
    private const val TAG = "SNAPI"
    private const val SUCCESS = 0
    private const val FAILURE = 1
    private const val REJECTED = 2
  }

  interface PostRegSafetyServiceListener : EidAPI.EidAPIListener {
    fun onSafetyNetResult(result: Int)
  }

  private var challengeBytes: ByteArray? = null
  private var responseToken: String? = null

  /**
   * Uses the first object that carries "challenge". If none has it, FAILURE is reported and
   * challengeBytes stays as it was.
   */
  private fun parseChallenge(context: Context, responses: ArrayList<Any>) {
    for (obj in responses) {
      obj as JSONObject
      if (obj.has("challenge")) {
        val challengeStr = obj.optString("challenge")
        challengeBytes = Base64.decode(challengeStr, Base64.NO_WRAP)
        return
      }
    }
    // Shouldn't happen but as a safety net...
    listener.onSafetyNetResult(FAILURE)
  }

  private fun handleVerifyResult(responses: ArrayList<Any>) {
    // By the time we've been here, the challenge that we sent has been consumed, and
    // shouldn't be reused. Clear them out of memory.
    responseToken = null
    // Zeroes the array in place. parseChallenge must have set it before this runs.
    challengeBytes!!.fill(0)

    var result = FAILURE
    loop@ for (obj in responses) {
      obj as JSONObject
      if (obj.has("result")) {
        // Register error values just in case..
        val resultFlt = obj.optDouble("result", 0.0)
        if (resultFlt == 0.0) {
          result = REJECTED
          break@loop
        }
        if (resultFlt >= 0.5) {
          result = SUCCESS
          break@loop
        }
      }
    }
    listener.onSafetyNetResult(result)
  }
}
