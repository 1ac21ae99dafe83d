/*
 * Pages a list's items from a DataSource on background threads and merges each page into an
 * in-memory list that the adapter reads on the main thread. Each load bumps a token, runs an
 * ItemDownloader through SingleTask, and posts the page back through a main-looper handler.
 * handleMessage drops results whose token is stale and routes the rest by operation type to a
 * handler for origin, next, previous or newer pages. Those handlers keep pageDataList and dataList
 * in step, evict the far page once pageCapacity pages are held, and update the begin/end flags and
 * the listener.
 */
package android.taobao.datalogic;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.taobao.apirequest.ApiResult;
import android.taobao.cache.Cache;
import android.taobao.common.dataobject.ItemDataObject;
import android.taobao.common.dataobject.PageDataObject;
import android.taobao.imagebinder.ImageBinder;
import android.taobao.threadpool2.SingleTask;
import android.taobao.util.CalledFromWrongThreadException;
import android.taobao.util.Parameter;
import android.taobao.util.SafeHandler;
import android.taobao.util.TaoLog;

import java.util.ArrayList;

public class ListDataLogic implements Handler.Callback {
	/**
	 * Operation codes carried as ItemDownloader.loadNextPage and as msg.arg2; PAGE_ORIGIN and
	 * PAGE_GET_NEWPRE both fetch with getOriginPageParam but are merged by different handlers.
	 */
	public static final int  PAGE_NEXT=0;
	public static final int  PAGE_PRE=1;
	public static final int  PAGE_ORIGIN=3;
	public static final int  PAGE_GET_NEWPRE=4;
	/**
	 * Value of msg.what for a finished page load; handleMessage ignores any other what.
	 */
	private final int PAGE_FINSH=1;
    private ParameterBuilder paramBuilder;// 参数管理
    private StateListener listener;// 状态listener
    private ArrayList<PageDataObject> pageDataList;// 维护所有页信息
    private ArrayList<ItemDataObject> dataList;// 维护所有Item信息
    private ListBaseAdapter adapter;// 列表适配器，如不为空，则会维护
    private SafeHandler mainThreadHandler;// 用于调用listener，主线程
    protected DataSource source;// 实际拉取数据的类
    private ImageBinder imageBinder;// 图片管理、异步下载线程
    /**
     * Maximum number of pages held in pageDataList; reaching it evicts the first page (next loads)
     * or the last page (previous or newer loads).
     */
    private int pageCapacity = 50;// 页容量
    /**
     * Raised by every load and by clear(); a downloader keeps the value it started with, so any
     * result carrying an older value is discarded.
     */
    private int token=0;// 通信令牌
    /**
     * False while a load is running; nextPage and prePage start nothing until it is true again,
     * and isReachBegin/isReachEnd report false meanwhile.
     */
    private boolean pageFinsh = true;// 页获得完成标志
    private boolean rechBegin = true;// 浏览是否到了头
    private boolean rechEnd = false;// 浏览是否到了尾
    /**
     * Number of items dropped from the front by next-page eviction, lowered again as previous
     * pages are reinserted, and never below 0.
     */
    private int preCachedNum;// 当前缓存的上页item个数（用于setSelection）
    private ApiResult mResult;// Mtop的结果
   
    /**
     * Suffix of the persisted-cache key "ListDataLogic"+cacheKey used on the first next-page load.
     */
    private String cacheKey=" ";
    /**
     * 构造器，参数构造由外部决定
     * @param adapter
     * @param source
     * @param paramBuilder
     * @param imageBinder
     */
    public ListDataLogic( ListBaseAdapter adapter,
			DataSource source, ParameterBuilder paramBuilder, ImageBinder imageBinder) {
        this.paramBuilder = paramBuilder;
        this.adapter = adapter;
        this.source = source;
        this.imageBinder = imageBinder;
		dataList = new ArrayList<ItemDataObject>();
		// Bound to the main looper, so handleMessage and every list mutation it makes run on the
		// UI thread even though downloads run elsewhere.
		mainThreadHandler = new SafeHandler(Looper.getMainLooper(),this); // 指定主线程looper
		pageDataList = new ArrayList<PageDataObject>();
		// 适配器进行适配
		if (adapter != null) {
			// The adapter gets this same list instance, not a copy, so every later add or remove
			// here shows up in the adapter after notifyDataSetChanged.
			adapter.setDataList(dataList);
			adapter.setImgBinder(imageBinder);
		}
		preCachedNum=0;
	}

