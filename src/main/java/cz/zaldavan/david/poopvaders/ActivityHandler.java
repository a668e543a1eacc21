/*
 * Wraps the Context passed at construction and returns it from getContext, keeping that reference
 * for as long as the handler object lives.
 */
package cz.zaldavan.david.poopvaders;

import android.content.Context;

public class ActivityHandler {

	/******************************
	 ***** Private attributes *****
	 ******************************/

	// Application context
	private Context mContext;

	/**********************
	 ***** Constructor *****
	 ***********************/

	public ActivityHandler(Context context) {
		this.mContext = context;
	}

	/***********************
	 ***** Public methods *****
	 ***********************/

	// Getters

	public Context getContext() {
		return mContext;
	}
}
