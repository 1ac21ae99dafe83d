/*
 * Tracks the range of loaded pages, from fstPageNo to lstPageNo, and fills the shared request
 * parameter with the page number and page size to fetch. The put and remove methods move one end
 * of that range, then call setTotalPage to recompute totalPage, isFinished and isBeginning from
 * the item total. Each get method writes into the same param object and returns it, so each call
 * overwrites the last. clearState sets the starting range before the first page.
 */
package android.taobao.datalogic;

import android.taobao.common.dataobject.PageDataObject;
import android.taobao.util.Parameter;
import android.taobao.util.TaoLog;

public class PageParamBuilder extends ParameterBuilder {
	/** The total page. */
	protected int totalPage = 0;

	private int lstPageNo = 0;
	private int fstPageNo = 0;

	/**
	 * When true, page numbers start at 0, which shifts where lstPageNo starts and the last-page
	 * test in setTotalPage.
	 */
	private boolean pageStartFromZero = false;

	public void setPageStartFromZero(boolean pageStartFromZero) {
		this.pageStartFromZero = pageStartFromZero;
	}

	/**
	 * 改变totalpage 和结束状态
	 *
	 * @param totalNum
	 *            the total number of items
	 */
	private void setTotalPage(int totalNum) {
		TaoLog.Logd("PageParamBuilder", "totalNum:" + totalNum + " fstPageNo:" + fstPageNo + " lstPageNo:" + lstPageNo);
		if (pageSize != 0) {
			// Rounds up, so 25 items at a page size of 10 give 3 pages; a page size of 0 leaves
			// totalPage unchanged.
			totalPage = (totalNum % pageSize == 0) ? totalNum / pageSize : totalNum / pageSize + 1; // 计算出总共有多少页
		}

		// With 3 pages, lstPageNo 2 is not finished in one-based mode, but in zero-based mode
		// lstPageNo 2 is the third page, so 3 > 3 fails and the list is finished.
		if (totalPage != 0 && totalPage > (pageStartFromZero ? lstPageNo + 1 : lstPageNo)) {
			isFinished = false;
		} else {
			isFinished = true;
		}

		if (fstPageNo <= 1) {
			isBeginning = true;
		} else {
			isBeginning = false;
		}

		this.totalNum = totalNum;
	}

	@Override
	public boolean putLstPage(PageDataObject dataObj) {

		// A reply reporting zero items once past page 1 is rejected without touching the range;
		// the other three put and remove methods open with the same test.
		if (dataObj.totalnum == 0 && lstPageNo > 1) {
			return false;
		}

		if (isFinished)
			return false;

		lstPageNo++;

		// After clearState the first page put also moves fstPageNo from 0 to 1.
		if (fstPageNo == 0) {
			fstPageNo++;
		}

		setTotalPage(dataObj.totalnum);
		return true;
	}

	@Override
	public boolean removeLstPage(PageDataObject dataObj) {
		if (dataObj.totalnum == 0 && lstPageNo > 1) {
			return false;
		}

		// Refuses to shrink the range below one page.
		if (lstPageNo < fstPageNo + 1) {
			return false;
		}

		lstPageNo--;

		TaoLog.Logd("PageParamBuilder", "lstPageNo:" + lstPageNo);

		// Reuses the stored total rather than the argument's total.
		setTotalPage(totalNum);
		return true;
	}

	@Override
	public boolean putFstPage(PageDataObject dataObj) {
		if (dataObj.totalnum == 0 && lstPageNo > 1) {
			return false;
		}

		// Only a range that starts past page 1 has an earlier page to add back.
		if (fstPageNo <= 1)
			return false;

		fstPageNo--;
		TaoLog.Logd("PageParamBuilder", "fstPageNo:" + fstPageNo);
		setTotalPage(totalNum);
		return true;
	}

	@Override
	public boolean removeFstPage(PageDataObject dataObj) {
		if (dataObj.totalnum == 0 && lstPageNo > 1) {
			return false;
		}

		if (lstPageNo < fstPageNo + 1) {
			return false;
		}

		fstPageNo++;
		setTotalPage(totalNum);
		return true;
	}

	@Override
	public void clearState() {
		totalPage = 0;
		// Zero-based mode starts at -1 so that the first getNxtPageParam asks for page 0.
		lstPageNo = (pageStartFromZero == false) ? 0 : -1;
		fstPageNo = 0;

		this.isFinished = false;
		this.isBeginning = true;
	}

	@Override
	public Parameter getPrePageParam() {
		if (fstPageNo <= 1) {
			return null;
		}

		if (param != null) {
			param.putParam(mPageKey, Integer.toString(fstPageNo - 1));
			param.putParam(mPageSizeKey, Integer.toString(pageSize));
		}

		return param;
	}

	@Override
	public Parameter getNxtPageParam() {
		if (isFinished) {
			return null;
		}

		if (param != null) {
			param.putParam(mPageKey, Integer.toString(lstPageNo + 1));
			param.putParam(mPageSizeKey, Integer.toString(pageSize));
		}

		return param;
	}

	@Override
	public Parameter getFstPageParam() {
		if (fstPageNo <= 0) {
			return null;
		}

		if (param != null) {
			param.putParam(mPageKey, Integer.toString(fstPageNo));
			param.putParam(mPageSizeKey, Integer.toString(pageSize));
		}

		return param;
	}

	@Override
	public Parameter getLstPageParam() {
		if (lstPageNo <= 0) {
			return null;
		}

		if (param != null) {
			param.putParam(mPageKey, Integer.toString(lstPageNo));
			param.putParam(mPageSizeKey, Integer.toString(pageSize));
		}

		return param;
	}

	@Override
	protected Parameter getOriginPageParam() {
		if (param != null) {
			// Page 0 or 1, chosen by pageStartFromZero.
			param.putParam(mPageKey, Integer.toString(pageStartFromZero ? 0 : 1));
			param.putParam(mPageSizeKey, Integer.toString(pageSize));
		}

		return param;
	}
}
