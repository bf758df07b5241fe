/*
 * Serializable holder for one question record: its id, the world id it belongs to, the question
 * text, its options and its answer. Each value is stored and returned as given, with no checks or
 * conversion.
 */
package com.selsator.pangker.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape, and changing the
 * fields changes it.
 */
public class AnswerInfo implements Serializable {

	private Long id;
	private Long worldId;
	private String question;
	private String options;
	private String answer;

	public String getAnswer() {
		return answer;
	}

	public Long getId() {
		return id;
	}

	public String getOptions() {
		return options;
	}

	public String getQuestion() {
		return question;
	}

	public Long getWorldId() {
		return worldId;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setOptions(String options) {
		this.options = options;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public void setWorldId(Long worldId) {
		this.worldId = worldId;
	}
}
