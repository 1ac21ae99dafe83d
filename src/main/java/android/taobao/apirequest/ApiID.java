package android.taobao.apirequest;

import java.util.concurrent.Future;

/**
 * Handle of an asynchronous API call; cancel() stops its answer from being delivered.
 */
public class ApiID {
    public ApiProperty m_apiProperty;
    public ConnectorHelper m_mtopConnectorHelper;
    volatile boolean cancelled;
    Future<?> future;

    public boolean isCancelled() {
        return cancelled;
    }

    public void cancel() {
        cancelled = true;
        if (future != null) {
            future.cancel(true);
        }
    }
}
