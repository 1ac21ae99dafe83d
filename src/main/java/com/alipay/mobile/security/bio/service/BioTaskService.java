/*
 * Contract for running a sequence of SubTask objects: tasks are added or cleared, initAndBegin
 * starts the run, and a TaskListener hears when it begins and ends. action passes an ActionFrame
 * whose model must match sub-task models by key. getTasks returns the tasks as a Vector, and two
 * counters report the total and the remaining tasks.
 */
package com.alipay.mobile.security.bio.service;

import com.alipay.mobile.security.bio.task.ActionFrame;
import com.alipay.mobile.security.bio.task.SubTask;

import java.util.Vector;

/**
 * 任务服务。
 */
public interface BioTaskService extends BioService {

    /**
     * 初始化参数并开始进行任务流执行。
     */
    public void initAndBegin();


    /**
     * 任务服务回调监听类。
     */
    public interface TaskListener {
        /**
         * 任务开始。
         */
        public void onTasksBegin();

        /**
         * 任务结束。
         */
        public void onTasksEnd();
    }

    /**
     * model 类型必须是 subTask model 子集，为多个子集一起联动，使用key-value来对应。<br>
     *
     * @param action
     */
    public <T> void action(ActionFrame<T> action);

    public void clearTask();

    public void addTask(SubTask task);

    public void reset();

    public void setTaskListener(TaskListener taskListener);

    public Vector<SubTask> getTasks();

    public SubTask getCurrentTask();

    public int getSubTaskCount();

    public int getLeftTaskCount();
}
