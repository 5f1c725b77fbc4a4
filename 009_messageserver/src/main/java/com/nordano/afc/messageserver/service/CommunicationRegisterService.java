/*
 * Exposes the base command behaviour under the communication-registration interface without adding
 * members.
 */
package com.nordano.afc.messageserver.service;

import com.nordano.afc.workbench.rmi.ICommunicationRegister;

public class CommunicationRegisterService extends BaseCommandService implements ICommunicationRegister {

}
