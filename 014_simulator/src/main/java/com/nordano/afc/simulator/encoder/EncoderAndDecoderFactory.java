/*
 * Holds one shared MessageCoder, created during static initialization from the class named by the
 * config's getDataMessageEnoderDecoder.
 */
package com.nordano.afc.simulator.encoder;

import com.nordano.afc.simulator.config.SimulatorConfig;
import com.nordano.commons.application.Application;
import com.nordano.commons.reflect.ClassUtil;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class EncoderAndDecoderFactory {

	private final static Log log = LogFactory.getLog(EncoderAndDecoderFactory.class);

	/**
	 * The field is public and not final, so any code can replace the shared coder after
	 * initialization.
	 */
	public static MessageCoder messageCoder;

	static {

		if (messageCoder == null) {
			SimulatorConfig config = Application.getConfigItem(new SimulatorConfig());
			messageCoder = (MessageCoder) ClassUtil.getClassInstance(config.getDataMessageEnoderDecoder());
			log.info("生成编码器...");
		}
		else {
			log.info("已经生成...");
		}

	}

}
