/*
 * Builds request parameters for paging through a list of ids, each with its own number of pages,
 * and tracks the loaded pages as a window from a first (id index, page) to a last (id index,
 * page). putLstPage and removeLstPage move the end, putFstPage and removeFstPage move the front,
 * and the get methods write id, page number and page size into the shared param object for the
 * page to fetch. Each id's page count, worked out from a loaded page's totalnum, is cached in
 * pageSizeMap; stepping backward and building the next parameter read that cache. clearState
 * resets the window to the start.
 */
package android.taobao.datalogic;

import android.taobao.common.dataobject.PageDataObject;
import android.taobao.util.Parameter;
import android.taobao.util.TaoLog;

import java.util.HashMap;

public class IdPageParamBuilder extends ParameterBuilder {
	private int id_LstIndex = 0;
	private int id_FstIndex = 0;
	protected int id_TotalPage = 0;
	private int id_LstPageNo = 0;
	private int id_FstPageNo = 0;
	private int tN_addedIndex = 0;

	private String[] ids;
	private HashMap<String, Integer> pageSizeMap = new HashMap<String, Integer>();

	public IdPageParamBuilder() {}
	
	public IdPageParamBuilder(String[] ids){
		this();
		this.ids = ids;
	}
	
	public void setIds(String[] ids) {
		this.ids = ids;
	}

	protected Parameter getOriginPageParam() {
		if (param != null) {
			param.putParam(mIDKey, (ids[0]));
			param.putParam(mPageKey, Integer.toString(1));
			param.putParam(mPageSizeKey, Integer.toString(pageSize));
		}
		return param;
	}

	/**
	 * Rounds up and never returns less than 1: totalnum 45 with pageSize 20 gives 3, while
	 * totalnum 0 or pageSize 0 gives 1.
	 */
	private int calculateTotalPage(int totalnum) {
		int totalPage = 0;

		if (pageSize != 0) {
			totalPage = (totalnum % pageSize) == 0 ? (totalnum / pageSize)
					: (totalnum / pageSize + 1);
		}
		return totalPage == 0 ? 1 : totalPage;

	}

	@Override
	protected boolean putLstPage(PageDataObject listPage) {
		if (isFinished) {
			return false;
		}
		// The page number moves forward first and is then compared with the current id's page
		// count.
		id_LstPageNo += 1;

		// 设置首页的页码
		if (id_FstPageNo == 0)
			id_FstPageNo++;

		// 获取当前id的总页数
		id_TotalPage = pageSizeMap.get(ids[id_LstIndex]) == null ? 
				calculateTotalPage(listPage.totalnum)
				: pageSizeMap.get(ids[id_LstIndex]);

		// Passing the current id's count moves to page 1 of the next id, and the count is
		// recomputed from this page, which belongs to that id; e.g. an id with 2 pages switches on
		// the third call.
		if (id_TotalPage < id_LstPageNo) {
			id_LstPageNo = 1;
			id_LstIndex++;
			id_TotalPage = calculateTotalPage(listPage.totalnum);
		}

		// 计算总宝贝数
		if (tN_addedIndex <= id_LstIndex) {
			if (listPage.data != null)
				totalNum += listPage.totalnum;
			else
				TaoLog.Logw("IdPageParamBuilder", "bad total num");
			// The counter lets each id add its totalnum to totalNum only once, on the first page
			// loaded for it.
			tN_addedIndex++;
		}

		// 判定是否为整个数据线的末页
		if (id_TotalPage <= id_LstPageNo && id_LstIndex >= ids.length - 1) {
			// Finished only when the last page of the last id has been reached.
			isFinished = true;
		} else {
			isFinished = false;
		}
		
		// Recording the count here is what later backward steps and next-page parameters look up.
		pageSizeMap.put(ids[id_LstIndex], id_TotalPage);
		return true;
	}

	@Override
	protected boolean putFstPage(PageDataObject listPage) {
		if (id_FstIndex <= 0 && id_FstPageNo <= 1) {
			return false;
		}
		// Stepping back from page 1 moves to the previous id's last page; the index is decremented
		// before the lookup.
		id_FstPageNo = id_FstPageNo <= 1 ? pageSizeMap.get(ids[--id_FstIndex]) : id_FstPageNo - 1;
		if(id_FstIndex == 0 && id_FstPageNo <= 1){
			isBeginning = true;
		}else{
			isBeginning = false;
		}
		return true;
	}

