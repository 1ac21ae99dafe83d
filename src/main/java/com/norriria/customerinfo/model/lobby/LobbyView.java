package com.norriria.customerinfo.model.lobby;

import com.norriria.customerinfo.model.VisibleView;

/**
 * 大厅样式
 */
public class LobbyView extends VisibleView {

}
