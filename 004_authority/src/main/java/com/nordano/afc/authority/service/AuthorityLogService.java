/*
 * Forwards authority business log entries (plain, warning and error, with or without a throwable)
 * to the application's ILogService. Before that, the constructor tags that service with the
 * authority-manager module code for this node's level: the LC code on LC nodes, the SC code on any
 * other node.
 */
package com.nordano.afc.authority.service;

import com.nordano.afc.application.AFCApplication;
import com.nordano.afc.application.AFCNodeLevel;
import com.nordano.afc.dic.LCLogModuleCode;
import com.nordano.afc.dic.SCLogModuleCode;
import com.nordano.afc.log.service.impl.SyncLogService;
import com.nordano.commons.application.Application;
import com.nordano.commons.authority.IBusinessLogProvider;
import com.nordano.commons.service.ILogService;
import com.nordano.commons.service.Service;

public class AuthorityLogService extends Service implements IBusinessLogProvider
{
    /**
     * Fallback that stays in place only when the service lookup in the constructor throws before
     * assigning; in that case no module code is set on it.
     */
    private ILogService logService = new SyncLogService();

    public AuthorityLogService(String name)
    {
        super();
        try
        {
            logService = (ILogService)Application.getService(ILogService.class);

            if(AFCApplication.getAFCNodeType().equals(AFCNodeLevel.LC))
            {
                logService.setModule(LCLogModuleCode.MODULE_AUTH_MANAGER);
            }
            else
            {
                logService.setModule(SCLogModuleCode.MODULE_AUTH_MANAGER);
            }
        }
        catch(Exception e)
        {
            // The failure is logged and not rethrown, so the object is still built and its methods
            // delegate to whatever logService holds at that point.
            logger.error("ILogService加载失败", e);
        }
    }

    /**
     * Each of these methods passes its arguments through unchanged; the module code set in the
     * constructor decides which module the entry is filed under.
     */
    public void doBizLog(final String description)
    {
        logService.doBizLog(description);
    }

    public void doBizWarningLog(final String description)
    {
        logService.doBizWarningLog(description);
    }

    public void doBizWarningLog(final String description, final Throwable e)
    {
        logService.doBizWarningLog(description, e);
    }

    public void doBizErrorLog(final String description)
    {
        logService.doBizErrorLog(description);
    }

    public void doBizErrorLog(final String description, final Throwable e)
    {
        logService.doBizErrorLog(description, e);
    }
}
