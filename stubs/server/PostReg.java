/*
 * Stand-in for the identity server (api/me/v1/rpc, the registered phone's endpoint): relying-party
 * transactions, documents added later, card images, identity transfer between two phones, push
 * token and app info updates, unregister. The caller is the phone whose U2F session signature
 * verified.
 */
package server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Iterator;
import java.util.Locale;

import javax.imageio.ImageIO;

import static server.Rpc.obj;
import static server.Rpc.require;
import static server.Rpc.text;

final class PostReg {
    private PostReg() {}

    static JsonNode dispatch(Rpc rpc, Store store, String method, JsonNode p, ObjectNode phone) throws Exception {
        switch (method) {
            case "transactions.get": return transactions(store, phone, null);
            case "transaction.register": return transactions(store, phone, require(p, "transaction_id"));
            case "transaction.integrated_transactions_enabled": return transactions(store, phone, require(p, "transaction_uuid"));
            case "transactions.resolve": return resolve(rpc, store, p, phone);
            case "register.integrated_transaction": return integrated(store, phone);
            case "issuance.complete":
                phone.put("issuanceComplete", p.path("transaction_success").asBoolean());
                return obj().put("success", true);
            case "rp.get_details": return rpDetails(store, require(p, "rp_uuid"));
            case "phone.add_documents": return addDocuments(rpc, phone, p);
            case "card.compare_image": return compareImages(store, p);
            case "transfer.request": return transferRequest(store, phone);
            case "transfer.check_store": return transferCheckStore(store, phone);
            case "transfer.store": return transferStore(store, phone, require(p, "payload"));
            case "transfer.complete": return transferComplete(store, phone);
            case "phone.unregister": return unregister(store, phone, text(p, "phone_uuid"));
            case "phone.repair_token":
                phone.put("pushToken", require(p, "push_token"));
                return obj().put("success", true);
            case "phone.update_app_info":
                phone.put("appInfo", require(p, "app_info"));
                return obj().put("success", true);
            default:
                throw new Rpc.RpcError(Rpc.METHOD_NOT_FOUND, "Method not found: " + method);
        }
    }

    // ---- Relying-party transactions ----

    /** {success, transactions: {uuid: b64(hybrid-TLV to the phone's key of EidmeRequest.ClaimsRequest)}} of open requests. */
    private static JsonNode transactions(Store store, ObjectNode phone, String only) {
        ObjectNode out = obj();
        ObjectNode list = obj();
        boolean found = only == null;
        for (JsonNode t : store.table("transactions")) {
            if (!phone.get("phoneUuid").asText().equals(t.path("phoneUuid").asText())) continue;
            if (only != null && !only.equals(t.get("uuid").asText())) continue;
            found = true;
            if ("pending".equals(t.path("status").asText())) list.put(t.get("uuid").asText(), t.get("request").asText());
        }
        out.put("success", found);
        out.set("transactions", list);
        return out;
    }

    private static ObjectNode pendingTransaction(Store store, ObjectNode phone) {
        ObjectNode latest = null;
        for (JsonNode t : store.table("transactions")) {
            // only the request handed over at issuance (typed while the phone registered) is integrated
            if (phone.get("phoneUuid").asText().equals(t.path("phoneUuid").asText()) && "pending".equals(t.path("status").asText())
                    && t.path("integrated").asBoolean()
                    && (latest == null || t.get("created").asLong() > latest.get("created").asLong())) latest = (ObjectNode) t;
        }
        return latest;
    }

    private static JsonNode integrated(Store store, ObjectNode phone) {
        ObjectNode t = pendingTransaction(store, phone);
        if (t == null) return obj().put("pending", false).put("rp_name", "").put("code", "");
        return obj().put("pending", true).put("rp_name", t.get("rpName").asText()).put("code", t.get("code").asText());
    }

