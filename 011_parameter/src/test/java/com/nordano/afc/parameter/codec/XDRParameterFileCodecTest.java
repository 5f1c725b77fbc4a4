/*
 * Round-trips parameter files through the XDR encoder and decoder in a temporary folder. A config
 * is registered once per class before any test, because the codec resolves file names through
 * MasterControlDataFactory. One test writes a master with a fare-table component and checks every
 * field after decoding. The other checks that a master file is refused when it is read as a
 * different type.
 */
package com.nordano.afc.parameter.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.nordano.afc.parameter.config.AFCDefaultParameterConfig;
import com.nordano.afc.parameter.entity.FarePrice_t;
import com.nordano.afc.parameter.entity.FareTable_t;
import com.nordano.afc.parameter.exception.ParameterFileNotFoundException;
import com.nordano.afc.parameter.model.ComponentControlData;
import com.nordano.afc.parameter.model.MasterControlData;
import com.nordano.commons.application.Application;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.context.support.StaticApplicationContext;

public class XDRParameterFileCodecTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** The config that MasterControlDataFactory looks up when it is first used. */
	@BeforeClass
	public static void registerConfig() {
		AFCDefaultParameterConfig config = new AFCDefaultParameterConfig();
		// The master-file flag is switched on before the context is published, so the factory
		// finds a config that uses master files.
		config.setHasMasterFile(true);
		StaticApplicationContext context = new StaticApplicationContext();
		context.getBeanFactory().registerSingleton("parameterConfig", config);
		context.refresh();
		Application.setServices(context);
	}

	@Test
	public void fareTableVersionRoundTrips() throws Exception {
		FareTable_t table = new FareTable_t();
		// Two rows, the second without a price, show that an unset Integer survives the round trip
		// as null.
		table.setPrices(Arrays.asList(price(1, 2, 200), price(1, 3, null)));
		ComponentControlData comp = new ComponentControlData((short) 0, 7L, null, "ACC_FARE_TABLE.xml");
		comp.setParameterEntity(table);
		MasterControlData master = master(Collections.singletonList(comp));
		// Only the effective date is set; the creation time stays null, so one date is written
		// with its millis and the other as a single false flag.
		master.setEffectiveDateTime(new Date(1700000000000L));
		String path = folder.getRoot().getPath();
		new XDRParameterFileEncoder().encodeMasterFileAndIncludeComponents(master, path);

		MasterControlData read = new XDRParameterFileDecoder().decodeMasterFileAndIncludeComponents((short) 0, path);
		assertEquals(7L, read.getVersionNumber());
		assertEquals(master.getEffectiveDateTime(), read.getEffectiveDateTime());
		assertNull(read.getCreationTime());
		// The encoder never writes this name into the file, so the decoder must derive it rather
		// than read it.
		assertEquals("ACC_FARE.xml", read.getParamName());
		assertEquals(folder.getRoot().getAbsolutePath(), read.getFolderPath());
		ComponentControlData readComp = read.getComponentList().get(0);
		assertEquals(Arrays.asList(comp), read.getComponentList());
		assertEquals("ACC_FARE_TABLE.xml", readComp.getFileName());
		// The decoder links each decoded component back to the master it was read with.
		assertSame(read, readComp.getMasterContralData());
		List<FarePrice_t> rows = ((FareTable_t) readComp.getParameterEntity()).getPrices();
		assertEquals(2, rows.size());
		for (int i = 0; i < 2; i++) {
			FarePrice_t row = rows.get(i), written = table.getPrices().get(i);
			// Each decoded row must carry version 7, the master's number, although the rows
			// written had no version set, so the decoder stamps the version onto every row it
			// reads.
			assertEquals(Arrays.asList(written.getFromStation(), written.getToStation(), written.getPrice(), 7L),
					Arrays.asList(row.getFromStation(), row.getToStation(), row.getPrice(), row.getVersionNumber()));
		}
	}

	/**
	 * A type 0 master with no components is written and then read as type 1; the decoder must
	 * refuse it with ParameterFileNotFoundException.
	 */
	@Test(expected = ParameterFileNotFoundException.class)
	public void masterFileOfAnotherTypeIsRefused() throws Exception {
		File file = new XDRParameterFileEncoder().encodeMasterFile(master(Collections.<ComponentControlData>emptyList()),
				folder.getRoot().getPath());
		new XDRParameterFileDecoder().decodeMasterFile((short) 1, file);
	}

	private static MasterControlData master(List<ComponentControlData> comps) {
		MasterControlData master = new MasterControlData();
		master.setFileType((short) 0);
		master.setVersionNumber(7L);
		master.setComponentList(comps);
		return master;
	}

	private static FarePrice_t price(int from, int to, Integer fen) {
		FarePrice_t price = new FarePrice_t();
		price.setFromStation(from);
		price.setToStation(to);
		price.setPrice(fen);
		return price;
	}
}
