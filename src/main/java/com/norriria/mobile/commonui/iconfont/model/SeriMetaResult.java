/*
 * Generic result pairing two flags, whether the read succeeded and whether a meta file exists,
 * with the meta object of type T; all three are independent fields that callers set.
 */
package com.norriria.mobile.commonui.iconfont.model;

/**
 * 序列化文件读取状态
 * 
 */
public class SeriMetaResult<T> {

	private boolean isReadSuccess;

	private boolean isHasMetaFile;
	
	private T meta;

	public boolean isReadSuccess() {
		return isReadSuccess;
	}

	public void setReadSuccess(boolean isReadSuccess) {
		this.isReadSuccess = isReadSuccess;
	}

	public boolean isHasMetaFile() {
		return isHasMetaFile;
	}

	public void setHasMetaFile(boolean isHasMetaFile) {
		this.isHasMetaFile = isHasMetaFile;
	}

	public T getMeta() {
		return meta;
	}

	public void setMeta(T meta) {
		this.meta = meta;
	}
	

}
