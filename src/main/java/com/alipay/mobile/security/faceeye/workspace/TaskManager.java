/*
 * A singleton that builds and runs the detection task chain on a BioTaskService. start and restart
 * queue a PreCheckTask, an optional ScanFaceTask, a ScanEyeTask and an UploadTask, show the
 * detecting UI, then begin the chain. Frames go to the task service through dispatchFrame only
 * while running is true. pause turns that off, and destroy clears the tasks and drops all
 * references. notifyEvent passes events to whichever task is current. uiPattern and retryId are
 * static, so they are shared beyond any one instance.
 */
package com.alipay.mobile.security.faceeye.workspace;

import android.content.Context;

import com.alipay.mobile.security.bio.exception.BioIllegalArgumentException;
import com.alipay.mobile.security.bio.extservice.MediaService;
import com.alipay.mobile.security.bio.extservice.RecordAction;
import com.alipay.mobile.security.bio.extservice.RecordService;
import com.alipay.mobile.security.bio.service.BioAppDescription;
import com.alipay.mobile.security.bio.service.BioServiceManager;
import com.alipay.mobile.security.bio.service.BioStoreService;
import com.alipay.mobile.security.bio.service.BioTaskService;
import com.alipay.mobile.security.bio.task.ActionFrame;
import com.alipay.mobile.security.faceeye.task.BaseTask;
import com.alipay.mobile.security.faceeye.task.PreCheckTask;
import com.alipay.mobile.security.faceeye.task.ScanEyeTask;
import com.alipay.mobile.security.faceeye.task.ScanFaceTask;
import com.alipay.mobile.security.faceeye.task.UploadTask;

/**
 * 检测任务管理器
 */
public class TaskManager {

  private BioServiceManager serviceManager;
  private Context context;
  /**
   * The one shared instance; getInstance creates it once and later calls rebind its services.
   */
  private static TaskManager instance = null;
  private BioTaskService taskService;
  private BioStoreService storeService;
  private MediaService mediaService;
  private RecordService recordService;
  private UploadProxy uploadProxy;
  private EyeRemoteConfig config;
  private boolean running = true;
  private UserVerifyInfo userVerifyInfo;
  /**
   * Static, so destroy clears it for every caller. restart reads it and the saved config, so it
   * depends on an earlier start.
   */
  private static UIPattern uiPattern;
  /**
   * Each restart increments this; start does not reset it.
   */
  private int restartCount;
  /**
   * start sets this to 0, and each restart with a RecordService adds 1 and records the result. For
   * example, the second restart writes "2".
   */
  private static Integer retryId = 0;

  /**
   * Private, so instances come only from getInstance. A null manager throws
   * BioIllegalArgumentException. The record service, media service and context are fetched later,
   * in start.
   */
  private TaskManager(BioServiceManager serviceManager) {
    if (serviceManager == null) {
      throw new BioIllegalArgumentException();
    }
    this.serviceManager = serviceManager;
    taskService = this.serviceManager.getBioSystemService(BioTaskService.class);
    storeService = this.serviceManager.getBioSystemService(BioStoreService.class);
  }

  /**
   * Synchronized, so concurrent first calls create only one instance. A later call swaps in the
   * new manager and fetches the task and store services again, but keeps the config, proxy and
   * other state from the last start. A null manager on a later call throws NullPointerException.
   */
  public static synchronized TaskManager getInstance(BioServiceManager serviceManager) {
    if (instance == null) {
      instance = new TaskManager(serviceManager);
    } else {
      instance.serviceManager = serviceManager;
      instance.taskService = instance.serviceManager
          .getBioSystemService(BioTaskService.class);
      instance.storeService = instance.serviceManager
          .getBioSystemService(BioStoreService.class);
    }
    return instance;
  }

