/*
 * Implements Dao over xUtils DbUtils for IDto entities. Every method opens a DbUtils through
 * createDbUtils, runs one query built with Selector or WhereBuilder, catches DbException without
 * acting on it, and closes in finally. A failed query therefore looks like no match: finders
 * return null and writes leave no trace. The super calls reach BaseDao's empty bodies and add no
 * work.
 */
package com.lantelio.tanzl.db;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lantelio.tanzl.dto.IDto;

import java.util.List;

public class DbDao<T extends IDto> extends BaseDao<T> {

    public DbDao(Context context, Class<T> entityClass) {
        super(context, entityClass);
    }

    /**
     * 查询所有
     */
    @Override
    public List<T> findAll() {
        // Starts as null so the finally block closes a DbUtils only if createDbUtils actually
        // returned one.
        DbUtils dbUtils = null;
        List<T> queryForAll = null;
        try {
            dbUtils = createDbUtils();
            // 查询
            queryForAll = dbUtils.findAll(getEntityClass());

        } catch (DbException e) {

        } finally {
            if (dbUtils != null) {
                dbUtils.close();
            }
        }
        // Stays null when the query threw, since the catch leaves it untouched.
        return queryForAll;
    }

    /**
     * 根据一个字段查询所有
     */
    @Override
    public List<T> findAllBy(String column, Object value) {
        DbUtils dbUtils = null;
        List<T> queryForAll = null;
        try {
            dbUtils = createDbUtils();
            // A null value skips the query and returns null; it is not treated as a search for
            // rows whose column is NULL.
            if (value != null) {
                queryForAll =
                        dbUtils.findAll(Selector.from(getEntityClass()).where(column, "=", value));
            }
        } catch (DbException e) {

        } finally {
            if (dbUtils != null) {
                dbUtils.close();
            }
        }
        return queryForAll;
    }

    /**
     * 第一个字段相等，and两个字段的数值范围
     */
    @Override
    public List<T> findAllByRange(String[] keys, String value, int[] range) {
        DbUtils dbUtils = null;
        List<T> findAll = null;
        try {
            dbUtils = createDbUtils();
            if (value != null) {
                // Needs at least three names in keys and two numbers in range. Both bounds are
                // exclusive: range {10, 20} matches keys[1] above 10 and keys[2] below 20.
                findAll = dbUtils
                        .findAll(Selector.from(getEntityClass()).where(keys[0], "=", value)
                                .and(keys[1], ">", range[0]).and(keys[2], "<", range[1]));
            }
        } catch (DbException e) {
        } finally {
            if (dbUtils != null) {
                dbUtils.close();
            }
        }
        return findAll;
    }

    /**
     * 保存
     */
    public void save(T t) {
        DbUtils dbUtils = null;
        // Runs before the insert but does nothing, since BaseDao.save is empty.
        super.save(t);
        try {
            dbUtils = createDbUtils();
            // Insert only; saveOrUpdate below handles rows that may already exist.
            dbUtils.save(t);
        } catch (DbException e) {

        } finally {
            if (dbUtils != null) {
                dbUtils.close();
            }
        }
    }

    @Override
    public void saveAll(List<T> dataList) {
        super.saveAll(dataList);
        DbUtils db = null;
        try {
            db = createDbUtils();
            db.saveAll(dataList);
        } catch (DbException e) {

        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * 删除两列分别等于给定值的数据
     */
    @Override
    public void deleteByTwoFields(String column1, String column2, Object value1, Object value2) {
        DbUtils db = null;
        super.deleteByTwoFields(column1, column2, value1, value2);
        try {
            db = createDbUtils();
            // Unlike findBy, neither value is checked for null before the condition is built.
            db.delete(getEntityClass(),
                    WhereBuilder.b(column1, "=", value1).and(column2, "=", value2));
        } catch (DbException e) {

        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    @Override
    public void deleteAll(Class<T> entityClass) {
        super.deleteAll(entityClass);
        DbUtils db = null;
        try {
            db = createDbUtils();
            // Uses the argument rather than getEntityClass(); the signature ties both to the same
            // T.
            db.deleteAll(entityClass);
        } catch (DbException e) {

        } finally {
            if (db != null) {
                db.close();
            }
        }

    }

    @Override
    public T findByTwoFields(String column1, String column2, Object value1, Object value2) {
        DbUtils db = null;
        T findFirst = null;
        try {
            db = createDbUtils();
            // Returns the first row where both columns match, or null when none does or the query
            // fails.
            findFirst = db.findFirst(Selector.from(getEntityClass()).where(column1, "=", value1)
                    .and(column2, "=", value2));
        } catch (DbException e) {
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return findFirst;
    }


    /**
     * 查询 column 列等于 value 的第一条数据
     */
    @Override
    public T findBy(String column, Object value) {
        DbUtils db = null;
        T findFirst = null;
        try {
            db = createDbUtils();
            // Example: findBy("name", null) still opens and closes a DbUtils, but it runs no query
            // and returns null.
            if (value != null) {
                findFirst = db.findFirst(Selector.from(getEntityClass()).where(column, "=", value));
            }
        } catch (DbException e) {
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return findFirst;
    }


    @Override
    public void saveOrUpdateAll(List<T> dataList) {
        super.saveOrUpdateAll(dataList);
        DbUtils db = null;
        try {
            db = createDbUtils();
            db.saveOrUpdateAll(dataList);
        } catch (DbException e) {
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    public void saveOrUpdate(T dto) {
        super.saveOrUpdate(dto);
        DbUtils db = null;
        try {
            db = createDbUtils();
            // Updates the row with the same id when one exists, otherwise inserts a new row.
            db.saveOrUpdate(dto);
        } catch (DbException e) {
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    @Override
    public void delete(T dto) {
        super.delete(dto);
        DbUtils db = null;
        try {
            db = createDbUtils();
            // Matches the row by the entity's id, not by its other fields.
            db.delete(dto);
        } catch (DbException e) {
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * 删除等于column列等于value的。
     */
    @Override
    public void deleteBy(String column, Object value) {
        super.deleteBy(column, value);
        DbUtils db = null;
        try {
            db = createDbUtils();
            // No null check on value here, unlike findAllBy and findBy.
            db.delete(getEntityClass(), WhereBuilder.b(column, "=", value));
        } catch (DbException e) {
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }
}
