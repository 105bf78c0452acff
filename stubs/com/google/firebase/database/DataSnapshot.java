// Stand-in for Firebase Realtime Database's DataSnapshot: the data at one path when it was read.
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final String key;
    private final Object value;
    private final List<DataSnapshot> children;

    DataSnapshot(String key, Object value, List<DataSnapshot> children) {
        this.key = key;
        this.value = value;
        this.children = children;
    }

    public String getKey() {
        return key;
    }

    /** The raw value: a map for an object, null where nothing is stored. */
    public Object getValue() {
        return value;
    }

    public Iterable<DataSnapshot> getChildren() {
        return children;
    }

    Object child(String name) {
        return value instanceof Map ? ((Map<?, ?>) value).get(name) : null;
    }

    /** Maps the stored object onto a new instance of type, field by field, by @PropertyName. */
    public <T> T getValue(Class<T> type) {
        if (value == null) {
            return null;
        }
        try {
            T object = type.getConstructor().newInstance();
            for (Field field : type.getFields()) {
                Object fieldValue = child(name(field));
                if (fieldValue == null || !isStored(field)) {
                    continue;
                }
                Class<?> fieldType = field.getType();
                if (fieldType == long.class) {
                    fieldValue = ((Number) fieldValue).longValue();
                } else if (fieldType == int.class) {
                    fieldValue = ((Number) fieldValue).intValue();
                } else if (fieldType == double.class) {
                    fieldValue = ((Number) fieldValue).doubleValue();
                }
                field.set(object, fieldValue);
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot map " + key + " to " + type.getName(), e);
        }
    }

    /** Public instance fields are stored, unless marked @Exclude. */
    static boolean isStored(Field field) {
        return !Modifier.isStatic(field.getModifiers()) && !field.isAnnotationPresent(Exclude.class);
    }

    static String name(Field field) {
        PropertyName propertyName = field.getAnnotation(PropertyName.class);
        return propertyName != null ? propertyName.value() : field.getName();
    }
}
