/*
 * Subtype record where status starts at -1, level at 3, and text and hint as empty strings. Each
 * instance gets its own new SubInfoEntity, so upgradeInfo is not null after construction.
 */
package com.raldara.ms.ui.entity.new5;

import com.raldara.ms.ui.entity.BaseEntity;

public class SubTypeEntity extends BaseEntity {
	
	public int status = -1;
	public String text = "";
	public int level = 3;
	public String hint = "";
	public SubInfoEntity upgradeInfo = new SubInfoEntity();
	
}
