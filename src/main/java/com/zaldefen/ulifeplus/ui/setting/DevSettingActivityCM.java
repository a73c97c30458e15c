/*
 * Device settings screen built on DevSettingActivity. It supplies its own layout, takes a device
 * type from the launching Intent, and reshapes the inherited rows once capabilities are known.
 * start packs the id and type extras. handleIntent reads the type back, and initView looks up the
 * battery, audio and LED rows before handing off to the base class and opening the device
 * connection. The overridden callbacks (updateBattery, showDevCapView, setSoftVersions,
 * showNightStatus) only write into rows that are already looked up or bound. Clicks wired by both
 * binding classes arrive at onClick, which starts the matching screen or falls through to the base
 * handler.
 */
package com.zaldefen.ulifeplus.ui.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import device.sdk.command.param.entity.BatteryInfo;

import butterknife.BindView;
import butterknife.OnClick;

import com.zaldefen.ulifeplus.entity.DevCap;
import com.zaldefen.ulifeplus.entity.Device;
import com.zaldefen.ulifeplus.manager.DeviceManager;
import com.zaldefen.ulifeplus.ui.setting.access.AccessActivity;
import com.zaldefen.ulifeplus.ui.setting.audio.AudioNoticeActivity;
import com.zaldefen.ulifeplus.ui.setting.devinfo.DevInfoActivityCM;
import com.zaldefen.ulifeplus.ui.setting.devinfo.ModifyDevNameActivity;
import com.zaldefen.ulifeplus.ui.setting.record.TFRecordActivity;
import com.zaldefen.ulifeplus.ui.setting.share.ShareActivityNew;
import com.zaldefen.ulifeplus.views.SettingItemView;
import com.mobimax.mobicam.R;

/**
 * 设备设置页面
 */
public class DevSettingActivityCM extends DevSettingActivity {
	
	/**
	 * Filled in by DevSettingActivityCM_ViewBinding. It points at the same view that initView
	 * later stores in audioNoticeItem, and that the parent binding stores in sivAudioNotice.
	 */
	@BindView(R.id.siv_audio_notice)
	SettingItemView siv_audio_notice;
	

	/**
	 * These three rows are filled by findViewById in initView, not by the binding class, so they
	 * stay null until initView runs.
	 */
	SettingItemView batteryItem;
	SettingItemView audioNoticeItem;
	SettingItemView ledNoticeItem;

	/**
	 * Both extras are put here for the started screen. handleIntent reads DEV_TYPE back under this
	 * exact key and falls back to -1 when it is absent.
	 */
	public static void start(Activity activity, String deviceId, int devType) {
		Intent i = new Intent(activity, DevSettingActivityCM.class);
		i.putExtra("EXTRA_DEVICE_ID", deviceId);
		i.putExtra("DEV_TYPE", devType);
		activity.startActivity(i);
	}

	@Override
	protected int getLayoutId() {
		// ButterKnife's required lookups throw if an id is absent or has the wrong type. This
		// layout must therefore hold every id that both binding classes ask for.
		return R.layout.activity_dev_setting_gosbell;
	}
	
	

	@Override
	protected void handleIntent(Intent intent) {
		// Stays -1 when the extra is missing. The value is only passed on to DevInfoActivityCM
		// when the device-info row is clicked.
		devType = intent.getIntExtra("DEV_TYPE", -1);
	}

	int devType;
	@Override
	protected void initView(Bundle savedInstanceState) {
		// These lookups come before super.initView. updateBattery and hideLedNotice dereference
		// them without null checks.
		batteryItem = findViewById(R.id.siv_battery);
		// The battery icon stays hidden until updateBattery receives a non-null BatteryInfo.
		batteryItem.setIvRightVisible(View.INVISIBLE);
		audioNoticeItem = findViewById(R.id.siv_audio_notice);
		//隐藏
		ledNoticeItem = findViewById(R.id.siv_led_notice);
		// Hidden here at setup, and again whenever hideLedNotice is called.
		ledNoticeItem.setVisibility(View.GONE);
		super.initView(savedInstanceState);
		// The device reports its versions (getDevInfo) when the link is opened: the firmware rows.
		if (presenter.device != null) presenter.device.getConnection().openConnection(presenter.deviceId);
	}


	public static int STATE_OPEN = 1;
	public static int STATE_AUTO = 2;


	@Override
	public void updateBattery(BatteryInfo batteryInfo) {
		// A null BatteryInfo leaves the row as it is, so the icon stays hidden if no report has
		// arrived yet.
		if(batteryInfo != null){
			batteryItem.setIvRightVisible(View.VISIBLE);
			int battery = batteryInfo.batteryLevel;
			// Only the exact levels 0, 25, 50, 75 and 100 pick a drawable. A level of 60 matches
			// no case, so the icon is made visible but keeps whatever drawable it already had.
			switch (battery){
				case 0:
					batteryItem.setRightImageViewDrawable(R.drawable.ic_battery_low);
					break;
				case 25:
					batteryItem.setRightImageViewDrawable(R.drawable.ic_battery_25);
					break;
				case 50:
					batteryItem.setRightImageViewDrawable(R.drawable.ic_battery_50);
					break;
				case 75:
					batteryItem.setRightImageViewDrawable(R.drawable.ic_battery_75);
					break;
				case 100:
					batteryItem.setRightImageViewDrawable(R.drawable.ic_battery_full);
					break;
			}
		}
	}

	
	@BindView(R.id.siv_dev_name)
	SettingItemView mSivDevName;
	
