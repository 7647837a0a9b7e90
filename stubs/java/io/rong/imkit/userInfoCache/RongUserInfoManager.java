/**
 * Stand-in for RongCloud IMKit's RongUserInfoManager: the user-info cache behind RongIM. A lookup
 * returns the cached user; without caching it also asks the app's UserInfoProvider every time (the
 * provider may answer later through RongIM.refreshUserInfoCache; views showing users are then told).
 */
package io.rong.imkit.userInfoCache;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class RongUserInfoManager {
    private static final RongUserInfoManager instance = new RongUserInfoManager();
    private final Map<String, UserInfo> cache = new ConcurrentHashMap<>();
    private RongIM.UserInfoProvider provider;
    private boolean cacheProvided;
    private UserInfo currentUserInfo;
    private final List<Runnable> observers = new CopyOnWriteArrayList<>();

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
        if (userInfo == null || userInfo.getUserId() == null) return;
        UserInfo old = cache.put(userInfo.getUserId(), userInfo);
        if (old == null || !Objects.equals(old.getName(), userInfo.getName()) || !Objects.equals(old.getPortraitUri(), userInfo.getPortraitUri())) {
            for (Runnable observer : observers) observer.run();
        }
    }

    /** Told when a user's name or portrait changes (the conversation list redraws). */
    public void addObserver(Runnable observer) {
        observers.add(observer);
    }

    public void removeObserver(Runnable observer) {
        observers.remove(observer);
    }

    public UserInfo getCurrentUserInfo() {
        return currentUserInfo;
    }

    public void setCurrentUserInfo(UserInfo userInfo) {
        currentUserInfo = userInfo;
        setUserInfo(userInfo);
    }
}
