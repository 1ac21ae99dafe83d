package android.taobao.datalogic;

/**
 * Splits list items into rows of columns and scales item size to the list width.
 */
public class RichListRowManager {

	/** The m item count of row. */
	private int mItemCountOfRow = 1;
	/** The target item width. */
	private int targetItemWidth;
	/** The item height. */
	private int mItemHeight;

	/** The list width. */
	private int mListWidth;

	/** The real item width. */
	private int mRealItemWidth;

	/** The real item height. */
	private int mRealItemHeight;

	/** The column spacing. */
	private int horizontalSpacing = 10;

	/** The real row padding. */
	private int horizontalPadding = 10;

	/** The m finish flag. */
	private boolean mFinishFlag = false;

	public static final int COLOUMNS_FIXED_MODE = 1;
	public static final int COLOUMNS_ADJUST_MODE = 2;

	public int coloumnMode = COLOUMNS_ADJUST_MODE;

	private boolean init = false;

	/**
	 * Sets the target item size.
	 *
	 * @param targetItemWidth
	 *            the target item width
	 * @param targetItemHeight
	 *            the target item height
	 */
	public void setColumnWidth(int targetItemWidth, int targetItemHeight) {
		this.targetItemWidth = targetItemWidth;
		this.mItemHeight = targetItemHeight;
	}

	public int getItemHeight() {
		return mRealItemHeight;
	}

	public void setHorizontalSpacing(int columnSpacing) {
		this.horizontalSpacing = columnSpacing;
	}

	public void setHorizontalPadding(int rowPadding) {
		this.horizontalPadding = rowPadding;
	}

	/**
	 * Fixing the column count also switches to fixed mode.
	 */
	public void setColoumnNum(int num) {
		mItemCountOfRow = num;
		coloumnMode = COLOUMNS_FIXED_MODE;
	}

	/**
	 * Start process real size.
	 *
	 * @param listWidth
	 *            the list width
	 */
	public void startProcessRealSize(int listWidth) {
		this.mListWidth = listWidth;
		if (coloumnMode == COLOUMNS_ADJUST_MODE) {
			// Example: width 720, padding 10, spacing 10, target width 100 gives (720+10-20)/110 =
			// 6 columns. The list must fit at least one target item, or the next division by zero
			// throws.
			mItemCountOfRow = (mListWidth + horizontalSpacing - 2 * horizontalPadding)
					/ (targetItemWidth + horizontalSpacing);

			// With the same numbers: (720-20-50)/6 = 108 pixels per item.
			mRealItemWidth = (mListWidth - 2 * horizontalPadding - (mItemCountOfRow - 1) * horizontalSpacing)
					/ mItemCountOfRow;

			// Keeps the target aspect ratio but never goes below the requested height. A 150
			// target height becomes 150/100*108 = 162.
			mRealItemHeight = (int) (mItemHeight / 1.0 / targetItemWidth * mRealItemWidth);
			if (mItemHeight > mRealItemHeight) {
				mRealItemHeight = mItemHeight;
			}
		} else {
			// Example with 3 columns: 710/3 - 10 = 226. Spacing is charged once per column.
			mRealItemWidth = (mListWidth + horizontalSpacing - 2 * horizontalPadding) / mItemCountOfRow
					- horizontalSpacing;

			mRealItemHeight = (int) (mItemHeight / 1.0 / targetItemWidth * mRealItemWidth);

			if (mItemHeight > mRealItemHeight) {
				mRealItemHeight = mItemHeight;
			}
		}

		init = true;
	}

	public int getListRowCount(int itemTotalCount) {

		if (this.mFinishFlag == false) {
			// Until finished, a partial last row is hidden: 25 items in 3 columns give 8 rows, and
			// 9 once finished.
			return itemTotalCount / mItemCountOfRow;
		} else {
			return (itemTotalCount % mItemCountOfRow) == 0 ? (itemTotalCount / mItemCountOfRow)
					: (itemTotalCount / mItemCountOfRow + 1);
		}
	}

	/**
	 * Gets the real item width.
	 *
	 * @return the real item width
	 */
	public int getRealItemWidth() {
		return mRealItemWidth;
	}

	/**
	 * Gets the real row padding.
	 *
	 * @return the real row padding
	 */
	public int getRealRowPadding() {
		return this.horizontalPadding;
	}

	/**
	 * Gets the column spacing.
	 *
	 * @return the column spacing
	 */
	public int getColumnSpacing() {
		return this.horizontalSpacing;
	}

	/**
	 * Gets the list item count of row.
	 *
	 * @return the list item count of row
	 */
	public int getListItemCountOfRow() {
		return mItemCountOfRow;
	}

	/**
	 * Gets the raw position.
	 *
	 * @param rowIndex
	 *            the row index
	 * @return the raw position
	 */
	public int getRawPosition(int rowIndex) {
		// Index of the first item in the row.
		return rowIndex * mItemCountOfRow;
	}

	/**
	 * Sets the finish flag.
	 *
	 * @param flag
	 *            the new finish flag
	 */
	public void setStateFinish(boolean flag) {
		mFinishFlag = flag;
	}

	public boolean isInited() {
		return init;
	}
}