    /**
     * 设置缓存key值，实现持久化队列
     * @param key
     */
    public void setCacheKey(String key)
    {
    	cacheKey=key;
    }
    
    // 构造器
    public ListDataLogic(ListBaseAdapter adapter, DataSource source,
			int pageControlType, ImageBinder imageBinder) {
        this(adapter, source, (ParameterBuilder) null, imageBinder);
        // Type 2 selects page-number paging, 1 index paging and 3 id paging; any other value
        // leaves paramBuilder null.
        if (2 == pageControlType) {
		    this.paramBuilder = new PageParamBuilder();
		} else if (1 == pageControlType) {
		    this.paramBuilder = new IndexParamBuilder();
		} else if (3 == pageControlType) {
		    this.paramBuilder = new IdPageParamBuilder();
		}
    }
    
    public ParameterBuilder getParameterBuilder(){
		return paramBuilder;
    }
	//获得页面信息
	public ArrayList<PageDataObject> getPageDataList()
	{
		return pageDataList;
	}

    // 获得集合的item数
    public int getMemItemCount()
    {
        return dataList.size();
    }
    
    // 获得当前图片管理类
    public ImageBinder getImageBinder()
    {
        return imageBinder;
    }
    
    // 获得当前状态监听器
    public StateListener getStateListener()
    {
        return listener;
    }
    
    // 设置状态监听器
    public void setStateListener(StateListener stateListener)
    {
        this.listener = stateListener;
    }

    public void setAdapter(ListBaseAdapter adapter)
    {
		// Images bound for the old adapter are recycled before the new adapter is given the shared
		// list and binder.
		if (imageBinder != null) {
			imageBinder.recycle();// 把原先的都清理掉
		}

        this.adapter = adapter;
        if (adapter != null) {
            adapter.setDataList(dataList);
    		adapter.setImgBinder(imageBinder);
        } else {
        	TaoLog.Logw("ListDataLogic", "set a null adapter？");
        }
    }
    
    public ListBaseAdapter getAdapter()
    {
        return adapter;
    }
    
    // 获得由于setSelection而缓存的item数
    public int getPreCacheItemNum()
    {
        return preCachedNum;
    }
    
    // 设置页面容量
    public void setPageCapacity(int capacity)
    {
        this.pageCapacity = capacity;
    }
    
    //获得当前总数目
    public int getTotalNum() {
    	return paramBuilder.getTotalNum();
    }

    // 清空存放数据的内存
    public void clear()
    {
        // Must run on the main thread because it clears lists the adapter reads; other threads get
        // CalledFromWrongThreadException.
        if (Thread.currentThread().getId() != Looper.getMainLooper().getThread().getId()) {
            throw new CalledFromWrongThreadException();
        }
        preCachedNum = 0;
        pageFinsh = true;
        rechEnd = false;
        // Any download still in flight will post a message with the old token, which handleMessage
        // then ignores.
        token++;//强制使之前的所有情况都无效
        dataList.clear();
        pageDataList.clear();
		if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
		if (imageBinder != null) {
			imageBinder.recycle();// 把原先的都清理掉
		}
        paramBuilder.clearState();
        source.clearCache();
    }
    
    /**
     * 重载最新的一页
     */
    public void refresh() {
        pageFinsh = false;
        // Unlike nextPage this does not check pageFinsh; the token increment makes any running
        // load's result stale.
        ItemDownloader itemDowner = new ItemDownloader(++(token), PAGE_ORIGIN, source.getCacheType());// 开启线程
        SingleTask downloaderThread = new SingleTask(itemDowner, 2);// 下载该页数据
        downloaderThread.start();
        
    	if(listener!=null)
    		listener.startReceive();
    }
    
    /**
     * 获取比较新的一页
     */
    public void getNewPrePage() {
        pageFinsh = false;
        // Fetches with the origin parameters but is merged by _handlePageRefreshNew, which
        // prepends instead of replacing.
        ItemDownloader itemDowner = new ItemDownloader(++(token), PAGE_GET_NEWPRE, source.getCacheType());// 开启线程
        SingleTask downloaderThread = new SingleTask(itemDowner, 3);// 下载该页数据
        downloaderThread.start();
        
    	if(listener!=null)
    		listener.startReceive();
    }
    
