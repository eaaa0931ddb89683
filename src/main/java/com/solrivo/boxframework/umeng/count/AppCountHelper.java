/*
 * Stores AppCount rows in the shared xUtils database from DbHelper.getDbConfig(), matched on the
 * pkg column that holds each record's package name. Every method opens its own DbManager, so
 * callers need no setup or call order. Each method catches DbException, prints it and falls back
 * to doing nothing, to false or to the result so far. saveApp asks isAppExist first, so saveApp
 * inserts at most one row per package.
 */
package com.solrivo.boxframework.umeng.count;

import com.solrivo.boxframework.db.DbHelper;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

public class AppCountHelper {
    public static void saveApp(AppCount app) {
        DbManager manager = x.getDb(DbHelper.getDbConfig());
        try {
            // A package that already has a row is not inserted again; isAppExist answers false on
            // a DbException, so a failed lookup still lets the save go ahead.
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
            // Drops the whole AppCount table rather than deleting its rows one by one.
            manager.dropTable(AppCount.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public static void deleteApp(AppCount app) {
        DbManager manager = x.getDb(DbHelper.getDbConfig());
        try {
            manager.delete(AppCount.class, WhereBuilder.b("pkg", "=", app.getPackageName()));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public static boolean isAppExist(String packageName) {
        DbManager manager = x.getDb(DbHelper.getDbConfig());
        try {
            // True once at least one matching row comes back; a null or empty result gives false.
            List<AppCount> list = manager.selector(AppCount.class).where("pkg", "=", packageName).findAll();
            if (list != null && list.size() != 0) return true;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isAppExist(AppCount app) {
        DbManager manager = x.getDb(DbHelper.getDbConfig());
        try {
            List<AppCount> list = manager.selector(AppCount.class).where("pkg", "=", app.getPackageName()).findAll();
            if (list != null && list.size() != 0) return true;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static List<AppCount> getAllApp() {
        DbManager manager = x.getDb(DbHelper.getDbConfig());
        List<AppCount> list = new ArrayList<>();
        try {
            // On a DbException the empty list created above is returned instead.
            list = manager.findAll(AppCount.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }

}
