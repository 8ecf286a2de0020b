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
	 * Fills ei from the reply, one flat JSON object: state, message, and each @returnColumn field
	 * the reply has, through its public String setter (many setters also store or parse the
	 * value). Nested objects and arrays are passed as their JSON text.
	 */
	public static void parseToEiInfo(String reply, DBEntity ei) throws JSONException {
		JSONObject jo = new JSONObject(reply);

		ei.setState(textOf(jo, "state"));
		ei.setMessage(textOf(jo, "message"));

		for (Field field : ei.getClass().getDeclaredFields()) {
			String name = field.getName();
			if (!field.isAnnotationPresent(returnColumn.class) || !jo.has(name)) {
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

	/** The value as text; null for a missing key or a JSON null. */
	private static String textOf(JSONObject jo, String key) {
		return jo.isNull(key) ? null : jo.opt(key).toString();
	}
}