    /**
     * 将内存中的图片刷新到cache中
     */
    public void flushImg2Cache() {
		if (imageBinder != null) {
			imageBinder.flushImg2Cache();
		}
	}

    /**
     * 下载下页数据（线程的创建处）
     */
    public void nextPage()
    {
            // Only one next/previous load runs at a time; once the end is reached, a call just
            // repeats loadFinish to the listener.
            if (!rechEnd && pageFinsh) {
                TaoLog.Logd("ListDataLogic", "nextPage start");
                pageFinsh = false;
                // cacheFirst is true only while no page is loaded, which lets the persisted cache
                // be shown before the first network result.
                ItemDownloader itemDowner = new ItemDownloader(++(token), PAGE_NEXT, source.getCacheType(), pageDataList.size()==0?true:false);// 开启线程
                SingleTask downloaderThread = new SingleTask(itemDowner, 2);// 下载该页数据
                downloaderThread.start();
                
            	if(listener!=null)
            		listener.startReceive();
            } else if (rechEnd) {
            	if (listener != null) {
            		listener.loadFinish();
            	}
            }
    }
    
    /**
     * 下载前页数据（线程的创建处）
     */
    public void prePage() {
        // Unlike nextPage, a call at the beginning or during a load does nothing and gives no
        // callback.
        if (!rechBegin && pageFinsh) {
            TaoLog.Logd("ListDataLogic", "prePage start");
            pageFinsh = false;
            ItemDownloader itemDowner = new ItemDownloader(++(token), PAGE_PRE, source.getCacheType());// 开启线程

            SingleTask downloaderThread = new SingleTask(itemDowner, 2);
            downloaderThread.start();

			if (listener != null) {
				listener.startReceive();
			}
        }
    }
    
    // 下载页数据线程
    class ItemDownloader implements Runnable{
        private int loadNextPage;// 操作（且包含页索引信息）
        private int taskToken;// 本次请求的令牌值
        private boolean firstData=false;
        public ItemDownloader(int token,int operateType, int cachePolicy, boolean cacheFirst)
        {
            taskToken=token;
            loadNextPage=operateType;
            firstData=cacheFirst;
        }
        
        public ItemDownloader(int token,int operateType, int cachePolicy)
        {
            this(token,operateType,cachePolicy,false);
        }
        
        // 线程执行函数
        public void run() {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);// 设置优先级
            Parameter getParam = null;// 请求参数
            ApiResult mResult = null;// Mtop的结果
            
            PageDataObject pageData = null;// 页集合
            // 获取参数
            if (loadNextPage == PAGE_NEXT) {
                getParam = paramBuilder.getNxtPageParam();
            } else if(loadNextPage == PAGE_PRE) {
                getParam = paramBuilder.getPrePageParam();
            }else{
            	getParam = paramBuilder.getOriginPageParam();
            }
			final int cachePolicyFlag = source.getCachePolicyFlag();
			// Bit 0x40 of the source's policy flag enables the persisted cache, and only for the
			// first next-page load.
			boolean useCacheFlag = (cachePolicyFlag & 0x40) != 0;// 首次才去cache获取
            useCacheFlag=(useCacheFlag&&firstData);
            // 获取持久化数据获取和进行处理
            if(useCacheFlag){
                Object cache=null;
				try {
					cache = Cache.getPersistedCache("ListDataLogic"+cacheKey);
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
                if(cache!=null)
                	 _dealPageData((PageDataObject)cache,getParam );
            }
            
            // 获取数据并处理
            pageData=(PageDataObject)source.getData(getParam);// 获取数据
            if (pageData != null) {
                mResult = pageData.result;// 获取Mtop的结果
                ListDataLogic.this.mResult = mResult;
            }
            _dealPageData(pageData,getParam );
           
            // 持久化数据处理保存
            if (useCacheFlag) {
                pageData=(PageDataObject)source.getData(getParam);
                if (pageData != null && "SUCCESS".equalsIgnoreCase(pageData.errorCode)) {
                	pageData.isCached = true;
                    Cache.putPersistedCache(("ListDataLogic"+cacheKey), pageData);
                }
            }
        }
        
