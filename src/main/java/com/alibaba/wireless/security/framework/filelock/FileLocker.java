/*
 * Guards work with an exclusive FileChannel lock on a lock file, which other processes also
 * respect. The constructor creates the file if it is missing. acquire opens the file and blocks
 * until it holds the lock, and release frees the lock, channel and file. If the file cannot be
 * created, available is false, and both acquire and release return true without locking, so
 * callers carry on.
 */
package com.alibaba.wireless.security.framework.filelock;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

public class FileLocker {
	
	private FileChannel channel = null;
	private FileLock lock = null;
	private RandomAccessFile raf = null;
	private File file = null;
	private boolean available = true;
	
	public FileLocker(Context context, String lockFilePath) {
		try {
			file = new File(lockFilePath);
			if (!file.exists()) {
				file.createNewFile();
				return;
			}
		} catch (Exception e) {
			if (!file.exists()) {
				// 如果不能创建锁文件，则不阻塞后续的逻辑运行
				try {
					file.createNewFile();
					return;
				} catch (Exception ex) {
					if (!file.exists()) {
						available = false;
					}
				}
			}
		}
	}
	public boolean acquire() {
		if (!available) {
			return true;
		}
		try {
			if (file != null) {
				raf = new RandomAccessFile(file, "rw");
				channel = raf.getChannel();
				try {
					// If taking the lock fails, the file is closed and the fields reset before the
					// exception reaches the outer catch, which returns false.
					lock = channel.lock();
				} catch (Exception e) {
					channel = null;
					try {
						raf.close();
					} catch (IOException ex) {
					}
					raf = null;
					throw e;
				}
				return true;
			}
		} catch (Exception e) {
		    e.printStackTrace();
		}
		return false;
	}
	public boolean release() {
		if (!available) {
			return true;
		}
		// Each resource is closed in its own try, so one failure does not skip the rest; any
		// failure makes the result false.
		boolean ret = true;
		try {
			if (lock != null) {
				lock.release();
				lock = null;
			}
		} catch (IOException e) {
			ret = false;
		}
		try {
			if (channel != null) {
				channel.close();
				channel = null;
			}
		} catch (IOException e) {
			ret = false;
		}
		try {
			if (raf != null) {
				raf.close();
				raf = null;
			}
		} catch (IOException e) {
			ret = false;
		}
		return ret;
	}
}
