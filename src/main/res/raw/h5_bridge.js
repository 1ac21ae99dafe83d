(function () {
    if (window.AlipayJSBridge) {
        return;
    }
    var messenger = window.__alipayConsole__ || window.console, log = messenger.log;
    var callbacks = {};
    var seq = 0;
    var AlipayJSBridge = {
        call: function (func, param, callback) {
            if (typeof param === 'function') {
                callback = param;
                param = {};
            }
            seq = seq + 1;
            var clientId = 'cb_' + seq + '_' + new Date().getTime();
            if (callback) {
                callbacks[clientId] = callback;
            }
            log.call(messenger, 'h5container.message: ' + JSON.stringify({func: func, param: param || {}, clientId: clientId, msgType: 'call'}));
        },
        _invokeJS: function (text) {
            var msg = JSON.parse(text);
            if (msg.msgType === 'callback') {
                var cb = callbacks[msg.clientId];
                if (cb) {
                    delete callbacks[msg.clientId];
                    cb(msg.param);
                }
            } else if (msg.msgType === 'call') {
                var ev = document.createEvent('Events');
                ev.initEvent(msg.func, false, false);
                ev.data = msg.param;
                document.dispatchEvent(ev);
            }
        }
    };
    AlipayJSBridge.startupParams='{startupParams}';
    window.AlipayJSBridge = AlipayJSBridge;
    var ready = document.createEvent('Events');
    ready.initEvent('AlipayJSBridgeReady', false, false);
    document.dispatchEvent(ready);
})();
