// Stand-in for the AGConnect JSON adapter factory: writes a request object's fields (non-static,
// non-transient) as a JSON object, and reads a JSON body into a type with a no-argument constructor,
// field by field (String, int, long, double, boolean and other values JSON holds as they are).
package com.huawei.agconnect.https.adapter;

import com.huawei.agconnect.https.Adapter;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonAdapterFactory extends Adapter.Factory {

    @Override
    public Adapter<Object, String> requestBodyAdapter() {
        return new Adapter<Object, String>() {
            @Override
            public String adapter(Object value) throws IOException {
                try {
                    JSONObject json = new JSONObject();
                    for (Field f : fields(value.getClass())) {
                        Object fieldValue = f.get(value);
                        json.put(f.getName(), fieldValue == null ? JSONObject.NULL : fieldValue);
                    }
                    return json.toString();
                } catch (JSONException | IllegalAccessException e) {
                    throw new IOException("writing " + value + " as JSON failed", e);
                }
            }
        };
    }

    @Override
    public <T> Adapter<String, T> responseBodyAdapter(final Class<T> type) {
        return new Adapter<String, T>() {
            @Override
            public T adapter(String value) throws IOException {
                if (value == null) {
                    return null;
                }
                try {
                    JSONObject json = new JSONObject(value);
                    Constructor<T> constructor = type.getDeclaredConstructor();
                    constructor.setAccessible(true);
                    T instance = constructor.newInstance();
                    for (Field f : fields(type)) {
                        if (json.has(f.getName()) && !json.isNull(f.getName())) {
                            f.set(instance, read(json, f.getName(), f.getType()));
                        }
                    }
                    return instance;
                } catch (JSONException | ReflectiveOperationException | IllegalArgumentException e) {
                    throw new IOException("reading JSON as " + type.getName() + " failed", e);
                }
            }
        };
    }

    private static Object read(JSONObject json, String name, Class<?> type) throws JSONException {
        if (type == String.class) {
            return json.getString(name);
        }
        if (type == int.class || type == Integer.class) {
            return json.getInt(name);
        }
        if (type == long.class || type == Long.class) {
            return json.getLong(name);
        }
        if (type == double.class || type == Double.class) {
            return json.getDouble(name);
        }
        if (type == boolean.class || type == Boolean.class) {
            return json.getBoolean(name);
        }
        return json.get(name);
    }

    private static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !f.isSynthetic()) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        return fields;
    }
}
