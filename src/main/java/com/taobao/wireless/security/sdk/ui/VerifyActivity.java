/*
 * Shows a slider check screen built on the NoCaptcha component. After the activity starts, a
 * delayed task sends INIT_START, and the handler then sizes the play area and calls initNoCaptcha
 * with the static appKey and itself. Messages whose what is 1 or 2 carry a status that either
 * shows the ball and target frame, shows the spinner, or ends the screen. The ball's touch
 * listener records moves into the component, and a release inside the frame starts a timed chain
 * of handler messages that ends in noCaptchaVerification. Every result path and both back paths
 * report to the static callback set by startVerifyUI before calling finish.
 */
package com.taobao.wireless.security.sdk.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norriria.android.hotspot.Hack;
import com.norriria.android.phone.common.component.custom.CustomFragmentActivity;
import com.norriria.android.phone.customer.account.R;
import com.nortenix.dex2jar0;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.nocaptcha.INoCaptchaComponent;
import com.taobao.wireless.security.sdk.widgets.ALiLoadingView;
import com.taobao.wireless.security.sdk.widgets.BallView;
import com.taobao.wireless.security.sdk.widgets.DrawView;

import java.util.HashMap;

public class VerifyActivity extends CustomFragmentActivity {
    private static final boolean Debug = false;
    /**
     * Internal handler codes start at 10000, apart from the what values 1 and 2, which
     * handleMessage reads as result messages.
     */
    private static final int INIT_START = 10000;
    public static final String LOG_TAG = "VerifyActivity";
    private static final int VERIFY_ANIMATION_END = 10002;
    private static final int VERIFY_ANIMATION_START = 10001;
    private static final int VERIFY_FAILED = 10004;
    private static final int VERIFY_START = 10003;
    private static final int VERIFY_SUCCEED = 10005;
    /**
     * The key that startVerifyUI was given last; init and verification pass it to NoCaptcha.
     */
    public static String appKey = "YOUR_APP_KEY";
    /**
     * Static, so it is shared by every instance; a later startVerifyUI call replaces it for any
     * screen that is already open.
     */
    public static IActivityCallback callback = null;
    /**
     * Set from the display metrics in onCreate and zero until then; both the INIT_START sizing and
     * the drag bounds read these values.
     */
    public static int mScreenHeight = 0;
    public static int mScreenWidth = 0;
    /**
     * Wrap-content layout params, used only when the ball is added to root.
     */
    FrameLayout.LayoutParams lp;
    private ALiLoadingView mALiLoadingView;
    private INoCaptchaComponent ncComponent;
    FrameLayout root;
    private TextView tipsTV;
    BallView draw;
    DrawView frame;
    /**
     * Set on each touch-down: it is true only when the finger lands inside the ball's initial
     * rectangle, and it gates both dragging and the release check.
     */
    boolean isFingerValid;
    View back;
    Runnable initTask;
    /**
     * True from onCreate until initTask runs; onStart posts the task only while it is still set,
     * so init runs once per instance.
     */
    boolean initPending;
    @SuppressLint({"HandlerLeak"})
    Handler handler;

    public interface IActivityCallback {
        void onNotifyBackPressed();

        void onResult(int i, HashMap<String, String> hashMap);
    }

