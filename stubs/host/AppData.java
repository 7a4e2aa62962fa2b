/*
 * Stand-in for the device's storage that outlives the app's process (see Host): the app's data
 * dir (shared_prefs, files incl. the Realm files, databases), the keystore's entries and the granted
 * runtime permissions are kept
 * in the folder APP_DATA (default ./app-data). The host copies the folder into the app's data dir
 * before the app's activity starts, and writes both back after every command and at quit. The
 * shared storage's public folders (Documents, Pictures) are the folder's storage/ itself.
 */
package host;

import android.app.QueuedWork;
import android.content.pm.PackageManager;
import ca.sollanor.keystore.AndroidKeyStoreProvider;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.StandardCopyOption;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import static org.robolectric.Shadows.shadowOf;

public final class AppData {
    private static final String KEYSTORE = "keystore.ser";
    /** The runtime permissions the user granted, which Android keeps across the app's starts. */
    private static final String PERMISSIONS = "permissions.txt";
    /** The shared storage's public folders, which the app writes in place: neither copied nor pruned. */
    private static final String STORAGE = "storage";
    private static File folder;

    private AppData() {}

    /** Keeps the app's data in this folder from now on (null: the data lives only in this run). */
    public static void use(File dir) {
        folder = dir;
        if (dir != null) ShadowEnvironment.setExternalStoragePublicDirectory(new File(dir, STORAGE).getAbsoluteFile().toPath());
    }

    /** The folder that APP_DATA names, ./app-data when it is not set. */
    public static File fromEnvironment() {
        String dir = System.getenv("APP_DATA");
        return new File(dir == null || dir.isEmpty() ? "app-data" : dir);
    }

    private static File dataDir() {
        return RuntimeEnvironment.getApplication().getDataDir();
    }

    /** Copies the folder into the app's data dir and loads the keystore's entries. */
    public static void load() throws IOException {
        if (folder == null || !folder.isDirectory()) return;
        copy(folder, dataDir(), true);
        File keys = new File(folder, KEYSTORE);
        if (keys.isFile()) {
            try (InputStream in = new FileInputStream(keys)) {
                AndroidKeyStoreProvider.loadEntries(in);
            }
        }
        File granted = new File(folder, PERMISSIONS);
        if (granted.isFile()) {
            for (String permission : Files.readAllLines(granted.toPath())) {
                if (!permission.isBlank()) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
            }
        }
    }

    /** Writes the app's data dir and the keystore's entries back to the folder. */
    public static void save() throws IOException {
        if (folder == null) return;
        QueuedWork.waitToFinish(); // SharedPreferences apply() writes
        folder.mkdirs();
        copy(dataDir(), folder, true);
        prune(folder, dataDir(), true);
        File tmp = new File(folder, KEYSTORE + ".tmp");
        try (OutputStream out = new FileOutputStream(tmp)) {
            AndroidKeyStoreProvider.storeEntries(out);
        }
        Files.move(tmp.toPath(), new File(folder, KEYSTORE).toPath(), StandardCopyOption.REPLACE_EXISTING);
        StringBuilder granted = new StringBuilder();
        try {
            String[] requested = RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(
                    RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            if (requested != null) for (String permission : requested) {
                if (RuntimeEnvironment.getApplication().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                    granted.append(permission).append('\n');
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IOException(e);
        }
        Files.writeString(new File(folder, PERMISSIONS).toPath(), granted);
    }

    /** What the folder holds beside the data dir's copy: the keystore, the permissions, the public folders. */
    private static boolean keptApart(File child) {
        return child.getName().startsWith(KEYSTORE) || child.getName().equals(PERMISSIONS) || child.getName().equals(STORAGE);
    }

    private static void copy(File from, File to, boolean top) throws IOException {
        File[] children = from.listFiles();
        if (children == null) return;
        to.mkdirs();
        for (File child : children) {
            if (top && keptApart(child)) continue;
            File target = new File(to, child.getName());
            if (child.isDirectory()) {
                copy(child, target, false);
            } else if (!target.isFile() || target.lastModified() != child.lastModified()
                    || target.length() != child.length()) {
                try {
                    Files.copy(child.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING,
                            StandardCopyOption.COPY_ATTRIBUTES);
                } catch (NoSuchFileException gone) {
                    // the app replaced or deleted it meanwhile (a store's write renames its new file over
                    // the old one); the next save copies what stands then
                }
            }
        }
    }

    /** Drops from the folder what the app deleted from its data dir. */
    private static void prune(File kept, File live, boolean top) throws IOException {
        File[] children = kept.listFiles();
        if (children == null) return;
        for (File child : children) {
            if (top && keptApart(child)) continue;
            File source = new File(live, child.getName());
            if (child.isDirectory() && source.isDirectory()) {
                prune(child, source, false);
            } else if (!source.exists() || child.isDirectory() != source.isDirectory()) {
                delete(child);
            }
        }
    }

    private static void delete(File file) throws IOException {
        File[] children = file.listFiles();
        if (children != null) for (File child : children) delete(child);
        Files.deleteIfExists(file.toPath());
    }
}
