/*
 * Inserts, queries, updates and deletes rows of the error-log table on behalf of the rest of the
 * code. The class holds no state of its own: each method goes through
 * LogDataBaseHelper.getDatabase, so init must have run first. Entities are mapped to columns by
 * getContentValues when writing and rebuilt column by column when reading. The status column
 * separates rows still to be submitted (0) from rows already submitted (1).
 */
package com.chinamobile.icloud.im.log.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.chinamobile.icloud.im.log.mode.LogEntity;
import com.chinamobile.icloud.im.log.mode.LogSqlKey;

import java.util.ArrayList;
import java.util.List;

/****************************************
 * 功能说明: 日志表的增删改查.
 * 
 */
public class LogDatabaseManager {
	private static LogDatabaseManager instance = null;

	// 重构对象对应的字段
	private ContentValues getContentValues(LogEntity entity) {
		if (null == entity) {
			return null;
		}
		// _id is never put in the values, so inserts let autoincrement assign it and updates leave
		// it unchanged.
		ContentValues values = new ContentValues();
		values.put(LogSqlKey.erro_code, entity.getErro_code());
		values.put(LogSqlKey.erro_msg, entity.getErro_msg());
		values.put(LogSqlKey.operate_type, entity.getOperate_type());
		values.put(LogSqlKey.reserve, entity.getReserve());
		values.put(LogSqlKey.mode_name, entity.getMode_name());
		values.put(LogSqlKey.mode_type, entity.getMode_type());
		values.put(LogSqlKey.status, entity.getStatus());
		return values;
	}

	/**
	 * A lazily created singleton with no fields; every instance would behave the same.
	 */
	public static LogDatabaseManager getInstance() {
		if (null == instance)
			instance = new LogDatabaseManager();
		return instance;
	}

	/**
	 * Must be called before any other method here, since getDatabase depends on the helper that
	 * this creates.
	 */
	public static void init(Context context) {
		LogDataBaseHelper.init(context);
	}

	/**
	 * 删除
	 * 
	 * @param selection
	 *            语句
	 * @param selectionArgs
	 *            参数
	 */
	public void delete(String selection, String[] selectionArgs) {
		LogDataBaseHelper.getDatabase().delete(LogSqlKey.table_name, selection, selectionArgs);
	}

	/**
	 * 清理
	 */
	public void deleteAll() {
		// A null selection matches every row, so the whole table is emptied.
		delete(null, null);
	}

	/**
	 * 根据ID删除一条数据
	 * 
	 * @param id
	 */
	public void deleteById(String id) {
		delete(LogSqlKey.id + "=?", new String[] { id });
	}

	/**
	 * 根据是否提交状态删除数据
	 * 
	 * @param status 0:未提交，1：已提交
	 */
	public void deletedByStatus(String status) {
		// The argument is bound as text, but the INTEGER affinity of the status column makes
		// SQLite compare it as a number, so "1" matches stored 1.
		delete(LogSqlKey.status + "=?", new String[] { status });
	}

	/**
	 * 插入数据方法2
	 * 
	 * @param module
	 *            模块
	 * @param operateType
	 *            操作类型
	 * @param erroCode
	 *            错误码
	 */
	public void insert(int module, int operateType, int erroCode) {
		// For example, insert(2, 3, -99) stores mode_type "2", operate_type "3", erro_code "-99"
		// with status 0.
		insert(String.valueOf(module), String.valueOf(operateType), String.valueOf(erroCode));
	}

	/**
	 * 插入一条数据
	 * 
	 * @param entity
	 */
	public void insert(LogEntity entity) {
		ContentValues values = getContentValues(entity);
		LogDataBaseHelper.getDatabase().insert(LogSqlKey.table_name, null, values);
	}

