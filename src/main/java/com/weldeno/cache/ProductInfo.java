/*
 * Plain data record that AppInfoProvider.getSdkList returns in a list from UserInfoManager.
 */
package com.weldeno.cache;

public class ProductInfo  {
    public String productCode;
    public String productName;
    public int price;
    public String productDesc;

    public ProductInfo() {
    }
}
