/*
 * Clickable span for the privacy-policy title. A tap looks up the policy URL in remote config,
 * falling back to a built-in address, and opens it through the H5 app service with the tapped
 * view's context. Drawing uses a fixed blue colour and no underline.
 */
package com.norriria.android.phone.splash;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.norriria.android.phone.common.service.api.ConfigService;
import com.norriria.android.phone.common.service.api.H5AppService;
import com.norriria.android.phone.common.service.api.ServiceManager;

public class ProtocolClickSpan extends ClickableSpan {

    @Override
    public void onClick(@NonNull View widget) {
        ConfigService configService = (ConfigService) ServiceManager.findServiceByInterface(ConfigService.class.getName());
        String protocolUrl = configService.getConfig("private_protocol_url_android",
                "https://protocol.example/privacy");
        H5AppService h5Service = (H5AppService) ServiceManager
                .findServiceByInterface(H5AppService.class.getName());
        // The URL is passed to the H5 service under the url key of this bundle.
        Bundle param = new Bundle();
        param.putString("url", protocolUrl);
        h5Service.openUrl(widget.getContext(), param);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // The super call sets the default link colour and underline first, and both are then
        // overridden.
        super.updateDrawState(ds);
        ds.setColor(Color.parseColor("#1677FF"));
        ds.setUnderlineText(false);
    }
}
