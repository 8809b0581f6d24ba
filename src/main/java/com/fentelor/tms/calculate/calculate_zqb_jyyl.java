/*
 * Converts a pressure typed in a selectable unit into bar, adds 1.013 bar for gauge units, and
 * from that absolute value shows Water's saturation temperature, two enthalpies, their difference
 * and two entropies. initView wires the buttons and spinners and seeds each unit field from its
 * adapter. onClick computes the results and swaps the input panel RL_PER for the result panel
 * RL_RES. The item listener rewrites a shown result when its unit spinner changes, converting from
 * the unit held in the matching SP_* field to the newly picked one.
 */
package com.fentelor.tms.calculate;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.fentelor.tms.R;
import com.fentelor.tms.base.BaseFragment;
import com.fentelor.tms.tool.UnitHelper;
import com.fentelor.tms.tool.Water;

import java.text.NumberFormat;
import java.util.Locale;

public class calculate_zqb_jyyl extends BaseFragment implements View.OnClickListener {
    /**
     * Label of the pressure unit spinner; onClick derives both the converter's base unit and the
     * gauge test from it.
     */
    public String Unit_STR = "";
    /**
     * Unit each result TextView is currently shown in; the listener converts from this value and
     * then replaces it, so it must always match the displayed text.
     */
    String SP_TEMP = "";
    String SP_QR = "";
    String SP_RH = "";
    String SP_SRH = "";
    String SP_SH = "";
    String SP_SSH = "";
    /**
     * The US locale fixes '.' as the decimal point and ',' for grouping, which is why the listener
     * strips commas before parsing, e.g. 2,257.000 becomes 2257.000.
     */
    NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.calculate_zqb_jyyl, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        view.findViewById(R.id.btn_calculate).setOnClickListener(this);
        view.findViewById(R.id.tv_clear).setOnClickListener(this);
        view.findViewById(R.id.btn_recalc).setOnClickListener(this);
        final Spinner ps_unit = (Spinner) view.findViewById(R.id.spDown);
        ps_unit.setOnItemSelectedListener(new ProvOnItemSelectedListener());
        // Position 5 is the starting pressure unit; the same item is copied into Unit_STR below,
        // so it is set before any selection callback arrives.
        ps_unit.setSelection(5);
        Spinner ps_temp = (Spinner) view.findViewById(R.id.sp_zqtemp);
        ps_temp.setOnItemSelectedListener(new ProvOnItemSelectedListener());
        Spinner ps_qr = (Spinner) view.findViewById(R.id.sp_zqqr);
        ps_qr.setOnItemSelectedListener(new ProvOnItemSelectedListener());
        Spinner ps_rh = (Spinner) view.findViewById(R.id.sp_zqrh);
        ps_rh.setOnItemSelectedListener(new ProvOnItemSelectedListener());
        Spinner ps_srh = (Spinner) view.findViewById(R.id.sp_zqsrh);
        ps_srh.setOnItemSelectedListener(new ProvOnItemSelectedListener());
        Spinner ps_sh = (Spinner) view.findViewById(R.id.sp_zqsh);
        ps_sh.setOnItemSelectedListener(new ProvOnItemSelectedListener());
        Spinner ps_ssh = (Spinner) view.findViewById(R.id.sp_zqssh);
        ps_ssh.setOnItemSelectedListener(new ProvOnItemSelectedListener());
        Unit_STR = ps_unit.getAdapter().getItem(5).toString();

        // Each result unit starts at the adapter's first item, matching each spinner's default
        // position 0.
        SP_TEMP = ps_temp.getAdapter().getItem(0).toString();
        SP_QR = ps_qr.getAdapter().getItem(0).toString();
        SP_RH = ps_rh.getAdapter().getItem(0).toString();
        SP_SRH = ps_srh.getAdapter().getItem(0).toString();
        SP_SH = ps_sh.getAdapter().getItem(0).toString();
        SP_SSH = ps_ssh.getAdapter().getItem(0).toString();

