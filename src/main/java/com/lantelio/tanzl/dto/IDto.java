/*
 * Shared base that makes every DTO Serializable and Comparable and gives it the @Id key field
 * addSelfId, which transient keeps out of Java serialization.
 */
package com.lantelio.tanzl.dto;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

public abstract class IDto implements Serializable, Comparable<IDto> {
	@Id
	public transient int addSelfId;

	public int getAddSelfId() {
		return addSelfId;
	}

	public void setAddSelfId(int addSelfId) {
		this.addSelfId = addSelfId;
	}

}
