/*
 * Sends single requests over short-lived connections, as a side path gated by a time window.
 * launch() and change() start or end the permission timer tmrPrm, and post() opens a Link only
 * while that timer runs, the short-link switch is on, the network is active and the link and
 * per-RPC caps allow it; otherwise it returns, and when the switch or the window blocks it, it
 * also emits a diagnostic event. A started Link keeps the request data and joins lsLink. Native
 * callbacks only post Event objects to owner.handler. When those events run they send the request
 * once linked, deliver the response to its channel, or kill the link, and each path then stops the
 * link and removes it from lsLink. Each event checks its number against the link's or timer's
 * current identification, so callbacks that carry a different number are ignored.
 */
package com.alipay.mobile.common.transportext.amnet;

import com.alipay.mobile.common.transportext.mnet.Client;

import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;

/**
 * 简要说明：阿蒙短连接。
 */
class AmnetShortLink {

//=================配置=================
    /**
     * 链接配置。
     */
    private AmnetLinkCfg cfgLnk = new AmnetLinkCfg();

//=================定时器=================
    /**
     * 允许时间定时器。
     */
    private PermissionTmr tmrPrm = new PermissionTmr();

//=================链接=================
    /**
     * 链接序列。
     */
    private LinkedList<Link> lsLink = new LinkedList<Link>();

//=================数据=================
    /**
     * 远端地址。
     */
    private String ipRmt = "";

    /**
     * Remote port from the latest linked notice of any link. Like ipRmt, this field is shared by
     * all links, so with several links open it holds whichever one was reported last; snd copies
     * the pair into the RPC stamp.
     */
    private String portRmt = "";

    /**
     * 短连接使用时间（秒）。
     */
    private int maxLife = 180;

    /**
     * 短连接最大连接数，超过此数量不再新建短连接
     */
    private int shortLinkMaxNum = 10;

    /**
     * 短连接中单个rpc请求最大发送次数
     */
    private int shortLinkRpcMaxSendNum = 1;

//=================容器=================
    /**
     * 所属阿蒙。
     */
    private AmnetObj owner;

//=================生命周期=================
    /**
     * 构造函数。
     */
    public AmnetShortLink(AmnetObj owner) {

        // owner is used by every method below, including the logging in the lifecycle calls, so it
        // must be non-null.
        this.owner = owner;
    }

    /**
     * 初始化。
     */
    public void initialize() {

        // Only logs. All fields are ready from their initializers.
        owner.record(1, "-AMNET-SHORT", "initialize");
    }

    /**
     * 创建。
     */
    public void create() {

        owner.record(1, "-AMNET-SHORT", "create");
    }

