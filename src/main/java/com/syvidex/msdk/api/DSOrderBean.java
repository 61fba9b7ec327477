/*
 * Holds one purchase order and the role it is made for. The order is rendered as multi-line text
 * and sent to the Android debug log.
 */
package com.syvidex.msdk.api;

import android.util.Log;

public class DSOrderBean {
	private String cpOrderID; //CP订单号
	private String productName; //商品名称
	private String coinName; //货币名称
	private String cpExt; //CP的透传参数
	private float price; //商品价格
	/**
	 * Defaults to 10 unless setRatio is called.
	 */
	private int ratio = 10; //兑换比例
	private DSRoleBean roleInfo; //角色信息
    private String platformExt;

    public String getPlatformExt() {
        return platformExt;
    }

    public void setPlatformExt(String platformExt) {
        this.platformExt = platformExt;
    }

    public String getCpOrderID() {
		return cpOrderID;
	}

	public void setCpOrderID(String cpOrderID) {
		this.cpOrderID = cpOrderID;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getCoinName() {
		return coinName;
	}

	public void setCoinName(String coinName) {
		this.coinName = coinName;
	}

	public String getCpExt() {
		return cpExt;
	}

	public void setCpExt(String cpExt) {
		this.cpExt = cpExt;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public int getRatio() {
		return ratio;
	}

	public void setRatio(int ratio) {
		this.ratio = ratio;
	}

	public DSRoleBean getRoleInfo() {
		return roleInfo;
	}

	public void setRoleInfo(DSRoleBean roleInfo) {
		this.roleInfo = roleInfo;
	}

	public String toString() {
		// Each field becomes one line, indented two spaces and ending in a newline. The price
		// prints in float form, so 6 appears as "6.0".
		String log = "";
		log += "  doid=" + getCpOrderID() + "\n";
		log += "  dpt=" + getProductName() + "\n";
		log += "  dcn=" + getCoinName() + "\n";
		log += "  dmoney=" + getPrice() + "\n";
		log += "  dradio=" + getRatio() + "\n";
		log += "  dext=" + getCpExt() + "\n";
		// These role lines call getRoleInfo() without a null check. toString and debug therefore
		// need setRoleInfo to have been called first, or they throw NullPointerException.
		log += "  dsid=" + getRoleInfo().getServerId() + "\n";
		log += "  dsname=" + getRoleInfo().getServerName() + "\n";
		log += "  drid=" + getRoleInfo().getRoleId() + "\n";
		log += "  drname=" + getRoleInfo().getRoleName() + "\n";
		log += "  drlevel=" + getRoleInfo().getRoleLevel() + "\n";
		log += "  platformExt=" + getPlatformExt() + "\n";
		return log;
	}

	public void debug() {
		// Logs the whole text under the tag "DS" at debug level.
		Log.d("DS", toString());
	}
}
