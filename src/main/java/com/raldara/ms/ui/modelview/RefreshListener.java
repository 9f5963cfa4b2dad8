/*
 * Property change listener that also declares a refresh() callback for implementers.
 */
package com.raldara.ms.ui.modelview;

import java.beans.PropertyChangeListener;

public interface RefreshListener extends PropertyChangeListener {
    void refresh();
}
