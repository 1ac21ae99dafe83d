// Stand-in for the face server's JSON upload models (com.alipay.bis.common.service.facade.gw.model.common.BisJson; server
// facade, no source in the tree or any registry): only the behaviour-log type that JsonUploadRequest holds; nothing in the
// build fills or reads it.
package com.alipay.bis.common.service.facade.gw.model.common;

public class BisJson {
    public static class BisBehavLog {
    }
}
