package com.alipay.pushsdk.push;

final class TerminateTask implements Runnable {
    final PushCore pushManager;
    final PushCore pushManagerRef;

    TerminateTask(PushCore pm) {
        this.pushManager = pm;
        this.pushManagerRef = this.pushManager;
    }

    @Override
    public final void run() {
        PushCore.log("terminatePersistentConnection()... called. connection:" + this.pushManager.connection.hashCode());
        if (this.pushManager.isConnected()) {
            PushCore.log("terminatePersistentConnection()... run()");
            this.pushManagerRef.getConnectionManager().remove(this.pushManagerRef.getPacket1());
            this.pushManagerRef.getConnectionManager().remove(this.pushManagerRef.getPacket2());
            this.pushManagerRef.getConnectionManager().remove(this.pushManagerRef.getPacket3());
            this.pushManagerRef.getConnectionManager().remove(this.pushManagerRef.getPacket4());
            this.pushManagerRef.getConnectionManager().remove(this.pushManagerRef.getPacket5());
            this.pushManager.getConnectionManager().disconnect();
            PushCore.log("terminatePersistentConnection()...Done!");
        }
    }
}
