/*
 * Holds one shared DataCoder, built when the class is first initialized from the class name that
 * SimulatorConfig returns through getDataEnoderDecoder.
 */
package com.nordano.afc.simulator.encoder;

import com.nordano.afc.simulator.config.SimulatorConfig;
import com.nordano.commons.application.Application;
import com.nordano.commons.reflect.ClassUtil;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class EncoderAdnDecoderFactory {

	private final static Log log = LogFactory.getLog(EncoderAdnDecoderFactory.class);

	public static DataCoder dataCoder;

	static {

		if (dataCoder == null) {
			SimulatorConfig config = Application.getConfigItem(new SimulatorConfig());
			// ClassUtil creates the instance; if that class does not implement DataCoder, the cast
			// throws and class initialization fails.
			dataCoder = (DataCoder) ClassUtil.getClassInstance(config.getDataEnoderDecoder());
			log.info("生成编码器...");
		}
		else {
			log.info("已经生成...");
		}

	}

}
