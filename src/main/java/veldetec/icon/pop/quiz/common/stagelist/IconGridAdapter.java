/*
 * Lays out HintProgress items three per row for a list-style grid, with an optional native ad
 * occupying one full row. getCount turns the item count into a row count. getView chooses between
 * the ad row and a three-cell row and maps row positions back to item indexes around the ad.
 * bindCell fills one cell and opens the word quiz when the cell is tapped. updateItems swaps the
 * data and clears the cached row count but does not call notifyDataSetChanged itself.
 */
package veldetec.icon.pop.quiz.common.stagelist;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimetra.appinfo.FacebookPages;
import com.mimetra.promo2.PromoApp;
import com.mimetra.image.ImageLoader;
import com.mimetra.tracking.AdTracker;
import veldetec.icon.pop.quiz.common.IconListActivityBase;
import veldetec.icon.pop.quiz.common.R;
import veldetec.icon.pop.quiz.common.ads.nativead.NativeAdHandler;
import veldetec.icon.pop.quiz.common.model.HintProgress;
import veldetec.icon.pop.quiz.common.resource.QuizResources;
import veldetec.icon.pop.quiz.common.resource.SoundManager;

import java.util.ArrayList;

public class IconGridAdapter extends BaseAdapter {

	private IconListActivityBase activity;
	private ArrayList<HintProgress> items;
	private LayoutInflater inflater;

	/**
	 * The row position of the native ad in the adapter; -1 when there is no ad.
	 */
	private int adPosition = -1;
	private PromoApp promoAd;

	public IconGridAdapter(IconListActivityBase activity, ArrayList<HintProgress> items, 
			int adPosition, PromoApp promoAd) {
		this.activity = activity;
		this.items = items;
		this.adPosition = adPosition;
		this.promoAd = promoAd;

		inflater = LayoutInflater.from(activity);
	}
	
	public void updateItems(ArrayList<HintProgress> items, int adPosition, PromoApp promoAd) {
		this.items = items;
		this.adPosition = adPosition;
		this.promoAd = promoAd;
		cachedCount = -1;
	}

	@Override
	public int getCount() {
		// Rows are items/3 rounded up, plus one for the ad: 10 items give 4 rows, or 5 with an ad.
		// The count is computed on the first call after each update and reused afterward.
		if(cachedCount == -1) {
			int result;
			if(items.size() % 3 > 0) {
				result = items.size() / 3 + 1;
			} else {
				result = items.size() / 3;
			}
			
			if(promoAd != null) result += 1;
			
			cachedCount = result;
		}
		
		return cachedCount;
	}
	
