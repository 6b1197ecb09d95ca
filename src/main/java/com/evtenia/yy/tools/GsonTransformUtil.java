package com.evtenia.yy.tools;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/** Turns a JSON reply into a bean; null when the text is not such JSON. */
public class GsonTransformUtil {
	private static final Gson gson = new Gson();

	public static <T> T fromJson(String json, Class<T> type) {
		try {
			return gson.fromJson(json, type);
		} catch (JsonParseException e) {
			LG.e("bad json for " + type.getSimpleName() + ": " + e.getMessage());
			return null;
		}
	}

	public static String toJson(Object bean) {
		return gson.toJson(bean);
	}
}
