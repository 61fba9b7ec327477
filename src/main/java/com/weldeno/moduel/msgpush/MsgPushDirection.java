/*
 * Enum of drag directions a push view locks to, with name parsing and array copying.
 */
package com.weldeno.moduel.msgpush;

public enum MsgPushDirection{
	
	UNKNOWN,
	HORIZON,
	TOP,
	BOTTOM;
	
	public static MsgPushDirection parse(String str){
		return MsgPushDirection.valueOf(MsgPushDirection.class, str);
	}
	
	public static MsgPushDirection[] getAll(){
		return MsgPushDirection.values().clone();
	}

}
