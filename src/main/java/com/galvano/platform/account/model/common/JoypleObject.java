/*
 * Dynamic proxies let typed interfaces read server JSON lazily. Each getter call looks up its key
 * and converts the value at that moment, and nothing is copied into fields. Factory.create builds
 * the proxy, and its handler routes three kinds of call: Object methods, the three JoypleObject
 * methods, and every other method as a getter. read converts each value by the getter's return
 * type and calls create again for nested objects and list items.
 */
package com.galvano.platform.account.model.common;

import com.galvano.platform.account.model.annotation.PropertyName;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * A server JSON object seen through an interface: each getter reads the key its @PropertyName
 * names (or its bean name), nested JoypleObjects and lists of them are wrapped the same way.
 */
public interface JoypleObject {

    /**
     * Every cast of a proxy shares this same JSONObject, so a change to it shows through all of
     * them.
     */
    JSONObject getInnerJSONObject();

    <T> T cast(Class<T> type);

    /** The reply's inner object (its "result") seen as the type. */
    <T> T getInnerObject(Class<T> type);

    final class Factory {
        private Factory() {
        }

        public static JoypleObject create(JSONObject json) {
            return create(json, JoypleObject.class);
        }

        @SuppressWarnings("unchecked")
        static <T extends JoypleObject> T create(final JSONObject json, final Class<T> type) {
            // A null json becomes an empty object, so each getter returns its default (0, false or
            // null) and does not throw.
            final JSONObject inner = json == null ? new JSONObject() : json;
            InvocationHandler handler = new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) {
                    String name = method.getName();
                    if (method.getDeclaringClass() == Object.class) {
                        // Equality and hash come from the JSON text, so two proxies over the same
                        // text are equal; toString returns that text.
                        if (name.equals("equals")) return args[0] instanceof JoypleObject
                                && inner.toString().equals(((JoypleObject) args[0]).getInnerJSONObject().toString());
                        if (name.equals("hashCode")) return inner.toString().hashCode();
                        return inner.toString();
                    }
                    if (name.equals("getInnerJSONObject")) return inner;
                    // cast wraps the same JSON as another interface without checking that its keys
                    // fit.
                    if (name.equals("cast")) return create(inner, (Class<JoypleObject>) args[0]);
                    if (name.equals("getInnerObject")) {
                        // A missing or non-object result wraps an empty object, because create
                        // turns null into {}.
                        return create(inner.optJSONObject("result"), (Class<JoypleObject>) args[0]);
                    }
                    // Any other method counts as a getter, and its arguments are ignored.
                    return read(inner, key(method), method.getReturnType(), method.getGenericReturnType());
                }
            };
            return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler);
        }

        private static String key(Method method) {
            PropertyName property = method.getAnnotation(PropertyName.class);
            if (property != null) return property.value();
            String name = method.getName();
            // getUserKey reads userKey, and isActive reads active. A method named just get, or one
            // without a prefix, reads its full name.
            int skip = name.startsWith("get") ? 3 : name.startsWith("is") ? 2 : 0;
            if (skip == 0 || name.length() == skip) return name;
            return Character.toLowerCase(name.charAt(skip)) + name.substring(skip + 1);
        }

        @SuppressWarnings("unchecked")
        private static Object read(JSONObject json, String key, Class<?> type, Type generic) {
            Object value = json.opt(key);
            // JSON null counts as absent in the checks below.
            if (value == JSONObject.NULL) value = null;
            // Numbers use the opt readers, so a missing key gives 0 rather than null, even for a
            // boxed Integer.
            if (type == int.class || type == Integer.class) return json.optInt(key);
            if (type == long.class || type == Long.class) return json.optLong(key);
            if (type == double.class || type == Double.class) return json.optDouble(key, 0);
            if (type == float.class || type == Float.class) return (float) json.optDouble(key, 0);
            if (type == boolean.class || type == Boolean.class) {
                // A number also reads as a boolean: 0 is false, and 1 or 2 is true.
                return value instanceof Number ? ((Number) value).intValue() != 0 : json.optBoolean(key);
            }
            if (value == null) return null;
            // Any non-null value reads as its text, so the number 5 reads as "5".
            if (type == String.class) return value.toString();
            if (JoypleObject.class.isAssignableFrom(type)) {
                return value instanceof JSONObject ? create((JSONObject) value, (Class<JoypleObject>) type) : null;
            }
            if (List.class.isAssignableFrom(type) && value instanceof JSONArray) {
                JSONArray array = (JSONArray) value;
                // The item type comes from the generic return type; a raw List gives Object, and
                // no item is wrapped.
                Type item = generic instanceof ParameterizedType
                        ? ((ParameterizedType) generic).getActualTypeArguments()[0] : Object.class;
                List<Object> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    Object element = array.opt(i);
                    // Only JSON objects are wrapped. Other items go in unchanged, and a null entry
                    // stays JSONObject.NULL.
                    if (item instanceof Class && JoypleObject.class.isAssignableFrom((Class<?>) item)
                            && element instanceof JSONObject) {
                        element = create((JSONObject) element, (Class<JoypleObject>) item);
                    }
                    list.add(element);
                }
                // Each call builds a fresh list from the current JSON.
                return list;
            }
            return value;
        }
    }
}
