/*
 * Builds JSON-RPC 2.0 requests, queues them, and parses the responses. enqueueRequest adds client
 * credentials and the device language to the params, wraps them in a request envelope and stores
 * the text in pendingRequests. takeBatchPayload drains that queue into one request body and clears
 * it, so calls must alternate as enqueue one or more, then take. parseResponses accepts either a
 * batch array or a single object and returns the results in response order. Each error entry goes
 * to the callback instead.
 */
package ca.sollanor.eidmemobilesdk.eidapis.jsonRPC;

import android.util.Log;

import androidx.annotation.NonNull;

import ca.sollanor.eidmemobilesdk.data.AppSettings;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances are independent; each owns its own pending queue.
 */
public class JSONRPCClient {
    private static String jsonRpcVersionKey = "jsonrpc";
    private static String idKey = "id";
    private static String methodKey = "method";
    private static String paramsKey = "params";
    /**
     * Lies at the bottom of the range JSON-RPC 2.0 reserves for server errors. It is used when a
     * response carries no usable error code of its own.
     */
    private static int defaultErrorCode = -32099;
    /**
     * Serialized requests in enqueue order, held until takeBatchPayload empties the list.
     */
    private volatile ArrayList<String> pendingRequests = new ArrayList<>();

    /**
     * Called once for each error entry, while successful entries in the same response are still
     * returned.
     */
    public interface RPCExceptionHandler {
        public void onError(JSONRPCException err);
    }

    /**
     * Parses a response string (JSONArray or JSONObject) and collects the results it holds.
     * Errors found in the response are passed to the error callback.
     *
     * @param rawResponse JSONObject/JSONArray as string
     * @param errCallback Error callback function
     * @return List of results received in the response, or null if the response can't be parsed.
     */
    public final ArrayList<Object> parseResponses(String rawResponse, RPCExceptionHandler errCallback) {
        ArrayList<Object> results = new ArrayList<>();

        ArrayList<JSONObject> respObjList;
        try {
            // Tried first because a batch reply is an array; text that is not an array throws
            // JSONException and falls through to the single-object attempt.
            JSONArray respArr = new JSONArray(rawResponse);
            respObjList = new ArrayList<>();

            for (int idx = 0; idx < respArr.length(); ++idx) {
                JSONObject respObj = (JSONObject) respArr.get(idx);
                respObjList.add(respObj);
            }
        } catch (JSONException err) {
            respObjList = null;
        }

        // A single-object reply becomes a one-element list so both shapes share the loop below.
        if (null == respObjList) {
            try {
                JSONObject respObj = new JSONObject(rawResponse);
                respObjList = new ArrayList<>();
                respObjList.add(respObj);
            } catch (JSONException err) {
                respObjList = null;
            }
        }

        // null means the text parsed as neither an array nor an object, which differs from an
        // empty list: an input of "[]" returns an empty list.
        if (null == respObjList) {
            return null;
        }

        JSONRPCException exception;
        for (JSONObject respObj : respObjList) {
            // An error key holding JSON null counts as no error, so an entry with a null error and
            // a result is treated as a success.
            if (respObj.has("error") && !respObj.isNull("error")) {
                //Handle error
                JSONObject errorObject = respObj.optJSONObject("error");
                if (null != errorObject) {
                    // optInt yields 0 and optString yields an empty string when code or message is
                    // absent.
                    exception = new JSONRPCException(errorObject.optInt("code"),
                            errorObject.optString("message"),
                            errorObject.opt("data")
                    );
                } else {
                    // The error is present but not an object, for example a plain string. Its text
                    // becomes the message, with the default code.
                    exception = new JSONRPCException(defaultErrorCode,
                            respObj.optString("error"),
                            null
                    );
                }
                if (null != errCallback) {
                    errCallback.onError(exception);
                }
            } else if (respObj.has("result")) {
                //Handle success
                Object resultObject = respObj.opt("result");
                // A result of JSON null is stored as JSONObject.NULL rather than Java null.
                results.add(resultObject);
            } else {
                //Invalid response
                exception = new JSONRPCException(defaultErrorCode,
                        "Missing results/error from response.",
                        null
                );
                if (null != errCallback) {
                    errCallback.onError(exception);
                }
            }
        }

        // Holds only successes, so list positions need not match request positions when some
        // entries failed.
        return results;
    }

    /**
     * It will return prepared payload JSONArray and clears the pending queue,
     * after this the buffer should be empty.
     *
     * @return Prepared JSONArray
     */
    public final String takeBatchPayload() {
        // A single request is sent bare, not wrapped in an array.
        if (1 == pendingRequests.size()) {
            String single = pendingRequests.get(0);
            pendingRequests.clear();
            return single;
        } else {
            // Zero pending requests produce "[]". Stored strings came from JSONObject.toString, so
            // they parse back; any that did not would be skipped.
            JSONArray pendingReqContainer = new JSONArray();
            for (String req : pendingRequests) {
                JSONObject jso;
                try {
                    jso = new JSONObject(req);
                } catch (JSONException err) {
                    continue;
                }
                pendingReqContainer.put(jso);
            }
            String rv = pendingReqContainer.toString();
            pendingRequests.clear();
            return rv;
        }
    }

    /**
     * Enqueues outgoing RPCs.
     *
     * @param method Method name
     * @param params Params to pass with the call.
     */
    public final void enqueueRequest(int reqID, @NonNull String method, @NonNull JSONObject params) {
        JSONObject msg;
        try {
            Log.d("JSONRPCClient", String.format("Querying method %s - Native", method));
            AppSettings appSettings = AppSettings.INSTANCE;
            // accumulate changes the caller's params object, and if a key is already present it
            // turns that value into an array.
            params.accumulate("sdk_client_id", appSettings.getApiClientId());
            params.accumulate("sdk_client_secret", appSettings.getApiSecret());
            params.accumulate("lang", Locale.getDefault().getLanguage());
            // Builds the envelope with version "2.0", the caller's id, the method name and the
            // augmented params.
            msg = new JSONObject()
                    .accumulate(jsonRpcVersionKey, "2.0")
                    .accumulate(idKey, reqID)
                    .accumulate(methodKey, method)
                    .accumulate(paramsKey, params);
            // If any accumulate above throws JSONException, this line is skipped and the request
            // is not queued.
            pendingRequests.add(msg.toString());
        } catch (JSONException e) {
        }
    }
}
