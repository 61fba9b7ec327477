/*
 * Plain holder for three public int values, with no logic.
 */
package com.weldeno.moduel.model;

public class MenuItemState {

	public int first;
	public int second;
	public int third;
}
