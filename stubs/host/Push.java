/*
 * Stand-in for Google's push service (see Host): delivers a data message the identity server
 * stand-in wrote to its push outbox (STATE/push-outbox.jsonl, one {"to", "phone_uuid", "data"} a
 * line) to the app's registered Firebase Messaging service, as Google Play services does: a
 * com.google.android.c2dm.intent.RECEIVE intent handed to FirebaseMessagingService.handleIntent
 * on a worker thread.
 */
package host;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.app.Service;
import com.google.firebase.messaging.FirebaseMessagingService;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Iterator;
import java.util.List;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

final class Push {
    private Push() {}

    /** push [FILE|latest]: the newest message for this phone of FILE (an outbox or one message), by default the server's outbox. */
    static void command(String[] words) throws Exception {
        Path file = words.length > 1 && !words[1].equals("latest") ? Path.of(words[1])
                : Path.of(System.getenv().getOrDefault("SERVER_STATE", "server-state"), "push-outbox.jsonl");
        List<String> lines = Files.readAllLines(file);
        // Google delivers to this install's token only (a message of FILE with no "to" is for anyone)
        lines.removeIf(line -> line.isBlank() || !to(line).equals(ShadowFirebaseMessaging.token()));
        if (lines.isEmpty()) throw new IllegalStateException("no message for this phone in " + file);
        JSONObject message = new JSONObject(lines.get(lines.size() - 1));
        deliver(message.optString("to", "none"), message.getJSONObject("data"));
    }

    private static String to(String line) {
        try {
            return new JSONObject(line).optString("to", ShadowFirebaseMessaging.token());
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Hands the data message to the service the manifest registers for com.google.firebase.MESSAGING_EVENT. */
    static void deliver(String to, JSONObject data) throws Exception {
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentServices(event, 0);
        if (found.isEmpty()) throw new IllegalStateException("no service registered for com.google.firebase.MESSAGING_EVENT");
        @SuppressWarnings("unchecked")
        Class<? extends Service> type = (Class<? extends Service>) Class.forName(found.get(0).serviceInfo.name);
        FirebaseMessagingService service = (FirebaseMessagingService) Robolectric.buildService(type).create().get();
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("from", "host").putExtra("message_type", "gcm")
                .putExtra("google.message_id", "host:" + System.nanoTime()).putExtra("google.to", to);
        for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
            String key = keys.next();
            intent.putExtra(key, data.getString(key));
        }
        Thread worker = new Thread(() -> service.handleIntent(intent), "push");
        worker.start();
        worker.join();
        System.out.println("pushed " + data.optString("method") + " to " + found.get(0).serviceInfo.name);
    }
}
