/*
 * Looks up, deletes, lists, updates and saves PostWant rows through the generic helpers of
 * BaseModelManager, always naming PostWant and DbPostOpenHelper. Callers use one shared instance
 * and pass a Context on each call, and lookups filter by column-name and value pairs such as CODE
 * and CLASSIFY.
 */
package com.wellano.chat.carfriend_hj.db.manager;

import android.content.Context;
import android.text.TextUtils;

import com.wellano.chat.carfriend_hj.db.DbPostOpenHelper;
import com.wellano.chat.carfriend_hj.db.model.PostWant;

import java.util.List;

/**
 * 我们的帖子管理信息的管理类
 */
public class PostManager extends BaseModelManager{

	private static PostManager userManager;
	
	/**
	 * Creates the shared instance on the first call and returns that same object on later calls.
	 */
	public static PostManager getInstance() {
		if (userManager == null) {
			userManager = new PostManager();
		}
		return userManager;
	}
	
	/**
	 * 根据CODE和CLASSIFY获得帖子信息
	 * @param context
	 * @param CODE
	 * @param CLASSIFY
	 * @return
	 */
	public PostWant getModelsByCODE(Context context,String CODE,String CLASSIFY) {
		// TextUtils.isEmpty treats both null and "" as empty, so either returns null without
		// querying.
		if (TextUtils.isEmpty(CODE)) {
			return null;
		}
		PostWant user =null;
		List<PostWant> Posts = getModelsByAttribute(PostWant.class, DbPostOpenHelper.class, context, "CODE", CODE,"CLASSIFY",CLASSIFY);
		// When several rows match, only the first is returned, and no match yields null.
		if (Posts!=null&&Posts.size()>0) {
			user = Posts.get(0);
		}
		return user;
	}
	/**
	 * 根据CODE删除
	 * @param context
	 * @param CODE
	 */
	public void delecteByCode(Context context,String CODE) {
		super.delModels(PostWant.class, DbPostOpenHelper.class, context, "CODE", CODE);
	}
	
	public List<PostWant> getModelsList(Context context) {
		return super.getAllModels(PostWant.class,DbPostOpenHelper.class, context);
	}
	
	public void updateByCode(Context context,String code,String username){
		super.updateModels(PostWant.class, DbPostOpenHelper.class, context, "CODE", code, "CONTENT", username);
	}
	/**
	 * 保存或更新帖子
	 * 
	 * @param context
	 * @param user
	 */
	public void addPostWant(Context context,PostWant user) {
		super.saveOrUpdateModel(PostWant.class, context, user, DbPostOpenHelper.class);
	}
	
}
