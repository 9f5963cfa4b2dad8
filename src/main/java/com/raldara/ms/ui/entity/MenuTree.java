/*
 * Menu hierarchy of groups, sections, entries and products held in raw Vectors, with a static
 * lookup that searches the shared AppState.menuTree rather than any instance it is called on.
 */
package com.raldara.ms.ui.entity;

import android.text.TextUtils;

import com.raldara.ms.ui.util.AppState;

import java.util.Vector;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class MenuTree extends BaseEntity {

	public Vector groups = new Vector();

	public static class MenuGroup {
		public String name;
		public Vector sections = new Vector();
	}

	public static class MenuSection extends BaseEntity {
		public String title = "";
		public String id;
		public String link;
		public Vector entries = new Vector();
	}

	public static class MenuEntry {
		public String key;
		public Vector products = new Vector();
	}

	// Walks each group, section, entry and product in order and returns the first product whose
	// itemName equals name exactly; returns null when the tree is absent, name is null or empty,
	// or nothing matches. Each itemName must be non-null, since compareTo is given it.
	public static ServiceItem findItemByName(String name) {
		if (AppState.menuTree == null)
			return null;
		if (!TextUtils.isEmpty(name)) {
			for (MenuGroup group : (Vector<MenuGroup>) AppState.menuTree.groups) {
				for (MenuSection section : (Vector<MenuSection>) group.sections) {
					for (MenuEntry entry : (Vector<MenuEntry>) section.entries) {
						for (ServiceItem item : (Vector<ServiceItem>) entry.products) {
							if (name.compareTo(item.itemName) == 0) {
								return item;
							}
						}
					}
				}
			}
		}
		return null;
	}
}
