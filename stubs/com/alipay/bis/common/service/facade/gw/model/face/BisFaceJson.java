// Stand-in for the face server's JSON face models (com.alipay.bis.common.service.facade.gw.model.face.BisFaceJson; server
// facade, no source in the tree or any registry): only the upload-content type that JsonUploadRequest holds; nothing in the
// build fills or reads it.
package com.alipay.bis.common.service.facade.gw.model.face;

public class BisFaceJson {
    public static class BisFaceUploadContent {
    }
}
