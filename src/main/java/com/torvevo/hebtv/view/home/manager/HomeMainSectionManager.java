/*
 * Builds the view for one home-page section, choosing a layout by the section's item type, and
 * wires taps on its items and its "more" link to detail, topic or browser screens. getSectionView
 * stores the section, inflater, context and bottom margin in fields, and every builder and
 * listener reads those fields when it runs, so a later getSectionView call on the same manager
 * changes what earlier listeners act on. The ad section rotates images in an ImageSwitcher:
 * AutoSwitchImages shows one image and reposts itself on handler, while ADSTouchListener steps
 * images on a swipe; both move the shared currentIndex and the dot row in tips. stop() removes the
 * pending rotation.
 */
package com.torvevo.hebtv.view.home.manager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.torvevo.hebtv.R;
import com.torvevo.hebtv.bean.Content;
import com.torvevo.hebtv.bean.HomeMainSection;
import com.torvevo.hebtv.utils.ImageLoaderInterface;
import com.torvevo.hebtv.view.home.adapter.HomeSectionListAdapter;
import com.torvevo.hebtv.view.home.adapter.HomeSectionPagerAdapter;
import com.torvevo.hebtv.view.home.handler.ClickHandler;
import com.torvevo.hebtv.view.topic.TopicListItemActivity;
import com.torvevo.hebtv.widget.AutoADSlipViewPager;
import com.torvevo.hebtv.widget.RoundCornerImageView;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;

/**
 * 首页视图管理
 */
public class HomeMainSectionManager implements ImageLoaderInterface{
	private HomeMainSection section;
	private Context context;
	private LayoutInflater inflater;

	/**
	 * One dot view per ad image, filled in only by createAdSectionNew when the content list is
	 * non-empty.
	 */
	private ImageView[] tips;
	/**
	 * Rotation position shared by AutoSwitchImages, ADSTouchListener and the handler's dot update.
	 */
	private int currentIndex;
	private float downX;
	private int paddingBottom=0;  //列表底部外边距
	
