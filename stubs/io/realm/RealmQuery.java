// Stand-in for io.realm.RealmQuery (Realm Java 10.x): the predicates the project calls, matched
// against the fields of the Realm stand-in's objects. A field the model lacks is an error, as in Realm.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class RealmQuery<E extends RealmModel> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<Predicate<Object>> predicates = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    private RealmQuery<E> match(String fieldName, Object value, boolean equal) {
        Field field = RealmStore.field(clazz, fieldName);
        predicates.add(obj -> RealmStore.same(RealmStore.get(obj, field), value) == equal);
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return match(fieldName, value, true);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return match(fieldName, value, true);
    }

    public RealmQuery<E> notEqualTo(String fieldName, byte[] value) {
        return match(fieldName, value, false);
    }

    @SuppressWarnings("unchecked")
    public RealmResults<E> findAll() {
        realm.checkIfValid();
        // The results are a fixed list of the objects that matched at this call, unlike Realm's
        // live RealmResults, which update after later commits.
        List<E> found = new ArrayList<>();
        for (RealmModel obj : realm.store.table(clazz)) {
            if (predicates.stream().allMatch(p -> p.test(obj))) found.add((E) obj);
        }
        return new RealmResults<>(found);
    }

    public E findFirst() {
        RealmResults<E> all = findAll();
        return all.isEmpty() ? null : all.get(0);
    }
}
