/*
 * Schedules Task objects using an alarm, a private looper thread and a pool of worker threads.
 * Public calls change the shared task list while holding this object's monitor, then post a
 * schedule message. The loop thread sorts the list by next run time and sets one RTC alarm; its
 * broadcast reaches onReceive, which posts a call message. doCall hands each pending task due
 * within a minute to the pool, and each worker posts its result back so taskDone can finish,
 * remove or re-arm the task. onRemove, onStop and onResume run on the main thread, and a nested
 * receiver tracks whether Wi-Fi or mobile data is connected.
 */
package android.taobao.taskmanager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.taobao.common.SDKConfig;
import android.taobao.threadpool2.ThreadPage;
import android.taobao.util.TaoLog;
import android.text.TextUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 任务管理器，干净简短的接口，让接入的模块能够在需要的时候
 * 拥有属于自己的Task
 */
public class TaskManager extends BroadcastReceiver implements Comparator<Task> {
    private static final String TAG = "TaskManager";
    /**
     * The constructor appends the app key to this prefix, or a random int when no key is set, and
     * both the alarm intent and this receiver's filter use the result.
     */
    private static final String ACTION_START_TASK_MSG_PREFIX = "action_start_task_msg";

    // 当前在任务管理器中所存活的最大任务数量
    private static final int MAX_TASK_COUNT = 32;

    // 调用到任务管理器中处于待运行的任务的间隔（它决定了两次任务执行中没有执行任务的最大空闲时间）
    private static final long RANGE = 1000 * 60; // 一分钟
    private static final int CALL_THREAD_MAX_COUNT = 4;// 同时运行的最大任务数量

    private static final int MSG_WHAT_SCHEDULE = 100;// 任务调度
    private static final int MSG_WHAT_CALL_TASK = 101;// 运行任务
    private static final int MSG_WHAT_REMOVE_TASK = 103;// 移除任务
    private static final int MSG_WHAT_STOP_TASK = 104;// 暂停任务
    private static final int MSG_WHAT_RESUME_TASK = 105;// 恢复任务
    private static final int MSG_WHAT_QUIT = 106;// 消息通知循环退出
    private static final int MSG_WHAT_TASK_DONE = 107;// 任务执行完毕的消息通知

    public static final int TASK_ILLEGAL_ARGUMENT = -1;// 传入参数不合法
    public static final int TASK_OVER_MAX_COUNT = -2;// 超过了任务管理器中能够存放的最大数
    public static final int TASK_NOT_EXIST = -3;// 请求的任务并不存在于任务管理器中
    public static final int TASK_ALREADY_EXIST = -4;// 请求的任务已经存在于任务管理器中

    // 替换任务管理器中的任务
    public static final int FLAG_UPDATE_CURRENT_TASK = 1;
    /**
     * doAddTask uses this flag to reject only the very same instance. addTask already rejects any
     * task of the same class for every flag except FLAG_UPDATE_CURRENT_TASK.
     */
    public static final int FLAG_NEW_TASK = 2;

    // 上下文
	private Context mContext = SDKConfig.getInstance().getGlobalContext();
    private static String ACTION_START_TASK_MSG;

    // 执行任务的调度线程
    private Thread mLoopThread;

    // 把结果发送到主线程的消息
    private Handler mMainHandler;

    // 把调度消息发送到调度线程
    private Handler mScheduleHandler;

    // 之前schedule收到消息调用未完成
    private AtomicBoolean mInitSchedule;

    // 任务的时间调度
    private AlarmManager mAM;

    // 定时唤醒消息
    private PendingIntent mPI;

    // 网络检测
    private NetworkReceiver mNetworkReceiver;

    // 统筹线程的工厂
    private ThreadPage mThreadPage;

    // 存有单实例中的待调用的任务
    private List<Task> mTasks;
    
    /**
     * Time of the alarm doSchedule last set, used to skip re-arming for an unchanged time.
     * onReceive resets it to 0, so the next non-zero schedule time sets a fresh alarm.
     */
    private long mNextTime;