    /**
     * Checks the phone's identity-key signature (ECDSA-SHA256 over sha256(plain ClaimsResponse), or
     * over sha256(the encrypted bytes) for an mDL DeviceResponse) and prints what was shared.
     */
    private static JsonNode resolve(Rpc rpc, Store store, JsonNode p, ObjectNode phone) throws Exception {
        String uuid = require(p, "transaction_uuid");
        ObjectNode t = store.row("transactions", uuid);
        if (t == null || !phone.get("phoneUuid").asText().equals(t.path("phoneUuid").asText())) {
            throw new Rpc.RpcError(Rpc.NOT_FOUND, "Unknown transaction " + uuid);
        }
        if (!"pending".equals(t.path("status").asText())) throw new Rpc.RpcError(Rpc.NOT_FOUND, "Transaction " + uuid + " is closed");
        byte[] encrypted = Crypto.b64(require(p, "payload"));
        byte[] plain = rpc.decryptPayload(p);
        byte[] signature = Crypto.b64(require(p, "signature"));
        java.security.PublicKey identity = Crypto.ecPoint(Crypto.b64(phone.get("identityKey").asText()));
        String shared;
        if (Crypto.verifyEcdsa(identity, Crypto.sha256(plain), signature)) {
            Protos.Shared s = Protos.response(plain);
            t.put("decision", s.decision());
            shared = s.text();
        } else if (Crypto.verifyEcdsa(identity, Crypto.sha256(encrypted), signature)) {
            t.put("decision", "mdl");
            shared = "mDL device response, " + plain.length + " bytes (CBOR)";
            Path f = store.dir().resolve("mdl-" + uuid + ".cbor");
            Files.write(f, plain);
            shared += ", saved to " + f;
        } else {
            throw new Rpc.RpcError(Rpc.BAD_SIGNATURE, "The response signature does not verify with the identity key");
        }
        t.put("status", "resolved");
        t.put("shared", shared);
        t.put("resolvedAt", System.currentTimeMillis());
        Rpc.log("transaction " + uuid + " for " + t.get("rpName").asText() + " resolved by " + phone.get("email").asText()
                + " (" + t.path("decision").asText() + "):\n" + shared);
        return obj().put("success", true);
    }

