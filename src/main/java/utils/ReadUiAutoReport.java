/*
 * Turns a UiAutomator text log into an Excel test report with an embedded pass/fail pie chart, or
 * extracts the selected case names from an Excel case list into a text file; the first argument
 * picks which job runs. The report path reads the log line by line, fills one shared ReEvent and
 * the static counters, writes a row for each finished case, then appends totals. createPieChart
 * and getDataSet read those same static counters, so their figures only mean something after
 * reportUtil's parsing loop has run in the same process, and the counters are never reset between
 * calls.
 */
package utils;

import java.awt.Color;
import java.awt.Font;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.format.Alignment;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.Colour;
import jxl.read.biff.BiffException;
import jxl.write.Formula;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableImage;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

import org.jfree.chart.ChartColor;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.general.DefaultPieDataset;

/*
 * 本工具用于解析UiAutomator跑出来的UIAReport.txt文档，生成测试报告和饼状图
 * 
 */
public class ReadUiAutoReport {
	static String TestName = "class=";
	static String Time = "Time:";
	/**
	 * A single ReEvent is reused for every case, so its fields carry over from one case to the
	 * next until overwritten, which is why the checkpoint is cleared after each row is written.
	 */
	static ReEvent event = new ReEvent();
	static String passRate = null;
	/**
	 * Totals read by the pie chart methods; a case is counted on its Time line, and each result
	 * line adds to the pass or fail count.
	 */
	static int testcaseCount = 0, testpassCount = 0, testfailCount = 0;

	public static void main(String[] args) throws BiffException {
		// All four arguments are read up front, so four must be given even when flag 1 only uses
		// filePath; a flag other than 1 or 2 does nothing.
		String flag = args[0], filePath = args[1], reportPath = args[2], outputPath = args[3];
		try {
			if (flag.equals("1")) {
				testCaseUtil(filePath);
			} else if (flag.equals("2")) {
				reportUtil(reportPath, outputPath);
			}
		} catch (WriteException e) {
			e.printStackTrace();
		} catch (IOException e) {
			System.out.println("无法解析");
			e.printStackTrace();
		}
	}

