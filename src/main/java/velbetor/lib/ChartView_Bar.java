/*
 * Builds a vertical 3D bar chart view from an AFreeChart CategoryDataset and passes it to the
 * parent view through setChart. The constructor first resolves every styling field. A zero color
 * or a non-positive size keeps the default below. Only then does it call createBarChart3D, which
 * reads those fields to set up the axes, fonts and gridlines. A custom renderer looks up each
 * bar's fill color by series index, and a custom plot filters which range gridlines are drawn.
 * Every font size is multiplied by scaleFont and truncated to an int.
 */
package velbetor.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.afree.chart.AFreeChart;
import org.afree.chart.axis.CategoryAxis;
import org.afree.chart.axis.CategoryAxis3D;
import org.afree.chart.axis.NumberAxis;
import org.afree.chart.axis.NumberAxis3D;
import org.afree.chart.axis.NumberTickUnit;
import org.afree.chart.axis.TickType;
import org.afree.chart.axis.ValueAxis;
import org.afree.chart.axis.ValueTick;
import org.afree.chart.plot.CategoryPlot;
import org.afree.chart.plot.PlotOrientation;
import org.afree.chart.renderer.category.BarRenderer3D;
import org.afree.chart.renderer.category.CategoryItemRenderer;
import org.afree.data.category.CategoryDataset;
import org.afree.graphics.PaintType;
import org.afree.graphics.SolidColor;
import org.afree.graphics.geom.Font;
import org.afree.graphics.geom.RectShape;
import org.afree.ui.RectangleInsets;
import org.afree.util.SortOrder;

public class ChartView_Bar extends ChartView {
	/**
	 * Default point sizes. Each is replaced only by a positive constructor argument and is
	 * multiplied by scaleFont when a Font is built, so 50 at scale 1.5 gives 75.
	 */
	private int fontSize_Title = 50;
	private int fontSize_AxisLable = 36;
	private int fontSize_TickLabel = 30;
	private int fontSize_Legend = 36;
	private double scaleFont = 1.0;
	/**
	 * Zero means not set. createBarChart3D applies these only when they are positive, so otherwise
	 * the range axis keeps its automatic range and integer tick units.
	 */
	private int YAxisMax = 0,YAxisUnit = 0;

	private AFreeChart chart;
	/**
	 * ARGB defaults. A constructor argument replaces one only when it is non-zero, so fully
	 * transparent black cannot be requested.
	 */
	private int wallColor = 0xFF888888;
	private int wallBackgroundColor = Color.rgb(192, 192, 192);
	private int backgroundColor = Color.rgb(255, 255, 255);
	private int xGridlineColor = 0xFF000000;
	private int yGridlineColor = 0xFF000000;
	private int fontStyle = 0;
	/**
	 * Index i holds the fill color of series i. The constructor supplies eleven defaults when null
	 * is passed.
	 */
	private List<Integer> dataColor;
	/**
	 * 构造方法，颜色为0、字号或比例不大于0时使用默认值
	 */
	public ChartView_Bar(Context context, CategoryDataset dataset, String titleString,String categoryAxisLabel, String valueAxisLabel, float backgroundRadius, int backgroundColor, int wallColor, int wallBackgroundColor, List<Integer> dataColor, int fontSize_Title, int fontSize_AxisLable, int fontSize_TickLabel, int fontSize_Legend, double scaleFont, int YAxisMax,int YAxisUnit, boolean xGridline, int xGridlineColor, boolean yGridline, int yGridlineColor, boolean legend) {
		super(context);
		if (backgroundColor != 0) {
			this.backgroundColor = backgroundColor;
		}
		if(wallColor!=0)
			this.wallColor = wallColor;
		if(wallBackgroundColor!=0)
			this.wallBackgroundColor = wallBackgroundColor;
		if(fontSize_Title>0)
			this.fontSize_Title = fontSize_Title;
		if(fontSize_AxisLable>0)
			this.fontSize_AxisLable = fontSize_AxisLable;
		if(fontSize_TickLabel>0)
			this.fontSize_TickLabel = fontSize_TickLabel;
		if(fontSize_Legend>0)
			this.fontSize_Legend = fontSize_Legend;
		if(scaleFont>0)
			this.scaleFont = scaleFont;
		
		if(YAxisMax>0)
			this.YAxisMax = YAxisMax;
		if(YAxisUnit>0)
			this.YAxisUnit = YAxisUnit;

		if(xGridlineColor!=0)
			this.xGridlineColor = xGridlineColor;
		if(yGridlineColor!=0)
			this.yGridlineColor = yGridlineColor;
		if (dataColor == null) {
			this.dataColor = new ArrayList<Integer>();
			this.dataColor.add(Color.rgb(154, 153, 255));
			this.dataColor.add(Color.rgb(153, 51, 101));
			this.dataColor.add(Color.BLUE);
			this.dataColor.add(Color.CYAN);
			this.dataColor.add(Color.DKGRAY);
			this.dataColor.add(Color.GREEN);
			this.dataColor.add(Color.LTGRAY);
			this.dataColor.add(Color.MAGENTA);
			this.dataColor.add(Color.RED);
			this.dataColor.add(Color.YELLOW);
			this.dataColor.add(Color.WHITE);
		} else
			this.dataColor = dataColor;
		// Passes the resolved field rather than the parameter, so a 0 argument still gets the
		// white default.
		setBackgroundRadius(backgroundRadius, backgroundRadius,this.backgroundColor);
		// Must run after every field above is set, because createBarChart3D reads them. The result
		// is kept in chart for setCustomPadding.
		chart = createBarChart3D(titleString, categoryAxisLabel, valueAxisLabel, dataset, PlotOrientation.VERTICAL, xGridline, yGridline, legend, true, false);
		setChart(chart);
	}

