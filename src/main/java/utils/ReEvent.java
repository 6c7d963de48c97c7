/*
 * Mutable record of one test case, holding its count, name, time, result and checkpoint text, each
 * read and written through a plain getter and setter.
 */
package utils;

/*
 * 用例记录：ReadCallRate与ReadUiAutoReport解析日志时逐个用例填写
 */
public class ReEvent {
	private int caseCount;
	private String name;
	private String time;
	private String result;
	// 初始为一个空格，与printResult重置后的值相同
	private String checkpoint = " ";

	public int getCaseCount() {
		return caseCount;
	}

	public void setCaseCount(int caseCount) {
		this.caseCount = caseCount;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getCheckpoint() {
		return checkpoint;
	}

	/**
	 * Nothing here rejects null, so a null passed in replaces the one-space default.
	 */
	public void setCheckpoint(String checkpoint) {
		this.checkpoint = checkpoint;
	}
}
