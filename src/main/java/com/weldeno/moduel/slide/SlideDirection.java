/*
 * Enum of slide directions, with name parsing and a copy of all values.
 */
package com.weldeno.moduel.slide;

public enum SlideDirection{
	
	UNKNOWN,
	HORIZON,
	TOP,
	BOTTOM;
	
	public static SlideDirection parse(String str){
		return SlideDirection.valueOf(SlideDirection.class, str);
	}
	
	public static SlideDirection[] getAll(){
		return SlideDirection.values().clone();
	}

}
