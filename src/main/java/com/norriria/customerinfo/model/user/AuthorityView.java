package com.norriria.customerinfo.model.user;

import com.norriria.mrpc.util.ToString;

/**
 * 权限展示数据
 */
public class AuthorityView extends ToString {

}