    private static class TaskManagerHolder {
    	public static TaskManager sInstance = new TaskManager();
    }

    /**
     * Built lazily when the holder class is first initialized. Returns null after destroy, which
     * clears the holder field.
     */
    public static TaskManager getInstance() {
    	return TaskManagerHolder.sInstance;
    }

    private TaskManager() {
    	if (TextUtils.isEmpty(SDKConfig.getInstance().getGlobalAppkey())){
    		ACTION_START_TASK_MSG = ACTION_START_TASK_MSG_PREFIX + ":" + (new Random()).nextInt();
    	} else {
    		ACTION_START_TASK_MSG = ACTION_START_TASK_MSG_PREFIX + ":" + SDKConfig.getInstance().getGlobalAppkey();
    	}
    	
        // 注册任务轮询变更的广播
        mContext.registerReceiver(this, new IntentFilter(ACTION_START_TASK_MSG));

        mAM = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        // Same request code, action and FLAG_UPDATE_CURRENT give one shared PendingIntent, so each
        // set in doSchedule replaces the single pending alarm.
        mPI = PendingIntent.getBroadcast(mContext, 0, new Intent(ACTION_START_TASK_MSG),
                PendingIntent.FLAG_UPDATE_CURRENT);

        // Every change to this list happens while holding this object's monitor. Readers iterate
        // over toArray snapshots.
        mTasks = new Vector<Task>();

        mInitSchedule = new AtomicBoolean(false);

        // 开启一个执行线程供调用任务
        mLoopThread = new Thread(new Runnable() {

            @Override
            public void run() {
                // Must come before the no-argument Handler below, which binds to this thread's
                // looper.
                Looper.prepare();

                // mScheduleHandler is assigned on the loop thread, so it can still be null while
                // the constructor and early callers run.
                mScheduleHandler = new Handler() {

                    @Override
                    public void handleMessage(Message msg) {
                    	if (msg.what == MSG_WHAT_SCHEDULE){
                    		doSchedule();
                    	} else if (msg.what == MSG_WHAT_CALL_TASK){
                    		doCall();
                    	} else if (msg.what == MSG_WHAT_QUIT){
                    		Looper.myLooper().quit();
                    	} else if (msg.what == MSG_WHAT_TASK_DONE){
                    		if (msg.obj != null && msg.obj instanceof Task){
                    			taskDone((Task) msg.obj, msg.arg1 > 0);
                    		}
                    	}
                    }
                };
                // A schedule() call made before the handler existed only set mInitSchedule. It is
                // replayed once here, now that messages can be delivered.
                if (mInitSchedule.get()) {
                    schedule();
                    mInitSchedule.set(false);
                }
                Looper.loop();
            }
        }, "task_manager_thread");
        mLoopThread.setPriority(Thread.MIN_PRIORITY);
        mLoopThread.setDaemon(true);
        mLoopThread.start();

        // 把结果发到主线程的handler
        mMainHandler = new Handler(mContext.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
            	if (msg.what == MSG_WHAT_REMOVE_TASK){
            		if (msg.obj != null && msg.obj instanceof Task){
            			((Task)msg.obj).onRemove();
            		}
            	} else if (msg.what == MSG_WHAT_STOP_TASK){
            		if (msg.obj != null && msg.obj instanceof Task){
            			((Task)msg.obj).onStop();
            		}
            	} else if (msg.what == MSG_WHAT_RESUME_TASK){
            		if (msg.obj != null && msg.obj instanceof Task){
            			((Task)msg.obj).onResume();
            		}
            	}
            }
        };

        // 监听网络变更
        mNetworkReceiver = new NetworkReceiver();
        mContext.registerReceiver(mNetworkReceiver , new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        // 执行任务的线程池
        mThreadPage = new ThreadPage(1);
        mThreadPage.setSimulTask(CALL_THREAD_MAX_COUNT);

    }

