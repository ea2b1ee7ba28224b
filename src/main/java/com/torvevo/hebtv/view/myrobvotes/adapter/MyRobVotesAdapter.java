/*
 * Binds a list of Content items to list rows in one of two layouts chosen by typeStatue. The value
 * 4 gives an activity row with an image and a status badge worked out from the item's start and
 * end times. Other values give a vote row whose icon and number color follow typeStatue 1, 2 or 3.
 * getView inflates a row once, keeps its child views in a ViewHolder stored as the view's tag, and
 * rebinds on reuse. The layout is chosen only when a row is inflated, so setTypeStatue must be
 * called before rows are first built, because recycled rows keep the layout they started with.
 */
package com.torvevo.hebtv.view.myrobvotes.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.bean.Content;
import com.torvevo.hebtv.utils.PicCompress;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

public class MyRobVotesAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<Content> mList;
    /**
     * The value 4 selects the activity layout in getView. 0 and any value other than 1 to 4 use
     * the vote layout but leave its icons and number colors as they were.
     */
    int typeStatue = 0;//1:已中奖;2:代表未中奖;3:代表已过期

    /**
     * Looks the LayoutInflater up once here, so getView does not fetch it for each row.
     */
    public MyRobVotesAdapter(Context context) {
        this.mContext = context;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Keeps the given list object itself. Each call hands in a whole list, which replaces the rows
     * shown before.
     */
    public void setmList(List<Content> mList) {
        this.mList = mList;
    }

    public void setTypeStatue(int statue) {
        this.typeStatue = statue;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position itself is the id, so an id moves with its row whenever the list
        // changes.
        return mList == null ? 0 : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder = null;
        // Any exception during binding is caught and dropped, and convertView is returned as it
        // stands; if the failure comes before inflation, the return value is null.
        try {
            Content mVote = mList.get(position);
            if (convertView == null) {
                mViewHolder = new ViewHolder();
                // The holder gets only the child views of the layout inflated here; the fields for
                // the other layout stay null for the life of this row.
                if (typeStatue == 4) {
                    convertView = mInflater.inflate(R.layout.active_list_rob_votes_item_layout, null);
                    mViewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_robvotes_active_title);
                    mViewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_robvotes_active_time);
                    mViewHolder.ivImageLeft = (ImageView) convertView.findViewById(R.id.content_list_active_imgview);
                    mViewHolder.tvStatu = (TextView) convertView.findViewById(R.id.tv_robvotes_active_statu);
                } else {
                    convertView = mInflater.inflate(R.layout.my_robvotes_item_layout, null);
                    mViewHolder.ivIconAlready = (ImageView) convertView.findViewById(R.id.iv_icon_already);
                    mViewHolder.ivIconNot = (ImageView) convertView.findViewById(R.id.iv_icon_not_votes);
                    mViewHolder.ivIconOverdue = (ImageView) convertView.findViewById(R.id.iv_icon_overdue);
                    mViewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_my_robvotes_title);
                    mViewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_my_robvotes_time);
                    mViewHolder.tvNum = (TextView) convertView.findViewById(R.id.tv_my_robvotes_num);
                    mViewHolder.tvNumD = (TextView) convertView.findViewById(R.id.tv_my_robvotes_num_d);
                }
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            if (typeStatue == 4) {
                mViewHolder.tvTime.setText(mVote.getStartTime());
                mViewHolder.tvTitle.setText(mVote.getTitle());
                String url = mVote.getImg_url();
                // With an empty URL the ImageView is not touched, so a reused row keeps whatever
                // bitmap it showed before.
                if (!TextUtils.isEmpty(url)) {
                    Bitmap bm = PicCompress.fitSizePic(url);
                    mViewHolder.ivImageLeft.setImageBitmap(bm);
                }
                int staType = 0;
                String startTime = mVote.getStartTime();
                long timeStart = mVote.getStartTimeFormatMS();//获取转化后的long型的起始时间
                long timeNow = System.currentTimeMillis();//获取当前时间的long型的时间
                long endTime = mVote.getEndTimeFormatMS();//获取转化后的long型的结束时间
                // The end time is checked first, so a passed window is status 2 even if the start
                // time is later. For example, with start 1000 and end 2000, now 500 gives 0, now
                // 1500 gives 1 and now 2000 gives 2.
                if (timeNow >= endTime) {//已经超过了结束时间,不能抢票
                    staType = 2;
                } else if (timeNow < timeStart) {
                    staType = 0;
                } else if (timeNow >= timeStart && timeNow < endTime) {
                    staType = 1;
                }
                // getStatu replaces the plain start time set above with a prefixed label for
                // statuses 0 and 1, and hides it for status 2.
                getStatu(mViewHolder.tvStatu, staType, mViewHolder.tvTime, startTime);
            } else {

                // Each branch sets all three icons and both number colors, so a recycled row
                // carries no leftover look from a different type.
                if (typeStatue == 1) {
                    mViewHolder.ivIconAlready.setVisibility(View.VISIBLE);
                    mViewHolder.ivIconNot.setVisibility(View.GONE);
                    mViewHolder.ivIconOverdue.setVisibility(View.GONE);
                    mViewHolder.tvNum.setTextColor(mContext.getResources().getColor(R.color.color_green));
                    mViewHolder.tvNumD.setTextColor(mContext.getResources().getColor(R.color.color_green));
                } else if (typeStatue == 2) {
                    mViewHolder.ivIconAlready.setVisibility(View.GONE);
                    mViewHolder.ivIconNot.setVisibility(View.VISIBLE);
                    mViewHolder.ivIconOverdue.setVisibility(View.GONE);
                    mViewHolder.tvNum.setTextColor(mContext.getResources().getColor(R.color.orange));
                    mViewHolder.tvNumD.setTextColor(mContext.getResources().getColor(R.color.orange));
                } else if (typeStatue == 3) {
                    mViewHolder.ivIconAlready.setVisibility(View.GONE);
                    mViewHolder.ivIconNot.setVisibility(View.GONE);
                    mViewHolder.ivIconOverdue.setVisibility(View.VISIBLE);
                    mViewHolder.tvNum.setTextColor(mContext.getResources().getColor(R.color.grey2));
                    mViewHolder.tvNumD.setTextColor(mContext.getResources().getColor(R.color.grey2));
                }
                mViewHolder.tvTitle.setText(mVote.getTitle());
                mViewHolder.tvTime.setText(mVote.getTime());
                // Appending an empty string turns the number into text; a bare int passed to
                // setText would be read as a string resource id.
                mViewHolder.tvNum.setText(mVote.getVotesNum() + "");
                mViewHolder.tvNumD.setText("张");
            }
        } catch (Exception e) {
        }
        return convertView;
    }

    /**
     * Maps status 0 (now before start), 1 (inside the window) or 2 (past end) to label text, badge
     * background and start-time style. Visibility is set in each known case because rows are
     * reused. Any other value leaves an empty label and keeps the previous styling.
     */
    private void getStatu(TextView tvStatu, int statu, TextView tvStartTime, String startTime) {
        String statuResult = "";
        switch (statu) {
            case 0:
                statuResult = mContext.getResources().getString(R.string.string_robvotes_already);
                tvStatu.setBackgroundResource(R.drawable.icon_robvotes_red);
                tvStartTime.setVisibility(View.VISIBLE);
                tvStartTime.setTextColor(mContext.getResources().getColor(R.color.red));
                tvStartTime.setText("抢票时间：" + startTime);
                break;
            case 1:
                statuResult = mContext.getResources().getString(R.string.string_robvotes_now);
                tvStatu.setBackgroundResource(R.drawable.icon_robvotes_orenge);
                tvStartTime.setVisibility(View.VISIBLE);
                tvStartTime.setTextColor(mContext.getResources().getColor(R.color.orange));
                tvStartTime.setText("抢票时间：" + startTime);
                break;
            case 2:
                statuResult = mContext.getResources().getString(R.string.string_robvotes_end);
                tvStatu.setBackgroundResource(R.drawable.icon_gray_robvotes);
                tvStartTime.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        tvStatu.setText(statuResult);
    }

    /**
     * Decodes the image file at the given path into a Bitmap. Returns null when the file is
     * missing or cannot be decoded, and closes the stream whenever it was opened.
     */
    public static Bitmap getLoacalBitmap(String url) {
        Bitmap bitmap = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(url);
            bitmap = BitmapFactory.decodeStream(fis);  // 把流转化为Bitmap图片
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * Holds the child views of one row so that reuse skips findViewById; which fields are filled
     * depends on the layout the row was inflated with.
     */
    class ViewHolder {
        private TextView tvTime;
        private TextView tvTitle;
        private TextView tvNum;
        private TextView tvNumD;
        private ImageView ivIconAlready;
        private ImageView ivIconNot;
        private ImageView ivIconOverdue;
        private TextView tvStatu;
        private ImageView ivImageLeft;
    }

}
