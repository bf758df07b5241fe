/*
 * Supplies the icon cells for one page of the chat tool grid, one cell per drawable resource id in
 * the array. Each cell's ImageView gets a global index as its tag and the click listener held by
 * ChatToolView, so that one listener can tell which tool was tapped on any page. The ImageView is
 * stored as the row's tag, so recycled rows skip the lookup.
 */
package com.selsator.pangker.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.selsator.pangker.activity.R;

final class ChatToolAdapter extends BaseAdapter
{

    @Override
    public final int getCount()
    {
        return values.length;
    }

    @Override
    public final Object getItem(int position)
    {
        return getIcon(position);
    }

    @Override
    public final long getItemId(int position)
    {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        ImageView chatViewIcon;
        if (convertView == null)
        {
            convertView = LayoutInflater.from(chatToolView.getContext()).inflate(
					R.layout.popup_tool_item, null);
            chatViewIcon = (ImageView)convertView.findViewById(R.id.iv_item);
            // Caching the ImageView here means a recycled convertView needs no findViewById call.
            convertView.setTag(chatViewIcon);
        } else
        {
            chatViewIcon = (ImageView)convertView.getTag();
        }
        // For example, group 2 and position 3 give tag 19. The index stays unique across pages
        // only while each page holds at most eight icons.
        chatViewIcon.setTag(Integer.valueOf(8 * group + position));
        chatViewIcon.setOnClickListener(chatToolView.clickListener);
        chatViewIcon.setImageResource(getIcon(position));
        return convertView;
    }

    private Integer getIcon(int index)
    {
        return values[index];
    }

    final ChatToolView chatToolView;

	public ChatToolAdapter(ChatToolView chattoolview, int i, int[] resarray)
	{
		super();
		chatToolView = chattoolview;
		values = resarray;
		group = i;
		String str = "order:" + i;
		for (int j = 0; j < resarray.length; j++)
			str = str + "=>" + resarray[j];

	}

	/**
	 * Drawable resource ids, one per cell; getCount returns its length.
	 */
	private int[] values;
	/**
	 * Page index, multiplied by 8 to offset the tags in getView.
	 */
	private int group;

}
