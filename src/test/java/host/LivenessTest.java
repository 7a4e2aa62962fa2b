package host;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;
import ca.sollanor.liveness.LivenessCameraMode;
import ca.sollanor.liveness.SollanorLivenessHandler;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The selfie's liveness check on the host's front camera, with the host's face pictures. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// the host's phone display, whose front camera gives 1920 x 1080 frames
@org.robolectric.annotation.Config(qualifiers = "w360dp-h780dp-xxhdpi")
public class LivenessTest {
    private Boolean live;

    /** Shows the camera a face that blinks, then follows the instructions (or only looks ahead) until the check ends. */
    private Boolean check(boolean turns) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        new SollanorLivenessHandler((success, bitmap, log) -> live = success)
                .addCameraView(parent, LivenessCameraMode.LIVENESS_AND_DEPTH);
        HostSession.idle(Duration.ofMillis(200));
        int id = activity.getResources().getIdentifier("liveness_e", "id", activity.getPackageName());
        for (int i = 0; i < 30 && live == null; i++) {
            String text = ((TextView) activity.findViewById(id)).getText().toString();
            String pose = text.contains("right") && turns ? "right" : text.contains("left") && turns ? "left"
                    : i == 0 ? "closed" : "forward";
            Face.show(pose, activity);
            // The liveness code times its steps (1.5 s apart, 30 s at most) by the wall clock.
            HostSession.idle(Duration.ofSeconds(8));
        }
        return live;
    }

    @Test
    public void faceFollowingTheInstructionsPassesAndOneThatDoesNotTurnFails() throws Exception {
        Device.install();
        assertEquals(true, check(true));
        live = null;
        assertEquals(false, check(false));
    }
}
