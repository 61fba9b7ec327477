/*
 * Keeps up to ten remembered accounts in one SQLite table and maps each row onto ProductInfo:
 * productCode holds the name key, productName the pwd column, productDesc the auto token and price
 * the count. The date column holds the write time in milliseconds as text. It drives both the
 * newest-first listing and the eviction of the oldest row when an insert would pass the cap. Every
 * method catches and logs its own errors, so failed reads return null and failed writes are
 * dropped without notice.
 */
package com.weldeno.moduel.init;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.weldeno.cache.ProductInfo;
import com.weldeno.util.Logger2;

import java.util.ArrayList;
import java.util.List;

class UserDbHelper extends SQLiteOpenHelper{

    private static final String TABLE_NAME = "user_info";
    private static final int DB_VERSION = 1;

    private static final String COLUMN_NAME = "name";
    private static final String COLUMN_PWD = "pwd";
    private static final String COLUMN_DATE = "date";
    private static final String COLUMN_COUNT = "count";
    private static final String COLUMN_AUTO_TOKEN = "auto_token";

    final UserInfoManager manager;

    /**
     * Create a helper object to create, open, and/or manage a database. This
     * method always returns very quickly. The database is not actually
     * created or opened until one of {@link #getWritableDatabase} or
     * {@link #getReadableDatabase} is called.
     *
     * @param userInfoManager the owning manager.
     * @param context         to use to open or create the database
     */
    public UserDbHelper(UserInfoManager userInfoManager, Context context) {
        // The name goes through the given context, which for UserDbContext may resolve it to the
        // external-storage file.
        super(context, "us_db.dat", null, DB_VERSION);
        this.manager = userInfoManager;
    }

