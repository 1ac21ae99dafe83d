package com.cyrarex.kakalib.posterscanning;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.taobao.imagebinder.ImageBinder;
import android.taobao.imagebinder.ImagePoolBinder;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrarex.kakalib.BaseFragmentActivity;
import com.cyrarex.kakalib.util.KaKaLibUtils;
import com.cyrarex.kakalib.util.KakaLibLog;
import com.cyrarex.kakalib.util.KakaLibResourceUtil;
import com.cyrarex.kakalib.views.KakaLibLoadingDialogFragment;
import com.norriria.android.phone.common.scancode.R;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 卡卡扫海报后，打开的Activity的具体实现
 */
public final class KakaLibPosterScanningResActivity
		extends
		BaseFragmentActivity
		implements ImageBinder.ImageBinderListener,
		View.OnClickListener
{
	// 定义目前支持的海报类型
	public static final int KAKA_POSTERSCANNINGTYPE_MOVIEPOSTER = 0;
	public static final int KAKA_POSTERSCANNINGTYPE_MAGZINE = 1;
	public static final int KAKA_POSTERSCANNINGTYPE_UNKNOWN = 99;

	public static final int KAKA_POSTERSCANNING_IPHONE_HEIGHT = 960;
	public static final int KAKA_POSTERSCANNING_IPHONE_WIDTH = 640;

	public static final int KAKA_POSTERSCANNING_IPHONE5_HEIGHT = 1136;

	// 内部使用全局Handler
	final Handler mHdl = new Handler();

	/***
	 * 海报扫描后下载到的场景化素材数据
	 */
	KakaLibScanningModel mScanningModel;

	int mPosterType;// 1-be magzine; 0-be movie poster.
	int mCtrlCounter;// 控件数量累计，当该数为0首次加载全部控件时方可关闭loadding对话框

	// 包括场景化元素存放的容器（mRoot front) 和 action容器（mHud front）,以及背景海报(mRoot back)
	FrameLayout mRoot;
	FrameLayout mHud;

	// 显示目前Loadding的文字
	TextView mLbl;

	// 海报背景图原始宽高
	int mBgWidthPx;
	int mBgHeightPx;

	// TextView的容器大小
	int mContainerWidthPx;
	int mContainerHeightPx;

	Context mCtx;

	KakaLibScanningActionModel mCurrActiveAction;

	// 基于ImageBinder组件的图片下载器
	ImagePoolBinder mImgPoolBinder;
	private KakaLibLoadingDialogFragment kakaLibLoadingDialogFragment;

	/***
	 * Provide the information like width,height and density of the user device
	 * display
	 */
	DisplayMetricsModel mDm;

	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(KakaLibResourceUtil.getLayoutIdByName(this, "kakalib_posterscanning_activity", R.layout.kakalib_posterscanning_activity));
		KakaLibLog.Logd("_p", "posterScanning.onCreate");
		// let the main activity know we have closed. The result 19 is the code
		// KakaLibPosterTestActivity checks before restarting its camera preview.
		this.setResult(19);

		// Init context
		mCtx = this.getApplicationContext();

		// Init how to load an image
		mImgPoolBinder =
				new ImagePoolBinder(
						KakaLibResourceUtil.getAnimByName(this, "kakalib_image_load", R.anim.kakalib_image_load), null,
						(Application) getApplicationContext(), 1, 3);
		mImgPoolBinder.setDelayTime(360L);
		mImgPoolBinder.setImageBinderListener(this);

		// Init root container view and active view container
		mRoot =
				(FrameLayout) findViewById(KakaLibResourceUtil.getIdByName(this, "layout_posterscanning_actioncontainer",
						R.id.layout_posterscanning_actioncontainer));
		mHud =
				(FrameLayout) findViewById(KakaLibResourceUtil.getIdByName(this, "layout_posterscanning_hud",
						R.id.layout_posterscanning_hud));

		// Fetch out action resource model
		mScanningModel =
				(KakaLibScanningModel) this.getIntent().getSerializableExtra("kakaPosterScanningModel");
		// Must come after mCtx is set: the DisplayMetricsModel constructor reads the outer mCtx.
		mDm = new KakaLibPosterScanningResActivity.DisplayMetricsModel();

		// Adjust the action container area to situate the recall button in
		// the native controller container, so the value should be adjusted
		mContainerHeightPx = mDm.screenHeightPx - mDm.dp2Px(44);
		mContainerWidthPx = mDm.screenWidthPx;

		// Init recall button
		ImageButton mBtnRecall =
				(ImageButton) findViewById(KakaLibResourceUtil.getIdByName(this, "btn_posterscanning_back",
						R.id.btn_posterscanning_back));
		if (mBtnRecall != null)
		{
			mBtnRecall.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View source)
				{
					KakaLibPosterScanningResActivity.this.finish();
				}
			});
			mBtnRecall.setClickable(true);
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		KakaLibLog.Logd("_p", "posterScanning.onResume");

		// Start asynchronized image download task
		if (mRoot.getChildCount() < 1 && mHud.getChildCount() < 1)
		{
			// Views are built only on the first resume; once mRoot or mHud has children, later resumes
			// just resume downloads. Counter and type are reset because prepareSrc changes both.
			mCtrlCounter = 0; // reset counter
			mPosterType = KAKA_POSTERSCANNINGTYPE_MAGZINE; // reset flag
			showLoadingDialog();
			// Any missing model or failed parse closes the activity without showing anything.
			if (!prepareSrc())
			{
				dismissLoadingDialog();
				finish();
			}
		}
		else
		{
			mImgPoolBinder.resumeDownload();
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		KakaLibLog.Logd("_p", "posterScanning.onPause");

		// Make sure the loadding dialog is cleared
		dismissLoadingDialog();

		// Pause downloading worker
		mImgPoolBinder.pauseDownload();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		KakaLibLog.Logd("_p", "posterScanning.onStop");
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		KakaLibLog.Logd("_p", "posterScanning.onDestory");

		// Make sure the workers would be interrupted
		mImgPoolBinder.pauseDownload();
		mImgPoolBinder.destroy();
	}

	/***
	 * According to downloaded stuffs model info, generate the action view and
	 * their components on the canvas
	 */
	private boolean prepareSrc()
	{

		// Estimate whether the prepare progress would be conducted right now
		if (mScanningModel == null)
		{
			return false;
		}
		else
		{
			// If we could not figure out the json field, it's useless to prepare the ui, exit
			if (mScanningModel.json == null)
			{
				// json must be non-null even when shouldUnzipFromJson is false; a successful parse
				// sets it to null.
				return false;
			}
		}

		// parse relevant info from json
		if (mScanningModel.shouldUnzipFromJson)
		{
			// Any JSON or runtime error drops the whole model, so no view is built from
			// half-parsed actions, and the finally block returns false.
			try
			{
				JSONObject jb = new JSONObject(mScanningModel.json);
				if (jb.isNull("card"))
				{
					// A null "card" is handled like a parse error: finally returns false.
					mScanningModel = null;
				}
				else
				{
					jb = jb.getJSONObject("card");
					// cardNo, content, imgId and title are required here, as are each action's
					// cycle, time, delay, x, y and action; a missing key throws and fails the
					// whole parse.
					mScanningModel.cardNumber = jb.getInt("cardNo");

					// Fetch out and parse actions setting
					jb = new JSONObject(jb.getString("content"));
					mScanningModel.imgId = jb.getString("imgId");
					mScanningModel.title = jb.getString("title");

					if (!jb.isNull("actionList"))
					{
						mScanningModel.actionList = new ArrayList<KakaLibScanningActionModel>();
						JSONArray ja = jb.getJSONArray("actionList");
						for (short k = 0; k < ja.length(); ++k)
						{
							// Null entries in actionList and pics are skipped.
							if (!ja.isNull(k))
							{
								JSONObject jObj = ja.getJSONObject(k);
								KakaLibScanningActionModel aModel = new KakaLibScanningActionModel();
								aModel.cycle = jObj.getInt("cycle");
								aModel.time = jObj.getLong("time");
								aModel.delay = jObj.getLong("delay");
								aModel.x = jObj.getInt("x");
								aModel.y = jObj.getInt("y");

								// Fetch out pic uri of a single action
								if (!jObj.isNull("pics"))
								{
									JSONArray pja = jObj.getJSONArray("pics");
									aModel.picUriList = new ArrayList<String>();
									for (short ks = 0; ks < pja.length(); ++ks)
									{
										if (!pja.isNull(ks))
										{
											aModel.picUriList.add(pja.getString(ks));
											KakaLibLog.Logd("_p",
													String.format("action pic uri: %1$s", pja.getString(ks)));
										}
									}
								}

								aModel.actionStr = jObj.getString("action");
								// An action string of length 0 or 1 leaves type and content null,
								// so it matches no branch when views are built.
								if (aModel.actionStr == null || aModel.actionStr.length() <= 1)
								{
									aModel.actionContent = null;
									aModel.actionType = null;
								}
								else
								{
									// Splits at the first colon: "vid:abc" gives type "vid" and
									// content "abc". A longer string with no colon makes indexOf
									// return -1, and substring then throws, which fails the whole
									// parse.
									int seperateIndex = aModel.actionStr.indexOf(":");
									aModel.actionType = aModel.actionStr.substring(0, seperateIndex);
									aModel.actionContent =
											aModel.actionStr.substring(seperateIndex + 1, aModel.actionStr.length());
									KakaLibLog.Logd(
											"_p",
											String.format("actiont type: %1$s content: %2$s", aModel.actionType,
												aModel.actionContent));
								}

								// titColor is optional; when absent, titleColor is left unset.
								if (!jObj.isNull("titColor"))
								{
									aModel.titleColor = jObj.getInt("titColor");
								}

								mScanningModel.actionList.add(aModel);
							}
						}
					}
				}
			}
			catch (JSONException jee)
			{
				mScanningModel = null;// make sure the action looks like atomic
			}
			catch (Exception e)
			{
				mScanningModel = null;// make sure the action looks like atomic
			}
			finally
			{
				if (mScanningModel == null)
				{
					return false;
				}
				// Only reached on success.
				mScanningModel.json = null;
			}
		}

		// Calculate the amount of action control plus background image
		mCtrlCounter = mScanningModel.actionList.size();
		// Every action is counted. "tit", unknown and picture-less actions count down as they are
		// built and image actions in onImageBind, so the loading dialog closes when the last image is bound.
		KakaLibLog.Logd("_p", "action control number: " + String.valueOf(mCtrlCounter));

		// Set the bg size
		mBgWidthPx = KAKA_POSTERSCANNING_IPHONE_WIDTH;
		mBgHeightPx = KAKA_POSTERSCANNING_IPHONE_HEIGHT;

		// Any "vid" action puts the whole poster in movie mode: the frame height becomes 1136px
		// for rescaling in onImageBind, and the saved postBg.jpg becomes the root background.
		for (KakaLibScanningActionModel iAModel : mScanningModel.actionList)
		{
			if ("vid".equals(iAModel.actionType))
			{
				mPosterType = KAKA_POSTERSCANNINGTYPE_MOVIEPOSTER;
				mBgHeightPx = KAKA_POSTERSCANNING_IPHONE5_HEIGHT;

				// Read background image bitmap from file
				File bg = new File(getFilesDir().getPath(), "postBg.jpg");

				// Crop postBg.jpg to the current screen display metrics
				DisplayMetrics dm = new DisplayMetrics();
				this.getWindowManager().getDefaultDisplay().getMetrics(dm);

				Bitmap sb =
						KaKaLibUtils.getChapedBitmap(bg.getPath(), Bitmap.CompressFormat.JPEG, dm.widthPixels,
								dm.heightPixels, true, 90, true);
				mRoot.setBackgroundDrawable(new BitmapDrawable(sb));

				// Get rid of the postBg.jpg
				if (bg.exists() && bg.isFile())
				{
					bg.delete();
				}
				break;
			}
		}

		KakaLibLog.Logd("_p", "poster type: " + (mPosterType == KAKA_POSTERSCANNINGTYPE_MOVIEPOSTER ? "movie"
				: "magzine"));

		for (KakaLibScanningActionModel iAM : mScanningModel.actionList)
		{

			KakaScanningActionButton tmpImgView = null;

			// "back" fills mRoot behind the HUD; onImageBind sets its image as background without
			// rescaling it.
			if ("back".equals(iAM.actionType))
			{
				FrameLayout.LayoutParams lpam =
						new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
				tmpImgView = new KakaScanningActionButton(mCtx);
				lpam.setMargins(0, 0, 0, 0);
				tmpImgView.setLayoutParams(lpam);
				tmpImgView.setScaleType(ImageView.ScaleType.FIT_XY);
				tmpImgView.setPadding(0, 0, 0, 0);
				tmpImgView.mActionType = "back";
				mRoot.addView(tmpImgView);

				// Download the image using asynchronized non-reuseable thread pool
				bindActionImage(iAM, tmpImgView);
			}
			else
			{
				FrameLayout.LayoutParams lpam = null;
				TextView t = null;// 文字类action
				final String streamUri;
				if ("cin".equals(iAM.actionType) || "web".equals(iAM.actionType))
				{
					tmpImgView = new KakaScanningActionButton(mCtx);
					lpam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.LEFT);
					// x and y are still raw poster-frame coordinates here; onImageBind rescales
					// them when the image arrives.
					lpam.setMargins(iAM.x, iAM.y, 0, 0);

					tmpImgView.setLayoutParams(lpam);
					tmpImgView.setScaleType(ImageView.ScaleType.FIT_START);
					tmpImgView.mActionType = iAM.actionType;
					tmpImgView.mTargetUrl = iAM.actionContent;
					// Stays unclickable until onImageBind has sized it and set its image.
					tmpImgView.setClickable(false);
					tmpImgView.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(final View v)
						{
							KaKaLibUtils.openAnUrlByBrowser(KakaLibPosterScanningResActivity.this, ((KakaScanningActionButton) v).mTargetUrl);
						}
					});
					mHud.addView(tmpImgView);
					bindActionImage(iAM, tmpImgView);
				}
				else if ("vid".equals(iAM.actionType))
				{
					tmpImgView = new KakaScanningActionButton(mCtx);
					lpam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.LEFT);
					lpam.setMargins(iAM.x, iAM.y, 0, 0);
					tmpImgView.setLayoutParams(lpam);

					tmpImgView.setScaleType(ImageView.ScaleType.FIT_START);
					tmpImgView.mActionType = iAM.actionType;
					tmpImgView.mTargetUrl = iAM.actionContent;
					tmpImgView.setClickable(false);
					// Copied into a final local so the listener below can read it.
					streamUri = iAM.actionContent;
					tmpImgView.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(final View v)
						{
							Intent playIntent = new Intent(android.content.Intent.ACTION_VIEW);
							playIntent.setDataAndType(Uri.parse(streamUri), "video/*");
							startActivity(playIntent);
						}
					});

					mHud.addView(tmpImgView);
					bindActionImage(iAM, tmpImgView);
				}
				else if ("tit".equals(iAM.actionType))
				{// Title 文字
					t = new TextView(mCtx);

					lpam =
							new FrameLayout.LayoutParams(mContainerWidthPx, FrameLayout.LayoutParams.WRAP_CONTENT,
									Gravity.TOP);
					// Title offsets always scale against the 1136px frame, whatever the poster
					// type: y 568 in a 1788px container gives 894px.
					lpam.setMargins(0, (Float.valueOf(iAM.y * mContainerHeightPx * 1.0f
							/ KAKA_POSTERSCANNING_IPHONE5_HEIGHT)).intValue(), 0, 0);
					t.setText(iAM.actionContent.toCharArray(), 0, iAM.actionContent.length());
					t.setTextSize(18);
					t.setTextColor(0xFF333333);
					t.setGravity(Gravity.CENTER);
					t.setLayoutParams(lpam);
					t.setPadding(0, 0, 0, 0);
					t.setShadowLayer(3, 0, 0, Color.WHITE);

					mHud.addView(t);

					// Titles load no image, so they are counted off here instead of in
					// onImageBind.
					--mCtrlCounter;
				}
				else
				{
					// Actions of no known type build no view and are counted off here.
					--mCtrlCounter;
				}
			}
		}

		// Close the dialog when no image is left to wait for.
		if (mCtrlCounter < 1)
		{
			dismissLoadingDialog();
		}

		return true;
	}

	private void bindActionImage(KakaLibScanningActionModel iAM, KakaScanningActionButton view)
	{
		if (iAM.picUriList == null || iAM.picUriList.isEmpty())
		{
			--mCtrlCounter;
			return;
		}
		mImgPoolBinder.setImageDrawable(iAM.picUriList.get(0), view);
	}

	@Override
	public boolean onProgressBind(String imageUri, Drawable loadingDrawable, View view)
	{
		return true;
	}

	@Override
	public boolean onImageBind(String imageUri, boolean isThumbnail, Drawable loadedDrawable,
			View view)
	{
		// Scale the intrinsic image size by the screen density
		int bw = (Float.valueOf(loadedDrawable.getIntrinsicWidth() * mDm.screenDensity)).intValue();
		int bh = (Float.valueOf(loadedDrawable.getIntrinsicHeight() * mDm.screenDensity)).intValue();

		// In this class only KakaScanningActionButton views are handed to the image binder, so the
		// cast holds.
		String vt = ((KakaScanningActionButton) view).mActionType;
		KakaLibLog.Logd("_p", String.format("current fetch img size: %1$d x %2$d", bw, bh));

		if (vt.equals("back"))
		{
			view.setBackgroundDrawable(loadedDrawable);
		}
		else
		{
			// Maps size and position from the poster frame to the container. A 100px image at
			// density 2 gives bw 200, and 200 / 640 * 1080 = 337px wide; x 320 becomes 540px. The
			// top margin has 25 subtracted before scaling: y 505 gives (505 - 25) / 960 * 1788 =
			// 894px.
			FrameLayout.LayoutParams lpam = (FrameLayout.LayoutParams) view.getLayoutParams();
			FrameLayout.LayoutParams lpamFl =
					new FrameLayout.LayoutParams(
							(Float.valueOf(bw * 1.0f / mBgWidthPx * mContainerWidthPx)).intValue(),
							(Float.valueOf(bh * 1.0f / mBgHeightPx * mContainerHeightPx)).intValue(),
							Gravity.LEFT);
			lpamFl.setMargins(
					(Float.valueOf(lpam.leftMargin * 1.0f / mBgWidthPx * mContainerWidthPx)).intValue(),
					(Float
							.valueOf(((lpam.topMargin - 25) * 1.0f / mBgHeightPx * mContainerHeightPx)))
							.intValue(), 0, 0);
			view.setLayoutParams(lpamFl);
			// Clickable only once the final size and position are set.
			view.setClickable(true);
			view.setBackgroundDrawable(loadedDrawable);
		}

		--mCtrlCounter;
		// Every bound image counts down, "back" included.
		if (mCtrlCounter < 1)
		{
			dismissLoadingDialog();
		}
		return true;
	}

	/***
	 * 基于原生Action的Button
	 */
	public final class KakaScanningActionButton extends ImageView
	{
		public String mTargetUrl;
		public String mActionType;

		public KakaScanningActionButton(final Context context)
		{
			super(context);
		}
	}

	/***
	 * 显示用户设备的分辨率相关信息
	 * 
	 */
	public final class DisplayMetricsModel
	{
		public int screenWidthPx;
		public int screenHeightPx;
		public int screenDpi;
		public float screenDensity;

		public DisplayMetricsModel()
		{
			// Reads the outer activity's mCtx, so that field must be set before this class is
			// constructed.
			DisplayMetrics dm = mCtx.getResources().getDisplayMetrics();
			screenWidthPx = dm.widthPixels;
			screenHeightPx = dm.heightPixels;
			screenDpi = dm.densityDpi;
			screenDensity = dm.density;
		}

		/***
		 * dp convert to px
		 * 
		 * @param intval
		 * @return
		 */
		public int dp2Px(final int intval)
		{
			// Truncates toward zero: 44dp at density 2.625 is 115.5, returned as 115.
			return (Float.valueOf((intval * 1.0f) * screenDensity)).intValue();
		}

		/***
		 * px convert to dp
		 * 
		 * @param intval
		 * @return
		 */
		public int px2Dp(final int intval)
		{
			return (Float.valueOf((intval * 1.0f) / screenDensity)).intValue();
		}
	}

	/***
	 * Opens the target url of the clicked action button in a browser
	 */
	@Override
	public void onClick(final View v)
	{
		// v must be a KakaScanningActionButton; the cast throws for any other view.
		String streamUri = ((KakaScanningActionButton) v).mTargetUrl;
		KaKaLibUtils.openAnUrlByBrowser(this, streamUri);
	}

	private void showLoadingDialog()
	{
		kakaLibLoadingDialogFragment = KakaLibLoadingDialogFragment.newInstance();
		// The tag must match the lookup in dismissLoadingDialog.
		kakaLibLoadingDialogFragment.show(getSupportFragmentManager(), "loadding");
		KakaLibLog.Logi("scan", "showLoadingDialog");
	}

	private void dismissLoadingDialog()
	{
		KakaLibLog.Logi("scan", "dismissLoadingDialog");
		// Falls back to the tag lookup when this instance never showed the dialog itself.
		if (null == kakaLibLoadingDialogFragment)
		{
			kakaLibLoadingDialogFragment =
					(KakaLibLoadingDialogFragment) getSupportFragmentManager().findFragmentByTag("loadding");
		}
		if (null != kakaLibLoadingDialogFragment)
		{
			// Uses the state-loss variant because this also runs from onPause, where instance
			// state may already be saved and a plain dismiss would throw.
			kakaLibLoadingDialogFragment.dismissAllowingStateLoss();
			KakaLibLog.Logi("scan", "dismissLoadingDialog dismissAllowingStateLoss");
		}
	}
}
