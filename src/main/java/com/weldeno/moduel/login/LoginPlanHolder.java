/*
 * The single LoginPlan is created when this holder class is first loaded through getInstance.
 */
package com.weldeno.moduel.login;

class LoginPlanHolder {
   static final LoginPlan INSTANCE = new LoginPlan();

   private LoginPlanHolder() {
   }
}
