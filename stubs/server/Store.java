/*
 * Stand-in for the identity server (its storage): everything the server knows, kept as one JSON
 * document (state.json) in the state folder and rewritten after each change, so a restart keeps
 * registrations, phones, relying-party requests and the server's keys (its HTTPS certificate too);
 * it also writes truststore.p12 (PKCS12, password "changeit"), the CA certificate for the app's host.
 */
package server;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;

final class Store {
    static final ObjectMapper JSON = new ObjectMapper().enable(SerializationFeature.INDENT_OUTPUT);

    private final Path file;
    private final Path dir;
    final ObjectNode root;

    final PrivateKey serverKey;
    final PublicKey serverPublicKey;
    final PrivateKey caKey;
    final X509Certificate caCert;
    /** The HTTPS key and certificate (127.0.0.1 and localhost, issued by the CA). */
    final PrivateKey tlsKey;
    final X509Certificate tlsCert;

    Store(Path dir) throws Exception {
        Files.createDirectories(dir);
        this.dir = dir;
        file = dir.resolve("state.json");
        root = Files.exists(file) ? (ObjectNode) JSON.readTree(file.toFile()) : JSON.createObjectNode();
        for (String table : new String[]{"pending", "registrations", "phones", "transactions", "transfers", "inperson", "relyingParties"}) {
            if (!root.has(table)) root.putObject(table);
        }
        ObjectNode keys = root.has("keys") ? (ObjectNode) root.get("keys") : root.putObject("keys");
        if (!keys.has("serverPrivate")) {
            KeyPair rsa = Crypto.rsaKeyPair();
            keys.put("serverPrivate", Crypto.B64.encodeToString(rsa.getPrivate().getEncoded()));
            keys.put("serverPublic", Crypto.B64.encodeToString(rsa.getPublic().getEncoded()));
            KeyPair ca = Crypto.ecKeyPair();
            X509Certificate cert = Crypto.certificate(CA_DN, ca.getPublic(), CA_DN, ca.getPrivate(), 3650, true);
            keys.put("caPrivate", Crypto.B64.encodeToString(ca.getPrivate().getEncoded()));
            keys.put("caCertificate", Crypto.pem(cert));
        }
        if (!keys.has("tlsPrivate")) {
            KeyPair tls = Crypto.ecKeyPair();
            GeneralNames names = new GeneralNames(new GeneralName[]{
                    new GeneralName(GeneralName.iPAddress, "127.0.0.1"), new GeneralName(GeneralName.dNSName, "localhost")});
            X509Certificate cert = Crypto.certificate(TLS_DN, tls.getPublic(), CA_DN,
                    Crypto.privateKey("EC", Crypto.b64(keys.get("caPrivate").asText())), 3650, false, names);
            keys.put("tlsPrivate", Crypto.B64.encodeToString(tls.getPrivate().getEncoded()));
            keys.put("tlsCertificate", Crypto.pem(cert));
        }
        serverKey = Crypto.privateKey("RSA", Crypto.b64(keys.get("serverPrivate").asText()));
        serverPublicKey = Crypto.rsaPublic(Crypto.b64(keys.get("serverPublic").asText()));
        caKey = Crypto.privateKey("EC", Crypto.b64(keys.get("caPrivate").asText()));
        caCert = Crypto.fromPem(keys.get("caCertificate").asText());
        tlsKey = Crypto.privateKey("EC", Crypto.b64(keys.get("tlsPrivate").asText()));
        tlsCert = Crypto.fromPem(keys.get("tlsCertificate").asText());
        save();
        // The app's host trusts the server through this file (javax.net.ssl.trustStore).
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("stand-in-ca", caCert);
        try (OutputStream out = Files.newOutputStream(dir.resolve(TRUST_STORE))) {
            trust.store(out, TRUST_STORE_PASSWORD.toCharArray());
        }
    }

    static final String CA_DN = "CN=Identity Server Stand-in CA, O=Stand-in, C=CA";
    static final String TLS_DN = "CN=127.0.0.1, O=Stand-in, C=CA";
    static final String TRUST_STORE = "truststore.p12", TRUST_STORE_PASSWORD = "changeit";

    /** TLS for the HTTPS server: the server's key with its certificate chain up to the CA. */
    SSLContext sslContext() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        ks.load(null, null);
        char[] password = TRUST_STORE_PASSWORD.toCharArray();
        ks.setKeyEntry("server", tlsKey, password, new Certificate[]{tlsCert, caCert});
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    Path dir() {
        return dir;
    }

    ObjectNode table(String name) {
        return (ObjectNode) root.get(name);
    }

    /** The row of a table, or null. */
    ObjectNode row(String table, String key) {
        return key == null ? null : (ObjectNode) table(table).get(key);
    }

    synchronized void save() throws Exception {
        Path tmp = file.resolveSibling("state.json.tmp");
        JSON.writeValue(tmp.toFile(), root);
        Files.move(tmp, file, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
    }
}
