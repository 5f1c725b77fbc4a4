package com.nordano.afc.workbench.rmi;

/**
 * 通信注册: the server's RMI service that workstations register with.
 */
public interface ICommunicationRegister extends IBaseCommandService {
}