    /**添加任务
     * @param task 任务实例。如果任务对象已存在，新对象将被抛弃
     * @param delay 延时多少毫秒后执行第一个任务
     * @return
     * 0    : 任务创建成功<br>
     * -1   : 传入参数不合法<br>
     * -2   : 超过了任务管理器中能够存放的最大数<br>
     * -4   : 请求的任务已经存在于任务管理器中<br>
     */
    public int addTask(Task task, long delay) {
        return addTask(task, delay, 0);
    }

    /**添加任务
     * @param task 任务实例。如果任务对象已存在，新对象将被抛弃
     * @param delay 延时多少毫秒后执行第一个任务
     * @param repeat 以后每次重复任务的时间间隔。所有执行间隔都可能大于这个值
     * @return
     * 0    : 任务创建成功<br>
     * -1   : 传入参数不合法<br>
     * -2   : 超过了任务管理器中能够存放的最大数<br>
     * -4   : 请求的任务已经存在于任务管理器中<br>
     */
    public int addTask(Task task, long delay, long repeat) {
        return addTask(task, delay, repeat, 0);
    }

    /**添加任务
     * @param task 任务实例。如果任务对象已存在，新对象将被抛弃
     * @param delay 延时多少毫秒后执行第一个任务
     * @param repeat 以后每次重复任务的时间间隔。所有执行间隔都可能大于这个值
     * @param attribut 任务的属性。PERMANENT：永久的 Task，除非调用 removeTask 或者 destroy 才会被销毁；
     * MUST_NETWORK：在可以联网的情况下才执行；AUTO_REMOVED：执行完成后自动删除；
     * MUST_ACCURATE：在 schedule 时，使以此标志的任务跨越整个队列提前运行
     * @return
     * 0    : 任务创建成功<br>
     * -1   : 传入参数不合法<br>
     * -2   : 超过了任务管理器中能够存放的最大数<br>
     * -4   : 请求的任务已经存在于任务管理器中<br>
     */
    public int addTask(Task task, long delay, long repeat, int attribut) {
        return addTask(task, delay, repeat, attribut, FLAG_UPDATE_CURRENT_TASK);
    }

    /**添加任务
     * @param task 任务实例
     * @param delay 延时多少毫秒后执行第一个任务
     * @param repeat 以后每次重复任务的时间间隔。所有执行间隔都可能大于这个值
     * @param attribut 任务的属性。PERMANENT：永久的 Task，除非调用 removeTask 或者 destroy 才会被销毁；
     * MUST_NETWORK：在可以联网的情况下才执行；AUTO_REMOVED：执行完成后自动删除；
     * MUST_ACCURATE：在 schedule 时，使以此标志的任务跨越整个队列提前运行
     * @param flag 取值为 FLAG_UPDATE_CURRENT_TASK，则在相同对象已存在时，替换掉当前的对象；取值为 FLAG_NEW_TASK，则在相同对象已存在时，新对象将被抛弃
     * @return
     * 0    : 任务创建成功<br>
     * -1   : 传入参数不合法<br>
     * -2   : 超过了任务管理器中能够存放的最大数<br>
     * -4   : 请求的任务已经存在于任务管理器中<br>
     */
    synchronized public int addTask(Task task, long delay, long repeat, int attribut, int flag) {
        // Any non-negative attribut is accepted, so bits beyond the four flags are stored
        // unchanged.
        if (task == null || delay < 0 || repeat < 0 || attribut < 0) {
            return TASK_ILLEGAL_ARGUMENT;
        }
        // Counted before any replacement, so with 32 tasks queued even a FLAG_UPDATE_CURRENT_TASK
        // update of an existing task returns -2.
        if (mTasks.size() >= MAX_TASK_COUNT) {
            return TASK_OVER_MAX_COUNT;
        }
        // contains() uses Task.equals, which compares class names, so a second instance of a
        // subclass that is already queued returns -4 here unless flag is FLAG_UPDATE_CURRENT_TASK.
        if (flag != FLAG_UPDATE_CURRENT_TASK && mTasks.contains(task)){
        	return TASK_ALREADY_EXIST;
        }

        // Example: delay 5000 at wall time T stores next = T + 5000.
        task.next = System.currentTimeMillis() + delay;
        task.repeat = repeat;
        task.delay = delay;
        task.attribut.set(attribut);

        return doAddTask(task, flag);
    }

