/*
 * Provides the shared prompt behaviour that concrete detection subtasks build on. handleFrame
 * turns each eye frame into a MessageType and merges it with the previous and current message held
 * in frameContext. It then updates the animation flag and, when the prompt area is free, shows the
 * text and plays a matching voice prompt. Sound and message state lives in the static TaskContext
 * and play token, so all task instances share it and one task's prompt can hold off another's.
 * init and done bracket a task to record its duration on behavTask, while processEvent and
 * setSoundMuted switch sound and persist the choice under soundStateKey.
 */
package com.alipay.mobile.security.faceeye.task;

import android.content.Context;
import android.os.Handler;

import com.alipay.mobile.security.bio.behavior.BisBehavTask;
import com.alipay.mobile.security.bio.extservice.EyeDetectService;
import com.alipay.mobile.security.bio.extservice.RecordService;
import com.alipay.mobile.security.bio.eye.EyeFrame;
import com.alipay.mobile.security.bio.eye.EyeType;
import com.alipay.mobile.security.bio.eye.FrameType;
import com.alipay.mobile.security.bio.eye.LightType;
import com.alipay.mobile.security.bio.service.BioServiceManager;
import com.alipay.mobile.security.bio.service.BioStoreService;
import com.alipay.mobile.security.bio.task.ActionFrame;
import com.alipay.mobile.security.bio.task.ActionType;
import com.alipay.mobile.security.bio.task.SubTask;
import com.alipay.mobile.security.bio.utils.BioLog;
import com.alipay.mobile.security.faceeye.media.AsyncMediaPlayer;
import com.alipay.mobile.security.faceeye.workspace.AnimationFlagType;
import com.alipay.mobile.security.faceeye.workspace.AssetsFileService;
import com.alipay.mobile.security.faceeye.workspace.AudioType;
import com.alipay.mobile.security.faceeye.workspace.EventNotifyType;
import com.alipay.mobile.security.faceeye.workspace.EyeRemoteConfig;
import com.alipay.mobile.security.faceeye.workspace.MessageType;
import com.alipay.mobile.security.faceeye.workspace.UIPattern;
import com.alipay.mobile.security.faceeye.workspace.UploadProxy;

import java.util.Date;

/**
 * BaseTask进行了子类可能需要使用到的一些通用功能的抽象
 * 
 */
public class BaseTask implements SubTask {

	/**
	 * A shown message is hidden after this many milliseconds, and isBusy reports true until then.
	 */
	private final int		  messageDelayMs			   = 3500;
    private final int          retryDelayMs                 = 50;
	private final int          timeoutMs                     = 3000;
	/** 保存声音状态的key */
	protected final String     soundStateKey                = "key_sound_state";

	/** 陀螺仪角度的下限 */
	private final double       gyroMinAngle                 = 45;

	/** 陀螺仪角度的上限 */
	private final double       gyroMaxAngle                 = 315;

	/** 应用上下文 */
	private Context                           context;

	protected EyeRemoteConfig        config;

	protected UIPattern              pattern;

	/** 行为帧采集相关操作句柄 */
	protected BisBehavTask                      behavTask                    = new BisBehavTask();

	/** 眼睛状态相关 */
	protected EyeDetectService mEyeDetectService;

	/** 日志采集关键点收集 */
	protected RecordService       mRecordService;

	/** 持久化保存服务 */
	protected BioStoreService           mStoreService;

	/** 主任务操作的媒体播放器 */
	private AsyncMediaPlayer mediaPlayer = new AsyncMediaPlayer("FaceEyeMediaTaskPlayer");

	/** 最近一次标记播放状态的序号 */
	private static int soundPlayToken = 0;

	/** 主线程handler */
	protected Handler                 handler                      = new Handler();

	private BioServiceManager         serviceManager;

	protected UploadProxy               uploadProxy;

	/** 记录开始时间和结束时间 */
	private Date                      startTime;

	private Date                      endTime;

	/** 动作帧相关的context */
	protected FrameContext            frameContext                 = new FrameContext();

	/** 子任务共用的context */
	protected static TaskContext      taskContext                  = new TaskContext();

	/**
	 * Exposes the one static context shared by every BaseTask subclass instance, so its flags
	 * carry over from one subtask to the next.
	 */
	public static TaskContext getTaskContext() {
		return taskContext; 
	}

