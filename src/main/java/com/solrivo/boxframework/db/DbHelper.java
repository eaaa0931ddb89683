/*
 * Static helpers that store AppInfo and DeleteInfo records in app.db through the xUtils DbManager.
 * initDb runs x.Ext.init with the Application, which the library needs before the
 * x.getDb(getDbConfig()) call that every other method makes. Records are matched by their pkg
 * column: the save methods look it up and skip the insert on a match, and the lookups and deletes
 * filter on it too. Database failures are caught and printed, so callers get a default result
 * instead: false, null, -1 or no change.
 */
package com.solrivo.boxframework.db;

import android.app.Application;

import com.solrivo.boxframework.model.AppInfo;
import com.solrivo.boxframework.model.DeleteInfo;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.table.TableEntity;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * application支持模块  数据存储helper
 * 
 *
 */
public class DbHelper {

	/** 要操作数据库，必须首先初始化db */
	public static void initDb(Application app) {
		x.Ext.init(app);
	}

	/**
	 * 设置默认的数据库参数。
	 * 
	 * @return 添加了默认参数的设置。
	 */
	public static DbManager.DaoConfig getDbConfig() {
		// Version 1 with no upgrade listener; write-ahead logging is switched on each time the
		// database opens, which lets reads run while a write is in progress.
		DbManager.DaoConfig config = new DbManager.DaoConfig().setDbName("app.db").setDbVersion(1)// 数据库版本号从1开始计
				.setDbOpenListener(new DbManager.DbOpenListener() {
					@Override
					public void onDbOpened(DbManager db) {
						// 开启WAL
						db.getDatabase().enableWriteAheadLogging();
					}
				});
		return config;
	}

	public static void saveApp(AppInfo app) {
		DbManager db = x.getDb(getDbConfig());
		try {
			// Duplicates are judged only by package name, so an existing row with the same pkg is
			// kept even if its other fields differ.
			if (!isAppExist(app)) {
				db.save(app);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public static void saveDeleteApp(DeleteInfo app) {
		DbManager db = x.getDb(getDbConfig());
		try {
			if (!isDeleteAppExist(app)) {
				db.save(app);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 该app 是否存在
	 * 
	 * @param app
	 * @return
	 */
	public static boolean isDeleteAppExist(DeleteInfo app) {
		boolean isExist = false;
		DbManager db = x.getDb(getDbConfig());
		try {
			DeleteInfo selector = db.selector(DeleteInfo.class).where("pkg", "=", app.getPackageName())
					.findFirst();
			if (null != selector) {
				isExist = true;
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return isExist;
	}

	public static boolean isAppExist(AppInfo app) {
		boolean isExist = false;
		DbManager db = x.getDb(getDbConfig());
		try {
			AppInfo selector = db.selector(AppInfo.class).where("pkg", "=", app.getPackageName()).findFirst();
			if (null != selector) {
				isExist = true;
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return isExist;
	}

	public static List<AppInfo> getAllApp() {
		DbManager db = x.getDb(getDbConfig());
		List<AppInfo> list = null;
		try {
			// Sorted ascending by the index column; the result stays null if the query throws.
			list = db.selector(AppInfo.class).orderBy("index").findAll();
		} catch (DbException e) {
			e.printStackTrace();
		}
		return list;
	}

	public static List<DeleteInfo> getAllDeleteInfo() {
		DbManager db = x.getDb(getDbConfig());
		List<DeleteInfo> list = null;
		try {
			list = db.selector(DeleteInfo.class).orderBy("index").findAll();
		} catch (DbException e) {
			e.printStackTrace();
		}
		return list;
	}

	public static long deleteApp(AppInfo app) {
		DbManager db = x.getDb(getDbConfig());
		long index = -1;
		try {
			AppInfo info = db.selector(AppInfo.class).where("pkg", "=", app.getPackageName()).findFirst();
			// When no row matches, info is null and the NullPointerException reaches the caller,
			// since only DbException is caught here; the String overload below catches it and
			// returns -1.
			index = info.getIndex();
			db.deleteById(AppInfo.class, info.getId());
		} catch (DbException e) {
			e.printStackTrace();
		}
		return index;
	}

	public static long deleteApp(String packageName) {
		DbManager db = x.getDb(getDbConfig());
		long index = -1;
		try {
			AppInfo info = db.selector(AppInfo.class).where("pkg", "=", packageName).findFirst();
			// The stored index is read before the delete, so it is still returned if deleteById
			// then throws; the result is -1 only when no row is found.
			index = info.getIndex();
			db.deleteById(AppInfo.class, info.getId());
		} catch (DbException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return index;
	}

	public static boolean isTableExist() {
		DbManager db = x.getDb(getDbConfig());
		boolean isExist = false;
		try {
			TableEntity<AppInfo> tableEntity = db.getTable(AppInfo.class);
			// The result is false when the table is absent or the check throws.
			isExist = tableEntity.tableIsExist();
		} catch (DbException e) {
			isExist = false;
			e.printStackTrace();
		}
		return isExist;
	}

	public static long getDeleteAppIndex(String packageName) {
		DbManager db = x.getDb(getDbConfig());
		long index = -1;
		try {
			DeleteInfo info = db.selector(DeleteInfo.class).where("pkg", "=", packageName).findFirst();
			// Unlike deleteApp, a missing row is checked for here and yields -1 with no exception.
			if (null != info) {
				index = info.getIndex();
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return index;
	}

	public static void deleteTable() {
		DbManager db = x.getDb(getDbConfig());
		try {
			// Drops only the AppInfo table, so DeleteInfo rows remain.
			db.dropTable(AppInfo.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
}
