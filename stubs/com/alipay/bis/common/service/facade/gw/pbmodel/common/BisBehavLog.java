// Stand-in for the face server's protobuf behaviour log (com.alipay.bis.common.service.facade.gw.pbmodel.common.BisBehavLog;
// server facade, no source in the tree or any registry): only the type that PbUploadRequest holds; nothing in the build
// fills or reads it.
package com.alipay.bis.common.service.facade.gw.pbmodel.common;

public class BisBehavLog {
}
