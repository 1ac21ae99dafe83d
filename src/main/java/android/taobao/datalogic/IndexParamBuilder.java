/*
 * Tracks a window of list items fetched by start offset and builds request parameters for pages
 * around it. fstIndex is the first held item's offset and lstIndex one past the last; the put and
 * remove methods shift these bounds by each page's data length, and every shift rechecks the
 * finished and beginning flags. realPage records each appended page's size under its end offset.
 * Getters fill the inherited param with a start offset and page size, or return null when no such
 * page exists.
 */
package android.taobao.datalogic;

import android.taobao.common.dataobject.PageDataObject;
import android.taobao.util.Parameter;
import android.taobao.util.TaoLog;
import android.util.SparseIntArray;

public class IndexParamBuilder extends ParameterBuilder {
    /**
     * Stands one beyond the end of the last page
     */
    private int lstIndex;
    private int fstIndex;
    /**
     * Maps a page's end offset to its item count; filled only by putLstPage and emptied by
     * clearState.
     */
    private SparseIntArray realPage;

	public IndexParamBuilder() {
		realPage = new SparseIntArray();
		lstIndex = 0;
		fstIndex = 0;
	}
	
	/**
	 * Finished once the total is zero or lstIndex reaches it, e.g. total 35 with lstIndex 35;
	 * beginning while fstIndex is below 1.
	 */
	private void setTotalNum(int totalNum) {
		TaoLog.Logd("IndexParamBuilder", "totalNum:"+ totalNum + " fstIndex:" + fstIndex + " lstIndex:" + lstIndex); 
		this.totalNum = totalNum;
		if (totalNum == 0 || totalNum <= lstIndex) {
			isFinished = true;
		} else {
			isFinished = false;
		}
		
		if (fstIndex < 1) {
			isBeginning = true;
		} else {
			isBeginning = false;
		}
		this.totalNum = totalNum;
	}
	
	@Override
	public boolean putLstPage(PageDataObject newPage) {
		boolean found = false;

        // Rejects null pages, an empty total once items are held, and any append after finishing.
        if (newPage == null || (newPage.totalnum == 0 && lstIndex > 0) || isFinished) {
            found = false;
        } else if (newPage.data != null) {
            // Pages of 20 then 15 items give lstIndex 20 then 35 and realPage {20:20, 35:15}.
            lstIndex += newPage.data.length;
			realPage.put(lstIndex, newPage.data.length);
			setTotalNum(newPage.totalnum);
			found = true;
		} else {
			found = false;
			TaoLog.Logw("IndexParamBuilder", "bad total num");
		}

		return found;
	}

	@Override
	public boolean putFstPage(PageDataObject newPage) {
		boolean found = false;

        if (newPage.totalnum == 0 && lstIndex > 0) {
            found = false;
        } else if (fstIndex >= 1) {
			found = true;
			fstIndex -= newPage.data.length;
			TaoLog.Logd("PageParamBuilder", "fstPageNo:" + fstIndex); 
			setTotalNum(totalNum);
		}

		return found;
	}

	@Override
	public boolean removeFstPage(PageDataObject newPage) {
		boolean found = false;

        if (newPage.totalnum == 0 && lstIndex > 0) {
            found = false;
        } else if (lstIndex >= fstIndex + 1) {/* fstIndex 小于 lstIndex 先删除之 */
			found = true;

			fstIndex = fstIndex + newPage.data.length;
			setTotalNum(totalNum);
		}

		return found;
	}

	@Override
	public boolean removeLstPage(PageDataObject newPage) {
		boolean found = false;

        if (newPage.totalnum == 0 && lstIndex > 0) {
            found = false;
        } else if (lstIndex >= fstIndex + 1) { /* 先删除之 lstIndex 大于 frsIndex */
			found = true;

			lstIndex = lstIndex - newPage.data.length;
			TaoLog.Logd("PageParamBuilder", "lstPageIndex:" + lstIndex); 
			setTotalNum(totalNum);
		}

		return found;
	}

	@Override
	public void clearState() {
		realPage.clear();
		totalNum = 0;
		lstIndex = 0;
		fstIndex = 0;
		isFinished = false;
		isBeginning = true;
	}

	@Override
	public Parameter getPrePageParam() {
		if (fstIndex <= 0)
			return null;

		int realSize = 0;

        // With realPage {20:20, 35:15} and fstIndex 20, the request starts at 0; an unrecorded
        // offset falls back to pageSize.
        if (realPage.get(fstIndex, -1) != -1) {
			// 如果之前个数不为默认 则取之前个数
			realSize = realPage.get(fstIndex);
		} else {
			realSize = pageSize;
		}

		param.putParam(mNextIndexKey, Integer.toString(fstIndex - realSize));
		param.putParam(mPageSizeKey, Integer.toString(pageSize));

		return param;
	}

	@Override
	public Parameter getNxtPageParam() {
		if (isFinished)
			return null;

		// The next page starts right after the last held item.
		param.putParam(mNextIndexKey, Integer.toString(lstIndex));
		param.putParam(mPageSizeKey, Integer.toString(pageSize));

		return param;
	}

	@Override
	public Parameter getFstPageParam() {
		if (fstIndex <= 0)
			return null;

		param.putParam(mNextIndexKey, Integer.toString(fstIndex));
		param.putParam(mPageSizeKey, Integer.toString(pageSize));

		return param;
	}

	@Override
	public Parameter getLstPageParam() {
		if (lstIndex <= 0)
			return null;

		param.putParam(mNextIndexKey, Integer.toString(lstIndex - realPage.get(lstIndex)));
		param.putParam(mPageSizeKey, Integer.toString(pageSize));

		return param;
	}

	@Override
	protected Parameter getOriginPageParam() {
		param.putParam(mNextIndexKey, Integer.toString(0));
		param.putParam(mPageSizeKey, Integer.toString(pageSize));

		return param;
	}

}
