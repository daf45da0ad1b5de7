/*
 * Hosts the bottom-navigation main screen, holding a list of tab fragments and showing one at a
 * time by hiding the previous fragment and adding or showing the next. Tabs change through the
 * navigation listener, through upPage (called from a new intent or a BackHome event) and through
 * the login result in onActivityResult. Two fields hold shared state: showTabindex names the tab
 * last chosen, and repeatOnClickIndex names the tab already shown, so choosing it again does
 * nothing. initView must run before upPage, since upPage reads navigation and fragments set there.
 */
package com.belnofen.handbag.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.view.View;

import com.belnofen.handbag.JXApplication;
import com.belnofen.handbag.R;
import com.belnofen.handbag.activity.account.LoginActivity;
import com.belnofen.handbag.activity.base.BaseActivity;
import com.belnofen.handbag.activity.home.help.MainHelp;
import com.belnofen.handbag.activity.home.popup.PopupManage;
import com.belnofen.handbag.dialog.CommonDialog;
import com.belnofen.handbag.dialog.CopyDialog;
import com.belnofen.handbag.model.BackHome;
import com.belnofen.handbag.utils.AccountUtil;
import com.belnofen.handbag.utils.ActivityUtil;
import com.belnofen.handbag.utils.ConfigUtil;
import com.belnofen.handbag.utils.ToastUtil;
import com.belnofen.handbag.utils.VersionCodeUtils;

import java.util.List;

import net.grandcentrix.tray.AppPreferences;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 说明：主页面
 */
public class MainActivity extends BaseActivity{

	/**
	 * Intent extra that backMain writes and onNewIntent reads to pick the tab.
	 */
	public static final String EXTRA_TO_TAB = "extra_to_tab";

	/**
	 * fragment页面集合
	 */
	private List<Fragment> fragments = null;
	/**
	 * 当前选中fragment
	 */
	private Fragment currentFragment = null;
	/**
	 * 底部切换按钮
	 */
	private BottomNavigationView navigation = null;
	/**
	 * 复制粘贴版
	 */
	public ClipboardManager clipboardManager = null;
	private CopyDialog dialog = null;
	/**
	 * Time of the last back press that showed the exit toast; a second press within 2000 ms of it
	 * finishes the activity.
	 */
	private long exitTime;

	/**
	 * Login request codes, one for each tab the user can be on when choosing VIP while logged out;
	 * onActivityResult maps each code back to its tab.
	 */
	private final int REQUSTCODE_UP_FAIL_BACK_HOME = 101;
	private final int REQUSTCODE_UP_FAIL_BACK_SUPER = 102;
	private final int REQUSTCODE_UP_FAIL_BACK_HAIRCIRLE = 103;
	private final int REQUSTCODE_UP_FAIL_BACK_ME = 104;

	/**
	 * 跳转页下标(默认为首页)
	 */
	private int showTabindex = 0;
	/**
	 * Index of the tab already shown; it starts at 100, which matches no tab index from 0 to 4, so
	 * the first switchFragment call is not skipped.
	 */
	private int repeatOnClickIndex = 100;

