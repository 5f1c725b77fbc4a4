/*
 * Shows the decoded content of selected data files, one closable browser tab each. setResponse
 * collects the names and times from the selected rows and fetches a decoder once. generateFile
 * then has createFile write each file's bytes into the working directory and hands those names to
 * the decoder for XML. It deletes the raw copies and opens every XML file in a tab through
 * createTabItem. Closing a tab deletes its XML file.
 */
package com.nordano.afc.file.view;

import com.nordano.afc.file.service.IDeviceDataFileService;
import com.nordano.afc.xdr.tool.config.decoder.IXDRFileContentDecoder;
import com.nordano.commons.application.Application;
import com.nordano.commons.application.exception.ServiceException;
import com.nordano.commons.framework.IRequestGenerator;
import com.nordano.commons.framework.IResponseDisplayer;
import com.nordano.commons.framework.Request;
import com.nordano.commons.framework.Response;
import com.nordano.commons.ui.widgets.CTabFolder;
import com.nordano.commons.ui.widgets.EnhanceComposite;

import java.io.File;
import java.net.URL;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class DeviceDataFileDetailView extends EnhanceComposite implements IRequestGenerator, IResponseDisplayer {

	private static final Log logger = LogFactory.getLog(DeviceDataFileDetailView.class);
	/**
	 * Tabs pile up across responses, because nothing here removes earlier ones.
	 */
	private CTabFolder tabFolder;
	/**
	 * The decoder is looked up on the first setResponse only if setDecoder has not supplied one,
	 * and it is kept for later responses.
	 */
	private IXDRFileContentDecoder decoder;

	public DeviceDataFileDetailView(Composite parent, int style) {
		super(parent, style);

		GridLayout layout = new GridLayout();
		setLayout(layout);

		tabFolder = new CTabFolder(this, SWT.NONE);
		tabFolder.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
	}

	@Override
	public Request getRequest() {
		// This view only displays responses and builds no request of its own.
		return null;
	}

	@Override
	public void refresh() {
	}

	@Override
	public void setResponse(Response response) {
		// The value is the list of selected rows. A null or empty list leaves fileNames null, so
		// nothing is written or shown, but the decoder lookup still runs.
		List<Object> selectList = (List) response.getValue();

		String[] fileNames = null;
		String[] receivedTimes = null;
		String[] fileGeneratorTimes = null;
		if (selectList != null && selectList.size() > 0) {
			fileNames = new String[selectList.size()];
			receivedTimes = new String[selectList.size()];
			fileGeneratorTimes = new String[selectList.size()];
			int i = 0;
			// The three arrays stay index-aligned because i moves only when a row of one of the
			// two known types is copied.
			for (Object obj : selectList) {
				if (obj instanceof DeviceDataFileQueryItem) {
					DeviceDataFileQueryItem item = (DeviceDataFileQueryItem) obj;
					fileNames[i] = item.getFileName();
					fileGeneratorTimes[i] = item.getCreatTime();
					receivedTimes[i++] = item.getRiceivedTime();
				} else if (obj instanceof SCDeviceDataFileQueryItem) {
					SCDeviceDataFileQueryItem item = (SCDeviceDataFileQueryItem) obj;
					fileNames[i] = item.getFileName();
					fileGeneratorTimes[i] = item.getCreatTime();
					receivedTimes[i++] = item.getRiceivedTime();
				}
			}
		}

		if (decoder == null) {
			try {
				decoder = Application.getService(IXDRFileContentDecoder.class);
			} catch (Exception e) {
				// A failed lookup is logged and the decoder stays as it was.
				logger.error("获取IXDRFileContentDecoder失败。", e);
			}
		}

		if (fileNames != null) {
			generateFile(fileNames, receivedTimes, fileGeneratorTimes, decoder);
		}
	}

	/**
	 * 生成临时文件,并通过解码器生成xml文件,在web页面上显示出来
	 * 
	 * @param fileNames
	 * @param receivedTimes
	 * @param fileGeneratorTimes
	 * @param decoder
	 */
	private void generateFile(String[] fileNames, String[] receivedTimes, String[] fileGeneratorTimes, IXDRFileContentDecoder decoder) {
		// 临时文件路径
		String filePath = System.getProperty("user.dir");
		// 生成临时文件
		createFile(filePath, fileNames, receivedTimes, fileGeneratorTimes);

		// 通过解码器把临时文件解码输出为xml文件
		List<File> xmlFiles = decoder.decodeXDRFileToXMLFiles(filePath, fileNames);

		// Raw copies are removed once the decoder has produced its XML. A copy that cannot be
		// deleted now is left for deletion when the JVM exits.
		for (String fileName : fileNames) {
			File tempFile = new File(filePath + File.separator + fileName);
			if (tempFile.exists()) {
				if (!tempFile.delete())
					tempFile.deleteOnExit();
			}
		}
		
		// 将xml文件输出到页面
		for (File xmlFile : xmlFiles) {
			// A tab that fails to open is logged and skipped, so the other XML files still get
			// their tabs.
			try {
				createTabItem(tabFolder, xmlFile.toURL(), xmlFile.getName());
			} catch (Exception e) {
				logger.error("查看文件明细异常。", e);
			}
		}
	}

	/**
	 * 生成临时文件
	 * 
	 * @param filePath
	 * @param fileName
	 * @param receivedTimes
	 * @param fileGeneratorTimes
	 */
	private void createFile(String filePath, String[] fileName, String[] receivedTimes, String[] fileGeneratorTimes) {
		IDeviceDataFileService dataFileService = null;
		try {
			dataFileService = Application.getService(IDeviceDataFileService.class);
		} catch (ServiceException e1) {
			logger.error("获取IDeviceDataFileService异常。", e1);
		}
		// Files are written under their own names into filePath, which is where generateFile
		// points the decoder and later looks for them to delete.
		if (fileName != null && fileGeneratorTimes != null) {
			int i = 0;
			for (String file : fileName) {
				try {
					// Generation time then received time, as the service takes them; i is advanced
					// inside the call so it stays matched to file even when the call throws.
					byte[] filebyte = dataFileService.getFileContent(fileGeneratorTimes[i], receivedTimes[i++], file);
					// Null content is only logged, so no copy exists for that name, yet the name
					// still goes to the decoder.
					if (filebyte != null) {
						FileUtils.writeByteArrayToFile(new File(filePath + File.separatorChar + file), filebyte);
					} else {
						logger.error("查找文件：" + file + " 内容为空。");
					}

				} catch (Exception e) {
					logger.error("写临时文件：" + file + "异常。", e);
					e.printStackTrace();
				}

			}
		}
	}

	private void createTabItem(CTabFolder tabFolder, final URL url, String fileName) {
		CTabItem testTabItem = new CTabItem(tabFolder, SWT.CLOSE);
		testTabItem.setText("test");

		// The dispose listener removes the XML file behind the URL when the tab closes, falling
		// back to deletion on exit.
		testTabItem.addDisposeListener(new DisposeListener() {
			@Override
			public void widgetDisposed(DisposeEvent arg0) {
				if (!new File(url.getFile()).delete()) {
					// 删除失败时在程序退出时再删除此文件
					new File(url.getFile()).deleteOnExit();
				}
			}
		});
		Browser browser = new Browser(tabFolder, SWT.NONE);
		// The browser starts blank (about:blank: SWT's WebKit refuses an empty URL) and only loads
		// the file when a URL is given; the tab keeps the title "test" otherwise.
		browser.setUrl("about:blank");
		if (url != null) {
			testTabItem.setText(fileName);
			browser.setUrl(url.toString());
		}
		testTabItem.setControl(browser);
	}

	public IXDRFileContentDecoder getDecoder() {
		return decoder;
	}

	/**
	 * Setting a decoder before the first response skips the Application lookup altogether.
	 */
	public void setDecoder(IXDRFileContentDecoder decoder) {
		this.decoder = decoder;
	}

}
