/*
 * Plain data holder for an activity state: level, texts and scale.
 */
package com.weldeno.moduel.floatball;

public class ActStateInfo {
	public int level;
    public String label;
    public String title;
    public String content;
    public String hint;
	public float scale;
}