	/**
	 * 解析UIAReport.txt文件，生成excel报告
	 * 
	 * @param reportPath
	 * @param outputPath
	 * @throws IOException
	 * @throws WriteException
	 */
	public static void reportUtil(String reportPath, String outputPath)
			throws IOException, WriteException {
		// The file name carries the 14-digit timestamp from getDate, appended after
		// UiautoTestReport.
		OutputStream os = new FileOutputStream(outputPath + "/UiautoTestReport"
				+ getDate() + ".xls");
		try {
			WritableWorkbook wwb = Workbook.createWorkbook(os);// 创建业务对象
			WritableSheet sheet = wwb.createSheet("自动化测试报告", 1);// 创建Sheet
			// 创建格式化对象
			WritableFont font = new WritableFont(WritableFont.createFont("宋体"), 10,
					WritableFont.NO_BOLD);// 字体
			WritableCellFormat failFormat = new WritableCellFormat(font);// 表格
			failFormat.setBackground(Colour.RED);
			failFormat.setBorder(Border.ALL, BorderLineStyle.THIN);

			WritableCellFormat wrapFormat = new WritableCellFormat(font);// 表格
			wrapFormat.setWrap(true);
			wrapFormat.setBorder(Border.ALL, BorderLineStyle.THIN);

			WritableCellFormat headerFormat = new WritableCellFormat(font);// 表格
			headerFormat.setBackground(Colour.LIGHT_BLUE);
			headerFormat.setBorder(Border.ALL, BorderLineStyle.THIN);

			WritableCellFormat centerFormat = new WritableCellFormat(font);// 居中

			centerFormat.setAlignment(Alignment.CENTRE);
			centerFormat.setBorder(Border.ALL, BorderLineStyle.THIN);

			WritableCellFormat plainFormat = new WritableCellFormat(font);

			plainFormat.setBorder(Border.ALL, BorderLineStyle.THIN);
			// 列宽
			sheet.setColumnView(0, 15);
			sheet.setColumnView(1, 50);
			sheet.setColumnView(2, 12);
			sheet.setColumnView(3, 8);
			sheet.setColumnView(4, 70);
			String encoding = "UTF-8";
			// reportPath is joined with no separator, so it must already end with one. outputPath gets
			// "/" added.
			File file = new File(reportPath + "UIAReport.txt");
			if (file.isFile() && file.exists()) { // 判断文件是否存在
				InputStreamReader read = new InputStreamReader(
						new FileInputStream(file), encoding);// 考虑到编码格式
				BufferedReader bufferedReader = new BufferedReader(read);
				try {
					String lineTxt = null;
					while (((lineTxt = bufferedReader.readLine()) != null)
							&& (lineTxt != "/n")) {
						// The header line is recognised by one of two fixed prefixes and produces
						// the title, the start time and the column headers in row 4. The start
						// time is the first ten characters plus characters 14 to 25 joined by an
						// underscore, so the line must be at least 26 characters long or substring
						// throws.
						if (lineTxt.contains("2015-") || lineTxt.contains("2016-")) { // 最小集测试-自动化测试报告
							sheet.addCell(new Label(0, 1, "最小集测试-自动化测试报告"));
							sheet.addCell(new Label(0, 3, "测试开始时间\t"));
							sheet.addCell(new Label(1, 3, lineTxt.substring(0, 10) + "_"
									+ lineTxt.substring(14, 26)));
							sheet.addCell(new Label(0, 4, "用例序号\t", headerFormat));
							sheet.addCell(new Label(1, 4, "用例名称\t", headerFormat));
							sheet.addCell(new Label(2, 4, "测试用时（秒）\t", headerFormat));
							sheet.addCell(new Label(3, 4, "测试结果\t", headerFormat));
							sheet.addCell(new Label(4, 4, "检查点\t", headerFormat));
							sheet.addCell(new Label(5, 4, "备注", headerFormat));
						} else if (lineTxt.contains(TestName)) {
							// The case number is set to count plus one here, but the count only
							// grows on the following Time line; case N lands in sheet row N+4, so
							// case 1 sits just under header row 4.
							event.setCaseCount(testcaseCount + 1);
							event.setName(lineTxt.split("class=")[1]);
						} else if (lineTxt.contains(Time)) {
							// Keeps only the text between the first and second colon, e.g. "Time:
							// 3.5" gives " 3.5".
							event.setTime(lineTxt.split(":")[1]);
							testcaseCount++;
						} else if (lineTxt.contains("FAILURES")) {
							// A failure line writes the finished case's row, and the result cell
							// uses the red format in both branches below.
							event.setResult("failed");
							testfailCount++;
							sheet.addCell(new Label(0, event.getCaseCount() + 4,
									event.getCaseCount() + "\t", centerFormat));
							sheet.addCell(new Label(1, event.getCaseCount() + 4, event
									.getName() + "\t", plainFormat));
							sheet.addCell(new Label(2, event.getCaseCount() + 4, event
									.getTime() + "\t", plainFormat));
							if (event.getCheckpoint().contains("\"失败")) {
								event.setResult("failed");
								sheet.addCell(new Label(3, event.getCaseCount() + 4,
										event.getResult() + "\t", failFormat));
							} else {
								sheet.addCell(new Label(3, event.getCaseCount() + 4,
										event.getResult() + "\t", failFormat));
							}

							sheet.addCell(new Label(4, event.getCaseCount() + 4,
									event.getCheckpoint() + "\t", wrapFormat));
							// Clearing the checkpoint keeps this case's checkpoint text out of the
							// next case's row.
							event.setCheckpoint(" ");
							// The link targets a wildcard under the screenshot folder named after
							// the last dot-separated part of the case name, e.g. a.b.LoginTest
							// gives screenshot\LoginTest\*.PNG, and is written as an Excel
							// HYPERLINK formula in column 5.
							String picpath = System.getProperty("user.dir")
									+ "\\screenshot\\"
									+ event.getName().split("\\.")[event.getName()
											.split("\\.").length - 1] + "\\*.PNG";
							String formu = "HYPERLINK(\"" + picpath + "\",\"查看截图\")";
							Formula formula = new Formula(5, event.getCaseCount() + 4,
									formu);
							sheet.addCell(formula);

						} else if (lineTxt.contains("OK")) {
							// The case is first counted as a pass, then moved to the fail count if
							// its checkpoint text contains a quote followed by the failure marker,
							// so a case whose checkpoints failed is reported as failed even though
							// the runner printed OK.
							event.setResult("success");
							testpassCount++;
							if (event.getCheckpoint().contains("\"失败")) {
								testpassCount--;
								testfailCount++;
								event.setResult("failed");
							}
							sheet.addCell(new Label(0, event.getCaseCount() + 4,
									event.getCaseCount() + "\t", centerFormat));
							sheet.addCell(new Label(1, event.getCaseCount() + 4, event
									.getName() + "\t", plainFormat));
							sheet.addCell(new Label(2, event.getCaseCount() + 4, event
									.getTime() + "\t", plainFormat));
							// Only reclassified cases get the red result and a screenshot link;
							// real passes leave column 5 empty.
							if (event.getCheckpoint().contains("\"失败")) {
								event.setResult("failed");
								sheet.addCell(new Label(3, event.getCaseCount() + 4,
										event.getResult() + "\t", failFormat));
								String picpath = System.getProperty("user.dir")
										+ "\\screenshot\\"
										+ event.getName().split("\\.")[event.getName()
												.split("\\.").length - 1] + "\\*.PNG";
								String formu = "HYPERLINK(\"" + picpath
										+ "\",\"查看截图\")";
								Formula formula = new Formula(5,
										event.getCaseCount() + 4, formu);
								sheet.addCell(formula);
							} else {
								sheet.addCell(new Label(3, event.getCaseCount() + 4,
										event.getResult() + "\t", plainFormat));
							}

							sheet.addCell(new Label(4, event.getCaseCount() + 4,
									event.getCheckpoint() + "\t", wrapFormat));
							event.setCheckpoint(" ");

						} else if (lineTxt.contains("Error in test")) {
							// The line after the error marker is skipped and the next one becomes
							// the checkpoint, replacing earlier text; the row itself is written
							// later by the FAILURES or OK line.
							bufferedReader.readLine();
							event.setResult("failed");
							event.setCheckpoint("对象未找到," + bufferedReader.readLine());

						} else if (lineTxt.contains("检查点")) {

							// Checkpoint lines pile up with a double-underscore separator until
							// the case's result line writes and clears them.
							event.setCheckpoint(event.getCheckpoint() + "__" + lineTxt);
						}
					}
					// 输出可统计条件
					sheet.addCell(new Label(0, event.getCaseCount() + 6, "本次测试用例数："));
					sheet.addCell(new Label(1, event.getCaseCount() + 6, Integer
							.toString(testcaseCount)));
					sheet.addCell(new Label(0, event.getCaseCount() + 7, "本次成功数："));
					sheet.addCell(new Label(1, event.getCaseCount() + 7, Integer
							.toString(testpassCount)));
					sheet.addCell(new Label(0, event.getCaseCount() + 8, "本次失败数："));
					sheet.addCell(new Label(1, event.getCaseCount() + 8, Integer
							.toString(testfailCount)));
					// 计算通过率
					NumberFormat format = NumberFormat.getPercentInstance();
					format.setMinimumFractionDigits(2);// 百分比小数位
					sheet.addCell(new Label(0, event.getCaseCount() + 9, "本次测试通过率："));
					// Passes over counted cases with two decimals, e.g. 7 of 8 gives 87.50% in a
					// locale using that style.
					passRate = format
							.format((double) testpassCount / (double) testcaseCount);
					sheet.addCell(new Label(1, event.getCaseCount() + 9, passRate));
				} finally {
					read.close();
				}

			} else { // 如果文件不存在
				System.out.println("找不到指定的文件");
			}
			// 画饼状图，并加粘贴到excel
			createPieChart(reportPath);
			File chartFile = new File(reportPath + "/Test_Report.PNG");
			WritableImage image = new WritableImage(1, event.getCaseCount() + 11,
					2, 20, chartFile);
			sheet.addImage(image);
			// write() serialises the sheet to the stream; the workbook and then the stream are
			// closed only after it.
			wwb.write();
			os.flush();
			try {
				wwb.close();
			} catch (WriteException e) {
				e.printStackTrace();
			}
		} finally {
			os.close();
		}
	}

