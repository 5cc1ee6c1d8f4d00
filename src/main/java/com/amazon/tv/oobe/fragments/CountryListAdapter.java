/*
 * RecyclerView adapter that lists countries by name. Each row is inflated from the country layout;
 * a click on a row hands the matching Country to the selection callback given to the constructor,
 * which decides what selecting it means.
 */
package com.amazon.tv.oobe.fragments;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amazon.android.devicemodelinfo.Country;
import com.amazon.tv.oobe.R;

import java.util.List;

public class CountryListAdapter extends RecyclerView.Adapter {
   /**
    * The list is held by reference and its size is read on each call, so changes to it need a
    * notify call to appear.
    */
   public final List<Country> mCountries;
   public final CountrySelectionCallback mCountrySelectionCallback;

   public CountryListAdapter(Context context, List<Country> countries,
         CountrySelectionCallback countrySelectionCallback) {
      mCountries = countries;
      mCountrySelectionCallback = countrySelectionCallback;
   }

   @Override
   public int getItemCount() {
      return mCountries.size();
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      ViewHolder viewHolder = (ViewHolder) holder;

      Country country = mCountries.get(position);
      viewHolder.countryNameTextView.setText(country.getCountry());

      viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // The position is read at click time with getAdapterPosition rather than the bound
            // position, so a row that has moved since binding reports its current country.
            mCountrySelectionCallback.onCountrySelected(mCountries.get(viewHolder.getAdapterPosition()));
         }
      });
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      LayoutInflater inflater = LayoutInflater.from(parent.getContext());
      View countryView = inflater.inflate(R.layout.fragment_country, parent, false);
      return new ViewHolder(countryView);
   }

   public final class ViewHolder extends RecyclerView.ViewHolder {
      public final TextView countryNameTextView;

      public ViewHolder(View itemView) {
         super(itemView);
         countryNameTextView = (TextView) itemView.findViewById(R.id.country_name);
      }
   }

   /**
    * Implemented by the host, which receives the clicked Country.
    */
   public interface CountrySelectionCallback {
      void onCountrySelected(Country country);
   }
}
