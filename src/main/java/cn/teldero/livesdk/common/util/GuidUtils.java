/*
 * Stores a GUID string in a fixed hidden file under a "TeldeRo/Live" folder on external storage
 * and reads it back. Both directions need the WRITE_EXTERNAL_STORAGE permission, checked through
 * ContextUtils, and mounted storage. If either is missing, they log and give up: a write does
 * nothing and a load returns "". Failures during file access are logged and swallowed, so callers
 * never see an exception.
 */
package cn.teldero.livesdk.common.util;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class GuidUtils {

    /**
     * Name of the hidden GUID file inside the TeldeRo/Live folder; the write and the load must use
     * the same name.
     */
    private static final String YZL_LIVE_GUID_STORAGE = ".yz_live_guid";

    /**
     * An empty or null guid is ignored, so an existing file is never cleared through this method.
     */
    public static void writeGuid(Application app, String guid) {
        if (!TextUtils.isEmpty(guid)) {
            if (ContextUtils.checkSelfPermission(app, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                Logger.e("WRITE_EXTERNAL_STORAGE_PERMISSION_UN_GRANTED ");
                return;
            }

            Logger.d("Write live guid to local");

            String state = Environment.getExternalStorageState();
            if (TextUtils.equals(Environment.MEDIA_MOUNTED, state)) {
                // The folder is created with mkdirs when absent; if creation fails, the write is
                // skipped without logging.
                File f = new File(Environment.getExternalStorageDirectory(), "TeldeRo/Live");
                boolean success = f.exists();
                if (!success) success = f.mkdirs();

                if (success) {
                    File storage = new File(f, YZL_LIVE_GUID_STORAGE);

                    FileOutputStream fos = null;
                    try {
                        // Opening without append replaces any previous GUID in the file.
                        fos = new FileOutputStream(storage);
                        // getBytes uses the platform default charset, which matches the
                        // default-charset reader in loadGUID.
                        fos.write(guid.getBytes());
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.e(e);
                    } finally {
                        if (null != fos) {
                            try {
                                fos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } else {
                Logger.e(String.format("External Storage NOT AVAILABLE[ state :: %s]", state));
            }
        }
    }

    public static String loadGUID(Context context) {
        String guid = "";
        // The read is gated on the write permission too, so without it "" is returned even if the
        // file exists.
        if (ContextUtils.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            Logger.e("WRITE_EXTERNAL_STORAGE_PERMISSION_UN_GRANTED ");
            return guid;
        }

        String state = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            Logger.e(String.format("SDCARD NOT AVAILABLE[ state :: %s]", state));
            return guid;
        }

        File f = new File(Environment.getExternalStorageDirectory(), "TeldeRo/Live");
        // A missing folder returns ""; a missing file inside it throws FileNotFoundException,
        // which is caught, so "" is returned as well.
        if (f.exists()) {
            BufferedReader br = null;
            try {
                File storage = new File(f, YZL_LIVE_GUID_STORAGE);
                br = new BufferedReader(new InputStreamReader(new FileInputStream(storage)));
                // Only the first line is read; for an empty file readLine returns null, so the
                // result can be null rather than "".
                guid = br.readLine();
            } catch (Exception e) {
                e.printStackTrace();
                Logger.e(e.getMessage(), e);
            } finally {
                if (null != br) {
                    try {
                        br.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return guid;
    }
}
