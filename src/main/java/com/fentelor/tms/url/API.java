/*
 * Lazily creates one shared API object, which in turn creates one UserApi and one DataApi on first
 * request and hands back the same instances afterwards.
 */
package com.fentelor.tms.url;

public class API {
    private UserApi mUserApi;
    private DataApi mDataApi;
    private static API instance;

    private API() {

    }

    public static API getInstance() {
        if (instance == null) {
            instance = new API();
        }
        return instance;
    }

    public UserApi getUserApi() {
        if (mUserApi == null) {
            mUserApi = new UserApi();
        }
        return mUserApi;
    }

    public DataApi getDataApi() {
        if (mDataApi == null) {
            mDataApi = new DataApi();
        }
        return mDataApi;
    }


}
