/*
 * Runnable that encodes one payload for a device node on a thread pool. UD files go through the
 * message coder, and every other data type goes through the data coder. When encoding returns null
 * for a non-null payload, the task sleeps one second and resubmits itself to the same pool, up to
 * a bounded number of retries.
 */
package com.nordano.afc.simulator.thread;

import com.nordano.afc.dic.AFCDeviceFileType;
import com.nordano.afc.simulator.device.AbstractAFCNode;
import com.nordano.afc.simulator.encoder.DataCoder;
import com.nordano.afc.simulator.encoder.EncoderAdnDecoderFactory;
import com.nordano.afc.simulator.encoder.EncoderAndDecoderFactory;
import com.nordano.afc.simulator.encoder.MessageCoder;
import com.nordano.afc.simulator.threadPool.ThreadPoolHandler;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * << 编码任务 >>
 * <p><b>Title</b>: <i>编码任务</i></p>
 */
public class EncoderTask implements Runnable
{
	private static final Log logger = LogFactory.getLog(EncoderTask.class);
	private AbstractAFCNode deviceNode;
	private Object object;
	private DataCoder dataCoder = EncoderAdnDecoderFactory.dataCoder;
	private MessageCoder messageCoder = EncoderAndDecoderFactory.messageCoder;
	private int dataType;
	/**
	 * Counts resubmissions. Because the same instance is resubmitted, the count carries across
	 * attempts.
	 */
	private int retry;
	
	public EncoderTask(Object object, AbstractAFCNode deviceNode, int dataType)
	{
		super();
		this.object = object;
		this.deviceNode = deviceNode;
		this.dataType = dataType;
	}

 
	@Override
	public void run()
	{
		Object obj=encode(object,deviceNode);
		if(obj==null&&object!=null){
			// retry grows from 0 to 4 and a resubmit happens while it is at most 3. So a payload
			// that always fails is tried five times, and the fifth failure returns here.
			if(retry>3){
				return;
			}
			retry++;
			logger.debug("编码失败,重新编码");
			try
			{
				// The sleep runs on the pool worker before resubmitting, so that worker stays
				// occupied for the second.
				Thread.sleep(1000);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
			ThreadPoolHandler.getDHThreadPool().execute(this);
		}
	}
	
	/**
	 * Description<i>编码器</i>
	 * @param object
	 * @param deviceNode
	 * @return
	 */
	private Object encode(Object object, AbstractAFCNode deviceNode){
		Object obj = null;

		if (dataType == AFCDeviceFileType.UDFile.intValue())
		{
			obj = messageCoder.messageEncoder(object, deviceNode, dataType);

		}
		else
		{
			obj = dataCoder.dataEncoder(object, deviceNode, dataType);
		}


		return obj;
	}

}
