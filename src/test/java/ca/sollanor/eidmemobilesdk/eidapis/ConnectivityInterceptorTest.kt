/*
 * Verifies that ConnectivityInterceptor, added to an OkHttp client, calls
 * NoNetworkListener.onNoNetwork exactly once when the ConnectivityManager reports no active
 * network. The call is still sent and returns the body that the loopback server queued.
 */
package ca.sollanor.eidmemobilesdk.eidapis

import android.content.Context
import android.net.ConnectivityManager
import java.net.InetAddress
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ConnectivityInterceptorTest {
    @Test
    fun withoutNetworkTheListenerIsToldAndTheRequestStillGoesOut() {
        val context = RuntimeEnvironment.getApplication()
        // The shadowed manager reports null active network info, which is the offline signal the
        // interceptor reacts to. The real loopback socket keeps working regardless.
        shadowOf(context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        var told = 0
        // Port 0 lets the system pick a free port, and server.url later reports which one was
        // chosen.
        val server = MockWebServer().apply { start(InetAddress.getByName("127.0.0.1"), 0) }
        server.enqueue(MockResponse().setBody("ok"))
        val client = OkHttpClient.Builder()
            .addInterceptor(ConnectivityInterceptor(context, object : NoNetworkListener {
                override fun onNoNetwork() { told++ }
            }))
            .build()

        val response = client.newCall(Request.Builder().url(server.url("/")).build()).execute()

        assertEquals(1, told)
        assertEquals("ok", response.body!!.string())
        server.shutdown()
    }
}