	@Override
	protected boolean removeFstPage(PageDataObject listPage) {
		// Refuses when the window holds just one page, so it never becomes empty.
		if (id_LstPageNo < id_FstPageNo + 1 && 
				id_LstIndex == id_FstIndex) {
			return false;
		}
		id_FstPageNo += 1;
		// Going past the front id's page count moves to page 1 of the next id.
		if (id_FstPageNo > pageSizeMap.get(ids[id_FstIndex])){
			id_FstPageNo = 1;
			++id_FstIndex;
		}
		isBeginning = false;
		return true;
	}

	@Override
	protected boolean removeLstPage(PageDataObject listPage) {
		if (id_LstPageNo < id_FstPageNo + 1 && 
				id_LstIndex == id_FstIndex) {
			return false;
		}
		// Same backward step as in putFstPage, applied to the end of the window.
		id_LstPageNo = id_LstPageNo <= 1 ? pageSizeMap.get(ids[--id_LstIndex]) : id_LstPageNo - 1;
		if (id_TotalPage <= id_LstPageNo && 
				id_LstIndex >= ids.length - 1){
			isFinished = true;
		}else{
			isFinished = false;
		}
		
		return true;
	}

	@Override
	protected void clearState() {
		// 清空数据
		id_LstIndex = 0;
		id_FstIndex = 0;
		id_TotalPage = 0;
		id_LstPageNo = 0;
		id_FstPageNo = 0;
		isFinished = false;
		isBeginning = true;
		tN_addedIndex = 0;
		if(pageSizeMap != null)
			pageSizeMap.clear();
	}

	@Override
	protected Parameter getPrePageParam() {
		// No previous page exists at page 1 of the first id.
		if (id_FstIndex <= 0 && id_FstPageNo <= 1) {
			return null;
		}
		if (param != null) {
			if (id_FstPageNo <= 1) {
				// Before page 1, the previous page is the previous id's last page from the cache.
				param.putParam(mIDKey, ids[id_FstIndex - 1]);
				param.putParam(mPageKey, pageSizeMap.get(ids[id_FstIndex - 1]).toString());
			} else {
				param.putParam(mIDKey, ids[id_FstIndex]);
				param.putParam(mPageKey, Integer.toString(id_FstPageNo - 1));
			}
			param.putParam(mPageSizeKey, Integer.toString(pageSize));
		}
		return param;
	}

	@Override
	protected Parameter getNxtPageParam() {
		if (isFinished) {
			return null;
		}
		if (param != null) {
			// When the last page equals the cached count for its id, the next request asks for
			// page 1 of the next id.
			if (pageSizeMap.get(ids[id_LstIndex]) != null &&
					id_LstPageNo >= pageSizeMap.get(ids[id_LstIndex])) {
				param.putParam(mIDKey, ids[id_LstIndex + 1]);
				param.putParam(mPageKey, Integer.toString(1));
			} else {
				param.putParam(mIDKey, ids[id_LstIndex]);
				param.putParam(mPageKey, Integer.toString(1 + id_LstPageNo));
			}
			param.putParam(mPageSizeKey, Integer.toString(pageSize));
		}
		return param;
	}

	@Override
	protected Parameter getFstPageParam() {
		// Returns null until a first page has been recorded.
		if (id_FstPageNo <= 0) {
			return null;
		}
		if (param != null) {
			param.putParam(mIDKey, ids[id_FstIndex]);
			param.putParam(mPageKey, Integer.toString(id_FstPageNo));
			param.putParam(mPageSizeKey, Integer.toString(pageSize));
		}
		return param;
	}

	@Override
	protected Parameter getLstPageParam() {
		// Returns null while nothing has been loaded, i.e. page 0 at the first id.
		if (id_LstPageNo <= 0 && id_LstIndex <= 0) {
			return null;
		}
		if (param != null) {
			param.putParam(mIDKey, ids[id_LstIndex]);
			param.putParam(mPageKey, Integer.toString(id_LstPageNo));
			param.putParam(mPageSizeKey, Integer.toString(pageSize));
		}
		return param;
	}
}
