// Stand-in for io.realm.Realm (Realm Java 10.x; its native core is built for Android only and can't
// load on this JVM): the members the project calls, over RealmStore, which keeps each Realm file's
// objects and writes them to that file. An instance is confined to the thread that opened it and
// reference-counted per thread, as Realm's are.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.realm.exceptions.RealmException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Closeable;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class Realm implements Closeable {
    static File defaultDirectory;
    private static final ThreadLocal<Map<String, Realm>> LOCAL = ThreadLocal.withInitial(HashMap::new);

    final RealmStore store;
    private final RealmConfiguration configuration;
    private final Thread thread = Thread.currentThread();
    private final Handler handler;
    private final List<RealmChangeListener<Realm>> listeners = new ArrayList<>();
    private int localCount;
    private boolean inTransaction;

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
        this.store = RealmStore.acquire(configuration);
        Looper looper = Looper.myLooper();
        this.handler = looper == null ? null : new Handler(looper);
    }

    public static synchronized void init(Context context) {
        defaultDirectory = context.getFilesDir();
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        Map<String, Realm> local = LOCAL.get();
        Realm realm = local.get(configuration.getPath());
        if (realm == null) {
            realm = new Realm(configuration);
            synchronized (RealmStore.class) {
                realm.store.instances.add(realm);
            }
            local.put(configuration.getPath(), realm);
        } else {
            synchronized (RealmStore.class) {
                RealmStore.acquire(configuration);
            }
        }
        realm.localCount++;
        return realm;
    }

    /** Opens the Realm and hands it to callback on the calling Looper thread. */
    public static void getInstanceAsync(RealmConfiguration configuration, Callback callback) {
        Looper looper = Looper.myLooper();
        if (looper == null) {
            throw new IllegalStateException("Realm instances cannot be loaded asynchronously on a non-looper thread.");
        }
        // Realm opens the file on a background thread and returns a RealmAsyncTask that can cancel
        // the open; here the open is posted to the caller's own Looper, so it runs on that thread
        // later, and nothing is returned to cancel it.
        new Handler(looper).post(() -> {
            Realm realm;
            try {
                realm = getInstance(configuration);
            } catch (Throwable e) {
                callback.onError(e);
                return;
            }
            callback.onSuccess(realm);
        });
    }

    public static int getGlobalInstanceCount(RealmConfiguration configuration) {
        return RealmStore.globalCount(configuration);
    }

    public static boolean deleteRealm(RealmConfiguration configuration) {
        return RealmStore.delete(configuration);
    }

    public RealmConfiguration getConfiguration() {
        return configuration;
    }

    public boolean isClosed() {
        // Unlike Realm, which throws IllegalStateException when isClosed is called from a thread
        // other than the instance's, this answers from any thread.
        return localCount <= 0;
    }

    public void close() {
        checkThread();
        if (localCount <= 0) return;
        if (localCount == 1 && inTransaction) cancelTransaction();
        localCount--;
        RealmStore.release(store);
        if (localCount == 0) {
            LOCAL.get().remove(configuration.getPath());
            synchronized (RealmStore.class) {
                store.instances.remove(this);
            }
        }
    }

    // ---------------------------------------------------------------- transactions

    public void beginTransaction() {
        checkIfValid();
        if (inTransaction) throw new IllegalStateException("The Realm is already in a write transaction in " + configuration.getPath());
        checkWritesOnUiThread();
        store.begin();
        inTransaction = true;
    }

    public void commitTransaction() {
        checkIfValid();
        if (!inTransaction) throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        inTransaction = false;
        store.commit();
    }

    public void cancelTransaction() {
        checkIfValid();
        if (!inTransaction) throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        inTransaction = false;
        store.cancel();
    }

    public boolean isInTransaction() {
        return inTransaction;
    }

    public void executeTransaction(Transaction transaction) {
        if (transaction == null) throw new IllegalArgumentException("Transaction should not be null");
        checkWritesOnUiThread();
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (Throwable e) {
            if (inTransaction) cancelTransaction();
            throw e;
        }
    }

    // ---------------------------------------------------------------- reads

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        store.checkInSchema(clazz);
        return new RealmQuery<>(this, clazz);
    }

    /** Unmanaged copies of managed objects, their links and lists copied too, readable after close. */
    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> objects) {
        checkIfValid();
        List<E> result = new ArrayList<>();
        IdentityHashMap<Object, RealmModel> done = new IdentityHashMap<>();
        for (E object : objects) result.add(store.copyOut(object, done));
        return result;
    }

    // ---------------------------------------------------------------- writes

    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkWrite(object);
        if (RealmStore.primaryKey(object.getClass()) == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
        }
        return store.copyOrUpdate(object, true, new IdentityHashMap<>());
    }

    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> result = new ArrayList<>();
        for (E object : objects) result.add(copyToRealmOrUpdate(object));
        return result;
    }

    public void insertOrUpdate(RealmModel object) {
        checkWrite(object);
        store.copyOrUpdate(object, true, new IdentityHashMap<>());
    }

    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        for (RealmModel object : objects) insertOrUpdate(object);
    }

    /** Each JSON object updates the object with its primary key, or makes a new one; keys are the fields' names in the file. */
    public <E extends RealmModel> void createOrUpdateAllFromJson(Class<E> clazz, String json) {
        checkIfValid();
        checkIfInTransaction();
        store.checkInSchema(clazz);
        Field pk = RealmStore.primaryKey(clazz);
        if (pk == null) throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + clazz);
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                String key = RealmStore.storedName(pk);
                if (!object.has(key)) {
                    throw new IllegalArgumentException("JSON object doesn't have the primary key field '" + key + "'.");
                }
                RealmModel target = store.findByPrimaryKey(clazz, jsonValue(pk, object.get(key)));
                if (target == null) {
                    target = RealmStore.newInstance(clazz);
                    store.add(target);
                }
                for (Field f : RealmStore.fields(clazz)) {
                    String name = RealmStore.storedName(f);
                    if (object.has(name)) RealmStore.set(target, f, jsonValue(f, object.get(name)));
                }
            }
        } catch (JSONException e) {
            throw new RealmException("Could not create JSON array from string", e);
        }
    }

    private static Object jsonValue(Field f, Object value) {
        if (value == JSONObject.NULL) return null;
        Class<?> type = f.getType();
        if (type == byte[].class) return Base64.getDecoder().decode((String) value);
        if (value instanceof Number) {
            Number n = (Number) value;
            if (type == int.class || type == Integer.class) return n.intValue();
            if (type == long.class || type == Long.class) return n.longValue();
            if (type == float.class || type == Float.class) return n.floatValue();
            if (type == double.class || type == Double.class) return n.doubleValue();
        }
        if (type == String.class) return value.toString();
        // Realm builds linked objects from nested JSON objects and arrays; here only numbers,
        // strings and Base64 binary are converted, and any other value reaches RealmStore.set as
        // the org.json value itself.
        return value;
    }

    public void deleteAll() {
        checkIfValid();
        checkIfInTransaction();
        store.clear();
    }

    // ---------------------------------------------------------------- notifications

    public void addChangeListener(RealmChangeListener<Realm> listener) {
        checkIfValid();
        if (handler == null) throw new IllegalStateException("You can't register a listener from a non-Looper thread");
        // No null check and no de-duplication here: Realm rejects a null listener with
        // IllegalArgumentException and keeps a listener added twice only once, whereas this list
        // holds it twice and calls it twice per change.
        listeners.add(listener);
    }

    public void removeAllChangeListeners() {
        checkIfValid();
        listeners.clear();
    }

    void notifyListeners() {
        if (handler == null || listeners.isEmpty()) return;
        handler.post(() -> {
            if (isClosed()) return;
            for (RealmChangeListener<Realm> listener : new ArrayList<>(listeners)) listener.onChange(this);
        });
    }

    // ---------------------------------------------------------------- checks

    void checkThread() {
        if (Thread.currentThread() != thread) {
            throw new IllegalStateException("Realm access from incorrect thread. Realm objects can only be accessed on the thread they were created.");
        }
    }

    void checkIfValid() {
        checkThread();
        if (isClosed()) throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
    }

    void checkIfInTransaction() {
        if (!inTransaction) throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
    }

    private void checkWrite(RealmModel object) {
        checkIfValid();
        checkIfInTransaction();
        if (object == null) throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
    }

    private void checkWritesOnUiThread() {
        if (!configuration.isAllowWritesOnUiThread() && Looper.myLooper() != null && Looper.myLooper() == Looper.getMainLooper()) {
            throw new RealmException("Running transactions on the UI thread has been disabled. It can be enabled by setting "
                    + "'RealmConfiguration.Builder.allowWritesOnUiThread(true)'.");
        }
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    public abstract static class Callback {
        public abstract void onSuccess(Realm realm);

        public void onError(Throwable exception) {
            throw new RealmException("Exception happens when initializing Realm in the background thread.", exception);
        }
    }
}
