/*
 * Runs barcode decoding for camera preview frames and for album image paths, and passes preview
 * control calls on to a supplied KakaLibPreviewController. Named decode flows are kept in a map,
 * and one of them is chosen as the current preview flow; each accepted frame is wrapped and
 * decoded on a background AsyncTask through the shared executor. The volatile engineIsIdle flag
 * lets only one preview frame be decoded at a time: it is cleared when a frame is taken and set
 * again after a failure, a success or a flow switch. On failure the flow's result processor
 * decides whether another frame is requested. On success, frames are stopped and the processor
 * handles the result.
 */
package com.cyrarex.kakalib;

import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;

import com.cyrarex.kaka.decode.DecodeResult;
import com.cyrarex.kakalib.business.KakaLibImageWrapper;
import com.cyrarex.kakalib.business.KakaLibPreviewController;
import com.cyrarex.kakalib.business.decodeflow.KakaLibAbsDecodeFlow;
import com.cyrarex.kakalib.business.decodeflow.KakaLibQRCodeFromAlbumDecodeFlow;
import com.cyrarex.kakalib.business.resultprocesser.KakaLibAbsDecodeResultProcesser;
import com.cyrarex.kakalib.common.executor.AsyncTaskExecInterface;
import com.cyrarex.kakalib.common.executor.AsyncTaskExecManager;
import com.cyrarex.kakalib.util.KaKaLibUtils;
import com.cyrarex.kakalib.util.KakaLibLog;
import com.cyrarex.kakalib.util.ToastUtil;
import com.cyrarex.kakalib.util.UserTrackHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public final class KakaLibScanController implements Camera.PreviewCallback , KakaLibPreviewController {
	private static final String TAG = "ScanController";

	/**
	 * Every KakaLibPreviewController method below forwards to this; when it is null they return
	 * false, and getPreviewSize returns null.
	 */
	private KakaLibPreviewController currentPreviewController;

	private AsyncTaskExecInterface taskExec;

	/**
	 * Changed only through setCurrentPreviewDecodeFlow, which accepts registered flows only;
	 * background tasks compare against it to drop stale results.
	 */
	private KakaLibAbsDecodeFlow currentPreviewDecodeFlow;

	private FragmentActivity fragmentActivity;

	/**
	 * 引擎是否空闲,用于判断当前是否正在进行图像识别，当成功解码之后需要暂停解码
	 */
	private volatile boolean engineIsIdle = true;

	/**
	 * Keyed by getFlowName(), so a second flow with the same name replaces the first.
	 */
	private HashMap<String, KakaLibAbsDecodeFlow> decodeFlowsHashMap;

	/**
	 * Kept apart from the map: album decoding uses this flow without registration and ignores the
	 * current preview flow.
	 */
	private KakaLibQRCodeFromAlbumDecodeFlow mAlbumDecodeFlow;

	public KakaLibQRCodeFromAlbumDecodeFlow getmAlbumDecodeFlow() {
		return mAlbumDecodeFlow;
	}

	public void setmAlbumDecodeFlow(
			KakaLibQRCodeFromAlbumDecodeFlow mAlbumDecodeFlow) {
		this.mAlbumDecodeFlow = mAlbumDecodeFlow;
	}

	private HashMap<String, KakaLibAbsDecodeFlow> getDecodeFlowsHashMap() {
		return this.decodeFlowsHashMap;
	}

	public KakaLibAbsDecodeFlow getCurrentPreviewDecodeFlow() {
		return this.currentPreviewDecodeFlow;
	}

	public KakaLibScanController(KakaLibPreviewController previewController, FragmentActivity activity) {
		//download页面消息检查
		KaKaLibUtils.downloadPageMessageCheck();
		// One executor is built per controller and runs every decode task, preview and album
		// alike.
		taskExec = new AsyncTaskExecManager().build();
		this.decodeFlowsHashMap = new HashMap<String, KakaLibAbsDecodeFlow>();
		this.currentPreviewController = previewController;
		this.fragmentActivity = activity;
		engineIsIdle = true;
	}

	/**
	 * 注册成功返回true
	 */
	public synchronized boolean registerDecodeResultProcesser(KakaLibAbsDecodeFlow flow) {

		if (null == flow || TextUtils.isEmpty(flow.getFlowName())) {
			return false;
		}

		// Registering does not change the current preview flow, even when this replaces it under
		// the same name.
		getDecodeFlowsHashMap().put(flow.getFlowName(), flow);

		return true;
	}

	public synchronized boolean unRegisterDecodeResultProcesser(KakaLibAbsDecodeFlow flow) {
		if (null == flow || TextUtils.isEmpty(flow.getFlowName())) {
			return false;
		}
		// The current preview flow is not cleared here, so a removed flow can stay current.
		getDecodeFlowsHashMap().remove(flow.getFlowName());

		return true;
	}

	public synchronized boolean setCurrentPreviewDecodeFlow(KakaLibAbsDecodeFlow flow) {
		if (null == flow || TextUtils.isEmpty(flow.getFlowName())) {
			return false;
		}

		if (getDecodeFlowsHashMap().containsKey(flow.getFlowName())) {

			this.currentPreviewDecodeFlow = flow;

			// Marks the engine idle so the next frame decodes with the new flow even while an
			// older task still runs; that task's result is then discarded in doInBackground.
			engineIsIdle = true;

			return true;
		}

		return false;
	}

	public synchronized boolean setCurrentPreviewDecodeFlowByTag(String flowName) {

		KakaLibAbsDecodeFlow flow = getDecodeFlowsHashMap().get(flowName);

		if (null != flow) {

			setCurrentPreviewDecodeFlow(flow);
			return true;
		} else {
			return false;
		}
	}

	long time = System.currentTimeMillis();

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		KakaLibLog.Logd(TAG, "onPreviewFrame ..." + engineIsIdle);

		try {
			// Frames that arrive while a decode is in progress are dropped; the flag is cleared
			// before the wrapper is built so later frames skip.
			if (engineIsIdle) {
				engineIsIdle = false;

				Camera.Size size = camera.getParameters().getPreviewSize();

				final KakaLibImageWrapper imageWrapper = new KakaLibImageWrapper(data, size.width, size.height, camera
						.getParameters().getPreviewFormat());

				performDecodeDecode(imageWrapper);
			}
		} catch (Exception e) {
			// Without this reset no later frame would pass the idle check and scanning would
			// stall.
			engineIsIdle = true;
			KakaLibLog.Loge(TAG, "onPreviewFrame e:" + e.getLocalizedMessage());
		}
	}
	/**
	 * Creates the parent directories, then writes the given rectangle of the YUV image to the file
	 * as JPEG.
	 */
	private boolean saveDataAtPath(String filePath, YuvImage image, Rect rect, int quality) {
        File file = new File(filePath);
        File parent = file.getParentFile();
        parent.mkdirs();
        
        FileOutputStream fs = null;
          try {
            fs = new  FileOutputStream(filePath);
            image.compressToJpeg(rect, 100, fs);
          }catch (Exception e) {
            Log.e(TAG, "error", e);
            return false;
          }finally {
              if(fs != null)
              try {
                fs.close();
            } catch (IOException e) {
            }
          }
        return false;
      }

	private void performDecodeDecode(final KakaLibImageWrapper imageWrapper) {
		/**** debug begin ****/
		KakaLibLog.Logd(TAG, "performDecodeDecode ...");
		/**** debug end ****/

		if (getCurrentPreviewDecodeFlow() == null) {
			/**** debug begin ****/
			KakaLibLog.Logd(TAG, "performDecodeDecode  getCurrentPreviewDecodeFlow() == null...");
			/**** debug end ****/
			return;
		}

		// Captured in a final local so the task can tell whether the current flow changed while it
		// was decoding.
		final KakaLibAbsDecodeFlow decodeFlow = getCurrentPreviewDecodeFlow();

		KakaLibAbsDecodeResultProcesser processer = decodeFlow.getDecodeResultProcesser();
		if (null != processer) {
			processer.decodePrepare();
		}

		AsyncTask<Void, Exception, Object> task = new AsyncTask<Void, Exception, Object>() {

			@Override
			protected Object doInBackground(Void... params) {
				Object result = null;
				try {

					/**** debug begin ****/
					KakaLibLog.Logd(TAG, "performDecodeDecode   getCurrentPreviewDecodeFlow().decode(imageWrapper)...");
					/**** debug end ****/
					result = decodeFlow.decode(imageWrapper);

					// 判断当前解码流是否已切换，已切换则丢弃结果返回null
					if (decodeFlow != getCurrentPreviewDecodeFlow()) {
						// No failure is published here, so this task does not reset engineIsIdle;
						// the flow switch has already done that.
						return null;
					}
					if (null != result) {
						return result;
					}
				} catch (Exception e) {
					KakaLibLog.Loge(TAG,
							"currentDecodeFlow:" + getCurrentPreviewDecodeFlow().getFlowName() + ",decode error:" + e.getLocalizedMessage());
					// The exception reaches onProgressUpdate on the main thread, where
					// handleDecodeFailed frees the engine and may ask for a new frame; returning
					// null makes onPostExecute do nothing.
					publishProgress(e);
					return null;
				}

				// An empty decode is handled as a failure, the same way as a thrown exception.
				publishProgress(new NullPointerException("decode result is null"));
				return result;
			}

			@Override
			protected void onProgressUpdate(Exception... values) {
				super.onProgressUpdate(values);
				handleDecodeFailed(this, decodeFlow, values);
			}

			@Override
			protected void onPostExecute(Object result) {
				super.onPostExecute(result);
				if (null != result) {
					/**** debug begin ****/
					KakaLibLog.Logd(TAG, "onPostExecute ....");
					/**** debug end ****/
					handleDecodeSuccess(this, decodeFlow, result, imageWrapper);
				}
			}
		};

		taskExec.execute(task);
	}

	/**
	 * Decodes the image file at the given path with the album flow. Each step reads the album flow
	 * again through its getter instead of reusing the captured local.
	 */
	public void performDecodeDecode(final String path) {

		final KakaLibQRCodeFromAlbumDecodeFlow decodeFlow = getmAlbumDecodeFlow();
		if (decodeFlow == null) {
			return;
		}
		KakaLibAbsDecodeResultProcesser processer = decodeFlow.getDecodeResultProcesser();
		if (null != processer) {
			processer.decodePrepare();
		}

		AsyncTask<Void, Exception, Object> task = new AsyncTask<Void, Exception, Object>() {

			private KakaLibImageWrapper imageWrapper;

			@Override
			protected Object doInBackground(Void... params) {

				// Built on the background thread and kept in a task field so onPostExecute can
				// pass it to the result processor.
				imageWrapper = new KakaLibImageWrapper(path);
				KakaLibQRCodeFromAlbumDecodeFlow albumDecodeFlow = getmAlbumDecodeFlow();
				DecodeResult result = null;
				try {
					result = albumDecodeFlow.decode(imageWrapper);

				} catch (Exception e) {
					KakaLibLog.Loge(TAG, "currentDecodeFlow:" + albumDecodeFlow.getFlowName() + ",decode error:"
							+ e.getLocalizedMessage());
					publishProgress(e);
					return null;
				}
				if (null == result) {
					// The null result is still returned, and onPostExecute skips it, so only the
					// failure path runs.
					publishProgress(new NullPointerException("decode result is null"));
				}
				return result;
			}

			@Override
			protected void onProgressUpdate(Exception... values) {
				super.onProgressUpdate(values);
				handleDecodeFailed(this, getmAlbumDecodeFlow(), values);
			}

			@Override
			protected void onPostExecute(Object result) {
				super.onPostExecute(result);
				if (null != result) {
					handleDecodeSuccess(this, getmAlbumDecodeFlow(), result, imageWrapper);
				}
			}
		};

		taskExec.execute(task);
	}

	/**
	 * Called on the main thread through onProgressUpdate. The engine is marked idle before the
	 * cancel check, so a cancelled task still frees it. A new frame is requested only when the
	 * flow has a processor and its decodeFailed returns false; true leaves the next step to the
	 * processor.
	 */
	private void handleDecodeFailed(final AsyncTask<Void, Exception, Object> task, final KakaLibAbsDecodeFlow flow,
			Exception... values) {
		KakaLibLog.printTime("handleDecodeFailed....");
		engineIsIdle = true;

		Exception exception = null;
		if (null != values && values.length > 0) {
			exception = values[0];
		}

		if (null == task || task.isCancelled()) {
			return;
		}

		if (null != flow && null != flow.getDecodeResultProcesser()
				&& !flow.getDecodeResultProcesser().decodeFailed(exception)) {
			requestCameraFrame();
		}

	}

	/**
	 * The engine is marked idle first, for the same reason as in the failure path. The guards drop
	 * results from cancelled tasks, from a missing flow and from a null result.
	 */
	private <T> void handleDecodeSuccess(final AsyncTask<Void, Exception, Object> task, final KakaLibAbsDecodeFlow flow, T result,
			KakaLibImageWrapper imageWrapper) {

		KakaLibLog.printTime("handleDecodeSuccess....");

		engineIsIdle = true;
		if (null == task || task.isCancelled()) {
			return;
		}

		if (null == flow) {
			return;
		}

		if (null == result) {
			return;
		}

		// Frames are stopped before the processor runs, so the now idle engine takes no new frame
		// while the result is handled.
		stopCameraFrame();

		KakaLibAbsDecodeResultProcesser processer = flow.getDecodeResultProcesser();
		if (null != processer) {

			if (processer.needPlayDecodeSuccessSound()) {
				playScanSuccessSound();
			}
			
			// The lock animation is played only for DecodeResult values, because playLockAnim
			// needs one.
			if (processer.needShowDecodeSuccessAnimation() && result instanceof DecodeResult) {

				playLockAnim((DecodeResult) result);
			}

			// A true return restarts preview; false leaves frames stopped for the processor to
			// resume.
			if (processer.handleDecodeResult(result, imageWrapper)) {
				restartPreviewMode();
			}
		}

		if(result instanceof DecodeResult){
			DecodeResult decodeResult = (DecodeResult) result;
			// Type 1 results are recorded as a tracking event that carries the decoded string.
			if(decodeResult.type == 1){
				UserTrackHelper.getUserTrackWrapper().commitEvent("huoyansdk_qr", decodeResult.strCode);

				try {

					// One fixed code string shows a long toast with the app version name and a
					// fixed library label; any exception here is swallowed so the decode flow is
					// never interrupted.
					if("[TELL_ME_HUOYAN_KAKA_GOGOGO_102]".equals(decodeResult.strCode)){
						String versionInfo = "AppVersion="+ KaKaLibUtils.getAppVersionName(fragmentActivity)+",\nSO=tbdecode_1.0.1_0807";
						ToastUtil.toastLongMsg(fragmentActivity, versionInfo);
					}

				} catch (Exception e) {
				}
			}
		}

	}

	@Override
	public boolean invokeCameraPreviewMethod() {
		// Each preview method below forwards to the supplied controller and returns false when
		// there is none.
		return null != currentPreviewController ? currentPreviewController.invokeCameraPreviewMethod() : false;
	}

	@Override
	public boolean restartPreviewMode() {
		return null != currentPreviewController ? currentPreviewController.restartPreviewMode() : false;
	}

	@Override
	public boolean restartPreviewModeAndRequestOneFrame() {
		return null != currentPreviewController ? currentPreviewController.restartPreviewModeAndRequestOneFrame() : false;
	}

	@Override
	public boolean requestCameraFrame() {
		return null != currentPreviewController ? currentPreviewController.requestCameraFrame() : false;
	}

	@Override
	public boolean stopCameraFrame() {
		return null != currentPreviewController ? currentPreviewController.stopCameraFrame() : false;
	}

	@Override
	public boolean playLockAnim(DecodeResult result) {
		return null != currentPreviewController ? currentPreviewController.playLockAnim(result) : false;
	}

	@Override
	public boolean playScanSuccessSound() {
		return null != currentPreviewController ? currentPreviewController.playScanSuccessSound() : false;
	}

	@Override
	public Point getPreviewSize() {
		// Returns null instead of false when no controller is set.
		return null != currentPreviewController ? currentPreviewController.getPreviewSize() : null;
	}

}
