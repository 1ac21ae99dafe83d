package com.norriria.bkmportal.request.account;

import com.norriria.bkmportal.request.BaseRequest;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * token对象
 */
public class Token extends BaseRequest implements Serializable {

    /**
     * 用户IPD ID
     */
    private String tokenId;

    /**
     * Token生成时间
     */
    private Date createTime;

    /**
     * Token过期时间
     */
    private Date expireTime;

    /**
     * 会话凭证状态:
     *         * NORMAL : 正常
     *         * DATA_INCOMING : 数据录入
     *         * VALIDATE_PHONE : 手机验证中
     *         * RISK_AUDITING : 风控审核中
     *         * CARE_FREEZE : 吸卡冻结
     *         * BATCH_FREEZE : 批量冻结
     *         * BIND_PASSWORD : 未绑定交易密码
     *         * ERROR : 异常
     */
    private String status;

    /**
     * List is not itself Serializable, so the outer and inner lists stored here must be (ArrayList
     * is), or serializing the Token fails.
     */
    private List<List<String>> validateProducts;

    private String verify;
}
