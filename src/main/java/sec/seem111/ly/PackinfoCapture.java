/*
 * Gathers details about one package into a SecPackageEntity created by the constructor: its
 * version name, signing-certificate subject and serial number, and a string from ASG.parseED.
 * getInfoSync fills these in that order and returns the same object on every call.
 * getAccessibilityServiceEnabled works on its own and reports the enabled accessibility services
 * as one delimited string.
 */
package sec.seem111.ly;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.util.Log;
import android.view.accessibility.AccessibilityManager;

import com.norriria.android.ylsdk.SecPackageEntity;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.List;

public class PackinfoCapture {

    /**
     * Shared by all methods; only pkg_name is set until getInfoSync runs.
     */
    private SecPackageEntity secPackageEntity = null;

    public PackinfoCapture(String app) {
        secPackageEntity = new SecPackageEntity();
        secPackageEntity.pkg_name = app;
    }

    /**
     * Scans every installed package for an exact name match; if none matches, the version and
     * certificate fields keep their previous values.
     */
    private void getAppSignInfo(Context context, String app) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packageInfos = pm.getInstalledPackages(
                PackageManager.GET_SIGNATURES);

        for (PackageInfo packageInfo : packageInfos) {
            if (packageInfo.packageName.equals(app)) {
                secPackageEntity.pkg_ver = packageInfo.versionName;
                SigningInfo signingInfo = packageInfo.signingInfo;
                Signature[] signaturesArray = packageInfo.signatures;
                // Each signature overwrites pkg_dn and pkg_sn, so with several signers the last
                // one parsed wins; a certificate that fails to parse is skipped silently.
                for (Signature signatures : signaturesArray) {
                    byte[] cert = signatures.toByteArray();
                    InputStream input = new ByteArrayInputStream(cert);
                    CertificateFactory cf = null;
                    X509Certificate c = null;
                    try {
                        cf = CertificateFactory.getInstance("X509");
                        c = (X509Certificate) cf.generateCertificate(input);
                        secPackageEntity.pkg_dn = c.getSubjectDN().toString();
                        secPackageEntity.pkg_sn = c.getSerialNumber().toString();
                    } catch (CertificateException e) {
                    }
                }
            }
        }
    }

    /**
     * Returns an empty string when no service is enabled; otherwise each service appends
     * "package／class@", so two services give "p1／C1@p2／C2@", with a trailing separator.
     */
    public String getAccessibilityServiceEnabled(Context context) {

        String enabledServices = "";
        AccessibilityManager accessibilityManager =
                (AccessibilityManager)context.getSystemService(Context.
                        ACCESSIBILITY_SERVICE);
        List<AccessibilityServiceInfo> ls =
                accessibilityManager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK);
        for (AccessibilityServiceInfo accessibilityServiceInfo : ls) {
            String service = accessibilityServiceInfo.getResolveInfo().
                    serviceInfo.packageName;
            String classname =  accessibilityServiceInfo.getResolveInfo().serviceInfo.name;
            enabledServices += (service + "／" + classname + "@");
            // Logs the whole accumulated string after each addition, not just the newest entry.
            Log.d("YLSec", enabledServices);
        }
        return enabledServices;
    }

    /**
     * Runs on the calling thread; pkg_sec is stored only after the certificate fields are filled.
     */
    public SecPackageEntity getInfoSync(Context context) {
        getAppSignInfo(context, secPackageEntity.pkg_name);
        ASG ns = new ASG();
        String url = "mobile.bank.example";
        secPackageEntity.pkg_sec = ns.parseED(context, url);
        return secPackageEntity;
    }

}
