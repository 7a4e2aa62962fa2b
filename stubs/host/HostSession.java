/*
 * Stand-in for the device and its user (see Host): one Robolectric session that launches the
 * app's launcher activity and plays the commands read from standard input.
 */
package host;

import android.app.Activity;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.pm.PackageManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import ca.sollanor.eidmemobilesdk.EidMeActivity;
import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.shadows.ShadowDialog;
import ca.sollanor.keystore.AndroidKeyStoreProvider;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// a phone's display (1080 x 2340 pixels), not Robolectric's small default one
@org.robolectric.annotation.Config(qualifiers = "w360dp-h780dp-xxhdpi")
public class HostSession {
    private ActivityController<? extends Activity> controller;
    /** The activity the device shows now, for device commands that move it through its lifecycle. */
    static ActivityController<? extends Activity> running;

    @Test
    public void run() throws Exception {
        AppData.use(AppData.fromEnvironment());
        start();
        printScreen();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty()) continue;
            if (!play(line)) break;
            printScreen();
        }
    }

    /** Installs the device and launches the app's launcher activity. */
    public void start() throws Exception {
        // a start after another in one process (tests) ends the previous app as its process's end would
        if (running != null && running.get().getApplication() == RuntimeEnvironment.getApplication()) running.pause().stop().destroy();
        AppData.load();
        Device.install();
        // an embedding app's example (Embed) shows its fragment in the activity MainActivity uses
        Class<? extends Activity> launched = Embed.mode == null ? launcherActivity() : EidMeActivity.class;
        controller = running = Robolectric.buildActivity(launched).setup();
        if (Embed.mode != null) Embed.show(controller.get());
        idle(Duration.ofMillis(200));
    }

    /** Plays one command line; false when it ends the session. */
    public boolean play(String line) {
        try {
            boolean going = command(line.trim().split("\\s+", 3));
            if (!going) idle(Duration.ofMillis(200));
            AppData.save();
            return going;
        } catch (Exception e) {
            System.out.println("! " + e);
            for (int i = 0; i < Math.min(Integer.getInteger("host.trace", 6), e.getStackTrace().length); i++) {
                System.out.println("!   at " + e.getStackTrace()[i]);
            }
            return true;
        }
    }

    /** Whether a view with this id name or text is showing. */
    public boolean shows(String key) {
        try {
            find(key);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> launcherActivity() throws ClassNotFoundException {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0);
        return (Class<? extends Activity>) Class.forName(found.get(0).activityInfo.name);
    }

    /** Runs one command; false ends the session. */
    private boolean command(String[] words) throws Exception {
        switch (words[0]) {
            case "quit":
                return false;
            case "screen":
                break;
            case "tap": {
                View view = await(rest(words, 1));
                // a finger on a label lands on the nearest clickable view that holds it
                while (!view.isClickable() && view.getParent() instanceof View && !(view.getParent() instanceof AdapterView)) view = (View) view.getParent();
                currentActivity().onUserInteraction(); // as Activity.dispatchTouchEvent does for a touch
                if (view.getParent() instanceof AdapterView) { // a row of a list (menus, pop-ups)
                    AdapterView<?> list = (AdapterView<?>) view.getParent();
                    int position = list.getPositionForView(view);
                    list.performItemClick(view, position, list.getItemIdAtPosition(position));
                } else view.performClick();
                idle(Duration.ofMillis(200));
                break;
            }
            case "type": {
                View view = await(words[1]);
                currentActivity().onUserInteraction();
                ((EditText) view).setText(words.length > 2 ? words[2] : "");
                idle(Duration.ofMillis(200));
                break;
            }
            case "back": {
                // the key goes to the topmost window: an open dialog before the activity
                Dialog dialog = null;
                for (Dialog shown : ShadowDialog.getShownDialogs()) if (shown.isShowing()) dialog = shown;
                if (dialog != null) dialog.onBackPressed();
                else currentActivity().onBackPressed();
                idle(Duration.ofMillis(200));
                break;
            }
            case "wait":
                idle(Duration.ofMillis((long) (Double.parseDouble(words[1]) * 1000)));
                break;
            case "scroll": { // the user's swipe over the view: the list or page that holds it moves by most of its height
                int direction = words.length > 2 && words[2].equals("up") ? -1 : 1;
                View view = find(words[1]);
                while (!view.canScrollVertically(direction) && view.getParent() instanceof View) view = (View) view.getParent();
                if (!view.canScrollVertically(direction)) throw new IllegalStateException("nothing there scrolls " + (direction > 0 ? "down" : "up"));
                currentActivity().onUserInteraction();
                view.scrollBy(0, direction * view.getHeight() * 4 / 5);
                idle(Duration.ofMillis(200));
                break;
            }
            case "drag": { // a long press on a list's row, moved onto another row and let go there
                View from = row(find(words[1])), to = row(find(words[2]));
                ViewGroup list = (ViewGroup) from.getParent();
                float x = from.getLeft() + from.getWidth() / 2f, y = from.getTop() + from.getHeight() / 2f;
                float toY = to.getTop() + to.getHeight() / 2f;
                long down = SystemClock.uptimeMillis();
                currentActivity().onUserInteraction();
                list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
                idle(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
                for (int step = 0; step <= 8; step++) {
                    list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y + (toY - y) * step / 8, 0));
                    idle(Duration.ofMillis(50));
                }
                list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, toY, 0));
                idle(Duration.ofMillis(200));
                break;
            }
            case "shot":
                shot(words[1]);
                break;
            case "permissions":
                permissions(words.length < 2 || words[1].equals("allow"));
                idle(Duration.ofMillis(200));
                break;
            case "credential":
                credential(words.length < 2 || words[1].equals("ok"));
                idle(Duration.ofMillis(200));
                break;
            default:
                if (!Device.command(words, currentActivity())) System.out.println("? " + words[0]);
                idle(Duration.ofMillis(200));
        }
        return true;
    }

    /** Answers the device-credential prompt the app opened: the user passes it or cancels. */
    private void credential(boolean pass) {
        Activity activity = currentActivity();
        ShadowActivity.IntentForResult prompt = nextPrompt(activity, KeyguardManager.ACTION_CONFIRM_DEVICE_CREDENTIAL);
        if (prompt == null) throw new IllegalStateException("no credential prompt is open");
        if (pass) AndroidKeyStoreProvider.confirmCredential();
        controller.pause();
        shadowOf(activity).receiveResult(prompt.intent, pass ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
        controller.resume();
    }

    /** Answers the permission request the app made: the user allows or denies all it asked for. */
    private void permissions(boolean allow) {
        Activity activity = currentActivity();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null || nextPrompt(activity, PackageManager.ACTION_REQUEST_PERMISSIONS) == null) {
            throw new IllegalStateException("no permission request is open");
        }
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            if (allow) shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions[i]);
            else shadowOf(activity.getApplication()).denyPermissions(request.requestedPermissions[i]);
            results[i] = allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        // Delivered as Android does, through the activity's result for its permission request.
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        controller.pause();
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "dispatchActivityResult",
                ClassParameter.from(String.class, "@android:requestPermissions:"),
                ClassParameter.from(int.class, request.requestCode),
                ClassParameter.from(int.class, Activity.RESULT_OK),
                ClassParameter.from(Intent.class, answer),
                ClassParameter.from(String.class, "host"));
        controller.resume();
    }

    /** The oldest open system screen of this action, taken off the started activities. */
    private static ShadowActivity.IntentForResult nextPrompt(Activity activity, String action) {
        ShadowActivity.IntentForResult next;
        List<ShadowActivity.IntentForResult> others = new ArrayList<>();
        while ((next = shadowOf(activity).getNextStartedActivityForResult()) != null
                && !action.equals(next.intent.getAction())) {
            others.add(next);
        }
        for (ShadowActivity.IntentForResult other : others) {
            activity.startActivityForResult(other.intent, other.requestCode, other.options);
        }
        return next;
    }

    /** The row of a list (a RecyclerView's child) that holds this view. */
    private static View row(View view) {
        while (view.getParent() instanceof View && !(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        if (!(view.getParent() instanceof View)) throw new IllegalArgumentException("not in a list's row");
        return view;
    }

    private static String rest(String[] words, int from) {
        StringBuilder b = new StringBuilder();
        for (int i = from; i < words.length; i++) b.append(i > from ? " " : "").append(words[i]);
        return b.toString();
    }

    /** Lets the main looper and the clock run, with real time for network replies too. */
    static void idle(Duration span) throws InterruptedException {
        long steps = Math.max(1, span.toMillis() / 50);
        for (long i = 0; i < steps; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(span.toMillis() / steps));
        }
    }

    private Activity currentActivity() {
        return controller.get();
    }

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        roots.add(currentActivity().getWindow().getDecorView());
        // every open window, the topmost last (a dialog opened over another one)
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && !roots.contains(dialog.getWindow().getDecorView())) roots.add(dialog.getWindow().getDecorView());
        }
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) { // pop-up menus and windows
            if (window.getClass().getName().endsWith("PopupDecorView") && window.isAttachedToWindow()) roots.add(window);
        }
        return roots;
    }

    /** The view with this id name, text or description, topmost window first; KEY#N is the N-th such view (a list's rows). */
    private View find(String key) {
        java.util.regex.Matcher nth = java.util.regex.Pattern.compile("(.+)#(\\d+)").matcher(key);
        String wanted = nth.matches() ? nth.group(1) : key;
        int n = nth.matches() ? Integer.parseInt(nth.group(2)) : 1;
        List<View> found = new ArrayList<>();
        for (int r = roots().size() - 1; r >= 0; r--) all(roots().get(r), wanted, found);
        if (found.size() >= n) return found.get(n - 1);
        throw new IllegalArgumentException("no view " + key);
    }

    /** The view a tap or typing names, once it shows: as a user waits for a button to appear, up to ten seconds. */
    private View await(String key) throws InterruptedException {
        long until = System.nanoTime() + Duration.ofSeconds(10).toNanos();
        while (!shows(key) && System.nanoTime() < until) idle(Duration.ofMillis(100));
        return find(key);
    }

    /** Every shown view under this one that the key names, in screen order. */
    private void all(View view, String key, List<View> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (key.equals(idName(view)) || key.equals(String.valueOf(view.getContentDescription())) || (view instanceof TextView
                && key.equalsIgnoreCase(((TextView) view).getText().toString().trim().replaceAll("\\s+", " ")))) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all(((ViewGroup) view).getChildAt(i), key, out);
        }
    }

    private static String idName(View view) {
        if (view.getId() == View.NO_ID) return null;
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return null;
        }
    }

    private void printScreen() {
        System.out.println("== " + currentActivity().getClass().getSimpleName());
        for (View root : roots()) print(root, 0);
        Intent next = shadowOf(currentActivity()).peekNextStartedActivityForResult() == null ? null
                : shadowOf(currentActivity()).peekNextStartedActivityForResult().intent;
        if (next != null) System.out.println("(open: " + next.getAction() + ")");
        System.out.println("==");
        System.out.flush();
    }

    private void print(View view, int depth) {
        if (view.getVisibility() != View.VISIBLE) return;
        String id = idName(view);
        String text = view instanceof TextView ? ((TextView) view).getText().toString() : null;
        // what a screen reader says of a view without text (an image, a card), which tap takes too
        String description = view.getContentDescription() == null || (text != null && !text.isEmpty()) ? null : view.getContentDescription().toString();
        if (id != null || (text != null && !text.isEmpty()) || description != null) {
            StringBuilder b = new StringBuilder("  ".repeat(depth)).append(view.getClass().getSimpleName());
            if (id != null) b.append(" #").append(id);
            if (text != null && !text.isEmpty()) b.append(" \"").append(text.replace("\n", "\\n")).append('"');
            if (description != null) b.append(" [").append(description).append(']');
            if (!view.isEnabled()) b.append(" disabled");
            if (view instanceof Checkable && ((Checkable) view).isChecked()) b.append(" checked");
            if (view.isSelected()) b.append(" selected");
            System.out.println(b);
            depth++;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), depth);
        }
    }

    private void shot(String file) throws Exception {
        View root = roots().get(roots().size() - 1);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }
}
