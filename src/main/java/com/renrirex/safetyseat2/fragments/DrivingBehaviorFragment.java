/*
 * Shows a driving-behaviour screen built from shared static results in DBUtils: a score with a
 * percentile sentence, four harsh-driving counts, the baby's ride time, and a line chart of counts
 * over 7 days or 12 months. onCreateView binds the views first, then fills each section, then
 * registers a receiver. Later broadcasts for the evaluation, ride-duration and history queries
 * then refresh the matching section. The chart path is drawMyChart: generateValues reads history
 * counts into behaviorCounts, generateData turns them into four coloured lines with date labels,
 * and resetViewport sizes the visible area to them. The isByWeek flag, switched by the two range
 * buttons, selects 7 or 12 points throughout, and onDestroy unregisters the receiver and releases
 * the count views lent to DBUtils.submitdrivingdata.
 */
package com.renrirex.safetyseat2.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renrirex.safetyseat2.database.DBUtils;
import com.renrirex.safetyseat2.net.interfaces.QueryBabyRideDuration;
import com.renrirex.safetyseat2.net.interfaces.QueryDrivingBehaviorEvaluation;
import com.renrirex.safetyseat2.net.interfaces.QueryEvaluationHistory;
import com.renrirex.safetyseat2.utils.Utils;
import com.renrirex.safetyseatnative2.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import lecho.lib.hellocharts.listener.LineChartOnValueSelectListener;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.LineChartView;

/**
 * 驾驶行为界面
 */
public class DrivingBehaviorFragment extends Fragment implements View.OnClickListener{

	/**
	 * Root of the inflated layout; every findViewById lookup in initViews goes through it, so it
	 * must be set before initViews runs.
	 */
	private View fView;

	private TextView duration_hour;
	private TextView duration_hour_desc;
	private TextView duration_min;
	private TextView duration_min_desc;
	private TextView score;
	private TextView toppercent_desc;
	private TextView acctimes;
	private TextView dectimes;
	private TextView rapidlefttimes;
	private TextView rapidrighttimes;

	/**
	 * Range buttons for the chart: zhou_layout selects the 7-point week view and yue_layout the
	 * 12-point month view, and the image and text pairs below are restyled by initZhouYueButton.
	 */
	private View zhou_layout , yue_layout;
	private ImageView zhou_img , yue_img;
	private TextView zhou_text , yue_text;

	/**
	 * Taken once when the fragment object is built and never reassigned, so axis labels follow the
	 * date at creation, not the date of each redraw.
	 */
	private Calendar calendar = Calendar.getInstance();

	/**
	 * Dispatches on the action string, where each query class maps to one action via
	 * Utils.createIntentFilterAction and each action reruns only its own section. A history update
	 * redraws the chart in whichever range is currently selected.
	 */
	public BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(action.equals(Utils.createIntentFilterAction(QueryDrivingBehaviorEvaluation.class))){
				initDrivingScore();
			}else if(action.equals(Utils.createIntentFilterAction(QueryBabyRideDuration.class))){
				initBabyDuration();
			}else if(action.equals(Utils.createIntentFilterAction(QueryEvaluationHistory.class))){
				drawMyChart(isByWeek);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fView = inflater.inflate(R.layout.drivingbehavior, null);
		queryDrivingBehaviorData();

		// initViews must come first: the fill methods below write into fields it assigns, and it
		// also draws the chart once.
		initViews();
		initDrivingScore();
		initDrivingData();
		initBabyDuration();

		// Registered after the first fill, so broadcasts arriving later replace what is shown now;
		// onDestroy undoes this registration.
		initReceiver();
		return fView;
	}
	private LineChartView chart;
	private LineChartData data;
	/**
	 * generateValues fills rows 0 to 3 by hand and generateData indexes COLORS by line, so this
	 * must stay 4 unless both of those change with it.
	 */
	private int numberOfLines = 4;
	/**
	 * generateValues overwrites this with 7 for the week view or 12 for the month view before each
	 * draw.
	 */
	private int numberOfPoints = 7;
	/**
	 * One row per line and one column per point: row 0 is rapid deceleration, 1 left turns, 2
	 * right turns, 3 acceleration, as filled by generateValues. Null until the first draw.
	 */
	float[][] behaviorCounts = null; 

