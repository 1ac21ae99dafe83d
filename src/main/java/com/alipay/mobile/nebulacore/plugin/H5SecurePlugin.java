package com.alipay.mobile.nebulacore.plugin;

import com.alipay.mobile.h5container.api.H5SimplePlugin;

/**
 * Built-in service plugin that takes no JS action in this build: the host's own plugins
 * (MYBankPagePlugin, MYBankRpcPlugin) hold the url and API whitelists.
 */
public class H5SecurePlugin extends H5SimplePlugin {
}