	/**
	 * Fourteen digits down to the second, so two runs within the same second produce the same
	 * report file name.
	 */
	public static String getDate() {
		// 获取当前时间
		Calendar c = Calendar.getInstance();
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
		return f.format(c.getTime());
	}

	/**
	 * 画饼状图函数
	 * 
	 * @param reportPath
	 * @throws IOException
	 */

	public static void createPieChart(String reportPath) throws IOException {
		DefaultPieDataset data = getDataSet();
		JFreeChart chart = ChartFactory.createPieChart("自动化测试通过率", data, true,
				false, false);

		chart.setBackgroundPaint(ChartColor.WHITE);
		PiePlot plot = (PiePlot) chart.getPlot();
		plot.setLabelFont(new Font("微软雅黑", Font.PLAIN, 12));// 设置饼图内部字体
		TextTitle textTitle = chart.getTitle();
		textTitle.setFont(new Font("微软雅黑", Font.PLAIN, 12));// 设置上标题字体样式
		chart.getLegend().setItemFont(new Font("微软雅黑", Font.PLAIN, 10));// 设置饼状图中下字体
		// 设置失败、成功部分的颜色
		// 设置%
		NumberFormat format = NumberFormat.getPercentInstance();
		format.setMinimumFractionDigits(2);// 百分比小数位

		// Section keys must match the dataset keys exactly, so they are rebuilt with the same
		// percent format as getDataSet; changing the label in only one place makes that slice lose
		// its fixed colour.
		plot.setSectionPaint("失败-" + format.format((double) testfailCount / (double) testcaseCount),
				Color.RED);
		plot.setSectionPaint("成功-" + format.format((double) testpassCount / (double) testcaseCount),
				Color.GREEN);

		FileOutputStream fos_png = null;
		try {

			// Writes a 400 by 300 PNG under reportPath, which reportUtil then reads back.
			fos_png = new FileOutputStream(reportPath + "/Test_Report.PNG");

			ChartUtilities.writeChartAsPNG(fos_png, chart, 400, 300,
					null);

			System.out.println("ok");
		} finally {
			try {
				// Close errors are ignored so they do not replace an exception thrown by the
				// write.
				fos_png.close();
			} catch (Exception e) {
			}
		}
	}

