/*
 * Collects an airport parking order (terminal, drop-off time, optional return date and return
 * flight number) and hands it to AddParkActivity. onCreate binds views, and initDates fills 31 day
 * labels plus a default time about half an hour ahead, rounded up to a quarter hour. Both time
 * rows open one picker popup, either in full date, hour and minute mode or in date-only mode. The
 * fullPickerMode flag set when the popup opens also decides, on confirm, which time field
 * getSelectedTimeMillis fills. The terminal comes back through onActivityResult, and submit checks
 * all inputs before starting the next screen.
 */
package com.evmevik.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.evmevik.main.R;
import com.evmevik.main.adapter.ObjectArrayWrapper;
import com.evmevik.main.data.MeiBoTerminalData;
import com.evmevik.main.util.TextUtil;
import com.evmevik.main.view.WheelView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 提交泊车订单
 */
public class ParkActivity extends BaseActivity implements View.OnClickListener {
	private FrameLayout imageContainer;
	private ImageView parkImage;
	private TextView paintLink;
		
	private TextView terminalText;
	private TextView parkTimeText;
	private TextView backTimeText;
	private TextView parkLabel;
	private TextView backLabel;
	private EditText flightNumberInput;
	
	private View terminalRow;
	private View parkTimeRow;
	private View backTimeRow;
	private View backTimeDetail;
	private View submitButton;
	
	private PopupWindow pickerPopup;
	WheelView dateWheel;
	WheelView hourWheel;
	WheelView minuteWheel;
	private Button confirmButton;
	private Button cancelButton;
	
	/**
	 * Zero means no valid time was chosen; submit relies on this for the drop-off time, and a
	 * value above zero marks that a return was set.
	 */
	private long parkTimeMillis;
	private long backTimeMillis;
	
	private MeiBoTerminalData terminalData;
	/**
	 * Holds yyyy-MM-dd strings index-aligned with dateLabels, so one dayIndex selects both the
	 * shown label and the date that is parsed.
	 */
	private List<String> dateList = new ArrayList<String>();
	String[] dateLabels = new String[31];
	private String[] hourLabels = new String[24];
	private String[] minuteLabels = { "00", "15", "30", "45" };
	
	/**
	 * Shared wheel positions: initDates sets the defaults, setupWheels positions each new popup
	 * from them, and getSelectedTimeMillis reads them rather than the wheels.
	 */
	int dayIndex = 0;
	int hourIndex;
	int displayHourIndex;
	int minuteIndex;
	int initialMinuteIndex;
	
