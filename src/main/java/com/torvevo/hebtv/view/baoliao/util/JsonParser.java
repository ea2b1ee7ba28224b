/*
 * Turns JSON response text into the app's beans: parking spots, disclosure categories and content,
 * upload socket settings, activity details, tag lists and paging info. Every method is static,
 * parses only its own argument with org.json and shares no state with the others, so they can be
 * called in any order and from any thread. Errors are printed and swallowed rather than thrown.
 * Most list parsers return null for empty input, and after a failure they return whatever items
 * were added before it. The three parking parsers skip the empty-input check and go straight to
 * the JSON constructor.
 */
package com.torvevo.hebtv.view.baoliao.util;

import android.text.TextUtils;
import android.util.SparseArray;

import com.torvevo.hebtv.bean.CarParkIng;
import com.torvevo.hebtv.view.baoliao.bean.Category;
import com.torvevo.hebtv.view.baoliao.bean.ContentBaoliao;
import com.torvevo.hebtv.view.baoliao.bean.Media;
import com.torvevo.hebtv.view.baoliao.bean.Page;
import com.torvevo.hebtv.view.baoliao.bean.SocketConfig;
import com.torvevo.hebtv.view.huodong.bean.ContentDetailBean;
import com.torvevo.hebtv.view.huodong.bean.CustomeItem;
import com.torvevo.hebtv.view.huodong.bean.PicListItem;
import com.torvevo.hebtv.view.huodong.bean.ValueItem;
import com.tencent.utils.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析Json文件
 */
public class JsonParser {

