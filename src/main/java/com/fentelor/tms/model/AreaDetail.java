/*
 * Describes one trap in an area's detail list and turns three of its raw string codes into Android
 * resource ids for display. getTraptype, getTrapstate and getUsemtfi map stored codes to R.string
 * ids, and getTextColor maps the same state code to an R.color id, so each of these getters
 * returns an int while its setter takes the raw string. Each mapping matches exactly and
 * case-sensitively and falls back to a default id for unknown codes. Each also needs its field set
 * first, since switching on a null String throws NullPointerException.
 */
package com.fentelor.tms.model;

import com.fentelor.tms.R;

import java.io.Serializable;

public class AreaDetail implements Serializable {
    /**
     * Fixed so that objects serialised with this class stay readable after compatible changes to
     * it.
     */
    private static final long serialVersionUID = -5551059275742815930L;
    private String trapno;//疏水阀编号
    private String battery;//电池电量
    private String traptype;//疏水阀类型
    private String trapmodel;//疏水阀型号
    private String trapstate;//疏水阀状态
    private String trapname;//疏水阀名称
    private String usemtfi;//生产公司
    private String spressure;//上游压力
    private String linesize;//管径

    public String getTrapno() {
        return trapno;
    }

    public void setTrapno(String trapno) {
        this.trapno = trapno;
    }

    public String getBattery() {
        return battery;
    }

    public void setBattery(String battery) {
        this.battery = battery;
    }

    /**
     * Example: "float" gives pie_marker_float, while "Float" or any unlisted type gives
     * pie_marker_other; every branch overwrites the starting value, so it never reaches the
     * caller.
     */
    public int getTraptype() {
        int res = R.string.pie_marker_bucket;
        switch (traptype) {
            case "bucket":
                res = R.string.pie_marker_bucket;
                break;
            case "float":
                res = R.string.pie_marker_float;
                break;
            case "disc":
                res = R.string.pie_marker_disc;
                break;
            case "t-ctrl":
                res = R.string.pie_marker_ctrlt;
                break;
            case "thermo":
                res = R.string.pie_marker_thermo;
                break;
            case "wax":
                res = R.string.pie_marker_wax;
                break;
            case "orifice":
                res = R.string.pie_marker_orifice;
                break;
            case "bellows":
                res = R.string.pie_marker_bellows;
                break;
            default:
                res = R.string.pie_marker_other;
                break;
        }
        return res;
    }

    /**
     * Stores the raw code, but the matching getter returns a resource id, so the code cannot be
     * read back from this class; the same holds for trapstate and usemtfi.
     */
    public void setTraptype(String traptype) {
        this.traptype = traptype;
    }

    public String getTrapmodel() {
        return trapmodel;
    }

    public void setTrapmodel(String trapmodel) {
        this.trapmodel = trapmodel;
    }

    /**
     * Maps "-2" to trap_status_0, "-1" to trap_status_1, "0" to trap_status_2 and "1" to
     * trap_status_3; any other code, such as "2", gives trap_status_2, the same as "0".
     */
    public int getTrapstate() {
        int res = R.string.trap_status_2;
        switch (trapstate) {
            case "-2":
                res = R.string.trap_status_0;
                break;

            case "-1":
                res = R.string.trap_status_1;
                break;

            case "0":
                res = R.string.trap_status_2;
                break;

            case "1":
                res = R.string.trap_status_3;
                break;

            default:
                res = R.string.trap_status_2;
                break;
        }
        return res;
    }

    public void setTrapstate(String trapstate) {
        this.trapstate = trapstate;
    }

    /**
     * Uses the same codes as getTrapstate in a different order: "-2" gives area_status_2, "-1"
     * area_status_3, "0" area_status_1 and "1" area_status_0. Unknown codes get the "0" colour,
     * just as they get the "0" text, so text and colour stay paired for every input.
     */
    public int getTextColor() {
        int res = R.color.area_status_1;
        switch (trapstate) {
            case "-2":
                res = R.color.area_status_2;
                break;

            case "-1":
                res = R.color.area_status_3;
                break;

            case "0":
                res = R.color.area_status_1;
                break;

            case "1":
                res = R.color.area_status_0;
                break;

            default:
                res = R.color.area_status_1;
                break;
        }
        return res;
    }

    public String getTrapname() {
        return trapname;
    }

    public void setTrapname(String trapname) {
        this.trapname = trapname;
    }

    /**
     * Maps a maker code to a brand-name id. Only YS is matched in both upper and lower case, so
     * "tlv" or "Cis" fall through to brand_other.
     */
    public int getUsemtfi() {
        int res = R.string.brand_other;
        switch (usemtfi) {
            case "CIS":
                res = R.string.brand_cis;
                break;
            case "TLV":
                res = R.string.brand_tlv;
                break;
            case "MIYA":
                res = R.string.brand_MIYAWAKI;
                break;
            case "YAR":
                res = R.string.brand_YAR;
                break;
            case "SAR":
                res = R.string.brand_spirax;
                break;
            case "ARM":
                res = R.string.brand_armstrong;
                break;
            case "GEST":
                res = R.string.brand_gestra;
                break;
            case "NICH":
                res = R.string.brand_nicholson;
                break;
            case "VELAN":
                res = R.string.brand_velan;
                break;
            case "WATM":
                res = R.string.brand_watson;
                break;
            case "ARI":
                res = R.string.brand_ARI;
                break;
            case "AYVAZ":
                res = R.string.brand_AYVAZ;
                break;
            case "TERMO":
                res = R.string.brand_TERMO;
                break;
            case "ZAMKON":
                res = R.string.brand_ZAMKON;
                break;
            case "MEPCO":
                res = R.string.brand_MEPCO;
                break;
            case "ADCA":
                res = R.string.brand_ADCA;
                break;
            case "PENNANT":
                res = R.string.brand_PENNANT;
                break;
            case "DOUGLAS":
                res = R.string.brand_DOUGLAS;
                break;
            case "920":
                res = R.string.brand_920;
                break;
            case "yingqiao":
                res = R.string.brand_yingqiao;
                break;
            case "DSC":
                res = R.string.brand_DSC;
                break;
            case "shuangliang":
                res = R.string.brand_shuangliang;
                break;
            case "beifa":
                res = R.string.brand_beifa;
                break;
            // Both spellings share one branch through fall-through.
            case "YS":
            case "ys":
                res = R.string.brand_ys;
                break;
            default:
                res = R.string.brand_other;
                break;
        }
        return res;
    }

    public void setUsemtfi(String usemtfi) {
        this.usemtfi = usemtfi;
    }

    public String getSpressure() {
        return spressure;
    }

    public void setSpressure(String spressure) {
        this.spressure = spressure;
    }

    public String getLinesize() {
        return linesize;
    }

    public void setLinesize(String linesize) {
        this.linesize = linesize;
    }
}