	// 开启主页面
	public static void startActivity(Context context) {
	    context.startActivity(new Intent(context,MainActivity.class));
	}
    /**
     * Brings the existing MainActivity to the front on the given tab: CLEAR_TOP removes activities
     * above it and SINGLE_TOP delivers the intent to onNewIntent instead of creating a new
     * instance.
     */
    public static void backMain(Context context,int index){
        Intent intent=new Intent(context, MainActivity.class);
        intent.putExtra(EXTRA_TO_TAB,index);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }


	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if(intent!=null) {
            // A missing extra gives 0, so the home tab is shown.
            int index = intent.getIntExtra(EXTRA_TO_TAB,0);
            upPage(index);
        }
	}

	@Override
	public void init() {
		// Reads a different extra key than onNewIntent; the index is only applied later, in
		// initView.
		showTabindex = getIntent().getIntExtra("BUNDLE_INDEX",0);
		ConfigUtil.getInstance().init(this);
	}

	@Override
	public void initView() {
		// Registers for BackHome events; onDestroy unregisters.
		EventBus.getDefault().register(this);
		fragments = MainHelp.getInstens().getFragmentList();
		navigation = findViewById(R.id.navigation);
		navigation.inflateMenu(R.menu.main_bottom_btn);
		navigation.setOnNavigationItemSelectedListener(navigationItemSelectedListener);
		// A null tint list keeps the icons' own colours instead of tinting them.
		navigation.setItemIconTintList(null);
		showPrivacyDialog();
		upPage(showTabindex);//设置fragment选中显示
		ConfigUtil.getInstance().getConfig(this);
		VersionCodeUtils.getInstance().checkVersion(this);
		PopupManage.getInstance().isShowPushPopDialog(this);
	}

	/**
	 * Shows the agreement dialog until the user accepts once: the "PrivacyDialog" flag defaults to
	 * true and is stored as false on accept. Cancel ends the process with System.exit(0), and the
	 * dialog cannot be cancelled, so the user must press one of the two buttons.
	 */
	private void showPrivacyDialog() {
		AppPreferences appPreferences  = new AppPreferences(JXApplication.getInstance());
		//加了首次安装的标示，防止已经用户重复弹出
		if (appPreferences.getBoolean("PrivacyDialog", true)) {
			CommonDialog dialog = CommonDialog.newInstance("用户协议和隐私政策", "PrivacyDialog");
			dialog.setLeftBtn("取消", view -> System.exit(0));
			dialog.setRightBtn("同意", view -> {
				appPreferences.put("PrivacyDialog", false);
				dialog.dismiss();
			});
			dialog.show(getSupportFragmentManager());
			dialog.setCancelable(false);
		}
	}

	@Override
	public void initListener() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){

		}
	}


	/**
	 * 切换Fragment
	 */
	private void switchFragment(Fragment fragment, int index){
		// Skips a tab that is already showing, so repeated taps start no transaction.
		if (repeatOnClickIndex == index){
			return;
		}
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		// A fragment is added the first time and only hidden or shown after that, so each tab
		// keeps its state. commitAllowingStateLoss lets the switch run even after the activity
		// state has been saved.
		if (!fragment.isAdded()) {
			if (currentFragment != null) {
				fragmentTransaction.hide(currentFragment)
						.add(R.id.content, fragment).commitAllowingStateLoss();
			}else{
				fragmentTransaction.add(R.id.content, fragment).commitAllowingStateLoss();
			}
		} else {
			fragmentTransaction.hide(this.currentFragment)
					.show(fragment).commitAllowingStateLoss();
		}
		currentFragment = fragment;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public int getContentView() {
		return R.layout.activity_main;
	}

	@Override
	public void iniTitleBar() {

	}

	@Override
	public void onBackPressed() {
		// Example: presses at 0 ms and 1500 ms exit; presses at 0 ms and 2500 ms each show the
		// toast.
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			ToastUtil.showToast(this,R.string.toast_press_agent_exit);
			exitTime = System.currentTimeMillis();
		} else {
			finish();
		}
	}

	/**
	 * 更换界面
	 */
	public void upPage(int index){
		// Only 0 (home) and 1 (VIP) are handled, and VIP only when logged in; any other index
		// leaves the page as it is. The menu item is checked by hand because no selection event
		// runs here.
		switch (index){
			case 0:
				navigation.getMenu().findItem(R.id.navigation_home).setChecked(true);
				switchFragment(fragments.get(index), index);
				repeatOnClickIndex = index;
				break;
			case 1:
			    //登录成功后再跳转到VIP界面
                if(AccountUtil.getInstance().isLogin(this)) {
                    navigation.getMenu().findItem(R.id.navigation_vip).setChecked(true);
                    switchFragment(fragments.get(index), index);
                    repeatOnClickIndex = index;
                }
				break;
			default:
				break;
		}
	}

	/**
	 * 底部导航监听器
	 */
	private BottomNavigationView.OnNavigationItemSelectedListener navigationItemSelectedListener= new BottomNavigationView.OnNavigationItemSelectedListener(){
		@Override
		public boolean onNavigationItemSelected(@NonNull MenuItem item) {
			switch (item.getItemId()){
				case R.id.navigation_home:
					showTabindex = 0;
					showHideSuperIn(item,showTabindex);
					switchFragment(fragments.get(showTabindex), showTabindex);
					repeatOnClickIndex = showTabindex;
					return true;
				case R.id.navigation_super_in:
					showTabindex = 2;
					showHideSuperIn(item,showTabindex);
					switchFragment(fragments.get(showTabindex), showTabindex);
					repeatOnClickIndex = showTabindex;
					return true;
				case R.id.navigation_haircicle:
					showTabindex = 3;
					showHideSuperIn(item,showTabindex);
					switchFragment(fragments.get(showTabindex), showTabindex);
					repeatOnClickIndex = showTabindex;
					return true;
				case R.id.navigation_vip:
					// When logged in, the VIP fragment is shown. Otherwise the login screen opens
					// with a request code naming the tab still in view; for example, showTabindex
					// 3 gives 103.
					if(AccountUtil.getInstance().getUser()!=null){//已登录
						switchFragment(fragments.get(1), 1);
                        repeatOnClickIndex = 1;
					}else{
						int requestCode;
						// Any index not listed, including 0, falls to the home code.
						switch (showTabindex){
							default:
								requestCode = REQUSTCODE_UP_FAIL_BACK_HOME;
								break;
							case 2:
								requestCode = REQUSTCODE_UP_FAIL_BACK_SUPER;
								break;
							case 3:
								requestCode = REQUSTCODE_UP_FAIL_BACK_HAIRCIRLE;
								break;
							case 4:
								requestCode = REQUSTCODE_UP_FAIL_BACK_ME;
								break;
						}
						ActivityUtil.upActivityForResult(MainActivity.this,LoginActivity.class,requestCode);
						// The tab shown stays the same, so showTabindex keeps naming it for the next request code.
						return true;
					}
					// Reached only after VIP was shown while logged in.
					showTabindex = 1;
                    showHideSuperIn(item,showTabindex);
                    return true;
				case R.id.navigation_me:
					showTabindex = 4;
                    showHideSuperIn(item,showTabindex);
					switchFragment(fragments.get(4), 4);
					repeatOnClickIndex = 4;
					return true;
			}
			return false;
		}
	};

	private void showHideSuperIn(MenuItem item,int index){

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Runs for any resultCode. The item of the tab still showing is checked again because
		// selecting VIP had checked the VIP item. repeatOnClickIndex is reset to that tab.
		switch (requestCode){
			case REQUSTCODE_UP_FAIL_BACK_HOME:
			    //明确当前页面
				repeatOnClickIndex = 0;
				navigation.getMenu().findItem(R.id.navigation_home).setChecked(true);
				break;
			case REQUSTCODE_UP_FAIL_BACK_SUPER:
                repeatOnClickIndex = 2;
				navigation.getMenu().findItem(R.id.navigation_super_in).setChecked(true);
				break;
			case REQUSTCODE_UP_FAIL_BACK_HAIRCIRLE:
				repeatOnClickIndex = 3;
				navigation.getMenu().findItem(R.id.navigation_haircicle).setChecked(true);
				break;
			case REQUSTCODE_UP_FAIL_BACK_ME:
				repeatOnClickIndex = 4;
				navigation.getMenu().findItem(R.id.navigation_me).setChecked(true);
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onResume(){
		super.onResume();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * 切换底部导航栏
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(BackHome backHome){
		// Lets other screens switch tabs by posting a BackHome event; it runs on the main thread
		// because upPage changes views.
		upPage(backHome.getTabIndex());
	}
}
