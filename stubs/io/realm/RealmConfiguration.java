// Stand-in for io.realm.RealmConfiguration (Realm Java 10.x): the builder members the project calls.
// The file lies in the directory Realm.init gave (the app's files dir).
package io.realm;

import io.realm.annotations.RealmModule;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class RealmConfiguration {
    private final File directory;
    private final String name;
    private final byte[] key;
    private final long schemaVersion;
    private final RealmMigration migration;
    private final boolean allowWritesOnUiThread;
    private final boolean allowQueriesOnUiThread;
    private final List<Class<? extends RealmModel>> modelClasses;

    private RealmConfiguration(Builder b) {
        directory = b.directory;
        name = b.name;
        key = b.key;
        schemaVersion = b.schemaVersion;
        migration = b.migration;
        allowWritesOnUiThread = b.allowWritesOnUiThread;
        allowQueriesOnUiThread = b.allowQueriesOnUiThread;
        modelClasses = Collections.unmodifiableList(new ArrayList<>(b.modelClasses));
    }

    /**
     * The path is absolute but not canonical, so symbolic links and ".." segments stay as written;
     * Realm resolves the canonical path. Here two spellings of one file therefore count as
     * different files, both in equals and in RealmStore's table of open files.
     */
    public String getPath() {
        return new File(directory, name).getAbsolutePath();
    }

    public byte[] getEncryptionKey() {
        return key == null ? null : key.clone();
    }

    public long getSchemaVersion() {
        return schemaVersion;
    }

    public RealmMigration getMigration() {
        return migration;
    }

    public boolean isAllowWritesOnUiThread() {
        return allowWritesOnUiThread;
    }

    List<Class<? extends RealmModel>> getModelClasses() {
        return modelClasses;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RealmConfiguration)) return false;
        RealmConfiguration that = (RealmConfiguration) o;
        return schemaVersion == that.schemaVersion
                && allowWritesOnUiThread == that.allowWritesOnUiThread
                && allowQueriesOnUiThread == that.allowQueriesOnUiThread
                && getPath().equals(that.getPath())
                && Arrays.equals(key, that.key)
                && Objects.equals(migration, that.migration)
                && new LinkedHashSet<>(modelClasses).equals(new LinkedHashSet<>(that.modelClasses));
    }

    @Override
    public int hashCode() {
        return Objects.hash(getPath(), Arrays.hashCode(key), schemaVersion, migration);
    }

    @Override
    public String toString() {
        return "realmDirectory: " + directory + "\nrealmFileName : " + name + "\ncanonicalPath: " + getPath()
                + "\nkey: [length: " + (key == null ? 0 : 64) + "]\nschemaVersion: " + schemaVersion
                + "\nmigration: " + migration
                + "\nschemaMediator: " + modelClasses;
    }

    public static class Builder {
        private File directory;
        private String name = "default.realm";
        private byte[] key;
        private long schemaVersion;
        private RealmMigration migration;
        private boolean allowWritesOnUiThread;
        private boolean allowQueriesOnUiThread = true;
        private final Set<Class<? extends RealmModel>> modelClasses = new LinkedHashSet<>();

        public Builder() {
            if (Realm.defaultDirectory == null) {
                throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
            }
            directory = Realm.defaultDirectory;
            directory.mkdirs(); // as Android's getFilesDir(), which Realm's builder reads, makes it again once deleted
        }

        public Builder name(String filename) {
            if (filename == null || filename.isEmpty()) throw new IllegalArgumentException("A non-empty filename must be provided");
            this.name = filename;
            return this;
        }

        public Builder encryptionKey(byte[] key) {
            if (key == null) throw new IllegalArgumentException("A non-null key must be provided");
            if (key.length != 64) {
                throw new IllegalArgumentException(String.format("The provided key must be %s bytes. Yours was: %s", 64, key.length));
            }
            this.key = key.clone();
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            if (schemaVersion < 0) throw new IllegalArgumentException("Realm schema version numbers must be 0 (zero) or higher. Yours was: " + schemaVersion);
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            if (migration == null) throw new IllegalArgumentException("A non-null migration must be provided");
            this.migration = migration;
            return this;
        }

        public Builder allowWritesOnUiThread(boolean allowWritesOnUiThread) {
            this.allowWritesOnUiThread = allowWritesOnUiThread;
            return this;
        }

        public Builder allowQueriesOnUiThread(boolean allowQueriesOnUiThread) {
            this.allowQueriesOnUiThread = allowQueriesOnUiThread;
            return this;
        }

        /** Each module is an instance of a class annotated with @RealmModule; its classes make the schema. */
        public Builder modules(Object baseModule, Object... additionalModules) {
            modelClasses.clear();
            List<Object> modules = new ArrayList<>();
            modules.add(baseModule);
            if (additionalModules != null) modules.addAll(Arrays.asList(additionalModules));
            for (Object module : modules) {
                RealmModule annotation = module == null ? null : module.getClass().getAnnotation(RealmModule.class);
                if (annotation == null) {
                    throw new IllegalArgumentException(module + " is not a RealmModule. Add @RealmModule to the class definition.");
                }
                for (Class<?> cls : annotation.classes()) modelClasses.add(cls.asSubclass(RealmModel.class));
            }
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
