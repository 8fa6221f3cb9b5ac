/*
 * Holds one question-and-answer entry in three package-private String fields with plain accessors,
 * and carries no table mapping.
 */
package com.lantelio.tanzl.dto;

/**
 * 常用问题
 */
public class CommonproblemDTO extends IDto{
	private static final long serialVersionUID = -377018937321460820L;
	String	 answer;
	String	 problem;
	String	 title;
	
	public CommonproblemDTO() {
		super();
	}

	/**
	 * Sets only title, leaving answer and problem null until their setters run.
	 */
	public CommonproblemDTO(String title) {
		super();
		this.title = title;
	}

	@Override
	public int compareTo(IDto another) {
		return 0;
	}

	public String getAnswer() {
		return answer;
	}

	public String getProblem() {
		return problem;
	}

	public String getTitle() {
		return title;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public void setProblem(String problem) {
		this.problem = problem;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
