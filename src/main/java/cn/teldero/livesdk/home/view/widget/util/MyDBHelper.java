/*
 * Stores viewing records in a local SQLite table. It creates the table when the database is first
 * created and inserts one row per insertPostData call. Each row takes user, game and server fields
 * from the shared Config and its timing fields from the clock. nextTime carries the previous
 * insert time, so each row records the seconds since the last insert made through this helper.
 */
package cn.teldero.livesdk.home.view.widget.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.teldero.livesdk.config.Config;
import cn.teldero.livesdk.generic.model.UserInfo;

public class MyDBHelper extends SQLiteOpenHelper {

    private Context mContext;
    /**
     * Every column except the autoincrement id is varchar(20), so numbers are stored as text; IF
     * NOT EXISTS makes a repeated run harmless.
     */
    public static final String CREATE_BOOK = "CREATE TABLE IF NOT EXISTS postdatabase (" + "id integer primary key autoincrement, account varchar(20),op_id varchar(20),game_id varchar(20),app_id varchar(20),server_id varchar(20),role_id varchar(20)," +
            "platform varchar(20),time varchar(20),view_time varchar(20),room_type varchar(20),anchor_account varchar(20),room_id varchar(20)," +
            "table_type varchar(20),sdk_version varchar(20),platform_type varchar(20),receive_time varchar(20) )";
    /**
     * Epoch seconds of the previous insert on this instance; 0 means no insert has happened yet.
     */
    private long nextTime = 0;
    Config configs = Config.get();

    //定义构造方法
    public MyDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int
            version) {
        super(context, name, factory, version);
        mContext = context;
    }

    //重写onCreate方法
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(CREATE_BOOK);
    }

    //重写onUpgrade方法
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
    }


    public void insertPostData(SQLiteDatabase sdb, int style, String mAccount, String mRoomId) {
        // Whole seconds, because the integer division drops the milliseconds.
        long time = System.currentTimeMillis() / 1000;

        // The first insert seeds nextTime with the current time, so its view_time is 0; inserts at
        // 1000 and then 1030 store view_time 0 and then 30.
        if (nextTime == 0) {
            nextTime = time;
        }
        // The bind array must stay in the same order as the 16 listed columns: platform and
        // room_type are fixed to "1", table_type comes from style, and receive_time repeats time.
        sdb.execSQL(
                "insert into postdatabase(account,op_id,game_id,app_id ,server_id ,role_id ,platform ,time ,view_time ,room_type ,anchor_account ,room_id , table_type ,sdk_version ,platform_type ,receive_time  ) " +
                        "values(?, ? ,? ,? ,? ,? ,? ,? ,? ,? ,? ,? ,? ,? ,? ,? )",
                new String[]{((UserInfo) Config.get().configuration("cn.teldero.sdk.live.CONF_USER_PROFILE")).getUserId(), configs.value("cn.teldero.sdk.live.CONF_OP_ID"), configs.value("cn.teldero.sdk.live.CONF_GAME_ID"),
                        ((UserInfo) Config.get().configuration("cn.teldero.sdk.live.CONF_USER_PROFILE")).getAppId(), configs.value("cn.teldero.sdk.live.CONF_SERVER_ID"), configs.value("cn.teldero.sdk.live.CONF_ROLE_ID"),
                        "1", time + "", (time - nextTime) + "", "1", mAccount, mRoomId, style + "", "2.1", "", time + ""});


        // Advanced only after execSQL returns, so a failed insert leaves the previous time in
        // place.
        nextTime = time;
    }
}