    /**
     * Caller holds this object's monitor. For an update, the schedule fields are copied into the
     * already queued instance, which stays in the list; the passed-in object is not added.
     */
    private int doAddTask(Task task, int flag) {
    	boolean hasAdd = true;
        if (flag == FLAG_UPDATE_CURRENT_TASK) {
            Task[] arr = new Task[mTasks.size()];
            mTasks.toArray(arr);

            Task targetTask = null;
            for (Task t : arr) {
                if (t.equals(task)) {
                    targetTask = t;
                    break;
                }
            }
            if (targetTask != null) {
                targetTask.next = task.next;
                targetTask.delay = task.delay;
                targetTask.repeat = task.repeat;
                // Assigns the AtomicInteger itself, so the queued task and the passed-in task now
                // share one attribute counter.
                targetTask.attribut = task.attribut;
                targetTask.state.set(Task.STATE_PENDING);
                targetTask.count.set(0);
                
                task = targetTask;
                hasAdd = false;
            }
        } else if (flag == FLAG_NEW_TASK){
        	Task[] arr = new Task[mTasks.size()];
            mTasks.toArray(arr);
            for (Task t : arr){
            	if (t == task){
            		return TASK_ALREADY_EXIST;
            	}
            }
        }
        
        if (hasAdd){
        	mTasks.add(task);
        }
        // Flag values other than the two constants skip both branches and simply add the task.
        schedule();
        return 0;
    }

    /**移除任务
     * @param task
     * 0    : 删除任务成功<br>
     * -1   : 传入参数不合法<br>
     * -3   : 请求的任务并不存在于任务管理器中<br>
     */
    synchronized public int removeTask(Task task) {
        int ret = doRemoveTask(task);
        if (ret == 0) {
            schedule();
        }
        return ret;
    }

    /**
     * Matches by identity, not equals, so another instance of the same class gives -3. Index i
     * from the snapshot matches the live list because every change to it is made under this
     * object's monitor.
     */
    private int doRemoveTask(Task task) {
        if (task == null) {
            return TASK_ILLEGAL_ARGUMENT;
        }
        Task[] arr = new Task[mTasks.size()];
        mTasks.toArray(arr);

        int i = 0;
        for (Task t : arr) {
            if (t == task) {
                mTasks.remove(i);
                task.state.set(Task.STATE_FINISHED);
                notifyTask(task, MSG_WHAT_REMOVE_TASK);
                if (mTasks.size() == 0){
                	mAM.cancel(mPI);
                }
                return 0;
            }
            i++;
        }
        return TASK_NOT_EXIST;
    }

    /**消息通知*/
    void notifyTask(Task task, int msgId){
    	if ( mMainHandler != null){
        	Message msg = Message.obtain();
        	msg.what = msgId;
        	msg.obj = task;
        	mMainHandler.sendMessage(msg);
        }
    }
    
    /**恢复停止的任务
     */
    synchronized public void resume() {
        Task[] arr = new Task[mTasks.size()];
        mTasks.toArray(arr);

        for (Task t : arr) {
            if (t.state.get() == Task.STATE_STOP) {
                t.state.set(Task.STATE_PENDING);
                notifyTask(t, MSG_WHAT_RESUME_TASK);
            }
        }
        schedule();
    }

    /**停止所有任务(永久任务保持运行)
     */
    synchronized public void stop() {
        Task[] arr = new Task[mTasks.size()];
        mTasks.toArray(arr);

        for (Task t : arr) {
            if (t.isPermanent() == false && t.state.get() == Task.STATE_PENDING) {
                t.state.set(Task.STATE_STOP);
                notifyTask(t, MSG_WHAT_STOP_TASK);
            }
        }
        schedule();
    }

