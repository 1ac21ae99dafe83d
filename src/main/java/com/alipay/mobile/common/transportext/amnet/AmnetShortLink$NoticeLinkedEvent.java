package com.alipay.mobile.common.transportext.amnet;
