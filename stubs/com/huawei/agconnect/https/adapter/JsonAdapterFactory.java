// Stand-in for the AGConnect JSON adapter factory: writes a request object's fields (non-static,
// non-transient) as a JSON object, and reads a JSON body into a type with a no-argument constructor,
// field by field (String, primitives and their boxes, List, nested objects). String and JSONObject
// pass through as they are.
package com.huawei.agconnect.https.adapter;

import com.huawei.agconnect.https.Adapter;

import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonAdapterFactory extends Adapter.Factory {

    @Override
    public Adapter<Object, String> requestBodyAdapter() {
        return new Adapter<Object, String>() {
            @Override
            public String adapter(Object value) throws IOException {
                if (value instanceof String) {
                    return (String) value;
                }
                try {
                    return String.valueOf(toJson(value));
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
                    if (type == String.class) {
                        return type.cast(value);
                    }
                    if (type == JSONObject.class) {
                        return type.cast(new JSONObject(value));
                    }
                    return type.cast(fromJson(new JSONObject(value), type));
                } catch (JSONException | ReflectiveOperationException e) {
                    throw new IOException("reading JSON as " + type.getName() + " failed", e);
                }
            }
        };
    }

    private static Object toJson(Object value) throws JSONException, IllegalAccessException {
        if (value == null) {
            return JSONObject.NULL;
        }
        if (value instanceof String || value instanceof Number || value instanceof Boolean
            || value instanceof JSONObject || value instanceof JSONArray) {
            return value;
        }
        if (value instanceof Character || value instanceof Enum) {
            return value.toString();
        }
        if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection<?>) value) {
                array.put(toJson(item));
            }
            return array;
        }
        if (value.getClass().isArray()) {
            JSONArray array = new JSONArray();
            for (int i = 0; i < Array.getLength(value); i++) {
                array.put(toJson(Array.get(value, i)));
            }
            return array;
        }
        if (value instanceof Map) {
            JSONObject obj = new JSONObject();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                obj.put(String.valueOf(e.getKey()), toJson(e.getValue()));
            }
            return obj;
        }
        JSONObject obj = new JSONObject();
        for (Field f : fields(value.getClass())) {
            obj.put(f.getName(), toJson(f.get(value)));
        }
        return obj;
    }

    private static Object fromJson(JSONObject json, Class<?> type) throws JSONException, ReflectiveOperationException {
        Constructor<?> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        Object obj = constructor.newInstance();
        for (Field f : fields(type)) {
            if (json.has(f.getName()) && !json.isNull(f.getName())) {
                f.set(obj, convert(json.get(f.getName()), f.getType(), f.getGenericType()));
            }
        }
        return obj;
    }

    private static Object convert(Object value, Class<?> type, Type generic)
        throws JSONException, ReflectiveOperationException {
        if (value == JSONObject.NULL) {
            return null;
        }
        if (type == String.class) {
            return String.valueOf(value);
        }
        if (type == int.class || type == Integer.class) {
            return ((Number) number(value)).intValue();
        }
        if (type == long.class || type == Long.class) {
            return ((Number) number(value)).longValue();
        }
        if (type == double.class || type == Double.class) {
            return ((Number) number(value)).doubleValue();
        }
        if (type == float.class || type == Float.class) {
            return ((Number) number(value)).floatValue();
        }
        if (type == short.class || type == Short.class) {
            return ((Number) number(value)).shortValue();
        }
        if (type == byte.class || type == Byte.class) {
            return ((Number) number(value)).byteValue();
        }
        if (type == boolean.class || type == Boolean.class) {
            return value instanceof Boolean ? value : Boolean.parseBoolean(String.valueOf(value));
        }
        if (type == JSONObject.class || type == JSONArray.class || type == Object.class) {
            return value;
        }
        if (List.class.isAssignableFrom(type) && value instanceof JSONArray) {
            Class<?> itemType = Object.class;
            if (generic instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) generic).getActualTypeArguments()[0];
                if (arg instanceof Class) {
                    itemType = (Class<?>) arg;
                }
            }
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(convert(array.get(i), itemType, itemType));
            }
            return list;
        }
        if (value instanceof JSONObject) {
            return fromJson((JSONObject) value, type);
        }
        throw new JSONException("cannot read " + value + " as " + type.getName());
    }

    private static Object number(Object value) throws JSONException {
        if (value instanceof Number) {
            return value;
        }
        try {
            return Double.valueOf(String.valueOf(value));
        } catch (NumberFormatException e) {
            throw new JSONException("not a number: " + value);
        }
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
