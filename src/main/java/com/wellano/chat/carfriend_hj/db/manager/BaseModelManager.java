/*
 * Maps plain model objects to SQLite rows by reflection. columns() lists a class's own instance
 * fields, and saveOrUpdateModel writes their values into the table named after the class. query()
 * makes one new instance per row and fills each field from the column of the same name. Every read
 * and write gets its database through getHelper, which keeps one open helper per helper class for
 * the whole process. Selections compare one column, or two joined by AND, using =, with the values
 * bound as arguments.
 */
package com.wellano.chat.carfriend_hj.db.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stores model objects in the database of an open helper class: the table is the model's class
 * name, each instance field (String or int) is a column of the same name.
 */
public class BaseModelManager {

	/** phone number of the user who logged in last */
	public static String currentUser;

	private static BaseModelManager baseModelManager;
	/**
	 * Keyed by helper class. Entries are never removed, so each helper and its database live as
	 * long as the process.
	 */
	private static final Map<Class<?>, SQLiteOpenHelper> helpers = new HashMap<Class<?>, SQLiteOpenHelper>();

	public static BaseModelManager getInstance() {
		if (baseModelManager == null) {
			baseModelManager = new BaseModelManager();
		}
		return baseModelManager;
	}

	/**
	 * One helper per class for the whole app, built with its (Context) constructor.
	 */
	public static synchronized SQLiteOpenHelper getHelper(Class<?> helperClass, Context context) {
		SQLiteOpenHelper helper = helpers.get(helperClass);
		if (helper == null) {
			try {
				// getConstructor finds only a public constructor taking a Context. The application
				// context is passed so the cached helper holds no activity.
				helper = (SQLiteOpenHelper) helperClass.getConstructor(Context.class).newInstance(context.getApplicationContext());
			} catch (Exception e) {
				throw new IllegalArgumentException("no helper " + helperClass, e);
			}
			helpers.put(helperClass, helper);
		}
		return helper;
	}

	/**
	 * Inserts the model, or replaces the row that has the same key.
	 */
	public void saveOrUpdateModel(Class<?> modelClass, Context context, Object model, Class<?> helperClass) {
		ContentValues values = new ContentValues();
		try {
			// field.get boxes an int field to Integer, so int fields take the Integer branch and
			// are stored as numbers; every other value is stored as its toString() text. For a
			// User with id "u1", USERNAME null and PHONENUM "p", the row is id 'u1', USERNAME
			// NULL, PHONENUM 'p'.
			for (Field field : columns(modelClass)) {
				Object value = field.get(model);
				if (value == null) {
					values.putNull(field.getName());
				} else if (value instanceof Integer) {
					values.put(field.getName(), (Integer) value);
				} else {
					values.put(field.getName(), value.toString());
				}
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		// CONFLICT_REPLACE deletes the row with the same primary key and inserts the new one, so
		// saving a repeated id updates instead of failing.
		getHelper(helperClass, context).getWritableDatabase()
				.insertWithOnConflict(modelClass.getSimpleName(), null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public <T> List<T> getAllModels(Class<T> modelClass, Class<?> helperClass, Context context) {
		return query(modelClass, helperClass, context, null, null);
	}

	public <T> List<T> getModelsByAttribute(Class<T> modelClass, Class<?> helperClass, Context context,
			String column, String value) {
		// The column name is written into the clause and only the value is bound. For ("xxzh",
		// "a") the query runs "xxzh=?" with ["a"].
		return query(modelClass, helperClass, context, column + "=?", new String[] { value });
	}

	public <T> List<T> getModelsByAttribute(Class<T> modelClass, Class<?> helperClass, Context context,
			String column1, String value1, String column2, String value2) {
		return query(modelClass, helperClass, context, column1 + "=? AND " + column2 + "=?", new String[] { value1, value2 });
	}

	/**
	 * Deletes the rows whose column has the value; returns how many went.
	 */
	public int delModels(Class<?> modelClass, Class<?> helperClass, Context context, String column, String value) {
		return getHelper(helperClass, context).getWritableDatabase()
				.delete(modelClass.getSimpleName(), column + "=?", new String[] { value });
	}

	/**
	 * Sets setColumn to setValue in the rows whose whereColumn has whereValue.
	 */
	public void updateModels(Class<?> modelClass, Class<?> helperClass, Context context, String whereColumn,
			String whereValue, String setColumn, String setValue) {
		ContentValues values = new ContentValues();
		values.put(setColumn, setValue);
		getHelper(helperClass, context).getWritableDatabase()
				.update(modelClass.getSimpleName(), values, whereColumn + "=?", new String[] { whereValue });
	}

	private <T> List<T> query(Class<T> modelClass, Class<?> helperClass, Context context, String selection, String[] args) {
		List<T> models = new ArrayList<T>();
		Cursor cursor = getHelper(helperClass, context).getReadableDatabase()
				.query(modelClass.getSimpleName(), null, selection, args, null, null, null);
		try {
			List<Field> fields = columns(modelClass);
			while (cursor.moveToNext()) {
				T model = modelClass.newInstance();
				for (Field field : fields) {
					// A field with no matching column is left at its default instead of failing
					// the query.
					int index = cursor.getColumnIndex(field.getName());
					if (index < 0) {
						continue;
					}
					// Only primitive int fields are read as numbers; every other field receives
					// the column as a string.
					if (field.getType() == int.class) {
						field.setInt(model, cursor.getInt(index));
					} else {
						field.set(model, cursor.getString(index));
					}
				}
				models.add(model);
			}
		} catch (Exception e) {
			// Any failure, including a model class without an accessible no-argument constructor,
			// becomes an IllegalStateException, and finally still closes the cursor.
			throw new IllegalStateException(e);
		} finally {
			cursor.close();
		}
		return models;
	}

	private static List<Field> columns(Class<?> modelClass) {
		List<Field> fields = new ArrayList<Field>();
		// getDeclaredFields lists only this class's own fields, so fields inherited from a
		// superclass are neither saved nor loaded.
		for (Field field : modelClass.getDeclaredFields()) {
			// Static and synthetic fields are not columns; setAccessible lets the private fields
			// be read and written.
			if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
				field.setAccessible(true);
				fields.add(field);
			}
		}
		return fields;
	}
}
