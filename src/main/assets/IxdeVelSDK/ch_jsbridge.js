// js 桥: window.chBridge.call("toast", {"msg": "..."}, function (result, error) {})
// 每行由 JsInjector 拼接(不保留换行), 语句以分号结束, 只用整行注释
(function () {
    if (window.chBridge || !window.JSInterface) {
        return;
    }
    var seq = 0;
    window.chBridge = {
        call: function (method, data, callback) {
            var name = null;
            if (typeof callback === "function") {
                seq = seq + 1;
                name = "__chBridgeCb" + seq;
                window[name] = function (value, error) {
                    delete window[name];
                    callback(value, error);
                };
            }
            var ret = window.JSInterface.call(method, JSON.stringify({data: data === undefined ? null : data, callback: name}));
            if (name && ret) {
                window[name](ret, null);
            }
            return ret;
        }
    };
})();
