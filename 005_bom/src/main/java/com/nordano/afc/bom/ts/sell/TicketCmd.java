package com.nordano.afc.bom.ts.sell;

import com.nordano.afc.bom.core.cmd.AbstractCommand;

/**
 * 车票相关命令抽象
 */
public abstract class TicketCmd extends AbstractCommand {



}
