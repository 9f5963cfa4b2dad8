/*
 * Named, labelled entry with a start and end pair, disabled by default.
 */
package com.raldara.ms.ui.entity;

public class ConfigEntry {

	public String name;
	public String label;
	public boolean enabled = false;
	public int start;
	public int end;
}
