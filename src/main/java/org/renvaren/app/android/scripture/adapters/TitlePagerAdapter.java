package org.renvaren.app.android.scripture.adapters;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import lib.app.core.common.base.util.Localizer;

import java.util.List;

import org.renvaren.app.android.scripture.pages.TitlePage;

/**
 * Pager over prebuilt page views; each page supplies both its view and a translatable title key.
 */
public class TitlePagerAdapter extends PagerAdapter
{
    private List<TitlePage> items;

    public TitlePagerAdapter(List<TitlePage> itemList)
    {
        items = itemList;
    }

    private String translate(String term)
    {
        return Localizer.INSTANCE.localize(term);
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        return translate(items.get(position).getTitle());
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        // The page's view is added to the container, which destroyItem removes it from again.
        container.addView(items.get(position).getView());
        return items.get(position).getView();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        // Removal pairs with the attachment in instantiateItem, so each view must be the object
        // it returned.
        container.removeView((View)object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }
}
