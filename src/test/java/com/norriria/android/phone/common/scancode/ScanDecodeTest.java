package com.norriria.android.phone.common.scancode;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;

import com.cyrarex.kaka.decode.DecodeResult;
import com.cyrarex.kakalib.business.KakaLibImageWrapper;
import com.cyrarex.kakalib.business.decodeflow.KakaLibDecodeExpressOnlyFlow;
import com.cyrarex.kakalib.business.decodeflow.KakaLibDecodeQROnlyFlow;
import com.cyrarex.kakalib.business.decodeflow.KakaLibQRAndBarCodeDecodeFlow;
import com.cyrarex.kakalib.business.decodeflow.KakaLibQRCodeFromAlbumDecodeFlow;
import com.cyrarex.kakalib.util.HttpPostUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.google.zxing.oned.EAN13Writer;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.InputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ScanDecodeTest {
    private static final int W = 640;
    private static final int H = 480;

    /** A camera frame (NV21) with the code drawn black on white in the middle. */
    private static byte[] frame(BitMatrix code) {
        byte[] nv21 = new byte[W * H * 3 / 2];
        java.util.Arrays.fill(nv21, (byte) 0xFF);
        java.util.Arrays.fill(nv21, W * H, nv21.length, (byte) 128);
        int left = (W - code.getWidth()) / 2;
        int top = (H - code.getHeight()) / 2;
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                if (code.get(x, y)) {
                    nv21[(top + y) * W + left + x] = 0;
                }
            }
        }
        return nv21;
    }

    private static KakaLibImageWrapper camera(BitMatrix code) {
        return new KakaLibImageWrapper(frame(code), W, H, ImageFormat.NV21);
    }

    /**
     * The scanner's decode flows read a QR code from an album picture and a product bar code
     * from a camera frame, with the type and format bits the capture screen routes on.
     */
    @Test
    public void decodesQrFromAlbumAndBarCodeFromCamera() throws Exception {
        String link = "mybank://h5container/index?url=https%3A%2F%2Fm.mybank.cn%2Fa.html";
        BitMatrix qr = new QRCodeWriter().encode(link, BarcodeFormat.QR_CODE, 300, 300);
        int[] pixels = new int[300 * 300];
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                pixels[y * 300 + x] = qr.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        Bitmap picture = Bitmap.createBitmap(pixels, 300, 300, Bitmap.Config.ARGB_8888);
        DecodeResult fromAlbum = new KakaLibQRCodeFromAlbumDecodeFlow("album").decode(new KakaLibImageWrapper(picture));
        assertEquals(1, fromAlbum.type);
        assertEquals(link, fromAlbum.strCode);

        BitMatrix ean = new EAN13Writer().encode("6901234567892", BarcodeFormat.EAN_13, 380, 120);
        DecodeResult bar = new KakaLibQRAndBarCodeDecodeFlow("camera").decode(camera(ean));
        assertEquals(0, bar.type);
        assertEquals(1, bar.subType);
        assertEquals("6901234567892", bar.strCode);
    }

    /** Each flow reads only its formats: QR-only ignores bar codes, express reads CODE128 only. */
    @Test
    public void flowsReadOnlyTheirFormats() throws Exception {
        BitMatrix ean = new EAN13Writer().encode("6901234567892", BarcodeFormat.EAN_13, 380, 120);
        assertNull(new KakaLibDecodeQROnlyFlow("qr").decode(camera(ean)));
        assertNull(new KakaLibDecodeExpressOnlyFlow("express").decode(camera(ean)));

        BitMatrix waybill = new Code128Writer().encode("SF1234567890", BarcodeFormat.CODE_128, 400, 120);
        DecodeResult express = new KakaLibDecodeExpressOnlyFlow("express").decode(camera(waybill));
        assertEquals(2, express.type);
        assertEquals(32, express.subType);
        assertEquals("SF1234567890", express.strCode);
    }

    /** A connection that drops part-way through the body is reported, not read as a whole short body. */
    @Test(expected = IOException.class)
    public void bodyCutOffIsReported() throws Exception {
        HttpPostUtils.readInputStream2String(new InputStream() {
            int n;
            public int read() throws IOException {
                if (n++ < 3) return 'a';
                throw new IOException("connection reset");
            }
        });
    }
}
