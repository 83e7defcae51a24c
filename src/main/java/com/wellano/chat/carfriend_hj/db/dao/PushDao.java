package com.wellano.chat.carfriend_hj.db.dao;

import android.content.Context;

import com.wellano.chat.carfriend_hj.bean.PushNotice;
import com.wellano.chat.carfriend_hj.db.DbPostOpenHelper;
import com.wellano.chat.carfriend_hj.db.manager.BaseModelManager;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The received push messages (PushNotice table). The context is only kept here, so a screen may
 * build one before it is attached; the database opens on first use.
 */
public class PushDao {

	private Context context;
	private BaseModelManager manager = BaseModelManager.getInstance();

	public PushDao(Context context) {
		this.context = context;
	}

	public void addNotice(PushNotice notice) {
		manager.saveOrUpdateModel(PushNotice.class, context, notice, DbPostOpenHelper.class);
	}

	/**
	 * The notices of one account, by time: newest first when newestFirst is true.
	 */
	public List<PushNotice> getAllNotice(String xxzh, final boolean newestFirst) {
		List<PushNotice> notices = manager.getModelsByAttribute(PushNotice.class, DbPostOpenHelper.class, context, "xxzh", xxzh);
		Collections.sort(notices, new Comparator<PushNotice>() {
			@Override
			public int compare(PushNotice a, PushNotice b) {
				// Times are compared as strings, so the order is chronological only when every
				// time has the same fixed-width format. A null time throws.
				return newestFirst ? b.getTime().compareTo(a.getTime()) : a.getTime().compareTo(b.getTime());
			}
		});
		return notices;
	}

	public PushNotice getNoticeById(String id) {
		List<PushNotice> notices = manager.getModelsByAttribute(PushNotice.class, DbPostOpenHelper.class, context, "id", id);
		// id is the primary key, so at most one row matches. Returns null when none does.
		return notices.isEmpty() ? null : notices.get(0);
	}

	public boolean deleteNotice(String id) {
		// True only if a row with this id existed.
		return manager.delModels(PushNotice.class, DbPostOpenHelper.class, context, "id", id) > 0;
	}

	public void setNoticeReaded(String id) {
		// Written as the text "1". The column is INTEGER, so SQLite stores it as the number 1.
		manager.updateModels(PushNotice.class, DbPostOpenHelper.class, context, "id", id, "readed", "1");
	}
}
