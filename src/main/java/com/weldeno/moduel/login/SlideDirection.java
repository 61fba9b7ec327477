package com.weldeno.moduel.login;

public enum  SlideDirection {
    /**
	 * 在触摸事件还未确定滑动方向
	 */
	UNKNOWN,

    /**
	 * left right
	 */
	HORIZON,
    /**
	 * slide to top
	 */
	TOP,
    /**
	 * slide to bottom
	 */
	BOTTOM;

   public static SlideDirection fromName(String name) {
      return Enum.valueOf(SlideDirection.class, name);
   }

   public static SlideDirection[] copyValues() {
      return SlideDirection.values().clone();
   }
}