	/**
	 * True for the drop-off picker and false for the date-only return picker; it is set before
	 * each showPickerPopup call and read again when confirm is pressed.
	 */
	private boolean fullPickerMode=true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.carrental);
		loadUserInfo();
		initDates();
	}

	/**
	 * 初始化控件并加载顶部图片
	 */
	private void loadUserInfo() {
		parkImage = (ImageView) findViewById(R.id.b_car);
		imageContainer = (FrameLayout)findViewById(R.id.b_car_container);
		int width = app.screenWidth;
		// Height keeps a 3.4:1 ratio to screen width; for example, 1080 px wide gives (int)317.6 =
		// 317 px.
		imageContainer.setLayoutParams(new LinearLayout.LayoutParams(width, (int)(width/3.4)));
		
		paintLink = (TextView)findViewById(R.id.paint_link);
		paintLink.setOnClickListener(this);
		
		terminalText = (TextView)findViewById(R.id.terminal);
		parkTimeText = (TextView)findViewById(R.id.parkTime);
		backTimeText = (TextView)findViewById(R.id.backTime);
		parkLabel = (TextView)findViewById(R.id.parkLabel);
		backLabel = (TextView)findViewById(R.id.backLabel);
		
		terminalRow = findViewById(R.id.terminalRow);
		terminalRow.setOnClickListener(this);
		parkTimeRow = findViewById(R.id.parkRow);
		parkTimeRow.setOnClickListener(this);
		backTimeRow = findViewById(R.id.backRow);
		backTimeRow.setOnClickListener(this);
		backTimeDetail = findViewById(R.id.backTimeDetail);
		flightNumberInput = (EditText)findViewById(R.id.flightNumberEdit);
		submitButton = findViewById(R.id.submitButton);
		submitButton.setOnClickListener(this);
		
		String picUrl = prefs.getString("meibo_img");
		// The bundled car picture shows while loading and also when the preference URL is empty or
		// fails.
		DisplayImageOptions option = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.b_car)
				.showImageForEmptyUri(R.drawable.b_car)
				.showImageOnFail(R.drawable.b_car).cacheInMemory(true)
				.cacheOnDisc(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.displayer(new SimpleBitmapDisplayer())
				.build();
		ImageLoader.getInstance().displayImage(picUrl, parkImage, option);
	}
	
	private void initDates(){
		Calendar now = Calendar.getInstance();
		long baseTime = now.getTimeInMillis();
		String[] day = new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
		dateLabels[0] = "\t\t 今天 \t\t";
		String date = String.format("%4d-%02d-%02d", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DATE));
		dateList.add(date);
		// Each step adds 8.64E07 ms, one 24-hour day, giving entries 1 to 30 after today; the Date
		// getters return a zero-based month and years since 1900, hence the +1 and +1900.
		for(int i=1; i<31; i++){
			long nextTime = (long) (baseTime+8.64E07);
			baseTime = nextTime;
			@SuppressWarnings("deprecation")
			Date d = new Date(nextTime);
			int year = d.getYear()+1900;
			int month = d.getMonth()+1;
			int day2 = d.getDate();
			int weekDay = d.getDay();
			String firstText = month<10?"0"+month:month+"";
			String secondText = day2<10?"0"+day2:day2+"";
			dateLabels[i] = "\t "+firstText+"月"+secondText+"日"+" \t"+day[weekDay]+" \t";
			
			date = String.format("%4d-%02d-%02d", year, month, day2);
			dateList.add(date);
		}
		
		int hour = now.get(Calendar.HOUR_OF_DAY);
		// The default start is 30 minutes ahead. For example, 10:40 gives minute 70, which wraps
		// to 11:10, and at 23:50 the hour wraps to 0 and dayIndex moves to tomorrow. A sum of
		// exactly 60 is not wrapped here but is carried by the rounding below.
		int minute = now.get(Calendar.MINUTE)+30;
		if(minute>60){
			minute = minute-60;
			hour = hour+1;
			if(hour==24){
				hour = 0;
				dayIndex++;
			}
		}
		hourIndex = hour;
		displayHourIndex = hour;
		for(int i=0; i<24; i++){
			hourLabels[i] = i<10?"0"+i:""+i;
		}
		// Also when the lead rolled into hour 0 of the next day.
		if(dayIndex==0 || hour==0){
			// Rounds the minute up to the next quarter label, so 11:10 becomes index 1 ("15"). A
			// minute of 45 or more becomes "00" of the next hour, which may itself roll into the
			// next day.
			if(minute<15){
				minuteIndex = 1;
			}else if(minute<30){
				minuteIndex = 2;
			}else if(minute<45){
				minuteIndex = 3;
			}else{
				minuteIndex = 0;
				hourIndex = hourIndex==23?0:hourIndex+1;
				if(hourIndex==0){
					dayIndex = dayIndex==dateList.size()-1?0:++dayIndex;
				}
				displayHourIndex = hourIndex;
			}
		}
		initialMinuteIndex = minuteIndex;
	}
	
	private void showPickerPopup(){
		View root = LayoutInflater.from(this).inflate(R.layout.single_picker, null);
		
		confirmButton = (Button) root.findViewById(R.id.pick_city_positive);
		confirmButton.setOnClickListener(this);
		cancelButton = (Button) root.findViewById(R.id.pick_city_negative);
		cancelButton.setOnClickListener(this);
		
		dateWheel = (WheelView) root.findViewById(R.id.time_picker_view);
		hourWheel = (WheelView) root.findViewById(R.id.time_picker_view2);
		minuteWheel = (WheelView) root.findViewById(R.id.time_picker_view3);
		// Return mode shows only the date wheel; the hour and minute wheels stay hidden, but their
		// indexes are still read on confirm.
		if(!fullPickerMode){
			hourWheel.setVisibility(View.GONE);
			minuteWheel.setVisibility(View.GONE);
		}
		setupWheels();
		
		pickerPopup = new PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// A non-null background together with focus lets the popup close on an outside touch or
		// Back.
		pickerPopup.setBackgroundDrawable(new BitmapDrawable());
		pickerPopup.setFocusable(true);
		pickerPopup.showAtLocation(confirmButton, Gravity.FILL, 0, 0);
	}
	
	private void setupWheels(){
		ObjectArrayWrapper dateAdapter = new ObjectArrayWrapper(dateLabels);
		dateWheel.setAdapter(dateAdapter);
		dateWheel.setCurrentItem(dayIndex);
		dateWheel.addChangingListener(new ParkProvinceWheelListener(this));
		
		if(fullPickerMode){
			ObjectArrayWrapper hourAdapter = new ObjectArrayWrapper(hourLabels);
			hourWheel.setAdapter(hourAdapter);
			hourWheel.setCurrentItem(hourIndex);
			// Cyclic hour and minute wheels wrap past 23 or 45 back to 00, while the date wheel
			// stops at its 31st entry.
			hourWheel.setCyclic(true);
			hourWheel.addChangingListener(new ParkCityWheelListener(this));
			
			ObjectArrayWrapper minuteAdapter = new ObjectArrayWrapper(minuteLabels);
			minuteWheel.setAdapter(minuteAdapter);
			minuteWheel.setCurrentItem(minuteIndex);
			minuteWheel.setCyclic(true);
			minuteWheel.addChangingListener(new ParkHourWheelListener(this));
		}
	}
	
	/**
	 * 获取选择的时间
	 */
	private long getSelectedTimeMillis(){
		Calendar now = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		long baseTime = now.getTimeInMillis();
		long selectTime = 0;
		String dayTime = dateList.get(dayIndex);
		// Builds yyyy-MM-dd HH:mm from the shared indexes. For example, dayIndex 0 with 09:15 at a
		// current time of 10:00 is earlier than now and yields 0, as does a parse failure.
		if(!TextUtil.isEmpty(dayTime)){
			String allTime = dayTime+" "+hourLabels[hourIndex]+":"+minuteLabels[minuteIndex];
			try {
				Date date = df.parse(allTime);
				selectTime = date.getTime();
			} catch (ParseException e) {
			}
		}
		return selectTime<baseTime?0:selectTime;
	}

	@Override
	public void onClick(View v) {
		int id=v.getId();
		switch (id) {
		case R.id.paint_link:
			Intent paintIntent = new Intent(this, PaintIntroActivity.class);
			// Type 4 makes PaintIntroActivity load the meibo_url page with its next-button bar
			// hidden.
			paintIntent.putExtra("type", 4);
			startActivity(paintIntent);
			break;
		case R.id.terminalRow:
			startActivityForResult(new Intent(this, MeiBoAreaActivity.class), 1);
			break;
		case R.id.parkRow:
			fullPickerMode=true;
			showPickerPopup();
			break;
		case R.id.backRow:
			fullPickerMode=false;
			showPickerPopup();
			break;
		case R.id.pick_city_positive:
			if(fullPickerMode){
				String dateText = dateWheel.getCurrentItemValue();
				String hourText = hourWheel.getCurrentItemValue();
				String minuteText = minuteWheel.getCurrentItemValue();
				// trim strips the tab padding at the label ends, so the shown text becomes, for
				// example, "今天 11:15".
				String text = dateText.trim()+" "+hourText+":"+minuteText;
				parkTimeMillis = getSelectedTimeMillis();
				parkTimeText.setText(text);
				parkTimeText.setTextColor(getResources().getColor(R.color.white));
				pickerPopup.dismiss();
			}else{
				backTimeMillis = getSelectedTimeMillis();
				// The return keeps only its date, and the return detail view is revealed once it
				// is confirmed.
				String backTimeText = TextUtil.formatTime(backTimeMillis, "yyyy-MM-dd");
				this.backTimeText.setText(backTimeText);
				this.backTimeText.setTextColor(getResources().getColor(R.color.white));
				pickerPopup.dismiss();
				backTimeDetail.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.pick_city_negative:
			pickerPopup.dismiss();
			break;
		case R.id.submitButton:
			// Checks run in order: terminal, drop-off time, then flight number, which is required
			// only once a return date was picked. The first failure shows a toast and stops.
			if(terminalData==null){
				Toast.makeText(ParkActivity.this, "请选择泊车航站楼！", Toast.LENGTH_SHORT).show();
				return;
			}
			if(parkTimeMillis==0){
				Toast.makeText(ParkActivity.this, "请选择泊车时间！", Toast.LENGTH_SHORT).show();
				return;
			}
			if(backTimeMillis>0&&TextUtil.isEmpty(flightNumberInput.getText().toString().trim())){
				Toast.makeText(ParkActivity.this, "请输入回程航班号！", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent intent = new Intent(this, AddParkActivity.class);
			intent.putExtra("tData", terminalData);
			intent.putExtra("parkTime", TextUtil.formatTime(parkTimeMillis, "yyyy-MM-dd HH:mm:ss"));
			// Return date and flight number are sent only with a return; the drop-off time goes
			// with seconds, the return as a date only.
			if(backTimeMillis>0){
				intent.putExtra("backTime", TextUtil.formatTime(backTimeMillis, "yyyy-MM-dd"));
				intent.putExtra("planeNo", flightNumberInput.getText().toString().trim());
			}
			startActivity(intent);
			break;
		default:
			break;
		}	
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the terminal picker started from terminalRow; the chosen
		// MeiBoTerminalData comes back serialized under "terminalData".
		if(data!=null&&resultCode==Activity.RESULT_OK){
			if(requestCode==1){
				terminalData = (MeiBoTerminalData) data.getSerializableExtra("terminalData");
				terminalText.setText(terminalData.AirPortVal);
				terminalText.setTextColor(getResources().getColor(R.color.white));
			}
		}
	}

}
