// Stand-in for Realm's storage engine (Realm's native core, built for Android only, can't load on
// this JVM): the objects of one Realm file, kept in memory while the file is open and written to
// the file (Java serialization of field maps, AES-GCM with the configuration's key) on each commit.
package io.realm;

import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmField;
import io.realm.exceptions.RealmFileException;
import io.realm.exceptions.RealmMigrationNeededException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.UnaryOperator;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class RealmStore {
    private static final byte[] MAGIC = "RLMSTUB1".getBytes();
    /**
     * One store per path serves every Realm instance of this JVM, so all instances share the same
     * model objects and their uncommitted changes; Realm gives each instance its own version of
     * the data until that instance advances.
     */
    private static final Map<String, RealmStore> OPEN = new HashMap<>();

    final RealmConfiguration config;
    final File file;
    final ReentrantLock writeLock = new ReentrantLock();
    final List<Realm> instances = new ArrayList<>();
    int globalCount;
    long version;

    /** table name -> field names, as stored in the file */
    LinkedHashMap<String, ArrayList<String>> schema = new LinkedHashMap<>();
    /** tables not read into objects yet: table name -> rows (field -> value, "@id" -> row id) */
    LinkedHashMap<String, ArrayList<LinkedHashMap<String, Object>>> raw = new LinkedHashMap<>();
    /** tables read into model objects: table name -> objects */
    LinkedHashMap<String, ArrayList<RealmModel>> tables = new LinkedHashMap<>();
    IdentityHashMap<Object, Long> ids = new IdentityHashMap<>();
    HashMap<String, Long> nextId = new HashMap<>();
    private byte[] snapshot;

    private RealmStore(RealmConfiguration config) {
        this.config = config;
        this.file = new File(config.getPath());
    }

    // ---------------------------------------------------------------- opening and closing

    static synchronized RealmStore acquire(RealmConfiguration config) {
        RealmStore store = OPEN.get(config.getPath());
        if (store != null) {
            if (!Arrays.equals(store.config.getEncryptionKey(), config.getEncryptionKey())) {
                throw new IllegalArgumentException("Wrong key used to decrypt Realm.");
            }
            if (!store.config.equals(config)) {
                throw new IllegalArgumentException("Configurations cannot be different if used to open the same file. "
                        + "The most likely cause is that equals() and hashCode() are not overridden in the migration class: "
                        + config.getMigration());
            }
        } else {
            store = new RealmStore(config);
            store.open();
            OPEN.put(config.getPath(), store);
        }
        store.globalCount++;
        return store;
    }

    static synchronized void release(RealmStore store) {
        if (--store.globalCount == 0) OPEN.remove(store.config.getPath());
    }

    static synchronized int globalCount(RealmConfiguration config) {
        RealmStore store = OPEN.get(config.getPath());
        return store == null ? 0 : store.globalCount;
    }

    static synchronized boolean delete(RealmConfiguration config) {
        if (globalCount(config) > 0) {
            throw new IllegalStateException("It's not allowed to delete the file associated with an open Realm. "
                    + "Remove all the open Realms before deleting: " + config.getPath());
        }
        // Only the Realm file itself is deleted; Realm also removes the lock, note and management
        // files next to it.
        File file = new File(config.getPath());
        return !file.exists() || file.delete();
    }

    @SuppressWarnings("unchecked")
    private void open() {
        if (!file.exists()) {
            version = config.getSchemaVersion();
            for (Class<? extends RealmModel> cls : config.getModelClasses()) table(cls);
            write();
            return;
        }
        LinkedHashMap<String, Object> root = decode(decrypt(readFile()));
        version = (Long) root.get("version");
        schema = (LinkedHashMap<String, ArrayList<String>>) root.get("schema");
        raw = (LinkedHashMap<String, ArrayList<LinkedHashMap<String, Object>>>) root.get("tables");
        nextId = (HashMap<String, Long>) root.get("nextId");
        long wanted = config.getSchemaVersion();
        if (version > wanted) {
            throw new IllegalArgumentException(String.format(
                    "Provided schema version %d is less than last set version %d.", wanted, version));
        }
        // Only the version numbers are compared, so model classes whose fields changed without a
        // higher schema version open without error, and rows that lack a new field leave it at its
        // Java default; Realm throws RealmMigrationNeededException in that case.
        if (version < wanted) {
            if (config.getMigration() != null) {
                config.getMigration().migrate(new DynamicRealm(this), version, wanted);
            } else {
                throw new RealmMigrationNeededException(config.getPath(), "Migration is required due to the schema version change from "
                        + version + " to " + wanted + ".");
            }
            version = wanted;
            write();
        }
    }

    // ---------------------------------------------------------------- tables and objects

    static String tableName(Class<?> cls) {
        return cls.getSimpleName();
    }

    /** The objects of a model class, read from the file's rows the first time they are asked for. */
    ArrayList<RealmModel> table(Class<?> cls) {
        String name = tableName(cls);
        ArrayList<RealmModel> list = tables.get(name);
        if (list != null) return list;
        list = new ArrayList<>();
        tables.put(name, list);
        schema.put(name, fieldNames(cls));
        ArrayList<LinkedHashMap<String, Object>> rows = raw.remove(name);
        if (rows == null) return list;
        List<RealmModel> made = new ArrayList<>();
        for (LinkedHashMap<String, Object> row : rows) {
            RealmModel obj = newInstance(cls);
            ids.put(obj, (Long) row.get("@id"));
            attach(obj);
            list.add(obj);
            made.add(obj);
        }
        for (int i = 0; i < rows.size(); i++) {
            for (Field f : fields(cls)) {
                if (rows.get(i).containsKey(storedName(f))) set(made.get(i), f, fromStored(f, rows.get(i).get(storedName(f))));
            }
        }
        return list;
    }

    boolean isManaged(Object obj) {
        return obj != null && ids.containsKey(obj);
    }

    void attach(RealmModel obj) {
        if (obj instanceof RealmObject) ((RealmObject) obj).store = this;
    }

    void add(RealmModel obj) {
        String name = tableName(obj.getClass());
        ArrayList<RealmModel> list = table(obj.getClass());
        long id = nextId.getOrDefault(name, 0L);
        nextId.put(name, id + 1);
        ids.put(obj, id);
        attach(obj);
        list.add(obj);
    }

    void remove(RealmModel obj) {
        if (!isManaged(obj)) return;
        table(obj.getClass()).removeIf(o -> o == obj);
        ids.remove(obj);
    }

    void clear() {
        for (ArrayList<RealmModel> list : tables.values()) list.clear();
        for (ArrayList<LinkedHashMap<String, Object>> rows : raw.values()) rows.clear();
        ids.clear();
    }

    static Field primaryKey(Class<?> cls) {
        for (Field f : fields(cls)) if (f.isAnnotationPresent(PrimaryKey.class)) return f;
        return null;
    }

    RealmModel findByPrimaryKey(Class<?> cls, Object key) {
        Field pk = primaryKey(cls);
        for (RealmModel obj : table(cls)) if (same(get(obj, pk), key)) return obj;
        return null;
    }

    /** copyToRealmOrUpdate / insertOrUpdate: the managed object holding obj's values. */
    @SuppressWarnings("unchecked")
    <E extends RealmModel> E copyOrUpdate(E obj, boolean update, IdentityHashMap<Object, RealmModel> done) {
        if (isManaged(obj)) return obj;
        if (done.containsKey(obj)) return (E) done.get(obj);
        Class<?> cls = obj.getClass();
        checkInSchema(cls);
        Field pk = primaryKey(cls);
        E target = null;
        if (pk != null) {
            target = (E) findByPrimaryKey(cls, get(obj, pk));
            if (target != null && !update) {
                throw new IllegalArgumentException("Primary key value already exists: " + get(obj, pk) + " .");
            }
        }
        if (target == null) {
            target = (E) newInstance(cls);
            add(target);
        }
        done.put(obj, target);
        for (Field f : fields(cls)) set(target, f, copied(get(obj, f), linked -> copyOrUpdate(linked, true, done)));
        return target;
    }

    /** copyFromRealm: an unmanaged object holding obj's values. */
    @SuppressWarnings("unchecked")
    <E extends RealmModel> E copyOut(E obj, IdentityHashMap<Object, RealmModel> done) {
        if (done.containsKey(obj)) return (E) done.get(obj);
        E copy = (E) newInstance(obj.getClass());
        done.put(obj, copy);
        for (Field f : fields(obj.getClass())) set(copy, f, copied(get(obj, f), linked -> copyOut(linked, done)));
        return copy;
    }

    /** A field's value for a copy: each linked object through link (a RealmList's too), byte arrays cloned. */
    private static Object copied(Object value, UnaryOperator<RealmModel> link) {
        if (value instanceof RealmModel) return link.apply((RealmModel) value);
        if (value instanceof RealmList) {
            RealmList<Object> copy = new RealmList<>();
            for (Object item : (RealmList<?>) value) copy.add(item instanceof RealmModel ? link.apply((RealmModel) item) : item);
            return copy;
        }
        return value instanceof byte[] ? ((byte[]) value).clone() : value;
    }

    void checkInSchema(Class<?> cls) {
        List<Class<? extends RealmModel>> classes = config.getModelClasses();
        if (!classes.isEmpty() && !classes.contains(cls)) {
            throw new IllegalArgumentException(cls + " is not part of the schema for this Realm.");
        }
    }

    // ---------------------------------------------------------------- transactions

    void begin() {
        // The lock shuts out only other threads of this JVM, unlike Realm's write lock, which also
        // holds across processes.
        writeLock.lock();
        snapshot = serialize(encode());
    }

    @SuppressWarnings("unchecked")
    void cancel() {
        LinkedHashMap<String, Object> root = decode(snapshot);
        // Rebuilding from the snapshot drops every managed object from ids, so objects held from
        // before the transaction become invalid too, and reading a table again makes new
        // instances; Realm keeps those objects valid with their old values and invalidates only
        // the ones made in the transaction.
        clear();
        tables.clear();
        schema = (LinkedHashMap<String, ArrayList<String>>) root.get("schema");
        raw = (LinkedHashMap<String, ArrayList<LinkedHashMap<String, Object>>>) root.get("tables");
        nextId = (HashMap<String, Long>) root.get("nextId");
        snapshot = null;
        writeLock.unlock();
    }

    void commit() {
        try {
            write();
        } finally {
            snapshot = null;
            writeLock.unlock();
        }
        List<Realm> open;
        synchronized (RealmStore.class) {
            open = new ArrayList<>(instances);
        }
        for (Realm realm : open) realm.notifyListeners();
    }

    // ---------------------------------------------------------------- file format

    /** Objects linked from managed objects become managed too, as Realm does when a link is set. */
    @SuppressWarnings("unchecked")
    private void adoptLinks() {
        // Unmanaged objects set on managed ones are copied in only when encode runs, at begin,
        // commit or a file write, and until then the link points at the unmanaged instance; Realm
        // copies them as soon as the link is set.
        boolean changed = true;
        while (changed) {
            changed = false;
            for (ArrayList<RealmModel> list : new ArrayList<>(tables.values())) {
                for (RealmModel obj : new ArrayList<>(list)) {
                    for (Field f : fields(obj.getClass())) {
                        Object value = get(obj, f);
                        if (value instanceof RealmModel && !isManaged(value)) {
                            set(obj, f, copyOrUpdate((RealmModel) value, true, new IdentityHashMap<>()));
                            changed = true;
                        } else if (value instanceof RealmList) {
                            RealmList<Object> items = (RealmList<Object>) value;
                            for (int i = 0; i < items.size(); i++) {
                                if (items.get(i) instanceof RealmModel && !isManaged(items.get(i))) {
                                    items.set(i, copyOrUpdate((RealmModel) items.get(i), true, new IdentityHashMap<>()));
                                    changed = true;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private LinkedHashMap<String, Object> encode() {
        adoptLinks();
        LinkedHashMap<String, Object> root = new LinkedHashMap<>();
        LinkedHashMap<String, ArrayList<LinkedHashMap<String, Object>>> rows = new LinkedHashMap<>();
        for (Map.Entry<String, ArrayList<LinkedHashMap<String, Object>>> e : raw.entrySet()) {
            rows.put(e.getKey(), new ArrayList<>(e.getValue()));
        }
        for (Map.Entry<String, ArrayList<RealmModel>> e : tables.entrySet()) {
            ArrayList<LinkedHashMap<String, Object>> list = new ArrayList<>();
            for (RealmModel obj : new ArrayList<>(e.getValue())) {
                LinkedHashMap<String, Object> row = new LinkedHashMap<>();
                row.put("@id", ids.get(obj));
                // Every managed object's fields are read as they stand, so changes made outside a
                // transaction are kept and written by the next commit; Realm throws
                // IllegalStateException when a managed object is changed outside a write
                // transaction.
                for (Field f : fields(obj.getClass())) row.put(storedName(f), toStored(get(obj, f)));
                list.add(row);
            }
            rows.put(e.getKey(), list);
        }
        root.put("version", version);
        root.put("schema", new LinkedHashMap<>(schema));
        root.put("tables", rows);
        root.put("nextId", new HashMap<>(nextId));
        return root;
    }

    private Object toStored(Object value) {
        if (value instanceof RealmModel) {
            RealmModel obj = (RealmModel) value;
            LinkedHashMap<String, Object> ref = new LinkedHashMap<>();
            ref.put("@ref", tableName(obj.getClass()));
            ref.put("@id", ids.get(obj));
            return ref;
        }
        if (value instanceof Collection) {
            ArrayList<Object> list = new ArrayList<>();
            for (Object item : (Collection<?>) value) list.add(toStored(item));
            return list;
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    private Object fromStored(Field f, Object value) {
        if (value == null) return null;
        Class<?> type = f.getType();
        if (RealmList.class.isAssignableFrom(type)) {
            Class<?> item = (Class<?>) ((ParameterizedType) f.getGenericType()).getActualTypeArguments()[0];
            RealmList<Object> list = new RealmList<>();
            for (Object v : (List<Object>) value) list.add(v instanceof Map ? resolve(item, (Map<String, Object>) v) : v);
            return list;
        }
        if (value instanceof Map) return resolve(type, (Map<String, Object>) value);
        if (value instanceof Number) {
            Number n = (Number) value;
            if (type == int.class || type == Integer.class) return n.intValue();
            if (type == long.class || type == Long.class) return n.longValue();
            if (type == float.class || type == Float.class) return n.floatValue();
            if (type == double.class || type == Double.class) return n.doubleValue();
            if (type == short.class || type == Short.class) return n.shortValue();
            if (type == byte.class || type == Byte.class) return n.byteValue();
        }
        return value;
    }

    private RealmModel resolve(Class<?> cls, Map<String, Object> ref) {
        table(cls);
        Object id = ref.get("@id");
        for (RealmModel obj : tables.get(tableName(cls))) if (id.equals(ids.get(obj))) return obj;
        return null;
    }

    void write() {
        try {
            byte[] plain = serialize(encode());
            byte[] key = config.getEncryptionKey();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(MAGIC);
            if (key == null) {
                out.write(0);
                out.write(plain);
            } else {
                byte[] iv = new byte[12];
                new SecureRandom().nextBytes(iv);
                out.write(1);
                out.write(iv);
                out.write(cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(plain));
            }
            File tmp = new File(file.getPath() + ".tmp");
            try (FileOutputStream fos = new FileOutputStream(tmp)) {
                fos.write(out.toByteArray());
            }
            Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException | GeneralSecurityException e) {
            throw new RealmFileException("Unable to write Realm file: " + e.getMessage() + " Path: " + file);
        }
    }

    private byte[] readFile() {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            throw new RealmFileException(e.getMessage() + " Path: " + file);
        }
    }

    private byte[] decrypt(byte[] data) {
        byte[] key = config.getEncryptionKey();
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            byte[] magic = new byte[MAGIC.length];
            in.readFully(magic);
            if (!Arrays.equals(magic, MAGIC)) throw new IOException("not a Realm file");
            boolean encrypted = in.read() == 1;
            if (encrypted != (key != null)) throw new IOException("encryption mismatch");
            if (!encrypted) return in.readAllBytes();
            byte[] iv = new byte[12];
            in.readFully(iv);
            return cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(in.readAllBytes());
        } catch (IOException | GeneralSecurityException e) {
            throw new RealmFileException("Realm file decryption failed Path: " + file);
        }
    }

    private static Cipher cipher(int mode, byte[] key, byte[] iv) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // Only the first 32 bytes of the key are used, as an AES-256 key with GCM, so keys that
        // differ only in their last 32 bytes open each other's files; Realm uses all 64 bytes, the
        // second half for an HMAC.
        cipher.init(mode, new SecretKeySpec(key, 0, 32, "AES"), new GCMParameterSpec(128, iv));
        return cipher;
    }

    private static byte[] serialize(Object root) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(root);
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private LinkedHashMap<String, Object> decode(byte[] data) {
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data))) {
            return (LinkedHashMap<String, Object>) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new RealmFileException("Realm file is corrupted: " + e.getMessage() + " Path: " + file);
        }
    }

    // ---------------------------------------------------------------- reflection over the models' fields

    static List<Field> fields(Class<?> cls) {
        List<Field> result = new ArrayList<>();
        for (Class<?> c = cls; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                // Fields marked with Realm's @Ignore are kept here too; Realm leaves them out of
                // the schema, as it does static and transient ones.
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()) continue;
                f.setAccessible(true);
                result.add(f);
            }
        }
        return result;
    }

    static ArrayList<String> fieldNames(Class<?> cls) {
        ArrayList<String> names = new ArrayList<>();
        for (Field f : fields(cls)) names.add(storedName(f));
        return names;
    }

    static Field field(Class<?> cls, String name) {
        for (Field f : fields(cls)) if (f.getName().equals(name) || storedName(f).equals(name)) return f;
        throw new IllegalArgumentException(String.format("Invalid query: field '%s' not found in class '%s'.", name, tableName(cls)));
    }

    /** The field's name in the Realm file: its @RealmField name, else its own. */
    static String storedName(Field f) {
        RealmField named = f.getAnnotation(RealmField.class);
        if (named == null) return f.getName();
        return named.name().isEmpty() ? named.value() : named.name();
    }

    static Object get(Object obj, Field f) {
        try {
            return f.get(obj);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void set(Object obj, Field f, Object value) {
        try {
            if (value == null && f.getType().isPrimitive()) return;
            f.set(obj, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static boolean same(Object a, Object b) {
        if (a instanceof byte[] && b instanceof byte[]) return Arrays.equals((byte[]) a, (byte[]) b);
        if (a instanceof Number && b instanceof Number && !(a instanceof Float || a instanceof Double)) {
            return ((Number) a).longValue() == ((Number) b).longValue();
        }
        return a == null ? b == null : a.equals(b);
    }

    static RealmModel newInstance(Class<?> cls) {
        try {
            Constructor<?> ctor = cls.getDeclaredConstructor();
            ctor.setAccessible(true);
            return (RealmModel) ctor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Class " + cls.getName() + " must have a public constructor with no arguments", e);
        }
    }
}
