/*
 * Reads typed values out of json-lib JSONObject and JSONArray instances by key, key path or index,
 * handing back a caller-supplied fallback when the container is null, the key is absent or the
 * lookup throws. The shorter overloads fill in fixed fallbacks: null, -1, -1.0 or false. The
 * key-path overloads walk nested objects one key at a time through the single-key getJsonObject
 * and stop at the first level that comes back null. Two helpers at the end do the same kind of
 * guarded lookup on plain Object arrays.
 */
package com.melreren.vocationaltraining.utils;

import net.sf.json.JSONArray;
import net.sf.json.JSONException;
import net.sf.json.JSONObject;

public class TypeUtils {
	
	/************************************* JsonObject **************************************/
	public static JSONObject getJsonObject(JSONObject inJsonObject, String jsonName,
			JSONObject errorVal) {
		// A value that getJSONObject cannot return as an object raises JSONException, and the
		// catch turns that into errorVal; other exception types are not caught here.
		try {
			if (inJsonObject == null) {
				return errorVal;
			}
			if (inJsonObject.containsKey(jsonName)) {
				return inJsonObject.getJSONObject(jsonName);
			} else {
				return errorVal;
			}
		} catch (JSONException e) {
			return errorVal;
		}
	}
	/**
	 * Key-path lookup with null as the fallback, e.g. names "a","b" on {"a":{"b":{}}} returns the
	 * inner empty object.
	 */
	public static JSONObject getJsonObject(JSONObject inJsonObject,
			String... jsonNames) {
	    return getJsonObject(inJsonObject, null, jsonNames);
	}
	/**
	 * With one name it defers to the single-key lookup, so errorVal is applied directly; with
	 * several names, each step uses the null-fallback lookup and the first null step returns
	 * errorVal.
	 */
	public static JSONObject getJsonObject(JSONObject inJsonObject,
			JSONObject errorVal, String... jsonNames) {
		if (jsonNames.length == 1) {
			return getJsonObject(inJsonObject, jsonNames[0], errorVal);
		}

		JSONObject outJsonObject = inJsonObject;
		// With no names the loop does not run and inJsonObject itself is returned.
		for (int i = 0; i < jsonNames.length; i++) {
			outJsonObject = getJsonObject(outJsonObject, jsonNames[i]);
			if (outJsonObject == null) {
				return errorVal;
			}
		}
		return outJsonObject;
	}
	public static JSONObject getJsonObject(JSONObject inJsonObject, String jsonName) {
		return getJsonObject(inJsonObject, jsonName, (JSONObject)null);
	}
	/************************************* String **************************************/
	public static String getJsonString(JSONObject inJsonObject, String jsonName,
			String errorVal) {
		try {
			if (inJsonObject == null) {
				return errorVal;
			}
			if (inJsonObject.containsKey(jsonName)) {
				String typeString = inJsonObject.getString(jsonName);
				// Empty text and the text "null" are handled like an absent key, e.g. {"n":""}
				// read with fallback "x" gives "x".
				if (typeString == null || "".equals(typeString) || "null".equals(typeString)) {
					return errorVal;
				}
				return typeString;
			} else {
				return errorVal;
			}
		} catch (JSONException e) {
			return errorVal;
		}
	}
	public static String getJsonString(JSONObject inJsonObject, String jsonName) {
		return getJsonString(inJsonObject, jsonName, (String)null);
	}
	/************************************* int **************************************/
	public static int getJsonInteger(JSONObject inJsonObject, String jsonName,
			int errorVal) {
		try {
			if (inJsonObject == null) {
				return errorVal;
			}
			if (inJsonObject.containsKey(jsonName)) {
				return inJsonObject.getInt(jsonName);
			} else {
				return errorVal;
			}
		} catch (Exception e) {
			return errorVal;
		}
	}
	/**
	 * -1 is the fallback, so a stored -1 cannot be told apart from a missing or unreadable key.
	 */
	public static int getJsonInteger(JSONObject inJsonObject, String jsonName) {
		return getJsonInteger(inJsonObject, jsonName, -1);
	}
	/************************************* boolean **************************************/
	public static boolean getJsonBoolean(JSONObject inJsonObject, String jsonName,
			boolean errorVal) {
		try {
			if (inJsonObject == null) {
				return errorVal;
			}
			if (inJsonObject.containsKey(jsonName)) {
				// optBoolean is called without a default, so a present key whose value does not
				// read as a boolean yields false, not errorVal.
				return inJsonObject.optBoolean(jsonName);
			} else {
				return errorVal;
			}
		} catch (Exception e) {
			return errorVal;
		}
	}
	public static boolean getJsonBoolean(JSONObject inJsonObject, String jsonName) {
		return getJsonBoolean(inJsonObject, jsonName, false);
	}
	public static boolean getJsonBoolean(JSONArray inJsonArray, int jsonIndex, boolean errorVal) {
		// Only an index equal to the size is rejected up front; optBoolean returns errorVal for
		// other indexes outside the array.
		if (inJsonArray == null || jsonIndex == inJsonArray.size()) {
			return errorVal;
		}
		try {
			return inJsonArray.optBoolean(jsonIndex, errorVal);
		} catch (Exception e) {
			return errorVal;
		}
	}
	public static boolean getJsonBoolean(JSONArray inJsonArray, int jsonIndex) {
		return getJsonBoolean(inJsonArray, jsonIndex, false);
	}
	/************************************* Long **************************************/
	public static long getJsonLong(JSONObject inJsonObject, String jsonName,
			long errorVal) {
		try {
			if (inJsonObject == null) {
				return errorVal;
			}
			if (inJsonObject.containsKey(jsonName)) {
				return inJsonObject.getLong(jsonName);
			} else {
				return errorVal;
			}
		} catch (Exception e) {
			return errorVal;
		}
	}
	public static long getJsonLong(JSONObject inJsonObject, String jsonName) {
		// As with the int reader, a stored -1 looks the same as a missing key.
		return getJsonLong(inJsonObject, jsonName, -1);
	}
	/************************************* Double **************************************/
	public static double getJsonDouble(JSONObject inJsonObject, String jsonName,
			double errorVal) {
		try {
			if (inJsonObject == null) {
				return errorVal;
			}
			if (inJsonObject.containsKey(jsonName)) {
				return inJsonObject.getDouble(jsonName);
			} else {
				return errorVal;
			}
		} catch (Exception e) {
			return errorVal;
		}
	}

