/*
 * Holds a process-wide login plan number that callers set, that LoginHelper logs, and that
 * isSmsPlan compares with PLAN_SMS.
 */
package com.weldeno.moduel.login;

public class LoginPlan {
   public static final int PLAN_DEFAULT = 0;
   public static final int PLAN_SMS = 1;
   private int plan = 0;

   LoginPlan() {
   }

   public static LoginPlan getInstance() {
      return LoginPlanHolder.INSTANCE;
   }

   public void setPlan(int totalCount) {
      this.plan = totalCount;
   }

   public int getPlan() {
      return this.plan;
   }

   /**
    * True only when the plan equals 1.
    */
   public boolean isSmsPlan() {
      return 1 == LoginPlan.this.getPlan();
   }
}