    /**
     * 注销。
     */
    public void destroy() {

        // Drains lsLink from the front and stops each link without going through remove(). The
        // list is empty once the loop ends.
        Link lnk;
        while(!lsLink.isEmpty()) {
            lnk = lsLink.removeFirst();
            if(null != lnk) {
                lnk.stop();
            }
        }

        // Called even when no window is open. PermissionTmr.doEnd logs and announces "stop" before
        // delegating, so destroy always emits that announcement.
        tmrPrm.doEnd();

        owner.record(1, "-AMNET-SHORT", "destroy");
    }

//=================配置=================
    /**
     * 配置。
     */
    public AmnetLinkCfg configuration() {

        // Returns the live instance, not a copy. post reads addr and host, start reads host and
        // snd reads ca and cert at each call, so edits apply to the next request.
        return  cfgLnk;
    }

//=================工作=================
    /**
     * 启动。
     */
    public void launch() {

        // A non-positive maxLife, for example after change(0), turns launch into a no-op, so no
        // window opens.
        if(0 >= maxLife) {
            return;
        }

        // An already running window is neither restarted nor extended here. Only change()
        // re-begins a running timer.
        if(!tmrPrm.closed()) {
            return;
        }

        // maxLife is held in seconds and converted for the timer. With the default of 180, the
        // window lasts three minutes unless change() alters or ends it.
        if(tmrPrm.doBegin(AmnetUtil.sToMs(maxLife))) {
            owner.record(1, "-AMNET-SHORT", "The permission is awarded.");
        }else {
            owner.record(3, "-AMNET-SHORT", "The permission can not take effect.");
        }
    }

//=================发送=================
    /**
     * 发送数据。
     * @param header 头部。
     * @param body 主体。
     * @param params 参数。
     */
    public void post(
        String url
        , long number
        , long rpcId
        , long sequence
        , boolean activity
        , boolean gzip
        , boolean push
        , boolean download
        , byte channel
        , String fwdip
        , String traceid
        //数据
        , Map<String, String> header
        , byte[] body
        , Map<String, String> params
    ) {

        // The switch is read again on every post. A short link is tried only when the switch is on
        // and the permission timer is not closed.
        boolean enableShortLink = owner.swchmng.isEnableShortLink(false);
        owner.record(1, "AMNET-SW", "shortcut=" + enableShortLink);

        //如果可以走短链，则尝试短链
        if(enableShortLink && !tmrPrm.closed()) {
            // If the network is inactive, it tries to switch to the pair reported by linkage. The
            // first two elements are used, so a null or one-element array leaves the network
            // unchanged.
            if (!owner.network.active()) {
                final String[] net = owner.linkage.network();
                if(null != net && net.length > 1) {
                    owner.network.shift(net[0], net[1]);
                }
            }

            // Re-checked after the shift. If the network is still inactive, post returns without a
            // link or any diagnostic event, because the else branch below belongs to the outer if.
            if (owner.network.active()) {
                //网络正常
                if (lsLink.size() >= shortLinkMaxNum) {
                    //超过短连接的最大连接数量
                    owner.record(2, "-AMNET-SHORT",
                            "shortlink will be overflow, do not new. maxNum= " + shortLinkMaxNum);
                    // lsLink only holds links whose start succeeded and which have not been
                    // removed yet. At the default cap of 10, an eleventh concurrent post returns
                    // here without sending anything.
                    return;
                } else {
                    //单个rpc请求，在短连接中发送次数判定
                    if(rpcId >= 0) {
                        // A negative rpcId, or no stamp for it, skips the per-RPC limit. With the
                        // default limit of 1, the first post raises shortCnt from 0 to 1, and a
                        // second post for the same RPC returns at the check below.
                        AmnetObj.Stamp stp = owner.fetch(rpcId);
                        if(stp != null) {
                            if(stp.shortCnt >= shortLinkRpcMaxSendNum) {
                                //超过单个rpc请求在短连接中的最大发送次数
                                owner.record(2, "-AMNET-SHORT",
                                        "rpc's send-num in shortlink will be overflow, do not new. rpcId="
                                                + rpcId);
                                return;
                            } else {
                                // Counted before the link is opened, so an attempt whose start()
                                // fails still uses up one of the RPC's sends.
                                stp.shortCnt ++;//短连接发送次数计算。
                            }
                        }
                    }
                }

                //按时间戳选取一个地址
                Configuration.Address addrUse;
                // Picks an address from the configured list by folding the timestamp. The high and
                // low 32 bits are XORed, the result is cast to int and made non-negative, and then
                // taken modulo the list length. For example, left = 0x100000005 gives 1 ^ 5 = 4,
                // and with three addresses 4 % 3 = 1 selects addr[1].
                if(null != cfgLnk.addr && 0 < cfgLnk.addr.length) {
                    long left = Client.timestamp();
                    int right = (int)((left >>> 32) ^ left);
                    if (right < 0) {
                        right = -right;
                    }

                    addrUse = cfgLnk.addr[right % cfgLnk.addr.length];
                }else{
                    // With no address list, it uses cfgLnk.host and writes the default port into
                    // that host object itself. Link.start later passes the same host as the second
                    // address pair.
                    addrUse = cfgLnk.host;
                    addrUse.port = AmnetUtil.defaultPort(false);
                }

                //端口无效时使用默认端口
                Configuration.Address addrTmp = new Configuration.Address();
                // Works on a copy, so the default-port substitution below does not alter the
                // configured entry.
                addrTmp.ip = addrUse.ip;
                // Only negative ports are replaced. A port of -1 becomes the default port, while 0
                // is kept as it is.
                addrTmp.port = (0 > addrUse.port) ? AmnetUtil.defaultPort(false) : addrUse.port;

                //业务数据
                String urlUse = url;
                // urlUse only feeds the diagnostic record below and is not passed to the link.
                // post(Data) always passes null here, so the text is formatted from the request
                // fields instead.
                if(null == urlUse) {
                    urlUse = AmnetObj.format(rpcId, activity, gzip, push, true, download, false, channel, fwdip, traceid, header, body, params);
                }

                //处理
                String port = String.valueOf(addrTmp.port);

                // This "accept" record is emitted before the connection is attempted, so it also
                // appears when start() fails.
                owner.diagnoseInit(null, traceid);
                owner.diagnoseUpdate(addrTmp.ip + ":" + port);
                owner.diagnoseUpdate(urlUse);
                owner.diagnoseFinal("amnet_shortcut_data_accept");

                // A link joins lsLink only if start() succeeds. On failure the link's timer is
                // already ended and the object is dropped. The request data is saved right after
                // start returns, and snd reads those fields later when the linked event runs.
                final Link lnk = new Link();
                if (lnk.start(addrTmp.ip, port)) {
                    lnk.save(number, rpcId, sequence, activity, gzip, push, channel, fwdip, traceid, header, body, params);
                    append(lnk);
                }

                // Returns after a short-link attempt, whether start() succeeded or not.
                return;
            }
        } else {
            // Reached when the switch is off or the window is closed. The request is not sent
            // here, and the record lists the switch state, the window state and the sequence
            // number.
            owner.diagnoseInit(null, traceid);
            owner.diagnoseUpdate("Can not use short-link.");
            owner.diagnoseUpdate(String.valueOf(enableShortLink));
            owner.diagnoseUpdate(String.valueOf(!tmrPrm.closed()));
            owner.diagnoseUpdate(String.valueOf(sequence));
            owner.diagnoseFinal("amnet_shortcut_event");
        }
    }

