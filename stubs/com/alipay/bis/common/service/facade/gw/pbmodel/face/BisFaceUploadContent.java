// Stand-in for the face server's protobuf upload content (com.alipay.bis.common.service.facade.gw.pbmodel.face.BisFaceUploadContent;
// server facade, no source in the tree or any registry): only the type that PbUploadRequest holds; nothing in the build
// fills or reads it.
package com.alipay.bis.common.service.facade.gw.pbmodel.face;

public class BisFaceUploadContent {
}