	//设置图表的默认属性
	private boolean hasAxes = true;
	private boolean hasAxesNames = false;
	private boolean hasLines = true;
	private boolean hasPoints = true;
	private ValueShape shape = ValueShape.CIRCLE;
	private boolean isCubic = false;
	private boolean isFilled = false;
	private boolean hasLabels = false;
	private boolean hasLabelForSelected = false;
	/**
	 * Left at its default false and not assigned anywhere here, so generateData keeps each line's
	 * points in the line colour.
	 */
	private boolean pointsHaveDifferentColor;//线的颜色 始终一致

	private ValueTouchListener valuelistener;
	/**
	 * 折线图的颜色
	 * */
	private int[] COLORS = new int[]{
			Color.parseColor("#d62a32"),
			Color.parseColor("#fca000"),
			Color.parseColor("#03a7fc"),
			Color.parseColor("#1fae42"),
	};

	/**
	 * Binds every view field from fView and wires the two range buttons to onClick and the chart
	 * to ValueTouchListener. The chart is drawn here from whatever history DBUtils already holds,
	 * and the buttons are styled after the draw because initZhouYueButton reads isByWeek.
	 */
	private void initViews() {
		duration_hour = (TextView) fView.findViewById(R.id.duration_hour);
		duration_hour_desc = (TextView) fView.findViewById(R.id.duration_hour_desc);
		duration_min = (TextView) fView.findViewById(R.id.duration_min);
		duration_min_desc = (TextView) fView.findViewById(R.id.duration_min_desc);
		toppercent_desc = (TextView) fView.findViewById(R.id.toppercent_desc);
		acctimes = (TextView) fView.findViewById(R.id.acc_times);
		score = (TextView) fView.findViewById(R.id.level);

		rapidlefttimes = (TextView) fView.findViewById(R.id.rapid_left_times);
		dectimes = (TextView) fView.findViewById(R.id.dec_times);
		rapidrighttimes = (TextView) fView.findViewById(R.id.rapid_right_times);

		zhou_layout = fView.findViewById(R.id.zhou_layout);
		zhou_layout.setOnClickListener(DrivingBehaviorFragment.this);
		yue_layout = fView.findViewById(R.id.yue_layout);
		yue_layout.setOnClickListener(DrivingBehaviorFragment.this);
		zhou_img = (ImageView) fView.findViewById(R.id.zhou_img);
		yue_img = (ImageView) fView.findViewById(R.id.yue_img);
		zhou_text = (TextView) fView.findViewById(R.id.zhou_text);
		yue_text = (TextView) fView.findViewById(R.id.yue_text);

		chart = (LineChartView) fView.findViewById(R.id.chart);
		valuelistener = new ValueTouchListener();
		chart.setOnValueTouchListener(valuelistener);

		drawMyChart(isByWeek);
		initZhouYueButton();
	}

	/**
	 * 初始化显示驾驶行为数据
	 * */
	public void initDrivingData(){
			acctimes.setText(DBUtils.submitdrivingdata.getRapid_accelerate_times()+"");
			dectimes.setText(DBUtils.submitdrivingdata.getRapid_decelerate_times()+"");
			rapidlefttimes.setText(DBUtils.submitdrivingdata.getRapid_turn_left_times()+"");
			rapidrighttimes.setText(DBUtils.submitdrivingdata.getRapid_turn_right_times()+"");
			
			// The four count views are handed to the shared DBUtils.submitdrivingdata object;
			// onDestroy sets these references back to null so the shared object no longer holds
			// views of a destroyed fragment.
			DBUtils.submitdrivingdata.acc = acctimes;
			DBUtils.submitdrivingdata.dec = dectimes;
			DBUtils.submitdrivingdata.left = rapidlefttimes;
			DBUtils.submitdrivingdata.right = rapidrighttimes;
	}

	/**
	 * 初始化驾驶行为等级和超过全国的参赛者百分比
	 */
	public void initDrivingScore(){
		score.setText(DBUtils.querydrivingbehaviorevaluation.getScore());
		String topPercent = DBUtils.querydrivingbehaviorevaluation.getTop_percent();
		// A top percent that fails Utils.notNull or reads "null" in any letter case, such as
		// "NULL", is shown as 0, so the sentence never prints the word null.
		if(!Utils.notNull(topPercent) || topPercent.equalsIgnoreCase("null")){
			topPercent = "0";
		}
		toppercent_desc.setText("恭喜您打败了全国"+topPercent+"%的用户，请继续加油");
	}