	/**
	 * 自定义坐标标题的间距
	 * @param textsize 标题文字大小
	 * @param bold 是否加粗
	 * @param domainStr	X坐标
	 * @param domainX   X坐标缩进
	 * @param domainY	Y坐标缩进
	 * @param rangeStr	Y坐标
	 * @param rangeX	X坐标缩进
	 * @param rangeY    Y坐标缩进
	 */
	@Override
	public void setCustomAxis(int textsize, boolean bold, String domainStr, int domainX, int domainY,String rangeStr, int rangeX, int rangeY)
	{
		// Scales only the text size, truncating the result: 25 at scale 1.5 gives 37. The offsets
		// pass through unscaled.
		super.setCustomAxis((int)(textsize*scaleFont), bold, domainStr, domainX, domainY, rangeStr, rangeX, rangeY);
	}
	
	/**
	 * 自定义内边距（四方向）
	 * @param left 左内边距
	 * @param top 上内边距
	 * @param right 右内边距
	 * @param bottom 下内边距
	 */
	public void setCustomPadding(int left,int top,int right,int bottom)
	{
		// RectangleInsets takes top, left, bottom, right, so the arguments are reordered. Each one
		// is scaled, e.g. left 10 at scale 2 becomes 20.
		chart.setPadding(new RectangleInsets(top*scaleFont, left*scaleFont,bottom*scaleFont, right*scaleFont));
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Reports every touch as unhandled, so this view consumes no gestures.
		return false;
	}

	/**
	 * 创建柱状图
	 */
	private AFreeChart createBarChart3D(String title, String categoryAxisLabel, String valueAxisLabel, CategoryDataset dataset, PlotOrientation orientation, boolean xGridline, boolean yGridline, boolean legend, boolean tooltips, boolean urls) {
		if (orientation == null) {
			throw new IllegalArgumentException("Null 'orientation' argument.");
		}
		// The custom renderer lets each series take its fill from dataColor through
		// getItemFillPaintType.
		myBarRenderer3D renderer = new myBarRenderer3D();
		renderer.setDrawBarOutline(true);
		renderer.setBaseOutlinePaintType(new SolidColor(0xFF000000));// 柱的边框颜色
		
		renderer.setWallPaintType(new SolidColor(wallColor));
		renderer.setItemMargin(0);
		// Must come before the loop, since setMySeriesPaintType writes into the array this
		// allocates.
		renderer.setMaxMySeriesPaintType(dataColor.size());
		for (int i = 0; i < dataColor.size(); i++) {
			SolidColor gp = new SolidColor(dataColor.get(i));			
			renderer.setSeriesPaintType(i, gp);
			renderer.setMySeriesPaintType(i, gp);
		}
		CategoryAxis categoryAxis = new CategoryAxis3D(categoryAxisLabel);
		categoryAxis.setLabelFont(new Font("", fontStyle, ((int)(fontSize_AxisLable*scaleFont))));// 设置坐标轴标题文字字体
		ValueAxis valueAxis = new NumberAxis3D(valueAxisLabel);
		valueAxis.setLabelFont(new Font("", fontStyle, ((int)(fontSize_AxisLable*scaleFont))));
		myCategoryPlot plot = new myCategoryPlot(dataset, categoryAxis, valueAxis,renderer);
		plot.setOrientation(orientation);
		if (orientation == PlotOrientation.HORIZONTAL) {
			plot.setRowRenderingOrder(SortOrder.DESCENDING);
			plot.setColumnRenderingOrder(SortOrder.DESCENDING);
		}
		plot.setForegroundAlpha(191);
		plot.setBackgroundPaintType(new SolidColor(wallBackgroundColor));
		plot.setDomainGridlinePaintType(new SolidColor(xGridlineColor));// 类别轴网格线颜色
		plot.setRangeGridlinePaintType(new SolidColor(yGridlineColor));// 数值轴网格线颜色
		plot.setDomainGridlinesVisible(xGridline);// 类别轴网格线可见
		plot.setRangeGridlinesVisible(yGridline);// 数值轴网格线可见

		// The cast holds because the range axis handed to the plot is the NumberAxis3D made above.
		// The same holds for the domain cast below.
		NumberAxis3D rangeAxis = (NumberAxis3D) plot.getRangeAxis();
		rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());

