// Stand-in for the app-config server behind AppInfoServiceFacade.queryClientApp and the package host of its offline
// H5 apps, part of the gateway stand-in GatewayServer. Each server holds a small table of offline apps and their pages
// (the common package 20000290, plus what addApp seeds). Each app is packed as the app center installs it (a zip
// holding <appId>.tar of the pages); the package and the pages are served on the gateway's own port:
// GET /appcenter/<appId>.amr and GET /appcenter/<appId>/<path>.
package com.norriria.gateway;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norriria.gateway.GatewayServer.Call;
import com.norriria.gateway.GatewayServer.State;
import com.sun.net.httpserver.HttpExchange;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class AppCenterHandlers {
    static final String STAGE_INDEX_PAGE = "indexStage";

    /** One offline H5 app: its pages by path (the first is its main page), and its package built from them. */
    static class OfflineApp {
        final String appId;
        final String name;
        final String version;
        final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
        byte[] pkg;

        OfflineApp(String appId, String name, String version, String... pathsAndPages) {
            this.appId = appId;
            this.name = name;
            this.version = version;
            for (int i = 0; i < pathsAndPages.length; i += 2) {
                files.put(pathsAndPages[i], pathsAndPages[i + 1].getBytes(StandardCharsets.UTF_8));
            }
        }

        synchronized byte[] pkg() throws IOException {
            if (pkg == null) {
                ByteArrayOutputStream tar = new ByteArrayOutputStream();
                TarArchiveOutputStream tarOut = new TarArchiveOutputStream(tar);
                for (Map.Entry<String, byte[]> f : files.entrySet()) {
                    TarArchiveEntry entry = new TarArchiveEntry(f.getKey());
                    entry.setSize(f.getValue().length);
                    tarOut.putArchiveEntry(entry);
                    tarOut.write(f.getValue());
                    tarOut.closeArchiveEntry();
                }
                tarOut.close();
                ByteArrayOutputStream zip = new ByteArrayOutputStream();
                ZipOutputStream zipOut = new ZipOutputStream(zip);
                zipOut.putNextEntry(new ZipEntry(appId + ".tar"));
                zipOut.write(tar.toByteArray());
                zipOut.closeEntry();
                zipOut.close();
                pkg = zip.toByteArray();
            }
            return pkg;
        }
    }

    /** Per server: the offline apps it offers, by appId. */
    private static final Map<State, Map<String, OfflineApp>> APPS = new WeakHashMap<State, Map<String, OfflineApp>>();

    static synchronized Map<String, OfflineApp> apps(State state) {
        Map<String, OfflineApp> apps = APPS.get(state);
        if (apps == null) {
            apps = new LinkedHashMap<String, OfflineApp>();
            OfflineApp common = new OfflineApp("20000290", "通用包", "0.0.2",
                    "www/jiebei.html", "<html><head><title>通用包</title></head><body>借呗</body></html>");
            apps.put(common.appId, common);
            APPS.put(state, apps);
        }
        return apps;
    }

    /** Seed data: offers one more offline app (pages as path, html pairs) on this server. */
    public static void addApp(GatewayServer gateway, String appId, String name, String version, String... pathsAndPages) {
        synchronized (AppCenterHandlers.class) {
            apps(gateway.getState()).put(appId, new OfflineApp(appId, name, version, pathsAndPages));
        }
    }

    /**
     * ClientAppListReq{platform, stageList} -> ClientAppListRes{resultCode 100, stageList[{stageCode, appList}]}:
     * the held apps in the index stage, with their package url and md5, the base url of their pages on this server, and
     * their main page (schemeUri) under the app's own host, which the container maps to the installed package.
     */
    static Object queryClientApp(Call call) {
        JSONObject req = call.arg(0);
        String base = "http://" + call.header("host") + "/appcenter/";
        JSONArray stages = new JSONArray();
        JSONArray asked = req.getJSONArray("stageList");
        for (int i = 0; asked != null && i < asked.size(); i++) {
            JSONArray apps = new JSONArray();
            for (OfflineApp app : STAGE_INDEX_PAGE.equals(asked.getString(i)) ? apps(call.state).values() : Collections.<OfflineApp>emptyList()) {
                byte[] pkg;
                try {
                    pkg = app.pkg();
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
                JSONObject view = new JSONObject();
                view.put("appId", app.appId);
                view.put("name", app.name);
                view.put("version", app.version);
                view.put("pkgType", "H5App");
                view.put("pkgUrl", base + app.appId + ".amr");
                view.put("pkgSize", pkg.length);
                view.put("md5", md5(pkg));
                view.put("pageUrl", base + app.appId);
                view.put("schemeUri", "https://" + app.appId + ".h5app.example/" + app.files.keySet().iterator().next());
                view.put("autoStatus", true);
                apps.add(view);
            }
            JSONObject stage = new JSONObject();
            stage.put("stageCode", asked.getString(i));
            stage.put("appList", apps);
            stages.add(stage);
        }
        JSONObject r = new JSONObject();
        r.put("resultCode", 100);
        r.put("stageList", stages);
        return r;
    }

    /** GET /appcenter/<appId>.amr (the package) or /appcenter/<appId>/<path> (one page); anything else is 404. */
    static void serveFile(State state, HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/appcenter/".length());
        byte[] body = null;
        int slash = path.indexOf('/');
        OfflineApp app = apps(state).get(slash < 0 ? path.replaceFirst("\\.amr$", "") : path.substring(0, slash));
        if (app != null) {
            body = slash < 0 ? (path.endsWith(".amr") ? app.pkg() : null) : app.files.get(path.substring(slash + 1));
        }
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        OutputStream os = exchange.getResponseBody();
        if (body != null) {
            os.write(body);
        }
        os.close();
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
