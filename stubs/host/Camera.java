/*
 * Stand-in for the device's camera (camera2 over Robolectric's ShadowCameraManager): a back and a
 * front camera whose preview frames are pictures from image files. `camera FILE.png` makes the preview
 * surfaces of the app's TextureViews available (the display's part, which Robolectric leaves
 * idle), lets the app open the camera, then points it at the picture: every open YUV ImageReader
 * gets a YUV_420_888 frame of it (scaled into the frame size, aspect kept, on a dark background)
 * four times a second until the camera closes or another picture is shown.
 */
package host;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.Looper;
import android.util.Range;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraDeviceImpl;
import org.robolectric.shadows.ShadowImageReader;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import static org.robolectric.Shadows.shadowOf;

public final class Camera {
    private static final Map<ImageReader, Reader> readers = Collections.synchronizedMap(new WeakHashMap<>());

    private Camera() {}

    /** The back camera "0" and the front camera "1": YUV and JPEG outputs, sensor at 0 degrees with a 1920x1080 active array, auto focus. */
    static void install() {
        // a test's new sandbox state has no cameras yet, though this class's statics outlive it
        try {
            if (((CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE)).getCameraIdList().length > 0) return;
        } catch (CameraAccessException e) {
            throw new IllegalStateException(e);
        }
        for (int facing : new int[] {CameraCharacteristics.LENS_FACING_BACK, CameraCharacteristics.LENS_FACING_FRONT}) {
        CameraCharacteristics c = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics s = shadowOf(c);
        s.set(CameraCharacteristics.LENS_FACING, facing);
        s.set(CameraCharacteristics.SENSOR_ORIENTATION, 0);
        s.set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, new Rect(0, 0, 1920, 1080));
        s.set(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES, new int[] {CameraMetadata.CONTROL_AF_MODE_AUTO});
        s.set(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE, 10f);
        s.set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_FULL);
        s.set(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES, new Range[] {new Range<>(15, 30)});
        StreamConfigurationMapBuilder map = StreamConfigurationMapBuilder.newBuilder();
        for (Size size : new Size[] {new Size(1280, 720), new Size(1920, 1080)}) {
            map.addOutputSize(ImageFormat.YUV_420_888, size).addOutputSize(0x21 /* HAL blob: JPEG */, size);
        }
        s.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, map.build());
        CameraManager manager = (CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE);
        shadowOf(manager).addCamera(facing == CameraCharacteristics.LENS_FACING_BACK ? "0" : "1", c);
        }
    }

    /** camera FILE: shows the picture in FILE to the camera. */
    public static void show(String file, Activity activity) {
        byte[] bytes;
        try {
            bytes = java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(file));
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        Bitmap picture = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (picture == null) throw new IllegalArgumentException("no image " + file);
        show(picture, activity);
    }

    /** Shows a picture to the camera. */
    static void show(Bitmap picture, Activity activity) {
        install();
        List<TextureView> previews = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), previews);
        for (TextureView preview : previews) {
            if (preview.getSurfaceTexture() != null || preview.getSurfaceTextureListener() == null) continue;
            SurfaceTexture texture = new SurfaceTexture(0);
            preview.setSurfaceTexture(texture);
            preview.getSurfaceTextureListener().onSurfaceTextureAvailable(texture,
                    Math.max(1, preview.getWidth()), Math.max(1, preview.getHeight()));
        }
        try {
            HostSession.idle(java.time.Duration.ofMillis(300));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        List<Reader> open;
        synchronized (readers) {
            open = new ArrayList<>(readers.values());
        }
        for (Reader reader : open) reader.deliver(picture);
    }

    private static void collect(View view, List<TextureView> out) {
        if (view instanceof TextureView && view.isAttachedToWindow()) out.add((TextureView) view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    /** The frame of a picture: scaled into width x height, aspect kept, on a dark background. */
    static Bitmap frame(Bitmap picture, int width, int height) {
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        canvas.drawColor(Color.rgb(24, 24, 24));
        float scale = Math.min(width / (float) picture.getWidth(), height / (float) picture.getHeight());
        int w = Math.round(picture.getWidth() * scale);
        int h = Math.round(picture.getHeight() * scale);
        canvas.drawBitmap(picture, null, new Rect((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2), null);
        return frame;
    }

    /** NV21 bytes of a bitmap (BT.601). */
    static byte[] nv21(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] argb = new int[w * h];
        bitmap.getPixels(argb, 0, w, 0, 0, w, h);
        byte[] out = new byte[w * h + w * h / 2];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int p = argb[y * w + x];
                int r = (p >> 16) & 0xFF, g = (p >> 8) & 0xFF, b = p & 0xFF;
                out[y * w + x] = (byte) clamp(((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                if (y % 2 == 0 && x % 2 == 0) {
                    int i = w * h + (y / 2) * w + x;
                    out[i] = (byte) clamp(((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                    out[i + 1] = (byte) clamp(((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                }
            }
        }
        return out;
    }

    private static int clamp(int v) {
        return Math.max(0, Math.min(255, v));
    }

    /** An ImageReader fed with the host's pictures: the frames it holds and its listener. */
    @Implements(value = ImageReader.class, isInAndroidSdk = false)
    public static class Reader extends ShadowImageReader {
        @RealObject private ImageReader real;
        private final ArrayDeque<Image> frames = new ArrayDeque<>();
        private ImageReader.OnImageAvailableListener listener;
        private Handler handler;

        @Implementation
        protected void setOnImageAvailableListener(ImageReader.OnImageAvailableListener listener, Handler handler) {
            this.listener = listener;
            this.handler = handler;
            readers.put(real, this);
        }

        @Implementation
        protected Image acquireNextImage() {
            // Acquiring does not count the images the app still holds. In camera2, ImageReader
            // throws IllegalStateException once maxImages images are acquired and not closed. Here
            // getMaxImages only limits the frames still queued in stream.
            synchronized (frames) {
                return frames.poll();
            }
        }

        @Implementation
        protected Image acquireLatestImage() {
            synchronized (frames) {
                Image last = frames.pollLast();
                frames.clear();
                return last;
            }
        }

        @Implementation
        @Override
        protected void close() {
            readers.remove(real);
            super.close();
        }

        private volatile byte[] picture;

        /** Points the camera at the picture: a frame of it every 250 ms while the reader is open. */
        private void deliver(Bitmap picture) {
            // Frames go to every open YUV reader that has a listener, whether or not a capture
            // session or a repeating request targets its surface. On a device, camera2 fills only
            // the surfaces named in the capture requests the app submits.
            if (real.getImageFormat() != ImageFormat.YUV_420_888 || listener == null) return;
            boolean streaming = this.picture != null;
            this.picture = nv21(frame(picture, real.getWidth(), real.getHeight()));
            if (handler == null) handler = new Handler(Looper.getMainLooper());
            if (!streaming) handler.post(this::stream);
        }

        private void stream() {
            if (!readers.containsKey(real)) return;
            synchronized (frames) {
                if (frames.size() < real.getMaxImages()) frames.add(new Frame(picture.clone(), real.getWidth(), real.getHeight()));
            }
            listener.onImageAvailable(real);
            handler.postDelayed(this::stream, 250);
        }
    }

    /** The camera device: a session asked for with no handler reports on the caller's looper, as in camera2. */
    @Implements(className = "android.hardware.camera2.impl.CameraDeviceImpl", isInAndroidSdk = false)
    public static class Device extends ShadowCameraDeviceImpl {
        @Implementation
        @Override
        protected void createCaptureSession(List<Surface> outputs, CameraCaptureSession.StateCallback callback, Handler handler)
                throws CameraAccessException {
            super.createCaptureSession(outputs, callback, handler != null ? handler : new Handler(Looper.myLooper()));
        }
    }

    /** A YUV_420_888 image as camera HALs give it: Y plane, then V and U interleaved (NV21). */
    static final class Frame extends Image {
        private final int width;
        private final int height;
        private final Plane[] planes;
        private final long timestamp = System.nanoTime();

        Frame(byte[] nv21, int width, int height) {
            this.width = width;
            this.height = height;
            ByteBuffer all = ByteBuffer.wrap(nv21);
            ByteBuffer y = slice(all, 0, width * height);
            ByteBuffer v = slice(all, width * height, width * height / 2 - 1);
            ByteBuffer u = slice(all, width * height + 1, width * height / 2 - 1);
            planes = new Plane[] {plane(y, width, 1), plane(u, width, 2), plane(v, width, 2)};
        }

        private static ByteBuffer slice(ByteBuffer all, int from, int length) {
            ByteBuffer b = all.duplicate();
            b.position(from).limit(from + length);
            return b.slice();
        }

        private static Plane plane(ByteBuffer buffer, int rowStride, int pixelStride) {
            return new Plane() {
                @Override public int getRowStride() { return rowStride; }
                @Override public int getPixelStride() { return pixelStride; }
                @Override public ByteBuffer getBuffer() { return buffer; }
            };
        }

        @Override public int getFormat() { return ImageFormat.YUV_420_888; }
        @Override public int getWidth() { return width; }
        @Override public int getHeight() { return height; }
        @Override public long getTimestamp() { return timestamp; }
        @Override public int getTransform() { return 0; }
        @Override public int getScalingMode() { return 0; }
        @Override public Plane[] getPlanes() { return planes; }
        /**
         * Closing a frame does nothing in this stub. In Android, Image.close gives the buffer back
         * to its ImageReader, and later calls such as getPlanes throw IllegalStateException.
         */
        @Override public void close() { }
    }
}
