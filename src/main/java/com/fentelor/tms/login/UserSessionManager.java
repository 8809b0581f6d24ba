/*
 * Keeps the current user in one lazily created instance, reading it from the user file as JSON on
 * first access. setCurUser replaces the user and rewrites the file. logout swaps in a placeholder
 * user with result code 0 and deletes the file. isAlreadyLogin treats a result code above zero as
 * logged in, which the placeholder never is.
 */
package com.fentelor.tms.login;

import com.fentelor.tms.model.BaseUserInfo;
import com.fentelor.tms.tool.FileUtil;
import com.fentelor.tms.tool.ObjUtil;
import com.fentelor.tms.tool.StringUtil;
import com.fentelor.tms.tool.TmsFile;
import com.google.gson.Gson;

import java.io.File;

public class UserSessionManager {

    private static UserSessionManager instance = null;

    private UserSessionManager() {
    }

    /**
     * The first call builds the instance and loads the saved user from disk.
     */
    public static UserSessionManager getInstance() {
        if (instance == null) {
            instance = new UserSessionManager();
            instance.mCurUser = instance.loadFromDisk();
        }
        return instance;
    }

    public static BaseUserInfo getCurUser() {
        return getInstance().mCurUser;
    }

    public void setCurUser(BaseUserInfo curUser) {
        // Empty input is ignored, so the previous user and the file stay as they were.
        if (ObjUtil.isEmpty(curUser)) {
            return;
        }

        this.getInstance().mCurUser = curUser;
        this.getInstance().saveUserEvent(curUser);
    }

    public boolean isAlreadyLogin() {
        // The placeholder's result code is 0, so a missing, empty or unreadable file reads as
        // logged out.
        return this.getInstance().mCurUser.getRes() > 0;
    }

    public void logout() {
        this.getInstance().mCurUser = fakeUser();
        File file = TmsFile.getUserFile();
        if (FileUtil.exists(file)) {
            file.delete();
        }
    }

    private BaseUserInfo mCurUser;

    /**
     * Falls back to the placeholder when the file is missing, its text is empty, or JSON parsing
     * throws.
     */
    private BaseUserInfo loadFromDisk() {
        File file = TmsFile.getUserFile();

        if (file.exists()) {
            String jsonData = TmsFile.loadTextFromFile(file);
            if (StringUtil.isNotEmpty(jsonData)) {
                try {
                    Gson gson = new Gson();
                    BaseUserInfo data = gson.fromJson(jsonData, BaseUserInfo.class);
                    return data;
                } catch (Exception e) {
                    return fakeUser();
                }
            }

        }
        return fakeUser();
    }

    private void saveUserEvent(BaseUserInfo baseUserInfo) {

        // Any old file is removed before the new JSON is written to the same path.
        File f = TmsFile.getUserFile();
        if (f.exists()) {
            f.delete();
        }

        Gson gson = new Gson();
        String jsonstr = gson.toJson(baseUserInfo);
        FileUtil.saveString2File(jsonstr, f.getAbsolutePath());
    }

    private BaseUserInfo fakeUser() {
        BaseUserInfo base = new BaseUserInfo();
        base.setRes(0);
        return base;
    }
}
