/*
 * Resolves resource ids by name and type against the package of ZtBaseInfo.gContext, so gContext
 * must be set first. An unknown name makes getIdentifier return 0, and view lookups with that id
 * then find nothing.
 */
package com.belnemex.gamesdk.utils;

import android.content.Context;

import com.belnemex.gamesdk.net.status.ZtBaseInfo;

/**
 * 按名称查找游戏包中的资源id.
 */
public class ResInstance {

	private static final ResInstance mInstance = new ResInstance();

	public static ResInstance getInstance() {
		return mInstance;
	}

	public int getLayout(String name) {
		return getRes(name, "layout");
	}

	public int getId(String name) {
		return getRes(name, "id");
	}

	public int getDrawable(String name) {
		return getRes(name, "drawable");
	}

	private int getRes(String name, String type) {
		Context context = ZtBaseInfo.gContext;
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
