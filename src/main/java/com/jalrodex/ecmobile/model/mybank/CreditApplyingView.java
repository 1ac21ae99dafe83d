package com.jalrodex.ecmobile.model.mybank;

import com.jalrodex.ecmobile.model.control.Button;

import java.io.Serializable;
import java.util.List;

/**
 * Description:授信中
 */
public class CreditApplyingView implements Serializable {

    /*授信进度*/
    public List<ProgressStep> progressSteps;
    /*开启操作按钮区域*/
    public Button             button;
}