        view.findViewById(R.id.RL_PER).setVisibility(View.VISIBLE);
        view.findViewById(R.id.RL_RES).setVisibility(View.INVISIBLE);
        // Equal minimum and maximum make every shown number carry exactly three decimals.
        nf.setMaximumFractionDigits(3);
        nf.setMinimumFractionDigits(3);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_calculate) {
            // Prefixing "0" turns empty input into 0, which the check below rejects, and ".5" into
            // "0.5"; a leading minus gives "0-5", and parseDouble throws.
            String value = "0" + ((EditText) getView().findViewById(R.id.et_zqyl))
                            .getText().toString().trim();
            Double pressure = Double.parseDouble(value);
            if (pressure <= 0)
                return;
            getView().findViewById(R.id.RL_RES).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.RL_PER).setVisibility(View.INVISIBLE);
            UnitHelper uh = new UnitHelper();
            Double conv_result;
            // Lowercases, removes "abs" and drops the final character to get the converter's base
            // unit, e.g. "barg" gives "bar".
            String tmp_PRESS_STR = Unit_STR.toLowerCase().replace("abs", "");
            conv_result = uh.ConvertData_Pressure(pressure,
                    tmp_PRESS_STR.substring(0, tmp_PRESS_STR.length() - 1),
                    "bar");
            // The gauge test holds only when the first 'g' in the label is its last character;
            // 1.013 bar is then added so every Water call gets an absolute value.
            if (Unit_STR.toLowerCase().indexOf('g') == Unit_STR.length() - 1) {
                conv_result = conv_result + 1.013;
            }
            // tSatW's result less 273.15 is passed as ℃ and converted to the temperature spinner's
            // current unit.
            Water wt = new Water();
            ((TextView) getView().findViewById(R.id.tv_zq_temp)).setText(nf.format(uh.ConvertData_temp(wt.tSatW(conv_result) - 273.15, "℃", SP_TEMP)) + "");
            // Latent heat shown below is saturated vapour enthalpy minus saturated liquid
            // enthalpy; each is shown in the unit its spinner shows.
            double re = wt.enthalpySatVapPW(conv_result);
            // Enthalpies go from kJ/kg to their spinners' units, while the two entropies below are
            // formatted as returned, with no conversion.
            double se = wt.enthalpySatLiqPW(conv_result);
            ((TextView) getView().findViewById(R.id.tv_zq_zqrh)).setText(nf.format(uh.ConvertData_QR(re, "kJ/kg", SP_RH)) + "");
            ((TextView) getView().findViewById(R.id.tv_zq_srh)).setText(nf.format(uh.ConvertData_QR(se, "kJ/kg", SP_SRH)) + "");
            ((TextView) getView().findViewById(R.id.tv_zq_qr)).setText(nf.format(uh.ConvertData_QR(re - se, "kJ/kg", SP_QR)) + "");
            ((TextView) getView().findViewById(R.id.tv_zq_zqsh)).setText(nf.format(wt.entropySatVapPW(conv_result)) + "");
            ((TextView) getView().findViewById(R.id.tv_zq_ssh)).setText(nf.format(wt.entropySatLiqPW(conv_result)) + "");
            ((TextView) getView().findViewById(R.id.tv_res_title)).setText(pressure + " " + Unit_STR + " - 计算结果");
        } else if (v.getId() == R.id.tv_clear) {

        } else if (v.getId() == R.id.btn_recalc) {
            // Shows the input panel again; the last results stay in their TextViews, so later unit
            // changes still convert them.
            getView().findViewById(R.id.RL_PER).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.RL_RES).setVisibility(View.INVISIBLE);
        }

    }

    /**
     * One class serves every spinner; the id of the selected item view's parent Spinner tells
     * which one fired.
     */
    private class ProvOnItemSelectedListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            String unit = parent.getItemAtPosition(position).toString();
            UnitHelper uh = new UnitHelper();

            switch (((Spinner) view.getParent()).getId()) {
                // Only records the label; results already shown keep their pressure until the next
                // calculation.
                case R.id.spDown:
                    Unit_STR = unit;
                    break;

                // Converts the shown value from the old unit SP_TEMP to the picked one before
                // recording the new unit; swapping these steps would convert from the wrong unit.
                case R.id.sp_zqtemp:
                    double temp = Double.parseDouble(((TextView) getView().findViewById(R.id.tv_zq_temp)).getText().toString().replace(",", ""));
                    ((TextView) getView().findViewById(R.id.tv_zq_temp)).setText(nf.format(uh.ConvertData_temp(temp, SP_TEMP, unit)) + "");
                    SP_TEMP = unit;
                    break;
                case R.id.sp_zqqr:
                    double qr = Double.parseDouble(((TextView) getView().findViewById(R.id.tv_zq_qr)).getText().toString().replace(",", ""));
                    ((TextView) getView().findViewById(R.id.tv_zq_qr)).setText(nf.format(uh.ConvertData_QR(qr, SP_QR, unit)) + "");
                    SP_QR = unit;
                    break;
                case R.id.sp_zqrh:
                    double rh = Double.parseDouble(((TextView) getView().findViewById(R.id.tv_zq_zqrh)).getText().toString().replace(",", ""));
                    ((TextView) getView().findViewById(R.id.tv_zq_zqrh)).setText(nf.format(uh.ConvertData_QR(rh, SP_RH, unit)) + "");
                    SP_RH = unit;
                    break;
                case R.id.sp_zqsrh:
                    double srh = Double.parseDouble(((TextView) getView().findViewById(R.id.tv_zq_srh)).getText().toString().replace(",", ""));
                    ((TextView) getView().findViewById(R.id.tv_zq_srh)).setText(nf.format(uh.ConvertData_QR(srh, SP_SRH, unit)) + "");
                    SP_SRH = unit;
                    // sp_zqsh and sp_zqssh have no case, so picking an entropy unit changes
                    // nothing shown.
                    break;

            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

}
