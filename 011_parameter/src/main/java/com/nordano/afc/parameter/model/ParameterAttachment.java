package com.nordano.afc.parameter.model;

/**
 * 参数附件: a file that a parameter entity names (a @View(type="file") field): its folder, its
 * name, its format (the text after the first dot of the name) and the component it belongs to.
 */
public class ParameterAttachment {

	private String path;

	private String name;

	/**
	 * The text after the first dot of the name: report.tar.gz gives tar.gz, not gz.
	 */
	private String format;

	private ComponentControlData component;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public void setComponent(ComponentControlData component) {
		this.component = component;
	}
}
