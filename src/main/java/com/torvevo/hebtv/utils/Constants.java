/*
 * Holds the app's fixed values: preference key names, network and quality codes, storage directory
 * names, a default map center, sharing and login SDK settings, and the URLs of the program service
 * and the bike and park services. Most URL fields are templates whose %s slots the caller fills
 * with String.format in query order; the bike and park lookups also have methods that fill them.
 */
package com.torvevo.hebtv.utils;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class Constants {
	
	//SharedPreferences 默认名称
	public static final String SP_NAME="HeBTV";
    
	//设置：播放及下载
	public static final String TYPE_QUALITY_NAME="setting_quality_name";
    /**
     * Each setting key must stay distinct; two settings saved under the same string in one
     * preference file would overwrite each other.
     */
    public static final String TYPE_QUALITY_ID="setting_quality_id";
    public static final String TYPE_QUALITY_TYPE="setting_quality_type";
	public static final String TYPE_NETWORK="setting_network";
    public static final String TYPE_BREAKPOINTS="setting_breakpoints_type";
    public static final String TYPE_PUSH="setting_push_type";
    public static final String TYPE_PLAYANDDOWNLOAD="setting_playanddownload_type";

    //网络
    public static final int TYPE_NETWORK_WIFI=200;
    public static final int TYPE_NETWORK_2G3G=100;

    //根目录
    public static final String APP_DIR = "/HeBTV/";
    /**
     * Directory names begin and end with '/', so they join to a root path and a file name without
     * extra separators; DOWNLOAD_LOCAL_URL below works out to "/HeBTV/download/".
     */
    public static final String APP_DIR2 = "/baoliao/";
    
    //下载路径
    public static final String DOWNLOAD_LOCAL_URL = APP_DIR+"download/";
    
    //默认天气城市代码
    public static final String DEFAULT_WEATHER_CITY_NAME="CHHE000000";
    
    //默认地图中心点
    public static final GeoPoint CENTER_POINT = new GeoPoint(31880947, 120561855);
    
  	public static final String FEEDBACK_EMAIL = "feedback@mail.example";
    
	//Base名称
	public static final String BASE_URL="http://mm.tvstation.example:8080/mms4.4.2/disclose/";
	
	/**
     * 获取指定节目
     * programId:节目id
     */
    public static final String getProgram=BASE_URL+"getProgram.jspa?programId=%s&clientType=android";
    
    
    /**
     * 获取栏目列表
     */
    public static final String listCategoryByParentId=BASE_URL+"listCategoryByParentId.jspa";
    
    /**
     * 获取指定栏目下，每页的节目列表
     * categoryId:栏目id  page:是当前页
     */
    public static final String listApprovedProgramByCategoryId=BASE_URL+"listApprovedProgramByCategoryId.jspa?categoryId=%s&page=%s&perPage=10";
    
    /**
     * 获取指定栏目下的推荐节目列表
     * categoryId:栏目id  contentCount：节目数量
     */
    public static final String listRecommendedProgram=BASE_URL+"listRecommendProgramByCategoryId.jspa?categoryId=%s&contentCount=%s";
    
    
	/**
     * 提交节目
     */
    public static final String addProgram=BASE_URL+"addProgram.jspa";

    
    /**
     * 用户提交的节目列表（需要的参数userName、page、perPage）
     */
    public static final String listProgramByUser=BASE_URL+"listProgramByUser.jspa?userName=%s&page=%s&perPage=%s";
    
    
    /**
     * 获取视频上传信息
     */
    public static final String getFileUploadInfo=BASE_URL+"getFileUploadInfo.jspa";
    
    
    /**
     * 获取关键字列表
     */
    public static final String listKeyword=BASE_URL+"listKeyword.jspa";

    //------------------------微博--------------------------
    public static final String SINA_WEIBO_API_KEY = "YOUR_SINA_WEIBO_API_KEY";
    public final static String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
    /**
     * The scope is one comma-separated string; every piece but the last ends in a comma, so the
     * joined value has no empty entries.
     */
    public final static String WEIBO_SCOPE = "email,direct_messages_read,direct_messages_write,"
            + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
            + "follow_app_official_microblog,invitation_write";
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    public static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
    //-----------------------------------------------------------------

    //自行车接口
	public static final String bikeAllList="http://clientmg.citytransit.example:8080/tcc/bicycleMgr/getBicycleList.jspa";
	/**
	 * Slots fill in this order: longitude, latitude, distance, type.
	 */
	public static final String pointsNeighbour="http://clientmg.citytransit.example:8080/tcc/bicycleMgr/getNearInfo.jspa?longitude=%s&latitude=%s&distance=%s&type=%s";
	public static final String getbikeInfoById="http://clientmg.citytransit.example:8080/tcc/bicycleMgr/getBicycleInfoById.jspa?number=%s";
	/**
	 * Formats the nearby-search URL itself; %s prints the doubles in their default text form, so
	 * longitude 1.5, latitude 2.25, distance 500, type 1 yields
	 * ...longitude=1.5&latitude=2.25&distance=500&type=1.
	 */
	public static final String getPointsNeighbour(double longitude,double latitude,int distance,int type){
		return String.format("http://clientmg.citytransit.example:8080/tcc/bicycleMgr/getNearInfo.jspa?longitude=%s&latitude=%s&distance=%s&type=%s", longitude,latitude, distance,type);
		
	}
	/**
	 * Shares its name with the template field above; Java keeps field and method names apart, so
	 * this returns that template with the number filled in.
	 */
	public static final String getbikeInfoById(String id){
		return String.format("http://clientmg.citytransit.example:8080/tcc/bicycleMgr/getBicycleInfoById.jspa?number=%s", id);
		
	}
	
	
	//停车场接口
	public static final String parkAllList="http://clientmg.citytransit.example:8080/tcc/parkMgr/parkAllList.jspa";
	public static final String getParkInfoById="http://clientmg.citytransit.example:8080/tcc/parkMgr/getParkInfoById.jspa?Id=%s";
	public static final String searchParkByParkName="http://clientmg.citytransit.example:8080/tcc/parkMgr/searchParkByParkName.jspa?parkName=%s";
	public static final String getParkInfoById(String id){
		return String.format("http://clientmg.citytransit.example:8080/tcc/parkMgr/getParkInfoById.jspa?Id=%s", id);
		
	}
	public static final String searchParkByParkName(String word){
		return String.format("http://clientmg.citytransit.example:8080/tcc/parkMgr/searchParkByParkName.jspa?parkName=%s", word);
		
	}

	/**
	 * The full park and bike URLs above spell out these same prefixes instead of building on them,
	 * so a host change must be made in every literal.
	 */
	public static final String BOKONG_URL_CAR="http://clientmg.citytransit.example:8080/tcc/parkMgr/";
	public static final String BOKONG_URL_BIKE="http://clientmg.citytransit.example:8080/tcc/bicycleMgr/";
	
	
	
	/**
	 * 码率高低
	 */
	public static final String QUALITY_TYPE_FLUENCY="117111307";  //流畅
	/**
	 * Quality ids are opaque strings; the first is the smooth, lower bit-rate choice and the
	 * second high definition.
	 */
	public static final String QUALITY_TYPE_HIGH="424111856";     //高清
	
	/**
	 * Fragment tags; each must be unique within one fragment manager for a lookup by tag to find
	 * the right fragment.
	 */
	public static final String TAG_PODCAST_FRAGMENT="PodcastFragment";
	public static final String TAG_JINGPIN_FRAGMENT = "ContentJingPinFragment";
}
