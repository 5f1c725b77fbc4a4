/*
 * Loads a ticket configuration from XML with XStream and prints the result. Type aliases map the
 * XML element names onto the config classes, and attribute aliases make `name` and `usable` XML
 * attributes of their elements. All aliases must be registered before `fromXML` runs.
 */
package com.nordano.afc.bom.ticketConfig;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class Test {

	public static void main(String[] args) {
		// DomDriver parses through the JDK's DOM parser, so no extra XML library is needed.
		XStream xStream = new XStream(new DomDriver());
		// 设置名字
		xStream.alias("TicketConfig", TicketConfig.class);
		xStream.alias("TicketInfo",TicketInfo.class);
		xStream.aliasAttribute(TicketInfo.class,"name","name");
		xStream.aliasAttribute(TicketInfo.class,"usable","usable");
		xStream.alias("TicketSubType",TicketSubType.class);
		xStream.aliasAttribute(TicketSubType.class, "name", "name");
		xStream.aliasAttribute(TicketSubType.class, "usable", "usable");
		FileInputStream in=null;
		try {
			// The source is a fixed absolute path on the local disk.
			in=new FileInputStream(new File("F:/ticketConfig.xml"));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		TicketConfig ticketConfig = (TicketConfig) xStream.fromXML(in);
		System.out.println( ticketConfig);  
	}


}
