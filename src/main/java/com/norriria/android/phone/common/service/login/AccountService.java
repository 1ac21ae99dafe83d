package com.norriria.android.phone.common.service.login;

import android.content.Context;

import com.norriria.android.phone.common.service.api.CommonService;
import com.norriria.android.phone.common.utils.DialogHelper;

/**
 * 网商登录服务
 * <p/>
 * 业务代码可通过{@link ServiceManager#findServiceByInterface(String)}获取到{@linkplain AccountService}对象
 * <p/>
 * <pre>
 * <code>
 *  eg:
 *  AccountService accountService =
 *      ((CommonServiceManager)ServiceManager.sharedInstance()).findServiceByInterface(AccountService.class.getName()) ;
 * </code>
 * </pre>
 *
 * @deprecated Use {@link LoginService} instead
 */
@Deprecated
public abstract class AccountService extends CommonService {

    /**
     * Deprecated in favour of LoginService. LoginService declares matching getAccountInfo and
     * setAccountInfo methods, so callers migrating keep those two calls unchanged. The
     * certify-status refresh and the status check exist only here.
     */
    public AccountService(Context context) {
        super(context);
    }

    /**
     * 获取登录成功后余下的用户信息数据结构
     */
    public abstract AccountInfo getAccountInfo();

    /**
     * 设置登录成功后余下的用户信息数据结构
     * 会将之前保存的账户信息替换为新的
     *
     * @param newInfo 新的账户信息
     */
    public abstract AccountInfo setAccountInfo(AccountInfo newInfo);

    /**
     * 异步过程:查询用户最新的账户信息
     * 若用户信息有变化，会保存新的信息到缓存中
     *
     * @param callback 获取账户信息结果的回调
     */
    public abstract void asyncUpdateAccountStatus(DialogHelper dialogHelper, CertifyStatusCallback callback);


    /**
     * 判断是否可以进入需要认证/审核的页面
     * 这里判断用户状态
     *
     * @return 如果用户状态正常可以进去 return true 否则无反应 return false
     */
    public abstract boolean isStatusRightToEnter(DialogHelper dialogHelper);
}
