/*
 * Declares the data-access contract for one entity type T. It covers saves, updates, deletes and
 * lookups by one column, by two columns, or by one column plus an open range on two more.
 * Single-row finders return T and multi-row finders return a List.
 */
package com.lantelio.tanzl.db;

import java.util.List;

public interface Dao<T> {
    // 保存
    void save(T t);

    // 批量保存
    void saveAll(List<T> dataList);

    // 保存或更新
    void saveOrUpdate(T dto);

    // 批量保存或更新
    void saveOrUpdateAll(List<T> dataList);

    // 删除column列值为value的数据
    void deleteBy(String column, Object value);

    // 删除第一列相等和第二列相等的数据
    void deleteByTwoFields(String column1, String column2, Object value1, Object value2);

    // 删除所有
    void deleteAll(Class<T> clazz);

    // 删除
    void delete(T dto);

    // 查询第一个字段等value，第二个and相等value
    T findByTwoFields(String column1, String column2, Object value1, Object value2);

    // 查询某列数据值为value的数据
    T findBy(String column, Object value);

    // 查询所有
    List<T> findAll();

    // 查询某列数据值为value的数据
    List<T> findAllBy(String column, Object value);

    // 第一个字段相等，and两个字段的数值范围
    List<T> findAllByRange(String[] keys, String value, int[] range);

}