	/**
	 * 插入数据
	 * 
	 * @param module 模块
	 * @param operateType
	 *            操作类型
	 * @param erroCode
	 *            错误码
	 */
	public void insert(String module, String operateType, String erroCode) {
		ContentValues values = new ContentValues();
		values.put(LogSqlKey.mode_type, module);
		values.put(LogSqlKey.operate_type, operateType);
		values.put(LogSqlKey.erro_code, erroCode);
		// New rows always start as not submitted (0); mode_name, erro_msg and reserve stay null.
		values.put(LogSqlKey.status, 0);
		LogDataBaseHelper.getDatabase().insert(LogSqlKey.table_name, null, values);

	}

	/**
	 * 查询数据库
	 * 
	 * @param init
	 *            要查询的字段
	 * @param selection
	 *            语句
	 * @param selectionArgs
	 *            参数
	 * @param groupBy
	 *            分组
	 * @param having
	 *            条件
	 * @param orderBy
	 *            排序
	 * @return
	 */
	public Cursor query(String[] init, String selection, String[] selectionArgs, String groupBy, String having,
			String orderBy) {
		// The caller owns the returned cursor and must close it.
		return LogDataBaseHelper.getDatabase().query(LogSqlKey.table_name, init, selection, selectionArgs, groupBy,
				having, orderBy);
	}

	/**
	 * 查询方法
	 * 
	 * @param selection
	 *            语句
	 * @param selectionArgs
	 *            参数
	 * @return
	 */
	public List<LogEntity> queryList(String selection, String[] selectionArgs) {
		List<LogEntity> listLogs = new ArrayList<LogEntity>();
		Cursor cursor = query(null, selection, selectionArgs, null, null, null);
		// For an empty result moveToFirst is false, so the method returns an empty list and never
		// null.
		if (null != cursor && cursor.moveToFirst()) {
			cursor.moveToFirst();
			do {

				// Column indexes are looked up again on each row; they are the same for every row
				// of one cursor.
				int idIndex = cursor.getColumnIndex(LogSqlKey.id);
				int erro_code = cursor.getColumnIndex(LogSqlKey.erro_code);

				int erro_msg = cursor.getColumnIndex(LogSqlKey.erro_msg);
				int operate_type = cursor.getColumnIndex(LogSqlKey.operate_type);
				int reserve = cursor.getColumnIndex(LogSqlKey.reserve);
				int mode_name = cursor.getColumnIndex(LogSqlKey.mode_name);
				int mode_type = cursor.getColumnIndex(LogSqlKey.mode_type);
				int status = cursor.getColumnIndex(LogSqlKey.status);

				LogEntity entity = new LogEntity();
				entity.setId(cursor.getInt(idIndex));
				entity.setErro_msg(cursor.getString(erro_msg));
				entity.setErro_code(cursor.getString(erro_code));
				entity.setOperate_type(cursor.getString(operate_type));
				entity.setMode_name(cursor.getString(mode_name));
				entity.setMode_type(cursor.getString(mode_type));
				entity.setStatus(cursor.getInt(status));
				entity.setReserve(cursor.getString(reserve));

				listLogs.add(entity);
			} while (cursor.moveToNext());
		}

		// The cursor is closed here whether or not any rows were read.
		if (null != cursor)
			cursor.close();
		return listLogs;
	}

	/**
	 * 更新数据库方法
	 * 
	 * @param values
	 *            更新参数
	 * @param whereClause
	 *            语句
	 * @param whereArgs
	 *            参数
	 * @return
	 */
	public int update(ContentValues values, String whereClause, String[] whereArgs) {
		return LogDataBaseHelper.getDatabase().update(LogSqlKey.table_name, values, whereClause, whereArgs);
	}

	/**
	 * 更新一条数据
	 * 
	 * @param entity
	 * @param whereClause
	 * @param whereArgs
	 * @return
	 */
	public int updateByEntity(LogEntity entity, String whereClause, String[] whereArgs) {
		// Every mapped column is written, so fields left unset in the entity overwrite stored
		// values with null, and status with 0.
		ContentValues contentValues = getContentValues(entity);
		return update(contentValues, whereClause, whereArgs);
	}
}
