/*
 * Backs a list of parking lots found by a search. Each row shows the lot name and a formatted
 * distance from the position held in MyApplication.alat/alng to the lot. The list passed in is
 * kept by reference, so setLists, removeAllItem and remove change the caller's own list. Only
 * removeAllItem calls notifyDataSetChanged, so after setLists or remove the caller must notify.
 * getDistanceForPoint computes the distance and hands it to getDistance for the row text.
 */
package com.torvevo.hebtv.view.stopcar.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.torvevo.hebtv.R;
import com.torvevo.hebtv.app.MyApplication;
import com.torvevo.hebtv.bean.CarParkIng;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends BaseAdapter {

    private List<CarParkIng> arrayList = new ArrayList<CarParkIng>();
    private LayoutInflater inflater;

    public SearchAdapter(Context context, List<CarParkIng> list) {
        super();
        inflater = LayoutInflater.from(context);
        arrayList = list;
    }

    public void setLists(List<CarParkIng> arrayList) {
        this.arrayList = arrayList;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give zero rows, so getView is not asked for a row in
        // either case.
        return (arrayList != null && arrayList.size() > 0) ? arrayList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null only when there is no list; an index past the end still throws from
        // List.get.
        return (arrayList != null) ? arrayList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Any exception while filling a row is swallowed, and the view is returned as far as it
        // got filled.
        try {
            ViewHolder holder;
            // Rows are recycled: a new row is inflated once and its two TextViews are cached in a
            // ViewHolder tag, so reused rows skip findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                try {
                    convertView = inflater.inflate(R.layout.search_parktem, null);
                    holder.txt_name = (TextView) convertView.findViewById(R.id.search_park_name);
                    holder.txt_distance = (TextView) convertView.findViewById(R.id.search_park_distance);
                    convertView.setTag(holder);
                } catch (Exception e) {
                    // If inflating fails, convertView is still null here, so the list receives
                    // null for this row.
                    return convertView;
                }
            } else
                holder = (ViewHolder) convertView.getTag();
            CarParkIng p = arrayList.get(position);
            Log.i("wh", p.toString());
            holder.txt_name.setText(p.getParkName());
            holder.txt_distance.setVisibility(View.GONE);
            holder.txt_distance.setText(getDistanceForPoint(p));
        } catch (Exception e) {
        }
        return convertView;
    }

    class ViewHolder {
        public TextView txt_distance;
        public TextView txt_name;
    }

    public void removeAllItem() {
        if (arrayList != null) {
            Log.i("wh", "不为空");
            arrayList.clear();
        }
        notifyDataSetChanged();
    }

    public void remove(CarParkIng p) {
        if (arrayList != null) {
            arrayList.remove(p);
        }

    }

    public static String getDistance(double distance) {
        String s;
        // Distances are taken as metres. Below 1000 the decimal part is cut, not rounded: 523.7
        // gives "523" plus the metre suffix.
        if (distance < 1000)
            s = String.valueOf(distance).subSequence(0, String.valueOf(distance).indexOf(".")) + "米";
        else if (distance % 1000 == 0) {
            // Whole kilometres keep the double's ".0": 2000.0 gives "2.0" plus the kilometre
            // suffix.
            s = distance / 1000 + "公里";
        } else {
            // Rounds to whole metres, converts to kilometres, then keeps one decimal by cutting:
            // 1234.6 rounds to 1235, becomes 1.235 and is shown as "1.2".
            String temp = String.valueOf(Math.round(distance * 1) / 1000.0);
            s = temp.substring(0, temp.indexOf(".") + 2) + "公里";
        }
        return s;
    }

    public static String getDistanceForPoint(CarParkIng p) {
        // GeoPoint takes integer microdegrees, so each coordinate is multiplied by 1e6 and
        // truncated: a latitude of 38.0425 becomes 38042500.
        GeoPoint point1 = new GeoPoint((int) (MyApplication.alat * 1e6), (int) (MyApplication.alng * 1e6));
        GeoPoint point2 = new GeoPoint((int) (p.getParkLat() * 1e6), (int) (p.getParkLng() * 1e6));
        return getDistance(DistanceUtil.getDistance(point1, point2));
    }
}
