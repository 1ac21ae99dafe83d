package com.android.zaku.service.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.android.zaku.service.app.AppService;
import com.android.zaku.utils.AssetUtils;
import com.norriria.android.phone.zaku.engine.runtime.IPyLoader;
import com.norriria.android.phone.zaku.engine.runtime.PyLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

public class TaskService {
    private static final String     TAG = TaskService.class.getSimpleName();
    private static final TaskService ourInstance = new TaskService();
    private Map<String, Task>       mTasks       = Collections.synchronizedMap(new HashMap<String, Task>());
    private volatile Handler        mHandler;
    private final CountDownLatch    mHandlerReady = new CountDownLatch(1);
    private Queue<String>           mQueue;
    private Context                 mContext;
    private String                  mScriptLib;
    private IPyLoader mPyLoader;

    private TaskService() {
        mQueue = new ConcurrentLinkedQueue<>();
        mRunning.set(false);
    }

    public static TaskService getInstance() {
        return ourInstance;
    }

    public boolean removeTask(String id) {
        if (mTasks.containsKey(id)) {
            mTasks.remove(id);
            return true;
        }
        return false;
    }

    public List<Task> getTaskList() {
        List<Task> taskList = new ArrayList<>();
        taskList.addAll(mTasks.values());
        return taskList;
    }

    private AtomicBoolean mRunning = new AtomicBoolean();
    public boolean isRunning() {
        return mRunning.get();
    }

    class TaskThread extends Thread {
        @Override
        public void run() {
            Looper.prepare();
            mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    String id = mQueue.poll();
                    if (id != null) {
                        startSync(id);
                    }
                }
            };
            mHandlerReady.countDown();
            Looper.loop();
        }
    }

    // Logs a long message in chunks so logcat does not truncate it.
    public static void i(String tag, String message) {
        final int      maxLength = 2001 - tag.length();
        while(message.length() > maxLength) {
            Log.i(tag, message.substring(0, maxLength));
            message = message.substring(maxLength);
        }
        Log.i(tag, message);
    }

    public void init(Context context) {
        mContext = context;
        PyLoader.init(context, "kivy");
        mPyLoader = PyLoader.getInstance();

        // Load Script Lib.
        try {
            Class.forName("com.norriria.android.phone.zaku.inference.Inference");
            mScriptLib = AssetUtils.loadString(mContext, "zaku/zaku_core.py") +
                    AssetUtils.loadString(mContext, "zaku/zaku_cv.py");
        } catch (ClassNotFoundException e) {
            mScriptLib = AssetUtils.loadString(mContext, "zaku/zaku_core.py");
        }

        // debug : show the script lib
        i(TAG, "script lib :\n" + mScriptLib);

        TaskThread thread = new TaskThread();
        thread.start();
        try {
            mHandlerReady.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public String create(String appId, String id, String params) {
        Task task = new Task(appId, id, params);
        mTasks.put(task.getId(), task);
        return task.getId();
    }

    public String createAlarm(String appId, String id, String params,
                                 Date alarmTime) {
        Task task = new Task(appId, id, params, alarmTime);
        mTasks.put(task.getId(), task);
        return task.getId();
    }

    public boolean startSync(String id) {
        Task task  = mTasks.get(id);
        String appId = task.getAppId();
        if (!mRunning.compareAndSet(false, true)) {
            task.setReport("busy");
        } else {
            try {
                String paramsScript = "params=" + task.getParams() + "\n";
                String appScript = AppService.getInstance().get(appId);
                Log.d(TAG, "script:\n" + appScript);

                String script = paramsScript + mScriptLib + appScript;
                Object result = mPyLoader.execute(script, "main");

                if (result != null) {
                    task.setReport("success");
                    task.setResult(result);
                    mRunning.set(false);
                    return true;
                } else {
                    task.setReport("failed");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                task.setReport("failed");
            } finally {
                mRunning.set(false);
            }
        }
        return false;
    }

    public <T> T startEncryptZipSync(String params, String filepath, Map<String, byte[]> res) {
        try {
            T result = null;
            String paramsScript = "params=" + params + "\n";
            String script = paramsScript + mScriptLib;
            mPyLoader.execute(script, "main");
            for (String key : res.keySet()) {
                if (key.endsWith(".py") && !key.equals("main.py")) {
                    mPyLoader.execute(filepath, res.get(key), "main");
                }
            }

            result = (T) mPyLoader.execute(filepath, res.get("main.py"), "main");

            if (result != null) {
                return result;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public void startAsync(String id) {
        mQueue.add(id);
        Message message = mHandler.obtainMessage();
        message.what = 1;
        mHandler.sendMessage(message);
    }

    public boolean stop(String id) {
        return mQueue.remove(id);
    }

    public String getReport(String id) {
        Task task = mTasks.get(id);
        return task.getReport();
    }

    public Object getResult(String id) {
        Task task = mTasks.get(id);
        return task.getResult();
    }
}
