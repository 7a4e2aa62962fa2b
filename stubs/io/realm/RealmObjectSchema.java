// Stand-in for io.realm.RealmObjectSchema (Realm Java 10.x): one class of a Realm file during a
// migration; renames the class and adds fields in the stored rows.
package io.realm;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RealmObjectSchema {
    private final RealmStore store;
    private String className;

    RealmObjectSchema(RealmStore store, String className) {
        this.store = store;
        this.className = className;
    }

    public Set<String> getFieldNames() {
        return new LinkedHashSet<>(store.schema.get(className));
    }

    @SuppressWarnings("unchecked")
    public RealmObjectSchema setClassName(String className) {
        if (store.schema.containsKey(className)) {
            throw new IllegalArgumentException("Class already exists: " + className);
        }
        store.schema.put(className, store.schema.remove(this.className));
        ArrayList<LinkedHashMap<String, Object>> rows = store.raw.remove(this.className);
        if (rows != null) store.raw.put(className, rows);
        Long next = store.nextId.remove(this.className);
        if (next != null) store.nextId.put(className, next);
        for (List<LinkedHashMap<String, Object>> table : store.raw.values()) {
            for (Map<String, Object> row : table) {
                for (Object value : row.values()) {
                    if (value instanceof Map) renameLink((Map<String, Object>) value, className);
                    if (value instanceof List) for (Object item : (List<Object>) value) {
                        if (item instanceof Map) renameLink((Map<String, Object>) item, className);
                    }
                }
            }
        }
        this.className = className;
        return this;
    }

    private void renameLink(Map<String, Object> link, String className) {
        if (this.className.equals(link.get("@ref"))) link.put("@ref", className);
    }

    /** Adds a field; the stored objects get null, or zero / false for a primitive type. */
    public RealmObjectSchema addField(String fieldName, Class<?> fieldType) {
        // Any fieldType is accepted and no FieldAttribute can be given; Realm's addField rejects
        // unsupported types, such as model classes, with IllegalArgumentException, and takes
        // attributes such as PRIMARY_KEY.
        ArrayList<String> fields = store.schema.get(className);
        if (fields.contains(fieldName)) {
            throw new IllegalArgumentException("Field already exists in '" + className + "': " + fieldName);
        }
        fields.add(fieldName);
        Object initial = fieldType == boolean.class ? Boolean.FALSE
                : fieldType.isPrimitive() ? Integer.valueOf(0) : null;
        ArrayList<LinkedHashMap<String, Object>> rows = store.raw.get(className);
        if (rows != null) for (Map<String, Object> row : rows) row.put(fieldName, initial);
        return this;
    }
}