    public VerifyActivity() {
        this.tipsTV = null;
        this.draw = null;
        this.frame = null;
        this.isFingerValid = false;
        this.back = null;
        // Posted 500 ms after onStart while it has not run yet and removed in onStop, so a stopped
        // activity never starts NoCaptcha initialisation.
        this.initTask = new Runnable() {
            {
                Class<Hack> hackClass = Hack.class;
            }

            public void run() {
                dex2jar0.b(dex2jar0.a() ? 1 : 0);
                VerifyActivity.this.initPending = false;
                VerifyActivity.this.handler.sendEmptyMessage(INIT_START);
            }
        };
        // Bundle values are read before the switch for every message. An empty message gets an
        // empty bundle from getData, so its ints read as 0 and its strings as null, which lets
        // INIT_START and the animation steps share this path.
        this.handler = new Handler() {
            {
                Class<Hack> hackClass = Hack.class;
            }

            public void handleMessage(Message msg) {
                dex2jar0.b(dex2jar0.a() ? 1 : 0);
                Bundle bData = msg.getData();
                HashMap<String, String> resultMap = new HashMap();
                int Status = bData.getInt("status");
                int errorCode = bData.getInt("errorCode");
                float mlocalCurrentX = bData.getFloat("x1");
                float mlocalCurrentY = bData.getFloat("y1");
                float mlocalCurrentX1 = bData.getFloat("x2");
                float mlocalCurrentY1 = bData.getFloat("y2");
                String token = bData.getString("token");
                String sig = bData.getString("sig");
                String sessionId = bData.getString("sessionId");
                switch (msg.what) {
                    // For what 1, status 101 swaps the spinner for the tip text and places the
                    // ball at (x1,y1) and the frame at (x2,y2). The frame is added first so the
                    // ball draws on top of it.
                    case 1:
                        switch (Status) {
                            case 101:
                                VerifyActivity.this.mALiLoadingView.setVisibility(4);
                                VerifyActivity.this.mALiLoadingView.stopRotationAnimation();
                                VerifyActivity.this.tipsTV.setVisibility(0);
                                VerifyActivity.this.draw.initPostion(mlocalCurrentX, mlocalCurrentY);
                                VerifyActivity.this.frame.initPostion(mlocalCurrentX1, mlocalCurrentY1);
                                VerifyActivity.this.root.addView(VerifyActivity.this.frame);
                                VerifyActivity.this.root.addView(VerifyActivity.this.draw, VerifyActivity.this.lp);
                                return;
                            // Status 104 reports code 104 with token, sig and session_id, and
                            // closes the screen even when no callback is set.
                            case 104:
                                if (VerifyActivity.callback != null) {
                                    resultMap.put("token", token);
                                    resultMap.put("sig", sig);
                                    resultMap.put("session_id", sessionId);
                                    VerifyActivity.callback.onResult(104, resultMap);
                                }
                                VerifyActivity.this.finish();
                                return;
                            case 105:
                                // Error 1207 stops the spinner, shows the network-error toast and
                                // closes after 2 s; any other error code closes at once through
                                // VERIFY_FAILED.
                                if (errorCode == 1207) {
                                    VerifyActivity.this.mALiLoadingView.stopRotationAnimation();
                                    VerifyActivity.this.mALiLoadingView.setVisibility(4);
                                    Toast.makeText(VerifyActivity.this, VerifyActivity.this.getString(R.string.network_error), 0).show();
                                    VerifyActivity.this.failedFinishVerificationDelayed(errorCode);
                                    return;
                                }
                                VerifyActivity.this.failedFinishVerification(errorCode);
                                return;
                            default:
                                return;
                        }
                    case 2:
                        switch (Status) {
                            // For what 2, status 100 takes the ball and frame off root and shows
                            // the spinner in their place.
                            case 100:
                                VerifyActivity.this.root.removeView(VerifyActivity.this.frame);
                                VerifyActivity.this.root.removeView(VerifyActivity.this.draw);
                                VerifyActivity.this.mALiLoadingView.setVisibility(0);
                                VerifyActivity.this.mALiLoadingView.startRotationAnimation();
                                VerifyActivity.this.tipsTV.setVisibility(4);
                                return;
                            // Statuses 102 and 104 both report code 102 to the callback with
                            // token, sig and session_id.
                            case 102:
                            case 104:
                                if (VerifyActivity.callback != null) {
                                    resultMap.put("token", token);
                                    resultMap.put("sig", sig);
                                    resultMap.put("session_id", sessionId);
                                    VerifyActivity.callback.onResult(102, resultMap);
                                }
                                VerifyActivity.this.finish();
                                return;
                            // Re-adds the ball and frame at the new bundle coordinates, as for
                            // 101. Neither view may already be in root, because addView throws for
                            // a view that has a parent; status 100 is what removes them.
                            case 103:
                                VerifyActivity.this.mALiLoadingView.setVisibility(4);
                                VerifyActivity.this.mALiLoadingView.stopRotationAnimation();
                                VerifyActivity.this.tipsTV.setVisibility(0);
                                VerifyActivity.this.draw.initPostion(mlocalCurrentX, mlocalCurrentY);
                                VerifyActivity.this.frame.initPostion(mlocalCurrentX1, mlocalCurrentY1);
                                VerifyActivity.this.root.addView(VerifyActivity.this.frame);
                                VerifyActivity.this.root.addView(VerifyActivity.this.draw, VerifyActivity.this.lp);
                                return;
                            case 105:
                                if (errorCode == 1207) {
                                    VerifyActivity.this.mALiLoadingView.stopRotationAnimation();
                                    VerifyActivity.this.mALiLoadingView.setVisibility(4);
                                    Toast.makeText(VerifyActivity.this, VerifyActivity.this.getString(R.string.network_error), 0).show();
                                    VerifyActivity.this.failedFinishVerificationDelayed(errorCode);
                                    return;
                                }
                                VerifyActivity.this.failedFinishVerification(errorCode);
                                return;
                            default:
                                return;
                        }
                    case 10000:
                        // The radius starts at 290 px and becomes the width of the frame1 drawable
                        // when that decodes; both play-area sizes below subtract it.
                        int radius = 290;
                        Bitmap bar = BitmapFactory.decodeResource(VerifyActivity.this.getResources(), R.drawable.frame1);
                        if (bar != null) {
                            radius = bar.getWidth();
                        }
                        // Height example: before layout (root bottom 0), with a screen height of
                        // 1920 and a status bar of 75, 1920-75-112 = 1733 > 290, giving 1443. Once
                        // laid out, a root 1600 px tall gives 1310. If the space is not larger
                        // than the radius, it is used whole.
                        int rlHeight = 0;
                        if (VerifyActivity.this.root.getBottom() <= 0) {
                            rlHeight = VerifyActivity.mScreenHeight - VerifyActivity.this.getStatusBarHeight() - 112 > radius ? (VerifyActivity.mScreenHeight - VerifyActivity.this.getStatusBarHeight()) - 112 - radius : (VerifyActivity.mScreenHeight - VerifyActivity.this.getStatusBarHeight()) - 112;
                        } else if (VerifyActivity.this.root.getBottom() - VerifyActivity.this.root.getTop() > radius) {
                            rlHeight = (VerifyActivity.this.root.getBottom() - VerifyActivity.this.root.getTop()) - radius;
                        } else {
                            rlHeight = VerifyActivity.this.root.getBottom() - VerifyActivity.this.root.getTop();
                        }
                        int rlWidth = 0;
                        // Width example: a 1080 px screen with a radius of 290 gives 790; a screen
                        // no wider than the radius is used whole.
                        if (VerifyActivity.mScreenWidth > radius) {
                            rlWidth = VerifyActivity.mScreenWidth - radius;
                        } else {
                            rlWidth = VerifyActivity.mScreenWidth;
                        }
                        // Hands this handler to the component together with the key and the
                        // play-area size computed above.
                        VerifyActivity.this.ncComponent.initNoCaptcha(VerifyActivity.appKey, VerifyActivity.class.getSimpleName(), rlWidth, rlHeight, 5, VerifyActivity.this.handler);
                        return;
                    // Start of the verify chain. 200 ms later, VERIFY_ANIMATION_END sets frame
                    // status 1 and ball status 2 and redraws both; 300 ms after that, VERIFY_START
                    // asks the component to verify. Verification therefore begins about 500 ms
                    // after the release.
                    case VerifyActivity.VERIFY_ANIMATION_START:
                        sendEmptyMessageDelayed(VerifyActivity.VERIFY_ANIMATION_END, 200);
                        return;
                    case VerifyActivity.VERIFY_ANIMATION_END:
                        VerifyActivity.this.frame.setStatus(1);
                        VerifyActivity.this.frame.invalidate();
                        VerifyActivity.this.draw.setStatus(2);
                        VerifyActivity.this.draw.invalidate();
                        sendEmptyMessageDelayed(VerifyActivity.VERIFY_START, 300);
                        return;
                    case VerifyActivity.VERIFY_START:
                        VerifyActivity.this.ncComponent.noCaptchaVerification(VerifyActivity.appKey);
                        return;
                    case VerifyActivity.VERIFY_FAILED:
                        // errorCode comes from the bundle built by failedFinishVerification or its
                        // delayed variant and is passed on as a string under result code 105.
                        if (VerifyActivity.callback != null) {
                            resultMap.put("errorCode", String.valueOf(errorCode));
                            VerifyActivity.callback.onResult(105, resultMap);
                        }
                        VerifyActivity.this.finish();
                        return;
                    default:
                        return;
                }
            }
        };
        Class<Hack> hackClass = Hack.class;
    }

