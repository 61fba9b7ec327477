/*
 * Checked exception for a failed request that carries a message plus the server's response code,
 * which stays 0 when the failure has no server code.
 */
package cn.teldero.livesdk.common.util.http;

/**
 * 请求异常
 *
 */
public class RequestException extends Exception {
    /** 服务端响应码 */
    private int respCode;

    /**
     * 构造函数
     *
     * @param msg 错误信息
     */
    public RequestException(String msg) {
        // Chains to the two-argument constructor with 0, so getRespCode returns 0 for failures
        // that never produced a server response.
        this(0, msg);
    }

    public RequestException(int respCode, String msg) {
        super(msg);
        this.respCode = respCode;
    }

    /**
     * 获取服务端错误响应码
     *
     * @return
     */
    public int getRespCode() {
        return respCode;
    }
}
