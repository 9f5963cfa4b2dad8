/*
 * Abstract base for clickable menu entities, adding code, title, subtitle and description text to
 * BaseEntity.
 */
package com.raldara.ms.ui.entity.a;

import android.view.View;

import com.raldara.ms.ui.entity.BaseEntity;

public abstract class OperateBaseEntity extends BaseEntity implements View.OnClickListener {
    public String code;
	public String title;
    public String subtitle;
	public String desc;
}
