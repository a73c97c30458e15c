/*
 * Binds every view field that DevSettingActivity declares to the view with the matching id inside
 * source, and attaches click forwarding to target.onClick on the clickable ones. The target and
 * each clickable view are kept in fields, so unbind can null the target's fields and detach every
 * listener it attached. The constructor must run once before unbind, and unbind can run only once,
 * since a second call throws. Because clicks go through target.onClick, a subclass that overrides
 * onClick, as DevSettingActivityCM does, receives every click wired here.
 */
package com.zaldefen.ulifeplus.ui.setting;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldefen.ulifeplus.views.CommonItemMotionView;
import com.zaldefen.ulifeplus.views.SettingItemView;
import com.mobimax.mobicam.R;

public class DevSettingActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind. A null value here is how a repeated unbind is
   * detected.
   */
  private DevSettingActivity target;

  /**
   * Each view field below is kept only so unbind can remove the listener that the constructor put
   * on that view.
   */
  private View viewBackImg;

  private View viewPirSet;

  private View viewCloud;

  private View viewCallMode;

  private View viewGallery;

  private View viewNight;

  private View viewShare;

  private View viewWifiSetting;

  private View viewDevInfo;

  private View viewDelDev;

  private View viewLightTime;

  private View viewMoveMotion;

  private View viewAudioMotion;

  private View viewTempAlarm;

  private View viewTimeSetting;

  private View viewSoothingMusic;

  private View viewAlexa;

  private View viewAudioNotice;

  /**
   * Must be called on the UI thread, since it looks up views and sets listeners on them.
   */
  @UiThread
  public DevSettingActivity_ViewBinding(final DevSettingActivity target, View source) {
    this.target = target;

    View view;
    // The back image is looked up, cast to ImageView and given a listener. Every clickable row
    // below follows the same three steps: find the view, cast it, then store it.
    view = Utils.findRequiredView(source, R.id.back_img, "field 'mBackImg' and method 'onClick'");
    target.mBackImg = Utils.castView(view, R.id.back_img, "field 'mBackImg'", ImageView.class);
    viewBackImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Display-only views such as the title and right image use one combined find-and-cast call and
    // get no listener.
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTextTitle'", TextView.class);
    target.mRightImg = Utils.findRequiredViewAsType(source, R.id.right_img, "field 'mRightImg'", ImageView.class);
    // Every lookup here is required, so the source view must contain every id, even for rows the
    // activity later hides.
    target.mSivCameraSwitch = Utils.findRequiredViewAsType(source, R.id.siv_camera_switch, "field 'mSivCameraSwitch'", SettingItemView.class);
    target.mLlPartCamera = Utils.findRequiredViewAsType(source, R.id.ll_part_camera, "field 'mLlPartCamera'", LinearLayout.class);
    target.mSivPir = Utils.findRequiredViewAsType(source, R.id.siv_pir, "field 'mSivPir'", SettingItemView.class);
    // The PIR settings row is clickable; the PIR row above it is only bound, not clicked.
    view = Utils.findRequiredView(source, R.id.siv_pir_set, "field 'mSivPirSet' and method 'onClick'");
    target.mSivPirSet = Utils.castView(view, R.id.siv_pir_set, "field 'mSivPirSet'", SettingItemView.class);
    viewPirSet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mSivMic = Utils.findRequiredViewAsType(source, R.id.siv_mic, "field 'mSivMic'", SettingItemView.class);
    target.mSivNet = Utils.findRequiredViewAsType(source, R.id.siv_net, "field 'mSivNet'", SettingItemView.class);
    target.mLlPartNorMotion = Utils.findRequiredViewAsType(source, R.id.ll_part_nor_motion, "field 'mLlPartNorMotion'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.siv_cloud, "field 'mSivCloud' and method 'onClick'");
    target.mSivCloud = Utils.castView(view, R.id.siv_cloud, "field 'mSivCloud'", SettingItemView.class);
    viewCloud = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.siv_call_mode, "field 'mSivCallMode' and method 'onClick'");
    target.mSivCallMode = Utils.castView(view, R.id.siv_call_mode, "field 'mSivCallMode'", SettingItemView.class);
    viewCallMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The plain TF-record row has no listener here. DevSettingActivityCM puts its click on the
    // separate siv_tf_record_click_item row.
    target.mSivTfRecord = Utils.findRequiredViewAsType(source, R.id.siv_tf_record, "field 'mSivTfRecord'", SettingItemView.class);
    view = Utils.findRequiredView(source, R.id.siv_gallery, "field 'mSivGallery' and method 'onClick'");
    target.mSivGallery = Utils.castView(view, R.id.siv_gallery, "field 'mSivGallery'", SettingItemView.class);
    viewGallery = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLlPartTf = Utils.findRequiredViewAsType(source, R.id.ll_part_tf, "field 'mLlPartTf'", LinearLayout.class);
    target.mSivLed = Utils.findRequiredViewAsType(source, R.id.siv_led, "field 'mSivLed'", SettingItemView.class);
    target.mSivMirror = Utils.findRequiredViewAsType(source, R.id.siv_mirror, "field 'mSivMirror'", SettingItemView.class);
    // DevSettingActivityCM's binding binds siv_night again and replaces this listener with its
    // own. Both forward to target.onClick.
    view = Utils.findRequiredView(source, R.id.siv_night, "field 'mSivNight' and method 'onClick'");
    target.mSivNight = Utils.castView(view, R.id.siv_night, "field 'mSivNight'", SettingItemView.class);
    viewNight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLlPartHard = Utils.findRequiredViewAsType(source, R.id.ll_part_hard, "field 'mLlPartHard'", LinearLayout.class);
    // The share row gets no special handling here. Whether it is handled in DevSettingActivity's
    // onClick or in the subclass override depends on the runtime class of target.
    view = Utils.findRequiredView(source, R.id.siv_share, "field 'mSivShare' and method 'onClick'");
    target.mSivShare = Utils.castView(view, R.id.siv_share, "field 'mSivShare'", SettingItemView.class);
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLlPartShare = Utils.findRequiredViewAsType(source, R.id.ll_part_share, "field 'mLlPartShare'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.siv_wifi_setting, "field 'mSivWifiSetting' and method 'onClick'");
    target.mSivWifiSetting = Utils.castView(view, R.id.siv_wifi_setting, "field 'mSivWifiSetting'", SettingItemView.class);
    viewWifiSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // In the subclass, clicks on siv_dev_info are taken by DevSettingActivityCM.onClick before its
    // switch.
    view = Utils.findRequiredView(source, R.id.siv_dev_info, "field 'mSivDevInfo' and method 'onClick'");
    target.mSivDevInfo = Utils.castView(view, R.id.siv_dev_info, "field 'mSivDevInfo'", SettingItemView.class);
    viewDevInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLlPartInfo = Utils.findRequiredViewAsType(source, R.id.ll_part_info, "field 'mLlPartInfo'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.siv_del_dev, "field 'mSivDelDev' and method 'onClick'");
    target.mSivDelDev = Utils.castView(view, R.id.siv_del_dev, "field 'mSivDelDev'", SettingItemView.class);
    viewDelDev = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The root layout of the screen is bound as a field like any other view.
    target.mActivityDevSetting = Utils.findRequiredViewAsType(source, R.id.activity_dev_setting, "field 'mActivityDevSetting'", LinearLayout.class);
    target.mLlPartCloud = Utils.findRequiredViewAsType(source, R.id.ll_part_cloud, "field 'mLlPartCloud'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.siv_light_time, "field 'mSivLightTime' and method 'onClick'");
    target.mSivLightTime = Utils.castView(view, R.id.siv_light_time, "field 'mSivLightTime'", SettingItemView.class);
    viewLightTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.siv_move_motion, "field 'mSivMoveMotion' and method 'onClick'");
    target.mSivMoveMotion = Utils.castView(view, R.id.siv_move_motion, "field 'mSivMoveMotion'", SettingItemView.class);
    viewMoveMotion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.siv_audio_motion, "field 'mSivAudioMotion' and method 'onClick'");
    target.mSivAudioMotion = Utils.castView(view, R.id.siv_audio_motion, "field 'mSivAudioMotion'", SettingItemView.class);
    viewAudioMotion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLlPartLight = Utils.findRequiredViewAsType(source, R.id.ll_part_light, "field 'mLlPartLight'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.siv_temp_alarm, "field 'mSivTempAlarm' and method 'onClick'");
    target.mSivTempAlarm = Utils.castView(view, R.id.siv_temp_alarm, "field 'mSivTempAlarm'", SettingItemView.class);
    viewTempAlarm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.siv_time_setting, "field 'mSivTimeSetting' and method 'onClick'");
    target.mSivTimeSetting = Utils.castView(view, R.id.siv_time_setting, "field 'mSivTimeSetting'", SettingItemView.class);
    viewTimeSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.siv_soothing_music, "field 'mSivSoothingMusic' and method 'onClick'");
    target.mSivSoothingMusic = Utils.castView(view, R.id.siv_soothing_music, "field 'mSivSoothingMusic'", SettingItemView.class);
    viewSoothingMusic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This row is bound as a CommonItemMotionView rather than a SettingItemView. The cast fails at
    // bind time if the layout declares a different type.
    target.mCivRecordTime = Utils.findRequiredViewAsType(source, R.id.civ_record_time, "field 'mCivRecordTime'", CommonItemMotionView.class);
    view = Utils.findRequiredView(source, R.id.siv_alexa, "field 'mSivAlexa' and method 'onClick'");
    target.mSivAlexa = Utils.castView(view, R.id.siv_alexa, "field 'mSivAlexa'", SettingItemView.class);
    viewAlexa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound without a listener. DevSettingActivityCM adds its own click handler when the device
    // reports an SD card.
    target.mSivTfRecordClickItem = Utils.findRequiredViewAsType(source, R.id.siv_tf_record_click_item, "field 'mSivTfRecordClickItem'", SettingItemView.class);
    target.sivHumitureAlarm = Utils.findRequiredViewAsType(source, R.id.siv_humiture_alarm, "field 'sivHumitureAlarm'", SettingItemView.class);
    // The LED notice row is bound here as sivLedNotice. DevSettingActivityCM also looks it up by
    // id into ledNoticeItem.
    target.sivLedNotice = Utils.findRequiredViewAsType(source, R.id.siv_led_notice, "field 'sivLedNotice'", SettingItemView.class);
    // This is the same view that DevSettingActivityCM's binding later takes as siv_audio_notice,
    // overwriting the listener set here.
    view = Utils.findRequiredView(source, R.id.siv_audio_notice, "field 'sivAudioNotice' and method 'onClick'");
    target.sivAudioNotice = Utils.castView(view, R.id.siv_audio_notice, "field 'sivAudioNotice'", SettingItemView.class);
    viewAudioNotice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DevSettingActivity target = this.target;
    // Reading target into a local first allows the field to be cleared before the target's own
    // fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the target's view fields lets the views be released while the activity object stays
    // referenced. Any access to these fields after unbind sees null.
    target.mBackImg = null;
    target.mTextTitle = null;
    target.mRightImg = null;
    target.mSivCameraSwitch = null;
    target.mLlPartCamera = null;
    target.mSivPir = null;
    target.mSivPirSet = null;
    target.mSivMic = null;
    target.mSivNet = null;
    target.mLlPartNorMotion = null;
    target.mSivCloud = null;
    target.mSivCallMode = null;
    target.mSivTfRecord = null;
    target.mSivGallery = null;
    target.mLlPartTf = null;
    target.mSivLed = null;
    target.mSivMirror = null;
    target.mSivNight = null;
    target.mLlPartHard = null;
    target.mSivShare = null;
    target.mLlPartShare = null;
    target.mSivWifiSetting = null;
    target.mSivDevInfo = null;
    target.mLlPartInfo = null;
    target.mSivDelDev = null;
    target.mActivityDevSetting = null;
    target.mLlPartCloud = null;
    target.mSivLightTime = null;
    target.mSivMoveMotion = null;
    target.mSivAudioMotion = null;
    target.mLlPartLight = null;
    target.mSivTempAlarm = null;
    target.mSivTimeSetting = null;
    target.mSivSoothingMusic = null;
    target.mCivRecordTime = null;
    target.mSivAlexa = null;
    target.mSivTfRecordClickItem = null;
    target.sivHumitureAlarm = null;
    target.sivLedNotice = null;
    target.sivAudioNotice = null;

    // Each stored view has its listener removed. Otherwise the debouncing listener would keep a
    // reference to target through its onClick call.
    viewBackImg.setOnClickListener(null);
    viewBackImg = null;
    viewPirSet.setOnClickListener(null);
    viewPirSet = null;
    viewCloud.setOnClickListener(null);
    viewCloud = null;
    viewCallMode.setOnClickListener(null);
    viewCallMode = null;
    viewGallery.setOnClickListener(null);
    viewGallery = null;
    viewNight.setOnClickListener(null);
    viewNight = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
    viewWifiSetting.setOnClickListener(null);
    viewWifiSetting = null;
    viewDevInfo.setOnClickListener(null);
    viewDevInfo = null;
    viewDelDev.setOnClickListener(null);
    viewDelDev = null;
    viewLightTime.setOnClickListener(null);
    viewLightTime = null;
    viewMoveMotion.setOnClickListener(null);
    viewMoveMotion = null;
    viewAudioMotion.setOnClickListener(null);
    viewAudioMotion = null;
    viewTempAlarm.setOnClickListener(null);
    viewTempAlarm = null;
    viewTimeSetting.setOnClickListener(null);
    viewTimeSetting = null;
    viewSoothingMusic.setOnClickListener(null);
    viewSoothingMusic = null;
    viewAlexa.setOnClickListener(null);
    viewAlexa = null;
    // The audio-notice listener is the last one detached, matching the order the constructor
    // attached them.
    viewAudioNotice.setOnClickListener(null);
    viewAudioNotice = null;
  }
}
