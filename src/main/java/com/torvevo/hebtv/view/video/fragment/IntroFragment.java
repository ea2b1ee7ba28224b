/*
 * Fills a fixed layout from one Content. setContent and onCreateView can come in either order,
 * because each stores its part and calls bind, which fills the view once both are present. Text
 * lines with nothing to show and a missing picture are hidden.
 */
package com.torvevo.hebtv.view.video.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.bean.Content;
import com.torvevo.hebtv.utils.ImageLoaderInterface;

/**
 * 介绍: the programme's picture, name, presenters, air time and introduction.
 */
public class IntroFragment extends Fragment implements ImageLoaderInterface {

	private Content content;
	private View view;

	/**
	 * A later call with new content rebinds the existing view in place.
	 */
	public void setContent(Content content) {
		this.content = content;
		bind();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.video_intro_fragment, container, false);
		bind();
		return view;
	}

	private void bind() {
		if (view == null || content == null) {
			return;
		}
		// The section title is preferred. The plain title is used when the section title is null
		// or empty.
		String title = !TextUtils.isEmpty(content.getSection_title()) ? content.getSection_title() : content.getTitle();
		setText(R.id.video_intro_title, title, "");
		setText(R.id.video_intro_people, content.getStudio_people(), "主持人：");
		setText(R.id.video_intro_time, content.getPlay_time(), "播出时间：");
		setText(R.id.video_intro_text, content.getIntroduce(), "");
		ImageView image = (ImageView) view.findViewById(R.id.video_intro_image);
		// VISIBLE is set again in the other branch because the same view can be bound more than
		// once.
		if (TextUtils.isEmpty(content.getImg_url())) {
			image.setVisibility(View.GONE);
		} else {
			image.setVisibility(View.VISIBLE);
			imageLoader.displayImage(content.getImg_url(), image, options);
		}
	}

	/** Shows label + text, or hides the line when there is no text. */
	private void setText(int id, String text, String label) {
		TextView tv = (TextView) view.findViewById(id);
		if (TextUtils.isEmpty(text)) {
			tv.setVisibility(View.GONE);
		} else {
			tv.setVisibility(View.VISIBLE);
			tv.setText(label + text);
		}
	}
}
