/*
 * Builds a JFreeChart pie chart from fixed success, fail and na values, sets the fonts of its
 * labels, title and legend, and writes it as a 400 by 300 PNG named Test_Report.PNG in the working
 * directory.
 */
package utils;

import java.awt.Font;
import java.io.FileOutputStream;
import java.io.IOException;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.general.DefaultPieDataset;

public class PieChartDemo {

	public static void main(String[] args) throws IOException {
		// 1.准备数据集对象
		DefaultPieDataset data = getDataSet();
		// 2.创建图表对象
		JFreeChart chart = ChartFactory.createPieChart("自动化测试通过率", data, true, false, false);
		// The cast holds because createPieChart builds its chart on a PiePlot.
		PiePlot plot = (PiePlot) chart.getPlot();
		// 修改图表中的字体
		plot.setLabelFont(new Font("微软雅黑", Font.PLAIN, 20));
		TextTitle textTitle = chart.getTitle();
		textTitle.setFont(new Font("微软雅黑", Font.PLAIN, 20));
		chart.getLegend().setItemFont(new Font("微软雅黑", Font.PLAIN, 12));
		
		// 3.将图表对象保存在磁盘上
		FileOutputStream fos_png = null;
		try {
			fos_png = new FileOutputStream(System.getProperty("user.dir")+"/Test_Report.PNG");
			// Writes a PNG, 400 by 300 pixels.
			ChartUtilities.writeChartAsPNG(fos_png, chart, 400, 300, null);
			System.out.println("ok!");
		} finally {
			try {
				// If opening the file threw, fos_png is still null, and the NullPointerException
				// from close is swallowed here.
				fos_png.close();
			} catch (Exception e) {
			}
		}

	}

	private static DefaultPieDataset getDataSet() {
		DefaultPieDataset dataset = new DefaultPieDataset();
		// Slices are shares of the 600 total: 100, 200 and 300 give about 17%, 33% and 50%.
		dataset.setValue("success", 100);
		dataset.setValue("fail", 200);
		dataset.setValue("na", 300);
		return dataset;
	}

}
