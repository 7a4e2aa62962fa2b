package ca.sollanor.eidmemobilesdk.eidapis

import java.io.File
import java.security.KeyStore
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate

/**
 * EidAPI refuses cleartext and trusts only the platform's trust store, and builds its client once
 * per run, so every test's local server speaks TLS with this one certificate from a trust store
 * the JVM is pointed at.
 */
object LocalTls {
    private val certificate = HeldCertificate.Builder().addSubjectAlternativeName("localhost").build()

    val serverCertificates: HandshakeCertificates = HandshakeCertificates.Builder().heldCertificate(certificate).build()

    init {
        val store = KeyStore.getInstance("PKCS12").apply { load(null, null); setCertificateEntry("local", certificate.certificate) }
        val file = File.createTempFile("trust", ".p12").apply { deleteOnExit(); outputStream().use { store.store(it, "changeit".toCharArray()) } }
        System.setProperty("javax.net.ssl.trustStore", file.path)
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit")
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
    }
}
