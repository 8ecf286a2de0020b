package com.renrirex.safetyseat2.adapters;

import com.renrirex.safetyseat2.interfaces.returnColumn;
import com.renrirex.safetyseat2.net.interfaces.DBEntity;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns an entity into the request's form fields and a server reply back into the entity.
 */
public class CommunicationUntil {

	/**
	 * Two form fields: fcode, the operation, and json, the entity's payload text.
	 */
	public static List<NameValuePair> getCommunicationTypeString(DBEntity ei) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("fcode", ei.getFcode()));
		params.add(new BasicNameValuePair("json", ei.getJson()));
		return params;
	}

	/**
	 * Fills ei from the reply, one flat JSON object. state and message are set from their keys
	 * (null when absent). Every @returnColumn field of ei's class and its superclasses whose name
	 * is a key of the reply goes through its public String setter, because many setters also
	 * store or parse the value. A nested object or array is passed as its JSON text. A setter that
	 * fails is reported and the remaining fields are still filled. Text that is not a JSON object
	 * throws JSONException and leaves ei unchanged.
	 */
	public static void parseToEiInfo(String reply, DBEntity ei) throws JSONException {
		JSONObject jo = new JSONObject(reply.trim());

		ei.setState(textOf(jo, "state"));
		ei.setMessage(textOf(jo, "message"));

		// Superclass fields first, then the class's own, each in declaration order.
		List<Class<?>> classes = new ArrayList<Class<?>>();
		for (Class<?> c = ei.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			classes.add(0, c);
		}
		for (Class<?> c : classes) {
			for (Field field : c.getDeclaredFields()) {
				if (!field.isAnnotationPresent(returnColumn.class)) {
					continue;
				}
				String name = field.getName();
				if (!jo.has(name)) {
					continue;
				}
				String setter = "set" + name.substring(0, 1).toUpperCase() + name.substring(1);
				try {
					Method method = ei.getClass().getMethod(setter, String.class);
					method.invoke(ei, textOf(jo, name));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * The value's text: strings as they are, numbers and booleans as written, objects and arrays
	 * as JSON text, and null for a missing key or a JSON null.
	 */
	private static String textOf(JSONObject jo, String key) {
		if (!jo.has(key) || jo.isNull(key)) {
			return null;
		}
		Object value = jo.opt(key);
		if (value instanceof String) {
			return (String) value;
		}
		return value.toString();
	}
}