	@BindView(R.id.siv_xt_soft)
	SettingItemView mSivXtSoft;
	@BindView(R.id.siv_yy_soft)
	SettingItemView  mSivYySoft;
	@BindView(R.id.siv_night)
	SettingItemView mSivNight;  
	
	
	@BindView(R.id.ll_devinfo)
	LinearLayout  ll_devinfo;
	
	@BindView(R.id.ll_name)
	LinearLayout ll_name;


	//隐藏一些节点
	@Override
	public void showDevCapView(Device device, DevCap devCap) {
		// The base class runs first, so the visibility changes below override whatever it set for
		// these rows.
		super.showDevCapView(device, devCap);
		// With an SD card, the plain TF-record row is swapped for the clickable one, which opens
		// TFRecordActivity for this device.
		if(devCap != null && devCap.hasSdCard) {
			mSivTfRecord.setVisibility(View.GONE);
			mSivTfRecordClickItem.setVisibility(View.VISIBLE);
			mSivTfRecordClickItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TFRecordActivity.start(DevSettingActivityCM.this, presenter.deviceId);
				}
			});
		}
		// The night and audio-notice rows are hidden here whatever the capabilities are. onClick
		// still handles both ids.
		mSivNight.setVisibility(View.GONE);
		
		siv_audio_notice.setVisibility(View.GONE);
		
		// The device is looked up by presenter.deviceId, not taken from the parameter. Product
		// type 2 hides both TF rows, even after the SD-card swap above. Any other type, or no
		// device found, hides the PIR settings row instead.
		Device d = DeviceManager.getInstance().getDevice(presenter.deviceId);
		if(d != null && d.productType == 2){
			mSivTfRecord.setVisibility(View.GONE);			
			mSivTfRecordClickItem.setVisibility(View.GONE);
		}else{
			mSivPirSet.setVisibility(View.GONE);
		}
		
         
	}  

	@Override
	public void setSoftVersions(String xtVer, String yyVer) {
		// Each version string goes into the right-hand text of its row exactly as given.
		mSivXtSoft.setRightText(xtVer);
		mSivYySoft.setRightText(yyVer);
	}

	@Override
	@OnClick({
			R.id.siv_audio_notice,
			R.id.siv_night,
			R.id.siv_dev_name
	})
	public void onClick(View v) {	
		// Device info is checked before the switch, so it opens DevInfoActivityCM with devType
		// rather than the base class's handler.
		if (v.getId() == R.id.siv_dev_info) {
			DevInfoActivityCM.start(this, presenter.deviceId, devType);		
		}else switch (v.getId()) {
			case R.id.siv_dev_name : ModifyDevNameActivity.start(this,presenter.deviceId);break;	
			case R.id.siv_night:showNightDialog();break;
			
			//其他设置：
			case R.id.siv_share:ShareActivityNew.start(this, presenter.deviceId);break;
			case R.id.siv_alexa:AccessActivity.start(this, presenter.deviceId);break;
			case R.id.siv_audio_notice:AudioNoticeActivity.start(this, presenter.deviceId);break;
			// Any id not matched above, such as back, cloud or Wi-Fi, goes to the base class's
			// onClick.
			default:super.onClick(v);break;
		}
	}
	

	
	
	/**
	 * Replaced by a new Dialog on every showNightDialog call. The cancel button resets it to null.
	 */
	Dialog nightDialog;
	
	View.OnClickListener dialogClickListener = new View.OnClickListener() {
		public void onClick(View v) {
          switch (v.getId()) {
			// The dialog is dismissed first and then the field is cleared, so the next
			// showNightDialog starts from a fresh instance.
			case R.id.tv_cancel:nightDialog.dismiss();nightDialog = null;break;
		}
        
		
	}};
	
	
/** 
 *显示夜视模式
*/
	@Override
	public void showNightStatus(int state, int mode) {
		String txt="";
		
		// Mode is checked before state. mode 1 with state 0 shows auto; mode 0 with state 1 shows
		// open; mode 0 with state 2 shows off.
		if(mode == 1)
		{
			txt = getString(R.string.night_auto);
		}else
		 {
			if (state == 1)//开启
			{
				txt= getString(R.string.open);
			}else //关闭
			{
				txt= getString(R.string.subdev_setting_md_value_off);
			}		
		}
		 
		mSivNight.setRightText(txt);
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reads deviceName again on every resume, so a name changed on another screen appears on
		// return. If the device is null, the previous text stays.
		if(presenter.device !=null)
		  mSivDevName.setLeftText(presenter.device.deviceName);
	};
	
	public void showNightDialog(){
		   // Each call builds a new dialog from the night_setting layout. All four buttons share
		   // dialogClickListener.
		   nightDialog=new Dialog(DevSettingActivityCM.this);			 
		   nightDialog.setContentView(R.layout.night_setting);		
	        
		   View tv_cancel=nightDialog.findViewById(R.id.tv_cancel);
		   View tv_open=nightDialog.findViewById(R.id.tv_open);
		   View tv_close=nightDialog.findViewById(R.id.tv_close);
		   View tv_auto=nightDialog.findViewById(R.id.tv_auto);
		   
	        tv_open.setOnClickListener(dialogClickListener);
	        tv_close.setOnClickListener(dialogClickListener);
	        tv_auto.setOnClickListener(dialogClickListener);	           
	        tv_cancel.setOnClickListener(dialogClickListener); 
	        
	        nightDialog.show();
	
	} 
	
	

	@Override
	public void hideLedNotice() {
		// Runs the base hiding first, then hides this class's own LED row as well.
		super.hideLedNotice();
		ledNoticeItem.setVisibility(View.GONE);
	}
	
	


}
