/*
 * Reads and clears the rows of the hotsearch table through ORMLite. Every method is static and
 * takes a ready Dao, except the bulk delete, which takes a connection source and builds its own
 * Dao. Each finder builds a QueryBuilder, optionally adds a where clause on the sh_name or sh_type
 * column, prepares it and runs it. SQLException is caught and logged rather than thrown, so
 * failure shows up only in the return value: null from the finders and the first-row lookup, false
 * from the delete. Callers must test that value before using it.
 */
package com.selnevik.dao;

import android.util.Log;

import com.selnevik.entity.HotSearchBean;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class HotSearchDao {

    /**
     * 获取第一条数据
     *
     * @param dataDao
     * @return
     */
    public static HotSearchBean findFirstItemData(Dao<HotSearchBean, Integer> dataDao) {
        // Stays null both when the table has no rows, since queryForFirst returns null on an empty
        // result, and when the query throws.
        HotSearchBean data = null;

        try {
            QueryBuilder<HotSearchBean, Integer> qb = dataDao.queryBuilder();
            // With no where clause the prepared query selects every row, and queryForFirst keeps
            // only the first row the database returns; no ordering is set, so which row that is
            // depends on the database.
            PreparedQuery<HotSearchBean> preQuery = qb.prepare();

            data = dataDao.queryForFirst(preQuery);

        } catch (SQLException e) {
            Log.e("SQLException", e.getMessage());
        }

        return data;
    }

    /**
     * 查询所有数据
     *
     * @param dataDao
     * @return
     */
    public static List<HotSearchBean> findAllData(Dao<HotSearchBean, Integer> dataDao) {
        // Returns an empty list when nothing matches and null when the query throws,
        // so callers must check for both.
        List<HotSearchBean> datas = new ArrayList<HotSearchBean>();
        try {
            QueryBuilder<HotSearchBean, Integer> qb = dataDao.queryBuilder();
            PreparedQuery<HotSearchBean> preQuery = qb.prepare();

            datas = dataDao.query(preQuery);
        } catch (SQLException e) {
            Log.e("SQLException", e.getMessage());
            datas = null;
        }

        return datas;
    }

    public static List<HotSearchBean> findAllDataByName(
            Dao<HotSearchBean, Integer> dataDao, String sh_name) {
        List<HotSearchBean> datas = new ArrayList<HotSearchBean>();
        try {
            QueryBuilder<HotSearchBean, Integer> qb = dataDao.queryBuilder();
            // Substring match: for sh_name "pizza" the pattern becomes %pizza%, matching any name
            // that contains it. A null sh_name is concatenated as the text null.
            qb.where().like("sh_name", "%" + sh_name + "%");

            PreparedQuery<HotSearchBean> preQuery = qb.prepare();

            datas = dataDao.query(preQuery);
        } catch (SQLException e) {
            Log.e("SQLException", e.getMessage());
            // Replaces the empty list set above with null, so an error can be told apart from a
            // query that found nothing.
            datas = null;
        }

        return datas;
    }

    /**
     * 删除所有记录
     *
     * @param connectionSource
     * @return
     */
    public static boolean deleteAllDatas(ConnectionSource connectionSource) {
        boolean result = false;
        try {
            // Builds its own Dao from the connection source, so callers need to pass only the
            // source.
            final Dao<HotSearchBean, Integer> dataDao = DaoManager.createDao(
                    connectionSource, HotSearchBean.class);
            final List<HotSearchBean> list = dataDao.queryForAll();

            // Skips the transaction when nothing is stored; result still becomes true, so an empty
            // table counts as success.
            if (list != null && list.size() > 0) {
                // Deletes the rows read just above in one transaction, so on error none of them
                // are removed and the exception reaches the catch below.
                TransactionManager.callInTransaction(connectionSource,
                        new Callable<Object>() {
                            @Override
                            public Object call() throws Exception {
                                dataDao.delete(list);
                                return null;
                            }
                        });
            }
            result = true;
        } catch (SQLException e) {
            Log.e("SQLException", e.getMessage());
            result = false;
        }
        return result;
    }

    public static List<HotSearchBean> findListByTypeId(
            Dao<HotSearchBean, Integer> dataDao, String sh_type) {
        // Starts as null, so a failed query returns null, while a successful one returns the list
        // from query, which is empty when nothing matches.
        List<HotSearchBean> datas = null;
        try {
            QueryBuilder<HotSearchBean, Integer> qb = dataDao.queryBuilder();
            // Exact match on sh_type, unlike the substring match used for names.
            qb.where().eq("sh_type", sh_type);

            PreparedQuery<HotSearchBean> preQuery = qb.prepare();

            datas = dataDao.query(preQuery);
        } catch (SQLException e) {
            Log.e("SQLException", e.getMessage());
        }

        return datas;
    }

    public static List<HotSearchBean> findListByTypeIdAndName(
            Dao<HotSearchBean, Integer> dataDao, String sh_type, String sh_name) {
        List<HotSearchBean> datas = null;
        try {
            QueryBuilder<HotSearchBean, Integer> qb = dataDao.queryBuilder();
            // Both conditions must hold: the type must equal sh_type and the name must contain
            // sh_name.
            qb.where().eq("sh_type", sh_type).and().like("sh_name", "%" + sh_name + "%");

            PreparedQuery<HotSearchBean> preQuery = qb.prepare();

            datas = dataDao.query(preQuery);
        } catch (SQLException e) {
            Log.e("SQLException", e.getMessage());
        }

        return datas;
    }
}
