/*
 * Holds the fields of a detailed product entry as a plain bean. It has text pairs for the title,
 * the left column and two right columns, plus a mark image, an action with its text, colors and
 * trailing image, and page colors. Every field is private and is reached only through its getter
 * and setter, which store and return the value unchanged with no parsing or checks.
 */
package com.norriria.android.phone.mvvm.vm;

import com.norriria.android.phone.mvvm.base.ViewModel;

public class FinancingDetailedProduct extends ViewModel {

	private String title;
	private String subTitle;
	/**
	 * Four color fields start with hex defaults; every other field starts null, and its getter
	 * returns null until it is set.
	 */
	private String subTitleColor = "#BAAA5B";
	/**
	 * The two right-hand columns are numbered 1 and 2, and each has its own title and subtitle
	 * field.
	 */
	private String rightTitle1;
	private String rightSubTitle1;
	private String rightTitle2;
	private String rightSubTitle2;
	private String leftTitle;
	private String leftSubTitle;
	private Image markImage;
	private Action actionSPM;
	private String actionText;
	private String actionTextColor;
	private String actionBgColor;
	private Image actionRightImage;

	//页面底色
	private String bgColor = "#F2F7F7";
	//分割线
	private String lineColor = "#D9D9D9";
	//黄色底色
	private String subTitleBgColor = "#FFF5E5";

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public String getSubTitleColor() {
		return subTitleColor;
	}

	/**
	 * Passing null replaces the default, so getSubTitleColor then returns null instead of falling
	 * back to "#BAAA5B".
	 */
	public void setSubTitleColor(String subTitleColor) {
		this.subTitleColor = subTitleColor;
	}

	public String getRightTitle1() {
		return rightTitle1;
	}

	public void setRightTitle1(String rightTitle1) {
		this.rightTitle1 = rightTitle1;
	}

	public String getRightSubTitle1() {
		return rightSubTitle1;
	}

	public void setRightSubTitle1(String rightSubTitle1) {
		this.rightSubTitle1 = rightSubTitle1;
	}

	public String getRightTitle2() {
		return rightTitle2;
	}

	public void setRightTitle2(String rightTitle2) {
		this.rightTitle2 = rightTitle2;
	}

	public String getRightSubTitle2() {
		return rightSubTitle2;
	}

	public void setRightSubTitle2(String rightSubTitle2) {
		this.rightSubTitle2 = rightSubTitle2;
	}

	public String getLeftTitle() {
		return leftTitle;
	}

	public void setLeftTitle(String leftTitle) {
		this.leftTitle = leftTitle;
	}

	public String getLeftSubTitle() {
		return leftSubTitle;
	}

	public void setLeftSubTitle(String leftSubTitle) {
		this.leftSubTitle = leftSubTitle;
	}

	public Image getMarkImage() {
		return markImage;
	}

	public void setMarkImage(Image markImage) {
		this.markImage = markImage;
	}

	public Action getActionSPM() {
		return actionSPM;
	}

	public void setActionSPM(Action actionSPM) {
		this.actionSPM = actionSPM;
	}

	public String getActionText() {
		return actionText;
	}

	public void setActionText(String actionText) {
		this.actionText = actionText;
	}

	public String getActionTextColor() {
		return actionTextColor;
	}

	public void setActionTextColor(String actionTextColor) {
		this.actionTextColor = actionTextColor;
	}

	public String getActionBgColor() {
		return actionBgColor;
	}

	public void setActionBgColor(String actionBgColor) {
		this.actionBgColor = actionBgColor;
	}

	public Image getActionRightImage() {
		return actionRightImage;
	}

	public void setActionRightImage(Image actionRightImage) {
		this.actionRightImage = actionRightImage;
	}

	public String getBgColor() {
		return bgColor;
	}

	/**
	 * Colors are kept as strings; nothing here checks that a value parses as a color.
	 */
	public void setBgColor(String bgColor) {
		this.bgColor = bgColor;
	}

	public String getLineColor() {
		return lineColor;
	}

	public void setLineColor(String lineColor) {
		this.lineColor = lineColor;
	}

	public String getSubTitleBgColor() {
		return subTitleBgColor;
	}

	/**
	 * Like every setter here, a later call simply overwrites the earlier value.
	 */
	public void setSubTitleBgColor(String subTitleBgColor) {
		this.subTitleBgColor = subTitleBgColor;
	}
}
