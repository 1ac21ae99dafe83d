/*
 * Wraps a RecordServiceImpl and forwards every write, ID and property call to it. The inner
 * service is created only in onCreate, so onCreate must run before any other call except
 * isPreparing and loadingResource, which never touch it.
 */
package com.alipay.mobile.security.bio.rpc.biz;

import android.content.Context;

import com.alipay.mobile.security.bio.extservice.RecordAction;
import com.alipay.mobile.security.bio.extservice.RecordService;
import com.alipay.mobile.security.bio.service.BioServiceManager;
import com.norriria.android.hotspot.Hack;

import java.util.Map;

public class RecordExtServiceImpl implements RecordService{

	private Context context;
	/**
	 * Inner recorder that receives every forwarded call; it is null until onCreate.
	 */
	RecordService service;

	public RecordExtServiceImpl() {
		Class<Hack> hackClass = Hack.class;
	}
	
	@Override
	public boolean isPreparing() {
		// Always true, without asking the inner service.
		return true;
	}

	@Override
	public void loadingResource() {
	}

	@Override
	public void write(RecordAction action) {
		service.write(action);
		
	}

	@Override
	public void write(RecordAction action, String param2) {
		service.write(action, param2);
	}

	@Override
	public void write(RecordAction action, String param2, String param3) {
		service.write(action, param2, param3);
	}

	@Override
	public void write(RecordAction action, String param2, String param3,
			Map<String, String> param4) {
		service.write(action, param2, param3, param4);
	}

	@Override
	public String getUniqueID (){
		return service.getUniqueID();
	}

    @Override
    public void setUniqueID(String id){
        service.setUniqueID(id);
    }
	
	@Override
	public void setExtProperty(Map<String, String> property) {
		service.setExtProperty(property);
	}

	@Override
	public void onCreate(BioServiceManager manager) {
		context = manager.getBioAplicationContext();
		// Each onCreate builds a new inner service and hands it the same manager, so it can look
		// up its own record service.
		service = new RecordServiceImpl();
		service.onCreate(manager);

	}

	@Override
	public void onDestroy() {
		service.onDestroy();
	}

}
