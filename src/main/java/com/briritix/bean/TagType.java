/*
 * Plain, non-Serializable tag type record with a boxed id, an icon string and a name; with only
 * the default constructor, all three fields stay null until set.
 */
package com.briritix.bean;

public class TagType {
	private Integer tagTypeId;
	private String tagTypeIcon;
	private String tagTypeName;
	public String getTagTypeName() {
		return tagTypeName;
	}
	public void setTagTypeName(String tagTypeName) {
		this.tagTypeName = tagTypeName;
	}
	public String getTagTypeIcon() {
		return tagTypeIcon;
	}
	public void setTagTypeIcon(String tagTypeIcon) {
		this.tagTypeIcon = tagTypeIcon;
	}
	public Integer getTagTypeId() {
		return tagTypeId;
	}
	public void setTagTypeId(Integer tagTypeId) {
		this.tagTypeId = tagTypeId;
	}
	
	
}
