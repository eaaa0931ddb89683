/*
 * Reads and writes the table_app table of the SQLite database defined by DBOpenhelper, storing
 * pairs of id and package name. getInstance creates one shared instance and caches its writable
 * database in sqlDB. addApp, delApp and queryApp all use sqlDB, so they need an instance from
 * getInstance, because the public constructor leaves sqlDB null. exists opens its own helper and
 * readable database instead, and closes them after its query.
 */
package com.solrivo.boxframework.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solrivo.boxframework.model.PkgInfo;

import java.util.ArrayList;

/**
 * 用于操作数据库。
 *
 */
public class AppDao extends DBOpenhelper {
    private static AppDao instance = null;
    private SQLiteDatabase sqlDB = null;

    public AppDao(Context context) {
        super(context);
    }

    public static AppDao getInstance(Context context) {
        if (instance == null) {
            instance = new AppDao(context);
            // The writable handle is opened once and kept for as long as the shared instance
            // lives.
            instance.sqlDB = instance.getWritableDatabase();
        }
        return instance;
    }

    public boolean addApp(PkgInfo pkginfo) {
        ContentValues values = new ContentValues();
        values.put(DBOpenhelper.KEY_ID, pkginfo.getId());
        values.put(DBOpenhelper.KEY_PKGNAME, pkginfo.getPkgname());
        long recode = sqlDB.insert(TABLE_APP, null, values);
        // insert returns the new row id, or -1 on error, so true means a row was added; a package
        // can be stored twice, because the table has no unique key.
        return (recode != -1);
    }

    public boolean delApp(PkgInfo pkginfo) {

        ContentValues whereValues = new ContentValues();
        String whereClause = DBOpenhelper.KEY_PKGNAME + " =? ";
        long recode = sqlDB.delete(TABLE_APP, whereClause, new String[]{pkginfo.getPkgname()});
        // delete returns the number of affected rows and removes every row with this package name,
        // so a count above one is possible.
        return (recode > 0);
    }

    public ArrayList<PkgInfo> queryApp() {
        ArrayList<PkgInfo> list = new ArrayList<PkgInfo>();
        // This is a full table scan with no ordering, so rows come back in whatever order SQLite
        // returns them.
        Cursor cursor = sqlDB.query(TABLE_APP, null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            String id = cursor.getString(cursor.getColumnIndex(DBOpenhelper.KEY_ID));
            String pName = cursor.getString(cursor.getColumnIndex(DBOpenhelper.KEY_PKGNAME));

            PkgInfo info = new PkgInfo(id, pName);
            list.add(info);
        }

        cursor.close();
        return list;
    }

    /**
     * 判断是否存在该数据
     *
     * @param pkgname
     * @return
     */
    public boolean exists(Context context,String pkgname) {
        boolean has = false;
        DBOpenhelper db = new DBOpenhelper(context);
        SQLiteDatabase sqLiteDatabase = db.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery("select * from " + DBOpenhelper.TABLE_APP + " where pkgname=?", new String[]{pkgname});
        if (cursor.moveToNext()) {
            // The row counts only if its first column, the text id, reads as a positive number, so
            // an id of "0" or one that isn't numeric makes this return false.
            int i = cursor.getInt(0);
            if (i > 0) {
                has = true;
            }
        }
        cursor.close();
        sqLiteDatabase.close();
        return has;
    }
}
