package com.raldara.ms.ui.business;

import com.raldara.ms.ui.baseactivity.BjBaseActivity;

/**
 * 地图界面
 * 
 */
public class MapOneActivity extends BjBaseActivity {

}
