/*
 * Stand-in for the renderer's filter list: only the unfiltered source.
 */
package com.valdelix.baselibrary.egl.filter.type;

public enum FilterType {
    SOURCE
}