	/**
	 * 初始化宝贝乘坐时间
	 * */
	public void initBabyDuration(){
		// Without a duration, the returned early path leaves the previous text and colours
		// untouched.
		if(!Utils.notNull(DBUtils.querybabyrideduration.getDuration())){
			return;	
		}
		String minstr;
		if(DBUtils.querybabyrideduration.getDuration().trim()!=null){
			minstr = DBUtils.querybabyrideduration.getDuration().trim();
		}else{
			minstr = "0";
		}
		// The duration is in minutes. For example, 195 shows as 3 h 15 min. Text that is not a
		// whole number gives its whole part, or 0.
		int min = Utils.getInt(minstr);
		duration_hour.setText(min/60+"");
		duration_min.setText(min%60+"");
		// The cut-off is inclusive: 180 minutes shows 3 h 0 min in red, while 179 shows 2 h 59 min
		// with green numbers and black unit labels.
		if (min >= 180){//如果大于 三个小时 设置为红色 下面是绿色
			duration_hour.setTextColor(getActivity().getResources().getColor(R.color.duration_red));
			duration_min.setTextColor(getActivity().getResources().getColor(R.color.duration_red));
			duration_hour_desc.setTextColor(getActivity().getResources().getColor(R.color.duration_red));
			duration_min_desc.setTextColor(getActivity().getResources().getColor(R.color.duration_red));
		}else{
			duration_hour.setTextColor(getActivity().getResources().getColor(R.color.duration_green));
			duration_min.setTextColor(getActivity().getResources().getColor(R.color.duration_green));
			duration_hour_desc.setTextColor(Color.BLACK);
			duration_min_desc.setTextColor(Color.BLACK);
		}
	}