    /**
     * 发送数据。
     */
    public void post(AmnetObj.Data dat) {

        // Maps the Data fields onto the positional parameters: receipt becomes rpcId, important
        // becomes activity, secret becomes gzip, nearing becomes push and nolong becomes download.
        // url is null so it gets formatted for diagnostics.
        post(
                null
                , dat.number
                , dat.receipt
                , dat.sequence
                , dat.important
                , dat.secret
                , dat.nearing
                , dat.nolong
                , dat.channel
                , dat.fwdip
                , dat.traceid
                , dat.header
                , dat.body
                , dat.params
        );
    }

//=================设置=================
    /**
     * 设置允许时长（秒）。
     */
    public void change(int second) {

        // The new duration is logged and stored whether or not a window is open.
        String txt = "The permission-duration is set to " + second + "s.";
        owner.record(1, "-AMNET-SHORT", txt);

        owner.diagnoseInit(null, null);
        owner.diagnoseUpdate("(" + txt + ")");
        owner.diagnoseFinal("amnet_shortcut_event");

        maxLife = second;

        // With no window running, the value only affects the next launch().
        if(tmrPrm.closed()) {
            return;
        }

        // A running window is begun again with the new length. For example, change(60) during a
        // window calls doBegin with 60 seconds.
        if(0 < second) {
            tmrPrm.doBegin(AmnetUtil.sToMs(second));
            return;
        }

        // A non-positive value ends a running window at once. For example, change(0) ends it here
        // and also makes later launch() calls return early.
        if(tmrPrm.doEnd()) {
            owner.record(1, "-AMNET-SHORT", "The permission is aborted.");
        }else{
            owner.record(2, "-AMNET-SHORT", "The permission can not be aborted.");
        }
    }

    /**
     * 设置短连接最大数量
     * @param number 短连接最大数量
     */
    public void changeMaxNum(int number) {
        // Zero or negative values are ignored, and the previous cap is kept without any log entry.
        if(number <= 0) {
            //非正数
            return;
        }else{
            // The cap is checked only when a new post arrives. Links already open above a lowered
            // cap stay open.
            shortLinkMaxNum = number;
            String txt = "The short-link's max num is set to " + shortLinkMaxNum;
            owner.record(1, "-AMNET-SHORT", txt);
        }
    }

    /**
     * 设置短连接中单个rpc请求发送最大数量
     * @param number 短连接中单个rpc请求最大发送数量
     */
    public void changeMaxRpcSendNum(int number) {
        // Zero or negative values are ignored, and the previous limit is kept.
        if(number <= 0) {
            //非正数
            return;
        }else{
            // Existing stamp counters are not reset. A stamp whose shortCnt already reaches the
            // new limit is refused on its next post.
            shortLinkRpcMaxSendNum = number;
            String txt = "The rpc send max num in short-link is set to " + shortLinkRpcMaxSendNum;
            owner.record(1, "-AMNET-SHORT", txt);
        }
    }

//=================事件=================
    /**
     * 增加链接。
     */
    private void append(Link lnk) {

        // Called only after start() succeeded, so every entry has a running life timer.
        lsLink.addLast(lnk);
    }

    /**
     * 删除链接。
     */
    private void remove(Link lnk) {

        // Does nothing when the link is already absent. That can happen when destroy() has drained
        // the list and the link is later removed through die() or rcv().
        lsLink.remove(lnk);
    }

//=================容器=================
    /**
     * 权限定时器。
     */
    private class PermissionTmr extends AmnetObj.Timer {

        /**
         * "permission" is the timer's name passed to AmnetObj.Timer.
         */
        public PermissionTmr() {

            super("permission");
        }

        /**
         * Announces "start" through linkage only when the base timer actually began.
         */
        @Override
        public boolean doBegin(long milli) {

            boolean rtn = super.doBegin(milli);
            if(rtn) {
                owner.record(1, "-AMNET-SHORT", "Permission timer start.");
                owner.linkage.gift("shortcut_mode", "start");
            }
            return  rtn;
        }

