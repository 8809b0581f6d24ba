/*
 * Sends the data requests for areas, devices and charts. Every method follows the same path: build
 * the endpoint URL from HOST, PATH and an action name, fill a DataApiRequest (nearly always with
 * the current user's cid), serialize it with GsonConvert, then POST it through OkGo as the form
 * field "data". The reply is parsed by a JsonCallback that forwards it to the caller's
 * ApiCallback. Each call needs UserSessionManager to hold a current user, and results arrive
 * asynchronously.
 */
package com.fentelor.tms.url;

import com.fentelor.tms.login.UserSessionManager;
import com.fentelor.tms.model.AreaDetailRoot;
import com.fentelor.tms.model.AreaLineRoot;
import com.fentelor.tms.model.AreaRoot;
import com.fentelor.tms.model.ChartListRoot;
import com.fentelor.tms.model.DataApiRequest;
import com.fentelor.tms.model.LineRoot;
import com.fentelor.tms.model.TrapInfoRoot;
import com.fentelor.tms.tool.LanguageUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;

public class DataApi extends BaseApi {

    private static String getAPISUrlBuilder(String action) {
        return UrlBuilder.create(HOST, PATH, action);
    }

//巡检获取线图的Api;
    public void getLineChartData(Object tag, String aid, ApiCallback<LineRoot> callback) {
        String apiUrl = getAPISUrlBuilder("line");
        DataApiRequest request = new DataApiRequest();
        // If getCurUser() returned null, this call would throw a NullPointerException before any
        // request is sent.
        request.setCid(UserSessionManager.getCurUser().getCid());
        request.setAid(aid);
        String data = GsonConvert.toJson(request, Object.class);
        // The tag is passed to OkGo so the caller can cancel its pending requests by tag, and
        // NO_CACHE makes every call go to the server.
        OkGo.<LineRoot>post(apiUrl)
                .tag(tag)
                .params("data", data)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new JsonCallback<LineRoot>(callback));
    }

//巡检获取饼图的Api;
    public void getPieChartData(Object tag, String aid, ApiCallback<ChartListRoot> callback) {
        String apiUrl = getAPISUrlBuilder("pie");
        DataApiRequest request = new DataApiRequest();
        request.setCid(UserSessionManager.getCurUser().getCid());
        request.setAid(aid);
        // Of all the requests in this class, only the pie request adds the language query from
        // LanguageUtil.
        request.setLan(LanguageUtil.getQuery());
        String data = GsonConvert.toJson(request, DataApiRequest.class);
        OkGo.<ChartListRoot>post(apiUrl)
                .tag(tag)
                .params("data", data)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new JsonCallback<ChartListRoot>(callback));
    }
//区域界面数据的Api;
    public void getArea(Object tag, ApiCallback<AreaRoot> callback) {
        String apiUrl = getAPISUrlBuilder("area");
        DataApiRequest request = new DataApiRequest();
        // The area request carries the login name and status but no aid, because it lists areas
        // rather than querying one.
        request.setLoginname(UserSessionManager.getCurUser().getLoginname());
        request.setStatus(UserSessionManager.getCurUser().getStatus());
        request.setCid(UserSessionManager.getCurUser().getCid());
        String data = GsonConvert.toJson(request, DataApiRequest.class);
        OkGo.<AreaRoot>post(apiUrl)
                .tag(tag)
                .params("data", data)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new JsonCallback<AreaRoot>(callback));
    }

//获取区域中的设备的Api;
    public void getAreaDetail(Object tag, String aid, ApiCallback<AreaDetailRoot> callback) {
        String apiUrl = getAPISUrlBuilder("traplist");
        DataApiRequest request = new DataApiRequest();
        request.setAid(aid);
        request.setCid(UserSessionManager.getCurUser().getCid());
        request.setTstate("");
        String data = GsonConvert.toJson(request, DataApiRequest.class);
        OkGo.<AreaDetailRoot>post(apiUrl)
                .tag(tag)
                .params("data", data)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new JsonCallback<AreaDetailRoot>(callback));
    }

//获取设备位置Api;
    public void getTrapInfo(Object tag, String tid, int page, int pageSize, int timeSpan, ApiCallback<TrapInfoRoot> callback) {
        String apiUrl = getAPISUrlBuilder("trapinfo");
        DataApiRequest request = new DataApiRequest();
        request.setCid(UserSessionManager.getCurUser().getCid());
        // page and pageSize go through unchanged, with no range check.
        request.setTid(tid);
        request.setPage(page);
        request.setPagesize(pageSize);
        // Maps the timeSpan index to the ts value the server receives: 0→"1", 1→"30", 2→"365",
        // 3→"730". Any other index keeps the default "1", so a timeSpan of 7 is sent the same as
        // 0.
        String ts = "1";
        switch (timeSpan) {
            case 0:
                ts = "1";
                break;
            case 1:
                ts = "30";
                break;
            case 2:
                ts = "365";
                break;
            case 3:
                ts = "730";
                break;
        }

        request.setTs(ts);
        String data = GsonConvert.toJson(request, DataApiRequest.class);
        OkGo.<TrapInfoRoot>post(apiUrl)
                .tag(tag)
                .params("data", data)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new JsonCallback<TrapInfoRoot>(callback));
    }

    //获取设备位置内部折线图Api;
    public void getTrapInfoLine(Object tag, String tid,int timespan, ApiCallback<AreaLineRoot> callback) {
        String apiUrl = getAPISUrlBuilder("trapinfoline");
        DataApiRequest request = new DataApiRequest();
        request.setCid(UserSessionManager.getCurUser().getCid());
        request.setTid(tid);
        // Uses the same index-to-ts mapping as getTrapInfo; for example, timespan 3 sends ts
        // "730". Indexes outside 0–3 fall back to "1".
        String ts="1";
        switch (timespan){
            case 0:
                ts="1";
                break;
            case 1:
                ts="30";
                break;
            case 2:
                ts="365";
                break;
            case 3:
                ts="730";
                break;
        }
        request.setTs(ts);
        String data = GsonConvert.toJson(request, DataApiRequest.class);
        OkGo.<AreaLineRoot>post(apiUrl)
                .tag(tag)
                .params("data", data)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new JsonCallback<AreaLineRoot>(callback));
    }

}
