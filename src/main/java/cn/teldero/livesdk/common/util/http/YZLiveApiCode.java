package cn.teldero.livesdk.common.util.http;

/**
 * YZLive API 数据返回码
 *
 */

public class YZLiveApiCode {
    /** 请求成功 */
    public static final int SUCCEED                         = 1;

    /** 未指定异常错误 */
    public static final int ERR_UNSPECIFIED                 = 0;
    /** 系统异常错误 */
    public static final int ERR_SYSTEM                      = 2;
    /** 缺少令牌 */
    public static final int ERR_MISS_TOKEN                  = 10;
    /** 令牌失效 */
    public static final int ERR_TOKEN_INVALID               = 11;
    /** 请求参数有误 */
    public static final int ERR_PARAMS_INVALID              = 100;
    /** 请求失败 */
    public static final int ERR_REQUEST_ILLEGAL             = 101;

    /** Goods(商品模块) - 商品不在正常销售状态 */
    public static final int ERR_GOODS_INVENTORY_SHORTAGE    = 501;

    /** Payment - 非对应的支付方式 */
    public static final int ERR_PAYMENT_INCORRECT_TYPE      = 503;
    /** Payment - 已支付的订单 */
    public static final int ERR_PAYMENT_ORDER_PAID          = 504;
    /** Payment - 查询不到对应充值记录信息 */
    public static final int ERR_REQUEST_NO_DATA             = 505;
    /** Payment - 余额不足 */
    public static final int ERR_INSUFFICIENT_BALANCE        = 506;

    /** 用户信息匹配失败 */
    public static final int ERR_USER_NO_MATCHED             = 500;
    /** 游戏币不足 */
    public static final int ERR_INSUFFICIENT_GAME_CURRENCY  = 507;
    /** 用户没有此礼物 */
    public static final int ERR_INSUFFICIENT_GIFT           = 508;
}
