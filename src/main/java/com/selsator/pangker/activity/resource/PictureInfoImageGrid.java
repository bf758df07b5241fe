/*
 * Builds a fixed three-by-three thumbnail grid on the picture edit screen and fills it. The
 * constructor inflates nine cells into three table rows once, tags each cell with its index and
 * attaches the activity's touch listener. setImages then shows only as many rows and cells as
 * there are pictures and loads each thumbnail through loadCell, which also attaches the shared
 * click listener that reads the tag. The activity's resInfo must be loaded before setImages is
 * called.
 */
package com.selsator.pangker.activity.resource;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.ui.CubeImageView;
import com.selsator.pangker.util.CommonUtil;
import com.selsator.pangker.util.ImageUtil;

final class PictureInfoImageGrid {

    private TableLayout table;
    private TableRow rows[];
    private CubeImageView cells[];
    private android.view.View.OnClickListener cellClickListener;
    final PictureInfoEditActivity activity;

    public PictureInfoImageGrid(PictureInfoEditActivity activity1, TableLayout tablelayout) {
        activity = activity1;
        rows = new TableRow[3];
        cells = new CubeImageView[9];
        cellClickListener = new PictureInfoGridClickListener(this);
        table = tablelayout;
        table.setOnTouchListener(activity1.touchListener);
        for (int i = 0; i < 3; i++) {
            rows[i] = new TableRow(activity1);
            for (int j = 0; j < 3; j++) {
                View view = LayoutInflater.from(activity1).inflate(R.layout.upload_album_item, null, false);
                view.setPadding(5, 5, 5, 5);
                // The cell index is row * 3 + column, so row 1, column 2 is cell 5; the tag stores
                // the same number.
                cells[i * 3 + j] = (CubeImageView) view.findViewById(R.id.uploadphoto_item_image);
                cells[i * 3 + j].setTag(Integer.valueOf(i * 3 + j));
                cells[i * 3 + j].setOnTouchListener(activity1.touchListener);
                rows[i].addView(view);
            }

            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
            table.addView(rows[i], new android.widget.TableLayout.LayoutParams(-1, -2));
        }

    }

    private void loadCell(String imageUrl, CubeImageView imageview) {
        // The cast requires the inflated item's image to sit inside a RelativeLayout.
        android.widget.RelativeLayout.LayoutParams layoutparams = (android.widget.RelativeLayout.LayoutParams) imageview.getLayoutParams();
        // Each cell is a square one third of the screen width; for example, 720 px gives 240 by
        // 240.
        layoutparams.width = activity.mApplication.getScreenWidth() / 3;
        layoutparams.height = activity.mApplication.getScreenWidth() / 3;
        imageview.setLayoutParams(layoutparams);
        activity.getImageLoader().displayImage(imageUrl, imageview, activity.displayOptions);
        // The click listener is attached only when a cell is loaded, not in the constructor.
        imageview.setOnClickListener(cellClickListener);
    }

    public final void setImages(String thumbUrl) {
        // A non-blank thumbUrl only chooses the multi-picture path; the loop replaces its value
        // with one URL per picture name.
        if (!CommonUtil.isBlank(thumbUrl)) {
            int pictotalcount = activity.resInfo.getMultipicnames().split(";").length;
            // The rows needed are the picture count divided by three, rounded up: 5 names give
            // ceil(5/3) = 2 visible rows, and cells 0 to 4 are loaded.
            int rowscount = (int) Math.ceil((double) pictotalcount / 3D);
            for (int i = 0; i < 3; i++)
                if (i < rowscount)
                    rows[i].setVisibility(View.VISIBLE);
                else
                    rows[i].setVisibility(View.GONE);

            // The loop stops at the nine cells, so names after the ninth are not shown.
            for (int j = 0; j < cells.length; j++)
                if (j < pictotalcount) {
                    cells[j].setVisibility(View.VISIBLE);
                    // String.split drops trailing empty strings, so a trailing semicolon does not
                    // add a cell.
                    String picnames[] = activity.resInfo.getMultipicnames().split(";");
                    thumbUrl = ImageUtil.buildNamedThumbUrl(String.valueOf(activity.resInfo.getResID()), picnames[j], activity.mApplication.getScreenWidthQuarter());
                    loadCell(thumbUrl, cells[j]);
                } else {
                    cells[j].setVisibility(View.GONE);
                }

        } else {
            // A blank thumbUrl means one picture: its thumbnail goes into cell 0, and hiding rows
            // 1 and 2 also hides cells 3 to 8.
            thumbUrl = ImageUtil.buildThumbUrl(activity.resInfo.getResID(), activity.mApplication.getScreenWidthQuarter());
            cells[1].setVisibility(View.GONE);
            cells[2].setVisibility(View.GONE);
            rows[1].setVisibility(View.GONE);
            rows[2].setVisibility(View.GONE);
            loadCell(thumbUrl, cells[0]);
        }
    }
}