	/**
	 * 定义可能在不同的子任务阶段会用到的一些状态
	 */
	public static class TaskContext {
		private boolean                   soundEnabled                 = true;
		private boolean                   soundLocked                  = false;
		
		/**
		 * Set by playAudio for every non-verify prompt and cleared by its delayed token check, by
		 * stopAudio, or by muting or disabling sound; while true, non-verify prompts are refused.
		 */
		private boolean                   soundPlaying                 = false;
		/**
		 * True from showing a message until its 3500 ms hide runs; an EYE_OK message clears it at
		 * once.
		 */
		private boolean                   messageShowing               = false;
		private AnimationFlagType         animationFlag                = AnimationFlagType.KEEP;
		private boolean                   initialized                  = false;
		private boolean                   paused = false;
		private boolean                   eyeOk = false;

		public TaskContext() {
		}

        public final void setPaused(boolean paused) {
            this.paused = paused;
        }

		public final boolean isInitialized() {
			return initialized;
		}

		public final void markInitialized() {
			initialized = true;
		}

		public final boolean isSoundEnabled() {
			return soundEnabled;
		}

		public final void setSoundEnabled(boolean isEnabled) {
			soundEnabled = isEnabled;
		}

		public final boolean isSoundPlaying() {
			return soundPlaying;
		}

		public final void setSoundPlaying(boolean isPlaying) {
			soundPlaying = isPlaying;
		}

		public final boolean isMessageShowing() {
			return messageShowing;
		}

		public final void setMessageShowing(boolean isShowing) {
			messageShowing = isShowing;
		}

		public final AnimationFlagType getAnimationFlag() {
			return animationFlag;
		}

		public final void setAnimationFlag(AnimationFlagType animationFlag) {
			this.animationFlag = animationFlag;
		}

		public final boolean isEyeOk() {
            return eyeOk;
		}

		public final void setEyeOk(boolean eyeOk) {
			this.eyeOk = eyeOk;
		}
		
	}

	/**
	 * Per-instance message history: previousMessage and currentMessage drive the rules in
	 * handleFrame, and all start as MSG_INVALID so nothing is shown until a frame yields a
	 * message.
	 */
	protected class FrameContext {
		MessageType                       previousMessage              = MessageType.MSG_INVALID;
		MessageType                       currentMessage               = MessageType.MSG_INVALID;
		MessageType                       pendingMessage               = MessageType.MSG_INVALID;

		boolean                           notifyEnabled                = true;

		int                               timeoutMs                    = 5000;
	}

	/**
	 * 获取行为采集任务.
	 *
	 */
	public final BisBehavTask getBehavTask() {
		return behavTask;
	}

	/**
	 * Rejects any null argument with IllegalArgumentException; missing eye-detect or record
	 * services are only logged, so subclasses have to null-check mRecordService and
	 * mEyeDetectService.
	 */
	public BaseTask(UIPattern uiPattern, BioServiceManager serviceManager,
					EyeRemoteConfig config, UploadProxy uploadProxy) {
		if (uiPattern == null || serviceManager == null || config == null
				|| uploadProxy == null) {
			throw new IllegalArgumentException();
		}

		behavTask.setName(getClass().getName()); 
		taskContext.markInitialized();

		this.config = config;
		this.pattern = uiPattern;
		this.serviceManager = serviceManager;
		this.uploadProxy = uploadProxy;

        BioLog.i("maxStep is :" + this.config.getEye().getMaxSteps());
        BioLog.i("sessionStep is:" + this.config.getEye().getStepPerSession());

		mEyeDetectService = serviceManager.getBioExtService(EyeDetectService.class);
		mRecordService = serviceManager.getBioExtService(RecordService.class);
		mStoreService = serviceManager.getBioSystemService(BioStoreService.class);

		if (mEyeDetectService == null || mRecordService == null) {
			BioLog.e("mEyeDetectService or mRecordService is null:" + getClass());
		}

		context = this.serviceManager.getBioAplicationContext();
		// Syncs the title bar sound toggle with the shared state, which an earlier task may
		// already have changed.
		this.pattern.getDetectingPattern().getTitleBar()
				.enableSound(taskContext.isSoundEnabled());

	}

