/*
 * Feeds a refreshable RecyclerView list that starts with one header describing an area's trap,
 * followed by one row per trap reading. RefreshAdapter decides the type and position of each row.
 * The header binds mAreaDetail and each row binds one entry of mTrapInfos; both fields are shared
 * with the inner holders. The holders also read the logged-in user's units and the adapter's
 * mContext.
 */
package com.fentelor.tms.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentelor.tms.R;
import com.fentelor.tms.login.UserSessionManager;
import com.fentelor.tms.model.AreaDetail;
import com.fentelor.tms.model.TrapInfo;
import com.fentelor.tms.tool.ObjUtil;
import com.fentelor.tms.widget.refreshview.RefreshAdapter;

import java.util.ArrayList;
import java.util.List;

public class TrapInfoAdapter extends RefreshAdapter {

    /**
     * Created only by setTrapInfos, so setTrapInfos must run before addTrapInfos appends to it.
     */
    private List<TrapInfo> mTrapInfos;
    /**
     * Read when the header is bound. Assigning it does not notify the list, so set it before a
     * call that does notify, such as setTrapInfos, for the header to show it.
     */
    private AreaDetail mAreaDetail;


    public TrapInfoAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public RecyclerView.ViewHolder onRefreshCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 builds the header holder and type 2 a trap row holder; any other type returns
        // null here.
        switch (viewType) {
            case 0:
                View header = LayoutInflater.from(mContext).inflate(R.layout.item_area_detail_header, null);
                return new HeaderItem(header);
            case 2:
                View item = LayoutInflater.from(mContext).inflate(R.layout.item_trap, null);
                return new TrapInfoItem(item);
        }
        return null;
    }

    @Override
    public void onRefreshBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header positions bind the area detail. Every other position is first mapped by
        // getItemPosition to an index in mTrapInfos before the lookup.
        if (isHeaderPosition(position)) {
            HeaderItem item = (HeaderItem) holder;
            item.updateUI(mAreaDetail);
        } else {
            int p = getItemPosition(position);
            TrapInfoItem item = (TrapInfoItem) holder;
            item.updateUI(mTrapInfos.get(p));
        }
    }

    /**
     * Counts trap rows only and returns 0 whenever ObjUtil.isEmpty reports the list empty.
     */
    @Override
    public int getRefreshItemCount() {
        return ObjUtil.isEmpty(mTrapInfos) ? 0 : mTrapInfos.size();
    }

    /**
     * Copies the elements into a fresh list, so later changes to the caller's list stay hidden
     * until it is set or added again. This replaces the old rows rather than merging with them.
     */
    public void setTrapInfos(List<TrapInfo> list) {
        mTrapInfos = new ArrayList<>();
        mTrapInfos.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends the next page of readings without filtering duplicates, then redraws the whole list.
     */
    public void addTrapInfos(List<TrapInfo> list) {
        mTrapInfos.addAll(list);
        notifyDataSetChanged();
    }

    public void setAreaDetail(AreaDetail detail) {
        mAreaDetail = detail;
    }

    /**
     * Row for one trap reading. The views are looked up once in the constructor and reused on
     * every bind.
     */
    class TrapInfoItem extends RecyclerView.ViewHolder {
        TextView area_name, area_value, area_sum, area_error;
        TextView area_detail_time;
        ImageView area_detail_battery;

        public TrapInfoItem(View itemView) {
            super(itemView);
            area_name = (TextView) itemView.findViewById(R.id.area_detail_name);
            area_value = (TextView) itemView.findViewById(R.id.area_detail_value);
            area_sum = (TextView) itemView.findViewById(R.id.area_detail_sum);
            area_error = (TextView) itemView.findViewById(R.id.area_detail_error);
            area_detail_time = (TextView) itemView.findViewById(R.id.area_detail_time);
            area_detail_battery = (ImageView) itemView.findViewById(R.id.area_detail_battery);
        }

        public void updateUI(TrapInfo trapInfo) {
            // Temperature and loss amount get the current user's unit appended as text; for
            // example, a temperature of 85 with unit °C shows as 85°C.
            area_name.setText(trapInfo.getTemp() + UserSessionManager.getCurUser().getTemUnit());
            area_value.setText(trapInfo.getExlevel());
            area_sum.setText(trapInfo.getLossamount() + UserSessionManager.getCurUser().getLossUnit());
            area_error.setText(trapInfo.getLossmoney());
            // Only the exact string "0" shows the normal battery icon. Any other value, including
            // null, shows the low-battery icon.
            Drawable drawable = mContext.getResources().getDrawable(
                    "0".equals(trapInfo.getBattery()) ? R.drawable.battery_common : R.drawable.battery_low);
            area_detail_battery.setImageDrawable(drawable);
            area_detail_time.setText(trapInfo.getDatecheck());
        }
    }

    class HeaderItem extends RecyclerView.ViewHolder {
        TextView area_header_name, area_header_value, area_header_sum, area_header_error, area_header_detail_battery, area_detail_header_status,
                area_detail_header_id, area_detail_header_type,
                area_detail_header_brand, area_detail_header_size, area_detail_header_form;

        public HeaderItem(View itemView) {
            super(itemView);
            area_header_name = (TextView) itemView.findViewById(R.id.area_detail_header_name);
            area_header_value = (TextView) itemView.findViewById(R.id.area_detail_header_value);
            area_header_sum = (TextView) itemView.findViewById(R.id.area_detail_header_sum);
            area_header_error = (TextView) itemView.findViewById(R.id.area_detail_header_error);
            area_header_detail_battery = (TextView) itemView.findViewById(R.id.area_detail_header_battery);
            area_detail_header_status = (TextView) itemView.findViewById(R.id.area_detail_header_status);
            area_detail_header_id = (TextView) itemView.findViewById(R.id.area_detail_header_id);
            area_detail_header_type = (TextView) itemView.findViewById(R.id.area_detail_header_type);
            area_detail_header_brand = (TextView) itemView.findViewById(R.id.area_detail_header_brand);
            area_detail_header_size = (TextView) itemView.findViewById(R.id.area_detail_header_size);
            area_detail_header_form = (TextView) itemView.findViewById(R.id.area_detail_header_form);
        }

        public void updateUI(AreaDetail detail) {
            // Trap state and text color are resource ids: the state is resolved to a string and
            // inserted into the area_detail_tab_status format, and the color is resolved to a
            // color value. The state is read from the adapter field and the rest from detail,
            // which the bind call passes as that same field.
            area_detail_header_status.setText(mContext.getString(R.string.area_detail_tab_status, mContext.getString(mAreaDetail.getTrapstate())));
            area_detail_header_status.setTextColor(mContext.getResources().getColor(detail.getTextColor()));
            area_detail_header_id.setText(detail.getTrapno());
            area_detail_header_type.setText(detail.getTrapmodel());
            area_detail_header_form.setText(detail.getTraptype());
            area_detail_header_brand.setText(detail.getUsemtfi());
            area_detail_header_size.setText(detail.getLinesize());
        }
    }

}
