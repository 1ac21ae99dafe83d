/*
 * A single broadcast receiver runs Tasks from one shared alarm. addTask sets a task's due time and
 * calls scheduleAlarm, which sorts tasks by due time and sets one RTC alarm. When the broadcast
 * arrives, onReceive starts a thread for each task due within 30 seconds. It then removes one-shot
 * tasks or moves repeating tasks forward by their repeat, and schedules the alarm again. The
 * broadcast action ends with the app key, so each app gets its own action.
 */
package android.taobao.task;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.taobao.common.SDKConfig;
import android.taobao.util.TaoLog;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

public class TaskManager extends BroadcastReceiver implements Comparator<Task> {
	private static final String TAG = "TaskManager";
	/**
	 * Tasks due within this window of the earliest one share one alarm.
	 */
	private static final long RANGE = 60 * 1000L;
	private static String ACTION_START_TASK_MSG;
	private static final String ACTION_START_TASK_MSG_PREFIX = "action_start_task_msg";

	private static TaskManager sInstance;
	private Context mContext;
	private AlarmManager mAM;
	private Vector<Task> mTasks;
	private PendingIntent mPI;

	// AlarmManager中用PendingIntent.getBroadcast来发送广播给本Receiver
	private TaskManager(Context context) {
		mContext = context;
		ACTION_START_TASK_MSG = ACTION_START_TASK_MSG_PREFIX
				+ SDKConfig.getInstance().getGlobalAppkey();
		// 注册一下BroadcastReceiver
		mContext.registerReceiver(this, new IntentFilter(ACTION_START_TASK_MSG));
		mAM = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
		mPI = PendingIntent.getBroadcast(mContext, 0, new Intent(
				ACTION_START_TASK_MSG), PendingIntent.FLAG_UPDATE_CURRENT);
		mTasks = new Vector<Task>();
	}

	/**
	 * Only the first caller's context is used for registration; later contexts are ignored.
	 */
	public static TaskManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new TaskManager(context);
		}
		return sInstance;
	}

	public void addTask(Task t, long delay) {
		if (t == null) {
			return;
		}
		Task duplicate = null;
		// delay is set before the search because getIdentity includes it, so the same class with
		// another delay counts as a separate task.
		t.delay = delay;
		// 如果t存在mTasks中，就会得到“存在的那个”
		for (Task found : mTasks) {
			if (found.equals(t)) {
				duplicate = found;
				break;
			}
		}
		if (duplicate == null) {
			mTasks.add(t);
		} else {
			// An equal task that is already queued is reused and gets the new timing; the object
			// passed in is not stored.
			t = duplicate;
		}
		// 全部设置成delay
		t.next = System.currentTimeMillis() + delay;
		t.delay = delay;
		scheduleAlarm();
	}
	
	public void addTask(Task t, long delay, long repeat) {
		if (t == null) {
			return;
		}
		Task duplicate = null;
		t.delay = delay;
		// repeat is set before the search because it is part of the identity as well.
		t.repeat = repeat;
		// 如果t存在mTasks中，就会得到“存在的那个”
		for (Task found : mTasks) {
			if (found.equals(t)) {
				duplicate = found;
				break;
			}
		}
		if (duplicate == null) {
			mTasks.add(t);
		} else {
			t = duplicate;
		}
		// 全部设置成delay
		t.next = System.currentTimeMillis() + delay;
		t.repeat = repeat;
		t.delay = delay;
		scheduleAlarm();
	}

	public void removeTask(Task t) {
		mTasks.remove(t);
		if (mTasks.size() == 0) {
			// The alarm is cancelled once the last task is gone.
			mAM.cancel(mPI);
		}
	}

	// 预估下一次执行该Task需要的时间状况
	private void scheduleAlarm() {
		Collections.sort(mTasks, this);
		long now = System.currentTimeMillis();

		long firstDue = 0;
		long lastDueInRange = 0;
		// 判断是否超过现在的时间preTime
		boolean preTime = false;

		// Example: now=0 with tasks due at 10s, 40s and 90s. firstDue is 10s, 40s is within a
		// minute so it becomes lastDueInRange, and 90s stops the loop. The alarm is set for 25s,
		// and at that time onReceive's 30-second window runs both the 10s and the 40s task.
		for (Task t : mTasks) {
			if (t == null) {
				continue;
			}
			// 超过预期“执行时间”的Task只能说是这个Task可以排程了
			if (t.next <= now) {
				preTime = true;
				continue;
			}
			if (firstDue == 0) {
				// 记载第一个未超过的预期时间的时间
				firstDue = t.next;
			} else {
				// 记载与firstDue的时间相差不超过1分钟的最后一个时间
				if (t.next < firstDue + RANGE) {
					lastDueInRange = t.next;
				} else {
					break;
				}
			}
		}

		// An overdue task wins: time 100 is long past, so the alarm fires at once.
		if (firstDue != 0 && !preTime) {// 这个存在非超时任务
			if (lastDueInRange == 0) {
				// 没有其他的在firstDue后一分钟内的任务
				// 直接提交到firstDue
				mAM.set(AlarmManager.RTC, firstDue, mPI);
			} else {
				// 把firstDue lastDueInRange平均一下
				mAM.set(AlarmManager.RTC, (firstDue + lastDueInRange) / 2, mPI);
			}
		} else if (preTime) {// 存在超时任务的时候
			// 只能实时做了
			mAM.set(AlarmManager.RTC, 100, mPI);
		} else {
			// With no tasks, no new alarm is set.
			return;
		}
	}

	// 到期的任务在这里执行，然后重新调度
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (ACTION_START_TASK_MSG.equals(action)) {
			TaoLog.Logd(TAG, "onReceive " + ACTION_START_TASK_MSG);
			// A snapshot is used so that removeTask inside the loop does not disturb the
			// iteration.
			Task[] tasks = new Task[mTasks.size()];
			mTasks.toArray(tasks);

			for (final Task task : tasks) {
				if (task == null) {
					continue;
				}
				long now = System.currentTimeMillis();
				// 直接在这里启动一个新线程来跑30s之内到期的task
				if (task.next - now <= 30 * 1000L) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								task.onTask();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}).start();

					if (task.repeat == 0) {
						// repeat==0 没有重复次数
						removeTask(task);
					} else {
						// 重复任务按repeat设置下一次执行时间
						task.next = System.currentTimeMillis() + task.repeat;
					}
				}
			}
			// 本循环之后，更新schedule
			scheduleAlarm();
		}
	}

	@Override
	public int compare(final Task dest, final Task src) {
		// Orders tasks by ascending due time; the millisecond difference is cast to int.
		return (int) (dest.next - src.next);
	}
}
