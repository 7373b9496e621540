/*
 * Opens the SQLite file selnevik_app.db through ORMLite's open helper. It creates the hotsearch
 * table when the database is first created and runs per-version upgrade steps when the stored
 * schema version is lower than DATABASE_VERSION. Table-creation errors are logged, not thrown, so
 * the helper still finishes onCreate if the table cannot be made.
 */
package com.selnevik.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.selnevik.entity.HotSearchBean;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * ORMLite open helper for selnevik_app.db. The hotsearch table is the only table it creates.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    public static final String DATABASE_NAME = "selnevik_app.db";
    /**
     * Raising this number makes the framework call onUpgrade, passing the stored version as oldVer
     * and this value as newVer.
     */
    public static final int DATABASE_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * 第一次安装软件时，初始化表
     *
     * @param db
     * @param connectionSource
     */
    public void upGradeInit(SQLiteDatabase db,
                            ConnectionSource connectionSource) {
        try {
            // The column layout comes from the ORMLite annotations on HotSearchBean.
            TableUtils.createTable(connectionSource, HotSearchBean.class);
        } catch (SQLException e) {
            Log.e(DatabaseHelper.class.getName(),
                    "Unable to create datbases", e);
        }
    }

    /**
     * 版本升级
     *
     * @param db
     * @param connectionSource
     */
    public void upGrade1(SQLiteDatabase db, ConnectionSource connectionSource) {

    }

    /**
     * Step that onUpgrade runs when the stored version is 2, either directly or right after
     * upGrade1 when starting from 1.
     */
    public void upGrade2(SQLiteDatabase db, ConnectionSource connectionSource) {

    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        upGradeInit(db, connectionSource);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVer, int newVer) {

        if (db.isOpen() == false) {
            System.out
                    .println("-------------------- isOpenZone() ------------------");
            SQLiteDatabase
                    .openDatabase(
                            "/data/data/com/selnevik/activity/databases/selnevik_app.db",
                            null, SQLiteDatabase.OPEN_READONLY);

        }
        System.out.println("------------onUpgrade()----------- " + oldVer
                + " -- " + newVer);
        // Each loop runs at most once because oldVer is incremented past the tested value.
        // Starting from 1 it runs upGrade1, moves to 2, then runs upGrade2 and ends at 3; starting
        // from 2 it runs only upGrade2, and any higher version skips both.
        while (oldVer == 1) {
            upGrade1(db, connectionSource);
            oldVer++;
        }

        while (oldVer == 2) {
            upGrade2(db, connectionSource);
            oldVer++;
        }
    }
}
