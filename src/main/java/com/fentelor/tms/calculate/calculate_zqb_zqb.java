/*
 * Takes a pressure in a chosen unit, converts it to absolute bar and shows Water's saturation
 * temperature, two enthalpies, their difference and two entropies. It also keeps the editable
 * temperature field et_zqwd filled with the saturation temperature. That field is refreshed
 * whenever the pressure field loses focus and again on each calculation, and the temperature
 * spinner converts it in place. The pressure spinner listener keeps Unit_STR and SP_PRESS in step.
 * The other SP_* fields track the unit each shown value is in, so a spinner change converts from
 * the old unit to the new one.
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

public class calculate_zqb_zqb extends BaseFragment implements View.OnClickListener {
    /**
     * Full pressure spinner label; the gauge test in both the focus listener and onClick reads it.
     */
    public String Unit_STR = "";
    String SP_TEMP = "";
    String SP_QR = "";
    String SP_RH = "";
    String SP_SRH = "";
    String SP_SH = "";
    String SP_SSH = "";
    /**
     * Read by the focus listener as the source pressure unit: the pressure spinner's label reduced
     * to its base unit.
     */
    String SP_PRESS = "";
    /**
     * With Locale.US, output uses ',' for grouping, so every parse of a formatted value first
     * removes commas.
     */
    NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.calculate_zqb_zqb, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        view.findViewById(R.id.btn_calculate).setOnClickListener(this);
        view.findViewById(R.id.tv_clear).setOnClickListener(this);
        view.findViewById(R.id.btn_recalc).setOnClickListener(this);
        ((EditText) view.findViewById(R.id.et_zqwd)).setText("99.99");
        ((EditText) view.findViewById(R.id.et_zqyl)).setOnFocusChangeListener(new View.OnFocusChangeListener() {
            // Acts only when focus leaves the pressure field; the 99.99 preset is then replaced by
            // the saturation temperature of the typed pressure, in SP_TEMP's unit.
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    return;
                // Empty or unparseable pressure text makes parseDouble throw; the catch leaves the
                // temperature field as it was.
                try {
                    Water wt = new Water();
                    UnitHelper uh = new UnitHelper();
                    // SP_PRESS is set only by the spinner listener, not in initView, so this
                    // conversion relies on that callback having run.
                    double p = uh.ConvertData_Pressure(Double.parseDouble(((EditText) getView().findViewById(R.id.et_zqyl)).getText().toString().trim()),
                            SP_PRESS, "bar");
                    // Gauge units get 1.013 bar added, as in the calculation.
                    if (Unit_STR.toLowerCase().indexOf('g') == Unit_STR.length() - 1)
                        p = p + 1.013;
                    ((EditText) getView().findViewById(R.id.et_zqwd)).setText(nf.format(uh.ConvertData_temp(wt.tSatW(p) - 273.15, "℃", SP_TEMP)));
                } catch (Exception ex) {

                }
            }
        });
        final Spinner ps_unit = (Spinner) view.findViewById(R.id.spressDown);
        ps_unit.setOnItemSelectedListener(new ProvOnItemSelectedListener());
        // Position 5 is the starting pressure unit; Unit_STR is copied from it below, but SP_PRESS
        // waits for the selection callback.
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

        // Each result unit starts at the adapter's first item, the spinners' default position.
        SP_TEMP = ps_temp.getAdapter().getItem(0).toString();
        SP_QR = ps_qr.getAdapter().getItem(0).toString();
        SP_RH = ps_rh.getAdapter().getItem(0).toString();
        SP_SRH = ps_srh.getAdapter().getItem(0).toString();
        SP_SH = ps_sh.getAdapter().getItem(0).toString();
        SP_SSH = ps_ssh.getAdapter().getItem(0).toString();

        view.findViewById(R.id.RL_PER).setVisibility(View.VISIBLE);
        view.findViewById(R.id.RL_RES).setVisibility(View.INVISIBLE);
        // Fixes exactly three decimals on every formatted value.
        nf.setMaximumFractionDigits(3);
        nf.setMinimumFractionDigits(3);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_calculate) {
            // The "0" prefix makes empty text parse as 0, e.g. "" gives "0" and "2.5" gives
            // "02.5"; a leading minus gives "0-2.5", which throws.
            String value = "0" + ((EditText) getView().findViewById(R.id.et_zqyl))
                            .getText().toString().trim();
            Double pressure = Double.parseDouble(value);
            Water wt = new Water();

            value = "0" + ((EditText) getView().findViewById(R.id.et_zqwd))
                            .getText().toString().trim();
            Double temp = Double.parseDouble(value);

            // This check comes after both fields are parsed, so unparseable temperature text
            // throws even when the pressure is 0.
            if (pressure <= 0)
                return;
            getView().findViewById(R.id.RL_RES).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.RL_PER).setVisibility(View.INVISIBLE);
            UnitHelper uh = new UnitHelper();
            Double conv_result;
            // Same reduction as in the listener: lowercase, drop "abs", drop the last character,
            // e.g. "barg" gives "bar".
            String tmp_PRESS_STR = Unit_STR.toLowerCase().replace("abs", "");
            conv_result = uh.ConvertData_Pressure(pressure,
                    tmp_PRESS_STR.substring(0, tmp_PRESS_STR.length() - 1),
                    "bar");
            // True only when the first 'g' in the label is its final character; conv_result then
            // becomes absolute bar.
            if (Unit_STR.toLowerCase().indexOf('g') == Unit_STR.length() - 1) {
                conv_result = conv_result + 1.013;
            }
            ((EditText) getView().findViewById(R.id.et_zqwd)).setText(nf.format(uh.ConvertData_temp(wt.tSatW(conv_result) - 273.15, "℃", SP_TEMP)));
            ((TextView) getView().findViewById(R.id.tv_zq_wd)).setText(nf.format(wt.tSatW(conv_result) - 273.15) + "");
            // et_zqwd above now holds the temperature in SP_TEMP's unit, while tv_zq_wd always
            // shows ℃. Below, enthalpies convert from kJ/kg, their difference is the latent value,
            // and entropies are shown unconverted.
            double re = wt.enthalpySatVapPW(conv_result);
            double se = wt.enthalpySatLiqPW(conv_result);
            ((TextView) getView().findViewById(R.id.tv_zq_zqrh)).setText(nf.format(uh.ConvertData_QR(re, "kJ/kg", SP_RH)) + "");
            ((TextView) getView().findViewById(R.id.tv_zq_srh)).setText(nf.format(uh.ConvertData_QR(se, "kJ/kg", SP_SRH)) + "");
            ((TextView) getView().findViewById(R.id.tv_zq_qr)).setText(nf.format(uh.ConvertData_QR(re - se, "kJ/kg", SP_QR)) + "");
            ((TextView) getView().findViewById(R.id.tv_zq_zqsh)).setText(nf.format(wt.entropySatVapPW(conv_result)) + "");
            ((TextView) getView().findViewById(R.id.tv_zq_ssh)).setText(nf.format(wt.entropySatLiqPW(conv_result)) + "");
            ((TextView) getView().findViewById(R.id.tv_res_title)).setText(pressure + " " + Unit_STR + " - 计算结果");
        } else if (v.getId() == R.id.tv_clear) {

        } else if (v.getId() == R.id.btn_recalc) {
            // Shows the input panel again without clearing results, so result unit spinners can
            // still convert them.
            getView().findViewById(R.id.RL_PER).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.RL_RES).setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Shared by every spinner; the parent Spinner of the selected item view supplies the id that
     * picks the case.
     */
    private class ProvOnItemSelectedListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            String unit = parent.getItemAtPosition(position).toString();
            UnitHelper uh = new UnitHelper();
            switch (((Spinner) view.getParent()).getId()) {
                case R.id.spressDown:
                    Unit_STR = unit;
                    // Stored so the focus listener can convert without re-deriving the base unit;
                    // e.g. "barg" becomes "bar".
                    SP_PRESS = unit.toLowerCase().replace("abs", "");
                    SP_PRESS = SP_PRESS.substring(0, SP_PRESS.length() - 1);
                    break;

                // Converts the editable field itself, so a value typed there is converted too,
                // from SP_TEMP to the picked unit before SP_TEMP changes.
                case R.id.sp_zqtemp:
                    double temp = Double.parseDouble(((TextView) getView().findViewById(R.id.et_zqwd)).getText().toString().replace(",", ""));
                    ((TextView) getView().findViewById(R.id.et_zqwd)).setText(nf.format(uh.ConvertData_temp(temp, SP_TEMP, unit)) + "");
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
                // The entropy spinners have no case, so picking their units changes nothing shown.
                case R.id.sp_zqsrh:
                    double srh = Double.parseDouble(((TextView) getView().findViewById(R.id.tv_zq_srh)).getText().toString().replace(",", ""));
                    ((TextView) getView().findViewById(R.id.tv_zq_srh)).setText(nf.format(uh.ConvertData_QR(srh, SP_SRH, unit)) + "");
                    SP_SRH = unit;
                    break;

            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

}
