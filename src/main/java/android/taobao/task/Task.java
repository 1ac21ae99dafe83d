/*
 * Base type for work run by TaskManager: next is the due time in epoch milliseconds, and two tasks
 * are equal when their class, repeat and delay match.
 */
package android.taobao.task;

import android.text.TextUtils;

public abstract class Task {
	long next;
	long delay;
	long repeat;

	protected String getIdentity() {
		// 希望每个的Task这个Identity尽量不算重
		// 所以用Class
		return this.getClass().toString() + repeat + delay;
	}

	void reset() {
		// Sets the due time to delay milliseconds from now.
		next = System.currentTimeMillis() + delay;
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof Task) {
			return TextUtils.equals(getIdentity(), ((Task) o).getIdentity());
		} else {
			return super.equals(o);
		}
	}

	public abstract void onTask();
}
