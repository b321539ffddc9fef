/*
 * Serializable pagination state for XML binding: a total item count, a page size and an on/off
 * flag; the count can be stepped by one in either direction.
 */
package com.garbelia.admin.rest.workflows.bean;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class PaginationInfos {

	@XmlElement
	private Integer itemsCount;

	@XmlElement
	private Integer itemPageSize;

	@XmlElement
	private boolean enabled;

	/**
	 * Steps the boxed count by one by unboxing it, so itemsCount must be set before this or
	 * decreaseItemsCount is called, or a NullPointerException follows.
	 */
	public void increaseItemsCount() {
		itemsCount++;
	}

	public void decreaseItemsCount() {
		itemsCount--;
	}

	public Integer getItemsCount() {
		return itemsCount;
	}

	public void setItemsCount(Integer _itemsCount) {
		this.itemsCount = _itemsCount;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean _isEnabled) {
		this.enabled = _isEnabled;
	}

	public Integer getItemPageSize() {
		return itemPageSize;
	}

	public void setItemPageSize(Integer _itemPageSize) {
		this.itemPageSize = _itemPageSize;
	}

}
