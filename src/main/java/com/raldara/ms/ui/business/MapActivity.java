/*
 * Shows one place on a Baidu map. onCreate reads the coordinates, name and map type from the
 * intent, centers the map on the point at zoom 17 and adds a draggable marker through
 * getStatusBarHeight. Marker taps go to MapMarkerClickListener. The MapView is paused, resumed and
 * destroyed together with the activity.
 */
package com.raldara.ms.ui.business;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.raldara.ms.ui.R;
import com.raldara.ms.ui.baseactivity.BjBaseActivity;
import com.raldara.ms.ui.util.FileLogger;

/**
 * 
 *地图
 */
public class MapActivity extends BjBaseActivity {
	private MapView mapView;
	private Marker marker;
	BaiduMap baiduMap;
	private double latitude,longitude;
	private int mapType;
	private String placeName;
	String placeholder ="";
	InfoWindow infoWindow;

	/**
	 * Adds a draggable marker with the search_red icon at latitude and longitude, drawn above
	 * lower overlays with zIndex 9, and keeps it in marker. baiduMap must already be assigned, so
	 * this is called after getMap in onCreate.
	 */
	public void getStatusBarHeight() {
		 BitmapDescriptor bitmap = BitmapDescriptorFactory
				    .fromResource(R.drawable.search_red);
		          LatLng point = new LatLng(latitude, longitude);
				        //构建MarkerOption，用于在地图上添加Marker  
				        MarkerOptions option = new MarkerOptions() 
				        
				            .position(point)  
				            .icon(bitmap)
				            .zIndex(9)  
				            .draggable(true);  
				        //在地图上添加Marker，并显示 
				      marker = (Marker) (baiduMap.addOverlay(option));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = LayoutInflater.from(this);
	    addContentView(inflater.inflate(R.layout.activity_map, null));
		this.setRightVisibility(1);
		Intent intent = getIntent();
		// Missing extras fall back to map type 0 and coordinates 0,0. In this file mapType is only
		// logged.
		mapType = intent.getIntExtra("maptype", 0);
		latitude = intent.getDoubleExtra("lat", 0);
		longitude = intent.getDoubleExtra("lon", 0);
		placeName = intent.getStringExtra("name");
		FileLogger.info("1", "MapActivity====>m_mapType===>" + mapType
                +"lat===>" + latitude + "lon=" + longitude +"name==" + placeName);
		setTitle(placeName, false);
		// bmapView must be present in activity_map, which is inflated just above.
		mapView = (MapView)findViewById(R.id.bmapView);

		baiduMap = mapView.getMap();
		 mapView.showZoomControls(false);
         LatLng point = new LatLng(latitude, longitude);
         // A single status update both centers on the point and sets zoom 17.
         MapStatusUpdate u = MapStatusUpdateFactory
             .newMapStatus(new MapStatus.Builder().target(point).zoom(17).build());
         baiduMap.setMapStatus(u);
         getStatusBarHeight();
         baiduMap.setOnMarkerClickListener(new MapMarkerClickListener(this));

	}
	
	
	@Override
	protected void onDestroy() {
		// 在activity执行onDestroy时执行mapView.onDestroy()，实现地图生命周期管理
		mapView.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// 在activity执行onPause时执行mapView.onPause()，实现地图生命周期管理
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		// 在activity执行onResume时执行mapView.onResume()，实现地图生命周期管理
		mapView.onResume();
		super.onResume();
	}


	 
}