    public ProductInfo queryUser(String name){
        ProductInfo productInfo = null;
        try {
            SQLiteDatabase db = getReadableDatabase();
            if (db != null) {
                // String.valueOf turns a null name into the text "null", so the query binds that
                // text rather than a null argument.
                Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + " where " + COLUMN_NAME + "=?", new String[]{String.valueOf(name)});
                // Only the first row is read; name is the primary key, so there is at most one.
                if (cursor != null && cursor.moveToNext()) {
                    productInfo = new ProductInfo();
                    productInfo.productCode = cursor.getString(cursor .getColumnIndex(COLUMN_NAME));
                    productInfo.productName = cursor.getString(cursor.getColumnIndex(COLUMN_PWD));
                    productInfo.productDesc = cursor.getString(cursor.getColumnIndex(COLUMN_AUTO_TOKEN));
                    productInfo.price = cursor.getInt(cursor .getColumnIndex(COLUMN_COUNT));
                }
                if (cursor != null) {
                    cursor.close();
                }
            }
        }catch (Exception e){
            Logger2.error("db getUser:" + e.getMessage());
            // An exception at any step, including opening the database, returns null, the same
            // result as no match.
            productInfo = null;
        }
        return productInfo;
    }
    public void updateUser(ProductInfo productInfo) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            // Refreshes date to now, which moves the row to the front of queryUserList and makes
            // it the last to be evicted; a null or empty pwd or token is stored as an empty
            // string. If no row has the name, nothing changes and nothing is inserted.
            db.execSQL("update " + TABLE_NAME + " set " + COLUMN_AUTO_TOKEN + "=?,"
                    + COLUMN_DATE + "=?,"
                    + COLUMN_PWD + "=?,"
                    + COLUMN_COUNT + "=?"
                    + " where " + COLUMN_NAME + "=?",
                    new Object[]{nullToEmpty(productInfo.productDesc), String.valueOf(System.currentTimeMillis()),
                            nullToEmpty(productInfo.productName), String.valueOf(productInfo.price),
                            String.valueOf(productInfo.productCode)});
        }catch (Exception e){
            Logger2.error("db updateUser:" + e.getMessage());
        }
    }
    public List<ProductInfo> queryUserList() {
        List<ProductInfo> productInfos = null;
        try {
            SQLiteDatabase db = getReadableDatabase();
            if (db != null) {
                // Returns the ten newest rows by date. Dates are compared as text, and millisecond
                // strings of equal length sort the same as their numbers.
                Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + " order by " + COLUMN_DATE + " desc" + " limit " + 10, null);
                ProductInfo productInfo;
                while (cursor != null && cursor.moveToNext()) {
                    productInfo = new ProductInfo();
                    productInfo.productCode = cursor.getString(cursor.getColumnIndex(COLUMN_NAME));
                    productInfo.productName = cursor.getString(cursor.getColumnIndex(COLUMN_PWD));
                    productInfo.productDesc = cursor.getString(cursor.getColumnIndex(COLUMN_AUTO_TOKEN));
                    productInfo.price = cursor.getInt(cursor.getColumnIndex(COLUMN_COUNT));
                    // The list is created lazily, so an empty table returns null rather than an
                    // empty list.
                    if (productInfos == null) {
                        productInfos = new ArrayList<>();
                    }
                    productInfos.add(productInfo);
                }
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            Logger2.error("db getUserList:" + e.getMessage());
            productInfos = null;
        }
        return productInfos;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger2.debug("UserDB onCreate");
        //名字，密码，日期，次数，自动登录的token
        String sql = "create table " + TABLE_NAME
                + " (" + COLUMN_NAME + " text primary key,"
                + COLUMN_PWD + " text,"
                + COLUMN_DATE + " text,"
                + COLUMN_COUNT + " int,"
                + COLUMN_AUTO_TOKEN + " text" + ")";
        db.execSQL(sql); //执行建表操作
        Logger2.debug("UserDB onCreate over");
    }

    /**
     * DB_VERSION is 1, so no older schema exists to migrate.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }


    /**
     * The lock is this helper instance only, and each UserInfoManager builds its own helper.
     */
    public synchronized void deleteUser(String name){
        try {
            SQLiteDatabase db = getWritableDatabase();
            db.delete(TABLE_NAME, COLUMN_NAME + "=?", new String[]{name});
        } catch (Exception e){
            Logger2.error("db deleteUser:" + e.getMessage());
        }
    }

    public synchronized void insertUser(ProductInfo productInfo){
        try {
            SQLiteDatabase db = getWritableDatabase();
            String name = productInfo.productCode;
            Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + " where " + COLUMN_NAME + " = ?", new String[]{name});
            // An existing name returns early, so inserting a known account changes neither its
            // fields nor its date; updateUser does that.
            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                if (cursor != null){
                    cursor.close();
                }
                return;
            }
            if (cursor != null){
                cursor.close();
            }
            cursor = db.rawQuery("select * from " + TABLE_NAME, null);
            // Enforces the cap. With ten rows present, the row with the smallest date is deleted,
            // and the insert below brings the count back to ten.
            if (cursor != null && cursor.moveToFirst() && cursor.getCount() >= 10) {
                String sql = "delete from " + TABLE_NAME + " where " + COLUMN_NAME + " like (select " + COLUMN_NAME + " from " + TABLE_NAME + " order by " + COLUMN_DATE + " asc limit" + " 1" + ")";
                db.execSQL(sql); //执行删除操作
            }
            if (cursor != null) {
                cursor.close();
            }

            String sql = "insert into " +
                    TABLE_NAME + "(" + COLUMN_NAME + "," + COLUMN_PWD +
                    "," + COLUMN_AUTO_TOKEN + "," + COLUMN_DATE + "," + COLUMN_COUNT + ")" +
                    " values (?,?,?,?,?)";
            // Values follow the column order of the statement: name, pwd, token, date, count. The
            // date is the current time in milliseconds.
            db.execSQL(sql, new Object[]{name, nullToEmpty(productInfo.productName), nullToEmpty(productInfo.productDesc),
                    String.valueOf(System.currentTimeMillis()), String.valueOf(productInfo.price)}); //执行插入操作

        } catch (Exception e){
            Logger2.error("db insertUser:" + e.getMessage());
        }
    }

    private String nullToEmpty(String str){
        // TextUtils.isEmpty is true for both null and "", so either one becomes "".
        if (TextUtils.isEmpty(str)){
            return "" ;
        }
        return str;
    }

    @Override
    public void close() {
        try {
            // Gets the writable database, opening it if needed, only to close it; errors are
            // logged.
            SQLiteDatabase db = getWritableDatabase();
            if (db != null && db.isOpen()){
                db.close();
            }
        } catch (Exception e){
            Logger2.error("db close:" + e.getMessage());
        }
    }
}
