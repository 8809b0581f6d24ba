/*
 * Feeds an ExpandableListView with areas as groups and each area's detail rows as children.
 * setArea installs the groups and gives every group an empty child list, and setDetail later fills
 * one group's children, so setArea has to run before setDetail or any expand/collapse callback.
 * Expanding or collapsing stores an indicator value on the Area and refreshes the list, and
 * getGroupView reads that value to choose the arrow icon. Taps on a group's check icon go to the
 * registered OnClickCheckListener, and taps on a child row open TrapInfoActivity with that group's
 * detail list.
 */
package com.fentelor.tms.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentelor.tms.R;
import com.fentelor.tms.login.UserSessionManager;
import com.fentelor.tms.main.TrapInfoActivity;
import com.fentelor.tms.model.Area;
import com.fentelor.tms.model.AreaDetail;
import com.fentelor.tms.tool.ObjUtil;

import java.util.ArrayList;
import java.util.List;

public class AreaAdapter extends BaseExpandableListAdapter {

    /**
     * Group rows, assigned only by setArea; getGroupCount reports zero whenever ObjUtil.isEmpty
     * flags this list.
     */
    private List<Area> mAreas;
    /**
     * Parallel to mAreas: index i holds the detail rows of area i, and setArea keeps both lists
     * the same length by adding one empty list per area.
     */
    private List<List<AreaDetail>> mLists;

    private OnClickCheckListener mOnClickCheckListener;

    @Override
    public int getGroupCount() {
        return ObjUtil.isEmpty(mAreas) ? 0 : mAreas.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // An out-of-range group yields no children rather than an exception, e.g. groupPosition 3
        // with only 3 child lists gives 0.
        return ObjUtil.isEmpty(mLists) || groupPosition >= mLists.size()
                ? 0 : mLists.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mAreas;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return ObjUtil.isEmpty(mLists) || groupPosition >= mLists.size()
                ? null : mLists.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which is consistent with hasStableIds returning false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
        // Indicator 1 marks the group as expanded, and getGroupView maps it to the expand icon.
        // notifyDataSetChanged redraws the row so the new icon shows.
        mAreas.get(groupPosition).setIndicator(1);
        notifyDataSetChanged();
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
        // Indicator 0 makes getGroupView show the expand_close icon.
        mAreas.get(groupPosition).setIndicator(0);
        notifyDataSetChanged();
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_area, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Area area = mAreas.get(groupPosition);
        holder.area_name.setText(area.getArea());
        // Both unit suffixes come from the current session user, so getCurUser must return a user
        // whenever a group is bound.
        holder.area_value.setText(area.getLossvalue() + UserSessionManager.getCurUser().getLossUnit());
        holder.area_sum.setText(area.getTotalvalue() + UserSessionManager.getCurUser().getMoneyunit());
        holder.area_error.setText(area.getLeakcount());
        holder.area_error_percent.setText(area.getLeakpercent());
        holder.group_indicator.setImageResource(area.getIndicator() == 0
                ? R.drawable.expand_close : R.drawable.expand);
        // The listener is set again on every bind, so a recycled view reports the area it
        // currently shows and not the one it was created for.
        holder.area_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mOnClickCheckListener) {
                    mOnClickCheckListener.onClickCheck(area);
                }
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (null == convertView) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_area_detail, parent, false);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        // This indexes the lists directly and relies on getChildrenCount having kept childPosition
        // inside the group's list.
        AreaDetail areaDetail = mLists.get(groupPosition).get(childPosition);
        // A battery value of exactly "0" gets battery_common, and any other value, including null,
        // gets battery_low.
        Drawable drawable = convertView.getContext().getResources()
                .getDrawable("0".equals(areaDetail.getBattery())
                        ? R.drawable.battery_common : R.drawable.battery_low);
        // setCompoundDrawables draws with the drawable's own bounds, so a fixed 25x48 box is set
        // first.
        drawable.setBounds(0, 0, 25, 48);
        holder.area_detail_battery.setCompoundDrawables(null, null, drawable, null);
        holder.area_name.setText(areaDetail.getTrapno());
        holder.area_value.setText(areaDetail.getTraptype());
        holder.area_sum.setText(areaDetail.getTrapmodel());
        holder.area_error.setText(areaDetail.getTrapstate());
        // getTextColor supplies a colour resource id, which is resolved here and then applied to
        // all four text fields.
        int textColor = convertView.getContext().getResources().getColor(areaDetail.getTextColor());
        holder.area_name.setTextColor(textColor);
        holder.area_value.setTextColor(textColor);
        holder.area_sum.setTextColor(textColor);
        holder.area_error.setTextColor(textColor);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lists are checked again at click time because setArea or setDetail may have
                // replaced them after this row was bound.
                if (ObjUtil.isNotEmpty(mLists)
                        && mLists.size() > groupPosition
                        && ObjUtil.isNotEmpty(mLists.get(groupPosition))) {
                    // The activity gets the whole sibling list, the index of the tapped row and
                    // the area name.
                    TrapInfoActivity.show(v.getContext(), mLists.get(groupPosition),
                            childPosition, mAreas.get(groupPosition).getArea());
                }
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Replaces every group and discards any details loaded before, because each group starts again
     * with an empty list. areas must not be null, since its size is read.
     */
    public void setArea(List<Area> areas) {
        mAreas = areas;
        mLists = new ArrayList<>();
        for (int i = 0; i < areas.size(); i++) {
            mLists.add(new ArrayList<AreaDetail>());
        }
        notifyDataSetChanged();
    }

    /**
     * groupPosition must fall inside the lists built by setArea, otherwise List.set throws
     * IndexOutOfBoundsException.
     */
    public void setDetail(int groupPosition, List<AreaDetail> list) {
        mLists.set(groupPosition, list);
        notifyDataSetChanged();
    }

    public void setOnClickCheckListener(OnClickCheckListener onClickCheckListener) {
        mOnClickCheckListener = onClickCheckListener;
    }

    /**
     * Caches the group row's view lookups on the row's tag so recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView area_name;
        TextView area_value;
        TextView area_sum;
        TextView area_error;
        TextView area_error_percent;
        ImageView area_check;
        ImageView group_indicator;

        public ViewHolder(View view) {
            area_name = (TextView) view.findViewById(R.id.area_name);
            area_value = (TextView) view.findViewById(R.id.area_value);
            area_sum = (TextView) view.findViewById(R.id.area_sum);
            area_error = (TextView) view.findViewById(R.id.area_error);
            area_error_percent = (TextView) view.findViewById(R.id.area_error_percent);
            area_check = (ImageView) view.findViewById(R.id.area_check);
            group_indicator = (ImageView) view.findViewById(R.id.group_indicator);
        }
    }

    class ChildViewHolder {
        TextView area_name;
        TextView area_value;
        TextView area_sum;
        TextView area_error;
        TextView area_detail_battery;

        public ChildViewHolder(View view) {
            // The child layout uses its own ids, but the field names mirror the group holder.
            area_name = (TextView) view.findViewById(R.id.area_detail_name);
            area_value = (TextView) view.findViewById(R.id.area_detail_value);
            area_sum = (TextView) view.findViewById(R.id.area_detail_sum);
            area_error = (TextView) view.findViewById(R.id.area_detail_error);
            area_detail_battery = (TextView) view.findViewById(R.id.area_detail_battery);
        }
    }

    /**
     * Receives the Area whose check icon was tapped in a group row.
     */
    public interface OnClickCheckListener {
        void onClickCheck(Area area);
    }

}
