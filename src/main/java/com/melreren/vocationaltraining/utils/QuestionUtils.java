/*
 * Builds submission strings from answered questions. Each question object holds an "id" and an
 * "answer", where several choices are separated by commas. getBracketedAnswers produces a braced,
 * semicolon-separated string such as {1=[A];2=(A,B)} for answers "A" and "A,B". getAnswers
 * produces a JSONObject string keyed by id, where each value is a quoted-list string. Both return
 * null when no answer was added.
 */
package com.melreren.vocationaltraining.utils;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * 问题工具类
 * */
public class QuestionUtils {
	/**
	 * 获取提交的答案
	 * 格式为：{id1=[A];id2=(A,B)}
	 * @param questionArray 问题的JSONArray数据
	 * */
	public static String getBracketedAnswers(JSONArray questionArray) {
		boolean isSubmitAnswer = false;
		StringBuffer answers = new StringBuffer("{");
		
		for(int i=0; i<TypeUtils.getJsonArraySize(questionArray); i++) {
			JSONObject questionJsonObject = TypeUtils.getJsonObject(questionArray, i);
			
			// The separator is appended before the answer is checked, so it is written even for
			// the question that then stops the loop.
			if(i > 0) {
				answers.append(";");
			}
			
			// 答案，多个时用','分割
			String answer = TypeUtils.getJsonString(questionJsonObject, "answer");
			
			// The loop stops at the first unanswered question, so later questions are never
			// included. If the first question has no answer, the method returns null.
			if(answer == null || "".equals(answer)) {
				break;
			}
			
			isSubmitAnswer = true;
			
			if(answer.indexOf(",") == -1) { // 非多选
				answers.append(TypeUtils.getJsonString(questionJsonObject, "id"));
				answers.append("=");
				answers.append("[" + answer + "]");
			} else {
				StringBuffer multipleAnswerBuffer = null; // 多选题答案
				// String.split drops trailing empty parts, so "A,B," gives (A,B), and an answer of
				// just "," gives an empty array.
				String[] multipleAnswers = answer.split(",");
				
				for(int j=0; j<multipleAnswers.length; j++) {
					String multipleAnswer = multipleAnswers[j];
					if(multipleAnswerBuffer == null) {
						multipleAnswerBuffer = new StringBuffer("(");
					} else {
						multipleAnswerBuffer.append(",");
					}
					
					multipleAnswerBuffer.append(multipleAnswer);
				}
				
				// The buffer stays null only when the split array is empty, and in that case no
				// entry is written for this question.
				if(multipleAnswerBuffer != null) {
					multipleAnswerBuffer.append(")");
					
					answers.append(TypeUtils.getJsonString(questionJsonObject, "id"));
					answers.append("=");
					answers.append(multipleAnswerBuffer.toString());
				}
			}
		}
		
		if(isSubmitAnswer) {
			answers.append("}");
			
			return answers.toString();
		}
		
		return null;
	}
	
	/**
	 * 获取提交的答案
	 * 格式{\"questionId\": [\"A\"],\"questionId\": [\"A\",\"B\"]}
	 * @param questionArray 问题的JSONArray数据
	 * */
	public static String getAnswers(JSONArray questionArray) {
		boolean isSubmitAnswer = false;
		JSONObject answers = new JSONObject();
		
		for(int i=0; i<TypeUtils.getJsonArraySize(questionArray); i++) {
			JSONObject questionJsonObject = TypeUtils.getJsonObject(questionArray, i);
			
			// 答案，可能有多个，所以用','分割
			String answer = TypeUtils.getJsonString(questionJsonObject, "answer");
			// Unlike the bracketed form, unanswered questions are skipped here rather than ending
			// the loop.
			if(answer == null || "".equals(answer)) {
				continue;
			}
			
			isSubmitAnswer = true;
			
			if(answer.indexOf(",") == -1) { // 非多选
				// For example, id 7 with answer "A" stores the string ["A"] under key "7". If an
				// id appears twice, the later put overwrites the earlier one.
				answers.put(TypeUtils.getJsonString(questionJsonObject, "id"), "[\"" + answer + "\"]");
			} else {
				StringBuffer multipleAnswerBuffer = null; // 多选题答案
				String[] multipleAnswers = answer.split(",");
				
				for(int j=0; j<multipleAnswers.length; j++) {
					String multipleAnswer = multipleAnswers[j];
					if(multipleAnswerBuffer == null) {
						multipleAnswerBuffer = new StringBuffer("[");
					} else {
						multipleAnswerBuffer.append(",");
					}
					
					multipleAnswerBuffer.append("\"");
					multipleAnswerBuffer.append(multipleAnswer);
					multipleAnswerBuffer.append("\"");
				}
				
				if(multipleAnswerBuffer != null) {
					multipleAnswerBuffer.append("]");
					// Id 8 with answer "A,B" stores ["A","B"] as a string value, built in the same
					// way as the single-choice case.
					answers.put(TypeUtils.getJsonString(questionJsonObject, "id"), multipleAnswerBuffer.toString());
				}
			}
		}
		
		if(isSubmitAnswer) {
			return answers.toString();
		}
		return null;
	}
}
