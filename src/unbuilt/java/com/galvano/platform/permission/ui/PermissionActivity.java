/*
 * Shows a swipeable explanation screen for the storage and phone-state runtime permissions named
 * in the launching intent. init reads the intent and builds one PermissionData per distinct simple
 * permission name through getPermissionData. It then wires the ViewPager, its PermissionAdapter,
 * the JoypleIndicator and the buttons. The page-change listener keeps _curPosition, the indicator,
 * the title and the top exit button in step. Back, top exit and confirm on the last page all
 * report RESULT_CANCELED with the original intent, while the settings button opens this app's
 * system details screen.
 */
package com.galvano.platform.permission.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvano.android.database.LanguageDataAdapter;
import com.galvano.platform.JR;
import com.galvano.platform.Galvano;
import com.galvano.platform.permission.RuntimePermissions;
import com.galvano.platform.permission.RuntimePermissions.Permission;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class PermissionActivity extends Activity {
	private static String TAG = "[PermissionActivity] ";
	private static final String PERMISSIONS_NAME_KEY = "permissions_name_key";
	private static final String PERMISSION_ENABLE_CHOICE_KEY = "permission_enable_choice";
	
	private ViewPager _permissionPager;
	private JoypleIndicator _pagerIndicator;
	private RelativeLayout _btnSetting;
	private ImageView _imgSetting;
	private TextView _txtSetting;
	private RelativeLayout _btnTopExit;
	private Button _btnNext;
	private TextView _txtTitle;
	private Intent _intent;
	
	private List<PermissionData> _permissionDatas;
	/**
	 * Read from a boolean intent extra. It chooses between the Korean "[선택]" and "[필수]" prefixes
	 * in titles and descriptions.
	 */
	private boolean _enableChoiceStr;
	/**
	 * Chooses the _land image variants, so it must be set before getPermissionData runs.
	 */
	private boolean _isLandscape = false;
	/**
	 * Index of the page on screen. The page listener updates it and the next button reads it.
	 */
	private int _curPosition;
	
	/**
	 * Returns an empty list when the extras bundle or the string array is missing. Permissions
	 * other than the storage and phone-state ones get no entry.
	 */
	private List<PermissionData> getPermissionData() {
		List<PermissionData> dataList = new ArrayList<PermissionData>();
		
		HashMap<String, PermissionData> mySet = new HashMap<String, PermissionData>();
		
		String[] permissionList = null;
		if( _intent.getExtras() != null ) {
			permissionList = _intent.getExtras().getStringArray(PERMISSIONS_NAME_KEY);
		}
		if (permissionList != null) {
	        
	        for (int index = 0; index < permissionList.length; index++) {
	            RuntimePermissions runtimePersmission = RuntimePermissions.getRuntimePermissions(permissionList[index]);
	            
	            // Entries are keyed by simple name, so a name listed twice in the array still
	            // yields a single page.
	            if (!mySet.containsKey(runtimePersmission.getSimplePermissionName())) {
	            	
	            	Permission permission = runtimePersmission.getPermission();
	            	if (permission == Permission.WRITE_EXTERNAL_STORAGE || permission == Permission.READ_EXTERNAL_STORAGE) {
	            		int storage_imgView = JR.drawable("img_galvano_permission_writestorage");
	            		// In landscape the _land drawable replaces the portrait one.
	            		if( _isLandscape ) {
	            			storage_imgView = JR.drawable("img_galvano_permission_writestorage_land");	
	            		}
	            		mySet.put(runtimePersmission.getSimplePermissionName(), new PermissionData(permission, storage_imgView));
	            	} else if(permission == Permission.READ_PHONE_STATE) {
	            		int readphone_imgView = JR.drawable("img_galvano_permission_readphone");
	            		if(_isLandscape) {
	            			readphone_imgView = JR.drawable("img_galvano_permission_readphone_land");
	            		}
	            		mySet.put(runtimePersmission.getSimplePermissionName(), new PermissionData(permission, readphone_imgView));
	            	}
	            }
	        }
	        
			// HashMap key값 뽑아내기
	        Set<String> key = mySet.keySet();
	        // Page order follows HashMap key iteration, not the order of the intent array.
	        Iterator<String> it = key.iterator();
	        while(it.hasNext()){
	            dataList.add(mySet.get(it.next()));
	        }
		}
		
		return dataList;
	}
	
	/**
	 * Must run after setContentView, because every findViewById here reads the current layout. It
	 * resets _curPosition to 0 and rebuilds the data, adapter and listeners.
	 */
	private void init() {
		_txtTitle = (TextView)findViewById(JR.id("txt_title_permission"));
		_pagerIndicator = (JoypleIndicator)findViewById(JR.id("galvano_permission_indicator"));
		_permissionPager = (ViewPager) findViewById(JR.id("galvano_permission_pager"));
		_btnSetting = (RelativeLayout)findViewById(JR.id("btn_permission_setting"));
		_imgSetting = (ImageView)findViewById(JR.id("img_permission_setting"));
		_txtSetting = (TextView)findViewById(JR.id("txt_permission_setting"));
		_txtSetting.setText(LanguageDataAdapter.getInstance().getLocalizeString("permission_setting"));
		_btnTopExit = (RelativeLayout)findViewById(JR.id("btn_permission_top_exit"));
		_btnNext = (Button)findViewById(JR.id("btn_permission_next"));
		_btnNext.setText(LanguageDataAdapter.getInstance().getLocalizeString("permission_confirm"));
		
		_intent = getIntent();
		_enableChoiceStr = _intent.getBooleanExtra(PERMISSION_ENABLE_CHOICE_KEY, false);
		
		_isLandscape = false;
		// orientation 체크
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
	    	_isLandscape = true;
	    }
		
		_curPosition = 0;
		_permissionDatas = getPermissionData();
		// With no recognised permission there is nothing to show, so the activity ends at once as
		// cancelled.
		if(_permissionDatas.isEmpty()) {
			setResult(RESULT_CANCELED, _intent);
			finish();
			return;
		}
		// With several pages, the top exit stays hidden until the listener shows it on the last
		// page. A single page keeps it visible.
		if(_permissionDatas.size() > 1) {
			_btnTopExit.setVisibility(View.GONE);
		}
		setTitle(_permissionDatas.get(_curPosition));
		
		// With one page, crateIndicatorPanel builds nothing.
		_pagerIndicator.crateIndicatorPanel(_permissionDatas.size(), JR.drawable("btn_galvano_permission_page"), JR.drawable("btn_galvano_permission_page_on"));
		_permissionPager.setAdapter(new PermissionAdapter(getLayoutInflater(), _permissionDatas));
		_permissionPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageSelected(int position) {
				_curPosition = position;
				_pagerIndicator.selectIndicator(position);
				PermissionData data = _permissionDatas.get(position);
				setTitle(data);
				
				// Each selection hides the exit button and then shows it only at the last index.
				// For example, with 3 pages only position 2 shows it.
				_btnTopExit.setVisibility(View.GONE);
				if( position == _permissionDatas.size() -1 ) {
					_btnTopExit.setVisibility(View.VISIBLE);	
				}
			}
	    });
		
		_btnSetting.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A press swaps in the press drawable and the accent text colour. Release restores
				// both and opens this app's page in system settings.
				if( event.getAction() == MotionEvent.ACTION_DOWN ) {
					_imgSetting.setBackgroundResource(JR.drawable("btn_galvano_permission_setting_press"));
					_txtSetting.setTextColor(0xFFFF6D00);
				}
				else if( event.getAction() == MotionEvent.ACTION_UP ) {
					_imgSetting.setBackgroundResource(JR.drawable("btn_galvano_permission_setting"));
					_txtSetting.setTextColor(Color.WHITE);
					
					Intent i = new Intent();
					i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
					// A "package" scheme URI holding this app's package name targets its
					// application details screen.
					Uri uri = Uri.fromParts("package", getPackageName(), null);
					i.setData(uri);
					startActivity(i);
				}
				
				// Returning true consumes ACTION_DOWN, so the ACTION_UP of the same gesture is
				// delivered here.
				return true;
			}
		});
		
		_btnTopExit.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED, _intent);
				finish();
			}
		});
		
		_btnNext.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// On the last page, confirm closes the screen as cancelled. Otherwise it advances
				// one page, and onPageSelected then updates the position, indicator and title. For
				// example, with 2 pages a tap at 0 moves to 1 and a tap at 1 finishes.
				if( _curPosition == _permissionDatas.size()-1 ) {
					// 종료
					setResult(RESULT_CANCELED, _intent);
					finish();	
				}
				else {
					_permissionPager.setCurrentItem(_curPosition+1);
				}
			}
		});
	}
	
	/**
	 * For language "ko", the header gets a bracketed prefix chosen by _enableChoiceStr. The
	 * localized storage or phone-state title follows it. Any other permission leaves only the
	 * prefix, or an empty string.
	 */
	private void setTitle(PermissionData data) {
		String head_title = "";
		if( Galvano.getInstance().getJoypleLanguage().equals("ko") ) {
			if( _enableChoiceStr ) {
				head_title += "[선택] ";	
			}
			else {
				head_title += "[필수] ";
			}	
		}
		
		if( data.getPermission() == Permission.WRITE_EXTERNAL_STORAGE || data.getPermission() == Permission.READ_EXTERNAL_STORAGE) {
			head_title += LanguageDataAdapter.getInstance().getLocalizeString("permission_writestore_title");			
		}
		else if (data.getPermission() == Permission.READ_PHONE_STATE) {
			head_title += LanguageDataAdapter.getInstance().getLocalizeString("permission_readphone_title");
		}
		
		_txtTitle.setText(head_title);
	}
	
	@Override
	public void onBackPressed() {
		// Back reports RESULT_CANCELED before the default handling finishes the activity.
		setResult(RESULT_CANCELED, _intent);
		super.onBackPressed();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// orientation 변경 시 다시 초기화 함.
		super.onConfigurationChanged(newConfig);
		
		// Re-running init re-reads the orientation and rebuilds the data, adapter and listeners,
		// so the images switch to the matching variant. The layout itself is not inflated again.
		init();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Without Galvano's static context, the screen closes before the layout is set or init
		// runs.
		if( Galvano.getStaticContext() == null ) {
			Log.d(TAG, "Galvano.getStaticContext() is null");
			finish();
		}
		else {
			setContentView(JR.layout("galvano_permission_main"));
			
			init();
		}
	}
	
	/**
	 * Builds each page on demand from the list handed in by init. The inflated view itself is
	 * returned as the page key, which is why isViewFromObject compares by identity.
	 */
	public class PermissionAdapter extends PagerAdapter {
		LayoutInflater inflater;
		private List<PermissionData> permissionDatas;
		
		public PermissionAdapter(LayoutInflater inflater, List<PermissionData> permDatas) {
			this.inflater = inflater;
			this.permissionDatas = permDatas;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object view) {
			container.removeView((View) view);
		}
		
		@Override
		public int getCount() {
			return permissionDatas.size();
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The view is inflated with a null parent and then added to the container below.
			// destroyItem removes that same view.
			View v = inflater.inflate(JR.layout("galvano_permission_childview"), null);
			PermissionData data = permissionDatas.get(position);
			
			ImageView permission_view = (ImageView)v.findViewById(JR.id("img_detail_permission"));
			TextView txt_des1 = (TextView)v.findViewById(JR.id("txt_description_permission1"));
			TextView txt_des2 = (TextView)v.findViewById(JR.id("txt_description_permission2"));
			TextView txt_default_des = (TextView)v.findViewById(JR.id("txt_description_permission_default_desc"));
			
			// Uses the same Korean prefix rule as setTitle, but prepends it only to the first
			// description line.
			String head_title = "";
			if( Galvano.getInstance().getJoypleLanguage().equals("ko") ) {
				if( _enableChoiceStr ) {
					head_title += "[선택] ";	
				}
				else {
					head_title += "[필수] ";
				}	
			}
			
			String writeString1 = head_title;
			String writeString2 = ""; 
			if( data.getPermission() == Permission.WRITE_EXTERNAL_STORAGE || data.getPermission() == Permission.READ_EXTERNAL_STORAGE) {
				writeString1 += LanguageDataAdapter.getInstance().getLocalizeString("permission_writestore_desc1");
				writeString2 += LanguageDataAdapter.getInstance().getLocalizeString("permission_writestore_desc2");
			}
			else if ( data.getPermission() == Permission.READ_PHONE_STATE) {
				writeString1 += LanguageDataAdapter.getInstance().getLocalizeString("permission_readphone_desc1");
				writeString2 += LanguageDataAdapter.getInstance().getLocalizeString("permission_readphone_desc2");
			}
			
			txt_des1.setText(writeString1);
			txt_des2.setText(writeString2);
			
			txt_default_des.setText(LanguageDataAdapter.getInstance().getLocalizeString("permission_default_desc"));
			
			// The permission drawing is set as the background, not as the image source.
			permission_view.setBackgroundResource(data.getImgResId());

			container.addView(v);
			return v;
		}
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
	
	/**
	 * Immutable pairing of a permission with the drawable id chosen for the orientation at build
	 * time.
	 */
	public class PermissionData {
		private final int imgResId; // 권한 관련 이미지
		private final Permission permission; // 권한
		
		public PermissionData(Permission permission, int imgId) {
			this.permission = permission;
			this.imgResId = imgId;
		}
		
		public int getImgResId() {
			return this.imgResId;
		}
		
		public Permission getPermission() {
			return this.permission;
		}
	}
}
