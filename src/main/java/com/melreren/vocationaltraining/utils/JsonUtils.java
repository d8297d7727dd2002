/*
 * Parses JSON text with json-lib's JSONSerializer and casts the result to the expected kind. On a
 * parse error, or when the text is the other kind (an array passed to getJsonObject, for example),
 * the ClassCastException or parse exception is caught and logged, and null is returned.
 */
package com.melreren.vocationaltraining.utils;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import net.sf.json.JSONSerializer;

/**
 * JSON 工具
 * */
public class JsonUtils {
	/**
	 * 获取JSONObject
	 * */
	public static JSONObject getJsonObject(String json) {
		JSONObject jsonObject = null;
		
		try {
			jsonObject = (JSONObject) JSONSerializer.toJSON(json);
		} catch(Exception e) {
			ErrorUtils.outErrorLog(e);
		}
		
		return jsonObject;
	}
	
	/**
	 * 获取JSONArray
	 * */
	public static JSONArray getJsonArray(String json) {
		JSONArray jsonArray = null;
		
		try {
			jsonArray = (JSONArray) JSONSerializer.toJSON(json);
		} catch(Exception e) {
			ErrorUtils.outErrorLog(e);
		}
		
		return jsonArray;
	}
}
