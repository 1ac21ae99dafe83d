/*
 * Base class for work run by TaskManager. Subclasses implement call, and the manager fills in the
 * package-private scheduling fields below: next run time, repeat interval, delay, state, attribute
 * bits and run count. The manager reads them back to sort, dispatch and re-arm tasks. Equality and
 * hash code depend only on the runtime class name, so two instances of one subclass count as the
 * same task.
 */
package android.taobao.taskmanager;

import android.text.TextUtils;

import java.util.concurrent.atomic.AtomicInteger;

/**任务, 通过继承此类，完成相应的任务
 * 
 *
 */
public abstract class Task {

	/**
	 * 永久的Task, 除非调用removeTask或者destroy才会被销毁
	 */
	public static final int PERMANENT = (1 << 0);

	/**
	 * 在可以联网的情况下才执行
	 */
	public static final int MUST_NETWORK = (1 << 1);

	/**
	 * 执行完成后自动删除 
	 */
	public static final int AUTO_REMOVED = (1 << 2);

	/**
	 * 在schedule时，使以此标志的任务跨越整个队列提前运行
	 */
	public static final int MUST_ACCURATE = (1 << 3);

	/**
	 * Interval in milliseconds between runs. TaskManager treats 0 or less as a task that runs only
	 * once.
	 */
	long repeat = 0;

	/**
	 * Absolute wall-clock time in milliseconds of the next due run. TaskManager sorts its list by
	 * this value.
	 */
	long next = 0;

	long delay = 0;

	AtomicInteger state = new AtomicInteger(0);

	/**
	 * Bit set of the flag constants above. TaskManager's update path may replace this
	 * AtomicInteger with the one from a newly added instance.
	 */
	AtomicInteger attribut = new AtomicInteger(0);

	/** 任务已经执行的次数 */
	AtomicInteger count = new AtomicInteger(0);
	

	/**等待执行
	 */
	final static int STATE_PENDING = 0;

	/**正在执行
	 */
	final static int STATE_RUNNING = 1;

	/**被停止*/
	final static int STATE_STOP = 2;
	
	/**执行完毕*/
	final static int STATE_FINISHED = 3;
	
	@Override
	public boolean equals(Object o) {
		if (o != null){
			return TextUtils.equals(this.getClass().getName(), o.getClass().getName());
		}
		return super.equals(o);
	}
	@Override
	public int hashCode() {
		return this.getClass().getName().hashCode();
	}

	boolean isPermanent() {
		return (attribut.get() & PERMANENT) > 0;
	}

	boolean isMustNetwork() {
		return (attribut.get() & MUST_NETWORK) > 0;
	}

	boolean isAutoRemoved() {
		return (attribut.get() & AUTO_REMOVED) > 0;
	}

	boolean isMustAccurate() {
		return (attribut.get() & MUST_ACCURATE) > 0;
	}
	
	/**
	 * 1.在call方法内执行具体的任务代码
	 * 2.注意:不要在call内做太耗时的事情.如果遇到耗时的操作,手动启动一个线程.
	 * 3.此方法被TaskManager调用
	 * @return 是否执行完毕，返回 false 时按 repeat 的间隔再次执行
	 */
	public abstract boolean call();
	
	/**移除任务的一些清理工作*/
	protected void onRemove(){}
	/**操作完这个任务，恢复一些实例细节*/
	protected void onResume(){}
	/**操作完这个任务，停止一些实例细节*/
	protected void onStop(){}
}
