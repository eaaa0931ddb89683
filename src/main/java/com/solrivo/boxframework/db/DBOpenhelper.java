/*
 * Defines the aluncher.db schema: one table, table_app, with a required text id and an optional
 * text pkgname. onCreate builds it on first creation. onUpgrade does nothing, so raising VERSION
 * leaves the existing table unchanged.
 */
package com.solrivo.boxframework.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBOpenhelper extends SQLiteOpenHelper {

    public static String DB_NAME = "aluncher.db";
    public static int VERSION = 1;

    // 表名
    public static String TABLE_APP = "table_app";

    // 字段信息
    public static final String KEY_ID = "id";
    public static final String KEY_PKGNAME = "pkgname";

    public DBOpenhelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // "if not exists" keeps a repeated run of this statement from failing.
        String app_spl = "create table if not exists " + TABLE_APP + "(" + KEY_ID + " text not null ," + KEY_PKGNAME + " text)";
        db.execSQL(app_spl);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }


}
