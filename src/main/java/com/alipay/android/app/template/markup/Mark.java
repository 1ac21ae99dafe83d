/*
 * Expands mustache-like template text against fastjson data, driven by a config. init reads the
 * config's MARKS list of tag strings, plus one object per tag giving PROP, TOKEN, TAG, TESTY,
 * FILTERS, VARAIBLES and PROPARR. upr repeatedly takes the first listed mark still present in the
 * text and computes its value by property lookup, dotted path walk, array iteration or an if-test.
 * That value goes through the filter chain in Pipes, then replaces one occurrence of the tag,
 * until no mark remains. Block bodies come from _bridge, and bodies and array items are expanded
 * recursively through upr.
 */
package com.alipay.android.app.template.markup;

import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Mark {
	private static final String IF_REGEX = "\\{\\{if([^/}]+\\w*)?\\}\\}|\\{\\{/if\\}\\}";
	private static final Pattern IF_PATTERN = Pattern.compile(IF_REGEX);
	private String[] MARKS;
	private JSONObject MARK_OS;
	public static final String observerStr = "";	
	private static final String FILTERS = "FILTERS";
	private static final String PROP = "PROP";
	private static final String TOKEN = "TOKEN";
	private static final String TAG = "TAG";
	private static final String TESTY = "TESTY";
	public static final String VARAIBLES = "VARAIBLES";
	private static final String PROPARR = "PROPARR";
	
	private static final String DELIMITER = ">";
	private static final String DOT = ".";
	private static final String ELSE_STR = "{{else}}";	

	public Mark(){
		MARKS = new String[0];
		MARK_OS = new JSONObject();
	}

	public void init(JSONObject config){
		// The same config object passed again is skipped. A config without MARKS replaces MARK_OS
		// but keeps the old MARKS. A null config makes isInited false and makes upr return text
		// unchanged.
		if(config != MARK_OS){
			MARK_OS = config;
			if(config != null && config.containsKey("MARKS")){
				JSONArray nMARKS = config.getJSONArray("MARKS");
			    MARKS = nMARKS.toArray(new String[nMARKS.size()]);
			}			
		}
	}
	
	public boolean isInited(){
		return MARK_OS != null;
	}
	
	/**
	 * init keeps the caller's object itself, so clearing MARK_OS here also empties the caller's
	 * config.
	 */
	public void clear(){
		MARKS = new String[0];
		MARK_OS.clear();
	}
	
	public String up(String text, Object data){
		long s = System.currentTimeMillis();
		String re = upr(text, data);
		Log.d("Mark", "mark up to >>> time="+(System.currentTimeMillis()-s)+" template="+text+" re="+re);		
		return re;
	}
	
	public String upr(String template, Object context){
		if(this.MARK_OS == null || this.MARK_OS.isEmpty()){
			return template;
		}
		
		String tag;
		// Each pass handles one occurrence of one mark. The loop ends once getCurrentTag finds no
		// configured mark left in the text.
		while(true){
			tag = getCurrentTag(template, this.MARK_OS);
			if(tag == null){
				break;
			}
			JSONObject mark_o = this.MARK_OS.getJSONObject(tag);			
			String prop = mark_o.getString(PROP);			
			String token = mark_o.getString(TOKEN);
			String rawTag = mark_o.getString(TAG);			
			boolean testy = mark_o.getBoolean(TESTY);
			JSONArray filters = mark_o.getJSONArray(FILTERS);
			
			Object value = "";
			String body = "";
			
			Object val = null;
			if(context instanceof JSONObject){				
				JSONObject cx = (JSONObject)context;
				val = cx.get(prop);	
				//填充varaibles
				JSONObject varaibles = mark_o.getJSONObject(VARAIBLES);
				if(!varaibles.isEmpty()){
					filters = replaceFilters(filters, context, varaibles);
				}
				//桥接模式
				String endStr = "{{/"+token;				
				// This checks for a closing tag anywhere in the text, not only after this tag.
				boolean hasEndTag = template.indexOf(endStr) > -1;
				if(hasEndTag){					
					// The search starts at the first occurrence of rawTag. rawTag then becomes the
					// whole block, from opener to matching closer, so the replacement removes the
					// body along with the tags.
					Map.Entry<String, String> entry = _bridge(template.substring(Math.max(0, template.indexOf(rawTag))), token);					
					rawTag = entry.getKey();
					body = entry.getValue();					
				}				
				//do parser
				if(rawTag.equals(ELSE_STR)){
					continue;
				}
				// A prop of "." pipes the whole context itself.
				if(prop.equals(DOT)){
					value = _pipe(context, filters);
				}else if(prop.indexOf(DOT) > -1){
					//多层级, 迭代
					String[] emptyArr = new String[0];
					// Each step reads a JSONObject by key or a JSONArray by an integer index. An
					// index past the end yields "", and any step on a non-container yields null.
					// Example: context {"a":[{"b":"x"}]} with segments a, 0, b gives "x".
					String[] props = mark_o.getJSONArray(PROPARR).toArray(emptyArr);
					int i = 0;
					Object item = context;
					while(item != null && i < props.length){
						if(item instanceof JSONObject){
							item = ((JSONObject)item).get(props[i++]);
						}else if(item instanceof JSONArray){
							int index = Integer.valueOf(props[i++]);
							if(index < ((JSONArray)item).size()){
								item = ((JSONArray)item).get(index);
							}else{
								item = "";
							}							
						}else{
							item = null;
						}
					}

					value = _eval(item, filters, body, mark_o);
				}else if(testy){
					value = _pipe(val, filters);
				}else if(val instanceof JSONArray){
					//Array data
					value = _eval(val, filters, body, mark_o);
				}else if(cx.containsKey(prop)){
					Object _val = _pipe(val, filters);					
					value = String.valueOf(_val);
				}			
				
				//handle Test
				if(testy){
					// Only a piped value whose string form is "true", in any case, selects the
					// true branch.
					value = _test(Boolean.parseBoolean(String.valueOf(value)), body, context);
				}
				//替换
				template = replaceOnlyOnce(template, value, rawTag);
			}else{
				// _eval calls upr on array items, so a scalar item throws here when its body still
				// contains a configured mark.
				throw new IllegalArgumentException("the context should be of type: "+JSONObject.class.getName());
			}			
		}
		return template;
	}
	
	private String getCurrentTag(String template, JSONObject marks){		
		for(String mark : MARKS){
			// The order of MARKS sets priority. Marks whose TAG is {{else}} are skipped, so they
			// stay in the body for _test to split.
			if(template.indexOf(mark) > -1 && !ELSE_STR.equals(marks.getJSONObject(mark).getString(TAG))){
				return mark;
			}
		}
		return null;
	}
	
	/**
	 * Returns the outer block of the token as the key and its inner text as the value. For example, "{{if
	 * a}}x{{if b}}y{{/if}}{{/if}}" gives counts 1/0, 2/0, 2/1, 2/2, so it stops at the last closer
	 * with body "x{{if b}}y{{/if}}".
	 */
	private Map.Entry<String, String> _bridge(String template, String token){
	    // Any other token gets an equivalent pattern compiled on each call, with the token quoted.
	    // An opener is {{token...}}, where the rest holds no / or }.
	    Matcher matcher = ("if".equals(token) ? IF_PATTERN : Pattern.compile("\\{\\{" + Pattern.quote(token) + "([^/}]+\\w*)?\\}\\}|\\{\\{/" + Pattern.quote(token) + "\\}\\}")).matcher(template);
		//拿到所有的token标签
		List<String> tags = new ArrayList<String>();
		while (matcher.find()) {
			String tag = matcher.group();
			tags.add(tag);
		}
		//找到与第一个开始标签匹配的结束标签
		int tagStart = -1, last = 0, i = 0, closeCount = 0, openCount = 0;
		for(i = 0; i < tags.size(); i++){
			String tag = tags.get(i);
			// Each tag is located by searching after the previous one, so repeated identical tags
			// map to their own positions.
			tagStart = template.indexOf(tag, tagStart+1);
			if(tags.get(i).indexOf("{{/") > -1){
				closeCount++;
			}else{
				openCount++;
			}
			if(openCount == closeCount){
				break ;
			}
			last = i;
		}
		// When openers and closers never balance, i falls back to the last tag index.
		if(i >= tags.size()){
			i = last;
		}
		int start = template.indexOf(tags.get(0));
		int bodyStart = start + tags.get(0).length();
		int end = tagStart + tags.get(i).length();
		return new MarkEntry(template.substring(start, end), template.substring(bodyStart, tagStart));
	}
	
	private String replaceOnlyOnce(String template, Object value, String tag){
		if(template.indexOf(tag) > -1){
			if(value == null){
				value = "";
			}
			int insertPos = template.indexOf(tag) + tag.length();
			String re = template.substring(0, insertPos).replace(tag, String.valueOf(value));
			return re + template.substring(insertPos);
		}
		return template;
	}
	
	private Object _test(boolean v, String body, Object context){
		//condition body=(true) else_body=(false), upr body else_body
		body = upr(body, context);
		int ostart = body.indexOf(ELSE_STR);
		if(ostart > -1){
			// 8 is the length of "{{else}}". The body is expanded before it is split, so marks in
			// both branches are resolved.
			return v ? body.substring(0, ostart) : body.substring(ostart + 8);
		}
		return v ? body : "";
	}
	
	private Object _pipe(Object val, JSONArray filters){
		return this._pipe(val, filters, 0);
	}
	
	private Object _pipe(Object val, JSONArray filters, int index){
		// Filters run left to right through recursion. Each one is split on ">", and Pipes
		// receives the name plus the full array, for example "f>1>2" becomes ["f","1","2"].
		if(filters.size() > 0){
			Object[] params = split(filters.getString(index), DELIMITER); //filter + params
			val = Pipes.pipe(val, params[0].toString(), params);
			if(filters.size() > index + 1){
				val = this._pipe(val, filters, index + 1);
			}
		}
		return val;
	}
	
	private Object _eval(Object val, JSONArray filters, String template, JSONObject mark_o){
		val = this._pipe(val, filters);
		if(val instanceof JSONArray){
			//Array data
			StringBuilder text = new StringBuilder("");
			JSONArray arr = (JSONArray)val;
			int len = arr.size();
			int index = -1;
			String itemText = "";
			while((++index) < len){
				// With a non-empty body, each item expands that body; otherwise the item's string
				// form is used. The returned StringBuilder is turned into a string by
				// replaceOnlyOnce.
				itemText = template != null && template.length() > 0 ? upr(template, arr.get(index)) : arr.getString(index);
				text.append(itemText);
			}
			return text;
		}else if(val instanceof JSONObject){
			return upr(template, val);
		}
		return val;
	}
	
	private Object[] split(String str, String delimiter){
		Object[] result = null;
		List<String> data = new ArrayList<String>();
		int pos;
		// The delimiter is taken as one character. Example: "a>b>" yields ["a","b",""] because the
		// trailing empty rest is still added.
		while(str.length() > 0 && (pos = str.indexOf(delimiter)) > -1){
			data.add(str.substring(0, pos));
			str = str.substring(pos + 1);
		}
		data.add(str);
		result = data.toArray();
		return result;
	}
	
	/**
	 * 替换过滤器表达式中的变量
	 */
	private JSONArray replaceFilters(JSONArray filters, Object context, JSONObject varaibles){
		JSONArray nFilters = new JSONArray(filters.size());
		for(int i = 0; i < filters.size(); i++){
			String filter = filters.getString(i);			
			nFilters.add(replaceVaraible(filter, context, varaibles));
		}
		return nFilters;
	}
	
	/**
	 * Each key found is replaced everywhere by the expansion of "{{value}}" against the context,
	 * repeating while a backtick remains and a key was replaced.
	 */
	private String replaceVaraible(String filter, Object context, JSONObject varaibles){
		//定位`符号
		boolean replaced = true;
		// Each expansion is a full up() call against the context. The loop stops when no backtick
		// remains or when a pass replaces no key.
		while(replaced && filter.indexOf("`") > -1){
			replaced = false;
			for(String key : varaibles.keySet()){
				if(filter.indexOf(key) > -1){
					//key全部替换成value
					String text = "{{"+varaibles.getString(key)+"}}"; //eg: {{label>upper}}
					text = this.up(text, context);
					filter = filter.replace(key, text);
					replaced = true;
				}
			}
		}
		
		return filter;
	}
}