        /**
         * Announces "stop" before delegating, regardless of whether super.doEnd succeeds or
         * whether a window was running.
         */
        @Override
        public boolean doEnd() {

            owner.record(1, "-AMNET-SHORT", "Permission timer end.");
            owner.linkage.gift("shortcut_mode", "stop");

            return  super.doEnd();
        }

        /**
         * The timeout is not handled in the callback itself. It is posted to owner.handler
         * together with the timer number.
         */
        @Override
        protected void asyncTimeOut(long number) {

            owner.handler.post(new PermissionTmrEvent(number));
        }
    }

    /**
     * 权限定时器事件。
     */
    private class PermissionTmrEvent extends AmnetObj.Event implements Runnable {

        /**
         * number is the timer number taken from the timeout callback.
         */
        public PermissionTmrEvent(long number) {

            super(number);
        }

        @Override
        public void run() {

            // The window is ended only if this timeout's number still matches the timer's current
            // identification. A timeout that carries a different number is ignored.
            long number = identification();
            if(number != tmrPrm.identification()) {
                return;
            }

            // Ending the window through doEnd also emits the "stop" announcement.
            if(tmrPrm.doEnd()) {
                owner.record(1, "-AMNET-SHORT", "The permission expires.");
            }else{
                owner.record(2, "-AMNET-SHORT", "The permission can not be cancelled.");
            }

        }
    }

    /**
     * 链接。
     */
    private class Link extends ShortLink {

        /**
         * 定时器。
         */
        private LifeTmr tmrLife = new LifeTmr();

        /**
         * 短连接数据：番号。
         */
        private long valNumber;

        /**
         * 短连接数据：RPC-ID。
         */
        private long valReceipt;

        /**
         * 短连接数据：序列号。
         */
        private long valSequence;

        /**
         * Kept from the caller's activity flag. It is only reported in diagnostics and is not
         * passed to request().
         */
        private boolean valImportant;

        /**
         * Holds the caller's gzip flag, which is passed to request() in that argument position.
         */
        private boolean valSecret;

        /**
         * Holds the caller's push flag, which is passed to request().
         */
        private boolean valNearing;

        /**
         * 短连接数据：上传通道。
         */
        private byte valChannel;

        /**
         * 短连接数据：强制转发 IP
         */
        private String valFwdIp;

        /**
         * Set by save(), so it is still null in the failure diagnostics inside start(), which runs
         * before save.
         */
        private String valTraceId ;
        /**
         * 短连接数据：头部。
         */
        private Map<String, String> valHeader;

        /**
         * 短连接数据：主体。
         */
        private byte[] valBody;

        /**
         * 短连接数据：参数。
         */
        private Map<String, String> valParams;

        /**
         * Fields stay empty until save() runs after a successful start().
         */
        public Link() {

        }

        /**
         * 启动链接。
         */
        public boolean start(String ip, String port) {

            //设置超时
            int kept = owner.swchmng.pullSwitch("am_slt", 30).intValue();
            // Clamps the life timeout taken from the am_slt switch. A value of 0 or below becomes
            // 30 seconds and values of 1 or 2 become 3, while 45 stays 45.
            if(0 >= kept) {
                kept = 30;
            } else if(3 > kept) {
                kept = 3;
            }
            owner.record(1, "-AMNET-SHORT", "The shortcut's timeout is " + kept + "s.");

            // The life timer starts before the connection opens, so a link that never finishes is
            // killed by LifeTmrEvent after kept seconds. If the timer cannot start, no connection
            // is attempted.
            if(!tmrLife.doBegin(AmnetUtil.sToMs(kept))) {
                owner.record(3, "-AMNET-SHORT", "Can not open the short-connection-life-timer.");

                owner.diagnoseInit(null, valTraceId);
                owner.diagnoseUpdate("timer");
                owner.diagnoseFinal("amnet_shortcut_conn_failed");

                return  false;
            }

            // Opens the connection to the chosen address and passes cfgLnk.host as the second ip
            // and port pair. Any non-zero result counts as failure.
            final int res = open(ip, port, cfgLnk.host.ip, String.valueOf(cfgLnk.host.port));
            if(0 != res) {
                owner.record(3, "-AMNET-SHORT", "Can not open the short-connection.");

                owner.diagnoseInit(null, valTraceId);
                owner.diagnoseUpdate("link");
                owner.diagnoseUpdate(String.valueOf(res));
                owner.diagnoseFinal("amnet_shortcut_conn_failed");

                // Ends the life timer so that no timeout fires for a link that never joined
                // lsLink.
                tmrLife.doEnd();

                return  false;
            }

            // Success only means the connection was opened. The request is sent later, when the
            // linked event runs snd().
            return  true;
        }

