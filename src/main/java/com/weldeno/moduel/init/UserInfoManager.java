/*
 * Public entry point for the remembered-account store. Each static method builds a short-lived
 * manager, runs one helper call and closes the helper before it returns, so no database handle
 * outlives a call. The private constructor wires a UserDbContext into a UserDbHelper, so every
 * file lookup goes through the storage choice.
 */
package com.weldeno.moduel.init;

import android.content.Context;

import com.weldeno.cache.ProductInfo;

import java.util.List;

public class UserInfoManager {

    private static final String DB_DIR = ".com.weldeno.db";
    private static final String DB_FILE_NAME = "us_db.dat";

    private static final int MAX_RECORDS = 10;

    public static void insert(Context context,ProductInfo productInfo){
        UserInfoManager userInfoManager =  new UserInfoManager(context);
        userInfoManager.insert(productInfo);
        userInfoManager.close();
    }

    /**
     * A null list does nothing. Elements go through the helper's duplicate check and ten-row cap
     * in list order, so later elements can evict rows written by earlier ones.
     */
    public static void insertAll(Context context,List<ProductInfo> productInfos){
        if (productInfos == null){
            return;
        }
        UserInfoManager userInfoManager =  new UserInfoManager(context);
        for (ProductInfo productInfo:productInfos){
            userInfoManager.insert(productInfo);
        }
        userInfoManager.close();
    }

    public static ProductInfo query(Context context,String name){
        UserInfoManager userInfoManager =  new UserInfoManager(context);
        ProductInfo userInfo = userInfoManager.query(name);
        userInfoManager.close();
        return userInfo;
    }

    public static List<ProductInfo> queryAll(Context context){
        UserInfoManager userInfoManager =  new UserInfoManager(context);
        List<ProductInfo> productInfos = userInfoManager.queryAll();
        userInfoManager.close();
        return productInfos;
    }

    public static void delete(Context context, String account) {
        UserInfoManager userInfoManager =  new UserInfoManager(context);
        userInfoManager.delete(account);
        userInfoManager.close();
    }

    public static void update(Context context,ProductInfo productInfo){
        UserInfoManager userInfoManager =  new UserInfoManager(context);
        userInfoManager.update(productInfo);
        userInfoManager.close();
    }

    private UserInfoManager(Context context) {
        // The wrapper is built first because the helper takes it as its context.
        UserDbContext ctx = new UserDbContext(this, context);
        helper = new UserDbHelper(this,ctx);
    }

    private UserDbHelper helper;

    private void update(ProductInfo user){
        helper.updateUser(user);
    }

    private void insert(ProductInfo productInfo){
        helper.insertUser(productInfo);
    }

    private ProductInfo query(String accout){
        return helper.queryUser(accout);
    }

    private List<ProductInfo> queryAll(){
        return helper.queryUserList();
    }

    private void close(){
        helper.close();
    }

    private void delete(String account){
        helper.deleteUser(account);
    }
}