    /**取消所有任务*/
    synchronized public void destroy() {

        Task[] arr = new Task[mTasks.size()];
        mTasks.toArray(arr);
        
        for (Task t : arr) {
            t.state.set(Task.STATE_FINISHED);
            notifyTask(t, MSG_WHAT_REMOVE_TASK);
        }
        mTasks.clear();
        
        if (mScheduleHandler != null) {
            mScheduleHandler.sendEmptyMessage(MSG_WHAT_QUIT);
        }
        
        mContext.unregisterReceiver(mNetworkReceiver);
        mContext.unregisterReceiver(this);
        mAM.cancel(mPI);
        mThreadPage.destroy();
        
        TaskManagerHolder.sInstance = null;
        
    }

    /**
     * Callable from any thread. Before the loop thread has created mScheduleHandler, it only
     * records the request for replay.
     */
    private void schedule() {
        if (mScheduleHandler != null) {
        	TaoLog.Logd(TAG, "send schedule");
            mScheduleHandler.sendEmptyMessage(MSG_WHAT_SCHEDULE);

        } else {
            mInitSchedule.set(true);
        }
    }

    /**
     * Runs on the loop thread and picks one alarm time. An overdue eligible task gives now + 100
     * ms. Otherwise the earliest future next is used, unless a MUST_ACCURATE task within RANGE of
     * it comes later. Example: a normal task at now+10s and an accurate one at now+40s set the
     * alarm to now+40s, and doCall then runs both.
     */
    private void doSchedule() {
    	TaoLog.Logd(TAG, "doSchedule");
        synchronized (this) {
            Collections.sort(mTasks, this);
        }
        long time = System.currentTimeMillis();

        long scheduleTime = 0;

        Task[] arr = new Task[mTasks.size()];
        mTasks.toArray(arr);

        for (Task t : arr) {
            if (t == null) {
                continue;
            }
            if (t.state.get() != Task.STATE_PENDING) {
                continue;
            }
            // One-shot tasks that have already run are skipped.
            if (t.repeat <= 0 && t.count.get() >= 1) {
                continue;
            }
            if (t.isMustNetwork() && mNetworkReceiver.mIsConnected == false) {
                continue;
            }

            // Tasks are sorted, so the first eligible task decides whether anything is overdue.
            if (t.next <= time) {
            	TaoLog.Logd(TAG, "expire:" + t.next);
                // 一些任务过期了
                scheduleTime = time + 100;
                break;
            } else {
                if (scheduleTime == 0) {
                    scheduleTime = t.next;
                    if (t.isMustAccurate()) {
                        break;
                    }
                } else {
                    // A task a minute or more beyond the chosen time ends the scan. Non-accurate
                    // tasks within that minute leave the time unchanged because doCall will pick
                    // them up anyway.
                    if (t.next >= (scheduleTime + RANGE)) {
                        break;
                    } else if (t.isMustAccurate()) {
                        scheduleTime = t.next;
                        break;
                    }
                }
            }
        }

        // With no eligible task, scheduleTime stays 0 and any earlier alarm is left in place.
        if (scheduleTime != 0 && mNextTime != scheduleTime) {
            Date d = new Date();
            d.setTime(scheduleTime);

            TaoLog.Logd(TAG, "next time:" + d.toLocaleString());
            
            mNextTime = scheduleTime;
            mAM.cancel(mPI);
            // RTC alarms fire on wall-clock time and do not wake a sleeping device.
            mAM.set(AlarmManager.RTC, mNextTime, mPI);
            
        }
    }

