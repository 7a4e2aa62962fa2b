/*
 * Stand-in for Google's push service (the host's part, see Host): the registration token that
 * Google Play services would hand FirebaseMessaging. Each app install gets its own token, kept in
 * the app's data; messages for it are delivered by the host.
 */
package host;

import android.content.SharedPreferences;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;
import java.util.UUID;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(FirebaseMessaging.class)
public class ShadowFirebaseMessaging {
    static String token() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("host.push", 0);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString("token", token).commit();
        }
        return token;
    }

    @Implementation
    protected Task<String> getToken() {
        return Tasks.forResult(token());
    }

    @Implementation
    protected String blockingGetToken() {
        return token();
    }
}
