/*
 * Keeps AppFilter rows in the shared xUtils database from DbHelper.getDbConfig(), matched on the
 * pkg column holding a package name. Each method opens its own DbManager and prints any
 * DbException, then returns false or an empty list in that case. saveApp inserts only after
 * isAppExist finds no row for the package. The AppInfo overload lets callers test a package
 * against this table without building an AppFilter.
 */
package com.solrivo.boxframework.umeng.filter;

import com.solrivo.boxframework.db.DbHelper;
import com.solrivo.boxframework.model.AppInfo;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

public class AppFilterHelper {
    public static void saveApp(AppFilter app) {
        DbManager manager = x.getDb(DbHelper.getDbConfig());
        try {
            // A duplicate package is not saved again; a lookup that fails with DbException reads
            // as absent, so the save is still tried.
            if (!isAppExist(app)) {
                manager.save(app);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public static void deleteAllApp() {
        DbManager manager = x.getDb(DbHelper.getDbConfig());
        try {
            // Removes the table itself, not just its rows.
            manager.dropTable(AppFilter.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public static void deleteApp(AppFilter app) {
        DbManager manager = x.getDb(DbHelper.getDbConfig());
        try {
            manager.delete(AppFilter.class, WhereBuilder.b("pkg", "=", app.getPackageName()));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public static boolean isAppExist(AppFilter app) {
        DbManager manager = x.getDb(DbHelper.getDbConfig());
        try {
            List<AppFilter> list = manager.selector(AppFilter.class).where("pkg", "=", app.getPackageName()).findAll();
            if (list != null && list.size() != 0) return true;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isAppExist(AppInfo app) {
        DbManager manager = x.getDb(DbHelper.getDbConfig());
        try {
            // Queries the AppFilter table with the AppInfo's package name; one or more matching
            // rows give true, and none gives false.
            List<AppFilter> list = manager.selector(AppFilter.class).where("pkg", "=", app.getPackageName()).findAll();
            if (list != null && list.size() != 0) return true;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static List<AppFilter> getAllApp() {
        DbManager manager = x.getDb(DbHelper.getDbConfig());
        List<AppFilter> list = new ArrayList<>();
        try {
            list = manager.findAll(AppFilter.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }

}
