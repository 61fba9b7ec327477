/*
 * Static entry points for payment requests. Each one builds an HttpRequest2 with a path and short
 * parameter keys, sends it through HttpClient2, and wraps the caller's callback in a converter
 * that turns the raw reply into a typed result. Card orders and pay orders share postOrderRequest,
 * so both end in CardOrderCallback. The two status queries return an integer code through
 * ValueCallback2.
 */
package com.weldeno.moduel.payment;

import android.content.Context;
import android.text.TextUtils;

import com.weldeno.core.SessionStore;
import com.weldeno.core.ValueCallback2;
import com.weldeno.http.HttpCallback;
import com.weldeno.http.HttpClient2;
import com.weldeno.http.HttpRequest2;
import com.weldeno.moduel.floatball.ActStateInfo;

import java.util.List;

import org.json.JSONObject;

public class PaymentApi {
    public static final int TYPE_ALL = 1;
    public static final int TYPE_CHB = 2;
    public static final int TYPE_SILVER = 3;
    public static final int TYPE_CHD = 4;
  public static final int TYPE_EXTRA = 10;


    /**
     * Maps a wallet type to the comma-separated codes sent as "uw". TYPE_ALL gives "20,24,51",
     * each single type gives one code, and any other value, TYPE_EXTRA included, gives an empty
     * string.
     */
    private static String channelCodes(int type) {
        if (type == TYPE_ALL) {
            return "20,24,51";
        } else if (type == TYPE_CHB) {
            return "20";
        } else if (type == TYPE_SILVER) {
            return "24";
        } else if (type == TYPE_CHD) {
            return "51";
        }
        return "";
    }

    /**
     * 查询钱包信息
     *
     */
    public static void getWalletInfo(int type, HttpCallback<List<String>> callback) {
        HttpRequest2 request = new HttpRequest2();
        request.setPath("user/walletInfo");
        request.put("uw", channelCodes(type));
        request.addCommonParams();
        // WalletInfoCallback passes on a three-element list in the order chb, silver, chd.
        HttpClient2.get(request, new WalletInfoCallback(callback));
    }


  /**
   * 请求创建浮点订单
   *
   * @param state 浮点活动
   * @param callback 回调
   */
  public static void createCardOrder(
      ActStateInfo state, HttpCallback<SdkOrder> callback) {
    HttpRequest2 request = new HttpRequest2();
    request.addCommonParams();
    request.put("un", SessionStore.getInstance().getAccessToken());
    request.put("mid", state.title);
    request.put("rwi", state.content);
    request.put("pt", state.level);
    // The amount is sent as scale times 100, truncated to int, so scale 5.5 becomes 550.
    request.put("oa", (int) (state.scale * 100));

    request.setPath("sdkact/cardOrder");

    // state.level serves both as the "pt" value and as the type argument.
    postOrderRequest(request, state.level, callback);
  }

  /**
   * 提交订单请求
   *
   * @param callback 回调
   */
  public static void postOrderRequest(
      HttpRequest2 request, int type, HttpCallback<SdkOrder> callback) {
    // Every order reply goes through CardOrderCallback, which requires sdk_orderno and updates
    // SessionStore before the caller's callback runs.
    HttpClient2.post(request, new CardOrderCallback(callback));
  }



  /**
   * 请求创建支付订单
   *
   */
  public static void createPayOrder(
      int type,
      GameOrder order,
      String cpCode,
      int cpAmount,
      String psw, HttpCallback<SdkOrder> callback) {
    HttpRequest2 request = new HttpRequest2();

    request.setPath("pay/orderInfo");
    request.addCommonParams();
    request.addSign();
    request.setOptions(true, false);
    request.addTimestamp();
    request.addHeaders();

    request.put("un", SessionStore.getInstance().getAccessToken());
    request.put("co", order.gameOrderNo);
    request.put("pt", type);
    // order.money is converted the same way as in createCardOrder, so 5.5 becomes 550.
    request.put("oa", (int) (order.money * 100));
    request.put("ge", order.gameServer);
    request.put("gm", order.gameMoney);
    request.put("gp", order.gameMoneyName);
    request.put("nu", order.notifyUrl);

    // The password and the cpc/cpa pair are sent only when non-empty, and cpAmount is not sent
    // when cpCode is empty.
    if(!TextUtils.isEmpty(psw)){
      request.put("ppw", psw);
    }
    if(!TextUtils.isEmpty(cpCode)){
      request.put("cpc", cpCode);
      request.put("cpa", cpAmount);
    }

    postOrderRequest(request, type, callback);
  }

  public static void createPayment(boolean isChb,
      String so, int channel, HttpCallback<String> callback) {
    HttpRequest2 request = new HttpRequest2();
    // isChb picks both the path and the channel key: "nc" for chb and "ns" otherwise.
    request.setPath(isChb ? "chb/payment" : "silver/payment");
    request.addCommonParams();
    request.put("so", so);
    if (isChb){
      request.put("nc", channel);
    }else {
      request.put("ns", channel);
    }
    HttpClient2.post(request, new CreatePaymentCallback(callback));
  }


  public static void getCouponList(int amount, HttpCallback<List<Coupon>> callback) {
    HttpRequest2 request = new HttpRequest2();
    request.addCommonParams();
    request.put("oa", amount);
    request.setPath("pay/couponList");
    // The reply is handed to CouponListCallback as a JSON array of coupons.
    HttpClient2.getList(request, new CouponListCallback(callback));
  }

    /**
     * 设置支付密码
     */
    public static void setPayPassword(
            Context context, String password, HttpCallback<JSONObject> callback) {
        HttpRequest2 request = new HttpRequest2();
        request.addCommonParams();
        request.put("ppw", password);
        request.setPath("user/setpayPasswd");

        // The caller's callback receives the raw JSONObject, with no converter in between.
        HttpClient2.post(request, callback);
    }


  /**
   * Both status queries send the same parameters and differ only in the path and in the callback
   * that turns the result into an integer.
   */
  public static void queryTenpayStatus(String soNo, ValueCallback2<Integer> callback) {
    HttpRequest2 request = new HttpRequest2();
    request.setPath("tenpay/orderstatus");
    request.put("so", soNo);
    request.put("status", "true");
    request.put("api", "true");
    HttpClient2.getStatus(request,new TenpayStatusCallback(callback));
  }

  public static void queryPayStatus(String soNo, ValueCallback2<Integer> callback) {
    HttpRequest2 request = new HttpRequest2();
    request.setPath("paynow/orderStatus");
    request.put("so", soNo);
    request.put("status", "true");
    request.put("api", "true");
    HttpClient2.getStatus(request,new PayStatusCallback(callback));
  }


    public static void getIdentityStatus(HttpCallback<Boolean> callback){
        HttpRequest2 request = new HttpRequest2();
        request.setApiPath("account/identityInfo");
        request.addCommonParams();
        HttpClient2.post(request,new IdentityStatusCallback(callback));
    }
}
