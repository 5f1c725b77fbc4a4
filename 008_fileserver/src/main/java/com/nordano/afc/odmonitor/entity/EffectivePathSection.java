package com.nordano.afc.odmonitor.entity;

/**
 * 路径区段: a section of an effective path (TCC_Path_Sections), its time weight and direction (0 up,\n * 1 down).
 */
public class EffectivePathSection {

	private Long sectionId;

	/**
	 * The weight this section adds to a path's time.
	 */
	private Integer timeWeight;

	/**
	 * A Short, so the tag may be null when it is not set.
	 */
	private Short upDownTag;

	public Long getSectionId() {
		return sectionId;
	}

	public void setSectionId(Long sectionId) {
		this.sectionId = sectionId;
	}

	public Integer getTimeWeight() {
		return timeWeight;
	}

	public void setTimeWeight(Integer timeWeight) {
		this.timeWeight = timeWeight;
	}

	public Short getUpDownTag() {
		return upDownTag;
	}

	public void setUpDownTag(Short upDownTag) {
		this.upDownTag = upDownTag;
	}
}
