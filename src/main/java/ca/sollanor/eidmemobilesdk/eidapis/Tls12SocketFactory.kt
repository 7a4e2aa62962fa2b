/*
 * Wraps another SSLSocketFactory so that each createSocket overload returns the wrapped factory's
 * socket after its enabled protocols are overwritten with the fixed list in the companion object.
 * Cipher-suite queries pass straight through to the wrapped factory.
 */
package ca.sollanor.eidmemobilesdk.eidapis

import okhttp3.TlsVersion
import java.net.InetAddress
import java.net.Socket
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory

class Tls12SocketFactory(
    private val delegate: SSLSocketFactory
) : SSLSocketFactory() {
    companion object {
        /**
         * This list is shared by all instances. Assigning it replaces the protocol set the wrapped
         * factory enabled rather than adding to it.
         */
        private val enabledTlsProtocols = arrayOf(
            TlsVersion.TLS_1_0.javaName,
            TlsVersion.TLS_1_1.javaName,
            TlsVersion.TLS_1_2.javaName
        )

        fun getInstance(delegate: SSLSocketFactory) = Tls12SocketFactory(delegate)
    }

    private fun enableTls12(s: Socket): Socket {
        return s.also {
            // Sockets that are not SSLSocket are returned unchanged, so the protocol list only
            // affects TLS sockets.
            if (it is SSLSocket) {
                it.enabledProtocols = enabledTlsProtocols
            }
        }
    }

    override fun createSocket(host: String, port: Int): Socket {
        return enableTls12(delegate.createSocket(host, port))
    }

    override fun createSocket(
        host: String,
        port: Int,
        localHost: InetAddress,
        localPort: Int
    ): Socket {
        return enableTls12(
            delegate.createSocket(host, port, localHost, localPort)
        )
    }

    override fun createSocket(host: InetAddress, port: Int): Socket {
        return enableTls12(delegate.createSocket(host, port))
    }

    override fun createSocket(
        address: InetAddress,
        port: Int,
        localAddress: InetAddress,
        localPort: Int
    ): Socket {
        return enableTls12(
            delegate.createSocket(address, port, localAddress, localPort)
        )
    }

    /**
     * Layers TLS over the already-connected socket s. autoClose decides whether closing the
     * returned socket also closes s.
     */
    override fun createSocket(s: Socket, host: String, port: Int, autoClose: Boolean): Socket {
        return enableTls12(
            delegate.createSocket(s, host, port, autoClose)
        )
    }

    override fun getDefaultCipherSuites(): Array<String> {
        return delegate.defaultCipherSuites
    }

    override fun getSupportedCipherSuites(): Array<String> {
        return delegate.supportedCipherSuites
    }
}