  /**
   * uiPattern, appDesc, config and userVerifyInfo must be non-null, or BioIllegalArgumentException
   * is thrown. uploadProxy is not checked here, but a null proxy makes showUI's UIController throw
   * IllegalArgumentException after the tasks are queued.
   */
  public final void start(UIPattern uiPattern, BioAppDescription appDesc, EyeRemoteConfig config,
      UserVerifyInfo userVerifyInfo, UploadProxy uploadProxy) {

    if (uiPattern == null || (appDesc == null) || (config == null) || userVerifyInfo == null) {
      throw new BioIllegalArgumentException();
    }

    this.config = config;
    TaskManager.uiPattern = uiPattern;
    this.uploadProxy = uploadProxy;
    recordService = serviceManager.getBioExtService(RecordService.class);
    mediaService = serviceManager.getBioExtService(MediaService.class);
    context = serviceManager.getBioAplicationContext();
    this.config = config;
    this.userVerifyInfo = userVerifyInfo;
    // A fresh start resets the retry count and turns frame dispatch back on.
    retryId = 0;
    running = true;

    PreCheckTask preCheckTask = new PreCheckTask(uiPattern, serviceManager, this.config, this.uploadProxy);
    ScanEyeTask scanEyeTask = new ScanEyeTask(uiPattern, serviceManager, this.config, this.uploadProxy);
    UploadTask uploadTask = new UploadTask(uiPattern, serviceManager, this.config, this.uploadProxy);

    // The addTask order sets the run order: pre-check, then face scan, then eye scan, then upload.
    // For example, maxSteps 2 queues four tasks and maxSteps 1 queues three.
    taskService.addTask(preCheckTask);
    // config is already non-null here, but getEye() must also be non-null or this throws
    // NullPointerException.
    if ((this.config != null) && (this.config.getEye().getMaxSteps() > 1)) {
      ScanFaceTask scanFaceTask = new ScanFaceTask(uiPattern, serviceManager, this.config, this.uploadProxy);
      taskService.addTask(scanFaceTask);
    }
    taskService.addTask(scanEyeTask);

    taskService.addTask(uploadTask);

    // The view switches to the detecting UI before the chain begins.
    showUI();
    taskService.initAndBegin();
  }

  private void showUI() {
    UIController uiController = new UIController(TaskManager.uiPattern, this.config, this.uploadProxy);
    uiController.showDetectingUI();
  }

  /**
   * Rebuilds the same chain from the uiPattern, config and proxy saved by start. reset() is called
   * on the shared proxy before the new tasks are built with it.
   */
  public final void restart() {
    if (recordService != null) {
      retryId = retryId + 1;
      recordService.write(RecordAction.RETRY_ID, retryId.toString());
    }

    running = true;
    taskService.clearTask();
    restartCount++;
    uploadProxy.reset();

    running = true;
    PreCheckTask preCheckTask = new PreCheckTask(uiPattern, serviceManager, config, uploadProxy);
    ScanEyeTask scanEyeTask = new ScanEyeTask(uiPattern, serviceManager, config, uploadProxy);
    UploadTask uploadTask = new UploadTask(uiPattern, serviceManager, config, uploadProxy);

    taskService.addTask(preCheckTask);
    if ((config != null) && (config.getEye().getMaxSteps() > 1)) {
        ScanFaceTask scanFaceTask = new ScanFaceTask(uiPattern, serviceManager, config, uploadProxy);
        taskService.addTask(scanFaceTask);
    }
    taskService.addTask(scanEyeTask);
    taskService.addTask(uploadTask);

    showUI();
    taskService.initAndBegin();
  }

  /**
   * Only stops frame dispatch; queued tasks stay, and only start or restart turns dispatch back
   * on.
   */
  public final void pause() {
    this.running = false;
  }

  /**
   * Frames are dropped while paused or after destroy. Because running is checked first, the null
   * taskService left by destroy is never reached.
   */
  public final void dispatchFrame(ActionFrame actionFrame) {
    if (this.running) {
      taskService.action(actionFrame);
    }
  }

  /**
   * Clears the queued tasks, destroys the uploading view, then drops every reference. getInstance
   * still returns this same object afterwards, so start must run again before restart.
   */
  public final void destroy() {
    if (taskService != null) {
      taskService.clearTask();
    }

    this.running = false;
    if (uiPattern != null) {
      uiPattern.getUploadingPattern().destroyView();
    }
    uiPattern = null;
    this.taskService = null;
    this.serviceManager = null;
    this.recordService = null;
    this.mediaService = null;
    this.uploadProxy = null;
    this.storeService = null;
    this.config = null;
    this.context = null;
    this.userVerifyInfo = null;
  }

  /**
   * Does nothing after destroy or when no task is current. The current task must be a BaseTask, or
   * the cast throws ClassCastException.
   */
  public final void notifyEvent(EventNotifyType event) {
    BaseTask task;
    if (this.taskService != null) {
      task = (BaseTask) this.taskService.getCurrentTask();
      if (task != null) {
        task.processEvent(event);
      }
    }
  }

  /**
   * Returns the static BaseTask context only while a task is current; otherwise it returns null.
   */
  public final BaseTask.TaskContext getTaskContext() {
    if (this.taskService != null && (BaseTask) this.taskService.getCurrentTask() != null) {
      return BaseTask.getTaskContext();
    } else {
      return null;
    }
  }
}