    static {
        mScreenWidth = 0;
        mScreenHeight = 0;
        callback = null;
    }

    /**
     * Builds the views and listeners but leaves NoCaptcha init to the task that onStart posts. The
     * ball and frame are created here but are added to root only when status 101 or 103 arrives.
     */
    protected void onCreate(Bundle savedInstanceState) {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify);
        this.root = (FrameLayout) findViewById(R.id.root);
        this.back = findViewById(R.id.left_top_layout);
        this.back.setOnClickListener(new View.OnClickListener() {
            {
                Class<Hack> hackClass = Hack.class;
            }

            public void onClick(View v) {
                if (VerifyActivity.callback != null) {
                    VerifyActivity.callback.onNotifyBackPressed();
                }
                VerifyActivity.this.finish();
            }
        });
        this.tipsTV = (TextView) findViewById(R.id.tips);
        this.mALiLoadingView = (ALiLoadingView) findViewById(R.id.check_login_loading);
        // The spinner runs from the start until the first status that shows the ball.
        this.mALiLoadingView.startRotationAnimation();
        this.draw = new BallView(this);
        this.lp = new FrameLayout.LayoutParams(-2, -2);
        // Application display metrics supply the width and height used for sizing and drag bounds,
        // and they overwrite the static values on every onCreate.
        DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        display.getMetrics(realDisplayMetrics);
        try {
            // Reflection looks up getRealMetrics at run time. Any exception, such as a missing
            // method, is swallowed, and realDisplayMetrics keeps what getMetrics put there.
            Class.forName("android.view.Display").getMethod("getRealMetrics", new Class[]{DisplayMetrics.class}).invoke(display, new Object[]{realDisplayMetrics});
        } catch (Exception e) {
        }
        this.frame = new DrawView(this);
        this.frame.setMinimumHeight(300);
        this.frame.setMinimumWidth(300);
        this.draw.setOnTouchListener(new View.OnTouchListener() {
            {
                Class<Hack> hackClass = Hack.class;
            }

            public boolean onTouch(View v, MotionEvent event) {
                dex2jar0.b(dex2jar0.a() ? 1 : 0);
                // Action values: 0 is down, 1 is up, 3 is cancel and 2 is move.
                switch (event.getAction()) {
                    case 0:
                        // The gesture is valid only if it starts inside the ball's initial
                        // rectangle; a touch that starts anywhere else can neither drag the ball
                        // nor trigger verification.
                        if (event.getX() < VerifyActivity.this.draw.getInitLeft() || event.getX() > VerifyActivity.this.draw.getInitRight() || event.getY() < VerifyActivity.this.draw.getInitTop() || event.getY() > VerifyActivity.this.draw.getInitBottom()) {
                            VerifyActivity.this.isFingerValid = false;
                            break;
                        }
                        VerifyActivity.this.isFingerValid = true;
                        break;
                    case 1:
                    case 3:
                        // On up or cancel, a release outside the frame's initial rectangle snaps
                        // the ball back to its start. A release inside it starts verification only
                        // if the gesture began on the ball.
                        if (event.getX() < VerifyActivity.this.frame.getInitLeft() || event.getX() > VerifyActivity.this.frame.getInitRight() || event.getY() < VerifyActivity.this.frame.getInitTop() || event.getY() > VerifyActivity.this.frame.getInitBottom()) {
                            VerifyActivity.this.draw.resetPostion();
                            VerifyActivity.this.draw.invalidate();
                            break;
                        }
                        if (VerifyActivity.this.isFingerValid) {
                            VerifyActivity.this.requestForVerification();
                            break;
                        }
                        break;
                    case 2:
                        // A move is applied and added to the trace only while the gesture is valid
                        // and the point stays at least radiusTouch from the screen's left and
                        // right edges and from root's top and bottom. Points outside that band are
                        // dropped, and the ball stays where it was.
                        if (!(event.getX() < VerifyActivity.this.draw.getRadiusTouch() || event.getX() > VerifyActivity.mScreenWidth - VerifyActivity.this.draw.getRadiusTouch() || event.getY() < VerifyActivity.this.draw.getRadiusTouch() || event.getY() > (VerifyActivity.this.root.getBottom() - VerifyActivity.this.root.getTop()) - VerifyActivity.this.draw.getRadiusTouch() || !VerifyActivity.this.isFingerValid)) {
                            VerifyActivity.this.draw.setPosition(event.getX(), event.getY());
                            VerifyActivity.this.draw.invalidate();
                            VerifyActivity.this.ncComponent.putNoCaptchaTraceRecord(event);
                            break;
                        }
                }
                // Returning true for every action, down included, keeps the rest of the gesture
                // coming to this listener.
                return true;
            }
        });
        this.ncComponent = SecurityGuardManager.getInstance(getApplicationContext()).getNoCaptchaComp();
        // Init itself is deferred to onStart, which posts initTask while this flag is set.
        this.initPending = true;
    }

    public void onStart() {
        super.onStart();
        if (this.initPending) {
            // Removing before posting leaves at most one pending copy if onStart runs twice before
            // the task fires.
            this.handler.removeCallbacks(this.initTask);
            this.handler.postDelayed(this.initTask, 500);
        }
    }

    public void onResume() {
        super.onResume();
    }

    public void onStop() {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        super.onStop();
        // Cancels a pending init; initPending stays true, so the next onStart posts the task
        // again.
        this.handler.removeCallbacks(this.initTask);
    }

    public boolean onTouchEvent(MotionEvent event) {
        // Activity-level touches that no view consumed are left unhandled.
        return false;
    }

    public void onBackPressed() {
        // Tells the callback before the default back handling finishes the activity, in the same
        // order as the top-left button.
        if (callback != null) {
            callback.onNotifyBackPressed();
        }
        super.onBackPressed();
    }

    /**
     * Entry to the timed chain in the handler; the release branch of the ball's touch listener
     * calls it.
     */
    public void requestForVerification() {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        this.handler.sendEmptyMessage(VERIFY_ANIMATION_START);
    }

    /**
     * The 2 s delay keeps the activity open while the network-error toast shows; the result
     * reaches the callback as code 105.
     */
    public void failedFinishVerificationDelayed(int errorCode) {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        Message m = Message.obtain();
        Bundle bundle = new Bundle();
        m.what = VERIFY_FAILED;
        bundle.putInt("errorCode", errorCode);
        m.setData(bundle);
        this.handler.sendMessageDelayed(m, 2000);
    }

    /**
     * Sends the same message as the delayed variant, but at once; it is used for errors other than
     * 1207.
     */
    public void failedFinishVerification(int errorCode) {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        Message m = Message.obtain();
        Bundle bundle = new Bundle();
        m.what = VERIFY_FAILED;
        bundle.putInt("errorCode", errorCode);
        m.setData(bundle);
        this.handler.sendMessage(m);
    }

    protected int getStatusBarHeight() {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        // Reads the platform's status_bar_height dimension. If the identifier lookup returns 0,
        // getDimensionPixelSize throws Resources.NotFoundException. Only the sizing used before
        // root is laid out calls this.
        return Resources.getSystem().getDimensionPixelSize(Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android"));
    }

    /**
     * The callback and key must be set before the activity starts, because the handler and back
     * handlers read the static fields.
     */
    public static void startVerifyUI(Context context, String appKey, IActivityCallback cb) {
        callback = cb;
        // The parameter shadows the static field, so the assignment must be qualified with the
        // class name.
        VerifyActivity.appKey = appKey;
        context.startActivity(new Intent(context, VerifyActivity.class));
    }
}
