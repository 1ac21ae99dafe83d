package com.norriria.android.ylsdk;

/**
 * What the security check gathers about one installed package: its name and version, the subject and serial number of its
 * signing certificate, and the native check's verdict.
 */
public class SecPackageEntity {
    public String pkg_name;
    public String pkg_ver;
    public String pkg_dn;
    public String pkg_sn;
    public String pkg_sec;
}
