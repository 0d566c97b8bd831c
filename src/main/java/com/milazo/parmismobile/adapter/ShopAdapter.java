/*
 * Shows a list of ads in a RecyclerView, each item an image with a title. onCreateViewHolder
 * inflates shop_grid_item and the holder caches its two views. onBindViewHolder sizes the image
 * from the ad's Width and Height, starts a background download of ImageAddress and sets the title.
 * Tapping the image opens WebViewActivity with the ad's link and title as extras.
 * DownloadImageWithURLTask decodes the image off the UI thread, then sets it on the ImageView it
 * was given.
 */
package com.milazo.parmismobile.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milazo.parmismobile.Model.Json.Response.AdsDto;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.activity.WebViewActivity;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

public class ShopAdapter extends RecyclerView.Adapter<ShopAdapter.myViewHolder> {

    List<AdsDto.AdsDetailDto> _ads;
    Context _context;

    public ShopAdapter(Context context, List<AdsDto.AdsDetailDto> adsList) {
        _ads = adsList;
        this._context = context;
    }

    @Override
    public void onBindViewHolder(ShopAdapter.myViewHolder holder, int position) {
        final AdsDto.AdsDetailDto _ad = _ads.get(position);
        // A new task starts on every bind, and the bitmap lands on this holder's ImageView
        // whenever its download finishes.
        DownloadImageWithURLTask downloadImage = new DownloadImageWithURLTask(holder.ivAds);
        downloadImage.execute(_ad.ImageAddress);
        // The float sizes are cast to int pixels, truncating fractions, so 120.9 becomes 120;
        // requestLayout makes the new size take effect.
        holder.ivAds.getLayoutParams().width = (int) _ad.Width;
        holder.ivAds.getLayoutParams().height = (int) _ad.Height;
        holder.ivAds.requestLayout();

        holder.txtAds.setText(_ad.Title);
        holder.ivAds.setOnClickListener(view -> {


            Intent openUrl = new Intent(_context, WebViewActivity.class);
            openUrl.putExtra("url", _ad.AddressLink);

            openUrl.putExtra("title", _ad.Title);
            _context.startActivity(openUrl);

        });

    }

    @Override
    public myViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.shop_grid_item, null, false);
        ShopAdapter.myViewHolder mvh = new ShopAdapter.myViewHolder(v);
        return mvh;
    }

    @Override
    public int getItemCount() {
        return _ads.size();
    }

    @Override
    public int getItemViewType(int index) {
        // Returning the position gives each item its own view type, so a holder is reused only for
        // the same position.
        return index;
    }

    public class myViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivAds;
        public TextView txtAds;

        public myViewHolder(View itemView) {

            super(itemView);

            this.ivAds = itemView.findViewById(R.id.ivAds);
            this.txtAds = itemView.findViewById(R.id.txtAds);
        }
    }

    private class DownloadImageWithURLTask extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;

        public DownloadImageWithURLTask(ImageView bmImage) {
            this.bmImage = bmImage;
        }

        protected Bitmap doInBackground(String... urls) {
            String urlOfImage = urls[0];
            Bitmap logo = null;
            // Any failure, such as a malformed URL or network error, is logged and leaves logo
            // null.
            try (InputStream is = new URL(urlOfImage).openStream()) {
                logo = BitmapFactory.decodeStream(is);
            } catch (Exception e) { // Catch the download exception
                Log.e("Error", String.valueOf(e.getMessage()));
                e.printStackTrace();
            }
            return logo;
        }

        protected void onPostExecute(Bitmap result) {
            // Runs on the UI thread; a null result clears the image.
            bmImage.setImageBitmap(result);
        }
    }
}