	private static DefaultPieDataset getDataSet() {

		DefaultPieDataset dataset = new DefaultPieDataset();
		// 设置%
		NumberFormat format = NumberFormat.getPercentInstance();
		format.setMinimumFractionDigits(2);// 百分比小数位

		// Each slice is keyed by its label plus its percentage and sized by its raw count, e.g. 2
		// failures out of 8 gives the failure label followed by 25.00% with value 2.
		dataset.setValue("失败-" + format.format((double) testfailCount / (double) testcaseCount), testfailCount);
		dataset.setValue("成功-" + format.format((double) testpassCount / (double) testcaseCount), testpassCount);
		return dataset;
	}

	/**
	 * 解析excel测试用例，并生成testcase.txt
	 * 
	 * @param filePath
	 * @throws IOException
	 * @throws WriteException
	 * @throws BiffException
	 */
	public static void testCaseUtil(String filePath) throws IOException,
			WriteException, BiffException {
		Workbook rwb = null;

		Cell cell = null;
		// The FileWriter creates or truncates testcase.txt in the working directory before the
		// spreadsheet is parsed.
		InputStream stream = new FileInputStream(filePath + "/UiTestCase.xls");
		FileWriter fw = new FileWriter(System.getProperty("user.dir")
				+ "/testcase.txt");
		try {
			rwb = Workbook.getWorkbook(stream);

			// 获取第一张Sheet表
			Sheet sheet = rwb.getSheet(0);
			for (int i = 0; i < sheet.getRows(); i++) {
				// Only rows whose column index 4 is exactly Y are taken; their column index 3 is
				// written as one case name per line, and header rows go through the same test.
				if (sheet.getCell(4, i).getContents().equals("Y")) {
					cell = sheet.getCell(3, i);
					fw.write(cell.getContents());
					fw.write("\n");
				}
			}
			rwb.close();
		} finally {
			fw.close();
			stream.close();
		}
	}

}
