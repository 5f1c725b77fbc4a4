/*
 * Imports a parameter version from a chosen directory, where each subdirectory is one component
 * and the .xls/.xlsx files inside it fill that component's entity. The subdirectory's name,
 * prefixed with packageName, names the entity class. The constructor's handler asks for the
 * directory and calls importExcelData. It then marks the result as a draft of the selected node's
 * parameter type, saves it through versionBuilder, and reloads the tree node. importExcelData
 * calls importParameterEntity once per folder. That method handles each spreadsheet by its file
 * name, writing either straight into the entity or, through setValue and setFieldValue, into a
 * nested field the name points to.
 */
package com.nordano.afc.parameter.editor.action;

import com.nordano.afc.parameter.config.IParameterConfig;
import com.nordano.afc.parameter.define.ParameterStatus;
import com.nordano.afc.parameter.editor.action.util.HSSDataReader;
import com.nordano.afc.parameter.factory.MasterControlDataFactory;
import com.nordano.afc.parameter.model.ComponentControlData;
import com.nordano.afc.parameter.model.MasterControlData;
import com.nordano.afc.parameter.model.ParameterEntity;
import com.nordano.commons.editorframework.ActionContext;
import com.nordano.commons.editorframework.ActionHandlerAdapter;
import com.nordano.commons.editorframework.ActionTreeNode;
import com.nordano.commons.editorframework.ActionTreeView;
import com.nordano.commons.editorframework.IActionHandler;
import com.nordano.commons.exception.ApplicationException;
import com.nordano.commons.reflect.BeanUtil;
import com.nordano.commons.reflect.ClassUtil;
import com.nordano.commons.ui.MessageForm;
import com.nordano.commons.ui.anotation.ListType;
import com.nordano.commons.ui.dialog.DirectoryDialog;

import java.io.File;
import java.io.FileFilter;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TreeItem;

public class ImportExcelAction extends ParameterAction {
    /**
     * Prefix joined to a folder name to form a class name, e.g. "a.b" plus folder "Foo" gives
     * "a.b.Foo", which the config maps to a component type.
     */
    protected String packageName;
	protected IParameterConfig config;

