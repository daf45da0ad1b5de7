// Stand-in for MagicIndicator's IPagerIndicator (net.lucode.hackware.magicindicator): the mark under the tabs;
// implementations are Views laid over the tab row.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

public interface IPagerIndicator {
    void setTitleViews(List<View> titleViews);

    void onPageScrolled(int position, float positionOffset);
}