        /**
         * 结束链接。
         */
        public void stop() {

            // The close record is emitted on every stop, including after a normal response.
            owner.diagnoseInit(null, valTraceId);
            owner.diagnoseUpdate(String.valueOf(valReceipt));
            owner.diagnoseUpdate(String.valueOf(valSequence));
            owner.diagnoseUpdate(String.valueOf(valImportant));
            owner.diagnoseUpdate(String.valueOf(valSecret));
            owner.diagnoseUpdate(String.valueOf(valNearing));
            owner.diagnoseUpdate(String.valueOf(valChannel));
            owner.diagnoseUpdate(valFwdIp);
            owner.diagnoseFinal("amnet_shortcut_conn_close");

            //最多尝试关闭100次
            int cnt = 100;
            int left;
            while(true) {
                left = cnt - 1;
                if(0 == cnt || 0 == close()) {
                    break;
                }

                cnt = left;
            }

            // left is negative only when all 100 close() attempts failed.
            if(0 > left) {
                final String log = "(" + identification() + ") Can not close the short-connection.";
                owner.record(3, "-AMNET-SHORT", log);
            }

            // The life timer is ended after closing, so any timeout that arrives later carries a
            // number that no longer matches.
            if(!tmrLife.doEnd()) {
                final String log = "(" + identification() + ") Can not close the short-connection-life-timer.";
                owner.record(3, "-AMNET-SHORT", log);
            }
        }

        /**
         * 杀死链接。
         */
        public void die(long number) {

            // Only a timeout carrying the life timer's current number kills the link. Any other
            // number is ignored.
            if(number == tmrLife.identification()) {
                die("The link dies.");
            }
        }

        /**
         * 杀死链接。
         */
        public void die(String reason) {

            // Every error path and every rejected response ends here: the link is logged, stopped
            // and dropped from lsLink.
            owner.record(2, "-AMNET-SHORT", "(" + identification() + ") " + reason);
            stop();
            AmnetShortLink.this.remove(this);
        }

