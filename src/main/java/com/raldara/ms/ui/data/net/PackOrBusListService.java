/*
 * Requests a package or business list from the endpoint given as url on a new thread. The reply
 * fills the SectionEntity passed in with a tree of groups, sub-types and offers. Each reply with
 * result 0 is also stored in DataCache under the fixed key in tag, which all instances share
 * whatever their url. That copy is reparsed into the entity when the request fails, the reply
 * cannot be parsed or the server returns a non-zero result. The listener gets loadDataFinish only
 * when menuType, which holds "result", ends up 0.
 */
package com.raldara.ms.ui.data.net;

import android.content.Context;

import com.raldara.ms.ui.BjApplication;
import com.raldara.ms.ui.request.HttpService;
import com.raldara.ms.ui.entity.new5.GroupEntity;
import com.raldara.ms.ui.entity.new5.OfferIdInfoEntity;
import com.raldara.ms.ui.entity.new5.PackageListEntity;
import com.raldara.ms.ui.entity.new5.SectionEntity;
import com.raldara.ms.ui.entity.new5.SubTypeIdInfoEntity;
import com.raldara.ms.ui.util.FileLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cache.util.DataCache;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PackOrBusListService implements HttpService.ResponseListener{
	private Context context = null;
	private SectionEntity packEntity = null;
	String tag = "PackOrBusListService";
	private HttpService.DataListener listener;
	public String url = "";
	
	private OfferIdInfoEntity offerInfo = new OfferIdInfoEntity();
	
	public PackOrBusListService(Context context,SectionEntity packEntity,String url,HttpService.DataListener listener) {
		this.context = context;
		this.listener = listener;
		this.packEntity = packEntity;
		this.url = url;
	}
	
	private void startRequestThread(String url) {
		new Thread(new PackOrBusListTask(PackOrBusListService.this, url)).start();
	}
	
	/**
	 * Sends an empty "title" parameter alongside the signed path held in url.
	 */
	public void requestPackOrBusList() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("title", "");
		String uri = HttpService.buildSignedUrl(url, params);
		FileLogger.info("PackOrCombListService", "the Url is:" + uri);
		startRequestThread(uri);
	}

	@Override
	public void onError(int status, String error) {
		// The cache is loaded before the error goes out, so packEntity holds the last good list.
		// The message is stored after checkErrorMsg, while the raw error text is passed on.
		loadFromCache();
		if (listener != null){			
			packEntity.message = BjApplication.checkErrorMsg(error);
			listener.loadDataError(status, error);
		}
	}

	@Override
	public void onData(InputStream input) {
		try {
			parseResponse(input);
			input.close();
		} catch (Exception e) {
			e.printStackTrace();
			if (listener != null){
			  loadFromCache();
		 	  packEntity.message = "服务器返回协议解析失败";
			  listener.loadDataError(-1, "服务器返回协议解析失败");
			  return;
			}
		} 
		// After a non-zero result, parseJson has already reported the error and menuType holds
		// that result, so no success follows.
		if (listener != null && packEntity.menuType == 0){
			listener.loadDataFinish();			
		}
	}
	
	/**
	 * Reparsing a cached copy also writes it back under the same key, since only result 0 was ever
	 * stored. Failures, including a missing entry, are logged and otherwise ignored.
	 */
	public void loadFromCache(){
		FileLogger.debug("PackOrBusListService", "读缓存");		
		try {
			JSONObject json = DataCache.get(context).getAsJSONObject(tag);
			if (json != null) {
				FileLogger.debug("PackOrBusListService", "json == "+json);
				parseJson(json);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void parseResponse(InputStream input) throws IOException, JSONException{
		String content = HttpService.readStream(input);
		JSONObject json = new JSONObject(content);
		FileLogger.info("PackOrBusListService", "the content is:"+content);
		FileLogger.info("HttpService", "PackOrBusListService------------"+content);
		
		parseJson(json);
	}
	
	/**
	 * packEntity is reset before each parse, from the network or the cache. Each "type_info" entry
	 * becomes one child, and its "type" string picks the layout. "1" gives groups of sub-types
	 * with offers, in offerList. "2" gives a flat list of sub-types in productList, and "3" gives
	 * bare offers in optionList. Any other value leaves a child with only its title. A type_info
	 * element that is not an object throws and fails the whole parse.
	 */
	private void parseJson(JSONObject jsonObj) throws JSONException{    
		packEntity.reset();
		packEntity.menuType = jsonObj.getInt("result");
		if (jsonObj.has("title")) {
		  packEntity.title = jsonObj.getString("title");
		}
		if (jsonObj.has("timestamp")) {
		  packEntity.dateTime = jsonObj.getString("timestamp");
		}
		FileLogger.info("PackOrBusListService", " --result---- "+packEntity.menuType);
		if (packEntity.menuType == 0) {
			// The whole reply is stored as a string; getAsJSONObject in loadFromCache reads it
			// back as an object.
			DataCache.get(context).put(tag, jsonObj.toString());
			List<PackageListEntity> typeList = new ArrayList<PackageListEntity>();
			List<SubTypeIdInfoEntity> typeListBussinse = new ArrayList<SubTypeIdInfoEntity>();
			// typeListBussinse and typeListpair are reused across groups and type entries, and
			// are cleared before each group and each type entry fills them.
			List<GroupEntity> typeListpair  = new ArrayList<GroupEntity>();
			List<OfferIdInfoEntity> offeridInfoBuss = new ArrayList<OfferIdInfoEntity>();
			if (jsonObj.has("type_info")) {
				JSONArray typeObjs = jsonObj.optJSONArray("type_info");
				if (typeObjs != null && typeObjs.length() > 0) {
					for (int index = 0; index < typeObjs.length(); index++) {
						JSONObject typeObj = (JSONObject)typeObjs.getJSONObject(index);
						PackageListEntity packageinfo = new PackageListEntity();
						packageinfo.title  = typeObj.optString("type");
						SubTypeIdInfoEntity subEntity = null;
						if (packageinfo.title.equals("1")) {
							typeListpair.clear();
							if (typeObj.has("typeid_info")) {
								JSONArray typeIdInfos = typeObj.optJSONArray("typeid_info");
								if (typeIdInfos != null && typeIdInfos.length() > 0) {
									for (int indexIds = 0; indexIds < typeIdInfos.length(); indexIds++) {
										JSONObject typeIds = (JSONObject)typeIdInfos.getJSONObject(indexIds);
										GroupEntity groupinfo = new GroupEntity();
										typeListBussinse.clear();
										groupinfo.title = typeIds.optString("type_name");//组名称
										if (typeIds.has("subtypeid_info")) {
											JSONArray subTypeIdInfos = typeIds.optJSONArray("subtypeid_info");
											if (subTypeIdInfos != null && subTypeIdInfos.length() > 0) {
												for (int indexSubId = 0; indexSubId < subTypeIdInfos.length(); indexSubId++) {
													JSONObject subTypeInfo = (JSONObject)subTypeIdInfos.getJSONObject(indexSubId);
													subEntity = new SubTypeIdInfoEntity();
													subEntity.subtypeName = subTypeInfo.optString("subtype_name");//子--名称
													subEntity.label = subTypeInfo.optString("lable");
													if (subTypeInfo.has("offerid_info")) {
														JSONArray offerIdInfos = (JSONArray)subTypeInfo.getJSONArray("offerid_info");								
														offeridInfoBuss = parseOfferIdInfos(offerIdInfos);//子-子offer信息
														subEntity.offerList.addAll(offeridInfoBuss);
													}
													typeListBussinse.add(subEntity);			  
												}						
											}
											// addAll copies the current elements into the group,
											// so clearing typeListBussinse for the next group
											// leaves these items in place.
											groupinfo.items.addAll(typeListBussinse);
										}
										typeListpair.add(groupinfo);
									}
								}
								packageinfo.offerList.addAll(typeListpair);
							}
						}
						if (packageinfo.title.equals("2")) {
							if (typeObj.has("subtypeid_info")) {
								JSONArray subTypeIdInfos = typeObj.optJSONArray("subtypeid_info");
								typeListBussinse.clear();
								if (subTypeIdInfos != null && subTypeIdInfos.length() > 0) {
									for (int indexSubId = 0; indexSubId < subTypeIdInfos.length(); indexSubId++) {
										JSONObject subTypeInfo = (JSONObject)subTypeIdInfos.getJSONObject(indexSubId);
										subEntity = new SubTypeIdInfoEntity();
										subEntity.subtypeName = subTypeInfo.optString("subtype_name");
										subEntity.label = subTypeInfo.optString("lable");
										if (subTypeInfo.has("offerid_info")) {
											JSONArray offerIdInfos = (JSONArray)subTypeInfo.getJSONArray("offerid_info");
											offeridInfoBuss = parseOfferIdInfos(offerIdInfos);
											subEntity.offerList.addAll(offeridInfoBuss);
										}
										typeListBussinse.add(subEntity);
									}
								}
								packageinfo.productList.clear();
								packageinfo.productList.addAll(typeListBussinse);
							}  
						}
						// Example:
						// {"type":"3","offerid_info":[{"name":"A","type":2,"iscancel":1}]} gives a
						// child whose optionList holds one offer, with isCancel 1 and with
						// isChange and isResub both 0.
						if (packageinfo.title.equals("3")) {
							if (typeObj.has("offerid_info")) {
								JSONArray offerIdInfos = typeObj.getJSONArray("offerid_info");
								List<OfferIdInfoEntity> offerList = parseOfferIdInfos(offerIdInfos);
								 packageinfo.optionList.clear();
								 packageinfo.optionList.addAll(offerList);
							}  
						}
						typeList.add(packageinfo);
					}
				}	
				// children is filled only after every entry has parsed, so an exception inside the
				// loop leaves none of this reply's entries in it.
				packEntity.children.addAll(typeList);
			}
		}else {
			// Only a non-zero "result" reaches this branch. listener is not null-checked here.
			// The cached list stands in, but its result 0 does not: onData reports success only
			// for 0.
			loadFromCache();
			packEntity.menuType = jsonObj.getInt("result");
			packEntity.message = jsonObj.optString("errmsg");	
			listener.loadDataError(10001, packEntity.message);
		}
	}	

	
		/**
		 * Builds one OfferIdInfoEntity per array element, using optString and optInt so absent
		 * keys read as "" or 0. An element that throws JSONException, such as one that is not an
		 * object, is logged and skipped, and the rest are still returned.
		 */
		public List<OfferIdInfoEntity> parseOfferIdInfos(JSONArray jsonObj){
			FileLogger.info("PackOrBusList", "offeridinfo.size=="+jsonObj.length());
			List<OfferIdInfoEntity> offerList = new ArrayList<OfferIdInfoEntity>();
			if (jsonObj != null && jsonObj.length() > 0) {
				for (int i = 0; i < jsonObj.length(); i++) {
					JSONObject json;
					try {
						json = jsonObj.getJSONObject(i);
						offerInfo = new OfferIdInfoEntity();
						offerInfo.name = json.optString("name");
						offerInfo.type = json.optInt("type");
						offerInfo.bizCode = json.optString("bizcode");
						offerInfo.isOrder = json.optInt("isorder");
						offerInfo.detailUrl = json.optString("detailurl");
						// Only one or two tags are copied into tagFirst and tagSecond; any other
						// count leaves both unset, while the full array stays in tags.
						if (json.has("tag")) {
							offerInfo.tags = json.optJSONArray("tag");
							if (offerInfo.tags.length() == 2) {
								offerInfo.tagFirst = (String)offerInfo.tags.get(0);
								offerInfo.tagSecond = (String)offerInfo.tags.get(1);
							}else if (offerInfo.tags.length() == 1) {
								offerInfo.tagFirst = (String)offerInfo.tags.get(0);
							}
						}
						// The extra flags depend on the offer type. Type 2 reads the cancel,
						// change and resub flags, type 3 reads isty, and other types read none.
						if (offerInfo.type == 2) {
							offerInfo.isCancel= json.optInt("iscancel");
							offerInfo.isChange = json.optInt("ischange");
							offerInfo.isResub = json.optInt("isresub");
						}else if(offerInfo.type == 3){
							offerInfo.isTy = json.optInt("isty");  
						}

						offerList.add(offerInfo);
					} catch (JSONException e) {
						e.printStackTrace();
					}		
				}
			}
			return offerList;
		}
}
