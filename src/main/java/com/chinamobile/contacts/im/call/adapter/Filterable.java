package com.chinamobile.contacts.im.call.adapter;

/**
 * <p>
 * If a class can be filtered, it should implement this interface.
 * </p>
 */
public interface Filterable {
    /**
     * <p>Returns a filter that can be used to constraint data with a filtering
     * pattern.</p>
     * 
     * <p>This method is usually implemented by Adapter
     * classes.</p>
     * 
     * @return a filter used to constrain data
     */
    Filter getFilter();
}
