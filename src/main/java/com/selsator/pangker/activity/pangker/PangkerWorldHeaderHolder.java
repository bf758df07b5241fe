/*
 * Builds and drives the world header shown above the main list. The constructor inflates the
 * layout, finds the background image, the world name and four item rows, and makes itself their
 * click listener. refreshWorldInfo then loads the background image, sets the world name and item
 * names, and tags each row with its WorldItem; until that happens, row clicks are ignored.
 * attachToList places the header and its refresh button on a PinnedSectionListView. onClick starts
 * the screen that matches the tapped row's item code, or the world details for the background.
 */
package com.selsator.pangker.activity.pangker;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.resource.PangkerShareActivity;
import com.selsator.pangker.activity.secret.SecretsActivity;
import com.selsator.pangker.activity.world.WorldInfoActivity;
import com.selsator.pangker.activity.world.WorldLatestUserActivity;
import com.selsator.pangker.entity.WorldItem;
import com.selsator.pangker.ui.BadgeView;
import com.selsator.pangker.ui.CubeImageView;
import com.selsator.pangker.ui.listview.PinnedSectionListView;

final class PangkerWorldHeaderHolder implements View.OnClickListener {

    final PangkerActivity activity;

    public PangkerWorldHeaderHolder(PangkerActivity pangkeractivity) {
        super();
        activity = pangkeractivity;
        // Inflated with no parent, so the header joins the list later through attachToList.
        rootView = LayoutInflater.from(pangkeractivity.getActivity()).inflate(R.layout.pangker_worldheard, null, false);
        refreshButton = (ImageView) rootView.findViewById(R.id.iv_refresh_data);
        wallLayout = rootView.findViewById(R.id.ly_world_secret);
        // The unread badge is attached to the wall row and starts hidden; the field is
        // package-private, so other classes in this package can reach it.
        wallBubble = new BadgeView(pangkeractivity.getActivity(), wallLayout);
        wallBubble.setBackgroundResource(R.drawable.icon_unread);
        wallBubble.hide();
        cubeImage = (CubeImageView) rootView.findViewById(R.id.world_layout);
        cubeImage.setOnClickListener(this);
        worldNameView = (TextView) rootView.findViewById(R.id.txt_worldName);
        worldNameView.getPaint().setFakeBoldText(true);
        // The four arrays below are parallel: index j ties together a row, its image, its text and
        // an item code. ITEMCODE3 sits at index 2 and ITEMCODE2 at index 3, so the secret wall row
        // is paired with ITEMCODE3 and the share row with ITEMCODE2.
        itemViewIds = (new int[] {
                R.id.lv_near_people_world, R.id.ly_near_group_world, R.id.ly_world_secret, R.id.lv_near_share_wolrd
        });
        itemImageIds = (new int[] {
                R.id.iv_near_people_world, R.id.iv_near_group_world, R.id.iv_world_wall_world, R.id.iv_near_share_wolrd
        });
        itemTextIds = (new int[] {
                R.id.txt_near_people, R.id.txt_near_group, R.id.txt_world_wall_world, R.id.txt_near_share_world
        });
        itemCodes = (new String[] {
                WorldItem.ITEMCODE0, WorldItem.ITEMCODE1, WorldItem.ITEMCODE3, WorldItem.ITEMCODE2
        });
        // The loop length comes from itemImageIds, so all four arrays must keep the same size,
        // which is 4 here.
        int i = itemImageIds.length;
        itemLayouts = new LinearLayout[i];
        itemImages = new ImageView[i];
        itemTexts = new TextView[i];
        for (int j = 0; j < i; j++) {
            itemLayouts[j] = (LinearLayout) rootView.findViewById(itemViewIds[j]);
            itemLayouts[j].setOnClickListener(this);
            itemImages[j] = (ImageView) rootView.findViewById(itemImageIds[j]);
            itemTexts[j] = (TextView) rootView.findViewById(itemTextIds[j]);
        }

    }

    // falls back to the first item text when no latest-user text is present
    private TextView findLatestUserView() {
        TextView latestUserView = itemTexts[0];
        // Scans itemTextIds for the latest-user text id and returns the text view at the same
        // index.
        for (int i = 0, len = itemTextIds.length; i < len; i++) {
            if (R.id.txt_world_latest_user == itemTextIds[i]) {
                latestUserView = itemTexts[i];
                break;
            }
        }
        return latestUserView;
    }

