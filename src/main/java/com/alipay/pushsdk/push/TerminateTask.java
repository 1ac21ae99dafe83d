package com.alipay.pushsdk.push;

/**
 * Tears down the persistent connection, but only while the core reports being connected. It
 * removes the five listeners that registration attached, then disconnects through the connection
 * manager. When not connected, it only logs.
 */
final class TerminateTask implements Runnable {
    final PushCore pushManager;
    final PushCore pushManagerRef;

    TerminateTask(PushCore pm) {
        this.pushManager = pm;
        this.pushManagerRef = this.pushManager;
    }

    @Override
    public final void run() {
        // The connection's hash code is read before the connected check, so the connection must be
        // non-null here.
        PushCore.log("terminatePersistentConnection()... called. connection:" + this.pushManager.connection.hashCode());
        if (this.pushManager.isConnected()) {
            PushCore.log("terminatePersistentConnection()... run()");
            this.pushManagerRef.getConnectionManager().remove(this.pushManagerRef.getLoginResultListener());
            this.pushManagerRef.getConnectionManager().remove(this.pushManagerRef.getErrnoListener());
            this.pushManagerRef.getConnectionManager().remove(this.pushManagerRef.getHeartBeatListener());
            this.pushManagerRef.getConnectionManager().remove(this.pushManagerRef.getNotificationListener());
            this.pushManagerRef.getConnectionManager().remove(this.pushManagerRef.getConfigListener());
            this.pushManager.getConnectionManager().disconnect();
            PushCore.log("terminatePersistentConnection()...Done!");
        }
    }
}
