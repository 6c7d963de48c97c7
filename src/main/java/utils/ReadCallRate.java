/*
 * Parses the UTF-8 log named by the first argument into a tab-separated report of call-connection
 * test cases, then prints totals and a pass rate. readTxtFile sends each line to the first branch
 * whose substring it contains and fills one shared static ReEvent. printResult prints that event
 * as a row and resets its checkpoint, so other fields carry over until overwritten.
 */
package utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.NumberFormat;

public class ReadCallRate {

	static String TestName = "Start the";
	static String Time = "Time:";
	static ReEvent event = new ReEvent();
	public static void main(String args[]) {
		
		String filePath = args[0];		
		
		try {
			readTxtFile(filePath);
		} catch (IOException e) {
			System.out.println("无法解析");
			e.printStackTrace();
		}
	}

	public static void readTxtFile(String filePath) throws IOException {
		String encoding = "UTF-8";// 注意file.encoding=UTF-8

		int testcaseCount = 0;
		int testpassCount = 0;
		int testfailCount = 0;

		File file = new File(filePath);
		if (file.isFile() && file.exists()) { // 判断文件是否存在
			InputStreamReader read = new InputStreamReader(new FileInputStream(file), encoding);
			BufferedReader bufferedReader = new BufferedReader(read);
			try {
				String lineTxt = null;
				while ((lineTxt = bufferedReader.readLine()) != null && lineTxt != "/n") {
					// Checked first, so a dated line is always treated as the header, even if it
					// also holds a case marker.
					if (lineTxt.contains("2015-") || lineTxt.contains("2016-")) {
						System.out.println("呼叫接通率-自动化测试报告");
						System.out.println();
						System.out.println("测试开始时间" + "	" + lineTxt);
						System.out.println(
								"用例序号" + "	" + "用例名" + "	" + "测试用时（秒）" + "	" + "测试结果" + "	" + "检查点" + "	" + "备注");
						continue;
					} else if (lineTxt.contains(TestName)) {
						event.setCaseCount(testcaseCount + 1);
						testcaseCount++;
						// Case numbers start at 1; the name is the text after the first "rt the",
						// so "Start the dial" gives " dial".
						event.setName(lineTxt.split("rt the")[1]);					
						continue;
					} else if (lineTxt.contains(Time)) {
						// Takes only the text between the first and second colon, so "Time: 12:30"
						// yields " 12".
						event.setTime(lineTxt.split(":")[1]);
						continue;
					} else if (lineTxt.contains("未接到来电")) {
						event.setResult("failed " + "失败时间是：" + lineTxt.split("-")[1]);
						testfailCount++;
						printResult();
						continue;
					} else if (lineTxt.contains("次接到")) {
						// 统计成功数
						event.setResult("success");
						testpassCount++;
						// A checkpoint holding a quoted 失败 turns the pass into a failure here, and
						// printResult also rewrites its result to failed.
						if(event.getCheckpoint().contains("\"失败")){
							testpassCount--;
							testfailCount++;
						}
						printResult();
						continue;
					} else if (lineTxt.contains("Error in test")) {
						// Skips one line and uses the next as the checkpoint detail; nothing is
						// printed or counted until a later result line.
						bufferedReader.readLine();
						event.setResult("failed");
						event.setCheckpoint("对象未找到," + bufferedReader.readLine());
						continue;
					} else if(lineTxt.contains("检查点")){
						event.setCheckpoint(event.getCheckpoint()+"__"+lineTxt);
					}
				}
				System.out.println("本次测试用例数：	" + testcaseCount);
				System.out.println("本次成功数：	" + testpassCount);
				System.out.println("本次失败数：	" + testfailCount);
				NumberFormat format = NumberFormat.getPercentInstance();
				format.setMinimumFractionDigits(2);

				// With 3 passes out of 4 cases this prints 75.00% in an English locale; with no
				// cases the division is 0/0.
				System.out.println("本次呼叫成功率：	" + format.format((double) testpassCount / (double) testcaseCount));
			} finally {
				read.close();
			}
		} else {
			System.out.println("找不到指定的文件");
		}

	}
	
	public static void printResult(){
		System.out.print(event.getCaseCount()+"	");
		System.out.print(event.getName()+"	");
		System.out.print(event.getTime()+"	");
		if(event.getCheckpoint().contains("\"失败")){
			event.setResult("failed");
		}
		System.out.print(event.getResult()+"	");
		System.out.print(event.getCheckpoint()+"	");
		event.setCheckpoint(" ");
		System.out.println();
	}
}
