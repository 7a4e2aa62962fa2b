/*
 * Stand-in for the identity server (its storage): everything the server knows, kept as one JSON
 * document (state.json) in the state folder and rewritten after each change, so a restart keeps
 * registrations, phones, relying-party requests and the server's keys.
 */
package server;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.X509Certificate;

final class Store {
    static final ObjectMapper JSON = new ObjectMapper().enable(SerializationFeature.INDENT_OUTPUT);

    private final Path file;
    private final Path dir;
    final ObjectNode root;

    final PrivateKey serverKey;
    final PublicKey serverPublicKey;
    final PrivateKey caKey;
    final X509Certificate caCert;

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
        serverKey = Crypto.privateKey("RSA", Crypto.b64(keys.get("serverPrivate").asText()));
        serverPublicKey = Crypto.rsaPublic(Crypto.b64(keys.get("serverPublic").asText()));
        caKey = Crypto.privateKey("EC", Crypto.b64(keys.get("caPrivate").asText()));
        caCert = Crypto.fromPem(keys.get("caCertificate").asText());
        save();
    }

    static final String CA_DN = "CN=Identity Server Stand-in CA, O=Stand-in, C=CA";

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
