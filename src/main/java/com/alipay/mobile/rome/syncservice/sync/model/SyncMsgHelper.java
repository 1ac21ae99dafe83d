/*
 * Converts stored sync rows into the objects handed to business code. A plain row becomes a
 * SyncMessage, and a row whose pf flag is "1" or "2" becomes a SyncCommand. Both methods are
 * static and keep no state.
 */
package com.alipay.mobile.rome.syncservice.sync.model;

import com.alipay.mobile.rome.syncservice.api.syncmodel.SyncCommand;
import com.alipay.mobile.rome.syncservice.api.syncmodel.SyncMessage;
import com.alipay.mobile.rome.syncservice.util.LogUtilSync;

public class SyncMsgHelper {
	private static final String LOGTAG = "sync_service_" + SyncMsgHelper.class.getSimpleName();

	public static SyncMessage modelToSyncMsg(SyncMsgDbModel model) {
		SyncMessage msg = new SyncMessage();
		msg.userId	 = model.userId;
		msg.biz		 = model.biz;
		msg.msgData	 = model.md;
		msg.id = String.valueOf(model.id);
		
		// hasMore only tests whether hm is non-empty; the content of hm is never read.
		msg.hasMore = !(model.hm==null || model.hm.isEmpty());
		return msg;
	}
	
	public static SyncCommand modelToSyncCmd(SyncMsgDbModel model) {
		SyncCommand cmd = new SyncCommand();
		cmd.userId = model.userId; 
		cmd.biz = model.biz;
		// pf "1" maps to "init" and "2" to "fullUpdate". Any other value is logged and null is
		// returned, so callers must handle a missing command.
		if (model.pf.equals("1")) {
			cmd.command = "init";
		} else if (model.pf.equals("2")) {
			cmd.command = "fullUpdate";
		} else {
			LogUtilSync.e(LOGTAG, "modelToSyncCmd: [ pf unknown ] [ pf=" + model.pf + " ]");
			return null;
		}
				
		// 把 native_id, pf, synckey 放到command id中去
		cmd.id = String.valueOf(model.id) + "," + model.pf
				+ "," + model.sKey;
		// The id built above has three comma-separated parts; for example, row 7 with pf "2" and
		// sKey 105 gives "7,2,105".
		cmd.commandData = model.md;
		return cmd;
	}
}
