/*
 * Loads emoji lookup tables into static maps the first time any lookup is made, reading the asset
 * file emojiUtf8 as one JSON object per line. Each public getter calls init first, so callers need
 * only pass a Context. After loading, a first code point or a SoftBank code maps to a 1-based
 * position, a first code point maps to its required second code point, and a position maps to its
 * UTF-16 text. A lookup that misses returns 0 from the SparseIntArrays or null from the position
 * map.
 */
package com.norriria.mobile.common.emoji;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.SparseIntArray;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@SuppressLint("UseSparseArrays")
public class EmojiMap {
	/**
	 * 根据unicode，返回第一个unicode的pos，然后利用unicodeFollowMap再次判断是否有第二个字符
	 */
	private static final SparseIntArray unicodeMap = new SparseIntArray(1000);

	/**
	 * 是用户第一个字节时，判断第二个字节是否命中，如果命中，找到的就是第一个字对应的pos
	 */
	private static final SparseIntArray unicodeFollowMap = new SparseIntArray(
			1000);
	/**
	 * 通过pos得到emoji的文字表示
	 */
	private static final Map<Integer, String> posUtf16Map = new HashMap<Integer, String>();

	/**
	 * 根据softbank的unicode，返回对应的pos
	 */
	private static final SparseIntArray softbanksMap = new SparseIntArray(1000);

	/**
	 * This is set once generateMap returns, even if reading stopped on an error, so a partial load
	 * is never repeated.
	 */
	private static boolean inited = false;

	private static void init(Context context) {
		if (inited) {
			return;
		}
		generateMap(context);
		inited = true;
	}

	public static int getFollowUnicode(Context context, int unicode) {
		init(context);
		return unicodeFollowMap.get(unicode);
	}

	public static int getUnicode1Pos(Context context, int unicode) {
		init(context);
		return unicodeMap.get(unicode);
	}

	public static int getsbcodePos(Context context, int sbcode) {
		init(context);
		return softbanksMap.get(sbcode);

	}

	public static String getUtf16(Context context, int pos) {
		init(context);
		return posUtf16Map.get(pos);
	}

	private static void generateMap(Context context) {
		// Any read or JSON error ends loading at that line, and entries already put stay in the
		// maps.
		try {
			InputStreamReader inputStreamReader = new InputStreamReader(context
					.getAssets().open("emojiUtf8"));
			BufferedReader reader = new BufferedReader(inputStreamReader);
			String line;
			while ((line = reader.readLine()) != null) {
				JSONObject json = new JSONObject(line);
				int unicode1 = 0;
				int unicode2 = 0;
				int sbcode = 0;
				String utf16 = null;
				int pos = json.getInt("emoji_pos");

				unicode1 = json.getInt("unicode1");
				sbcode = json.getInt("sbcode");
				// Only entries that carry unicode2 need a second code point, and MYEmojiRender
				// checks the text against it.
				if (json.has("unicode2")) {
					unicode2 = json.getInt("unicode2");
					unicodeFollowMap.put(unicode1, unicode2);
				}
				utf16 = json.getString("utf16");

				// Positions are stored one higher so that 0, the SparseIntArray miss value, never
				// stands for a real emoji; emoji_pos 0 is stored as 1.
				posUtf16Map.put(pos + 1, utf16);
				softbanksMap.put(sbcode, pos + 1);
				unicodeMap.put(unicode1, pos + 1);
			}
			reader.close();
			inputStreamReader.close();
		} catch (Exception e) {
		}
	}

}
