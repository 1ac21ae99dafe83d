/*
 * Holds the declared ext services and applications in CopyOnWriteArrayLists, so adds and iteration
 * may run on different threads, with each iterator seeing a snapshot. The getters return the live
 * lists.
 */
package com.alipay.mobile.security.bio.service;

import com.norriria.android.hotspot.Hack;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Meta 信息。
 */
public class BioMetaInfo {

    /**
     * 扩展业务列表。
     */
    List<BioServiceDescription> extServices;

    /**
     * 存在的业务列表。
     */
    List<BioAppDescription> applications;

    public void addExtService(BioServiceDescription serviceDescription) {
        // There is no duplicate check, so adding the same description twice lists it twice.
        extServices.add(serviceDescription);
    }

    public List<BioServiceDescription> getExtServices() {
        return extServices;
    }

    public BioMetaInfo() {
        extServices = new CopyOnWriteArrayList<BioServiceDescription>();
        applications = new CopyOnWriteArrayList<BioAppDescription>();
        // Loads the hotspot Hack class
        Class<Hack> hackClass = Hack.class;
    }

    public List<BioAppDescription> getApplications() {
        return applications;
    }

    public void addApplication(BioAppDescription application) {
        applications.add(application);
    }
}
