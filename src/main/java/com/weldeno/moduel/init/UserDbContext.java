/*
 * Decides where the user-info database file lives by wrapping a context and answering
 * database-path and open requests with either a fixed file in a hidden folder on external storage
 * or the app's normal database location. getDatabasePath makes the choice from a saved preference,
 * storage permission and a probe write. Both openOrCreateDatabase overrides send every open
 * through that choice. The preference is set only on the fallback branch, so once it is recorded
 * later calls go straight to internal storage.
 */
package com.weldeno.moduel.init;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.weldeno.cache.SdkPrefs;
import com.weldeno.util.DeviceInfo;
import com.weldeno.util.Logger2;

import java.io.File;
import java.io.IOException;

class UserDbContext extends ContextWrapper {

    final UserInfoManager manager ;

    public UserDbContext(UserInfoManager userInfoManager, Context base) {
        super(base);
        this.manager = userInfoManager;
    }

    /**
     * Serializes path resolution on this wrapper, so two callers cannot interleave the probe
     * create and delete of the external file.
     */
    private Object lock = new Object();

    @Override
    public File getDatabasePath(String name) {
        synchronized (lock) {
            Context appContext = getBaseContext() ;
            boolean userInfoSaveInternal = SdkPrefs.isUserInfoSaved(appContext);
            Logger2.debug("getDatabasePath: userInfoSaveInternal " + userInfoSaveInternal) ;
            // External storage is tried only while no internal save is recorded, storage
            // permission is held and external storage is writable; failing any of these drops to
            // the internal path below.
            if (! userInfoSaveInternal) {
                boolean readWritePermission = DeviceInfo.hasStoragePermission(appContext) ;
                if (readWritePermission) {
                    boolean isSdCardWritable = DeviceInfo.canWriteExternalStorage() ;
                    if (isSdCardWritable) {
                        // This path ignores the requested name and always points at the same file.
                        String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() +
                                File.separator + ".com.weldeno.db" + File.separator + "us_db.dat";
                        File file = new File(filePath);
                        if (!file.getParentFile().exists()) {
                            file.getParentFile().mkdirs();
                        }
                        boolean canUse = false;
                        // A missing file is probed by creating and then deleting it, which detects
                        // a card that refuses new files without leaving an empty file behind; an
                        // existing file is used as it is.
                        if (!file.exists()) {
                            try {//部分 sd 卡无法新建文件，区分是否能够新建，并且不影响原来的信息
                                canUse = file.createNewFile();
                                file.delete();
                                Logger2.debug("getDatabasePath createNewFile:" + canUse);
                            } catch (IOException e) {
                                e.printStackTrace();
                                Logger2.logException(e, new Object[]{"getDatabasePath error"});
                            }
                        } else {
                            canUse = true;
                        }
                        if (canUse) {
                            Logger2.debug("getDatabasePath:" + file.getAbsolutePath());
                            return file;
                        } else {
                            if (!canUse) {
                                Logger2.error("getDatabasePath file create failed");
                            }
                        }
                    }
                }
            }
            // Recording the fallback here makes later calls skip external storage.
            SdkPrefs.markUserInfoSaved(appContext);
            File file = super.getDatabasePath(name);
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            Logger2.debug("getDatabasePath noPermission or sd cannot write:" + file.getAbsolutePath());
            return file;
        }
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
        // Mode and factory are dropped, and the database is opened on whatever file
        // getDatabasePath picked; the overload below also drops the error handler.
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);
    }

}
