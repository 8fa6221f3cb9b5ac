/*
 * Base implementation of Dao whose data methods do nothing: writes and deletes are empty, and
 * finders return null. It stores the Android context and the entity class for subclasses. DbDao
 * overrides these methods, calls them through super, and uses createDbUtils to get a configured
 * DbUtils for each operation.
 */
package com.lantelio.tanzl.db;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lantelio.tanzl.ApplyApplication;
import com.lantelio.tanzl.utils.PublicUtils.DBUtil;

import java.util.List;

public class BaseDao<T> implements Dao<T> {

    private Context context;
    private Class<T> entityClass;

    /**
     * Goes through the setters, so a subclass that overrides them sees these values too.
     */
    public BaseDao(Context context, Class<T> entityClass) {
        setContext(context);
        setEntityClass(entityClass);
    }

    @Override
    public void save(T t) {

    }

    @Override
    public void deleteAll(Class<T> entityClass) {

    }

    @Override
    public void delete(T dto) {

    }

    @Override
    public List<T> findAll() {
        // Subclasses that keep this finder inherit null, not an empty list.
        return null;
    }

    @Override
    public void deleteBy(String column, Object value) {

    }

    @Override
    public T findBy(String column, Object value) {
        return null;
    }

    @Override
    public T findByTwoFields(String column, String column2, Object value1, Object value2) {
        return null;
    }

    @Override
    public void deleteByTwoFields(String column1, String column2, Object value1, Object value2) {

    }

    @Override
    public List<T> findAllByRange(String[] keys, String value, int[] range) {
        return null;
    }

    @Override
    public void saveAll(List<T> dataList) {

    }

    @Override
    public void saveOrUpdateAll(List<T> dataList) {

    }

    @Override
    public void saveOrUpdate(T dto) {

    }


    public Class<T> getEntityClass() {
        return entityClass;
    }

    public void setEntityClass(Class<T> entityClass) {
        this.entityClass = entityClass;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Applies two settings to the DbUtils from DBUtil: SQL debug logging follows
     * ApplyApplication.isOpenDebugSql, and transactions are allowed. Each DbDao method calls this
     * once and closes the result in its finally block.
     */
    public DbUtils createDbUtils() {
        DbUtils configDebugDb = DBUtil.getdbInstance(getContext()).configDebug(ApplyApplication.isOpenDebugSql);
        configDebugDb.configAllowTransaction(true); // 是否开启事务
        return configDebugDb;
    }

    @Override
    public List<T> findAllBy(String column, Object value) {

        return null;
    }



}
