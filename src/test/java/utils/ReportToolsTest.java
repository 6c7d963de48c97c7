/*
 * Runs each utility's main inside a temporary folder given as user.dir, then checks what it
 * printed or wrote there. setUp swaps System.out for a UTF-8 buffer and tearDown restores it and
 * user.dir, so printed() sees only the current test's output. Input logs and UiTestCase.xls sheets
 * are built on the fly by write and caseSheet. Results are read back as text, jxl workbooks or
 * images.
 */
package utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;

import jxl.Sheet;
import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ReportToolsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * JUnit makes a new instance for each test, so each test starts with an empty buffer.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private PrintStream oldOut;
	private String oldDir;
	private File dir;

	@Before
	public void setUp() throws Exception {
		oldOut = System.out;
		System.setOut(new PrintStream(out, true, "UTF-8"));
		oldDir = System.getProperty("user.dir");
		dir = tmp.getRoot();
		// Later checks read outputs such as 43124.xls and testSteps.txt from dir, the folder set
		// here.
		System.setProperty("user.dir", dir.getPath());
	}

	@After
	public void tearDown() {
		System.setOut(oldOut);
		System.setProperty("user.dir", oldDir);
	}

	private String printed() throws Exception {
		// Dropping \r lets the expected strings use \n on any platform.
		return out.toString("UTF-8").replace("\r", "");
	}

	private File write(File folder, String name, String text) throws Exception {
		File file = new File(folder, name);
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	// UiTestCase.xls: one row of cells a line
	private void caseSheet(File folder, String[][] rows) throws Exception {
		WritableWorkbook wwb = Workbook.createWorkbook(new File(folder, "UiTestCase.xls"));
		WritableSheet sheet = wwb.createSheet("cases", 0);
		for (int r = 0; r < rows.length; r++) {
			for (int c = 0; c < rows[r].length; c++) {
				// Label takes column first, then row, so c is the column and r the row.
				sheet.addCell(new Label(c, r, rows[r][c]));
			}
		}
		wwb.write();
		// The file is complete only after write and then close.
		wwb.close();
	}

	private String read(String name) throws Exception {
		return new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void pieChartDemo2AndThisTestPrintTheirLines() throws Exception {
		PieChartDemo2.main(new String[0]);
		This_test.main(new String[0]);
		// The two mains print in call order: test_one, then number=3.
		assertEquals("test_one\nnumber=3\n", printed());
	}

	@Test
	public void callRateReportsEachCaseAndTheRate() throws Exception {
		// CallA has a checkpoint line and an incoming call. CallB only logs a missed call at
		// 10:05, which shows up in its failed row.
		File log = write(dir, "call.log", "2016-03-01 10:00:00 呼叫测试\n" + "Start the CallA\n" + "Time: 12\n"
				+ "检查点 拨号正常\n" + "第1次接到来电\n" + "Start the CallB\n" + "Time: 8\n" + "未接到来电-10:05\n");
		ReadCallRate.main(new String[] { log.getPath() });
		String text = printed();
		assertTrue(text, text.contains("1\t CallA\t 12\tsuccess\t __检查点 拨号正常\t\n"));
		assertTrue(text, text.contains("2\t CallB\t 8\tfailed 失败时间是：10:05\t \t\n"));
		// 1 success out of 2 cases prints as 50.00%, with two decimals.
		assertTrue(text, text.endsWith("本次测试用例数：\t2\n本次成功数：\t1\n本次失败数：\t1\n本次呼叫成功率：\t50.00%\n"));
	}

	@Test
	public void callRateSaysSoWhenTheLogIsMissing() throws Exception {
		ReadCallRate.main(new String[] { new File(dir, "none.log").getPath() });
		// A missing log yields a printed message, not an exception.
		assertEquals("找不到指定的文件\n", printed());
	}

	@Test
	public void readExcelWritesTestIntoTheFirstSheet() throws Exception {
		ReadExcel.main(new String[0]);
		Workbook book = Workbook.getWorkbook(new File(dir, "43124.xls"));
		assertEquals("test", book.getSheet("写入第一个sheet").getCell(0, 0).getContents());
	}

	@Test
	public void pieChartDemoWritesA400By300Chart() throws Exception {
		PieChartDemo.main(new String[0]);
		BufferedImage image = ImageIO.read(new File(dir, "Test_Report.PNG"));
		assertEquals(400, image.getWidth());
		assertEquals(300, image.getHeight());
		assertEquals("ok!\n", printed());
	}

	@Test
	public void stepsAreReadFromRowFourOnSkippingEmptySteps() throws Exception {
		caseSheet(dir, new String[][] { { "h" }, { "h" }, { "h" }, { "case", "step", "expect", "var" },
				{ "c1", "click", "ok", "v1" }, { "c1", "", "skipped", "x" }, { "c1", "back", "home" } });
		ReadEasyFrameworkStep.main(new String[0]);
		// Each kept row adds %%step%% plus step, expect and var joined by %%. The row with an
		// empty step is left out, and the last row has no var cell, which gives the empty field
		// before %%testend.
		assertEquals("testbegin%%step%%click%%ok%%v1%%step%%back%%home%%%%testend", read("testSteps.txt"));
	}

	@Test
	public void caseListKeepsRowsMarkedY() throws Exception {
		File cases = tmp.newFolder("cases");
		caseSheet(cases, new String[][] { { "", "", "", "name", "Y" }, { "", "", "", "LoginTest", "Y" },
				{ "", "", "", "CallTest", "N" }, { "", "", "", "SmsTest", "Y" } });
		// Mode 1 reads the sheet from the second argument's folder and does not use the last two
		// arguments.
		ReadUiAutoReport.main(new String[] { "1", cases.getPath(), "x", "x" });
		// Column 3 is the name and column 4 the flag, so the header row, whose flag is also Y, is
		// kept.
		assertEquals("name\nLoginTest\nSmsTest\n", read("testcase.txt"));
	}

	@Test
	public void uiAutoReportWritesRowsCountsRateAndChart() throws Exception {
		File reports = tmp.newFolder("reports");
		File outDir = tmp.newFolder("out");
		// LoginTest passes. CallTest errors with "button missing" two lines after the error line.
		// SmsTest ends with OK but has a checkpoint containing 失败.
		write(reports, "UIAReport.txt", "2016-03-01 10:00:00.000 UiAutomator run\n"
				+ "INSTRUMENTATION_STATUS: class=com.a.LoginTest\n" + "Time: 3.5\n" + "OK (1 test)\n"
				+ "INSTRUMENTATION_STATUS: class=com.a.CallTest\n" + "Error in test callOut\n" + "trace\n"
				+ "button missing\n" + "Time: 2\n" + "FAILURES!!!\n"
				+ "INSTRUMENTATION_STATUS: class=com.a.SmsTest\n" + "检查点 \"失败\n" + "Time: 4\n" + "OK (1 test)\n");
		// Mode 2 reads UIAReport.txt from the third argument's folder and writes the workbook into
		// the fourth.
		ReadUiAutoReport.main(new String[] { "2", "x", reports.getPath() + "/", outDir.getPath() });
		// The chart goes into the reports folder, not the output folder.
		assertTrue(new File(reports, "Test_Report.PNG").isFile());
		File[] made = outDir.listFiles();
		assertEquals(1, made.length);
		assertTrue(made[0].getName().matches("UiautoTestReport\\d{14}\\.xls"));
		Sheet sheet = Workbook.getWorkbook(made[0]).getSheet(0);
		// 用例行从第5行起
		String[] rows = new String[3];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = sheet.getCell(0, i + 5).getContents() + sheet.getCell(1, i + 5).getContents()
					+ sheet.getCell(3, i + 5).getContents();
		}
		// SmsTest counts as failed despite its OK line, because of its 失败 checkpoint.
		assertEquals("[1\tcom.a.LoginTest\tsuccess\t, 2\tcom.a.CallTest\tfailed\t, 3\tcom.a.SmsTest\tfailed\t]",
				Arrays.toString(rows));
		// Row 6 is CallTest. Column 4 holds its reason: a fixed prefix, then the "button missing"
		// line.
		assertEquals("对象未找到,button missing\t", sheet.getCell(4, 6).getContents());
		// Column 1 on rows 9 to 12 holds the total 3, success 1, failed 2, and the rate 1/3 =
		// 33.33%.
		assertEquals("3 1 2 33.33%", sheet.getCell(1, 9).getContents() + " " + sheet.getCell(1, 10).getContents()
				+ " " + sheet.getCell(1, 11).getContents() + " " + sheet.getCell(1, 12).getContents());
		assertEquals(1, sheet.getNumberOfImages());
		// 图片按PNG读入，宽度可读
		assertEquals(400, sheet.getDrawing(0).getImageWidth());
	}
}
