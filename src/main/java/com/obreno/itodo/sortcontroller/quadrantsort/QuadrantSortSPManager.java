/*
 * Gives the four-quadrant view its own AbstractSortSPManager, differing from the base only in its
 * "quadrant" prefix, its title and pinned-first ordering that is always on. Other classes cannot
 * construct it; getInstance returns the instance the provider creates through createInstance.
 */
package com.obreno.itodo.sortcontroller.quadrantsort;

import com.obreno.itodo.sortcontroller.AbstractSortSPManager;
import com.obreno.library.base.LazySingletonProvider;

/**
 * 四象限 显示的排序参数具体内容
 */

public class QuadrantSortSPManager extends AbstractSortSPManager {
    private static final LazySingletonProvider<QuadrantSortSPManager> SINGLETON_PROVIDER = new LazySingletonProvider<QuadrantSortSPManager>() {
        @Override
        protected QuadrantSortSPManager createInstance() {
            return new QuadrantSortSPManager();
        }
    };

    private QuadrantSortSPManager() {
    }

    public static QuadrantSortSPManager getInstance() {
        return SINGLETON_PROVIDER.get();
    }

    @Override
    protected String getPrefixStr() {
        return "quadrant";
    }

    @Override
    public String getTitle() {
        return "控制器-四象限";
    }

    @Override
    public boolean getShowSetTop() {
        return true;
    }
}
