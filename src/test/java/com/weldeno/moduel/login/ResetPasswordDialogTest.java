package com.weldeno.moduel.login;

import static com.weldeno.moduel.login.LoginTestHost.click;
import static com.weldeno.moduel.login.LoginTestHost.toastText;
import static com.weldeno.moduel.login.LoginTestHost.type;
import static com.weldeno.moduel.login.LoginTestHost.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.weldeno.cache.ProductInfo;
import com.weldeno.moduel.init.UserInfoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.LoginEndpoints;

/** Changing the password of a saved account (passwd/modifyPwd). */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordDialogTest {

    @Test
    public void newPasswordIsSetOnTheServerAndSaved() throws Exception {
        Activity activity = LoginTestHost.start();
        LoginEndpoints.createAccount("resetter01", "old12345");
        ProductInfo saved = new ProductInfo();
        saved.productCode = "resetter01";
        saved.productName = "old12345";
        UserInfoManager.insert(activity, saved);

        new ResetPasswordDialog(activity, "resetter01").show();
        type("ch_register_alert_edit1", "new12345");
        type("ch_register_alert_edit2", "new12345");
        click("ch_dialog_alert_ok");
        waitFor(() -> "修改成功".equals(toastText()));

        assertEquals("new12345", LoginEndpoints.accountByName("resetter01").password);
        assertEquals("new12345", UserInfoManager.query(activity, "resetter01").productName);
    }
}
