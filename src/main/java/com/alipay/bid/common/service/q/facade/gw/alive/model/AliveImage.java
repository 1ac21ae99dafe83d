/*
 * Serializable record of one image string plus its face quality and the face rectangle's X, Y,
 * width and height, all kept as strings.
 */
package com.alipay.bid.common.service.q.facade.gw.alive.model;

import java.io.Serializable;

public class AliveImage implements Serializable {
    public String aliveImg;
    public String aliveImgFaceQuality;
    public String aliveImgFaceRectHeight;
    public String aliveImgFaceRectWidth;
    public String aliveImgFaceRectX;
    public String aliveImgFaceRectY;
}
