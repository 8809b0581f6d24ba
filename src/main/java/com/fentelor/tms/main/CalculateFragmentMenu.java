/*
 * Lists the calculators of one category, chosen by the "tag" argument that CalculateFragment sets.
 * For that tag it builds a map from title to a new fragment instance, then adds one row per entry
 * into the scroll layout, with white dividers between rows. Tapping a row swaps its fragment into
 * fragment_container on the back stack. The activity's back arrow is shown here; clicking it
 * restores the calculator title, hides the arrow and pops the back stack.
 */
package com.fentelor.tms.main;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentelor.tms.R;
import com.fentelor.tms.base.BaseFragment;
import com.fentelor.tms.calculate.calculate_lnsfh_jrkq;
import com.fentelor.tms.calculate.calculate_lnsfh_jrs;
import com.fentelor.tms.calculate.calculate_lnsfh_qtjz;
import com.fentelor.tms.calculate.calculate_njs_lnsg_jyls;
import com.fentelor.tms.calculate.calculate_njs_njs_ls;
import com.fentelor.tms.calculate.calculate_njs_njs_yc;
import com.fentelor.tms.calculate.calculate_njs_njs_ys;
import com.fentelor.tms.calculate.calculate_xx_bbh_jyls;
import com.fentelor.tms.calculate.calculate_xx_bbh_jyyj;
import com.fentelor.tms.calculate.calculate_xx_bbh_jyys;
import com.fentelor.tms.calculate.calculate_xx_jyls;
import com.fentelor.tms.calculate.calculate_xx_jyyj;
import com.fentelor.tms.calculate.calculate_xx_jyys;
import com.fentelor.tms.calculate.calculate_zqb_jywd;
import com.fentelor.tms.calculate.calculate_zqb_jyyl;
import com.fentelor.tms.calculate.calculate_zqb_zqb;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CalculateFragmentMenu extends BaseFragment implements View.OnClickListener {

    /**
     * The container inside the scroll view that receives the generated rows and dividers.
     */
    LinearLayout sv_ll;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_calculate_menu, null);
        initView(view);
        return view;
    }

    /**
     * Outer key is the category tag; each view creation fills only the current tag. The inner maps
     * are HashMaps, so rows appear in hash order, not in the order they are put.
     */
    public Map<String, Map<String, BaseFragment>> Map_Show_List = new HashMap<>();

    private void initView(View view) {
        sv_ll = (LinearLayout) view.findViewById(R.id.sv_main_ll);

        ImageView left = (ImageView) getActivity().findViewById(R.id.title_left_iv);
        left.setVisibility(View.VISIBLE);
        left.setOnClickListener(listenClick);

        // A "tag" argument is required; without one this lookup fails.
        String tag = getArguments().get("tag").toString();
        switch (tag) {
            case "0":
                ((TextView) getActivity().findViewById(R.id.title_tv)).setText("管道设计");
                // New calculator fragments are created every time this view is built.
                Map<String, BaseFragment> map = new HashMap<>();
                map.put("管道压损", new calculate_xx_jyys());
                map.put("管道选型(基于压降)", new calculate_xx_jyyj());
                map.put("管道选型(基于流速)", new calculate_xx_jyls());
                Map_Show_List.put("0", map);
                break;
            case "1":
                ((TextView) getActivity().findViewById(R.id.title_tv)).setText("管道设计(不饱和)");
                map = new HashMap<>();
                map.put("管道压损-不饱和", new calculate_xx_bbh_jyys());
                map.put("管道选型-不饱和(基于压降)", new calculate_xx_bbh_jyyj());
                map.put("管道选型-不饱和(基于流速)", new calculate_xx_bbh_jyls());
                Map_Show_List.put("1", map);
                break;
            case "2":
                ((TextView) getActivity().findViewById(R.id.title_tv)).setText("凝结水回收管道");
                map = new HashMap<>();
                map.put("冷凝水管(基于流速)", new calculate_njs_lnsg_jyls());
                map.put("凝结水回收管道设计(已知压差)", new calculate_njs_njs_yc());
                map.put("凝结水回收管道设计(基于压损)", new calculate_njs_njs_ys());
                map.put("凝结水回收管道设计(基于流速)", new calculate_njs_njs_ls());
                Map_Show_List.put("2", map);
                break;
            case "3":
                ((TextView) getActivity().findViewById(R.id.title_tv)).setText("冷凝水负荷");
                map = new HashMap<>();
                map.put("水的加热", new calculate_lnsfh_jrs());
                map.put("加热空气", new calculate_lnsfh_jrkq());
                map.put("其他介质加热", new calculate_lnsfh_qtjz());
                Map_Show_List.put("3", map);
                break;
            case "4":
                ((TextView) getActivity().findViewById(R.id.title_tv)).setText("蒸汽表");
                map = new HashMap<>();
                map.put("饱和蒸汽表(基于压力)", new calculate_zqb_jyyl());
                map.put("饱和蒸汽表(基于温度)", new calculate_zqb_jywd());
                map.put("过热蒸汽表", new calculate_zqb_zqb());
                Map_Show_List.put("4", map);
                break;
            default:
                ((TextView) getActivity().findViewById(R.id.title_tv)).setText(tag);
                break;
        }

        // Only the five tags handled above have an entry in this map.
        Set<Map.Entry<String, BaseFragment>> entries = Map_Show_List.get(tag).entrySet();
        // The 1-based counter limits dividers to the gaps between rows; with 3 entries, i - 1 is
        // 1, 2, 3 after each row, so dividers follow only the first two rows.
        int i = 1;
        for (final Map.Entry<String, BaseFragment> m : entries) {
            TextView tv = new TextView(getContext());
            tv.setText(m.getKey());
            tv.setPadding(50, 30, 0, 30);//左上右下
            tv.setTextColor(Color.WHITE);
            // Opaque dark grey row background, in ARGB form.
            tv.setBackgroundColor(0xff1f2426);
            tv.setVisibility(View.VISIBLE);
            tv.setTag(i++);
            sv_ll.addView(tv);

            if (i - 1 < entries.size()) {
                View divider = new View(getContext());
                divider.setVisibility(View.VISIBLE);
                divider.setBackgroundColor(Color.WHITE);
                // A 1-pixel-high white line between rows.
                divider.setMinimumHeight(1);
                sv_ll.addView(divider);
            }
            // Each row keeps its own entry, so tapping it again after going back reuses the same
            // fragment instance.
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getFragmentManager()
                            .beginTransaction()
                            .addToBackStack("")
                            .replace(R.id.fragment_container, m.getValue())
                            .commit();
                }
            });

        }

    }

    /**
     * Handles the activity's back arrow. Any exception is ignored, for example when the fragment
     * is no longer attached and getActivity returns null.
     */
    View.OnClickListener listenClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                ((TextView) getActivity().findViewById(R.id.title_tv)).setText(R.string.calculate);
                getActivity().findViewById(R.id.title_left_iv).setVisibility(View.GONE);
                getFragmentManager().popBackStack();
            } catch (Exception e) {
            }
        }
    };


    /**
     * Rows use their own listeners, so nothing reaches this method.
     */
    @Override
    public void onClick(View v) {
    }
}