    /** A relying party's description and a logo drawn from its name ("header,base64"). */
    private static JsonNode rpDetails(Store store, String rpUuid) throws Exception {
        ObjectNode rp = store.row("relyingParties", rpUuid);
        if (rp == null) throw new Rpc.RpcError(Rpc.NOT_FOUND, "Unknown relying party " + rpUuid);
        String name = rp.get("name").asText();
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        byte[] h = Crypto.sha256(Crypto.utf8(name));
        g.setColor(new Color(h[0] & 0xff, h[1] & 0xff, h[2] & 0xff).darker());
        g.fillRect(0, 0, 96, 96);
        g.setColor(Color.WHITE);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 56));
        String initial = name.isEmpty() ? "?" : name.substring(0, 1).toUpperCase(Locale.ROOT);
        g.drawString(initial, (96 - g.getFontMetrics().stringWidth(initial)) / 2, 68);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        return obj().put("rp_name", name).put("rp_desc", rp.path("desc").asText(""))
                .put("rp_image", "data:image/png;base64," + Crypto.B64.encodeToString(png.toByteArray()));
    }

    // ---- Documents ----

    /** Keeps the claims the phone sends and gives it the code for add_docs.begin. */
    private static JsonNode addDocuments(Rpc rpc, ObjectNode phone, JsonNode p) throws Exception {
        Protos.Shared s = Protos.response(rpc.decryptPayload(p));
        phone.put("addDocsCode", Rpc.code(6));
        phone.put("addDocsClaims", s.text());
        Rpc.log(phone.get("email").asText() + " adds documents; sent claims:\n" + s.text());
        return obj().put("code", phone.get("addDocsCode").asText());
    }

    /**
     * Card images kept in the state folder's card-images/: an image whose hash differs from the
     * server's file (SHA-256, hex or base64) comes back with success false and the server's image.
     */
    private static JsonNode compareImages(Store store, JsonNode p) throws Exception {
        ArrayNode out = Store.JSON.createArrayNode();
        Path images = store.dir().resolve("card-images");
        JsonNode names = p.path("names");
        for (Iterator<JsonNode> it = names.elements(); it.hasNext(); ) {
            JsonNode n = it.next();
            String name = n.path("imageName").asText();
            String hash = n.path("imageHash").asText("");
            ObjectNode r = out.addObject().put("imageName", name);
            Path f = images.resolve(Path.of(name).getFileName().toString());
            if (name.isEmpty() || !Files.isRegularFile(f)) {
                r.put("success", true);
                continue;
            }
            byte[] data = Files.readAllBytes(f);
            byte[] digest = Crypto.sha256(data);
            boolean same = hash.equalsIgnoreCase(Crypto.hex(digest)) || hash.equals(Crypto.B64.encodeToString(digest));
            r.put("success", same);
            if (!same) r.put("encodedImage", Crypto.B64.encodeToString(data));
        }
        return out;
    }

    // ---- Identity transfer ----

    private static JsonNode transferRequest(Store store, ObjectNode phone) {
        String alphabet = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 8; i++) code.append(alphabet.charAt(Crypto.RANDOM.nextInt(alphabet.length())));
        ObjectNode t = store.table("transfers").putObject(code.toString());
        t.put("code", code.toString());
        t.put("fromPhone", phone.get("phoneUuid").asText());
        t.put("email", phone.get("email").asText());
        t.put("createdAt", System.currentTimeMillis());
        Rpc.log("identity transfer from " + phone.get("email").asText() + ": transfer code " + code);
        return obj().put("transfer_code", code.toString());
    }

    private static ObjectNode openTransfer(Store store, ObjectNode phone) {
        ObjectNode latest = null;
        for (JsonNode t : store.table("transfers")) {
            if (phone.get("phoneUuid").asText().equals(t.path("fromPhone").asText()) && !t.path("complete").asBoolean()
                    && (latest == null || t.get("createdAt").asLong() > latest.get("createdAt").asLong())) latest = (ObjectNode) t;
        }
        return latest;
    }

    /** Ready once the new phone has registered with the transfer code; pub_key is its encryption key. */
    private static JsonNode transferCheckStore(Store store, ObjectNode phone) {
        ObjectNode t = openTransfer(store, phone);
        if (t == null || !t.has("pubKey")) return obj().put("transfer_store_ready", false);
        return obj().put("transfer_store_ready", true).put("pub_key", t.get("pubKey").asText());
    }

    private static JsonNode transferStore(Store store, ObjectNode phone, String payload) throws Exception {
        ObjectNode t = openTransfer(store, phone);
        if (t == null || !t.has("pubKey")) return obj().put("success", false);
        Crypto.tlvParse(Crypto.b64(payload));
        t.put("payload", payload);
        Rpc.log("identity transfer " + t.get("code").asText() + ": documents stored for the new phone");
        // the new phone, waiting in its registration, is told the documents are there
        ObjectNode to = store.row("registrations", t.path("toRsUuid").asText(null));
        if (to != null) Rpc.push(store, to, obj().put("method", "transferStore"));
        return obj().put("success", true);
    }

    private static JsonNode transferComplete(Store store, ObjectNode phone) {
        String uuid = phone.get("phoneUuid").asText();
        for (JsonNode t : store.table("transfers")) {
            ObjectNode reg = store.row("registrations", t.path("toRsUuid").asText(null));
            boolean newPhone = reg != null && uuid.equals(reg.path("phoneUuid").asText());
            if (!t.path("complete").asBoolean() && (uuid.equals(t.path("fromPhone").asText()) || newPhone)) {
                ((ObjectNode) t).put("complete", true);
                ObjectNode from = store.row("phones", t.path("fromPhone").asText(null));
                if (newPhone && from != null) Rpc.push(store, from, obj().put("method", "completeTransfer"));
                Rpc.log("identity transfer " + t.get("code").asText() + " complete");
                return obj().put("success", true);
            }
        }
        return obj().put("success", false);
    }

    private static JsonNode unregister(Store store, ObjectNode phone, String phoneUuid) throws Rpc.RpcError {
        String uuid = phone.get("phoneUuid").asText();
        if (phoneUuid != null && !phoneUuid.equals(uuid)) throw new Rpc.RpcError(Rpc.BAD_REQUEST, "phone_uuid is not the caller's");
        store.table("phones").remove(uuid);
        store.table("transactions").elements().forEachRemaining(t -> {
            if (uuid.equals(t.path("phoneUuid").asText()) && "pending".equals(t.path("status").asText())) ((ObjectNode) t).put("status", "cancelled");
        });
        Rpc.log("unregistered phone " + uuid + " of " + phone.get("email").asText());
        return obj().put("success", true);
    }
}
