/*
 * A diagnostic screen that shows device facts and free-memory figures, and has buttons that start
 * a face sampling flow, a face login flow, or another activity. onCreate binds the views and
 * creates one detector that both flow buttons share. It also fetches the ActivityManager that the
 * memory getters read, fills the static text, then runs two JSON round trips of config objects.
 * onResume refreshes the memory text, and it runs after onCreate, so am is already set. The camera
 * text comes from opening each camera in turn, asking CamParaUtil for a preview size that suits
 * the screen ratio, and releasing the camera.
 */
package com.alipay.mobile.security.q.faceauth.ui.bank;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.security.faceauth.R;
import com.alipay.mobile.security.q.faceauth.api.AntDetectCallback;
import com.alipay.mobile.security.q.faceauth.api.AntDetectFactory;
import com.alipay.mobile.security.q.faceauth.api.AntDetectResponse;
import com.alipay.mobile.security.q.faceauth.api.AntDetector;
import com.alipay.mobile.security.q.faceauth.api.login.AntFaceLoginParameter;
import com.alipay.mobile.security.q.faceauth.api.sample.AntSampleFaceParameter;
import com.alipay.mobile.security.q.faceauth.behavior.Behavior;
import com.alipay.mobile.security.q.faceauth.behavior.BehaviorTask;
import com.alipay.mobile.security.q.faceauth.config.AlgorithmNetConfig;
import com.alipay.mobile.security.q.faceauth.config.DetectNetConfig;
import com.alipay.mobile.security.q.faceauth.config.FaceNetConfig;
import com.alipay.mobile.security.q.faceauth.config.LoginNetConfig;
import com.alipay.mobile.security.q.faceauth.config.MineNetConfig;
import com.alipay.mobile.security.q.faceauth.config.SampleNetConfig;
import com.alipay.mobile.security.q.faceauth.config.SwitchNetConfig;
import com.alipay.mobile.security.q.faceauth.config.UploadNetConfig;
import com.alipay.mobile.security.q.faceauth.util.CamParaUtil;
import com.alipay.mobile.security.q.faceauth.util.DisplayUtil;
import com.alipay.mobile.security.q.faceauth.util.FaceLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class SimpleTestActivity extends BaseActivity {

    TextView txtModel;

    TextView txtRelease;

    TextView txtCPUType;

    TextView txtSreenRate;

    TextView txtMemoryThreshold;

    TextView txtMemoryLowMemory;

    TextView txtCPUAvailSize;

    TextView txtVMruntime;

    TextView txtScreenDensity;

    TextView txtScreenDensityDPI;

    TextView txtID;

    TextView txtCameraRate;

    Button btnSimple;

    Button btnLogin;

    Button btnNotify;

    /**
     * Assigned near the end of onCreate and read by the three memory getters, which would fail
     * with a NullPointerException if they ran before that assignment.
     */
    ActivityManager am;

    /**
     * One detector, made in onCreate from the application context rather than the activity, serves
     * both the sample and the login button.
     */
    AntDetector mAntDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simple_test_main);
        btnSimple = (Button) findViewById(R.id.simple_test);
        btnLogin = (Button) findViewById(R.id.login_test);

        txtModel = (TextView) findViewById(R.id.test_model);
        txtRelease = (TextView) findViewById(R.id.test_release);
        txtCPUType = (TextView) findViewById(R.id.test_cpu);
        txtCPUAvailSize = (TextView) findViewById(R.id.test_avail_cpu);
        txtCameraRate = (TextView) findViewById(R.id.test_camera_rate);
        txtSreenRate = (TextView) findViewById(R.id.test_screen_rate);
        txtMemoryThreshold = (TextView) findViewById(R.id.test_threshold_memory);
        txtMemoryLowMemory = (TextView) findViewById(R.id.test_low_memory);
        txtVMruntime = (TextView) findViewById(R.id.test_vm_runtime);
        txtScreenDensity = (TextView) findViewById(R.id.test_screen_density);
        txtScreenDensityDPI = (TextView) findViewById(R.id.test_screen_density_dpi);
        txtID = (TextView) findViewById(R.id.test_id);

        // Created before the click listeners are set, so either button can use mAntDetector as
        // soon as it is tappable.
        mAntDetector = AntDetectFactory.create(getApplicationContext(),
                AntDetectFactory.TYPE_FACE);

        btnSimple.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The typed setters carry the gateway URL, scene, app ID and protocol, while
                // device and user identifiers travel as extension properties keyed by plain
                // strings.
                AntSampleFaceParameter sampleParameter = new AntSampleFaceParameter();
                sampleParameter.setRemoteUrl("http://gateway-stable.example/mgw.htm");
                sampleParameter.setScene(131072);
                sampleParameter.setAppID(2);
                sampleParameter.setProtocol("1234");

                sampleParameter.addExtProperty("APDID", "apdid1");
                sampleParameter.addExtProperty("SCENE_ID", "va123lue1");
                sampleParameter.addExtProperty("TOKEN_ID", "eGU123456789");
                sampleParameter.addExtProperty("userid", "userid1");
                sampleParameter.addExtProperty("abTest", "a");

                // The callback shows the response's success flag, token and result code joined
                // into one long toast.
                mAntDetector.sample(sampleParameter, new AntDetectCallback() {
                    @Override
                    public void onResult(AntDetectResponse response) {
                        String ret = "suc:" + response.isSuccess() + " token:" + response.getToken()
                                + " errorcode:" + response.getResult();
                        Toast.makeText(getApplicationContext(), ret, Toast.LENGTH_LONG).show();
                    }
                });

                DevicePolicyManager devicePolicyManager = (DevicePolicyManager) SimpleTestActivity.this.getSystemService(Context.DEVICE_POLICY_SERVICE);

                // The build release, SDK level and build ID are logged with the same "dpm:" prefix
                // so they can be found together in the log.
                FaceLog.i("dpm:" + android.os.Build.VERSION.RELEASE);
                FaceLog.i("dpm:" + android.os.Build.VERSION.SDK_INT);
                FaceLog.i("dpm:1");
                FaceLog.i("dpm:" + android.os.Build.ID);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }

                }, 20000);
            }
        });

        btnLogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The login request mirrors the sample one, keeping the name sampleParameter, and
                // adds a head image path on external storage and turns on the pre-pose alert.
                AntFaceLoginParameter sampleParameter = new AntFaceLoginParameter();
                sampleParameter.setRemoteUrl("http://gateway-test.example/mgw.htm");
                sampleParameter.setProtocol("1234");
                sampleParameter.setAppID(2);
                sampleParameter.setScene(131072);

                sampleParameter.addExtProperty("APDID", "apdid");
                sampleParameter.addExtProperty("SCENE_ID", "va123lue");
                sampleParameter.addExtProperty("TOKEN_ID", "eGU");
                sampleParameter.addExtProperty("userid", "userid");

                sampleParameter.setHeadImageUrl("/sdcard/ALiveCamera/frame_quality0.jpeg");
                sampleParameter.setEnablePrePoseAlert(true);

                // Same toast format as the sample button, so both flows report success, token and
                // result code the same way.
                mAntDetector.login(sampleParameter, new AntDetectCallback() {
                    @Override
                    public void onResult(AntDetectResponse response) {
                        String ret = "suc:" + response.isSuccess() + " token:" + response.getToken() + " errorcode:" + response.getResult();
                        Toast.makeText(getApplicationContext(), ret, Toast.LENGTH_LONG).show();
                    }
                });

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 10000);
            }
        });

        // This button is looked up here rather than with the other views above, so it must be
        // bound before its listener is set on the next line.
        btnNotify = (Button) findViewById(R.id.notifycation_test);
        btnNotify.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent();
                myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The target activity is named by a string, so renaming or moving that class
                // breaks this only at run time, when startActivity cannot resolve it.
                myIntent.setClassName(getApplicationContext(), "com.alipay.mobile.security.faceauth.ui.bank.WebNavigationActivity");

                startActivity(myIntent);

            }
        });
        am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

        // These calls come after every findViewById above, because initTextInfomation writes into
        // the bound TextViews.
        initTextInfomation();
        getDefaultConfig();
        uploadConfig();
    }

    /**
     * Builds a FaceNetConfig tree in which login and sample each get default algorithm, detect,
     * enable, mine and upload sub-configs. It then serializes the tree with fastjson and parses
     * the string back into a new FaceNetConfig, so any field that does not survive serialization
     * shows up as a difference.
     */
    private void getDefaultConfig() {
        FaceNetConfig faceConfig = new FaceNetConfig();

        LoginNetConfig loginNetConfig = new LoginNetConfig();
        AlgorithmNetConfig algorithmNetConfig = new AlgorithmNetConfig();
        DetectNetConfig detectNetConfig = new DetectNetConfig();
        UploadNetConfig uploadNetConfig = new UploadNetConfig();
        SwitchNetConfig switchNetConfig = new SwitchNetConfig();
        MineNetConfig mineNetConfig = new MineNetConfig();

        // The login sub-configs come from the locals above, while the sample's are fresh inline
        // instances, so the two branches share no objects.
        loginNetConfig.setAlgorithm(algorithmNetConfig);
        loginNetConfig.setDetect(detectNetConfig);
        loginNetConfig.setEnable(switchNetConfig);
        loginNetConfig.setMine(mineNetConfig);
        loginNetConfig.setUpload(uploadNetConfig);

        SampleNetConfig sampleNetConfig = new SampleNetConfig();
        sampleNetConfig.setAlgorithm(new AlgorithmNetConfig());
        sampleNetConfig.setDetect(new DetectNetConfig());
        sampleNetConfig.setEnable(new SwitchNetConfig());
        sampleNetConfig.setMine(new MineNetConfig());
        sampleNetConfig.setUpload(new UploadNetConfig());

        faceConfig.setLogin(loginNetConfig);
        faceConfig.setSample(sampleNetConfig);

        String faceJsonStr = JSON.toJSONString(faceConfig);
        FaceNetConfig newConfig = JSON.parseObject(faceJsonStr, FaceNetConfig.class);
    }


    /**
     * Does the same fastjson round trip for a Behavior whose task list holds exactly one default
     * BehaviorTask.
     */
    private void uploadConfig() {
        Behavior barkConfig = new Behavior();
        BehaviorTask task = new BehaviorTask();
        List<BehaviorTask> tasks = new ArrayList<BehaviorTask>();
        tasks.add(task);
        barkConfig.setTasks(tasks);
        String behaviorJsonStr = JSON.toJSONString(barkConfig);
        Behavior config = JSON.parseObject(behaviorJsonStr, Behavior.class);
    }

    /**
     * The warning suppression covers the deprecated Display width and height getters and the
     * Build.VERSION.SDK and CPU_ABI fields read here.
     */
    @SuppressWarnings("deprecation")
    private void initTextInfomation() {
        WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int w = display.getWidth();
        int h = display.getHeight();

        txtModel.setText("机型类型 : " + android.os.Build.MODEL);
        txtRelease.setText("系统版本:" + android.os.Build.VERSION.RELEASE + "   【" + android.os.Build.VERSION.SDK + "】 ");
        txtID.setText("系统版本号:" + android.os.Build.ID);
        FaceLog.i("test:" + android.os.Build.MODEL);

        txtCPUType.setText("cpu类型: " + android.os.Build.CPU_ABI);
        FaceLog.i("test:" + android.os.Build.CPU_ABI);
        // The on-screen resolution comes from Display.getWidth and getHeight, while the log line
        // below prints DisplayMetrics pixels taken from the same display.
        txtSreenRate.setText("分辨率  w: " + w + " h:" + h);
        FaceLog.i("test:  w: " + metrics.widthPixels + " h:" + metrics.heightPixels);

        txtScreenDensity.setText("屏幕密度: " + metrics.density);

        txtScreenDensityDPI.setText("屏幕密度DPI: " + metrics.densityDpi);

        // This opens every camera in turn on the calling thread, so onCreate does not finish until
        // each camera has been probed and released.
        txtCameraRate.setText("摄像头分辨率: " + getPropPreviewsSizeOfCamera(getApplicationContext()));
    }

    /**
     * Each getter builds its own MemoryInfo, so the three values come from three separate system
     * snapshots and may not match each other exactly.
     */
    private void showAvailMemory() {

        txtCPUAvailSize.setText("内存大小: " + getAvailMemory());
        txtMemoryThreshold.setText("临界值:" + getThresholdMemory());
        txtMemoryLowMemory.setText("低内存:" + getLowMemory());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the activity returns to the foreground, so the memory figures stay
        // current.
        showAvailMemory();
    }

    private void notifySettting() {

        NotificationManager manage = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Uses the old Notification constructor and setLatestEventInfo, which is why
        // R.drawable.ic_launcher and the ticker text are passed here.
        Notification nofity = new Notification(R.drawable.ic_launcher, "Hello,there!", System.currentTimeMillis());

        // With auto-cancel set, tapping the notification removes it as it opens wireless settings.
        nofity.flags = Notification.FLAG_AUTO_CANCEL;

        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // R.string.app_name serves as both the pending intent's request code and the notification
        // ID. Repeated calls therefore replace the same notification, and FLAG_UPDATE_CURRENT
        // refreshes the existing pending intent's extras.
        PendingIntent pending = PendingIntent.getActivity(getApplicationContext(), R.string.app_name, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        nofity.setLatestEventInfo(getApplicationContext(), "Hello,there!", "Hello,there,I'm Sam.", pending);
        manage.notify(R.string.app_name, nofity);
    }

    private long getAvailMemory() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        // availMem is the number of bytes the system reports as currently available.
        return info.availMem;
    }

    private long getThresholdMemory() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        // threshold is the availMem level, in bytes, below which the system considers memory low.
        return info.threshold;
    }

    private boolean getLowMemory() {

        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        // lowMemory is the system's own flag saying it is currently in a low-memory state.
        return info.lowMemory;
    }

    /**
     * The camera count stays -1 if the SDK level is 8 or lower or the query throws, so the loop
     * runs zero times and an empty string is returned. Two cameras would give
     * "0:1280*720#1:640*480", because only entries after the first get the "#" separator.
     */
    public String getPropPreviewsSizeOfCamera(Context context) {
        int CAMERA_TOTAL_COUNT = -1;
        StringBuilder builder = new StringBuilder();
        try {
            // Build.VERSION.SDK is a string, so it is parsed here, and Camera.getNumberOfCameras
            // exists only from API level 9.
            if (Integer.parseInt(Build.VERSION.SDK) > 8) {
                CAMERA_TOTAL_COUNT = Camera.getNumberOfCameras();
            }
        } catch (Throwable e) {
        }

        for (int i = 0; i < CAMERA_TOTAL_COUNT; i++) {
            if (i == 0) {
                builder.append(String.format(Locale.ENGLISH, "%1$d:%2$s", i, getProPreviewSize(context, i)));
            } else {
                builder.append(String.format(Locale.ENGLISH, "#%1$d:%2$s", i, getProPreviewSize(context, i)));
            }
        }
        return builder.toString();
    }

    /**
     * Returns "width*height" for one camera, or an empty string if opening or querying it throws,
     * or if no size is chosen.
     */
    protected String getProPreviewSize(Context context, int cameraID) {
        String str = "";
        float expectedRatio = DisplayUtil.getScreenRate(context.getApplicationContext());

        Camera camera = null;
        try {
            camera = Camera.open(cameraID);
            Camera.Parameters parameters = camera.getParameters();

            List<Camera.Size> resolutionList = parameters.getSupportedPreviewSizes();
            // The supported sizes, the screen ratio and a value of 600 go to CamParaUtil's
            // getPropPreviewSize, not to this class's method of the same name.
            Camera.Size previewSize = CamParaUtil.getInstance().getPropPreviewSize(resolutionList, expectedRatio, 600);
            if (previewSize != null) {
                // "%2$d*%3$d" skips the first argument, so cameraID is not printed. For example, a
                // 1280x720 size becomes "1280*720".
                str = String.format(Locale.ENGLISH, "%2$d*%3$d", cameraID, previewSize.width, previewSize.height);
            }
        } catch (RuntimeException e) {

        } catch (Exception e) {

        } finally {
            // The camera is released on both success and failure, so it is not still held when the
            // next camera ID is opened.
            if (camera != null) {
                camera.release();
            }
        }
        return str;
    }

    /**
     * Sorts the caller's list in place by ascending width, then returns the first size at least
     * minWidth wide whose ratio is within 0.03 of th. With sizes 640x480, 1280x720 and 1920x1080,
     * th 1.777 and minWidth 600, 640x480 fails the width test and 1280x720 (ratio 1.778) matches.
     * An empty list makes the index -1, and get throws IndexOutOfBoundsException.
     */
    public Camera.Size getPropPreviewSize(List<android.hardware.Camera.Size> list, float th, int minWidth) {
        Collections.sort(list, new CameraSizeComparator());

        // i ends at list.size() only when no element passed both tests.
        int i = 0;
        for (android.hardware.Camera.Size s : list) {
            if ((s.width >= minWidth) && equalRate(s, th)) {
                break;
            }
            i++;
        }
        // no match: fall back to the largest size
        if (i == list.size()) {
            i = list.size() - 1;
        }
        return list.get(i);
    }

    /**
     * Uses float division and an inclusive tolerance of 0.03. For example, 1280/720 is about
     * 1.778, which fails against a rate of 1.7 because the gap is about 0.078. A zero height gives
     * Infinity or NaN, and both make the comparison false.
     */
    public boolean equalRate(Camera.Size s, float rate) {
        float r = (float) (s.width) / (float) (s.height);
        if (Math.abs(r - rate) <= 0.03) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Orders sizes by width alone, so sizes of equal width compare as equal and keep their
     * incoming order under the stable Collections.sort. As a non-static inner class, each instance
     * holds a reference to this activity.
     */
    public class CameraSizeComparator implements Comparator<Camera.Size> {
        @Override
        public int compare(Camera.Size sizeA, Camera.Size sizeB) {
            if (sizeA.width == sizeB.width) {
                return 0;
            } else if (sizeA.width > sizeB.width) {
                return 1;
            } else {
                return -1;
            }
        }
    }

}
