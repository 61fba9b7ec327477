/*
 * Holds one promotion's display and tracking data, filled from a JSON object whose promote_source
 * field is itself a JSON string carrying the text and image URLs.
 */
package com.weldeno.moduel.floatball3;

import android.graphics.drawable.Drawable;

import org.json.JSONObject;

import com.weldeno.util.Logger2;

public class PromoteInfo {

	public static final int TYPE_1 = 1;
	public static final int TYPE_2 = 2;
	public static final int TYPE_3 = 3;
	public static final int TYPE_4 = 4;
	public static final int TYPE_5 = 5;

	public int   promoteMode;     //气泡类型

	//推广展示文案
	public String text;

	//横屏按钮配图
	public String landscape;

	//竖屏按钮配图
	public String portrait;

	//控住按钮配图-左
	public String left;

	//控住按钮配图-右
	public String right;

	/**
	 * iconDrawable, priority, windowLastVisitUrlType and state are not filled by the JSON
	 * constructor and keep their defaults unless set elsewhere.
	 */
	public Drawable iconDrawable;

	public int priority;

	public long endTime;

	//按钮点击跳转链接
	public String promoteLink;

	public String promoteId;

	public String logId;

	public String promoteTopic;

	public String windowLastVisitUrlType;

	public int state;

	public PromoteInfo() {

	}

	/**
	 * Top-level fields are read with opt calls, so missing keys give empty strings or zero instead
	 * of errors. promote_source is parsed as a nested JSON string; if it is missing or not valid
	 * JSON the exception is logged, the top-level fields stay filled, and text, landscape,
	 * portrait, left and right stay null.
	 */
	public PromoteInfo(JSONObject jsonObject) {
		try {
			promoteMode = jsonObject.optInt("promote_mode");

			promoteId = jsonObject.optString("id");

			logId = jsonObject.optString("log_id");

			promoteLink = jsonObject.optString("promote_link");

			promoteTopic = jsonObject.optString("promote_topic");

			endTime = jsonObject.optLong("end_time");

			String promoteSource = jsonObject.optString("promote_source");
			JSONObject  jsonSource =  new JSONObject(promoteSource);
			text = jsonSource.optString("text");
			landscape = jsonSource.optString("landscape");
			portrait = jsonSource.optString("portrait");
			left = jsonSource.optString("left");
			right = jsonSource.optString("right");

		}catch (Exception e) {
			Logger2.logException(e, new Object[]{"PushNewData"});
		}
	}
}
