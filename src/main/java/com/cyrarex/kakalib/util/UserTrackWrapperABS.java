package com.cyrarex.kakalib.util;

/**
 * What the scanner reports to user tracking (pages, clicks, scan events).
 */
public interface UserTrackWrapperABS {
    void updateLoginUser(String userId);

    void searchWord(String word);

    void onCreatePage(String pageName);

    void onResumePage(String pageName);

    void onPausePage(String pageName);

    void onDestroyPage(String pageName);

    void onButtonClick(String customName);

    void onDialogClick(String customName);

    void onItemClick(String customName, int index);

    void onImageClick(String customName);

    void onButtonClick(String customName, String argsMap);

    void destroy();

    void onFocus(String tag);

    void commitEvent2001(String localTag, int state);

    void commitEvent(String localTag, int state, int resultCount);

    void commitEvent(String localTag, String otherTag);

    void onKeyBack();
}
