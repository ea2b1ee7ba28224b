/*
 * Shows a list of bike rental points, one row per BikePoint, with the point's name and its walking
 * distance in whole meters. Rows are recycled: the first time a row is inflated, its two text
 * views are stored in a ViewHolder kept in the row's tag, and later binds reuse them.
 */
package com.torvevo.hebtv.view.rentbike.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.bean.BikePoint;

import java.util.List;

public class RentPointListAdapter extends BaseAdapter {

    private LayoutInflater  inflater;
    private List<BikePoint> pointList;

    public RentPointListAdapter(Context mContext, List<BikePoint> pointList){
        this.inflater  = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.pointList = pointList;
    }
    
    /**
     * Only swaps the list reference, so the caller has to call notifyDataSetChanged for visible
     * rows to redraw; getCount and getItem read the new list right away.
     */
    public void setPointList(List<BikePoint> pointList){
        this.pointList = pointList;
    }

    @Override
    public int getCount() {
        return pointList.size();
    }

    @Override
    public Object getItem(int position) {
        return pointList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow a point when the list is replaced or
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Any exception while binding is printed, and the row is returned without further binding,
        // so a recycled row can keep the text from its previous point.
        try {
            ViewHolder holder;
            // A row is inflated only when the list view hands in no recycled view; otherwise the
            // holder in the tag skips the findViewById lookups.
            if(convertView == null){
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.rent_point_list_item, null);
                holder.name     = (TextView) convertView.findViewById(R.id.rent_point_name);
                holder.distance = (TextView) convertView.findViewById(R.id.rent_point_distance);
                convertView.setTag(holder);
            } else{
                holder = (ViewHolder) convertView.getTag();
            }
            BikePoint point = pointList.get(position);
            holder.name.setText(point.getName());
            Double walkDistance = point.getWalkDistance();
            // The cast truncates rather than rounds, so 152.9 shows as "152米"; a null distance
            // shows empty text.
            holder.distance.setText(walkDistance == null ? "" : ((int)walkDistance.doubleValue())+"米");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }
    
    static class ViewHolder{
        public TextView name;
        public TextView distance;
    }

}
