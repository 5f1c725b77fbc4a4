/*
 * Builds a panel for sending hand-filled protocol messages from the simulator. A tree lists
 * message types from the message server provider, and selecting one loads a fresh instance into a
 * property editor. The send button delivers the edited object to every checked target session.
 * Message types load at construction, but the target check boxes and the sending server appear
 * only after init receives a device. Each check box stores its session's logical address, which
 * the send listener reads back as a Long, and worker threads poll connection state and show it on
 * the boxes through the display thread.
 */
package com.nordano.afc.simulator.ui.dialog;

import com.nordano.afc.messageserver.IAFCMessageServer;
import com.nordano.afc.messageserver.handler.MessageResult;
import com.nordano.afc.messageserver.node.NodeSession;
import com.nordano.afc.simulator.device.AbstractAFCNode;
import com.nordano.afc.simulator.generator.IMessageServerProvider;
import com.nordano.commons.application.Application;
import com.nordano.commons.application.exception.ServiceException;
import com.nordano.commons.editorframework.form.DefaultEditor;
import com.nordano.commons.framework.IResponseDisplayer;
import com.nordano.commons.framework.IViewComponent;
import com.nordano.commons.framework.Response;
import com.nordano.commons.messageserver.message.Message;
import com.nordano.commons.reflect.BeanUtil;
import com.nordano.commons.thread.EnhancedThread;
import com.nordano.commons.ui.MessageForm;
import com.nordano.commons.ui.widgets.EnhanceComposite;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class MainContent extends EnhanceComposite implements IResponseDisplayer, IViewComponent {

	/**
	 * Maps each message name to the class of its prototype from the provider; its sorted keys
	 * decide the tree order.
	 */
	private Map<String, Class<?>> reqClassMap = new HashMap<String, Class<?>>();

	private IAFCMessageServer protocolHandler;

	private List<NodeSession> serverNodes;

	private Tree tree;

	private DefaultEditor propertyEditor;

	private Group groupServer;

	private IMessageServerProvider messageServerProvider;

	public MainContent(Composite parent, int style) {
		super(parent, style);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		super.setLayout(layout);
		// Must run before createContent, because initTree1 reads messageServerProvider and
		// reqClassMap to fill the tree.
		loadMaps();
		createContent();
	}

	/**
	 * 从报文服务提供者加载报文类型
	 */
	private void loadMaps() {
		try {
			messageServerProvider = (IMessageServerProvider) Application.getClassBean(IMessageServerProvider.class);
			Map<String, Message> mps = messageServerProvider.getMessageList();
			// A null list leaves reqClassMap empty, so the tree gets no entries.
			if (null == mps)
				return;
			for (String key : mps.keySet()) {
				reqClassMap.put(key, mps.get(key).getClass());
			}
		} catch (ServiceException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns without change when the node or its message server is missing, so the send targets
	 * stay empty and protocolHandler stays unset.
	 */
	public void init(AbstractAFCNode node) {

		if (null == node)
			return;

		if (node.getMessageServer() == null)
			return;

		serverNodes = node.getMessageServer().getContext().getNodes();

		this.protocolHandler = node.getMessageServer();

		initTree();
	}

	private void createContent() {

		Composite sendComposite = new Composite(this, SWT.NONE);
		sendComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		sendComposite.setLayout(new GridLayout());

		Composite importComposite = new Composite(sendComposite, SWT.NONE);
		importComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		GridLayout importLayout = new GridLayout();
		importLayout.numColumns = 2;
		importComposite.setLayout(importLayout);

		// Target box: initTree adds one check button per session here, five per row; the send
		// listener reads its tab list and casts every child to Button.
		groupServer = new Group(importComposite, SWT.NONE);
		groupServer.setText("目标地址");
		groupServer.setLayout(new GridLayout(5, false));
		GridData groupServerLayoutData = new GridData(GridData.FILL_BOTH);
		groupServerLayoutData.heightHint = 30;
		groupServerLayoutData.widthHint = 600;
		groupServer.setLayoutData(groupServerLayoutData);

		Composite totalSendComposite = new Composite(sendComposite, SWT.NONE);
		totalSendComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		GridLayout sendLayout = new GridLayout();
		sendLayout.numColumns = 2;
		totalSendComposite.setLayout(sendLayout);

		Composite treeComposite = new Composite(totalSendComposite, SWT.NONE);
		treeComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true));
		GridLayout treeLayout = new GridLayout();
		treeComposite.setLayout(treeLayout);

		tree = new Tree(treeComposite, SWT.BORDER | SWT.LEFT);
		GridData treeData = new GridData(SWT.FILL, SWT.FILL, false, true);
		treeData.widthHint = 180;
		tree.setLayoutData(treeData);

		propertyEditor = new DefaultEditor(totalSendComposite, SWT.BORDER);
		propertyEditor.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		Composite buttonComposite = new Composite(sendComposite, SWT.NONE);
		buttonComposite.setLayoutData(new GridData(SWT.RIGHT, SWT.FILL, true, false));
		buttonComposite.setLayout(new GridLayout());

		Button sendButton = new Button(buttonComposite, SWT.NONE);
		sendButton.setLayoutData(new GridData(70, 30));
		sendButton.setText("发送");

		// Registers the tree listener and fills the tree, so tree and propertyEditor must already
		// exist at this point.
		initTree1();

		sendButton.addSelectionListener(new SendMessageListener(propertyEditor));
	}

	private final class SendMessageListener extends SelectionAdapter {

		DefaultEditor propertyEditor;

		public SendMessageListener(DefaultEditor propertyEditor) {
			this.propertyEditor = propertyEditor;
		}

		@Override
		public void widgetSelected(SelectionEvent e) {

			if (tree.getSelection() == null) {
				return;
			}

			if (tree.getSelection().length < 1) {
				return;
			}

			// Tree items hold a prototype Message whose class was already used to load the editor;
			// only the editor's value is sent.
			Object data = tree.getSelection()[0].getData();
			Class<?> classes = data.getClass();

			if (classes == null) {
				MessageForm.Message("报文发送", "请选择需要发送的报文。");
				return;
			}

			final Object value = propertyEditor.getValue();

			// Replaces null String fields on the edited object with empty strings, so a blank text
			// field is sent as ""; getDeclaredFields covers only fields declared on the value's
			// own class, not inherited ones.
			for (Field field : value.getClass().getDeclaredFields()) {
				if (field.getType().equals(String.class)
						&& BeanUtil.getValue(value, field) == null) {
					BeanUtil.setValue(value, field, "");
				}
			}
			List<Long> points = new ArrayList<Long>();
			// Gathers the logical address of each checked target; the casts rely on initTree
			// having put only check buttons with Long data into groupServer.
			for (Control item : groupServer.getTabList()) {
				Button check = (Button) item;
				if (check.getSelection()) {
					points.add((Long) item.getData());
				}
			}

			if (points.isEmpty()) {
				MessageForm.Message("报文发送", "请选择需要发送的线路。");
				return;
			}

			// Starts one thread per target, all sending the same value object; with three targets,
			// three separate result messages appear in whatever order the sends finish.
			for (final Long point : points) {

				Thread sendThread = new Thread(new Runnable() {

					public void run() {
						// Concatenating with an empty string turns the device id format into a
						// String before it formats the target address shown in the result message.
						String address = String.format("" + Application.getDeviceIdFormat(), point);
						MessageResult ack = protocolHandler.sendRequstMsgBody(point, (Message) value);
						// A null result counts as failure; any non-null result is reported as
						// success.
						if (ack == null) {
							MessageForm.Message("报文发送", "报文发送到：" + address + "失败。");
						} else {
							MessageForm.Message("报文发送", "报文发送到：" + address + "成功。");
						}
					}
				});

				sendThread.start();
			}
		}
	}

	private void initTree1() {
		try {

			tree.addSelectionListener(new SelectionAdapter() {

				@Override
				public void widgetSelected(SelectionEvent event) {

					// Builds a new instance of the selected prototype's class rather than editing
					// the prototype itself; if instantiation fails, the error is only printed and
					// the editor keeps its previous value.
					Class<?> classes = (Class<?>) event.item.getData().getClass();
					try {
						Object object = BeanUtil.newInstanceObject(classes);
						propertyEditor.setValue(object);
					} catch (InstantiationException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
				}
			});

			Map<String, Message> mps = messageServerProvider.getMessageList();

			if (null == mps)
				return;
			// Keys come from reqClassMap, but prototypes come from a second getMessageList call,
			// so a key missing from that second list is skipped.
			String[] array = reqClassMap.keySet().toArray(new String[reqClassMap.keySet().size()]);

			Comparator<? super String> c = new Comparator<String>() {

				@Override
				public int compare(String o1, String o2) {
					return o1.compareTo(o2);
				}
			};
			Arrays.sort(array, c);
			// Sorted in natural String order, so "A10" comes before "A2".
			for (String key : array) {
				Message node = mps.get(key);
				if (node != null) {
					TreeItem item = new TreeItem(tree, SWT.NONE);
					item.setText(key);
					item.setData(node);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initTree() {

		// Runs on each init. For every session it adds a check button carrying the session's
		// logical address, then starts a named polling thread. That thread appends an online or
		// offline suffix to the button text and colours the button green or red.
		for (final NodeSession node : serverNodes) {
			final Button item = new Button(groupServer, SWT.CHECK);
			GridData gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
			gridData.widthHint = 150;
			item.setLayoutData(gridData);
			item.setText(node.getName());
			item.setData(node.getLogicAdress());
			EnhancedThread connectThread = new EnhancedThread("check-connect-" + node.getName()) {

				@Override
				public void error(Exception e) {
					e.printStackTrace();
				}

				@Override
				public void execute() {
					// The worker may outlive the panel, so it skips scheduling any update once the
					// panel or its display is disposed.
					if (MainContent.this.isDisposed()) {
						return;
					}
					if (MainContent.this.getDisplay().isDisposed()) {
						return;
					}
					// SWT widgets may only be touched on the display thread, so the update is
					// posted there; disposal is checked again because it can happen before the
					// posted runnable runs.
					MainContent.this.getDisplay().asyncExec(new Runnable() {

						public void run() {
							if (MainContent.this.isDisposed()) {
								return;
							}
							if (MainContent.this.getDisplay().isDisposed()) {
								return;
							}
							if (node.isConnect()) {
								item.setText(node.getName() + "-在线");
								item.setBackground(MainContent.this.getDisplay().getSystemColor(SWT.COLOR_GREEN));
							} else {
								item.setBackground(MainContent.this.getDisplay().getSystemColor(SWT.COLOR_RED));
								item.setText(node.getName() + "-离线");
							}
						}
					});
				}
			};
			connectThread.setInterval(1000);
			connectThread.start();
		}
		// Re-lays out the group and the shell so that buttons added after the window opened become
		// visible.
		groupServer.layout();
		this.getShell().layout(true);
	}

	@Override
	public void setResponse(Response response) {
		// The response value must be an AbstractAFCNode or the cast throws ClassCastException; a
		// null value leaves the panel unchanged.
		this.init((AbstractAFCNode) response.getValue());
	}

	@Override
	public void reset() {

	}

	@Override
	public void refresh() {

	}
}
