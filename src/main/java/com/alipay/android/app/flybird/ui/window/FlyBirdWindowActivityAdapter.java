/*
 * Hosts payment form pages inside an Activity. It binds to a trade through the id in the launching
 * intent and registers itself with that trade's window manager. That manager then calls in to show
 * pages, dialogs, toasts, a loading box and a mask. Each page is wrapped in a touch-absorbing
 * container inside one RelativeLayout and swapped in with slide animations; mCurrentContentView
 * holds the visible page and mPreView holds a full-screen page left underneath an overlay.
 * Back-key and dialog-button actions go back as events to a weakly held form listener. Most UI
 * work is posted with runOnUiThread.
 */
package com.alipay.android.app.flybird.ui.window;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.alipay.android.app.assist.MspAssistUtil;
import com.alipay.android.app.base.pay.IActivityAdapter;
import com.alipay.android.app.base.trade.TradeManager;
import com.alipay.android.app.exception.AppErrorException;
import com.alipay.android.app.flybird.ui.FlyBirdTradeUiManager;
import com.alipay.android.app.flybird.ui.data.FlybirdDialogButton;
import com.alipay.android.app.flybird.ui.data.FlybirdFrameStack;
import com.alipay.android.app.flybird.ui.data.FlybirdWindowFrame;
import com.alipay.android.app.flybird.ui.event.FlybirdActionType;
import com.alipay.android.app.flybird.ui.event.FlybirdActionType.Type;
import com.alipay.android.app.flybird.ui.event.FlybirdOnFormEventListener;
import com.alipay.android.app.flybird.ui.util.FlybirdUiUtils;
import com.alipay.android.app.helper.MspConfig;
import com.alipay.android.app.logic.util.ExternalinfoUtil;
import com.alipay.android.app.pay.GlobalConstant;
import com.alipay.android.app.statistic.StatisticManager;
import com.alipay.android.app.sys.GlobalContext;
import com.alipay.android.app.template.SystemDefaultDialog;
import com.alipay.android.app.ui.quickpay.util.EditTextPostProcessor;
import com.alipay.android.app.ui.quickpay.widget.CustomToast;
import com.alipay.android.app.ui.quickpay.widget.MiniProgressDialog;
import com.alipay.android.app.util.LogAgent;
import com.alipay.android.app.util.LogUtils;
import com.alipay.android.app.util.ResUtils;
import com.norriria.android.phone.R;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

/**
 * ui 层交互逻辑接口
 *
 */
public class FlyBirdWindowActivityAdapter implements IActivityAdapter, FlybirdIFormShower {
	//UI事件处理监听
	private WeakReference<FlybirdOnFormEventListener> mListener;
	//上个页面view
	private View mPreView;
	//当前显示页面view
	private View mCurrentContentView;
	//页面跳转动画类型
	public static final int ANIMATION_TYPE_PRE = 0;
	/**
	 * A pending NEXT in mCurrentAnimMode makes the next showContentView use the left-in/right-out
	 * pair whatever animType it gets, then resets the mode to PRE.
	 */
	public static final int ANIMATION_TYPE_NEXT = 1;

	/**
	 * Set in oncreate; nearly every other method dereferences it, so oncreate must run first.
	 */
	private Activity mActivity = null;

	/**
	 * Trade id read from the "CallingPid" extra; 0 means no trade is bound, and init rejects it.
	 */
	public int mBizId = 0;

	private int mCurrentAnimMode = ANIMATION_TYPE_PRE;

	/**
	 * The mode is used only once: showContentView reads it and puts it back to ANIMATION_TYPE_PRE.
	 */
	@Override
	public void setAnimMode(int animMode) {
		this.mCurrentAnimMode = animMode;
	}
	//当前对话框
	private DialogInterface mCurrentDialog;
	//小进度框
	private MiniProgressDialog mProgress;
	//初始化activity时是否显示启动动画
	private boolean showStartAnim = true;
	//页面跳转动画
	private Animation inAnimation = null;
	//上次开始显示页面的时间，用于计算延迟
	private long mStartAnimTime = 0;
	//mask view
	private Dialog mMaskDialog;
	//mask view图片
	private ImageView maskImageView = null;