    /**
     * Runs on the loop thread after the alarm, without the monitor, over a snapshot. Normal tasks
     * due within RANGE run early, for example one due 30 s after the alarm runs with it.
     * MUST_ACCURATE tasks wait for their exact time.
     */
    private void doCall() {
        Task[] arr = new Task[mTasks.size()];
        mTasks.toArray(arr);

        for (Task t : arr) {
            long time = System.currentTimeMillis();

            if (t == null) {
                continue;
            }
            if (t.state.get() != Task.STATE_PENDING) {
                continue;
            }
            if (t.next - time > RANGE) {
                continue;
            }
            if (t.isMustAccurate() && t.next > time) {
                continue;
            }

            if (t.isMustNetwork() && mNetworkReceiver.mIsConnected == false) {
                continue;
            }

            // Marked RUNNING before submission so a later doCall, or the doSchedule scan, skips it
            // until taskDone sets a new state.
            t.state.set(Task.STATE_RUNNING);

            final Task task = t;

            mThreadPage.execute(new Runnable() {

                @Override
                public void run() {
                    // Runs on a pool thread. A single-run task counts as complete whatever call
                    // returns.
                    boolean result = task.call();
                    // 不重复的任务执行一次即算完成
                    if (task.repeat <= 0) {
                        result = true;
                    }

                    task.count.getAndIncrement();

                    // The result goes back to the loop thread, so taskDone runs one message at a
                    // time alongside doSchedule and doCall.
                    if (mScheduleHandler != null) {
                    	Message msg = Message.obtain();
                    	msg.what = MSG_WHAT_TASK_DONE;
                    	msg.obj = task;
                    	msg.arg1 = (result? 1 : 0);
                        mScheduleHandler.sendMessage(msg);
                    }
                }
            }, 1);
        }

        // Arms the alarm for tasks still waiting; running ones are skipped by the scan.
        schedule();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_START_TASK_MSG.equals(action)) {
        	TaoLog.Logd(TAG, "onReceive " + ACTION_START_TASK_MSG);
            if (mScheduleHandler != null) {
            	mNextTime = 0;
                mScheduleHandler.sendEmptyMessage(MSG_WHAT_CALL_TASK);
            }
        }

    }

    /**
     * A finished task stays in the list, counting toward the 32-task limit, unless AUTO_REMOVED is
     * set or removeTask is called.
     */
    private void taskDone(Task task, boolean result) {
        // 如果 result 为 false，则会按照 repeat 的间隔重复运行
        if (result) {
            task.state.set(Task.STATE_FINISHED);
            if (task.isAutoRemoved()) {
                // doRemoveTask changes the list, so it needs the same monitor the public methods
                // hold.
                synchronized (this) {
                    doRemoveTask(task);
                }
            }
        } else {
            task.state.set(Task.STATE_PENDING);

            if (task.repeat <= 0) {
                task.state.set(Task.STATE_FINISHED);
                task.next = 0;
                return;
            }
            // Measured from completion, not the previous due time: repeat 60000 ending at T gives
            // next = T + 60000.
            task.next = System.currentTimeMillis() + task.repeat;
            task.state.set(Task.STATE_PENDING);
            schedule();
        }
    }

    @Override
    public int compare(Task lhs, Task rhs) {
        // Ascending by next. Uses comparisons rather than subtraction, so large time differences
        // cannot overflow an int.
        return lhs.next < rhs.next ? -1 : (lhs.next == rhs.next ? 0 : 1);
    }

    /**
     * Connected when either Wi-Fi or mobile reports CONNECTED. mIsConnected starts false until the
     * first broadcast arrives.
     */
    private class NetworkReceiver extends BroadcastReceiver {
        boolean mIsConnected = false;

        @Override
        public void onReceive(Context context, Intent intent) {
        	TaoLog.Logd(TAG, "NetworkChangeListener "
                    + "action:" + intent.getAction() + "---" + intent.getStringExtra(ConnectivityManager.EXTRA_REASON));

            boolean isConnected = false;

            ConnectivityManager connManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // Returns without updating, so the previous connection state is kept.
            if (connManager == null) {
                return;
            }
            NetworkInfo wifiNetwork = connManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (wifiNetwork != null) {

                NetworkInfo.DetailedState state = wifiNetwork.getDetailedState();
                if (NetworkInfo.DetailedState.CONNECTED == state) {
                    isConnected = true;
                }
            }

            NetworkInfo mobileNetwork = connManager
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            if (mobileNetwork != null) {

                NetworkInfo.DetailedState state = mobileNetwork.getDetailedState();
                if (NetworkInfo.DetailedState.CONNECTED == state) {
                    isConnected = true;
                }
            }

            mIsConnected = isConnected;
            // Only gaining a connection triggers scheduling. On disconnect, network-bound tasks
            // are skipped at the next scan.
            if (isConnected) {
                schedule();
            }
        }
    }
}
