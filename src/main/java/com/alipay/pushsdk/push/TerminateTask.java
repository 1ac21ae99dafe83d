package com.alipay.pushsdk.push;

final class TerminateTask implements Runnable {
    final PushManager pushManager;
    final PushManager pushManagerRef;

    TerminateTask(PushManager pm) {
        this.pushManager = pm;
        this.pushManagerRef = this.pushManager;
    }

    @Override
    public final void run() {
        PushManager.log("terminatePersistentConnection()... called. connection:" + this.pushManager.connection.hashCode());
        if (this.pushManager.isConnected()) {
            PushManager.log("terminatePersistentConnection()... run()");
            this.pushManagerRef.getConnectionManager().remove(this.pushManagerRef.getPacket1());
            this.pushManagerRef.getConnectionManager().remove(this.pushManagerRef.getPacket2());
            this.pushManagerRef.getConnectionManager().remove(this.pushManagerRef.getPacket3());
            this.pushManagerRef.getConnectionManager().remove(this.pushManagerRef.getPacket4());
            this.pushManagerRef.getConnectionManager().remove(this.pushManagerRef.getPacket5());
            this.pushManager.getConnectionManager().disconnect();
            PushManager.log("terminatePersistentConnection()...Done!");
        }
    }
}
