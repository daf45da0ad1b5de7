/*
 * Shows the signed-in user's fan count and inviter nickname above a two-page pager of
 * TeamManageTabFragment pages, built with arguments 1 and 2. init fills fragmentList and initView
 * attaches the pager adapter, whose getItem reads that list, so the list must be filled before the
 * pager asks for pages. Each tab uses a custom title view, and a tab listener swaps title colors
 * and shows one of two underline views. Clicks on the search bar open FansSearchActivity, and
 * clicks on the question text open a dialog. init may also add a prompt for a missing WeChat id,
 * gated by a config flag that it then clears.
 */
package com.belnofen.handbag.activity.me;

import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnofen.handbag.R;
import com.belnofen.handbag.activity.base.BaseActivity;
import com.belnofen.handbag.activity.me.fragment.TeamManageTabFragment;
import com.belnofen.handbag.dialog.InputWechatIdDialog;
import com.belnofen.handbag.utils.AccountUtil;
import com.belnofen.handbag.utils.CommonUtil;
import com.belnofen.handbag.utils.ConfigUtil;

import java.util.ArrayList;
import java.util.List;

public class FansActivity extends BaseActivity implements TeamManageTabFragment.onTabChangeListener {
    private RelativeLayout searchView = null;
    private TextView invitationCountTv = null;
    private ImageView searchIcon = null;
    private TabLayout tabLayout = null;
    private ViewPager viewPager = null;
    /**
     * The adapter's getCount uses this length, so it must match the number of fragments in
     * fragmentList, and the titles must be in the same order.
     */
    private String[] tabTitles = {"专属粉丝", "普通粉丝"};
    /**
     * Used as the message of the dialog opened from the question text view.
     */
    private String marketQuestion = "";
    private List<Fragment> fragmentList = null;
    /**
     * These fields point at the same instances that are stored in fragmentList.
     */
    private TeamManageTabFragment oneFragment, twoFragment;
    private TextView mInventorTv = null;
    private View line_one = null;
    private View line_two = null;
    private int selectIndex = 0;
    private TextView tvQusetion;
    @Override
    public void initView() {
        setBack(R.mipmap.btn_back_white);
        searchView = findViewById(R.id.search_view);
        invitationCountTv = findViewById(R.id.invitation_count_tv);
        line_one = findViewById(R.id.line_one);
        line_two = findViewById(R.id.line_two);
        searchIcon = findViewById(R.id.search_icon);
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tab_layout);
        tvQusetion = findViewById(R.id.tv_qusetion);
        mInventorTv = findViewById(R.id.tv_inventor);
        // Pads the top container by the status bar height so its content starts below the status
        // bar.
        findViewById(R.id.linearLayout).setPadding(0, CommonUtil.getStatusBarHeight(this), 0, 0);
        initTabs();
        listener();
        // Appending to an empty string turns the count into text; if the count is an int, passing
        // it directly would be read as a string resource id.
        invitationCountTv.setText(AccountUtil.getInstance().getUser().getFansCount() + "");
        // The label and the nickname are joined by plain concatenation, so a null nickname would
        // appear as the text "null".
        mInventorTv.setText(getString(R.string.my_inventor_num) + AccountUtil.getInstance().getUser().getParentUserWxNick());

    }

    @Override
    public void init() {
        fragmentList = new ArrayList<>();
        // Page 0 gets the fragment built with 1 and page 1 the one built with 2, matching the
        // order of tabTitles.
        fragmentList.add(oneFragment = TeamManageTabFragment.getInstance(1));
        fragmentList.add(twoFragment = TeamManageTabFragment.getInstance(2));
        // The prompt appears only when user info is present, the user's WeChat id is null or
        // empty, and the config flag is set.
        if (userInfo != null && userInfo.getUser() != null && TextUtils.isEmpty(userInfo.getUser().getWxId())
                && ConfigUtil.getInstance().getWechartTeamMemberDialog()) // 提示填写微信号
        {
            InputWechatIdDialog dialog = InputWechatIdDialog.getInstance();
            // The dialog goes through the platform fragment manager, not the support manager used
            // by the pager; commitAllowingStateLoss avoids an exception if state was already
            // saved, but the dialog is not restored afterwards.
            FragmentTransaction ft = getFragmentManager()
                    .beginTransaction();
            ft.add(dialog, "InputWechatIdDialog");
            ft.commitAllowingStateLoss();
            // Clearing the flag right after adding the dialog stops the prompt from being raised
            // again when the flag is checked later.
            ConfigUtil.getInstance().setWechartTeamMemberDialog(false);
        }
    }

    private void listener() {
        searchIcon.setOnClickListener(this);
        searchView.setOnClickListener(this);
        tvQusetion.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The search bar and its icon both open the search screen.
        if (view.getId() == R.id.search_view || view.getId() == R.id.search_icon) {
            FansSearchActivity.startActivity(this);
        } else if (view.getId() == R.id.title_left_image) {
            finish();
        } else if (view.getId() == R.id.total_management_fee_tv) {
        } else if (view.getId() == R.id.tv_qusetion) {
            marketquestion();

        }
    }

    private void marketquestion() {
        // The only button has an empty handler; AlertDialog buttons dismiss the dialog by default,
        // so tapping it just closes the dialog.
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setMessage(marketQuestion)
                .setNegativeButton(R.string.button_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create();
        alertDialog.show();
    }


    private void getTeamInfo() {
    }

    @Override
    public int getContentView() {
        return R.layout.activity_fans;
    }

    @Override
    public void value() {

    }

    private void initTabs() {
        // With two pages, a limit of 2 keeps both fragments created while the user swipes.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new SamplePagerAdapter(getSupportFragmentManager()));
        // setupWithViewPager builds the tabs from the adapter, so the adapter must be set first;
        // the loop below then replaces each tab's default view.
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // tabTitles[i] is in range because the tab count comes from getCount, which is
            // tabTitles.length.
            tab.setCustomView(getTabView(i, tabTitles[i]));
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The casts rely on layout_fans_tab_text having a RelativeLayout root with the
                // title TextView as child 0; a different layout would throw here.
                RelativeLayout relativeLayout = (RelativeLayout) tab.getCustomView();
                TextView tabTitleTv = (TextView) relativeLayout.getChildAt(0);
                tabTitleTv.setTextColor(getResources().getColor(R.color.colorTextOne));
                // Position 0 shows line_one, and any other position shows line_two.
                if (tab.getPosition() == 0) {
                    line_one.setVisibility(View.VISIBLE);
                    line_two.setVisibility(View.GONE);
                } else {
                    line_one.setVisibility(View.GONE);
                    line_two.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                RelativeLayout relativeLayout = (RelativeLayout) tab.getCustomView();
                TextView tabTitleTv = (TextView) relativeLayout.getChildAt(0);
                tabTitleTv.setTextColor(getResources().getColor(R.color.colorTextTwo));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Position 0 starts in the selected color because the pager opens on page 0, and the listener
     * only recolors on later changes.
     */
    private View getTabView(int position, String info) {
        // Inflated without a parent, so the root's layout params are dropped and TabLayout applies
        // its own.
        View tabView = LayoutInflater.from(this).inflate(R.layout.layout_fans_tab_text, null);
        TextView tabTitleTv = tabView.findViewById(R.id.tab_title_tv);
        if (position == 0) {
            tabTitleTv.setTextColor(getResources().getColor(R.color.colorTextOne));
        } else {
            tabTitleTv.setTextColor(getResources().getColor(R.color.colorTextTwo));
        }
        tabTitleTv.setText(info);
        return tabView;
    }

    /**
     * Reads fragmentList and tabTitles from the enclosing activity; if there are more titles than
     * fragments, getItem throws IndexOutOfBoundsException.
     */
    class SamplePagerAdapter extends FragmentPagerAdapter {

        public SamplePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        /**
         * FragmentPagerAdapter calls this only when the manager has no fragment tagged for this
         * position, so after the activity is recreated, the restored fragments are used instead of
         * the list entries.
         */
        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
        }
    }
}