        //数据处理
        private void _dealPageData(PageDataObject pageData, Parameter parameter){
        	PageDataObject needCacheData = null;
        	Parameter needCacheParam = null;
        	// Same monitor as the synchronized handleMessage, so the page count checked here does
        	// not change while messages are being handled.
        	synchronized (ListDataLogic.this) {
        		// 成功获得页数据
        		if (taskToken == token && pageData != null && pageData.data != null) {
        			TaoLog.Logd("ListDataLogic", "ItemDownloader getData success");
        			// Null entries are dropped: data {a, null, b} becomes {a, b}, so handlers can
        			// index every element.
        			ArrayList<ItemDataObject> temp = new ArrayList<ItemDataObject>(pageData.data.length);
        			for (ItemDataObject item : pageData.data) {
        				if (item != null) {
        					temp.add(item);
        				}
        			}
        			pageData.data = temp.toArray(new ItemDataObject[temp.size()]);
        			// Zero means the next-page handler has not run putLstPage for this page yet;
        			// it is raised only when the page is re-posted.
        			pageData.dealedTime = 0;
        			needCacheData = null;
        			// 缓存上一页
        			if (pageDataList.size() >= pageCapacity) {
        				TaoLog.Logd("ListDataLogic", "ItemDownloader need to cache");
        				if (loadNextPage == PAGE_NEXT) {
        					needCacheData = pageDataList.get(0);
        					needCacheParam = paramBuilder.getFstPageParam();
        				} else {
        					needCacheData = pageDataList.get(pageDataList.size() - 1);
        					needCacheParam = paramBuilder.getLstPageParam();
        				}
        			}
        		}
        	}
        	// 把数据返回主线程进行广播处理
        	Message msg = Message.obtain();
            msg.what = PAGE_FINSH;
            msg.obj = pageData;
            msg.arg1 = this.taskToken;
            msg.arg2 = this.loadNextPage;
            mainThreadHandler.sendMessage(msg);
            // cache这一页
            if (needCacheData != null) {
                if (needCacheParam!= null && !needCacheData.isCached){
                    needCacheData.isCached = true;
                    source.putCacheData(needCacheParam, needCacheData);
                }
            }
        }
    }

    /**
     * 设置新的参数
     * 
     * @param parameter
     */
    public void setParam(Parameter parameter) {
    	// The new parameter is stored before clear() runs paramBuilder.clearState(), and nothing
    	// is loaded until the next call to nextPage or refresh.
    	paramBuilder.setParam(parameter);
    	clear();
    }

	public void setPageSize(int pageSize) {
		paramBuilder.setPageSize(pageSize);
	}

	public int getPageSize() {
		return paramBuilder.getPageSize();
	}
	
	public void pauseImgDl()
	{
		if(imageBinder!=null)
		imageBinder.pauseDownload();
	}
	
	public void resumeImgDl()
	{
	    if(imageBinder!=null)
	    imageBinder.resumeDownload();
	}

	public void destroy() {
		// clear() runs first, so this also must be called on the main thread.
		this.clear();
		if (adapter != null) {
			adapter.destroy();
		}
		if (imageBinder != null) {
			imageBinder.recycle();// 把原先的都清理掉
			imageBinder.destroy();
			imageBinder = null;
		}
	}
    
    /**
     * 获得第index个item
     * @param index
     * @return
     */
    public ItemDataObject getItem(int index) {
    	// An index out of range prints the exception and returns null instead of throwing.
    	try{
    		return dataList.get(index);
    	} catch (Exception e) {
			e.printStackTrace();
		}
    	return null;
    }
    
    /**
     * 获取某item的位置
     * @param obj
     * @return
     */
    public int indexOf(Object obj) {
    	try{
    		return dataList.indexOf(obj);
    	} catch (Exception e) {
			e.printStackTrace();
		}
    	return -1;
    }
    