    public ImportExcelAction(final String packageName) {
		this.packageName = packageName;
		config = MasterControlDataFactory.getMasterNameProvider();
		setName("Excel导入");
		setImage("/com/nordano/afc/ui/parameter/para_import.png");
		IActionHandler handler = new ActionHandlerAdapter() {
			public void perform(ActionContext context) {
				// The selected node must carry an Integer under "parameter_type"; if it is
				// missing, the shortValue call below throws and the outer catch shows the error
				// dialog.
				ActionTreeNode selectNode = getSelection();
				ActionTreeView view = (ActionTreeView) getFrameWork().getView(ActionTreeView.class);
				Shell shell = new Shell(Display.getDefault(), SWT.NONE);
				DirectoryDialog openDialog = new DirectoryDialog(shell, SWT.OPEN);
				openDialog.setText("导入Excel文件路径指定");
				String filePath = openDialog.open();
				if (filePath == null) {// 是否点击了取消或者关闭按钮
					return;
				}
				try {
					// A null result means the directory had no qualifying subfolder or held a
					// folder the config does not know.
					MasterControlData master = importExcelData(filePath);
					if(master == null){
						MessageForm.Message("提示信息", "导入异常：参数文件不完整。", 2);
						return;
					}
					Integer ptype = (Integer) selectNode.getData("parameter_type");
					master.setFileType(ptype.shortValue());
					master.setStatusType(ParameterStatus.DRAFTVERSION.getStatus());
					master.setCreationTime(new Date());
					try {
						// The inner catch and the failed-save branch both return, so the tree is
						// reloaded only after a save whose result is ok.
						ActionResult<Boolean> saveResult = versionBuilder.saveModuleVersion(master, master.getComponentList());
						if(!saveResult.isOk){
							MessageForm.Message("提示信息", "excel导入到内存成功，但保存到文件失败:"+saveResult.getResultMessage()+"。", 2);
							return;
						}
						if(saveResult.hasMessage()){
							MessageForm.Message("提示信息", "excel导入成功，但保存到文件有一些提示信息:\n"+saveResult.getResultMessage(), 2);
						}else{
							MessageForm.Message("提示信息", "excel导入成功。", 2);
						}
						logger.debug(master + "导入成功");
					} catch (Exception e) {
						logger.error("参数文件不完整，导入失败", e);
						MessageForm.Message("提示信息", "导入异常：参数文件不完整："+e.getMessage()+"。", 2);
						return;
					}
					// Clearing "_lazy_loaded" and firing Expand on the item makes the tree's
					// expand handling load its children again, so the new draft appears under it.
					TreeItem findItem = view.find(view.getSelectionTreeItem().getParentItem(), selectNode);
					findItem.setData("_lazy_loaded", Boolean.FALSE);
					Event event = new Event();
					event.item = findItem;
					view.getTree().notifyListeners(SWT.Expand, event);
				} catch (Exception e) {
					MessageForm.Message("错误信息", "excel导入错误:" + e.getMessage(), 1);
				}
			}
		};
		setHandler(handler);
	}

	
	/**
	 * Enabled only when the selected node is the draft-status folder, the same node the handler
	 * later reloads.
	 */
	public boolean IsEnable() {
		ActionTreeNode node = getSelection();
		if (node != null && node.getValue() instanceof ParameterStatus) {
			ParameterStatus status = (ParameterStatus) node.getValue();
			if (status == ParameterStatus.DRAFTVERSION) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Any folder the config does not map aborts the whole import with null rather than being
	 * skipped. Component order follows File.listFiles, which guarantees no order.
	 */
	public MasterControlData importExcelData(String filepath)throws Exception{
		MasterControlData master = new MasterControlData();
		File path = new File(filepath);
		File[] fs = path.listFiles(new FileFilter() {
			@Override
			public boolean accept(File pathname) {
				// 忽略普通文件
				if(pathname.isFile()) return false;
				// 仅获取以单词字符开头的目录
				Pattern pattern = Pattern.compile("^\\w");
				Matcher m = pattern.matcher(pathname.getName().toLowerCase());
				
				return m.find();
			}
		});
		// listFiles returns null when the path is not a readable directory; that case and an empty
		// directory both yield null.
		if(fs == null || fs.length == 0) return null;
		List<ComponentControlData> comps = new ArrayList<ComponentControlData>();
		for(File file:fs){
			String className = packageName+"."+file.getName();
			Integer importType = config.getComponentTypeByClassName(className);
			if(importType == null){
				logger.warn("无效的excel文件："+file.getName());
				return null;
			}
			ParameterEntity entity = importParameterEntity(importType, file);
			ComponentControlData comp = new ComponentControlData();
			comp.setFileName(file.getName());
			// The component type is the one the config gives the folder's class.
			comp.setEodComponentType(importType.shortValue());
			comp.setParameterEntity(entity);
			// Each component points back to the master that will hold it in its component list.
			comp.setMasterContralData(master);
			comps.add(comp);
		}
		master.setComponentList(comps);
		return master;
	}
	
	/**
	 * Resolves the component type from the folder name the same way importExcelData does; returns
	 * null when the config has no type for it.
	 */
	public ParameterEntity importParameterEntity(File file) throws Exception {
		String className = packageName+"."+file.getName();
		Integer importType = config.getComponentTypeByClassName(className);
		if(importType == null){
			logger.warn("无效的excel文件："+file.getName());
			return null;
		}
		return importParameterEntity(importType, file);
	}
	
	/**
	 * Returns null if the folder does not exist or its class cannot be instantiated. Otherwise
	 * each spreadsheet is applied to one new entity in name order, so a later file can overwrite
	 * what an earlier one set.
	 */
	public ParameterEntity importParameterEntity(Integer importType, File path) throws Exception {
		
			if (!path.exists())
				return null;
			
			String className = packageName + "." + path.getName();
			ParameterEntity entity = (ParameterEntity) ClassUtil.getClassInstance(className);
			if (entity == null)
				return null;
			Class<?> clazz = entity.getClass();
			File[] listFiles = path.listFiles(new FileFilter() {
				@Override
				public boolean accept(File pathname) {
					if(!pathname.getName().endsWith(".xls")&&!pathname.getName().endsWith(".xlsx")) return false;
					return true;
				}
			});
			if (listFiles == null)
				return null;
			Arrays.sort(listFiles, fileComparator);
			for (File file : listFiles) {
				String fname = file.getName();
				// The name is split on dots. "Entity.xls" has two parts and fills the entity
				// itself. "Entity.a.b.xls" has four parts and targets field b inside field a. The
				// first part is never matched against the class.
				String[] fields = fname.split("\\.");
				if (fields.length < 1)
					break;
				Field field = null;
				Object fieldValue = null;
				// A top-level file supplies only its first data row, one column per header naming
				// an entity property; a sheet with no data rows makes values.get(0) throw.
				if (fields.length == 2) {
					HSSDataReader reader = new HSSDataReader(file);
					List<String> fs = reader.getFields();
					List<Object[]> values = reader.getValues();
					for (int col = 0; col < fs.size(); col++) {
						BeanUtil.setValue(entity, fs.get(col), values.get(0)[col]);
					}
				
				} else {
					// 按文件名中的字段路径逐级定位目标字段，缺失的中间对象自动创建
					Object value = entity;
					// Trace for ["Entity","a","b","xls"]: depth 1 resolves a, depth 2 resolves b
					// and the loop stops at 3. This leaves field = b and fieldValue = a's b.
					// Missing holders are created and stored on the way down.
					int depth = 1;
					do {
						String f = fields[depth];
						try {
							field = value.getClass().getDeclaredField(f);
						} catch (Exception e) {
							String msg = String.format("类-%s-中没有[%s]字段",value.getClass(), f);
							logger.error(msg, e);
							throw new ApplicationException(msg, e);
						}
						fieldValue = BeanUtil.getValue(value, field.getName());
						if(fieldValue == null){
							try {
								fieldValue = BeanUtil.newInstanceObject(field.getType());
								BeanUtil.setValue(value, field , fieldValue);
							} catch (Exception e) {
								// If creating the holder fails, the walk goes on with a null
								// fieldValue.
								e.printStackTrace();
							}
						}
						depth++;
						value = fieldValue;
					} while (depth < fields.length - 1);
					try {
						// fieldValue is the target field's own object, such as a list, array or
						// nested bean, and setValue fills it in place.
						setValue(fieldValue, field, file);
					} catch (Exception e) {
						String msg = String.format("类-%s-中[%s]字段设置错误,excel文件为：%s",
								clazz, field.getName(), file.getName());
						logger.error(msg, e);
						throw new ApplicationException(msg, e);
					}
				}
			}
			return entity;
	}

	/**
	 * Chooses how to fill the target by its declared type. A collection is appended to, never
	 * cleared. An array is filled in place from index 0. Any other object takes the first data
	 * row.
	 */
	private void setValue(Object fieldValue, Field field, File excelFile) throws Exception {
		HSSDataReader reader = new HSSDataReader(excelFile);
		List<String> fs = reader.getFields();
		List<Object[]> values = reader.getValues();
		Class<?> type = field.getType();
		if(Collection.class.isAssignableFrom(type)){
			/**
			 * 列表内容设置
			 */
			Collection<Object> list = (Collection)fieldValue;
			ListType listType = field.getAnnotation(ListType.class);
			// Collections and arrays need @ListType to know the element class.
			if(listType == null){
				throw new ApplicationException(field+"没有定义@ListType");
			}
			Class<?> listClzz = listType.type();
			// A user-defined element class turns each data row into one element whose properties
			// come from the headers. Otherwise each row adds only its first column.
			if(BeanUtil.isUserDefinedClass(listClzz)){
				for (int j = 0; j < values.size(); j++) {
					Object newListValue = BeanUtil.newInstanceObject(listClzz);
					for (int i = 0; i < fs.size(); i++) {
						setFieldValue(newListValue, fs.get(i), values.get(j)[i]);
					}
					list.add(newListValue);
				}
			}else{
				for (int j = 0; j < values.size(); j++) {
					list.add(values.get(j)[0]);
				}
			}
		}else if(type.isArray()){
			/**
			 * 列表内容设置
			 */
			Object[] list = (Object[])fieldValue;
			ListType listType = field.getAnnotation(ListType.class);
			if(listType == null){
				throw new ApplicationException(field+"没有定义@ListType");
			}
			Class<?> listClzz = listType.type();
			if(BeanUtil.isUserDefinedClass(listClzz)){
				for (int j = 0; j < values.size(); j++) {
					// Rows beyond the array's existing length are dropped, e.g. a length-3 array
					// given 5 rows keeps rows 0 to 2.
					if(j<list.length){
						Object newListValue = BeanUtil.newInstanceObject(listClzz);
						for (int i = 0; i < fs.size(); i++) {
							setFieldValue(newListValue, fs.get(i), values.get(j)[i]);
						}
						list[j]=(newListValue);
					}
				}
			}else{
				for (int j = 0; j < values.size(); j++) {
					if(j<list.length){
						list[j]=values.get(j)[0];
					}
				}
			}
		}else{
			for (int i = 0; i < fs.size(); i++) {
				setFieldValue(fieldValue, fs.get(i), values.get(0)[i]);
			}
		}
	}
	
	/**
	 * 设置对象中某个属性的值
	 * @param fieldValue 对象
	 * @param fieldName 属性的名称
	 * @param value 值
	 */
	private void setFieldValue(Object fieldValue ,String fieldName ,Object value){
		// A header ending in "<>" names a list property. A cell "1|2|3" under "codes<>" with
		// @ListType Integer becomes [1, 2, 3] and replaces the field. Null or empty cells leave
		// the field as it was.
		if(fieldName.endsWith("<>")){
			if(value == null)
				return ;
			if(StringUtils.isEmpty(value.toString())){
				return;
			}
			String[] items = value.toString().split("\\|");
			String substring = fieldName.substring(0,fieldName.length()-2);
			try {
				Field field = fieldValue.getClass().getDeclaredField(substring);
				ListType listType = field.getAnnotation(ListType.class);
				if(listType == null){
					throw new ApplicationException(field+"没有定义@ListType");
				}
				List<Object> list = new ArrayList<Object>();
				Class<?> type = listType.type();
				for(String v : items){
					list.add(BeanUtil.convert(v, type));
				}
				BeanUtil.setValue(fieldValue, substring, list);
			} catch (Exception e1) {
				throw new ApplicationException(String.format("类%s中没有字段%s",fieldValue.getClass(),substring),e1);
			}
			return;
		}
		
		// A dotted header such as "addr.city" reaches one level down: split[0] names the holder
		// field, which is created if null, and split[1] names the property set on it.
		String[] split = fieldName.split("\\.");
		if(split.length>1){
			String f = split[0];
			Field field_inListObject = null;
			try {
				field_inListObject = fieldValue.getClass().getDeclaredField(f);
			} catch (Exception e) {
				String msg = String.format("类-%s-中没有[%s]字段",fieldValue.getClass(), f);
				logger.error(msg, e);
				throw new ApplicationException(msg, e);
			}
			Object fv = BeanUtil.getValue(fieldValue, field_inListObject.getName());
			if(fv == null){
				try {
					fv = BeanUtil.newInstanceObject(field_inListObject.getType());
					BeanUtil.setValue(fieldValue, field_inListObject , fv);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			BeanUtil.setValue(fv, split[1], value);
		}else{
			BeanUtil.setValue(fieldValue, fieldName, value);
		}
	}
	
	/**
	 * 导入文件组件排序
	 */
	private Comparator<File> fileComparator = new Comparator<File>() {
		@Override
		public int compare(File o1, File o2) {
			return o1.getName().compareTo(o2.getName());
		}
	};
}
