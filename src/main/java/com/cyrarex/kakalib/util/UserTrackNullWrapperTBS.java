/*
 * Implements UserTrackWrapperABS with empty bodies, so every tracking call is accepted and
 * discarded. UserTrackHelper hands out this class, which lets callers report page lifecycle,
 * clicks and events without null checks. It keeps no state, so any number of instances can
 * coexist.
 */
package com.cyrarex.kakalib.util;

public class UserTrackNullWrapperTBS implements UserTrackWrapperABS {

	@Override
	public void updateLoginUser(String userId) {
	}

	@Override
	public void searchWord(String word) {
	}

	@Override
	public void onCreatePage(String pageName) {
	}

	@Override
	public void onResumePage(String pageName) {
	}

	@Override
	public void onPausePage(String pageName) {
	}

	@Override
	public void onDestroyPage(String pageName) {
	}

	@Override
	public void onButtonClick(String customName) {
	}

	@Override
	public void onDialogClick(String customName) {
	}

	@Override
	public void onItemClick(String customName, int index) {
	}

	@Override
	public void onImageClick(String customName) {
	}

	@Override
	public void onButtonClick(String customName, String argsMap) {
	}

	@Override
	public void destroy() {
	}

	@Override
	public void onFocus(String tag) {

	}

	/**
	 * Event commits also do nothing; their tags and counts are ignored.
	 */
	@Override
	public void commitEvent2001(String localTag, int state) {

	}

	@Override
	public void commitEvent(String localTag, int state, int resultCount) {

	}

	@Override
	public void commitEvent(String localTag, String otherTag) {

	}

	/**
	 * Back-key reports are discarded like every other call.
	 */
	@Override
	public void onKeyBack() {
	}
}