	/**
	 * 进模块获取帧数据并给UI反馈的通用逻辑 包括开眼的错误提示，以及对播放音乐等状态的通知
	 *
	 */
	protected final void handleFrame(ActionFrame frame) {
		
		if (frame == null) { 
			BioLog.w("ActionFrame is null in:" + getClass());
			return;
		}

		EyeFrame eyeFrame = (EyeFrame) frame.getObject();

		if (eyeFrame == null) {
			BioLog.w("eyeFrame is null in:" + getClass());
			return;
		}

		//处理音乐状态
		if (eyeFrame.frameType == FrameType.MUSIC) {
			// A MUSIC frame only carries a mute switch; it is applied and no prompt logic runs for
			// it.
			setSoundMuted(eyeFrame.isMute);
			return;
		}

		if (frame == null) {
			BioLog.w("ActionFrame is null in:" + getClass());
			return;
		}

		eyeFrame = (EyeFrame) frame.getObject();

		MessageType msg = MessageType.MSG_INVALID;
		if (eyeFrame == null) {
			BioLog.w("eyeFrame is null in:" + getClass());
		} else if (eyeFrame.frameType == FrameType.EYE) {
			// Light is checked before eye position, so a frame with LOW light yields TOO_DARK
			// whatever its eyeType; eyeType decides only when lightType is neither LOW nor OK.
			if (eyeFrame.lightType == LightType.LOW) {
				msg = MessageType.MSG_TOO_DARK;
				// 光亮度不足
			} else if (eyeFrame.lightType == LightType.OK) {
				// 光亮度够了
				msg = MessageType.MSG_LIGHT_OK;
			} else if (eyeFrame.eyeType == EyeType.CLOSE) {
				// 眼睛离相机太近，引导后退
				msg = MessageType.MSG_TOO_NEAR;
			} else if (eyeFrame.eyeType == EyeType.FAR) {
				// 眼睛离相机太远，引导近进
				msg = MessageType.MSG_TOO_FAR;
			} else if (eyeFrame.eyeType == EyeType.NOEYE) {
				// 没有检测到人眼
				msg = MessageType.MSG_NO_FACE;
			} else if (eyeFrame.eyeType == EyeType.OK) {
				// 眼睛位置ok
				msg = MessageType.MSG_EYE_OK;
			}
		} else if (eyeFrame.frameType == FrameType.GYRO) {
			// 陀螺仪角度
			if (eyeFrame.gyro > gyroMinAngle && eyeFrame.gyro < gyroMaxAngle) {
				// Angles strictly between 45 and 315 count as tilted: 90 gives NOT_VERTICAL, while
				// 30, 45 or 330 give GYRO_OK.
				msg = MessageType.MSG_NOT_VERTICAL;
			} else {
				msg = MessageType.MSG_GYRO_OK;
			}
		}

		if (msg != MessageType.MSG_INVALID) {
			// While NOT_VERTICAL is current and the prompt area is busy, previousMessage keeps the
			// message from before the tilt instead of being overwritten with NOT_VERTICAL.
			if (frameContext.currentMessage != MessageType.MSG_NOT_VERTICAL
					|| !isBusy()) {
				frameContext.previousMessage = frameContext.currentMessage;
			}

			// 规则一：光亮度满足要求后，只在之前是TOO_DARK时更新提示
			if (msg == MessageType.MSG_LIGHT_OK) {
				// 如果之前的MSG是TOO_DARK，才把当前的消息更新为OK
				if (frameContext.currentMessage == MessageType.MSG_TOO_DARK) {
					// LIGHT_OK replaces only TOO_DARK; with current TOO_FAR, for instance, a
					// LIGHT_OK frame leaves TOO_FAR in place.
					frameContext.currentMessage = MessageType.MSG_LIGHT_OK;
				}
			}
			// 规则二：陀螺仪恢复正常
			else if (msg == MessageType.MSG_GYRO_OK) {
				// 如果之前的MSG是NOT_VERTICAL才更新当前的消息
				if (frameContext.currentMessage == MessageType.MSG_NOT_VERTICAL) {
					// 上一条消息也是NOT_VERTICAL时，回到未检测到人眼的提示
					if (frameContext.previousMessage == MessageType.MSG_NOT_VERTICAL) {
						// Example: NOT_VERTICAL shown on two frames makes previous and current
						// both NOT_VERTICAL; the next GYRO_OK then turns current into NO_FACE, and
						// the switch-back rule below shows it even while busy.
						frameContext.currentMessage = MessageType.MSG_NO_FACE;
					} else {
						frameContext.currentMessage = MessageType.MSG_GYRO_OK;
					}
				}
			} else {
				// 其余的判断照旧
				frameContext.currentMessage = msg;
			}
		}
		
		// Runs on every frame, even one that produced no message, so the animation flag follows
		// currentMessage as kept from earlier frames.
		progressWhenMsgChange();
		
		BioLog.i("msg is:" + frameContext.currentMessage);
		BioLog.i("msgShow is:" + taskContext.isMessageShowing() + "sound is:" + taskContext.isSoundPlaying());
		boolean shouldprocess = false;
		
		if (frameContext.currentMessage == MessageType.MSG_EYE_OK) {
			// 规则四：如果是睁眼OK，则做相应处理
			shouldprocess = true;
		} else if (frameContext.currentMessage != MessageType.MSG_INVALID) {
			// 规则五：只要有消息就调用提示
			if (frameContext.previousMessage == MessageType.MSG_NOT_VERTICAL
					&& frameContext.currentMessage != MessageType.MSG_NOT_VERTICAL ) {
				// 刚从NOT_VERTICAL切换过来时，允许立即覆盖原有提示
				shouldprocess = true; 
			} else if (!isBusy()) {
				// Otherwise a new prompt waits until both the 3500 ms message timer and the sound
				// flag have cleared.
				shouldprocess = true;
			}
		}

		// 如果认为可以处理，则处理一轮
		if (shouldprocess){
			// Set before showing so that isBusy holds off other prompts until the delayed hide
			// clears it.
			taskContext.setMessageShowing(true);
			// 显示文本
			pattern.getDetectingPattern().getMessagePattern()
			.showMessage(frameContext.currentMessage);

			// EYE_OK text gets no hide timer here, and the busy flag is dropped straight away so
			// later problems can be reported at once.
			if (MessageType.MSG_EYE_OK == frameContext.currentMessage) {
				// 睁眼ok则不做处理直接恢复状态
				taskContext.setMessageShowing(false);
			} else{
				// 3.5秒后隐藏
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						pattern.getDetectingPattern().getMessagePattern()
								.hideMessage();
						taskContext.setMessageShowing(false);
					}
				}, messageDelayMs);
			}

			//播放声音，以及稍后回调取消播放状态
			AudioType audio = AudioType.AUDIO_INVALID;
			switch (frameContext.currentMessage) {
			case MSG_TOO_NEAR:
				audio = AudioType.AUDIO_TOO_NEAR;
				break;
			case MSG_TOO_FAR:
				audio = AudioType.AUDIO_TOO_FAR;
				break;
			case MSG_TOO_DARK:
				audio = AudioType.AUDIO_TOO_DARK;
				break;
			case MSG_NO_FACE:
				audio = AudioType.AUDIO_NO_FACE;
				break;
			default:
				break;
			}
			// Messages with no case above, such as LIGHT_OK, GYRO_OK or NOT_VERTICAL, reach
			// playAudio as AUDIO_INVALID, which still marks sound as playing unless sound is off.
			playAudio(audio);
		}
		
	}

	/**
	 * Problem messages stop the animation and EYE_OK starts it; LIGHT_OK, GYRO_OK and NOT_VERTICAL
	 * leave the flag as it was.
	 */
	private void progressWhenMsgChange() {
		//规则六：根据消息来修改动画状态
		switch (frameContext.currentMessage) {
		case MSG_TOO_FAR:
		case MSG_TOO_NEAR: 
		case MSG_TOO_DARK: 
		case MSG_NO_FACE:
			taskContext.setAnimationFlag(AnimationFlagType.STOP);
			break;
		case MSG_EYE_OK:
			taskContext.setAnimationFlag(AnimationFlagType.START);
			break; 
		default:
			break;
		}
	}
	/**
	 * 播放语音的逻辑 包括播放语音的封装（主要是资源获取） 以及播放语音的容错（不重复播放）
	 *
	 * @param type
	 * @return  是否播放成功（根据逻辑，可能采取不播放）
	 */

	protected final boolean playAudio(AudioType type) {
		BioLog.i("playaudio play sound enable:" + taskContext.isSoundEnabled());
		
		// Disabled sound refuses every prompt; otherwise only AUDIO_VERIFY may start while another
		// is still flagged as playing.
		if (!taskContext.isSoundEnabled()) {
			return false;
		} else if (taskContext.isSoundPlaying() && type != AudioType.AUDIO_VERIFY) {
			return false;
		}
		
		//除了验证阶段，标记为声音正在播放
		if (type != AudioType.AUDIO_VERIFY) {
			taskContext.setSoundPlaying(true);
		}

		// A null path skips playback, but the call still returns true and the flag and timer below
		// still apply.
		String audioPath = new AssetsFileService(context).getAudioPath(type);
		if (audioPath != null)
			mediaPlayer.play(context,audioPath);

		// Clears soundPlaying 3050 ms after a prompt sets it, whatever the clip length, unless a
		// newer prompt has set it since.
		if (type != AudioType.AUDIO_VERIFY) {
			// Example: a prompt at 0 ms takes token 1; if stopAudio clears the flag at 1000 ms and
			// another prompt takes token 2 at 2000 ms, the first timer at 3050 ms sees a mismatch
			// and leaves the flag to the second timer at 5050 ms.
			final int token = ++soundPlayToken;
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (token == soundPlayToken) {
						taskContext.setSoundPlaying(false);
					}
				}
			}, 3050);
		}
		return true;
	}

	/**
	 * 停止语音
	 *
	 */
	protected final void stopAudio() {
		// Clears the flag at once without touching soundPlayToken, so the pending timer from the
		// last prompt still fires and, if no newer prompt came, sets the flag false again.
		taskContext.setSoundPlaying(false);
		mediaPlayer.stop();
	}

	/**
	 * Static because it reads only the shared context; a prompt or message from any task instance
	 * counts as busy.
	 */
	private static boolean isBusy() {
		return taskContext.isMessageShowing() || taskContext.isSoundPlaying();
	}

	@Override
	public int init() {
		// Must run before done, which subtracts this start time.
		startTime = new Date(System.currentTimeMillis());
		return 0;
	}

	@Override
	public ActionType action(ActionFrame actionFrame) {
		return ActionType.RUN;
	}

	@Override
	public int done() {

		endTime = new Date(System.currentTimeMillis());
		long dur = endTime.getTime() - startTime.getTime();
		behavTask.setDur((int) dur);
		return 0;
	}

	public void processEvent(EventNotifyType event) {
		BioLog.i("processEvent:" + event);
		switch (event) {
		case EVENT_SOUND_CLICK:
			// 控制控件的状态、保存全局变量、控制语音
			final boolean soundEnabledNew = !taskContext.isSoundEnabled();
			pattern.getDetectingPattern().getTitleBar()
					.enableSound(soundEnabledNew);
			taskContext.setSoundEnabled(soundEnabledNew);
			if (!soundEnabledNew) {
				taskContext.setSoundPlaying(false);
			}
			boolean shouldStopSound = !soundEnabledNew;
			if( shouldStopSound ){
				stopAudio();
			}
			mStoreService.store(soundStateKey, ("" + soundEnabledNew));
			break;
		case EVENT_SYSTEM_INTERRUPT:
		case EVENT_BACK_CLICK:
		case EVENT_ALERT_SHOW:
			// Interruptions, back presses and alerts stop the voice but leave the sound setting
			// unchanged.
			stopAudio();
			break;
		default:
			break;
		}
	}

	/**
	 * Applies a mute choice to the title bar, the shared state and the player, then persists the
	 * enabled state, so muted=true stores "false".
	 */
	protected final void setSoundMuted(boolean muted) {
		pattern.getDetectingPattern().getTitleBar().enableSound(!muted);
		taskContext.setSoundEnabled(!muted);
		if (muted) {
			taskContext.setSoundPlaying(false);
			mediaPlayer.stop();
		}
		mStoreService.store(soundStateKey, "" + !muted);
	}

}
