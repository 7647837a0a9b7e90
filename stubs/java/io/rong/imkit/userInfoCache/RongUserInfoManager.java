/**
 * Stand-in for RongCloud IMKit's RongUserInfoManager: the user-info cache behind RongIM. A lookup
 * returns the cached user; without caching it also asks the app's UserInfoProvider every time (the
 * provider may answer later through RongIM.refreshUserInfoCache).
 */
package io.rong.imkit.userInfoCache;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RongUserInfoManager {
    private static final RongUserInfoManager instance = new RongUserInfoManager();
    private final Map<String, UserInfo> cache = new ConcurrentHashMap<>();
    private RongIM.UserInfoProvider provider;
    private boolean cacheProvided;
    private UserInfo currentUserInfo;

    public static RongUserInfoManager getInstance() {
        return instance;
    }

    public void setUserInfoProvider(RongIM.UserInfoProvider provider, boolean isCacheUserInfo) {
        this.provider = provider;
        this.cacheProvided = isCacheUserInfo;
    }

    public UserInfo getUserInfo(String userId) {
        if (userId == null) return null;
        UserInfo cached = cache.get(userId);
        if (provider != null && (cached == null || !cacheProvided)) {
            UserInfo provided = provider.getUserInfo(userId);
            if (provided != null) {
                cached = provided;
                if (cacheProvided) cache.put(userId, provided);
            }
        }
        return cached;
    }

    public void setUserInfo(UserInfo userInfo) {
        if (userInfo != null && userInfo.getUserId() != null) cache.put(userInfo.getUserId(), userInfo);
    }

    public UserInfo getCurrentUserInfo() {
        return currentUserInfo;
    }

    public void setCurrentUserInfo(UserInfo userInfo) {
        currentUserInfo = userInfo;
        setUserInfo(userInfo);
    }
}