	  private Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// Message 0 is sent by each AutoSwitchImages.run after it has already incremented
				// currentIndex, so currentIndex-1 is the image just shown; showing image 2 leaves
				// currentIndex at 3 and lights dot 2.
				if (msg.what == 0) {
					setImageBackground(currentIndex-1);
				}
			}

		};
	

	/**
	 * 根据数据获取视图
	 * 
	 * @param section
	 *            首页一块内容
	 * @param parentView
	 */
	public View getSectionView(HomeMainSection section,
			LayoutInflater inflater, ViewGroup parentView,Context context,int paddingBottom) {
		// Any exception while building, and any item type not matched by the switch, yields null,
		// so callers must handle a null view.
		try {
			this.paddingBottom=paddingBottom;
			this.context=context;
			this.section = section;
			this.inflater = inflater;
			switch (section.getItemType()) {
			case Content.STYLE_TYPE_NEWS:
				return createNewsSection();
			case Content.STYLE_TYPE_AD:
				return createAdSectionNew();
			case Content.STYLE_TYPE_GALLERY:
				return createGallerySection(parentView);
			case Content.STYLE_TYPE_TOPIC:
				return createTopicSection();
			case Content.STYLE_TYPE_VIDEO:
				return createVideoSection();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 视频列表
	 */
	private View createVideoSection() {
		View view = null;
		if (section != null) {
			view = inflater.inflate(
					R.layout.home_list_video_section, null);
			if (view != null) {
				TextView tv_title = (TextView) view
						.findViewById(R.id.home_list_video_section_textView);
				tv_title.setText(section.getTitle());
				RelativeLayout layout_more = (RelativeLayout) view
						.findViewById(R.id.home_list_video_section_more_layout);
				layout_more.setOnClickListener(new OnMoreClickListener());
				ListView listview = (ListView) view
						.findViewById(R.id.home_list_video_section_listview);
				listview.setOnItemClickListener(new OnListItemClickListener());
				listview.setAdapter(new HomeSectionListAdapter(section,
						inflater));
				((LinearLayout.LayoutParams)listview.getLayoutParams()).bottomMargin=paddingBottom;
				// Sizes the list to show every row without scrolling inside the page: a fixed
				// per-row dimension times the row count, so 4 rows at 90 px give 360 px.
				listview.getLayoutParams().height = (int) (context
						.getResources().getDimension(
								R.dimen.home_list_news_item_height) * listview
						.getAdapter().getCount());
			}
		}
		return view;
	}

	/**
	 * 动态新闻
	 */
	private View createNewsSection() {
		View view = null;
		if (section != null) {
			view = inflater.inflate(
					R.layout.home_list_news_section, null);
			if (view != null) {
				TextView tv_title = (TextView) view
						.findViewById(R.id.home_list_news_section_textView);
				tv_title.setText(section.getTitle());
				RelativeLayout layout_more = (RelativeLayout) view
						.findViewById(R.id.home_list_news_section_more_layout);
				layout_more.setOnClickListener(new OnMoreClickListener());
				// 新闻列表
				ListView listview = (ListView) view
						.findViewById(R.id.home_list_news_section_listview);
				listview.setOnItemClickListener(new OnListItemClickListener());
				listview.setAdapter(new HomeSectionListAdapter(section,
						inflater));
				((LinearLayout.LayoutParams)listview.getLayoutParams()).bottomMargin=paddingBottom;
                 // Sums the measured heights of a freshly built view for each adapter position;
                 // measure(0,0) passes UNSPECIFIED specs so each row reports its natural height,
                 // and rows of 100, 120 and 100 px give 320 px.
                 int h=0;
                  for (int i = 0; i < listview
						.getAdapter().getCount(); i++) {
				View listItem = listview.getAdapter().getView(i, null, listview);
				        listItem.measure(0,0);
				      
						h+=listItem.getMeasuredHeight();
					  }
				listview.getLayoutParams().height=h;
			}
		}
		return view;
	}

	/**
	 * 广告
	 */
	private View createAdSection() {

		View view = inflater.inflate(R.layout.home_list_ad_section,
				null);
		if (view != null) {
			AutoADSlipViewPager autoADSlipViewPager = (AutoADSlipViewPager) view
					.findViewById(R.id.home_list_ad_section_listview);
			CirclePageIndicator mIndicator = (CirclePageIndicator) view
					.findViewById(R.id.indicator);
					
			// Pages share one OnViewPagerClickListener; the indicator is bound before refresh so
			// it reflects the adapter's pages.
			autoADSlipViewPager.setAdapter(new HomeSectionPagerAdapter(
					section, inflater, new OnViewPagerClickListener()));
			autoADSlipViewPager.bindIndicator(mIndicator);
			autoADSlipViewPager.refresh();
			((RelativeLayout.LayoutParams)autoADSlipViewPager.getLayoutParams()).bottomMargin=paddingBottom;
		}
		return view;
	}

	
	
	/**
	 * 广告
	 */
	private View createAdSectionNew() {
		View view = null;
		 view = inflater.inflate(R.layout.home_list_adnew_section, null);
		if (view != null) {
			
			 final ImageSwitcher imageSwitcher = (ImageSwitcher)
                     view.findViewById(R.id.image_switcher);
			// The touch listener captures the content count when it is built, so it must come from
			// the same section that feeds the rotation below.
			imageSwitcher.setOnTouchListener(new ADSTouchListener(
                     imageSwitcher,section));
 
             imageSwitcher.setInAnimation(context, R.anim.ads_danru);
             imageSwitcher.setOutAnimation(context, R.anim.ads_danchu);
			  // 获取小圆点
            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.viewGroup);
          // The factory supplies the two child views the switcher alternates between, each a
          // rounded image stretched to fill the switcher.
          imageSwitcher.setFactory(new ViewSwitcher.ViewFactory() {

              public View makeView() {
                  RoundCornerImageView imageView = new RoundCornerImageView(context);
                  imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                  imageView.setLayoutParams(new FrameLayout.LayoutParams(
                          ViewGroup.LayoutParams.FILL_PARENT,
                          ViewGroup.LayoutParams.FILL_PARENT));
                  return imageView;
              }
          }); 
			  
			  //开始轮播图
            if (section.getContentList() != null
                    && section.getContentList().size() > 0) {
                // tips is allocated before the first run, and the loop below fills every dot
                // before the handler can process the message 0 that run queues.
                tips = new ImageView[section.getContentList().size()];
                // Calling run directly shows the image at currentIndex at once and schedules the
                // next one 3000 ms later.
                new AutoSwitchImages(section.getContentList(),imageSwitcher,0).run();
                for (int i = 0; i < section.getContentList().size(); i++) {
                    ImageView mImageView = new ImageView(context);
                    tips[i] = mImageView;
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT));
                    layoutParams.rightMargin = 3;
                    layoutParams.leftMargin = 3;
                    layoutParams.bottomMargin = 8;
                    linearLayout.addView(mImageView, layoutParams);
                }
                setImageBackground(currentIndex);
            }
			  
			  
			  ((RelativeLayout.LayoutParams)imageSwitcher.getLayoutParams()).bottomMargin=paddingBottom;
		}
		return view;
	}

    /** Ends the ad rotation of this manager's view. */
    public void stop() {
        // A null token removes every pending Runnable and message, both the next AutoSwitchImages
        // post and any queued dot update.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 设置选中的tip的背景
     * @param selectItems
     */
    private void setImageBackground(int selectItems) {
        // Requires tips to be set; an index outside 0..length-1 leaves every dot unfocused.
        for (int i = 0; i < tips.length; i++) {
            if (i == selectItems) {
                tips[i].setBackgroundResource(R.drawable.page_indicator_focused);
            } else {
                tips[i]
                        .setBackgroundResource(R.drawable.page_indicator_unfocused);
            }
        }
    }
	  class OnViewPagerClickListener implements View.OnClickListener {
			@Override
			public void onClick(View v) {
				// The clicked view's tag must hold a Content: topic sections open the topic list
				// for its id, ad sections open its link URL with ACTION_VIEW, and other types do
				// nothing. For the ad switcher the tag is set in AutoSwitchImages.run.
				if (section.getItemType() == Content.STYLE_TYPE_TOPIC) {
					Intent intent = new Intent(context,
							TopicListItemActivity.class);
					intent.putExtra("itemId", ((Content) v.getTag()).getId());
					context.startActivity(intent);
				}else if(section.getItemType() == Content.STYLE_TYPE_AD){
					Uri uri = Uri.parse(((Content) v.getTag()).getLinkURL());
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					context.startActivity(intent);
				}
			}

	  }

	/**
	 * 图集列表
	 */
	private View createGallerySection(ViewGroup parent) {
		View view = inflater.inflate(
				R.layout.home_list_gallery_section, null);
		if (view != null) {
			TextView tv_title = (TextView) view
					.findViewById(R.id.home_list_gallery_section_textView);
			tv_title.setText(section.getTitle());
			RelativeLayout layout_more = (RelativeLayout) view
					.findViewById(R.id.home_list_gallery_section_more_layout);
			layout_more.setOnClickListener(new OnMoreClickListener());
			GridView gridview = (GridView) view
					.findViewById(R.id.home_list_gallery_section_gridview);
			gridview.setOnItemClickListener(new OnListItemClickListener());
			gridview.setAdapter(new HomeSectionListAdapter(
					section, inflater));
			((LinearLayout.LayoutParams)gridview.getLayoutParams()).bottomMargin=paddingBottom;
		}
		return view;
	}

	/**
	 * 专题 返回view
	 */
	private View createTopicSection() {
		View view = inflater.inflate(R.layout.home_list_topic_section,
				null);
		if (view != null) {
			TextView tv_title = (TextView) view
					.findViewById(R.id.home_list_topic_section_textView);
			tv_title.setText(section.getTitle());
			RelativeLayout rl_more = (RelativeLayout) view
					.findViewById(R.id.home_list_topic_section_more_layout);
			rl_more.setOnClickListener(new OnMoreClickListener());
			AutoADSlipViewPager autoADSlipViewPager = (AutoADSlipViewPager) view
					.findViewById(R.id.home_list_topic_section_viewpager);
			// Topic pages stay still until the user swipes, and the indicator is shown only when
			// there is more than one page to step through.
			autoADSlipViewPager.setAutoPlay(false);
			autoADSlipViewPager.setAdapter(new HomeSectionPagerAdapter(
					section, inflater, new OnViewPagerClickListener()));
			CirclePageIndicator mIndicator = (CirclePageIndicator) view
					.findViewById(R.id.home_list_topic_section_indicator);
			mIndicator.setViewPager(autoADSlipViewPager);
			if (section.getContentList().size() > 1) {
				mIndicator.setVisibility(View.VISIBLE);
			} else {
				mIndicator.setVisibility(View.GONE);
			}
		}
		return view;
	}





 

	
	/**
	 * 列表点击监听
	 */
	class OnListItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Reads the Content from the tapped row's tag; topic items open the topic list by id
			// and all others go to ClickHandler.showDetail.
			if (section.getItemType() == Content.STYLE_TYPE_TOPIC) {
 
				Intent intent = new Intent(context,
						TopicListItemActivity.class);
				intent.putExtra("itemId", ((Content) view.getTag()).getId());
				context.startActivity(intent);
			} else {
				ClickHandler.showDetail((Content) view.getTag(), context);
			}

		}
	}

	/**
	 * 更多点击监听
	 */
	class OnMoreClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Passes the section field as it stands at click time.
			ClickHandler.showMore(section, context);
		}

	}
    /**
     * 自动轮播图片
     */
    class AutoSwitchImages implements Runnable {

        private List<Content> images;
        private ImageSwitcher switcher;

        /**
         * The position is read from the manager's currentIndex field, which the touch listener
         * also moves, rather than from the constructor argument.
         */
        public AutoSwitchImages(List<Content> images,ImageSwitcher imageView, int currentIndex) {
            this.images = images;
            this.switcher = imageView;
        }

        @Override
        public void run() {
            // Once the index passes the last image, it wraps to 0 before the image is shown.
            if (currentIndex >= images.size()) {
                currentIndex = 0;
            }
            // False only when images is empty: the else branch then sets -1 so the increment below
            // leaves currentIndex at 0. With 3 images and currentIndex 2, image 2 is shown and
            // currentIndex becomes 3, wrapping to 0 on the next run.
            if (currentIndex < images.size()) {
                String urlString = images.get(currentIndex).getImg_url();
                switcher.setTag(images.get(currentIndex));
                // Tagging the switcher with the shown Content lets OnViewPagerClickListener open
                // that item's link when the switcher is tapped.
                switcher.setOnClickListener(new OnViewPagerClickListener());
                setImagebg(urlString,switcher); // 显示图片
            } else {
                currentIndex = -1;
            }
            currentIndex++;
            // Each run posts its successor, so the rotation repeats every 3000 ms until stop()
            // (HomeMainAdapter stops a row's previous manager when it rebinds the row).
            handler.postDelayed(new AutoSwitchImages(images, switcher,
                            currentIndex), 3000); // 延迟3秒运行run方法
            // Message 0 updates the dots later on the handler's thread, after currentIndex has
            // moved past the shown image.
            handler.sendEmptyMessage(0);
        }
    }
	/**
	 * 设置背景
	 *
	 * @param url 图片地址
	 * @param switcher 图片切换控件
	 */
	private void setImagebg(String url,final ImageSwitcher switcher) {
		// Loads asynchronously; the switcher changes image only when the bitmap arrives, which
		// plays the in and out animations set in createAdSectionNew.
		imageLoader.loadImage(url, optionsrecommed,  new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				super.onLoadingComplete(imageUri, view, loadedImage);
				BitmapDrawable drawable = new BitmapDrawable(loadedImage);
				switcher.setImageDrawable(drawable);
			}
		});
	}



 class ADSTouchListener implements View.OnTouchListener {
     /**
      * isMove turns true on the first MOVE and stays true through the release; isSwitched limits a
      * gesture to one image step.
      */
     private boolean isMove = false;
     private boolean isSwitched = false;
     private ImageSwitcher mImageSwitcher;
     /**
      * Stays 0 when the list is null or empty, which turns both swipe branches off.
      */
     private int size;
     private HomeMainSection section;

     public ADSTouchListener(ImageSwitcher switcher, HomeMainSection home) {
         mImageSwitcher = switcher;
         this.section = home;
         if (section.getContentList() != null
                 && section.getContentList().size() > 0) {
             size = section.getContentList().size();
         }

     }

     @Override
     public boolean onTouch(View v, MotionEvent event) {
         switch (event.getAction()) {
         case MotionEvent.ACTION_DOWN: {
             // downX is set only on ACTION_DOWN. Every MOVE event in one gesture is compared with
             // that same point, and only the first one that differs steps an image.
             downX = event.getX();
             isMove = false;
             isSwitched = false;
             break;
         }
         case MotionEvent.ACTION_MOVE: {
             final float lastX = event.getX();
             // Dragging right steps back, wrapping from the first image to the last: with 4 images
             // and currentIndex 0, it shows image 3 and lights dot 3.
             if (lastX > downX && size > 0 && !isSwitched) {
                 if (currentIndex > 0) {
                     currentIndex--;
                 } else {
                     currentIndex = size - 1;
                 }

                 setImagebg(section.getContentList()
                         .get(currentIndex).getImg_url(), mImageSwitcher);  // 显示图片
                 setImageBackground(currentIndex); // 显示小圆点
                 isSwitched = true;
             }
             // Dragging left steps forward, wrapping from the last image to 0; because isSwitched
             // was set, a gesture that crosses back over downX does not step again.
             if (lastX < downX && size > 0 && !isSwitched) {
                 if (currentIndex < section.getContentList().size() - 1) {
                     currentIndex++;
                 } else {
                     currentIndex = 0;
                 }

                 setImagebg(section.getContentList()
                         .get(currentIndex).getImg_url(), mImageSwitcher);   // 显示图片
                 setImageBackground(currentIndex);//显示小圆点
                 isSwitched = true;
             }
             isMove = true;
             break;
         }
         }

         // Returning false on DOWN leaves the event to the switcher's own handling, which can
         // produce a click; after a move the release also returns true, so a drag does not
         // register as a tap.
         return isMove;
     }
 }
}
