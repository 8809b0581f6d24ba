/*
 * Sends the account requests: login, password change and the version check. Each one builds its
 * URL from HOST, PATH and an action name, wraps its input as a JSON string in the form field
 * "data" and POSTs it with no caching. The JsonCallback delivers the parsed BaseUserInfo or
 * VersionInfo to the caller's ApiCallback.
 */
package com.fentelor.tms.url;

import com.fentelor.tms.model.BaseUserInfo;
import com.fentelor.tms.model.LoginApiData;
import com.fentelor.tms.model.PwdApiData;
import com.fentelor.tms.model.VersionInfo;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;

public class UserApi extends BaseApi {

    private static String getAPISUrlBuilder(String action) {
        return UrlBuilder.create(HOST, PATH, action);
    }

    public void login(Object tag, String username, String password, ApiCallback<BaseUserInfo> callback) {
        String apiUrl = getAPISUrlBuilder("login");
        // The credentials are serialized as a LoginApiData object, so that model's fields set the
        // JSON keys.
        LoginApiData data = new LoginApiData(username,password);
        String loginData = GsonConvert.toJson(data, LoginApiData.class);
        OkGo.<BaseUserInfo>post(apiUrl)
                .tag(tag)
                .params("data", loginData)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new JsonCallback<BaseUserInfo>(callback));
    }
//修改密码API，结果同登录;
    public void changePassword(Object tag, String username, String password, String newPassword, ApiCallback<BaseUserInfo> callback) {
        // The server answers with the same BaseUserInfo shape as login, so callers can handle both
        // replies alike.
        String apiUrl = getAPISUrlBuilder("password");
        PwdApiData data = new PwdApiData(username, password, newPassword);
        String pwdData = GsonConvert.toJson(data, PwdApiData.class);
        OkGo.<BaseUserInfo>post(apiUrl)
                .tag(tag)
                .params("data", pwdData)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new JsonCallback<BaseUserInfo>(callback));
    }
//检测更新API;
    public void Version(Object tag, String vn, ApiCallback<VersionInfo> callback) {
        String apiUrl = getAPISUrlBuilder("version");
        // Built by string concatenation, not Gson, with vn placed between quotes as given; vn
        // "1.2" gives {"vn":"1.2"}.
        String VersionNumber = "{\"vn\":\"" + vn + "\"}";
        OkGo.<VersionInfo>post(apiUrl)
                .tag(tag)
                .params("data", VersionNumber)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new JsonCallback<VersionInfo>(callback));
    }

}