	/**
	 * -1 means not yet computed; updateItems resets it so the next getCount recomputes.
	 */
	private int cachedCount = -1;

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The ad row reuses convertView only if it is already an ad view, recognised by lacking
		// the icon-row container. Otherwise a template is inflated: template 2 on even launch
		// counts and template 1 on odd ones.
		if(position == adPosition) {
			if(convertView == null || convertView.findViewById(R.id.container_for_icon_item) != null) {
				if(IconListActivityBase.launchCount % 2 == 0) {
					convertView = NativeAdHandler.createAdItemView(activity, inflater, 2, promoAd, "HsAd_IconList_Click");
				} else {
					convertView = NativeAdHandler.createAdItemView(activity, inflater, 1, promoAd, "HsAd_IconList_Click");
				}
				
				AdTracker.getInstance(activity).trackView(convertView);
			}
			
			// Runs on every bind of the ad row, recycled views included, so scrolling the ad back
			// into view records another show.
			NativeAdHandler.recordAdShown(activity, promoAd, "HsAd_IconList_Show");
			return convertView;
		} else {
			// A fresh row view is inflated when none is given, when the recycled view is an ad
			// view, or for the last row when the item count is not a multiple of three.
			if(convertView == null ||
					convertView.findViewById(R.id.container_for_icon_item) == null ||
							(items.size() % 3 > 0 && isLastRow(position))) {
				convertView = inflater.inflate(R.layout.icon_item_as_row, null);
				AdTracker.getInstance(activity).trackView(convertView);
			}

			int dataRow = position;
			
			// Rows below the ad shift back by one: with adPosition 1, position 3 maps to data row
			// 2 and items 6, 7 and 8.
			if(adPosition != -1 && position > adPosition) dataRow--;
			
			for (int i = 0; i < 3; i++) {
				int index = dataRow * 3 + i;

				// Cells past the end are made INVISIBLE so they keep their space in the row; with
				// 10 items the last row shows index 9 and hides 10 and 11.
				if(index > items.size() - 1) {
					bindCell(convertView, null, index, i, true);
				} else {
					bindCell(convertView, items.get(index), index, i, false);
				}				
			}

			return convertView;
		}
	}

	/**
	 * getCount includes the ad row, so this matches a data row only when the ad is not the final
	 * position.
	 */
	private boolean isLastRow(int position) {
		return position == getCount() - 1; // position of last row
	}

	private void bindCell(View convertView, HintProgress item, final int index, int posInRow,
			boolean hiddenObject) {
		// posInRow 0, 1 and 2 map to the row's three cell containers.
		int posId = -1;
		if(posInRow == 0) posId = R.id.icon_item_1; 
		if(posInRow == 1) posId = R.id.icon_item_2;
		if(posInRow == 2) posId = R.id.icon_item_3;

		ViewGroup iconItem = convertView.findViewById(posId);
		
		if(hiddenObject) {
			iconItem.setVisibility(View.INVISIBLE);     
		} else {
			iconItem.setVisibility(View.VISIBLE);
			// The container is cleared and a new child inflated on every bind, so a recycled row
			// never keeps an old cell's image or check mark.
			iconItem.removeAllViews();

			View childView = inflater.inflate(QuizResources.getWidgetIconStyle(activity), null);
			AdTracker.getInstance(activity).trackView(childView);
			
			iconItem.addView(childView);

			iconItem.setClickable(true);
			
			iconItem.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					SoundManager.playButton(activity);
					
					// Reads the adapter's current items field at click time, so after updateItems
					// the index refers to the new list.
					HintProgress hintProgress = items.get(index);
					
					// The activity's own Intent is reused with only its class changed, so extras
					// it already carries go along with the 1-based "_icon_pos" and the item id.
					// Request code 1 starts the quiz for a result.
					Intent intent = activity.getIntent();
					intent.setClass(activity, activity.getNextScreen().getWordQuizActivity());
					intent.putExtra("_icon_pos", index + 1);
					intent.putExtra("_id", hintProgress.id);

					activity.startActivityForResult(intent, 1);
				}
			});

			// There are three display modes: the large content image (from assets or via the
			// alternate loader), an emoji thumbnail for projects 26, 27 and 30, or else just the
			// 1-based number. The view not used is hidden.
			if(QuizResources.showsIconImageInIconList(activity)) {
				String path = QuizResources.getBigImagePath(activity, item);

				Bitmap bitmap = QuizResources.hasContentImagesInAssets(activity) ? ImageLoader.loadBitmap(activity, path) : ImageLoader.loadBitmapAlt(activity, path) ;
				ImageView imageView = childView.findViewById(R.id.logo_image_view);

				imageView.setImageBitmap(bitmap);

				childView.findViewById(R.id.logo_text_view).setVisibility(View.GONE);
			} else if(FacebookPages.isProject26Or27Or30(activity)) {
				Bitmap bitmap = ImageLoader.loadBitmap(activity, "emoji_tn/" + item.getImageName());
				ImageView imageView = childView.findViewById(R.id.logo_image_view);

				imageView.setImageBitmap(bitmap);

				childView.findViewById(R.id.logo_text_view).setVisibility(View.GONE);
			}else {
				childView.findViewById(R.id.logo_image_view).setVisibility(View.GONE);
				((TextView)childView.findViewById(R.id.logo_text_view)).setText(String.valueOf(index + 1));
			} 

			// The check mark is shown for guessed items and hidden otherwise, since the child view
			// is freshly inflated each time.
			if(item.guessed) {
				childView.findViewById(R.id.logo_check_view).setVisibility(View.VISIBLE);
			} else {
				childView.findViewById(R.id.logo_check_view).setVisibility(View.GONE);
			}

			// When QuizResources.hasBorder is false, the cell gets the stage border drawable and
			// its cover, if the layout has one, is hidden.
			if(!QuizResources.hasBorder(activity)) {
				View borderImage = childView.findViewById(R.id.logo_boarder_image);
				borderImage.setBackgroundResource(R.drawable.stage_icon_boarder);

				View cover = childView.findViewById(R.id.logo_boarder_cover);
				if(cover != null) cover.setVisibility(View.GONE);
			}
		}
	}
}
