package com.cisco.persistence.dao;

import com.cisco.persistence.entitywrapper.WrapupCategoryBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityExistsException;
import javax.persistence.EntityNotFoundException;
import javax.persistence.NoResultException;

/**
 * Stand-in for the platform's wrap-up category DAO: the wrap-up categories of the database,
 * records of the in-memory store, kind "db.wrapupCategories", keyed by category id (from 1). A
 * category name is unique, as the table's unique index keeps it.
 */
public class WrapupCategoryDAO {

    static final String CATEGORIES = "db.wrapupCategories";

    public List<WrapupCategoryBean> readAll() {
        List<WrapupCategoryBean> categories = new ArrayList<>();
        for (Object row : Rows.all(CATEGORIES)) {
            categories.add(Rows.copy((WrapupCategoryBean) row));
        }
        return categories;
    }

    public List<WrapupCategoryBean> readGlobalWrapupCategories() {
        List<WrapupCategoryBean> categories = new ArrayList<>();
        for (WrapupCategoryBean category : readAll()) {
            if (category.isGlobal()) {
                categories.add(category);
            }
        }
        return categories;
    }

    /** The category with that id; NoResultException when there is none. */
    public WrapupCategoryBean readByCategoryId(int categoryId) {
        WrapupCategoryBean category = (WrapupCategoryBean) Rows.table(CATEGORIES).get(categoryId);
        if (category == null) {
            throw new NoResultException("No wrap-up category " + categoryId);
        }
        return Rows.copy(category);
    }

    public boolean isCategoryExists(String name) {
        return findByName(name) != null;
    }

    /** Adds the category under the next free id and returns that id; a name in use is refused. */
    public int txCreate(WrapupCategoryBean category) {
        Map<Object, Object> table = Rows.table(CATEGORIES);
        synchronized (table) {
            if (findByName(category.getName()) != null) {
                throw new EntityExistsException("Wrap-up category " + category.getName() + " exists");
            }
            int id = 1;
            for (Object key : table.keySet()) {
                id = Math.max(id, (Integer) key + 1);
            }
            WrapupCategoryBean row = Rows.copy(category);
            row.setCategoryId(id);
            table.put(id, row);
            return id;
        }
    }

    /** Replaces the category of the bean's id; EntityNotFoundException when it is gone, a name in use is refused. */
    public void txReplace(WrapupCategoryBean category) {
        Map<Object, Object> table = Rows.table(CATEGORIES);
        synchronized (table) {
            if (!table.containsKey(category.getCategoryId())) {
                throw new EntityNotFoundException("No wrap-up category " + category.getCategoryId());
            }
            WrapupCategoryBean named = findByName(category.getName());
            if (named != null && named.getCategoryId() != category.getCategoryId()) {
                throw new EntityExistsException("Wrap-up category " + category.getName() + " exists");
            }
            table.put(category.getCategoryId(), Rows.copy(category));
        }
    }

    /** Removes the category; EntityNotFoundException when there is none. */
    public void txDelete(int categoryId) {
        if (Rows.table(CATEGORIES).remove(categoryId) == null) {
            throw new EntityNotFoundException("No wrap-up category " + categoryId);
        }
    }

    private static WrapupCategoryBean findByName(String name) {
        for (Object row : Rows.all(CATEGORIES)) {
            WrapupCategoryBean category = (WrapupCategoryBean) row;
            if (category.getName() != null && category.getName().equals(name)) {
                return category;
            }
        }
        return null;
    }
}
