/*
 * Converts between JSON text and Java objects through reflection. fromJson tokenizes the text and
 * hands the value to toValue, which recurses along the declared Type so that nested fields, list
 * elements and map values each get their own conversion. toJson walks the object with toJsonValue
 * into JSONObject and JSONArray trees. Both directions share fields(), so a field written by
 * toJson is read back under the same name. No state is kept between calls, and every failure is
 * caught at the public entry and turned into null.
 */
package mobile.json;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * JSON to objects and back by their fields (all fields of the class and its super classes,
 * static and transient ones left out). Generic lists, maps and arrays inside an object take
 * the element type from the field's declaration. An unreadable text gives null.
 */
public final class JsonParser {

	/**
	 * Text that is empty or only whitespace gives null without parsing. Any exception while
	 * building the value, such as an enum name that does not exist, also ends in null.
	 */
	public static <T> T fromJson(String json, Class<T> clazz) {
		if (json == null || json.trim().length() == 0) {
			return null;
		}
		try {
			return clazz.cast(toValue(new JSONTokener(json).nextValue(), clazz));
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * parse and toObject return exactly what fromJson returns.
	 */
	public static <T> T parse(String json, Class<T> clazz) {
		return fromJson(json, clazz);
	}

	public static <T> T toObject(String json, Class<T> clazz) {
		return fromJson(json, clazz);
	}

	public static String toJson(Object obj) {
		return toJson(obj, null, false);
	}

	/**
	 * @param type unused: the type is read from obj
	 * @param serializeNulls write null fields as null instead of leaving them out
	 */
	public static String toJson(Object obj, Type type, boolean serializeNulls) {
		// A null object becomes JSONObject.NULL and is written as the text "null"; this method
		// returns null only when conversion throws.
		try {
			Object json = toJsonValue(obj, serializeNulls);
			return json == null || json == JSONObject.NULL ? "null" : json.toString();
		} catch (Exception e) {
			return null;
		}
	}

	private static Object toJsonValue(Object obj, boolean nulls) throws Exception {
		if (obj == null) {
			return JSONObject.NULL;
		}
		// The checks run in this order, so a Map is never treated as a plain object, and an array
		// of any element type, int[] included, goes through reflection. Dates become epoch
		// milliseconds. Map keys go through String.valueOf, so the key 7 is written as "7".
		if (obj instanceof String || obj instanceof Number || obj instanceof Boolean) {
			return obj;
		}
		if (obj instanceof Character || obj instanceof Enum) {
			return obj.toString();
		}
		if (obj instanceof Date) {
			return ((Date) obj).getTime();
		}
		if (obj instanceof Map) {
			JSONObject jo = new JSONObject();
			for (Map.Entry<?, ?> e : ((Map<?, ?>) obj).entrySet()) {
				// Map entries and fields whose value is null are dropped unless nulls is set;
				// nulls inside collections and arrays are always kept as JSON null.
				if (e.getValue() != null || nulls) {
					jo.put(String.valueOf(e.getKey()), toJsonValue(e.getValue(), nulls));
				}
			}
			return jo;
		}
		if (obj instanceof Collection) {
			JSONArray ja = new JSONArray();
			for (Object o : (Collection<?>) obj) {
				ja.put(toJsonValue(o, nulls));
			}
			return ja;
		}
		if (obj.getClass().isArray()) {
			JSONArray ja = new JSONArray();
			for (int i = 0; i < Array.getLength(obj); i++) {
				ja.put(toJsonValue(Array.get(obj, i), nulls));
			}
			return ja;
		}
		JSONObject jo = new JSONObject();
		for (Field f : fields(obj.getClass())) {
			Object v = f.get(obj);
			if (v != null || nulls) {
				jo.put(f.getName(), toJsonValue(v, nulls));
			}
		}
		return jo;
	}

	private static List<Field> fields(Class<?> clazz) {
		List<Field> list = new ArrayList<Field>();
		// Walks from the class up to, but not including, Object, with subclass fields first;
		// setAccessible lets private fields be read and set.
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				int m = f.getModifiers();
				if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()) {
					continue;
				}
				f.setAccessible(true);
				list.add(f);
			}
		}
		return list;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static Object toValue(Object json, Type type) throws Exception {
		// Numbers arrive through number(), so quoted digits are accepted: "3.9" becomes Double 3.9
		// and then 3 for an int field, and a blank string becomes 0. Booleans read from text use
		// Boolean.valueOf, so only "true", in any case, gives true.
		if (json == null || json == JSONObject.NULL) {
			return null;
		}
		Class<?> raw = rawClass(type);
		if (raw == String.class) {
			return json.toString();
		}
		if (raw == int.class || raw == Integer.class) {
			return Integer.valueOf(number(json).intValue());
		}
		if (raw == long.class || raw == Long.class) {
			return Long.valueOf(number(json).longValue());
		}
		if (raw == double.class || raw == Double.class) {
			return Double.valueOf(number(json).doubleValue());
		}
		if (raw == float.class || raw == Float.class) {
			return Float.valueOf(number(json).floatValue());
		}
		if (raw == short.class || raw == Short.class) {
			return Short.valueOf(number(json).shortValue());
		}
		if (raw == byte.class || raw == Byte.class) {
			return Byte.valueOf(number(json).byteValue());
		}
		if (raw == boolean.class || raw == Boolean.class) {
			return json instanceof Boolean ? json : Boolean.valueOf(json.toString());
		}
		if (raw == char.class || raw == Character.class) {
			String s = json.toString();
			return s.length() > 0 ? Character.valueOf(s.charAt(0)) : null;
		}
		if (raw == Date.class) {
			return new Date(number(json).longValue());
		}
		if (raw.isEnum()) {
			return Enum.valueOf((Class<Enum>) raw, json.toString());
		}
		if (raw == Object.class) {
			return json;
		}
		// Arrays, collections and maps cast the JSON value directly, so a JSON object where a list
		// is declared throws ClassCastException and fromJson returns null.
		if (raw.isArray()) {
			JSONArray ja = (JSONArray) json;
			Object arr = Array.newInstance(raw.getComponentType(), ja.length());
			for (int i = 0; i < ja.length(); i++) {
				Array.set(arr, i, toValue(ja.get(i), raw.getComponentType()));
			}
			return arr;
		}
		if (Collection.class.isAssignableFrom(raw)) {
			JSONArray ja = (JSONArray) json;
			// An interface type gets a HashSet when it is a Set and an ArrayList otherwise; a
			// concrete class needs a no-argument constructor for newInstance.
			Collection c = raw.isInterface() ? (Set.class.isAssignableFrom(raw) ? new HashSet()
					: new ArrayList()) : (Collection) raw.newInstance();
			Type el = typeArg(type, 0);
			for (int i = 0; i < ja.length(); i++) {
				c.add(toValue(ja.get(i), el));
			}
			return c;
		}
		if (Map.class.isAssignableFrom(raw)) {
			JSONObject jo = (JSONObject) json;
			Map m = raw.isInterface() ? new HashMap() : (Map) raw.newInstance();
			Type vt = typeArg(type, 1);
			for (Iterator<String> it = jo.keys(); it.hasNext();) {
				String k = it.next();
				m.put(k, toValue(jo.get(k), vt));
			}
			return m;
		}
		JSONObject jo = (JSONObject) json;
		// the constructor of fewest parameters (the no-argument one where there is one), given default values
		java.lang.reflect.Constructor<?> ctor = raw.getDeclaredConstructors()[0];
		// On a tie in parameter count, the constructor met first is kept.
		for (java.lang.reflect.Constructor<?> c : raw.getDeclaredConstructors()) {
			ctor = c.getParameterTypes().length < ctor.getParameterTypes().length ? c : ctor;
		}
		ctor.setAccessible(true);
		Object[] args = new Object[ctor.getParameterTypes().length];
		for (int i = 0; i < args.length; i++) {
			Class<?> p = ctor.getParameterTypes()[i];
			args[i] = p.isPrimitive() ? Array.get(Array.newInstance(p, 1), 0) : null;
		}
		Object obj = ctor.newInstance(args);
		for (Field f : fields(raw)) {
			// Only keys present in the JSON touch a field, so absent keys keep the value the
			// constructor set. A null is not assigned to a primitive field, which would throw.
			if (jo.has(f.getName())) {
				Object v = toValue(jo.get(f.getName()), f.getGenericType());
				if (v != null || !f.getType().isPrimitive()) {
					f.set(obj, v);
				}
			}
		}
		return obj;
	}

	private static Number number(Object json) {
		if (json instanceof Number) {
			return (Number) json;
		}
		// A string that is not a number throws NumberFormatException here, which reaches fromJson
		// and comes back as null.
		String s = json.toString().trim();
		return s.length() == 0 ? Integer.valueOf(0) : Double.valueOf(s);
	}

	private static Class<?> rawClass(Type type) {
		if (type instanceof Class) {
			return (Class<?>) type;
		}
		if (type instanceof ParameterizedType) {
			return (Class<?>) ((ParameterizedType) type).getRawType();
		}
		// Wildcards and type variables fall back to Object, so their values are kept as the raw
		// JSON value.
		return Object.class;
	}

	private static Type typeArg(Type type, int i) {
		if (type instanceof ParameterizedType) {
			Type[] args = ((ParameterizedType) type).getActualTypeArguments();
			// A raw List or Map, or a missing argument, gives Object, which leaves elements as
			// JSONObject, JSONArray, String or number.
			return i < args.length ? args[i] : Object.class;
		}
		return Object.class;
	}
}
