// Stand-in for the Firebase Realtime Database client: one node of the local data file, mapped
// onto a class by field name (setter, else public field; values given as strings).
package com.google.firebase.database;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Iterator;

public class DataSnapshot {

    private final Object node;

    DataSnapshot(Object node) {
        this.node = node;
    }

    public <T> T getValue(Class<T> valueType) {
        if (!(node instanceof JSONObject)) {
            throw new RuntimeException("Node is not an object: " + node);
        }
        JSONObject object = (JSONObject) node;
        try {
            T value = valueType.getDeclaredConstructor().newInstance();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object child = object.opt(key);
                String text = child == JSONObject.NULL ? null : String.valueOf(child);
                setProperty(value, key, text);
            }
            return value;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Cannot map node onto " + valueType.getName(), e);
        }
    }

    private static void setProperty(Object target, String name, String text) throws ReflectiveOperationException {
        String setter = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
        try {
            Method method = target.getClass().getMethod(setter, String.class);
            method.invoke(target, text);
            return;
        } catch (NoSuchMethodException e) {
            // no setter: try a public field of that name
        }
        try {
            Field field = target.getClass().getField(name);
            if (field.getType() == String.class) {
                field.set(target, text);
            }
        } catch (NoSuchFieldException e) {
            // the class has no such property: the value is ignored
        }
    }
}
