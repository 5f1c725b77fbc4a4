/*
 * Generates an event from the submitted EventDataInfo form through the EventDataGenerator service.
 * It calls the generator once for each node session in the bound node's message server context and
 * adds one information line per call. Missing input shows a message box and ends with a null
 * response. Both a completed generation and a failed service lookup end with code 1.
 */
package com.nordano.afc.simulator.ui.handler;

import com.nordano.afc.messageserver.node.NodeSession;
import com.nordano.afc.simulator.generator.EventDataGenerator;
import com.nordano.afc.simulator.ui.form.EventDataInfo;
import com.nordano.commons.application.Application;
import com.nordano.commons.application.exception.ServiceException;
import com.nordano.commons.framework.ActionHandlerAdapter;
import com.nordano.commons.framework.Request;
import com.nordano.commons.framework.Response;
import com.nordano.commons.framework.function.form.FormRequest;
import com.nordano.commons.ui.MessageForm;

import java.util.List;

public final class EventGeneratorEventHandler extends ActionHandlerAdapter
{
    public boolean prepare(final Request iRequest)
    {
        return true;
    }

    
    public Response perform(final Request iRequest)
    {
        // The request must be a FormRequest whose entity is an EventDataInfo. A null entity
        // returns null with no message.
        EventDataInfo event = (EventDataInfo) ((FormRequest<EventDataInfo>) iRequest).getForm().getEntity();
        if (event == null)
        {
            return null;
        }
        
        // A missing id stops with a prompt. Otherwise the id's decimal text is reparsed as hex, so
        // a typed 10 is stored as 16 and 25 as 37.
        if (event.getEventId() == null)
        {
            MessageForm.Message("提示信息", "请输入事件编号。", 2);
            return null;
        }
        // 转换为16进制数。
        event.setEventId(Integer.parseInt(event.getEventId().toString(), 16));
        
        
        // Checked after the hex conversion.
        if (event.getEventName() == null)
        {
            MessageForm.Message("提示信息", "请输入事件名称。", 2);
            return null;
        }
        if (event.getOnTime() == null)
        {
            MessageForm.Message("提示信息", "请输入事件发生时间。", 2);
            return null;
        }

        Response resp = new Response();

        // The event's node must be set, as EventManualLoadActionHandler does. With three sessions
        // the generator is called three times with the same event; with none, only code 1 is set.
        List<NodeSession> list = event.getNode().getMessageServer().getContext().getNodes();
        
        try
        {
            EventDataGenerator eventDataGenerator = (EventDataGenerator) Application.getService(EventDataGenerator.class);
            for (NodeSession node : list)
            {
                String msg = "向SC上传事件成功。 ";
                msg += " " + eventDataGenerator.generatorEventFile(event);
                resp.addInformation(msg);
                logger.info(msg);
            }
        } catch (ServiceException e)
        {
            String msg = "EventDataGenerator无法查找，忽略事件模拟。";
            logger.error(msg, e);
            resp.addError(msg);
        }

        resp.setCode(1);
        return resp;
    }

}
