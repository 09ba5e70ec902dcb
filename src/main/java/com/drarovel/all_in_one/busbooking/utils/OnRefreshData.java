/*
 * Callback whose single method takes a boxed Boolean, which can be null.
 */
package com.drarovel.all_in_one.busbooking.utils;

public interface OnRefreshData {
	public void refreshHomeScreen(Boolean data);
}
