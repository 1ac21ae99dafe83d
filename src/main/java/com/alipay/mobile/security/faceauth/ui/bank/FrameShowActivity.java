/*
 * Shows three JPEG frames, read from fixed paths on external storage, in the three image views of
 * a test layout. The OK button is given a listener built with this activity.
 */
package com.alipay.mobile.security.faceauth.ui.bank;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;

import com.alipay.android.phone.mobilecommon.verifyidentity.R;

public class FrameShowActivity extends Activity {
    
	ImageView qualityImage;
	ImageView liveImage1;
	ImageView liveImage2;
	Button btnOK;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.facedetect_test);
        btnOK = (Button) findViewById(R.id.btn_ok);
        qualityImage = (ImageView) findViewById(R.id.quality_frame);
        liveImage1 = (ImageView) findViewById(R.id.live_frame_1);
        liveImage2 = (ImageView) findViewById(R.id.live_frame_2);
        
        long start = System.currentTimeMillis();
        // decodeFile returns null when the file is missing or cannot be decoded, and
        // setImageBitmap with null leaves that view empty, so each frame fails on its own.
        Bitmap bmp1 = BitmapFactory.decodeFile("/sdcard/ALiveCamera/frame0.jpeg");
        String text = "t:" + (System.currentTimeMillis() - start);
        qualityImage.setImageBitmap(bmp1);
        
        Bitmap bmp2 = BitmapFactory.decodeFile("/sdcard/ALiveCamera/frame1.jpeg");
        liveImage1.setImageBitmap(bmp2);
        
        Bitmap bmp3 = BitmapFactory.decodeFile("/sdcard/ALiveCamera/frame2.jpeg");
        liveImage2.setImageBitmap(bmp3);
        
        // The listener gets this activity as its only argument.
        btnOK.setOnClickListener(new OkClickListener(this));
        
        
    }
}
