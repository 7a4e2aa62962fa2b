/*
 * Stand-in for the identity server (its JSON-RPC endpoints): api/prereg/v2/rpc (no auth),
 * api/reg/v2/rpc (Sollanor-ECC session signed with the registration's U2F key, rs_uuid),
 * api/me/v1/rpc (the same with phone_uuid) and the plain POST api/inpersonreg/v1/pos-transaction.
 * Every answer is worked out from the request and the stored state.
 */
package server;

import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.Eidme;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.PublicKey;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class Rpc {
    static final String PREREG = "api/prereg/v2/rpc", REG = "api/reg/v2/rpc", ME = "api/me/v1/rpc",
            POS = "api/inpersonreg/v1/pos-transaction";

    // Error codes (the client's ErrorDialogHelper shows each; 20 makes it send reg.reset).
    static final int AUTH_REQUIRED = 20, BAD_CODE = 1001, BAD_REQUEST = 1002, UNKNOWN_CODE = 1003,
            NOT_READY = 1005, BAD_SIGNATURE = 1006, NOT_FOUND = 1010, METHOD_NOT_FOUND = -32601;

    static final class RpcError extends Exception {
        final int code;

        RpcError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final com.fasterxml.jackson.databind.ObjectWriter COMPACT = new com.fasterxml.jackson.databind.ObjectMapper().writer();

    private final Store store;
    /** Session challenges handed out in 401 answers, with their expiry. */
    private final Map<String, Long> challenges = new ConcurrentHashMap<>();

    Rpc(Store store) {
        this.store = store;
    }

    static void log(String s) {
        synchronized (System.out) {
            System.out.println("[server] " + s);
            System.out.flush();
        }
    }

    // ---- HTTP ----

    synchronized void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            String endpoint = path.endsWith(PREREG) ? PREREG : path.endsWith(REG) ? REG : path.endsWith(ME) ? ME : path.endsWith(POS) ? POS : null;
            if (endpoint == null || !"POST".equals(ex.getRequestMethod())) {
                reply(ex, 404, "{\"error\":\"not found\"}");
                return;
            }
            // The client's base URL: what precedes the endpoint path, on the host it called.
            String prefix = path.substring(0, path.length() - endpoint.length() - 1);
            String baseUrl = "https://" + ex.getRequestHeaders().getFirst("Host") + prefix;
            JsonNode body = Store.JSON.readTree(ex.getRequestBody().readAllBytes());
            if (endpoint.equals(POS)) {
                reply(ex, 200, COMPACT.writeValueAsString(posTransaction(body)));
                store.save();
                return;
            }
            ObjectNode caller = null;
            if (!endpoint.equals(PREREG)) {
                caller = authenticate(endpoint, ex.getRequestHeaders(), baseUrl);
                if (caller == null) {
                    String challenge = Crypto.B64URL.encodeToString(Crypto.random(32));
                    challenges.put(challenge, System.currentTimeMillis() + 300_000);
                    ex.getResponseHeaders().add("Www-Authenticate", "Sollanor-ECC {\"challenge\":\"" + challenge + "\"}");
                    reply(ex, 401, "");
                    return;
                }
            }
            JsonNode out;
            if (body.isArray()) {
                ArrayNode arr = Store.JSON.createArrayNode();
                for (JsonNode req : body) arr.add(call(endpoint, caller, baseUrl, req, ex));
                out = arr;
            } else {
                out = call(endpoint, caller, baseUrl, body, ex);
            }
            store.save();
            reply(ex, 200, COMPACT.writeValueAsString(out));
        } catch (Exception e) {
            log("internal error: " + e);
            try {
                reply(ex, 500, "");
            } catch (Exception ignored) {
            }
        }
    }

    private static void reply(HttpExchange ex, int status, String body) throws Exception {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        if (b.length > 0) ex.getResponseBody().write(b);
        ex.close();
    }

    private ObjectNode call(String endpoint, ObjectNode caller, String baseUrl, JsonNode req, HttpExchange ex) {
        ObjectNode resp = Store.JSON.createObjectNode();
        resp.put("jsonrpc", "2.0");
        resp.set("id", req.get("id"));
        String method = req.path("method").asText();
        JsonNode params = req.path("params");
        try {
            JsonNode result = dispatch(endpoint, method, params, caller, baseUrl, ex);
            resp.set("result", result);
            log(endpoint + " " + method + " -> ok");
        } catch (RpcError e) {
            ObjectNode err = resp.putObject("error");
            err.put("code", e.code);
            err.put("message", e.getMessage());
            log(endpoint + " " + method + " -> error " + e.code + ": " + e.getMessage());
        } catch (Exception e) {
            ObjectNode err = resp.putObject("error");
            err.put("code", BAD_REQUEST);
            err.put("message", String.valueOf(e.getMessage()));
            log(endpoint + " " + method + " -> error " + BAD_REQUEST + ": " + e);
        }
        return resp;
    }

    /**
     * The registration (reg/v2, by rs_uuid) or phone (me/v1, by phone_uuid) named in a
     * "Sollanor-ECC {key_handle, rs_uuid|phone_uuid, signature}" header whose U2F signature
     * verifies over one of the open challenges; null otherwise.
     */
    private ObjectNode authenticate(String endpoint, Headers headers, String baseUrl) {
        String auth = headers.getFirst("Authorization");
        if (auth == null || !auth.startsWith("Sollanor-ECC ")) return null;
        try {
            JsonNode a = Store.JSON.readTree(auth.substring("Sollanor-ECC ".length()));
            String keyHandle = a.path("key_handle").asText();
            String signature = a.path("signature").asText("");
            ObjectNode who = endpoint.equals(REG) ? store.row("registrations", a.path("rs_uuid").asText())
                    : store.row("phones", a.path("phone_uuid").asText());
            if (who == null || signature.isEmpty() || !keyHandle.equals(who.path("keyHandle").asText())) {
                log("session refused: unknown " + (endpoint.equals(REG) ? "rs_uuid" : "phone_uuid") + " or key handle");
                return null;
            }
            PublicKey key = Crypto.ecPoint(Crypto.b64(who.get("u2fKey").asText()));
            byte[] resp = Crypto.b64(signature);
            long now = System.currentTimeMillis();
            challenges.values().removeIf(expiry -> expiry < now);
            String configured = store.root.path("config").path("baseUrl").asText("");
            for (String challenge : challenges.keySet()) {
                for (String url : configured.isEmpty() ? new String[]{baseUrl} : new String[]{baseUrl, configured}) {
                    long counter = U2F.checkAuthentication(resp, key, url, keyHandle, challenge);
                    if (counter >= 0) {
                        challenges.remove(challenge);
                        who.put("u2fCounter", counter);
                        return who;
                    }
                }
            }
            log("session refused: U2F signature does not verify (appId " + baseUrl + ")");
        } catch (Exception e) {
            log("session refused: " + e);
        }
        return null;
    }

    /**
     * A push data message for a phone. Google's push service is the host's part: the message is
     * printed and appended to push-outbox.jsonl in the state folder ({"to", "phone_uuid", "data"}),
     * for the host to deliver.
     */
    static void push(Store store, ObjectNode phone, ObjectNode data) {
        ObjectNode line = obj().put("to", phone.path("pushToken").asText("none")).put("phone_uuid", phone.path("phoneUuid").asText());
        line.set("data", data);
        try {
            Files.writeString(store.dir().resolve("push-outbox.jsonl"), COMPACT.writeValueAsString(line) + "\n",
                    java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.APPEND);
        } catch (Exception e) {
            log("push outbox: " + e);
        }
        log("PUSH to " + phone.path("email").asText() + " (phone " + phone.path("phoneUuid").asText() + ", token "
                + line.get("to").asText() + "): method " + data.path("method").asText());
    }

    /** Gives a relying-party request to a phone: its ClaimsRequest encrypted to the phone's key, and a push. */
    void attach(ObjectNode t, ObjectNode phone) throws Exception {
        java.util.List<ca.sollanor.eidmeprotobuf.Protobufs.EidMe.Eidme.Claim.Type> types = new java.util.ArrayList<>();
        java.util.Set<ca.sollanor.eidmeprotobuf.Protobufs.EidMe.Eidme.Claim.Type> required = new java.util.LinkedHashSet<>();
        for (String id : t.get("claims").asText().split(",")) required.add(Protos.type(id.trim()));
        types.addAll(required);
        for (String id : t.path("optional").asText("").split(",")) if (!id.isBlank()) types.add(Protos.type(id.trim()));
        ObjectNode rp = store.row("relyingParties", t.get("rpId").asText());
        byte[] request = Protos.request(types, required, t.path("code").asText(), t.get("rpName").asText(), rp == null ? "" : rp.path("desc").asText(),
                t.get("rpId").asText(), t.get("created").asLong(), t.path("timeout").asLong(t.get("created").asLong() + 600), t.path("ial").asInt(1));
        t.put("phoneUuid", phone.get("phoneUuid").asText());
        t.put("request", encryptTo(phone, request));
        push(store, phone, obj().put("method", "transaction").put("payload", t.get("request").asText())
                .put("metadata", obj().put("transaction_uuid", t.get("uuid").asText()).toString()).put("encrypted", "true"));
    }

    // ---- Helpers ----

    /** A string parameter; an array (a key accumulated twice by the client) gives its first item. */
    static String text(JsonNode params, String name) {
        JsonNode n = params.get(name);
        if (n != null && n.isArray()) n = n.size() > 0 ? n.get(0) : null;
        return n == null || n.isNull() ? null : n.asText();
    }

    static String require(JsonNode params, String name) throws RpcError {
        String v = text(params, name);
        if (v == null || v.isEmpty()) throw new RpcError(BAD_REQUEST, "Missing parameter " + name);
        return v;
    }

    static String code(int digits) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits; i++) sb.append(Crypto.RANDOM.nextInt(10));
        return sb.toString();
    }

    ObjectNode config() {
        ObjectNode c = store.root.has("config") ? (ObjectNode) store.root.get("config") : store.root.putObject("config");
        if (!c.has("mobileNumberRequired")) c.put("mobileNumberRequired", false);
        if (!c.has("integratedTransactionsEnabled")) c.put("integratedTransactionsEnabled", false);
        if (!c.has("addressRequired")) c.put("addressRequired", false);
        if (!c.has("minNumberOfDocsRequired")) c.put("minNumberOfDocsRequired", 1);
        if (!c.has("userAtHomeLocationMatching")) c.put("userAtHomeLocationMatching", 0);
        if (!c.has("selfieRequired")) c.put("selfieRequired", true);
        return c;
    }

    private ObjectNode scoreConfig() {
        ObjectNode c = config(), s = Store.JSON.createObjectNode();
        for (String k : new String[]{"mobileNumberRequired", "integratedTransactionsEnabled", "addressRequired",
                "minNumberOfDocsRequired", "userAtHomeLocationMatching"}) s.set(k, c.get(k));
        return s;
    }

    /**
     * The client echoes the stateCounter of the last result; a step sent with another value than
     * the server's answers 20 (the client then sends reg.reset and retries). Returns the next value.
     */
    static int step(ObjectNode state, JsonNode params) throws RpcError {
        int current = state.path("stateCounter").asInt(1);
        JsonNode sent = params.get("stateCounter");
        if (sent != null && !sent.isNull() && sent.asInt() != current) {
            throw new RpcError(AUTH_REQUIRED, "State counter " + sent.asInt() + " does not match " + current);
        }
        state.put("stateCounter", current + 1);
        return current + 1;
    }

    private static String email(String s) {
        return s == null ? null : s.trim().toLowerCase(Locale.ROOT);
    }

    byte[] decryptPayload(JsonNode params) throws Exception {
        try {
            return Crypto.decryptHybrid(store.serverKey, Crypto.b64(require(params, "payload")));
        } catch (RpcError e) {
            throw e;
        } catch (Exception e) {
            throw new RpcError(BAD_REQUEST, "Payload does not decrypt with the server key: " + e.getMessage());
        }
    }

    String encryptTo(ObjectNode holder, byte[] data) throws Exception {
        return Crypto.B64.encodeToString(Crypto.encryptHybrid(Crypto.rsaPublic(Crypto.b64(holder.get("encryptionKey").asText())), data));
    }

    private Path submissionFile(String rsUuid) {
        return store.dir().resolve("submissions").resolve(rsUuid + ".json");
    }

    JsonNode submission(ObjectNode reg) throws Exception {
        Path f = submissionFile(reg.get("rsUuid").asText());
        return Files.exists(f) ? Store.JSON.readTree(f.toFile()) : Store.JSON.createObjectNode();
    }

    // ---- Dispatch ----

    private JsonNode dispatch(String endpoint, String method, JsonNode p, ObjectNode caller, String baseUrl, HttpExchange ex) throws Exception {
        if (method.equals("reg.reset")) return regReset(p, caller);
        switch (endpoint) {
            case PREREG:
                switch (method) {
                    case "request_registration": return requestRegistration(p, ex);
                    case "begin": return begin(p, baseUrl, ex);
                    case "inperson.begin": return inPersonBegin(p, baseUrl, ex);
                    case "complete": return complete(p, ex);
                    case "add_docs.begin": return addDocsBegin(p);
                    default: break;
                }
                break;
            case REG:
                switch (method) {
                    case "proofing.submit": return proofingSubmit(p, caller);
                    case "issuance.register": return issuanceRegister(p, caller);
                    case "issuance.sign": return issuanceSign(p, caller);
                    case "issuance.finish": return issuanceFinish(p, caller);
                    case "geo.link": return obj().put("apikey", config().path("geoApiKey").asText(""));
                    case "transfer.data": return transferData(caller);
                    default: break;
                }
                break;
            case ME:
                return PostReg.dispatch(this, store, method, p, caller);
            default:
                break;
        }
        throw new RpcError(METHOD_NOT_FOUND, "Method not found: " + method);
    }

    static ObjectNode obj() {
        return Store.JSON.createObjectNode();
    }

    // ---- Registration (api/prereg/v2/rpc) ----

    private static void sessionCookie(HttpExchange ex, String pendingEmail) {
        ex.getResponseHeaders().add("Set-Cookie", "eidreg=" + Crypto.B64URL.encodeToString(Crypto.utf8(pendingEmail)) + "; Path=/; HttpOnly");
    }

    private JsonNode requestRegistration(JsonNode p, HttpExchange ex) throws Exception {
        String email = email(require(p, "email"));
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new RpcError(BAD_REQUEST, "Invalid email address");
        ObjectNode pending = store.table("pending").putObject(email);
        pending.put("email", email);
        pending.put("code", code(6));
        pending.put("type", text(p, "type"));
        pending.put("appInfo", text(p, "app_info"));
        pending.put("stateCounter", 1);
        pending.put("createdAt", System.currentTimeMillis());
        sessionCookie(ex, email);
        log("EMAIL to " + email + ": your registration code is " + pending.get("code").asText());
        return obj().put("success", true).put("inperson", false).put("stateCounter", 1);
    }

    /** Starts the U2F registration of a pending email: the raw register request to sign. */
    private ObjectNode u2fChallenge(ObjectNode pending, String baseUrl) {
        ObjectNode clientData = obj();
        clientData.put("typ", "navigator.id.finishEnrollment");
        clientData.put("challenge", Crypto.B64URL.encodeToString(Crypto.random(32)));
        clientData.put("origin", baseUrl);
        byte[] challengeParam = Crypto.sha256(Crypto.utf8(clientData.toString()));
        byte[] appParam = Crypto.sha256(Crypto.utf8(baseUrl));
        pending.put("challengeParam", Crypto.B64.encodeToString(challengeParam));
        pending.put("appParam", Crypto.B64.encodeToString(appParam));
        pending.put("baseUrl", baseUrl);
        return obj().put("challenge", Crypto.B64.encodeToString(U2F.registerRequest(challengeParam, appParam)));
    }

    private JsonNode begin(JsonNode p, String baseUrl, HttpExchange ex) throws Exception {
        String email = email(require(p, "email"));
        String code = require(p, "code").trim();
        ObjectNode pending = store.row("pending", email);
        ObjectNode transfer = store.row("transfers", code.toUpperCase(Locale.ROOT));
        if (transfer != null && email.equals(transfer.path("email").asText()) && !transfer.path("complete").asBoolean()) {
            // A new phone taking over an identity: the code is the one transfer.request gave.
            if (pending == null || !transfer.get("code").asText().equals(pending.path("transferCode").asText())) {
                pending = store.table("pending").putObject(email);
                pending.put("email", email);
                pending.put("code", transfer.get("code").asText());
                pending.put("transferCode", transfer.get("code").asText());
                pending.put("stateCounter", 1);
                pending.put("createdAt", System.currentTimeMillis());
            }
            code = pending.get("code").asText();
        }
        if (pending == null) throw new RpcError(UNKNOWN_CODE, "No registration pending for " + email);
        if (!pending.get("code").asText().equalsIgnoreCase(code)) throw new RpcError(BAD_CODE, "Invalid registration code");
        int next = step(pending, p);
        sessionCookie(ex, email);
        return u2fChallenge(pending, baseUrl).put("stateCounter", next);
    }

    private JsonNode inPersonBegin(JsonNode p, String baseUrl, HttpExchange ex) throws Exception {
        ObjectNode trans = store.row("inperson", require(p, "trans_id"));
        if (trans == null) throw new RpcError(UNKNOWN_CODE, "Unknown in-person transaction");
        if (!trans.get("code").asText().equals(require(p, "code").trim())) throw new RpcError(BAD_CODE, "Invalid registration code");
        String docs = trans.path("docs").asText("");
        if (docs.isBlank()) throw new RpcError(NOT_READY, "The station has not recorded the documents yet");
        String email = trans.get("email").asText();
        ObjectNode pending = store.table("pending").putObject(email);
        pending.put("email", email);
        pending.put("code", trans.get("code").asText());
        pending.put("inperson", trans.get("transId").asText());
        // The phone starts this flow with whatever counter it had; continue from it.
        pending.put("stateCounter", p.path("stateCounter").asInt(0) + 1);
        pending.put("createdAt", System.currentTimeMillis());
        sessionCookie(ex, email);
        return u2fChallenge(pending, baseUrl).put("submittedDocs", docs).put("stateCounter", pending.get("stateCounter").asInt());
    }

    /** The pending registration whose U2F register request the response answers. */
    private ObjectNode pendingFor(byte[] registerResponse, HttpExchange ex) {
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        ObjectNode byCookie = null;
        if (cookie != null) {
            for (String c : cookie.split(";\\s*")) {
                if (c.startsWith("eidreg=")) {
                    try {
                        byCookie = store.row("pending", new String(Crypto.b64(c.substring(7)), StandardCharsets.UTF_8));
                    } catch (RuntimeException ignored) {
                    }
                }
            }
        }
        for (Iterator<JsonNode> it = store.table("pending").elements(); byCookie != null || it.hasNext(); ) {
            ObjectNode pending = byCookie != null ? byCookie : (ObjectNode) it.next();
            byCookie = null;
            if (!pending.has("challengeParam")) continue;
            try {
                U2F.checkRegisterResponse(registerResponse, Crypto.b64(pending.get("challengeParam").asText()),
                        Crypto.b64(pending.get("appParam").asText()));
                return pending;
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    private JsonNode complete(JsonNode p, HttpExchange ex) throws Exception {
        byte[] response = Crypto.b64(require(p, "challenge_response"));
        ObjectNode pending = pendingFor(response, ex);
        if (pending == null) throw new RpcError(BAD_SIGNATURE, "The U2F registration response does not answer any open challenge");
        U2F.Registration u2f = U2F.checkRegisterResponse(response, Crypto.b64(pending.get("challengeParam").asText()),
                Crypto.b64(pending.get("appParam").asText()));
        String encryptionKey = require(p, "encryption_key");
        String identityKey = require(p, "identity_key");
        try {
            Crypto.rsaPublic(Crypto.b64(encryptionKey));
            Crypto.ecPoint(Crypto.b64(identityKey));
        } catch (Exception e) {
            throw new RpcError(BAD_REQUEST, "Invalid encryption_key or identity_key: " + e.getMessage());
        }
        int next = step(pending, p);
        String rsUuid = UUID.randomUUID().toString();
        ObjectNode reg = store.table("registrations").putObject(rsUuid);
        reg.put("rsUuid", rsUuid);
        reg.put("email", pending.get("email").asText());
        reg.put("keyHandle", new String(u2f.keyHandle, StandardCharsets.UTF_8));
        reg.put("u2fKey", Crypto.B64.encodeToString(u2f.userPublicKey));
        reg.put("attestation", u2f.attestation.getSubjectX500Principal().getName());
        reg.put("identityKey", identityKey);
        reg.put("encryptionKey", encryptionKey);
        reg.put("pushToken", text(p, "push_token"));
        reg.put("fcmId", text(p, "fcm_id"));
        reg.put("appInfo", text(p, "app_info"));
        reg.put("stateCounter", next);
        reg.put("createdAt", System.currentTimeMillis());
        // the station checked the documents in person: that is the registration's proofing
        if (pending.has("inperson")) reg.put("inperson", pending.get("inperson").asText()).put("overall", "PASS");
        if (pending.has("transferCode")) {
            String code = pending.get("transferCode").asText();
            reg.put("transferCode", code);
            ObjectNode transfer = store.row("transfers", code);
            if (transfer != null) {
                transfer.put("toRsUuid", rsUuid);
                transfer.put("pubKey", encryptionKey);
                ObjectNode from = store.row("phones", transfer.path("fromPhone").asText(null));
                // the old phone gets the new phone's key, encrypted to its own, to store the documents for it
                if (from != null) push(store, from, obj().put("method", "initiate-transfer").put("encrypted", "true").put("payload",
                        encryptTo(from, COMPACT.writeValueAsBytes(obj().put("pub_key", encryptionKey)))));
            }
        }
        store.table("pending").remove(pending.get("email").asText());
        log("registered " + reg.get("email").asText() + " as rs_uuid " + rsUuid + " (key handle " + reg.get("keyHandle").asText() + ")");
        ObjectNode out = obj().put("rs_uuid", rsUuid);
        out.set("score_config", scoreConfig());
        out.put("server_key", Crypto.B64.encodeToString(store.serverPublicKey.getEncoded()));
        return out.put("stateCounter", next);
    }

    /** A registered phone adding documents, with the code phone.add_documents gave it. */
    private JsonNode addDocsBegin(JsonNode p) throws Exception {
        String subject = require(p, "identifier");
        String email = email(require(p, "email"));
        String code = require(p, "code").trim();
        ObjectNode phone = null;
        for (JsonNode ph : store.table("phones")) {
            if (email.equals(ph.path("email").asText()) && subject.equals(ph.path("subject").asText())) phone = (ObjectNode) ph;
        }
        if (phone == null) throw new RpcError(UNKNOWN_CODE, "No registered identity " + subject + " for " + email);
        if (!code.equals(phone.path("addDocsCode").asText())) throw new RpcError(BAD_CODE, "Invalid code");
        phone.remove("addDocsCode");
        String rsUuid = UUID.randomUUID().toString();
        ObjectNode reg = store.table("registrations").putObject(rsUuid);
        reg.put("rsUuid", rsUuid);
        reg.put("email", email);
        for (String k : new String[]{"keyHandle", "u2fKey", "identityKey", "encryptionKey", "pushToken", "appInfo", "subject"}) reg.set(k, phone.get(k));
        reg.put("addDocsPhone", phone.get("phoneUuid").asText());
        reg.put("stateCounter", 1);
        reg.put("createdAt", System.currentTimeMillis());
        log("add documents for " + email + " (" + subject + "): rs_uuid " + rsUuid);
        ObjectNode out = obj().put("rs_uuid", rsUuid);
        out.set("score_config", scoreConfig());
        return out.put("stateCounter", 1);
    }

    /** Rolls a registration back to its first step; the client then starts that step again. */
    private JsonNode regReset(JsonNode p, ObjectNode caller) {
        String email = email(text(p, "email"));
        String rsUuid = text(p, "rs_uuid");
        ObjectNode pending = email == null ? null : store.row("pending", email);
        if (pending != null) {
            pending.put("stateCounter", 1);
            pending.remove("challengeParam");
            pending.remove("appParam");
        }
        ObjectNode reg = rsUuid == null ? null : store.row("registrations", rsUuid);
        if (reg != null && (caller == null || caller == reg)) {
            reg.put("stateCounter", 1);
            for (String k : new String[]{"overall", "ial", "dataToSign", "signed"}) reg.remove(k);
        }
        log("reg.reset " + email + " / " + rsUuid);
        return obj().put("success", pending != null || reg != null).put("stateCounter", 1);
    }

    /** The plain in-person registration request of a relying party's station. */
    private JsonNode posTransaction(JsonNode body) {
        String transId = UUID.randomUUID().toString();
        ObjectNode trans = store.table("inperson").putObject(transId);
        trans.put("transId", transId);
        trans.put("email", email(body.path("email").asText()));
        trans.put("rpClientId", body.path("rp_client_id").asText());
        trans.put("code", code(6));
        trans.put("docs", "");
        trans.put("createdAt", System.currentTimeMillis());
        log("in-person registration for " + trans.get("email").asText() + ": trans_id " + transId + ", code " + trans.get("code").asText()
                + "; record the documents checked at the station with: station " + transId + " dl.on pp.ca");
        return obj().put("success", true).put("trans_id", transId);
    }

    // ---- Proofing and issuance (api/reg/v2/rpc) ----

    private JsonNode proofingSubmit(JsonNode p, ObjectNode reg) throws Exception {
        byte[] plain = decryptPayload(p);
        JsonNode submission;
        try {
            submission = Store.JSON.readTree(plain);
        } catch (Exception e) {
            throw new RpcError(BAD_REQUEST, "The submission is not JSON");
        }
        int next = step(reg, p);
        Files.createDirectories(submissionFile("x").getParent());
        Store.JSON.writeValue(submissionFile(reg.get("rsUuid").asText()).toFile(), submission);
        ObjectNode score = Proofing.evaluate(submission, config());
        reg.put("overall", score.get("overall").asText());
        reg.put("ial", score.get("ial").asInt());
        reg.put("submits", reg.path("submits").asInt() + 1);
        reg.remove("signed");
        log("proofing of " + reg.get("email").asText() + ": " + score.get("overall").asText() + " " + summary(score));
        ObjectNode out = obj();
        out.set("score", score);
        return out.put("stateCounter", next);
    }

    private static String summary(ObjectNode score) {
        StringBuilder sb = new StringBuilder();
        for (JsonNode m : score.get("measures")) sb.append(m.get("name").asText()).append('=').append(m.get("outcome").asText()).append(' ');
        return sb.toString().trim();
    }

    private JsonNode issuanceRegister(JsonNode p, ObjectNode reg) throws Exception {
        if (!"PASS".equals(reg.path("overall").asText())) throw new RpcError(NOT_READY, "Identity proofing has not passed");
        String maintain = text(p, "maintainSubject");
        if (!reg.has("subject")) {
            boolean known = false;
            for (JsonNode ph : store.table("phones")) {
                known |= maintain != null && maintain.equals(ph.path("subject").asText()) && reg.get("email").asText().equals(ph.path("email").asText());
            }
            reg.put("subject", known ? maintain : "EIDSUB" + Crypto.hex(Crypto.random(12)).toUpperCase(Locale.ROOT));
        }
        String data = "issuance:" + reg.get("rsUuid").asText() + ":" + reg.get("subject").asText() + ":" + Crypto.hex(Crypto.random(16));
        reg.put("dataToSign", Crypto.B64.encodeToString(Crypto.utf8(data)));
        reg.remove("signed");
        ObjectNode out = obj().put("data_to_sign", reg.get("dataToSign").asText());
        out.put("claims", encryptTo(reg, Protos.claims(submission(reg), reg.get("subject").asText(), reg.path("ial").asInt(1))));
        return out;
    }

    private JsonNode issuanceSign(JsonNode p, ObjectNode reg) throws Exception {
        if (!reg.has("dataToSign")) throw new RpcError(NOT_READY, "issuance.register has not run");
        boolean ok = Crypto.verifyEcdsa(Crypto.ecPoint(Crypto.b64(reg.get("identityKey").asText())),
                Crypto.b64(reg.get("dataToSign").asText()), Crypto.b64(require(p, "signature")));
        if (!ok) throw new RpcError(BAD_SIGNATURE, "The signature does not verify with the identity key");
        String old = text(p, "oldKeySignature");
        ObjectNode oldPhone = store.row("phones", reg.path("addDocsPhone").asText(null));
        if (old != null && oldPhone != null && !Crypto.verifyEcdsa(Crypto.ecPoint(Crypto.b64(oldPhone.get("identityKey").asText())),
                Crypto.b64(reg.get("dataToSign").asText()), Crypto.b64(old))) {
            throw new RpcError(BAD_SIGNATURE, "The old key signature does not verify");
        }
        int next = step(reg, p);
        reg.put("signed", true);
        return obj().put("needs_payment", false).put("stateCounter", next);
    }

    private JsonNode issuanceFinish(JsonNode p, ObjectNode reg) throws Exception {
        if (!reg.path("signed").asBoolean()) throw new RpcError(NOT_READY, "issuance.sign has not run");
        int next = step(reg, p);
        String subject = reg.get("subject").asText();
        String phoneUuid = reg.path("addDocsPhone").asText(UUID.randomUUID().toString());
        PublicKey identity = Crypto.ecPoint(Crypto.b64(reg.get("identityKey").asText()));
        String certificate = Crypto.pem(Crypto.certificate("CN=" + subject + ", O=Identity Server Stand-in, C=CA", identity,
                Store.CA_DN, store.caKey, 825, false));
        JsonNode submission = submission(reg);
        ObjectNode phone = store.table("phones").putObject(phoneUuid);
        phone.put("phoneUuid", phoneUuid);
        phone.put("rsUuid", reg.get("rsUuid").asText());
        for (String k : new String[]{"email", "keyHandle", "u2fKey", "identityKey", "encryptionKey", "pushToken", "fcmId", "appInfo", "subject", "ial"}) {
            phone.set(k, reg.get(k));
        }
        phone.put("certificate", certificate);
        phone.set("claims", Protos.claimValues(submission, subject, reg.path("ial").asInt(1)));
        phone.put("u2fCounter", reg.path("u2fCounter").asLong());
        phone.put("registeredAt", System.currentTimeMillis());
        reg.put("phoneUuid", phoneUuid);
        reg.remove("signed");
        log("issued " + subject + " to " + phone.get("email").asText() + ": phone_uuid " + phoneUuid);
        ObjectNode out = obj().put("phone_uuid", phoneUuid).put("certificate", certificate).put("authority_cert", Crypto.pem(store.caCert));
        byte[] claims = Protos.claims(submission, subject, reg.path("ial").asInt(1));
        out.put("claims", encryptTo(reg, claims));
        out.put("mdl_issuerSigned", encryptTo(reg, MdlIssuer.issuerSigned(Eidme.Claims.parseFrom(claims), Crypto.b64(reg.get("identityKey").asText()))));
        // A relying-party request typed while this email registered becomes the integrated transaction.
        for (JsonNode t : store.table("transactions")) {
            if (!t.has("phoneUuid") && "pending".equals(t.path("status").asText()) && phone.get("email").asText().equals(t.path("email").asText())) {
                attach((ObjectNode) t, phone);
                ((ObjectNode) t).put("integrated", true);
                out.put("transaction_id", t.get("uuid").asText()).put("transaction_uuid", t.get("uuid").asText()).put("rp_name", t.get("rpName").asText());
            }
        }
        return out.put("stateCounter", next);
    }

    /** The new phone of an identity transfer fetching what the old phone stored. */
    private JsonNode transferData(ObjectNode reg) throws Exception {
        ObjectNode transfer = store.row("transfers", reg.path("transferCode").asText(null));
        if (transfer == null || !transfer.has("payload")) return obj().put("success", false);
        // The old phone's payload is already encrypted to this phone's key; wrap its base64 text once more.
        ObjectNode out = obj().put("success", true);
        return out.put("data", encryptTo(reg, Crypto.utf8(transfer.get("payload").asText())));
    }
}
