/*
 * RecyclerView adapter that shows photo files as thumbnails through Universal Image Loader,
 * followed by one add-photo cell; positions 0 to size-1 map to paths and position size is the add
 * cell.
 */
package com.wellano.chat.carfriend_hj.photopicker;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.wellano.chat.carfriend_hj.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {


	private ArrayList<String> photoPaths = new ArrayList<>();
	private LayoutInflater inflater;
	private Context mContext;


	public PhotoAdapter(Context mContext, ArrayList<String> photoPaths) {
		// The caller's list is kept by reference, not copied.
		this.photoPaths = photoPaths;
		this.mContext = mContext;
		inflater = LayoutInflater.from(mContext);
	}

	/**
	 * Replaces the list without notifying the adapter, so the caller refreshes the view
	 * afterwards.
	 */
	public void setList(ArrayList<String> photoPaths){
		this.photoPaths = photoPaths;
	}

	@Override
	public PhotoViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View itemView = inflater.inflate(R.layout.__picker_project_item_photo, viewGroup, false);
		return new PhotoViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(PhotoViewHolder holder, int position) {
		holder.ivPhoto.setVisibility(View.VISIBLE);
		if(position == photoPaths.size()){
			// The add icon is decoded from resources on each bind of the last cell.
			holder.ivPhoto.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_add_photoe));
			// With 9 photos the add cell is hidden, so 9 is the limit. The view is made
			// visible again at the start of every bind, so a recycled holder shows.
			if(position == 9){
				holder.ivPhoto.setVisibility(View.GONE);
			}
		}else{
			String path = photoPaths.get(position);
			// Uri.fromFile percent-encodes the path, so a space becomes %20; decoding it again
			// hands ImageLoader a file URI with the plain path.
			Uri ut = Uri.fromFile(new File(path));
			String url = ut.toString();
			String decodeUrl = Uri
					.decode(url);
			ImageLoader.getInstance().displayImage(decodeUrl, holder.ivPhoto);
		}

	}

	@Override
	public int getItemCount() {
		// Always one more than the path count, for the add cell: 3 paths give 4 items, and an
		// empty list gives just the add cell.
		if(photoPaths.size() >= 1){
			return photoPaths.size() + 1;
		}else{
			return 1;
		}
	}

	public static class PhotoViewHolder extends RecyclerView.ViewHolder {

		private ImageView ivPhoto;

		public PhotoViewHolder(View itemView) {
			super(itemView);
			ivPhoto = (ImageView) itemView.findViewById(R.id.iv_photo);
		}
	}

}
