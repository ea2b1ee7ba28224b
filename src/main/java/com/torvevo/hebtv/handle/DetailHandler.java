/*
 * Routes UI actions to screens. openDetailActivity picks a target activity from a numeric type and
 * otherwise from the Content's own type. Static helpers launch the player, comments, sharing and
 * login screens, read the stored user, and save a remote image to a file. openDetailActivity and
 * shareContent add FLAG_ACTIVITY_NEW_TASK, which lets them be called with a non-Activity context;
 * openVideoPlayActivity and openCommentActivity do not add it. The title given to setTitle is
 * forwarded only on the news-detail path.
 */
package com.torvevo.hebtv.handle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.torvevo.hebtv.bean.Content;
import com.torvevo.hebtv.bean.SharedUser;
import com.torvevo.hebtv.bean.User;
import com.torvevo.hebtv.utils.ImageLoaderInterface;
import com.torvevo.hebtv.view.base.BasePopActivity;
import com.torvevo.hebtv.view.comment.CommentMainActivity;
import com.torvevo.hebtv.view.gallery.GalleryDetailActivity;
import com.torvevo.hebtv.view.house.HouseDetailActivity;
import com.torvevo.hebtv.view.house.bean.House;
import com.torvevo.hebtv.view.news.NewsDetailActivity;
import com.torvevo.hebtv.view.share.ShareActivity;
import com.torvevo.hebtv.view.topic.TopicListItemActivity;
import com.torvevo.hebtv.view.user.UserLoginActivity;
import com.torvevo.hebtv.view.video.SimplePlayerActivity;
import com.torvevo.hebtv.view.video.TVLiveActivity;
import com.torvevo.hebtv.view.vote.VoteMainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class DetailHandler implements ImageLoaderInterface{
	/**
	 * The request code the login screen is started with; the calling activity matches it in
	 * onActivityResult.
	 */
	public static final int LOAD_CODE = 1;
	private static Context mContext;
	/**
	 * 新闻详情页显示的标题
	 */
	private String title;
	private static String  shareTitle;
	/**
	 * Has to be called before openDetailActivity for the news screen to receive a title; otherwise
	 * the extra is null.
	 */
	public void setTitle(String mtitle){
		this.title=mtitle;
	}
	/**
	 * 打开对应类型，对应ID的详情页
	 * @param type 详情页类型
	 * @param content 一般详情信息
	 * @param context 调用详情页的activity
	 * @param house 房产详情信息
	 */
	public void openDetailActivity(int type,Content content,Context context,House house){
		// Exceptions, such as a null content for types 2 and 4 and the fallback, or a null house
		// for type 8, are printed, and nothing is launched.
		try {
			// Type 7 uses neither content nor house.
			if(type==7){
				Intent intentVote=new Intent(context,VoteMainActivity.class);
				intentVote.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intentVote);
			}else if(type==4){	
					Intent intentTopicListItem=new Intent(context,TopicListItemActivity.class);
			        intentTopicListItem.putExtra("itemId",content.getAlbumId());
			        intentTopicListItem.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intentTopicListItem);
			}else if(type==2){
					Intent intentVideo=new Intent(context,TVLiveActivity.class);					
					intentVideo.putExtra("detailType",TVLiveActivity.WANGBO_HEBEI);
					intentVideo.putExtra("detailID", content.getId());
					intentVideo.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intentVideo);
			}else if(type==8){//房产item
					Intent intentHouse=new Intent(context,HouseDetailActivity.class);
				    intentHouse.putExtra("house",house);
					intentHouse.putExtra("title", house.getTitle());
					intentHouse.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intentHouse);
			}else{//新闻类       每项内容
				Intent intent = null;
				// Gallery content is sent whole as a Serializable along with its id. All other
				// content types get the news screen with id, type, category name and the stored
				// title.
				switch (content.getType()) {
				case Content.TYPE_GALLERY:
					Bundle bundle = new Bundle();
					bundle.putSerializable("content", content);
					intent = new Intent(context, GalleryDetailActivity.class);
					intent.putExtras(bundle);
					intent.putExtra("contentId", content.getId());
					break;
				default:
					intent = new Intent(context, NewsDetailActivity.class);
					intent.putExtra("contentId", content.getId());
					intent.putExtra("contentType", content.getType());
					intent.putExtra("categoryName", content.getCategoryName());
					intent.putExtra("title",title);
					break;
			    }
				
		    	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        context.startActivity(intent);
		        
			       
				}
		}catch (Exception e) {
			e.printStackTrace();
		}
	
	}

	/**
	 * Adds no NEW_TASK flag, so context has to be an Activity. isPrepared is always sent as true.
	 */
	public static void openVideoPlayActivity(Content content, Context context) {
		Intent intent = new Intent(context, SimplePlayerActivity.class);
		intent.putExtra("playUrl", content.getPlay_url());
		intent.putExtra("title", content.getTitle());
		intent.putExtra("isPrepared", true);
		intent.putExtra("imgUrl", content.getImg_url());
		intent.putExtra("content", content);
		context.startActivity(intent);				
	}

	public static void openCommentActivity(Content content, Context context) {
		Intent mIntentComment = new Intent(context, CommentMainActivity.class);
		Bundle bundle  = new Bundle();
		bundle.putSerializable("content", content);
		mIntentComment.putExtras(bundle);
		context.startActivity(mIntentComment);				
	}

	/**
	 * A null content is silently ignored.
	 */
	public static void shareContent(Content content,Context context) {
		if( content!=null ) {
		    Intent mIntentshare = new Intent(context, ShareActivity.class);
		    mIntentshare.putExtra("content", content);
		    mIntentshare.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    context.startActivity(mIntentshare);						
		}		
	}

	/**
	 * 获取登录信息
	 * @param context
	 * @return user为空返回false
	 */
	public static boolean getLogin(Context context){
		// Reads the stored user through SharedUser again on every call; with no stored user the
		// result is false.
		SharedUser sharedUser=new SharedUser(context);	
		User user=sharedUser.readUserInfo();
		return user==null?false:user.isLogined();
	}
	/**
	 * 功能描述 ：获取当前登录用户ID
	 * @param context
	 * @return user为空返回0
	 */
	public static int getUserId(Context context){
		// With no stored user the result is 0.
		SharedUser sharedUser=new SharedUser(context);	
		User user=sharedUser.readUserInfo();
		return user==null?0:user.getUserId();
	}
	
	public static void openLoginActivity(Activity activity) {
		Intent intent = new Intent(activity, UserLoginActivity.class);
		activity.startActivityForResult(intent, LOAD_CODE); 
	}

	/** A file of this name in the app's pictures folder (its files folder when there is no external storage). */
	public static File pictureFile(Context context, String name) {
		// Makes sure the directory exists (mkdirs does nothing if it already does) but does not
		// create the file itself.
		File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (dir == null) {
			dir = context.getFilesDir();
		}
		dir.mkdirs();
		return new File(dir, name);
	}

	public static void downloadImage(String imageURL, final BasePopActivity context, final File file) {
		
		try {
			// Loading runs asynchronously, so this returns before the file is written. A failed
			// load only shows a toast.
			BasePopActivity.imageLoader.loadImage(imageURL, new SimpleImageLoadingListener(){

				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
						context.showToast("下载失败");
				}

				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					
					// The bitmap is written as JPEG at quality 100 whatever the source format. If
					// compress returns true, the path is shown and initDownLoadStatus is called;
					// if it returns false, a failure toast is shown. Exceptions while writing are
					// only printed, with no toast.
					try {
						Bitmap bitmap = loadedImage;
						OutputStream os = new FileOutputStream(file);
						boolean result = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
						os.close();
						if(result){
							
							context.showToast("已保存到："+file.getPath());
							context.initDownLoadStatus();
						}else{
							
							context.showToast("保存失败");
						}
						
						System.out.println("DetailHandler downloadImage onLoadComplete result : "+result+"  "+file.getPath());
					} catch (Exception e) {
						
						e.printStackTrace();
					}
					
					super.onLoadingComplete(imageUri, view, loadedImage);
				}
				
				
				
			});
		}catch (Exception e) {
			e.printStackTrace();
		}
		
	}

			
}
