/*
 * Stand-in for the renderer's filter factory: every type is the pass-through filter.
 */
package com.valdelix.baselibrary.egl.manager;

import com.valdelix.baselibrary.egl.filter.base.AFilter;
import com.valdelix.baselibrary.egl.filter.type.FilterType;

public class FilterManager {

    public static AFilter getFilter(FilterType filterType) {
        return new AFilter();
    }
}
