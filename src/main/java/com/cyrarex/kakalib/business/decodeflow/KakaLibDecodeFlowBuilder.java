/*
 * Static factory for the decode flows. Each method creates one concrete flow under its name
 * constant with the given scan controller, attaches the given result processer and returns the
 * flow. The four preview builders return it as KakaLibAbsDecodeFlow, while the album builder
 * returns the concrete KakaLibQRCodeFromAlbumDecodeFlow. No state is kept, so calls may come in
 * any order and each call yields a new flow.
 */
package com.cyrarex.kakalib.business.decodeflow;

import com.cyrarex.kakalib.KakaLibScanController;
import com.cyrarex.kakalib.business.resultprocesser.KakaLibAbsDecodeResultProcesser;
import com.norriria.android.hotspot.Hack;

/**
 * 解码流程构造器
 */
public class KakaLibDecodeFlowBuilder {

    //主要分为两种解码方式

    // 1. 相机内部解码 预览

    //预览扫描二维码和条形码
    public static final String FLOW_NAME_PREVIEW_DECODE_QR_AND_BARCODE = "FLOW_NAME_PREVIEW_DECODE_QR_AND_BARCODE";
    //预览扫描二维码
    public static final String FLOW_NAME_PREVIEW_DECODE_QR_ONLY = "FLOW_NAME_PREVIEW_DECODE_QR_ONLY";
    //预览扫描物流面单
    public static final String FLOW_NAME_PREVIEW_DECODE_EXPRESS_ONLY = "FLOW_NAME_PREVIEW_DECODE_EXPRESS_ONLY";
    //预览扫描条形码
    public static final String FLOW_NAME_PREVIEW_DECODE_BARCODE_ONLY = "FLOW_NAME_PREVIEW_DECODE_BARCODE_ONLY";


    // 2. 直接解析图片 相册取图、更换logo等
    // 二维码取图
    public static final String FLOW_NAME_QR_CODE_FROM_ALBUM = "FLOW_NAME_ABOUT_QR_CODE_FROM_ALBUM";
    public static final String FLOW_NAME_PREVIEW_DECODE_LOGO = "FLOW_NAME_ABOUT_PREVIEW_DECODE_LOGO";

    public KakaLibDecodeFlowBuilder() {
        // 引用 Hack 类
        Class<Hack> hackRef = Hack.class;
    }

    /**
     * 预览扫描二维码和条形码
     * @param scanController
     * @param resultProcesser
     * @return
     */
    public static KakaLibAbsDecodeFlow buildDecodeQRAndBarCodeFlow(KakaLibScanController scanController,
                                                                   KakaLibAbsDecodeResultProcesser resultProcesser) {
        // The combined flow is the superclass of the other preview flows and of the album flow.
        // Here it is used directly, so its own decode runs.
        KakaLibAbsDecodeFlow decodeFlow = new KakaLibQRAndBarCodeDecodeFlow(FLOW_NAME_PREVIEW_DECODE_QR_AND_BARCODE, scanController);
        // No builder checks resultProcesser for null; whatever is passed goes straight to
        // setDecodeResultProcesser.
        decodeFlow.setDecodeResultProcesser(resultProcesser);
        return decodeFlow;
    }

    /**
     * 预览扫描二维码
     * @param scanController 扫描界面的contoller
     * @param resultProcesser 结果处理器
     * @return
     */
    public static KakaLibAbsDecodeFlow buildDecodeQROnlyFlow(KakaLibScanController scanController,
                                                             KakaLibAbsDecodeResultProcesser resultProcesser) {
        KakaLibAbsDecodeFlow decodeFlow = new KakaLibDecodeQROnlyFlow(FLOW_NAME_PREVIEW_DECODE_QR_ONLY, scanController);
        decodeFlow.setDecodeResultProcesser(resultProcesser);
        return decodeFlow;
    }

    /**
     * 预览扫描物流面单
     * @param scanController 扫描界面的contoller
     * @param resultProcesser 结果处理器
     * @return
     */
    public static KakaLibAbsDecodeFlow buildDecodeExpressOnlyFlow(KakaLibScanController scanController,
                                                             KakaLibAbsDecodeResultProcesser resultProcesser) {
        // Same steps as the other preview builders, using the express-only flow. It differs from
        // the barcode-only flow only in the mode value it passes to the decoder.
        KakaLibAbsDecodeFlow decodeFlow = new KakaLibDecodeExpressOnlyFlow(FLOW_NAME_PREVIEW_DECODE_EXPRESS_ONLY, scanController);
        decodeFlow.setDecodeResultProcesser(resultProcesser);
        return decodeFlow;
    }

    /**
     * 预览扫描条形码
     * @param scanController 扫描界面的contoller
     * @param resultProcesser 结果处理器
     * @return
     */
    public static KakaLibAbsDecodeFlow buildBarCodeDecodeFlow(KakaLibScanController scanController,
                                                              KakaLibAbsDecodeResultProcesser resultProcesser) {
        // Despite the method name, this builds the barcode-only flow under
        // FLOW_NAME_PREVIEW_DECODE_BARCODE_ONLY, not the combined QR-and-barcode flow.
        KakaLibAbsDecodeFlow decodeFlow = new KakaLibDecodeBarcodeOnlyFlow(FLOW_NAME_PREVIEW_DECODE_BARCODE_ONLY, scanController);
        decodeFlow.setDecodeResultProcesser(resultProcesser);
        return decodeFlow;
    }

    /**
     * 从相册扫描二维码
     * @param scanController 扫描界面的contoller
     * @param resultProcesser 结果处理器
     * @return
     */
    public static KakaLibQRCodeFromAlbumDecodeFlow buildQRCodeFromAlbumDecodeFlow(KakaLibScanController scanController,
                                                                                  KakaLibAbsDecodeResultProcesser resultProcesser) {
        // The name string here is FLOW_NAME_ABOUT_QR_CODE_FROM_ALBUM, which differs from the field
        // name. Compare flow names through the constant, not a literal.
        KakaLibQRCodeFromAlbumDecodeFlow decodeFlow = new KakaLibQRCodeFromAlbumDecodeFlow(FLOW_NAME_QR_CODE_FROM_ALBUM,
                scanController);
        decodeFlow.setDecodeResultProcesser(resultProcesser);
        return decodeFlow;
    }

}
