/*
 * Wraps a single relation string that matches LinkmanDTO.relation. Unlike the other DTOs, it has
 * no @Table or @Column annotation.
 */
package com.lantelio.tanzl.dto;

/**
 * 
 * 手环与(Linkman表)关系Dto
 */
public class RelationDTO extends IDto {

	private static final long serialVersionUID = 4867266187598769940L;

	/**
	 * 与(Linkman表)里面的与用户关系字段对应
	 */
	String relation;

	public RelationDTO() {
	}

	public RelationDTO(String relation) {
		super();
		// Stores the string as given, with no check against existing contacts.
		this.relation = relation;
	}

	@Override
	public int compareTo(IDto another) {
		return 0;
	}

	public String getRelation() {
		return relation;
	}

	public void setRelation(String relation) {
		this.relation = relation;
	}

}
