/*
 * Accumulates one page's user behaviour and renders it as a single JSON string, together with
 * environment, device and location nodes. init resets the event lists and stores page metadata
 * from extra in a map under storage key "usr". The click, key, focus and touch methods each append
 * timestamped string maps to their own list. getData merges that metadata map with the lists under
 * short keys and adds nodes built by InfoNodeBuilder. init must run first, since getData returns
 * null while storage is empty and setUserId reads the "usr" map; RDSInfoSDK calls these methods
 * under its own lock.
 */
package com.alipay.rdssecuritysdk.impl;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.alipay.rdssecuritysdk.face.RDSInfoSDK;
import com.alipay.rdssecuritysdk.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RDSInfoCollector {


	/**
	 * Set by setUserId and copied into the "usr" map only when no user came from extra.
	 */
	private String userId;

	/**
	 * The four event lists are null after init and are created on first use. The click, key and
	 * focus lists drop their oldest entry once they hold 50, while the touch list ignores new
	 * touches at 50.
	 */
	private List<Map<String, String>> controlEventList;

	private List<Map<String, String>> keyEventList;

	private List<Map<String, String>> screenEventList;

	private List<Map<String, String>> focusEventList;

	private String apdidToken;

	private String umidToken;

	private String utdid;

	private String tid;

	/**
	 * Holds the page metadata under "usr"; while it is null or empty, getData returns null.
	 */
	private HashMap<String, Object> storage = null;

	/**
	 * Only non-blank extra values are copied: seven page and app keys go into the usr map and four
	 * device ids into fields. pagetime is added only when extra is non-null, so a null extra
	 * leaves an empty usr map. Returns true in every case.
	 */
	public boolean init(Context context, Map<String, String> extra) {
		controlEventList = null;
		keyEventList = null;
		screenEventList = null;
		focusEventList = null;

		storage = new HashMap();

		HashMap<String, String> usrHashMap = new HashMap<String, String>();

		Map<String, String> usrExtra = extra;
		if (usrExtra != null) {
			if (CommonUtils.isNotBlank(usrExtra.get("user"))) {
				usrHashMap.put("user", usrExtra.get("user"));
			}
			if (CommonUtils.isNotBlank(usrExtra.get("pagesrc"))) {
				usrHashMap.put("pagesrc", usrExtra.get("pagesrc"));
			}
			if (CommonUtils.isNotBlank(usrExtra.get("page"))) {
				usrHashMap.put("page", usrExtra.get("page"));
			}

			usrHashMap.put("pagetime", String.valueOf(System.currentTimeMillis()));

			if (CommonUtils.isNotBlank(usrExtra.get("appname"))) {
				usrHashMap.put("appname", usrExtra.get("appname"));
			}
			if (CommonUtils.isNotBlank(usrExtra.get("appver"))) {
				usrHashMap.put("appver", usrExtra.get("appver"));
			}
			if (CommonUtils.isNotBlank(usrExtra.get("sdkname"))) {
				usrHashMap.put("sdkname", usrExtra.get("sdkname"));
			}
			if (CommonUtils.isNotBlank(usrExtra.get("sdkver"))) {
				usrHashMap.put("sdkver", usrExtra.get("sdkver"));
			}

			if (CommonUtils.isNotBlank(usrExtra.get("tid"))) {
				this.tid = usrExtra.get("tid");
			}

			if (CommonUtils.isNotBlank(usrExtra.get("utdid"))) {
				this.utdid = usrExtra.get("utdid");
			}

			if (CommonUtils.isNotBlank(usrExtra.get("umid"))) {
				this.umidToken = usrExtra.get("umid");
			}

			if (CommonUtils.isNotBlank(usrExtra.get("apdid"))) {
				this.apdidToken = usrExtra.get("apdid");
			}

		}

		storage.put("usr", usrHashMap);
		return true;
	}

	public void controlClick(View view, String fieldId) {

		// isListEmpty also covers null, so the first event of a kind creates the list; replacing
		// an empty list loses nothing.
		if (CommonUtils.isListEmpty(controlEventList)) {
			controlEventList = new ArrayList<Map<String, String>>();
		}

		HashMap<String, String> ctrlMap = new HashMap<String, String>();
		ctrlMap.put("ctrl", fieldId);
		ctrlMap.put("ctrltime", String.valueOf(System.currentTimeMillis()));
		if (view != null) {
			ctrlMap.put("x", String.valueOf(view.getLeft()));
			ctrlMap.put("y", String.valueOf(view.getTop()));
		}
		// With 50 entries, the 51st click removes index 0 before appending, so the list stays at
		// 50 and holds the latest clicks.
		if (controlEventList.size() >= 50) {

			controlEventList.remove(0);
		}

		controlEventList.add(ctrlMap);
		if (RDSInfoSDK.isDebug()) {
			Log.d("RDSInfo",
					new StringBuilder().append("Ctrl click :")
							.append(ctrlMap.get("ctrl")).append("@ ")
							.append(ctrlMap.get("x")).append(",")
							.append(ctrlMap.get("y")).toString());
		}

	}

	public void keyDown(View view, String fieldId, int keycode) {

		if (CommonUtils.isListEmpty(keyEventList)) {
			keyEventList = new ArrayList<Map<String, String>>();
		}

		HashMap<String, String> keyMap = new HashMap<String, String>();
		keyMap.put("target", fieldId);
		// keytype "0" marks a raw keycode, and the char and text overloads write "1".
		keyMap.put("keytype", "0");
		keyMap.put("tm", String.valueOf(System.currentTimeMillis()));
		keyMap.put("key", String.valueOf(keycode));

		if (keyEventList.size() >= 50) {
			keyEventList.remove(0);
		}

		keyEventList.add(keyMap);

		if (RDSInfoSDK.isDebug()) {
			Log.d("RDSInfo",
					new StringBuilder().append("Key down:")
							.append(keyMap.get("target")).append("@ ")
							.append(keycode).toString());
		}

	}

	public void keyDown(View view, String fieldId, char c) {
		if (CommonUtils.isListEmpty(keyEventList)) {
			keyEventList = new ArrayList<Map<String, String>>();
		}

		HashMap<String, String> keyMap = new HashMap<String, String>();
		keyMap.put("target", fieldId);
		keyMap.put("keytype", "1");
		keyMap.put("tm", String.valueOf(System.currentTimeMillis()));
		keyMap.put("key", String.valueOf(c));

		if (keyEventList.size() >= 50) {
			keyEventList.remove(0);
		}

		keyEventList.add(keyMap);

		if (RDSInfoSDK.isDebug()) {
			Log.d("RDSInfo",
					new StringBuilder().append("Key down:")
							.append(keyMap.get("target")).append("@ ").append(c)
							.toString());
		}

	}

	public void keyDown(View view, String fieldId, CharSequence c) {

		if (CommonUtils.isListEmpty(keyEventList)) {
			keyEventList = new ArrayList<Map<String, String>>();
		}

		// Concatenating with "" hands isBlank the text "null" for a null sequence instead of a
		// null reference; sequences it rejects are not recorded.
		if (CommonUtils.isBlank(c + "")) {
			return;
		}

		HashMap<String, String> keyMap = new HashMap<String, String>();
		keyMap.put("target", fieldId);
		keyMap.put("keytype", "1");
		keyMap.put("tm", String.valueOf(System.currentTimeMillis()));
		keyMap.put("key", String.valueOf(c));

		if (keyEventList.size() >= 50) {
			keyEventList.remove(0);
		}

		keyEventList.add(keyMap);

		if (RDSInfoSDK.isDebug()) {
			Log.d("RDSInfo",
					new StringBuilder().append("Key down:")
							.append(keyMap.get("target")).append("@ ").append(c)
							.toString());
		}

	}

	public void onFocusChange(View view, String fieldId, boolean isFocused) {

		if (CommonUtils.isListEmpty(focusEventList)) {
			focusEventList = new ArrayList<Map<String, String>>();
		}

		HashMap<String, String> focusChangeMap = new HashMap<String, String>();
		focusChangeMap.put("target", fieldId);
		focusChangeMap.put("tm", String.valueOf(System.currentTimeMillis()));
		// "1" when the field gained focus and "0" when it lost it.
		focusChangeMap.put("type", isFocused ? "1" : "0");

		if (focusEventList.size() >= 50) {
			focusEventList.remove(0);
		}

		focusEventList.add(focusChangeMap);

		if (RDSInfoSDK.isDebug()) {
			Log.d("RDSInfo",
					new StringBuilder().append("focus change :")
							.append(focusChangeMap.get("target")).append("@ ")
							.append(isFocused).toString());
		}

	}

	public void onTouchScreen(View view, String fieldId, MotionEvent event) {
		if (CommonUtils.isListEmpty(screenEventList)) {
			screenEventList = new ArrayList<Map<String, String>>();
		}

		if (event == null
		) {
			return;
		}

		// Capped by refusing new entries, so this list keeps the first 50 touches of the page
		// rather than the last 50.
		if (screenEventList.size() >= 50) {
			return;
		}

		HashMap<String, String> touchMap = new HashMap<String, String>();
		touchMap.put("target", fieldId);
		touchMap.put("tm", String.valueOf(System.currentTimeMillis()));
		// Stored as string forms, so an x of 12.5f becomes "12.5".
		touchMap.put("action", String.valueOf(event.getAction()));
		touchMap.put("x", String.valueOf(event.getX()));
		touchMap.put("y", String.valueOf(event.getY()));

		screenEventList.add(touchMap);

		if (RDSInfoSDK.isDebug()) {
			Log.d("RDSInfo",
					new StringBuilder().append("screen touch :")
							.append(touchMap.get("target")).append("@ ")
							.append(event.getX()).append(",")
							.append(event.getY()).toString());
		}
	}

	/**
	 * Returns null when init has not run and throws IllegalArgumentException for a null context.
	 * Any exception while building also gives null. Event lists that are null or empty are left
	 * out instead of written as empty arrays, and the rest go under "ce", "kc", "st" and "fc"
	 * inside "usr".
	 */
	public String getData(Context context) {

		JSONObject totalNode = new JSONObject();

		if (CommonUtils.isMapEmpty(storage)) {
			return null;
		}

		if (context == null) {
			throw new IllegalArgumentException("Context can't be null...");
		}

		try {

			JSONObject envNode = buildEnvInfo(context);
			totalNode.put("env", envNode);

			// buildDeviceInfo turns a JSONException into null, and JSONObject.put with a null
			// value removes the key, so "dev" is then absent.
			JSONObject devNode = buildDeviceInfo(context, tid, utdid, umidToken, apdidToken);
			totalNode.put("dev", devNode);

			JSONObject locNode = buildLocInfoNode(context);
			totalNode.put("loc", locNode);

			// map2Json builds a new JSONObject, so the event arrays added here leave the stored
			// usr map unchanged.
			JSONObject usrNode0 = map2Json((Map) storage.get("usr"));

			if (CommonUtils.isListNotEmpty(controlEventList)) {
				usrNode0.put("ce", list2Json(controlEventList));
			}
			if (CommonUtils.isListNotEmpty(keyEventList)) {
				usrNode0.put("kc", list2Json(keyEventList));
			}
			if (CommonUtils.isListNotEmpty(screenEventList)) {
				usrNode0.put("st", list2Json(screenEventList));
			}
			if (CommonUtils.isListNotEmpty(focusEventList)) {
				usrNode0.put("fc", list2Json(focusEventList));
			}

			totalNode.put("usr", usrNode0);

			return totalNode.toString();
		} catch (Exception e) {
			if (RDSInfoSDK.isDebug()) {
				Log.e("RDSInfo", e.getMessage());
			}
			return null;
		}

	}

	private static JSONObject buildLocInfoNode(Context context)
			throws JSONException {
		return InfoNodeBuilder.buildLocInfoNode(context);
	}

	private static JSONObject buildDeviceInfo(Context context, String tid,
			String utdid, String umid, String apdid) {

		try {
			return InfoNodeBuilder.buildDeviceInfoNode(tid, utdid, umid, apdid,
					context);
		} catch (JSONException e) {
			return null;
		}

	}

	private static JSONObject buildEnvInfo(Context context)
			throws JSONException {
		return InfoNodeBuilder.buildEnvInfoNode(context);
	}

	/**
	 * When CommonUtils.isMapEmpty accepts the map, an empty object is returned; otherwise every
	 * entry is copied as a string.
	 */
	private static JSONObject map2Json(Map<String, String> map)
			throws JSONException {

		JSONObject json = new JSONObject();

		if (CommonUtils.isMapEmpty(map)) {
			return json;
		}

		Iterator<Map.Entry<String, String>> eMap = map.entrySet().iterator();

		while (eMap.hasNext()) {
			Map.Entry<String, String> entry = eMap.next();
			String name = entry.getKey();
			String value = entry.getValue();
			json.put(name, value);
		}
		return json;
	}

	private static JSONArray list2Json(List<Map<String, String>> list)
			throws JSONException {
		JSONArray result = new JSONArray();

		if (list == null || list.size() <= 0) {
			return result;
		}

		// newest events first, at most 50 of them
		int count = 0;
		// With 3 entries the array order is index 2, 1, 0; with more than 50 the count check stops
		// after the newest 50.
		int startIndex = list.size() - 1;
		for (int index = startIndex; index >= 0; index--) {
			count++;
			if (count > 50) {
				return result;
			}
			Map<String, String> item = list.get(index);
			Iterator<Map.Entry<String, String>> eMap = item.entrySet()
					.iterator();
			JSONObject json = new JSONObject();
			while (eMap.hasNext()) {
				Map.Entry<String, String> entry = eMap.next();
				String name = entry.getKey();
				String value = entry.getValue();
				json.put(name, value);
			}
			result.put(json);
		}

		return result;

	}

	/**
	 * Fills "user" only when it is blank, so a user from extra wins over this one; init must have
	 * run, since the "usr" map is read from storage.
	 */
	public void setUserId(String userId) {
		this.userId = userId;
		HashMap<String, String> usrMap = null;
		try {
			// Unchecked cast of the HashMap that init stored under "usr".
			usrMap = (HashMap) storage.get("usr");
		} catch (Exception e) {
		}


		if (CommonUtils.isBlank((String) usrMap.get("user"))) {
			usrMap.put("user", this.userId);
			storage.put("usr", usrMap);
		}
	}



}
