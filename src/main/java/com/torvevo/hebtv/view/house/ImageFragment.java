/*
 * Shows one image album in a swipeable pager, with a caption and a "current/total" counter.
 * onCreateView reads the album id and type from the arguments and starts ImageListTask, which
 * fetches and parses the image list off the UI thread. When that returns at least one image,
 * initImageViews builds one ImageView per image and installs ImageAdapter. ImageAdapter starts
 * each picture's load through the shared ImageLoader only when the pager creates that page. Page
 * changes refresh the caption through showImageInfo, and onDestroy stops and clears the loader.
 */
package com.torvevo.hebtv.view.house;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.bean.Image;
import com.torvevo.hebtv.utils.ImageLoader;
import com.torvevo.hebtv.utils.SAXParserUtils;
import com.torvevo.hebtv.utils.TaskResult;
import com.torvevo.hebtv.utils.WebServiceUtils;
import com.torvevo.hebtv.view.base.BaseFragment;
import com.torvevo.hebtv.view.house.xml.ImageListXmlHandler;

import java.util.ArrayList;
import java.util.List;

public class ImageFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
	public static final String EXTRA_ID = "id";
	public static final String EXTRA_TYPE = "type";
	/**
	 * 房产通用图集类型
	 */
	public static final int TYPE_IMAGE_GENERAL = 1;

	/**
	 * 楼盘户型图集类型
	 */
	public static final int TYPE_IMAGE_MODEL_HOUSES = 2;
	private ProgressBar progressBar;
	private TextView numText;
	private TextView introText;
	private ViewPager pager;
	private List<ImageView> imageViews;
	private List<Image> imageList;
	private ImageAdapter adapter;
	private ImageLoader imageLoader;
	/**
	 * Numeric form of the id argument, sent as SID in the request.
	 */
	private int sid;
	private String id;
	/**
	 * onCreateView replaces this default, and Bundle.getInt returns 0 when EXTRA_TYPE is absent.
	 */
	private int type = TYPE_IMAGE_GENERAL;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.house_image_fragment, null);
		introText = (TextView) view.findViewById(R.id.intro_text);
		numText = (TextView) view.findViewById(R.id.image_number);
		pager = (ViewPager) view.findViewById(R.id.image_pager);
		progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
		pager.setOnPageChangeListener(this);
		id = getArguments().getString(EXTRA_ID);
		type = getArguments().getInt(EXTRA_TYPE);
		// EXTRA_ID must hold a decimal integer string; otherwise Integer.valueOf throws
		// NumberFormatException and the view is never returned.
		sid = Integer.valueOf(id);
		imageLoader = new ImageLoader(getActivity());
		new ImageListTask().execute();
		return view;
	}

	@Override
	public void onDestroy() {
		if (imageLoader != null) {
			// The loader's thread is stopped and its cache cleared before the reference is
			// dropped.
			imageLoader.stopThread();
			imageLoader.clearCache();
			imageLoader = null;
		}
		super.onDestroy();
	}

	private void initImageViews() {
		try {
			LayoutInflater inflater = getActivity().getLayoutInflater();
			imageViews = new ArrayList<ImageView>();
			// Views are built eagerly and in list order, so index i in imageViews matches index i
			// in imageList, which ImageAdapter relies on.
			for (int i = 0; i < imageList.size(); i++) {
				Image image = imageList.get(i);
				ImageView imageView = (ImageView) inflater.inflate(
						R.layout.image, null);
				imageView.setTag(image.getUrl());
				imageViews.add(imageView);
			}
			// Fills the caption and the "1/N" counter for the first image before the pager is
			// attached.
			showImageInfo(0);
			adapter = new ImageAdapter();
			pager.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		showImageInfo(position);
	}

	private void showImageInfo(int position) {
		// Does nothing while the list is unloaded or when the position is past its end.
		if (imageList == null || imageList.size() <= position) {
			return;
		}
		Image image = imageList.get(position);
		introText.setText(image.getIntro());
		// Addition runs left to right, so position 2 of 5 images computes 2+1=3 first and shows
		// "3/5", not "21/5".
		numText.setText(position + 1 + "/" + imageList.size());
	}

	class ImageAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return imageList != null ? imageList.size() : 0;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the view itself as the page key, so an identity check is
			// enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The network or cache load starts only when the pager asks for this page, not when
			// the views are built.
			imageLoader.DisplayImage(imageList.get(position).getUrl(), null,
					imageViews.get(position),1);
			container.addView(imageViews.get(position));
			return imageViews.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The bitmap is cleared when the pager discards the page, while the ImageView stays in
			// imageViews for reuse if the page comes back.
			imageViews.get(position).setImageBitmap(null);
			container.removeView(imageViews.get(position));
		}
	}

	class ImageListTask extends AsyncTask<Void, Void, TaskResult> {
		@Override
		protected TaskResult doInBackground(Void... params) {
			TaskResult result = TaskResult.OK;
			try {
				StringBuffer buffer = new StringBuffer();
				// For sid 42 and type 2, the request body is
				// <TORVEVO><SID>42</SID><TYPE>2</TYPE></TORVEVO>.
				buffer.append("<TORVEVO>");
				buffer.append("<SID>").append(sid).append("</SID>");
				buffer.append("<TYPE>").append(type).append("</TYPE>");
				buffer.append("</TORVEVO>");
				String json = WebServiceUtils.invoke("ZSLS_imageList",
						buffer.toString());
				ImageListXmlHandler handler = new ImageListXmlHandler();
				// The service's reply is parsed with a SAX handler that collects the Image
				// entries.
				SAXParserUtils.parser(handler, json);
				// imageList is written here on the background thread and read in onPostExecute on
				// the UI thread after the task ends.
				imageList = handler.getImageList();
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception from the service call or the parsing turns into FAILED, with its
				// stack trace printed.
				result = TaskResult.FAILED;
			}
			return result;
		}

		@Override
		protected void onPostExecute(TaskResult result) {
			// The spinner is hidden whatever the outcome.
			progressBar.setVisibility(View.GONE);
			switch (result) {
			case OK:
				// A successful call with no images gets its own message, separate from a failed
				// load.
				if (imageList != null && imageList.size() > 0) {
					initImageViews();
				} else {
					showToast("图集内没有图片");
				}
				break;
			case FAILED:
				showToast("图集加载失败");
				break;
			default:
				break;
			}
			super.onPostExecute(result);
		}
	}
}
