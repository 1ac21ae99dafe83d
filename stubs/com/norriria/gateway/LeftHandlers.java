// Stand-in for the bank gateway's client-update operation (UpdateFacade.getUpdateInfo), part of the gateway
// stand-in GatewayServer. Its own state: per server the newest client release (version, download URL, whether
// older clients must update), unset until seeded with setNewestVersion. The answer compares the version the
// client sends (UpdateRequst.appVersion) with that release: an older client gets updateType 2002 (2003 when
// forced), any other 2001.
package com.norriria.gateway;

import com.alibaba.fastjson.JSONObject;
import com.norriria.gateway.GatewayServer.Call;
import com.norriria.gateway.GatewayServer.State;

import java.util.Map;
import java.util.WeakHashMap;

public class LeftHandlers {
    /** Per server state: the newest client release. */
    private static final Map<State, Release> RELEASES = new WeakHashMap<State, Release>();

    private static class Release {
        final String version;
        final String updateUrl;
        final boolean force;

        Release(String version, String updateUrl, boolean force) {
            this.version = version;
            this.updateUrl = updateUrl;
            this.force = force;
        }
    }

    /** Seed data: the newest client release of this server (null version: none). */
    public static synchronized void setNewestVersion(State state, String version, String updateUrl, boolean force) {
        if (version == null) {
            RELEASES.remove(state);
        } else {
            RELEASES.put(state, new Release(version, updateUrl, force));
        }
    }

    private static synchronized Release release(State state) {
        return RELEASES.get(state);
    }

    /** UpdateFacade.getUpdateInfo: UpdateRequst{appVersion, ...} -> UpdateResponse{lastVersion, updateType, ...}. */
    static Object getUpdateInfo(Call call) {
        String appVersion = call.arg(0).getString("appVersion");
        if (appVersion == null || appVersion.isEmpty()) {
            return GatewayServer.fail("APP_VERSION_MISSING", "无法获取客户端版本");
        }
        Release newest = release(call.state);
        JSONObject r = GatewayServer.ok();
        if (newest == null || compareVersions(appVersion, newest.version) >= 0) {
            r.put("lastVersion", newest == null ? appVersion : newest.version);
            r.put("updateType", "2001");
            return r;
        }
        r.put("lastVersion", newest.version);
        r.put("updateType", newest.force ? "2003" : "2002");
        r.put("updateTitle", "发现新版本 " + newest.version);
        r.put("updateDesc", "当前版本 " + appVersion + "，可升级到 " + newest.version);
        r.put("updateUrl", newest.updateUrl);
        return r;
    }

    /** Compares dotted versions part by part as numbers (a missing part counts as 0, a non-number as text). */
    static int compareVersions(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String x = i < pa.length ? pa[i] : "0";
            String y = i < pb.length ? pb[i] : "0";
            int c;
            try {
                c = Long.compare(Long.parseLong(x), Long.parseLong(y));
            } catch (NumberFormatException e) {
                c = x.compareTo(y);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }
}