	/**
	 * 初始化
	 * @param bundle
	 * @param activity
	 */
	public void oncreate(Bundle bundle, Activity activity) {
		// handleRestore and init read the Activity and its intent, so the field is set before
		// anything else.
		this.mActivity = activity;

		this.mActivity.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// A false result means there is no bizId, no trade, or the trade is not paying; setup
		// stops here and the rest of this method is skipped.
		if (!handleRestore(bundle)) {
			finish();
			return;
		}
		TradeManager tradeManager = TradeManager.getInstance();
		// After a successful restore, mBizId is nonzero and the trade manager reports it as
		// paying, so the trade is expected to exist here.
		String tmpExternalInfo = tradeManager.getTradeByBizId(mBizId).getExternalInfo();
		Map<String, String> externalInfo = ExternalinfoUtil.parseExternalInfoToMap(tmpExternalInfo);
		// When biz_type contains "setting", the layout is set at once with a white background and
		// a visible title bar, and showStartAnim is cleared. The first page then appears without
		// the slide-up animation.
		if (externalInfo != null && externalInfo.get("biz_type") != null && externalInfo.get("biz_type").contains("setting")) {
			// 设置不要动画
			mActivity.setContentView(ResUtils.getLayoutId("flybird_layout"));
			mActivity.getWindow().getAttributes().height = LayoutParams.MATCH_PARENT;
			mActivity.getWindow().getAttributes().width = LayoutParams.MATCH_PARENT;
			mActivity.getWindow().getAttributes().horizontalMargin = 0;
			mActivity.findViewById(ResUtils.getId("flybird_layout")).setBackgroundColor(Color.WHITE);
			showStartAnim = false;
			mActivity.findViewById(ResUtils.getId("flybird_title_layout")).setVisibility(View.VISIBLE);
		}
		mActivity.getWindow().getAttributes().gravity = Gravity.CENTER_HORIZONTAL;
	}

	/**
	 * Only request code 3000 together with result code 100 closes the Activity; any other pair is
	 * ignored.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 3000 && resultCode == 100) {
			dispose();
		}
	}

	/**
	 * 事件处理
	 * @param keyCode
	 * @param event
	 * @return
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always reported as consumed, even with no listener, so the system never
		// handles back for this Activity. Other keys return false.
		boolean isEventProcessed = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			isEventProcessed = true;
			// The current view gets the first chance to handle back; if it does, no Exit event is
			// sent.
			if (MspAssistUtil.onBackPressed(mCurrentContentView)) {
				return true;
			}
			// 发送back key 按键事件
			// 当前有界面存在
			if (mListener != null && mListener.get() != null) {
				// 发送点击按钮事件
				mListener.get().onEvent(new FlybirdActionType(Type.Exit));
			}
		}
		return isEventProcessed;
	}

	/**
	 * 重写onResume
	 */
	@Override
	public void onResume() {
		// Sent through LocalBroadcastManager, so only receivers in this process see it.
		LocalBroadcastManager.getInstance(mActivity).sendBroadcast(
				new Intent("Action_FlyBirdWindowActivity_OnResume"));
	}

	/**
	 * 重写onStop
	 */
	public void onStop() {}

	@Override
	public void onSaveInstanceState(Bundle outState) {}

	/**
	 * 配置改变
	 */
	public void onConfigurationChanged(Configuration newConfig) {}

	/**
	 * 恢复页面状态
	 * @param savedInstanceState
	 * @return
	 */
	private boolean handleRestore(Bundle savedInstanceState) {
		// On restore, the bundle's "CallingPid" fills mBizId only if it is still 0, and the trade
		// must still exist. init then reads mBizId from the intent again either way.
		if (savedInstanceState != null) {
			if (mBizId == 0) {
				mBizId = savedInstanceState.getInt("CallingPid");
			}

			TradeManager instance = TradeManager.getInstance();
			if (instance == null) {
				return false;
			}

			if (instance.getTradeByBizId(mBizId) == null) {
				return false;
			}

		}

		// 处理intent
		return init(mActivity.getIntent());
	}

