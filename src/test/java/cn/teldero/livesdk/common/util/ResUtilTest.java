package cn.teldero.livesdk.common.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's resources, built by aapt2 into the apk Robolectric loads, are found by name. */
@RunWith(RobolectricTestRunner.class)
public class ResUtilTest {

    @Test
    public void looksUpTheAppsResourcesByName() {
        Context context = RuntimeEnvironment.getApplication();
        int id = ResUtil.getStringId(context, "app_name");
        assertEquals("wrapperApp", context.getString(id));
        assertEquals(0, ResUtil.getStringId(context, "no_such_string"));
    }
}
