package com.norriria.bkmportal.model.lobby;

import com.norriria.bkmportal.model.VisibleView;

import java.io.Serializable;
import java.util.List;

/**
 * @ClassName LobbyView
 */
public class LobbyView extends VisibleView implements Serializable {

    /**
     * 大厅卡片列表
     */
    public List<LobbyCardView> lobbyCardViews;

}