	/**
	 * 封装了onCreate方法中所需要的数据的初始化，等于从恢复数据处理的代码分到了初始化数据代码中
	 */
	private boolean init(Intent paramIntent) {
		// A missing extra gives 0, which raises AppErrorException below. That error is logged and
		// reported, and the method returns false.
		mBizId = paramIntent.getIntExtra("CallingPid", 0);

		try {
			if (mBizId == 0) {
				throw new AppErrorException("no biz id(18)");
			}
			// The RSA public key from the config is given to EditTextPostProcessor before any page
			// is shown.
			EditTextPostProcessor.setRsaPublicKey(MspConfig.create().getRsaPublicKey());
			TradeManager tradeManager = TradeManager.getInstance();
			if (tradeManager.isPaying(mBizId)) {
				FlyBirdTradeUiManager uiManager = FlyBirdTradeUiManager.getInstance();
				// Registering with the trade's window manager is what causes pages to be pushed to
				// this adapter.
				uiManager.getWindowManager(mBizId).onWindowLoaded(this);
			} else {
				return false;
			}

			return true;
		} catch (final AppErrorException e) {
			StatisticManager.putFieldError("ex", e.getClass().getName(), e);
			LogUtils.printExceptionStackTrace(e);
			return false;
		}
	}

	/**
	 * 重写onNewIntent
	 * @param paramIntent
	 */
	public void onNewIntent(Intent paramIntent) {
		// The boolean result is ignored here: a failed re-init leaves the Activity and its current
		// pages as they are.
		init(paramIntent);
	}

	public void onDestroy() {
		// A global broadcast through the Activity, not a local one, with status value 0. It is
		// skipped if oncreate never set the Activity.
		Intent intent = new Intent("com.alipay.security.mobile.alipayauthenticatorservice.broadcast.UI_STATUS_ACTION");
		intent.putExtra("com.alipay.security.mobile.alipayauthenticatorservice.broadcast.UI_STATUS_VALUE", 0);
		if (mActivity != null) {
			mActivity.sendBroadcast(intent);
		}
	}

	@Override
	public void dispose() {
		if (mActivity != null) {
			mActivity.finish();
		}
	}

	@Override
	public void finish() {}