        /**
         * 保存数据。
         */
        public void save(
            long number
            , long rpcId
            , long sequence
            , boolean activity
            , boolean gzip
            , boolean push
            , byte channel
            , String fwdip
            , String traceid
            , Map<String, String> header
            , byte[] body
            , Map<String, String> params
        ) {

            // Flags and scalars are stored as they are, and the body array reference is kept
            // without copying.
            valNumber = number;
            valReceipt = rpcId;
            valSequence = sequence;
            valImportant = activity;
            valSecret = gzip;
            valNearing = push;
            valChannel = channel;
            valFwdIp = fwdip;
            valTraceId = traceid ;
            // Headers and params are copied into key-sorted TreeMaps.
            valHeader = new TreeMap<String, String>();
            valBody = body;
            valParams = new TreeMap<String, String>();

            //头部转换

            for (Map.Entry<String, String> entry : header.entrySet()) {
                // The connId and NW entries are put after the copy, so they replace any caller
                // header with the same key.
                valHeader.put(entry.getKey(), entry.getValue());
            }

            //链接拼装数据

            valHeader.put("connId", String.valueOf(identification() + owner.baseLinkId));

            //网络
            valHeader.put("NW", owner.network.nameForInit());

            //参数转换

            if(null != params) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    valParams.put(entry.getKey(), entry.getValue());
                }
            }
        }

        /**
         * 发送请求数据。
         */
        public void snd(byte[] session, byte[] cache) {

            // Sends the saved request, using ca and cert from the config and the stored TLS
            // session and cache. valNumber and valImportant are not part of the call.
            final int res = request(cfgLnk.ca, cfgLnk.cert, session, cache, valSequence, valSecret, valNearing, valChannel, valFwdIp, valHeader, valBody, valParams);
            owner.diagnoseInit(null, valTraceId);
            owner.diagnoseUpdate(String.valueOf(valReceipt));
            owner.diagnoseUpdate(String.valueOf(valSequence));
            owner.diagnoseUpdate(String.valueOf(valImportant));
            owner.diagnoseUpdate(String.valueOf(valSecret));
            owner.diagnoseUpdate(String.valueOf(valNearing));
            owner.diagnoseUpdate(String.valueOf(valChannel));
            owner.diagnoseUpdate(valFwdIp);
            owner.diagnoseUpdate(String.valueOf(res));
            owner.diagnoseFinal("amnet_shortcut_data_up");

            // The stamp is marked as sent over a short link before res is checked, so it is marked
            // even when the send fails. The target is the shared ipRmt and portRmt.
            AmnetObj.Stamp stp = owner.fetch(valReceipt);
            if(stp != null){
                stp.useShort = true;
                stp.targetHostShort = AmnetShortLink.this.ipRmt+":"+AmnetShortLink.this.portRmt;
            }
            // A failed send kills the link right away.
            if(0 != res) {
                die("Fail to send request.");
            }
        }

        /**
         * 接收响应数据。
         */
        public void rcv(byte[] bin) {

            // Each body chunk is fed to putResponse. While getResponse gives null, nothing more
            // happens and the link stays in lsLink until more data arrives, an error occurs or the
            // life timer fires.
            final int result = putResponse(bin);
            if(0 == result) {
                final Channel.Obtaining get = getResponse();
                if(null != get) {
                    // If no channel is registered for the response, the result is not delivered
                    // and erase is skipped. The link is still stopped and removed below.
                    Channel ch = owner.service.get(get.channel);
                    if(null != ch) {
                        // A negative receipt means there is no RPC stamp, so the receipt, retry
                        // and short-link fields are left as the response parsed them.
                        if(0 <= valReceipt) {
                            AmnetObj.Stamp stp = owner.alert(valReceipt);
                            get.receipt = valReceipt;
                            if(null != stp) {
                                get.retried = stp.retried;
                                get.useshort = stp.useShort;
                                get.targetHostShort = stp.targetHostShort;
                            }
                        }
                        //call back
                        ch.obtain(get);
                        // The request entry under valNumber is erased only after the channel has
                        // been called back.
                        owner.erase(valNumber, false);
                    }
                    owner.record(1, "-AMNET-SHORT", "(" + identification() + ") Mission done.");

                    owner.diagnoseInit(null, valTraceId);
                    owner.diagnoseUpdate(String.valueOf(get.receipt));
                    owner.diagnoseUpdate(String.valueOf(get.channel));
                    owner.diagnoseUpdate(String.valueOf(get.retried));
                    owner.diagnoseUpdate(String.valueOf(get.oneshot));
                    owner.diagnoseUpdate(String.valueOf(get.msCall));
                    owner.diagnoseUpdate(String.valueOf(get.msPassToNative));
                    owner.diagnoseUpdate(String.valueOf(get.msSend));
                    owner.diagnoseUpdate(String.valueOf(get.msRead));
                    owner.diagnoseUpdate(String.valueOf(get.msPassFromNative));
                    owner.diagnoseUpdate(String.valueOf(get.msCaller));
                    owner.diagnoseUpdate(String.valueOf(get.msCalling));
                    owner.diagnoseUpdate(String.valueOf(get.msConfirm));
                    owner.diagnoseUpdate(String.valueOf(get.lenPkg));
                    owner.diagnoseUpdate(String.valueOf(get.lenRaw));
                    owner.diagnoseFinal("amnet_shortcut_data_down");

                    // A completed response ends the link the same way die() does, but without a
                    // warning log.
                    stop();
                    AmnetShortLink.this.remove(this);
                }
            }else{
                // Any non-zero result from putResponse kills the link.
                die("Fail to receive response.");
            }
        }

        /**
         * 处理异步系统错误。
         */
        @Override
        protected void asyncErrorSystem(long number, int errno, String errmsg) {

            // Like the other callbacks that carry an error code, this one defers the work to
            // owner.handler, and ErrNoEvent then kills the link there.
            owner.handler.post(new ErrNoEvent(Link.this, number, errno, errmsg));
        }

        /**
         * 处理异步系统内存错误。
         */
        @Override
        protected void asyncErrorMemory(long number, String errmsg) {

            // A null message is replaced so that the log text always carries a reason.
            if(null == errmsg) {
                errmsg = "(the native layer fails to pass information)";
            }

            owner.handler.post(new ErrEvent(Link.this, number, errmsg));
        }

        /**
         * 处理异步通告数据。
         */
        @Override
        protected void asyncNoticeData(long number, byte[] bin) {

        }

        /**
         * 处理异步通告地址。
         */
        @Override
        protected void asyncNoticeAddr(long number, long nanosecond, String ipLcl, String ipRmt) {

        }

        /**
         * 处理异步通告活动。
         */
        @Override
        protected void asyncNoticeActivity(long number) {

        }

        /**
         * 处理异步通告投放。
         */
        @Override
        protected void asyncNoticePosted(long number, int amount) {

        }

        /**
         * 处理异步通告发发送。
         */
        @Override
        protected void asyncNoticeReqBodySent(long number, int amount) {

        }

        /**
         * 处理异步通过已发送。
         */
        @Override
        protected void asyncNoticeSent(long number, int amount) {

        }

        /**
         * 处理异步通告链接。
         */
        @Override
        protected void asyncNoticeLinked(long number, long nanosecond
            , String ipLcl
            , String ipRmt
            , String portLcl
            , String portRmt
            , int linkType
        ) {
            // The shared remote address is written in the callback itself, before the event is
            // posted, so snd() sees it when that event runs.
            AmnetShortLink.this.ipRmt = ipRmt;
            AmnetShortLink.this.portRmt = portRmt;

            // Sending waits for this event. snd() is called only after the link reports it is
            // connected.
            owner.handler.post(
                new NoticeLinkedEvent(
                    Link.this
                    , number
                    , nanosecond
                    , ipLcl
                    , ipRmt
                    , portLcl
                    , portRmt
                )
            );
        }

        /**
         * 处理异步通告握手。
         */
        @Override
        protected void asyncNoticeHandshaked(long number, long nanosecond
            , boolean rcvExist
            , byte[] rcvSession
            , byte[] rcvCache
        ) {

        }

        /**
         * 处理异步通告断开。
         */
        @Override
        protected void asyncNoticeBroken(long number) {

            // A broken link is killed with a fixed reason.
            owner.handler.post(new ErrEvent(Link.this, number, "The link is broken."));
        }

        /**
         * 处理异步通告停止。
         */
        @Override
        protected void asyncNoticeShutdown(long number) {

        }

        /**
         * 处理异步错误地址。
         */
        @Override
        protected void asyncErrorAddress(long number, int errno, String errmsg) {

            // An address error is deferred and kills the link.
            owner.handler.post(new ErrNoEvent(Link.this, number, errno, errmsg));
        }

        /**
         * 处理异步错误连接。
         */
        @Override
        protected void asyncErrorLink(long number, int errno, String errmsg) {

            // A connect error is deferred and kills the link.
            owner.handler.post(new ErrNoEvent(Link.this, number, errno, errmsg));
        }

        /**
         * 处理异步错误握手。
         */
        @Override
        protected void asyncErrorHandshake(long number, String state, String error) {

        }

        /**
         * 处理异步错误接收。
         */
        @Override
        protected void asyncErrorReceive(long number, int errno, String errmsg) {

            // A receive error is deferred and kills the link.
            owner.handler.post(new ErrNoEvent(Link.this, number, errno, errmsg));
        }

        /**
         * 处理异步错误发送。
         */
        @Override
        protected void asyncErrorSend(long number, int errno, String errmsg) {

            // A send error is deferred and kills the link.
            owner.handler.post(new ErrNoEvent(Link.this, number, errno, errmsg));
        }

        /**
         * 处理异步错误停止。
         */
        @Override
        protected void asyncErrorShutdown(long number, String error) {

        }

        /**
         * 处理异步`IO`错误。
         */
        @Override
        protected void asyncErrorIo(long number, String errmsg) {

        }

        /**
         * 处理异步响应头。
         */
        @Override
        protected void asyncNoticeResponseHead(long number, int code, String msg, Map<String, String> header, boolean end) {

            // Only the status code and the end flag are forwarded. The message and headers are not
            // used.
            owner.handler.post(new NoticeResponseHeadEvent(Link.this, number, code, end));
        }

        /**
         * 处理异步响应体。
         */
        @Override
        protected void asyncNoticeResponseBody(long number, byte[] bin, boolean end) {

            // Each body chunk becomes its own event and goes to rcv() in the order it was posted.
            owner.handler.post(new NoticeResponseBodyEvent(Link.this, number, bin));
        }

        /**
         * 处理异步响应更多。
         */
        @Override
        protected void asyncNoticeResponseMore(long number, Map<String, String> trailer) {

            // Trailers are not expected, so this event kills the link.
            owner.handler.post(new NoticeResponseMoreEvent(Link.this, number));
        }

        /**
         * 处理异步错误`Http`。
         */
        @Override
        protected void asyncErrorHttp(long number, String errmsg) {

            // An HTTP error is deferred and kills the link with its message.
            owner.handler.post(new ErrEvent(Link.this, number, errmsg));
        }

        /**
         * Life timer for one link. It is begun in start() and ended in stop() or on a failed open.
         */
        private class LifeTmr extends AmnetObj.Timer {

            public LifeTmr() {

                super("short-link-life");
            }

            @Override
            protected void asyncTimeOut(long number) {

                // Posts the timeout together with the owning link, so die(long) can compare
                // numbers later.
                owner.handler.post(new LifeTmrEvent(Link.this, number));
            }
        }
    }
    /**
     * Unlike the other events, this one is checked against the life timer's number inside
     * die(long), not against the link's identification.
     */
    private class LifeTmrEvent extends Event implements Runnable {

        public LifeTmrEvent(Link lnk, long number) {

            super(lnk, number);
        }

        @Override
        public void run() {

            // Delegates to die(long), which ignores a number that no longer matches.
            whose().die(identification());
        }
    }

    /**
     * Carries the addresses and the elapsed nanoseconds from the linked callback.
     */
    private class NoticeLinkedEvent extends Event implements Runnable {

        private long stamp;

        private String ipLcl;

        private String ipRmt;

        private String portLcl;

        private String portRmt;

        public NoticeLinkedEvent(Link lnk
                , long number
                , long stamp
                , String ipLcl
                , String ipRmt
                , String portLcl
                , String portRmt
        ) {

            super(lnk, number);

            this.ipLcl = ipLcl;
            this.ipRmt = ipRmt;
            this.portLcl = portLcl;
            this.portRmt = portRmt;
            this.stamp = stamp;
        }

        @Override
        public void run() {

            Link lnkTmp = whose();
            long numberTmp = identification();
            // If the link's identification has changed since the callback, the event is dropped.
            if(numberTmp != lnkTmp.identification()) {
                //承诺的链接已经改变
                return;
            }

            final String src = ipLcl + ":" + portLcl;
            final String dst = ipRmt + ":" + portRmt;
            // The stamp is given in nanoseconds and logged in milliseconds.
            final String consume = String.valueOf(AmnetUtil.nsToMs(stamp));
            final String log = "(" + identification() + ") The link is ready. (" + src + "->" + dst + ", " + consume + "ms)";
            owner.record(1, "-AMNET-SHORT", log);

            //向短连接发送数据

            byte[] session = owner.storage.getSecure("/mtls-session");
            byte[] cache = owner.storage.getCommon("/mtls-cache");

            owner.diagnoseInit(null, lnkTmp.valTraceId);
            owner.diagnoseUpdate("NoticeLinkedEvent");
            owner.diagnoseUpdate(src);
            owner.diagnoseUpdate(dst);
            owner.diagnoseUpdate(consume);
            //凭证
            owner.diagnoseUpdate("session=" + (null == session ? "null" : session.length));
            owner.diagnoseUpdate("cache=" + (null == cache ? "null" : cache.length));
            owner.diagnoseFinal("amnet_shortcut_event");

            // The request goes out only here, after the link is connected.
            lnkTmp.snd(session, cache);
        }
    }

    private class NoticeResponseHeadEvent extends Event implements Runnable {

        private int valCode;
        
        private boolean valFin;
        
        public NoticeResponseHeadEvent(Link lnk, long number, int code, boolean fin) {

            super(lnk, number);
            
            valCode = code;
            valFin = fin;
        }

        @Override
        public void run() {

            Link lnkTmp = whose();
            long numberTmp = identification();
            if(numberTmp != lnkTmp.identification()) {
                //承诺的链接已经改变
                return;
            }
            
            // Any status other than 200 kills the link, and so does a head that ends the response.
            // For example, a 200 with end set leaves no body for rcv(), so the link dies.
            if(200 != valCode || valFin) {
                lnkTmp.die("The response is not right. (code=" + valCode + ")");
            }
        }
    }

    private class NoticeResponseBodyEvent extends Event implements Runnable {

        private byte[] bin;
        
        public NoticeResponseBodyEvent(Link lnk, long number, byte[] bin) {

            super(lnk, number);
            
            this.bin = bin;
        }

        @Override
        public void run() {

            Link lnkTmp = whose();
            long numberTmp = identification();
            if(numberTmp != lnkTmp.identification()) {
                //承诺的链接已经改变
                return;
            }
            
            // The chunk is passed on only if the link's identification still matches.
            lnkTmp.rcv(bin);
        }
    }

    private class NoticeResponseMoreEvent extends Event implements Runnable {

        public NoticeResponseMoreEvent(Link lnk, long number) {

            super(lnk, number);
        }

        @Override
        public void run() {

            Link lnkTmp = whose();
            long numberTmp = identification();
            if(numberTmp != lnkTmp.identification()) {
                //承诺的链接已经改变
                return;
            }
            
            // Any trailer ends the link as incomplete.
            lnkTmp.die("The response is not complete.");
        }
    }

    private class ErrEvent extends Event implements Runnable {

        private String text;

        public ErrEvent(Link lnk, long number, String text) {

            super(lnk, number);

            this.text = text;
        }

        @Override
        public void run() {

            Link lnkTmp = whose();
            long numberTmp = identification();
            if(numberTmp != lnkTmp.identification()) {
                //承诺的链接已经改变
                return;
            }

            // All error events funnel into die(text) once the number check passes.
            lnkTmp.die(text);
        }
    }

    private class ErrNoEvent extends ErrEvent {

        public ErrNoEvent(Link lnk, long number, int errno, String errmsg) {

            // The code and message are joined into the text. For example, errno 110 with "timeout"
            // becomes "110 - timeout".
            super(lnk, number, errno + " - " + errmsg);
        }
    }

    /**
     * Base for the per-link events. It holds the link and the callback number, which the
     * subclasses compare before they act.
     */
    private static class Event extends AmnetObj.Event {

        private Link connection;

        public Event(Link connection, long number) {

            super(number);

            this.connection = connection;
        }

        /**
         * Returns the link given at construction, even if that link has since been stopped. The
         * number check in each run() guards against acting on it.
         */
        public final Link whose() {
            return  connection;
        }
    }
}
