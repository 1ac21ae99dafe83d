/*
 * Tracks the network kind for the owning AmnetObj from a class string and optional subtype,
 * keeping a type code, an active flag and a name, and maps the type to two naming schemes, one for
 * initialization and one for the link. shift is the only method that changes state; it logs
 * through owner.record when the network becomes active under a different type or name, or stops
 * being active.
 */
package com.alipay.mobile.common.transportext.amnet;

class AmnetNetType {

    public static final String NAME_OTHER = "other";
    public static final String NAME_WIFI = "wifi";
    public static final String NAME_2G_WAP = "g2wap";
    public static final String NAME_2G_NET = "g2net";
    public static final String NAME_3G = "g3";
    public static final String NAME_4G = "g4";

    // 0 other, 1 wifi, 2 2G-WAP, 3 2G-NET, 4 3G, 5 4G
    private int type = 0;
    private boolean valid = true;
    private String name = "unknown";
    private AmnetObj owner;

    public AmnetNetType(AmnetObj obj) {
        owner = obj;
    }

    public boolean active() {
        return (valid);
    }

    public int typeOfNet() {
        return (type);
    }

    public String nameOfNet() {
        return (name);
    }

    /**
     * Returns null while name is null, the state after a "none" shift; otherwise the result comes
     * from type alone, so type 3 gives "g2net" whatever name is stored.
     */
    public String nameForInit() {
        String n = name;
        if (n != null) {
            switch (type) {

                case 3:
                    n = NAME_2G_NET;
                    break;

                case 2:
                    n = NAME_2G_WAP;
                    break;

                case 4:
                    n = NAME_3G;
                    break;

                case 5:
                    n = NAME_4G;
                    break;

                case 1:
                    n = NAME_WIFI;
                    break;

                default:
                    n = NAME_OTHER;
                    break;

            }
        }
        return (n);
    }

    /**
     * Both 2G types collapse to "2g" and type 0 gives "unknown" rather than "other"; a null name
     * again gives null.
     */
    public String nameForLink() {
        String n = name;
        if (n != null) {
            switch (type) {

                case 3:
                case 2:
                    n = "2g";
                    break;

                case 4:
                    n = "3g";
                    break;

                case 5:
                    n = "4g";
                    break;

                case 1:
                    n = "wifi";
                    break;

                default:
                    n = "unknown";
                    break;

            }
        }
        return (n);
    }

    /**
     * Returns false and changes nothing when the class is null or blank after trimming; every
     * other class returns true. Matching ignores case, so shift(" 2G ", "cmnet") sets type 3 and
     * name "cmnet", giving "g2net" for init and "2g" for the link.
     */
    public boolean shift(String netClazz, String netSubtype) {

        if (netClazz != null) {
            netClazz = netClazz.trim();
            if (netClazz.isEmpty()) {
                netClazz = null;
            }
        }
        if (netSubtype != null) {
            netSubtype = netSubtype.trim();
            if (netSubtype.isEmpty()) {
                netSubtype = null;
            }
        }
        if (netClazz == null) {
            return (false);
        }

        String netTypeName = null;

        String newName = null;
        int newType = type;
        boolean newValid = false;

        if (netClazz.compareToIgnoreCase("2g") == 0) {
            // 2G is NET only for the subtypes cmnet, uninet and ctnet, and WAP for any other
            // subtype; without a subtype it is WAP named "2g".
            if (netSubtype != null) {
                if (netSubtype.compareToIgnoreCase("cmnet") == 0
                    || netSubtype.compareToIgnoreCase("uninet") == 0 || netSubtype.compareToIgnoreCase("ctnet") == 0) {
                    netTypeName = "2G-NET.";
                    newValid = true;
                    newType = 3;
                } else {
                    netTypeName = "2G-WAP.";
                    newValid = true;
                    newType = 2;
                }
                newName = netSubtype;
            } else {
                netTypeName = "2G-WAP.";
                newName = "2g";
                newValid = true;
                newType = 2;
            }

        } else if (netClazz.compareToIgnoreCase("3g") == 0) {
            netTypeName = "3G.";
            if (netSubtype == null) {
                newName = "3g";
            } else {
                newName = netSubtype;
            }
            newValid = true;
            newType = 4;

        } else if (netClazz.compareToIgnoreCase("4g") == 0) {
            netTypeName = "4G.";
            if (netSubtype == null) {
                newName = "4g";
            } else {
                newName = netSubtype;
            }
            newValid = true;
            newType = 5;

        } else if (netClazz.compareToIgnoreCase("wifi") == 0) {
            netTypeName = "WIFI.";
            if (netSubtype == null) {
                newName = "wifi";
            } else {
                newName = netSubtype;
            }
            newValid = true;
            newType = 1;

        } else if (netClazz.compareToIgnoreCase("none") == 0) {
            // no network: the type is kept, the name is cleared and the state becomes inactive

        } else {
            // Any unrecognized class becomes type 0, and the log label keeps its raw text.
            if (netClazz.compareToIgnoreCase("unknown") == 0) {
                netTypeName = "UNKNOWN";
            } else {
                netTypeName = "UNKNOWN (" + netClazz + ")";
            }
            netTypeName += ".";
            if (netSubtype == null) {
                newName = "other";
            } else {
                newName = netSubtype;
            }
            newValid = true;
            newType = 0;

        }

        if (newValid) {
            // !valid is tested first, so a null name left by a "none" shift is never compared.
            if ( !valid || (type != newType) || (name.compareTo(newName) != 0)) {
                String msg = "The network is switched to " + netTypeName;
                if (netSubtype != null) {
                    msg += " (" + netSubtype + ")";
                }
                owner.record(1, "-AMNET-ALT-NET", msg);
            }
        } else if (valid) {
            owner.record(1, "-AMNET-ALT-NET", "The network is shut down.");
        }

        // State is written even when nothing changed; a repeated shift with the same values only
        // skips the log entry.
        valid = newValid;
        type = newType;
        name = newName;

        return (true);
    }

}
