/*
 * Base for page-tracking builders: it holds the request key names, the page size, the item total,
 * the finished and beginning flags, and the shared Parameter that subclass getters fill and
 * return. Subclasses implement the abstract put, remove and get methods and keep these fields
 * current as pages arrive. The key fields start as the constants below and can be replaced by
 * their setters before any request parameter is built.
 */
package android.taobao.datalogic;

import android.taobao.common.dataobject.PageDataObject;
import android.taobao.util.Parameter;

/**
 * 带参数的逻辑对象
 */
public abstract class ParameterBuilder {

	/** The Constant PAGE_SIZE. The default page size key */
	public static final String PAGE_SIZE = "n";
	/**
	 * PageParamBuilder writes the page number under mPageKey and the size under mPageSizeKey, so
	 * changing those fields changes the keys sent with each request.
	 */
	public static final String PAGE = "page";
	public static final String PAGEEX = "timestamp";
	public static final String NEXTINDEX = "nextIndex";
	public static final String ID = "id";

	public static final int PAGEMODE_INDEX = 1;
	public static final int PAGEMODE_NUM = 2;
	public static final int PAGEMODE_IDNUM = 3;

	/** The m page key. */
	protected String mPageKey = PAGE;

	protected String mPageKeyEx = PAGEEX;

	/** The m page size key. */
	protected String mPageSizeKey = PAGE_SIZE;

	protected String mNextIndexKey = NEXTINDEX;

	protected String mIDKey = ID;

	public String getPageKey() {
		return mPageKey;
	}

	public void setPageKey(String mPageKey) {
		this.mPageKey = mPageKey;
	}

	public String getPageSizeKey() {
		return mPageSizeKey;
	}

	public void setPageSizeKey(String mPageSizeKey) {
		this.mPageSizeKey = mPageSizeKey;
	}

	public String getNextIndexKey() {
		return mNextIndexKey;
	}

	public void setNextIndexKey(String mNextIndexKey) {
		this.mNextIndexKey = mNextIndexKey;
	}

	public String getIDKey() {
		return mIDKey;
	}

	public String getmPageKeyEx() {
		return mPageKeyEx;
	}

	public void setmPageKeyEx(String mPageKeyEx) {
		this.mPageKeyEx = mPageKeyEx;
	}

	public void setIDKey(String mIDKey) {
		this.mIDKey = mIDKey;
	}

	/** the total num of the result. */
	protected int totalNum;

	/** 是不是最后一页 */
	protected boolean isFinished = false;

	/** The page size. */
	protected int pageSize = 10;

	/** 是不是第一页的前一页。 */
	protected boolean isBeginning = true;

	public int getTotalNum() {
		return totalNum;
	}

	/**
	 * PageParamBuilder sets isFinished once the loaded pages reach the computed page count.
	 */
	protected boolean isFinish() {
		return this.isFinished;
	}

	protected boolean isRechBegin() {
		return this.isBeginning;
	}

	/**
	 * 设置每页的展示元素个数
	 * 
	 * @param pageSize
	 */
	public void setPageSize(int pageSize) {
		// Not checked here; PageParamBuilder skips its page count when this is 0.
		this.pageSize = pageSize;
	}

	/**
	 * 获得每页的展示元素个数
	 * 
	 * @return int
	 */
	public int getPageSize() {
		return this.pageSize;
	}

	/** 页面参数加入下一页 **/
	protected abstract boolean putLstPage(PageDataObject dataObj);

	/** 页面参数删除末尾一页 **/
	protected abstract boolean removeLstPage(PageDataObject dataObj);

	/** 页面参数加入上一页 **/
	protected abstract boolean putFstPage(PageDataObject dataObj);

	/** 页面参数删除上一页 **/
	protected abstract boolean removeFstPage(PageDataObject dataObj);

	/** 页面参数清空 **/
	protected abstract void clearState();

	/***
	 * 获得上一页的参数
	 * 
	 * @return Parameter
	 */
	protected abstract Parameter getPrePageParam();

	/***
	 * 获得下一页的参数
	 * 
	 * @return Parameter
	 */
	protected abstract Parameter getNxtPageParam();

	/***
	 * 获得第一页的参数
	 * 
	 * @return Parameter
	 */
	protected abstract Parameter getFstPageParam();

	/***
	 * 获得最后一页的参数
	 * 
	 * @return Parameter
	 */
	protected abstract Parameter getLstPageParam();

	/***
	 * 获得初始页的参数
	 * 
	 * @return Parameter
	 */
	protected abstract Parameter getOriginPageParam();

	/**
	 * Empty by default; subclasses may override it to react when a page of data arrives.
	 */
	public void onPageDataFinsh(PageDataObject dataObj, int index) {
	}

	/**
	 * Until this is called param is null, and PageParamBuilder's getters then return null even
	 * when a page is available.
	 */
	protected void setParam(Parameter par) {
		this.param = par;
	}

	/**
	 * One instance serves all getters, and each call overwrites the page values set by the
	 * previous one.
	 */
	protected Parameter param;
}
