/*
 * Operator reruns of daily tasks for a handle day: a single task returning a status code, or a
 * whole group returning success.
 */
package com.nordano.afc.daily.service;

import com.nordano.commons.application.IService;

import java.util.Date;

public interface IDaiyTaskManagerService  extends IService{
	public short redoDailyTask(Date handleDay,int taskId,boolean isExecuteFollowUp);
	public boolean redoDailyTask(Date handleDay,String taskGroup);
}
