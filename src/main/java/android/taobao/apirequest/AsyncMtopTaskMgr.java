/*
 * Keeps a process-wide table of pending asynchronous tasks by id, each wrapped in a
 * TaskWrapperImpl that is also handed to TaskManager with a timeout. A task ends by one of four
 * routes: a push message naming its id, the wrapper's call, removeTask, or clearTask. Every route
 * goes through doCall, which under the taskMap lock removes the entry and runs the task's call, so
 * a later route for the same entry finds nothing and only logs. Instances of the manager come only
 * from getInstance.
 */
package android.taobao.apirequest;

import android.taobao.taskmanager.TaskManager;
import android.taobao.util.TaoLog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.statistic.TBS;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AsyncMtopTaskMgr implements AsyncPushMsgCallback{
	
	private final static String TAG  				= "AsyncMtopTaskMgr";
	static AsyncMtopTaskMgr instance;
	private Map<String, TaskWrapperImpl> taskMap  	= new HashMap<String, TaskWrapperImpl>(); 
	
	public synchronized static AsyncMtopTaskMgr getInstance(){
		if(instance == null){
			instance = new AsyncMtopTaskMgr();
		}
		return instance;
	}
	
	private AsyncMtopTaskMgr(){
		
	}
	
	public void removeTask(String taskId){
		TaoLog.Logi(TAG, "[removeTask]移除任务 taskId:" + taskId);
		if(taskId != null) {
			synchronized(taskMap){
				TaskWrapperImpl taskWrapper = taskMap.get(taskId);
				if(taskWrapper != null){
					// The cancel flag is set before completion, so the task's call runs with it
					// already set. The wrapper is then taken off TaskManager.
					if(taskWrapper.task != null) {
						taskWrapper.task.setCancel(true);
					}
					taskWrapper.call();
					//移除TM定时队列
					TaskManager.getInstance().removeTask(taskWrapper);
				}
			}
		}
	}
	
	public void clearTask(){
		TaoLog.Logi(TAG, "[clearTask]清除所有任务 ");
		synchronized(taskMap){
			// Copy the values first. call() reaches doCall, which removes entries from taskMap,
			// and removing while iterating the live values view would throw
			// ConcurrentModificationException.
			Collection<TaskWrapperImpl> taskIds = new ArrayList<TaskWrapperImpl>(taskMap.values());
			Iterator<TaskWrapperImpl> itr = taskIds.iterator();
			while(itr.hasNext()){
				TaskWrapperImpl taskWrapper = itr.next();
				//移除TM定时队列
				TaskManager.getInstance().removeTask(taskWrapper);
				if(taskWrapper != null){
					if(taskWrapper.task != null) {
						taskWrapper.task.setCancel(true);
					}
					taskWrapper.call();
				}
			}
			//清除本地任务列表缓存
			taskMap.clear();
		}
	}
	
	@Override
	public void onPushMessage(String msgContent) {
		TaoLog.Logi(TAG, "[onPushMessage]接收到push消息，服务器任务已经完成 content:" + msgContent);
		String taskId = parseTaskId(msgContent);
		if(taskId != null){
			synchronized(taskMap){
				TaskWrapperImpl taskWrapper = taskMap.get(taskId);
				if(taskWrapper != null ){
					taskWrapper.onPushMsg();
				} else {
					TaoLog.Logd(TAG, "task is null,没有查到相关任务");
				}
			}
		}
	}
	
	/**
	 * Returns the taskId string from a JSON object message, so {"taskId":"t1"} gives t1.
	 * Non-object JSON, a missing key or any parse exception gives null, which onPushMessage
	 * ignores.
	 */
	private String parseTaskId(String msgContent){
		String taskId = null;
		try{
			Object any = JSON.parse(msgContent);
			if(any != null){
				if(any instanceof JSONObject){
					JSONObject jo = (JSONObject)any;
					if(jo != null && jo.containsKey("taskId")){
						taskId = jo.getString("taskId");
					}
				}
			}
		}catch(Exception ex){
			
		}
		TaoLog.Logi(TAG, "push接收到消息taskId:" + taskId + "已经可以获取数据");
		return taskId;
	}
	
	public boolean addTask(String taskId, CancelableTask task, int timeout){
		TaoLog.Logi(TAG, "[addTask]加入任务 taskId:" + taskId + " task:" + task + " timeout:" + timeout);
		
		boolean isAdd = false;
		if(taskId != null){
			// A null taskId or a null task returns false without scheduling anything.
			if(task == null){
				return false;
			}
			
			TaskWrapperImpl taskWrapper = new TaskWrapperImpl(task, taskId);
			// The timeout is multiplied by 1000 before scheduling, so 30 becomes 30000. Only a
			// result of 0 counts as accepted, and only an accepted wrapper is entered in taskMap,
			// replacing any entry with the same id.
			int result = TaskManager.getInstance().addTask(taskWrapper, timeout * 1000, 0L, 12, 2);
			
			if(result == 0) isAdd = true;
			
			if(isAdd){
				synchronized(taskMap){
					taskMap.put(taskId, taskWrapper);
				}
			}
			
			TaoLog.Logd(TAG, "[addTask] taskId:" + taskId  + "isAdd:" + isAdd);
		}
		
		return isAdd;
	}
	
	public class TaskWrapperImpl extends TaskWrapper {
		
		private CancelableTask task;
		private String taskId;
		
		public TaskWrapperImpl(CancelableTask task, String taskId){
			super(taskId);
			this.task = task;
			this.taskId = taskId;
		}
		
		/**
		 * Reached from removeTask and clearTask. It commits event 29015 after completing, whereas
		 * onPushMsg commits 29014.
		 */
		@Override
		public boolean call() {
			doCall();
			
			TBS.Ext.commitEvent(29015, taskId);
			return false;
		}
		
		public void onPushMsg(){
			doCall();
			
			TBS.Ext.commitEvent(29014, taskId);
		}
		
		private void doCall(){
			TaoLog.Logi(TAG, "接收到超时/完成的消息,发notify,线程可以再去获取结果");
			
			// Java monitors are reentrant, so taking this lock again does not block when
			// removeTask, clearTask or onPushMessage already hold taskMap.
			synchronized(taskMap){
				TaskWrapperImpl taskWrapper = taskMap.get(taskId);
				// Removing before task.call means only the first completion of an entry runs the
				// task; later ones reach the log branch.
				if(taskWrapper != null){
					taskMap.remove(taskId);
					task.call();
				} else {
					TaoLog.Loge(TAG, "Cannot found task");
				}
			}
		}
	}
}
