// Stand-in for the Taobao SDK's thread page (android.taobao.threadpool2.ThreadPage, not served by any registry).
package android.taobao.threadpool2;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A page of pool threads: at most setSimulTask(n) runnables run at once; the waiting ones start by priority (the higher
 * first), then in the order given. destroy() drops the waiting ones and lets the running ones finish.
 */
public class ThreadPage {
    private final AtomicLong mSeq = new AtomicLong();
    private final ThreadPoolExecutor mExecutor;

    public ThreadPage(final int pageId) {
        mExecutor = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>(), r -> {
            Thread t = new Thread(r, "ThreadPage-" + pageId);
            t.setDaemon(true);
            return t;
        });
        mExecutor.allowCoreThreadTimeOut(true);
    }

    public void setSimulTask(int count) {
        int n = Math.max(1, count);
        if (n > mExecutor.getMaximumPoolSize()) {
            mExecutor.setMaximumPoolSize(n);
            mExecutor.setCorePoolSize(n);
        } else {
            mExecutor.setCorePoolSize(n);
            mExecutor.setMaximumPoolSize(n);
        }
    }

    public void execute(Runnable runnable, int priority) {
        mExecutor.execute(new Entry(runnable, priority, mSeq.getAndIncrement()));
    }

    public void destroy() {
        mExecutor.shutdown();
        mExecutor.getQueue().clear();
    }

    private static final class Entry implements Runnable, Comparable<Entry> {
        final Runnable runnable;
        final int priority;
        final long seq;

        Entry(Runnable runnable, int priority, long seq) {
            this.runnable = runnable;
            this.priority = priority;
            this.seq = seq;
        }

        @Override
        public void run() {
            runnable.run();
        }

        @Override
        public int compareTo(Entry o) {
            if (priority != o.priority) {
                return priority > o.priority ? -1 : 1;
            }
            return Long.compare(seq, o.seq);
        }
    }
}
