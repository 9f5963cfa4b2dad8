package com.raldara.ms.ui.entity;

import java.util.Vector;

/** Shops or hot spots of one map, grouped by area. */
public class MapInfo extends BaseEntity {
	public boolean loaded = false;
	public Vector<MapSection> sections = new Vector<MapSection>();

	public static class MapSection {
		public String name = "";
		public Vector<MapSpot> spots = new Vector<MapSpot>();
	}

	public static class MapSpot {
		public int id = 0;
		public String name = "";
		public String type = "";
		public String area = "";
		public String address = "";
		public String phone = "";
		public String time = "";
		public String scale = "";
		public String x = "";
		public String y = "";
	}
}
