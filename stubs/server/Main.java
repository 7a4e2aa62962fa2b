/*
 * Stand-in for the identity server the app talks to (see README "Identity server"): a JSON-RPC
 * server over HTTPS on 127.0.0.1 (certificate from its own CA, trusted through the state folder's
 * truststore.p12) that keeps its state in a folder, prints the e-mails it would send, and
 * reads relying-party requests and other commands from its console.
 *
 * Usage: server.Main [PORT (8787)] [STATE_FOLDER (server-state)]
 */
package server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.Executors;

public final class Main {
    private final Store store;
    private final Rpc rpc;

    private Main(Store store) {
        this.store = store;
        this.rpc = new Rpc(store);
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8787;
        Path dir = Path.of(args.length > 1 ? args[1] : "server-state").toAbsolutePath();
        Main main = start(port, dir);
        Rpc.log("the app's host trusts it through " + dir.resolve(Store.TRUST_STORE) + " (PKCS12, password " + Store.TRUST_STORE_PASSWORD
                + "; ./run app passes it)");
        Rpc.log("point the app at it: debug settings (shake) -> server URL https://127.0.0.1:" + port + "; type 'help' for commands");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty()) continue;
            if (line.equals("quit") || line.equals("exit")) break;
            main.console(line);
        }
        if (line == null) {
            // No console (stdin closed): keep serving until the process is stopped.
            Thread.currentThread().join();
        }
        main.stop();
        System.exit(0);
    }

    private HttpsServer http;

    /** Starts the server on 127.0.0.1:PORT (0: any free port) with its state in DIR; also for tests in the same process. */
    public static Main start(int port, Path dir) throws Exception {
        Main main = new Main(new Store(dir));
        main.http = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        main.http.setHttpsConfigurator(new HttpsConfigurator(main.store.sslContext()));
        main.http.createContext("/", main.rpc::handle);
        main.http.setExecutor(Executors.newFixedThreadPool(4));
        main.http.start();
        main.rpc.config();
        main.store.save();
        Rpc.log("identity server stand-in listening on https://127.0.0.1:" + main.port() + " (state in " + dir + ")");
        return main;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** One console command line, as typed at the server. */
    public void console(String line) {
        try {
            synchronized (rpc) {
                command(line);
                store.save();
            }
        } catch (Exception e) {
            Rpc.log("error: " + e.getMessage());
        }
    }

    private void command(String line) throws Exception {
        String[] w = line.split("\\s+");
        switch (w[0]) {
            case "help":
                Rpc.log("commands:\n"
                        + "  request EMAIL CLAIM[,CLAIM...] [optional=CLAIM,...] [code=NNNN] [timeout=SECONDS] [ial=N] [RELYING PARTY NAME]\n"
                        + "                                                       ask the phone of EMAIL for claims (e.g. given_name,family_name,birthdate):\n"
                        + "                                                       the listed ones required, optional= ones not; code= the confirmation\n"
                        + "                                                       code (4 digits, random if left out), timeout= (600), ial= needed (1)\n"
                        + "  list                                                 registrations, phones, requests, transfers\n"
                        + "  station TRANS_ID DOC...                              documents checked at an in-person station (e.g. dl.on pp.ca)\n"
                        + "  config [KEY VALUE]                                   show or set score_config and server settings\n"
                        + "  quit");
                break;
            case "list": list(); break;
            case "request": request(w); break;
            case "station": station(w); break;
            case "config": config(w); break;
            default: Rpc.log("unknown command '" + w[0] + "'; type 'help'");
        }
    }

    private void list() {
        StringBuilder sb = new StringBuilder("state:\n");
        for (JsonNode p : store.table("pending")) {
            sb.append("  pending  ").append(p.get("email").asText()).append("  code ").append(p.path("code").asText())
                    .append(p.has("challengeParam") ? "  (U2F challenge sent)" : "").append('\n');
        }
        for (JsonNode r : store.table("registrations")) {
            if (r.has("phoneUuid")) continue;
            sb.append("  rs_uuid  ").append(r.get("rsUuid").asText()).append("  ").append(r.get("email").asText())
                    .append("  proofing ").append(r.path("overall").asText("not submitted")).append('\n');
        }
        for (JsonNode ph : store.table("phones")) {
            sb.append("  phone    ").append(ph.get("phoneUuid").asText()).append("  ").append(ph.get("email").asText())
                    .append("  subject ").append(ph.path("subject").asText()).append("  claims ");
            List<String> ids = new ArrayList<>();
            ph.path("claims").fieldNames().forEachRemaining(ids::add);
            sb.append(String.join(",", ids)).append('\n');
        }
        for (JsonNode t : store.table("transactions")) {
            sb.append("  request  ").append(t.get("uuid").asText()).append("  ").append(t.get("rpName").asText()).append(" -> ")
                    .append(t.get("email").asText()).append("  ").append(t.get("claims").asText())
                    .append(t.path("optional").asText("").isEmpty() ? "" : " optional " + t.get("optional").asText()).append("  code ").append(t.get("code").asText())
                    .append("  ").append(t.get("status").asText())
                    .append("pending".equals(t.get("status").asText()) && t.path("timeout").asLong(Long.MAX_VALUE) < System.currentTimeMillis() / 1000 ? " (timed out)" : "")
                    .append(t.has("decision") ? " (" + t.get("decision").asText() + ")" : "").append('\n');
        }
        for (JsonNode t : store.table("transfers")) {
            sb.append("  transfer ").append(t.get("code").asText()).append("  ").append(t.get("email").asText())
                    .append(t.path("complete").asBoolean() ? "  complete" : t.has("payload") ? "  stored" : t.has("pubKey") ? "  new phone registered" : "  waiting")
                    .append('\n');
        }
        for (JsonNode t : store.table("inperson")) {
            sb.append("  station  ").append(t.get("transId").asText()).append("  ").append(t.get("email").asText())
                    .append("  code ").append(t.get("code").asText()).append("  docs '").append(t.path("docs").asText()).append("'\n");
        }
        Rpc.log(sb.toString().stripTrailing());
    }

    /**
     * A relying-party request for the newest phone of EMAIL. Typed while EMAIL is still
     * registering, it waits and is handed over at issuance.finish (an integrated transaction).
     */
    private void request(String[] w) throws Exception {
        String usage = "usage: request EMAIL CLAIM[,CLAIM...] [optional=CLAIM,...] [code=NNNN] [timeout=SECONDS] [ial=N] [RELYING PARTY NAME]";
        if (w.length < 3) {
            Rpc.log(usage);
            return;
        }
        String email = w[1].toLowerCase(Locale.ROOT);
        ObjectNode phone = null;
        for (JsonNode ph : store.table("phones")) {
            if (email.equals(ph.get("email").asText()) && (phone == null || ph.path("registeredAt").asLong() > phone.path("registeredAt").asLong())) {
                phone = (ObjectNode) ph;
            }
        }
        boolean registering = store.row("pending", email) != null;
        for (JsonNode r : store.table("registrations")) registering |= email.equals(r.path("email").asText()) && !r.has("phoneUuid");
        if (phone == null && !registering) {
            Rpc.log("no registered phone or registration in progress for " + email);
            return;
        }
        String optional = "", code = String.format("%04d", Crypto.RANDOM.nextInt(10000));
        long timeout = 600;
        int ial = 1;
        List<String> name = new ArrayList<>();
        for (int i = 3; i < w.length; i++) {
            String[] kv = w[i].split("=", 2);
            if (kv.length < 2) name.add(w[i]);
            else if (kv[0].equals("optional")) optional = kv[1].toLowerCase(Locale.ROOT);
            else if (kv[0].equals("code") && kv[1].matches("\\d{4}")) code = kv[1];
            else if (kv[0].equals("timeout") && kv[1].matches("\\d+")) timeout = Long.parseLong(kv[1]);
            else if (kv[0].equals("ial") && kv[1].matches("[1-3]")) ial = Integer.parseInt(kv[1]);
            else {
                Rpc.log("bad option '" + w[i] + "' (code is 4 digits, ial 1 to 3); " + usage);
                return;
            }
        }
        for (String id : (w[2] + "," + optional).split(",")) {
            if (!id.isBlank() && Protos.type(id.trim().toLowerCase(Locale.ROOT)) == null) {
                Rpc.log("unknown claim '" + id + "' (use the client's identifiers: given_name, family_name, birthdate, street_address, ...)");
                return;
            }
        }
        String rpName = name.isEmpty() ? "Console Relying Party" : String.join(" ", name);
        String rpId = "rp-" + Crypto.hex(Crypto.sha256(Crypto.utf8(rpName))).substring(0, 16);
        ObjectNode rp = store.table("relyingParties").putObject(rpId);
        rp.put("name", rpName);
        rp.put("desc", rpName + " asks for claims from the identity server's console.");
        String uuid = UUID.randomUUID().toString();
        ObjectNode t = store.table("transactions").putObject(uuid);
        t.put("uuid", uuid);
        t.put("email", email);
        t.put("rpId", rpId);
        t.put("rpName", rpName);
        t.put("claims", w[2].toLowerCase(Locale.ROOT));
        t.put("optional", optional);
        t.put("created", System.currentTimeMillis() / 1000);
        t.put("timeout", t.get("created").asLong() + timeout);
        t.put("ial", ial);
        t.put("code", code);
        t.put("status", "pending");
        String what = " from " + rpName + " for " + email + " (required " + w[2] + (optional.isEmpty() ? "" : ", optional " + optional)
                + "; IAL " + ial + "; answer within " + timeout + " s); confirmation code " + code;
        if (phone != null) {
            rpc.attach(t, phone);
            Rpc.log("request " + uuid + what + "; the phone also reads it with transactions.get");
        } else {
            Rpc.log("request " + uuid + what + "; waits for the end of the registration");
        }
    }

    private void station(String[] w) {
        ObjectNode t = w.length > 2 ? store.row("inperson", w[1]) : null;
        if (t == null) {
            Rpc.log("usage: station TRANS_ID DOC... (a trans_id from 'list')");
            return;
        }
        t.put("docs", String.join(" ", Arrays.copyOfRange(w, 2, w.length)));
        Rpc.log("station " + w[1] + ": documents '" + t.get("docs").asText() + "'");
    }

    private void config(String[] w) {
        ObjectNode c = rpc.config();
        if (w.length >= 3) {
            String v = String.join(" ", Arrays.copyOfRange(w, 2, w.length));
            if (v.equals("true") || v.equals("false")) c.put(w[1], Boolean.parseBoolean(v));
            else if (v.matches("-?\\d+")) c.put(w[1], Integer.parseInt(v));
            else c.put(w[1], v);
        }
        Rpc.log("config " + c);
    }
}