	/**
	 * 初始化折线图显示
	 * */
	public void initLineChartData(){

	}
	/**
	 * Registers on the host activity, so the fragment must be attached when this runs; the same
	 * receiver object is passed to unregisterReceiver in onDestroy.
	 */
	public void initReceiver() {
		IntentFilter filter =new IntentFilter() ;
		filter.addAction(Utils.createIntentFilterAction(QueryDrivingBehaviorEvaluation.class)) ;
		filter.addAction(Utils.createIntentFilterAction(QueryBabyRideDuration.class)) ;
		filter.addAction(Utils.createIntentFilterAction(QueryEvaluationHistory.class)) ;
		getActivity().registerReceiver(receiver, filter);
	}
	/**
	 * True selects the 7-day view; as a field initialiser it is already true when initViews first
	 * draws.
	 */
	private boolean isByWeek = true;
	/**
	 * Stores the range first because generateValues and generateData both read isByWeek. Order
	 * matters: generateData reads the behaviorCounts that generateValues allocates, and
	 * resetViewport reads those counts and numberOfPoints after both.
	 */
	private void drawMyChart(boolean byweek) {
		isByWeek = byweek;
		generateValues();
		generateData();
		// Disable viewport recalculations
		chart.setViewportCalculationEnabled(false);
		resetViewport();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.zhou_layout:
			drawMyChart(true);
			initZhouYueButton();
			break;
		case R.id.yue_layout:
			drawMyChart(false);
			initZhouYueButton();
			break;
		default:
			break;
		}
	}

	/**
	 * The selected range gets its bg1 image and white text, the other range its bg2 image and a
	 * green text colour.
	 */
	private void initZhouYueButton(){
		if(isByWeek){
			zhou_img.setImageResource(R.drawable.left_button_bg1);
			zhou_text.setTextColor(Color.rgb(255, 255, 255));
			yue_img.setImageResource(R.drawable.right_button_bg2);
			yue_text.setTextColor(Color.rgb(100, 184, 120));
		}else{
			yue_img.setImageResource(R.drawable.right_button_bg1);
			yue_text.setTextColor(Color.rgb(255, 255, 255));
			zhou_img.setImageResource(R.drawable.left_button_bg2);
			zhou_text.setTextColor(Color.rgb(100, 184, 120));
		}
	}

	/**
	 * Each count is looked up by a key of point index, kind and point count, so the third monthly
	 * point of left turns is "2_left_12". A missing key stores 0. The array is rebuilt on each
	 * call, so switching range never leaves stale columns.
	 */
	private void generateValues() {
		if(isByWeek){
			numberOfPoints = 7;
		}else{
			numberOfPoints = 12;
		}
		behaviorCounts = new float[numberOfLines][numberOfPoints];
		//x轴上值的个数
		for (int i = 0; i < numberOfPoints; ++i) {
			Integer times = DBUtils.queryevaluationhistory.getDriving_behavior_history().get(i+"_dec_"+numberOfPoints);
			if(times!=null && Utils.notNull(times+""))
				behaviorCounts[0][i] =  Float.parseFloat(times+"");
			else
				behaviorCounts[0][i] = 0;
		}
		for (int i = 0; i < numberOfPoints; ++i) {
			Integer times = DBUtils.queryevaluationhistory.getDriving_behavior_history().get(i+"_left_"+numberOfPoints);
			if(times!=null && Utils.notNull(times+""))
				behaviorCounts[1][i] =  Float.parseFloat(times+"");
			else
				behaviorCounts[1][i] = 0;
		}
		for (int i = 0; i < numberOfPoints; ++i) {
			Integer times = DBUtils.queryevaluationhistory.getDriving_behavior_history().get(i+"_right_"+numberOfPoints);
			if(times!=null && Utils.notNull(times+""))
				behaviorCounts[2][i] =  Float.parseFloat(times+"");
			else
				behaviorCounts[2][i] = 0;
		}
		for (int i = 0; i < numberOfPoints; ++i) {
			Integer times = DBUtils.queryevaluationhistory.getDriving_behavior_history().get(i+"_acc_"+numberOfPoints);
			if(times!=null && Utils.notNull(times+""))
				behaviorCounts[3][i] =  Float.parseFloat(times+"");
			else
				behaviorCounts[3][i] = 0;
		}
	}

	/** 
	 * 重新设置当前视图的边界。即图表在当前视图中所显示的范围
	 * */
	private void resetViewport() {
		// Starts from a copy of the chart's maximum viewport, then sets all four edges from the
		// current data.
		final Viewport v = new Viewport(chart.getMaximumViewport());
		v.bottom = 0;
		v.left = 0;
		// Points sit at x from 0 to numberOfPoints - 1, so the week view ends at 6.2 and the month
		// view at 11.2, each 0.2 past the last point.
		v.right = numberOfPoints- 0.8f;;//最右端在前边间隔了0.8f的距离

		// The top edge is the largest value across all four lines, and at least 1, so with no
		// history (every value 0) the viewport still has a height.
		v.top = 1;//这四个参数与 behaviorCounts数组的值有关
		// For example, line peaks of 2, 5, 0 and 3 give a top edge of 5.
		for(int i=0;i<behaviorCounts.length;i++){
			for(int j=0;j<behaviorCounts[i].length;j++){
				if(behaviorCounts[i][j] > v.top){
					v.top = behaviorCounts[i][j];
				}
			}
		}
		// Setting both the maximum and the current viewport to the same rectangle shows the whole
		// series at once, with nothing beyond it to scroll to.
		chart.setMaximumViewport(v);
		chart.setCurrentViewport(v);
	}

	@Override
	public void onDestroy() {
		// Clears the view references lent out in initDrivingData, then unregisters the receiver
		// added in initReceiver; getActivity is still called here, so the fragment must be
		// attached.
		super.onDestroy();
		DBUtils.submitdrivingdata.acc = null;
		DBUtils.submitdrivingdata.dec = null;
		DBUtils.submitdrivingdata.left = null;
		DBUtils.submitdrivingdata.right = null;
		getActivity().unregisterReceiver(receiver);
	}

	/**
	 * Builds one line per row of behaviorCounts, with x the point index and y the count, coloured
	 * by COLORS in row order, then adds bottom and left axes and hands the result to the chart.
	 */
	private void generateData() {

		List<Line> lines = new ArrayList<Line>();
		for (int i = 0; i < numberOfLines; ++i) {

			List<PointValue> values = new ArrayList<PointValue>();
			for (int j = 0; j < numberOfPoints; ++j) {
				values.add(new PointValue(j, behaviorCounts[i][j]));
			}

			Line line = new Line(values);
			line.setColor(COLORS[i]);
			line.setShape(shape);
			line.setCubic(isCubic);
			line.setFilled(isFilled);
			line.setHasLabels(hasLabels);
			line.setHasLabelsOnlyForSelected(hasLabelForSelected);
			line.setHasLines(hasLines);
			line.setPointRadius(3);
			line.setStrokeWidth(1);
			line.setHasPoints(hasPoints);
			if (pointsHaveDifferentColor){
				line.setPointColor(ChartUtils.COLORS[(i + 1) % ChartUtils.COLORS.length]);
			}
			lines.add(line);
		}

		// The axes are attached to this new data object before it is passed to
		// chart.setLineChartData at the end.
		data = new LineChartData(lines);

		if (hasAxes) {
			Axis axisX = new Axis();
			Axis axisY = new Axis().setHasLines(true);
			if (hasAxesNames) {
				axisX.setName("驾驶行为");
				axisY.setName("");
			}
			List<AxisValue> list = new ArrayList<AxisValue>();
			if(isByWeek){
				//获取当前的日期
				int dayofweek = calendar.get(Calendar.DAY_OF_WEEK)-1;
				// Week labels start at today's weekday and run forward, wrapping with the modulo.
				// DAY_OF_WEEK is 1 for Sunday, so subtracting 1 gives a 0-based index into days.
				// On a Wednesday (4 → 3) the labels read Wed, Thur, Fri, Sat, Sun, Mon, Tue.
				char[][] days = {{'S','u','n'},{'M','o','n'},{'T','u','e'},{'W','e','d'},{'T','h','u','r'},{'F','r','i'},{'S','a','t'}};
				AxisValue av0 = new AxisValue(0,days[(dayofweek++)%days.length]);
				list.add(av0);
				AxisValue av1 = new AxisValue(1,days[(dayofweek++)%days.length]);
				list.add(av1);
				AxisValue av2 = new AxisValue(2,days[(dayofweek++)%days.length]);
				list.add(av2);
				AxisValue av3 = new AxisValue(3,days[(dayofweek++)%days.length]);
				list.add(av3);
				AxisValue av4 = new AxisValue(4,days[(dayofweek++)%days.length]);
				list.add(av4);
				AxisValue av5 = new AxisValue(5,days[(dayofweek++)%days.length]);
				list.add(av5);
				AxisValue av6 = new AxisValue(6,days[(dayofweek++)%days.length]);
				list.add(av6);
			}else{
				char[][] months = {
					{'J','a','n'},
					{'F','e','b'},
					{'M','a','r'},
					{'A','p','r'},
					{'M','a','y'},
					{'J','u','n'},
					{'J','u','l'},
					{'A','u','g'},
					{'S','e','p'},
					{'O','c','t'},
					{'N','o','v'},
					{'D','e','c'}};
				// Calendar.MONTH is 0-based, matching the months array, so labels start at the
				// current month and wrap: in March (2) the twelve labels run Mar through Feb.
				int monthinyear = calendar.get(Calendar.MONTH);
				AxisValue av0 = new AxisValue(0,months[(monthinyear++)%months.length]);
				list.add(av0);
				AxisValue av1 = new AxisValue(1,months[(monthinyear++)%months.length]);
				list.add(av1);
				AxisValue av2 = new AxisValue(2,months[(monthinyear++)%months.length]);
				list.add(av2);
				AxisValue av3 = new AxisValue(3,months[(monthinyear++)%months.length]);
				list.add(av3);
				AxisValue av4 = new AxisValue(4,months[(monthinyear++)%months.length]);
				list.add(av4);
				AxisValue av5 = new AxisValue(5,months[(monthinyear++)%months.length]);
				list.add(av5);
				AxisValue av6 = new AxisValue(6,months[(monthinyear++)%months.length]);
				list.add(av6);
				AxisValue av7 = new AxisValue(7,months[(monthinyear++)%months.length]);
				list.add(av7);
				AxisValue av8 = new AxisValue(8,months[(monthinyear++)%months.length]);
				list.add(av8);
				AxisValue av9 = new AxisValue(9,months[(monthinyear++)%months.length]);
				list.add(av9);
				AxisValue av10 = new AxisValue(10,months[(monthinyear++)%months.length]);
				list.add(av10);
				AxisValue av11 = new AxisValue(11,months[(monthinyear++)%months.length]);
				list.add(av11);
			}

			axisX.setValues(list);
			data.setAxisXBottom(axisX);
			data.setAxisYLeft(axisY);
		} else {
			data.setAxisXBottom(null);
			data.setAxisYLeft(null);
		}
		data.setBaseValue(Float.NEGATIVE_INFINITY);
		chart.setLineChartData(data);
	}

	/**
	 * Shows the touched point's count as a short toast, truncating the float to an int, so a y of
	 * 4.0 shows "4"; deselection does nothing.
	 */
	private class ValueTouchListener implements LineChartOnValueSelectListener {

		@Override
		public void onValueSelected(int lineIndex, int pointIndex, PointValue value) {
			Toast.makeText(getActivity(), String.valueOf((int)value.getY()), Toast.LENGTH_SHORT).show();

		}

		@Override
		public void onValueDeselected() {

		}

	}   

	private void queryDrivingBehaviorData(){
	}
}