    public final void refreshWorldInfo() {
        int clientVersion = activity.worldInfoStore.countWorldInfoByUser(activity.application.getWorldInfo().getId());
        String msg = "WorldID=" + activity.application.getWorldInfo().getId() + ";Client世界背景=" + clientVersion + ";Server世界背景="
                + activity.application.getWorldInfo().getBackGround();
        // A server background number above the local count means a newer image. For example,
        // server 3 against a local count of 2 clears the cached image for the URL before
        // displaying it, while 2 against 2 displays the same URL without clearing.
        if (activity.application.getWorldInfo() != null && activity.application.getWorldInfo().getBackGround() > clientVersion) {
            msg = "WorldID=" + activity.application.getWorldInfo().getId() + ">>>后台获取背景图";
            String url = ServerUrls.getWorldBackgroundUrl() + activity.application.getWorldInfo().getId();
            PangkerActivity.clearImageCache(url);
            activity.displayPhotoImage(url, cubeImage);
        } else {
            String url = ServerUrls.getWorldBackgroundUrl() + activity.application.getWorldInfo().getId();
            activity.displayPhotoImage(url, cubeImage);
        }
        worldNameView.setText(activity.application.getWorldInfo().getName());
        // Items with no matching WorldItem keep their default text and no tag. A click on such an
        // item is then ignored in onClick.
        for (int j = 0; j < itemCodes.length; j++) {
            // Each row looks up its WorldItem by that row's code; for example, row 2 asks for
            // ITEMCODE3.
            WorldItem worldItem = activity.findWorldItem(itemCodes[j]);
            if (worldItem != null) {
                itemTexts[j].setText(worldItem.getItemName());
                itemLayouts[j].setTag(worldItem);
            }
        }
    }

    public final void attachToList(PinnedSectionListView pinSectionListView) {
        pinSectionListView.setHeaderView(rootView);
        pinSectionListView.addHeaderView(rootView);
        pinSectionListView.setRefreshView(refreshButton);
    }

    @Override
    public final void onClick(View v) {
        Intent intent = null;
        if ((v.getId() == R.id.ly_world_secret) || (v.getId() == R.id.ly_near_group_world) || (v.getId() == R.id.lv_near_share_wolrd)
                || (v.getId() == R.id.lv_near_people_world)) {
            WorldItem worldItem = (WorldItem) v.getTag();
            if (worldItem == null) {
                return;
            }
            // Routing goes by the tagged item's code, not the view id. Each code is checked
            // against itemCodes in order, so the wall row, tagged with ITEMCODE3's item, matches
            // itemCodes[2] and opens SecretsActivity.
            String itemCode = worldItem.getItemCode();
            if (itemCode.equals(itemCodes[0])) {
                intent = new Intent(activity.getActivity(), NearUserActivity.class);
                // Only the nearby people screen gets the type_from flag.
                intent.putExtra("type_from", true);
            } else if (itemCode.equals(itemCodes[1])) {
                intent = new Intent(activity.getActivity(), NearGroupActivity.class);
            } else if (itemCode.equals(itemCodes[2])) {
                intent = new Intent(activity.getActivity(), SecretsActivity.class);
            } else if (itemCode.equals(itemCodes[3])) {
                intent = new Intent(activity.getActivity(), PangkerShareActivity.class);
            }
            // Every item screen receives the item's display name as its title.
            intent.putExtra("title", worldItem.getItemName());
        }
        else if (v.getId() == R.id.iv_world_latest_user || v.getId() == R.id.txt_world_latest_user) {
            intent = new Intent(activity.getActivity(), WorldLatestUserActivity.class);
            // The title is read from the latest-user text, or from the first item's text when
            // findLatestUserView falls back.
            intent.putExtra("title", findLatestUserView().getText().toString());
            intent.putExtra("type", 34);
        } else if (v == cubeImage) {
            intent = new Intent(activity.getActivity(), WorldInfoActivity.class);
            // The background opens the world details and passes the current WorldInfo object as an
            // extra.
            intent.putExtra("WorldInfo", activity.application.getWorldInfo());
        }
        activity.startActivity(intent);
    }

    private CubeImageView cubeImage;
    BadgeView wallBubble;
    private View wallLayout;
    private View rootView;
    private TextView worldNameView;
    private int itemViewIds[];
    private int itemImageIds[];
    private int itemTextIds[];
    private String itemCodes[];
    private LinearLayout itemLayouts[];
    private ImageView itemImages[];
    private TextView itemTexts[];
    private ImageView refreshButton;
}
