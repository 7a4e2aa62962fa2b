/*
 * Stand-in for the user in front of the device's camera: `face forward|left|right|up|closed`
 * draws a face in that pose (plain shapes: a skin-coloured face, dark eyes, thin lines when
 * closed, a darker nose placed by the pose) and shows it to the camera (host.Camera). Left and
 * right are the user's own: a face turned to its left looks towards the picture's right.
 */
package host;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

public final class Face {
    private Face() {}

    /** face POSE: shows the camera a face in that pose. */
    static void show(String pose, Activity activity) {
        Camera.show(draw(pose), activity);
    }

    /** A 600 x 800 picture of a face in a pose. */
    static Bitmap draw(String pose) {
        float turn = pose.equals("left") ? 1 : pose.equals("right") ? -1 : 0;
        float lift = pose.equals("up") ? 1 : 0;
        if (turn == 0 && lift == 0 && !pose.equals("forward") && !pose.equals("closed")) {
            throw new IllegalArgumentException("face forward|left|right|up|closed");
        }
        Bitmap picture = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        canvas.drawColor(Color.rgb(40, 60, 90));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(224, 172, 140));
        canvas.drawOval(new RectF(120, 120, 480, 620), paint);
        // A turned face shows its eyes closer together, shifted the way it turns; the nose shifts
        // more, less than a continuous movement's step between two frames.
        float eyeX = 300 + 20 * turn;
        float eyeHalf = 75 - 25 * Math.abs(turn);
        float eyeY = 330 + 30 * lift;
        paint.setColor(Color.rgb(30, 25, 25));
        for (float x : new float[] {eyeX - eyeHalf, eyeX + eyeHalf}) {
            if (pose.equals("closed")) canvas.drawRect(x - 24, eyeY - 3, x + 24, eyeY + 3, paint);
            else canvas.drawOval(new RectF(x - 22, eyeY - 16, x + 22, eyeY + 16), paint);
        }
        float noseX = eyeX + 65 * turn;
        float noseY = 430 - 40 * lift;
        paint.setColor(Color.rgb(170, 110, 80));
        canvas.drawOval(new RectF(noseX - 22, noseY - 25, noseX + 22, noseY + 25), paint);
        return picture;
    }
}
