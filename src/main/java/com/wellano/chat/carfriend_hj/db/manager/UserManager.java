/*
 * Finds User rows in the database opened through DbPostOpenHelper, by user name or by phone
 * number, using the attribute lookup of BaseModelManager. One shared instance serves callers, who
 * pass a Context on each call, and both lookups return the first match or null.
 */
package com.wellano.chat.carfriend_hj.db.manager;

import android.content.Context;
import android.text.TextUtils;

import com.wellano.chat.carfriend_hj.db.DbPostOpenHelper;
import com.wellano.chat.carfriend_hj.db.model.User;
import com.wellano.chat.carfriend_hj.util.Logger;

import java.util.List;

/**
 * 我们的用户管理类
 */
public class UserManager extends BaseModelManager{

	private static UserManager userManager;
	private String tag ="usermanager";
	public static UserManager getInstance() {
		if (userManager == null) {
			userManager = new UserManager();
		}
		return userManager;
	}
	
	/**
	 * 根据用户名获得该用户信息
	 * @param context
	 * @param name
	 * @return
	 */
	public User getModelsByName(Context context,String name) {
		if (TextUtils.isEmpty(name)) {
			return null;
		}
		User user =null;
		// Loads every user only so the total count can be logged beside the count of name matches.
		List<User> user1 = getAllModels(User.class, DbPostOpenHelper.class, context);
		Logger.e(tag,"cb usersAll = "+user1.size());
		List<User> users = getModelsByAttribute(User.class, DbPostOpenHelper.class, context, "USERNAME", name);
		Logger.e(tag,"cb users = "+users.size());
		if (users!=null&&users.size()>0) {
			user = users.get(0);
		}
		return user;
	}
	public User getModelsByPhone(Context context,String PHONENUM) {
		if (TextUtils.isEmpty(PHONENUM)) {
			return null;
		}
		User user =null;
		List<User> users = getModelsByAttribute(User.class, DbPostOpenHelper.class, context, "PHONENUM", PHONENUM);
		// Returns the first row matching PHONENUM, or null when nothing matches.
		if (users!=null&&users.size()>0) {
			user = users.get(0);
		}
		return user;
	}
	
}
