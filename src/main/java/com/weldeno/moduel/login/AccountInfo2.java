/*
 * Builds an account record from a flat string map of login response fields, turning "1" flags into
 * booleans or 0/1 and the bound count into an int. The same map is then passed to LoginAuthData
 * for the extra data. The constructor only delegates to parseFields, which can be called again on
 * an existing instance.
 */
package com.weldeno.moduel.login;

import com.weldeno.moduel.auth.LoginAuthData;
import com.weldeno.util.Logger2;

import java.util.Map;

public class AccountInfo2 {
   public String floatWin;
   public String token;
   public String autoToken;
   public String userId;

   public boolean bindMobile;
   public String truePassword;
   public String username;
   public String password;
   public boolean loginBound;
   public int loginBoundCount;
   public LoginAuthData extraInfo;
   public int floatWz;

   public AccountInfo2(Map<String, String> map) {
      this.parseFields(map);
   }

   public void parseFields(Map<String, String> map) {
      this.userId = map.get("userid");
      this.token = map.get("token");
      this.autoToken = map.get("auto_token");
      this.bindMobile = "1".equals(map.get("is_bind_mobile"));
      this.floatWin = map.get("float_win");
      this.truePassword = map.get("true_passwd");
      this.username = map.get("username");
      this.password = map.get("passwd");
      // floatWz is an int: 1 only for the exact string "1", otherwise 0, including when the key is
      // absent.
      this.floatWz = "1".equals(map.get("float_wz"))?1:0;
      this.loginBound = "1".equals(map.get("login_bound"));
      // If the count is missing or not a number, loginBoundCount keeps its previous value (0 on a
      // new object), and a parse failure is only logged.
      Object countObj = map.get("login_bound_count");
      if(countObj != null) {
         String boundCount = String.valueOf(countObj);

         try {
            this.loginBoundCount = Integer.parseInt(boundCount);
         } catch (Exception e) {
            Logger2.logException(e, new Object[0]);
         }
      }

      // A bound flag without a positive count is cleared; for example, login_bound "1" with count
      // "0" or no count gives loginBound false.
      if(this.loginBoundCount < 1) {
         this.loginBound = false;
      }

      this.extraInfo = new LoginAuthData(map);
   }
}
