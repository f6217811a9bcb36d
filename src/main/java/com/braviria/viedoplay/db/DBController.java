/*
 * Opens the local ORMLite database with one table for MyBusinessInfLocal. It offers
 * insert-or-update and delete by id. One instance is shared through getInstance and built on the
 * application context. The table is created when SQLiteOpenHelper first creates the database file.
 */
package com.braviria.viedoplay.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.braviria.viedoplay.domain.MyBusinessInfLocal;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * 下载记录数据库
 */
public class DBController extends OrmLiteSqliteOpenHelper {

    private static final String DB_NAME = "viedoplay.db";
    private static final int DB_VERSION = 1;
    private static DBController sInstance;

    private final Context mContext;
    private final Dao<MyBusinessInfLocal, Integer> mMyBusinessInfoDao;

    private DBController(Context context) throws SQLException {
        super(context, DB_NAME, null, DB_VERSION);
        mContext = context;
        mMyBusinessInfoDao = getDao(MyBusinessInfLocal.class);
    }

    /**
     * Always keys on the application context, so passing an Activity does not keep that Activity
     * alive. A new helper is built only when none exists or the application context differs. The
     * synchronized modifier stops two threads from building two helpers at once.
     */
    public static synchronized DBController getInstance(Context context) throws SQLException {
        Context application = context.getApplicationContext();
        if (sInstance == null || sInstance.mContext != application) {
            sInstance = new DBController(application);
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // A failure is rethrown unchecked because onCreate cannot declare SQLException.
            TableUtils.createTable(connectionSource, MyBusinessInfLocal.class);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }

    public void createOrUpdateMyDownloadInfo(MyBusinessInfLocal info) throws SQLException {
        // createOrUpdate matches on the id field, so saving the same id twice overwrites that row
        // instead of adding a second one.
        mMyBusinessInfoDao.createOrUpdate(info);
    }

    public void deleteMyDownloadInfo(int id) throws SQLException {
        mMyBusinessInfoDao.deleteById(id);
    }
}
