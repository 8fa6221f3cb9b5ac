// Stand-in for xUtils 2 DbUtils: keeps objects of @Table classes in an android.database.sqlite
// database. Columns are the @Id field (named by its @Column, else after the field) and the @Column fields of the class
// and its superclasses; the @Id field nearest the class is the primary key, auto-increment unless
// it carries @NoAutoIncrement. A table is created on the first write; queries on a table that does
// not exist yet give null. Values always go in as bind arguments.
// create() hands out one shared instance per database name and close() closes the database with
// the last holder, so DAOs on other threads keep a usable handle.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DbUtils {
	private static final String TAG = "DbUtils";
	private static final HashMap<String, DbUtils> instances = new HashMap<String, DbUtils>();
	private static final HashMap<Class<?>, TableInfo> tables = new HashMap<Class<?>, TableInfo>();

	private final String dbName;
	private final SQLiteDatabase database;
	private int openCount;
	private volatile boolean debug;
	private volatile boolean allowTransaction;

	private DbUtils(String dbName, SQLiteDatabase database) {
		this.dbName = dbName;
		this.database = database;
	}

	public static DbUtils create(Context context, String dbName) {
		synchronized (instances) {
			DbUtils db = instances.get(dbName);
			if (db == null) {
				db = new DbUtils(dbName, context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
				instances.put(dbName, db);
			}
			db.openCount++;
			return db;
		}
	}

	public DbUtils configDebug(boolean debug) {
		this.debug = debug;
		return this;
	}

	public DbUtils configAllowTransaction(boolean allowTransaction) {
		this.allowTransaction = allowTransaction;
		return this;
	}

	/**
	 * xUtils 2 closes the database and forgets the instance on the first close(); here the
	 * database stays open until every create() for this name has been matched by a close().
	 */
	public void close() {
		synchronized (instances) {
			if (--openCount == 0) {
				instances.remove(dbName);
				database.close();
			}
		}
	}

	public <T> List<T> findAll(Class<T> entityType) throws DbException {
		return findAll(Selector.from(entityType));
	}

	public <T> List<T> findAll(Selector selector) throws DbException {
		return query(selector, false);
	}

	public <T> T findFirst(Selector selector) throws DbException {
		List<T> found = query(selector, true);
		return found == null || found.isEmpty() ? null : found.get(0);
	}

	/**
	 * Here the key that SQLite generates is written back into the entity; xUtils 2's save leaves
	 * the entity's key as it was, and saveBindingId is its call that writes the key back.
	 */
	public void save(Object entity) throws DbException {
		insertAll(Collections.singletonList(entity), false);
	}

	public void saveAll(List<?> entities) throws DbException {
		insertAll(entities, false);
	}

	public void saveOrUpdate(Object entity) throws DbException {
		insertAll(Collections.singletonList(entity), true);
	}

	public void saveOrUpdateAll(List<?> entities) throws DbException {
		insertAll(entities, true);
	}

	public void delete(Object entity) throws DbException {
		TableInfo table = tableOf(entity.getClass());
		if (tableExists(table)) {
			write("DELETE FROM \"" + table.name + "\" WHERE \"" + table.idColumn + "\" = ?",
					new Object[] { get(table.id, entity) });
		}
	}

	public void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
		TableInfo table = tableOf(entityType);
		if (tableExists(table)) {
			write("DELETE FROM \"" + table.name + "\" WHERE " + whereBuilder.getSql(), whereBuilder.getArgs());
		}
	}

	public void deleteAll(Class<?> entityType) throws DbException {
		TableInfo table = tableOf(entityType);
		if (tableExists(table)) {
			write("DELETE FROM \"" + table.name + "\"", new Object[0]);
		}
	}

	/**
	 * Drops every table of the database except SQLite's and Android's own.
	 */
	public void dropDb() throws DbException {
		List<String> names = new ArrayList<String>();
		try {
			Cursor cursor = database.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'"
					+ " AND name NOT LIKE 'sqlite_%' AND name <> 'android_metadata'", null);
			try {
				while (cursor.moveToNext()) {
					names.add(cursor.getString(0));
				}
			} finally {
				cursor.close();
			}
			for (String name : names) {
				execute("DROP TABLE IF EXISTS \"" + name + "\"", new Object[0], false);
			}
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	/**
	 * INSERT of one entity. An auto-increment key still 0 is left to SQLite and the new key is
	 * written back into the entity; otherwise the key goes in as given, and replace turns the
	 * INSERT into INSERT OR REPLACE so an existing row with that key is updated.
	 */
	private void insert(Object entity, boolean replace) throws DbException {
		TableInfo table = tableOf(entity.getClass());
		createTable(table);
		boolean newKey = table.autoIncrement && isUnset(get(table.id, entity));
		StringBuilder columns = new StringBuilder();
		StringBuilder marks = new StringBuilder();
		List<Object> args = new ArrayList<Object>();
		for (Map.Entry<String, Field> column : table.columns.entrySet()) {
			if (newKey && column.getValue() == table.id) {
				continue;
			}
			if (args.size() > 0) {
				columns.append(", ");
				marks.append(", ");
			}
			columns.append('"').append(column.getKey()).append('"');
			marks.append('?');
			args.add(get(column.getValue(), entity));
		}
		String sql = (replace && !newKey ? "INSERT OR REPLACE INTO \"" : "INSERT INTO \"") + table.name
				+ "\" (" + columns + ") VALUES (" + marks + ")";
		long rowId = execute(sql, args.toArray(), true);
		if (newKey) {
			Class<?> type = table.id.getType();
			if (type == long.class || type == Long.class) {
				set(table.id, entity, Long.valueOf(rowId));
			} else {
				set(table.id, entity, Integer.valueOf((int) rowId));
			}
		}
	}

	private <T> List<T> query(Selector selector, boolean first) throws DbException {
		TableInfo table = tableOf(selector.getEntityType());
		if (!tableExists(table)) {
			return null;
		}
		String sql = "SELECT * FROM \"" + table.name + "\"";
		String[] args = null;
		WhereBuilder whereBuilder = selector.getWhereBuilder();
		if (whereBuilder != null) {
			sql += " WHERE " + whereBuilder.getSql();
			Object[] values = whereBuilder.getArgs();
			args = new String[values.length];
			for (int i = 0; i < values.length; i++) {
				args[i] = String.valueOf(values[i]);
			}
		}
		if (first) {
			sql += " LIMIT 1";
		}
		log(sql);
		List<T> result = new ArrayList<T>();
		try {
			Cursor cursor = database.rawQuery(sql, args);
			try {
				while (cursor.moveToNext()) {
					result.add(this.<T>read(table, cursor));
				}
			} finally {
				cursor.close();
			}
		} catch (SQLException e) {
			throw new DbException(e);
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	private <T> T read(TableInfo table, Cursor cursor) throws DbException {
		Object entity;
		try {
			Constructor<?> constructor = table.type.getDeclaredConstructor();
			constructor.setAccessible(true);
			entity = constructor.newInstance();
		} catch (Exception e) {
			throw new DbException(e);
		}
		for (Map.Entry<String, Field> column : table.columns.entrySet()) {
			int index = cursor.getColumnIndex(column.getKey());
			if (index < 0 || cursor.isNull(index)) {
				continue;
			}
			Field field = column.getValue();
			Class<?> type = field.getType();
			Object value;
			if (type == String.class) {
				value = cursor.getString(index);
			} else if (type == int.class || type == Integer.class) {
				value = cursor.getInt(index);
			} else if (type == long.class || type == Long.class) {
				value = cursor.getLong(index);
			} else if (type == boolean.class || type == Boolean.class) {
				value = cursor.getInt(index) != 0;
			} else if (type == double.class || type == Double.class) {
				value = cursor.getDouble(index);
			} else {
				value = cursor.getFloat(index);
			}
			set(field, entity, value);
		}
		return (T) entity;
	}

	private void createTable(TableInfo table) throws DbException {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table.name).append("\" (");
		boolean more = false;
		for (Map.Entry<String, Field> column : table.columns.entrySet()) {
			if (more) {
				sql.append(", ");
			}
			more = true;
			sql.append('"').append(column.getKey()).append("\" ").append(sqlType(column.getValue().getType()));
			if (column.getValue() == table.id) {
				sql.append(table.autoIncrement ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
			}
		}
		sql.append(')');
		execute(sql.toString(), new Object[0], false);
	}

	private boolean tableExists(TableInfo table) throws DbException {
		try {
			return DatabaseUtils.longForQuery(database,
					"SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?", new String[] { table.name }) > 0;
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	/**
	 * Runs one statement with its values bound by type; gives the new row id for an insert.
	 */
	private long execute(String sql, Object[] args, boolean insert) throws DbException {
		log(sql);
		try {
			SQLiteStatement statement = database.compileStatement(sql);
			try {
				for (int i = 0; i < args.length; i++) {
					DatabaseUtils.bindObjectToProgram(statement, i + 1, args[i]);
				}
				if (insert) {
					return statement.executeInsert();
				}
				statement.execute();
				return 0;
			} finally {
				statement.close();
			}
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	/**
	 * The inserts of one save call, in one transaction when transactions are allowed.
	 */
	private void insertAll(List<?> entities, boolean replace) throws DbException {
		beginWrite();
		try {
			for (Object entity : entities) {
				insert(entity, replace);
			}
			writeDone();
		} finally {
			endWrite();
		}
	}

	/**
	 * One write statement, in a transaction when transactions are allowed.
	 */
	private void write(String sql, Object[] args) throws DbException {
		beginWrite();
		try {
			execute(sql, args, false);
			writeDone();
		} finally {
			endWrite();
		}
	}

	private void beginWrite() {
		if (allowTransaction) {
			database.beginTransaction();
		}
	}

	private void writeDone() {
		if (allowTransaction) {
			database.setTransactionSuccessful();
		}
	}

	private void endWrite() {
		if (allowTransaction) {
			database.endTransaction();
		}
	}

	private void log(String sql) {
		if (debug) {
			Log.d(TAG, sql);
		}
	}

	private static boolean isUnset(Object key) {
		return key == null || ((Number) key).longValue() == 0;
	}

	private static Object get(Field field, Object entity) throws DbException {
		try {
			return field.get(entity);
		} catch (IllegalAccessException e) {
			throw new DbException(e);
		}
	}

	private static void set(Field field, Object entity, Object value) throws DbException {
		try {
			field.set(entity, value);
		} catch (IllegalAccessException e) {
			throw new DbException(e);
		}
	}

	private static String sqlType(Class<?> type) {
		if (type == String.class) {
			return "TEXT";
		}
		if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
			return "REAL";
		}
		if (type == int.class || type == Integer.class || type == long.class || type == Long.class
				|| type == boolean.class || type == Boolean.class) {
			return "INTEGER";
		}
		return null;
	}

	private static TableInfo tableOf(Class<?> type) throws DbException {
		synchronized (tables) {
			TableInfo table = tables.get(type);
			if (table == null) {
				table = new TableInfo(type);
				tables.put(type, table);
			}
			return table;
		}
	}

	/**
	 * Table name, key and columns of one entity class, read from its annotations.
	 */
	private static class TableInfo {
		final Class<?> type;
		final String name;
		final LinkedHashMap<String, Field> columns = new LinkedHashMap<String, Field>();
		Field id;
		String idColumn;
		boolean autoIncrement;

		TableInfo(Class<?> type) throws DbException {
			this.type = type;
			Table table = type.getAnnotation(Table.class);
			// Without @Table the name is the simple class name; xUtils 2 uses the full class name
			// with dots turned into underscores, and does the same when @Table's name is empty.
			name = table != null ? table.name() : type.getSimpleName();
			// Superclass fields first, so the @Id nearest the class wins and comes first in the table.
			List<Class<?>> chain = new ArrayList<Class<?>>();
			for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
				chain.add(0, c);
			}
			for (Class<?> c : chain) {
				for (Field field : c.getDeclaredFields()) {
					// Only @Id and @Column fields of String, int, long, boolean, double or float
					// types become columns here; xUtils 2 maps every non-static field not marked
					// @Transient whose type it supports, Date and byte[] among them.
					if (Modifier.isStatic(field.getModifiers()) || sqlType(field.getType()) == null) {
						continue;
					}
					Column column = field.getAnnotation(Column.class);
					if (field.getAnnotation(Id.class) != null) {
						field.setAccessible(true);
						id = field;
						idColumn = column != null ? column.column() : field.getName();
						Class<?> idType = field.getType();
						autoIncrement = field.getAnnotation(NoAutoIncrement.class) == null
								&& (idType == int.class || idType == Integer.class || idType == long.class || idType == Long.class);
						columns.put(idColumn, field);
					} else if (column != null) {
						field.setAccessible(true);
						columns.put(column.column(), field);
					}
				}
			}
			// xUtils 2 also takes a field named id or _id as the key when no field carries @Id;
			// here such a class fails.
			if (id == null) {
				throw new DbException("no @Id field in " + type.getName());
			}
		}
	}
}
