/*
 * Shows the selected pictures of the upload screen in a fixed 3 by 3 grid of image cells, built
 * once in the constructor and then shown, hidden and rebound by setPaths. Below nine pictures, the
 * cell after the last picture becomes an add button that opens the photo source dialog. Picture
 * cells open the picture browser at the index read from the cell's tag. Rows and cells beyond the
 * count are removed from layout.
 */
package com.selsator.pangker.activity.resource.upload;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.ui.CubeImageView;

import java.util.ArrayList;
import java.util.List;

final class UploadPicGrid
{

    final UploadPicActivity activity;
    /**
     * Nine cells indexed row * 3 + column; each cell's tag holds the same index.
     */
    private ImageView images[];
    private View.OnClickListener addClickListener;
    private View.OnClickListener itemClickListener;
    private TableLayout gridTable;
    private TableRow rows[];
    private boolean showAddButton;
    /**
     * Copy of the list last given to setPaths; empty until then.
     */
    private List<String> paths;

    public UploadPicGrid(UploadPicActivity uploadpicactivity, TableLayout tablelayout)
    {
        activity = uploadpicactivity;
        rows = new TableRow[3];
        images = new ImageView[9];
        paths = new ArrayList<String>();
        showAddButton = true;
        itemClickListener = new UploadPicGridItemClickListener(this);
        addClickListener = new UploadPicGridAddClickListener(this);
        gridTable = tablelayout;
        // Touches on the table go to the activity's shared touch listener.
        gridTable.setOnTouchListener(uploadpicactivity.touchListener);
        for(int i = 0; i < 3; i++)
        {
            rows[i] = new TableRow(uploadpicactivity);
            for(int j = 0; j < 3; j++)
            {
                View view = LayoutInflater.from(uploadpicactivity).inflate(R.layout.upload_album_item, null, false);
                view.setPadding(5, 5, 5, 5);
                // Cell index is i * 3 + j, so row 1, column 2 is cell 5.
                images[i * 3 + j] = (CubeImageView)view.findViewById(R.id.uploadphoto_item_image);
                images[i * 3 + j].setTag(Integer.valueOf(i * 3 + j));
                rows[i].addView(view);
            }

            // -1 and -2 are the platform's match_parent and wrap_content, so each row fills the
            // table's width.
            gridTable.addView(rows[i], new android.widget.TableLayout.LayoutParams(-1, -2));
        }

    }

    private String getPath(int i)
    {
        return paths.get(i);
    }

    private void loadImage(String s, ImageView imageview)
    {
        // The cast requires the image's parent in the item layout to be a RelativeLayout.
        android.widget.RelativeLayout.LayoutParams layoutparams = (android.widget.RelativeLayout.LayoutParams)imageview.getLayoutParams();
        // Each cell is a square a third of the screen width, so a 720 px wide screen gives 240 by
        // 240 cells.
        layoutparams.width = activity.mApplication.getScreenWidth() / 3;
        layoutparams.height = activity.mApplication.getScreenWidth() / 3;
        imageview.setLayoutParams(layoutparams);
        activity.loadFileImage(s, imageview);
    }

    public final List<String> getPaths()
    {
        return paths;
    }

    public final void setPaths(List<String> list)
    {
        // Copied so later changes to the caller's list do not alter the grid's paths.
        paths = new ArrayList<String>(list);
        int i;
        int j;
        // Below nine pictures one extra cell holds the add button
        if(list.size() < 9)
        {
            showAddButton = true;
            // i is the number of visible cells: 4 pictures give 5 cells including the add button,
            // and 9 or more pictures give 9 cells with no button.
            i = list.size() + 1;
        } else
        {
            showAddButton = false;
            i = 9;
        }
        // Rows needed are the visible cells divided by 3, rounded up: 5 cells give 2 rows, 9 give
        // 3, and an empty list gives 1 row holding only the add button.
        j = (int)Math.ceil(i / 3.0);
        // 0 shows a row and 8 removes it from layout, so unused rows take no space.
        for(int k = 0; k < 3; k++)
            if(k < j)
                rows[k].setVisibility(0);
            else
                rows[k].setVisibility(8);

        for(int l = 0; l < images.length; l++)
            if(l < i)
            {
                images[l].setVisibility(0);
                if(showAddButton)
                {
                    // Cells below paths.size() show pictures; the one cell at index paths.size()
                    // becomes the add button.
                    if(l < paths.size())
                    {
                        loadImage(getPath(l), images[l]);
                        // The tag is set again so a click reports this cell's index to the picture
                        // browser.
                        images[l].setTag(Integer.valueOf(l));
                        images[l].setOnClickListener(itemClickListener);
                    } else
                    {
                        images[l].setImageResource(R.drawable.btn_addpic_selector);
                        images[l].setTag(Integer.valueOf(l));
                        images[l].setOnClickListener(addClickListener);
                    }
                } else
                {
                    // With nine pictures every cell shows a picture and opens its preview.
                    loadImage(getPath(l), images[l]);
                    images[l].setTag(Integer.valueOf(l));
                    images[l].setOnClickListener(itemClickListener);
                }
            } else
            {
                // Hidden cells keep their previous image and listener until a later call shows
                // them again.
                images[l].setVisibility(8);
            }

    }
}
