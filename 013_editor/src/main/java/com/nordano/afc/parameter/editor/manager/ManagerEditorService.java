package com.nordano.afc.parameter.editor.manager;

/**
 * 管理模式的参数编辑服务: the versions in the database (011's IParameterService), the drafts made,
 * removed and switched by the line centre's server (ICommandService).
 */
public class ManagerEditorService extends AbstractManagerEditorService {
}
