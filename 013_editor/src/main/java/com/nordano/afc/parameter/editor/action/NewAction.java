/*
 * Creates a draft version for the selected draft folder. The handler asks versionBuilder for a
 * draft of the node's parameter type, then reloads the selected tree item by clearing its
 * lazy-load flag and firing Expand. Failures, whether a result that is not ok, a null draft or an
 * exception, are reported by dialog. The last two also go to the business log when a bizLogger is
 * set.
 */
package com.nordano.afc.parameter.editor.action;

import com.nordano.afc.parameter.define.ParameterStatus;
import com.nordano.afc.parameter.editor.IParameterEditorService;
import com.nordano.afc.parameter.model.MasterControlData;
import com.nordano.commons.editorframework.ActionContext;
import com.nordano.commons.editorframework.ActionHandlerAdapter;
import com.nordano.commons.editorframework.ActionTreeNode;
import com.nordano.commons.editorframework.ActionTreeView;
import com.nordano.commons.editorframework.IActionHandler;
import com.nordano.commons.ui.MessageForm;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.TreeItem;

/**
 * 参数编辑器 新建
 * 
 */
public class NewAction extends ParameterAction
{
	/**
	 * Declared again here, so setVersionBuilder below fills this field and leaves the inherited
	 * protected one untouched.
	 */
	private IParameterEditorService versionBuilder;

	/**
	 * Holds the last draft folder IsEnable saw selected.
	 */
	protected ActionTreeNode draftFolder;
	@Override
	public boolean IsEnable()
	{
		ActionTreeNode selectNode = getSelection( );
		if ( selectNode != null && selectNode.getValue( ) instanceof ParameterStatus )
		{
			ParameterStatus status = ( ParameterStatus ) selectNode.getValue( );
			if ( status == ParameterStatus.DRAFTVERSION )
			{
				draftFolder = selectNode;
				return true;
			}
		}
		return false;
	}

	public NewAction()
	{
		super( );
		setName( "新建" );
		setImage( "/com/nordano/commons/ui/toolbar/new.png" );
		IActionHandler handler = new ActionHandlerAdapter( ) {
			public void perform( ActionContext action )
			{
				ActionTreeView view = ( ActionTreeView ) getFrameWork( ).getView( ActionTreeView.class );

				try
				{
					ActionTreeNode selectNode = getSelection();
					Integer fileType = (Integer) selectNode.getData("parameter_type");
					// The draft is read before the isOk check, but it is used only when isOk holds
					// and it is non-null.
					ActionResult<MasterControlData> result = versionBuilder.createDraftVersion(fileType.shortValue());
					MasterControlData draftVersion = result.result;
					if(!result.isOk){
						MessageForm.Message("错误信息", "版本新建失败:"+result.getResultMessage()+"。", 1);
						return;
					}
					if ( draftVersion != null )
					{
						// The tree is reloaded before any notice dialog, so the new draft already
						// shows when a message appears.
						TreeItem findItem = view.getSelectionTreeItem();
						findItem.setData( "_lazy_loaded", Boolean.FALSE );
						Event event = new Event( );
						event.item = findItem;
						view.getTree( ).notifyListeners( SWT.Expand, event );

						if ( bizLogger != null )
						{
							bizLogger.doBizLog( "草稿版本新建成功。" );
						}
						if(result.hasMessage()){
							MessageForm.Message("提示信息", "版本新建成功，但有一些提示信息："+result.getResultMessage()+"。", 2);
						}
					}
					else
					{
						MessageForm.Message( "错误信息", "草稿版本新建失败。", 1 );
						if ( bizLogger != null )
							bizLogger.doBizErrorLog( "草稿版本新建失败。" );
					}
				}
				catch ( Exception e )
				{
					MessageForm.Message( "错误信息", "草稿版本新建失败。", 1 );
					logger.error( "草稿版本新建失败", e );
					if ( bizLogger != null )
						bizLogger.doBizErrorLog( "草稿版本新建失败。" );
				}

			}
		};
		setHandler( handler );
	}

	@Override
	public void setVersionBuilder( IParameterEditorService versionBuilder )
	{
		this.versionBuilder = versionBuilder;
	}
}