	/**
	 * 获取到所有的poi点的位置
	 * 
	 * @param jsonString
	 * @return
	 */
	public static List<CarParkIng> getAllParkIngs(String jsonString) {
		// The list is created before parsing, so this method never returns null; unreadable input
		// yields an empty list.
		List<CarParkIng> posList = new ArrayList<CarParkIng>();
		try {
			JSONObject jsonObject2 = new JSONObject(jsonString);
			// getJSONArray throws when "parkList" is missing or not an array, so such input ends
			// in the catch with an empty list.
			JSONArray jsonObject3 = jsonObject2
					.getJSONArray("parkList");
			for (int i = 0; jsonObject3 != null && i < jsonObject3.length(); i++) {
				JSONObject jo = jsonObject3.getJSONObject(i);
				// Each optional key falls back to null, but only the string fields tolerate that.
				String id = jo.has("id") ? jo.getString("id") : null;
				String parkNum = jo.has("parkNum") ? jo.getString("parkNum")
						: null;
				String lat = jo.has("latitude") ? jo.getString("latitude")
						: null;
				String lon = jo.has("longitude") ? jo.getString("longitude")
						: null;
				String parkName = jo.has("parkName") ? jo
						.getString("parkName") : null;
				// Double.valueOf throws for a null or non-numeric coordinate. The catch then ends
				// the whole loop, so the list keeps only the spots before the bad one; a third
				// item without "latitude" leaves two entries.
				CarParkIng position = new CarParkIng(id, parkName, parkNum,Double.valueOf(lat), Double.valueOf(lon));
				posList.add(position);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return posList;
	}

	/**
	 * 获取到所有的搜索的poi点的位置和具体信息
	 * 
	 * @param jsonString
	 * @return
	 */
	public static List<CarParkIng> getSearchPois(String jsonString) {
		List<CarParkIng> posList = new ArrayList<CarParkIng>();
		try {
			// Unlike getAllParkIngs, the input here is a bare top-level array, not an object
			// wrapping "parkList".
			JSONArray jsonObject3 = new JSONArray(
					jsonString);
			for (int i = 0; jsonObject3 != null && i < jsonObject3.length(); i++) {
				JSONObject jo = jsonObject3.getJSONObject(i);
				String id = jo.has("id") ? jo.getString("id") : null;
				String parkNum = jo.has("parkNum") ? jo.getString("parkNum")
						: null;
				String parkName = jo.has("parkName") ? jo.getString("parkName")
						: null;
				String address = jo.has("parkAddr") ? jo.getString("parkAddr")
						: null;
				// The "parkFree" value is passed as the price argument and "zoneTime" as the time
				// argument of the longer CarParkIng constructor.
				String price = jo.has("parkFree") ? jo.getString("parkFree")
						: null;
				String time = jo.has("zoneTime") ? jo.getString("zoneTime")
						: null;
				String lat = jo.has("latitude") ? jo.getString("latitude")
						: null;
				String lon = jo.has("longitude") ? jo.getString("longitude")
						: null;
				// A missing or non-numeric coordinate throws here and stops the loop, keeping only
				// the earlier results, as in getAllParkIngs.
				CarParkIng position = new CarParkIng(id, parkName, parkNum,
						Double.valueOf(lat), Double.valueOf(lon), address,
						price, time);
				posList.add(position);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return posList;
	}

	/**
	 * 获取一个车位的位置
	 * 
	 * @param jsonString
	 * @return
	 */
	public static CarParkIng getOneParkingInfo(String jsonString) {

		// Stays null unless every step below succeeds, so callers must check for null.
		CarParkIng parkIng = null;
		try {
			JSONObject jo = new JSONObject(jsonString);
			String id = jo.has("id") ? jo.getString("id") : null;
			String parkNum = jo.has("parkNum") ? jo.getString("parkNum") : null;
			String parkName = jo.has("parkName") ? jo.getString("parkName")
					: null;
			String address = jo.has("parkAddr") ? jo.getString("parkAddr")
					: null;
			String price = jo.has("parkFree") ? jo.getString("parkFree") : null;
			String time = jo.has("zoneTime") ? jo.getString("zoneTime") : null;
			String lat = jo.has("latitude") ? jo.getString("latitude") : null;
			String lon = jo.has("longitude") ? jo.getString("longitude") : null;
			// Any failure before or during construction, such as a missing "longitude", leaves
			// parkIng null.
			parkIng = new CarParkIng(id, parkName, parkNum,
					Double.valueOf(lat), Double.valueOf(lon), address,
					price, time);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return parkIng;
	}

	/**
	 * Returns null for null or empty input, an empty list for an empty array, and a partial list
	 * if an element is malformed.
	 */
	public static List<Category> parseCategoryList(String jsonString) {
		List<Category> categoryList = null;
		if (TextUtils.isEmpty(jsonString)) {
			return categoryList;
		}
		categoryList = new ArrayList<Category>();
		try {

			// Expects a top-level array of objects; "id" and "name" are optional and become null
			// when absent.
			JSONArray jsonArray = new JSONArray(jsonString);

			for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {

				JSONObject beanObject = jsonArray.getJSONObject(i);
				String id = beanObject.has("id") ? beanObject.getString("id")
						: null;
				String name = beanObject.has("name") ? beanObject
						.getString("name") : null;
				Category category = new Category(id, name);
				categoryList.add(category);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return categoryList;
	}

	/**
	 * Reads the "programList" array of a response object into ContentBaoliao items; null for empty
	 * input, otherwise a non-null list that stops at the first malformed entry.
	 */
	public static List<ContentBaoliao> parseContentList(String jsonString) {
		List<ContentBaoliao> questionList = null;
		if (TextUtils.isEmpty(jsonString)) {
			return questionList;
		}
		questionList = new ArrayList<ContentBaoliao>();
		try {

			JSONObject jsonObject = new JSONObject(jsonString);
			JSONArray jsonArray = jsonObject.getJSONArray("programList");
			for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {

				JSONObject jo = jsonArray.getJSONObject(i);
				// getInt accepts a number or a numeric string; any other "id" value throws
				// JSONException and ends the loop.
				int id = jo.has("id") ? jo.getInt("id") : 0;
				// 标题
				String message = jo.has("title") ? jo.getString("title")
						: null;
				// 简介
				String intro = jo.has("description") ? jo
						.getString("description") : null;
				// 关键字
				String tags = jo.has("keyWord") ? jo.getString("keyWord")
						: null;
				// 地点
				String address = jo.has("site") ? jo.getString("site") : null;
				// 发现者
				String username = jo.has("discloseMember") ? jo
						.getString("discloseMember") : null;
				// 身份
				String identity = jo.has("identity") ? jo
						.getString("identity") : null;
				// 时间
				String time = jo.has("createTime") ? jo.getString("createTime")
						: null;
				// 视频路径
				String videoUrl = jo.has("videoStreamId") ? jo
						.getString("videoStreamId") : null;
				// 音频路径
				String audioUrl = jo.has("audioStreamId") ? jo
						.getString("audioStreamId") : null;
				// 图片路径
				String picFileUrl = jo.has("picFileId") ? jo
						.getString("picFileId") : null;
				// 图片地址
				String imgUrl = jo.has("picUrl") ? jo.getString("picUrl") :null ;
				// 视频截图
				String video_img = jo.has("videoPicUrl") ? jo.getString("videoPicUrl") :null;
				// A missing status becomes 0, the same as an explicit 0.
				int status = jo.has("status") ? jo.getInt("status") : 0;
				// 获取图片地址列表
				JSONArray jsonImgArray = jo.has("picUrlList") ? jo.getJSONArray("picUrlList") : null;
				List<String> imgUrlList = null;
				// imgUrlList stays null both when "picUrlList" is absent and when it is an empty
				// array, so consumers see null rather than an empty list.
				if(jsonImgArray != null && jsonImgArray.length() > 0) {
					imgUrlList = new ArrayList<String>();
					for(int j = 0 ; j < jsonImgArray.length() ; j++) {
						// Each picUrlList element must be an object with a "picUrl" key; a plain
						// string element throws and drops this item and all later ones.
						String imgUrl1 = jsonImgArray.getJSONObject(j).getString("picUrl") ;
						imgUrlList.add(imgUrl1);
					}
				}
				
				// Derives the icon type from the identity text: the first literal gives 1, the
				// second 2, and anything else, including null or empty, gives 0.
				int mInentity = 0;
				if(!TextUtils.isEmpty(identity)) {
					if(identity.equals("记者")) {
						mInentity = 1 ;
					} else if(identity.equals("网友")) {
						mInentity = 2 ;
					}
				}
					
				
				// Fields go to setters one by one, so only this item exists after parsing; the
				// item is added only after every field was read without error.
				ContentBaoliao questiondetail = new ContentBaoliao();
				questiondetail.setId(id);
				questiondetail.setTitle(message);
				questiondetail.setIntro(intro);
				questiondetail.setTags(tags);
				questiondetail.setAddress(address);
				questiondetail.setUsername(username);
				questiondetail.setIdentity(identity);
				questiondetail.setTime(time);
				questiondetail.setVideoUrl(videoUrl);
				questiondetail.setAudioUrl(audioUrl);
				questiondetail.setPicFileUrl(picFileUrl);
				questiondetail.setImgUrl(imgUrl);
				questiondetail.setImgUrlList(imgUrlList);
				questiondetail.setStatus(status);
				// The derived number is stored next to the raw identity text.
				questiondetail.setIconKeywordType(mInentity);
				// "videoPicUrl" is stored through setVideo_imgUrl.
				questiondetail.setVideo_imgUrl(video_img);
				questionList.add(questiondetail);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return questionList;
	}

	/**
	 * Returns null only for null or empty input; otherwise the array always exists, though its
	 * entries may be null.
	 */
	public static SparseArray<SocketConfig> parseSocketConfig(String jsonString) {
		SparseArray<SocketConfig> configs = null;
		if (TextUtils.isEmpty(jsonString)) {
			return configs;
		}
		// Initial capacity 2 matches the two keys written below.
		configs = new SparseArray<SocketConfig>(2);
		try {

			JSONObject jsonObject = new JSONObject(jsonString);
			// Each upload section is optional; a missing section leaves its config null.
			JSONObject jo = jsonObject.has("videoFileUploadInfo") ? jsonObject.getJSONObject("videoFileUploadInfo") :null;
			SocketConfig videoConfig = null;
			String videoHost = null;
			int videoPort = 0;
			if(jo != null) {
				videoHost = jo.has("serverIp") ? jo.getString("serverIp") :null ;
				videoPort = jo.has("port") ? jo.getInt("port") :0 ;
				// A config is built only with a non-empty host and a non-zero port, so "port": 0
				// or a blank "serverIp" yields null for that key.
				if(!TextUtils.isEmpty(videoHost) && videoPort != 0) {
					// The third constructor argument equals the key this config is stored under.
					videoConfig = new SocketConfig(videoHost, videoPort, 2);
				}
			}
			JSONObject imgJsonObj = jsonObject.has("picFileUploadInfo") ? jsonObject.getJSONObject("picFileUploadInfo") : null ;
			SocketConfig imgSocketconfig = null;
			String imgHost = null;
			int imgPort = 0;
			if(imgJsonObj != null) {
				imgHost = imgJsonObj.has("serverIp") ? imgJsonObj.getString("serverIp") :null ;
				imgPort = imgJsonObj.has("port") ? imgJsonObj.getInt("port") :0 ;
				if(!TextUtils.isEmpty(imgHost) && imgPort != 0) {
					imgSocketconfig = new SocketConfig(imgHost, imgPort, 1);
				}
			}
			// 2: video upload server, 1: picture upload server
			configs.put(2, videoConfig);
			configs.put(1, imgSocketconfig);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return configs;
	}

	/**
	 * Reads the same "programList" layout as parseContentList but keeps fewer fields: no
	 * description, identity, picture URL, picture list or icon type.
	 */
	public static List<ContentBaoliao> parseUploadedList(String jsonString) {
		List<ContentBaoliao> questionList = null;
		if (TextUtils.isEmpty(jsonString)) {
			return questionList;
		}
		questionList = new ArrayList<ContentBaoliao>();
		try {

			JSONObject jsonObject = new JSONObject(jsonString);
			JSONArray jsonArray = jsonObject.getJSONArray("programList");
			for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {

				JSONObject jo = jsonArray.getJSONObject(i);
				// As in parseContentList, a non-numeric "id" throws and ends the loop, leaving
				// only earlier items.
				int id = jo.has("id") ? jo.getInt("id") : 0;
				String message = jo.has("title") ? jo.getString("title")
						: null;
				String tags = jo.has("keyWord") ? jo.getString("keyWord")
						: null;
				String address = jo.has("site") ? jo.getString("site") : null;
				String username = jo.has("discloseMember") ? jo
						.getString("discloseMember") : null;
				String time = jo.has("createTime") ? jo.getString("createTime")
						: null;
				String videoUrl = jo.has("videoStreamId") ? jo
						.getString("videoStreamId") : null;
						String audioUrl = jo.has("audioStreamId") ? jo.getString("audioStreamId") :null ;						
				String picFileUrl = jo.has("picFileId") ? jo
						.getString("picFileId") : null;
				int status = jo.has("status") ? jo.getInt("status") : 0;
				ContentBaoliao questiondetail = new ContentBaoliao();
				questiondetail.setId(id);
				questiondetail.setTitle(message);
				questiondetail.setTags(tags);
				questiondetail.setAddress(address);
				questiondetail.setUsername(username);
				questiondetail.setTime(time);
				questiondetail.setVideoUrl(videoUrl);
				questiondetail.setAudioUrl(audioUrl);
				questiondetail.setPicFileUrl(picFileUrl);
				questiondetail.setStatus(status);
				questionList.add(questiondetail);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return questionList;
	}

	/**
	 * Returns null for empty input, or when any required key is missing, since questionDetail is
	 * only created after all of them are read.
	 */
	public static ContentBaoliao parseContentDetail(String jsonString) {
		ContentBaoliao questionDetail = null;
		if (TextUtils.isEmpty(jsonString)) {
			return questionDetail;
		}
		try {

			JSONObject jo = new JSONObject(jsonString);
			// 获取内容id
			int id = jo.getInt("id");
			// 标题
			String message = jo.getString("title");
			// 内容
			String intro = jo.getString("description");
			// 关键字
			String tags = jo.getString("keyWord");
			// 地点
			String address = jo.getString("site");
			// 发布者
			String username = jo.getString("discloseMember");
			// 发布时间
			String time = jo.getString("createTime");
			// Coordinates are read as strings and converted further down, where an empty value
			// becomes 0.0.
			String longitude = jo.getString("longitude") ;
			String latitude = jo.getString("latitude") ;
			// 回复
			String reply = jo.getString("replyContent");
			// 分享链接
			String shareUrl = jo.getString("shareUrl");
			// Falls back to an empty string rather than null when the key is absent.
			String videoScreenShot = jo.has("videoScreenshot") ? jo.getString("videoScreenshot") : "";
			// 获取视频地址列表
			JSONArray jsonVideoUrlArray = jo.has("videos") ? jo.getJSONArray("videos") : null;
			List<Media> videoList = null;
			if(jsonVideoUrlArray != null && jsonVideoUrlArray.length() > 0) {
				videoList = new ArrayList<Media>();
				for(int i = 0 ; i < jsonVideoUrlArray.length() ; i++) {
					String videoUrl = jsonVideoUrlArray.getJSONObject(i).getString("videoUrl") ;
					int isTranscoding = jsonVideoUrlArray.getJSONObject(i).getInt("isTranscoding") ;
					Media m = new Media();
					m.setUrl(videoUrl);
					// Only the value 1 marks the media as available; 0, 2 or any other number
					// leaves it unavailable.
					m.setAvailable(isTranscoding == 1);
					videoList.add(m);
				}
			}
			// 获取音频地址列表
			JSONArray jsonAudiotUrlArray = jo.has("audios") ? jo.getJSONArray("audios") : null;
			List<Media> audioList = null;
			if(jsonAudiotUrlArray != null && jsonAudiotUrlArray.length() > 0) {
				audioList = new ArrayList<Media>();
				for(int i = 0 ; i < jsonAudiotUrlArray.length() ; i++) {
					String audioUrl = jsonAudiotUrlArray.getJSONObject(i).getString("audioUrl") ;
					int isTranscoding = jsonAudiotUrlArray.getJSONObject(i).getInt("isTranscoding") ;
					Media m = new Media();
					m.setUrl(audioUrl);
					m.setAvailable(isTranscoding == 1);
					audioList.add(m);
				}
			}
			// 获取图片地址列表
			JSONArray jsonImgUrlArray = jo.has("picUrlList") ? jo.getJSONArray("picUrlList") : null;
			List<String> imgUrlList = null;
			// Like the video and audio lists, this stays null when the array is absent or empty.
			if(jsonImgUrlArray != null && jsonImgUrlArray.length() > 0) {
				imgUrlList = new ArrayList<String>();
				for(int i = 0 ; i < jsonImgUrlArray.length() ; i++) {
					String imgUrl = jsonImgUrlArray.getJSONObject(i).getString("picUrl") ;
					imgUrlList.add(imgUrl);
				}
			}
			
			// Created only after all reads above succeeded, so earlier failures still return null.
			questionDetail = new ContentBaoliao();
			questionDetail.setId(id);
			questionDetail.setTitle(message);
			// The detail passes "description" to setMessage, while the list parsers pass it to
			// setIntro.
			questionDetail.setMessage(intro);
			questionDetail.setTags(tags);
			questionDetail.setAddress(address);
			questionDetail.setUsername(username);
			questionDetail.setTime(time);
			questionDetail.setVideoList(videoList);
			questionDetail.setAudioList(audioList);
			questionDetail.setImgUrlList(imgUrlList);
			questionDetail.setReply(reply);
			questionDetail.setShareUrl(shareUrl);
			questionDetail.setVideoScreenshot(videoScreenShot);
			// questionDetail is already assigned here, so a non-numeric coordinate throws after
			// the other setters ran and the method returns that object with both coordinates
			// unset.
			questionDetail.setLongitude(TextUtils.isEmpty(longitude) ? 0.0 : Double.parseDouble(longitude));
			questionDetail.setLatitude(TextUtils.isEmpty(latitude) ? 0.0 : Double.parseDouble(latitude));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return questionDetail;
	}
	
	
	/**
	 * Returns null only for empty input; for any parse failure it returns the empty bean created
	 * below, because all setters run after every read succeeds.
	 */
	public static ContentDetailBean parseHuodongContentDetail(String jsonString) {
		ContentDetailBean contentDetail = null;
		if (TextUtils.isEmpty(jsonString)) {
			return contentDetail;
		}
		// Created before the try block, so failures return an unset bean, not null.
		contentDetail = new ContentDetailBean();
		try {

			JSONObject jo = new JSONObject(jsonString);
			// 内容id
			String id = jo.getString("id");
			// 内容简介
			String introduce = jo.getString("introduce");
			// 发布日期
			String joinDate = jo.getString("joinDate");
			// 持续时间
			String joinDuration = jo.getString("joinDuration");
			String memberName = jo.getString("memberName");
			String memberNickName = jo.getString("memberNickName");
			String topCount = jo.getString("topCount");
			
			JSONArray jsonArray = jo.has("custome") ? jo.getJSONArray("custome") : null ;
			List<CustomeItem> customeList = null ;
			// customeList stays null when "custome" is absent or empty.
			if(jsonArray != null && jsonArray.length() > 0) {
				customeList = new ArrayList<CustomeItem>();
				for(int i = 0 ; i < jsonArray.length() ; i++) {
					CustomeItem customeItem = new CustomeItem();
					String customId = jsonArray.getJSONObject(i).getString("customId") ;
					String customType = jsonArray.getJSONObject(i).getString("customType") ;
					String displayName = jsonArray.getJSONObject(i).getString("displayName") ;
					// "fileType" is the only optional key of a custom item; "customId",
					// "customType", "displayName" and "sort" must exist.
					String fileType = jsonArray.getJSONObject(i).has("fileType") ? jsonArray.getJSONObject(i).getString("fileType"): null ;
					String sort = jsonArray.getJSONObject(i).getString("sort") ;
					customeItem.setCustomId(customId);
					customeItem.setCustomType(customType);
					customeItem.setDisplayName(displayName);
					customeItem.setFileType(fileType);
					customeItem.setSort(sort);
					// type "7" carries a list of files, other types a plain value
					if(customType.equals("7")) {
						// For type "7" the file list goes to setValue and setValue2 stays unset; a
						// missing or empty "value" array gives null.
						JSONArray array = jsonArray.getJSONObject(i).has("value") ? jsonArray.getJSONObject(i).getJSONArray("value") : null ;
						List<ValueItem> valueItemList = null ;
						if(array != null && array.length() > 0) {
							valueItemList = new ArrayList<ValueItem>();
							for(int j = 0 ; j < array.length() ; j++) {
								// Each file object needs "downloadUrl", "fileId", "fileName" and
								// "url"; one missing key aborts the whole parse.
								String downLoadUrl = array.getJSONObject(j).getString("downloadUrl") ;
								ValueItem valueItem = new ValueItem();
								String fileId = array.getJSONObject(j).getString("fileId") ;
								String fileName = array.getJSONObject(j).getString("fileName") ;
								String url = array.getJSONObject(j).getString("url") ;
								valueItem.setDownloadUrl(downLoadUrl);
								valueItem.setFileId(fileId);
								valueItem.setFileName(fileName);
								valueItem.setUrl(url);
								valueItemList.add(valueItem);
							}
						}
						customeItem.setValue(valueItemList);
					} else {
						// For other types "value" is read with getString, so a number such as 5 is
						// stored as "5"; a missing "value" throws.
						String value = jsonArray.getJSONObject(i).getString("value") ;
						customeItem.setValue2(value);
					}
					customeList.add(customeItem);
				}
			}
			
			// Each "picList" entry needs both "id" and "imgUrl"; the list stays null when the
			// array is absent or empty.
			JSONArray picJsonArray = jo.has("picList") ? jo.getJSONArray("picList") : null ;
			List<PicListItem> picList = null ;
			if(picJsonArray != null && picJsonArray.length() > 0) {
				picList = new ArrayList<PicListItem>();
				for(int i = 0 ; i < picJsonArray.length() ; i++) {
					String id2 = picJsonArray.getJSONObject(i).getString("id") ;
					String imgUrl = picJsonArray.getJSONObject(i).getString("imgUrl") ;
					PicListItem picListItem = new PicListItem();
					picListItem.setId(id2);
					picListItem.setImgUrl(imgUrl);
					picList.add(picListItem);
				}
			}
			
			// All setters run together at the end, so the bean is either fully filled or left
			// untouched.
			contentDetail.setId(id);
			contentDetail.setJoinDate(joinDate);
			contentDetail.setIntroduce(introduce);
			contentDetail.setJoinDuration(joinDuration);
			contentDetail.setTopCount(topCount);
			contentDetail.setMemberName(memberName);
			contentDetail.setMemberNickName(memberNickName);
			contentDetail.setCustome(customeList);
			contentDetail.setPicList(picList);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return contentDetail;
	}

	/**
	 * Expects a top-level array of strings; returns null for empty input and a partial list on
	 * JSONException.
	 */
	public static List<String> parseTagList(String jsonString) {
		List<String> tagList = null;
		if (TextUtils.isEmpty(jsonString)) {
			return tagList;
		}
		tagList = new ArrayList<String>();
		try {
			JSONArray array = new JSONArray(jsonString);
			for (int i = 0; i < array.length(); i++) {
				// The cast needs string elements. A number such as 7 throws ClassCastException,
				// which the JSONException handler below does not catch, so it reaches the caller.
				String tag = (String) array.get(i);
				tagList.add(tag);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return tagList;
	}
	
	/**
	 * Reads only the current page number from the "pageInfo" object, as in
	 * {"pageInfo":{"page":3}}, which gives currentPage 3.
	 */
	public static Page parsePage(String jsonString) {
		Page page = null;
		try {
			// The empty check uses Util.isEmpty rather than TextUtils.isEmpty as in the other
			// methods.
			if(Util.isEmpty(jsonString)) {
				return page;
			}
			JSONObject jo = new JSONObject(jsonString);
			if(jo == null) {
				return page;
			}
			// getJSONObject throws when "pageInfo" is missing, so that case reaches the catch, not
			// the null check below.
			JSONObject po = jo.getJSONObject("pageInfo");
			if(po == null) {
				return page;
			}
			// The Page exists before "page" is read, so the catch below sets it back to null when
			// that read fails.
			page = new Page();
			int currentPage = po.getInt("page");
			page.setCurrentPage(currentPage);
		} catch(Exception e) {
			e.printStackTrace();
			// Resetting here means callers get either a Page with its current page set or null,
			// never a half-filled Page.
			page = null;
		}
		return page;
	}
	
	
	/**
	 * Same shape as parseContentList.
	 */
	public static List<ContentBaoliao> parseRecommendedContentList(String jsonString) {
		List<ContentBaoliao> questionList = null;
		if (TextUtils.isEmpty(jsonString)) {
			return questionList;
		}
		questionList = new ArrayList<ContentBaoliao>();
		try {

			JSONObject jsonObject = new JSONObject(jsonString);
			JSONArray jsonArray = jsonObject.getJSONArray("programList");
			for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {

				JSONObject jo = jsonArray.getJSONObject(i);
				// Field handling matches parseContentList, except that "videoPicUrl" is not read
				// here.
				int id = jo.has("id") ? jo.getInt("id") : 0;
				// 标题
				String message = jo.has("title") ? jo.getString("title")
						: null;
				// 简介
				String intro = jo.has("description") ? jo
						.getString("description") : null;
				// 关键字
				String tags = jo.has("keyWord") ? jo.getString("keyWord")
						: null;
				// 地点
				String address = jo.has("site") ? jo.getString("site") : null;
				// 发现者
				String username = jo.has("discloseMember") ? jo
						.getString("discloseMember") : null;
				// 身份
				String identity = jo.has("identity") ? jo
						.getString("identity") : null;
				// 时间
				String time = jo.has("createTime") ? jo.getString("createTime")
						: null;
				// 视频路径
				String videoUrl = jo.has("videoStreamId") ? jo
						.getString("videoStreamId") : null;
				// 音频路径
				String audioUrl = jo.has("audioStreamId") ? jo
						.getString("audioStreamId") : null;
				// 图片路径
				String picFileUrl = jo.has("picFileId") ? jo
						.getString("picFileId") : null;
				// 图片地址
				String imgUrl = jo.has("picUrl") ? jo.getString("picUrl") :null ;
				// A missing status defaults to 0.
				int status = jo.has("status") ? jo.getInt("status") : 0;
				// 获取图片地址列表
				JSONArray jsonImgArray = jo.has("picUrlList") ? jo.getJSONArray("picUrlList") : null;
				List<String> imgUrlList = null;
				// The picture list stays null when "picUrlList" is absent or empty, and non-object
				// elements throw and end the loop.
				if(jsonImgArray != null && jsonImgArray.length() > 0) {
					imgUrlList = new ArrayList<String>();
					for(int j = 0 ; j < jsonImgArray.length() ; j++) {
						String imgUrl1 = jsonImgArray.getJSONObject(j).getString("picUrl") ;
						imgUrlList.add(imgUrl1);
					}
				}
				
				// Same identity mapping as in parseContentList: 1, 2, or 0 for anything else.
				int mInentity = 0;
				if(!TextUtils.isEmpty(identity)) {
					if(identity.equals("记者")) {
						mInentity = 1 ;
					} else if(identity.equals("网友")) {
						mInentity = 2 ;
					}
				}
				
				ContentBaoliao questiondetail = new ContentBaoliao();
				questiondetail.setId(id);
				questiondetail.setTitle(message);
				questiondetail.setIntro(intro);
				questiondetail.setTags(tags);
				questiondetail.setAddress(address);
				questiondetail.setUsername(username);
				questiondetail.setIdentity(identity);
				questiondetail.setTime(time);
				questiondetail.setVideoUrl(videoUrl);
				questiondetail.setAudioUrl(audioUrl);
				// picFileId goes into picFileUrl and picUrl goes into imgUrl.
				questiondetail.setPicFileUrl(picFileUrl);
				questiondetail.setImgUrl(imgUrl);
				questiondetail.setImgUrlList(imgUrlList);
				questiondetail.setStatus(status);
				
				// No video screenshot URL is set on these items.
				questiondetail.setIconKeywordType(mInentity);
				questionList.add(questiondetail);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return questionList;
	}

}