		// A positive unit fixes the tick step, e.g. 5 gives ticks at 0, 5, 10. A positive max pins
		// the axis to the range 0 to YAxisMax.
		if(YAxisUnit>0)
			rangeAxis.setTickUnit(new NumberTickUnit(YAxisUnit));
		if(YAxisMax>0)
			rangeAxis.setRange(0, YAxisMax);
		rangeAxis.setTickLabelFont(new Font("", fontStyle, ((int)(fontSize_TickLabel*scaleFont))));// 坐标轴刻度值的字体
		// Adds extra space as a fraction of the data range: 35 percent above the values and 10
		// percent below.
		rangeAxis.setUpperMargin(0.35);
		rangeAxis.setLowerMargin(0.1);

		CategoryAxis3D domainAxis = (CategoryAxis3D) plot.getDomainAxis();
		domainAxis.setTickLabelFont(new Font("", fontStyle,((int)(fontSize_TickLabel*scaleFont))));// 底部标签字体
		domainAxis.setMaximumCategoryLabelLines(1);// 最多标签行数
		// Lets a category label grow to three times the category width on its single line.
		domainAxis.setMaximumCategoryLabelWidthRatio(3);// 标签行宽
		
		
		AFreeChart chart = new AFreeChart(title,new Font("", fontStyle, ((int)(fontSize_Title*scaleFont))), plot,legend);// 标题字体
		// Color 0 is fully transparent, so the chart paints no background or visible border over
		// what the view draws behind it.
		chart.setBackgroundPaintType(new SolidColor(0));// 整个图表背景色
		chart.setBorderPaintType(new SolidColor(0));// 边框颜色
		
		// The legend exists only when legend is true, so its font can be set only then.
		if (legend) {
			// 图例字体和大小
			chart.getLegend().setItemFont(new Font("", fontStyle, ((int)(fontSize_Legend*scaleFont))));
		}
		return chart;
	}
		
	private class myBarRenderer3D extends BarRenderer3D
	{
		private static final long serialVersionUID = 1L;
		private PaintType[] paint;
		/**
		 * 构造函数
		 */
		public myBarRenderer3D() {
			super();
		}
		/**
		 * 设置最大的数量
		 * @param num
		 */
		public void setMaxMySeriesPaintType(int num){
			// Replaces the array and drops any earlier entries. The constructor passes the
			// dataColor size as num.
			paint = new PaintType[num];
		}
		/**
		 * 设置颜色索引
		 * @param series
		 * @param paintType
		 */
		public void setMySeriesPaintType(int series,PaintType paintType){
			// series must be below the size given to setMaxMySeriesPaintType, or the array store
			// throws.
			paint[series] = paintType;
		}
		@Override
		public PaintType getItemFillPaintType(int row, int column) {
			// Rows past the array fall back to the base renderer. With eleven colors, row 11 gets
			// the base fill.
			if (row >= paint.length) {
				return super.getItemFillPaintType(row, column);
			}
			return paint[row];
		}
		
	}

	private class myCategoryPlot extends CategoryPlot
	{

		private static final long serialVersionUID = 1L;
		public myCategoryPlot( CategoryDataset dataset,
                CategoryAxis domainAxis,
                ValueAxis rangeAxis,
                CategoryItemRenderer renderer) {
         super(dataset,domainAxis,rangeAxis,renderer);
        }
		
		/**
		 * Walks the ticks and draws a gridline for a minor tick only when minor gridlines are
		 * visible, and for a major tick only when major gridlines are visible. A tick at exactly
		 * 0.0 is skipped while the zero baseline is visible, leaving that value to the baseline.
		 */
		@SuppressWarnings("rawtypes")
		@Override
		protected void drawRangeGridlines(Canvas g2,
                RectShape area, List ticks) {

		// draw the range grid lines, if visible...
		if (isRangeGridlinesVisible() || isRangeMinorGridlinesVisible()) {
		ValueAxis axis = getRangeAxis();
		if (axis != null) {
		CategoryItemRenderer r = getRenderer();
		if (r != null) {
		Iterator iterator = ticks.iterator();
		while (iterator.hasNext()) {
		boolean isMarker = false;
		ValueTick tick = (ValueTick) iterator.next();
		if (tick.getTickType() == TickType.MINOR
		&& isRangeMinorGridlinesVisible()) {
		isMarker = true;
		}
		else if (tick.getTickType() == TickType.MAJOR
		&& isRangeGridlinesVisible()) {
		isMarker = true;
		}
		// Example: with the zero baseline visible, ticks at 0, 10 and 20 draw lines only at 10 and
		// 20. With the baseline hidden, all three are drawn.
		if (tick.getValue() != 0.0
		|| !isRangeZeroBaselineVisible()) {
		if (isMarker) {
		r.drawRangeGridline(g2, this, axis, area, tick.getValue());
		}
		}
		}
		}
		}
		}
		}
		}

}
