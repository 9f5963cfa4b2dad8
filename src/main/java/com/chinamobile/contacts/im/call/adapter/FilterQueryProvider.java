package com.chinamobile.contacts.im.call.adapter;

import java.util.List;

/**
 * <p>
 * Interface to be implemented by any java class that wishes to provide
 * data to an Adapter in order to perform
 * filtering from any of the widgets that accept filtering.
 * </p>
 */
public interface FilterQueryProvider {
    /**
     * <p>Runs a query with the specified filter constraint. This query is
     * typically performed on a background thread so that it does not
     * block the user interface.</p>
     * 
     * @param constraint the constraint that helps the provider select
     *        appropriate data
     * @return a list containing the results of the query
     */
    List runQuery(CharSequence constraint);
}
