/*
 * Keeps cache keys in a tree of named groups, so that related API cache entries can be dropped
 * together. Each group holds its own cache keys as list entries and keeps child groups in a map
 * under their group keys. Invalidating a single key removes it from this group's list and deletes
 * its data through the ApiCache singleton. Invalidating a group walks it depth first, deleting
 * every key below it while leaving the child groups themselves in place.
 */
package android.taobao.apirequest;

import android.taobao.util.TaoLog;

import java.util.ArrayList;
import java.util.HashMap;

public class ApiCacheGroup extends ArrayList<String> {
	private static final long serialVersionUID = 6970550683221496218L;
	/**
	 * Created lazily by initIfNeeded on the first getSubGroup or addApiCacheGroup call; while it
	 * is null the group has no children, which the invalidation and print walks check before
	 * iterating.
	 */
	private HashMap<String, ApiCacheGroup> subGroupHashMap;
	private String groupKey;

	private void initIfNeeded(){
		if(subGroupHashMap==null){
			subGroupHashMap=new HashMap<String, ApiCacheGroup>();
		}
	}
	
	public ApiCacheGroup(String groupKey){
		this.groupKey=groupKey;
	}
	
	public String getGroupKey(){
		return groupKey;
	}
	
	/**
	 * Only this group's own list is searched, so a key held by a child group is left untouched
	 * here.
	 */
	public void invalidCache(String cacheKey) {
		if(contains(cacheKey)){
			remove(cacheKey);
			TaoLog.Logd(getClass().getSimpleName(), "invalidatingApiCache: " + groupKey +
					"  cacheKey = \"" + cacheKey + "\"");
			ApiCache.getInstance().deleteCacheData(cacheKey,0);  //删除
		}
	}
	
	/**
	 * The list is used as a set: a key that is already present is not added again, and the
	 * contains check is a linear scan.
	 */
	public void addApiCache(String cacheKey) {
		if(!contains(cacheKey)){
			add(cacheKey);
		}
	}
	
	public ApiCacheGroup getSubGroup(String groupKey){
		initIfNeeded();
		return subGroupHashMap.get(groupKey);
	}
	
	/**
	 * A child is stored under its own group key, so adding a second group with the same key
	 * replaces the first; a null group is ignored, although the map is still created.
	 */
	public void addApiCacheGroup(ApiCacheGroup group){
		initIfNeeded();
		if(group!=null){
			subGroupHashMap.put(group.getGroupKey(), group);
		}
	}
	
	/**
	 * Only direct children are looked up, so a key belonging to a deeper group, or a group with no
	 * children, does nothing.
	 */
	public void invalidCacheGroup(String groupKey){
		if(subGroupHashMap == null)
			return ;
		
		ApiCacheGroup subGroup = subGroupHashMap.get(groupKey);
		if(subGroup!=null){
			subGroup.invalidAllCache();
		}
	}
	
	private void invalidAllCache(String parentPath){
		String path;
		// The path is only used for logging; a root "a" with a child "b" logs "./a" and then
		// "./a/b".
		if(parentPath==null)
			path="./"+groupKey;
		else
			path=parentPath+"/"+groupKey;

		for(String cacheKey : this){
			TaoLog.Logd(getClass().getSimpleName(), "invalidatingApiCache: " + path +
					"  cacheKey = \"" + cacheKey + "\"");
			ApiCache.getInstance().deleteCacheData(cacheKey,0);
		}
		
		// The list is cleared after the loop, because removing entries inside the for-each would
		// throw ConcurrentModificationException.
		clear();//数组内容删除
		
		if(subGroupHashMap == null)
			return ;
		
		for(String subGroupKey : subGroupHashMap.keySet()){
			ApiCacheGroup subGroup = subGroupHashMap.get(subGroupKey);
			
			if(subGroup!=null){
				subGroup.invalidAllCache(path);//将所有的内容全部移除
			}
		}
			
	}
	
	public void printMemoryStorageStructure(){
		TaoLog.Logd(getClass().getSimpleName(), "Start print ApiCacheGroup Structure:");
		printMemoryStorageStructure(null);
		TaoLog.Logd(getClass().getSimpleName(), "Finished print ApiCacheGroup Structure");
	}

	/**
	 * Walks the tree in the same order as invalidAllCache and builds the same paths, but only logs
	 * the keys.
	 */
	private void printMemoryStorageStructure(String parentPath){
		String path;
		if(parentPath==null)
			path="./"+groupKey;
		else
			path=parentPath+"/"+groupKey;

		for(String cacheKey : this){
			TaoLog.Logd(getClass().getSimpleName(), path +
					"  cacheKey = \"" + cacheKey + "\"");
		}

		if(subGroupHashMap == null)
			return ;

		for(String subGroupKey : subGroupHashMap.keySet()){
			ApiCacheGroup subGroup = subGroupHashMap.get(subGroupKey);

			if(subGroup!=null){
				subGroup.printMemoryStorageStructure(path);
			}
		}
	}

	public void invalidAllCache() {
		invalidAllCache(null);
	}
}