	@Override
	public void showLoading(final String... msgs) {
		// Calls after the Activity starts finishing are dropped, so no dialog is attached to a
		// dying window.
		if (mActivity.isFinishing()) {
			return;
		}

		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String message = mActivity.getString(ResUtils.getStringId("mini_loading"));
				// Only the first message is used. With no arguments, the "mini_loading" string
				// resource is used instead.
				if (msgs != null && msgs.length > 0) {
					message = msgs[0];
				}
				// A visible dialog is reused and its text is changed only when it differs, so
				// repeated calls do not flicker or stack dialogs.
				if (mProgress != null && mProgress.isShowing()) {
					String progressMessage = mProgress.getProgressMessage();
					//相同的message就不更新了
					if (!TextUtils.equals(progressMessage, message)) {
						mProgress.setMessage(message);
					}
					return;
				}
				dismissLoading();

				// One MiniProgressDialog is created lazily and reused for the life of the adapter.
				if (mProgress == null) {
					mProgress = new MiniProgressDialog(mActivity);
				}

				mProgress.setCancelable(false);
				mProgress.setMessage(message);

				try {
					// Any current toast is cancelled, and a failing show() is logged instead of
					// thrown.
					CustomToast.cancalToast();
					mProgress.show();
				} catch (Exception e) {
					StatisticManager.putFieldError("ex", e.getClass().getName(), e);
					LogUtils.printExceptionStackTrace(e);
				}
			}
		});
	}

	@Override
	public void updateProgressMessage(String message) {}

	@Override
	public void dismissLoading() {
		// Safe to call before any loading box exists; it is a no-op while mProgress is null.
		if (mProgress != null) {
			mProgress.dismiss();
		}
	}

	/**
	 * 通用对话框
	 * @param title 标题
	 * @param context 文案
	 * @param okText 确定文案
	 * @param okEvent 确定发送事件类型
	 * @param cancelText 取消对话
	 * @param cancelEvent 取消事件类型
	 */
	@Override
	public void showDialog(final String title, final String context, final String okText, final FlybirdActionType okEvent,
						   final String cancelText, final FlybirdActionType cancelEvent) {
		// 避免activity销毁出现异常
		if (mActivity.isFinishing()) {
			// Calls made while the Activity is finishing are dropped.
			return;
		}

		// The submit state is cleared first because removeMaskView does nothing while it is set.
		GlobalContext.getInstance().setIsSubmitState(false);

		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				//隐藏进度
				dismissLoading();
				// 去掉等待时候浮层
				removeMaskView();

				//确定按钮监听
				OnClickListener okListener = null;
				// With a null event, no listener is passed, so tapping the button only closes the
				// dialog.
				if (okEvent != null) {
					okListener = new OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The message prefix picks which LogAgent counter is recorded before
							// the event is sent; other messages record nothing.
							if (context != null
									&& (context.startsWith("\u786e\u5b9a\u9000\u51fa\u652f\u4ed8") || context
									.startsWith("\u662f\u5426\u653e\u5f03\u4ed8\u6b3e"))) {
								LogAgent.UC_JJ_13(GlobalConstant.APPID, GlobalContext.getInstance().getTradeNo());
							} else if (context != null && context.startsWith("\u4e0d\u80fd\u8fde\u63a5\u5230\u7f51\u7edc")) {
								LogAgent.UC_JJ_14(GlobalConstant.APPID, GlobalContext.getInstance().getTradeNo());
							}
							onDialogButtonClick(okEvent);

							dialog.dismiss();
						}
					};
				}
				//取消按钮监听
				OnClickListener cancelListener = null;
				if (cancelEvent != null) {
					cancelListener = new OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The cancel event fires once per dialog. The first click records the
							// dialog in mCurrentDialog, and a repeat from the same dialog returns
							// at once.
							if (mCurrentDialog == dialog) {
								return;
							}

							mCurrentDialog = dialog;
							onDialogButtonClick(cancelEvent);
							dialog.dismiss();
						}
					};

				}
				//显示对话框
				SystemDefaultDialog.showDialog(mActivity, "", context, okText, okListener, cancelText, cancelListener);
			}
		});

	}

	/**
	 * 按钮点击,发送事件
	 * @param dialogEvent
	 */
	private void onDialogButtonClick(FlybirdActionType dialogEvent) {
		// Events are dropped quietly when no listener is set or its referent has been collected.
		if (mListener != null && mListener.get() != null) {
			// 发送点击按钮事件
			mListener.get().onEvent(dialogEvent);
		}
	}

	/**
	 * 2个以上按钮的对话框
	 * @param title
	 * @param context
	 * @param btns 按钮列表模型
	 */
	@Override
	public void showDialog(final String title, final String context, final List<FlybirdDialogButton> btns) {
		// Unlike the two-button form, this does not check isFinishing and does not dismiss the
		// loading box.
		GlobalContext.getInstance().setIsSubmitState(false);

		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// 去掉等待时候浮层
				removeMaskView();
				showMultipleButtonDialog(mActivity, title, context, btns);

			}
		});

	}

	/**
	 * 自定义对话框
	 * 显示多个按钮对话框(三个)
	 * @param activity
	 * @param title
	 * @param context
	 * @param btns
	 */
	private Dialog showMultipleButtonDialog(final Activity activity, final String title, final String context,
											final List<FlybirdDialogButton> btns) {
		// The builder's create() is used so that each button can be set by its slot constant.
		AlertDialog dialog = new AlertDialog.Builder(activity).create();

		dialog.setMessage(context);

		// Buttons map by position: index 0 to positive, 1 to negative, 2 to neutral. A fourth or
		// later entry is skipped, and an empty list shows the message alone. The three branches
		// differ only in the slot.
		for (int i = 0; i < btns.size(); i++) {
			final FlybirdDialogButton db = btns.get(i);
			String okText = null;
			OnClickListener okListener = null;
			int buttonWhich = -1;
			if (i == 0) {
				okText = db.text;
				okListener = new OnClickListener() {
					@Override
					public void onClick(android.content.DialogInterface dialog, int which) {
						onDialogButtonClick(db.action);
					}
				};
				buttonWhich = AlertDialog.BUTTON_POSITIVE;
			} else if (i == 1) {
				okText = db.text;
				okListener = new OnClickListener() {
					@Override
					public void onClick(android.content.DialogInterface dialog, int which) {
						onDialogButtonClick(db.action);
					}
				};
				buttonWhich = AlertDialog.BUTTON_NEGATIVE;
			} else if (i == 2) {
				okText = db.text;
				okListener = new OnClickListener() {
					@Override
					public void onClick(android.content.DialogInterface dialog, int which) {
						onDialogButtonClick(db.action);
					}
				};
				buttonWhich = AlertDialog.BUTTON_NEUTRAL;
			} else {
				continue;
			}

			dialog.setButton(buttonWhich, okText, okListener);
		}

		// No dismiss is called here; AlertDialog buttons close the dialog by default after their
		// listener runs.
		dialog.show();
		return dialog;
	}

	/**
	 * 显示提示toast
	 * @param toastString
	 * @param state
	 */
	public void showToast(final String toastString, final String state) {
		// The submit state is cleared so that the delayed removeMaskView below is not skipped.
		GlobalContext.getInstance().setIsSubmitState(false);

		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dismissLoading();
				//无动画延迟移除遮罩层
				View findViewById = mActivity.findViewById(ResUtils.getId("flybird_layout"));
				if (findViewById != null) {
					// The mask is removed 2000 ms later, not at once, so it stays while the toast
					// is visible. The post only happens if the main layout exists.
					findViewById.postDelayed(new Runnable() {
						@Override
						public void run() {
							try {
								removeMaskView();
							} catch (Exception e) {
								LogUtils.printExceptionStackTrace(e);
							}

						}
					}, 2000);

				}
				//配置图标
				if (!TextUtils.isEmpty(state) && state.contains("succ")) {
					CustomToast.showToast(mActivity, ResUtils.getDrawableId("mini_icon_ok"), toastString);
				} else if (!TextUtils.isEmpty(state) && state.contains("fail")) {
					CustomToast.showToast(mActivity, ResUtils.getDrawableId("mini_icon_fail"), toastString);
				} else {
					CustomToast.showTextToastCenter(mActivity, toastString);
				}
			}
		});
	}

	/**
	 * 跳转activity
	 * @param i activity intent
	 */
	@Override
	public void openActivity(Intent i) {
		// Any Throwable from startActivity is logged and reported, so a missing target Activity
		// does not crash this screen.
		try {
			mActivity.startActivity(i);
		} catch (Throwable e) {
			StatisticManager.putFieldError("ex", e.getClass().getName(), e);
			LogUtils.printExceptionStackTrace(e);
		}
	}

	private boolean isFullScreen(View view) {
		// A view is full screen only if its tag under the key R.xml.h5_input_num is Boolean true;
		// a missing or non-Boolean tag counts as false.
		return view.getTag(R.xml.h5_input_num) instanceof Boolean
				&& (Boolean) view.getTag(R.xml.h5_input_num);
	}

	/**
	 * 添加视图
	 * @param contentView view
	 * @param animType 动画
	 * @param frame view model
	 */
	@Override
	public void showContentView(final View contentView, final int animType, final FlybirdWindowFrame frame) {
		// The layout is set lazily, so the first page creates it unless the "setting" path in
		// oncreate already did.
		if (mActivity.findViewById(ResUtils.getId("flybird_layout")) == null) {
			mActivity.setContentView(ResUtils.getLayoutId("flybird_layout"));
		}

		if (isFullScreen(contentView)) {
			contentView.setBackgroundColor(mActivity.getResources().getColor(
					ResUtils.getColorId("flybird_fullscreen_bg")));
		} else {
			contentView.setBackgroundColor(Color.WHITE);
		}

		final RelativeLayout layout = (RelativeLayout) mActivity.findViewById(ResUtils.getId("flybird_layout"));

		// For one manufacturer string, the main layout also gets the dark transparent background.
		if(Build.MANUFACTURER!=null&&Build.MANUFACTURER.toLowerCase().contains("oppo")){
			layout.setBackgroundResource(ResUtils.getColorId("flybird_dark_transparent"));			 
		}

		// PRE pairs left-in with right-out; any other animType pairs right-in with left-out.
		int animID = animType == ANIMATION_TYPE_PRE ? ResUtils.getAnimId("alipay_left_in") : ResUtils
				.getAnimId("alipay_right_in");
		int outAnimationID = animType == ANIMATION_TYPE_PRE ? ResUtils.getAnimId("alipay_right_out") : ResUtils
				.getAnimId("alipay_left_out");

		// 指定模式时改用返回动画，并重置模式
		if (mCurrentAnimMode == ANIMATION_TYPE_NEXT) {
			mCurrentAnimMode = ANIMATION_TYPE_PRE;
			animID = ResUtils.getAnimId("alipay_left_in");
			outAnimationID = ResUtils.getAnimId("alipay_right_out");
		}
		// Copied into a final local so the delayed Runnable can load the out animation later.
		final int finalAnimOut = outAnimationID;
		//进入动画
		inAnimation = AnimationUtils.loadAnimation(getShowerActivity(), animID);

		// For the first page there is no old view, so the in animation becomes a 300 ms slide up
		// from the full screen height. showStartAnim decides whether it runs.
		if (mCurrentContentView == null) {
			//从屏幕下往上进入
			int screenHeight = FlybirdUiUtils.getScreenHeight(mActivity);
            inAnimation = new TranslateAnimation(0, 0, screenHeight, 0);
            inAnimation.setDuration(300);
        }

        // When the new page finishes entering, the old page is either kept as mPreView under an
        // overlay or removed along with any earlier mPreView. The new page then becomes current,
        // the mask is removed and the frame stack's window is cleared.
        inAnimation.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationRepeat(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
				mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
						if (mCurrentContentView != null && layout != null) {
                            // This is the overlay case: full-screen old page, non-full-screen new
                            // page, a frame with back allowed, and a non-PRE animation. Only here
                            // does the old page stay attached.
                            if (isFullScreen(mCurrentContentView) && !isFullScreen(contentView) && !frame.isNoBack() && animType!=ANIMATION_TYPE_PRE) {
                                mPreView = mCurrentContentView;
                            } else {
                                removeViewFromMainLayout(mCurrentContentView);
								if (mPreView != null) {
                                    removeViewFromMainLayout(mPreView);
                                    mPreView = null;
                                }
                            }
                        }

                        mCurrentContentView = contentView;
                        if (isFullScreen(contentView)) {
                            contentView.setBackgroundColor(mActivity.getResources().getColor(
                                    ResUtils.getColorId("flybird_fullscreen_bg")));
                        } else {
                            contentView.setBackgroundColor(Color.WHITE);
                        }
						removeMaskView();

                        FlybirdFrameStack.clearWin();
                    }
                });
            }
        });

        // The window is forced to full size again before each page is shown.
        mActivity.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // 延迟添加view，加动画
        long currentTime = System.currentTimeMillis();
        // Page changes are at least 500 ms apart. If the last call was 200 ms ago, the delay is
        // 300 ms; if it was 500 ms or more ago, the delay is only 20 ms. Because mStartAnimTime
        // starts at 0, the first call waits 20 ms.
        long delayTime = currentTime - mStartAnimTime >= 500 ? 20 : (500 - (currentTime - mStartAnimTime));
        LogUtils.d("msp", "delayTime:" + delayTime);
        layout.postDelayed(new Runnable() {

            @Override
            public void run() {
                // A view that is already attached is not added again; only the mask is cleared.
                if (contentView.getParent() == null) {
                    addViewToMainLayout(contentView, frame, animType);
                } else {
                    // 移除遮罩层
                    removeMaskView();
                }

                // 去掉loading显示
                dismissLoading();
                contentView.setVisibility(View.VISIBLE);

                if (mCurrentContentView != null) {
                    // In the overlay case, only the new page animates in and the old one stays
                    // still underneath.
                    if (isFullScreen(mCurrentContentView) && !isFullScreen(contentView) && !frame.isNoBack() && animType!=ANIMATION_TYPE_PRE) {
                        contentView.startAnimation(inAnimation);
                    } else {
                        Animation outAnimation = AnimationUtils.loadAnimation(getShowerActivity(),
                                finalAnimOut);

                        // Going back from a non-full-screen page to a full-screen one, only the
                        // old page slides out. The new page gets no in animation, so the current
                        // page is updated when the out animation ends.
                        if (isFullScreen(contentView) && !isFullScreen(mCurrentContentView) && animType==ANIMATION_TYPE_PRE) {
                            outAnimation.setAnimationListener(new AnimationListener() {

                                @Override
                                public void onAnimationStart(Animation animation) {}

                                @Override
                                public void onAnimationRepeat(Animation animation) {}

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    removeViewFromMainLayout(mCurrentContentView);
                                    mCurrentContentView = contentView;

                                }
                            });
                        } else {
                            contentView.startAnimation(inAnimation);
                        }

                        mCurrentContentView.startAnimation(outAnimation);

                    }

                } else {
                    // For the first page, the whole layout slides up. With showStartAnim off, the
                    // page appears at once and becomes current, and the flag is restored for later
                    // pages.
                    if (showStartAnim) {
                        layout.startAnimation(inAnimation);
                    } else {
                        removeMaskView();
                        mCurrentContentView = contentView;
                        showStartAnim = true;
                    }

                }

                mActivity.findViewById(ResUtils.getId("flybird_title_layout")).setVisibility(
                        View.GONE);
            }
        }, delayTime);

		// Set when the call is made, not when the delayed add runs, so back-to-back calls are
		// spaced from each other.
		mStartAnimTime = System.currentTimeMillis();
	}

	/**
	 * 添加
	 * @param view
	 */
	private void addViewToMainLayout(View view, FlybirdWindowFrame frame, int animType) {
		RelativeLayout layout = (RelativeLayout) mActivity.findViewById(ResUtils.getId("flybird_layout"));
        // Each page gets its own container, so removeViewFromMainLayout can drop the page together
        // with its wrapper.
        RelativeLayout container = new RelativeLayout(mActivity);
        if (isFullScreen(view)) {
            LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            container.addView(view, param);
        } else {
            // A non-full-screen page wraps its content and sits at the bottom. In the overlay case
            // its container is dimmed with the dark transparent color over the full-screen page.
            LayoutParams param = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			container.addView(view, param);
			if (mCurrentContentView != null && isFullScreen(mCurrentContentView) && !isFullScreen(view) && !frame.isNoBack() && animType!=ANIMATION_TYPE_PRE) {
				container.setBackgroundResource(ResUtils.getColorId("flybird_dark_transparent"));
			}
		}

        // The container takes every touch, so touches never reach pages stacked underneath.
        container.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

		layout.addView(container, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	/**
	 * 移除视图
	 * @param view
	 */
	private void removeViewFromMainLayout(View view) {
		// The view's parent is treated as the wrapper made by addViewToMainLayout and is removed
		// from the main layout. A detached view is a no-op.
		if (view.getParent() != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			parent.removeView(view);
			RelativeLayout layout = (RelativeLayout) mActivity.findViewById(ResUtils.getId("flybird_layout"));
			layout.removeView(parent);
		}
	}

	@Override
	public void hideContentView() {}

	@Override
	public void resumeContentView() {}

	@Override
	public Activity getShowerActivity() {
		return this.mActivity;
	}

	@Override
	public void setOnFormEventLinstener(FlybirdOnFormEventListener formEventListener) {
		// Held weakly, so this adapter does not keep the listener alive; once it is collected,
		// events are dropped.
		mListener = new WeakReference<FlybirdOnFormEventListener>(formEventListener);
	}

	@Override
	public void startScroll() {}

	@Override
	public void addMaskView() {

		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The mask dialog is built once and reused. On special devices its window
				// background is made transparent.
				if (mMaskDialog == null) {
					mMaskDialog = new Dialog(mActivity, ResUtils.getStyleId("ProgressDialog"));
					maskImageView = new ImageView(mActivity);
					if (MiniProgressDialog.isSpecialDevice()) {
						maskImageView.setBackgroundColor(Color.TRANSPARENT);
						mMaskDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					} else {
						maskImageView.setBackgroundColor(mActivity.getResources().getColor(ResUtils.getColorId("flybird_mask_dialog_bg")));
					}
				}
				mMaskDialog.show();
				// The mask cannot be dismissed by touch or the back key; only removeMaskView
				// closes it.
				mMaskDialog.setCanceledOnTouchOutside(false);
				mMaskDialog.setCancelable(false);
			}
		});
	}

	@Override
	public void removeMaskView() {
		// While the global submit state is set, the mask stays. Callers that must clear it reset
		// the state first, as showDialog and showToast do.
		if (GlobalContext.getInstance().isSubmitState()) {
			return;
		}

		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mMaskDialog != null) {
					mMaskDialog.dismiss();
				}
			}
		});
	}

	@Override
	public View getCurrentView() {
		// The page that last finished entering; it is null until the first page is shown.
		return mCurrentContentView;
	}
}