    /**
     * 删除list中item
     * @param index
     */
    public void removeMemItem(int index) {
    	// A bad index is printed and ignored; the page records in pageDataList keep the removed
    	// item.
    	try{
    		dataList.remove(index);
    		if(adapter!=null)
    			adapter.notifyDataSetChanged();
    	} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    /**
     * 删除集合中某ITEM
     * @param obj
     */
    public void removeMemItem(ItemDataObject obj) {
        dataList.remove(obj);
        if(adapter!=null)
            adapter.notifyDataSetChanged();
    }
    
    /**
     * 往第index位置添加一个item
     * @param index
     * @param item
     */
    public void addMemItem(int index, ItemDataObject item) {
    	// Items added here are not part of any page record, so page eviction, which removes by
    	// page item counts, does not account for them.
    	try{
       		dataList.add(index, item);
	        if(adapter!=null)
	 		   	adapter.notifyDataSetChanged();
    	} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
	// 处理页面action：原始
	private boolean _handlePageOrigin(PageDataObject pageDataObj, Message msg) {
		// 清空所有内容
		preCachedNum = 0;
		// Clears every list, the image binder, parameter state and source cache before adding the
		// single page; pageDataObj is non-null here because handleMessage has already rejected
		// null.
		rechEnd = false;
		dataList.clear();
		pageDataList.clear();
		if (imageBinder != null) {
			imageBinder.recycle();// 把原先的都清理掉
		}
		paramBuilder.clearState();
		source.clearCache();
		// 向后一页增长
		if (paramBuilder.putLstPage(pageDataObj)) {
			if(pageDataObj!=null&&pageDataObj.data!=null)
			{
				pageDataList.add(pageDataObj);
				// 将数据加到集合中
				for (int i = 0; i < pageDataObj.data.length; i++) {
					dataList.add(pageDataObj.data[i]);
				}
			}
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
            pageFinsh = true;
            if (listener != null) {
            	listener.dataReceived();
            }
            //若缓存里面有头，则此处应该也标识头
            if (!paramBuilder.isRechBegin()) {
                TaoLog.Logd("ListDataLogic", "reach beginning");
                rechBegin = false;
            } else {
                rechBegin = true;
            }
            // 若缓存里面有尾，则此处应该也标识尾
			if (paramBuilder.isFinish()) {
				TaoLog.Logd("ListDataLogic", "reach end");
				rechEnd = true;
				if (listener != null) {
					listener.loadFinish();
				}
			} else {
				rechEnd = false;
			}
		} else {
            pageFinsh = true;
            if (listener != null) {
                listener.error(pageDataObj.errorCode, pageDataObj.errStr);
            }
            return true;
		}
		return true;
		
	}
    
    // 处理页面action：下一页
    private boolean _handlePageNext(PageDataObject pageDataObj, Message msg)
    {
    	// Pages without data were already handled in handleMessage, so this else branch is a
    	// fallback.
    	if(pageDataObj.data != null)//有数据
    	{
	        // On the re-posted pass dealedTime is non-zero, so putLstPage is not called a second
	        // time for the same page.
	        if(pageDataObj.dealedTime != 0 || paramBuilder.putLstPage(pageDataObj))
	        {
		        //删除前面的一页
	            if(pageDataList.size() >= pageCapacity)
	            {
	            	TaoLog.Logd("ListDataLogic", "remove pre page");
	                PageDataObject deletePage=pageDataList.get(0);
	                paramBuilder.removeFstPage(deletePage);
	                pageDataList.remove(0);
                	for(int i = 0; i < deletePage.data.length; i++)
                	{
    					dataList.remove(0);
                    }
                    if(listener!=null)
    					listener.needUpdateSelection(-deletePage.data.length,0,this.dataList.size()-1);
   	    			if(adapter!=null)
	    			adapter.notifyDataSetChanged();
                    // 记录缓存的上页的个数
                    if(preCachedNum<0)
                    	preCachedNum=0;
                    preCachedNum+=deletePage.data.length;
                    //重新处理时不再putLstPage
                    pageDataObj.dealedTime++;
	     			// The copy keeps the same token and type, so it is dropped if clear() or
	     			// another load bumps the token first.
	     			Message msgb = Message.obtain(msg);
	    			mainThreadHandler.sendMessage(msgb);
	    			return true;
	            }
	            else{
	        		pageDataList.add(pageDataObj);
	        		if(pageDataObj!=null&&pageDataObj.data!=null)
	        		{
	        			// 将新的页数据加至集合中
	                	for(int i = 0; i < pageDataObj.data.length; i++)
	                	{
	        				dataList.add(pageDataObj.data[i]);
	                    }
	        		}
	        		if(adapter!=null)
	    			adapter.notifyDataSetChanged();
		            pageFinsh = true;
		            if (listener != null) {
		            	listener.dataReceived();
		            }
		            //若缓存里面有头，则此处应该也标识头
		            if (!paramBuilder.isRechBegin()) {
		                TaoLog.Logd("ListDataLogic", "reach beginning");
		                rechBegin = false;
		            }
		            // 若缓存里面有尾，则此处应该也标识尾
					if (paramBuilder.isFinish()) {
						TaoLog.Logd("ListDataLogic", "reach end");
						rechEnd = true;
						if (listener != null) {
							listener.loadFinish();
						}
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
					} else {
						rechEnd = false;
					}
	            }
        	}//本页业务拒绝本页下载
        	else{
                pageFinsh = true;
                if (listener != null) {
                    listener.error(pageDataObj.errorCode, pageDataObj.errStr);
                }
	            return true;	        	
        	}
    	}//返回空数据
    	else{
	            pageFinsh = true;
            	if(listener!=null)
            	{
            		listener.error(pageDataObj.errorCode,pageDataObj.errStr);
            	}
	            return true;
        }
        
        return true;
    }
    
    // 处理页面action：前一页
    private boolean _handlePagePrev(PageDataObject pageDataObj, Message msg)
    {
        // putFstPage runs before eviction, and a refusal or missing data goes to the else branch
        // as an error.
        if(pageDataObj.data != null && paramBuilder.putFstPage(pageDataObj))
        {
	        // 删除后面的一页
            if(pageDataList.size() >= pageCapacity)
            {
                PageDataObject deletePage=pageDataList.get(pageDataList.size()-1);
                paramBuilder.removeLstPage(deletePage);
                pageDataList.remove(pageDataList.size()-1);
            	for(int i = 0; i < deletePage.data.length; i++)
            	{
					dataList.remove(dataList.size()-1);
                }
                
            }
            // 将新的页数据加入集合中
            pageDataList.add(0, pageDataObj);
        	// Inserting index len-i-1 at position 0 keeps page order: for {a, b, c} the inserts
        	// are c, then b, then a, giving a, b, c ahead of the old items.
        	for(int i = 0; i < pageDataObj.data.length; i++)
        	{
				dataList.add(0, pageDataObj.data[pageDataObj.data.length - i - 1]);
            }
            if(adapter!=null)
                adapter.notifyDataSetChanged();
            // 缓存的setSelection宽度减少;
            preCachedNum-=pageDataObj.data.length;
            if(preCachedNum<0)
            	preCachedNum=0;
            if(listener!=null)
				listener.needUpdateSelection(pageDataObj.data.length, 1,pageDataObj.data.length);
            pageFinsh = true;
            if (listener != null) {
            	listener.dataReceived();
            }
            // 若缓存里面有头，则此处应该也标识头
			if (paramBuilder.isRechBegin()) {
				TaoLog.Logd("ListDataLogic", "reach beginning");
				rechBegin = true;
			} else {
				rechBegin = false;
			}
            // 未到尾时清除尾标识
			if (!paramBuilder.isFinish()) {
				rechEnd = false;
			}
        }//本页业务拒绝本页下载
    	else{
                pageFinsh = true;
                if (listener != null) {
                    listener.error(pageDataObj.errorCode, pageDataObj.errStr);
                }
	            return true;	        	
    	}
        return true;
    }
    
    // 处理页面action：刷新得到新的一页
    private boolean _handlePageRefreshNew(PageDataObject pageDataObj, Message msg) {
        // Merges a page fetched from the origin parameters at the head of the list.
        rechEnd = false;
        // 新页数据满一页时清空原有内容
        if (pageDataObj != null && pageDataObj.data != null) {
        	// When the new page is at least pageSize long, everything held is dropped first, and
        	// the page starts a fresh list.
        	if(pageDataObj.data.length >= this.paramBuilder.pageSize)
            {
                preCachedNum = 0;
                rechEnd = false;
                pageDataList.clear();
                dataList.clear();
                if (imageBinder != null) {
    				imageBinder.recycle();// 把原先的都清理掉
    			}
                paramBuilder.clearState();
            }
        	// The page record is added before the capacity check, so the evicted page is the last
        	// one, never this one.
        	pageDataList.add(0, pageDataObj);
        }
        
        // Runs even when the new page had no data, as long as capacity was reached.
        if (pageDataList.size() >= pageCapacity) {
        	PageDataObject deletePage = pageDataList.get(pageDataList.size() - 1);
            paramBuilder.removeLstPage(deletePage);
            pageDataList.remove(pageDataList.size() - 1);
            // 删除缓存数据
            for (int i = 0; i < deletePage.data.length; i++) {
            	dataList.remove(dataList.size() - 1);
            }
        }
        
    	if(pageDataObj != null && pageDataObj.data != null && pageDataObj.data.length > 0)
    	{
    		// Walking backwards while inserting at 0 leaves the page's items in their original
    		// order at the front.
    		for(int i = pageDataObj.data.length - 1; i >= 0; i--)
        	{
                dataList.add(0, pageDataObj.data[i]);
        	}
    	}
        if(adapter!=null)
			adapter.notifyDataSetChanged();
        pageFinsh = true;
        if (listener != null) {
        	listener.dataReceived();
        }
        // 若缓存里面有头，则此处应该也标识头
        if (!paramBuilder.isRechBegin()) {
            TaoLog.Logd("ListDataLogic", "reach beginning");
            rechBegin = false;
        } else {
            rechBegin = true;
        }
        // 若缓存里面有尾，则此处应该也标识尾
		if (paramBuilder.isFinish()) {
			TaoLog.Logd("ListDataLogic", "reach end");
			rechEnd = true;
			if (listener != null) {
				listener.loadFinish();
			}
		} else {
			rechEnd = false;
		}
        return true;
    }
    
    // 上页线程中将数据返回主线程的处理
    @Override
	public synchronized boolean handleMessage(Message msg) {
		if (msg.what == PAGE_FINSH) {
		    // Results from superseded loads are consumed here without touching the lists.
		    if(msg.arg1!=token){
		        TaoLog.Logd("ListDataLogic", "valid token");
		        return true;
		    }
			PageDataObject returnData=(PageDataObject)msg.obj;
			// Cleared before the checks below, so any error path still lets new loads start.
			pageFinsh = true;
			//空数据时通过listen.error来确保回调
            if (returnData == null) {
            	if (listener != null) {
            		listener.error(String.valueOf(-2), "timeout");
            	}
                return true;
            }
            // 判断数据合法性
			if (!returnData.isSuccess()) {
				if (listener != null) {
					listener.error(returnData.errorCode, returnData.errStr);
				}
				return true;
			}
            // An empty next or previous page means nothing more in that direction; only a next
            // load sets rechEnd. Origin and newer loads go on to their handlers.
            if (returnData.data == null
            		&& (msg.arg2 != PAGE_GET_NEWPRE)
            		&& (msg.arg2 != PAGE_ORIGIN)) {
				if (msg.arg2 == PAGE_NEXT) {
					rechEnd = true;
				}
				if (listener != null) {
					listener.dataReceived();
					listener.loadFinish();
				}
				return true;
			}
            // Each handler returns true, so these branches return false, whereas the early exits
            // above return true.
            if(msg.arg2==PAGE_PRE){
				return !_handlePagePrev(returnData, msg);
            }
            if(msg.arg2==PAGE_NEXT){
				return !_handlePageNext(returnData, msg);
            }
            if(msg.arg2==PAGE_GET_NEWPRE){
				return !_handlePageRefreshNew(returnData, msg);
            }
            return !_handlePageOrigin(returnData, msg);

		}
		return false;
	}

    /**
     * 判断是否加载到了开头
     * 
     * @return
     */
    public boolean isReachBegin()
    {
		// Reported only when no load is running.
		return rechBegin && pageFinsh;
    }
    
    /**
     * 判断是否加载到了结尾
     * 
     * @return
     */
    public boolean isReachEnd() {
    	return rechEnd && pageFinsh;
    }
    
    //获得当前数据源
    public DataSource getSource()
    {
    	return this.source;
    }
    
    //设置当前数据源
	public void setSource(DataSource source) {
		this.source = source;
	}

    //获得Mtop的请求结果
	public ApiResult getApiResult() {
		return mResult;
	}
}
