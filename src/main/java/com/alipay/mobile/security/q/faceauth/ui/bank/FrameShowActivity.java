/*
 * Shows three captured JPEG frames from a fixed folder on external storage: one quality frame and
 * two live frames. onCreate binds the views and decodes frame0 to frame2 into them. It then wires
 * the OK button to delete the same three files and finish the screen.
 */
package com.alipay.mobile.security.q.faceauth.ui.bank;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.alipay.mobile.security.faceauth.R;

import java.io.File;

public class FrameShowActivity extends Activity {

    Button btnOK;
    ImageView qualityImage;
    ImageView liveImage1;
    ImageView liveImage2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.facedetect_test);
        btnOK = (Button) findViewById(R.id.btn_ok);
        qualityImage = (ImageView) findViewById(R.id.quality_frame);
        liveImage1 = (ImageView) findViewById(R.id.live_frame_1);
        liveImage2 = (ImageView) findViewById(R.id.live_frame_2);
        showImages();
        btnOK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Deletes the same three paths that showImages reads: frame0, frame1 and frame2.
                deleteFrame("/sdcard/ALiveCamera/frame" + 0 + ".jpeg");
                deleteFrame("/sdcard/ALiveCamera/frame" + 1 + ".jpeg");
                deleteFrame("/sdcard/ALiveCamera/frame" + 2 + ".jpeg");
                finish();
            }

            // Deletes the file only when it exists, so a missing frame is skipped.
            private void deleteFrame(String string) {
                File file = new File(string);
                if (file.exists()) {
                    file.delete();
                }
            }
        });
    }
    private void showImages() {
        // decodeFile returns null for a missing or unreadable file, and setImageBitmap(null) then
        // leaves that view empty.
        Bitmap qualityBitmap = BitmapFactory.decodeFile("/sdcard/ALiveCamera/frame" + 0 + ".jpeg");
        qualityImage.setImageBitmap(qualityBitmap);
        Bitmap liveBitmap1 = BitmapFactory.decodeFile("/sdcard/ALiveCamera/frame" + 1 + ".jpeg");
        liveImage1.setImageBitmap(liveBitmap1);
        Bitmap liveBitmap2 = BitmapFactory.decodeFile("/sdcard/ALiveCamera/frame" + 2 + ".jpeg");
        liveImage2.setImageBitmap(liveBitmap2);
    }


}