	public static double getJsonDouble(JSONObject inJsonObject, String jsonName) {
		// -1.0 marks a missing, non-numeric or unreadable value.
		return getJsonDouble(inJsonObject, jsonName, -1.0);
	}
	/************************************* JsonArray **************************************/
	public static JSONArray getJsonArray(JSONObject inJsonObject, String jsonName,
			JSONArray errorVal) {
		try {
			if (inJsonObject == null) {
				return errorVal;
			}
			if (inJsonObject.containsKey(jsonName)) {
				return inJsonObject.getJSONArray(jsonName);
			} else {
				return errorVal;
			}
		} catch (JSONException e) {
			return errorVal;
		}
	}
	/**
	 * Every name but the last must lead to a nested object, and the last must name an array. For
	 * example, "data","list" on {"data":{"list":[1,2]}} walks into data and then reads [1,2]; if
	 * data is missing the walk stops and errorVal comes back.
	 */
	public static JSONArray getJsonArray(JSONObject inJsonObject,
			JSONArray errorVal, String... jsonNames) {
		if (jsonNames.length == 1) {
			return getJsonArray(inJsonObject, jsonNames[0], errorVal);
		}

		JSONObject outJsonObject = inJsonObject;
		for (int i = 0; i < jsonNames.length - 1; i++) {
			outJsonObject = getJsonObject(outJsonObject, jsonNames[i]);
			if (outJsonObject == null) {
				return errorVal;
			}
		}

		return getJsonArray(outJsonObject, jsonNames[jsonNames.length - 1],
				errorVal);
	}
	public static JSONArray getJsonArray(JSONObject inJsonObject,
			String... jsonNames) {
	    return getJsonArray(inJsonObject, null, jsonNames);
	}
	public static JSONArray getJsonArray(JSONObject inJsonObject, String jsonName) {
		return getJsonArray(inJsonObject, jsonName, (JSONArray)null);
	}
	/**
	 * optJSONArray gives null when the element is not an array, so callers get an array or null
	 * and never an exception from a wrong type.
	 */
	public static JSONArray getJsonArray(JSONArray inJsonArray, int jsonIndex) {
		if (inJsonArray == null) {
			return null;
		}
		try {
			// An index at or past the size skips the read and falls through to the final null.
			if (inJsonArray.size() > jsonIndex) {
				return inJsonArray.optJSONArray(jsonIndex);
			}
		} catch (Exception e) {
			return null;
		}

		return null;
	}
	/**
	 * A null array counts as size 0, so a loop bounded by this value runs zero times instead of
	 * failing.
	 */
	public static int getJsonArraySize(JSONArray inJsonArray) {
		if (inJsonArray == null) {
			return 0;
		} else {
			return inJsonArray.size();
		}
	}
	public static int getJsonArraySize(JSONArray inJsonArray, int erroVal) {
		if (inJsonArray == null) {
			return 0;
		} else {
			return inJsonArray.size();
		}
	}
	public static boolean isEqualsJsonObjectInt(JSONObject jSONObject,
			String key1, String key2) {
		// Both keys fall back to -1, so two missing keys compare equal, e.g. {} gives true, and so
		// does {"a":-1} with one key missing.
		return getJsonInteger(jSONObject, key1) == getJsonInteger(jSONObject, key2);
	}
	/************************************* JsonArray Entity **************************************/
	public static int getJsonInteger(JSONArray inJsonArray, int jsonIndex, int erroVal) {
		// An index equal to the size is caught here; any other index outside the array makes
		// getInt throw, and the catch returns erroVal, as it does for a non-numeric element.
		if (inJsonArray == null || jsonIndex == inJsonArray.size()) {
			return erroVal;
		}
		try {
			return inJsonArray.getInt(jsonIndex);
		} catch (Exception e) {
			return erroVal;
		}
	}
	public static int getJsonInteger(JSONArray inJsonArray, int jsonIndex) {
		return getJsonInteger(inJsonArray, jsonIndex, -1);
	}
	public static String getJsonString(JSONArray inJsonArray, int jsonIndex, String erroVal) {
		if (inJsonArray == null || jsonIndex == inJsonArray.size()) {
			return erroVal;
		}
		try {
			// Unlike the key-based string reader, blank text and the text "null" are returned as
			// they are.
			return inJsonArray.getString(jsonIndex);
		} catch (Exception e) {
			return erroVal;
		}
	}
	public static String getJsonString(JSONArray inJsonArray, int jsonIndex) {
		return getJsonString(inJsonArray, jsonIndex, null);
	}
	public static JSONObject getJsonObject(JSONArray inJsonArray, int jsonIndex, JSONObject erroVal) {
		if (inJsonArray == null || jsonIndex == inJsonArray.size()) {
			return erroVal;
		}
		try {
			return inJsonArray.getJSONObject(jsonIndex);
		} catch (Exception e) {
			return erroVal;
		}
	}
	public static JSONObject getJsonObject(JSONArray inJsonArray, int jsonIndex) {
		return getJsonObject(inJsonArray, jsonIndex, null);
	}
	/************************************* Object array **************************************/
	public static int getObjectInArrayIndex(Object[] strings, Object s) {
		try {
			// Returns -1 for a null target, a null or empty array, or no match.
			if (s == null || strings == null || strings.length < 1) {
				return -1;
			}
			for (int i = 0; i < strings.length; i++) {
				// Equality is tested from s, so null elements are compared safely, and the first
				// match wins, e.g. {"x","y","x"} with "x" gives 0.
				if (s.equals(strings[i])) {
					return i;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
		return -1;
	}
	public static Object getObject(Object[] strings, int index, Object defaultVal) {
		Object rusult = defaultVal;
		try {
			// For an array of length 2, index 5 keeps defaultVal. A null array or a negative index
			// throws, and the catch keeps defaultVal. A stored null element is returned as null,
			// not replaced by defaultVal.
			if (strings.length > index) {
				rusult = strings[index];
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rusult;
	}
}
